package DLib;

import DLib.Util.DCharReader;
import DLib.Util.DReader;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;

/**
 * This class implements a GUI console that has very similar output methods
 * to System.out and shares some input methods to System.in
 */
public class DTextConsole extends Canvas
{
        /** Default number of characters wide to display text */
	private static int DEFAULT_CHARS_WIDE = 50;
        /** Default number of characters high to display text */
	private static int DEFAULT_CHARS_HIGH = 20;
        /** Buffer amount between text and edge of window */
	private static int MARGIN = 10;
        /** Number of milliseconds between cursor blinks */
	private static int TOGGLE_LENGTH = 500;

	/** Number of rows of text to display at one time */
	private int numRows;
	/** Number of columns of text to display at one time */
	private int numCols;
	/** Width in pixels of the window */
	private int xPixels;
	/** Height in pixels of the window */
	private int yPixels;
	/** Height of each character in pixels */
	private int fontHeight;
	/** Width of each character in pixels */
	private int fontWidth;
	/** Height of bottom of chars */
	private int fontBase;

	/** Lines of text currently visible */
	private char[][] text;

	/** Current row of text visually on the screen */
	private int currRow = 0;
	/** Current column of text visually on the screen */
	private int currCol = 0;

	/**
	 * Cells are laid out on a fixed grid, so a monospaced font keeps each glyph inside its
	 * fontWidth-wide column.
	 */
	private Font font = new Font("monospaced", Font.PLAIN, 16);
	/** Readers for reading user input from GUI window */
	private DReader reader;
	/** Character reader for inputting characters from user */
	private DCharReader charReader;
	/** Buffer for storing input from user */
	private String lineBuffer = "";
	/** Graphics object for drawing image in memory */
	private Graphics bufferedGraphics;
	/** Offscreen image for storing color buffers */
	private Image offscreen;

	/** True if the cursor is visually showing up on the screen */
	private boolean cursorOn = true;
	/** Thread for toggling the cursor on and off */
	private Thread cursorToggle;
	/** True if window has focus and can input from keyboard */
	private boolean hasFocus = false;

	/** Main thread that created this console object */
	private Thread mainThread;
	/** True while a main program thread is still running */
	private boolean mainThreadAlive = true;
	/** Separate thread for detecting when main has exited/died */
	private Thread mainChecker;

        /** True if the driving program called done() */
	private boolean consoleDone = false;

	/**
	 * Creates a new GUI console to display text written to it
	 */
	public DTextConsole()
	{
		// The default 50 x 20 grid also sets the window size computed below.
		this(DEFAULT_CHARS_WIDE, DEFAULT_CHARS_HIGH);
	}

