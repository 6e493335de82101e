package org.gardelia.BobbyJFC;

import javax.swing.JFrame;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.gardelia.Bobby.Bobby;

/**
 * Dialog that feeds every row's access errors and recommendations into the summary, keyed by the
 * row's URL, and then creates the reports.
 */
public class summaryMonitor extends statusMonitor
{

  private static ResourceBundle bobJFCRes = ResourceBundle.getBundle( "org.gardelia.BobbyJFC.bobbyJFCResources", Locale.getDefault() );

  private bobbyTable table;
  private accessSummary as;
  public final static int IOERROR = 2;

  public summaryMonitor(JFrame parent, bobbyTable table, accessSummary as)
  {
    super(parent, bobJFCRes.getString("dialog_summaryMonitor_title") );
    this.table = table;
    this.as = as;
  }

  /**
   * Accesses all bobbies and generates the summary lists, then creates
   * the reports.
   */
  public void mainloop()
  {
    try
    {
      createSummary();
    }
    catch (IOException e)
    {
      // Any IOException ends the whole run with status IOERROR instead of OK.
      status = IOERROR;
    }
  }

  private void createSummary() throws IOException
  {
    int n = table.getRowCount();

    // stop is checked before each row, so a cancel ends the loop between rows; the reports are
    // still created afterwards.
    for (int i=0; !stop && i < n; i++)
    {
      try
      {
        // A row that throws ItemNotFoundException is skipped without a progress update.
        Bobby b = table.getBobby(i);
        as.add(b.getAccessErrs(), b.getURL().toString() );
        as.add(b.getRecommendations(), b.getURL().toString() );
        MessageFormat mf = new MessageFormat(bobJFCRes.getString("dialog_summaryMonitor_progress"));
        String[] args = {b.getURL().toString()};
        // Multiplying before dividing keeps integer division from rounding to 0, e.g. row 3 of 8
        // gives 300/8 = 37 percent.
        updateProgress(mf.format(args), 100*i/n );
      }
      catch (ItemNotFoundException e) {}
    }

    updateProgress(bobJFCRes.getString("dialog_summaryMonitor_creatingreports"), 100 );
    as.createAllReports();
    // A cancelled run keeps the CANCEL that cancelAndClose set.
    if (!stop)
    {
      status = OK;
    }
  }
}
