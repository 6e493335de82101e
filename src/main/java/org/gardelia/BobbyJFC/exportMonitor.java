package org.gardelia.BobbyJFC;

import javax.swing.JFrame;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.gardelia.Bobby.Bobby;
import org.gardelia.Bobby.BobbyReport;
import org.gardelia.Bobby.browserSet;
import org.gardelia.Bobby.utility;

/**
 * Class that creates a separate thread to ouput the Bobby tests
 * to a series of HTML documents. Intended to be run within a 
 * secondary thread since it may take a considerable amount of
 * time (depending on the size of documents checked and the
 * validation checks requested).
 */
public class exportMonitor extends statusMonitor {

    /** The resource bundle with our localized strings */
    private static ResourceBundle bobJFCRes =
	ResourceBundle.getBundle("org.gardelia.BobbyJFC.bobbyJFCResources",
				  Locale.getDefault());

    String exportDirname;
    Preferences prefs;
    bobbyTable tableModel;
    browserSet bs;
    
    /**
     * return code indicating an IO error occurred while outputing the file
     */
    public static final int IOERROR = 2;



    /**
     * Creates a table monitor thread.
     *
     * @param parent JFC frame that owns this monitor
     * @param dirname Name of the output folder
     */
    public exportMonitor (JFrame parent, bobbyTable tableModel, 
			  Preferences prefs, browserSet bs,
			  String dirname) {
	super (parent, bobJFCRes.getString("dialog_exportMonitor_title"));
	exportDirname = dirname;
	this.prefs = prefs;
	this.tableModel = tableModel;
	this.bs = bs;
    }


    /**
     * Main computation loop invoked to export the Bobby results.
     * This function calls <code>exportHTML</code>
     * since only HMTL output is supported.
     */ 
    public void mainloop(){
        try {
	    exportHTML ();
	} catch (IOException e) {
	    super.status = IOERROR;
	}
    }



    /**
     * Exports the Bobby tests contained in this tableModel to HTML
     * docuements and saves them in the selected directory.
     */
    public void exportHTML () throws IOException {
	int fileNo = 1;
	
	File outDir = new File (exportDirname);
	if (!outDir.exists()) {
	    if (!outDir.mkdir()) {
		super.status = IOERROR; 
		return;
	    }
	} else {
	    if (!outDir.isDirectory()) {
		// try to delete and create directory
		outDir.delete (); 
		if (!outDir.mkdir()) {
		    super.status = IOERROR;
		    return;
		}
	    }
	}

	// create summary file for directory
	String indexFile = outDir.toString() + File.separator + "index.html";
	PrintWriter out = new PrintWriter (new FileWriter (indexFile));
		
	// create the accessibility summary collector
	accessSummary as = new accessSummary (bs, outDir.toString());

	// output main screen
	out.println ("<HTML><HEAD><TITLE>" + bobJFCRes.getString("dialog_exportMonitor_output_title") + "</TITLE></HEAD><BODY>");

	// output link to summary
	out.println ("<H2>" + bobJFCRes.getString("summary_title") + "</H2>");
	out.println ("<A HREF=\"" + as.getFileURL() + "\">" + 
                     bobJFCRes.getString("frame_summary_tab0") + "</A>" + " |");
	
	// output results table
	out.println ("<H2>" + bobJFCRes.getString("dialog_exportMonitor_reporttitle") + "</H2>");
	out.println (bobJFCRes.getString("dialog_exportMonitor_output_descrip") + "<BR><BR>");

	out.println ("<TABLE BORDER=1>");

	// output first table row
	out.println ("<TR>" + "<TH SCOPE=\"COL\">" + bobJFCRes.getString("tablemodel_heading1") + "</TH>" +
		     "<TH SCOPE=\"COL\">" + bobJFCRes.getString("tablemodel_heading2") + "</TH>" + 
		     "<TH SCOPE=\"COL\">" + bobJFCRes.getString("tablemodel_heading3") + "</TH>" +
		     "<TH SCOPE=\"COL\">" + bobJFCRes.getString("tablemodel_hiddenHeading") + "</TH>" +
		     "<TH SCOPE=\"COL\">" + bobJFCRes.getString("tablemodel_heading4") + "</TH>" +
		     "</TR>\n");

	String bobbyHome = "file:" + utility.getBobbyHome();
	int size = tableModel.getRowCount();
	for (int i=0; (i<size) && !super.stop; i++) {
	    try {
		Bobby b = tableModel.getBobby(i);

		MessageFormat mf = new MessageFormat (bobJFCRes.getString ("dialog_exportMonitor_progress"));
		Object args[] = {b.getURL().toString()};
		updateProgress (mf.format(args), 100*i/size);
		
		as.add (b.getAccessErrs(), b.getURL().toString());
		as.add (b.getRecommendations(), b.getURL().toString());
		
		// create report file
		File rFile = new File (outDir + File.separator + Integer.toString(fileNo) + "a.html");
		PrintWriter rFileOut = new PrintWriter (new FileWriter (rFile));
		BobbyReport br = new BobbyReport (b, rFileOut, bobbyHome);
		rFileOut.println ("<HTML><BODY>");
		br.outputHeading (false);
		br.outputBody(false, prefs.guidelineMode == Preferences.HTML40);
		rFileOut.println ("</BODY></HTML>");
		rFileOut.close();

		// create text-only file
		File toFile = new File (outDir + File.separator + Integer.toString(fileNo) + "b.html");
		PrintWriter toFileOut = new PrintWriter (new FileWriter (toFile));
		String to = b.getTextOnlyPage();
		if (to != null)
		    toFileOut.print (to);
		toFileOut.close();
		
		int numAccessErrors = b.getAccessErrs().getTotalNumErrors();
		int numBrowserErrors = b.getBrowserErrs().getTotalNumErrors();
		String approved;
		if (numAccessErrors == 0)
		    approved = bobJFCRes.getString("dialog_exportMonitor_yes");
		else
		    approved = bobJFCRes.getString("dialog_exportMonitor_no");
		    
		out.println ("<TR>" + 
			     "<TD ALIGN=\"CENTER\">" + 
			     approved + "</TD>" +
			     "<TD ALIGN=\"CENTER\">" + numAccessErrors + "</TD>" +
			     "<TD ALIGN=\"CENTER\">" + numBrowserErrors + "</TD>" +
			     "<TD ALIGN=\"CENTER\">" + "<A HREF=\"" + toFile.toURL() + "\">preview</A>" + "</TD>" +
			     "<TD>" + "<A HREF=\"" + rFile.toURL() + "\">" + 
			     b.getURL().toString() + "</A>" + "</TD>" +
			     "</TR>");
	    } catch (ItemNotFoundException e) {
		// ignore as it should never occur
	    } catch (IOException e) {
		// a report or preview file that cannot be written fails the export
		out.close();
		throw e;
	    }
	    fileNo++;
	}

	out.println ("</TABLE>");

	// finish HTML document
	out.println ("</BODY></HTML>");
	out.close();

	// create all the accessibility summaries
	updateProgress (bobJFCRes.getString ("dialog_summaryMonitor_creatingreports"), 100);
	as.createAllReports();

	if (super.stop)
	    super.status = statusMonitor.CANCEL;
	else
	    super.status = statusMonitor.OK;
    }

}
