package org.gardelia.Bobby;

import java.util.Stack;

/**
 * Follows the tables of a page token by token, to find the rows that
 * hold two or more cells with text.  Nested tables are followed each
 * on their own.
 */

public class HTMLTables {

    // One state for each open table: {cells with text in the row, row open, cell open, cell has text}

    private Stack tables = new Stack();

    /**
     * Takes the next token of the page.  Returns false when it ends a
     * table row that held two or more cells with text, true otherwise.
     */

    public boolean run(HTMLToken token) {
	int[] t = tables.empty() ? null : (int[]) tables.peek();
	if (token instanceof HTMLTag) {
	    HTMLTag tag = (HTMLTag) token;
	    String name = tag.getName();
	    if (name.equals("TABLE")) {
		if (tag.isOpen()) {
		    tables.push(new int[4]);
		    return true;
		}
		if (t == null)
		    return true;
		tables.pop();
		return endRow(t);
	    }
	    if (t == null)
		return true;
	    if (name.equals("TR")) {
		boolean result = endRow(t);
		t[1] = tag.isOpen() ? 1 : 0;
		return result;
	    }
	    if (name.equals("TD") || name.equals("TH")) {
		endCell(t);
		t[1] = 1;
		t[2] = tag.isOpen() ? 1 : 0;
	    }
	} else if (t != null && t[2] == 1 && (token instanceof HTMLEntity ||
		   (token instanceof HTMLText && token.toString().trim().length() > 0)))
	    t[3] = 1;
	return true;
    }

    private void endCell(int[] t) {
	if (t[2] == 1 && t[3] == 1)
	    t[0]++;
	t[2] = 0;
	t[3] = 0;
    }

    private boolean endRow(int[] t) {
	endCell(t);
	boolean multi = t[1] == 1 && t[0] >= 2;
	t[0] = 0;
	t[1] = 0;
	return !multi;
    }

}
