/*
 * Loads a named set of element rules from an HSS text file and checks HTML tags against it. The
 * set's name is reported as the browser name in every error. asciiLoad reads the title first and
 * then reads elements until the parser reaches end of file. check reports an unknown element name,
 * passes open tags to that element's own check, and lets closing tags pass only when they have no
 * attributes.
 */
package org.gardelia.Bobby;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

public class HSSElementSet implements Serializable {
  
  private String name;
  private Hashtable elements;
  
  private static ResourceBundle bobRes = ResourceBundle.getBundle("org.gardelia.Bobby.bobbyResources", Locale.getDefault());
  
  private static final String errClosingTag = "g53";
  private static final String errUnknownElement = "g48";

  public HSSElementSet() {
    elements = new Hashtable(20);
  }
  
  public String getName() {
    return name;
  }
  
  public Hashtable getElements() {
    return elements;
  }

  public boolean asciiLoad(Reader ir) throws IOException {
    HSSParser hp = new HSSParser(ir);
    // The table is replaced before parsing starts, so a load that fails partway leaves a partial
    // set and a null or old name.
    elements = new Hashtable(100);
    HSSElement he = new HSSElement();
    name = hp.title();
    if (name == null) {
      return false;
    }
    
    while (!hp.eof) {
      he = new HSSElement();
      if (!hp.element(he))
	return false;
      // The element returned by the read that sets eof is discarded rather than stored.
      if (!hp.eof)
	elements.put(he.getName(), he);
    }
    
    return true;
  }

  /**
   * The reader is closed in the finally block, so it is closed even when parsing throws.
   */
  public boolean asciiLoad(String filename) throws IOException, FileNotFoundException {
    FileReader fr = new FileReader(filename);
    try {
      return asciiLoad(fr);
    }
    finally {
      fr.close();
    }
  }
  
  /**
   *  Finds errors regarding this HTMLTag within the HTMLElementSet.  Adds
   *  the errors to the set of embedded errors.  Returns boolean indicating
   *  success or failure.
   */
  public boolean check(HTMLTag tag, embeddedError ee) {
    HSSElement he;
    
    // check element name
    if ((he = (HSSElement)elements.get(tag.getName())) == null) {
      Object [] args = {tag.getName()};
      ee.addError(errUnknownElement, tag.getLines(), args, name);
      return false;
    }
    else {
      // Closing tags get no attribute checks; having any attributes at all is the error.
      if (tag.isOpen()) {
      // check the element
	return he.check(tag, name, ee);
      }
      else {
				if (tag.hasAttributes()) {
					Object[] args = { tag.getName() };
					ee.addError(errClosingTag, tag.getLines(), args, name);
					return false;
				}
      }
    }
    return true;
  }

  // test program
  public static void main(String[] args) {

    // Expects exactly one argument, the HSS file to load; anything else prints usage and exits.
    if (args.length != 1) {
      System.out.println("usage: HTMLElementSet <hss_file>\n");
      return;
    }
    
    HSSElementSet hes = new HSSElementSet();
    
    try {
      if (hes.asciiLoad(args[0])) {
	System.out.println("Successfully compiled.");
      }
      else {
	System.out.println("Failed to compile.");
      }
    }
    catch (Throwable e) {
      System.err.println("Error: " + e);
    }
  }
}
