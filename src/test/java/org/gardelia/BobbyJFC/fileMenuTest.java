/*
 * Each test opens a fresh bobbyFrame on the event thread, writes three small pages a, b and c, and
 * runs File menu actions through answering. answering blocks until an action returns while a
 * helper thread answers the choosers and option panes it opens. URL lists are imported through a
 * chooser, and their analysis finishes on the frame's bap thread, which importList joins before
 * rows are read from the table model. closeFrame disposes the frame and empties the program's
 * temporary directory, so no test's files reach the next.
 */
package org.gardelia.BobbyJFC;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import org.gardelia.Bobby.Bobby;
import org.gardelia.Bobby.utility;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

// The File menu of the desktop program. Its dialogs are answered from another thread.
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class fileMenuTest {

    @TempDir
    File dir;
    bobbyFrame frame;
    URL a, b, c;

    // Runs action on the event thread and answers the dialogs it opens, in order: a File (null:
    // Cancel) a file chooser, an Integer an option pane; later ones are cancelled. Returns the
    // messages of the option panes.
    static List<String> answering(Runnable action, Object... answers) throws Exception {
        List<String> seen = new ArrayList<>();
        // Polls every 50 ms. The done set makes each window get only one answer, and windows
        // holding neither a chooser nor an option pane are skipped.
        Thread driver = new Thread(() -> {
            Set<Window> done = new HashSet<>();
            int next = 0;
            try {
                while (true) {
                    for (Window w : Window.getWindows()) {
                        JFileChooser fc = desktopJobsTest.find(w, JFileChooser.class);
                        JOptionPane op = desktopJobsTest.find(w, JOptionPane.class);
                        if (!w.isShowing() || !done.add(w) || (fc == null && op == null)) {
                            continue;
                        }
                        Object answer = next < answers.length ? answers[next++] : null;
                        SwingUtilities.invokeLater(() -> {
                            if (op != null) {
                                seen.add(String.valueOf(op.getMessage()));
                                // A missing or null answer closes the pane with CANCEL_OPTION.
                                op.setValue(answer != null ? answer : JOptionPane.CANCEL_OPTION);
                            } else if (answer instanceof File) {
                                fc.setSelectedFile((File) answer);
                                fc.approveSelection();
                            } else {
                                fc.cancelSelection();
                            }
                        });
                    }
                    Thread.sleep(50);
                }
            } catch (InterruptedException e) {
            }
        });
        driver.start();
        try {
            // The action runs on the event thread and its modal dialogs block it until answered.
            // The driver's invokeLater answers run inside those dialogs' event loops.
            SwingUtilities.invokeAndWait(action);
        } finally {
            // Interrupting ends the driver's sleep loop; the join makes sure it has stopped before
            // seen is returned.
            driver.interrupt();
            driver.join();
        }
        return seen;
    }

    URL page(String name, String body) throws Exception {
        File f = new File(dir, name);
        // Wraps body in a full HTML page with a title.
        Files.writeString(f.toPath(), "<HTML><HEAD><TITLE>t</TITLE></HEAD><BODY>" + body + "</BODY></HTML>");
        return f.toURI().toURL();
    }

    void importList(String text) throws Exception {
        File list = new File(dir, "list.txt");
        Files.writeString(list.toPath(), text);
        answering(frame::importAction, list);
        // The analysis continues on bap after importAction returns. The empty invokeAndWait then
        // lets table updates already queued on the event thread land.
        frame.bap.join(20000);
        SwingUtilities.invokeAndWait(() -> {});
    }

    List<URL> rows() {
        List<URL> urls = new ArrayList<>();
        // Column 3 of the model holds each row's URL.
        for (int i = 0; i < frame.tableModel.getRowCount(); i++)
            urls.add((URL) frame.tableModel.getValueAt(i, 3));
        return urls;
    }

    @BeforeEach
    void openFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame = new bobbyFrame());
        frame.prefs.guidelineMode = Preferences.HTML40;
        a = page("a.html", "<IMG SRC=x.gif><P>Hello <BLINK>b</BLINK></P>");
        b = page("b.html", "<P>Plain</P>");
        c = page("c.html", "<P>Other</P>");
    }

    @AfterEach
    void closeFrame() throws Exception {
        SwingUtilities.invokeAndWait(frame::dispose);
        utility.cleanTemporaryDirectory();
    }

    @Test
    void importAnalysesEveryURLOfTheList() throws Exception {
        // Leading spaces, a blank line and a token that is not a URL are skipped. The two URLs
        // come back in URL order, a before b, although b is listed first.
        importList("  " + b + "\n\nnot-a-url " + a + " \n");
        assertEquals(List.of(a, b), rows());
        assertTrue(frame.needsToBeSaved);
    }

    @Test
    void saveAsSaveAndOpenBringBackRowsReportsAndSettings() throws Exception {
        importList(a + " " + b);
        // the file's own name decides whether ".bob" is added, not the dot of its folder
        File bob = new File(dir, "saves.d/site");
        bob.getParentFile().mkdir();
        // Saving to "site" must produce "site.bob" even though the folder name has a dot.
        answering(frame::saveAsAction, bob);
        assertTrue(new File(dir, "saves.d/site.bob").isFile());
        assertFalse(frame.needsToBeSaved);
        // The name is known now, so Save opens no chooser. The settings are then changed so that
        // Open must bring back the saved ones.
        frame.prefs.html32 = true;
        answering(frame::saveAction);
        frame.prefs.html32 = false;
        frame.prefs.guidelineMode = Preferences.CUSTOM;

        // Opening shows no message pane and restores both rows and settings.
        assertEquals(List.of(), answering(frame::openAction, bob));
        assertEquals(List.of(a, b), rows());
        // the rows are rated by the opened file's settings
        assertEquals("No", frame.tableModel.getValueAt(0, 0));
        assertEquals(1, frame.tableModel.getBobby(a).getAccessErrs().getTotalNumErrors());
        assertTrue(frame.prefs.html32);
        assertFalse(frame.needsToBeSaved);
    }

    @Test
    void anUnreadableBobShowsTheError() throws Exception {
        File bad = new File(dir, "bad.bob");
        Files.writeString(bad.toPath(), "not a bob file");
        // Opening shows one pane naming the file; OK_OPTION closes it.
        List<String> seen = answering(frame::openAction, bad, JOptionPane.OK_OPTION);
        assertEquals(1, seen.size(), seen.toString());
        assertTrue(seen.get(0).contains(bad.toString()), seen.get(0));
        // the next Save asks for a name (cancelled here) instead of writing over the file
        importList(a.toString());
        // The cast makes the varargs array hold one null, which cancels the chooser, instead of
        // passing a null array.
        answering(frame::saveAction, (Object) null);
        assertEquals("not a bob file", Files.readString(bad.toPath()));
    }

    @Test
    void aFailedSaveLeavesTheRowsMarkedAsChanged() throws Exception {
        importList(a.toString());
        // nodir does not exist, so the write fails and exactly one pane shows.
        File nowhere = new File(dir, "nodir/site");
        assertEquals(1, answering(frame::saveAsAction, nowhere, JOptionPane.OK_OPTION).size());
        assertTrue(frame.needsToBeSaved);
        assertEquals(1, answering(frame::saveAction, JOptionPane.OK_OPTION).size());
        assertTrue(frame.needsToBeSaved);
        // New still asks, and Cancel keeps the rows
        assertEquals(1, answering(frame::newAction, JOptionPane.CANCEL_OPTION).size());
        assertEquals(List.of(a), rows());
    }

    @Test
    void openLoadsNothingWhenTheSaveQuestionIsCancelled() throws Exception {
        importList(a.toString());
        File bad = new File(dir, "bad.bob");
        Files.writeString(bad.toPath(), "not a bob file");
        // With unsaved rows, Open first asks about saving; cancelling it leaves the chooser's file
        // unread and the rows untouched.
        assertEquals(1, answering(frame::openAction, bad, JOptionPane.CANCEL_OPTION).size());
        assertEquals(List.of(a), rows());
        assertNotNull(frame.tableModel.getBobby(a));
        assertTrue(frame.needsToBeSaved);
    }

    @Test
    void newKeepsTheRowsUntilTheyAreSavedOrDropped() throws Exception {
        importList(a.toString());
        // Yes, then Cancel in the Save As chooser: nothing saved, nothing cleared
        assertEquals(1, answering(frame::newAction, JOptionPane.YES_OPTION, null).size());
        assertEquals(List.of(a), rows());
        assertTrue(frame.needsToBeSaved);

        // No drops the unsaved rows without saving.
        assertEquals(1, answering(frame::newAction, JOptionPane.NO_OPTION).size());
        assertEquals(List.of(), rows());
        assertFalse(frame.needsToBeSaved);
    }

    @Test
    void aHeaderClickSortsAfterNew() throws Exception {
        // New on an empty frame opens no dialog.
        answering(frame::newAction);
        importList(c + " " + a + " " + b);
        JTableHeader th = frame.table.getTableHeader();
        int x = th.getHeaderRect(3).x + 5;  // the URL column
        // The first click on the URL column sorts the rows descending and the second ascending.
        Runnable click = () -> th.dispatchEvent(new MouseEvent(th, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false));
        SwingUtilities.invokeAndWait(click);
        assertEquals(List.of(c, b, a), rows());
        SwingUtilities.invokeAndWait(click);
        assertEquals(List.of(a, b, c), rows());
    }

    @Test
    void exportWritesIndexReportsTextPagesAndSummary() throws Exception {
        importList(a + " " + b);
        File out = new File(dir, "export");
        assertEquals(List.of(), answering(frame::exportAction, out));

        String index = Files.readString(new File(out, "index.html").toPath());
        List<File> linked = new ArrayList<>();
        // The index's first link is the summary, followed by the four per-row files in the order
        // listed; every linked file must exist.
        Matcher m = Pattern.compile("HREF=\"([^\"]*)\"").matcher(index);
        while (m.find())
            linked.add(new File(new URI(m.group(1))));
        assertEquals(List.of("1b.html", "1a.html", "2b.html", "2a.html"),
                     linked.subList(1, 5).stream().map(File::getName).toList());
        for (File f : linked)
            assertTrue(f.isFile(), f.toString());

        // The no-rating text comes from the resource bundle, so the check follows whatever the
        // bundle says.
        String notRated = ResourceBundle.getBundle("org.gardelia.Bobby.bobbyResources").getString("msgNoRatingPossible");
        String report = Files.readString(new File(out, "1a.html").toPath());
        assertTrue(report.contains(a.toString()) && !report.contains(notRated), report);
        assertTrue(Files.readString(new File(out, "1b.html").toPath()).contains("Hello"));
        // the summary holds the recommendations too (BLINK)
        String summary = Files.readString(linked.get(0).toPath());
        // The summary holds the title of guideline g4.
        assertTrue(summary.contains(Bobby.getGuidelines().get("g4").title), summary);
    }

    @Test
    void quitAsksThenSavesThePreferencesAndEmptiesTmp() throws Exception {
        // a child JVM, since Quit exits, on a copy of the Bobby home placed first on its class path
        File home = new File(dir, "home");
        File realHome = new File(utility.getBobbyHome());
        Files.createDirectories(new File(home, "hss").toPath());
        // Copies the settings file, the second named file and the hss folder into the temporary
        // home.
        for (String name : new String[] {"bobby.properties", "gls72298"})
            Files.copy(new File(realHome, name).toPath(), new File(home, name).toPath());
        for (File hss : new File(realHome, "hss").listFiles())
            Files.copy(hss.toPath(), new File(home, "hss/" + hss.getName()).toPath());

        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                home + File.pathSeparator + System.getProperty("java.class.path"),
                fileMenuTest.class.getName()).redirectErrorStream(true).start();
        // Gives the child 40 seconds to finish before the test fails.
        assertTrue(p.waitFor(40, TimeUnit.SECONDS));
        String output = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.exitValue(), output);
        // The line printed between the two quits shows that the first Quit returned instead of
        // exiting.
        assertTrue(output.contains("kept after a cancelled Save As"), output);
        assertTrue(Files.readString(new File(home, "bobby.properties").toPath()).contains("levels=4"));
        // Quit is expected to empty the tmp folder, including the file main left there.
        assertEquals(0, new File(home, "tmp").list().length);
    }

    // the child JVM of the Quit test
    public static void main(String[] args) throws Exception {
        bobbyFrame f = new bobbyFrame();
        // Changes a preference so that the saved file can be checked for levels=4, and leaves a
        // file in the temporary folder.
        f.prefs.setLevels(4);
        new File(utility.getBobbyTempDir(), "left").createNewFile();
        f.needsToBeSaved = true;
        // Yes to saving, then a cancelled Save As chooser, so this Quit is expected to return.
        answering(f::quitAction, JOptionPane.YES_OPTION, null);
        System.out.println("kept after a cancelled Save As");
        answering(f::quitAction, JOptionPane.NO_OPTION);
        // Reached only if the second Quit did not exit; the parent expects exit code 0.
        System.exit(3);
    }
}
