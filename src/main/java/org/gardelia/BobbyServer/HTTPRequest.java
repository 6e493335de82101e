package org.gardelia.BobbyServer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * A request line with no version is treated as HTTP/0.9 and has no header fields.
 */
public class HTTPRequest extends HTTPHeader
{
  /**
   * The parser appends to these buffers, so readHeader needs a fresh object.
   */
  private StringBuffer method = new StringBuffer();
  private StringBuffer requestURI = new StringBuffer();
  private StringBuffer HTTPVersion = new StringBuffer();

  /**
   * These states are separate from the private ones in HTTPHeader.
   */
  private static final int START        =  1;
  private static final int METHOD       =  2;
  private static final int REQUEST_URI  =  3;
  private static final int EXPECT_LF1   =  4;
  private static final int EXPECT_LF2   =  5;
  private static final int HTTP_VERSION =  6;

  /**
   * Constructor of class.  Generates an empty request
   *
   */
  public HTTPRequest()
  {
    ;
  }

  public void setMethod(String method)
  {
    this.method = new StringBuffer(method);
  }

  public void setRequestURI(String requestURI)
  {
    this.requestURI = new StringBuffer(requestURI);
  }

  public void setHTTPVersion(String HTTPVersion)
  {
    this.HTTPVersion = new StringBuffer(HTTPVersion);
  }

  public String getMethod()
  {
    return method.toString();
  }

  public String getRequestURI()
  {
    return requestURI.toString();
  }

  public String getHTTPVersion()
  {
    return HTTPVersion.toString();
  }

  /**
   *  Parses the request line of the HTTP request header.
   *  Returns true unless it encounters the end of the buffer.
   */
  private boolean parseRequestLine(BufferedInputStream bis)
          throws IOException, HTTPException {
    int ch;
    int state = START;

    while (true) {
      if ((ch = bis.read()) == -1) {
        // readHeader fails on this result, so an empty or cut-off request line is not used.
        return false;
      }

      switch(state) {
        // Skipping CRLF at the beginning
        case START:
          // Blank lines before the request line are skipped.
          if (ch == '\r' || ch == '\n')
            break;

          state = METHOD;
          // No break here!

        // Currently reading the method
        case METHOD:
          // LWS
          if (ch == ' ' || ch == '\t') { state = REQUEST_URI; break; }
          // CTL or tspecials in method
          else if (isCtl(ch) || isTspecial(ch))
            throw new HTTPException("Invalid method in HTTP header request line");

          method.append((char)ch);
          break;

        // Currently reading the request-uri
        case REQUEST_URI:
          // End of line right after request-uri, indicating HTTP 0.9 request
          if (ch == '\r') { state = EXPECT_LF1; break; }
          else if (ch == '\n') {
            // A line that ends right after the URI marks an HTTP/0.9 simple request.
            HTTPVersion = new StringBuffer("HTTP/0.9");
            return true;
          }
          // LWS
          else if (ch == ' ' || ch == '\t') { state = HTTP_VERSION; break; }
          else if (isCtl(ch)) // CTL character in request-uri
            throw new HTTPException("Invalid request-uri in HTTP header request line");

          requestURI.append((char)ch);
          break;

        // Currently reading the HTTP-Version
        case HTTP_VERSION:
          // LF, reading the version.
          if (ch == '\r') {
            state = EXPECT_LF2;
            break;
          }
          else if (ch == '\n') return true;

          // Spaces and tabs inside the version are dropped, e.g. "HTTP/1.1 x" becomes "HTTP/1.1x".
          if (ch != ' ' && ch != '\t')
            HTTPVersion.append((char)ch);
          break;

        // Expecting LF right after the CR of the end of line after request-uri
        case EXPECT_LF1:
          if (ch == '\n') {
            HTTPVersion = new StringBuffer("HTTP/0.9");
            return true;
          }
          throw new HTTPException("Invalid HTTP header request line. LF expected.");

        // Expecting LF right after the CR of the end of line after HTTP-Version
        case EXPECT_LF2:
          if (ch != '\n')
            throw new HTTPException("Invalid HTTP header request line. LF expected.");
          return true;

        default: throw new HTTPException("Unknown HTTP parser state.");
      }
    }
  }

