package prototype

import java.io.{BufferedReader, InputStream, InputStreamReader}
import java.lang.String
import java.util.ArrayList

/**
 * Reads a process stream on its own thread: each item of getStringList is one line with its "\n".
 */
class InputStreamThread private(reader:InputStreamReader) extends Thread{
def this(is:InputStream)=this(new InputStreamReader(is))
def this(is:InputStream,charset:String)=this(new InputStreamReader(is,charset))

val bufferedreader=new BufferedReader(reader)
// Reached here on the constructing thread, not in run: Prototype's initializer runs a command itself.
val lines=Prototype.wrapBufferedReader(bufferedreader)
val stringlist=new ArrayList[String]()

override def run():Unit={
    lines.eachLine(line=>stringlist.add(line + "\n"))
}
def getStringList:java.util.List[String]=stringlist
def close():Unit=bufferedreader.close()
}
