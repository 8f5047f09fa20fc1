/*
 * Flattens nested lists, so List("a", List("b", List("c"))) becomes List("a", "b", "c").
 */
package prototype

import java.lang.String

class WrapList_Object(list:List[Object]){
def flatten(l: List[Object]): List[Object] = l flatMap {
    case ms: List[Object] => flatten(ms)
    case e => List(e)
  }
def flat:List[Object]=flatten(list)
def toList_String:List[String]=list.asInstanceOf[List[String]]
}
