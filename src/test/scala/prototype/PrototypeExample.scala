package prototype

import Prototype._

/**
 * Example of the DSL: runs a command, walks its lines, reads a file and prints the current folder.
 */
object PrototypeExample{
def main(args:Array[String]):Unit={
    println("currentdir: " + Prototype.currentdir)
    "echo hello from the DSL".exe
    "ls /usr".exe_eachLine(line=>println("ls /usr: " + line))
    ".gitignore".read(line=>println(".gitignore: " + line))
}
}
