/*
 * Callback interface through which an int progress value is passed to a listener.
 */
package org.gardelia.Bobby;

public interface progressListener {
  public void progressUpdate(int s);
}
