package org.gardelia.BobbyJFC;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.gardelia.Bobby.Bobby;
import org.gardelia.Bobby.browserSet;

/**
*Used by the Bobby report generation code and core engine to fetch
*and analyze multiple URLs.  You can use it to download one file,
*or an array of files.
*/

public class bobbyAnalysisThread extends Thread {
    private browserSet bs;
    private bobbyTable table;
    private boolean calcDownloadTime;
    private int type = -1;
    private URL u;
    private Vector URLList;
    private bobbyAnalysisStatus bas;
    private String userAgent;

    /**
     * type stays -1 until setMode is called, and run reports fatalError for that.
     */
    private static final int ANALYZE_SELECTED_URLS = 1;
    private static final int ANALYZE_SINGLE_URL = 2;

    private String[] days = { "Sun", "Mon", "Tue", "Wed",
                                "Thu", "Fri", "Sat" };

    public bobbyAnalysisThread(bobbyAnalysisStatus bas, bobbyTable table, browserSet bs, boolean calcDownloadTime, String userAgent) {
        this.bs = bs;
        this.table = table;
        this.calcDownloadTime = calcDownloadTime;
        this.bas = bas;
        this.userAgent = userAgent;
    }

    public void setMode(Vector URLList) {
        type = ANALYZE_SELECTED_URLS;
        this.URLList = URLList;
    }

    public void setMode(URL u) {
        type = ANALYZE_SINGLE_URL;
        this.u = u;
    }

    /**
     * Returns true when the page was analysed or reported unchanged. On failure it returns false,
     * reporting the cause to bas on every path except an unsupported connection type.
     */
    public boolean singleBobbyRun(URL u)
    {
        // 0. get a pointer to a bobbyStatus
        // 1. can you reach the URL?
        // 2. Is it already in the table?
        // 3. Does it need to be updated?
        // 4. Bobby-fy the document

        // 0. Get an indication of the URL, and where to send the test.

        if (u == null)
        {
            bas.invalidURL();
            return false;
        }

        String p = u.getProtocol();

        // Only http and file URLs are accepted, and the check runs before any connection is
        // opened.
        if(! (p.equalsIgnoreCase("http") || p.equalsIgnoreCase("file")) )
        {
            bas.invalidProtocol(p);
            return false;
        }

        // 1. can you connect to the URL?
        // Update the status bar with the connecting... note
        bas.connecting(u);

        URLConnection uc;

        try
        {
            uc = u.openConnection();
        } catch(IOException e)
        {
            bas.IOError();
            return false;
        }

        // IMPORTANT -- we connect, and retrieve the date -- however,
        // we cannot finish reading the page, since we have to check
        // it.

        // Is it already in the table, and does it require an update?
        // if not, get the date of the URL from the table, build a
        // request.  Note that the request is a function of the URLConnection.

        Date d;

        try
        {
            // needsUpdate false means the cached result may still be current. The stored date is
            // then sent as If-Modified-Since in HTTP date form, always in GMT.
            if(!table.needsUpdate(u))
            {
                d = table.getDate(u);
                SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("GMT"));
                // Add modification code...
                uc.setRequestProperty("If-Modified-Since", f.format(d));
            } else
            {
                d = null;
            }
        } catch(ItemNotFoundException e)
        {
            // setup to download the whole thing.
            d = null;
        }

        // Request properties are only accepted before connect, so this header and
        // If-Modified-Since must stay above that call.
        uc.setRequestProperty("user-agent", userAgent);

        try
        {
            uc.connect();
        } catch(FileNotFoundException e)
        {
            bas.fileNotFound(u);
            return false;
        } catch(UnknownHostException e)
        {
            bas.unknownHost(u.getHost());
            return false;
        } catch(IOException e)
        {
            bas.IOError();
            return false;
        }

        InputStream is;

        try
        {
            is = uc.getInputStream();
        } catch(FileNotFoundException e)
        {
            bas.fileNotFound(u);
            return false;
        } catch(IOException e)
        {
            bas.IOError();
            return false;
        }

        // The stream is closed on every way out below.
        try
        {
        // 0. Redirect the URL in the progress bar to the right place.
        u = uc.getURL();

        // u now holds the URL the connection ended at, which differs from the requested one after
        // a redirect. Later callbacks report this URL.
        bas.connected(u);

        // Determine the response code; for file URLs it is derived from the file itself.

        int rc = -1;

        if (uc instanceof HttpURLConnection)
        {
            try
            {
                rc = ((HttpURLConnection)uc).getResponseCode();
            } catch(IOException e)
            {
                bas.IOError();
                return false;
            }
        } else if (u.getProtocol().equalsIgnoreCase("file"))
        {
            // File URLs yield no response code, so one is derived. It is 200 for an existing
            // regular file and 404 otherwise, becoming 304 when the file is older than the cached
            // date. The file's name is the URL's path with its %-escapes decoded.
            File f = new File(URLDecoder.decode(u.getFile().replace("+", "%2B"), StandardCharsets.UTF_8));

            if(f.exists() && f.isFile())
            {
                rc = 200;
            } else
            {
                rc = 404;
            }

            if(d != null)
            {
                if(f.lastModified() < d.getTime())
                {
                    rc = 304;
                }
            }
        } else
        {
            // Any other connection type ends with false and no status callback.
            return false;
        }

        if(d == null)
        {
            d = new Date();
        }

        if(rc == 304)
        {
            // If the resource hasn't changed, it doesn't need to be updated,
            // so return true -- no more yet for this page.
            bas.notModified(u);
            return true;
        } else if(rc == 200)
        {
            // if it has changed, and it should be a Bobby only an HTML file, continue Bobbying it...
            String contentType = uc.getContentType();
            // Compares the first nine characters without regard to case, so "text/html;
            // charset=..." passes.
            if(contentType != null && contentType.regionMatches(true, 0, "text/html", 0, 9))
            {
                Bobby bobby = new Bobby(bs);

                bas.analyzing(u);

                try
                {
                    // The reader uses the platform default charset, since none is given.
                    bobby.run(u, new InputStreamReader(is), calcDownloadTime, true);
                } catch(IOException ioe)
                {
                    bas.IOError();
                    System.out.println("IO Error: " + ioe);
                    return false;
                }

                bas.success(u, bobby);
                return true;
                } else
                {
                    // The resource was retrieved but it's not an HTML
                    // file, so don't bother parsing it.
                    bas.notAnHTMLFile(u);
                    return false;
                }
            } else
            {
                // The resource is missing (404) or another unexpected response code was returned.
                if(rc == 404)
                {
                    bas.fileNotFound(u);
                    return false;
                } else
                {
                    bas.error(u);
                    return false;
                }
            }
        } finally
        {
            try { is.close(); } catch(IOException e) {}
        }
    }

    public void cleanUp()
    {
        bas.stopped();
    }

    /**
     * In single-URL mode a failed run returns before end. In list mode each URL's result is
     * ignored and end is always called, even after fatalError for a missing list.
     */
    public void run() {
        bas.begin();

        // now a URL is in the list... read it off and call detailed methods.
        if(type == ANALYZE_SINGLE_URL)
        {
            if(!singleBobbyRun(u))
                return;
        } else if(type == ANALYZE_SELECTED_URLS)
        {
            if(URLList != null)
            {
                for(int i = 0; i < URLList.size(); i++)
                {
                    URL u = (URL)URLList.elementAt(i);
                    singleBobbyRun(u);
                }
            } else
            {
                bas.fatalError();
            }
        } else
        {
            bas.fatalError();
            return;
        }

        bas.end();

    }
}
