package org.gardelia.Bobby;

import java.io.IOException;
import java.io.Reader;

/**
 * This class implements a parser for the HTML Specification Syntax (HSS).
 * Use thusly:
 *
 *	HSSParser parser = new HSSParser(ir);
 *	java.lang.String title = parser.title();
 *	HSSElement el;
 *	while (parser.element(el = new HSSElement()) && !parser.eof)
 *		System.out.println(el.toString());
 *
 * Currently a very basic syntax checker is implemented.
 */

public class HSSParser {

    // Lexer and current token

    private int token;
    /**
     * token always holds the lookahead. Each step reads the next token before calling elist or
     * vlist, and those return with the token that ended their list still in it.
     */
    private HSSLex hl;

    // Set once the end of the input has been reached.

    public boolean eof;

    /**
     * The constructor takes a reader and returns a single
     * instance.
     */

    public HSSParser(Reader ir) {
	hl = new HSSLex(ir);
    }

    /**
     * Return an HSS document's title.
     */

    public java.lang.String title() throws IOException {
	// Expects exactly < !TITLE name >. Empty input returns null with no message; every other
	// failure prints a line-numbered message to standard output and also returns null.
	if ((token = hl.nextToken()) == HSSLex.EOF)
	    return null;
	if (token != HSSLex.LT) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": < expected.");
	    return null;
	}
	token = hl.nextToken();
	if (token == HSSLex.EOF) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": File ended prematurely.");
	    return null;
	}
	if (token != HSSLex.NAME) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": Element name expected.");
	    return null;
	}
	// Unquoted names arrive upper-cased from the lexer. The case-insensitive compare also accepts
	// a quoted "!title".
	if (!hl.getTokenValue().equalsIgnoreCase("!TITLE")) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": !TITLE directive expected.");
	    return null;
	}
	token = hl.nextToken();
	if (token != HSSLex.NAME) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": Title expected.");
	    return null;
	}
	java.lang.String s = new java.lang.String(hl.getTokenValue());
	token = hl.nextToken();
	if (token == HSSLex.EOF) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": File ended prematurely.");
	    return null;
	}
	if (token != HSSLex.GT) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": > expected.");
	    return null;
	}
	return s;
    }

    /**
     * Fills the given <code>HSSElement</code> by parsing an entry
     * from an HSS document.  Returns false on a syntax error.
     */

    public boolean element(HSSElement he) throws IOException {
	// End of input before an element is not an error. eof is set and true returned with he left
	// unfilled, so callers test eof before using he.
	if ((token = hl.nextToken()) == HSSLex.EOF) {
	    eof = true;
	    return true;
	}
	if (token != HSSLex.LT) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": < expected.");
	    return false;
	}
	token = hl.nextToken();
	if (token == HSSLex.EOF) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": File ended prematurely.");
	    return false;
	}
	if (token != HSSLex.NAME) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": Element name expected.");
	    return false;
	}
	he.setName(hl.getTokenValue());
	// This token is the lookahead elist starts from.
	token = hl.nextToken();
	if (token == HSSLex.EOF) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": File ended prematurely.");
	    return false;
	}
	if (!elist(he)) return false;
	if (token != HSSLex.GT) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": > expected.");
	    return false;
	}
	return true;
    }

    /**
     * Parses a list of element attributes and adds them to the element.
     */

    private boolean elist(HSSElement he) throws IOException {
	boolean required = false;
	// An element with no attributes, like <BR>, is accepted here.
	if (token == HSSLex.GT)
	    return true;
	if (token != HSSLex.NAME) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": Element attribute expected.");
	    return false;
	}
	HSSAttribute ha = new HSSAttribute(hl.getTokenValue());
	token = hl.nextToken();
	if (token == HSSLex.EOF) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": File ended prematurely.");
	    return false;
	}
	if (token != HSSLex.COLON) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": colon expected.");
	    return false;
	}
	token = hl.nextToken();
	if (token == HSSLex.EOF) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": File ended prematurely.");
	    return false;
	}
	try {
	    // Only 1 marks an attribute required; any other integer, e.g. 0 or 2, means optional. A
	    // punctuation token has a null value, which parseInt also rejects with
	    // NumberFormatException.
	    if (Integer.parseInt(hl.getTokenValue()) == 1)
		required = true;
	} catch (NumberFormatException e) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": attribute must be required (1) or optional (0).");
	    return false;
	}
	ha.required = required;
	token = hl.nextToken();
	if (token == HSSLex.EOF) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": File ended prematurely.");
	    return false;
	}
	if (token != HSSLex.OBRACK) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": { expected.");
	    return false;
	}
	token = hl.nextToken();
	if (token == HSSLex.EOF) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": File ended prematurely.");
	    return false;
	}
	if (!vlist(ha)) return false;
	if (token != HSSLex.CBRACK) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": } expected.");
	    return false;
	}
	// The attribute is added only after its closing brace, so a failure part way leaves it out
	// while earlier attributes stay added.
	he.addAttribute(ha);
	token = hl.nextToken();
	if (token == HSSLex.EOF) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": File ended prematurely.");
	    return false;
	}
	// Each further attribute recurses once, so stack depth grows with the attribute count.
	if (!elist(he)) return false;
	return true;
    }

    /**
     * Parses a list of values and adds them to the {@link HSSAttribute}.
     */

    private boolean vlist(HSSAttribute ha) throws IOException {
	// An empty value list {} is accepted.
	if (token == HSSLex.CBRACK)
	    return true;
	if (token != HSSLex.NAME) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": Attribute value expected.");
	    return false;
	}
	ha.addAttributeValue(hl.getTokenValue());
	token = hl.nextToken();
	if (token == HSSLex.EOF) {
	    System.out.println("Line " + hl.getTokenLineNumber() +
		": File ended prematurely.");
	    return false;
	}
	// One recursion per value, as in elist.
	if (!vlist(ha)) return false;
	return true;
    }
}
