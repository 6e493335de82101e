package org.gardelia.Bobby;

/**
 * The base of the tokens that {@link HTMLParser} lexes from an HTML
 * document: tags, text, comments and entities.  Each token carries
 * the source lines it spans.
 */

public class HTMLToken implements Cloneable, java.io.Serializable {

    // The source lines this token spans, or null

    protected Lines lines;

    public void setLines(Lines lines) {
	this.lines = lines;
    }

    public Lines getLines() {
	return lines;
    }

    /**
     * Implements Object.clone.  The clone shares the lines.
     *
     * @return  A clone of this token.
     */

    public Object clone() {
	try {
	    return super.clone();
	} catch (CloneNotSupportedException e) {
	    return null;
	}
    }

}
