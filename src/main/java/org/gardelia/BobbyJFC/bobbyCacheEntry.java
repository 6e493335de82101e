/*
 * Plain serializable record that bundles a URL, a date, a file, an approval value, three count
 * fields and a needsUpdate flag. The constructor sets every field once, and other classes in the
 * package read them directly.
 */
package org.gardelia.BobbyJFC;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.Date;

/**
*Used by the repository.
*/

class bobbyCacheEntry implements Serializable
{
    File bobbyObjectFile;
    Date date;
    URL url;
    int approved, numAccessErrors, numAccessRecommendations, numBrowserErrors;
    boolean needsUpdate;

    public bobbyCacheEntry(File fn, URL url, Date date, int approved, int numAccessErrors, int numAccessRecommendations, int numBrowserErrors, boolean needsUpdate)
    {
        this.bobbyObjectFile = fn;
        this.url = url;
        this.date = date;
        this.approved = approved;
        this.numAccessErrors = numAccessErrors;
        this.numAccessRecommendations = numAccessRecommendations;
        this.numBrowserErrors = numBrowserErrors;
        this.needsUpdate = needsUpdate;
    }
}
