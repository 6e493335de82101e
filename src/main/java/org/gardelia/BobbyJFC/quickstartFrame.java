/*
 * Window that shows the bundled quickstart page in an embedded browser, with a "don't show"
 * checkbox and an OK button. The checkbox starts as the inverse of the prefs quickstart flag. OK
 * writes the inverse back and hides the frame, while closing the window hides it without saving.
 * The frame registers as the browser's listener but ignores its property changes.
 */
package org.gardelia.BobbyJFC;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import org.gardelia.Bobby.utility;

/**
* quick start dialog
*/
public class quickstartFrame extends JFrame implements browserListener {

	// window listener
	static class SymWindow extends WindowAdapter {
		private quickstartFrame frame;
		public void windowClosing(WindowEvent event){
			Object object = event.getSource();
			if (object == frame)
				frame.setVisible(false);
		}
		SymWindow(quickstartFrame frame) { this.frame = frame; }
	}

	// button listener
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == okButton)
				okButton_Action();
		}
	}

	private static ResourceBundle bobJFCRes =
		ResourceBundle.getBundle("org.gardelia.BobbyJFC.bobbyJFCResources",Locale.getDefault());

	JCheckBox cb;
	JButton okButton;
	JEditorPane jep;

	Preferences prefs;
	Browser browser;
	
	public quickstartFrame(Preferences prefs) {

		this.prefs = prefs;
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout() );		

		setTitle(bobJFCRes.getString("dialog_quickstart_title"));
		// Sets the frame to a fixed 461 by 484, plus the window insets on each axis.
		setSize(insets().left + insets().right + 461,
			insets().top + insets().bottom + 484);

		// html panel

		browser = browserFactory.newBrowser(utility.getFileResource("/html/quickstart.html").toString(),this);
			
		contentPane.add(browser, "Center");
		
		// south panel
		JPanel southPanel = new JPanel();
		southPanel.setLayout(new BorderLayout());
		southPanel.setBorder(BorderFactory.createEtchedBorder());

		// checkbox
		JPanel checkboxPanel = new JPanel();
		cb = new JCheckBox(bobJFCRes.getString("dialog_quickstart_string_dontshow"));
		checkboxPanel.add(cb);
		southPanel.add(checkboxPanel, "West");

		// ok button
		JPanel okPanel = new JPanel();
		okButton = new JButton(bobJFCRes.getString("button_ok"));
		okPanel.add(okButton);
		southPanel.add(okPanel, "East");

		contentPane.add(southPanel, "South");

		// add listeners
		SymWindow aSymWindow = new SymWindow(this);
		addWindowListener(aSymWindow); 
		SymAction lSymAction = new SymAction();	
		okButton.addActionListener(lSymAction);

		// set checkbox
		cb.setSelected(!prefs.getQuickstart());

	}

	/**
	 * Only OK saves the checkbox; closing the window leaves prefs unchanged.
	 */
	void okButton_Action() {
		prefs.setQuickstart(!cb.isSelected());
		setVisible(false);
	}

	/**
	 * Browser property changes have no effect on this frame.
	 */
	public void propertyChanged(String name, boolean b) { }

}
