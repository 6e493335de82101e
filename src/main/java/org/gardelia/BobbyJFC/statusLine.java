/*
 * Panel for the bottom of the main window, with a text label on the left and a 0–100 progress bar
 * on the right. A boolean status flag is kept beside the text, and callers can read both back.
 */
package org.gardelia.BobbyJFC;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import java.awt.BorderLayout;
import java.awt.Dimension;

/* A status line that goes at the bottom of the application window */

public class statusLine extends JPanel
{
    JLabel text;
    JProgressBar pb;

    /**
     * Starts true and changes only through setStatus; nothing here reads it but getStatus.
     */
    boolean status;

    public statusLine()
    {
        super();
        this.setLayout(new BorderLayout());
        this.text = new JLabel("");
        this.add(text, BorderLayout.CENTER);
        this.pb = new JProgressBar();
        pb.setPreferredSize(new Dimension(100, 12));
        pb.setMinimum(0);
        pb.setMaximum(100);
        this.add(pb, BorderLayout.EAST);
        status=true;
    }

    public void setStatus(boolean status, String text)
    {
        this.status=status;
        this.text.setText(text);
    }

    public boolean getStatus()
    {
        return this.status;
    }

    public String getStatusText()
    {
        return this.text.getText();
    }

    /**
     * Values outside 0–100 are clamped by JProgressBar's model.
     */
    public void setProgress(int progress)
    {
        this.pb.setValue(progress);
    }
}
