/*
 * Holds the shared current directory and the implicit conversions that give strings, arrays and
 * lists the helper methods used across the package.
 */
package prototype

import java.io.BufferedReader
import java.lang.String

object Prototype{
var currentdir = ""
// Runs once, on first use of the object, and sets currentdir to the chomped output of running cd.
init_currentdir()

def init_currentdir():Unit={
	if(currentdir == ""){
    	currentdir = "cd".exeresult().chomp
    }
}

implicit def wrapString(src: String):WrapText=new WrapText(()=>src)
def wrapBufferedReader(src: BufferedReader):WrapBufferedReader=new WrapBufferedReader(src)
implicit def wrapArray_String(ss:Array[String]):WrapArray_String=new WrapArray_String(ss)
implicit def wrapList_String(list:List[String]):WrapList_String=new WrapList_String(list)
implicit def wrapList_Object(list:List[Object]):WrapList_Object=new WrapList_Object(list)
}
