package org.gardelia.Bobby;

import java.io.IOException;
import java.util.Vector;

/**
 * Lexes an HTML document into {@link HTMLTag}, {@link HTMLText},
 * {@link HTMLComment} and {@link HTMLEntity} tokens, each carrying the
 * source lines it spans.  Broken markup never stops the parse: a lone
 * &lt; or &amp; is text, and a quote or comment left open at the end of
 * the input ends at its first &gt;, the rest being lexed again.
 */

public class HTMLParser {

    private StoredInputReader sis;

    // Characters handed back to be read again, the last one first, with their lines

    private StringBuffer back = new StringBuffer(16);
    private Vector backLines = new Vector(16);

    private int line;		// line of the character read last
    private int endLine;	// line of the last character of the current token
    private int charsRead;

    public HTMLParser(StoredInputReader sis) {
	this.sis = sis;
    }

    /**
     * Returns the number of characters consumed so far.
     */

    public int getCharsRead() {
	return charsRead;
    }

    /**
     * Returns the next token, or null at the end of the input.
     */

    public HTMLToken next() throws IOException {
	int c = read();
	if (c == -1)
	    return null;
	// a new line set starts with the line of this character
	if (back.length() == 0)
	    sis.resetContent();
	int startLine = line;
	endLine = line;
	HTMLToken token = null;
	StringBuffer text = new StringBuffer(80);
	if (c == '<')
	    token = tag();
	else if (c == '&')
	    token = entity();
	if (token == null) {
	    text.insert(0, (char) c);
	    while ((c = read()) != -1) {
		if (c == '<' || c == '&') {
		    unread(c, line);
		    break;
		}
		text.append((char) c);
		endLine = line;
	    }
	    token = new HTMLText(text.toString());
	}
	Lines all = sis.getLines();
	Lines lines = new Lines();
	for (int i = startLine; i <= endLine; i++)
	    lines.addLine(i, all.getLineContent(i));
	token.setLines(lines);
	return token;
    }

    private int read() throws IOException {
	int n = back.length();
	if (n > 0) {
	    int c = back.charAt(n - 1);
	    back.setLength(n - 1);
	    line = ((Integer) backLines.lastElement()).intValue();
	    backLines.removeElementAt(n - 1);
	    return c;
	}
	int c = sis.read();
	if (c != -1) {
	    charsRead++;
	    line = sis.getLines().getEndLineNo();
	}
	return c;
    }

    private void unread(int c, int l) {
	if (c == -1)
	    return;
	back.append((char) c);
	backLines.addElement(new Integer(l));
    }

    // Hands back the characters of sb from index from on, read at the lines in ls.

    private void unread(StringBuffer sb, Vector ls, int from) {
	for (int i = sb.length() - 1; i >= from; i--)
	    unread(sb.charAt(i), ((Integer) ls.elementAt(i)).intValue());
    }

    private static boolean isSpace(int c) {
	return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f';
    }

    /**
     * Lexes what follows a &lt;: a tag, a declaration or a comment.
     * Returns null, handing back what it read, when the &lt; is text.
     */

    private HTMLToken tag() throws IOException {
	int l = line;
	int c = read();
	boolean open = true;
	if (c == '!' || c == '?') {
	    int l2 = line;
	    int c2 = read();
	    if (c == '!' && c2 == '-') {
		int l3 = line;
		int c3 = read();
		if (c3 == '-')
		    return comment();
		unread(c3, l3);
	    }
	    unread(c2, l2);
	    return declaration((char) c);
	}
	if (c == '/') {
	    int l2 = line;
	    int c2 = read();
	    if (!Character.isLetter((char) c2)) {
		unread(c2, l2);
		unread(c, l);
		return null;
	    }
	    open = false;
	    c = c2;
	} else if (c == -1 || !Character.isLetter((char) c)) {
	    unread(c, l);
	    return null;
	}
	StringBuffer name = new StringBuffer(10);
	while (c != -1 && !isSpace(c) && c != '>' && c != '<' && c != '/') {
	    name.append((char) c);
	    endLine = line;
	    c = read();
	}
	HTMLTag tag = new HTMLTag(name.toString(), open);
	for (;;) {
	    while (isSpace(c) || c == '/')
		c = read();
	    if (c == -1)
		break;
	    endLine = line;
	    if (c == '>')
		break;
	    if (c == '<') {
		unread(c, line);
		break;
	    }
	    if (c == '"' || c == '\'') {
		// a quoted string with no name is dropped
		quoted(c);
		if (quoteOpen)
		    break;
		c = read();
		continue;
	    }
	    StringBuffer att = new StringBuffer(10);
	    while (c != -1 && !isSpace(c) && c != '=' && c != '>' && c != '<' && c != '/') {
		att.append((char) c);
		endLine = line;
		c = read();
	    }
	    while (isSpace(c))
		c = read();
	    if (c != '=') {
		tag.addAttribute(att.toString(), att.toString());
		continue;
	    }
	    endLine = line;
	    do {
		c = read();
	    } while (isSpace(c));
	    if (c == '"' || c == '\'') {
		tag.addAttribute(att.toString(), quoted(c));
		if (quoteOpen)
		    break;
		c = read();
		continue;
	    }
	    StringBuffer value = new StringBuffer(20);
	    while (c != -1 && !isSpace(c) && c != '>' && c != '<') {
		value.append((char) c);
		endLine = line;
		c = read();
	    }
	    tag.addAttribute(att.toString(), value.toString());
	}
	return tag;
    }

