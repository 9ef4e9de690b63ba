/*
 * Exercises the DConsole drawing window through its public methods. Each test builds its own
 * console, then either draws or dispatches synthetic key and mouse events. Results are checked in
 * one of two ways: by saving the drawing buffer to a temporary file and reading pixels back, or by
 * sampling the real screen with a Robot. The helpers saved, assertPixel, key, mouse and
 * shownWithin are shared by the tests and keep no state between calls. Because real windows are
 * opened and Robot reads the screen, these tests need a display and cannot run headless.
 */
package DLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Drawing window tests: each opens a real DConsole and looks at the saved buffer, the screen or
 * what the input methods return.
 */
public class DConsoleTest
{
	/**
	 * Packed ARGB ints, compared against BufferedImage.getRGB, which for an opaque image carries
	 * an alpha byte of ff, as in ffff0000 for red.
	 */
	private static final int RED = Color.RED.getRGB();
	private static final int WHITE = Color.WHITE.getRGB();

	/** Saves the console's buffer in the given format and reads the file back. */
	private static BufferedImage saved(DConsole console, String extension) throws Exception
	{
		// A new temp file per call keeps repeated saves in one test from reading an older image.
		// The extension is the only format information passed, because saveImage receives just the
		// path.
		File file = File.createTempFile("dconsole", "." + extension);
		file.deleteOnExit();
		console.saveImage(file.getPath());
		// ImageIO.read returns null when no registered reader accepts the file, so a failed save
		// would show up as a NullPointerException in the caller.
		return ImageIO.read(file);
	}

	/** Asserts the colour of one pixel of an image. */
	private static void assertPixel(BufferedImage image, int x, int y, int rgb)
	{
		// Comparing hex strings makes a failure print, say, ffff0000 against ffffffff instead of
		// two negative decimals.
		assertEquals("pixel " + x + "," + y, Integer.toHexString(rgb), Integer.toHexString(image.getRGB(x, y)));
	}

	@Test
	public void windowHasItsDrawingSizeMovesHidesAndPauses() throws Exception
	{
		DConsole console = new DConsole(300, 200);
		// No setColor has been called yet, so the check below expects the default drawing colour
		// to be black.
		console.fillRect(0, 0, 300, 200);
		console.pause(300);
		assertEquals(300, console.getWidth());
		assertEquals(200, console.getHeight());
		// Pixel 299,199 is the bottom-right pixel, so this also confirms the buffer is exactly 300
		// by 200; a smaller image would make getRGB throw.
		assertPixel(saved(console, "bmp"), 299, 199, Color.BLACK.getRGB());
		console.changeSize(250, 150);
		assertEquals(250, console.getWidth());
		assertEquals(150, console.getHeight());
		// Location and visibility are asserted on the enclosing window, because that is what
		// setLocation, hideConsole and showConsole are expected to change.
		Window window = SwingUtilities.getWindowAncestor(console);
		console.setLocation(40, 50);
		assertEquals(new Point(40, 50), window.getLocation());
		console.hideConsole();
		assertFalse(window.isShowing());
		console.showConsole();
		assertTrue(window.isShowing());
		// The 30 ms and 20 ms pauses must last at least 50 ms in total, which is 50,000,000 ns.
		// The second argument of pause(20, 500) does not enter this bound.
		long start = System.nanoTime();
		console.pause(30);
		console.pause(20, 500);
		assertTrue(System.nanoTime() - start >= 50000000L);
		// The no-argument constructor is expected to give a console 600 pixels wide.
		assertEquals(600, new DConsole().getWidth());
	}

	@Test
	public void pauseSkipsANegativeDurationAndStillWaitsOtherwise()
	{
		DConsole console = new DConsole(50, 50);
		// A negative duration must return without error. Only the following 20 ms pause is timed,
		// so the bound is 20,000,000 ns.
		console.pause(-5, 0);
		long start = System.nanoTime();
		console.pause(20, 0);
		assertTrue(System.nanoTime() - start >= 20000000L);
	}

