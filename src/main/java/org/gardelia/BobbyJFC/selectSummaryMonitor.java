package org.gardelia.BobbyJFC;

import javax.swing.JFrame;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.gardelia.Bobby.Bobby;

/** This is the lowest-level class responsible for "selectively" creating a 
 * summary of accessibility errors.  A JTable's selected rows correspond to 
 * Bobby objects, and this class is responsible for creating a summary 
 * of the errors that the Bobby objects encountered.
 */
public class selectSummaryMonitor extends statusMonitor
{

    private static ResourceBundle bobJFCRes =
    ResourceBundle.getBundle("org.gardelia.BobbyJFC.bobbyJFCResources",
                             Locale.getDefault());
    
/** The table that contains the Bobby objects */
    private bobbyTable table;

/** The type of report to generate */
    private int reportType;

/** The filename to output to */
    private String outputFilename;

/** The rows in 'table' that are to be summarized */
    private int rows[];

/** An accessSummary class that does perhaps the majority of the work here */
    private accessSummary as;

/** Signals that an I/O error was encountered */
    static public final int IOERROR = 2;



/** Constructor.  Passes the JFrame (for the modal dialog) and the text for the
 * title bar as parameters.*/
    public selectSummaryMonitor(JFrame parent, bobbyTable table, int rows[], accessSummary as)
    {
        super(parent, bobJFCRes.getString("dialog_summaryMonitor_title"));

        this.table = table;

        this.rows = rows;

        this.as = as;
    }

/** implementation of statusMonitor defined abstract method to do the actual work.
 * Do not call this directly; it is run by statusMonitor's thread.*/
    public void mainloop()
    {
        try
        {
            createSummary();
        }
        catch(IOException e)
        {
            super.status = IOERROR;
        }
    }

/** Iterates through the Bobby objects and creates a summary report.  It checks
 * the value of stop before each object.
 */
    private void createSummary() throws IOException
    {
        // A null selection is reported as IOERROR, and no reports are created.
        if(rows == null)
        {
            super.status = IOERROR;
            return;
        }

        int l = rows.length;

        // stop is checked once per row, so a cancel takes effect between rows. Rows that are no
        // longer in the table are skipped.
        for(int i=0; i<l && !super.stop; i++)
        {
            try
            {
                Bobby b = table.getBobby(rows[i]);
                // as accumulates across calls: each page's errors and recommendations are added
                // together with its URL string.
                this.as.add(b.getAccessErrs(), b.getURL().toString());
                this.as.add(b.getRecommendations(), b.getURL().toString());
                MessageFormat mf = new MessageFormat(bobJFCRes.getString("dialog_summaryMonitor_progress"));
                String myargs[] = {b.getURL().toString()};
                // Percent done before this row. With 4 rows it reports 0, 25, 50, 75; the final
                // 100 is set after the loop.
                super.updateProgress(mf.format(myargs), 100 * i / l);
            }
            catch(ItemNotFoundException infe)
            {
            }
        }

        // This runs whether the loop finished or stop cut it short. In that case the reports cover
        // only the rows added so far.
        super.updateProgress(bobJFCRes.getString("dialog_summaryMonitor_creatingreports"), 100);
        as.createAllReports();
        // A cancelled run keeps the CANCEL that cancelAndClose set.
        if(!super.stop)
        {
            super.status = OK;
        }
    }

}
