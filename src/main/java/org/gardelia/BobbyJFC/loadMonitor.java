package org.gardelia.BobbyJFC;

import javax.swing.JFrame;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.gardelia.Bobby.Bobby;
import org.gardelia.Bobby.utility;

/**
 * Class that creates a separate thread to load a set of bobby
 * results. Intended to be run within a secondary thread since
 * it may take a considerable amount of time to read the file.
 */
public class loadMonitor extends statusMonitor {

    /** The resource bundle with our localized strings */
    private static ResourceBundle bobJFCRes =
	ResourceBundle.getBundle("org.gardelia.BobbyJFC.bobbyJFCResources",
								Locale.getDefault());

    String loadFilename;
    Preferences prefs;
    bobbyTable tableModel;
    
    /**
     * return code indicating an IO error occurred while reading the file
     */
    public static final int IOERROR = 2;

    /**
     * return code indicating the file was not found
     */
    public static final int FILENOTFOUND = 3;


    /**
     * Creates a loading monitor thread.
     *
     * @param parent JFC frame that owns this monitor
     * @param filename Name of the input file
     */
    public loadMonitor (JFrame parent, bobbyTable tableModel, 
			Preferences prefs,
			String filename) {
	super (parent, bobJFCRes.getString("dialog_loadMonitor_title"));
	loadFilename = filename;
	this.prefs = prefs;
	this.tableModel = tableModel;
    }


    /**
     * Main computation loop invoked to load the saved Bobby results.
     */ 
    public void mainloop() {
	try {
	    load ();
	} catch (IOException e) {
	    super.status = IOERROR;
	}
    }



    /**
     * Load the specified list of Bobby Results into this tableModel
     * from the indicated file.
     */
    private void load () throws FileNotFoundException, IOException {

	super.updateProgress (bobJFCRes.getString ("dialog_loadMonitor_removingold"));
	utility.cleanTemporaryDirectory ();

	// open input file
	FileInputStream fis = new FileInputStream (loadFilename);
	try {
	ObjectInputStream ois = new ObjectInputStream (fis);

	// first object should be preferences, in force before the rows are rated
	try {
	    prefs.set ((Preferences) ois.readObject ());
	} catch (ClassNotFoundException cnfe) {
	    throw new IOException (cnfe.toString());
	}

	// read the number of objects in the table
	int size = ois.readInt ();
 
	// read each bobby result in turn
	int n=0;
	while ((n < size) && !super.stop) {
	    try {
		URL u = (URL) ois.readObject ();
		MessageFormat mf = new MessageFormat (bobJFCRes.getString("dialog_loadMonitor_progress"));
		Object args[] = {u.toString()};
		super.updateProgress (mf.format(args), 100*n/size);

		Bobby b = (Bobby) ois.readObject ();
		tableModel.add (b);

		n++;
	    } catch (ClassNotFoundException cnfe) {
		throw new IOException (cnfe.toString());
	    }
	}
	
	ois.close ();
	} finally {
	    try { fis.close (); } catch (IOException e) {}
	}

	if (super.stop)
	    super.status = statusMonitor.CANCEL;
	else
	    super.status = statusMonitor.OK;
    }

}