	@Test
	public void shapesAndTextLandInTheBuffer() throws Exception
	{
		DConsole console = new DConsole(400, 300);
		console.setColor(Color.RED);
		console.fillRect(10, 10, 30, 30);
		console.drawRect(50, 10, 30, 30);
		console.drawThickRect(90, 10, 30, 30, 6);
		console.fillOval(150, 25, 15, 15);
		console.drawOval(190, 25, 15, 15);
		console.drawThickOval(230, 25, 15, 15, 6);
		console.fillArc(40, 100, 30, 30, 0, 90);
		console.drawArc(100, 100, 30, 30, 0, 90);
		console.drawThickArc(180, 100, 30, 30, 0, 90, 6);
		console.drawLine(10, 150, 100, 150);
		console.drawThickLine(10, 170, 100, 170, 6);
		console.fillStar(150, 180, 60, 60);
		console.drawStar(230, 180, 60, 60);
		console.fillPolygon(new int[] {300, 340, 300}, new int[] {150, 170, 190}, 3);
		console.drawPolygon(new int[] {350, 390, 350}, new int[] {20, 20, 60}, 3);
		console.setFont(new Font("SansSerif", Font.BOLD, 40));
		console.drawString(10, 290, "Hi");
		BufferedImage image = saved(console, "bmp");
		// Rectangles are placed by their top-left corner. 50,25 lies on the left edge of the
		// outline drawn from x 50, while 65,25 is its unfilled inside. 91,25 falls within the
		// 6-pixel border of the thick rectangle.
		assertPixel(image, 25, 25, RED);
		assertPixel(image, 50, 25, RED);
		assertPixel(image, 65, 25, WHITE);
		assertPixel(image, 91, 25, RED);
		assertPixel(image, 105, 25, WHITE);
		// The red pixel at an oval's own x,y shows that ovals are centred there and extend 15
		// pixels each way. For example, 175 = 190 - 15 is the left edge of the outlined oval, and
		// 190,25 is its empty middle.
		assertPixel(image, 150, 25, RED);
		assertPixel(image, 175, 25, RED);
		assertPixel(image, 190, 25, WHITE);
		assertPixel(image, 215, 25, RED);
		assertPixel(image, 230, 25, WHITE);
		// Arcs are centred as well, with 0 degrees pointing right and 90 pointing up. So 50,90,
		// right of and above 40,100, is inside the filled quarter, and 30,110 in the opposite
		// quarter stays white. 130,100 is the 0 degree end of the thin arc, 30 pixels out.
		assertPixel(image, 50, 90, RED);
		assertPixel(image, 30, 110, WHITE);
		assertPixel(image, 130, 100, RED);
		// 201,79 is 21 pixels right of and above the centre 180,100, about 29.7 pixels out at 45
		// degrees, so it lies within the 6-pixel band around radius 30. 159,121 mirrors it in the
		// unswept quarter.
		assertPixel(image, 201, 79, RED);
		assertPixel(image, 159, 121, WHITE);
		assertPixel(image, 50, 150, RED);
		// 50,172 is 2 pixels below the thick line's y of 170, inside its 6-pixel width.
		assertPixel(image, 50, 172, RED);
		// Stars are centred on x,y. The filled star covers its centre, while the outlined star
		// leaves its centre white and its outline passes through 230,150, 30 pixels above.
		assertPixel(image, 150, 180, RED);
		assertPixel(image, 230, 150, RED);
		assertPixel(image, 230, 180, WHITE);
		assertPixel(image, 310, 170, RED);
		assertPixel(image, 370, 20, RED);
		// Text is checked only loosely because glyph shapes depend on installed fonts. Red pixels
		// are counted in a 90 by 15 band lying 21 to 35 pixels above y 290. More than 20 means the
		// string sits on 290 as its baseline; text hanging down from its top would fall mostly off
		// the 300-pixel canvas.
		int textPixels = 0;
		for(int x = 10; x < 100; x++)
		{
			for(int y = 255; y < 270; y++)
			{
				textPixels += image.getRGB(x, y) == RED ? 1 : 0;
			}
		}
		assertTrue("a 40 point string reaches 20 pixels above its baseline", textPixels > 20);
		// clearRect must paint the area back to white, the same background that clear leaves
		// below.
		console.clearRect(10, 10, 30, 30);
		assertPixel(saved(console, "bmp"), 25, 25, WHITE);
		console.clear();
		image = saved(console, "bmp");
		// Sampling every fifth pixel in each direction keeps the check quick while still landing
		// inside every shape drawn above.
		for(int x = 0; x < 400; x += 5)
		{
			for(int y = 0; y < 300; y += 5)
			{
				assertPixel(image, x, y, WHITE);
			}
		}
	}

