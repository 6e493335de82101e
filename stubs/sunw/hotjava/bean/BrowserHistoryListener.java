/*
 * Stand-in for the HotJava browser history listener, which cannot be had:
 * told of each BrowserHistoryEvent.
 */
package sunw.hotjava.bean;

import java.util.EventListener;

public interface BrowserHistoryListener extends EventListener {
    public void executeHistoryCommand (BrowserHistoryEvent event);
}
