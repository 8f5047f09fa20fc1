/*
 * Runs an external command with java.lang.ProcessBuilder and collects what it prints. exec starts
 * the process in the optional working directory and puts reader threads for its output and error
 * streams in the shared stdout and stderr fields. It then runs the caller's block with the process
 * bound in dynamicvariable, and closes everything afterwards. exeresult is one such block. Two
 * exec calls at once on one instance overwrite each other's readers.
 */
package prototype

import scala.util.DynamicVariable
import java.io._
import java.lang.Process
import java.lang.String

case class ProcessScala(currentdir:String,charset:String){
	import Prototype._
	def this()=this("","")

	// Set the current directory.
	var current:String = currentdir

 /**
  * Process DynamicVariable
  */
val dynamicvariable = new DynamicVariable[Process](null)

var stdout:InputStreamThread=null
var stderr:InputStreamThread=null

/**
 * Holds a process only inside a block run by exec; elsewhere it is the DynamicVariable's null
 * default.
 */
def currentProcess:Process=dynamicvariable.value

def getInputStreamThread(is:InputStream,charset:String) =	{
    // An empty charset uses the one-argument constructor; an unsupported charset name is rethrown
    // as a RuntimeException wrapping the UnsupportedEncodingException.
    if(charset == "") {
        new InputStreamThread(is)
    } else {
        try
            new InputStreamThread(is, charset)
        catch {
            case e: UnsupportedEncodingException =>
                throw new RuntimeException(e)
        }
    }
}

def exeresult(command:String):String = {
    var result:String = ""

    exec(command){
        // Both readers start before either is joined, so the two streams are drained at the same
        // time; the result is stdout's lines followed by stderr's, with no separator added here.
        stdout.start
        stderr.start
        stdout.join
        stderr.join
        var i = 0
        while(i <= (stdout.getStringList.size - 1)){
            result += stdout.getStringList.get(i)
            i = i + 1
        }

        var j = 0
        while(j <= (stderr.getStringList.size - 1)){
            result += stderr.getStringList.get(j)
            j = j + 1
        }
    }
    result
}

/*
* Execute  a command.
* @param cmd A command to execute.
* @param block The block  to read result of execution.
* */
def exec(cmd:String)(block: => Unit) {
	var process:Process=null;
	// Make a builder of process
	val processbuilder=new ProcessBuilder();
	try{
		def setting_current:Unit={
			if (current != ""){
				processbuilder.directory(wrapString(current).toFile);
			}
		}

		def startProcess{
			process=processbuilder.start();
			stdout=getInputStreamThread(process.getInputStream, charset);
			stderr=getInputStreamThread(process.getErrorStream, charset);
		}

		def makeprocess(command:String){
			setting_current
			// The whole command string becomes a single program name and is not split on spaces.
			processbuilder.command(command);
			startProcess
		}

		def makeprocessByList(commands:List[Object]){
			setting_current
			processbuilder.command(commands.asInstanceOf[List[String]].toArrayList);
			startProcess
		}

		try {
			makeprocess(cmd)
			dynamicvariable.withValue(process) {
				block
			}
		}catch{
				case ex:IOException=>{
					// Retry through "cmd /c" unless the command already starts with it; then the error is rethrown
					if((cmd.length<7 || cmd.substring(0,6).equals("cmd /c")==false)){
						try{
							// Each .l makes a one-element list and flat splices them into
							// List("cmd", "/c", cmd), so "dir" is retried as cmd /c dir.
							val commands:List[Object]= "cmd".l::"/c".l::cmd.l::Nil flat;
							makeprocessByList(commands);	
							dynamicvariable.withValue(process){
								block
							}
						}catch{
							case e:Throwable=>{
								println(cmd + " is exsits?")
								throw e
							}
						}
					}else throw ex
				}
		}
	}finally{
		// Runs whether the block succeeded or threw: the process streams are closed and the
		// process destroyed, then errors from closing the readers are ignored.
		if(process!=null){
			process.getErrorStream().close();
			process.getInputStream().close();
			process.getOutputStream().close();
			process.destroy();
		}
		if(stdout != null) try {
			stdout.close
		} catch { case ex:IOException => }
		if(stderr != null) try {
			stderr.close
		} catch { case ex:IOException => }
	}
}
}