	/**
	 * Creates a new GUI console to display text written to it with
	 * a window size large to display numCols characters wide and numRows
	 * rows of characters
	 * 
	 * @param numCols Number of columns of text visible in the window
	 * @param numRows Number of rows of text visible in the window
	 */
	public DTextConsole(int numCols, int numRows)
	{
		// Get access to this threads object
		mainThread = Thread.currentThread();
		// Note that main thread is alive at this point
		mainThreadAlive = true;
		// Start a thread to check if main thread dies
		mainChecker = new MainThreadChecker();
		// This thread loops forever and is not a daemon, so it keeps running for the life of the
		// process; the program ends through the frame's EXIT_ON_CLOSE or System.exit.
		mainChecker.start();

		// Turn cursor on
		cursorOn = true;
		// Start thread for toggling the console cursor
		cursorToggle = new CursorToggleThread();
		// The toggle thread flips cursorOn on its first pass, so the cursor starts out drawn as
		// off.
		cursorToggle.start();

		// Keep track of the number of rows and columns
		this.numCols = numCols;
		this.numRows = numRows;

		// Compute the metrics for drawing text to the screen
		FontMetrics metrics = getFontMetrics(font);
		// Row pitch is the font height plus the leading, so rows do not touch.
		fontHeight = metrics.getHeight() + metrics.getLeading();
		// The descent is subtracted when drawing so letters that drop below the baseline stay
		// inside their row.
		fontBase = metrics.getDescent();
		fontWidth = 0;
		// Find the widest character
		for (char c=' '; c<='~'; c++)
		{
			// Cell width is the widest glyph in ' '..'~', the same range addChar accepts, so any
			// displayable character fits its cell.
			fontWidth = Math.max(fontWidth, metrics.charWidth(c));
		}

		// Pad the size
		xPixels = fontWidth * (this.numCols+1) + 3*MARGIN;
		// For example, with fontWidth 10 and fontHeight 20, a 50 x 20 console is 10*51+30 = 540 by
		// 20*21+30 = 450 pixels; the extra row, extra column and third margin pad beyond the two
		// text margins.
		yPixels = fontHeight * (this.numRows+1) + 3*MARGIN;

		// Allocate space for text
		text = new char[this.numRows][this.numCols];

		// Initialize the text buffer
		for (int i=0; i<this.numRows; i++)
		{
			clearRow(text[i]);
		}

		// Start readers for user input from GUI
		charReader = new DCharReader();
		// keyTyped feeds completed lines into charReader, and reader parses values out of them for
		// the read methods.
		reader = new DReader(charReader);

		// Set background to white
		setBackground(Color.white);

		// Watch for keyboard events
		addKeyListener(new KeyPressHandler());

		// Watch for focus events
		addFocusListener(new FocusToggle());

		// Create a new frame to display the GUI console
		JFrame frame = new JFrame();
		frame.setSize (xPixels, yPixels);
		frame.getContentPane().add(this);
		// Closing the window ends the whole process, including a main thread that is blocked
		// waiting for input.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The offscreen image is sized once from xPixels and yPixels, so the window must keep that
		// size.
		frame.setResizable (false);

		// Display the frame
		frame.setVisible(true);

		// Wait for 200 milliseconds
		try
		{
			// Gives the frame time to become visible before focus is requested. A focus request on
			// a component that is not yet showing may have no effect.
			Thread.sleep(200);
		}
		catch(Exception e)
		{
		}

		// Request focus
		requestFocus();
		// Repaint the screen
		repaint();
	}

	/* Print methods. These methods add text to the current end of
	   the text console likes System.out.print calls. */

	/**
	 * Prints true/false to the console
	 * @param p Expression to print
	 */
	public void print(boolean p)
	{
		if (p)
		{
			print("true");
		}
		else
		{
			print("false");
		}
	}

	/**
	 * Prints a char to the console
	 * @param p Expression to print
	 */
	public void print(char p)
	{
		print(p+"");
	}

	/**
	 * Prints a list of chars to the console
	 * @param p Expression to print
	 */
	public void print(char[] p)
	{
		print(new String(p));
	}

	/**
	 * Prints a double to the console
	 * @param p Expression to print
	 */
	public void print(double p)
	{
		print(p+"");
	}

	/**
	 * Prints a float to the console
	 * @param p Expression to print
	 */
	public void print(float p)
	{
		print(p+"");
	}

	/**
	 * Prints an int to the console
	 * @param p Expression to print
	 */
	public void print(int p)
	{
		print(p+"");
	}

	/**
	 * Prints a long to the console
	 * @param p Expression to print
	 */
	public void print(long p)
	{
		print(p+"");
	}

	/**
	 * Prints an Object to the console
	 * @param p Expression to print
	 */
	public void print(Object p)
	{
		// A null argument throws NullPointerException here.
		print(p.toString());
	}

	/**
	 * Prints a String to the console
	 * @param p Expression to print
	 */
	public void print(String p)
	{
		// Print each character one at a time
		for (int i=0; i<p.length(); i++)
		{
			// addChar drops every character outside ' '..'~' except '\n', so tabs and carriage
			// returns print nothing.
			addChar(p.charAt(i));
		}

		// Refresh the screen
		repaint();
	}

