/*
 * Base panel for a browser view: navigation, history and printing do nothing unless a subclass
 * overrides them, and every availability check returns false.
 */
package org.gardelia.BobbyJFC;

import javax.swing.JPanel;

abstract class Browser extends JPanel 
{
  public void navigate (String location) throws browserException
  {
  }
  
  public void goBack () throws browserException
  {
  }
  
  public void goForward () throws browserException
  {
  }
  
  public void clearHistory ()
  {
  }

  public void print ()
  {
  }
  
  public boolean isNextDocumentAvailable ()
  {
  	return false;
  }
  
  public boolean isLastDocumentAvailable ()
  {
  	return false;
  }
  
  public boolean isPrintAvailable ()
  {
  	return false;
  }
}
