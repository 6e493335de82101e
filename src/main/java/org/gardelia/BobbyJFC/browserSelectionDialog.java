/*
 * A modal dialog that lets the user tick HTML levels and browser versions, each stored as a
 * boolean field on a shared Preferences object. The constructor builds one labelled row of check
 * boxes per family inside a bordered panel, copies each Preferences flag into its box, adds Reset,
 * OK and Cancel buttons, and centers itself over the parent dialog. One inner listener routes the
 * three button clicks. OK writes every box back into the same Preferences instance and hides the
 * dialog, Cancel only hides it, and Reset clears the boxes without touching Preferences, so the
 * caller's object changes only through OK.
 */
package org.gardelia.BobbyJFC;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

//-----------------------------------------------------------------------
// browserSelectionDialog:
//
//	A dialog box that allows a user to select the browsers he or she
//      wants the HTML to look good in.
//-----------------------------------------------------------------------
public class browserSelectionDialog extends JDialog {

  //
  // browsers list
  //
  JCheckBox html20;
  /**
   * Each box mirrors the Preferences boolean of the same name: the constructor copies that value
   * in, okAction copies it back, and resetAction clears the box; adding a browser means touching
   * all three places plus a row in the constructor.
   */
  JCheckBox html32;
  JCheckBox html40;
  JCheckBox aolwin25;
  JCheckBox aolmac26;
  JCheckBox aolmac27;
  JCheckBox aol30;
  JCheckBox ie20;
  JCheckBox ie30;
  JCheckBox ie40;
  JCheckBox navigator11;
  JCheckBox mosaic211;	
  JCheckBox navigator20;	
  JCheckBox navigator30;
  JCheckBox navigator40;
  JCheckBox lynx25;
  JCheckBox lynx26;
  JCheckBox lynx27;

  JCheckBox webtv10;

  //
  // dialog stuff
  //
  JButton okButton, cancelButton, resetButton;

  //
  // preferences storage
  //
  Preferences prefs;

  //
  // Resources for instances
  //
  private static ResourceBundle bobJFCRes = ResourceBundle.getBundle("org.gardelia.BobbyJFC.bobbyJFCResources",Locale.getDefault());