	/* Println methods. These methods add text to the current end of
	   the text console likes System.out.println calls. */

	/**
	 * Prints an empty line to the console
	 */
	public void println()
	{
		// Prints only the newline, moving the cursor to the start of the next row and scrolling if
		// it was on the last row.
		println("");
	}

	/**
	 * Prints true/false to the console and goes to the next line
	 * @param p expression to print
	 */
	public void println(boolean p)
	{
		if (p)
		{
			println("true");
		}
		else
		{
			println("false");
		}
	}

	/**
	 * Prints a char to the console and goes to the next line
	 * @param p expression to print
	 */
	public void println(char p)
	{
		println(p+"");
	}

	/**
	 * Prints a list of chars to the console and goes 
	 * to the next line
	 * @param p expression to print
	 */
	public void println(char[] p)
	{
		println(new String(p));
	}

	/**
	 * Prints a double to the console and goes to the next line
	 * @param p expression to print
	 */
	public void println(double p)
	{
		println(p+"");
	}

	/**
	 * Prints a float to the console and goes to the next line
	 * @param p expression to print
	 */
	public void println(float p)
	{
		println(p+"");
	}

	/**
	 * Prints an int to the console and goes to the next line
	 * @param p expression to print
	 */
	public void println(int p)
	{
		println(p+"");
	}

	/**
	 * Prints a long to the console and goes to the next line
	 * @param p expression to print
	 */
	public void println(long p)
	{
		println(p+"");
	}

	/**
	 * Prints an Object to the console and goes to the next line
	 * @param p expression to print
	 */
	public void println(Object p)
	{
		// A null argument throws NullPointerException here.
		println(p.toString());
	}

	/**
	 * Prints a String to the console and goes to the next line
	 * @param p expression to print
	 */
	public void println(String p)
	{
		// The newline goes through addChar like any other character, so a string ending on the
		// last row scrolls the screen up.
		print(p+"\n");
	}

        /**
         * Reads in a boolean (true or false) value from the user
         * @return A boolean value of true or false entered by the user
         */
	public boolean readBoolean()
	{
		// Any failure, whether bad input or a reader error, is printed to standard error and ends
		// the process with status -1.
		try {
			return reader.readBoolean();
		} catch (Exception e) {
			System.err.println(e);
			System.exit(-1);
			// Never reached after System.exit; it is only there so the method compiles.
			return false;
		}
	}

        /**
         * Reads in one character from the user
         * @return A character typed by the user
         */
	public char readChar()
	{
		try {
			return reader.readChar();
		} catch (Exception e) {
			System.err.println(e);
			System.exit(-1);
			// Never reached after System.exit; 'a' only satisfies the compiler.
			return 'a';
		}
	}

        /**
         * Reads in one double value from the user
         * @return One double value typed by the user
         */
	public double readDouble()
	{
		try {
			return reader.readDouble();
		} catch (Exception e) {
			System.err.println(e);
			System.exit(-1);
			return 0.0;
		}
	}

        /**
         * Reads in one int value from the user
         * @return one int value typed by the user
         */
	public int readInt()
	{
		try {
			return reader.readInt();
		} catch (Exception e) {
			System.err.println(e);
			System.exit(-1);
			return 0;
		}
	}

        /** 
         * Reads in one string value from the user.  The string value
         * will be all of the characters up to the new line typed by the
         * user.
         * 
         * @return One string value typed by the user
         */
	public String readLine()
	{
		try {
			return reader.readLine();
		} catch (Exception e) {
			System.err.println(e);
			System.exit(-1);
			return null;
		}
	}

        /**
         * Reads in one Word value from the user.  The word value will be all
         * of the characters up to the next whitespace character typed by the
         * user.
         * @return One word value typed by the user
         */
	public String readWord()
	{
		try {
			return reader.readWord();
		} catch (Exception e) {
			System.err.println(e);
			System.exit(-1);
			return null;
		}
	}

