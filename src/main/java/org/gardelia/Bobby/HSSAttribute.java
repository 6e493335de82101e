/*
 * Describes one attribute allowed on an element in a loaded HSS element set and checks a tag's
 * value for it. Allowed values are kept in order, either as literal strings or as Integer type
 * markers for $INT, $COLOR and $CDATA; $LENGTH is stored as $CDATA. check reports at most one
 * error to the embeddedError under a guideline id and returns false, and returns true as soon as a
 * value matches.
 */
package org.gardelia.Bobby;

import java.io.Serializable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class HSSAttribute implements Serializable {
	private String name;
	/**
	 * Package-visible so HSSElement can read it when reporting missing required attributes. The
	 * constructor sets it to false.
	 */
	boolean required;
	private Vector values;
 
	private static ResourceBundle bobRes = ResourceBundle.getBundle("org.gardelia.Bobby.bobbyResources", Locale.getDefault());

	private static final int INT = 1;
	private static final int COLOR = 2;
	private static final int CDATA = 3;

	private static final String errAttColorAssign = "g49";
	private static final String errAttAssign = "g50";
	private static final String errAttIntAssign = "g51";

	public HSSAttribute(String n)
	{
		name = new String(n);

    // by default, an attribute is not required
    required = false;

		values = new Vector(10);
	}

	public String getName()
	{
		return name;
	}

	public void setName(String n) {
		name = new String(n);
	}

	/**
	 *	Adds an allowable value to this attribute
	 */
	public void addAttributeValue(String val)
	{
		// Type keywords are matched regardless of case; any other text is kept as a literal
		// allowed value.
		if (val.equalsIgnoreCase("$INT")) {
			values.addElement(new Integer(INT));
		}
		else if (val.equalsIgnoreCase("$COLOR")) {
			values.addElement(new Integer(COLOR));
		}
		else if (val.equalsIgnoreCase("$CDATA")) {
			values.addElement(new Integer(CDATA));
		}
		else if (val.equalsIgnoreCase("$LENGTH")) {
			values.addElement(new Integer(CDATA));
		}
		else
    {
			String v = new String(val);
			values.addElement(v);
		}
	}

	/**
	 *	Finds errors with this HTMLAttribute within the HTMLTag.
	 *	Add errors to embeddedError list, and returns boolean
	 *	indicating success or failure.
	 */
	public boolean check(HTMLTag tag, String browserName, embeddedError ee) {
		String val = tag.lookupAttribute(name);

		// With no listed values the attribute is treated as a bare flag. The value passes when the
		// attribute is absent or when the value equals the attribute's own name, for example
		// checked="checked".
		if (values.size() == 0) {
			if (val == null) 
				return true;
			else
      {
        // things like <option checked> produce default values for the attribute - does
        // that value equal the name of the attribute?
        if (val.equalsIgnoreCase(name))
          return true;

				Object [] args = {name, tag.getName()};
				ee.addError(errAttAssign, tag.getLines(), args, browserName);
				return false;
			}
		}
    else if (val == null) 
    {
			Object [] args = {name, tag.getName()};
			ee.addError(errAttAssign, tag.getLines(), args, browserName);
			return false;
    }
		
		// Values are tried in order, and the first type marker reached decides the result by
		// itself, so literals listed after a marker are never compared.
		for (int i = 0; i < values.size(); i++) {

			Object obj = values.elementAt(i);
			if (obj instanceof Integer) {
				int type = ((Integer)obj).intValue();
				if (type == CDATA)
					return true;
				else if (type == INT) {
					try {
						Integer.parseInt(val);
					}
					catch (NumberFormatException e) {
						Object [] args = {name, tag.getName()};
						ee.addError(errAttIntAssign, tag.getLines(), args, browserName);
						return false;
					}
					return true;
				}
				else if (type == COLOR) {
					try {
						// A color passes as # followed by base-16 digits, as one of the sixteen
						// listed names, or as a plain decimal integer. For example, #FF0000 and 12
						// pass, while # alone and #GG fail.
						if (val.startsWith("#"))
							Integer.parseInt(val.substring(1), 16);
						else if (!val.equalsIgnoreCase("black") &&
										 !val.equalsIgnoreCase("silver") &&
										 !val.equalsIgnoreCase("gray") &&
										 !val.equalsIgnoreCase("white") &&
										 !val.equalsIgnoreCase("maroon") &&
										 !val.equalsIgnoreCase("red") &&
										 !val.equalsIgnoreCase("purple") &&
										 !val.equalsIgnoreCase("fuchsia") &&
										 !val.equalsIgnoreCase("green") &&
										 !val.equalsIgnoreCase("lime") &&
										 !val.equalsIgnoreCase("olive") &&
										 !val.equalsIgnoreCase("yellow") &&
										 !val.equalsIgnoreCase("navy") &&
										 !val.equalsIgnoreCase("blue") &&
										 !val.equalsIgnoreCase("teal") &&
										 !val.equalsIgnoreCase("aqua"))
							Integer.parseInt(val);
					}
					catch (NumberFormatException e) {
						Object [] args = {name, tag.getName()};
						ee.addError(errAttColorAssign, tag.getLines(), args, browserName);
						return false;
					}
					return true;
				}
			}
			else {
				String v = (String) obj;
				if (v.equalsIgnoreCase(val)) {
					return true;
				}
			}
		}
		
		// Reached only when the list held literal values and none of them matched, ignoring case.
		Object [] args = {name, tag.getName()};
		ee.addError(errAttAssign, tag.getLines(), args, browserName);
		return false;
	}
}
