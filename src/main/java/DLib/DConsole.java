package DLib;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
* CS20 library for GUI related stuff
* 
* Simplifying access to a graphics interface window
*/
public class DConsole extends Panel
{
	private final static int X_DEFAULT_SIZE = 600;
	private final static int Y_DEFAULT_SIZE = 400;
	private final static int WAIT_PAUSE = 2;  //how much we should sleep while polling for input

	private Graphics bufferedGraphics; //graphics that is not repainted (persistent) and can be saved to image
	private Image offscreen; //image that we draw on and copy to the screen on each repaint
	private int bufferWidth, bufferHeight; //size of the persistent drawing buffer
	private List<Character> typedChars = Collections.synchronizedList(new ArrayList<Character>()); //chars that need to be read
	private ArrayList<Character> curPressedKeys = new ArrayList<Character>(); //keys that are currently being pressed
	private List<MouseData> leftClickedData = Collections.synchronizedList(new ArrayList<MouseData>()); //mouse clicks that have been made, but not read
	private List<MouseData> rightClickedData = Collections.synchronizedList(new ArrayList<MouseData>()); //same as above for right click
	private MouseData mouseLocation = new MouseData(0,0); //current location of the mouse pointer (approximately!)
	private boolean leftMouseIsPressed = false; //is the left mouse button currently pressed?
	private boolean rightMouseIsPressed = false; //is the right mouse button currently pressed?
	private boolean bufferedMode = false; //true if we should only actually draw stuff on the buffer and not the screen
	private boolean flushBuffer = false; //true if we need to redraw the buffer
	private JFrame frame = new JFrame(); //the actual window for this object
	private Color currentColor = Color.BLACK; //the current drawing color
	private Font currentFont = new Font("TimesNewRomanPSMT", Font.PLAIN, 12); //current font for strings
	private Semaphore keyListLock = new Semaphore(1, true); //used to provide mutual exclusion over the keyList

	/**
	* initializes window with some default values
	*/
	public DConsole()
	{
		this(X_DEFAULT_SIZE, Y_DEFAULT_SIZE);
	}
	
	/**
	* DConsole class constructor
	* @param  xSize  width of the window (pixels)
	* @param  ySize  height of the window (pixels)
	*/
	public DConsole(int xSize, int ySize)
	{
		// Buffered mode stays on until offscreen and bufferedGraphics exist, so paint calls
		// triggered by the frame setup below draw nothing.
		bufferedMode = true;  //disable screen drawing until configuration is all done
		addKeyListener(new TypedCharListener());
		addMouseListener(new MouseClickedListener());
		addMouseMotionListener(new MouseMovedListener());
		frame.getContentPane().add(this);
		// The frame is given the drawing size before it is shown: shown with no size, it is mapped
		// at 1x1, and that late resize shrinks the panel and crops the buffer after construction.
		frame.setSize(xSize, ySize);
		// The frame is shown before reading its insets, because insets only hold real border sizes
		// once the frame is displayable.
		frame.setVisible(true);
		Insets insets = frame.getInsets();
		// For example, a 600-pixel console with 8-pixel left and right borders gives a
		// 616-pixel-wide frame.
		int realX = xSize + insets.left + insets.right;  //window width includes the border
		int realY = ySize + insets.top + insets.bottom;  //window height includes the border
		frame.setSize(realX, realY);
		this.setSize(xSize, ySize);
		frame.repaint();
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

		this.setBackground(Color.WHITE);
		// createImage needs a displayable component, so this has to follow adding the panel to the
		// visible frame.
		offscreen = createImage(xSize, ySize);
		bufferedGraphics = offscreen.getGraphics();
		// The buffer size is taken from the panel's actual size rather than xSize and ySize;
		// checkBuffer compares against these values and rebuilds the buffer on any mismatch.
		bufferWidth = getWidth();
		bufferHeight = getHeight();
		
		this.requestFocus();
		bufferedMode = false;  //configuration complete, turn screen drawing back on
		this.repaint();
	}
	