  //
  // Constructor
  //
  public browserSelectionDialog(JFrame grandParent, 
    JDialog parent,
    Preferences prefs) {

    // The frame, not the parent dialog, becomes the owner, and true makes the dialog modal, so a
    // call that shows it blocks until a button hides it; the parent dialog is used only for
    // centering at the end.
    super(grandParent,true);
    // The title and every row's accessible name come from the bundle for the default locale; a
    // missing key makes getString throw MissingResourceException during construction.
    setTitle(bobJFCRes.getString("dialog_browserSelection_title"));

    // prefs must be non-null, since the constructor reads all nineteen of its flags and okAction
    // later writes them into this same instance.
    this.prefs=prefs;

    //------------------------------------------------
    // build Window
    //------------------------------------------------

    Container contentPane = getContentPane();        
    contentPane.setLayout(new BorderLayout() );

    //
    // Browsers
    //

    JPanel browserPanel = new JPanel();
    browserPanel.setLayout(new ColumnLayout());
    browserPanel.setBorder(BorderFactory.createEtchedBorder());



    JPanel titlePanel = new JPanel();
    titlePanel.setLayout(new BorderLayout());

        
    // If building the wrapped summary label throws, the exception is dropped and the dialog opens
    // without the summary text above the rows.
    try {
           
      wrappingLabel wl = new wrappingLabel(bobJFCRes.getString("dialog_options_string_browcompsummary"),390);
      titlePanel.add(wl,"Center");
      browserPanel.add(titlePanel);
    } catch (Exception e) {
        
    }
    JPanel HTMLLine = new JPanel();
    // Each row panel gets a localized accessible name so assistive technologies can announce the
    // group as a whole, instead of relying on the separate bold label component.
    HTMLLine.getAccessibleContext().setAccessibleName(bobJFCRes.getString("dialog_options_accessstring_html"));

    // A left-aligned FlowLayout puts the bold label first and its boxes after it on one line,
    // wrapping onto further lines only if the row is too narrow.
    HTMLLine.setLayout(new FlowLayout(FlowLayout.LEFT));

    JLabel HTMLlabel = new JLabel("HTML");
    HTMLlabel.setFont(new Font("Dialog", Font.BOLD, 12));

    HTMLLine.add(HTMLlabel);
    
    html20 = new JCheckBox("HTML 2.0");
    HTMLLine.add(html20);

    html32 = new JCheckBox("HTML 3.2");
    HTMLLine.add(html32);

    html40 = new JCheckBox("HTML 4.0");
    HTMLLine.add(html40);
    html40.setSelected(true);
    browserPanel.add(HTMLLine);

    JPanel aolLine = new JPanel();
    aolLine.getAccessibleContext().setAccessibleName(bobJFCRes.getString("dialog_options_accessstring_aol"));
    aolLine.setLayout(new FlowLayout(FlowLayout.LEFT));

    JLabel aol = new JLabel("America On-Line");
    aol.setFont(new Font("Dialog", Font.BOLD, 12));

    aolLine.add(aol);
    aolwin25 = new JCheckBox("Win 2.5");
    aolLine.add(aolwin25);

    aolmac26 = new JCheckBox("Mac 2.6");
    aolLine.add(aolmac26);

    aolmac27 = new JCheckBox("Mac 2.7");
    aolLine.add(aolmac27);

    aol30 = new JCheckBox("Win/Mac 3.0");
    aolLine.add(aol30);
    browserPanel.add(aolLine);

    JPanel ieLine = new JPanel();
    ieLine.getAccessibleContext().setAccessibleName(bobJFCRes.getString("dialog_options_accessstring_ms"));

    ieLine.setLayout(new FlowLayout(FlowLayout.LEFT));

    JLabel microsoft = new JLabel("Microsoft Internet Explorer");
    microsoft.setFont(new Font("Dialog", Font.BOLD, 12));
    
    ieLine.add(microsoft);

    ie20 = new JCheckBox("v2.0");
    ieLine.add(ie20);
    
    ie30 = new JCheckBox("v3.0");
    ieLine.add(ie30);

    ie40 = new JCheckBox("v4.0");
    ieLine.add(ie40);               

    browserPanel.add(ieLine);                            

    JPanel mosaicLine = new JPanel();
    mosaicLine.getAccessibleContext().setAccessibleName(bobJFCRes.getString("dialog_options_accessstring_mosaic"));
    mosaicLine.setLayout(new FlowLayout(FlowLayout.LEFT));

    JLabel Mosaic = new JLabel("Mosaic");
    Mosaic.setFont(new Font("Dialog", Font.BOLD, 12));
    
    mosaicLine.add(Mosaic);

    mosaic211 = new JCheckBox("v2.1.1");
    mosaicLine.add(mosaic211);

    browserPanel.add(mosaicLine);
    
    JPanel netscapeLine = new JPanel();
    netscapeLine.getAccessibleContext().setAccessibleName(bobJFCRes.getString("dialog_options_accessstring_netscape"));
    netscapeLine.setLayout(new FlowLayout(FlowLayout.LEFT));

    JLabel NetscapeLabel = new JLabel("Netscape Navigator");
    NetscapeLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    
    netscapeLine.add(NetscapeLabel);
    
    navigator11 = new JCheckBox("v1.1");
    netscapeLine.add(navigator11);
    
    navigator20 = new JCheckBox("v2.0");
    netscapeLine.add(navigator20);
      
    navigator30 = new JCheckBox("v3.0");
    netscapeLine.add(navigator30);

    navigator40 = new JCheckBox("v4.0");
    netscapeLine.add(navigator40);
    
    browserPanel.add(netscapeLine);
    
    JPanel lynxLine = new JPanel();
    lynxLine.getAccessibleContext().setAccessibleName(bobJFCRes.getString("dialog_options_accessstring_lynx"));

    lynxLine.setLayout(new FlowLayout(FlowLayout.LEFT));

    JLabel Lynx = new JLabel("Lynx");
    Lynx.setFont(new Font("Dialog", Font.BOLD, 12));
    
    lynxLine.add(Lynx);

    lynx25 = new JCheckBox("v2.5");
    lynxLine.add(lynx25);

    lynx26 = new JCheckBox("v2.6");
    lynxLine.add(lynx26);

    lynx27 = new JCheckBox("v2.7");
    lynxLine.add(lynx27);             

    browserPanel.add(lynxLine);    

   JPanel webtvLine = new JPanel();
   webtvLine.getAccessibleContext().setAccessibleName(bobJFCRes.getString("dialog_options_accessstring_webtv"));

   webtvLine.setLayout(new FlowLayout(FlowLayout.LEFT));

   JLabel webtv = new JLabel("Web TV");
   webtv.setFont(new Font("Dialog", Font.BOLD, 12));

   webtvLine.add(webtv);

   webtv10 = new JCheckBox("v1.0");
   webtvLine.add(webtv10);


    browserPanel.add(webtvLine);    


    // load the current preferences into the check boxes

    html20.setSelected(prefs.html20);
    // These assignments run only after every box exists; each box takes the stored flag, so
    // reopening the dialog shows the values saved by the last OK.
    html32.setSelected(prefs.html32);
    html40.setSelected(prefs.html40);

    aolwin25.setSelected(prefs.aolwin25);
    aolmac26.setSelected(prefs.aolmac26);
    aolmac27.setSelected(prefs.aolmac27);
    aol30.setSelected( prefs.aol30);

    ie20.setSelected(prefs.ie20);
    ie30.setSelected(prefs.ie30);
    ie40.setSelected(prefs.ie40);     



    mosaic211.setSelected(prefs.mosaic211);

    //netscape

    navigator11.setSelected(prefs.navigator11);

    navigator20.setSelected(prefs.navigator20);

    navigator30.setSelected(prefs.navigator30);

    navigator40.setSelected(prefs.navigator40);

    //lynx

    lynx25.setSelected(prefs.lynx25);

    lynx26.setSelected(prefs.lynx26);

    lynx27.setSelected(prefs.lynx27);

    webtv10.setSelected(prefs.webtv10);

    //---------------------------------------------
    //
    // Standard Buttons
    //
    //---------------------------------------------    
    contentPane.add(browserPanel,BorderLayout.NORTH);

    // Reset sits at the west edge and OK and Cancel at the east edge, each group in its own
    // FlowLayout panel inside a BorderLayout strip placed at the south of the content pane.
    JPanel buttonPanel = new JPanel();
    // One handler instance is shared by all three buttons and tells them apart by the event
    // source.
    bsdActionHandler bal = new bsdActionHandler();

    buttonPanel.setLayout(new BorderLayout());

    JPanel resetPanel = new JPanel();
    resetPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    resetButton = new JButton("Reset");
    resetPanel.add(resetButton);
    resetButton.addActionListener(bal);

    JPanel subButtonPanel = new JPanel();
    subButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    okButton = new JButton("OK");
    subButtonPanel.add(okButton);
    okButton.addActionListener(bal);

    cancelButton = new JButton("Cancel");
    subButtonPanel.add(cancelButton);
    cancelButton.addActionListener(bal);
       
    buttonPanel.add(resetPanel,BorderLayout.WEST);
    buttonPanel.add(subButtonPanel,BorderLayout.EAST);

    contentPane.add(buttonPanel,BorderLayout.SOUTH);

    //-------------------------------------------------
    // postproduction: center over the parent dialog
    //-------------------------------------------------

    pack();
    // pack must run first so that getBounds returns the dialog's real size for the centering
    // arithmetic.
    Rectangle bounds = parent.getBounds();
    Rectangle abounds = getBounds();

    // Offsets by half the size difference; for example, a parent at x 100, y 50, size 600 by 400
    // and a dialog of 400 by 300 give x 100+(600-400)/2 = 200 and y 50+(400-300)/2 = 100. A dialog
    // larger than its parent gets a negative offset and extends past the parent's top-left corner.
    move( bounds.x+(bounds.width-abounds.width)/2,
      bounds.y+(bounds.height-abounds.height)/2);
  }           
    
