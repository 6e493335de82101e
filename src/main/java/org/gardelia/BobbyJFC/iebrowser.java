package org.gardelia.BobbyJFC;

import com.ms.activeX.ActiveXControlListener;
import com.ms.com.Variant;
import com.ms.ie.WebBrowser;
import com.ms.ie.WebBrowserEventListener;

import java.awt.CardLayout;
import java.awt.Color;
import java.beans.PropertyChangeListener;

/**
 * One browser implementation for use by the application
 */
class iebrowser extends Browser {

    /** The WebBrowser object that implements the browser */ 
    WebBrowser browser;

    /** The first URL we are suppposed to navigate to */ 
    String startingURL;
	
    PropertyChangeListener propertyChangeListener;

    activexHandler ah;
    browserHandler bh;
    browserListener bl;
    boolean forward = false;
    boolean back = false;
	
    public void finalize ()  {
		
	browser.removeWebBrowserEventListener (bh);
	browser.removeActiveXControlListener (ah);
		
    }

    public void clearHistory () {
    }

    public void print () {
    }


    public boolean isPrintAvailable () {
	return false;
    }

    
    class browserHandler implements WebBrowserEventListener  {



	public void BeforeNavigate2 (Object pDisp,
				     Variant URL,
				     Variant Flags,
				     Variant TargetFrameName,
				     Variant PostData,
				     Variant Headers,
				     boolean[] Cancel) {
	    // do nothing
	}

	public void NewWindow2 (Object[] ppDisp,
				boolean[] Cancel) {
	    // do nothing
	}


	public void NavigateComplete2 (Object pDisp,
				       Variant URL) {
	    // do nothing
	}


	public void DocumentComplete (Object pDisp,
				      Variant URL) {
	    // do nothing
	}

	public void ProgressChange (int Progress,
				    int ProgressMax) {
	    // do nothing
	}

	public void StatusTextChange (String Text) {
	    // do nothing
	}

	public void TitleChange (String Text) {
	    // do nothing
	}

	public void PropertyChange (String szProperty) {
	    // do nothing
	}


	public void OnQuit () {
	    // do nothing
	}

	public void OnVisible (boolean Visible) {
	    // do nothing
	}

	public void OnToolBar (boolean ToolBar) {
	    // do nothing
	}

	public void OnMenuBar (boolean MenuBar) {
	    // do nothing
	}

	public void OnStatusBar (boolean StatusBar) {
	    // do nothing
	}

	public void OnFullScreen (boolean FullScreen) {
	    // do nothing
	}

	public void OnTheaterMode (boolean TheaterMode) {
	    // do nothing
	}

	public void DownloadBegin () {
	    // do nothing
	}

	public void DownloadComplete () {
	    // do nothing
	}

	public void CommandStateChange (int Command, boolean Enable) {
	    switch (Command) {
	    case 1: // navigate forward
		forward = Enable;
		bl.propertyChanged ("forward", Enable);
		break;
			
	    case 2: // navigate back
		back = Enable;
		bl.propertyChanged ("back", Enable);
		break;
			
	    default:
		// do nothing
		break;
	    }
	}
    }

    class activexHandler implements ActiveXControlListener  {

	public void controlCreated (Object createdObject) {	
	    navigate (startingURL);
	}
    }

    /** 
     * Creates a new iebrowser instance with the given URL.
     *
     * @param startingURL The address of the URL that we should navigate to
     * @param l listener attached to <code>WebBrowser</code>
     */
    public iebrowser (String startingURL, browserListener l) {
	super ();
		
	// Create Browser object
	setLayout (new CardLayout ());
		
	setBackground (Color.white);
	browser = new WebBrowser ();
	add ("card1", browser);
		
	// set up our listener with the browser
	bl = l;
		
	// set starting URL
	this.startingURL = startingURL;
		
	// set up activex listeners
	ah = new activexHandler ();
	bh = new browserHandler ();
	browser.addActiveXControlListener (ah);
	browser.addWebBrowserEventListener (bh);
    }


    /**
     * Navigates to the given URL in the IE brower widget.
     *
     * @param url Tells the browser to go to this URL.
     */
    public void navigate (String url) {
		
	if (url != null)
	    browser.Navigate (url, null, null, null, null);
		
    }
	
	
    /** 
     * Tells IE to go back to the last viewed document.
     */
    public void goBack () {
	browser.GoBack ();
    }
	

    /** 
     * Tells IE to go forward to the next viewed document.
     */
    public void goForward () {
	browser.GoForward ();
    }


    public boolean isNextDocumentAvailable () {
	return forward;
    }

    public boolean isLastDocumentAvailable () {
	return back;
    }
	
}
