/*
 * Checks the DSL from Prototype against real processes and files. Each test builds its own
 * temporary folder with folder, so a listing holds just x and y. Prototype.currentdir is shared by
 * every later test, so the cd test restores it in finally.
 */
package prototype

import java.io.File
import java.nio.file.Files
import java.util.Arrays
import org.junit.Assert._
import org.junit.Test
import Prototype._

class PrototypeTest{
// A folder holding the files x and y.
def folder():String={
    // toRealPath resolves links in the temp path, so dir can be compared as text with the cd
    // output and currentdir.
    val dir=Files.createTempDirectory("dsl").toRealPath().toString
    new File(dir,"x").createNewFile
    new File(dir,"y").createNewFile
    dir
}

@Test def runsCommands():Unit={
    val dir=folder()
    assertEquals("a b\n","echo a b".exeresult())
    assertEquals("x\ny\n","ls".exeresult(dir))
    var lines=List[String]()
    ("ls " + dir).exe_eachLine(line=>lines=lines:+line)
    assertEquals(List("x","y"),lines)
}

@Test def currentdirIsWhereTheJvmRuns():Unit={
    assertEquals(System.getProperty("user.dir"),Prototype.currentdir)
}

@Test def cdSetsCurrentdir():Unit={
    val before=Prototype.currentdir
    val dir=folder()
    try{
        assertTrue(("cd " + dir).exeresult().endsWith(dir + "\n"))
        assertEquals(dir,Prototype.currentdir)
        assertEquals("x\ny\n","ls".exeresult(Prototype.currentdir))
    }finally{
        Prototype.currentdir=before
    }
}

@Test def readsFiles():Unit={
    val file=new File(folder(),"z")
    // The "\r\n" ending shows the difference: read yields "one" with no carriage return, while
    // readSource keeps the text as written.
    Files.write(file.toPath,"one\r\ntwo\n".getBytes("UTF-8"))
    var lines=List[String]()
    file.getPath.read(line=>lines=lines:+line)
    assertEquals(List("one","two"),lines)
    var text=""
    file.getPath.readSource(source=>text=source.mkString)
    assertEquals("one\r\ntwo\n",text)
}

@Test def listsAndText():Unit={
    val nested:List[Object]=List(List("a",List("b")),"c")
    assertEquals(List("a","b","c"),nested.flat)
    assertEquals(new java.util.ArrayList(Arrays.asList("a","b")),List("a","b").toArrayList)
    assertEquals("a+b+c","a-b-c".gsub("-","+"))
    assertEquals("/usr/lib","/usr/lib\n".chomp)
}

@Test def missingCommandGivesShellError():Unit={
    val result="no_such_command_xyj".exeresult()
    // Passing result as the message shows the shell's text if the check fails.
    assertTrue(result,result.contains("no_such_command_xyj: not found"))
    try{
        "cmd /c echo a".exeresult()
        fail("a command already behind cmd /c is not retried, so its start error must show")
    }catch{case e:java.io.IOException=>}
}
}
