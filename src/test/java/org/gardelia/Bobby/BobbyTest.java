/*
 * Runs the checker end to end and checks where its findings land. Pages are given as strings or
 * temporary files to a Bobby built on a browserSet with one browser loaded. The tests assert which
 * guideline ids appear among the access errors, recommendations, questions and browser errors, and
 * on which lines. Other tests run the command line, in this VM or in a child JVM, and check the
 * written reports.
 */
package org.gardelia.Bobby;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.nio.file.Files;
import java.util.Enumeration;
import org.junit.jupiter.api.Test;

class BobbyTest {

    /**
     * Every name here must resolve through browserSet.getBrowser in everyBrowserAndGuidelineLoads.
     */
    static final String[] BROWSERS = {"HTML 2.0", "HTML 3.2", "HTML 4.0", "AOL 2.5", "AOL 2.6",
        "AOL 2.7", "AOL 3.0", "Explorer 2.0", "Explorer 3.0", "Explorer 4.01", "Mosaic 2.1.1",
        "Navigator 1.1", "Navigator 2.0", "Navigator 3.0", "Navigator 4.0", "Lynx 2.5", "Lynx 2.6",
        "Lynx 2.7", "WebTV 1.0"};

    /**
     * Returns the Bobby after the run, so a test can read its error lists.
     */
    static Bobby run(String html, String browser) throws Exception {
        browserSet bs = new browserSet();
        bs.loadBrowser(browser);
        Bobby bobby = new Bobby(bs);
        bobby.run(new URL("http://localhost/page.html"), new StringReader(html), false, false);
        return bobby;
    }

    // the error of guideline gid in el, or null
    static error find(errorList el, String gid) {
        // The list is keyed by strings, so this compares each error's guideline id and returns the
        // first error that matches.
        for (Enumeration e = el.getErrorList(); e.hasMoreElements(); ) {
            error er = el.getError((String) e.nextElement());
            if (er.getGuidelineId().equals(gid))
                return er;
        }
        return null;
    }

    static final String HEAD = "<HTML LANG=en><HEAD><TITLE>t</TITLE></HEAD><BODY>\n";

