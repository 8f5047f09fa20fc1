/*
 * Feeds each line to a callback until readLine returns null, and leaves the reader open.
 */
package prototype

import java.io.BufferedReader
import java.lang.String
import scala.Unit

class WrapBufferedReader(src: BufferedReader){
def eachLine(f: String=>Unit):Unit={
    var line=src.readLine()
    while(line != null){
        f(line)
        line=src.readLine()
    }
}
}
