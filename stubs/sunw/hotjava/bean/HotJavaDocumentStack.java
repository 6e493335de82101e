/*
 * Stand-in for the HotJava document stack, which cannot be had: records
 * the documents a HotJava bean shows, and goes back and forward through
 * them by telling its history listeners which document to show.
 */
package sunw.hotjava.bean;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

public class HotJavaDocumentStack {

    Vector documents = new Vector ();
    int current = -1;
    Vector historyListeners = new Vector ();
    PropertyChangeSupport changes = new PropertyChangeSupport (this);

    public void addBrowserHistoryListener (BrowserHistoryListener l) {
	historyListeners.addElement (l);
    }

    public void addPropertyChangeListener (PropertyChangeListener l) {
	changes.addPropertyChangeListener (l);
    }

    /**
     * Records a document the browser has shown; the documents after the
     * current one are dropped. Showing the current one again records nothing.
     */
    public void executeHistoryCommand (BrowserHistoryEvent event) {
	String url = event.getDocumentString ();
	if (current >= 0 && url.equals (documents.elementAt (current)))
	    return;
	documents.setSize (current + 1);
	documents.addElement (url);
	current++;
	fireAvailability ();
    }

    public void previousDocument () {
	if (isPreviousAvailable ())
	    go (current - 1);
    }

    public void nextDocument () {
	if (isNextAvailable ())
	    go (current + 1);
    }

    public boolean isPreviousAvailable () {
	return current > 0;
    }

    public boolean isNextAvailable () {
	return current < documents.size () - 1;
    }

    /** Forgets every document, the current one too */
    public void eraseDocumentHistory () {
	documents.removeAllElements ();
	current = -1;
	fireAvailability ();
    }

    void go (int i) {
	current = i;
	BrowserHistoryEvent event = new BrowserHistoryEvent (this, (String) documents.elementAt (i));
	Vector v = (Vector) historyListeners.clone ();
	for (int j = 0; j < v.size (); j++)
	    ((BrowserHistoryListener) v.elementAt (j)).executeHistoryCommand (event);
	fireAvailability ();
    }

    void fireAvailability () {
	// no old value, so that the change is always fired
	changes.firePropertyChange ("previousDocumentAvailable", null, Boolean.valueOf (isPreviousAvailable ()));
	changes.firePropertyChange ("nextDocumentAvailable", null, Boolean.valueOf (isNextAvailable ()));
    }
}
