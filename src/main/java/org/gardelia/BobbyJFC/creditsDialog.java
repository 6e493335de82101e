/*
 * An about box: a modal dialog showing eight fixed lines of white bold text on a black panel, with
 * a single OK button below them, sized by pack and centered on the screen. The OK button, also the
 * default button for Enter, hides the dialog through a small inner listener.
 */
package org.gardelia.BobbyJFC;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

//-----------------------------------------------------------------------
// creditsDialog:
//
// The about box.
//-----------------------------------------------------------------------
public class creditsDialog extends JDialog {

  /**
   * Loaded once when the class initializes, using the default locale; only the title and the OK
   * caption are looked up from it, while the credit lines are fixed text.
   */
  private static ResourceBundle bobJFCRes = ResourceBundle.getBundle("org.gardelia.BobbyJFC.bobbyJFCResources",Locale.getDefault());

  //
  // Constructor.
  //
  public creditsDialog(JFrame parent) {
		
    // Owned by the frame and modal, so a call that shows it blocks until okPressed hides it.
    super(parent, bobJFCRes.getString("dialog_credits_title"), true);

    //--------------------------------------------
    // setup window
    //--------------------------------------------

    Container contentPane = getContentPane();        
    contentPane.setLayout(new BorderLayout() );

    JPanel creditPane = new JPanel();
    creditPane.setLayout(new ColumnLayout());
    creditPane.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));

    // Setting the panel's foreground does not recolor the labels, so each label below sets white
    // itself to stay readable on the black background.
    creditPane.setBackground(Color.black);
    creditPane.setForeground(Color.white);
    this.setForeground(Color.white);

    JLabel designLabel = new JLabel("Product Design and Development: Alex Morgan");
    designLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    designLabel.setForeground(Color.white);
    JLabel additionalDesignLabel = new JLabel("Additional Design: Sam Taylor, Pat Rivers"); 
    additionalDesignLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    additionalDesignLabel.setForeground(Color.white);
    JLabel supportLabel = new JLabel("Feedback and Support: Sam Taylor");  
    supportLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    supportLabel.setForeground(Color.white);
    JLabel managerLabel = new JLabel("Product Manager: Pat Rivers");  
    managerLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    managerLabel.setForeground(Color.white);
    // A label of three spaces keeps a blank line of text height between the role lines and the
    // thanks lines in the column.
    JLabel spacerLabel = new JLabel("   ");
    spacerLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    spacerLabel.setForeground(Color.white);
    JLabel thanksLabel1 = new JLabel("Special thanks to Example Center for its continued support,");
    thanksLabel1.setFont(new Font("Dialog", Font.BOLD, 12));
    thanksLabel1.setForeground(Color.white);
    JLabel thanksLabel2 = new JLabel("the WAI Page Authoring Group, Lee Harper,");
    thanksLabel2.setFont(new Font("Dialog", Font.BOLD, 12));
    thanksLabel2.setForeground(Color.white);
    JLabel thanksLabel3 = new JLabel("Jordan Blake, and Casey Stone");
    thanksLabel3.setFont(new Font("Dialog", Font.BOLD, 12));
    thanksLabel3.setForeground(Color.white);
    creditPane.add(designLabel);
    creditPane.add(additionalDesignLabel);
    creditPane.add(supportLabel);
    creditPane.add(managerLabel);
    creditPane.add(spacerLabel);
    creditPane.add(thanksLabel1);
    creditPane.add(thanksLabel2);
    creditPane.add(thanksLabel3);

    
    JPanel buttonPanel = new JPanel();

    buttonPanel.setBackground(Color.black);
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    // The button caption is localized through the bundle, unlike the credit lines, and its text is
    // white to match the black panel.
    JButton okButton = new JButton(bobJFCRes.getString("button_ok"));
    okButton.setForeground(Color.white);
    okButton.addActionListener(new actionHandler());

    buttonPanel.add(okButton,BorderLayout.EAST);

    // Making OK the root pane's default button lets Enter close the dialog without a click.
    getRootPane().setDefaultButton(okButton);

    //-----------------------------------------------------
    // build window
    //-----------------------------------------------------

    contentPane.add(creditPane,BorderLayout.CENTER);

    contentPane.add(buttonPanel,BorderLayout.SOUTH);

    pack();


    // center the dialog on the screen
    Dimension screenSize = getToolkit().getScreenSize();
    Dimension size = getSize();
    // Centering works in halves: on a 1024 by 768 screen a 400 by 200 dialog gets x 512-200 = 312
    // and y 384-100 = 284. Integer division truncates odd sizes, and a dialog larger than the
    // screen gets negative coordinates.
    screenSize.height = screenSize.height/2;
    screenSize.width = screenSize.width/2;
    size.height = size.height/2;
    size.width = size.width/2;
    int y = screenSize.height - size.height;
    int x = screenSize.width - size.width;
    setLocation(x,y);



  }

  /**
   * Calls okPressed without checking the source, which holds because this listener is attached
   * only to the OK button.
   */
  class actionHandler implements ActionListener {
    public void actionPerformed(ActionEvent e) {

      okPressed();
    }
  }

  /**
   * Only hides the dialog; this makes the modal show call in the caller return.
   */
  void okPressed() {
    setVisible(false);
  }
}
