/*
 * Drives HTMLParser over strings and collects its tokens. The tests check token kinds, values and
 * line spans, that every input character is consumed, and that broken markup still lexes into
 * sensible tokens. They also cover HTMLTag's attribute order, removal during enumeration, cloning
 * and writing back.
 */
package org.gardelia.Bobby;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class HTMLParserTest {

    static Vector parse(String html) throws Exception {
        HTMLParser hp = new HTMLParser(new StoredInputReader(new StringReader(html)));
        Vector v = new Vector();
        HTMLToken t;
        while ((t = hp.next()) != null)
            v.addElement(t);
        // A character handed back and then lost, or read twice, would make this count differ from
        // the input length.
        assertEquals(html.length(), hp.getCharsRead());
        return v;
    }

    /**
     * Concatenates what each token writes back, which for text tokens is the source as written.
     */
    static String joined(Vector tokens) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < tokens.size(); i++)
            sb.append(tokens.elementAt(i).toString());
        return sb.toString();
    }

    @Test
    void tokensCarryTheLinesTheySpan() throws Exception {
        Vector v = parse("<P>\none\n<IMG\n SRC=a.gif>\n<!-- c\n-->last");
        HTMLToken img = (HTMLToken) v.elementAt(2);
        assertEquals("IMG", ((HTMLTag) img).getName());
        assertEquals(3, img.getLines().getStartLineNo());
        assertEquals(4, img.getLines().getEndLineNo());
        // outputHTML gives both lines of the IMG with < and > escaped.
        assertEquals("&lt;IMG\n SRC=a.gif&gt;\n", img.getLines().outputHTML());
        HTMLText text = (HTMLText) v.elementAt(1);
        assertEquals("\none\n", text.toString());
        assertEquals(1, text.getLines().getStartLineNo());
        assertEquals(2, text.getLines().getEndLineNo());
        HTMLToken comment = (HTMLToken) v.elementAt(4);
        assertEquals(5, comment.getLines().getStartLineNo());
        assertEquals(6, comment.getLines().getEndLineNo());
        // a last line without a newline has a number of its own
        HTMLToken last = (HTMLToken) v.lastElement();
        assertEquals(6, last.getLines().getStartLineNo());
        assertEquals(1, ((HTMLToken) parse("only").elementAt(0)).getLines().getStartLineNo());
    }

    @Test
    void entitiesCommentsAndDeclarations() throws Exception {
        // The tokens come out as the declaration, "a", &amp;, "b", &#65;, "&copy c", and then the
        // comment.
        Vector v = parse("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0//EN\">a&amp;b&#65;&copy c<!-- x <B> -->");
        assertEquals("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0//EN\">", v.elementAt(0).toString());
        assertEquals("!DOCTYPE", ((HTMLTag) v.elementAt(0)).getName());
        assertEquals('&', ((HTMLEntity) v.elementAt(2)).getValue());
        assertEquals(65, ((HTMLEntity) v.elementAt(4)).getValue());
        // without its semicolon an entity is text
        assertEquals("&copy c", v.elementAt(5).toString());
        assertTrue(v.elementAt(6) instanceof HTMLComment);
        // The <B> inside is comment text, and the comment writes back with its delimiters.
        assertEquals("<!-- x <B> -->", v.elementAt(6).toString());
    }

    @Test
    void attributeForms() throws Exception {
        // The unquoted ONCLICK value becomes "f()/", because such a value ends only at space, < or
        // >.
        HTMLTag t = (HTMLTag) parse("<input Type=checkbox name = 'a b' VALUE=\"x'y\" checked onClick=f()/>").elementAt(0);
        assertEquals("INPUT", t.getName());
        assertTrue(t.isOpen());
        assertEquals("checkbox", t.lookupAttribute("TYPE"));
        assertEquals("a b", t.lookupAttribute("name"));
        assertEquals("x'y", t.lookupAttribute("VALUE"));
        // A valueless attribute reads as its own name as written, hence the case-insensitive
        // check.
        assertTrue(t.lookupAttribute("CHECKED").equalsIgnoreCase("CHECKED"));
        assertNull(t.lookupAttribute("SIZE"));
        Vector names = new Vector();
        // Removing is safe in this loop because getAttributes walks a copy, so names still lists
        // ONCLICK.
        for (Enumeration e = t.getAttributes(); e.hasMoreElements(); ) {
            String att = (String) e.nextElement();
            names.addElement(att);
            if (att.startsWith("ON"))
                t.removeAttribute(att);
        }
        assertEquals("[TYPE, NAME, VALUE, CHECKED, ONCLICK]", names.toString());
        // The clone has its own attribute table, so adding SIZE to the copy leaves t unchanged.
        HTMLTag copy = (HTMLTag) t.clone();
        copy.addAttribute("SIZE", "3");
        assertFalse(t.containsAttribute("SIZE"));
        // VALUE has no double quote, so it is written in double quotes and the apostrophe survives
        // the round trip.
        HTMLTag again = (HTMLTag) parse(t.toString()).elementAt(0);
        assertEquals("x'y", again.lookupAttribute("VALUE"));
        assertEquals("a b", again.lookupAttribute("NAME"));
        // A space before > in a close tag is allowed.
        assertTrue(((HTMLTag) parse("</TD >").elementAt(0)).isClose());
    }

    @Test
    void brokenMarkupNeitherStopsNorThrows() throws Exception {
        // a lone < or & is text
        assertEquals("a < b & c <", joined(parse("a < b & c <")));
        // a quote left open ends at the first >, and the parse goes on after it
        Vector v = parse("<A HREF=\"x.html>link</A> <B>bold</B>");
        // The only quote never closes, so HREF ends at the first > and "link</A> <B>bold</B>" is
        // lexed again as link, </A>, a space, then <B>.
        assertEquals("x.html", ((HTMLTag) v.elementAt(0)).lookupAttribute("HREF"));
        assertEquals("link", v.elementAt(1).toString());
        assertEquals("B", ((HTMLTag) v.elementAt(4)).getName());
        // so does a comment left open
        v = parse("<!-- open > <P>text");
        assertEquals("<!-- open -->", v.elementAt(0).toString());
        assertEquals("P", ((HTMLTag) v.elementAt(2)).getName());
        // a tag cut short by another one
        v = parse("<B<I>x");
        assertEquals("B", ((HTMLTag) v.elementAt(0)).getName());
        assertEquals("I", ((HTMLTag) v.elementAt(1)).getName());
    }
}
