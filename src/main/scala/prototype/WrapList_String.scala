/*
 * Copies a Scala list of strings, in order, into a new java.util.ArrayList for
 * ProcessBuilder.command.
 */
package prototype

import java.lang.String
import java.util.ArrayList

class WrapList_String(list:List[String]){
def toArrayList:ArrayList[String]={
        val result=new ArrayList[String]()
        for (item<-list){
            result.add(item)
        }
        result
    }
}
