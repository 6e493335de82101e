/*
 * Stand-in for the Internet Explorer WebBrowser ActiveX control, which
 * cannot be had: it shows pages like the document panel stand-in, keeps its own
 * back and forward history, and tells its listeners when back and
 * forward become available.
 */
package com.ms.ie;

import java.util.Vector;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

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