	@Test
	public void polygonCountMustMatchTheArrays()
	{
		DConsole console = new DConsole(100, 100);
		// A count of 2 with three-element arrays must fail naming xPoints, and a y array shorter
		// than the count must fail naming yPoints.
		assertTrue(assertThrows(RuntimeException.class,
				() -> console.drawPolygon(new int[] {1, 2, 3}, new int[] {1, 2, 3}, 2)).getMessage().contains("xPoints"));
		assertTrue(assertThrows(RuntimeException.class,
				() -> console.fillPolygon(new int[] {1, 2, 3}, new int[] {1, 2}, 3)).getMessage().contains("yPoints"));
	}

	@Test
	public void bufferedModeShowsDrawingOnlyAfterRedraw() throws Exception
	{
		DConsole console = new DConsole(100, 100);
		console.setLocation(700, 0);
		// Robot reads the real screen, so this waits up to 2 s for the new window to show white
		// before buffered mode is turned on.
		assertEquals(Color.WHITE, shownWithin(console, Color.WHITE, 2000));
		console.setBufferedMode(true);
		console.setColor(Color.BLUE);
		console.fillRect(0, 0, 100, 100);
		// Looking for blue for 300 ms and still seeing white shows that, in buffered mode,
		// fillRect reaches the screen only after redraw.
		assertEquals(Color.WHITE, shownWithin(console, Color.BLUE, 300));
		console.redraw();
		assertEquals(Color.BLUE, shownWithin(console, Color.BLUE, 2000));
	}

	/** Waits up to the given time for the middle of the console on screen to show a colour and returns what it shows. */
	private static Color shownWithin(DConsole console, Color wanted, int milliseconds) throws Exception
	{
		Robot robot = new Robot();
		Color shown = null;
		// The loop stops as soon as the wanted colour appears; otherwise it returns the last
		// sample. For 300 ms, waited runs 0, 50 and so on up to 300, giving 7 samples and about
		// 350 ms of delay.
		for(int waited = 0; waited <= milliseconds && !wanted.equals(shown); waited += 50)
		{
			robot.delay(50);
			// The screen position is read on every pass, so a window that moves between samples is
			// still sampled at its middle.
			Point corner = console.getLocationOnScreen();
			shown = robot.getPixelColor(corner.x + console.getWidth() / 2, corner.y + console.getHeight() / 2);
		}
		return shown;
	}

	@Test
	public void iconIsDrawnAndAMissingOneThrows() throws Exception
	{
		BufferedImage icon = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		for(int x = 0; x < 20; x++)
		{
			for(int y = 0; y < 20; y++)
			{
				icon.setRGB(x, y, Color.GREEN.getRGB());
			}
		}
		File file = File.createTempFile("icon", ".png");
		file.deleteOnExit();
		ImageIO.write(icon, "png", file);
		DConsole console = new DConsole(100, 100);
		console.drawIcon(30, 40, file.getPath());
		BufferedImage image = saved(console, "bmp");
		// 35,45 lies inside the 20-pixel icon drawn from 30,40, while 25,45 lies left of it, so
		// the icon's top-left corner is x,y.
		assertPixel(image, 35, 45, Color.GREEN.getRGB());
		assertPixel(image, 25, 45, WHITE);
		assertTrue(assertThrows(RuntimeException.class,
				() -> console.drawIcon(0, 0, "no-such-image.png")).getMessage().startsWith("Error loading image"));
	}

	@Test
	public void imageIsSavedAsJpgGifAndBmp() throws Exception
	{
		DConsole console = new DConsole(120, 80);
		console.setColor(Color.RED);
		console.fillRect(0, 0, 60, 80);
		for(String extension : new String[] {"jpg", "gif", "bmp"})
		{
			BufferedImage image = saved(console, extension);
			// Every format must keep the full 120 by 80 size.
			assertEquals(120, image.getWidth());
			assertEquals(80, image.getHeight());
			Color left = new Color(image.getRGB(30, 40));
			Color right = new Color(image.getRGB(90, 40));
			// JPEG compression can shift colours slightly, so each channel only has to be within
			// about 15 of pure red or pure white.
			assertTrue(extension, left.getRed() > 240 && left.getGreen() < 15 && left.getBlue() < 15);
			assertTrue(extension, right.getRed() > 240 && right.getGreen() > 240 && right.getBlue() > 240);
		}
	}

