/*
 * Runs textOnlyPreview over an HTML string from a StringReader and checks the text written to a
 * StringWriter with substring assertions. The first test packs many tag cases into one page, and
 * the second covers an image whose USEMAP is empty. Each assertion passes the whole output as its
 * message, so a failure shows what was produced.
 */
package org.gardelia.Bobby;

import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import org.junit.jupiter.api.Test;

class textOnlyPreviewTest {

    @Test
    void previewsAPageAsText() {
        String page = "<HTML><BODY BGCOLOR=black onload=go()>\n"
            + "<IMG SRC=a.gif ALT=\"Logo\"><IMG SRC=b.gif>\n"
            + "<MAP NAME=m><AREA HREF=one.html ALT=One><AREA HREF=two.html></MAP>\n"
            + "<IMG SRC=map.gif USEMAP=#m>\n"
            + "<A HREF=x.html>next</A>\n"
            + "<SCRIPT><B>hidden</B></SCRIPT>\n"
            + "<B>b</B><I>i</I><U>u</U><STRONG>s</STRONG>\n"
            + "<BLINK>blink</BLINK>\n"
            + "<APPLET CODE=C.class ALT=Clock>no java</APPLET>\n"
            + "<INPUT type=image SRC=go.gif ALT=Go>\n"
            + "</BODY></HTML>";
        StringWriter sw = new StringWriter();
        new textOnlyPreview(new PrintWriter(sw)).preview(new StringReader(page));
        String out = sw.toString();

        // BODY's colours are replaced by black text on white, and its onload handler is dropped
        // (checked again at the end).
        assertTrue(out.contains("<HTML><BODY BGCOLOR=\"#FFFFFF\" TEXT=\"#000000\">"), out);
        // The ALT text appears in brackets, followed by the marker expected for the second image,
        // which has no ALT.
        assertTrue(out.contains("[Logo][INLINE]"), out);
        assertTrue(out.contains("[CLIENT-SIDE IMAGE MAP]"), out);
        // An AREA with ALT is listed by its ALT; one without ALT falls back to its HREF.
        assertTrue(out.contains("<LI><U><FONT COLOR=BLUE>One</FONT></U>"), out);
        assertTrue(out.contains("<LI><U><FONT COLOR=BLUE>two.html</FONT></U>"), out);
        assertTrue(out.contains("<U><FONT COLOR=blue>next</FONT></U>"), out);
        // No <B> may survive, neither inside SCRIPT nor in the body. The next line shows that B,
        // I, U and STRONG all become EM.
        assertFalse(out.contains("<B>"), out);
        assertTrue(out.contains("<EM>b</EM><EM>i</EM><EM>u</EM><EM>s</EM>"), out);
        assertFalse(out.contains("BLINK"), out);
        assertTrue(out.contains("blink"), out);
        // The applet is shown by its ALT in brackets followed by its own body text, with no
        // generic [APPLET] marker.
        assertTrue(out.contains("[Clock]no java\n"), out);
        assertFalse(out.contains("[APPLET]"), out);
        // An image input turns into a submit button labelled with its ALT.
        assertTrue(out.contains("<INPUT TYPE=SUBMIT VALUE=\"Go\">"), out);
        assertFalse(out.contains("onload"), out);
    }

    @Test
    void imageWithAnEmptyUsemap() {
        StringWriter sw = new StringWriter();
        new textOnlyPreview(new PrintWriter(sw)).preview(new StringReader("<IMG SRC=m.gif ALT=Map USEMAP=\"\"><P>after</P>"));
        String out = sw.toString();
        // An empty USEMAP still yields the image-map marker, carrying the ALT, and the paragraph
        // after it passes through unchanged.
        assertTrue(out.contains("[CLIENT-SIDE IMAGE MAP: Map]"), out);
        assertTrue(out.contains("<P>after</P>"), out);
    }
}
