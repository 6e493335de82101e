/*
 * Stand-in for the HotJava HTML browser bean, which cannot be had: it
 * shows pages with Swing's JEditorPane, follows the links clicked in
 * them, and tells its history listeners of each page it shows.
 */
package sunw.hotjava.bean;

import java.awt.event.KeyListener;
import java.util.Vector;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import sunw.hotjava.doc.MasterDocumentPanel;

public class HotJavaBrowserBean extends MasterDocumentPanel {

    /** The text selected in the page, as getSelection returns it */
    public static class Selection {
	public String text;
    }

    Vector historyListeners = new Vector ();

    public HotJavaBrowserBean () {
	super ();
	pane.addHyperlinkListener (new HyperlinkListener () {
	    public void hyperlinkUpdate (HyperlinkEvent e) {
		if (e.getEventType () == HyperlinkEvent.EventType.ACTIVATED)
		    setDocumentString (e.getURL () != null ? e.getURL ().toString () : e.getDescription ());
	    }
	});
    }

    /**
     * Shows the document at url and tells the history listeners of it.
     */
    public void setDocumentString (String url) {
	showDocument (url);
	BrowserHistoryEvent event = new BrowserHistoryEvent (this, url);
	Vector v = (Vector) historyListeners.clone ();
	for (int i = 0; i < v.size (); i++)
	    ((BrowserHistoryListener) v.elementAt (i)).executeHistoryCommand (event);
    }

    /**
     * Shows the document a history event names, without recording it.
     */
    public void executeHistoryCommand (BrowserHistoryEvent event) {
	showDocument (event.getDocumentString ());
    }

    public void addBrowserHistoryListener (BrowserHistoryListener l) {
	historyListeners.addElement (l);
    }

    public Selection getSelection () {
	Selection s = new Selection ();
	s.text = pane.getSelectedText ();
	if (s.text == null)
	    s.text = "";
	return s;
    }

    /** Keys typed in the page go to the key listeners added to the bean */
    public synchronized void addKeyListener (KeyListener l) {
	pane.addKeyListener (l);
    }

}
