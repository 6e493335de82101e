package org.gardelia.BobbyJFC;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import org.gardelia.Bobby.Bobby;
import org.gardelia.Bobby.browserSet;
import org.gardelia.Bobby.utility;

/**
 * A basic extension of the JFrame class
 */
public class bobbyFrame extends JFrame {
  ////////////////////////////////////////////
  //
  // Inner Classes
  //
  ////////////////////////////////////////////

  /**
   *
   *  Class for the Windows events dispatcher
   *
   */
  static class windowHandler extends WindowAdapter {
    private bobbyFrame frame;

    public void windowClosing(WindowEvent event) {
      // The frame uses DO_NOTHING_ON_CLOSE, so the close box only acts through quitAction. If the
      // user cancels the save prompt there, the window stays open.
      frame.quitAction();
    }

    public void windowActivated(WindowEvent event) {
      Object object = event.getSource();

      // On the first activation there is no saved focus, so focus goes to the URL field. Later
      // activations give focus back to the component that held it when the window was last
      // deactivated.
      if (object == frame) {
        if (frame.lastFocus == null) {
          frame.URLTextField.requestFocus();
        } else {
          ((Component)frame.lastFocus).requestFocus();
        }
      }
    }

    public void windowDeactivated(WindowEvent event) {
      Object object = event.getSource();

      if (object == frame) {
        // Recorded so focus can be restored after dialogs or other windows have taken it.
        frame.lastFocus = frame.getFocusOwner();
      }
    }

    windowHandler(bobbyFrame frame) {
      super();
      this.frame = frame;
    }
  }



  /**
   *
   *  Class watching the keys typed into the URL field.
   *
   */
  static class keyboardHandler extends KeyAdapter {
    private bobbyFrame frame;

    public void keyReleased(KeyEvent event) {
      Object object = event.getSource();

      if (object == frame.URLTextField) {
        frame.URLTextField_KeyTyped();
      }
    }

    keyboardHandler(bobbyFrame frame) {
      super();
      this.frame = frame;
    }

  }


  /**
  *
  *  Class lets menu messages loop back into main frame
  *
  */
  class menuActionHandler implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();

