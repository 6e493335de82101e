package org.gardelia.Bobby;

/**
 * This class derives from {@link HTMLToken} and holds a run of
 * text lexed from an HTML document, white space included.
 */

public class HTMLText extends HTMLToken {

    // The text exactly as in the source

    String s;

    public HTMLText(String s) {
	this.s = s;
    }

    public String toString() {
	return s;
    }

}
