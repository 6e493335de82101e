/*
 * Window that hosts a Browser component under a toolbar of back, forward, close and, when the
 * browser supports it, print buttons, with a logo at the right. The frame registers itself as the
 * browser's browserListener, so the browser turns the back and forward buttons on and off through
 * propertyChanged as its history changes. One shared action listener routes each button to the
 * browser or to closeWindow, and browser failures are ignored. Closing the window, by button or
 * title bar, only hides it.
 */
package org.gardelia.BobbyJFC;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import org.gardelia.Bobby.utility;

public class browserFrame extends JFrame implements browserListener {

    /**
     * Sends the title-bar close to closeWindow, so it hides the frame just as the Close button
     * does.
     */
    static class rfWindowAdapter extends WindowAdapter {
        private browserFrame frame;
        
        public void windowClosing(WindowEvent event) {
            frame.closeWindow();
        }
        
        rfWindowAdapter(browserFrame frame) {
            super();
            
            this.frame = frame;
        }
    }

    private static ResourceBundle bobJFCRes = ResourceBundle.getBundle("org.gardelia.BobbyJFC.bobbyJFCResources", Locale.getDefault());

    JButton backButton;
    JButton forwardButton;
    JButton printButton;
    JButton closeButton;
    
    Browser browser;
    
    /**
     * file is the starting URL handed to the browser; bounds sets the window's position and size.
     */
    public browserFrame(String file, String title, Rectangle bounds) {
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        
        setTitle(title);
        setBounds(bounds);
        
        JPanel toolbarHolder = new JPanel();
        toolbarHolder.setLayout(new BorderLayout());
        
        toolbarHolder.setBorder(BorderFactory.createLineBorder(Color.black));
        JPanel toolbar = new JPanel();
        // 5-pixel gaps between and around the buttons.
        toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

        // Each button gets an icon with its label centred below it, plus a tooltip and an
        // accessible description, all taken from the resource bundle.
        ImageIcon iconUp = new ImageIcon(utility.getFileResource("/images/left.gif"), bobJFCRes.getString("frame_report_string_back"));
        ImageIcon iconDown = new ImageIcon(utility.getFileResource("/images/left2.gif"), bobJFCRes.getString("frame_report_string_back"));
        backButton = new JButton(bobJFCRes.getString("frame_report_string_back"), iconUp);
        backButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        backButton.setHorizontalTextPosition(SwingConstants.CENTER);
        backButton.setToolTipText(bobJFCRes.getString("frame_report_string_back"));
        backButton.getAccessibleContext().setAccessibleDescription(bobJFCRes.getString("frame_report_string_backdescrip"));

        iconUp = new ImageIcon(utility.getFileResource("/images/right.gif"), bobJFCRes.getString("frame_report_string_forward"));
        iconDown = new ImageIcon(utility.getFileResource("/images/right2.gif"), bobJFCRes.getString("frame_report_string_forward"));
        forwardButton = new JButton(bobJFCRes.getString("frame_report_string_forward"), iconUp);
        forwardButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        forwardButton.setHorizontalTextPosition(SwingConstants.CENTER);
        forwardButton.setToolTipText(bobJFCRes.getString("frame_report_string_forward"));
        forwardButton.getAccessibleContext().setAccessibleDescription(bobJFCRes.getString("frame_report_string_forwarddescrip"));

        iconUp = new ImageIcon(utility.getFileResource("/images/printer1.gif"), bobJFCRes.getString("frame_report_string_print"));
        iconDown = new ImageIcon(utility.getFileResource("/images/printer2.gif"), bobJFCRes.getString("frame_report_string_print"));
        printButton = new JButton(bobJFCRes.getString("frame_report_string_print"), iconUp);
        printButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        printButton.setHorizontalTextPosition(SwingConstants.CENTER);
        printButton.setToolTipText(bobJFCRes.getString("frame_report_string_print"));
        printButton.getAccessibleContext().setAccessibleDescription(bobJFCRes.getString("frame_report_string_printdescrip"));

        iconUp = new ImageIcon(utility.getFileResource("/images/close1.gif"), bobJFCRes.getString("frame_report_string_close"));
        iconDown = new ImageIcon(utility.getFileResource("/images/close2.gif"), bobJFCRes.getString("frame_report_string_close"));
        closeButton = new JButton(bobJFCRes.getString("frame_report_string_close"), iconUp);
        closeButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        closeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        closeButton.setToolTipText(bobJFCRes.getString("frame_report_string_close"));
        closeButton.getAccessibleContext().setAccessibleDescription(bobJFCRes.getString("frame_report_string_closedescrip"));
        
        rfActionListener rfal = new rfActionListener();
        backButton.addActionListener(rfal);
        forwardButton.addActionListener(rfal);
        printButton.addActionListener(rfal);
        closeButton.addActionListener(rfal);
        
        // Back and forward stay disabled until the browser reports history through
        // propertyChanged.
        backButton.setEnabled(false);
        forwardButton.setEnabled(false);
        
        toolbar.add(backButton);
        toolbar.add(forwardButton);
        toolbarHolder.add(toolbar, BorderLayout.WEST);

        ImageIcon bobbyEscutcheon = new ImageIcon(utility.getFileResource("/images/Appimg1.gif"), bobJFCRes.getString("image_alt_smallbobby"));
        toolbarHolder.add(new JLabel(bobbyEscutcheon), BorderLayout.EAST);
        
        contentPane.add(toolbarHolder, BorderLayout.NORTH);
        
        // The browser is created after the toolbar is built so the print button can be added only
        // when printing is available; Close is added afterward so it stays last.
        this.browser = browserFactory.newBrowser(file, this);
        if (browser.isPrintAvailable()) {
            toolbar.add(printButton);
        }
        toolbar.add(closeButton);

        contentPane.add(browser, BorderLayout.CENTER);

        addWindowListener(new rfWindowAdapter(this));
    }
    
    /**
     * One listener serves all four buttons and tells them apart by comparing the event source by
     * identity.
     */
    private class rfActionListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();

            try {
                if (source==backButton) {
                    browser.goBack();
                }
                else if (source==forwardButton) {
                    browser.goForward();
                }
                else if (source==printButton) {
                    browser.print();
                }
                else if (source==closeButton) {
                    closeWindow();
                }
            }
            catch (browserException e) {}
        }
    }
    
    /**
     * A name of "forward", in any letter case, sets the forward button; every other name sets the
     * back button.
     */
    public void propertyChanged(String name, boolean enabled) {
        if (name.equalsIgnoreCase("forward")) {
            forwardButton.setEnabled(enabled);
        }
        else {
            backButton.setEnabled(enabled);
        }
    }

    /**
     * Only hides the frame, so the frame and its browser remain and can be shown again.
     */
    void closeWindow() {
        setVisible(false);
    }
    
    /**
     * Navigation failures are ignored, leaving the current page shown.
     */
    public void navigate(String url) {
        try {
            browser.navigate(url);
        }
        catch (browserException e) {}
    }
    
    /**
     * Both buttons are disabled here directly, since no history remains to move through.
     */
    public void clearHistory() {
        browser.clearHistory();
        forwardButton.setEnabled(false);
        backButton.setEnabled(false);
    }
}
