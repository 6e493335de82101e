/*
 * Stand-in for the HotJava browser history event, which cannot be had:
 * names a document a HotJava bean showed, or one a document stack wants
 * shown.
 */
package sunw.hotjava.bean;

import java.util.EventObject;

public class BrowserHistoryEvent extends EventObject {

    String documentString;

    public BrowserHistoryEvent (Object source, String documentString) {
	super (source);
	this.documentString = documentString;
    }

    /** The URL of the document */
    public String getDocumentString () {
	return documentString;
    }
}
