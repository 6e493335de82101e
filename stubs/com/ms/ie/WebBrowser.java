/*
 * Stand-in for the Internet Explorer WebBrowser ActiveX control, which
 * cannot be had: it shows pages like the document panel stand-in, keeps its own
 * back and forward history, and fires the navigation events to its
 * listeners.
 */
package com.ms.ie;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

import com.ms.activeX.ActiveXControlListener;
import com.ms.com.Variant;
import sunw.hotjava.doc.MasterDocumentPanel;

public class WebBrowser extends MasterDocumentPanel {

    /** Command numbers of CommandStateChange */
    public static final int CSC_NAVIGATEFORWARD = 1;
    public static final int CSC_NAVIGATEBACK = 2;

    Vector history = new Vector ();
    int current = -1;
    boolean created = false;
    Vector controlListeners = new Vector ();
    Vector eventListeners = new Vector ();

    public WebBrowser () {
	pane.addHyperlinkListener (new HyperlinkListener () {
	    public void hyperlinkUpdate (HyperlinkEvent e) {
		if (e.getEventType () == HyperlinkEvent.EventType.ACTIVATED && e.getURL () != null)
		    Navigate (e.getURL ().toString (), null, null, null, null);
	    }
	});
	// the pane tells of "page" once it has read the page in
	pane.addPropertyChangeListener ("page", new PropertyChangeListener () {
	    public void propertyChange (PropertyChangeEvent e) {
		Object title = pane.getDocument ().getProperty (Document.TitleProperty);
		WebBrowserEventListener[] l = listeners ();
		for (int i = 0; i < l.length; i++) {
		    l[i].DocumentComplete (WebBrowser.this, new Variant (String.valueOf (e.getNewValue ())));
		    l[i].TitleChange (title != null ? title.toString () : String.valueOf (e.getNewValue ()));
		}
	    }
	});
    }

    /** The control is created once it is first shown in a container */
    public void addNotify () {
	super.addNotify ();
	if (created)
	    return;
	created = true;
	SwingUtilities.invokeLater (new Runnable () {
	    public void run () {
		Vector v = (Vector) controlListeners.clone ();
		for (int i = 0; i < v.size (); i++)
		    ((ActiveXControlListener) v.elementAt (i)).controlCreated (WebBrowser.this);
	    }
	});
    }

    public void addActiveXControlListener (ActiveXControlListener l) {
	controlListeners.addElement (l);
    }

    public void removeActiveXControlListener (ActiveXControlListener l) {
	controlListeners.removeElement (l);
    }

    public void addWebBrowserEventListener (WebBrowserEventListener l) {
	eventListeners.addElement (l);
    }

    public void removeWebBrowserEventListener (WebBrowserEventListener l) {
	eventListeners.removeElement (l);
    }

    /** Shows URL and records it; the forward history is dropped */
    public void Navigate (String URL, Variant Flags, Variant TargetFrameName,
			  Variant PostData, Variant Headers) {
	boolean[] cancel = { false };
	WebBrowserEventListener[] l = listeners ();
	for (int i = 0; i < l.length; i++)
	    l[i].BeforeNavigate2 (this, new Variant (URL), Flags, TargetFrameName, PostData, Headers, cancel);
	if (cancel[0])
	    return;
	history.setSize (current + 1);
	history.addElement (URL);
	show (current + 1);
    }

    public void GoBack () {
	if (current > 0)
	    show (current - 1);
    }

    public void GoForward () {
	if (current < history.size () - 1)
	    show (current + 1);
    }

    void show (int i) {
	current = i;
	String url = (String) history.elementAt (i);
	showDocument (url);
	WebBrowserEventListener[] l = listeners ();
	for (int j = 0; j < l.length; j++) {
	    l[j].NavigateComplete2 (this, new Variant (url));
	    l[j].CommandStateChange (CSC_NAVIGATEFORWARD, current < history.size () - 1);
	    l[j].CommandStateChange (CSC_NAVIGATEBACK, current > 0);
	}
    }

    WebBrowserEventListener[] listeners () {
	WebBrowserEventListener[] l = new WebBrowserEventListener[eventListeners.size ()];
	eventListeners.copyInto (l);
	return l;
    }
}
