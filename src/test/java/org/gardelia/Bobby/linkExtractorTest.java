/*
 * Tests link extraction on small HTML pages written into a JUnit temporary directory and read
 * through file URLs. An anonymous subclass overrides update to record the file name of each link
 * reported with a chosen status. The assertions compare those records once run returns. The second
 * test also hands extractLinks a URL whose stream handler serves HTML from memory, to check that
 * the page's stream is closed after reading.
 */
package org.gardelia.Bobby;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class linkExtractorTest {

    @TempDir
    Path dir;

    /**
     * Writes html under name in the temporary directory and returns its file URL, so relative
     * links in the page resolve against the same directory.
     */
    URL page(String name, String html) throws Exception {
        File f = dir.resolve(name).toFile();
        Files.writeString(f.toPath(), html);
        return f.toURI().toURL();
    }

    @Test
    void followsLinksAndFramesToTheLevelGiven() throws Exception {
        // The expected lists show how each link is handled. a.html is reported OK once, even with
        // the second link carrying a "#top" fragment. The self link back to index.html comes back
        // as ALREADY_VISITED. Neither the mailto link nor the gif is reported OK.
        URL index = page("index.html", "<A HREF=\"a.html\">a</A> <A HREF=\"a.html#top\">top</A> <A HREF=mailto:x@y>m</A>"
                         + " <A HREF=\"pic.gif\">p</A> <A HREF=\"index.html\">home</A>");
        // a.html reaches b.html only through a FRAME SRC, so following frames is covered as well
        // as anchors.
        page("a.html", "<FRAMESET><FRAME NAME=left SRC=\"b.html\"></FRAMESET>");
        page("b.html", "<A HREF=\"c.html\">c</A>");
        page("c.html", "end");

        final Vector ok = new Vector();
        final Vector visited = new Vector();
        // With a limit of 2, index.html is the start, a.html is one step away and b.html is two.
        // c.html, linked from b.html, would be a third step, which is why it is absent from the OK
        // list.
        linkExtractor le = new linkExtractor(index, linkExtractor.FOLLOW_ALL, 2) {
            public void update(URL base, URL link, int status) {
                if (status == OK)
                    ok.addElement(new File(link.getFile()).getName());
                else if (status == ALREADY_VISITED)
                    visited.addElement(new File(link.getFile()).getName());
            }
        };
        le.run();

        // Vector order is the order in which update was called, so this also fixes the visiting
        // order.
        assertEquals("[index.html, a.html, b.html]", ok.toString());
        assertEquals("[index.html]", visited.toString());
        assertEquals(3, le.getList().size());
    }

    @Test
    void reportsBrokenLinksAndClosesThePagesItReads() throws Exception {
        // gone.html is never written, so following it must produce FILE_NOT_FOUND.
        URL index = page("index.html", "<A HREF=\"gone.html\">gone</A>");
        final Vector failed = new Vector();
        linkExtractor le = new linkExtractor(index, linkExtractor.FOLLOW_ALL, 2) {
            public void update(URL base, URL link, int status) {
                if (status == FILE_NOT_FOUND)
                    failed.addElement(new File(link.getFile()).getName());
            }
        };
        le.run();
        assertEquals("[gone.html]", failed.toString());

        final boolean[] closed = {false};
        // The handler is passed explicitly because "mem" is not a registered protocol, and without
        // a handler the URL constructor would throw MalformedURLException.
        URL u = new URL(null, "mem:/page.html", new URLStreamHandler() {
            protected URLConnection openConnection(URL u) {
                return new URLConnection(u) {
                    public void connect() {}
                    public InputStream getInputStream() {
                        return new ByteArrayInputStream("<A HREF=a.html>a</A>".getBytes()) {
                            public void close() { closed[0] = true; }
                        };
                    }
                };
            }
        });
        // Called directly instead of through run, so only reading this one page is exercised.
        le.extractLinks(u);
        assertTrue(closed[0]);
    }
}
