/*
 * Holds one element's allowed attributes, keyed by name, and checks an HTML tag against them in
 * two passes. First, each attribute on the tag must be known and must pass its own HSSAttribute
 * check; then each required attribute must be present on the tag. Every failure is reported
 * instead of stopping at the first, and the result is false if any failure occurred.
 */
package org.gardelia.Bobby;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

public class HSSElement implements Serializable {
  private String name;
  private Hashtable attributes;

  private static ResourceBundle bobRes = ResourceBundle.getBundle("org.gardelia.Bobby.bobbyResources", Locale.getDefault());

  private static final String errUnknownAttr = "g52";
  private static final String errRequiredAttr = "g47";
  
  public HSSElement()
  { 
		attributes = new Hashtable(20);
  }

  public String getName()
  {
    return name;
  }

  public void setName(String newName)
  {
    name = new String(newName);
  }

  public Hashtable getAttributes()
  {
    return attributes;
  }

  public void addAttribute(HSSAttribute ha) {
    attributes.put(ha.getName(), ha);
  }

  /**
   *  Finds errors regarding this HTMLElement within the HTMLTag.  Adds 
   *  the errors to the set of embedded errors. Returns boolean indicating
   *  success or failure.
   */
  public boolean check(HTMLTag tag, String browserName, embeddedError ee) {
    Enumeration e;
    boolean result = true;
    
    // check each attribute by hand
    e = tag.getAttributes();
    while (e.hasMoreElements()) {
      String att = (String) e.nextElement();
      // Lookup is by exact string key, so a tag attribute whose spelling differs from the stored
      // name in any way counts as unknown.
      HSSAttribute ha = (HSSAttribute) attributes.get(att);
      if (ha == null) {
				Object [] args = {att, tag.getName()};
				ee.addError(errUnknownAttr, tag.getLines(), args, browserName);
        result = false;
      }
			else {
				if (!ha.check(tag, browserName, ee))
					result = false;
			}
    }
    
    // check for required attributes
    e = attributes.elements();
    while (e.hasMoreElements()) {
      HSSAttribute ha = (HSSAttribute) e.nextElement();
      if (ha.required) {
				if (!tag.containsAttribute(ha.getName())) {
					Object [] args = {ha.getName(), tag.getName()};
					ee.addError(errRequiredAttr, tag.getLines(), args, browserName);
					result = false;
				}
      }
    }

    return result;
  }
}
