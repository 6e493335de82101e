/*
 * Groups reported errors under one title, merging repeats of the same description into a single
 * error record while counting every report. getErrorList sorts the descriptions by the WAI rating
 * of each error's guideline, with Required first. It uses this class as the Sorter for sVector and
 * returns the descriptions through the inner enumeration.
 */
package org.gardelia.Bobby;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class errorList implements java.io.Serializable,Sorter {

	private String title;
	private Hashtable errors;
	private String anchorPrefix;
	private int totalErrors;

	/**
	 * Yields only the description strings of the sorted records. Past the end it returns null
	 * rather than throwing NoSuchElementException.
	 */
	class en implements Enumeration {
		Vector v;
		int index;
		public en(Vector v) {
			this.v = v;
		}
		public boolean hasMoreElements() {
			if (index < v.size())
				return true;
			else 
				return false;
		}
		public Object nextElement() {
			if (! hasMoreElements())
				return null;
			else
				return ((sortingRecord) v.elementAt(index++)).description;
		}
	}


	class sortingRecord {
		public error e;
		public String description;
		public int rating;

		public sortingRecord(String description, error e) {
			this.description = description;
			this.e = e;
			guideline g = Bobby.getGuidelines().get(e.getGuidelineId());
			// Required, in any letter case, maps to 0 and any other rating maps to 1, so ascending
			// order lists Required errors first.
			if (g.WAIRating.equalsIgnoreCase("Required"))
				rating = 0;
			else
				rating = 1;
		}

	}

	/**
	 * The anchor prefix is the title with all whitespace removed; for example, "Browser Errors"
	 * gives BrowserErrors.
	 */
	public errorList(String title) {
		this.title = title;
		StringBuffer s = new StringBuffer();
		int i;
		for (i = 0; i < title.length(); i++) {
			char ch = title.charAt(i);
			if (!Character.isWhitespace(ch))
				s.append(ch);
		}
		anchorPrefix = s.toString();
		errors = new Hashtable();
		totalErrors = 0;
	}

	public String getTitle() {
		return title;
	}

	public error getError(String description) {
		return (error) errors.get(description);
	}

	/**
	 * Records are rebuilt on each call. Only the rating is compared, so the order within one
	 * rating depends on Hashtable iteration and the sort in sVector.
	 */
	public Enumeration getErrorList() {
		int n = errors.size();
		sVector v = new sVector(this, n);
		Enumeration e = errors.keys();
		while (e.hasMoreElements()) {
			String d = (String) e.nextElement();
			v.addElement(new sortingRecord(d,(error) errors.get(d)));
		}
		v.sort(true);
		return new en(v); 

	}
	public int getNumErrors() {
		return errors.size();
	}

	public int getTotalNumErrors() {
		return totalErrors;
	}

	public void addError(String errorTitle, guideline g, Lines lines, String browser) {
		error e = (error) errors.get(errorTitle);
		if (e == null) {
			// The suffix is errors.size() before insertion, so anchors run BrowserErrors0,
			// BrowserErrors1 and so on, in order of first report.
			e = new error(new String(anchorPrefix+Integer.toString(errors.size())),g.id);
			errors.put(errorTitle, e);
		}
		e.add(lines,browser);
		totalErrors++;
	}

	/**
	 * Ratings are only 0 or 1, so the subtraction cannot overflow; ascending order puts Required
	 * (0) first.
	 */
	public int comp(Object o1, Object o2, boolean ascending) {
		sortingRecord sr1 = (sortingRecord) o1;
		sortingRecord sr2 = (sortingRecord) o2;
		if (ascending)
			return sr1.rating - sr2.rating;
		else
			return sr2.rating - sr1.rating;
	}
}
