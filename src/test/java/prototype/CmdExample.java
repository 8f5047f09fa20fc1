/*
 * Runs a shell command in /tmp with two stdin lines, printing result entries 0 and 1 as stdout and
 * stderr, then the cd output of exe for /usr.
 */
package prototype;

import java.util.ArrayList;

/**
 * Cmd の使用例です
 * 引数つきのコマンドをフォルダと標準入力を指定して実行し、標準出力と標準エラーを表示します。
 */
public class CmdExample {
	public static void main(String[] args) {
		Cmd cmd = new Cmd();
		ArrayList<String> result = cmd.exec("sh -c 'pwd; tr a-z A-Z; ls no_such_file'", "/tmp", "hello\nworld\n");
		System.out.print("stdout:\n" + result.get(0));
		System.out.print("stderr:\n" + result.get(1));
		// DOS系コマンドは cmd /c で実行します
		System.out.print("cd:\n" + cmd.exe("cd", "/usr").get(0));
	}
}