      if (object == miNew) {
        newAction();
      }
      else if (object == miOpen) {
        openAction();
      }
      else if (object == miSave) {
        saveAction();
      }
      else if (object == miSaveAs) {
        saveAsAction();
      }
      else if (object == miImport) {
        importAction();
      }
      else if (object == miExport) {
        exportAction();
      }
      else if (object == miQuit) {
        quitAction();
      }
      else if (object == miCut) {
        cutAction();
      }
      else if (object == miCopy) {
        // Copy from the menu shows status messages; the table's Ctrl-C binding does not.
        copyAction(true);
      }
      else if (object == miPaste) {
        pasteAction();
      }
      else if (object == miSelectAll) {
        selectAllAction();
      }
      else if (object == miBobbyReport) {
        bobbyReportAction(0);
      }
      else if (object == miTextOnlyPreview) {
        textOnlyPreviewAction();
      }
      else if (object == miStop) {
        stopAction();
      }
      else if (object == miReanalyze) {
        reanalyzeAction();
      }
      else if (object == miSummary) {
        summaryAction();
      }
      else if (object == miSelectSummary) {
        selectSummaryAction();
      }
      else if (object == miPreferences) {
        preferencesAction();
      }
      else if (object == miQuickstart) {
        quickstartAction();
      }
      else if (object == miBobbyFAQ) {
        bobbyFAQAction();
      }
      else if (object == miAboutBobby) {
        aboutBobbyAction();
      }
    }
  }

  /**
  *
  *  Class for Swing style file filters
  */
  static class bobbyFileFilter extends FileFilter {
    private bobbyFrame frame;
    String ext;
    String ext2;
    String description;

    public bobbyFileFilter(bobbyFrame frame, String ext, String description) {
      this.frame = frame;
      this.ext = ext;
      this.description = description;
      ext2 = null;
    }

    public bobbyFileFilter(bobbyFrame frame, String ext, String ext2, String description) {
      this.frame = frame;
      this.ext = ext;
      this.description = description;
      this.ext2 = ext2;
    }


    public boolean accept(File f) {
      if (f != null) {
        // Directories always pass so the chooser can still navigate into them.
        if (f.isDirectory()) {
          return true;
        }
        String filename = f.getName();
        int i = filename.lastIndexOf('.');

        // i > 0 rejects names whose only dot is the first character, and i < length-1 rejects a
        // trailing dot. So ".bob" and "report." fail, while "Report.BOB" yields "bob". The
        // comparison uses the lowercased extension, so ext and ext2 must be given in lower case.
        if (i>0 && i<filename.length()-1) {
          String derivedExt = filename.substring(i+1).toLowerCase();

          if (derivedExt.equals(ext)) {
            return true;
          }

          if (ext2 != null) {
            if (derivedExt.equals(ext2)) {
              return true;
            }
          }
        }
      }

      // A null file is rejected.
      return false;
    }

    public String getDescription() {
      return description;
    }
  }

  /**
   *
   *  Placeholder for clipboard routines
   *
   */
  class clipboardHandler implements ClipboardOwner {
    public void lostOwnership(Clipboard cb, Transferable t) {
    }
  }


  static class summaryFrameWindowHandler extends WindowAdapter {
    private bobbyFrame frame;

    public void windowClosed(WindowEvent event) {
      // This is windowClosed, not windowClosing, so the bounds are read after the frame is
      // disposed. They are kept in prefs so the summary window reopens in the same place, and
      // prefs.save() in quitAction stores them.
      frame.prefs.setSummaryWinPos(frame.sf.getBounds());
    }

    summaryFrameWindowHandler(bobbyFrame frame) {
      super();
      this.frame = frame;
    }
  }

  static class faqFrameWindowHandler extends WindowAdapter {
    private bobbyFrame frame;

    public void windowClosed(WindowEvent event) {
      // Same as the summary window, for the FAQ window's position.
      frame.prefs.setHelpWinPos(frame.faqFrame.getBounds());
    }

    faqFrameWindowHandler(bobbyFrame frame) {
      super();
      this.frame = frame;
    }
  }

 /**
  *
  * Report analysis progress back to the GUI
  *
  */
  class reanalysisStatus extends analysisStatus {
    public void cleanUp() {
      // Unlike analysisStatus.cleanUp, this keeps the URL field and both combo boxes as they are
      // and moves focus back to the table the reanalysed rows came from. All other callbacks are
      // inherited.
      changeButtonState(false);
      table.requestFocus();
    }
  }

  /**
  *
  * Report analysis progress back to the GUI
  *
  */
 class analysisStatus implements bobbyAnalysisStatus {
   public void cleanUp() {
     // Every terminal callback (the errors, end and stopped) calls this before writing its final
     // status message, so the controls are back in the idle state when that message appears.
     changeButtonState(false);
     URLTextField.setText("");
     URLTextField.requestFocus();
     goButton.setEnabled(false);
     // The combo boxes return to the values held in prefs. choiceAction and levelsAction keep
     // those values in step with the user's last pick.
     choice.setSelectedIndex(prefs.getChoice());
     levels.setSelectedIndex(prefs.getLevels());
   }

   public void pause() {
     try {
       // Blocks the calling thread for one second so the cached-copy message can be read before
       // the next status replaces it. An interrupt just ends the wait early.
       Thread.sleep(1000);
     }
     catch(InterruptedException e) {}
   }

   public void begin() {
     changeButtonState(true);
     status.setStatus(true, bobJFCRes.getString("status_analysis_starting"));
   }

   public void connecting(URL u) {
     MessageFormat mf = new MessageFormat(bobJFCRes.getString("status_analysis_connecting"));
     // MessageFormat puts the URL string into {0} of the bundle text. Every message below follows
     // this pattern.
     String[] objs = {u.toString()};
     String message = mf.format(objs);

     status.setStatus(true, message);
   }

   public void fileNotFound(URL u) {
     cleanUp();

     MessageFormat mf = new MessageFormat(bobJFCRes.getString("status_analysis_filenotfound"));
     String[] objs = {u.toString()};
     String message = mf.format(objs);

     status.setStatus(false, message);
   }

   public void error(URL u) {
     cleanUp();

     MessageFormat mf = new MessageFormat(bobJFCRes.getString("status_analysis_error"));
     String[] objs = {u.toString()};
     String message = mf.format(objs);

     status.setStatus(false, message);
   }

   public void invalidProtocol(String p) {
     cleanUp();

     MessageFormat mf = new MessageFormat(bobJFCRes.getString("status_analysis_invalidprotocol"));
     String[] objs = {p};
     String message = mf.format(objs);

     status.setStatus(false, message);
   }

   public void connected(URL u) {
     MessageFormat mf = new MessageFormat(bobJFCRes.getString("status_analysis_connected"));
     String[] objs = {u.toString()};
     String message = mf.format(objs);

     status.setStatus(true, message);
   }

   public void notModified(URL u) {
     MessageFormat mf = new MessageFormat(bobJFCRes.getString("status_analysis_cachedcopy"));
     String[] objs = {u.toString()};
     String message = mf.format(objs);

     status.setStatus(true, message);
     pause();
   }

   public void analyzing(URL u) {
     MessageFormat mf = new MessageFormat(bobJFCRes.getString("status_analysis_analyzing"));
     String[] objs = {u.toString()};
     String message = mf.format(objs);

     status.setStatus(true, message);
   }

   public void success(URL u, Bobby bobby) {
     MessageFormat mf = new MessageFormat(bobJFCRes.getString("status_analysis_analyzed"));
     String[] objs = {u.toString()};
     String message = mf.format(objs);

     status.setStatus(true, message);

     try {
       // An IOException from add is dropped, and the analyzed message above has already been
       // shown.
       tableModel.add(bobby);
     }
     catch(IOException io) {
       // ignore IO error from adding the result
     }
   }

   public void invalidURL() {
     cleanUp();
     status.setStatus(false, bobJFCRes.getString("status_analysis_invalidurl"));
   }

   public void fatalError() {
     cleanUp();
     status.setStatus(false, bobJFCRes.getString("status_analysis_errorstopped"));
   }

   public void unknownHost(String host) {
     cleanUp();

     MessageFormat mf = new MessageFormat(bobJFCRes.getString("status_analysis_unknownhost"));
     String[] objs = {host};
     String message = mf.format(objs);

     status.setStatus(false, message);
   }

   public void IOError() {
     cleanUp();
     status.setStatus(false, bobJFCRes.getString("status_analysis_connectproblem"));
   }

   public void end() {
     cleanUp();
     status.setStatus(true, bobJFCRes.getString("status_analysis_done"));
   }

   public void stopped() {
     cleanUp();
     status.setStatus(false, bobJFCRes.getString("status_analysis_stopped"));
   }

   public void notAnHTMLFile(URL u) {
     cleanUp();

     MessageFormat mf = new MessageFormat(bobJFCRes.getString("status_analysis_nothtmlfile"));
     String[] objs = {u.toString()};
     String message = mf.format(objs);

     status.setStatus(false, message);
   }
 }

  /**
  *
  * Report analysis progress of the link extractor back to the GUI
  *
  */
 class linkStatus implements linkExtractorStatus {
   public void cleanUp() {
     // Same reset as analysisStatus.cleanUp, for link extraction runs.
     changeButtonState(false);
     URLTextField.setText("");
     URLTextField.requestFocus();
     goButton.setEnabled(false);
     levels.setSelectedIndex(prefs.getLevels());
     choice.setSelectedIndex(prefs.getChoice());
  }

   public void begin() {
     changeButtonState(true);
     status.setStatus(true, bobJFCRes.getString("status_lf_starting"));
   }

   public void connecting(URL u) {
     MessageFormat mf = new MessageFormat(bobJFCRes.getString("status_analysis_connecting"));
     String[] objs = {u.toString()};
     String message = mf.format(objs);

     status.setStatus(true, message);
   }

   public void connected(URL u) {
     MessageFormat mf = new MessageFormat(bobJFCRes.getString("status_analysis_connected"));
     String[] objs = {u.toString()};
     String message = mf.format(objs);

     status.setStatus(true, message);
   }

   public void notModified(URL u) {
     // Unlike analysisStatus.notModified, there is no pause here.
     MessageFormat mf = new MessageFormat(bobJFCRes.getString("status_analysis_cachedcopy"));
     String[] objs = {u.toString()};
     String message = mf.format(objs);

     status.setStatus(true, message);

   }

   public void analyzing(URL u) {
     MessageFormat mf = new MessageFormat(bobJFCRes.getString("status_lf_extracting"));
     String[] objs = {u.toString()};
     String message = mf.format(objs);

     status.setStatus(true, message);
   }

   public void success(URL u, Bobby bobby) {
     MessageFormat mf = new MessageFormat(bobJFCRes.getString("status_analysis_analyzed"));
     String[] objs = {u.toString()};
     String message = mf.format(objs);

     status.setStatus(true, message);

     try {
       tableModel.add(bobby);
     }
     catch(IOException io) {
       // ignore IO error from adding the result
     }
   }

   /**
    * Gives no feedback; only success() puts a row into the table.
    */
   public void added(URL u) {
   }

   public void fatalError() {
     cleanUp();
     status.setStatus(false, bobJFCRes.getString("status_analysis_errorstopped"));
   }

   public void initialError(URL u) {
     // The initial* callbacks report problems with the starting URL itself. Each one resets the
     // controls through cleanUp before showing its message.
     cleanUp();

     MessageFormat mf = new MessageFormat(bobJFCRes.getString("status_lf_problemreading"));
     String[] objs = {u.toString()};
     String message = mf.format(objs);

     status.setStatus(false, message);
   }

   public void initialInvalidURL() {
     cleanUp();

     status.setStatus(false, bobJFCRes.getString("status_analysis_invalidurl"));
   }

   public void initialFileNotFound(URL u) {
     cleanUp();

     MessageFormat mf = new MessageFormat(bobJFCRes.getString("status_analysis_filenotfound"));
     String[] objs = {u.toString()};
     String message = mf.format(objs);

     status.setStatus(false, message);
   }

   public void initialUnknownHost(String host) {
     cleanUp();

     MessageFormat mf = new MessageFormat(bobJFCRes.getString("status_analysis_unknownhost"));
     String[] objs = {host};
     String message = mf.format(objs);

     status.setStatus(false, message);
   }

   public void initialInvalidProtocol(String p) {
     cleanUp();

     MessageFormat mf = new MessageFormat(bobJFCRes.getString("status_analysis_invalidprotocol"));
     String[] objs = {p};
     String message = mf.format(objs);

     status.setStatus(false, message);
   }

   public void initialNotAnHTMLFile(URL u) {
     cleanUp();

     MessageFormat mf = new MessageFormat(bobJFCRes.getString("status_analysis_nothtmlfile"));
     String[] objs = {u.toString()};
     String message = mf.format(objs);

     status.setStatus(false, message);
   }

   public void IOError() {
     cleanUp();
     status.setStatus(false, bobJFCRes.getString("status_analysis_connectproblem"));
   }

   public void end() {
     cleanUp();
     status.setStatus(true, bobJFCRes.getString("status_analysis_done"));
   }

   public void stopped() {
     cleanUp();
     status.setStatus(false, bobJFCRes.getString("status_analysis_stopped"));
   }
 }


  /**
   *
   * Special layout manager for the URL entry row
   *
   */
  class upperPanelLayout implements LayoutManager {
    // The middle component expands; the first and last take their preferred width.
    // Insets are the same on the top, bottom/left/right and between components.

    int xInset, yInset;

    upperPanelLayout() {
      // The same 5-pixel gap is used at the top, at the left and right edges, and between
      // components.
      xInset = 5;
      yInset = 5;
    }

    public void addLayoutComponent(String s, Component c) {
    }

    public void removeLayoutComponent(Component c) {
    }

    public void layoutContainer(Container c) {
      Dimension csize = c.getSize();
      Component[] children = c.getComponents();

      // Only the first three children are laid out. With fewer than three, nothing is placed.
      if (children.length >= 3) {
        Dimension c0size = children[0].getPreferredSize();
        Dimension c1size = children[1].getPreferredSize();
        Dimension c2size = children[2].getPreferredSize();

        // All three get the tallest preferred height so the row lines up.
        int componentHeight = Math.max(c0size.height, c1size.height);
        componentHeight = Math.max(componentHeight, c2size.height);

        children[0].setSize(c0size.width, componentHeight);
        int c0start = xInset;
        children[0].setLocation(c0start, yInset);

        children[2].setSize(c2size.width, componentHeight);
        // The last component is pinned to the right edge. For example, width 600 and a preferred
        // width of 50 give x = 600 - 50 - 5 = 545.
        int c2start = csize.width - c2size.width - xInset;
        if (c2start < 0) {
          c2start = 0;
        }
        children[2].setLocation(c2start, yInset);

        int c1start = c0start + c0size.width + xInset;
        children[1].setLocation(c1start, yInset);
        // The middle component fills the gap. With a first component 60 wide it starts at 5 + 60 +
        // 5 = 70, and in the example above it is 545 - 70 - 5 = 470 wide.
        int c1width = c2start - c1start - xInset;

        children[1].setSize(c1width, componentHeight);
      }
    }

    public Dimension minimumLayoutSize(Container c) {
      int height = yInset;
      int width = xInset;

      Component[] children = c.getComponents();
      Dimension compSize = null;

      // Width is the inset plus each preferred width and its trailing inset. Height is the tallest
      // preferred height plus the top and bottom insets. Widths 60, 300 and 50 with height 25 give
      // 5 + 65 + 305 + 55 = 430 by 35.
      for (int i = 0; i < children.length; i++) {
        compSize = children[i].getPreferredSize();
        width += compSize.width + xInset;
        height = Math.max(height, compSize.height + yInset*2);
      }

      return new Dimension(width, height);
    }

    public Dimension preferredLayoutSize(Container c) {
      // Minimum and preferred size are the same.
      return minimumLayoutSize(c);
    }
  }


  ////////////////////////////////////////////
  //
  // Fields
  //
  ////////////////////////////////////////////

  // The Resource bundle
  static ResourceBundle bobJFCRes = ResourceBundle.getBundle("org.gardelia.BobbyJFC.bobbyJFCResources", Locale.getDefault());

  // Menu Bar
  JMenuItem miNew;
  JMenuItem miOpen;
  JMenuItem miSave;
  JMenuItem miSaveAs;
  JMenuItem miImport;
  JMenuItem miExport;
  JMenuItem miQuit;

  JMenuItem miCut;
  JMenuItem miCopy;
  JMenuItem miPaste;
  JMenuItem miSelectAll;

  JMenuItem miBobbyReport;
  JMenuItem miTextOnlyPreview;
  JMenuItem miStop;
  JMenuItem miReanalyze;
  JMenuItem miSummary;
  JMenuItem miSelectSummary;
  JMenuItem miPreferences;

  JMenuItem miQuickstart;
  JMenuItem miBobbyFAQ;
  JMenuItem miAboutBobby;

  // The Controls
  JComboBox choice;
  JComboBox levels;

  // Results Table
  JTable table;

  // Main Control Panel
  JButton bobbyButton;
  JButton textonlyButton;
  JButton prefsButton;
  JButton stopButton;
  JButton reanalButton;
  JButton faqButton;
  JButton summaryButton;
  JButton bobbyEscutcheonButton;

  // rest of UI
  JScrollPane jsp;
  bobbyTable tableModel;
  statusLine status;
  Preferences prefs;

  // analysis threads for this frame
  bobbyAnalysisThread bap;
  linkExtractorThread let;
  Object lastFocus;

  // URL entry
  JButton URLButton;
  JButton goButton;
  JTextField URLTextField;

  // Misc
  boolean needsToBeSaved = false;
  String saveFilename;
  reportFrame rf;
  browserFrame faqFrame;
  browserFrame sf;
  browserSet bs;

  /**
  *  Construct an instance of the flagship Bobby JFC
  */
  public bobbyFrame() {
    // Title
    super(bobJFCRes.getString("frame_main_title"));
    // Load up the presistent storage
    try {
      // If the preferences cannot be read, the program ends with exit code 0 before any window
      // appears.
      prefs = Preferences.load();
      
      Properties prop = System.getProperties();
      // check to see if we're going through a proxy server and act accordingly.
      if (prefs.getProxy() != null && prefs.useProxy()) {
        prop.put("proxySet", "true");
        prop.put("proxyHost", prefs.getProxy().getHost());
        int port = prefs.getProxy().getPort();
        
        // -1 means no port was given, and proxyPort is then not written.
        if (port != -1) {
          prop.put("proxyPort", Integer.toString(port));
        }
      } else {
        prop.put("proxySet", "false");
        prop.remove("proxyHost");
        prop.remove("proxyPort");
      }
      
      // Turns off persistent HTTP connections for every URL connection the process opens.
      prop.put("http.keepAlive", "false");
      System.setProperties(prop);
    }
    catch(IOException ioe) {
      System.out.println("Can't read preferences: " + ioe);
      System.exit(0);
    }
    
    // Can't shutdown just at a whim.  Check to see that it's really ok.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

    // Show the splash screen while loading
    splashScreen ss = new splashScreen();
    ss.show();


    // Load in the guidelines that we'll compare against

    try {
      Bobby.loadGuidelines();
    }
    catch(RuntimeException re) {
      System.exit(1);
    }

    // Create the menubar
    setJMenuBar(createMenuBar());
    // Create the UI for the main frame
    createMainScreen();

    // Load up the geometry of this window from the last session
    setBounds(prefs.getMainWinPos());
    
    // Listen for the window events
    windowHandler wh = new windowHandler(this);
    addWindowListener(wh);

    needsToBeSaved = false;
    bap = null;
    let = null;

    // bs must exist before getBrowserSubset is used, because that method copies browsers out of
    // it.
    bs = new browserSet();
    bs.loadBrowser("HTML 4.0");
    getBrowserSubset(prefs);

    // Close the splash screen
    ss.hide();
  }

  public void show() {
    super.show();
    // When the quickstart preference is set, the quickstart window opens every time the main frame
    // is shown.
    if ((prefs != null) && prefs.getQuickstart()) {
      new quickstartFrame(prefs).show();
    }
  }

  /**
  *  Create the main UI for this frame
  */
  void createMainScreen() {
    // Overall panel setup.
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout(3,3));
    mainPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));

    controlActionHandler cah = new controlActionHandler();

    // Build the main control panel at the top of the UI

    JPanel toolbarHolder = new JPanel();
    toolbarHolder.setLayout(new BorderLayout());
    toolbarHolder.setBorder(BorderFactory.createLineBorder(Color.black));

    JPanel toolbar = new JPanel();
    toolbar.getAccessibleContext().setAccessibleName(bobJFCRes.getString("frame_main_accessstring_toolbar"));

    toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

    // Bobby report button

    ImageIcon bobbyIcon = new ImageIcon(utility.getFileResource("/images/Report1.gif"), bobJFCRes.getString("frame_main_toolbar_report_imagealt"));
    ImageIcon bobbyRolloverIcon = new ImageIcon(utility.getFileResource("/images/Report2.gif"), bobJFCRes.getString("frame_main_toolbar_report_imagealt"));
    bobbyRolloverIcon = new ImageIcon(utility.getFileResource("/images/Report1.gif"), bobJFCRes.getString("frame_main_toolbar_report_imagealt"));
    bobbyButton = new JButton(bobJFCRes.getString("frame_main_toolbar_report_label"), bobbyIcon);
    bobbyButton.setRolloverEnabled(true);
    bobbyButton.setRolloverIcon(bobbyRolloverIcon);
    bobbyButton.setVerticalTextPosition(AbstractButton.BOTTOM);
    bobbyButton.setHorizontalTextPosition(AbstractButton.CENTER);
    bobbyButton.setToolTipText(bobJFCRes.getString("frame_main_toolbar_report_tooltip"));
    bobbyButton.addActionListener(cah);

    AccessibleContext ac = bobbyButton.getAccessibleContext();
    ac.setAccessibleDescription(bobJFCRes.getString("frame_main_toolbar_report_descrip"));
    ac.setAccessibleName(bobJFCRes.getString("frame_main_toolbar_report_tooltip"));

    toolbar.add(bobbyButton);

    // Text only button

    ImageIcon textonlyIcon = new ImageIcon(utility.getFileResource("/images/Txtrprt1.gif"), bobJFCRes.getString("frame_main_toolbar_txtonly_imagealt"));
    ImageIcon textonlyRolloverIcon = new ImageIcon(utility.getFileResource("/images/Txtrprt2.gif"), bobJFCRes.getString("frame_main_toolbar_txtonly_imagealt"));
    textonlyRolloverIcon = new ImageIcon(utility.getFileResource("/images/Txtrprt1.gif"), bobJFCRes.getString("frame_main_toolbar_txtonly_imagealt"));

    textonlyButton = new JButton(bobJFCRes.getString("frame_main_toolbar_txtonly_label"), textonlyIcon);
    textonlyButton.setRolloverEnabled(true);
    textonlyButton.setRolloverIcon(textonlyRolloverIcon);
    textonlyButton.setVerticalTextPosition(AbstractButton.BOTTOM);
    textonlyButton.setHorizontalTextPosition(AbstractButton.CENTER);
    textonlyButton.setToolTipText(bobJFCRes.getString("frame_main_toolbar_txtonly_tooltip"));
    textonlyButton.addActionListener(cah);

    ac = textonlyButton.getAccessibleContext();
    ac.setAccessibleDescription(bobJFCRes.getString("frame_main_toolbar_txtonly_descrip"));
    ac.setAccessibleName(bobJFCRes.getString("frame_main_toolbar_txtonly_tooltip"));

    // Preferences button

    ImageIcon prefsIcon = new ImageIcon(utility.getFileResource("/images/Prefs1.gif"), bobJFCRes.getString("frame_main_toolbar_prefs_imagealt"));
    ImageIcon prefsRolloverIcon = new ImageIcon(utility.getFileResource("/images/Prefs2.gif"), bobJFCRes.getString("frame_main_toolbar_prefs_imagealt"));
    prefsRolloverIcon = new ImageIcon(utility.getFileResource("/images/Prefs1.gif"), bobJFCRes.getString("frame_main_toolbar_prefs_imagealt"));

    prefsButton = new JButton(bobJFCRes.getString("frame_main_toolbar_prefs_label"), prefsIcon);
    prefsButton.setRolloverEnabled(true);
    prefsButton.setRolloverIcon(prefsRolloverIcon);
    prefsButton.setVerticalTextPosition(AbstractButton.BOTTOM);
    prefsButton.setHorizontalTextPosition(AbstractButton.CENTER);
    prefsButton.setToolTipText(bobJFCRes.getString("frame_main_toolbar_prefs_tooltip"));
    prefsButton.addActionListener(cah);

    ac = prefsButton.getAccessibleContext();
    ac.setAccessibleDescription(bobJFCRes.getString("frame_main_toolbar_prefs_descrip"));
    ac.setAccessibleName(bobJFCRes.getString("frame_main_toolbar_prefs_tooltip"));

    toolbar.add(prefsButton);

    // Stop button
    ImageIcon stopIcon = new ImageIcon(utility.getFileResource("/images/Stop1.gif"), bobJFCRes.getString("frame_main_toolbar_stop_imagealt"));
    ImageIcon stopRolloverIcon = new ImageIcon(utility.getFileResource("/images/Stop2.gif"), bobJFCRes.getString("frame_main_toolbar_stop_imagealt"));
    stopRolloverIcon = new ImageIcon(utility.getFileResource("/images/Stop1.gif"), bobJFCRes.getString("frame_main_toolbar_stop_imagealt"));

    stopButton = new JButton(bobJFCRes.getString("frame_main_toolbar_stop_label"), stopIcon);
    stopButton.setRolloverEnabled(true);
    stopButton.setRolloverIcon(stopRolloverIcon);
    stopButton.setVerticalTextPosition(AbstractButton.BOTTOM);
    stopButton.setHorizontalTextPosition(AbstractButton.CENTER);
    stopButton.setToolTipText(bobJFCRes.getString("frame_main_toolbar_stop_tooltip"));
    stopButton.addActionListener(cah);

    ac = stopButton.getAccessibleContext();
    ac.setAccessibleDescription(bobJFCRes.getString("frame_main_toolbar_stop_descrip"));
    ac.setAccessibleName(bobJFCRes.getString("frame_main_toolbar_stop_tooltip"));

    toolbar.add(stopButton);

    // Reanalyze button
    ImageIcon reanalIcon = new ImageIcon(utility.getFileResource("/images/Reanal1.gif"), bobJFCRes.getString("frame_main_toolbar_reanal_imagealt"));
    ImageIcon reanalRolloverIcon = new ImageIcon(utility.getFileResource("/images/Reanal2.gif"), bobJFCRes.getString("frame_main_toolbar_reanal_imagealt"));
    reanalRolloverIcon = new ImageIcon(utility.getFileResource("/images/Reanal1.gif"), bobJFCRes.getString("frame_main_toolbar_reanal_imagealt"));

    reanalButton = new JButton(bobJFCRes.getString("frame_main_toolbar_reanal_label"), reanalIcon);
    reanalButton.setRolloverEnabled(true);
    reanalButton.setRolloverIcon(reanalRolloverIcon);
    reanalButton.setVerticalTextPosition(AbstractButton.BOTTOM);
    reanalButton.setHorizontalTextPosition(AbstractButton.CENTER);
    reanalButton.setToolTipText(bobJFCRes.getString("frame_main_toolbar_reanal_tooltip"));
    reanalButton.addActionListener(cah);

    ac = reanalButton.getAccessibleContext();
    ac.setAccessibleDescription(bobJFCRes.getString("frame_main_toolbar_reanal_descrip"));
    ac.setAccessibleName(bobJFCRes.getString("frame_main_toolbar_reanal_tooltip"));

    toolbar.add(reanalButton);

    // Summary Button
    ImageIcon summaryIcon = new ImageIcon(utility.getFileResource("/images/summary.gif"), bobJFCRes.getString("frame_main_toolbar_summary_imagealt"));
    ImageIcon summaryRolloverIcon = new ImageIcon(utility.getFileResource("/images/summary.gif"), bobJFCRes.getString("frame_main_toolbar_summary_imagealt"));

    summaryButton = new JButton(bobJFCRes.getString("frame_main_toolbar_summary_label"), summaryIcon);
    summaryButton.setVerticalTextPosition(AbstractButton.BOTTOM);
    summaryButton.setHorizontalTextPosition(AbstractButton.CENTER);
    summaryButton.setToolTipText(bobJFCRes.getString("frame_main_toolbar_summary_tooltip"));
    summaryButton.addActionListener(cah);

    ac = summaryButton.getAccessibleContext();
    ac.setAccessibleDescription(bobJFCRes.getString("frame_main_toolbar_summary_descip"));
    ac.setAccessibleName(bobJFCRes.getString("frame_main_toolbar_summary_tooltip"));

    toolbar.add(summaryButton);

    // FAQs
    ImageIcon faqIcon = new ImageIcon(utility.getFileResource("/images/Faqwin1.gif"), bobJFCRes.getString("frame_main_toolbar_faq_imagealt"));
    ImageIcon faqRolloverIcon = new ImageIcon(utility.getFileResource("/images/Faqwin2.gif"), bobJFCRes.getString("frame_main_toolbar_faq_imagealt"));
    faqRolloverIcon = new ImageIcon(utility.getFileResource("/images/Faqwin1.gif"), bobJFCRes.getString("frame_main_toolbar_faq_imagealt"));

    faqButton = new JButton(bobJFCRes.getString("frame_main_toolbar_faq_label"), faqIcon);
    faqButton.setRolloverEnabled(true);
    faqButton.setRolloverIcon(faqRolloverIcon);
    faqButton.setVerticalTextPosition(AbstractButton.BOTTOM);
    faqButton.setHorizontalTextPosition(AbstractButton.CENTER);
    faqButton.setToolTipText(bobJFCRes.getString("frame_main_toolbar_faq_tooltip"));
    faqButton.addActionListener(cah);

    ac = faqButton.getAccessibleContext();
    ac.setAccessibleDescription(bobJFCRes.getString("frame_main_toolbar_faq_descrip"));
    ac.setAccessibleName(bobJFCRes.getString("frame_main_toolbar_faq_tooltip"));

    toolbar.add(faqButton);
    toolbarHolder.add(toolbar, BorderLayout.WEST);

    // And finally the Bobby animated escutcheon.

    ImageIcon stillBobbyEscutcheon = new ImageIcon(utility.getFileResource("/images/Appimg1.gif"), bobJFCRes.getString("image_alt_smallbobby"));
    ImageIcon animBobbyEscutcheon = new ImageIcon(utility.getFileResource("/images/animBob.gif"), bobJFCRes.getString("image_alt_smallbobby"));

    bobbyEscutcheonButton = new JButton(animBobbyEscutcheon);
    bobbyEscutcheonButton.setDisabledIcon(stillBobbyEscutcheon);
    bobbyEscutcheonButton.setBorder(BorderFactory.createEmptyBorder());
    bobbyEscutcheonButton.setEnabled(false);

    toolbarHolder.add(bobbyEscutcheonButton, BorderLayout.EAST);
    mainPanel.add(toolbarHolder, BorderLayout.NORTH);

    // Build the main table that will eventually hold information on URLs

    try {
      // On failure the method returns here, so the table, the status line and the entry controls
      // are never built.
      tableModel = new bobbyTable(prefs);
    }
    catch(IOException e) {
      System.err.println("Unable to create table modle.");
      return;
    }

    table = new JTable(tableModel);
    table.createDefaultColumnsFromModel();
    DefaultTableColumnModel dtcm = (DefaultTableColumnModel)table.getColumnModel();

    table.getAccessibleContext().setAccessibleDescription(bobJFCRes.getString("frame_main_table_descrip"));

    table.setCellSelectionEnabled(false);
    table.setColumnSelectionAllowed(false);
    table.setRowSelectionAllowed(true);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    table.setOpaque(false);
    table.setShowGrid(false);
    table.setBackground(Color.white);
    table.getTableHeader().setReorderingAllowed(false);

    tableKeyboardHandler tkh = new tableKeyboardHandler();
    // These bindings are WHEN_FOCUSED, so while the table has focus they are looked up before the
    // Ctrl-C and Ctrl-X menu accelerators, and copy runs without status messages. Delete and
    // Backspace both cut: the selected rows go to the clipboard and are then removed.
    table.registerKeyboardAction(tkh, "copy", KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK), JComponent.WHEN_FOCUSED);
    table.registerKeyboardAction(tkh, "cut", KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK), JComponent.WHEN_FOCUSED);
    table.registerKeyboardAction(tkh, "cut", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
    table.registerKeyboardAction(tkh, "cut", KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), JComponent.WHEN_FOCUSED);

    MouseAdapter headerMouseListener = new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        TableColumnModel columnModel = table.getColumnModel();
        int vColIndex = columnModel.getColumnIndexAtX(e.getX());
        // mColIndex stays -1 when the click falls to the right of the last column, and then no
        // sort is run.
        int mColIndex = table.convertColumnIndexToModel(vColIndex);

        if(e.getClickCount() == 1 && mColIndex != -1) {
          ((bobbyTable)table.getModel()).columnClicked(mColIndex);
        }
      }
    };
    JTableHeader th = table.getTableHeader();
    th.addMouseListener(headerMouseListener);

    // Set the Bobby cells to the centre, not left, aligned since the corresponding column headings are centered

    try {
      // getDefaultRenderer returns the renderer this table shares for all String and Integer
      // cells, so centring it affects every such column. Class.forName on core classes still needs
      // its checked exception caught.
      DefaultTableCellRenderer tcr = (DefaultTableCellRenderer)table.getDefaultRenderer(Class.forName("java.lang.String"));
      tcr.setHorizontalAlignment(SwingConstants.CENTER);

      tcr = (DefaultTableCellRenderer)table.getDefaultRenderer(Class.forName("java.lang.Integer"));
      tcr.setHorizontalAlignment(SwingConstants.CENTER);

      // URLs are left aligned
      DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
      dtcr.setHorizontalAlignment(SwingConstants.LEFT);
      // URL cells get their own renderer so the URL column alone stays left-aligned.
      table.setDefaultRenderer(Class.forName("java.net.URL"), dtcr);
    }
    catch(ClassNotFoundException e) {
      // do nothing
    }

    // Columns 0 to 2 have fixed widths and cannot be resized; column 3 gets whatever width is
    // left.
    TableColumn col = dtcm.getColumn(0); col.setMinWidth(75); col.setWidth(75); col.setResizable(false);
    col = dtcm.getColumn(1); col.setMinWidth(200); col.setWidth(200); col.setResizable(false);
    col = dtcm.getColumn(2); col.setMinWidth(100); col.setWidth(100); col.setResizable(false);
    // the column 3 width is the leftover space.

    // Listen for table changes
    table.getSelectionModel().addListSelectionListener(new listSelectionHandler());
    tableModel.addTableModelListener(new tableModelHandler());

    // Add the main table to the UI

    jsp = new JScrollPane(table);
    jsp.setBackground(Color.white);
    jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jsp.setBorder(BorderFactory.createLineBorder(Color.black));
    mainPanel.add(jsp, BorderLayout.CENTER);

    // Now the lower section where you enter in the base and link extraction.  First we'll make a holder then add in the status line

    JPanel southPanel = new JPanel();
    southPanel.setLayout(new BorderLayout(2,2));

    // The lower section of the GUI (above the status line)

    JPanel entryPanel = new JPanel();
    entryPanel.setLayout(new BorderLayout());
    entryPanel.setBorder(BorderFactory.createLineBorder(Color.black));

    // Top portion of the entry panel

    JPanel upperEntryPanel = new JPanel();
    upperEntryPanel.setLayout(new upperPanelLayout());
    upperEntryPanel.setBorder(BorderFactory.createEmptyBorder(10,5,5,5));

    // The URL button and the associated URL used for local file swupport.

    URLButton = new JButton(bobJFCRes.getString("frame_main_button_url"));
    URLButton.addActionListener(cah);
    URLButton.getAccessibleContext().setAccessibleDescription(bobJFCRes.getString("frame_main_button_url_descrip"));

    upperEntryPanel.add(URLButton);
    // 100 is the column count for the preferred width; the actual width comes from
    // upperPanelLayout.
    URLTextField = new JTextField(100);
    URLTextField.getAccessibleContext().setAccessibleDescription(bobJFCRes.getString("frame_main_urltextfield_descrip"));
    URLTextField.addActionListener(cah);
    // keyboardHandler only switches the go button. Enter is handled by the action listener above,
    // which runs goButtonAction even while the go button is disabled.
    URLTextField.addKeyListener(new keyboardHandler(this));
    upperEntryPanel.add(URLTextField);

    // The go button

    goButton = new JButton(bobJFCRes.getString("frame_main_button_go"));
    goButton.getAccessibleContext().setAccessibleDescription(bobJFCRes.getString("frame_main_button_go_descrip"));
    goButton.addActionListener(cah);
    // Stays disabled until a key is typed into the field or a URL is set from code.
    goButton.setEnabled(false);
    upperEntryPanel.add(goButton);

    entryPanel.add(upperEntryPanel, BorderLayout.NORTH);

    // The bottom portion of the entry panel

    JPanel lowerEntryPanel = new JPanel();
    lowerEntryPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    lowerEntryPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

    // Add in the analysis level control

    JLabel levelsLabel = new JLabel(bobJFCRes.getString("frame_main_label2"));

    Object[] levelsItems = {bobJFCRes.getString("frame_main_level1"),
                            bobJFCRes.getString("frame_main_level2"),
                            bobJFCRes.getString("frame_main_level3"),
                            bobJFCRes.getString("frame_main_level4"),
                            bobJFCRes.getString("frame_main_level5"),
                            bobJFCRes.getString("frame_main_level6")
    };

    levels = new JComboBox(levelsItems);
    levels.setEditable(false);
    levels.setSelectedIndex(prefs.getLevels());

    // Choice index 0 is a single-page analysis (see goButtonAction) and uses no depth, so the
    // levels box is disabled for it.
    if (prefs.getChoice() == 0) {
      levels.setEnabled(false);
    } else {
      levels.setEnabled(true);
    }

    levels.addActionListener(cah);

    // And the analysis type control
    JLabel choiceLabel = new JLabel(bobJFCRes.getString("frame_main_label1"));

    Object[] choiceItems = {bobJFCRes.getString("frame_main_choice1"),
                            bobJFCRes.getString("frame_main_choice2"),
                            bobJFCRes.getString("frame_main_choice3"),
                            bobJFCRes.getString("frame_main_choice4")
    };

    choice = new JComboBox(choiceItems);
    choice.setEditable(false);
    choice.setSelectedIndex(prefs.getChoice());
    choice.addActionListener(cah);

    lowerEntryPanel.add(choiceLabel);
    lowerEntryPanel.add(choice);
    lowerEntryPanel.add(levelsLabel);
    lowerEntryPanel.add(levels);

    // Now add the lower panel to the entry panel
    entryPanel.add(lowerEntryPanel, BorderLayout.SOUTH);

    // Now add the entry panel to the holder panel
    southPanel.add(entryPanel, BorderLayout.NORTH);

    // Create the status line

    status = new statusLine();
    southPanel.add(status, BorderLayout.SOUTH);

    status.setStatus(true, bobJFCRes.getString("frame_main_propoganda1"));

    // Add southPanel to the  main panel 
    mainPanel.add(southPanel, BorderLayout.SOUTH);

    // Add the main panel to the frame
    getContentPane().add(mainPanel);

    // initialize the state of many of the buttons
    bobbyButton.setEnabled(false);
    // The report and reanalysis buttons wait for a table selection (tableSelectionChanged), and
    // summary waits for rows (tableModelChanged).
    textonlyButton.setEnabled(false);
    prefsButton.setEnabled(true);
    stopButton.setEnabled(false);
    reanalButton.setEnabled(false);
    summaryButton.setEnabled(false);
    faqButton.setEnabled(true);
  }


  ////////////////////////////////////////////
  //
  // Inner Classes
  //
  ////////////////////////////////////////////

  /**
   *
   *  Class for copy and paste on the results table.
   *
   */
  class tableKeyboardHandler implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      String command = event.getActionCommand();

      // "cut" comes from Ctrl-X, Delete and Backspace, and "copy" from Ctrl-C. Both call
      // copyAction without status messages.
      if (command.equals("cut")) {
        cutAction();
      } else if (command.equals("copy")) {
        copyAction(false);
      }
    }
  }

  /**
   *
   *  Class dispatching the actions of the main frame's controls
   *
   */
  class controlActionHandler implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();

      // Enter in the URL field arrives here as an action from the field itself.
      if ((object == goButton) || (object == URLTextField)) {
        goButtonAction();
      } else if (object == URLButton) {
        URLButtonAction();
      } else if (object == bobbyButton) {
        bobbyReportAction(0);
      } else if (object == textonlyButton) {
        textOnlyPreviewAction();
      } else if (object == stopButton) {
        stopAction();
      } else if (object == reanalButton) {
        reanalyzeAction();
      } else if (object == prefsButton) {
        preferencesAction();
      } else if (object == summaryButton) {
        summaryAction();
      } else if (object == faqButton) {
        bobbyFAQAction();
      } else if (object == choice) {
        choiceAction();
      } else if (object == levels) {
        levelsAction();
      }
    }
  }


  /**
   *
   *  Class called when the table selection changes
   */

  class listSelectionHandler implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent lse) {
      tableSelectionChanged();
    }
  }

  /**
   *
   *  Class called when the table model changes
   *
   */

  class tableModelHandler implements TableModelListener {
    public void tableChanged(TableModelEvent e) {
      tableModelChanged();
    }
  }



  ///////////////////////////
  //
  // Internal Methods
  //
  ///////////////////////////

  /**
   *
   * Create the menu bar for the main window
   *
   */
  JMenuBar createMenuBar() {
    // Top menu bar
    JMenuBar menuBar = new JMenuBar();
    menuBar.setBorderPainted(false);

    // Handler for the menu
    menuActionHandler mah = new menuActionHandler();

    // File menu
    JMenu file = new JMenu(bobJFCRes.getString("frame_main_mFile"));

    miNew = new JMenuItem(bobJFCRes.getString("frame_main_miNew"));
    miOpen = new JMenuItem(bobJFCRes.getString("frame_main_miOpen"));
    miSave = new JMenuItem(bobJFCRes.getString("frame_main_miSave"));
    miSaveAs = new JMenuItem(bobJFCRes.getString("frame_main_miSaveAs"));
    miImport = new JMenuItem(bobJFCRes.getString("frame_main_miImport"));
    miExport = new JMenuItem(bobJFCRes.getString("frame_main_miExport"));
    miQuit = new JMenuItem(bobJFCRes.getString("frame_main_miQuit"));

    file.add(miNew);
    file.add(miOpen);
    file.add(miSave);
    file.add(miSaveAs);
    file.add(miExport);
    file.add(miImport);
    file.add(new JSeparator());
    file.add(miQuit);

    menuBar.add(file);

    miNew.addActionListener(mah);
    miOpen.addActionListener(mah);
    miSave.addActionListener(mah);
    miSaveAs.addActionListener(mah);
    miImport.addActionListener(mah);
    miExport.addActionListener(mah);
    miQuit.addActionListener(mah);

    // Edit menu
    JMenu edit = new JMenu(bobJFCRes.getString("frame_main_mEdit"));

    miCut = new JMenuItem(bobJFCRes.getString("frame_main_miCut"));
    miCopy = new JMenuItem(bobJFCRes.getString("frame_main_miCopy"));
    miPaste = new JMenuItem(bobJFCRes.getString("frame_main_miPaste"));
    miSelectAll = new JMenuItem(bobJFCRes.getString("frame_main_miSelectAll"));

    edit.add(miCut);
    edit.add(miCopy);
    edit.add(miPaste);
    edit.add(new JSeparator());
    edit.add(miSelectAll);

    menuBar.add(edit);

    miCut.addActionListener(mah);
    miCopy.addActionListener(mah);
    miPaste.addActionListener(mah);
    miSelectAll.addActionListener(mah);

    // Options menu
    JMenu options = new JMenu(bobJFCRes.getString("frame_main_mOptions"));

    miBobbyReport = new JMenuItem(bobJFCRes.getString("frame_main_miBobbyReport"));
    // Report, preview, stop, reanalyze and both summaries start disabled. tableSelectionChanged,
    // tableModelChanged and changeButtonState switch them later.
    miBobbyReport.setEnabled(false);

    miTextOnlyPreview = new JMenuItem(bobJFCRes.getString("frame_main_miTextOnlyPreview"));
    miTextOnlyPreview.setEnabled(false);

    miStop = new JMenuItem(bobJFCRes.getString("frame_main_miStop"));
    miStop.setEnabled(false);

    miReanalyze = new JMenuItem(bobJFCRes.getString("frame_main_miReanalyze"));
    miReanalyze.setEnabled(false);

    miSummary = new JMenuItem(bobJFCRes.getString("frame_main_miSummary"));
    miSummary.setEnabled(false);

    miSelectSummary = new JMenuItem(bobJFCRes.getString("frame_main_miSelectSummary"));
    miSelectSummary.setEnabled(false);

    miPreferences = new JMenuItem(bobJFCRes.getString("frame_main_miPreferences"));

    options.add(miBobbyReport);
    options.add(miTextOnlyPreview);
    options.add(miStop);
    options.add(new JSeparator());
    options.add(miReanalyze);
    options.add(new JSeparator());
    options.add(miSummary);
    options.add(miSelectSummary);
    options.add(new JSeparator());
    options.add(miPreferences);

    menuBar.add(options);

    miBobbyReport.addActionListener(mah);
    miTextOnlyPreview.addActionListener(mah);
    miStop.addActionListener(mah);
    miReanalyze.addActionListener(mah);
    miSummary.addActionListener(mah);
    miSelectSummary.addActionListener(mah);
    miPreferences.addActionListener(mah);

    // Help menu
    JMenu help = new JMenu(bobJFCRes.getString("frame_main_mHelp"));

    miQuickstart = new JMenuItem(bobJFCRes.getString("frame_main_miQuickstart"));
    miBobbyFAQ = new JMenuItem(bobJFCRes.getString("frame_main_miBobbyFAQ"));
    miAboutBobby = new JMenuItem(bobJFCRes.getString("frame_main_miAboutBobby"));

    help.add(miQuickstart);
    help.add(miBobbyFAQ);
    help.add(new JSeparator());
    help.add(miAboutBobby);

    menuBar.add(help);

    miQuickstart.addActionListener(mah);
    miBobbyFAQ.addActionListener(mah);
    miAboutBobby.addActionListener(mah);

    // Accelerators on the GUI

    miNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
    miOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
    miSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
    miExport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
    miImport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK));
    miQuit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));

    miPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
    // Ctrl-C and Ctrl-X are also bound on the table; while it has focus, the table's bindings run
    // instead of these.
    miCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
    miCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
    miSelectAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));

    miBobbyFAQ.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK));

    miBobbyReport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
    miTextOnlyPreview.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK));
    // Stop is Ctrl-Escape, not plain Escape.
    miStop.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, InputEvent.CTRL_MASK));
    miPreferences.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK));
    miSummary.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK));
    miSelectSummary.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK));
    miReanalyze.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK));

    return menuBar;
  }


  /**
   *
   *  Called when the text field changes (but not when you call .setText())
   *
   */
  void URLTextField_KeyTyped() {
    // This runs on key release, once the field holds the key's change. setText() sends no key
    // event, so every place that fills the field from code (paste, the local file button) sets
    // goButton itself.
    goButton.setEnabled(URLTextField.getText().length() != 0);
  }


  /**
   *
   *  Create a new report.  First check to see if these analysis results need to be saved
   *  and if so, ask the user
   */
  void newAction() {
    // YES always goes through Save As, even when a file name is already known, and the table is
    // cleared only when that save succeeded; otherwise it stays, still marked as changed. NO, or
    // closing the dialog, clears without saving.
    if (needsToBeSaved) {
      int status = JOptionPane.showConfirmDialog(this,
                                       bobJFCRes.getString("dialog_savechanges_message"),
                                       bobJFCRes.getString("dialog_savechanges_title"),
                                       JOptionPane.YES_NO_CANCEL_OPTION,
                                       JOptionPane.QUESTION_MESSAGE);
      if (status == JOptionPane.CANCEL_OPTION) {
        return;
      } else if (status == JOptionPane.YES_OPTION) {
        saveAsAction();
        if (needsToBeSaved) {
          return;
        }
      }
    }

    needsToBeSaved = false;

    tableModel.removeAllRows();
    table.clearSelection();
    table.repaint();

    URLTextField.setText("");
    URLTextField.requestFocus();
    choice.setSelectedIndex(prefs.getChoice());
    levels.setSelectedIndex(prefs.getLevels());
    
    // The next Save will ask for a file name again.
    saveFilename = null;
    status.setStatus(true, bobJFCRes.getString("button_ok"));
  }

  /**
   * Open a Swing style file open dialog
   */
  void openAction() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(new bobbyFileFilter(this, "bob", bobJFCRes.getString("dialog_bobfilefilter")));
    chooser.setDialogTitle(bobJFCRes.getString("dialog_open_title"));
    chooser.setDialogType(JFileChooser.OPEN_DIALOG);
    int returnVal = chooser.showDialog(this, null);
    File file = chooser.getSelectedFile();

    // if they hit cancel get on with life
    if ((file == null) || (returnVal != JFileChooser.APPROVE_OPTION)) {
      return;
    }

    // first clear out the table; if the user kept the current results, nothing is loaded
    newAction();
    if (needsToBeSaved) {
      return;
    }
    
    // newAction resets saveFilename, so the name is set only after the table has been cleared.
    saveFilename = file.toString();
    // A name for which getExtension finds no extension gets ".bob" added: "site" becomes
    // "site.bob", while "site.txt" is kept as typed.
    if (utility.getExtension(file.getName()) == null) {
      saveFilename += ".bob";
    }

    loadMonitor lm = new loadMonitor(this, tableModel, prefs, saveFilename);
    lm.show();

    // loadMonitor's status is OK when loaded, CANCEL when cancelled and IOERROR when failed.
    // Cancelling drops whatever rows were loaded so far, and the file's name with them.
    int status = lm.getStatus();
    if (status == loadMonitor.IOERROR) {
      // loading failed
      MessageFormat mf = new MessageFormat(bobJFCRes.getString("dialog_open_error_message"));
      String[] objs = {saveFilename};
      String message = mf.format(objs);

      JOptionPane.showMessageDialog(null, message, bobJFCRes.getString("dialog_open_error_title"), JOptionPane.ERROR_MESSAGE);
      // the next Save asks for a name, so the file that could not be read is not overwritten
      saveFilename = null;
    }
    else if (status == statusMonitor.CANCEL) {
      // loading was cancelled
      needsToBeSaved = false;
      saveFilename = null;

      tableModel.removeAllRows();
      URLTextField.setText("");
      URLTextField.requestFocus();
      choice.setSelectedIndex(prefs.getChoice());
      levels.setSelectedIndex(prefs.getLevels());
    }
    else if (status == statusMonitor.OK) {
      // if loaded OK, grab these settings
      getBrowserSubset(prefs);
    }
  }

  /**
  * Save to the current file name, or ask for one if there is none yet
  */
  void saveAction() {
    if (saveFilename == null) {
      saveAsAction();
    } else {
      needsToBeSaved = false;        // ostensably...
      saveMonitor sm = new saveMonitor(this, tableModel, prefs, saveFilename);
      sm.show();

      int status = sm.getStatus();
      // CANCEL has the file removed and IOERROR shows an error, and both leave the table
      // marked as changed; other values need no action.
      if (status == statusMonitor.CANCEL) {
        // delete it
        File f = new File(saveFilename);
        f.delete();
        needsToBeSaved = true;
      }
      else if (status == saveMonitor.IOERROR) {
        needsToBeSaved = true;
        MessageFormat mf = new MessageFormat(bobJFCRes.getString("dialog_save_error_message"));
        String[] objs = {saveFilename};
        String message = mf.format(objs);

        JOptionPane.showMessageDialog(null, message, bobJFCRes.getString("dialog_save_error_title"), JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
  * Throw up a Swing style file save dialog
  */
  void saveAsAction() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(new bobbyFileFilter(this, "bob", bobJFCRes.getString("dialog_bobfilefilter")));
    chooser.setDialogTitle(bobJFCRes.getString("dialog_save_title"));
    chooser.setDialogType(JFileChooser.SAVE_DIALOG);
    int returnVal = chooser.showDialog(this, null);
    File file = chooser.getSelectedFile();

     // if they hit cancel get on with life
    if ((file == null) || (returnVal != JFileChooser.APPROVE_OPTION)) {
      return;
    }

    // if it doesn't end in the proper extension, add it on
    saveFilename = file.toString();
    // Same extension rule as in openAction.
    if (utility.getExtension(file.getName()) == null) {
      saveFilename += ".bob";
    }

    needsToBeSaved = false;        // ostensably...
    saveMonitor sm = new saveMonitor(this, tableModel, prefs, saveFilename);
    sm.show();

    int status = sm.getStatus();
    if (status == statusMonitor.CANCEL) {
      // delete it
      File f = new File(saveFilename);
      f.delete();
      needsToBeSaved = true;
    }
    else if (status == saveMonitor.IOERROR) {
      needsToBeSaved = true;
      MessageFormat mf = new MessageFormat(bobJFCRes.getString("dialog_save_error_message"));
      String[] objs = {saveFilename};
      String message = mf.format(objs);

      JOptionPane.showMessageDialog(null, message, bobJFCRes.getString("dialog_save_error_title"), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
  * Allow text files to be imported
  *
  */
  void importAction() {
    Vector v = new Vector();

    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(new bobbyFileFilter(this, "txt", bobJFCRes.getString("dialog_txtfilefilter")));
    chooser.setDialogType(JFileChooser.OPEN_DIALOG);
    chooser.setDialogTitle(bobJFCRes.getString("dialog_import_title"));
    int returnVal = chooser.showDialog(this, null);
    File file = chooser.getSelectedFile();

    if ((file == null) || (returnVal != JFileChooser.APPROVE_OPTION)) {
      return;
    }

    // attempt to read in the set of URLs.

    FileReader fr = null;
    try {
        fr = new FileReader(file);
        int ch = fr.read();

        while (ch != -1) {
          StringBuffer s = new StringBuffer();

          // pass on any space

          while (ch != -1 && Character.isSpace((char)ch)) {
            ch = fr.read();
          }

          // now collect the non-space chars

          while (ch != -1 && (! Character.isSpace((char)ch))) {
            s.append((char)ch);
            ch = fr.read();
          }

          // got a sting? make a URL out of it.  If valid, add it to the vector

          if (s.length() >= 0) {
            // An empty token, left by whitespace at the end of the file, fails to parse and is
            // dropped here.
            try {
              URL u = new URL(s.toString());

              v.addElement(u);
            }
            catch(MalformedURLException e) {
              // do nothing.
            }
          }
        }
    }
    catch(FileNotFoundException e) { }
    catch(IOException e) { }
    finally {
      if (fr != null) try { fr.close(); } catch (IOException e) { }
    }

    // pass the vector into the analysis thread if there's something there.
    if (v.size() > 0) {
      // When no token gave a valid URL, nothing is started and the report is not marked as
      // changed.
      needsToBeSaved = true;     // always ask.

      bap = new bobbyAnalysisThread(new analysisStatus(), tableModel, getBrowserSubset(prefs), prefs.downloadtime, prefs.getUserAgent());

      bap.setMode(v);
      // A daemon thread, so it does not keep the JVM alive once the frame has exited.
      bap.setDaemon(true);
      bap.start();
    }
  }

  /**  Call our exporter  */
  void exportAction() {
    // bring up a dialog that allows you to pick a directory to export to

    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    chooser.setDialogTitle(bobJFCRes.getString("dialog_export_title"));
    chooser.setDialogType(JFileChooser.SAVE_DIALOG);
    int returnVal = chooser.showDialog(this, null);
    File dir = chooser.getSelectedFile();

    // if they hit cancel get on with life
    if ((dir== null) || (returnVal != JFileChooser.APPROVE_OPTION)) {
      return;
    }

    exportMonitor em = new exportMonitor(this, tableModel, prefs, getBrowserSubset(prefs), dir.toString());
    em.show();

    int status = em.getStatus();
    if (status == exportMonitor.IOERROR) {
      MessageFormat mf = new MessageFormat(bobJFCRes.getString("dialog_export_error_message"));
      String[] objs = {dir.toString()};
      String message = mf.format(objs);

      JOptionPane.showMessageDialog(null, message, bobJFCRes.getString("dialog_export_error_title"), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**  Exit this app */
  void quitAction() {
    // Running threads are stopped before the save prompt, so no row arrives while the report is
    // being written.
    stopAction();       // kills anything going on  .. OK!

    // check to see if the report needs to be saved.
    if (needsToBeSaved) {
      int status = JOptionPane.showConfirmDialog(this, bobJFCRes.getString("dialog_savechanges_message"),
                                                 bobJFCRes.getString("dialog_savechanges_title"),
                                                 JOptionPane.YES_NO_CANCEL_OPTION,
                                                 JOptionPane.QUESTION_MESSAGE);
      // Cancel, or a Save As that saved nothing, leaves the application running, and with
      // DO_NOTHING_ON_CLOSE the window stays open too.
      if (status == JOptionPane.CANCEL_OPTION) {
        return;
      } else if (status == JOptionPane.YES_OPTION) {
        saveAsAction();
        if (needsToBeSaved) {
          return;
        }
      }
    }

    // clean up what prefs we have
    prefs.setMainWinPos(getBounds());

    //  save what you've got
    try {
      // A failed preferences save is ignored; the temporary files are still removed and the
      // process exits.
      prefs.save();
    }
    catch(IOException e) {
      //  a problem?  forget it.  Save what you can and go
    }
    // remove all of the temp files on the way out
    utility.cleanTemporaryDirectory();

    setVisible(false);
    dispose();
    System.exit(0);
  }

  /** Cut from the table/URL with these rows included */
  void cutAction() {
    // Cut works on whichever has focus: the URL field, or otherwise the table.
    Object focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
    if (focus == URLTextField) {
      // if you're in the URL text field let it be pretty dumb about what you're cutting up.

      copyAction(false);

      String s = URLTextField.getText();
      int start = URLTextField.getSelectionStart();
      int end = URLTextField.getSelectionEnd();

      if ((start == -1) || (end == -1)) {
        return;
      }

      if (end==s.length()) {
        s = s.substring(0, start);
      } else {
        s = s.substring(0,start) + s.substring(end);
      }

      URLTextField.setText(s);
      URLTextField.setCaretPosition(start);

    } else {
    // if not, you were cutting out the table. Sure, put this key stroke out for the
    // cut of the URL list and actually remove the items from the list

      status.setStatus(true, bobJFCRes.getString("status_deleting_urls"));
      copyAction(false);
      // The rows go to the clipboard first, then out of the model.
      tableModel.removeRows(table.getSelectedRows());
      table.repaint();
      status.setStatus(true, bobJFCRes.getString("status_ok"));
    }
  }

  /**  Paste from the clipboard, but only if this is cut/pastable */
  void pasteAction() {
    Object focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
    // Paste only works into the URL field; table rows cannot be pasted back.
    if (focus == URLTextField) {    // prevent cutting/pasting of table rows
      clipboardHandler cbo = new clipboardHandler();
      Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable tf = cb.getContents(cbo);

      if (tf != null) {
        String s;
        try {
          s = (String)tf.getTransferData(DataFlavor.stringFlavor);
          // The clipboard text replaces the whole field rather than being inserted at the caret.
          URLTextField.setText(s);
          URLTextField.setCaretPosition(s.length());

          // this should take care of the issue when someone pastes in a URL
          // the 'go button' is not accessible unless a key has been hit, but don't
          // for get the case of copy and paste which also needs to think about the 'go'

          if (s.length() > 0) {
            // An empty paste leaves the go button as it was.
            goButton.setEnabled(true);
          }
        } catch (UnsupportedFlavorException e) {
          // the clipboard holds no text
        } catch(IOException io_e) {
          // happens
        }
      }
    }
  }

  /**
  * Copy from the table/URL
  *
  *
  *@param displayAction flag indicating the source of the call.
  *    If true the status line is updated, if false it's not
  */
  void copyAction(boolean displayAction) {
    if (displayAction) {
      status.setStatus(true, bobJFCRes.getString("status_copytoclipboard"));
    }

    clipboardHandler cbo = new clipboardHandler();

    Object focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
    // Any focus owner other than the URL field, including none, copies table rows.
    if (focus != URLTextField) {
      // With an empty table or no selection nothing is put on the clipboard, so its old content
      // stays.
      if (table.getRowCount() == 0 || table.getSelectedRowCount() == 0) {
        return;     // action requests on empty tables shouldn't do anything
      }

      StringBuffer sb = new StringBuffer(2000);

      String rating;
      String accessErrors;
      Integer browserErrors;
      int i;
      URL url;

      int selectedRows[] = table.getSelectedRows();

      if (selectedRows == null) {
        return;
      }

      for(i = 0; i < selectedRows.length; i++) {
        // These casts fix the model's column order: 0 and 1 hold Strings, 2 an Integer, 3 a URL.
        // reanalyzeAction also reads the URL from column 3, so a change to that order affects both
        // places.
        rating = (String)table.getValueAt(selectedRows[i], 0);
        accessErrors = (String)table.getValueAt(selectedRows[i], 1);
        browserErrors = (Integer)table.getValueAt(selectedRows[i], 2);
        url = (URL)table.getValueAt(selectedRows[i], 3);

        // A row is copied only when all four cells are non-null.
        if (rating == null || accessErrors == null || browserErrors == null || url == null) {
          // unsafe
          continue;   // then get properly to the next one.
        }

        sb.append(rating + "\t" + accessErrors + "\t" + browserErrors + "\t" + url + "\n");
      }

      Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
      StringSelection ss = new StringSelection(sb.toString());
      cb.setContents(ss, cbo);
    } else {
      String s = URLTextField.getSelectedText();

      if (s != null) {
        Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        StringSelection ss = new StringSelection(s);
        cb.setContents(ss, cbo);
      }
    }

    if (displayAction){
      status.setStatus(true, bobJFCRes.getString("status_ok"));
    }
  }

  /**  Select All works with the URL or the table */
  void selectAllAction() {
    Object focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
    if (focus == URLTextField) {
      URLTextField.selectAll();
    } else {
      table.selectAll();
    }
  }


  /**
  *
  *  Bring up the result report frame for the currently selection URL.
  *
  */
  void bobbyReportAction(int tabIndex) {
    int n;

    // getSelectedRow gives only the first selected row, so with several rows selected only that
    // one is reported. Lookup failures show nothing.
    if ((n = table.getSelectedRow()) != -1) {
      try {
        Bobby bobby = tableModel.getBobby(n);
        reportFrame rf = new reportFrame(prefs, bobby, tabIndex);
        rf.show();
      }
      catch(ItemNotFoundException excp) {
        // can't happen but needs to be included in catch
      }
      catch(IOException io) {
        // can happen, but not worth worrying about right now.
      }
    }
  }

  /**  Open the bobby report for the currently selected URL, but on the preview page */
  void textOnlyPreviewAction() {
    // Tab 3 of the report frame is the text-only preview; bobbyReportAction(0) opens the first
    // tab.
    bobbyReportAction(3);
  }


  /**
  *  Stop a running analysis/link extraction thread
  */
  void stopAction() {
    // Only threads still alive are stopped. Clearing the reference lets tableModelChanged update
    // the summary controls again.
    if (let != null && let.isAlive()) {
      let.stop2();
      let.cleanUp();
      let = null;
    }

    if (bap != null && bap.isAlive()) {
      bap.stop();
      bap.cleanUp();
      bap = null;
    }
  }

  /**  Work with selection and reanalyze out of cache */
  void reanalyzeAction() {
    needsToBeSaved = true;
    // Uses reanalysisStatus, so the URL field and the combo box settings survive the run.
    bap = new bobbyAnalysisThread(new reanalysisStatus(), tableModel, getBrowserSubset(prefs), prefs.downloadtime, prefs.getUserAgent());

    int[] list = table.getSelectedRows();
    Vector vList = new Vector(list.length);

    for (int i = 0; i < list.length; i++) {
      // Row indexes from the JTable go straight into the model. This holds because sorting is done
      // inside bobbyTable (see the header click handler), not by the view.
      URL u = (URL)tableModel.getValueAt(list[i], 3);
      vList.addElement(u);
    }

    bap.setMode(vList);
    bap.setDaemon(true);
    bap.start();
  }

  /**  Show all accessibilty issues from all URLS reported */
  void summaryAction() {
    // guidelineMode CUSTOM gets no summary, only a warning.
    if (prefs.guidelineMode == Preferences.CUSTOM) {
      JOptionPane.showMessageDialog(this, bobJFCRes.getString("dialog_summaryMonitor_warning"), bobJFCRes.getString("dialog_summaryMonitor_warning_title"), JOptionPane.WARNING_MESSAGE);
      return;
    }

    // After any preference change setAllRowsNeedUpdate flags every row, and summaries are refused
    // while needsUpdate() reports true.
    if (tableModel.needsUpdate()) {
      JOptionPane.showMessageDialog(this, bobJFCRes.getString("dialog_summaryMonitor_updatewarning"), bobJFCRes.getString("dialog_summaryMonitor_warning_title"), JOptionPane.WARNING_MESSAGE);
      return;
    }

    accessSummary as = new accessSummary(getBrowserSubset(prefs));

    // run the monitor dialog that sits while the summary is generated.
    summaryMonitor sm = new summaryMonitor(this, tableModel, as);
    sm.show();

    // if all went OK you get to see the summary.
    int status = sm.getStatus();
    // summaryMonitor status OK means the summary was produced; any other value leaves the summary
    // window untouched.
    if (status != statusMonitor.OK) {
      return;
    }

    // One summary window is reused: later summaries clear its history and navigate it to the new
    // file. Its bounds are saved when it closes, and show() brings it back.
    if (sf == null) {
      sf = new browserFrame(as.getFileURL(), bobJFCRes.getString("frame_summary_title"), prefs.getSummaryWinPos());
      sf.addWindowListener(new summaryFrameWindowHandler(this));
      sf.show();
    }
    else {
      sf.clearHistory();
      sf.navigate(as.getFileURL());
    }

    if (sf.isVisible()) {
      sf.toFront();
    } else {
      sf.show();
    }
  }

 /**  Show all accessibilty issues from only the selected URLs reported */
 void selectSummaryAction() {
   // Same checks and window reuse as summaryAction, limited to the selected rows.
   if (prefs.guidelineMode == Preferences.CUSTOM) {
     JOptionPane.showMessageDialog(this, bobJFCRes.getString("dialog_summaryMonitor_warning"), bobJFCRes.getString("dialog_summaryMonitor_warning_title"), JOptionPane.WARNING_MESSAGE);
     return;
   }

   if (tableModel.needsUpdate()) {
     JOptionPane.showMessageDialog(this, bobJFCRes.getString("dialog_summaryMonitor_updatewarning"), bobJFCRes.getString("dialog_summaryMonitor_warning_title"), JOptionPane.WARNING_MESSAGE);
     return;
   }

   accessSummary as = new accessSummary(getBrowserSubset(prefs));

   // run the monitor dialog that sits while the summary is being generated
   selectSummaryMonitor sm = new selectSummaryMonitor(this, tableModel, table.getSelectedRows(), as);
   sm.show();

   // if all goes ok, we get to see the document
   int status = sm.getStatus();
   if (status != statusMonitor.OK) {
     return;
   }

   if (sf == null) {
     sf = new browserFrame(as.getFileURL(), bobJFCRes.getString("frame_summary_title"), prefs.getSummaryWinPos());
     sf.addWindowListener(new summaryFrameWindowHandler(this));

     sf.show();
   } else {
     sf.clearHistory();
     sf.navigate(as.getFileURL());
   }

   if (sf.isVisible()) {
     sf.toFront();
   } else {
     sf.show();
   }
 }

  /**  Bring up and process changes the preference panel */
  void preferencesAction() {
    // make a copy of the current preferences to pass to the dialog
    Preferences p = new Preferences(prefs);
    // The dialog edits a copy, so cancelling leaves prefs unchanged.
    optionsDialog od = new optionsDialog(this, p);
    od.show();

    if (od.getStatus()) {
      // if we've OK'ed these changes all around, educate the preferences about this.
      if (! prefs.equals(p)) {
        // If the use of a proxy server has changed, alert the user.
        if (p.useProxyServer != prefs.useProxyServer) {
          // This method does not rewrite the proxy System properties set in the constructor; it
          // only warns.
          JOptionPane.showMessageDialog(this, bobJFCRes.getString("dialog_proxy_warning"), bobJFCRes.getString("dialog_proxy_warning_title"), JOptionPane.WARNING_MESSAGE);
        }

        tableModel.setAllRowsNeedUpdate();
      }

      // update the prefs with p
      prefs.set(p);
    }
  }

  /** Bring up the quickstart browser */
  void quickstartAction() {
    new quickstartFrame(prefs).show();
  }


  /**  Bring up the big BobbyFAQ document. */
  void bobbyFAQAction() {
    String file = utility.getFileResource("/html/bobbyfaqApp.html").toString();

    if (faqFrame == null) {
      String title = bobJFCRes.getString("frame_bobbyfaq_title");
      Rectangle bounds = prefs.getHelpWinPos();

      faqFrame = new browserFrame(file, title, bounds);
      faqFrame.addWindowListener(new faqFrameWindowHandler(this));

      faqFrame.show();
    }
    else {
      // Each request sends the existing FAQ window back to the start page; its position is saved
      // when it closes.
      faqFrame.navigate(file);
    }

    if (faqFrame.isVisible()) {
      faqFrame.toFront();
    } else {
      faqFrame.show();
    }
  }

  /** Throw up the about Bobby dialog */
  void aboutBobbyAction()
  {
    AboutDialog dlg = new AboutDialog(this);
    dlg.show();
  }


  /** Support loading up local files */
  void URLButtonAction() {
    URL u;

    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(new bobbyFileFilter(this, "html", "htm", bobJFCRes.getString("dialog_htmlfilefilter")));
    chooser.setDialogType(JFileChooser.OPEN_DIALOG);
    chooser.setDialogTitle(bobJFCRes.getString("dialog_open_title"));
    int returnVal = chooser.showDialog(this, null);
    File file = chooser.getSelectedFile();

    // if they hit cancel get on with life
    if ((file == null) || (returnVal != JFileChooser.APPROVE_OPTION)) {
      return;
    }

    try {
      // The chosen path becomes a file: URL, e.g. /home/u/page.html gives
      // "file:/home/u/page.html".
      u = new URL("file:" + file);
      URLTextField.setText(u.toString());

      // put the caret at the end of the text.

      URLTextField.setCaretPosition(URLTextField.getText().length());
      URLTextField.requestFocus();
      // Enabled here because setText sends no key event.
      goButton.setEnabled(true);
    }
    catch(MalformedURLException e) {
      // can't happen
    }
  }



  /**
  * Change the state of the buttons, the text field and the menu as the processing goes on and off
  *
  *@param val true while processing is running
  */
 void changeButtonState(boolean val) {
   // val is true while an analysis or link extraction runs. File, edit and preference actions are
   // then off and only Stop is on.
   miNew.setEnabled(! val);
   miOpen.setEnabled(! val);
   miSave.setEnabled(! val);
   miSaveAs.setEnabled(! val);
   miCut.setEnabled(! val);
   miCopy.setEnabled(! val);
   miPaste.setEnabled(! val);
   miSelectAll.setEnabled(! val);
   miPreferences.setEnabled(! val);
   miStop.setEnabled(val);

   URLTextField.setEnabled(! val);
   URLTextField.setEditable(! val);
   URLButton.setEnabled(! val);
   choice.setEnabled(! val);

   // On finish, levels is re-enabled only for the link extraction modes (choice index other than
   // 0).
   if (! val) {
     if (choice.getSelectedIndex() == 0) {
       levels.setEnabled(false);
     } else {
       levels.setEnabled(true);
     }
   }

   // The go button is off in both states. After a run cleanUp has cleared the URL field, and
   // typing enables the button again.
   goButton.setEnabled(false);

   stopButton.setEnabled(val);
   prefsButton.setEnabled(! val);
   bobbyEscutcheonButton.setEnabled(val);

   // Summaries are offered only when idle and the table has rows; idle with 0 rows gives false.
   boolean b = !val;

   if (b) {
     int n = tableModel.getRowCount();

     if (n == 0) {
       b = false;
     }
   }

   summaryButton.setEnabled(b);
   miSummary.setEnabled(b);
 }

  /**
   *
   *  'Go' method.  This is where the we decide which sort of things we should be doing.
   *
   */
  void goButtonAction() {
    int i, l;
    URL u;

    // convert strings typed into the URL box into valid URLs
    try {
      u = new URL(URLTextField.getText());
    }
    catch(MalformedURLException mue) {
      // so you turn around and check with the prepanded "http://"
      try {
        u = new URL("http://" + URLTextField.getText());
      }
      catch(MalformedURLException mue2) {
        status.setStatus(false, "Invalid URL");
        return;
      }
    }

    // Marked as changed before the thread starts, so quitting during a run still asks to save.
    needsToBeSaved = true;
    i = choice.getSelectedIndex();

    // Choice index 0 analyses one page. Any other index runs the link extractor with that index as
    // its mode and the levels index as its depth.
    if (i == 0) {
      needsToBeSaved = true;

      bap = new bobbyAnalysisThread(new analysisStatus(), tableModel, getBrowserSubset(prefs), prefs.downloadtime, prefs.getUserAgent());
      bap.setMode(u);
      bap.setDaemon(true);
      bap.start();
    }

    else {
      l = levels.getSelectedIndex();
      let = new linkExtractorThread(u, i, l, new linkStatus(), tableModel, getBrowserSubset(prefs), prefs.downloadtime, prefs.getUserAgent());
      let.setDaemon(true);
      let.start();
    }
  }

  /**  Called when you chose an entry out of the analysis type combobox */
  void choiceAction() {
    if (choice.getSelectedIndex() == 0) {
      levels.setEnabled(false);
    } else {
      levels.setEnabled(true);
    }

    // Stored at once so cleanUp and newAction restore the user's last choice.
    prefs.setChoice(choice.getSelectedIndex());
  }

  /**  The depth of the number of levels has been changed */
  void levelsAction() {
    prefs.setLevels(levels.getSelectedIndex());
  }


  /**
   *
   *  Respond to the some new selection geometery
   *
   */
  void tableSelectionChanged() {
    boolean b = false;

    int n =table.getRowCount();
    // Report, preview, reanalyze and the selected-rows summary need a non-empty table with at
    // least one selected row.
    if (n > 0) {
      if (table.getSelectedRowCount() > 0) {
        b = true;
      }
    }

    bobbyButton.setEnabled(b);
    textonlyButton.setEnabled(b);
    miBobbyReport.setEnabled(b);
    miTextOnlyPreview.setEnabled(b);
    miReanalyze.setEnabled(b);
    miSelectSummary.setEnabled(b);
    reanalButton.setEnabled(b);
  }

 /**
  *
  *  The tabel model changed, maybe the number of row count is different now.
  *
  */
 void tableModelChanged() {
   boolean b = false;

   int n = table.getRowCount();
   if (n > 0) {
     b =  true;
   }

   // leave the summary controls alone while an analysis is running
   if (bap != null && bap.isAlive()) {
     return;
   }
   if (let != null && let.isAlive()) {
     return;
   }

   // changeButtonState applies the row-count rule itself when a run ends.
   summaryButton.setEnabled(b);
   miSummary.setEnabled(b);
 }

  /**
   *  Return a browserSet built from the preferences passed in
   */
  public browserSet getBrowserSubset(Preferences prefs) {
    // A new set is built on every call, so later preference changes do not alter sets already
    // passed on.
    browserSet bsNew = new browserSet();

    // HTML40 mode checks against HTML 4.0 only and ignores the per-browser flags. Otherwise
    // every ticked browser is added, and with none ticked the set is empty. The names must match
    // the ones held in bs.
    if (prefs.guidelineMode == Preferences.HTML40) {
      bsNew.addBrowser(bs.getBrowser("HTML 4.0"));
    }
    else {
      if (prefs.html20) {
        bsNew.addBrowser(bs.getBrowser("HTML 2.0"));
      }
      if (prefs.html32) {
        bsNew.addBrowser(bs.getBrowser("HTML 3.2"));
      }
      if (prefs.html40) {
        bsNew.addBrowser(bs.getBrowser("HTML 4.0"));
      }
      if (prefs.aolwin25) {
        bsNew.addBrowser(bs.getBrowser("AOL 2.5"));
      }
      if (prefs.aolmac26) {
        bsNew.addBrowser(bs.getBrowser("AOL 2.6"));
      }
      if (prefs.aolmac27) {
        bsNew.addBrowser(bs.getBrowser("AOL 2.7"));
      }
      if (prefs.aol30) {
        bsNew.addBrowser(bs.getBrowser("AOL 3.0"));
      }
      if (prefs.ie20) {
        bsNew.addBrowser(bs.getBrowser("Explorer 2.0"));
      }
      if (prefs.ie30) {
        bsNew.addBrowser(bs.getBrowser("Explorer 3.0"));
      }
      if (prefs.ie40) {
        bsNew.addBrowser(bs.getBrowser("Explorer 4.01"));
      }
      if (prefs.mosaic211) {
        bsNew.addBrowser(bs.getBrowser("Mosaic 2.1.1"));
      }
      if (prefs.navigator11) {
        bsNew.addBrowser(bs.getBrowser("Navigator 1.1"));
      }
      if (prefs.navigator20) {
        bsNew.addBrowser(bs.getBrowser("Navigator 2.0"));
      }
      if (prefs.navigator30) {
        bsNew.addBrowser(bs.getBrowser("Navigator 3.0"));
      }
      if (prefs.navigator40) {
        bsNew.addBrowser(bs.getBrowser("Navigator 4.0"));
      }
      if (prefs.lynx25) {
        bsNew.addBrowser(bs.getBrowser("Lynx 2.5"));
      }
      if (prefs.lynx26) {
        bsNew.addBrowser(bs.getBrowser("Lynx 2.6"));
      }
      if (prefs.lynx27) {
        bsNew.addBrowser(bs.getBrowser("Lynx 2.7"));
      }
      if (prefs.webtv10) {
        bsNew.addBrowser(bs.getBrowser("WebTV 1.0"));
      }
    }
    return bsNew;
  }


  /**
   *
   *  Clip board callback.  NOOP
   *
   */
  public void lostOwnership(Clipboard cb, Transferable t) {
 }


  ////////////////////////////////////////////
  //
  // Main Method
  //
  ////////////////////////////////////////////

  /**
   *
   *  Entry method to the JFC Bobby
   *
   */
  public static void main(String[] args) {
    // set up a nice Java'ish Look and Feel across the app
    
    try {
      // The cross-platform look and feel is set first and then replaced by the system one; it
      // stays in use only when the system one fails to load.
      UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    }
    catch (Exception exc) {
      System.err.println("Error loading L&F: " + exc);
    }

  try {
    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
  }
  catch (Exception exc) {
    System.err.println("Can't load system look and feel: " + exc);
  }
    // Create an instance of the main class
    new bobbyFrame().show();
  }


  public void useJFCBrowser()
  {
    // A static setting in browserFactory, not tied to this frame.
    browserFactory.setDefaultBrowser(browserFactory.JFC);
  }
  public void useMSBrowser()
  {
    browserFactory.setDefaultBrowser(browserFactory.IE40);
  }
}
