/*
 * Converts between XML, YAML and JSON by routing every format through a HashMap: the parse methods
 * turn text into a map and the render methods turn a map back into text. main reads all of
 * standard input, parses it in the format named by the first argument and prints it in the format
 * named by the second.
 */
package prototype;

import java.util.HashMap;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.arnx.jsonic.JSON;

import org.ho.yaml.Yaml;

public class Xyj {
	public static HashMap<String, Object> xml(String input) {
		return new HashXml(input);
	}
	public static HashMap<String, Object> yaml(String input) {
		return  (HashMap) Yaml.load(input);
	}
	public static HashMap<String, Object> json(String input) {
		return  (HashMap) JSON.decode(input);
	}
	public static String xml(HashMap<String, Object> objinput) {
		return  new HashXml(objinput).toXML();
	}
	public static String yaml(HashMap<String, Object> objinput) {
		// Removes each !-prefixed token up to a space or line end, the form YAML type tags take in
		// the dump.
		return  Yaml.dump(objinput).replaceAll("![^ \n]*", "");
	}
	public static String json_format(HashMap<String, Object> objinput) {
		return  JSON.encode(objinput, true);
	}
	public static String json(HashMap<String, Object> objinput) {
		return  JSON.encode(objinput);
	}
	public static void main(String[] args) {
		try {
			Scanner scanner = new Scanner(System.in);
			String input = "";
			while(scanner.hasNext()) {
				String line = scanner.nextLine();
				input += line + "\n";
			}
			// The message does not stop the run; with fewer than two arguments the array access
			// below throws and the catch prints the trace.
			if (args.length != 2) {
				System.out.println("cat somefile | usage xyj [xyj] [xyjz]");
			}
			HashMap objinput = null;
			if ("x".equals(args[0])) {
				objinput = new HashXml(input);
			} else if ("y".equals(args[0])) {
				objinput = (HashMap) Yaml.load(input);
			} else if ("j".equals(args[0])) {
				objinput = (HashMap) JSON.decode(input);
			}
			// z prints compact JSON, while j prints indented JSON.
			if ("x".equals(args[1])) {
				System.out.println(new HashXml(objinput).toXML());
				return;
			} else if ("y".equals(args[1])) {
				System.out.println(Yaml.dump(objinput).replaceAll("![^ \n]*", ""));
				return;
			} else if ("j".equals(args[1])) {
				System.out.println(JSON.encode(objinput, true));
				return;
			} else if ("z".equals(args[1])) {
				System.out.println(JSON.encode(objinput));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Drops the leading --- tag line and any other !-prefixed text, then joins a lone list dash
	 * with its next line, so '  - ' followed by '    name: a' becomes '  - name: a', all with CRLF
	 * line ends; an empty result is retried with the LF-only variant.
	 */
	private static String prety_yml(String yml){
		Pattern pattern3 = Pattern.compile("--- ![^\r\n]*\r\n");
		Matcher matcher3 = pattern3.matcher(yml);
		Pattern pattern4 = Pattern.compile("![^\r\n]*");
		Matcher matcher4 = pattern4.matcher(matcher3.replaceAll(""));
		Pattern pattern5 = Pattern.compile("([ \t]*- )\r\n[ \t]*([^\r\n])");
		Matcher matcher5 = pattern5.matcher(matcher4.replaceAll(""));
		String result = matcher5.replaceAll("$1$2");
		if ("".equals(result)) {
			return prety_yml2(yml);
		} else {
			return result;
		}
	}
	private static String prety_yml2(String yml){
		Pattern pattern3 = Pattern.compile("--- ![^\n]*\n");
		Matcher matcher3 = pattern3.matcher(yml);
		Pattern pattern4 = Pattern.compile("![^\n]*");
		Matcher matcher4 = pattern4.matcher(matcher3.replaceAll(""));
		Pattern pattern5 = Pattern.compile("([ \t]*- )\n[ \t]*([^\n])");
		Matcher matcher5 = pattern5.matcher(matcher4.replaceAll(""));
		String result = matcher5.replaceAll("$1$2");
		return result;
	}
}
