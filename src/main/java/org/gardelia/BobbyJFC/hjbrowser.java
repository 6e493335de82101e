package org.gardelia.BobbyJFC;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import sunw.hotjava.bean.BrowserHistoryEvent;
import sunw.hotjava.bean.BrowserHistoryListener;
import sunw.hotjava.bean.HotJavaBrowserBean;
import sunw.hotjava.bean.HotJavaDocumentStack;

/**
 * One browser implementation used by the Applet and Application
 */
class hjbrowser extends Browser {

    String startingURL;
    HotJavaDocumentStack docStack;
    HotJavaBrowserBean browser;
    propertyChangeHandler pch;
    browserListener bl;

    /**
     * Handle HotJava browser history events
     */
    class browserHistoryHandler implements BrowserHistoryListener {
	/**
	 * Used to associate this object as a browser history listener for 
	 * BrowserHistoryEvents.
	 *
	 * @param event The new BrowserHistoryEvent object.
	 */
	public void executeHistoryCommand(BrowserHistoryEvent event) {
	    Object source = event.getSource();
	    if (source == hjbrowser.this.browser) {
		hjbrowser.this.docStack.executeHistoryCommand(event);
	    } else if (source == hjbrowser.this.docStack) {
		hjbrowser.this.browser.executeHistoryCommand(event);
	    }
	}
    }
    
    
    /**
     * Handle HotJava property change events
     */
    class propertyChangeHandler implements PropertyChangeListener {
	
	/**
	 * The listener receives an event.
	 *
	 * @param event The PropertyChangeEvent is processed.
	 */
	public void propertyChange(PropertyChangeEvent event) {
	    String propName = event.getPropertyName();
	    if (propName.equals("previousDocumentAvailable")) {
		bl.propertyChanged ("back", ((Boolean) event.getNewValue()).booleanValue());
	    } else if (propName.equals("nextDocumentAvailable")) {
		bl.propertyChanged ("forward", ((Boolean) event.getNewValue()).booleanValue());
	    }
	};
    }

    /**
     * Create an hjbrowser in the existing frame that gets loaded with
     * the given URL.
     *
     * @param startingURL The initial URL to load into the browser.
     * @param l Listener on the browser (used to update the navbar)
     */
    public hjbrowser (String startingURL, browserListener l) {
	super ();

	// Create Browser object
	setLayout (new CardLayout());
	setBackground (Color.white);
	browser = new HotJavaBrowserBean ();
	add ("card1", browser);

	// set up listener
	bl = l;

	// remember starting url
	this.startingURL = startingURL;

	// Create a HotJavaDocumentStack to help navigate
        docStack = new HotJavaDocumentStack();
        
	// Connect BrowserHistoryListeners
        browserHistoryHandler bhh = new browserHistoryHandler();
        docStack.addBrowserHistoryListener(bhh);
	browser.addBrowserHistoryListener(bhh);

	// Connect PropertyChangeListeners
        pch = new propertyChangeHandler();
        docStack.addPropertyChangeListener(pch);
	browser.addKeyListener (new keyboardHandler (this));

	// set starting URL
	navigate (startingURL);
    }



    /**
     * Navigates to the given URL in the hjjava brower widget.
     *
     * @param url Tells the browser to go to this URL.
     */
   public void navigate (String url) {
       browser.setDocumentString (url);
   }

    /** 
     * Tells the browser to go the previous page in its history.
     */
    public void goBack () {
	docStack.previousDocument();
    }

    /**
     * Tells the browser to go to the next page in its history.
     */
    public void goForward() {
	docStack.nextDocument ();
    }


    /**
     * This method returns true if the next document within this
     * browser object is availible.
     *
     * @return Returns true if there is a next document and false
     *         otherwise.
     */
    public boolean isNextDocumentAvailable() {
	return docStack.isNextAvailable();
    }

    /**
     * Checks to see if there is a document in the history that this
     * object is able to go back to.
     *
     * @return Returns true if the document is availible and false
     *	       otherwise.
     */
    public boolean isLastDocumentAvailable() {
	return docStack.isPreviousAvailable();
    }

    /**
     * Clears the history of this browser object.
     */
    public void clearHistory () {
	docStack.eraseDocumentHistory();
    }

    /** 
     * Tells the HotJava browser to print the current page to the printer.
     */
    public void print () {
	 browser.print ();
    }

    /** 
     * Check to see if HotJava supports printing. Currently supports
     * it so returns true.
     *
     * @return True so long as HotJava supports printing.
     */
    public boolean isPrintAvailable () {
	return true;
    }


    /** 
     * HotJava supports HTML copy from window to clipboard. Instantiate
     * this method from the Edit menu.
     */
    void copyBrowserText () {
	// Copy selection to clipboard
	clipboardHandler cbo = new clipboardHandler ();
	Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
	StringSelection ss = new StringSelection (browser.getSelection().text);
	cb.setContents (ss, cbo);
    }

    class clipboardHandler implements ClipboardOwner {
	public void lostOwnership (Clipboard cb, Transferable t) {
	    // do nothing so far
	};
    }

    static class keyboardHandler extends KeyAdapter {
	private hjbrowser owner;

	public void keyPressed (KeyEvent e) {
	    if (e.getKeyCode() == KeyEvent.VK_C)
		owner.copyBrowserText ();
	}

	keyboardHandler (hjbrowser o) {
	    super ();
	    owner = o;
	}
    }

}
