package prototype;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * コマンドを管理するクラスです
 * 渡されたコマンドと引数を実行し、標準入力を渡して結果を返します。
 */

public class Cmd {
	// カレントディレクトリ
	private String current = "";
	public String getCurrent(){
		// Empty means unset; it is replaced by user.dir here and kept, and setCurrent(null) resets
		// it.
		if ("".equals(current)){
			current = System.getProperty("user.dir");
		}
		return current;
	}
	public void setCurrent(String current){
		if (current == null){
			this.current = "";
		} else {
			this.current = current;
		}
	}

	// コマンドに渡す標準入力
	private String stdin = "";
	public String getStdin(){return stdin;}
	public void setStdin(String stdin){
		if (stdin == null){
			this.stdin = "";
		} else {
			this.stdin = stdin;
		}
	}

	// コマンドリスト
	private ArrayList<String> command = null;
	public ArrayList<String> getCommand(){return command;}
	public void setCommand(ArrayList<String> command, boolean isDoscommand){
		if (command == null){
			this.command = new ArrayList<String>();
		} else {
			// The DOS form builds a new list; the plain form stores the caller's list itself.
			if (isDoscommand){
				ArrayList<String> newCommand = new ArrayList<String>();
				newCommand.add("cmd");
				newCommand.add("/c");
				for (int i=0; i<command.size(); i++){
					newCommand.add(command.get(i));
				}
				this.command = newCommand;
			} else {
				this.command = command;
			}
		}
	}
	/**
	 * コマンドの実行です。
	 * Windows系の dir, copy 等の DOS系コマンドを実行する時は isDoscommand を true にします。
	 * ここではタイムアウトは実装していません。
     * @param command コマンド
     * @param current カレントディレクトリ
     * @param stdin 標準入力
     * @param isDoscommand DOS系コマンドの場合は true
     * @return 結果のリスト(0番目：標準出力 1番目：標準エラー)
	 */
	public ArrayList<String> exec(ArrayList<String> command, String current, String stdin, boolean isDoscommand){
		ArrayList<String> result = new ArrayList<String>();
		setCurrent(current);
		setCommand(command, isDoscommand);
		setStdin(stdin);
		try {
			ProcessBuilder pb = new ProcessBuilder(getCommand());
			pb.directory(new File(getCurrent()));
			Process p = null;
			try {
				try {
					// A failed plain start is retried once with the cmd /c prefix; a failure there
					// is rethrown to the outer catch, so recursion stops at depth two.
					p = pb.start();
				} catch (Exception e){
					if (isDoscommand){
						// DOS系コマンドの2回目, 例外で復帰不能
						throw e;
					} else {
						// 起動失敗の場合はDOS系コマンドとして再実行
						return exec(command, current, stdin, true);
					}
				}
				// 標準入力がある場合は渡します
				if (p.getOutputStream() != null){
				// Input goes through its own thread, and the two output threads start before
				// waitFor, so the child is not left waiting on a pipe.
				OutputStreamWriter osw = new OutputStreamWriter(p.getOutputStream());
				BufferedWriter bw = new BufferedWriter(osw);
				Stdin std = new Stdin(bw);
				std.sr = new StringReader(getStdin());
				std.start();
				}
				// 標準出力を収集する
				BufferedReader brout = new BufferedReader(new InputStreamReader(p.getInputStream()));
				Catcher cout = new Catcher(brout);
				cout.start();
				// 標準エラーを収集する
				BufferedReader brerr = new BufferedReader(new InputStreamReader(p.getErrorStream()));
				Catcher cerr = new Catcher(brerr);
				cerr.start();
				try {
					// コマンドのプロセスが終了するのを待ちます
					p.waitFor();
					// 標準出力と標準エラーを読み終えるのを待ちます
					cout.join();
					cerr.join();
				} catch (InterruptedException e) {
					// An interrupt is only printed; the process is still destroyed and the
					// collected output returned.
					e.printStackTrace();
				}
				// コマンドのプロセスを終了します
				p.destroy();
				// 入出力のストリームを閉じます
				p.getErrorStream().close();
				p.getInputStream().close();
				p.getOutputStream().close();
				result.add(cout.out.toString());
				result.add(cerr.out.toString());
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		// Failure paths leave the list empty; padding keeps the two-element contract so callers
		// can always read indexes 0 and 1.
		if (result.size() == 0){
			result.add("");
			result.add("");
		}
		return result;
	}

	/**
	 * DOS系コマンドとしてではなく実行します。
	 * @param command コマンド
     * @param current カレントディレクトリ
     * @param stdin 標準入力
     * @return 結果のリスト(0番目：標準出力 1番目：標準エラー)
	 */
	public ArrayList<String> exec(ArrayList<String> command, String current, String stdin){
		return exec(command, current, stdin, false);
	}

	/**
	 * これが基本形。
	 * String の command を空白で分割します
	 * @param command コマンド
     * @param current カレントディレクトリ
     * @param stdin 標準入力
     * @return 結果のリスト(0番目：標準出力 1番目：標準エラー)
	 */
	public ArrayList<String> exec(String command, String current, String stdin){
		try {
			// On a split failure the command list is empty, so start fails and the DOS retry runs
			// with only cmd /c.
			return exec(getTokens(command), current, stdin, false);
		} catch (Exception e){
			// 分割に失敗した場合は空のコマンドで実行
			return exec(new ArrayList<String>(), current, stdin, false);
		}
	}

	/**
	 * コマンド用意(stdin なし)
	 * @param command コマンド
     * @param current カレントディレクトリ
     * @return 結果のリスト(0番目：標準出力 1番目：標準エラー)
	 */
	public ArrayList<String> exec(ArrayList<String> command, String current){
		return exec(command, current, "");
	}
	/**
	 * これが基本形。
	 * String の command を空白で分割します
	 * @param command コマンド
     * @param current カレントディレクトリ
     * @return 結果のリスト(0番目：標準出力 1番目：標準エラー)
	 */
	public ArrayList<String> exec(String command, String current){
		return exec(command, current, "");
	}

	/**
	 * DOS系コマンドを初回からDOS系コマンドとして実行する
	 * @param command コマンド
     * @param current カレントディレクトリ
     * @return 結果のリスト(0番目：標準出力 1番目：標準エラー)
	 */
	public ArrayList<String> exe(String command, String current){
		try {
			return exec(getTokens(command), current, "", true);
		} catch (Exception e){
			// 分割に失敗した場合は空のコマンドで実行
			return exec(new ArrayList<String>(), current, "", true);
		}
	}

	/**
	 * コマンド用意(カレントディレクトリなし stdin なし)
	 * @param command コマンド
     * @return 結果のリスト(0番目：標準出力 1番目：標準エラー)
	 */
	public ArrayList<String> exec(ArrayList<String> command){
		return exec(command, "");
	}
	/**
	 * これが基本形。
	 * String の command を空白で分割します
	 * @param command コマンド
     * @return 結果のリスト(0番目：標準出力 1番目：標準エラー)
	 */
	public ArrayList<String> exec(String command){
		return exec(command, "");
	}

	/**
	 * スペースで分割します
	 * @param s 分割する文字列
	 * @return スペースで分割された文字列リスト
	 * @throws Exception なんかの異常があった場合です
	 */
	public ArrayList<String> getTokens(String s) throws Exception {
		ArrayList<String> result = new ArrayList<String>();
		// Empty or whitespace-only input yields an empty list.
		if (s.replaceFirst("[ \t]*$", "").length() == 0){
			return result;
		}
		ArrayList<String> parse = getFirstToken(s);
		// An empty first token is skipped and the split goes on: a "" b gives [a, b].
		if (!"".equals(parse.get(0))){
			result.add(parse.get(0));
		}
		ArrayList<String> rest = getTokens(parse.get(1));
		for (int i=0; i<rest.size(); i++){
			result.add(rest.get(i));
		}
		return result;
	}

	/**
	 * 一文字ずつ分析処理を進めます。
	 * @param s 分割する文字列
	 * @return リストで、[0]は分割された最初の部分、[1]は残りの文字列
	 * @throws Exception なんかの異常があった場合です
	 */
	public ArrayList<String> getFirstToken(String s) throws Exception {
		ArrayList<String> result = new ArrayList<String>();
		int cursor = -1;
		if (s.length() == 0){
			result.add("");
			result.add("");
			return result;
		}
		String str = s.replaceFirst("^[ \t]*", "");
		String token = "";
		boolean mode_d = false;
		boolean mode_s = false;
		boolean mode_e = false;
		for (int i=0; i<str.length(); i++){
			cursor++;
			String c = str.substring(cursor, cursor+1);
			if ("\"".equals(c)){
				if (mode_e){
					token = token + c;
					mode_e = false;
				} else if (mode_d){
					// 閉じる " でトークン終了
					result.add(token);
					// A closing quote ends the token even with no space after it, so "ab"cd splits
					// into ab and cd.
					result.add(getRest(str, cursor+1));
					return result;
				} else if (mode_s){
					// ' の中での "
					token = token + c;
				} else {
					// mode_d, mode_e, mode_s のすべてOFFが初期状態
					mode_d = true;
				}
			} else if ("'".equals(c)){
				if (mode_d){
					token = token + c;
				} else if (mode_s){
					// 閉じる ' でトークン終了
					result.add(token);
					result.add(getRest(str, cursor+1));
					return result;
				} else {
					// mode_d, mode_e, mode_s のすべてOFFが初期状態
					mode_s = true;
				}
			} else if ("\\".equals(c)){
				if (mode_e){
					token = token + c;
					mode_e = false;
				} else {
					// どの場合からでもエスケープに入るのは正常
					mode_e = true;
				}
			} else if (" ".equals(c) || "\t".equals(c)){
				if (mode_e || mode_d || mode_s){
					token = token + c;
					mode_e = false;
				} else {
					result.add(token);
					result.add(getRest(str, cursor+1));
					return result;
				}
			} else {
				// A backslash before an ordinary character is kept, so a\b stays a\b; before a
				// quote, backslash, space or tab only the escaped character remains.
				if (mode_e){
					token = token + "\\" + c;
					mode_e = false;
				} else {
					token = token + c;
				}
			}
		}
		// Reached when input ends without a closing quote or separator; an unclosed quote yields
		// its text so far, and a trailing lone backslash is dropped (ab\ gives ab).
		result.add(token);
		result.add("");
		return result;
	}

	// 現時点の残りを返す
	public String getRest(String str, int cursor){
		String result = "";
		for (int i=cursor; i<str.length(); i++){
			result = result + str.substring(i, i+1);
		}
		return result;
	}

	// デバッグ用
	public void p(ArrayList<String> ary){
		for (int i=0; i<ary.size(); i++){
			System.out.println(ary.get(i));
		}
	}
}
