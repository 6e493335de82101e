/*
 * Holds an HTTP response status line (version, status code, reason phrase) on top of the header
 * fields kept by HTTPHeader, and reads it from or writes it to a stream. readHeader first runs a
 * per-byte state machine over the status line. If the stream does not begin with "HTTP/", the
 * response is taken as HTTP/0.9 with no status line, and header fields are parsed only otherwise.
 * writeHeader emits a status line and every field as CRLF-terminated lines, then a blank line, and
 * writes nothing for HTTP/0.9.
 */
package org.gardelia.BobbyServer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * This class is used to handle HTTP 1.0 responses.  Provides methods
 * for reading and creating headers.
 */
public class HTTPResponse extends HTTPHeader
{  
  /**
   * Start empty, and parsing appends to them, so a status line should be read into a fresh object.
   * The HTTP/0.9 path sets the last two to null.
   */
  private StringBuffer HTTPVersion=new StringBuffer();
  private StringBuffer statusCode=new StringBuffer();
  private StringBuffer reasonPhrase=new StringBuffer();

  /**
   * States of parseStatusLine: version token, code token, phrase up to CR or LF, then the LF
   * required after a CR.
   */
  private static final int HTTP_VERSION=1;
  private static final int STATUS_CODE=2;
  private static final int REASON_PHRASE=3;
  private static final int EXPECT_LF=4;

  public void setHTTPVersion (String newHTTPVersion) { HTTPVersion=new StringBuffer(newHTTPVersion); }
  /**
   * Stores the decimal text of the code, e.g. 404 becomes "404".
   */
  public void setStatusCode (int newStatusCode) { statusCode=new StringBuffer(new Integer(newStatusCode).toString()); }
  public void setReasonPhrase (String newReasonPhrase) { reasonPhrase=new StringBuffer(newReasonPhrase); }

  public String getHTTPVersion() { return HTTPVersion.toString(); }
  /**
   * Null (the HTTP/0.9 path) maps to 200 and unparsable text maps to 500. For example, an empty
   * buffer or "abc" makes parseInt throw and yields 500.
   */
  public int getStatusCode() 
      { 
	int ret;
	if (statusCode!=null)
	    {
	    try
		{
		ret=Integer.parseInt(statusCode.toString());
		}
	    catch (NumberFormatException e)
		{
		ret=500;
		}
	    }
	else
	    {
	    ret=200;
	    }
	return ret;
	}
  public String getReasonPhrase() { return reasonPhrase.toString(); }

    /**
     * This method parses the status line of the HTTP response reading chars from bis.
     * @throws IOException
     * @return True on a successful parse.  False on improper end of stream.
     */
  private boolean parseStatusLine(BufferedInputStream bis) throws IOException, HTTPException
    {
    int state=HTTP_VERSION;
    // The stream is marked for 7 bytes so the 5-byte peek below can be rewound and re-read by the
    // state machine.
    byte[] buf=new byte[7];
    int bytesread;

    bis.mark(7);
    // If a single read returns fewer than five bytes, this reports a bad end of stream, and
    // readHeader turns that into an HTTPException.
    if ((bytesread=bis.read(buf,0,5)) != 5)
	{
	return false;
	}
    bis.reset();
    // This uses the deprecated high-byte constructor, so each byte becomes one char. Upper-casing
    // makes "http/" match as well.
    if (! (new String(buf,0,0,5).toUpperCase().equals("HTTP/")) )
	{
	// Nothing has been consumed after the reset, so all bytes stay in the stream for the body.
	HTTPVersion=new StringBuffer("HTTP/0.9");
	statusCode=null;
	reasonPhrase=null;
	return true;
	}
    while (true)
	{
    	// End of stream in any state returns false.
    	int ch=bis.read();
	if (ch==-1) return false;
	switch (state)
	    {
	    // Each single space or tab advances one state, so the phrase keeps later spaces. For
	    // example, "HTTP/1.0 404 Not Found" gives "HTTP/1.0", "404" and "Not Found".
	    case HTTP_VERSION:
		if ((ch=='\n') || (ch=='\r'))
		    throw new HTTPException("Invalid HTTP/1.0 response header.");
		if ((ch==' ') || (ch=='\t'))
		    state=STATUS_CODE;
		else
		    HTTPVersion.append((char) ch);
		break;
	    case STATUS_CODE:
		// A line break before any reason phrase is rejected, so "HTTP/1.0 200\r\n" throws here.
		if ((ch=='\n') || (ch=='\r'))
		    throw new HTTPException("Invalid HTTP/1.0 response header.");
		if ((ch==' ') || (ch=='\t'))
		    state=REASON_PHRASE;
		else
		    statusCode.append((char) ch);
		break;
	    case REASON_PHRASE:
		// A bare LF also ends the line. A CR must be followed directly by LF.
		if (ch=='\r')
		    state=EXPECT_LF;
		else if (ch=='\n')
		    return true;
		else
		    reasonPhrase.append((char) ch);
		break;
	    case EXPECT_LF:
		if (ch=='\n')
		    return true;
		else
		    throw new HTTPException("Invalid HTTP/1.0 response header. LF Expected.");
	    // The state only ever holds the four constants above.
	    default:
		throw new HTTPException("Internal Error: Unknown state.");
	    }
	}
    }