	/**
	 * Removes all text from the text console and positions the cursor
	 * at the upper lefthand corner of the console.
	 */
	public void clear()
	{
		// Reset all of the positions
		currRow = 0;
		// Unlike scrolling, this resets the cursor to the top-left and replaces every row.
		currCol = 0;
		// Allocate a new buffer
		text = new char[numRows][numCols];

		// Fill the buffer with empty spaces
		for (int i=0 ; i<text.length; i++)
		{
			for (int j=0; j<text[i].length; j++)
			{
				text[i][j] = ' ';
			}
		}

		// Repaint the window
		repaint();
	}

        /**
         * Pauses the driver program for the number of milliseconds
         * @param milliseconds
         */
	public void pause(int milliseconds)
	{
		try
		{
			// An interrupt simply ends the pause early.
			Thread.sleep(milliseconds);
		}
		catch (InterruptedException e)
		{
		}
	}

        /**
         * This method tells the driver program that the console is done and
         * currently has no further printing to do.  If the driver program
         * does not call this programs the program will determine it is done
         * when it has finished its last statement.
         */
	public void done()
	{
		// Nothing clears this flag. After it is set, typed keys are no longer echoed or passed to
		// the readers, and the cursor is drawn as a hollow box.
		consoleDone = true;
	}

	/**
	 * Displays the current text on the console by putting that text
	 * in a offscreen image for drawing, which avoids flicker while
	 * repainting.
	 */
	public void paint (Graphics g)
	{
		// Create a new image for drawing the text if one has not already been
		// allocated
		if (offscreen == null)
		{
			// createImage works only once the component is displayable. That holds here because
			// paint runs only after the frame is shown. The image is allocated once and reused.
			offscreen = createImage(xPixels, yPixels);
			bufferedGraphics = offscreen.getGraphics();
		}

		// Clear the content
		bufferedGraphics.setColor(getBackground());
		// Fills the whole component so no text or cursor from the previous frame is left behind.
		bufferedGraphics.fillRect(0, 0, getSize().width, getSize().height);
		bufferedGraphics.setColor(getForeground());
		bufferedGraphics.setFont(font);

		// Fill each row of the image with the corresponding row of text
		for (int i = 0 ; i < numRows; i ++)
		{
			// The baseline is the bottom of row i, lifted by the descent and shifted by the
			// margin. For example, with fontHeight 20 and fontBase 5, row 0 is drawn at y =
			// 20-5+10 = 25.
			bufferedGraphics.drawString(new String(text[i]), MARGIN, 
					fontHeight*(i+1)-fontBase + MARGIN);
		}

		// This window in focus, so should draw the cursor "on"
		if (hasFocus && mainThreadAlive && !consoleDone)
		{
			// The solid blinking block shows only while keyboard input is possible; otherwise the
			// else branch always draws a hollow box.
			if (cursorOn)
			{
				bufferedGraphics.fillRect(MARGIN + fontWidth*currCol,
						MARGIN + fontHeight*currRow, 
						fontWidth, fontHeight);
			}
		}
		else
		{
			// Window is not in focus draw an empty square cursor.
			bufferedGraphics.drawRect(MARGIN + fontWidth*currCol,
					MARGIN + fontHeight*currRow, 
					fontWidth, fontHeight);
		}

		// Draw the image to the screen
		g.drawImage(offscreen, 0, 0, this);
		// Give up the processor to other threads
		Thread.yield();
	}

	/**
	 * Overrides update method to send it to paint, so will not erase
	 * what is currently on the screen
	 */
	public void update(Graphics g)
	{
		// The default update clears the component before painting. Skipping that step avoids
		// flicker, because paint redraws every pixel from the offscreen image.
		paint(g);
	}

