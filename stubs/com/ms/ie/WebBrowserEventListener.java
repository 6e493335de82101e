/*
 * Stand-in for the Internet Explorer WebBrowser event interface, which
 * cannot be had: the event a WebBrowser fires to its listeners.
 */
package com.ms.ie;

import java.util.EventListener;

public interface WebBrowserEventListener extends EventListener {
    /** Command 1 is navigate forward, 2 navigate back */
    public void CommandStateChange (int Command, boolean Enable);
}
