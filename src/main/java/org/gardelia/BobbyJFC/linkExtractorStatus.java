/*
 * Callbacks through which link extraction reports its progress: start, each URL connecting,
 * connected, analyzed and added, errors, success with its Bobby result, then end or stop.
 */
package org.gardelia.BobbyJFC;

import java.net.URL;

import org.gardelia.Bobby.Bobby;

public interface linkExtractorStatus  {

    public void begin ();

    public void connecting (URL url);

    public void connected (URL url);

    public void notModified (URL url);

    public void analyzing (URL url);

    public void fatalError (); 

    public void IOError ();

    public void added (URL url);

    /**
     * linkExtractorThread sends the initial-prefixed callbacks only while checking the root URL;
     * later failing links skip them.
     */
    public void initialInvalidURL ();

    public void initialFileNotFound (URL url);
	
    public void initialUnknownHost (String host);

    public void initialInvalidProtocol (String protocol);

    public void initialNotAnHTMLFile (URL url);

    public void initialError (URL url);

    public void success (URL url, Bobby b);

    public void end ();

    public void stopped ();

}