    @Test
    void commandLinePrintsTheAnnotatedPageAndTheReport() throws Exception {
        File page = File.createTempFile("page", ".html");
        page.deleteOnExit();
        Files.writeString(page.toPath(), HEAD + "<P>Hello</P>\n<IMG SRC=a.gif>\n</BODY></HTML>\n");
        // main prints to System.out, so the stream is swapped to capture it and restored in
        // finally, which keeps later tests printing normally.
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            Bobby.main(new String[] {page.toURI().toURL().toString()});
        } finally {
            System.setOut(old);
        }
        String out = bytes.toString();
        // The output must hold the page echoed back, g9's title and a link to that guideline's
        // page.
        assertTrue(out.contains("<P>Hello</P>"), out);
        assertTrue(out.contains(Bobby.getGuidelines().get("g9").title), out);
        assertTrue(out.contains("gls/g9.html"), out);
    }

    @Test
    void imageWithoutAltIsAnErrorOnItsLine() throws Exception {
        Bobby bobby = run(HEAD + "<P>text</P>\n<IMG SRC=a.gif>\n</BODY></HTML>", "HTML 4.0");
        error er = find(bobby.getAccessErrs(), "g9");
        assertNotNull(er);
        Lines lines = (Lines) er.getLines().elementAt(0);
        assertEquals(3, lines.getStartLineNo());
        assertEquals("&lt;IMG SRC=a.gif&gt;\n", lines.outputHTML());

        // Once ALT is added, the same page yields no access errors at all.
        bobby = run(HEAD + "<IMG SRC=a.gif ALT=\"A\">\n</BODY></HTML>", "HTML 4.0");
        assertNull(find(bobby.getAccessErrs(), "g9"));
        assertEquals(0, bobby.getAccessErrs().getNumErrors());
    }

    @Test
    void formControlsScriptsAndTables() throws Exception {
        // Rows a|b and d|e each hold two cells with text, and the last of them is ended by
        // </TABLE> without a </TR>. The c row's second cell holds only a space. The test asserts
        // only that the key of g29 contains a 2.
        Bobby bobby = run(HEAD + "<FORM><INPUT NAME=q></FORM>\n<SCRIPT>x()</SCRIPT>\n"
                          + "<TABLE><TR><TD>a</TD><TD>b</TD></TR><TR><TD>c</TD><TD> </TD></TR>"
                          + "<TR><TD>d</TD><TD>e</TD></TABLE>\n</BODY></HTML>", "HTML 4.0");
        assertNotNull(find(bobby.getRecommendations(), "g41"));
        assertNotNull(find(bobby.getRecommendations(), "g45"));
        assertNotNull(find(bobby.getRecommendations(), "g42"));
        assertNotNull(find(bobby.getAccessErrs(), "g19"));
        error er = find(bobby.getQuestions(), "g29");
        assertNotNull(er);
        String title = null;
        // The key is found by identity, since find returns the error and not its key.
        for (Enumeration e = bobby.getQuestions().getErrorList(); e.hasMoreElements(); ) {
            String d = (String) e.nextElement();
            if (bobby.getQuestions().getError(d) == er)
                title = d;
        }
        assertTrue(title.contains("2"), title);
    }

    @Test
    void imagesAppletsAndObjectsAreCountedOnce() throws Exception {
        // The files are written beside the page, with a.gif at 6 bytes, Clock.class at 10 and
        // m.mid at 5, so the run with its third flag true has real files to size.
        File dir = Files.createTempDirectory("bobby").toFile();
        Files.writeString(new File(dir, "a.gif").toPath(), "GIF89a");
        Files.writeString(new File(dir, "Clock.class").toPath(), "0123456789");
        Files.writeString(new File(dir, "m.mid").toPath(), "01234");
        browserSet bs = new browserSet();
        bs.loadBrowser("HTML 4.0");
        Bobby bobby = new Bobby(bs);
        bobby.run(new File(dir, "page.html").toURI().toURL(), new StringReader(HEAD
                  + "<IMG SRC=a.gif ALT=a LONGDESC=d.html><IMG SRC=a.gif ALT=b>\n"
                  + "<APPLET CODE=Clock.class ALT=clock>a clock</APPLET><OBJECT DATA=m.mid>m</OBJECT>\n</BODY></HTML>"), true, false);
        // Questions g12, g13 and g23 each count one occurrence, although a.gif is used twice.
        assertEquals(1, find(bobby.getQuestions(), "g12").getNumOccurances());
        assertEquals(1, find(bobby.getQuestions(), "g13").getNumOccurances());
        assertEquals(1, find(bobby.getQuestions(), "g23").getNumOccurances());
        String listed = "";
        for (int i = 0; i < bobby.getDownloadTime().getDownloadList().size(); i++)
            listed += ((downloadTimeEntry) bobby.getDownloadTime().getDownloadList().elementAt(i)).getRelativeURL() + " ";
        assertTrue(listed.contains("Clock.class") && listed.contains("m.mid") && listed.contains("a.gif"), listed);
        // Taking away the first listed entry leaves 6 + 10 + 5 = 21 bytes, so each of the three
        // files is counted once.
        assertEquals(6 + 10 + 5, bobby.getDownloadTime().getTotalSize() - 
                     ((downloadTimeEntry) bobby.getDownloadTime().getDownloadList().elementAt(0)).getFileSize());
    }

    @Test
    void strayCloseTagsAndEmptyValuesAreCheckedToTheEnd() throws Exception {
        Bobby bobby = run(HEAD + "</OBJECT></APPLET><FONT COLOR=\"\">x</FONT>\n<IMG SRC=a.gif>\n</BODY></HTML>", "HTML 4.0");
        assertNotNull(find(bobby.getBrowserErrs(), "g49"));
        assertNull(find(bobby.getAccessErrs(), "g20"));
        assertNull(find(bobby.getAccessErrs(), "g22"));
        assertEquals(3, ((Lines) find(bobby.getAccessErrs(), "g9").getLines().elementAt(0)).getStartLineNo());
    }

    @Test
    void commandLineFailsWhenTheGuidelinesCannotBeRead() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        new File(home, "bobby.properties").createNewFile();
        File page = new File(home, "page.html");
        Files.writeString(page.toPath(), HEAD + "</BODY></HTML>\n");
        // Runs in a child JVM, whose class path starts with a directory holding an empty
        // bobby.properties. Exit status 1 and the expected text are checked there, not in this VM.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                                       home + File.pathSeparator + System.getProperty("java.class.path"),
                                       "org.gardelia.Bobby.Bobby", page.toURI().toURL().toString())
            .redirectErrorStream(true).start();
        // All output is read before waitFor, and stderr is merged into it, so a full pipe cannot
        // block the child.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(1, p.waitFor(), out);
        assertTrue(out.contains("gls72298"), out);
    }

    @Test
    void browserErrorsFollowTheBrowsersChecked() throws Exception {
        // g48 depends on the browser checked, while g50 appears for both HTML 2.0 and HTML 4.0.
        String page = HEAD + "<DIV ALIGN=center>x</DIV><IMG SRC=a.gif ALT=a ALIGN=sideways>\n</BODY></HTML>";
        Bobby bobby = run(page, "HTML 2.0");
        assertNotNull(find(bobby.getBrowserErrs(), "g48"));
        assertNotNull(find(bobby.getBrowserErrs(), "g50"));
        bobby = run(page, "HTML 4.0");
        assertNull(find(bobby.getBrowserErrs(), "g48"));
        assertNotNull(find(bobby.getBrowserErrs(), "g50"));
    }

    @Test
    void annotatedPageCarriesBadgesAndReroutedLinks() throws Exception {
        browserSet bs = new browserSet();
        bs.loadBrowser("HTML 4.0");
        Bobby bobby = new Bobby(bs);
        // The annotated page and both reports go to the same writer, so the asserts below see all
        // three.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        bobby.setDisplayAnnotatedPage(pw, "http://localhost:1/bobby?URL=x", "http://localhost:2");
        bobby.run(new URL("http://localhost/dir/page.html?a<b&c"),
                  new StringReader(HEAD + "<A HREF=next.html>next</A><IMG SRC=a.gif>\n</BODY></HTML>"), false, false);
        // the checked URL is escaped in the page's BASE and in each report preface
        BobbyReport br = new BobbyReport(bobby, pw, "http://localhost:2");
        br.outputAccessibility(true, true);
        br.outputBrowserCompatibility(true);
        String out = sw.toString();
        // The checked URL holds < and &, which may appear only escaped.
        assertFalse(out.contains("a<b"), out);
        assertTrue(out.contains("<BASE HREF=\"http://localhost/dir/page.html?a&lt;b&amp;c\">"), out);
        // Splitting into 4 parts means the escaped URL preface occurs three times.
        assertEquals(4, out.split("URL: http://localhost/dir/page.html\\?a&lt;b&amp;c, ").length, out);
        // The link to next.html is rerouted to the first URL given, with the browser and the
        // target encoded. The target is resolved against the page's directory.
        assertTrue(out.contains("HREF=\"http://localhost:1/bobby?HTML+4.0=on&URL="
                                + java.net.URLEncoder.encode("http://localhost/dir/next.html") + "\""), out);
        // A badge links to the first URL plus a fragment and wraps an IMG with ALT text.
        assertTrue(out.matches("(?s).*<A HREF=\"http://localhost:1/bobby\\?URL=x#[^\"]*\"><IMG SRC=\"[^\"]*\" ALT=.*"), out);
    }

    @Test
    void everyBrowserAndGuidelineLoads() {
        // Every browser resolves without loadBrowser. The guidelines are then looked up against
        // this set.
        browserSet bs = new browserSet();
        for (int i = 0; i < BROWSERS.length; i++)
            assertNotNull(bs.getBrowser(BROWSERS[i]), BROWSERS[i]);
        String[] ids = ("g1 g2 g3 g4 g5 g7 g8 g9 g10 g11 g12 g13 g14 g15 g17 g18 g19 g20 g21 g22 g23 g24 g26"
                        + " g27 g29 g30 g31 g32 g33 g34 g35 g36 g37 g38 g39 g40 g41 g42 g43 g44 g45 g46 g113"
                        + " g116 g125 g47 g48 g49 g50 g51 g52 g53").split(" ");
        for (int i = 0; i < ids.length; i++)
            assertNotNull(Bobby.getGuidelines().get(bs, ids[i]), ids[i]);
    }
}
