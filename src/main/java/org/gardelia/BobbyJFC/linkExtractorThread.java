package org.gardelia.BobbyJFC;

import java.io.IOException;
import java.net.URL;
import java.util.Stack;

import org.gardelia.Bobby.Bobby;
import org.gardelia.Bobby.browserSet;
import org.gardelia.Bobby.linkExtractor;

public class linkExtractorThread extends linkExtractor {

  
    ///
    /// private members
    ///

    private linkExtractorStatus les;
    private bobbyTable table;
    private browserSet bs;
    private boolean calcDownloadTime;
    private Stack st;
    private URL reroutedURL;

    class analysisStatus implements bobbyAnalysisStatus {
      
	public void begin () { 
	    // do nothing
	}

	public void end () {
	    // do nothing
	}

	public void stopped () {
	    // do nothing
	}
    
	public void error (URL u) {
	    if (firstTime)
		les.initialError (u);
	}
      
	public void notAnHTMLFile (URL u) {
	    if (firstTime)
		les.initialNotAnHTMLFile (u);
	}
      
	public void invalidURL () {
	    if (firstTime)
		les.initialInvalidURL ();
	}
      
	public void invalidProtocol (String p) {
	    if (firstTime)
		les.initialInvalidProtocol (p);
	}

	public void unknownHost (String host) {
	    if (firstTime)
		les.initialUnknownHost (host);
	}
      
	public void fileNotFound (URL u) {
	    if (firstTime)
		les.initialFileNotFound (u);
	}
      
	public void notModified (URL u) {
	    // this is obscure, but if the URL was not modified we still need
	    // to extract links even though we don't have to check for errors
	    try {
		Bobby b = table.getBobby (u);
		success (u, b);
	    } catch (ItemNotFoundException e) {
		// ignore is should never occur
	    }
	}
      
	public void connecting (URL u) {
	    les.connecting (u);
	}
      
	public void connected (URL u) {
	    les.connected (u);
	    // store this in case URL gets massaged by the bobbyAnalysis thread
	    reroutedURL = u;
	}
      
	public void analyzing (URL u) {
	    les.analyzing (u);
	}
      
	public void success (URL u, Bobby b) {
	    les.success (u, b);
	    st = b.getLinks();
	}
      
	public void fatalError () {
	    les.fatalError ();
	}
      
	public void IOError () {
	    les.IOError ();
	}
    }

    private boolean firstTime = true;
    private String userAgent = null;
  
    ///
    /// constructors
    ///

    /** Create a new <code>LinkExtractorThread</code>.
     *
     * @param url URL of the root resource from which to extract links
     * @param domainType Type of links to extract (same directory, 
     *                   same host, any host, etc)
     * @param depth Number of levels to explore links from root resource 
     *              (0=just root resource, no links are extracted)
     * @param status Object which implements methods to notify caller of current
     *           state of linkExtractorThread
     * @param table <code>bobbyTable</code> used when table data instead of 
     *              new HTTP communication is used (optimizes performance 
     *              for rechecking a page).
     * @param bs <code>browserSet</code> details the user's browser and version
     *           to determine which browser-specific errors to check.
     * @param calcDownloadTime Determines if the client-side download time 
     *                         should be calculated based on page, image sizes
     *                         and client-side defaults.
     * @param userAgent <I>Optional</I> User-Agent string that identifies robot.
     *
     */
    public linkExtractorThread (URL url, int domainType, int depth, 
			 linkExtractorStatus status, 
                         bobbyTable table, browserSet bs, 
                         boolean calcDownloadTime, String userAgent) {
	super (url, domainType, depth);
	this.table = table;
	this.bs = bs;
	this.calcDownloadTime = calcDownloadTime;
	les = status;
	this.userAgent = userAgent;
    }
    public void update (URL base, URL link, int status) {
	if (status == BEGIN)
	    les.begin ();
	else if (status == OK)
	    les.added (link);
	else if (status == END)
	    les.end ();
    }

    ///
    /// Extract links
    ///
    
    /** Determines the links (child URLs) for a given parent URL.
     *
     * @param u Parent from which to extract children
     *
     * @return Stack of URLs
     *
     * @exception IOException If a IOError occurs while trying to access
     *                        the URL for the purpose of determining links.
     */
    protected Stack extractLinks (URL u) throws IOException {
	// run a bobby check on the URL
	bobbyAnalysisThread bat = new bobbyAnalysisThread (new analysisStatus (),
							   table, bs, calcDownloadTime, userAgent);
	st = null;
	if (!bat.singleBobbyRun (u)) {
	    if (firstTime)
		throw new IOException ("fatal");
	    else
		throw new IOException ("ignore");
	}
	st.push (reroutedURL);
	firstTime = false;

	// and return the links contained in the URL
	return st;
    }

    /** cleanup method
     */
    public void cleanUp () {
	les.stopped ();
    }
	
}
