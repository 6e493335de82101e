/*
 * Stand-in for the HotJava document panel, which cannot be had: a Swing
 * panel that shows pages with a non-editable JEditorPane and prints them.
 */
package sunw.hotjava.doc;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.Document;

public class MasterDocumentPanel extends JPanel {

    /** The pane the page is shown in */
    protected JEditorPane pane;

    public MasterDocumentPanel () {
	super (new BorderLayout ());
	pane = new JEditorPane ();
	pane.setEditable (false);
	add (new JScrollPane (pane), BorderLayout.CENTER);
    }

    /**
     * Shows the document at the given URL; a name that is no URL is
     * taken as a file name.
     */
    protected void showDocument (String url) {
	try {
	    URL u;
	    try {
		u = new URL (url);
	    } catch (MalformedURLException e) {
		u = new File (url).toURI ().toURL ();
	    }
	    // forget the loaded page, so that the same URL is read again
	    pane.getDocument ().putProperty (Document.StreamDescriptionProperty, null);
	    pane.setPage (u);
	} catch (IOException e) {
	    pane.setContentType ("text/plain");
	    pane.setText ("Cannot show " + url + ": " + e);
	}
    }

    /** Prints the page shown, after the user's print dialog */
    public void print () {
	try {
	    pane.print ();
	} catch (PrinterException e) {
	    System.err.println ("Cannot print: " + e);
	}
    }
}
