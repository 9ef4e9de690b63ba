package DLib;

/**
* One position of the mouse on a DConsole, as returned by getLeftMouseClick,
* getRightMouseClick and getMouseLocation
*/
public class MouseData
{
	private int x; //horizontal position in pixels, from the left edge of the console
	private int y; //vertical position in pixels, from the top edge of the console

	/**
	* MouseData class constructor
	* @param  x  horizontal position (pixels)
	* @param  y  vertical position (pixels)
	*/
	public MouseData(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	/**
	* returns the horizontal position in pixels
	*/
	public int getX()
	{
		return x;
	}

	/**
	* returns the vertical position in pixels
	*/
	public int getY()
	{
		return y;
	}
}
