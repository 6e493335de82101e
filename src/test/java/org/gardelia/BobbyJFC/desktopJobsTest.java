/*
 * Drives the desktop program end to end. Each test builds a fresh bobbyFrame, feeds it file URLs
 * written into a temporary directory or pages from a loopback HttpServer, calls the frame's action
 * methods, and reads results from its status line, result table and opened windows. go waits on
 * whichever worker the frame started, bap for analysis or let for the link finder. waitFor polls
 * for up to ten seconds because report and help windows load their pages on other threads. Modal
 * dialogs are answered by drive from a daemon thread, which must be started before the action that
 * opens them.
 */
package org.gardelia.BobbyJFC;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.table.JTableHeader;

import com.sun.net.httpserver.HttpServer;
import org.gardelia.Bobby.utility;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The desktop program's jobs, done through bobbyFrame's own actions on pages the tests write.
 * Needs a display (xvfb-run).
 */
class desktopJobsTest {
  // one access error (no ALT), recommendations (BLINK, ...)
  static final String PAGE = "<HTML><HEAD><TITLE>t</TITLE></HEAD><BODY><IMG SRC=\"x.gif\"><BLINK>b</BLINK></BODY></HTML>";
  /**
   * The same page with an ALT on the image, which the tests expect to rate "Yes".
   */
  static final String CLEAN = "<HTML><HEAD><TITLE>t</TITLE></HEAD><BODY><IMG SRC=\"x.gif\" ALT=\"x\"></BODY></HTML>";

  @TempDir File dir;
  bobbyFrame f;
  /**
   * Created lazily by serve on the first page it hosts, and stopped in end.
   */
  HttpServer server;
  /**
   * The User-Agent of the latest request any served page received.
   */
  String userAgent;
  /**
   * Every value the status line's text takes, in order, so a test can look for a message that a
   * later one has already overwritten.
   */
  Vector said = new Vector();

  @BeforeEach
  void start() {
    f = new bobbyFrame();
    // Quickstart is off so no quickstart window opens in tests that do not expect one. The
    // guideline mode is fixed so that ratings do not depend on saved preferences.
    f.prefs.setQuickstart(false);
    f.prefs.guidelineMode = Preferences.HTML40;
    f.status.text.addPropertyChangeListener("text", e -> said.addElement(e.getNewValue()));
  }

  @AfterEach
  void end() {
    // Stops any worker first, so no analysis keeps running into the next test.
    f.stopAction();
    // The default browser is static state that some tests change, so it is reset here.
    browserFactory.setDefaultBrowser(browserFactory.HOTJAVA);
    if (server != null)
      server.stop(0);
    for (Window w : Window.getWindows())
      w.dispose();
  }

  @Test
  void startShowsTheMainWindowAndTheQuickstart() {
    f.prefs.setQuickstart(true);
    f.show();
    assertTrue(f.isShowing());
    assertEquals("Bobby was created at Northfield Labs", f.status.getStatusText());
    assertNotNull(showing(quickstartFrame.class));
    // The quickstart window must be up, and any splash screen must be hidden by the time show
    // returns.
    for (Window w : Window.getWindows())
      if (w instanceof splashScreen)
        assertFalse(w.isShowing());
  }

  @Test
  void analysesOneURL() throws Exception {
    go(page("p.html", PAGE));
    assertEquals("Done.", f.status.getStatusText());
    // Column 0 holds the yes/no rating, column 1 starts with the access error count (one, for the
    // IMG without ALT), and column 3 holds the URL as a URL object.
    assertEquals("No", f.table.getValueAt(0, 0));
    assertTrue(((String)f.table.getValueAt(0, 1)).startsWith("1 / "));
    assertEquals(new URL(page("p.html", PAGE)), f.table.getValueAt(0, 3));
    // A second analysis, this time over HTTP, adds a row instead of replacing the first.
    go(serve("/c.html", 200, CLEAN));
    assertEquals(2, f.table.getRowCount());
    assertEquals("Yes", f.table.getValueAt(1, 0));
  }

