/*
 * Tests the Xyj converter by feeding text to its main method through a swapped standard input and
 * capturing standard output, then decoding that output with JSONIC or jyaml. The two arguments
 * pick the input and output format letters, and HashXml and the static Xyj helpers are checked for
 * round trips that must give back an equal map.
 */
package prototype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.arnx.jsonic.JSON;

import org.ho.yaml.Yaml;
import org.junit.Test;

public class XyjTest {
	// Runs xyj as `echo input | xyj args...` and returns what it prints.
	private static String xyj(String input, String... args) throws Exception {
		// Saves the real streams so finally restores them even when main throws, leaving later
		// tests with the console.
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(input.getBytes("UTF-8")));
			// Autoflush true pushes each println into the buffer before it is read.
			System.setOut(new PrintStream(buffer, true, "UTF-8"));
			Xyj.main(args);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	@Test
	public void xmlToJson() throws Exception {
		Map json = (Map) JSON.decode(xyj("<root><a>1</a><b>two</b></root>\n", "x", "j"));
		// root maps to a list, and its first element holds the children as strings.
		Map root = (Map) ((List) json.get("root")).get(0);
		assertEquals("1", root.get("a"));
		assertEquals("two", root.get("b"));
	}

	@Test
	public void jsonToYamlKeepsNumbers() throws Exception {
		Map yaml = (Map) Yaml.load(xyj("{\"a\": 1, \"b\": [\"x\", \"y\"]}\n", "j", "y"));
		assertEquals(1, yaml.get("a"));
		assertEquals(java.util.Arrays.asList("x", "y"), yaml.get("b"));
	}

	@Test
	public void wrongArgumentCountPrintsUsage() throws Exception {
		// A single argument is too few, so only the usage line is printed.
		assertEquals("cat somefile | usage xyj [xyj] [xyjz]\n", xyj("<a/>\n", "x"));
	}

	@Test
	public void itemsBecomeListOfMapsAndComeBack() throws Exception {
		HashMap map = new HashXml("<a/>").fromXML(
			"<root><items><item><n>1</n></item><item><n>2</n></item></items></root>");
		// Repeated item elements collapse into one list of maps under items.
		assertEquals("{root=[{items=[{n=1}, {n=2}]}]}", map.toString());
		String xml = new HashXml(map).toXML();
		assertTrue(xml, xml.matches("(?s).*<items>\\s*<item>\\s*<n>1</n>\\s*</item>\\s*<item>\\s*<n>2</n>.*"));
		assertEquals(map, new HashXml(xml));
	}

	@Test
	public void emptyElementsAndMarkupCharactersComeBack() throws Exception {
		String input = "<root><items><item/></items><a/><b>x &amp; y &lt; z</b></root>";
		assertEquals(new HashXml(input), new HashXml(xyj(input + "\n", "x", "x")));
	}

	@Test
	public void parseAndRenderRoundTrip() throws Exception {
		HashMap<String, Object> map = Xyj.json("{\"a\": \"1\", \"b\": [\"x\", \"y\"]}");
		assertEquals(map, Xyj.json(Xyj.json(map)));
		assertEquals(map, Xyj.json(Xyj.json_format(map)));
		assertEquals(map, Xyj.yaml(Xyj.yaml(map)));
		HashMap<String, Object> xml = Xyj.xml("<root><a>1</a></root>");
		assertEquals(xml, Xyj.xml(Xyj.xml(xml)));
	}
}