        /**
         * Add a visual character to the screen.  This method adds the text
         * character visually on the screen and also buffers for future redraws.
         * 
         * @param c
         */
	private synchronized void addChar(char c)
	{
		// Character is in the displayable range
		if (c >= ' ' && c <= '~')
		{
			// Add to text buffer
			text[currRow][currCol] = c;
			// Advance to next column
			currCol++;
			// At the end of the line, move to the next row
			if (currCol >= numCols)
			{
				// Text wraps at the last column, so a long string continues on the next row.
				currRow++;
				currCol = 0;
			}
		}
		// Was an enter key instead, so move to next line
		else if (c == '\n')
		{
			// Only '\n' moves to a new line; other control characters fall through without
			// changing the buffer or cursor.
			currRow++;
			currCol = 0;
		}

		// Gone off end of visual area
		if (currRow >= numRows)
		{
			// Shift rows up one
			shiftUpRows();
			// Put current row on last line
			currRow = numRows-1;
			// Clear the last row
			text[numRows-1] = new char[numCols];
			// After shiftUpRows, the last two slots refer to the same array. A fresh array is
			// needed here, or clearing it would also blank the row just moved up.
			clearRow(text[numRows-1]);
		}
	}

	/**
	 * Remove the last character on the text console by moving
	 * the position backward
	 */
	private synchronized void removeChar()
	{
		// Go back one char
		if (currCol > 0)
		{
			// Backspace stops at column 0 and never moves back to the previous row.
			currCol--;
			// Remove from the char buffer
			text[currRow][currCol] = ' ';
		}
	}

	/**
	 * Move all of the rows of text data up one line because the
	 * cursor is going off the bottom of the window.  This will cause
	 * the row at top of the screen to be lost.
	 *
	 */
	private void shiftUpRows()
	{
		// Move each row to space above it
		for (int i=0; i<numRows-1; i++)
		{
			// Only row references move; the old top row is dropped and the bottom slot is still
			// shared until addChar replaces it.
			text[i] = text[i+1];
		}
	}

	/**
	 * Clear the elements to contain empty spaces
	 * @param row Row of char to overwrite with empty/blank spaces
	 */
	private void clearRow(char[] row)
	{
		// Fill row with empty ' ' characters
		for (int i=0; i<row.length; i++)
		{
			row[i] = ' ';
		}
	}

        /**
         * Testing method that tests printing/input of all of the different
         * types to the console.
         * @param args 
         */
	public static void main(String[] args)
	{
		// Demo driver: prints every type, then reads one value of each kind. Each read blocks
		// until the user types a line.
		DTextConsole c = new DTextConsole();

		// Test print methods
		c.println("PRINT TEST");
		c.println("Hello world");
		c.print(true);
		c.print('c');
		char[] charList = new char[2];
		charList[0]='a';
		charList[1]='b';
		c.print(charList);
		c.print(3.14);
		c.print(2.71f);
		c.print(7);
		c.print(34L);
		// Prints the console object itself through its toString.
		c.print(c);
		c.print("Hello World");

		c.pause(2000);
		c.clear();

		// Test println methods
		c.println("PRINTLN TEST");
		c.println("Hello world");
		c.println(true);
		c.println('c');
		char[] charList2 = new char[2];
		charList2[0]='a';
		charList2[1]='b';
		c.println(charList2);
		c.println(3.14);
		c.println(2.71f);
		c.println(7);
		c.println(34.0f);
		c.println(c);
		c.println("Hello World");

		c.pause(2000);
		c.clear();

		c.println("Boolean:");
		// Any unparsable entry ends the process, because the read methods call System.exit on
		// failure.
		boolean b = c.readBoolean();
		c.println("Input: "+b);
		c.println("Char:");
		char ch = c.readChar();
		c.println("Input: "+ch);
		c.println("Double:");
		double d = c.readDouble();
		c.println("Input: "+d);
		c.println("Int:");
		int i = c.readInt();
		c.println("Input: "+i);
		c.println("Word:");
		String w = c.readWord();
		c.println("Input: "+w);
		c.println("Line:");
		String l = c.readLine();
		c.println("Input: "+l);
	}

