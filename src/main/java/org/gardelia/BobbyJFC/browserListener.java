/*
 * Callback through which a browser reports a named control becoming enabled or disabled.
 */
package org.gardelia.BobbyJFC;

public interface browserListener {
    public void propertyChanged(String name, boolean enabled);
}
