/*
 * Accumulates every occurrence of one error: a count, the distinct line ranges where it occurred,
 * and the set of browsers it applies to.
 */
package org.gardelia.Bobby;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class error implements java.io.Serializable {
	private String guidelineId;
	private Vector lineSet;
	private int rating;
	private Hashtable browsers;
	private String anchor;
	
	//keeps track of number of times this error occured (even w/ dups)
	private int numErrors;

	public error(String anchor, String guidelineId) {
		this.guidelineId = guidelineId;
		lineSet = new Vector(5,5);
		browsers = new Hashtable(20);
		this.anchor = anchor;
		numErrors = 0;
	}

	public String getAnchor() {
		return anchor;
	}
	public String getGuidelineId() {
		return guidelineId;
	}
	public Vector getLines() {
		return lineSet;
	}
	public int getNumOccurances() {
		return numErrors;
	}
	public Enumeration getBrowsers() {
		return browsers.keys();
	}

	//lines is optional
	public void add(Lines lines, String browser) {
		numErrors++;
		int i;
		if (lines != null) {
			// Ranges are compared by start and end only, through Lines.equals, so their text is
			// not compared. A null lines value still counts but adds no range.
			for (i = 0; i < lineSet.size(); i++)
				if (((Lines)lineSet.elementAt(i)).equals(lines))
					break;
			if (i == lineSet.size() )
				lineSet.addElement(lines);
		}
		// Browsers are kept as Hashtable keys, so repeats collapse into one entry.
		if (browser != null)
			browsers.put(new String(browser), new Boolean(true));
	}

}
