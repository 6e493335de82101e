/*
 * Tests the Bobby server end to end over loopback: a JDK HttpServer serves fixed HTML pages,
 * bobbyServer is started from its command line on a free port, and raw socket requests ask it to
 * analyze those pages. The static fields are set once in start before any test and are shared by
 * every test, while pages is stopped after all of them. send retries refused connections, so a
 * test can run before the server thread listens. Two tests start their own server instances on
 * other free ports and stop them themselves.
 */
package org.gardelia.BobbyServer;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;
import org.gardelia.Bobby.Log;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Starts bobbyServer as its command line does and asks it over loopback about pages served here.
class bobbyServerTest {
    static HttpServer pages;
    static String pageBase;
    static String server;
    static String web;

    /**
     * Binds an ephemeral loopback port and reads its number; closing the socket at the end of the
     * try releases the port so the server under test can bind it.
     */
    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    /**
     * HttpServer matches contexts by path prefix, so each page answers its own path; any path with
     * no context, such as missing.html, gets the library's 404.
     */
    static void page(String path, String html) {
        pages.createContext(path, x -> {
            // The body is encoded once as ISO-8859-1 so the length sent in the headers equals the
            // bytes written.
            byte[] b = html.getBytes("ISO-8859-1");
            x.getResponseHeaders().set("Content-Type", "text/html");
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
    }

    @BeforeAll
    static void start() throws Exception {
        // Port 0 picks an ephemeral port, and a backlog of 0 leaves the backlog to the system
        // default.
        pages = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page("/bad.html", "<HTML><HEAD><TITLE>Bad</TITLE></HEAD><BODY>"
            + "<IMG SRC=\"pic.gif\"><P><A HREF=\"next.html\">the next page</A>"
            + "<TABLE><TR><TD>x</TD></TR></TABLE></BODY></HTML>");
        page("/good.html", "<HTML LANG=\"en\"><HEAD><TITLE>Good</TITLE></HEAD><BODY>"
            + "<IMG SRC=\"pic.gif\" ALT=\"A picture\"><P>Some text.</P></BODY></HTML>");
        pages.start();
        pageBase = "http://localhost:" + pages.getAddress().getPort() + "/";
        web = pageBase + "bobbyweb";
        server = "http://localhost:" + freePort();
        // The server is never stopped by the tests; the daemon flag keeps its thread from holding
        // the JVM open after they end.
        Thread t = new Thread(() -> bobbyServer.main(new String[] {web, server}));
        t.setDaemon(true);
        t.start();
    }

    @AfterAll
    static void stop() {
        pages.stop(0);
    }

    // Sends "GET path" the way a current client does and gives back the whole answer.
    static String get(String base, String path) throws Exception {
        return send(base, "GET " + path + " HTTP/1.1\r\nHost: localhost\r\n\r\n");
    }

    // Sends the request text, ends the output and gives back the whole answer.
    static String send(String base, String request) throws Exception {
        int port = Integer.parseInt(base.substring(base.lastIndexOf(':') + 1));
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            try (Socket s = new Socket("localhost", port)) {
                s.setSoTimeout(20000);
                OutputStream o = s.getOutputStream();
                o.write(request.getBytes("ISO-8859-1"));
                o.flush();
                // Half-closing the output tells the server the request has ended, and reading to
                // end-of-stream below then needs the server to close its side.
                s.shutdownOutput();
                InputStream in = s.getInputStream();
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                // Each read waits at most the 20 s socket timeout; the loop only ends when the
                // server closes the connection.
                in.transferTo(b);
                return b.toString("ISO-8859-1");
            }
            catch (java.net.ConnectException e) {
                // Only a refused connection is retried, every 100 ms until 20 s have passed, so a
                // server that is still starting up does not fail the test.
                if (System.currentTimeMillis() > end)
                    throw e;
                Thread.sleep(100);
            }
        }
    }

    static String ask(String query) throws Exception {
        return get(server, "/bobby?" + query);
    }

    static String url(String page) throws Exception {
        return "URL=" + URLEncoder.encode(pageBase + page, "UTF-8");
    }

    @Test
    void annotatedPage() throws Exception {
        String a = ask(url("bad.html") + "&browser=AccEval");
        assertTrue(a.startsWith("HTTP/1.0 200 OK\r\n"), a);
        assertTrue(a.contains(web + "/images/"), "badge images under the web URL");
        // The relative link next.html is expected to be resolved against pageBase and sent back
        // through /bobby with the HTML 4.0 key set.
        assertTrue(a.contains(server + "/bobby?HTML+4.0=on&URL=" + URLEncoder.encode(pageBase + "next.html", "UTF-8")),
            "links rerouted through the server");
        int report = a.indexOf("Accessibility Errors");
        // indexOf gives -1 when the link text is absent, so this also requires the page content to
        // be present.
        assertTrue(report > a.indexOf("the next page"), "report after the page");
        assertTrue(a.indexOf("Provide alternative text for all images", report) > 0);
    }

    @Test
    void textReport() throws Exception {
        String a = ask(url("good.html") + "&Text-only=on&browser=AccEval");
        assertTrue(a.startsWith("HTTP/1.0 200 OK\r\n"), a);
        assertTrue(a.contains("<TITLE>Bobby Report</TITLE>"));
        assertTrue(a.contains("Congratulations!"), "approval message");
        assertFalse(a.contains("<TITLE>Good</TITLE>"), "no annotated page");
        // Browser names as keys check the page against those browsers, with no rating.
        String b = ask(url("bad.html") + "&Text-only=on&HTML+2.0=on");
        assertTrue(b.contains("The TABLE element is not supported. for browser(s): HTML 2.0"), b);
        assertTrue(b.contains("has not been rated for accessibility"));
    }

    @Test
    void errorPages() throws Exception {
        // The page server answers 404 here, yet the Bobby server still replies 200 and puts the
        // error in the page body.
        String a = ask(url("missing.html") + "&browser=AccEval");
        assertTrue(a.startsWith("HTTP/1.0 200 OK\r\n"), a);
        assertTrue(a.contains("<H2>File not found: " + pageBase + "missing.html.</H2>"), a);
        assertTrue(ask("browser=AccEval").contains("<H2>No URL for Bobby to analyze.</H2>"));
        assertTrue(ask("URL=ftp%3A%2F%2Flocalhost%2F").contains("<H2>Invalid protocol: ftp</H2>"));
    }

    @Test
    void sunServiceForbidsOtherPathsAndShutsDown() throws Exception {
        // bobbySunService takes its web and server URLs from system properties rather than from
        // arguments.
        String sun = "http://localhost:" + freePort();
        System.setProperty("bobby.weburl", web);
        System.setProperty("bobby.serverurl", sun);
        Thread t = new Thread(() -> bobbySunService.main(new String[0]));
        t.setDaemon(true);
        t.start();
        assertTrue(get(sun, "/index.html").startsWith("HTTP/1.0 403 Forbidden\r\n"));
        bobbySunService.shutdown();
        t.join(10000);
        assertFalse(t.isAlive(), "shutdown() ends the service");
    }

    @Test
    void cutOffRequestLineIsNotAnswered() throws Exception {
        // The request line has no CRLF and output is then closed, so the empty string means the
        // server closed the connection without writing anything.
        assertEquals("", send(server, "GET /bobby?" + url("good.html") + "&browser=AccEval"));
    }

    @Test
    void simpleRequestIsForwardedWhole() throws Exception {
        HTTPRequest r = new HTTPRequest();
        // A request line with no HTTP version is read, and the header written back must still be
        // one the JDK server accepts and answers with 200.
        r.readHeader(new BufferedInputStream(new ByteArrayInputStream("GET /good.html\r\n".getBytes("ISO-8859-1"))));
        try (Socket s = new Socket("localhost", pages.getAddress().getPort())) {
            s.setSoTimeout(10000);
            PrintWriter w = new PrintWriter(s.getOutputStream());
            r.writeHeader(w);
            w.flush();
            String status = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1")).readLine();
            assertTrue(status.startsWith("HTTP/1.1 200"), status);
        }
    }

    // A request hung for more than 120 s (its start is moved back here) on a page that does not answer is closed.
    @Test
    void timedOutRequestIsClosed() throws Exception {
        // arrived shows that the server's fetch has reached the slow page; release lets the hung
        // handler finish afterwards.
        CountDownLatch arrived = new CountDownLatch(1), release = new CountDownLatch(1);
        pages.createContext("/slow.html", x -> {
            arrived.countDown();
            try { release.await(60, TimeUnit.SECONDS); } catch (InterruptedException e) {}
            x.close();
        });
        String home = "http://localhost:" + freePort();
        bobbyServer bs = new bobbyServer(web, home, ".", new Log(null));
        Thread t = new Thread(bs::run);
        t.setDaemon(true);
        t.start();
        String[] answer = new String[1];
        Thread client = new Thread(() -> {
            try { answer[0] = get(home, "/bobby?" + url("slow.html")); } catch (Exception e) { answer[0] = e.toString(); }
        });
        client.start();
        try {
            assertTrue(arrived.await(20, TimeUnit.SECONDS));
            // The first entry of threadList is taken to be the hung request, which holds only
            // while it is the sole request in flight.
            bobbyServer.threadTimestamp tts = (bobbyServer.threadTimestamp) bs.threadList.elementAt(0);
            // Moving the start back by 200 puts it past the 120 limit without waiting.
            tts.time -= 200;
            // The server looks for timed-out requests after each request it accepts.
            assertTrue(get(home, "/index.html").startsWith("HTTP/1.0 403"));
            client.join(10000);
            // An empty answer means the connection was closed with no bytes sent, not that the
            // request failed to connect.
            assertEquals("", answer[0], "the client's connection is closed");
        }
        finally {
            // The handler is released and the server shut down even when an assertion fails, so
            // later tests are not left with a hung page.
            release.countDown();
            bs.shutdown();
        }
    }
}