    /**
     * This method parses the HTTP response status line and header information.
     *
     * @param bis this is the stream where the data is read from.
     * @throws IOException
     * @throws HTTPException
     */
  public void readHeader (BufferedInputStream bis) throws IOException, HTTPException
    {
    if (! parseStatusLine(bis))
	throw new HTTPException("Incorrect HTTP status line");
    // Only non-0.9 responses have header fields after the status line.
    if (!HTTPVersion.toString().equals("HTTP/0.9")) // If not an HTTP/0.9 header
	parseHeader(bis);
    }

    /**
     * This method writes the HTTP response status line and header information.
     * The status line always uses HTTP/1.0.
     *
     * @param ps this is where HTTP response will be written to.
     * @throws IOException
     */
  public void writeHeader (PrintWriter ps) throws IOException
      {
      StringBuffer wholeHeader=new StringBuffer(1000);
      if (!HTTPVersion.toString().equals("HTTP/0.9"))
	  {
	  // The version written is fixed as HTTP/1.0, whatever HTTPVersion holds.
	  wholeHeader.append(new StringBuffer("HTTP/1.0 ").append(statusCode).append(" ").append(reasonPhrase).append("\r\n").toString());
	  String key;
	  // Walks field keys from index 1 until getHeaderFieldKey returns null, writing "key:value"
	  // with no space after the colon.
	  for (int i=1;(key=getHeaderFieldKey(i))!=null;i++)
	      {
	      wholeHeader.append(new StringBuffer(key).append(":").append(getHeaderField(key)).append("\r\n").toString());
	      }
	  // An empty line ends the header block.
	  wholeHeader.append("\r\n");
	  }
      ps.write(wholeHeader.toString());
      }

    /**
     * Prints the same lines as writeHeader to a debug stream, each prefixed by the current thread,
     * and uses the stored version instead of HTTP/1.0.
     */
    public void writeHeaderDebug (PrintStream ps) throws IOException
      {
      if (!HTTPVersion.toString().equals("HTTP/0.9"))
  	  {
	  ps.print(new StringBuffer(Thread.currentThread().toString()).append(":   ").append(HTTPVersion).append(" ").append(
		statusCode).append(" ").append(reasonPhrase).append("\r\n").toString());
	  String key;
	  for (int i=1;(key=getHeaderFieldKey(i))!=null;i++)
	      ps.print(new StringBuffer(Thread.currentThread().toString()).append(":   ").append(key).append(":").append(
		  getHeaderField(key)).append("\r\n").toString());
	  ps.print(new StringBuffer(Thread.currentThread().toString()).append(":   ").append("\r\n").toString());
	  }
      }
	
  /**
   * Test driver: it parses a response header from the file named by the first argument, prints up
   * to 500 following bytes, then waits for input.
   */
  public static void main(String args[])
      {
      byte text[]=new byte[500];
      int bytesread=0;
      FileInputStream fis;
      File f=new File(args[0]);
      try
	  {
	  fis=new FileInputStream(f);
	  }
      catch (FileNotFoundException e)
	  {
	  System.out.println(new StringBuffer("File not found: ").append(args[0]).toString());
	  return;
	  }
      BufferedInputStream bis=new BufferedInputStream(fis);
      HTTPResponse response=new HTTPResponse();
      try
	  {
	  response.readHeader(bis);
	  }
      catch (IOException e)
	  {
	  }
      catch (HTTPException hhe)
	  {
	  System.out.println(hhe.getMessage());
	  }
      try
	  {
	  // Reads only what is available without blocking, capped at the 500-byte buffer.
	  bytesread=bis.read(text,0,Math.min(text.length,bis.available()));
	  }
      catch (IOException e)
	  {
	  }
      finally
	  {
	  try { bis.close(); } catch (IOException e) {}
	  }
      if (bytesread==-1)
	  System.out.println("No data to read.\n");
      else
	  {
	  String s=new String(text,0,0,bytesread);
	  System.out.println("-----------");
	  System.out.println(s);
	  }
      System.out.println("Done. Hit any key to finish.");
      try
	  {
	  // Blocks until one byte arrives on standard input.
	  System.in.read();
	  }
      catch (IOException e)
	  {
	  }
      return;
      }    
  }