    //----------------------------------------------------------------
    // inner classes
    //----------------------------------------------------------------

    // Handle clicks for the buttons, etc.

    class bsdActionHandler implements ActionListener {
      /**
       * Source is compared by identity with the three button fields; an event from any other
       * source is ignored.
       */
      public void actionPerformed(ActionEvent event) {
        Object object = event.getSource();

        if (object == okButton) { 
          okAction();
        } else if (object == cancelButton) {
          cancel();
        } else if (object == resetButton) {
          resetAction();
        }

      }
    }

    /**
     * Overwrites all nineteen Preferences flags from the boxes and then hides the dialog; nothing
     * is written before this point, so edits are kept only when OK is pressed.
     */
    void okAction() {
      
      // set the preferences, then exit
      
      prefs.html20 = html20.isSelected();
      prefs.html32 = html32.isSelected();

      prefs.html40 = html40.isSelected();

      prefs.aolwin25 = aolwin25.isSelected();
      prefs.aolmac26 = aolmac26.isSelected();
      prefs.aolmac27 = aolmac27.isSelected();
      prefs.aol30 = aol30.isSelected();



      prefs.ie20 = ie20.isSelected();
      prefs.ie30 = ie30.isSelected();
      prefs.ie40 = ie40.isSelected();



      prefs.mosaic211 = mosaic211.isSelected();

      //netscape

      prefs.navigator11 = navigator11.isSelected();

      prefs.navigator20 = navigator20.isSelected();
      prefs.navigator30 = navigator30.isSelected();
      prefs.navigator40 = navigator40.isSelected();
        
      //Lynx    

      prefs.lynx25 = lynx25.isSelected();
      prefs.lynx26 = lynx26.isSelected();
      prefs.lynx27 = lynx27.isSelected();

      prefs.webtv10 = webtv10.isSelected();

      setVisible(false);
    }

    /**
     * Hides without reading the boxes, so Preferences keeps the values it had when the dialog
     * opened, even after a Reset.
     */
    void cancel() {
      setVisible(false);
    }
    
    
    /**
     * Clears all nineteen boxes on screen only; Preferences changes only if OK follows, and Cancel
     * after Reset restores nothing visibly but also writes nothing.
     */
    void resetAction() {
      html20.setSelected(false);
      html32.setSelected(false);

      html40.setSelected(false);
        
      aolwin25.setSelected(false);
      aolmac26.setSelected(false);
      aolmac27.setSelected(false);
      aol30.setSelected(false);

      ie20.setSelected(false);
      ie30.setSelected(false);
      ie40.setSelected(false);
    
      lynx25.setSelected(false);
      lynx26.setSelected(false);
      lynx27.setSelected(false);

      mosaic211.setSelected(false);

      // netscape stuff

      navigator11.setSelected(false);

      navigator20.setSelected(false);
      navigator30.setSelected(false);
      navigator40.setSelected(false);

      webtv10.setSelected(false);
    }

}