        /**
         * Separate thread that periodically checks to see if the main
         * program thread is still running
         */
	private class MainThreadChecker extends Thread
	{
		public void run()
		{
			// Run until driver program ends
			while (true)
			{
				// Walk up to the root thread group so that threads in every group are enumerated.
				ThreadGroup t = Thread.currentThread().getThreadGroup();

				// get the top level thread grp.
				while (t.getParent() != null)
				{
					t = t.getParent();
				}

				// enumerate all thread in this thread grp.
				Thread[] threads = new Thread[t.activeCount() ];
				int numThreads = t.enumerate(threads, true);

				// Assume main is done
				mainThreadAlive = false; // no main() in progress
				for (int i=0; i<numThreads; i++)
				{
					Thread th = threads[i];
					// Search for original thread still running
					if (th.getPriority() >= Thread.NORM_PRIORITY 
							&& !th.isDaemon() 
							&& th.isAlive() 
							&& (th.getName().equals("main")
									|| th.getName().equals("Main Program")))
					{
						// Main program thread still running
						mainThreadAlive = true; // YES, we have main()
					}
				}

				// Try again later
				try
				{
					// Polls every 50 ms, so keyboard echo and the cursor react to main ending
					// within about that time.
					Thread.sleep(50);
				}
				catch(Exception e)
				{
				}
			}
		}
	}

        /**
         * Thread that toggles the cursor on and off every so often
         */
	private class CursorToggleThread extends Thread
	{
		public void run()
		{
			while (true)
			{
				// Toggle cursor on/off
				cursorOn = !cursorOn;
				// Redraw the window
				repaint();

				// Pause until next time to toggle cursor
				try
				{
					// Each phase lasts 500 ms, so a full blink cycle takes one second.
					Thread.sleep(TOGGLE_LENGTH);
				}
				catch (Exception e)
				{
				}
			}
		}
	}

        /**
         * Watches for when window has focus and does not
         */
	private class FocusToggle implements FocusListener
	{
		/**
		 * When a fucusGained event occurs, indicate on the screen
		 *
		 */
		public void focusGained(FocusEvent e)
		{
			// Repaints at once so the cursor switches between solid and hollow without waiting for
			// the next blink.
			hasFocus = true;
			repaint();
		}

		/**
		 * When a focusLost event occurs, indicate on the screen
		 *
		 */
		public void focusLost(FocusEvent e)
		{
			hasFocus = false;
			repaint();
		}
	}

        /**
         * Class for handling keyboard and keystrokes
         */
	private class KeyPressHandler implements KeyListener
	{
		/**Method required to be a keyListener but does not get used */
		public void keyPressed(KeyEvent e) {}

		/**Method required to be a keyListener but does not get used */
		public void keyReleased(KeyEvent e) {}

		/** Method called when a keystroke is typed */
		public void keyTyped(KeyEvent e)
		{
			// Only if the main thread is running display anything
			if (mainThreadAlive && !consoleDone)
			{
				// Get the character typed
				char c = e.getKeyChar();

				// Notify all readers of the input
				if (c == '\n')
				{
					// A line has been read
					charReader.add(lineBuffer + c);
					// The completed line, with its trailing newline, has already been handed to
					// charReader. From here on, backspace edits only the pending lineBuffer and
					// cannot take back text that was handed over.
					lineBuffer = "";
				}
				else if (c >= ' ' && c <= '~')
				{
					// Otherwise just a normal character was typed
					lineBuffer = lineBuffer + String.valueOf(c);
				}

				// Was a backspace instead
				if (c == '\b')
				{
					// Only typed text that is still pending is removed, from the console text and
					// from the original character buffer, so printed text stays on the screen.
					if (lineBuffer.length() > 0)
					{
						removeChar();
						lineBuffer = lineBuffer.substring(0,lineBuffer.length()-1);
					}
				}
				// Just a regular character to see on the screen
				else
				{
					// Add it to the screen
					addChar(c);
				}
			}
			// Show the printed character
			repaint();
		}
	}
}