  @Test
  void errorsShowInTheStatusLine() throws Exception {
    // Each bad input leaves its own message in the status line and adds no row.
    go("::");
    assertEquals("Invalid URL", f.status.getStatusText());
    go("ftp://localhost/x.html");
    assertEquals("Invalid URL protocol: ftp", f.status.getStatusText());
    go("http://no-such-host.invalid/x.html");
    assertEquals("Unknown host: no-such-host.invalid", f.status.getStatusText());
    String missing = "file:" + new File(dir, "missing.html");
    go(missing);
    assertEquals("File not found: " + missing, f.status.getStatusText());
    String text = page("notes.txt", "plain");
    go(text);
    assertEquals(text + " is not an HTML file.", f.status.getStatusText());
    go(serve("/gone.html", 404, "gone"));
    assertTrue(f.status.getStatusText().startsWith("File not found: http://localhost:"));
    // the link finder tells of a first page it cannot read
    f.choice.setSelectedIndex(1);
    String broken = serve("/broken.html", 203, "broken");
    go(broken);
    assertEquals("Problem reading: " + broken, f.status.getStatusText());
    assertEquals(0, f.table.getRowCount());
  }

  @Test
  void URLButtonFillsTheFieldWithAFileURL() throws Exception {
    page("p.html", PAGE);
    // drive must already be running when URLButtonAction opens the chooser, because the call does
    // not return until the chooser closes.
    drive((Consumer<Dialog>) d -> {
      JFileChooser c = find(d, JFileChooser.class);
      c.setSelectedFile(new File(dir, "p.html"));
      c.approveSelection();
    });
    f.URLButtonAction();
    assertEquals("file:" + new File(dir, "p.html"), f.URLTextField.getText());
    assertTrue(f.goButton.isEnabled());
    f.goButton.doClick();
    // doClick only starts the analysis on bap, so the test joins it before counting rows.
    f.bap.join(20000);
    assertEquals(1, f.table.getRowCount());
  }

  @Test
  void followsLinksWithinTheDomain() throws Exception {
    serve("/a.html", 200, CLEAN);
    serve("/sub/b.html", 200, "<HTML><BODY><A HREF=\"c.html\">c</A></BODY></HTML>");
    serve("/sub/c.html", 200, CLEAN);
    String top = serve("/top.html", 200, "<HTML><BODY><A HREF=\"a.html\">a</A> <A HREF=\"sub/b.html\">b</A>"
                       + " <A HREF=\"http://no-such-host.invalid/d.html\">d</A></BODY></HTML>");
    // Link finder with the second entry of the levels box. The off-host link points at a name that
    // cannot resolve.
    f.choice.setSelectedIndex(1);
    f.levels.setSelectedIndex(1);
    go(top);
    assertEquals("Done.", f.status.getStatusText());
    assertEquals(3, f.table.getRowCount());
    // Rows are kept in URL order (see newRowsLandInSortedOrder), so of the three rows top.html
    // sorts last.
    assertTrue(f.table.getValueAt(2, 3).toString().endsWith("/top.html"));
  }

