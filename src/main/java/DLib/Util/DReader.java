/*
 * Splits the characters of a wrapped Reader into whitespace-separated words and lines, and parses
 * words as int, double or boolean. Every read goes through a lookahead list: peekChar fills it
 * from the stream, useChar drains it before touching the stream, and eof may push several
 * whitespace characters into it. Read, parse and close failures surface as RuntimeException.
 */
package DLib.Util;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

/**Reads tokens from a Reader for you.*/
public class DReader {
    private Reader in;
    private ArrayList charBuffer=new ArrayList();


    public DReader(Reader i) {
        in=i;
    }

    public char readChar() {
        return (char)useChar();
    }
    public int readInt() {
        String s=readWord();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new RuntimeException("Can't convert \""+s + "\" to an integer.");
        }
    }
    public double readDouble() {
        String s=readWord();
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new RuntimeException("Can't convert \""+s + "\" to a double.");
        }
    }
    public boolean readBoolean() {
        String s=readWord();
        if (s.equals("true"))
            return true;
        else
            if (s.equals("false"))
                return false;
        else
            throw new RuntimeException("Can't convert \""+s + "\" to a boolean.");
    }
    /**
     * Returns "" when only whitespace remains before end of stream, so readInt and readDouble then
     * throw on the empty string.
     */
    public String readWord() {
        String ret="";
        eatWhitespace();
        int c=peekChar();
        while (!isWhitespace(c) && c!=-1) {
            ret+=(char)useChar();
            c=peekChar();
        }

        return ret;
    }
    public String readLine() {
        // Skipping whitespace first means blank lines are passed over rather than returned as "".
        eatWhitespace();
        String ret="";
        int c=peekChar();
        while (c!='\n' && c!=-1) {
            // Carriage returns are dropped, so "ab\r\n" yields "ab".
            if (c!='\r')
                ret+=(char)c;
            useChar();
            c=peekChar();
        }
        // At end of stream this consumes nothing and just reads -1 again.
        useChar();  //newline
        return ret;
    }
    public boolean eof() {
        //If the only thing left are whitespace, return true.
        for (int i=0;i<charBuffer.size();++i) {
            int c=((Integer)charBuffer.get(i)).intValue();
            if (c==-1)  //At eof
                return true;
            if (!isWhitespace(c))
                return false;
        }
        //Empty buffer.  Look at stream.  Keep whitespace in buffer.
        int c=read();
        // Whitespace read while looking ahead stays buffered, so a later readChar still returns it
        // in order.
        while (isWhitespace(c)) {
            charBuffer.add(new Integer(c));
            c=read();
        }
        if (c==-1)  //End of stream ("eof")
            return true;
        charBuffer.add(new Integer(c));
        return false;
    }
    public void close() {
        try {
            in.close();
        } catch (IOException e) {
            throw new RuntimeException("Error closing input.");
        }
    }
    private void eatWhitespace() {
        while (isWhitespace(peekChar()))
            useChar();
    }
    private boolean isWhitespace(int i) {
        // Treating -1 as non-whitespace lets eatWhitespace stop at end of stream.
        if (i==-1)
            return false;
        char c=(char)i;
        if (c==' ')
            return true;
        if (c=='\t')
            return true;
        if (c=='\n')
            return true;
        if (c=='\r')
            return true;
        return false;
    }

    private int peekChar() {
        if (charBuffer.size()>0) {
            return ((Integer)charBuffer.get(0)).intValue();
        }
        int c=read();
        // -1 is never buffered, so each peek at end of stream asks the Reader again.
        if (c!=-1)
            charBuffer.add(new Integer(c));
        return c;
    }
    private int useChar() {
        if (charBuffer.size()>0)
            return ((Integer)charBuffer.remove(0)).intValue();
        return read();
    }
    private int read() {
        try {
            return in.read();
        } catch (IOException e) {
            throw new RuntimeException("Error reading");
        }
    }
}
