/*
 * Keeps a table of HSSElementSet rule sets keyed by each set's own name, loads them on demand from
 * bundled .hss resources, and checks HTML tags against every set it holds. getBrowser returns a
 * cached set; on a miss, loadBrowser maps the display name to a resource, and addBrowser(URL)
 * parses that resource and stores the result. check then runs each held set against a tag, with
 * all of them reporting through the same embeddedError.
 */
package org.gardelia.Bobby;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

public class browserSet implements java.io.Serializable {

    private static final String VERSION = "Bobby HTML Syntax Compiler Version 1.1";

    private Hashtable browsers;

    public browserSet() {
	browsers = new Hashtable(20);
    }

    public Enumeration keys() {
	return browsers.keys();
    }

    public int size() {
	return browsers.size();
    }

    public boolean containsBrowser(String brow) {
	return browsers.containsKey(brow);
    }

    /**
     * A later set with the same name replaces the earlier one.
     */
    public void addBrowser(HSSElementSet hes) {
	if (hes != null) {
	    browsers.put(hes.getName(), hes);
	}
    }

    /**
     * A null URL is ignored. A failed parse prints a message and stores nothing, and a missing
     * resource or a read error also stores nothing, without any report.
     */
    public void addBrowser(URL u) {
	if (u == null)
	    return;
	HSSElementSet hes = new HSSElementSet();
	try {
	    URLConnection uc = u.openConnection();
	    if (!hes.asciiLoad(new InputStreamReader(uc.getInputStream()))) {
		    System.out.println(u.toString()+": Loading stopped.");
		return;
	    }
	    addBrowser(hes);
	}
	catch (FileNotFoundException e) {}
	catch (IOException e) {
	    return;
	}
    }

    /**
     * Names match case-insensitively against a fixed list. An unknown name loads nothing, so
     * getBrowser then returns null.
     */
    public void loadBrowser(String browserName) {
	if (browserName.equalsIgnoreCase("HTML 2.0")) {
	    addBrowser(utility.getFileResource("/hss/html20.hss"));
	}
	else if (browserName.equalsIgnoreCase("HTML 3.2")) {
	    addBrowser(utility.getFileResource("/hss/html32.hss"));
	}
	else if (browserName.equalsIgnoreCase("HTML 4.0")) {
	    addBrowser(utility.getFileResource("/hss/html40.hss"));
	}
	else if (browserName.equalsIgnoreCase("AOL 2.5")) {
	    addBrowser(utility.getFileResource("/hss/aol_win25.hss"));
	}
	else if (browserName.equalsIgnoreCase("AOL 2.6")) {
	    addBrowser(utility.getFileResource("/hss/aol_mac26.hss"));
	}
	else if (browserName.equalsIgnoreCase("AOL 2.7")) {
	    addBrowser(utility.getFileResource("/hss/aol_mac27.hss"));
	}
	else if (browserName.equalsIgnoreCase("AOL 3.0")) {
	    addBrowser(utility.getFileResource("/hss/aol30.hss"));
	}
	else if (browserName.equalsIgnoreCase("Explorer 2.0")) {
	    addBrowser(utility.getFileResource("/hss/explorer20.hss"));
	}
	else if (browserName.equalsIgnoreCase("Explorer 3.0")) {
	    addBrowser(utility.getFileResource("/hss/explorer30.hss"));
	}
	else if (browserName.equalsIgnoreCase("Explorer 4.01")) {
	    addBrowser(utility.getFileResource("/hss/explorer40.hss"));
	}
	else if (browserName.equalsIgnoreCase("Mosaic 2.1.1")) {
	    addBrowser(utility.getFileResource("/hss/mosaic211.hss"));
	}
	else if (browserName.equalsIgnoreCase("Navigator 1.1")) {
	    addBrowser(utility.getFileResource("/hss/navigator11.hss"));
	}
	else if (browserName.equalsIgnoreCase("Navigator 2.0")) {
	    addBrowser(utility.getFileResource("/hss/navigator20.hss"));
	}
	else if (browserName.equalsIgnoreCase("Navigator 3.0")) {
	    addBrowser(utility.getFileResource("/hss/navigator30.hss"));
	}
	else if (browserName.equalsIgnoreCase("Navigator 4.0")) {
	    addBrowser(utility.getFileResource("/hss/navigator40.hss"));
	}
	else if (browserName.equalsIgnoreCase("Lynx 2.5")) {
	    addBrowser(utility.getFileResource("/hss/lynx25.hss"));
	}
	else if (browserName.equalsIgnoreCase("Lynx 2.6")) {
	    addBrowser(utility.getFileResource("/hss/lynx26.hss"));
	}
	else if (browserName.equalsIgnoreCase("Lynx 2.7")) {
	    addBrowser(utility.getFileResource("/hss/lynx27.hss"));
	}
	else if (browserName.equalsIgnoreCase("WebTV 1.0")) {
	    addBrowser(utility.getFileResource("/hss/webtv10.hss"));
	}
    }
   
    public HSSElementSet getBrowser(String browserName) {
	HSSElementSet hes = (HSSElementSet) browsers.get(browserName);
	if (hes == null) {
	    loadBrowser(browserName);
	    // This second lookup succeeds only if the name read from the loaded file equals the
	    // requested name exactly, because addBrowser stores the set under hes.getName().
	    hes = (HSSElementSet) browsers.get(browserName);
	}
	return hes;
    }

    /**
     * Every set is checked even after one fails, because &= does not short-circuit, so each set
     * can report its own errors. The result is true only if all sets pass, and it is true for an
     * empty table.
     */
    public boolean check(HTMLTag tag, embeddedError ee) {
	boolean result = true;
	Enumeration e = browsers.keys();
	while (e.hasMoreElements()) {
	    String browserName = (String) e.nextElement();
	    HSSElementSet hes = (HSSElementSet) browsers.get(browserName);
	    if (hes != null)
		result&= hes.check(tag, ee);
	}
	return result;
    }
}
