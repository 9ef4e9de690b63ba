/*
 * Checks DFileWriter and DFileReader against real temporary files. Writer output is read back with
 * java.nio Files and compared with expected text whose newlines are replaced by the platform
 * separator. Reader results come from files written here. The exception messages for a missing
 * file and for tokens that cannot be converted are pinned down exactly.
 */
package DLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * File tests: text written by DFileWriter is read from disk, and DFileReader reads files written
 * here.
 */
public class FilesTest
{
	/**
	 * println is expected to end lines with the platform separator, so expected text is written
	 * with \n and converted.
	 */
	private static final String NL = System.lineSeparator();

	@Test
	public void writerPrintsEachTypeTruncatesAndAppends() throws Exception
	{
		File file = File.createTempFile("dfilewriter", ".txt");
		file.deleteOnExit();
		DFileWriter writer = new DFileWriter(file.getPath());
		writer.print(true);
		writer.print('c');
		writer.print(new char[] {'x', 'y'});
		writer.print(1.5);
		writer.print(2.5f);
		writer.print(7);
		writer.print(8L);
		writer.print((Object)"obj");
		writer.print("str");
		writer.println();
		writer.println(false);
		writer.println('d');
		writer.println(new char[] {'z'});
		writer.println(0.5);
		writer.println(0.25f);
		writer.println(3);
		writer.println(123456789012L);
		writer.println((Object)"obj");
		writer.println("str");
		writer.close();
		assertEquals(("truecxy1.52.578objstr\nfalse\nd\nz\n0.5\n0.25\n3\n123456789012\nobj\nstr\n").replace("\n", NL),
				new String(Files.readAllBytes(file.toPath())));
		// Passing true appends to the existing content, while reopening below with the path alone
		// truncates, leaving only new.
		writer = new DFileWriter(file.getPath(), true);
		writer.print("more");
		writer.close();
		assertTrue(new String(Files.readAllBytes(file.toPath())).endsWith("str" + NL + "more"));
		writer = new DFileWriter(file.getPath());
		writer.print("new");
		writer.close();
		assertEquals("new", new String(Files.readAllBytes(file.toPath())));
	}

	/** Writes text to a new file and opens a DFileReader on it. */
	private static DFileReader reader(String text) throws Exception
	{
		File file = File.createTempFile("dfilereader", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), text.getBytes());
		return new DFileReader(file.getPath());
	}

	@Test
	public void readerReadsEachKindOfTokenUntilEndOfFile() throws Exception
	{
		// The text mixes Windows and Unix line endings, adds an empty line, and ends with only
		// whitespace.
		DFileReader reader = reader("x 12 -3.5 true word\r\n\r\n  whole line \r\nlast\n\t \n");
		assertEquals('x', reader.readChar());
		assertEquals(12, reader.readInt());
		assertEquals(-3.5, reader.readDouble(), 0);
		assertTrue(reader.readBoolean());
		assertEquals("word", reader.readWord());
		// After readWord, readLine must skip the rest of that line, the empty line and the leading
		// spaces, yet keep the trailing space and drop the carriage return.
		assertEquals("whole line ", reader.readLine());
		assertFalse(reader.eof());
		assertEquals("last", reader.readLine());
		// eof becomes true once only whitespace, here a newline, tab, space and newline, remains,
		// and readWord then returns an empty string.
		assertTrue(reader.eof());
		assertEquals("", reader.readWord());
		reader.close();
	}

	@Test
	public void missingFileAndBadTokensThrow() throws Exception
	{
		assertEquals("Cannot find file: no-such-file.txt",
				assertThrows(RuntimeException.class, () -> new DFileReader("no-such-file.txt")).getMessage());
		DFileReader reader = reader("abc 1.5x yes");
		// Each failed conversion quotes its token. The failed readInt still consumes abc, since
		// the next readDouble reports 1.5x.
		assertEquals("Can't convert \"abc\" to an integer.", assertThrows(RuntimeException.class, reader::readInt).getMessage());
		assertEquals("Can't convert \"1.5x\" to a double.", assertThrows(RuntimeException.class, reader::readDouble).getMessage());
		assertEquals("Can't convert \"yes\" to a boolean.", assertThrows(RuntimeException.class, reader::readBoolean).getMessage());
	}
}
