/*
 * Copies the string in sr into the writer on its own thread, then closes the writer so the child
 * process sees end of input.
 */
package prototype;

import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;

/**
 * 入力(stdin)処理用のスレッドです
 */
public class Stdin extends Thread {
	// 入力先の BufferedWriter
	Writer wr;
	// 標準入力
	StringReader sr = null;
	public Stdin(Writer bw){
		// コンストラクタ
		wr = bw;
	}
	@Override
	public void run(){
		try {
			int c;
			// sr must be set before start().
			while ((c = sr.read()) != -1){
				wr.write(c);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				wr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
