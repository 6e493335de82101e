package org.gardelia.BobbyServer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Hashtable;

/**
 * Class that manages the HTTP Header that is included in HTTP Response
 * and GET Requests.  The main purpose of the class is to parse and
 * read data into an HTTP Header.<br>
 * <br>
 * Keys of the Hashtable are of type String.  Providing an Integer is for
 * indexing purposes only.<br>
 * Each key value pair is indexed:
 * "1" -> "key", "2" -> "key", etc.  The reason why this has been done is to
 * be able to export the Header Fields in the same order as the original.<br>
 * Therefore, if you call with an Integer index, you will get the field at
 * that position, and if you call with a String, you will get either
 * a matching field or null.<br>
 */
public abstract class HTTPHeader {

  /**
   * header maps a field name to its value. headerFieldOrder maps "1" to "numberOfFields", as
   * Strings, to those names in first-seen order.
   */
  private Hashtable header = new Hashtable();
  /** For the key HeaderField "1", retrieve the field name */
  private Hashtable headerFieldOrder = new Hashtable();
  private int numberOfFields;

  //
  // Generic HTTP header parse routines
  //

  private static final int START        =  1;
  /**
   * START falls through to FIELD_NAME, and SKIP_SPACES falls through to FIELD_VALUE, with the same
   * character.
   */
  private static final int FIELD_NAME   =  2;
  private static final int SKIP_SPACES  =  3;
  private static final int FIELD_VALUE  =  4;
  private static final int EXPECT_LF    =  5;

  /**
   * Checks if a char is a CTL character.
   *
   * @param ch  The char to be checked.
   */
  protected boolean isCtl(int ch) {
    // Covers codes 0 to 31 only; DEL (127) returns false.
    switch(ch) {
      case '\000': case '\001': case '\002': case '\003':
      case '\004': case '\005': case '\006': case '\007':
      case '\010': case '\011': case '\012': case '\013':
      case '\014': case '\015': case '\016': case '\017':
      case '\020': case '\021': case '\022': case '\023':
      case '\024': case '\025': case '\026': case '\027':
      case '\030': case '\031': case '\032': case '\033':
      case '\034': case '\035': case '\036': case '\037':
               return (true);
      default: return (false);
    }
  }

  /**
   * Checks if a char is a TSPECIAL character.
   *
   * @param ch  The char to be checked.
   */
  protected boolean isTspecial(int ch) {
    // Space is a separator here; tab is not.
    switch(ch) {
      case '(':  case ')':  case '<':  case '>':  case '@':
      case ',':  case ';':  case ':':  case '\\': case '"':
      case '/':  case '[':  case ']':  case '?':  case '=':
      case '{':  case '}':  case ' ':
               return (true);
      default: return (false);
    }
  }

  /**
   * Parses one line of HTTP header lines.  Returns false at an empty line
   * or the end of the buffer.  An exception is thrown if the input is not a
   * valid header.
   *
   * @param bis The BufferedInputStream to be read.
   * @return false at an empty line or the end of the buffer, true otherwise.
   */
  private boolean parseHeaderLine(BufferedInputStream bis)
          throws IOException, HTTPException {
    int ch;
    StringBuffer fieldName = new StringBuffer();
    StringBuffer fieldValue = new StringBuffer();
    int state = START;

    while (true) {
      // End of stream in mid-line returns false and drops the partial field.
      if ((ch = bis.read()) == -1) {
        return false;
      }

      switch(state) {
        // Beginning one of the lines
        case START:
          if (ch == '\r') {
            // The byte after the CR is consumed as the blank line's LF without checking it.
            ch = bis.read();
            return false;
          }
          else if (ch == '\n')
            return false;

          state = FIELD_NAME;
          // No break here!

        // Currently in the field-name
        case FIELD_NAME:
          // Only codes below 0x20 are rejected, so spaces in a name are kept.
          if (ch == (int)':') { state = SKIP_SPACES; break; }
          else if (ch < 0x20) // CTL
            throw new HTTPException("Invalid HTTP header field-name.");

          fieldName.append((char)ch);
          break;

        // Looking for the field-value
        // We may skip to FIELD_VALUE again.
        case SKIP_SPACES:
          // Leading whitespace of the value is dropped; trailing whitespace is kept.
          if (ch == ' ' || ch == '\t')
            break;
          else if (ch == '\r') {
            state = EXPECT_LF;
            break;
          }
          else if (ch == '\n') {
            // A field with an empty value is still stored.
            appendHeaderField(fieldName.toString().toLowerCase(), fieldValue.toString());
            return true;
          }
          state = FIELD_VALUE;
          // No break here!

        // The state of looking for the field value
        // after it's been started
        case FIELD_VALUE:
          if (ch == '\r') {
            state = EXPECT_LF;
            break;
          }
          else if (ch == '\n') {
            appendHeaderField(fieldName.toString().toLowerCase(), fieldValue.toString());
            return true;
          }
          fieldValue.append((char)ch);
          break;

        // Expecting LF right after the CR at the end of the line
        case EXPECT_LF:
          if (ch == '\n') {
            appendHeaderField(fieldName.toString().toLowerCase(), fieldValue.toString());
            return true;
          }
          // A CR that is not followed by LF is rejected.
          throw new HTTPException("Invalid HTTP header field-value1.");

         default: throw new HTTPException("Internal Error: Unknown state.");
      }
    }
  }

