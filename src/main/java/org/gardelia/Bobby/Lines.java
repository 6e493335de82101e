/*
 * Holds a run of consecutive numbered source lines with their text; start and end are both -1
 * until the first line is added. addLine only accepts the next number in sequence, so the stored
 * text covers startLine to endLine without gaps, and outputHTML joins that text with angle
 * brackets escaped.
 */
package org.gardelia.Bobby;

import java.util.Vector;

public class Lines implements java.io.Serializable {
	private int startLine = -1;
	private int endLine = -1;
	private Vector Contents = new Vector(10);

	public boolean addLine(int lineNo, String contents) {
		if (startLine == -1) {
			endLine = lineNo;
			startLine = lineNo;
		} else if (lineNo >= startLine && lineNo == endLine+1)
			endLine++;
		else
			return false;
		Contents.addElement(new Line(lineNo, contents));
		return true;
	}

	//if same numbers
	public boolean equals(Lines other) {
		if (other.startLine == startLine && other.endLine == endLine)
			return true;
		else
			return false;
	}

	public int getStartLineNo() {
		return startLine;
	}

	public int getEndLineNo() {
		return endLine;
	}

	public String getLineContent(int lineNo) {
		for (int i = 0; i < Contents.size(); i++) {
			Line l = (Line) Contents.elementAt(i);
			if (l.getLineNo() == lineNo)
				return l.getContent();
		}
		return null;
	}

	/**
	 * Lines are joined with no separator, so any line breaks come from the stored text itself.
	 * Only < and > are escaped, and null contents are skipped.
	 */
	public String outputHTML() {
		StringBuffer s = new StringBuffer(30);
		for (int i = 0; i < Contents.size(); i++) {
			Line l = (Line) Contents.elementAt(i);
			String elt = l.getContent();
			if (elt == null)
				continue;
			for (int j = 0; j < elt.length(); j++) {
				char ch = elt.charAt(j);
				if (ch == '<')
					s.append("&lt;");
				else if (ch == '>')
					s.append("&gt;");
				else
					s.append(ch);
			}
		}
		return s.toString();
	}
}
