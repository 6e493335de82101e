/*
 * Modal dialog that shows guideline mode, the download-time option, the user-agent choice and
 * proxy settings loaded from a Preferences object. The constructor builds three tabs, fills their
 * controls from prefs, then centres the dialog on screen. Three listener classes route window,
 * item and action events to the dialog's methods. okAction copies the controls into prefs and sets
 * status true, while cancel writes nothing and sets status false. The user-agent combo is an
 * exception: each selection goes to prefs at once, so Cancel does not undo it. Callers read
 * getStatus after the modal dialog returns.
 */
package org.gardelia.BobbyJFC;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

/**
* The options dialog
*/

public class optionsDialog extends JDialog {

	/**
	 * Window Handler
	 */
	static class odWindowHandler extends WindowAdapter {
		private optionsDialog dialog;
		/**
		 * Closing the window is handled exactly like Cancel, so status ends up false.
		 */
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == dialog)
				dialog.cancel();
		}
		odWindowHandler(optionsDialog dialog) {
			this.dialog = dialog;
		}
	}

	class odItemHandler implements ItemListener {
		/**
		 * The proxy checkbox is handled on both select and deselect, since the handler toggles.
		 * The combo is handled only on SELECTED, because a change also fires DESELECTED for the
		 * old item. The custom radio passes its state on, so leaving it for the WAI radio disables
		 * Advanced.
		 */
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == useProxyServer)
				useProxyServer_ItemStateChanged();
			else if (object == userAgent && event.getStateChange()==ItemEvent.SELECTED)
				changeSelection((String)event.getItem());
			else if (object == customGuidelines)
				customChanged(event.getStateChange());
		}
	}
	
	class odActionHandler implements ActionListener {
		/**
		 * Pressing Enter in urlTextfield also arrives here with that field as source; it matches
		 * no branch and is ignored.
		 */
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == ok)
				okAction();
			else if (object == cancel)
				cancel();
			else if (object == advancedButton)
				advancedAction();
		}
	}

	private static ResourceBundle bobJFCRes =
		ResourceBundle.getBundle("org.gardelia.BobbyJFC.bobbyJFCResources", Locale.getDefault());

	JRadioButton waiGuidelines, customGuidelines;
	ButtonGroup bg;
	JButton advancedButton;
	JCheckBox downloadtime;
	JButton ok, cancel;
	JComboBox userAgent;
	JButton addButton;
	JTabbedPane tabbedPane;
	Preferences prefs;
	JFrame parent;

	JTextField urlTextfield;
	JCheckBox useProxyServer;

	/**
	 * True only after OK. It stays false before the dialog is shown and after Cancel or closing
	 * the window.
	 */
	boolean status;
	
	public optionsDialog(JFrame parent, Preferences prefs) {
		super(parent,true);
		
		this.prefs = prefs;
		this.parent = parent;
		setTitle(bobJFCRes.getString("dialog_options_title"));

		setResizable(false);
		
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		// Window Handler
		odWindowHandler odwh = new odWindowHandler(this);
		addWindowListener(odwh);
		// Action Handler
		odActionHandler odah = new odActionHandler();
		// Item Handler
		odItemHandler odih = new odItemHandler();
		
		tabbedPane = new JTabbedPane();
		
		// Guideline Panel
		JPanel guidelinePanel = new JPanel();
		guidelinePanel.setLayout(new BorderLayout());
		// quickselect panel
		JPanel quickSelectPanel = new JPanel();
		quickSelectPanel.setLayout(new ColumnLayout());
		quickSelectPanel.setBorder(BorderFactory.createEtchedBorder());
		// If building the wrapping label throws, the exception is ignored and the panel appears
		// without its description text; the other description labels below follow the same rule.
		try {
			wrappingLabel guidelineDescription = new
				wrappingLabel( bobJFCRes.getString("dialog_options_string_guidelinedescrip"),390);
			quickSelectPanel.add(guidelineDescription);
		} catch ( Exception e ) { }
		bg = new ButtonGroup();

		JPanel waiPanel = new JPanel();
		waiPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		waiGuidelines = new JRadioButton(bobJFCRes.getString("dialog_options_radio_rating"));
		bg.add(waiGuidelines);
		waiPanel.add(waiGuidelines);
		quickSelectPanel.add(waiPanel);

		JPanel customPanel = new JPanel();
		customPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		customGuidelines = new JRadioButton(bobJFCRes.getString("dialog_options_radio_custom"));
		customGuidelines.addItemListener(odih);
		bg.add(customGuidelines);
		customPanel.add(customGuidelines);
		
		advancedButton = new JButton("Advanced...");
		advancedButton.addActionListener(odah);
		customPanel.add(advancedButton);

		quickSelectPanel.add(customPanel);

		guidelinePanel.add(quickSelectPanel, "North");

		// analysis panel
		JPanel analysisPanel = new JPanel();
		analysisPanel.setLayout(new ColumnLayout());
		analysisPanel.setBorder(BorderFactory.createEtchedBorder());
		try {
			wrappingLabel downloadDescription = new
				wrappingLabel( bobJFCRes.getString("dialog_options_string_downloaddescrip"),390);
			analysisPanel.add(downloadDescription);
		} catch ( Exception e ) { }

		JPanel downloadPanel= new JPanel();
		downloadPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		downloadtime = new JCheckBox(bobJFCRes.getString("dialog_options_string_download"));

		downloadPanel.add(downloadtime);
		analysisPanel.add(downloadPanel);

		guidelinePanel.add(analysisPanel, "Center");
		tabbedPane.addTab(bobJFCRes.getString("dialog_options_tabtitle_analysis"), guidelinePanel);

		// Browser ID panel
		JPanel browseridPanel = new JPanel();
		browseridPanel.setLayout(new ColumnLayout());
		try {
			wrappingLabel userAgentDescription = new 
				wrappingLabel( bobJFCRes.getString("dialog_options_string_useragent"),390);
			browseridPanel.add(userAgentDescription);
		} catch ( Exception e ) { }

		JPanel userAgentPanel = new JPanel();
		userAgentPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		userAgent = new JComboBox(prefs.getUserAgentTable().getUserAgentNames());
		userAgent.addItemListener(odih);
		
		// The listener is attached first, so selecting the stored index can fire changeSelection,
		// which writes that same name back to the table.
		userAgent.setSelectedIndex(prefs.getUserAgentTable().getSelectedUserAgent());
		
		userAgentPanel.add(userAgent);
		browseridPanel.add(userAgentPanel);

		tabbedPane.add(bobJFCRes.getString("dialog_options_tabtitle_id"), browseridPanel);

		// Proxy Panel
		JPanel proxyPanel = new JPanel();
		proxyPanel.setLayout(new ColumnLayout());

		try {
			wrappingLabel wl = new 
				wrappingLabel( bobJFCRes.getString("dialog_proxy_string_descrip"),390);
			proxyPanel.add(wl);
		} catch ( Exception e ) { }

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		JLabel proxyLabel = new JLabel(bobJFCRes.getString("dialog_proxy_string_proxyURL"));
		urlTextfield = new JTextField(26);
		urlTextfield.addActionListener(odah);
		proxyLabel.setLabelFor(urlTextfield);

		centerPanel.add(proxyLabel);
		centerPanel.add(urlTextfield);

		proxyPanel.add(centerPanel);

		JPanel southPanel = new JPanel();
		southPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		useProxyServer = new JCheckBox(bobJFCRes.getString("dialog_proxy_string_enableproxy"));
		useProxyServer.addItemListener(odih);
		southPanel.add(useProxyServer);

		proxyPanel.add(southPanel, "South");

		tabbedPane.addTab("Proxy", proxyPanel);


		// Buttonpanel at bottom
		JPanel buttonPanel = new JPanel();
		buttonPanel.getAccessibleContext().setAccessibleName(bobJFCRes.getString("dialog_options_accessstring_buttonpanel"));
		buttonPanel.setLayout(new BorderLayout());

		JPanel subButtonPanel = new JPanel();
		subButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		ok = new JButton();
		ok.setLabel(bobJFCRes.getString("button_ok"));
		subButtonPanel.add(ok);
		ok.addActionListener(odah);

		cancel = new JButton();
		cancel.setLabel(bobJFCRes.getString("button_cancel"));
		subButtonPanel.add(cancel);
		cancel.addActionListener(odah);

		buttonPanel.add(subButtonPanel, "East");

		contentPane.add(tabbedPane, "Center");
		contentPane.add(buttonPanel, "South");
		
		downloadtime.setSelected(prefs.downloadtime);

		URL proxyServer = prefs.getProxy();
		if (proxyServer != null)
			urlTextfield.setText(proxyServer.toString());

		// Setting the checkbox can fire its listener, which flips the field's enabled state. The
		// two lines after it then set the field from b directly, so the field and the checkbox
		// start in step.
		boolean b = prefs.useProxy();
		useProxyServer.setSelected(b);
		urlTextfield.setEditable(b);
		urlTextfield.setEnabled(b);

		// advanced button
		advancedButton.setEnabled(false);
		
		// mode HTML40 selects the WAI guidelines, anything else is custom
		if ( prefs.guidelineMode == Preferences.HTML40 )
			waiGuidelines.setSelected(true);
		else {
			// Any stored mode other than HTML40 opens with the custom radio selected and Advanced
			// enabled.
			advancedButton.setEnabled(true);
			customGuidelines.setSelected(true);
		}

		pack();

		// Centres the packed dialog. For example, a 1280-wide screen and a 400-wide dialog give x
		// = (1280 - 400) / 2 = 440.
		Dimension screenSize = getToolkit().getScreenSize();
		Rectangle abounds = bounds();
		move((screenSize.width - abounds.width) / 2, (screenSize.height - abounds.height) / 2);
	}

	/**
	 * Advanced is usable only while the custom radio is selected.
	 */
	void customChanged(int state) {
		if (state == ItemEvent.SELECTED)
			advancedButton.setEnabled(true);
		else
			advancedButton.setEnabled(false);
	}

	void cancel() {
		status = false;
		setVisible(false);
	}
	
	void okAction() {

		// Any stored mode other than HTML40 is shown as custom and is saved as CUSTOM.
		if ( bg.getSelection() == waiGuidelines.getModel() )
			prefs.guidelineMode = Preferences.HTML40;
		else
			prefs.guidelineMode = Preferences.CUSTOM;
	
		// Download
		prefs.downloadtime = downloadtime.isSelected();
		
		// Proxy Server
		prefs.setUseProxy(useProxyServer.isSelected());
		
		URL u;
		String proxyServer = urlTextfield.getText();
		
		// Empty text clears the proxy. Text that is not a valid URL, such as "abc" with no
		// protocol, keeps the proxy already stored instead of failing.
		if (proxyServer.length() > 0) {
			try {
				u = new URL(proxyServer);
			} catch (MalformedURLException e) {
				u = prefs.getProxy();
			}
		} else
			u = null;

		prefs.setProxy(u);		
		
		// This overrides the earlier setUseProxy, so a ticked box with no usable URL is saved as
		// proxy off.
		if (u == null && prefs.useProxy())
			prefs.setUseProxy(false);
		
		status = true;
		setVisible(false);
	}

	void useProxyServer_ItemStateChanged() {
		// Toggles from the field's own enabled state rather than reading the checkbox, so it
		// relies on the constructor having put the two in step.
		boolean b = !urlTextfield.isEnabled();
		if (b)
			urlTextfield.setBackground(Color.white);
		else
			urlTextfield.setBackground(Color.lightGray);

		urlTextfield.setEnabled(b);
		urlTextfield.setEditable(b);
		urlTextfield.invalidate();
	}

	void changeSelection(String s) {

		// Written straight to prefs, before and regardless of OK.
		prefs.getUserAgentTable().setSelectedUserAgent(s);
	}
	
	/**
	 * Opens a browserSelectionDialog that shares this dialog's parent frame and prefs. The button
	 * is enabled only while the custom radio is selected.
	 */
	void advancedAction() {

		(new browserSelectionDialog(parent, this, prefs)).show();
	}
	
	public boolean getStatus() {
		return status;
	}
}
