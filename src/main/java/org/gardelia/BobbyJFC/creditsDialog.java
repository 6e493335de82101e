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

  private static ResourceBundle bobJFCRes = ResourceBundle.getBundle("org.gardelia.BobbyJFC.bobbyJFCResources",Locale.getDefault());

  //
  // Constructor.
  //
  public creditsDialog(JFrame parent) {
		
    // Modal with a localized title. The credit lines below are hard-coded and not taken from the
    // bundle.
    super(parent, bobJFCRes.getString("dialog_credits_title"), true);

    //--------------------------------------------
    // setup window
    //--------------------------------------------

    Container contentPane = getContentPane();        
    contentPane.setLayout(new BorderLayout() );

    JPanel creditPane = new JPanel();
    creditPane.setLayout(new ColumnLayout());
    creditPane.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));

    // The pane is black, so each label sets its own white foreground. A new label without that
    // would be hard to read.
    creditPane.setBackground(Color.black);
    creditPane.setForeground(Color.white);
    this.setForeground(Color.white);

    JLabel lab1 = new JLabel("Product Design and Development: Alex Morgan");
    lab1.setFont(new Font("Dialog", Font.BOLD, 12));
    lab1.setForeground(Color.white);
    JLabel lab2 = new JLabel("Additional Design: Sam Taylor, Pat Rivers"); 
    lab2.setFont(new Font("Dialog", Font.BOLD, 12));
    lab2.setForeground(Color.white);
    JLabel lab3 = new JLabel("Feedback and Support: Sam Taylor");  
    lab3.setFont(new Font("Dialog", Font.BOLD, 12));
    lab3.setForeground(Color.white);
    JLabel lab35 = new JLabel("Product Manager: Pat Rivers");  
    lab35.setFont(new Font("Dialog", Font.BOLD, 12));
    lab35.setForeground(Color.white);
    // A blank label used as a spacer line between the two credit groups.
    JLabel lab4 = new JLabel("   ");
    lab4.setFont(new Font("Dialog", Font.BOLD, 12));
    lab4.setForeground(Color.white);
    JLabel lab5 = new JLabel("Special thanks to Example Center for its continued support,");
    lab5.setFont(new Font("Dialog", Font.BOLD, 12));
    lab5.setForeground(Color.white);
    JLabel lab6 = new JLabel("the WAI Page Authoring Group, Lee Harper,");
    lab6.setFont(new Font("Dialog", Font.BOLD, 12));
    lab6.setForeground(Color.white);
    JLabel lab7 = new JLabel("Jordan Blake, and Casey Stone");
    lab7.setFont(new Font("Dialog", Font.BOLD, 12));
    lab7.setForeground(Color.white);
    creditPane.add(lab1);
    creditPane.add(lab2);
    creditPane.add(lab3);
    creditPane.add(lab35);
    creditPane.add(lab4);
    creditPane.add(lab5);
    creditPane.add(lab6);
    creditPane.add(lab7);

    
    JPanel buttonPanel = new JPanel();

    buttonPanel.setBackground(Color.black);
    // FlowLayout.RIGHT is what puts OK at the right. FlowLayout does not use the EAST constraint
    // passed when the button is added.
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    JButton okButton = new JButton(bobJFCRes.getString("button_ok"));
    okButton.setForeground(Color.white);
    okButton.addActionListener(new actionHandler());

    buttonPanel.add(okButton,BorderLayout.EAST);

    // Enter closes the dialog through the same handler as clicking OK.
    getRootPane().setDefaultButton(okButton);

    //-----------------------------------------------------
    // build window
    //-----------------------------------------------------

    contentPane.add(creditPane,BorderLayout.CENTER);

    contentPane.add(buttonPanel,BorderLayout.SOUTH);

    // pack() must come first so getSize returns the final size.
    pack();


    // center the dialog on the screen
    Dimension screenSize = getToolkit().getScreenSize();
    Dimension size = getSize();
    // The screen and dialog sizes are halved before subtracting, with integer division. For
    // example, a 1024x768 screen and a 400x200 dialog give x=512-200=312 and y=384-100=284. With
    // odd sizes the result can be a pixel off exact center.
    screenSize.height = screenSize.height/2;
    screenSize.width = screenSize.width/2;
    size.height = size.height/2;
    size.width = size.width/2;
    int y = screenSize.height - size.height;
    int x = screenSize.width - size.width;
    setLocation(x,y);



  }

  class actionHandler implements ActionListener {
    public void actionPerformed(ActionEvent e) {

      okPressed();
    }
  }

  /**
   * The dialog is hidden, not disposed, so the caller may show it again.
   */
  void okPressed() {
    setVisible(false);
  }
}
