/*
 * Shows four reports about one analysed page as tabs in a window, each tab a Browser loading a
 * temporary file. createReports writes the four files, and the constructor and setBobby point the
 * browsers at them through "file:" URLs, so the files must exist before any browser is built or
 * navigated. The back and forward buttons follow the selected tab's history: changeHandler resets
 * them on a tab switch and propertyChanged applies the browsers' callbacks. Closing the window
 * saves its bounds to prefs and deletes the files, and setBobby deletes them before writing new
 * ones.
 */
package org.gardelia.BobbyJFC;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.gardelia.Bobby.Bobby;
import org.gardelia.Bobby.BobbyReport;
import org.gardelia.Bobby.utility;

/* The GUI for the detailed accessibility report window */

public class reportFrame extends JFrame implements browserListener
{

    /**
     * Back and forward start disabled and are enabled only by changeHandler, propertyChanged or
     * setBobby.
     */
    JButton backButton;
    JButton forwardButton;
    JButton printButton;
    JButton closeButton;
    JTabbedPane tabbedPane;
    /**
     * browsers, panels and files are sized 4 and use the same index as the tabs, so slot i of
     * files is what browsers[i] shows.
     */
    Browser browsers[];
    JPanel panels[];
    /**
     * Each slot is filled by createReports with a new temporary file and deleted by
     * deleteTemporaryFiles; deleting assumes all four slots are set.
     */
    File files[];

    private static ResourceBundle bobJFCRes =
        ResourceBundle.getBundle("org.gardelia.BobbyJFC.bobbyJFCResources",
                Locale.getDefault());
   