	/**
	 * The offscreen buffer is copied to the screen only when buffered mode is off, or once after
	 * redraw(). The flag is cleared first so one redraw request produces one paint.
	 */
	public void paint(Graphics g)
	{
		if(bufferedMode == false || flushBuffer)
		{
			flushBuffer = false;
			// The buffer is resized before it is copied, so a resized panel always receives an
			// image of matching size.
			this.checkBuffer();
			g.drawImage(offscreen, 0, 0, this);
		}
	}
	
	/**
	* paints directly, without clearing the background first
	*/
	public void update(Graphics g)
	{
		// Because the background is not cleared, the last frame stays on screen while buffered
		// mode keeps paint from drawing.
		paint(g);
	}
	
	/**
	* draws a line
	* 
	* (x1,y1) are the starting coords, (x2,y2) are the ending coords
	*/
	public void drawLine(int x1, int y1, int x2, int y2)
	{
		// Every drawing method draws onto the persistent buffer and then calls repaint. In
		// buffered mode nothing reaches the screen until redraw(). The colour is applied on every
		// call because setColor only stores it.
		bufferedGraphics.setColor(currentColor);
		bufferedGraphics.drawLine(x1, y1, x2, y2);
		
		this.repaint();
	}
	
	/**
	* draws a line of the specified thickness
	*/
	public void drawThickLine(int x1, int y1, int x2, int y2, int thickness)
	{
		bufferedGraphics.setColor(currentColor);
		Graphics2D bufferedGraphics2D = (Graphics2D)bufferedGraphics;
		Stroke oldStroke = bufferedGraphics2D.getStroke();
		// The stroke is swapped in and then restored, so the thickness never carries over to later
		// thin drawing calls.
		bufferedGraphics2D.setStroke(new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		bufferedGraphics.drawLine(x1, y1, x2, y2);
		bufferedGraphics2D.setStroke(oldStroke);
		
		this.repaint();
	}
	
	/**
	* draws an arc, not filled
	* 
	* (centerX,centerY) are the coords of the center of the arc, xRad is the horizontal
	* radius, yRad is the vertical radius, startAngle is the angle arc starts at, and endAngle
	* is the ending angle. 0 degrees is at the 3 o'clock position, and positive angles are counter-clockwise. 
	*/
	public void drawArc(int centerX, int centerY, int xRad, int yRad, int startAngle, int endAngle)
	{
		// The centre and radii become the bounding box Graphics expects. For example, centre
		// (100,50) with radii 30 and 20 gives a box at (70,30) that is 60 by 40.
		int x = centerX - xRad;
		int y = centerY - yRad;
		int width = xRad*2;
		int height = yRad*2;
		// Graphics takes an extent rather than an end angle. Start 30 and end 120 give 90 degrees;
		// an end below the start gives a negative extent, which is drawn clockwise.
		int arcAngle = endAngle-startAngle;
		bufferedGraphics.setColor(currentColor);
		bufferedGraphics.drawArc(x, y, width, height, startAngle, arcAngle);
		
		this.repaint();
	}
	
	/**
	* draws a filled arc
	*/
	public void fillArc(int centerX, int centerY, int xRad, int yRad, int startAngle, int endAngle)
	{
		int x = centerX - xRad;
		int y = centerY - yRad;
		int width = xRad*2;
		int height = yRad*2;
		int arcAngle = endAngle-startAngle;
		bufferedGraphics.setColor(currentColor);
		bufferedGraphics.fillArc(x, y, width, height, startAngle, arcAngle);
		
		this.repaint();
	}
	
	/**
	* draws a thick arc, not filled
	*/
	public void drawThickArc(int centerX, int centerY, int xRad, int yRad, int startAngle, int endAngle, int thickness)
	{
		bufferedGraphics.setColor(currentColor);
		int x = centerX - xRad;
		int y = centerY - yRad;
		int width = xRad*2;
		int height = yRad*2;
		int arcAngle = endAngle-startAngle;
		Graphics2D bufferedGraphics2D = (Graphics2D)bufferedGraphics;
		Stroke oldStroke = bufferedGraphics2D.getStroke();
		bufferedGraphics2D.setStroke(new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		bufferedGraphics.drawArc(x, y, width, height, startAngle, arcAngle);
		bufferedGraphics2D.setStroke(oldStroke);
		
		this.repaint();
	}
	
	/**
	* draws an unfilled oval
	*/
	public void drawOval(int centerX, int centerY, int xRad, int yRad)
	{
		int xCoord = centerX - xRad;
		int yCoord = centerY - yRad;
		int xDiameter = xRad*2;
		int yDiameter = yRad*2;
		bufferedGraphics.setColor(currentColor);
		bufferedGraphics.drawOval(xCoord, yCoord, xDiameter, yDiameter);
		
		this.repaint();
	}
	
	/**
	* draws a filled oval
	*/
	public void fillOval(int centerX, int centerY, int xRad, int yRad)
	{
		int xCoord = centerX - xRad;
		int yCoord = centerY - yRad;
		int xDiameter = xRad*2;
		int yDiameter = yRad*2;
		bufferedGraphics.setColor(currentColor);
		bufferedGraphics.fillOval(xCoord, yCoord, xDiameter, yDiameter);
		
		this.repaint();
	}
	
	/**
	* draws a thick, unfilled oval
	*/
	public void drawThickOval(int centerX, int centerY, int xRad, int yRad, int thickness)
	{
		bufferedGraphics.setColor(currentColor);
		Graphics2D bufferedGraphics2D = (Graphics2D)bufferedGraphics;
		Stroke oldStroke = bufferedGraphics2D.getStroke();
		bufferedGraphics2D.setStroke(new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		bufferedGraphics.drawOval(centerX-xRad, centerY-yRad, xRad*2, yRad*2);
		bufferedGraphics2D.setStroke(oldStroke);
		
		this.repaint();
	}
	
	/**
	* draws an unfilled rectangle
	*/
	public void drawRect(int x, int y, int width, int height)
	{
		bufferedGraphics.setColor(currentColor);
		bufferedGraphics.drawRect(x, y, width, height);
		
		this.repaint();
	}
	
	/**
	* draws an filled rectangle
	*/
	public void fillRect(int x, int y, int width, int height)
	{
		bufferedGraphics.setColor(currentColor);
		bufferedGraphics.fillRect(x, y, width, height);
		
		this.repaint();
	}
	
	/**
	* draws a thick, unfilled rectangle
	*/
	public void drawThickRect(int x, int y, int width, int height, int thickness)
	{
		bufferedGraphics.setColor(currentColor);
		Graphics2D bufferedGraphics2D = (Graphics2D)bufferedGraphics;
		Stroke oldStroke = bufferedGraphics2D.getStroke();
		bufferedGraphics2D.setStroke(new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		bufferedGraphics.drawRect(x, y, width, height);
		bufferedGraphics2D.setStroke(oldStroke);
		
		this.repaint();
	}
	
	/**
	* draws an unfilled star
	* 
	* (centerX,centerY) are the x and y coordinates of the center of the star, width and height are the
	* spread of the star horizontally and vertically
	*/
	public void drawStar(int centerX, int centerY, int width, int height)
	{
		drawStar(centerX, centerY, width, height, 5, 2, 0.0);
	}
	
	/**
	* draws an unfilled star
	* 
	* (centerX,centerY) are the x and y coordinates of the center of the star, width and height are the
	* spread of the star, numPoints is the number of star points, step is how many points we should connect in each line,
	* and angleOffset is the angle from the top that the first point is at
	*/
	public void drawStar(int centerX, int centerY, int width, int height, int numPoints, int step, double angleOffset)
	{

		// These invalid configurations end the whole program rather than throwing.
		if(numPoints < 5)
		{
			System.err.println("Invalid star configuration: must have at least 5 points");
			System.exit(-1);
		}
		
		if(step < 2)
		{
			System.err.println("Invalid star configuration: step must be at least 2");
			System.exit(-1);
		}
		
		// This check only prints a message; drawing continues with the given values.
		if(numPoints <= (2*step))  //must be less than half the number of points
		{
			System.err.println("Invalid star configuration: step must be LESS than half numPoints");
		}
		
		// A width or height of zero passes this check.
		if(width < 0 || height < 0)
		{
			System.err.println("Invalid star configuration: both width and height must be positive numbers");
			System.exit(-1);
		}
		
		//calculate all the coordinates that we will need
		//first a few values needed for calcuating co-ordinates
		int[] xPoints = new int[numPoints*2];
		// The star is drawn as a polygon of 2*numPoints vertices, alternating between outer tips
		// and inner corners.
		int[] yPoints = new int[numPoints*2];
		// For example, 5 points give 10 vertices spaced 36 degrees apart.
		double angleIncrement = 360.0/(numPoints*2); //angle increment per point
		double xRadius = (double)width/2;
		double yRadius = (double)height/2;
		// For 5 points with step 2, this is cos(72°)/cos(36°) ≈ 0.382, so the inner corners lie at
		// about 38% of the outer radius.
		double starFactor = (Math.cos(Math.PI*step/numPoints)/Math.cos(Math.PI*(step-1)/numPoints));  //ratio of inner to outer radius
		double innerXRadius = xRadius*starFactor;
		double innerYRadius = yRadius*starFactor;
		//now calculate all the coordinates of the star
		for(int index = 0; index < numPoints*2; index++)
		{
			// Adding 90 degrees puts vertex 0 at the top; angleOffset rotates the star
			// counter-clockwise from there.
			double angle = Math.toRadians((index*angleIncrement)+90+angleOffset);
			if(index%2 == 0)  //outer point
			{
				xPoints[index] = ((int)Math.round(xRadius*Math.cos(angle))) + centerX;
				// The y value is negated because screen y grows downward while sin grows upward.
				yPoints[index] = -1*((int)Math.round(yRadius*Math.sin(angle))) + centerY;
			}
			else  //inner (imaginary) point
			{
				xPoints[index] = ((int)Math.round(innerXRadius*Math.cos(angle))) + centerX;
				yPoints[index] = -1*((int)Math.round(innerYRadius*Math.sin(angle))) + centerY;
			}
		}
		// The count passed equals both array lengths, which drawPolygon requires.
		this.drawPolygon(xPoints, yPoints, numPoints*2);
	}
	
	/**
	* draws a filled star
	* 
	* (centerX,centerY) are the x and y coordinates of the center of the star, width and height are the
	* spread of the star
	*/
	public void fillStar(int centerX, int centerY, int width, int height)
	{
		// This uses the same default 5-point, step 2 star as drawStar.
		fillStar(centerX, centerY, width, height, 5, 2, 0.0);
	}
	
	/**
	* draws a filled star
	* 
	* (centerX,centerY) are the x and y coordinates of the center of the star, width and height are the
	* spread of the star, numPoints is the number of star points, step is how many points we should connect in each line,
	* and angleOffset is the angle from the top that the first point is at
	*/
	public void fillStar(int centerX, int centerY, int width, int height, int numPoints, int step, double angleOffset)
	{

		// The validation and geometry match drawStar; only the final fill call differs.
		if(numPoints < 5)
		{
			System.err.println("Invalid star configuration: must have at least 5 points");
			System.exit(-1);
		}
		
		if(step < 2)
		{
			System.err.println("Invalid star configuration: step must be at least 2");
			System.exit(-1);
		}
		
		if(numPoints <= (2*step))  //must be less than half the number of points
		{
			System.err.println("Invalid star configuration: step must be LESS than half numPoints");
		}
		
		if(width < 0 || height < 0)
		{
			System.err.println("Invalid star configuration: both width and height must be positive numbers");
			System.exit(-1);
		}
		
		//calculate all the coordinates that we will need
		//first a few values needed for calcuating co-ordinates
		int[] xPoints = new int[numPoints*2];
		int[] yPoints = new int[numPoints*2];
		double angleIncrement = 360.0/(numPoints*2); //angle increment per point
		double xRadius = (double)width/2;
		double yRadius = (double)height/2;
		double starFactor = (Math.cos(Math.PI*step/numPoints)/Math.cos(Math.PI*(step-1)/numPoints));  //ratio of inner to outer radius
		double innerXRadius = xRadius*starFactor;
		double innerYRadius = yRadius*starFactor;
		//now calculate all the coordinates of the star
		for(int index = 0; index < numPoints*2; index++)
		{
			double angle = Math.toRadians((index*angleIncrement)+90+angleOffset);
			if(index%2 == 0)  //outer point
			{
				xPoints[index] = ((int)Math.round(xRadius*Math.cos(angle))) + centerX;
				yPoints[index] = -1*((int)Math.round(yRadius*Math.sin(angle))) + centerY;
			}
			else  //inner (imaginary) point
			{
				xPoints[index] = ((int)Math.round(innerXRadius*Math.cos(angle))) + centerX;
				yPoints[index] = -1*((int)Math.round(innerYRadius*Math.sin(angle))) + centerY;
			}
		}
		// The count passed equals both array lengths, which fillPolygon requires.
		this.fillPolygon(xPoints, yPoints, numPoints*2);
	}
	
	/**
	* draws a polygon
	* 
	* the polygon will be drawn with the first and last points connected 
	*/
	public void drawPolygon(int xPoints[], int yPoints[], int nPoints)
	{
		// nPoints must equal both array lengths exactly; a smaller count is rejected rather than
		// using only part of the arrays.
		if(nPoints != xPoints.length)
		{
			throw new RuntimeException("drawPolygon: the number of points does not match the size of the xPoints array");
		}
		if(nPoints != yPoints.length)
		{
			throw new RuntimeException("drawPolygon: the number of points does not match the size of the yPoints array");
		}
		
		bufferedGraphics.setColor(currentColor);
		bufferedGraphics.drawPolygon(xPoints, yPoints, nPoints);
	
		this.repaint();
	}
	
	/**
	* draws a filled polygon
	* 
	* the polygon will be drawn with the first and last points connected 
	*/
	public void fillPolygon(int xPoints[], int yPoints[], int nPoints)
	{
		// The same exact-length rule applies as in drawPolygon.
		if(nPoints != xPoints.length)
		{
			throw new RuntimeException("drawPolygon: the number of points does not match the size of the xPoints array");
		}
		if(nPoints != yPoints.length)
		{
			throw new RuntimeException("drawPolygon: the number of points does not match the size of the yPoints array");
		}
		
		bufferedGraphics.setColor(currentColor);
		bufferedGraphics.fillPolygon(xPoints, yPoints, nPoints);
	
		this.repaint();
	}
	
	/**
	* draws a String
	* 
	* (x,y) are the co-ordinates of the lower left corner of the String.
	*/
	public void drawString(int x, int y, String text)
	{
		bufferedGraphics.setColor(currentColor);
		bufferedGraphics.setFont(currentFont);
		// The y coordinate is the text baseline, so descenders such as g or y extend below it.
		bufferedGraphics.drawString(text, x, y);
		
		this.repaint();
	}
	
	/**
	* draws the image in the specified file
	* 
	* (x,y) are the co-ordinates of the upper left of the icon
	*/
	public void drawIcon(int x, int y, String fileName)
	{
		ImageIcon inputIcon = new ImageIcon(fileName);
		// ImageIcon finishes loading before returning, so the status is final here. An aborted or
		// failed load throws before anything is painted.
		int loadStatus = inputIcon.getImageLoadStatus();
		if(loadStatus == MediaTracker.ABORTED)
		{
			throw new RuntimeException("Error loading image: \"" + fileName + "\"");
		}else if(loadStatus == MediaTracker.ERRORED)
		{
			throw new RuntimeException("Error loading image: \"" + fileName + "\"");
		}
		// The icon is painted with its own pixels; currentColor is not used.
		inputIcon.paintIcon(this, bufferedGraphics, x, y);
	
		this.repaint();
	}
	
	/**
	* sets the current drawing color to newColor
	*/
	public void setColor(Color newColor)
	{
		currentColor = newColor;
	}
	
	/**
	* sets the current drawing font to newFont
	*/
	public void setFont(Font newFont)
	{
		currentFont = newFont;
	}
	
	/**
	* If bufferedMode is true, the console will only draw to the persistent buffer, not to the screen
	* 
	* This is an unchecked variable and if the programmer never calls redraw with
	* buffered mode on, strange behaviour may result.
	*/
	public void setBufferedMode(boolean mode)
	{
		// Changing the mode does not repaint by itself. Turning it off shows the buffer on the
		// next repaint.
		bufferedMode = mode;
	}
	
	/**
	* redraw the console buffer - useful if buffered mode is on
	*/
	public void redraw()
	{
		// flushBuffer lets exactly one paint through even while buffered mode is on.
		flushBuffer = true;
		this.repaint();
	}
	
	/**
	* clear the console
	*/
	public void clear()
	{
		// This clears with the background colour rather than currentColor, over the panel's
		// current size.
		bufferedGraphics.clearRect(0, 0, this.getWidth(), this.getHeight());
		
		this.repaint();
	}
	
	/**
	* clear a section of the console
	* 
	* If the console is in buffered mode, calls to clearRect will have no effect until a redraw is requested
	*/
	public void clearRect(int x, int y, int width, int height)
	{
		bufferedGraphics.clearRect(x, y, width, height);
		
		this.repaint();
	}
	
	/**
	* saves the current persistent buffer to image file 
	* 
	* @param  fileName  filename to save imag as
	* saves the current image to filename.  Saved images *can* be reloaded
	* 
	* fileName must contain a valid image file extension, one of:  jpg, bmp, gif
	*/
	public void saveImage(String fileName)
	{
		// The extension check is case-sensitive: "a.JPG", "a." and a name without a dot all end
		// the program.
		int index = fileName.lastIndexOf(".");
		String postfix;
		if(index >= 0)
		{
			postfix = fileName.substring(index + 1);
		}else
		{
			postfix = "";
		}
		if(index < 0 || !(postfix.equals("jpg") || postfix.equals("gif") || postfix.equals("bmp")))
		{
			System.err.println("Not a valid file extension: " + fileName);
			System.exit(-1);
		}
		int imgWidth  = offscreen.getWidth(null);
		int imgHeight = offscreen.getHeight(null);
		// The offscreen Image is copied into a BufferedImage because ImageIO.write takes a
		// RenderedImage. TYPE_INT_RGB has no alpha channel.
		BufferedImage bufferedImage = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_RGB);
		Graphics2D imageGraphics = bufferedImage.createGraphics();
		imageGraphics.drawImage(offscreen, 0, 0, null);
		imageGraphics.dispose();
		File file = new File(fileName);
		try
		{
			ImageIO.write(bufferedImage, postfix , file);
		}catch(IOException e)
		{
			System.out.println("Error writing file: " + fileName);
			System.exit(-1);
		}
	}
	
	/**
	* pause the window
	* 
	* This should NOT be called in a repaint method.
	*/
	public void pause(int milliseconds)
	{
		// Negative durations are skipped, since Thread.sleep throws on them.
		if(milliseconds >= 0)
		{
			try
			{
				Thread.sleep(milliseconds);
			}catch(Exception e){this.internalError();}
		}
	}
	
	/**
	* pause the window
	* 
	* This should NOT be called in a repaint method.
	*/
	public void pause(int milliseconds, int nanoseconds)
	{
		if(milliseconds >= 0 && nanoseconds >= 0)
		{
			try
			{
				Thread.sleep(milliseconds, nanoseconds);
			}catch(Exception e){this.internalError();}
		}
	}
	
	/**
	* returns the width of the console (not window) in pixels
	* 
	* This method may be called from a repaint method.
	*/
	public int getWidth()
	{
		return super.getWidth();
	}
	
	/**
	* returns the height of the console (not window) in pixels
	* 
	* This method may be called from a repaint method.
	*/
	public int getHeight()
	{
		return super.getHeight();
	}
	
	/**
	* returns true if a character has been typed, but NOT yet read
	* 
	* This method should NOT be called from a repaint method
	*/
	public boolean hasChar()
	{
		return typedChars.size() != 0;
	}
	
	/**
	* returns a typed character
	* 
	* This is a blocking call - the method will pause the thread until a character has been typed.
	* 
	* This method should NOT be called from a repaint method
	*/
	public char getChar()
	{
		// Polls every WAIT_PAUSE milliseconds and never returns if no key is ever typed.
		// Characters come out oldest first.
		while(typedChars.size() == 0)
		{
			this.pause(WAIT_PAUSE);
		}
		return typedChars.remove(0);
	}
	
	/**
	* returns true if the specified key is currently being pressed
	* 
	* This method may be called from a repaint method.
	*/
	public boolean isKeyPressed(char keyChar)
	{
		boolean isPressed = false;
		try
		{
			// This shares the same lock as keyPressed and keyReleased, so the list is not scanned
			// while a key is being added or removed.
			keyListLock.acquire();
		}catch(InterruptedException e){this.internalError();}
		for(int index = 0; index < curPressedKeys.size(); index++)
		{
			if(curPressedKeys.get(index) == keyChar)
			{
				isPressed = true;
				break;
			}
		}
		keyListLock.release();
		return isPressed;
	}
	
	/**
	* determines if the left mouse button has been clicked since the last call to getLeftMouseClick
	* 
	* This method may be called from a repaint method.
	*/
	public boolean hasLeftMouseClick()
	{
		return leftClickedData.size() != 0;
	}
	
	/**
	* determines if the right mouse button has been clicked since the last call to getRightMouseClick
	* 
	* This method may be called from a repaint method.
	*/
	public boolean hasRightMouseClick()
	{
		return rightClickedData.size() != 0;
	}
	
	/**
	* returns the position of the user's left mouse click
	* 
	* This is a blocking call - the method will pause the thread until a click has been made.
	* 
	* This method should NOT be called from a repaint method
	*/
	public MouseData getLeftMouseClick()
	{
		// Every press is queued, so clicks come back oldest first. A caller that stops reading
		// lets the queue grow.
		while(leftClickedData.size() == 0)
		{
			this.pause(WAIT_PAUSE);
		}
		return leftClickedData.remove(0);
	}
	
	/**
	* returns the position of the user's right mouse click
	* 
	* This is a blocking call - the method will pause the thread until a click has been made.
	* 
	* This method should NOT be called from a repaint method
	*/
	public MouseData getRightMouseClick()
	{
		while(rightClickedData.size() == 0)
		{
			this.pause(WAIT_PAUSE);
		}
		return rightClickedData.remove(0);
	}
	
	/**
	* Returns the location of the mouse on this console window
	* 
	* This method may be called from a repaint method.
	*/
	public MouseData getMouseLocation()
	{
		// The listeners assign a new MouseData on each move rather than changing the held one.
		return mouseLocation;
	}
	
	/**
	* Determines if the left mouse button is pressed
	* 
	* This method may be called from a repaint method.
	*/
	public boolean mouseLeftIsPressed()
	{
		return leftMouseIsPressed;
	}
	
	/**
	* Determines if the right mouse button is pressed
	* 
	* This method may be called from a repaint method.
	*/
	public boolean mouseRightIsPressed()
	{
		return rightMouseIsPressed;
	}
	
	/**
	* hide the window
	*/
	public void hideConsole()
	{
		frame.setVisible(false);
	}
	
	/**
	* unhide the window
	*/
	public void showConsole()
	{
		frame.setVisible(true);
	}
	
	/**
	* changes the location of the window
	* 
	* (x,y) is the location of the upper left corner if the window
	*/
	public void setLocation(int x, int y)
	{
		frame.setLocation(x, y);
	}
	
	/**
	* Changes the console size
	* 
	* The console may be smaller than the current window
	*/
	public void changeSize(int xSize, int ySize)
	{
		// The buffer is not resized here; checkBuffer rebuilds it on the next paint.
		Insets insets = frame.getInsets();
		int realX = xSize + insets.left + insets.right;  //window width includes the border
		int realY = ySize + insets.top + insets.bottom;  //window height includes the border
		frame.setSize(realX, realY);
		this.setSize(xSize, ySize);
	}
	
	/*------------------------------------INTERNAL METHODS--------------------------------------------------*/
	
	/**
	* checks that the buffer is the same size as the console
	* 
	* if it is not, allocates a new buffer and copies over to it
	*/
	private void checkBuffer()
	{
		// On a size change a new buffer is made and the old contents are copied to its top-left
		// corner. Shrinking crops the picture for good; growing leaves the new area blank.
		if(bufferWidth != this.getWidth() || bufferHeight != this.getHeight())  //need to create new buffer
		{
			Graphics oldBufferedGraphics = bufferedGraphics;
			Image oldOffscreen = offscreen;
			bufferWidth = this.getWidth();
			bufferHeight = this.getHeight();
			offscreen = createImage(bufferWidth, bufferHeight);
			bufferedGraphics = offscreen.getGraphics();
			if(oldOffscreen != null)
			{
				// The copy must happen before the old image is flushed below, since flush discards
				// its pixel data.
				bufferedGraphics.drawImage(oldOffscreen, 0, 0, this);  //copy old image to new buffer
			}
			if(oldBufferedGraphics != null)
			{
				oldBufferedGraphics.dispose();  //get collected
			}
			if(oldOffscreen != null)
			{
				oldOffscreen.flush();
			}
			System.gc();  //try to clean up now
		}
	}
	
	/**
	* This method is called when we have a programmer error
	* 
	* and I do mean us, not them.
	*/
	private void internalError()
	{
		throw new RuntimeException("Internal Error - contact maintainer@dlib.example");
	}
	
	
	
	/**
	 * keyTyped queues composed characters for getChar. keyPressed tracks held keys by getKeyChar,
	 * so keys with no character, such as the arrow keys, all share the CHAR_UNDEFINED entry.
	 */
	private class TypedCharListener implements KeyListener
	{
		public void keyTyped(KeyEvent event)
		{
			typedChars.add(event.getKeyChar());
		}
		public void keyPressed(KeyEvent event)
		{
			char newKey = event.getKeyChar();
			try
			{
				keyListLock.acquire();
			}catch(InterruptedException e){internalError();}
			// Auto-repeat fires keyPressed repeatedly; skipping duplicates keeps at most one entry
			// per character.
			for(int index = 0; index < curPressedKeys.size(); index++)
			{
				if(curPressedKeys.get(index) == newKey)
				{
					keyListLock.release();
					return; //do nothing - we're already pressing this key
				}
			}
			curPressedKeys.add(newKey);
			keyListLock.release();
		}
		public void keyReleased(KeyEvent event)
		{
			char releasedKey = event.getKeyChar();
			try
			{
				keyListLock.acquire();
			}catch(InterruptedException e){internalError();}
			// Removing the first match is enough, because keyPressed never stores duplicates.
			for(int index = 0; index < curPressedKeys.size(); index++)
			{
				if(releasedKey == curPressedKeys.get(index))
				{
					curPressedKeys.remove(index);
					keyListLock.release();
					return;
				}
			}
			keyListLock.release();
		}
	}
	
	private class MouseClickedListener implements MouseListener
	{
		public void mouseClicked(MouseEvent event)
		{
		}
		public void mouseEntered(MouseEvent event)
		{
		}
		public void mouseExited(MouseEvent event)
		{
		}
		public void mousePressed(MouseEvent event)
		{
			// Any button other than BUTTON1, including the middle button, counts as a right click.
			if(event.getButton() == MouseEvent.BUTTON1)  //left click
			{
				// Clicks are queued on press rather than on click, so a press that turns into a
				// drag still counts.
				leftClickedData.add(new MouseData(event.getX(), event.getY()));
				leftMouseIsPressed = true;
			}else  //right click
			{
				rightClickedData.add(new MouseData(event.getX(), event.getY()));
				rightMouseIsPressed = true;
			}
		}
		public void mouseReleased(MouseEvent event)
		{
			if(event.getButton() == MouseEvent.BUTTON1)  //left click
			{
				leftMouseIsPressed = false;
			}else  //right click
			{
				rightMouseIsPressed = false;
			}
		}
	}
	
	private class MouseMovedListener implements MouseMotionListener
	{
		public void mouseDragged(MouseEvent event)
		{
			// Dragging also updates the location, so it keeps tracking while a button is held.
			mouseLocation = new MouseData(event.getX(), event.getY());
		}
		public void mouseMoved(MouseEvent event)
		{
			mouseLocation = new MouseData(event.getX(), event.getY());
		}
	}
}
