package org.gardelia.BobbyJFC;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

 /** This is a slick class that serves as the GUI and basic model for dealing
  * with long-running tasks.  Dialogs can be created that descend from this, and
  * don't concern themselves with the details of the Threads that are running.
  */

public abstract class statusMonitor extends JDialog implements Runnable
{

    private JProgressBar pb;
    private JButton cancelButton;
    private JLabel info;
    /**
     * Holds OK, CANCEL or a subclass code such as IOERROR. It starts as OK and is written both by
     * the worker thread and by the Swing thread through cancelAndClose.
     */
    protected int status;

/** Tells the thread and responds as to whether to continue working or to
 * stop immediately.  A value of true means to stop immediately.
 */
    protected volatile boolean stop;

/** Always starts the thread that eventually calls mainloop when the dialog
 * is made visible
 */
    Thread th;

/** Status code for a successful operation */
    public static final int OK=1;

/** Status code for a canceled operation */
    public static final int CANCEL=-1;

/** The core of the buttons for cancel and close.  Sets stop to true so the
 * thread can stop its loop and hides the dialog.
 */
    protected void cancelAndClose()
    {
        // This only sets a flag. The worker stops when mainloop next checks stop, so a subclass
        // loop must poll it. Hiding the modal dialog lets the caller continue, possibly before the
        // worker has finished.
        this.stop = true;
        this.status = CANCEL;
        this.setVisible(false);
    }

    class ccActionHandler implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            cancelAndClose();
        }
    }

/** A class that gets called when the window is shown and responsible for starting
 * the progress shell's thread
 */
    static class lssWindowHandler extends WindowAdapter
    {
        private statusMonitor monitor;

        lssWindowHandler(statusMonitor monitor)
        {
            this.monitor = monitor;
        }

        public void windowActivated(WindowEvent we)
        {
            Object o = we.getSource();
            if(o == this.monitor)
            {
                try
                {
                    // The thread starts on activation, not in the constructor. That way the
                    // worker's final setVisible(false) cannot run before the modal dialog is on
                    // screen and leave it blocking forever.
                    this.monitor.th.start();
                }
                catch(IllegalThreadStateException itse)
                {
                    //the thread was already started on an earlier activation
                }
            }
        }

        public void windowClosing(WindowEvent we)
        {
            Object o = we.getSource();
            if(o == this.monitor)
            {
                this.monitor.cancelAndClose();
            }
        }
    }

/** Works off an existing JFrame and sets some dimensions.  The passed
 * JFrame is the parent frame for the modal dialog.
 */
    public statusMonitor(JFrame parent, String caption)
    {
        // Modal, so setVisible(true) blocks the caller until run or cancelAndClose hides the
        // dialog.
        super(parent, true);
        this.setSize(400, 140);
        this.setTitle(caption);
        this.stop = false;

        // Add the widgets that we have created into the Dialog
        Container d = this.getContentPane();
        d.setLayout(new BorderLayout(1, 10));
        JPanel toppanel = new JPanel();
        toppanel.setLayout(new BorderLayout());
        toppanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        d.add(toppanel, BorderLayout.NORTH);
        this.info = new JLabel(" ");
        toppanel.add(info, BorderLayout.CENTER);

        JPanel midpanel = new JPanel();
        midpanel.setLayout(new BorderLayout());
        midpanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
        this.pb = new JProgressBar();
        pb.setMinimum(0);
        pb.setMaximum(100);
        pb.setBorderPainted(true);
        midpanel.add(pb, BorderLayout.CENTER);

        d.add(midpanel, BorderLayout.CENTER);

        JPanel btnpanel = new JPanel();
        btnpanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        btnpanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 10));
        this.cancelButton = new JButton();
        cancelButton.setLabel("Cancel");
        btnpanel.add(cancelButton);
        d.add(btnpanel, BorderLayout.SOUTH);

        //window handler that starts the thread
        this.addWindowListener(new lssWindowHandler(this));

        //cc action handler
        cancelButton.addActionListener(new ccActionHandler());

        this.status = OK;
        this.th = new Thread(this);
        // Daemon, so a worker still running after a cancel does not keep the JVM alive at exit.
        this.th.setDaemon(true);

        // Center the dialog over the parent frame

		java.awt.Rectangle bounds = (parent).bounds();
		// Centres the dialog over its parent, which must not be null. For example, a parent at
		// x=100 with width 800 and this 400-wide dialog give x = 100 + (800-400)/2 = 300.
		java.awt.Rectangle abounds = bounds();
		this.move(bounds.x + (bounds.width - abounds.width)/2,
			  bounds.y + (bounds.height - abounds.height)/2);
            
    }

/** This can be called externally to update the dialog's info label and progress
 * bar.
 */
    public void updateProgress(String info, int progress)
    {
        // Subclasses call this from the worker thread while mainloop runs. progress is a
        // percentage from 0 to 100.
        this.info.setText(info);
        this.pb.setValue(progress);
    }

    public void updateProgress(String info)
    {
        this.info.setText(info);
    }

    public int getStatus()
    {
        return this.status;
    }

    public synchronized void setStatus(int status)
    {
        this.status = status;
    }

/** This starts the user's process and then once that's completed hides the
 * dialog.
 */
    public void run()
    {
        // After mainloop returns, whether it completed or stopped on request, the dialog hides
        // itself and releases the modal caller.
        mainloop();
        this.setVisible(false);
    }

/** class descendant to implement the actual work of the process */
    abstract public void mainloop();
}
