/*
 * Table model that lists stored check results, one row per URL. The full Bobby object for each row
 * is serialized to a temporary file, and the row itself keeps only the date, approval code and
 * counts. Rows live in orderedItems, in the order Compare gives for the current sort column and
 * direction. quickLookup maps each URL to its row index and must be rebuilt by resetQuickLookup
 * whenever an insert, removal or sort shifts rows. needsUpdateList holds the URLs flagged as
 * needing an update, and the public methods are synchronized on the model and fire the matching
 * table events after changing rows.
 */
package org.gardelia.BobbyJFC;

import javax.swing.table.AbstractTableModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import org.gardelia.Bobby.Bobby;
import org.gardelia.Bobby.Sorter;
import org.gardelia.Bobby.sVector;
import org.gardelia.Bobby.utility;

public class bobbyTable extends AbstractTableModel {
    /**
     * Orders cache entries by the column in lastColumn, read at call time, so sorts and inserts
     * follow whichever column was clicked last. The three-argument form negates the result when
     * ascending is false.
     */
    class Compare implements Sorter {
        public int comp(Object o1, Object o2, boolean ascending) {
            bobbyCacheEntry bce1 = (bobbyCacheEntry)o1;
            bobbyCacheEntry bce2 = (bobbyCacheEntry)o2;
            int val = comp(bce1, bce2);
            
            if (ascending) {
                return val;
            }
            else {
                return -val;
            }
        }
        
        public int comp(bobbyCacheEntry bce1, bobbyCacheEntry bce2) {
            // Column 0 compares approval codes numerically (0 No, 1 Yes, 2 n/a). Column 1 uses
            // only the error count, not the recommendations shown beside it, and column 3 compares
            // URL strings. Any other column makes all entries equal.
            if (lastColumn==0) {
                return bce1.approved - bce2.approved;
            }
            else if (lastColumn==1) {
                return bce1.numAccessErrors - bce2.numAccessErrors;
            }
            else if (lastColumn==2) {
                return bce1.numBrowserErrors - bce2.numBrowserErrors;
            }
            else if (lastColumn==3) {
                return bce1.url.toString().compareTo(bce2.url.toString());
            }
            
            return 0;
        }
    };
    
    static ResourceBundle bobJFCRes = ResourceBundle.getBundle("org.gardelia.BobbyJFC.bobbyJFCResources", Locale.getDefault());
    
    Preferences prefs;
    /**
     * Column titles for columns 0 to 3, read from the shared resource bundle.
     */
    private final String headings[] = {
        bobJFCRes.getString("tablemodel_heading1"),
        bobJFCRes.getString("tablemodel_heading2"),
        bobJFCRes.getString("tablemodel_heading3"),
        bobJFCRes.getString("tablemodel_heading4") };
    private sVector orderedItems;
    private Hashtable quickLookup;
    /**
     * The default sort is column 3 (URL) with the direction flag true. columnClicked flips
     * lastOrder on every click, including a click on a different column.
     */
    boolean lastOrder = true;
    int lastColumn = 3;
    /**
     * Keys are URLs flagged for update and values are always Boolean.TRUE, so only membership
     * matters.
     */
    private Hashtable needsUpdateList;
    
    public bobbyTable(Preferences prefs) throws IOException {
        this.prefs = prefs;
        orderedItems = new sVector(new Compare());
        quickLookup = new Hashtable();
        utility.cleanTemporaryDirectory();
        needsUpdateList = new Hashtable();
    }
    
    public synchronized int getRowCount() {
        return orderedItems.size();
    }
    
    public int getColumnCount() {
        return 4;
    }
    
    public String getColumnName(int column) {
        return headings[column];
    }
    
    /**
     * The classes match what getValueAt returns; column 1 is text such as "3 / 5", not a number.
     * An unknown column, or a failed class lookup, yields null.
     */
    public Class getColumnClass(int col) {
        try {
            if (col==0||col==1) {
                return Class.forName("java.lang.String");
            }
            else if (col==2) {
                return Class.forName("java.lang.Integer");
            }
            else if (col==3) {
                return Class.forName("java.net.URL");
            }
        }
        catch (ClassNotFoundException e) {}
        
        return null;
    }
    