    /**
     * Supplies the window bounds and the guideline mode, and receives the bounds back in
     * closeWindow.
     */
    Preferences prefs;
    /**
     * current is the tab to show first, 0 to 3 as added below. IOException comes from writing the
     * report files.
     */
    public reportFrame(Preferences prefs, Bobby bobby, int current) throws IOException
    {

        this.browsers = new Browser[4];
        this.panels = new JPanel[4];
        this.files = new File[4];

        this.prefs = prefs;
        

        Container c = this.getContentPane();

        c.setLayout(new BorderLayout());

        this.setBounds(prefs.getReportWinPos());
        
        
        // Must run before the tab loop below, which reads files[i]; with a null slot
        // getAbsolutePath would throw NullPointerException.
        createReports(bobby);

        



        JPanel toolbarholder = new JPanel();
        toolbarholder.setLayout(new BorderLayout());
        toolbarholder.setBorder(BorderFactory.createLineBorder(Color.black));
        JPanel toolbar = new JPanel();
        toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

        ImageIcon backIcon = new ImageIcon(utility.getFileResource("/images/left.gif"), bobJFCRes.getString("frame_report_string_back"));
        ImageIcon backDownIcon = new ImageIcon(utility.getFileResource("/images/left2.gif"), bobJFCRes.getString("frame_report_string_back"));
        // The rollover icon loads the same image as the normal icon, so hovering shows no change
        // of image.
        ImageIcon backRolloverIcon = new ImageIcon(utility.getFileResource("/images/left.gif"), bobJFCRes.getString("frame_report_string_back"));

        this.backButton = new JButton(bobJFCRes.getString("frame_report_string_back"), backIcon);
        this.backButton.setRolloverEnabled(true);
        this.backButton.setRolloverIcon(backRolloverIcon);
        this.backButton.setVerticalTextPosition(AbstractButton.BOTTOM);
        this.backButton.setHorizontalTextPosition(AbstractButton.CENTER);
        this.backButton.setToolTipText(bobJFCRes.getString("frame_report_string_back"));
        this.backButton.getAccessibleContext().setAccessibleDescription(bobJFCRes.getString("frame_report_string_backdescrip"));


        ImageIcon forwardIcon = new ImageIcon(utility.getFileResource("/images/right.gif"), bobJFCRes.getString("frame_report_string_forward"));
        ImageIcon forwardDownIcon = new ImageIcon(utility.getFileResource("/images/right2.gif"), bobJFCRes.getString("frame_report_string_forward"));
        ImageIcon forwardRolloverIcon = new ImageIcon(utility.getFileResource("/images/right.gif"), bobJFCRes.getString("frame_report_string_forward"));
        this.forwardButton = new JButton(bobJFCRes.getString("frame_report_string_forward"), forwardIcon);
        this.forwardButton.setRolloverEnabled(true);
        this.forwardButton.setRolloverIcon(forwardRolloverIcon);
        this.forwardButton.setVerticalTextPosition(AbstractButton.BOTTOM);
        this.forwardButton.setHorizontalTextPosition(AbstractButton.CENTER);
        this.forwardButton.setToolTipText(bobJFCRes.getString("frame_report_string_forward"));
        this.forwardButton.getAccessibleContext().setAccessibleDescription(bobJFCRes.getString("frame_report_string_forwarddescrip"));

        ImageIcon printIcon = new ImageIcon(utility.getFileResource("/images/printer1.gif"), bobJFCRes.getString("frame_report_string_print"));
        ImageIcon printDownIcon = new ImageIcon(utility.getFileResource("/images/printer2.gif"), bobJFCRes.getString("frame_report_string_print"));
        this.printButton = new JButton(bobJFCRes.getString("frame_report_string_print"), printIcon);
        this.printButton.setVerticalTextPosition(AbstractButton.BOTTOM);
        this.printButton.setHorizontalTextPosition(AbstractButton.CENTER);
        this.printButton.setToolTipText(bobJFCRes.getString("frame_report_string_print"));
        this.printButton.getAccessibleContext().setAccessibleDescription(bobJFCRes.getString("frame_report_string_printdescrip"));

        ImageIcon closeIcon = new ImageIcon(utility.getFileResource("/images/close1.gif"), bobJFCRes.getString("frame_report_string_close"));
        ImageIcon closeDownIcon = new ImageIcon(utility.getFileResource("/images/close2.gif"), bobJFCRes.getString("frame_report_string_close"));
        this.closeButton = new JButton(bobJFCRes.getString("frame_report_string_close"), closeIcon);
        this.closeButton.setVerticalTextPosition(AbstractButton.BOTTOM);
        this.closeButton.setHorizontalTextPosition(AbstractButton.CENTER);
        this.closeButton.setToolTipText(bobJFCRes.getString("frame_report_string_close"));
        this.closeButton.getAccessibleContext().setAccessibleDescription(bobJFCRes.getString("frame_report_string_closedescrip"));

        rfActionListener rfal = new rfActionListener();

        this.backButton.addActionListener(rfal);
        this.forwardButton.addActionListener(rfal);
        this.printButton.addActionListener(rfal);
        this.closeButton.addActionListener(rfal);

        // No browser has history yet, so neither direction is possible until a browser reports
        // otherwise.
        this.backButton.setEnabled(false);
        this.forwardButton.setEnabled(false);

        toolbar.add(backButton);
        toolbar.add(forwardButton);

        toolbarholder.add(toolbar, BorderLayout.WEST);


        ImageIcon escutcheon = new ImageIcon(utility.getFileResource("/images/Appimg1.gif"), bobJFCRes.getString("image_alt_smallbobby"));
        JLabel eschold = new JLabel(escutcheon);
        toolbarholder.add(eschold, BorderLayout.EAST);

        c.add(toolbarholder, BorderLayout.NORTH);

        tabbedPane = new JTabbedPane();

        String names[] = 
            {bobJFCRes.getString("frame_report_string_tab0"), bobJFCRes.getString("frame_report_string_tab1"), bobJFCRes.getString("frame_report_string_tab2"), bobJFCRes.getString("frame_report_string_tab3")};


        for(int i=0; i<4; i++)
        {
            // Passing this registers the frame as the browser's listener, which is how
            // propertyChanged later hears about history changes.
            browsers[i] = browserFactory.newBrowser("file:" + files[i].getAbsolutePath(), this);
            tabbedPane.addTab(names[i], browsers[i]);
        } 

        // Only the first browser is asked whether it can print, and the answer decides for every
        // tab; the toolbar order becomes back, forward, optional print, close.
        if(this.browsers[0].isPrintAvailable()) toolbar.add(printButton);

        toolbar.add(this.closeButton);



        // Added after the tabs, so the selection change fired when the first tab is added does not
        // reach the handler; setSelectedIndex(current) below does reach it when current is not 0.
        tabbedPane.addChangeListener(new changeHandler());

        c.add(tabbedPane, BorderLayout.CENTER);

        // The pattern takes the page URL as argument {0}; createReports and setBobby build the
        // same text.
        MessageFormat mf = new MessageFormat(bobJFCRes.getString("frame_report_string_analysis1"));
        String myargs[] = { bobby.getURL().toString() };
        this.setTitle(mf.format(myargs));

        // Closing from the window decoration goes through closeWindow too, so the bounds are saved
        // and the files removed either way.
        this.addWindowListener(new rfWindowAdapter(this));

        this.tabbedPane.setSelectedIndex(current);

    }

    /**
     * One listener serves all four buttons and picks the action by comparing the event source;
     * back, forward and print act on the browser of the selected tab.
     */
    private class rfActionListener implements ActionListener
    {

        public void actionPerformed(ActionEvent e)
        {
            // Tab index and browsers index match because tabs were added in array order.
            int n = tabbedPane.getSelectedIndex();
            Object o = e.getSource();
            try
            {
                if(o == backButton) browsers[n].goBack();
                else if(o == forwardButton) browsers[n].goForward();
                else if(o == printButton) browsers[n].print();
                else if(o == closeButton) 
                { 
                    closeWindow();
                }
            }
            catch(browserException be) { }
        }
    }

