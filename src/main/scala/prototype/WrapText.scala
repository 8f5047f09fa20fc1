/*
 * Extends a string with file reading, regex helpers and command execution; the string is held as a
 * thunk and evaluated again on every use. The read methods open a FileInputStream named by the
 * string and close both the Source and the stream in finally blocks. The exe methods run the
 * string as a command through a new ProcessScala on each call, optionally in a given working
 * directory.
 */
package prototype

import java.io.{FileInputStream, File}
import scala.io.Source
import java.lang.String
import scala.Unit
import scala.Predef._

class WrapText(string:()=>String){
def toFile:File=new File(string())
def read(line:(String)=>Unit)={
    var fis:FileInputStream=null
    var sou:Source=null
      try{
        fis=new FileInputStream(string())
        sou=Source.fromInputStream(fis)
        for(l<-sou.getLines){
            line(l.stripLineEnd)
        }
      }finally{
       if(sou!=null) sou.close()
       if(fis!=null) fis.close()
      }
}
def readSource(block:(Source)=>Unit) ={
      var fis:FileInputStream=null
      var sou:Source=null
      try{
        fis=new FileInputStream(string())
        sou=Source.fromInputStream(fis)
        block(sou)
      }finally{
       if(sou!=null) sou.close()
       if(fis!=null) fis.close()
      }
    }
def p():String={
        println(string())
        string()
    }
def l:List[String]=string()::Nil
def gsub(pat:String,afterstring:String):String={
        string().replaceAll(pat,afterstring)
}
def exe_eachLine(f:(String)=>Unit):Unit={
        // Output is split on \n only, so "a\nb" yields the lines a and b.
        val lines=exeresult().split("\n")
        lines.each(f)
    }
def exe_eachLine(current:String)(f:(String)=>Unit):Unit={
        val lines=exeresult(current).split("\n")
        lines.each(f)
    }
/**
 * Brings the each conversion into scope for exe_eachLine, since Prototype's implicits are not
 * imported here.
 */
implicit def wrapArray_String(array:Array[String]):WrapArray_String=new WrapArray_String(array)
def exeresult():String=exeresult("")
    // Only commands starting with "cd " followed by at least one more character are special. They
    // run with " & cd" appended, so the output ends with the new directory. That output, chomped,
    // becomes Prototype.currentdir.
    def exeresult(current:String):String={
		val process=new ProcessScala();
		process.current=current;
		var result:String=""
		
		if(string().length>3
			&& string().substring(0,3)=="cd "){
			result=process.exeresult(string() + " & cd")	
			// The returned result keeps its trailing newline; only the stored directory is
			// chomped.
			Prototype.currentdir = Prototype.wrapString(result).chomp
			return result
		}
		
        result=process.exeresult(string())

		return result;
	}
def exe:String={
        val result=exeresult()
        println(result)
        result
    }
def exe(current:String):String={
        val result=exeresult(current)
        println(result)
        result
    }
/**
 * Removes the trailing newline, so "abc\n" becomes "abc".
 */
def chomp:String=gsub("\n$","")
}