    /**
     * Approval code 2 shows n/a and 1 shows Yes; any other value, including 0, shows No.
     */
    public synchronized Object getValueAt(int row, int col) {
        bobbyCacheEntry bce = (bobbyCacheEntry)orderedItems.elementAt(row);
        
        if (col==0) {
            if (bce.approved==2) {
                return "n/a";
            }
            else if (bce.approved==1) {
                return "Yes";
            }
            else {
                return "No";
            }
        }
        else if (col==1) {
            // Shows errors, then recommendations: 3 errors and 5 recommendations give "3 / 5".
            return new StringBuffer(Integer.toString(bce.numAccessErrors)).append(" / ").append(Integer.toString(bce.numAccessRecommendations)).toString();
        }
        else if (col==2) {
            return new Integer(bce.numBrowserErrors);
        }
        else if (col==3) {
            return bce.url;
        }
        
        return null;
    }
    
    /**
     * Deserializes a stored Bobby, and a null file gives null. The file stream is closed in the
     * finally block even when creating the ObjectInputStream or reading fails.
     */
    private synchronized Bobby getBobbyFromFile(File fn)
    throws FileNotFoundException, IOException, ClassNotFoundException {
        if (fn==null) {
            return null;
        }
        else {
            FileInputStream fis = new FileInputStream(fn);
            try {
                ObjectInputStream ois = new ObjectInputStream(fis);
                Bobby b = (Bobby)ois.readObject();
                ois.close();
                return b;
            }
            finally {
                try { fis.close(); } catch (IOException e) {}
            }
        }
    }
    
    public synchronized Date getDate(URL u) throws ItemNotFoundException {
        bobbyCacheEntry bce = getEntry(u);
        if (bce==null) {
            throw new ItemNotFoundException("Cache entry is null");
        }
        return bce.date;
    }
    
    public synchronized boolean needsUpdate(URL u) throws ItemNotFoundException {
        bobbyCacheEntry bce = getEntry(u);
        if (bce==null) {
            throw new ItemNotFoundException("Cache entry is null");
        }
        return bce.needsUpdate;
    }
    
    /**
     * True when at least one URL is flagged for update.
     */
    public synchronized boolean needsUpdate() {
        if (needsUpdateList.size()>0) {
            return true;
        }
        
        return false;
    }
    
    public synchronized int getNumAccessErrors(URL u) throws ItemNotFoundException {
        bobbyCacheEntry bce = getEntry(u);
        if (bce==null) {
            throw new ItemNotFoundException("Cache entry is null");
        }
        return bce.numAccessErrors;
    }
    
    public synchronized int getBrowserErrors(URL u) throws ItemNotFoundException {
        bobbyCacheEntry bce = getEntry(u);
        if (bce==null) {
            throw new ItemNotFoundException("Cache entry is null");
        }
        return bce.numBrowserErrors;
    }
    
    /**
     * The row index is checked only against the upper bound. Read errors and class errors while
     * loading the backing file are both reported as ItemNotFoundException.
     */
    public synchronized Bobby getBobby(int i) throws ItemNotFoundException {
        if (i>=orderedItems.size()) {
            throw new ItemNotFoundException("index too large");
        }
        
        bobbyCacheEntry bce = (bobbyCacheEntry)orderedItems.elementAt(i);
        Bobby b;
        try {
            b = getBobbyFromFile(bce.bobbyObjectFile);
        }
    
        catch (ClassNotFoundException e) {
            throw new ItemNotFoundException("Cache entry is null");
        }
        catch (IOException e) {
            throw new ItemNotFoundException("Cache entry is null");
        }
        return b;
    }
    
