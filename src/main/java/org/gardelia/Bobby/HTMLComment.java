package org.gardelia.Bobby;

/**
 * This class derives from {@link HTMLToken} and encapsulates
 * the value of an HTML comment lexed from an HTML document.
 */

public class HTMLComment extends HTMLToken {

    //	This is the text of the comment, not counting the comment
    //	delimiters.

    String s;

    /**
     * Constructs an HTML comment instance from a string.
     *
     * @param	s		The comment string.
     */

    public HTMLComment(String s) {
	// Copies the text. The delimiters are not part of s; toString adds them back.
	this.s = new String(s);
    }

    /**
     * Constructs an HTML comment instance from a StringBuffer.
     *
     * @param	sh		The comment string.
     */

    public HTMLComment(StringBuffer sh) {
	s = sh.toString();
    }

    /**
     * Compares two HTMLComment objects for equality.  Equality
     * of HTMLComments is just string equality of their source
     * representations - whitespace should make a difference.
     *
     * @return		True if the two HTMLComment objects are equal.
     */

    public boolean equals(Object other) {
	// Case and whitespace count, so "<!-- a -->" and "<!--a-->" differ. A null text equals
	// nothing, not even another null text.
	if (s != null && other instanceof HTMLComment && s.equals(((HTMLComment) other).s))
	    return true;
	return false;
    }

    /**
     * Returns the string representation of the HTMLComment.
     *
     * @return		The string representation of the HTMLComment.
     */

    public String toString() {
	if (s != null) return new String("<!--" + s + "-->");
	return "<!- -->";
    }

    /**
     * Returns the hashcode for the HTMLComment.  The hashcode
     * is the hashcode of the comment string, if present.
     *
     * @return      A hashcode for the HTMLComment.
     */

    public int hashCode() {
       // Equal texts give equal hashes, matching equals. A null text hashes to 0.
       if (s != null) return s.hashCode();
       return 0;
    }

    /**
     * Implements Object.clone.  Returns a clone of this
     * HTMLComment.
     *
     * @return  A clone of this HTMLComment.
     */

    public Object clone()
    {
       // The clone carries the lines value too, not just the text.
       HTMLComment comment = new HTMLComment(s);
       comment.setLines(lines);
       return comment;
    }

}