	/** Sends a key event to the console, as AWT does for a key on the keyboard. */
	private static void key(DConsole console, int id, char c)
	{
		// KeyEvent's constructor rejects a KEY_TYPED event unless its key code is VK_UNDEFINED.
		// Pressed and released events get the code for the character, such as VK_Q for q.
		int code = id == KeyEvent.KEY_TYPED ? KeyEvent.VK_UNDEFINED : KeyEvent.getExtendedKeyCodeForChar(c);
		// dispatchEvent handles the event on the calling thread, without going through the system
		// event queue.
		console.dispatchEvent(new KeyEvent(console, id, System.currentTimeMillis(), 0, code, c));
	}

	@Test
	public void typedCharsComeOutOldestFirstAndHeldKeysArePressed() throws Exception
	{
		DConsole console = new DConsole(100, 100);
		assertFalse(console.hasChar());
		key(console, KeyEvent.KEY_TYPED, 'a');
		key(console, KeyEvent.KEY_TYPED, 'b');
		assertTrue(console.hasChar());
		assertEquals('a', console.getChar());
		assertEquals('b', console.getChar());
		assertFalse(console.hasChar());
		key(console, KeyEvent.KEY_PRESSED, 'q');
		// Pressing q twice, as key repeat does, and then releasing once must leave q up, so
		// repeated presses are not counted.
		key(console, KeyEvent.KEY_PRESSED, 'q');
		key(console, KeyEvent.KEY_PRESSED, 'w');
		assertTrue(console.isKeyPressed('q'));
		key(console, KeyEvent.KEY_RELEASED, 'q');
		assertFalse(console.isKeyPressed('q'));
		assertTrue(console.isKeyPressed('w'));
		// Twenty keys, a to t, are held down. z is never pressed, so every poll of z below must
		// answer false.
		for(char c = 'a'; c <= 't'; c++)
		{
			key(console, KeyEvent.KEY_PRESSED, c);
		}
		// On the event thread, a is released and pressed 20,000 times while this thread keeps
		// polling z. Each poll must answer false, and none may throw, while the held keys change
		// underneath it.
		FutureTask<Void> releases = new FutureTask<Void>(() ->
		{
			for(int i = 0; i < 20000; i++)
			{
				key(console, KeyEvent.KEY_RELEASED, 'a');
				key(console, KeyEvent.KEY_PRESSED, 'a');
			}
		}, null);
		SwingUtilities.invokeLater(releases);
		while(!releases.isDone())
		{
			assertFalse("a key is polled while the event thread releases others", console.isKeyPressed('z'));
		}
		// get rethrows any failure from inside the event-thread task, wrapped in an
		// ExecutionException.
		releases.get();
	}

	/** Sends a mouse event to the console, as AWT does for the real mouse. */
	private static void mouse(DConsole console, int id, int button, int x, int y)
	{
		// Each event carries a click count of 1, no popup trigger and no modifiers.
		console.dispatchEvent(new MouseEvent(console, id, System.currentTimeMillis(), 0, x, y, 1, false, button));
	}

	@Test
	public void clicksAndPointerComeBackAsMouseData()
	{
		DConsole console = new DConsole(200, 200);
		assertFalse(console.hasLeftMouseClick());
		mouse(console, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 10, 20);
		assertTrue(console.mouseLeftIsPressed());
		mouse(console, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, 10, 20);
		assertFalse(console.mouseLeftIsPressed());
		mouse(console, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, 30, 40);
		assertTrue(console.mouseRightIsPressed());
		assertFalse(console.mouseLeftIsPressed());
		mouse(console, MouseEvent.MOUSE_MOVED, MouseEvent.NOBUTTON, 50, 60);
		// Clicks are remembered per button and are unaffected by later moves. The left click still
		// reports 10,20 after the pointer moved to 50,60, and reading it clears the left click
		// while the right click stays available.
		assertTrue(console.hasLeftMouseClick());
		MouseData left = console.getLeftMouseClick();
		assertEquals(10, left.getX());
		assertEquals(20, left.getY());
		assertFalse(console.hasLeftMouseClick());
		assertTrue(console.hasRightMouseClick());
		MouseData right = console.getRightMouseClick();
		assertEquals(30, right.getX());
		assertEquals(40, right.getY());
		// getMouseLocation follows the last MOUSE_MOVED event, not the last press.
		assertEquals(50, console.getMouseLocation().getX());
		assertEquals(60, console.getMouseLocation().getY());
		mouse(console, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3, 30, 40);
		assertFalse(console.mouseRightIsPressed());
	}
}