    public synchronized Bobby getBobby(URL u) throws ItemNotFoundException {
        Integer n = (Integer)quickLookup.get(u);
        if (n==null) {
            throw new ItemNotFoundException("");
        } else {
            bobbyCacheEntry bce = (bobbyCacheEntry)orderedItems.elementAt(n.intValue());
            Bobby b;
            try {
                b = getBobbyFromFile(bce.bobbyObjectFile);
            }
            catch (ClassNotFoundException e) {
                throw new ItemNotFoundException("Cache entry is null");
            }
            catch (IOException e) {
                throw new ItemNotFoundException("Cache entry is null");
            }
            return b;
        }
    }
    
    /**
     * Overwrites the index of every remaining URL but never clears the map, so callers must remove
     * a deleted URL's key themselves before calling this.
     */
    private void resetQuickLookup() {
        for (int i=0; i<orderedItems.size(); i++) {
            bobbyCacheEntry bce = (bobbyCacheEntry)orderedItems.elementAt(i);
            quickLookup.put(bce.url, new Integer(i));
        }
    }
    
    /**
     * Deletes every backing file, then replaces all three collections and fires a single
     * data-changed event.
     */
    public synchronized void removeAllRows() {
        int n = orderedItems.size();
        for (int i=0; i<n; i++) {
            bobbyCacheEntry bce = (bobbyCacheEntry)orderedItems.elementAt(i);
            bce.bobbyObjectFile.delete();
        }
        
        orderedItems = new sVector(new Compare());
        quickLookup = new Hashtable();
        needsUpdateList = new Hashtable();
        fireTableDataChanged();
    }
    
    /**
     * Indices name rows as they were before the call, in any order. After each removal, every
     * later index above the removed one is decremented so it still names the same entry: for {2,
     * 5}, row 2 goes first and 5 becomes 4. The caller's array is changed in place, and each
     * deletion event uses the shifted index.
     */
    public synchronized void removeRows(int rows[]) {
        for (int i=0; i<rows.length; i++) {
            int index = rows[i];
            
            for (int j=i+1; j<rows.length; j++) {
                if (index<rows[j]) {
                    rows[j]--;
                }
            }
            
            bobbyCacheEntry bce = (bobbyCacheEntry)orderedItems.elementAt(index);
            bce.bobbyObjectFile.delete();
            orderedItems.removeElementAt(index);
            quickLookup.remove(bce.url);
            needsUpdateList.remove(bce.url);
            
            fireTableRowsDeleted(index, index);
        }
        // Rows below each removed one shifted up, so the lookup is rebuilt once at the end.
        resetQuickLookup();
    }

    /**
     * Flags every entry and rebuilds the update list from scratch; no table event is fired.
     */
    public synchronized void setAllRowsNeedUpdate() {
        needsUpdateList = new Hashtable();
        for (int i=0; i<orderedItems.size(); i++) {
            bobbyCacheEntry bce = (bobbyCacheEntry)orderedItems.elementAt(i);
            bce.needsUpdate = true;
            needsUpdateList.put(bce.url, Boolean.TRUE);
        }
    }
    
    public synchronized void remove(URL u) throws ItemNotFoundException {
        Integer n = (Integer)quickLookup.get(u);
        if (n==null) {
            throw new ItemNotFoundException("");
        } else {
            bobbyCacheEntry bce = (bobbyCacheEntry)orderedItems.elementAt(n.intValue());
            bce.bobbyObjectFile.delete();
            orderedItems.removeElementAt(n.intValue());
            quickLookup.remove(bce.url);
            needsUpdateList.remove(bce.url);
            // Rebuilt after the key is removed because every row below the removed one moved up by
            // one.
            resetQuickLookup();
            fireTableRowsDeleted(n.intValue(), n.intValue());
        }

    }
    
    public synchronized boolean exists(URL u) {
        return quickLookup.containsKey(u);
    }