  /**
   * Parse the fields into the Hashtable.
   *
   * @param bis The BufferedInputStream to be read.
   */
  public void readHeader(BufferedInputStream bis) throws IOException, HTTPException
  {
    if (!parseRequestLine(bis))
      throw new HTTPException("Incorrect HTTP request line");

    // The version is compared as exact text. Any other value, including empty, goes on to read
    // header fields.
    if (!(HTTPVersion.toString().equals("HTTP/0.9"))) // Not a HTTP 0.9 request
    {
      // parse the header
      parseHeader(bis);
    } // if HTTP 1.0/1.1
  }

  /**
   * Writes HTTP request data to the specified
   * PrintWriter.
   *
   * @param ps  The PrintWriter handled to write the data to.
   */
  public void writeHeader(PrintWriter ps) throws IOException
  {
    StringBuffer wholeHeader = new StringBuffer(1000);

    if (!(HTTPVersion.toString().equals("HTTP/0.9"))) // Not a HTTP 0.9 request
    {
      // The request line is the first line
      wholeHeader.append(method + " " + requestURI + " " + "HTTP/1.0\r\n");

      String key;
      int i=1;

      // Now, all the fields
      while ((key=getHeaderFieldKey(i))!=null)
      {
        wholeHeader.append(key+":"+getHeaderField(i)+"\r\n");
        i++;
      }

      // Closing CRLF
      wholeHeader.append("\r\n");
    }
    else // HTTP 0.9
    {
      // The method is always written as GET for HTTP/0.9.
      wholeHeader.append("GET "+ requestURI + " " + "HTTP/0.9\r\n\r\n");
    }

    ps.write(wholeHeader.toString());
  }

  /**
   * Writes HTTP request data to the specified
   * PrintStream, for debugging purposes..
   *
   * @param ps  The PrintStream handled to write the data to.
   */
  public void writeHeaderDebug(PrintStream ps) throws IOException
  {
    if (!(HTTPVersion.toString().equals("HTTP/0.9"))) // Not a HTTP 0.9 request
    {
      // The request line is the first line
      ps.print(Thread.currentThread().toString()+":   "+method + " " + requestURI + " " + HTTPVersion+"\r\n");

      String key;
      int i=1;

      // Now, all the fields
      while ((key=getHeaderFieldKey(i))!=null)
      {
        ps.print(Thread.currentThread().toString()+":   "+key+":"+getHeaderField(i)+"\r\n");
        i++;
      }

      // Closing CRLF
      ps.print(Thread.currentThread().toString()+":   "+"\r\n");
    }
    else // HTTP 0.9
    {
      ps.print(Thread.currentThread().toString()+":   "+"GET "+ requestURI + " " + "HTTP/0.9\r\n");
    }
  }

  /**
   * Test driver. It parses the file named by args[0], prints any parse error and up to 500
   * following bytes, then waits for a key.
   */
  public static void main(String args[])
  {
    byte[] text = new byte[500];
    int bytesread = 0;
    File f = new File(args[0]);
    FileInputStream fis;
    try {
      fis = new FileInputStream(f);
    }
    catch (FileNotFoundException e) {
      System.out.println("File not found: "+ args[0]);
      return;
    }

    BufferedInputStream bis = new BufferedInputStream(fis);

    HTTPRequest request = new HTTPRequest();
    try {
      request.readHeader(bis);
    }
    catch (IOException e) {}
    catch (HTTPException hhe) {
      System.out.println(hhe.getMessage());
    }

    try {
      // The read is capped at 500 bytes and at available(). A zero-length read returns 0, not -1.
      bytesread = bis.read(text, 0, Math.min(text.length, bis.available()));
    }
    catch (IOException e) {}
    finally {
      try { bis.close(); } catch (IOException e) {}
    }


    if (bytesread == -1)
      System.out.println("No data to read.\n");
    else {
      // This String constructor takes a high byte of 0, so each byte becomes a char from 0 to 255.
      String s = new String(text, 0, 0, bytesread);
      System.out.println("-----------");
      System.out.println(s);
    }
    System.out.println("Done. Hit any key to finish.");
    try {
      System.in.read();
    }
    catch (IOException e) {}
  }
}
