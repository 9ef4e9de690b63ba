package DLib;

import DLib.Util.DReader;

import java.io.FileNotFoundException;
import java.io.FileReader;

/**
* Our CS20 provided File Reader
*/
public class DFileReader
{
	/**
	 * All parsing is delegated to DReader; this class only opens the file.
	 */
	private DReader in;
	
	/**
	* Opens a file
	*
	* @param  fileName  The name of the file you wish to open
	*/
	public DFileReader(String fileName)
	{
		try
		{
			in = new DReader(new FileReader(fileName));
		}catch(FileNotFoundException e)
		{
			// A file that is missing or cannot be opened becomes an unchecked exception, so
			// callers need no try block.
			throw new RuntimeException("Cannot find file: " + fileName);
		}
	}
	
	/**
	* Reads one character
	*
	* @return  The character we read
	*/
	public char readChar()
	{
		return in.readChar();
	}
	
	/**
	* Reads one integer
	*
	* @return  The integer we read
	*/
	public int readInt()
	{
		return in.readInt();
	}
	
	/**
	* Reads one double
	*
	* @return  The double we read
	*/
	public double readDouble()
	{
		return in.readDouble();
	}
	
	/**
	* Reads one boolean
	*
	* @return  The boolean we read
	*/
	public boolean readBoolean()
	{
		return in.readBoolean();
	}
	
	/**
	* Reads one String (actually a series of chars terminated by a white space character
	*
	* @return  The String we read
	*/
	public String readWord()
	{
		return in.readWord();
	}
	
	/**
	* Reads a line from the file
	*
	* @return  A String we read
	*/
	public String readLine()
	{
		return in.readLine();
	}
	
	/**
	* Determines if we have reached the end of the file
	*
	* @return  True if we are at the end of the file
	*/
	public boolean eof()
	{
		return in.eof();
	}
	
	/**
	* Close the file so as not to waste memory
	*/
	public void close()
	{
		// After this call, further reads go to a closed DReader.
		in.close();
	}
}
