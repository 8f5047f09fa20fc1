/*
 * Checks Cmd with JUnit: exec returns a two-entry list of stdout then stderr, runs in the given
 * folder with the given stdin, and getTokens splits a command line with quotes and backslash
 * escapes. A missing command gives empty stdout and a not-found message, and exe("cd", dir) prints
 * the folder.
 */
package prototype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class CmdTest {
	private static String tempDir() throws Exception {
		// toRealPath resolves links so the path matches what pwd prints inside that folder.
		return Files.createTempDirectory("cmd").toRealPath().toString();
	}

	@Test
	public void execRunsInFolderWithStdin() throws Exception {
		String dir = tempDir();
		Cmd cmd = new Cmd();
		assertEquals(Arrays.asList(dir + "\nHELLO\nWORLD\n", ""),
			cmd.exec("sh -c 'pwd; tr a-z A-Z'", dir, "hello\nworld\n"));
		assertEquals(Arrays.asList("", "oops\n"), cmd.exec("sh -c \"echo oops >&2\""));
		// 200000 lines of output check that nothing is lost or cut off before the last two
		// numbers.
		String seq = cmd.exec("seq 1 200000").get(0);
		assertEquals(200000, seq.split("\n").length);
		assertTrue(seq.endsWith("\n199999\n200000\n"));
	}

	@Test
	public void getTokensQuotesAndEscapes() throws Exception {
		Cmd cmd = new Cmd();
		assertEquals(Arrays.asList("a", "b c", "d \"e\"", "f g", "a\\b", "\"q\"", "it's"),
			cmd.getTokens("a \"b c\"  'd \"e\"'\tf\\ g a\\b \\\"q\\\" \"it's\""));
		assertEquals(new ArrayList<String>(), cmd.getTokens(" \t "));
	}

	@Test
	public void missingCommandFallsBackToCmd() throws Exception {
		ArrayList<String> result = new Cmd().exec("no_such_command_xyj", tempDir());
		assertEquals(2, result.size());
		assertEquals("", result.get(0));
		assertTrue(result.get(1), result.get(1).contains("no_such_command_xyj: not found"));
	}

	@Test
	public void exeCdGivesFolder() throws Exception {
		String dir = tempDir();
		assertEquals(Arrays.asList(dir + "\n", ""), new Cmd().exe("cd", dir));
	}
}