  /**
   * A function used to parse an HTTP Header from a stream.  Calls
   * .parseHeaderLine repeatedly until it fails.
   *
   * @param bis The BufferedInputStream to be read.
   */
  protected void parseHeader(BufferedInputStream bis)
          throws IOException, HTTPException {
    // Stops at the blank line or end of stream, leaving any body bytes unread in bis.
    while (parseHeaderLine(bis)) {}
  }

  /**
   * Parse the fields into the Hashtable.
   * Each HTTPHeader handles this differently.
   *
   * @param bis The BufferedInputStream to be read.
   */
  public abstract void readHeader(BufferedInputStream bis) throws IOException,
          HTTPException;

  /**
   * Writes HTTP header data to the specified
   * PrintWriter.
   *
   * @param ps  The PrintWriter handled to write the data to.
   */
  public abstract void writeHeader(PrintWriter ps) throws IOException;

  /**
   * Writes HTTP header data to the specified
   * PrintStream, for debugging purposes..
   *
   * @param ps  The PrintStream handled to write the data to.
   */
  public abstract void writeHeaderDebug(PrintStream ps) throws IOException;

  /**
   * Checks if the HTTP header includes a certain field.
   *
   * @param name    The name of the field to be searched for.
   */
  public boolean containsHeaderField(String name) {
    // Lookups match the stored name exactly. Parsed names are lowercased, so callers must pass
    // lowercase names.
    return(header.containsKey(name));
  }

  /**
   * Retrieves the value of the specified HTTP Header field.  If the field
   * doesn't exist, null will be returned.
   *
   * @param name    The name of the field to be searched for.
   */
   public String getHeaderField(String name) {
     return((String)header.get(name));
   }

 /**
  * Retrieves the value of the HTTP Header field at the specified location.
  * If the field doesn't exist, null will be returned.<br>
  * By this function, the HTTP Headers can be listed in their original
  * order set, which is especially for logging purposes interesting.
  *
  * @param n    The number of the field to be retrieved.<br>
  */
 public String getHeaderField(int n)
 {
   // Fields are numbered from 1. For n of 0 or less, the order lookup yields null and
   // Hashtable.get(null) throws NullPointerException.
   if (n > numberOfFields)
     return null;
   return((String)header.get(headerFieldOrder.get(new Integer(n).toString())));
 }

 /**
  * Retrieves the name of the HTTP Header field number n.  If no field with
  * that number exists, null will be returned.<br>
  *
  * @param n The number of the field.  The first field is number 1, etc.
  */
 public String getHeaderFieldKey(int n)
 {
   if (n > numberOfFields)
     return null;
   return((String)headerFieldOrder.get(new Integer(n).toString()));
 }

 /**
  * Remove a header field from the table.  If none of that name exists or
  * the name is the empty string, no action is taken.<br>
  *
  * @param name The field name to be removed
  */
 public void removeHeaderField(String name) {
   boolean shiftnumbers = false;
   // Entries after the removed one move down one number, e.g. removing field 2 of 3 stores the old
   // "3" key under "2". The stale "3" becomes unreachable once numberOfFields drops.
   for (int i = 1; i <= numberOfFields; i++)
   {
     if (shiftnumbers) // We need to "shift down" the HTTP Field numbers
     {
       // Position i still holds its old key here, because it is overwritten only on the next pass.
       headerFieldOrder.put(new Integer(i-1).toString(), getHeaderFieldKey(i));
     }
     else if (getHeaderFieldKey(i).equals(name)) // Field has been found
     {
       header.remove(name);
       headerFieldOrder.remove(new Integer(i).toString());
       shiftnumbers = true;
     }
   }
   if (shiftnumbers)
     numberOfFields--;
 }

 /**
  * Remove the header field indexed by the number.  If the field
  * doesn't exist, no action is taken.<br>
  *
  * @param n The number of the field.  The first field is number 1, etc.
  */
 public void removeHeaderField(int n) {
   removeHeaderField(getHeaderFieldKey(n));
 }

 /**
  * Append (or set) the value of the specified HTTP Header field.<br>
  * Appending adds a field to the Hashtable, where the order set is the same
  * as the one it was set the first time.<br>
  *
  * @param name    The name of the field to be appended.
  * @param value   The value for the field.
  */
  public void appendHeaderField(String name, String value) {
    if (header.get(name)!=null) // HTTPField already exists
    {
      // A repeated name keeps its first position, and its values are joined by commas, e.g. "a"
      // then "b" gives "a,b".
      header.put(name, header.get(name)+","+value);
    }
    else // HTTPField is new
    {
      // The number of the HTTPField is also saved for later retrieval
      // according to order.
      numberOfFields++;
      header.put(name, value);
      headerFieldOrder.put(new Integer(numberOfFields).toString(),name);
    }
  }
}
