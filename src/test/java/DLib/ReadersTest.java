/*
 * Tests DReader over DCharReader, a character source filled with add while another thread is
 * reading, plus DCharReader's Reader-style mark, reset, skip and partial reads.
 */
package DLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import DLib.Util.DCharReader;
import DLib.Util.DReader;

import org.junit.Test;

/**
 * Token reading tests: DReader over a DCharReader that is fed while a read waits.
 */
public class ReadersTest
{
	@Test
	public void readWaitsUntilTheTokenIsComplete() throws Exception
	{
		DCharReader chars = new DCharReader();
		DReader reader = new DReader(chars);
		FutureTask<Integer> number = DTextConsoleTest.reading(reader::readInt);
		// With only 4 added, the number could still continue, so the read must keep waiting. Once
		// 2 and a space arrive, it returns 42.
		chars.add("4");
		Thread.sleep(100);
		assertFalse(number.isDone());
		chars.add("2 rest of line\n");
		assertEquals(42, (int)number.get(2, TimeUnit.SECONDS));
		// readLine then returns the rest of that line, without the separating space or the
		// newline.
		assertEquals("rest of line", reader.readLine());
	}

	@Test
	public void charReaderMarksResetsAndSkips() throws Exception
	{
		DCharReader chars = new DCharReader();
		assertFalse(chars.ready());
		chars.add("abcdef");
		assertTrue(chars.ready());
		assertEquals('a', chars.read());
		chars.mark(10);
		char[] two = new char[2];
		assertEquals(2, chars.read(two));
		assertEquals("bc", new String(two));
		// reset goes back to the mark placed after a, so skip passes over b and c again.
		// read(some, 1, 2) then puts d and e at indexes 1 and 2, leaving zero chars at both ends.
		chars.reset();
		assertEquals(2, chars.skip(2));
		char[] some = new char[4];
		assertEquals(2, chars.read(some, 1, 2));
		assertEquals("\0de\0", new String(some));
		assertEquals('f', chars.read());
		assertFalse(chars.ready());
		assertThrows(IllegalArgumentException.class, () -> chars.skip(-1));
	}
}
