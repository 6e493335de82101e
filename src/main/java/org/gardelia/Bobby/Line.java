package org.gardelia.Bobby;

/**
 * One source line of a page: its number and its text, newline included.
 * Serializable, since results keep their Lines in temp and .bob files.
 */
public class Line implements java.io.Serializable {
	private int lineNo;
	private String content;

	public Line(int lineNo, String content) {
		this.lineNo = lineNo;
		this.content = content;
	}

	public int getLineNo() {
		return lineNo;
	}

	public String getContent() {
		return content;
	}
}