  @Test
  void reportWindowFollowsHelpLinksBackAndForward() throws Exception {
    // Runs the same steps once for each default browser setting from 1 to 3, and each must behave
    // alike.
    for (int b = 1; b <= 3; b++) {
      browserFactory.setDefaultBrowser(b);
      go(page("p.html", PAGE));
      f.table.setRowSelectionInterval(0, 0);
      f.bobbyReportAction(0);
      reportFrame r = (reportFrame)showing(reportFrame.class);
      assertEquals(4, r.tabbedPane.getTabCount());
      JEditorPane pane = find(r.browsers[0], JEditorPane.class);
      // The pane loads on another thread, so the test waits until the guideline link appears in
      // its text.
      waitFor(() -> pane.getText().contains("g9.html"));
      // the error message links to its guideline's help page, which opens in the same tab
      Matcher m = Pattern.compile("href=\"([^\"]*g9.html)\"").matcher(pane.getText());
      assertTrue(m.find());
      URL help = new URL(m.group(1));
      // Fired on the event thread, as a real click would be.
      SwingUtilities.invokeAndWait(() -> pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, help)));
      waitFor(() -> pane.getText().contains("Give every IMG an ALT") && r.backButton.isEnabled());
      r.backButton.doClick();
      waitFor(() -> pane.getText().contains("g9.html") && r.forwardButton.isEnabled());
      r.forwardButton.doClick();
      waitFor(() -> pane.getText().contains("Give every IMG an ALT"));
      r.closeButton.doClick();
      assertFalse(r.isShowing());
      // Closing the window is expected to delete the temporary report file it showed.
      assertFalse(r.files[0].exists());
    }
  }

  @Test
  void textOnlyPreviewOpensTheReportOnItsLastTab() throws Exception {
    go(page("p.html", "<HTML><BODY><P>Words <IMG SRC=\"x.gif\" ALT=\"a picture\"></P></BODY></HTML>"));
    f.table.setRowSelectionInterval(0, 0);
    f.textOnlyPreviewAction();
    reportFrame r = (reportFrame)showing(reportFrame.class);
    // Index 3 is the last of the four tabs.
    assertEquals(3, r.tabbedPane.getSelectedIndex());
    JEditorPane pane = find(r.browsers[3], JEditorPane.class);
    waitFor(() -> pane.getText().contains("a picture"));
  }

  @Test
  void pageWindowCopiesItsSelectionOnC() throws Exception {
    go(page("p.html", PAGE));
    f.table.setRowSelectionInterval(0, 0);
    f.bobbyReportAction(0);
    JEditorPane pane = find(((reportFrame)showing(reportFrame.class)).browsers[0], JEditorPane.class);
    waitFor(() -> pane.getText().contains("g9.html"));
    SwingUtilities.invokeAndWait(() -> {
      pane.select(0, 20);
      long t = System.currentTimeMillis();
      // A plain 'c' with no modifier is pressed and typed on the event thread. The clipboard must
      // then hold exactly the selected text.
      pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_PRESSED, t, 0, KeyEvent.VK_C, 'c'));
      pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_TYPED, t, 0, KeyEvent.VK_UNDEFINED, 'c'));
    });
    assertEquals(pane.getSelectedText(), clipboard());
  }

  @Test
  void stopEndsARunningAnalysisOrLinkFinder() throws Exception {
    // A null body makes the handler sleep for 30 seconds, so the run is still busy when stop is
    // pressed.
    String slow = serve("/slow.html", 200, null);
    // Choice 0 analyses a page and choice 1 runs the link finder; stop must end either one.
    for (int choice = 0; choice < 2; choice++) {
      f.choice.setSelectedIndex(choice);
      f.URLTextField.setText(slow);
      f.goButtonAction();
      waitFor(() -> f.stopButton.isEnabled());
      f.stopAction();
      assertEquals("Stopped.", f.status.getStatusText());
      assertFalse(f.stopButton.isEnabled());
      // stopAction clears both worker fields, so go and end see nothing left to join or stop.
      assertTrue(f.bap == null && f.let == null);
    }
  }

  @Test
  void reanalysisUsesTheCacheForUnchangedPages() throws Exception {
    String p = page("p.html", PAGE);
    go(p);
    f.table.setRowSelectionInterval(0, 0);
    // The page is unchanged since the first analysis, so the status history must include the
    // cached-copy message.
    f.reanalyzeAction();
    f.bap.join(20000);
    assertTrue(said.contains("Using cached copy: " + p));
    assertEquals("Done.", f.status.getStatusText());
    said.clear();
    page("p.html", CLEAN);
    // The modification time is moved a minute ahead so the rewritten page counts as changed even
    // where file times are coarse.
    new File(dir, "p.html").setLastModified(System.currentTimeMillis() + 60000);
    f.reanalyzeAction();
    f.bap.join(20000);
    assertFalse(said.contains("Using cached copy: " + p));
    assertEquals("Yes", f.table.getValueAt(0, 0));
    // The changed page is re-rated in place: same single row, now "Yes".
    assertEquals(1, f.table.getRowCount());
  }

  @Test
  void headerClickSortsTheRows() throws Exception {
    go(page("a.html", PAGE));
    go(page("b.html", CLEAN));
    f.setVisible(true);
    JTableHeader h = f.table.getTableHeader();
    Rectangle r = h.getHeaderRect(3);
    // The click is synthesised 5 pixels inside the header cell and dispatched straight to the
    // header. Since rows already sit in ascending URL order, clicking the URL column flips them so
    // b.html comes first.
    h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1, false));
    assertTrue(f.table.getValueAt(0, 3).toString().endsWith("b.html"));
    r = h.getHeaderRect(0);
    h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1, false));
    // Sorting by the rating column puts the "No" row first.
    assertEquals("No", f.table.getValueAt(0, 0));
  }

  @Test
  void newRowsLandInSortedOrder() throws Exception {
    for (String n : new String[] {"b", "e", "h", "a", "f"})
      go(page(n + ".html", CLEAN));
    assertEquals("abefh", names());
    // Reverses the URL sort directly on the model. The two later rows must then land in descending
    // order, with c between e and b and i at the top.
    f.tableModel.columnClicked(3);
    go(page("c.html", CLEAN));
    go(page("i.html", CLEAN));
    assertEquals("ihfecba", names());
  }

  @Test
  void summariesOfAllAndOfSelectedRows() throws Exception {
    go(page("a.html", PAGE));
    go(page("b.html", "<HTML><BODY><MARQUEE>m</MARQUEE></BODY></HTML>"));
    f.summaryAction();
    assertTrue(f.sf.isShowing());
    // summary() waits for a page other than the last one shown, then returns its file's text.
    String all = summary();
    assertTrue(all.contains("Avoid scrolling text") && all.contains("Avoid blinking") && all.contains("Section 3"));
    f.selectAllAction();
    f.selectSummaryAction();
    assertEquals(all, summary());
    // Row 1 is b.html in URL order, the MARQUEE page, so its summary must lack the blinking item.
    f.table.setRowSelectionInterval(1, 1);
    f.selectSummaryAction();
    String one = summary();
    assertTrue(one.contains("Avoid scrolling text") && !one.contains("Avoid blinking"));
  }

  @Test
  void backInAReusedJFCSummaryWindowReturnsToTheSummary() throws Exception {
    browserFactory.setDefaultBrowser(browserFactory.JFC);
    go(page("a.html", PAGE));
    f.summaryAction();
    // The second summaryAction reuses the window; the second summary() call confirms that a new
    // page loaded in it.
    summary();
    f.summaryAction();
    summary();
    JEditorPane pane = find(f.sf.browser, JEditorPane.class);
    URL help = new URL(page("help.html", CLEAN));
    SwingUtilities.invokeAndWait(() -> pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, help)));
    waitFor(() -> help.equals(pane.getPage()) && f.sf.backButton.isEnabled());
    SwingUtilities.invokeAndWait(f.sf.backButton::doClick);
    // shown is the second summary's URL, so back must return to it and not to an earlier page.
    assertEquals(shown, pane.getPage());
  }

  @Test
  void preferencesOKWithoutChangesKeepsTheSummary() throws Exception {
    go(page("a.html", PAGE));
    // The dialog's OK is pressed with nothing changed, so the results need no update and the
    // summary window opens straight away.
    drive("OK");
    f.preferencesAction();
    assertFalse(f.tableModel.needsUpdate());
    f.summaryAction();
    assertTrue(f.sf.isShowing());
  }

  @Test
  void preferencesApplyAndPersistToTheNextStart() throws Exception {
    String page = serve("/p.html", 200, PAGE);
    // The proxy points at the loopback server itself, so any host requested through it is answered
    // by the paths served here.
    String proxy = "http://localhost:" + server.getAddress().getPort() + "/";
    drive((Consumer<Dialog>) d -> {
      // The consumer sets the dialog's fields. The strings then press, in turn, the proxy box, the
      // validation option, Advanced..., the version entry, and the OK of each of the three dialogs
      // opened.
      find(d, JCheckBox.class).doClick();                              // download time
      ((JComboBox)find(d, JComboBox.class)).setSelectedItem("Lynx 2.7");
      find(d, JTextField.class).setText(proxy);
    }, "Enable proxy server", "Custom page validation against browser and HTML specs", "Advanced...", "v2.1.1", "OK", "OK", "OK");
    f.preferencesAction();
    assertTrue(f.prefs.mosaic211 && f.prefs.downloadtime && f.prefs.useProxy());
    go(page);
    // The server recorded the User-Agent that the chosen browser entry maps to.
    assertEquals("Lynx/2.7 libwww-FM/2.14", userAgent);
    assertEquals("n/a", f.table.getValueAt(0, 0));
    f.table.setRowSelectionInterval(0, 0);
    // Opens the report on tab 2, which is expected to show the page's URL.
    f.bobbyReportAction(2);
    JEditorPane pane = find(((reportFrame)showing(reportFrame.class)).browsers[2], JEditorPane.class);
    waitFor(() -> pane.getText().contains("/p.html"));
    // quit saves the settings; the next start reads them and goes through the proxy
    File home = new File(utility.getBobbyHome(), "bobby.properties");
    // prefs.save writes the real settings file, so its bytes are kept here and written back in
    // finally.
    byte[] old = Files.readAllBytes(home.toPath());
    try {
      f.prefs.save();
      // A new frame reads the saved settings when it is built.
      bobbyFrame g = new bobbyFrame();
      assertTrue(g.prefs.mosaic211);
      // The .invalid host cannot resolve, so this only succeeds by going through the saved proxy.
      g.URLTextField.setText("http://bobby-test.invalid/p.html");
      g.goButtonAction();
      g.bap.join(20000);
      assertEquals("Done.", g.status.getStatusText());
      assertEquals(1, g.table.getRowCount());
    } finally {
      Files.write(home.toPath(), old);
      // Removes the standard Java networking proxy properties that the setting left in the JVM, so
      // later tests connect directly.
      System.getProperties().remove("proxyHost");
      System.getProperties().remove("proxyPort");
    }
  }

  @Test
  void editCopiesCutsPastesAndSelectsAll() throws Exception {
    go(page("a.html", PAGE));
    go(page("b.html", CLEAN));
    f.selectAllAction();
    assertEquals(2, f.table.getSelectedRowCount());
    // Each selected row becomes one tab-separated line of the four columns, as the pattern below
    // spells out.
    f.copyAction(true);
    String rows = clipboard();
    assertTrue(rows.matches("No\t1 / \\d+\t\\d+\tfile:\\S*a.html\nYes\t0 / \\d+\t\\d+\tfile:\\S*b.html\n"), rows);
    f.table.setRowSelectionInterval(1, 1);
    // Cut removes the selected row and leaves its text on the clipboard.
    f.cutAction();
    assertEquals(1, f.table.getRowCount());
    assertTrue(clipboard().startsWith("Yes\t"));
    // the URL field, once it has the focus, also from the Edit menu, whose popup takes a
    // temporary focus
    f.setVisible(true);
    f.URLTextField.requestFocus();
    waitFor(() -> f.getFocusOwner() == f.URLTextField);
    f.URLTextField.setText("http://localhost/x.html");
    f.table.setRowSelectionInterval(0, 0);
    pick(f.miSelectAll);
    pick(f.miCut);
    assertEquals(1, f.table.getRowCount());
    // With the field focused, the menu's Select All and Cut act on the field's text. The table
    // keeps its one row while the field is emptied.
    assertEquals("", f.URLTextField.getText());
    assertEquals("http://localhost/x.html", clipboard());
    pick(f.miPaste);
    assertEquals("http://localhost/x.html", f.URLTextField.getText());
    assertTrue(f.goButton.isEnabled());
  }

  @Test
  void goIsEnabledExactlyWhenTheURLFieldHoldsText() throws Exception {
    f.setVisible(true);
    // Go follows the field's content: enabled after one typed character, disabled once backspace
    // empties it.
    key(KeyEvent.VK_X, 'x');
    assertTrue(f.goButton.isEnabled());
    key(KeyEvent.VK_BACK_SPACE, '\b');
    assertFalse(f.goButton.isEnabled());
  }

  @Test
  void helpWindows() throws Exception {
    f.prefs.setQuickstart(true);
    f.quickstartAction();
    quickstartFrame q = (quickstartFrame)showing(quickstartFrame.class);
    JEditorPane pane = find(q.browser, JEditorPane.class);
    waitFor(() -> pane.getText().contains("Quick Start"));
    // Unticking the box and pressing OK turns the quickstart preference off.
    q.cb.doClick();
    q.okButton.doClick();
    assertFalse(f.prefs.getQuickstart());
    f.bobbyFAQAction();
    JEditorPane faq = find(f.faqFrame.browser, JEditorPane.class);
    // Waits for more than 1000 characters, so the check below runs on the loaded FAQ and not on an
    // empty pane.
    waitFor(() -> f.faqFrame.isShowing() && faq.getText().length() > 1000);
    // the proxy is set on the Preferences' Proxy tab
    assertTrue(faq.getText().replaceAll("\\s+", " ").contains("in Preferences, under <b>Proxy</b>"));
    // Presses Credits... in the About dialog, then the OK of the credits dialog and of the About
    // dialog.
    drive("Credits...", "OK", "OK");
    f.aboutBobbyAction();
    assertNotNull(find(Window.getWindows(), creditsDialog.class));
  }

  ////////////////////////////////////////////

  String page(String name, String html) throws Exception {
    File p = new File(dir, name);
    Files.writeString(p.toPath(), html);
    // The path is appended as is, not URI-encoded, so a name with a space gives a "file:" URL
    // containing the space.
    return "file:" + p;
  }

  /** A page on a loopback server; a null body never comes. Records the User-Agent asked with. */
  String serve(String path, int code, String body) throws Exception {
    if (server == null) {
      // Port 0 lets the system pick a free port. The cached pool keeps a sleeping handler from
      // blocking other requests, and daemon threads keep it from holding the JVM open.
      server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
      server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
      server.start();
    }
    // Each path gets its own context on the shared server, and every request overwrites userAgent.
    server.createContext(path, x -> {
      userAgent = x.getRequestHeaders().getFirst("User-Agent");
      try {
        if (body == null)
          Thread.sleep(30000);
      } catch (InterruptedException e) {}
      byte[] b = body == null ? new byte[0] : body.getBytes();
      x.getResponseHeaders().set("Content-Type", "text/html");
      // The status code is sent as given, so 404 and 203 reach the program unchanged, with the
      // body's length as content length.
      x.sendResponseHeaders(code, b.length);
      x.getResponseBody().write(b);
      x.close();
    });
    return "http://localhost:" + server.getAddress().getPort() + path;
  }

  /** Types url into the URL field, presses Go and waits for the run to end. */
  void go(String url) throws Exception {
    f.URLTextField.setText(url);
    f.goButtonAction();
    // Only the worker that the current choice started is non-null; each join gives up after 20
    // seconds.
    if (f.bap != null)
      f.bap.join(20000);
    if (f.let != null)
      f.let.join(20000);
  }

  /** The summary file the summary window shows, once it is another than the one before */
  String summary() throws Exception {
    JEditorPane pane = find(f.sf.browser, JEditorPane.class);
    // shown holds the previous summary's URL, so consecutive calls wait for a fresh page.
    waitFor(() -> pane.getPage() != null && !pane.getPage().equals(shown));
    shown = pane.getPage();
    return Files.readString(new File(shown.getFile()).toPath());
  }
  URL shown;

  String names() {
    String s = "";
    // Takes the one-letter name before ".html". For ".../b.html", length - 6 indexes the 'b'.
    for (int i = 0; i < f.table.getRowCount(); i++) {
      String u = f.table.getValueAt(i, 3).toString();
      s += u.charAt(u.length() - 6);
    }
    return s;
  }

  /** Picks item with the mouse: its menu opens first */
  void pick(JMenuItem item) throws Exception {
    // The item's parent popup was invoked by its JMenu; doClick(0) opens that menu without a press
    // delay.
    SwingUtilities.invokeAndWait(() -> ((JMenu)((JPopupMenu)item.getParent()).getInvoker()).doClick(0));
    // Waits until the open menu holds the temporary focus before pressing the item.
    waitFor(() -> f.getFocusOwner() == f.getRootPane());
    SwingUtilities.invokeAndWait(item::doClick);
  }

  /** Presses and releases a key in the URL field */
  void key(int code, char c) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      long t = System.currentTimeMillis();
      f.URLTextField.dispatchEvent(new KeyEvent(f.URLTextField, KeyEvent.KEY_PRESSED, t, 0, code, c));
      // KEY_TYPED carries the character with VK_UNDEFINED as its key code, as AWT requires for
      // typed events.
      f.URLTextField.dispatchEvent(new KeyEvent(f.URLTextField, KeyEvent.KEY_TYPED, t, 0, KeyEvent.VK_UNDEFINED, c));
      f.URLTextField.dispatchEvent(new KeyEvent(f.URLTextField, KeyEvent.KEY_RELEASED, t, 0, code, c));
    });
  }

  static String clipboard() throws Exception {
    // The cast fails if the clipboard holds no string.
    return (String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
  }

  static void waitFor(BooleanSupplier c) throws InterruptedException {
    // Polls every 50 ms and fails the test after ten seconds.
    for (long end = System.currentTimeMillis() + 10000; !holds(c); Thread.sleep(50))
      assertTrue(System.currentTimeMillis() < end, "timed out");
  }

  /** False also while c throws: getText on a page that another thread still loads may */
  static boolean holds(BooleanSupplier c) {
    try {
      return c.getAsBoolean();
    } catch (RuntimeException e) {
      return false;
    }
  }

  /**
   * Returns the first showing window of class c, or null.
   */
  static Window showing(Class c) {
    for (Window w : Window.getWindows())
      if (c.isInstance(w) && w.isShowing())
        return w;
    return null;
  }

  static <T> T find(Object o, Class<T> c) {
    if (c.isInstance(o))
      return (T)o;
    // Depth-first search through arrays, such as Window.getWindows(), and through container
    // children; the first match wins.
    Object[] kids = o instanceof Object[] ? (Object[])o : o instanceof Container ? ((Container)o).getComponents() : new Object[0];
    for (Object k : kids) {
      T t = find(k, c);
      if (t != null)
        return t;
    }
    return null;
  }

  static AbstractButton findText(Component c, String text) {
    // Matches a button only when its text is exactly equal.
    if (c instanceof AbstractButton && text.equals(((AbstractButton)c).getText()))
      return (AbstractButton)c;
    if (c instanceof Container)
      for (Component k : ((Container)c).getComponents()) {
        AbstractButton b = findText(k, text);
        if (b != null)
          return b;
      }
    return null;
  }

  /**
   * From another thread, does each step in turn on the newest showing dialog: a String presses
   * the button or box with that text, once one shows; a Consumer is given the dialog.
   */
  static void drive(Object... steps) {
    Thread t = new Thread(() -> {
      try {
        for (Object s : steps) {
          Object[] hit = new Object[1];
          waitFor(() -> {
            Window[] ws = Window.getWindows();
            // Scans the window array from its end and stops at the first showing dialog that fits
            // the step.
            for (int i = ws.length - 1; i >= 0 && hit[0] == null; i--)
              if (ws[i] instanceof Dialog && ws[i].isShowing())
                hit[0] = s instanceof String ? findText(ws[i], (String)s) : ws[i];
            return hit[0] != null;
          });
          // invokeLater, not invokeAndWait, because the step may open a modal dialog, and waiting
          // on it would stall this thread until that dialog closed.
          SwingUtilities.invokeLater(() -> {
            if (s instanceof String)
              ((AbstractButton)hit[0]).doClick();
            else
              ((Consumer<Dialog>)s).accept((Dialog)hit[0]);
          });
          // Waits until the queued step has run. A modal dialog it opened keeps pumping events, so
          // this returns and the next step can answer it.
          SwingUtilities.invokeAndWait(() -> {});
        }
      } catch (Throwable e) {
        // a step that never came closes the dialogs, so that the test goes on and fails
        e.printStackTrace();
        for (Window w : Window.getWindows())
          if (w instanceof Dialog)
            w.setVisible(false);
      }
    });
    t.setDaemon(true);
    t.start();
  }

  ////////////////////////////////////////////

  @Test
  void analysesAFileURLWithEscapesInItsPath() throws Exception {
    // as the URL... button writes it, and with the space escaped; a '+' stays a '+'
    String raw = page("a b+c.html", PAGE);
    // The escaped spelling and the raw one must both analyse, and the two spellings are expected
    // to give two rows.
    go(raw.replace(" ", "%20"));
    assertEquals("Done.", f.status.getStatusText());
    go(raw);
    assertEquals("Done.", f.status.getStatusText());
    assertEquals(2, f.table.getRowCount());
  }

  @Test
  void cancelledSummariesEndCancelled() throws Exception {
    go(page("a.html", PAGE));
    statusMonitor[] ms = { new summaryMonitor(f, f.tableModel, new accessSummary(f.getBrowserSubset(f.prefs))),
                           new selectSummaryMonitor(f, f.tableModel, new int[] {0}, new accessSummary(f.getBrowserSubset(f.prefs))) };
    for (statusMonitor m : ms) {
      // Cancel pressed before the worker's loop looks at it
      findText(m, "Cancel").doClick();
      m.run();
      assertEquals(statusMonitor.CANCEL, m.getStatus());
    }
  }

  @Test
  void aJFCWindowWhosePageCannotBeReadStillOpens() throws Exception {
    browserFactory.setDefaultBrowser(browserFactory.JFC);
    String missing = "file:" + new File(dir, "missing.html");
    browserFrame b = new browserFrame(missing, "t", new Rectangle(0, 0, 400, 300));
    JEditorPane pane = find(b.browser, JEditorPane.class);
    // The window opens and shows a message naming the unreadable URL instead of failing.
    waitFor(() -> pane.getText().contains("Cannot show " + missing));
  }
}
