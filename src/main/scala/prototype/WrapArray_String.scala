/*
 * Adds an each method that applies a function to every element in order.
 */
package prototype

import java.lang.String
import scala.Unit

class WrapArray_String(array:Array[String]){
def each(f:(String)=>Unit):Unit={
        for(s<-array){
            f(s)
        }
    }
}
