package org.gardelia.BobbyJFC;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

import java.awt.CardLayout;
import java.awt.Color;
import java.io.IOException;
import java.util.Vector;

/**
 * One browser implementation for use by the application
 */
class jfcbrowser extends Browser implements HyperlinkListener {

    browserListener bl;
    JEditorPane jep;
    Vector history;
    int index;

    /** 
     * Creates a new jfcbrowser instance with the given URL.
     *
     * @param startingURL The address of the URL that we should navigate to
     * @param l listener notified of navigation state changes
     */
    public jfcbrowser (String startingURL, 
		       browserListener l)
      throws browserException {
	try {
	    jep = new JEditorPane (startingURL);
	} catch (IOException e) {
	     throw new browserException ("Unable to create JFC based browser");
	}
	jep.addHyperlinkListener (this);
	jep.setEditable (false);
	bl = l;
	setLayout (new CardLayout());
	setBackground (Color.white);

	JScrollPane jsp = new JScrollPane (jep, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					   JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	add ("card1", jsp);

	history = new Vector ();
	history.addElement (jep.getDocument ());
	index = 0;
    }


    /**
     * Navigates to the given URL in the JFC editor pane.
     *
     * @param url Tells the browser to go to this URL.
     */
    public void navigate (String url) throws browserException {
	try {
	    // the new page's document is set before setPage returns, so that the history keeps it
	    ((AbstractDocument) jep.getDocument ()).setAsynchronousLoadPriority (-1);
	    jep.setPage (url);
	    index++;
	    while (history.size() > index)
		history.removeElementAt (index);
	    history.addElement (jep.getDocument());
	} catch (IOException e) {
	    throw new browserException ("Can't navigate to url: " + url);
	}
    }

    /** 
     * Tells the browser to go the previous page in its history.
     */
    public void goBack() {
	if (index > 0) {
	    index--;
	    jep.setDocument ((Document) history.elementAt (index));
	}
	bl.propertyChanged ("forward", isNextDocumentAvailable ());
	bl.propertyChanged ("back", isLastDocumentAvailable ());
    }

    /**
     * Tells the browser to go to the next page in its history.
     */
    public void goForward() {
	if (index < history.size()-1) {
	    index++;
	    jep.setDocument ((Document) history.elementAt (index));
	}
	bl.propertyChanged ("forward", isNextDocumentAvailable ());
	bl.propertyChanged ("back", isLastDocumentAvailable ());
    }
    
    /**
     * This method returns true if the next document within this
     * browser object is availible.
     *
     * @return Returns true if there is a next document and false
     *         otherwise.
     */
    public boolean isNextDocumentAvailable () {
	if (index < (history.size() - 1))
	    return true;
	else
	    return false;
    }

    /**
     * Checks to see if there is a document in the history that this
     * object is able to go back to.
     *
     * @return Returns true if the document is availible and false
     *	       otherwise.
     */
    public boolean isLastDocumentAvailable () {
	if (index > 0)
	    return true;
	else
	    return false;
    }

    /**
     * Clears the history of this browser object.
     */
    public void clearHistory () {
	history.removeAllElements ();
	index = -1;
	bl.propertyChanged ("forward", false);
	bl.propertyChanged ("back", false);
    }

    /** 
     * Printing is not supported by this browser; does nothing.
     */
    public void print () {
    }

    /** 
     * Check to see if this browser supports printing. It does not,
     * so returns false.
     *
     * @return Always false.
     */
    public boolean isPrintAvailable () {
	return false;
    }

    public void hyperlinkUpdate (HyperlinkEvent e) {
	if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
	    try {
		((AbstractDocument) jep.getDocument ()).setAsynchronousLoadPriority (-1);
		jep.setPage (e.getURL());
		index++;
		while (history.size() > index)
		    history.removeElementAt (index);
		history.addElement (jep.getDocument());
		bl.propertyChanged ("back", true);
		bl.propertyChanged ("forward", false);
	    } catch (IOException ie) {
	    }
	}
    }
}