    // Set when the last quote read was left open at the end of the input

    private boolean quoteOpen;

    /**
     * Reads up to the closing quote and returns what stands between.  A
     * quote left open at the end of the input ends at its first &gt;,
     * which ends the tag.
     */

    private String quoted(int quote) throws IOException {
	StringBuffer sb = new StringBuffer(40);
	Vector ls = new Vector(40);
	int c;
	while ((c = read()) != -1) {
	    if (c == quote) {
		endLine = line;
		quoteOpen = false;
		return sb.toString();
	    }
	    sb.append((char) c);
	    ls.addElement(new Integer(line));
	}
	quoteOpen = true;
	return sb.toString().substring(0, endAtFirstGt(sb, ls));
    }

    /**
     * For a quote or comment left open at the end of the input: hands back
     * what follows its first &gt; and returns that &gt;'s index.
     */

    private int endAtFirstGt(StringBuffer sb, Vector ls) {
	int gt = sb.toString().indexOf('>');
	if (gt == -1)
	    gt = sb.length();
	else
	    unread(sb, ls, gt + 1);
	if (gt < ls.size())
	    endLine = ((Integer) ls.elementAt(gt)).intValue();
	else if (gt > 0)
	    endLine = ((Integer) ls.elementAt(gt - 1)).intValue();
	return gt;
    }

    /**
     * Reads a comment after its opening delimiter.  One left open at the
     * end of the input ends at its first &gt;.
     */

    private HTMLToken comment() throws IOException {
	StringBuffer sb = new StringBuffer(80);
	Vector ls = new Vector(80);
	int c;
	while ((c = read()) != -1) {
	    sb.append((char) c);
	    ls.addElement(new Integer(line));
	    int n = sb.length();
	    if (c == '>' && n >= 3 && sb.charAt(n - 2) == '-' && sb.charAt(n - 3) == '-') {
		endLine = line;
		return new HTMLComment(sb.toString().substring(0, n - 3));
	    }
	}
	return new HTMLComment(sb.toString().substring(0, endAtFirstGt(sb, ls)));
    }

    /**
     * Reads a declaration such as &lt;!DOCTYPE ...&gt;, keeping what
     * follows its name as written.
     */

    private HTMLToken declaration(char first) throws IOException {
	StringBuffer name = new StringBuffer(10);
	name.append(first);
	int c = read();
	while (c != -1 && !isSpace(c) && c != '>') {
	    name.append((char) c);
	    endLine = line;
	    c = read();
	}
	StringBuffer rest = new StringBuffer(40);
	while (c != -1 && c != '>') {
	    rest.append((char) c);
	    c = read();
	}
	if (c != -1)
	    endLine = line;
	HTMLTag tag = new HTMLTag(name.toString(), true);
	tag.declaration = rest.toString();
	return tag;
    }

    /**
     * Reads an entity after its &amp;.  Returns null, handing back what it
     * read, unless a name or number ends with a semicolon.
     */

    private HTMLToken entity() throws IOException {
	StringBuffer sb = new StringBuffer(10);
	Vector ls = new Vector(10);
	int c = read();
	while (c != -1 && (Character.isLetterOrDigit((char) c) || (c == '#' && sb.length() == 0))) {
	    sb.append((char) c);
	    ls.addElement(new Integer(line));
	    c = read();
	}
	if (c == ';' && sb.length() > 0 && !sb.toString().equals("#")) {
	    endLine = line;
	    return new HTMLEntity(sb);
	}
	unread(c, line);
	unread(sb, ls, 0);
	return null;
    }

}
