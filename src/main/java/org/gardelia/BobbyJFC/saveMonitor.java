package org.gardelia.BobbyJFC;

import javax.swing.JFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.gardelia.Bobby.Bobby;

/**
 * Serializes the preferences and every table row's Bobby to saveFilename. Runs on statusMonitor's
 * worker thread.
 */
public class saveMonitor extends statusMonitor
{
    private static ResourceBundle bobJFCRes =
    ResourceBundle.getBundle("org.gardelia.BobbyJFC.bobbyJFCResources",
                             Locale.getDefault());
    
/** Filename for the save file */
    String saveFilename;

/** The preferences loaded from the app */
    Preferences prefs;
/** The table model containing the Bobby rows to be saved */
    bobbyTable tableModel;

/** Status code for an I/O error */
    static public final int IOERROR = 2;

/** Constructor.  Passes the JFrame (for the modal dialog) and the text for the
 * title bar as parameters.*/
    public saveMonitor(JFrame parent, bobbyTable tableModel, Preferences prefs, String saveFilename)
    {
        super(parent, bobJFCRes.getString("dialog_saveMonitor_title"));
        this.saveFilename = saveFilename;
        this.prefs = prefs;
        this.tableModel = tableModel;
    }

/** implementation of statusMonitor defined abstract method to do the actual work.
 * Do not call this directly; it is run by statusMonitor's thread.*/
    public void mainloop()
    {
        try
        {
            save();
        }
        catch(IOException e)
        {
            super.status = IOERROR;
        }
    }

/** Creates the file and dumps all the objects to the file.  If a save is
 * canceled, then the file is deleted.
 */
    private void save() throws IOException
    {
        File f = new File(this.saveFilename);
        FileOutputStream fos = new FileOutputStream(f);
        try
        {
        ObjectOutputStream oos = new ObjectOutputStream(fos);

        // File layout, in order: the Preferences object, the row count as an int, then each row's
        // URL followed by its Bobby. A row that throws ItemNotFoundException writes nothing, so
        // fewer pairs than the count may follow.
        oos.writeObject(this.prefs);
        int size = this.tableModel.getRowCount();
        oos.writeInt(size);

        for(int i=0; i<size && !super.stop; i++)
        {
            try
            {
                Bobby b = this.tableModel.getBobby(i);
                URL u = b.getURL();
                oos.writeObject(u);
                MessageFormat mf = new MessageFormat(bobJFCRes.getString("dialog_saveMonitor_progress"));
                String myargs[] = {u.toString()};
                // Percent done before this row. Row 2 of 8 gives 100*2/8 = 25, so the loop itself
                // never reports 100.
                super.updateProgress(mf.format(myargs), 100 * i / size);
                oos.writeObject(b);
            }
            catch(ItemNotFoundException infe)
            {
            }
        }

        oos.close();
        }
        catch(IOException e)
        {
            // A failed save closes and removes its partial file.
            try { fos.close(); } catch(IOException ce) {}
            f.delete();
            throw e;
        }

        // A cancelled save deletes the partial file. The stream is already closed at this point.
        if(super.stop)
        {
            f.delete();
            super.status = statusMonitor.CANCEL;
        }
        else
        {
            super.status = statusMonitor.OK;
        }
    }
}
