/*
 * Starts the desktop program: reads the -j and -m flags, sets the Swing look and feel, builds the
 * main frame, optionally switches its browser component, and shows the frame.
 */
import javax.swing.UIManager;

import org.gardelia.BobbyJFC.bobbyFrame;

public class bobby {
  public static void main(String[] args) {
    boolean useJFCBrowser = false;
    boolean useMSBrowser = false;
    
    // parse command line
    if (args.length > 0) {
      for (int i = 0; i < args.length; i++) {
        if (args[i].equals("-j"))
          useJFCBrowser = true;
 
        if (args[i].equals("-m"))
          useMSBrowser = true;
      }
    }
    
    try {
      // Choose default L&F
      UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    }
    catch (Exception exc) {
      System.err.println("Error loading L&F: " + exc);
    }
    
    // The system look and feel is set after the cross-platform one, so the cross-platform setting
    // stays in effect only when this call fails.
    try {
      // Choose system L&F
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch(Exception e) {
      System.err.println("Can't load system look and feel: " + e);
    }
    
    // When both flags are given, -j wins and -m is ignored.
    bobbyFrame bf = new bobbyFrame();
    if (useJFCBrowser)
      bf.useJFCBrowser();
    else
      if (useMSBrowser)
        bf.useMSBrowser();
    
    bf.show();
  }
}
