/*
 * Drains a reader on its own thread, one char at a time, into a builder holding everything read so
 * far.
 */
package prototype;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * 出力(stdout, stderr)収集用のスレッドです
 */
public class Catcher extends Thread {
	// 読み込み元の BufferedReader
	BufferedReader br;
	// 収集した出力(改行もそのまま)
	StringBuilder out = new StringBuilder();
	public Catcher(BufferedReader br){
		// コンストラクタ
		this.br = br;
	}
	@Override
	public void run(){
		try {
			int c;
			// read returns -1 only at end of stream, so the loop ends when the source closes.
			while ((c = br.read()) != -1){
				out.append((char) c);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
