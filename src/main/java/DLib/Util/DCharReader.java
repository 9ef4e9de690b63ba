package DLib.Util;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Reader;
import java.util.ArrayList;

/**Just reads in the exact ammount, no newline conversions.*/
public class DCharReader extends Reader {
    /**
     * Characters are never removed, so index and mark are absolute positions counted from the
     * first add.
     */
    private ArrayList buffer=new ArrayList();   //First spot in bufer array is character 0
    private int index=0;
    private int mark=0;


    public synchronized void add(String s) {
        for (int i=0;i<s.length();++i)
            buffer.add(new Character(s.charAt(i)));
    }
    public synchronized void close() {
        buffer=null;
        System.gc();
    }
    public void mark(int readAheadLimit) {  mark=index;   }
    public boolean markSupported() { return true; }
    public synchronized int read() throws IOException {
        // Polls every 10 ms until add supplies a character, waiting on this reader so that add can
        // run meanwhile; never returns -1, so there is no end of stream. Throws once closed or
        // interrupted.
        while (openBuffer().size()<=index) {  //Block until character available
            try {   wait(10);   } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new InterruptedIOException();
            }
        }
        char c=((Character)buffer.get(index)).charValue();
        ++index;
        return c;
    }
    public int read(char[] cbuf) throws IOException {
        for (int i=0;i<cbuf.length;++i)
            cbuf[i]=(char)read();
        return cbuf.length;
    }
    public int read(char[] cbuf, int off, int len) throws IOException {
        for (int i=off;i<(off+len);++i)
            cbuf[i]=(char)read();
        return len;
    }
    //are there any ready bytes to be read (not blocked)
    public synchronized boolean ready() throws IOException {
        return openBuffer().size()>index;
    }


    //restores last mark position
    public void reset() { index=mark; }
    //blocks until n characters are available, then skips them and returns n
    public synchronized long skip(long n) throws IOException {
        if (n<0)
            throw new IllegalArgumentException("skip can't be negative");
        int newIndex=index+(int)n;
        // Waits until every skipped character exists: with index 3 and n 2 it waits for 5
        // buffered.
        while (openBuffer().size()<newIndex) {
            try {   wait(10);   } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new InterruptedIOException();
            }
        }
        index=newIndex;
        return n;
    }
    //the buffer, or an IOException once close has been called
    private ArrayList openBuffer() throws IOException {
        if (buffer==null)
            throw new IOException("Stream closed");
        return buffer;
    }
}
