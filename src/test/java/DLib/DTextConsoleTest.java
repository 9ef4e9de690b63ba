/*
 * Checks DTextConsole output by rendering rather than by hard-coded glyphs. Each test paints a
 * console into an off-screen image and compares its pixels with those of a second console that was
 * simply printed the expected text. Typing is simulated by dispatching KEY_TYPED events on the
 * Swing event thread. Blocking reads run on daemon threads started by reading, which ReadersTest
 * also uses.
 */
package DLib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Text console tests: what a console shows is compared with what another console shows for the
 * plain text expected, both painted into images.
 */
public class DTextConsoleTest
{
	/** Ends input on the console, so its cursor is drawn steadily, and returns its pixels. */
	private static int[] shot(DTextConsole console) throws Exception
	{
		console.done();
		BufferedImage image = new BufferedImage(console.getWidth(), console.getHeight(), BufferedImage.TYPE_INT_RGB);
		// invokeAndWait runs the paint on the event thread after any events queued earlier, and
		// returns only once it is finished.
		SwingUtilities.invokeAndWait(() -> console.paint(image.getGraphics()));
		// The pixels come back as one row-major array of width times height ints, so two snapshots
		// can be compared with assertArrayEquals.
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	/** Shows text on a new console of the given size and returns its pixels. */
	private static int[] expected(int columns, int rows, String text) throws Exception
	{
		DTextConsole console = new DTextConsole(columns, rows);
		console.print(text);
		return shot(console);
	}

	/** Types the characters into the console, as AWT does for keys on the keyboard. */
	private static void type(DTextConsole console, String keys) throws Exception
	{
		for(char c : keys.toCharArray())
		{
			// Each key waits for the event thread, so keys arrive in order and have been handled
			// before type returns.
			SwingUtilities.invokeAndWait(() -> console.dispatchEvent(
					new KeyEvent(console, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c)));
		}
	}

	/** Starts a read on its own thread, as a student's main thread waits for it. */
	static <T> FutureTask<T> reading(Callable<T> read)
	{
		FutureTask<T> task = new FutureTask<T>(read);
		Thread thread = new Thread(task);
		// A daemon thread cannot keep the JVM alive if its read never completes, as happens after
		// done.
		thread.setDaemon(true);
		thread.start();
		return task;
	}

	@Test
	public void demoPrintsEveryTypeThenEchoesEachValueRead() throws Exception
	{
		// The frames already open are recorded so that the demo's new window can be told apart
		// from windows left by other tests.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		Thread demo = new Thread(() -> DTextConsole.main(new String[0]));
		demo.start();
		DTextConsole console = null;
		while(console == null)
		{
			Thread.sleep(50);
			for(Frame frame : Frame.getFrames())
			{
				if(!before.contains(frame) && frame instanceof JFrame)
				{
					console = (DTextConsole)((JFrame)frame).getContentPane().getComponent(0);
				}
			}
		}
		// No answer is typed for the char read. It takes the newline left after true, which is why
		// the expected text shows an empty Input: line followed by that newline.
		String[][] answers = {{"readBoolean", "true\n"}, {"readDouble", "2.5\n"}, {"readInt", "7\n"},
				{"readWord", "word\n"}, {"readLine", "a line\n"}};
		for(String[] answer : answers)
		{
			// Each answer is typed only once the demo thread's stack shows it inside the matching
			// read method, so no input arrives before the read meant to consume it.
			while(!Arrays.toString(demo.getStackTrace()).contains("DTextConsole." + answer[0]))
			{
				Thread.sleep(20);
			}
			type(console, answer[1]);
		}
		demo.join(5000);
		// After the last line is read, the demo must finish by itself within the 5 s join.
		assertFalse(demo.isAlive());
		assertArrayEquals(expected(50, 20, "Boolean:\ntrue\nInput: true\nChar:\nInput: \n\nDouble:\n2.5\nInput: 2.5\n"
				+ "Int:\n7\nInput: 7\nWord:\nword\nInput: word\nLine:\na line\nInput: a line\n"), shot(console));
	}

	@Test
	public void everyTypePrintsAsItsText() throws Exception
	{
		DTextConsole console = new DTextConsole(40, 12);
		console.print(true);
		console.print('c');
		console.print(new char[] {'x', 'y'});
		console.print(1.5);
		console.print(2.5f);
		console.print(7);
		console.print(8L);
		console.print((Object)"obj");
		console.print("str");
		console.println();
		console.println(false);
		console.println('d');
		console.println(new char[] {'z'});
		console.println(0.5);
		console.println(0.25f);
		console.println(3);
		console.println((Object)"obj");
		console.println("str");
		int[] shown = shot(console);
		assertArrayEquals(expected(40, 12, "truecxy1.52.578objstr\nfalse\nd\nz\n0.5\n0.25\n3\nobj\nstr\n"), shown);
		// clear must change the display and leave it identical to a console that was never printed
		// to.
		console.clear();
		assertFalse(Arrays.equals(shown, shot(console)));
		assertArrayEquals(expected(40, 12, ""), shot(console));
	}

	@Test
	public void printlnOfALongShowsAllItsDigits() throws Exception
	{
		DTextConsole console = new DTextConsole(20, 2);
		// 123456789012 is beyond int range, so this checks that println of a long keeps all 12
		// digits.
		console.println(123456789012L);
		assertArrayEquals(expected(20, 2, "123456789012\n"), shot(console));
	}

	@Test
	public void textWrapsAtTheLastColumnAndScrollsAtTheBottomRow() throws Exception
	{
		DTextConsole console = new DTextConsole(5, 2);
		console.print("abcdefg");
		int[] wrapped = shot(console);
		console.clear();
		console.print("1\n2\n3");
		// Three lines on a 2-row console scroll the first one away, leaving 2 and 3.
		assertArrayEquals(expected(5, 2, "2\n3"), shot(console));
		DTextConsole wide = new DTextConsole(10, 3);
		wide.print("abcde\nfg");
		BufferedImage image = new BufferedImage(wide.getWidth(), wide.getHeight(), BufferedImage.TYPE_INT_RGB);
		// The 10 by 3 console's pixels are copied into an image, and its top-left area the size of
		// the 5 by 2 console is compared with it. So abcdefg must wrap exactly as abcde, newline,
		// fg would look.
		image.setRGB(0, 0, wide.getWidth(), wide.getHeight(), shot(wide), 0, wide.getWidth());
		assertArrayEquals(image.getRGB(0, 0, console.getWidth(), console.getHeight(), null, 0, console.getWidth()), wrapped);
	}

	@Test
	public void typedLinesAreReadAndEchoedWithBackspaceEditing() throws Exception
	{
		DTextConsole console = new DTextConsole(30, 4);
		FutureTask<Integer> number = reading(console::readInt);
		// The backspace removes the first 1, so the line holds 12.
		type(console, "1\b12");
		Thread.sleep(100);
		assertFalse("nothing is read before Enter", number.isDone());
		type(console, "\n");
		assertEquals(12, (int)number.get(2, TimeUnit.SECONDS));
		// wore, backspace, d is edited to word. After readWord the newline is still unread, so the
		// next readChar returns it and the one after returns x.
		type(console, "true 2.5 wore\bd\nxa line\n");
		assertTrue(console.readBoolean());
		assertEquals(2.5, console.readDouble(), 0);
		assertEquals("word", console.readWord());
		assertEquals('\n', console.readChar());
		assertEquals('x', console.readChar());
		assertEquals("a line", console.readLine());
		assertArrayEquals(expected(30, 4, "12\ntrue 2.5 word\nxa line\n"), shot(console));
	}

	@Test
	public void afterDoneTypedKeysAreNeitherEchoedNorRead() throws Exception
	{
		DTextConsole console = new DTextConsole(10, 2);
		console.print("ok");
		// shot ends input, so the read started afterwards must stay blocked and the typed keys
		// must leave the picture unchanged.
		int[] before = shot(console);
		FutureTask<String> word = reading(console::readWord);
		type(console, "typed\n");
		Thread.sleep(100);
		assertFalse(word.isDone());
		assertArrayEquals(before, shot(console));
	}
}