    /**
     * Static, so it holds the frame through an explicit field instead of an implicit outer
     * reference.
     */
    private static class rfWindowAdapter extends WindowAdapter
    {
        private final reportFrame frame;

        public void windowClosing(WindowEvent we)
        {
            frame.closeWindow();
        }

        rfWindowAdapter(reportFrame frame)
        {
            this.frame = frame;
        }
    }

    /**
     * On a tab switch, reads the new tab's browser for whether it can go forward or back and sets
     * both buttons to match.
     */
    class changeHandler implements ChangeListener
    {
        public void stateChanged(ChangeEvent e)
        {
            Browser b = browsers[tabbedPane.getSelectedIndex()];
            forwardButton.setEnabled(b.isNextDocumentAvailable());
            backButton.setEnabled(b.isLastDocumentAvailable());
        }
    }

    /**
     * Reuses the open window for another page: old files are deleted first, then createReports
     * fills the same four slots with new files, which each browser is sent to.
     */
    public void setBobby(Bobby bobby) throws IOException
    {
        //replace the reports and reload them in the existing browsers
        this.deleteTemporaryFiles();
        createReports(bobby);
        MessageFormat mf = new MessageFormat(bobJFCRes.getString("frame_report_string_analysis1"));
        String myargs[] = { bobby.getURL().toString() };
        this.setTitle(mf.format(myargs));

            for(int i=0; i<4; i++)
            {
                try
                {
                    browsers[i].navigate("file:" + files[i].getAbsolutePath());
                }
                catch(browserException e)
                {
                }
                // Runs even when navigate fails, so back and forward can never lead to a file
                // deleted above; matches the buttons being disabled just after.
                browsers[i].clearHistory();
            }
        forwardButton.setEnabled(false);
        backButton.setEnabled(false);
    }

    /**
     * Files 0 to 2 are HTML pages wrapping one report section each; file 3 holds the text-only
     * page as returned. Each writer is closed before the next file, so every file is complete
     * before a browser loads it.
     */
    private void createReports(Bobby bobby) throws IOException
    {
        PrintWriter ps;
        for(int i=0; i<3; i++)
        {
            this.files[i] = utility.getRandomTempHTMLFile();
            ps = new PrintWriter(new FileWriter(this.files[i]));

            ps.println(utility.getHTML4Doctype());
            ps.println("<HTML><HEAD><TITLE>");
            MessageFormat mf = new MessageFormat(bobJFCRes.getString("frame_report_string_analysis1"));
            String myargs[] = { bobby.getURL().toString() };
            ps.println(mf.format(myargs));
            ps.println("</TITLE></HEAD><BODY>");

            // The report gets a "file:" base URL built from the home directory given by
            // utility.getBobbyHome().
            BobbyReport br = new BobbyReport(bobby, ps, "file:" + utility.getBobbyHome());
            // Tab 0 gets accessibility results plus recommendations, questions and tips; tab 1
            // browser compatibility; tab 2 download time.
            switch(i)
            {
                case 0: 
                    // Only HTML40 mode passes true as the second flag; every other mode passes
                    // false.
                    if(prefs.guidelineMode == Preferences.HTML40) br.outputAccessibility(true, true);
                    else br.outputAccessibility(true, false);
                    br.outputAccessRecommendations();
                    br.outputAccessQuestions();
                    br.outputAccessTips();
                    break;
                case 1: br.outputBrowserCompatibility(true); break;
                case 2: br.outputDownloadTime(); break;
            }

            ps.println("</BODY></HTML>");
            ps.close();

        }
        // Written with print and no HTML wrapper, so the browser shows exactly the text-only page.
        this.files[3] = utility.getRandomTempHTMLFile();
        String textonly = bobby.getTextOnlyPage();
        PrintWriter tops = new PrintWriter(new FileWriter(this.files[3]));
        tops.print(textonly);
        tops.close();
    }

    /**
     * Hides the frame without disposing it; the browsers keep pointing at files that are deleted
     * here.
     */
    void closeWindow()
    {
        prefs.setReportWinPos(this.getBounds());
        deleteTemporaryFiles();
        this.setVisible(false);
    }

    /**
     * Callback from the browsers: a property of "forward" in any letter case sets the forward
     * button, and every other name sets the back button.
     */
    public void propertyChanged(String property, boolean value)
    {
        if(property.equalsIgnoreCase("forward"))
            forwardButton.setEnabled(value);
        else
            backButton.setEnabled(value);
    }

    /**
     * Deletes all four slots, so it needs createReports to have filled every one first.
     */
    void deleteTemporaryFiles()
    {
        for(int i=0; i<4; i++)
        {
            this.files[i].delete();
        }
    }



}