    /**
     * Serializes the result to a fresh temporary file, derives the row counts and approval, and
     * stores the entry with needsUpdate false.
     */
    public synchronized void add(Bobby b) throws IOException {
        File fn = utility.getRandomTempFile();
        FileOutputStream fos = new FileOutputStream(fn);
        try {
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(b);
            oos.close();
        }
        finally {
            try { fos.close(); } catch (IOException e) {}
        }
            
        int numAccessErrors = b.getAccessErrs().getTotalNumErrors();
        int numAccessRecommendations = b.getRecommendations().getTotalNumErrors();
        int numBrowserErrors = b.getBrowserErrs().getTotalNumErrors();

        // Approval is 2 (n/a) in CUSTOM mode. Otherwise it is 0 when there is any access
        // error, else 1.
        int approved = 1;
        if (prefs.guidelineMode == Preferences.CUSTOM) {
            approved = 2;
        }
        else {
            if (numAccessErrors>0) {
                approved = 0;
            }
        }

        add(new bobbyCacheEntry(fn, b.getURL(), b.getDate(), approved, numAccessErrors, numAccessRecommendations, numBrowserErrors, false)); 
    }
    
    /**
     * A URL already present has its entry replaced at the same row and its old backing file
     * deleted. The row keeps its position, so quickLookup stays valid without a rebuild. A new URL
     * is placed by binary insertion over the whole list.
     */
    private synchronized void add(bobbyCacheEntry b) {
        Integer n = (Integer)quickLookup.get(b.url);
        
        if (n!=null) {
            int nVal = n.intValue();
            bobbyCacheEntry bce = (bobbyCacheEntry)orderedItems.elementAt(nVal);
            bce.bobbyObjectFile.delete();
            orderedItems.setElementAt(b, nVal);
            if (b.needsUpdate) {
                needsUpdateList.put(bce.url, Boolean.TRUE);
            }
            else {
                needsUpdateList.remove(bce.url);
            }

            fireTableRowsUpdated(nVal, nVal);
        } else {
            Compare c = new Compare();
            
            if (b.needsUpdate) {
                needsUpdateList.put(b.url, Boolean.TRUE);
            }
            // top is size-1, so an empty list passes bottom 0 and top -1, which insert treats as a
            // finished search and simply appends.
            insert(b, 0, orderedItems.size()-1, c);
        }
    }
    
    /**
     * Recursive binary search for where b belongs in the current order, using lastOrder as the
     * direction. The range narrows until top <= bottom, and at either end of the list one more
     * comparison decides before or after that element. The lookup is then rebuilt because every
     * later row moved down.
     */
    private void insert(bobbyCacheEntry b, int bottom, int top, Compare c) {
        int middle = bottom + (top-bottom)/2;
        
        if (top <= bottom) {
            int n = orderedItems.size();
            if (n==0) {
                orderedItems.addElement(b);
            }
            else if (bottom==0 || bottom==n-1) {
                int val = c.comp(b, orderedItems.elementAt(bottom), lastOrder);
            
                if (val<=0) {
                    orderedItems.insertElementAt(b, bottom);
                }
                else {
                    bottom++;
                    orderedItems.insertElementAt(b, bottom);
                }
            }
            else {
                orderedItems.insertElementAt(b, bottom);
            }
            resetQuickLookup();
            fireTableRowsInserted(bottom, bottom);
        }
        else {
            int val = c.comp(b, orderedItems.elementAt(middle), lastOrder);
            
            if (val<0) {
                insert(b, bottom, middle, c);
            }
            else {
                // equal entries continue to the right so they are still inserted
                if (middle+1==top) {
                    insert(b, top, top, c);
                } else {
                    insert(b, middle, top, c);
                }
            }
        }
    }
    
    /**
     * Not synchronized itself; it is called only from synchronized methods.
     */
    private bobbyCacheEntry getEntry(URL u) throws ItemNotFoundException {
        Integer n = (Integer)quickLookup.get(u);
        if (n==null) {
            throw new ItemNotFoundException("");
        } else {
            return (bobbyCacheEntry)orderedItems.elementAt(n.intValue());
        }
    }
    
    /**
     * lastColumn is set before sorting because Compare reads it. The lookup is rebuilt since rows
     * move, and every row is reported as updated.
     */
    public synchronized void columnClicked(int column) {
        lastOrder = !lastOrder;
        lastColumn = column;
        orderedItems.sort(lastOrder);
        resetQuickLookup();
        fireTableRowsUpdated(0, orderedItems.size()-1);
    }
}
