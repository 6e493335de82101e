/*
 * Creates Browser components by numeric type code and keeps a process-wide default type. The
 * default is chosen once at class load from the Java vendor and can later be changed only to one
 * of the three known codes. The one-argument newBrowser uses that default.
 */
package org.gardelia.BobbyJFC;

class browserFactory {
    public static int HOTJAVA = 1;
    public static int JFC = 2;
    public static int IE40 = 3;
    private static int defaultBrowser;
    
    static {
        // A vendor string starting with microsoft, in any letter case, selects IE40; anything else
        // selects HotJava.
        String vendor = System.getProperty("java.vendor");
        if (vendor.regionMatches(true, 0, "microsoft",0,9)) {
            defaultBrowser = IE40;
        }
        else {
            defaultBrowser = HOTJAVA;
        }
    }
    
    /**
     * Unknown codes are ignored and the previous default stays.
     */
    public static void setDefaultBrowser(int type) {
        if (type==HOTJAVA||type==JFC||type==IE40) {
            defaultBrowser = type;
        }
    }
    
    public static int getDefaultBrowser() {
        return defaultBrowser;
    }
    
    public static Browser newBrowser(String startingURL, browserListener l) {
        return newBrowser(defaultBrowser, startingURL, l);
    }
    
    /**
     * Returns null for an unknown type. A JFC browser that cannot read its first page gives way to
     * the HotJava one, which shows why.
     */
    public static Browser newBrowser(int browserType, String startingURL, browserListener l) {
        // The catch covers every branch, so any constructor here that throws browserException
        // falls back to HotJava.
        try {
            if (browserType==HOTJAVA) {
                return new hjbrowser(startingURL, l);
            }
            else if (browserType==JFC) {
                return new jfcbrowser(startingURL, l);
            }
            else if (browserType==IE40) {
                return new iebrowser(startingURL, l);
            }
        }
        
        catch (browserException e) {
            return new hjbrowser(startingURL, l);
        }
        
        return null;
    }
}
