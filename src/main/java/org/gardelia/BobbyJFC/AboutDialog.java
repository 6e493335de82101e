/*
 * Shows a modal about box with a splash image, the version text and two buttons, with every label
 * taken from a resource bundle. One shared listener handles both buttons: OK hides the dialog,
 * while the other opens a credits dialog given the same parent frame. The dialog is packed, then
 * centred on the screen.
 */
package org.gardelia.BobbyJFC;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import org.gardelia.Bobby.Bobby;
import org.gardelia.Bobby.utility;

public class AboutDialog extends JDialog
{
	JButton okButton, creditsButton;
	/**
	 * Passed to the credits dialog in place of this dialog.
	 */
	JFrame parent;

	public AboutDialog(JFrame _parent)
	{
		// bobJFCRes is a static field set when the class initialises, so it is ready here even
		// though it is declared below.
		super(_parent, bobJFCRes.getString("dialog_about_title"), true);
		parent = _parent;
		JPanel container = new JPanel();
		container.setLayout(new BorderLayout());
		
		JPanel imagePanel = new JPanel();
		imagePanel.setLayout(new BorderLayout());
		ImageIcon aboutImage = new ImageIcon(utility.getFileResource("/images/Splash30.gif"), bobJFCRes.getString("image_alt_splash"));
		JLabel logo = new JLabel(aboutImage);
		imagePanel.add(logo, BorderLayout.CENTER);

		actionHandler ah = new actionHandler();
		
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout (FlowLayout.RIGHT));
		okButton = new JButton(bobJFCRes.getString("button_ok"));
		okButton.addActionListener(ah);
		creditsButton = new JButton(bobJFCRes.getString("dialog_about_button_credits"));
		creditsButton.addActionListener(ah);
		buttonPanel.add(creditsButton);
		buttonPanel.add(okButton);
		
		JPanel revisionPanel = new JPanel();
		revisionPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel revision = new JLabel(Bobby.getVersion());
		revisionPanel.add(revision);

		bottomPanel.add(revisionPanel, BorderLayout.WEST);
		bottomPanel.add(buttonPanel, BorderLayout.EAST);
		
		// Enter triggers OK.
		getRootPane().setDefaultButton(okButton);
		container.add(imagePanel, BorderLayout.CENTER);
		container.add(bottomPanel, BorderLayout.SOUTH);
		getContentPane().add(container);
		// pack must run first so getSize returns the laid-out size used for centring.
		pack();
		
		Dimension screenSize = getToolkit().getScreenSize();
		Dimension size = getSize();

		// Centring: a 1024x768 screen and a 400x300 dialog give x = 512 - 200 = 312 and y = 384 -
		// 150 = 234.
		screenSize.height = screenSize.height / 2;
		screenSize.width = screenSize.width / 2;
		size.height = size.height / 2;
		size.width = size.width / 2;
		int y = screenSize.height - size.height;
		int x = screenSize.width - size.width;
		setLocation(x, y);
	}

	void okPressed()
	{
		// Hiding ends the modal show, returning control to the code that opened the dialog.
		setVisible(false);
	}
	
	void creditsPressed()
	{
		creditsDialog d;
		d = new creditsDialog(parent);
		d.show();
	}
		
	
	class actionHandler implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Any source other than OK counts as Credits; only these two buttons use this
			// listener.
			if (e.getSource() == okButton)
				okPressed();
			else
				creditsPressed();
		}		
	}
	
	/**
	 * Loaded for the default locale during class initialisation, so a missing bundle makes that
	 * initialisation fail.
	 */
	private static ResourceBundle bobJFCRes = ResourceBundle.getBundle ("org.gardelia.BobbyJFC.bobbyJFCResources", Locale.getDefault());
}
