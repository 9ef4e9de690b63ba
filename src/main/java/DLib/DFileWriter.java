package DLib;

import java.io.FileWriter;
import java.io.IOException;

/**
* Replaces the awful Java print file writer
*/
public class DFileWriter
{
	/**
	 * FileWriter buffers its output, so text is only certain to be in the file after close().
	 */
	private FileWriter out;

	/**
	* Open a new DFileWriter
	*
	* @param  fileName  The file we will write to
	*/
	public DFileWriter(String fileName)
	{
		try
		{
			// Without append, an existing file is truncated and a missing one is created.
			out = new FileWriter(fileName);
		}catch(IOException e)
		{
			throw new RuntimeException("Error openning file: " + fileName);
		}
	}
	
	/**
	* Open a new DFileWriter
	*
	* @param  fileName  The file we will write to
	* @param  append  True is the data is to be appended to the file
	*/
	public DFileWriter(String fileName, boolean append)
	{
		try
		{
			// With append true, new text goes after the existing contents.
			out = new FileWriter(fileName, append);
		}catch(IOException e)
		{
			throw new RuntimeException("Error openning file: " + fileName);
		}
	}
	
	/**
	* Writes a boolean to a file
	*
	* @param  b  Boolean to write to the file
	*/
	public void print(boolean b)
	{
		// Concatenating with "" gives the standard string form, for example true becomes "true"
		// and 3.0 becomes "3.0".
		write(b + "");
	}
	
	/**
	* Writes a character to a file
	*
	* @param  c  Character to write to the file
	*/
	public void print(char c)
	{
		write(c + "");
	}
	
	/**
	* Writes a character array to a file
	*
	* @param  cArray  Character array to write to the file
	*/
	public void print(char[] cArray)
	{
		write(new String(cArray));
	}
	
	/**
	* Writes a double to a file
	*
	* @param  d  Double to write to the file
	*/
	public void print(double d)
	{
		write(d + "");
	}
	
	/**
	* Writes a float to a file
	*
	* @param  f  Float to write to the file
	*/
	public void print(float f)
	{
		write(f + "");
	}
	
	/**
	* Writes an integer to a file
	*
	* @param  i  Integer to write to the file
	*/
	public void print(int i)
	{
		write(i + "");
	}
	
	/**
	* Writes a long to a file
	*
	* @param  l  Long to write to the file
	*/
	public void print(long l)
	{
		write(l + "");
	}
	
	/**
	* Writes an Object to a file
	*
	* @param  obj  Object to write to the file
	* 
	* This method is very likely to actually write silly things when used
	* with user-defined Objects unless they have overridden the toString method
	*/
	public void print(Object obj)
	{
		// A null obj throws NullPointerException here, before anything is written.
		write(obj.toString());
	}
	
	/**
	* Writes a string to a file
	*
	* @param  s  String to write to the file
	*/
	public void print(String s)
	{
		write(s);
	}
	
	/**
	* Prints a new line
	*/
	public void println()
	{
		// The platform separator is used, so the same program writes "\r\n" on Windows and "\n"
		// elsewhere.
		write(System.getProperty("line.separator"));
	}
	
	/**
	* Writes a boolean to the following line
	*
	* @param  b  Boolean to write to the file
	*/
	public void println(boolean b)
	{
		// The value and its separator go out in a single write call.
		write(b + System.getProperty("line.separator"));
	}
	
	/**
	* Writes a character to the following line
	*
	* @param  c  Character to write to the file
	*/
	public void println(char c)
	{
		write(c + System.getProperty("line.separator"));
	}
	
	/**
	* Writes a character array to the following lines
	*
	* @param  cArray  Character array to write to the file
	*/
	public void println(char[] cArray)
	{
		write(new String(cArray) + System.getProperty("line.separator"));
	}
	
	/**
	* Writes a double to the following line
	*
	* @param  d  Double to write to the file
	*/
	public void println(double d)
	{
		write(d + System.getProperty("line.separator"));
	}
	
	/**
	* Writes a float to the following line
	*
	* @param  f  Float to write to the file
	*/
	public void println(float f)
	{
		write(f + System.getProperty("line.separator"));
	}
	
	/**
	* Writes an integer to the following line
	*
	* @param  i  Integer to write to the file
	*/
	public void println(int i)
	{
		write(i + System.getProperty("line.separator"));
	}
	
	/**
	* Writes a long integer to the following line
	*
	* @param  l  Long integer to write to the file
	*/
	public void println(long l)
	{
		write(l + System.getProperty("line.separator"));
	}
	
	/**
	* Writes an Object to the following line
	*
	* @param  obj  Object to write to the file
	* 
	* This method is very likely to actually write silly things when used
	* with user-defined Objects unless they have overridden the toString method
	*/
	public void println(Object obj)
	{
		write(obj.toString() + System.getProperty("line.separator"));
	}
	
	/**
	* Writes a string to the following line
	*
	* @param  s  String to write to the file
	*/
	public void println(String s)
	{
		// Concatenation turns a null s into the text "null".
		write(s + System.getProperty("line.separator"));
	}
	
	/**
	* Closes the file
	*/
	public void close()
	{
		try
		{
			out.close();
		}catch(IOException e)
		{
			// The IOException is rethrown unchecked and its original cause is not kept.
			throw new RuntimeException("Error closing file.");
		}
	}

	/*------------------------------------------------------INTERNAL METHODS----------------------------------------------------------*/
	
	/**
	* Write to our file
	*
	* @param  writeMe  The String to write to the file
	*/
	private void write(String writeMe)
	{
		try
		{
			// Every print and println method goes through this call, so each write error surfaces
			// as the same unchecked exception.
			out.write(writeMe);
		}catch(IOException e)
		{
			throw new RuntimeException("Error writing to file.");
		}
	}
}
