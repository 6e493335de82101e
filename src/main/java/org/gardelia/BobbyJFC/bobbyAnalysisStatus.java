package org.gardelia.BobbyJFC;

import java.net.URL;

import org.gardelia.Bobby.Bobby;

/**
*Interface for giving status updates about Bobby Analysis Thread.
*/

public interface bobbyAnalysisStatus
{
    /**
     * The start of the Bobby analysis thread
     */
    public void begin();

    /**
     * A URL has started connecting
     */
    public void connecting(URL url);

    /**
     * The requested URL could not be found
     */
    public void fileNotFound(URL url);

    /**
     * A connection to url has been established.
     */
    public void connected(URL url);

    /**
     * The URL has not been modified since the last Bobby update
     */
    public void notModified(URL url);

    /**
     * The named host is unknown on the network
     */
    public void unknownHost(String host);

    /**
     * Analyzing a URL
     */
    public void analyzing(URL url);

    /**
     * The analysis completed successfully
     */
    public void success(URL url, Bobby bobby);

    /**
     * The end of the Bobby analysis thread
     */

    public void end();

    /**
     * URL is invalid
     */
    public void invalidURL();

    /**
     * Bobby thread running outside accepted parameters, such as
     * calling the thread without preparing it.
     *
     * @see bobbyAnalysisThread#setMode(URL)
     * @see bobbyAnalysisThread#setMode(Vector)
     */
    public void fatalError();

    /**
     * The thread intercepted a protocol it was not expecting
     */
    public void invalidProtocol(String protocol);

    /**
     * Generic IO Error
     */
    public void IOError();

    /**
     * thread cleans up gracefully
     */
    public void stopped();

    /**
     * Unexpected HTTP error
     */
    public void error(URL url);

    /**
     * Bobby can only parse HTML files, since it is dependent on DTD's
     */
    public void notAnHTMLFile(URL url);

}
