package org.gardelia.BobbyJFC;

import java.io.PrintStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Class that manages the "User-Agents" table.  The table contains a list
 * of "User-Agents" and their index.<br>
 * A "User-Agent" is made up of a name (which is displayed) and an
 * HTTP identifier (which matches the data sent in the HTTP request)<br>
 * A table can be used to efficiently retrieve data by either "User-Agent" name
 * or index.
 */
public class userAgentTable implements Cloneable, Serializable {

  /**
   * Entries are never edited in place: add() swaps in a new object. This keeps clones that share
   * entries independent.
   */
  class userAgent implements Serializable
  {
    String name;
    String httpIdentifier;

    public userAgent(String name, String httpIdentifier)
    {
      this.name = name;
      this.httpIdentifier = httpIdentifier;
    }
  }

  static ResourceBundle bobJFCRes = ResourceBundle.getBundle( "org.gardelia.BobbyJFC.bobbyJFCResources", Locale.getDefault() );

  /**
   * Rule: quickLookup maps each name to its index in data. Every change to data must re-establish
   * this mapping.
   */
  Vector data = new Vector();
  Hashtable quickLookup = new Hashtable();
  /**
   * An index into data. Removals leave it unchanged, so afterwards it may name a different entry
   * or lie past the end.
   */
  int selectedUserAgent = 0;

  /**
   * Add an item to the table.  If the name has been used before, the item
   * replaces that item.
   */
  public void add(String name, String identifier)
  {
    Integer indexObj;

    if ((indexObj = (Integer)quickLookup.get(name)) != null) // Replace
    {
      int index = indexObj.intValue();
      userAgent ua = (userAgent)data.elementAt(index);
      // A replacement keeps the original name and position; only the identifier changes.
      data.setElementAt(new userAgent(ua.name,identifier),index);
    }
    else // New
    {
      // The index is data.size() taken before the append, which is the slot addElement fills.
      quickLookup.put(name, new Integer(data.size()) );
      data.addElement(new userAgent(name,identifier));
    }
  }

  /**
   * Removes the "User-Agent" with the specified name.
   */
  public void remove(String name)
  {
    Integer uaIndex;

    if ( (uaIndex = (Integer)quickLookup.get(name)) != null)
    {
      quickLookup.remove(name);
      data.removeElementAt(uaIndex.intValue());
      // Removing an element shifts later rows down, so every name is re-indexed, e.g. removing
      // index 1 from [a,b,c] moves c to 1.
      for (int i=0; i<data.size(); i++)
      {
        userAgent ua = (userAgent)data.elementAt(i);
        quickLookup.put(ua.name, new Integer(i) );
      }
    }
  }

  public void remove(int row)
  {
    // An out-of-range row throws ArrayIndexOutOfBoundsException from Vector.elementAt.
    userAgent ua = (userAgent)data.elementAt(row);
    quickLookup.remove(ua.name);
    data.removeElementAt(row);
    for (int i=0; i<data.size(); i++)
    {
      ua = (userAgent)data.elementAt(i);
      quickLookup.put(ua.name, new Integer(i) );
    }
  }

  /**
   * Return a list of all the "User-Agent" names in the table according to their
   * line numbers.
   */
  public Vector getUserAgentNames()
  {
    Vector v = new Vector();
    for (int i=0; i<data.size(); i++)
    {
      userAgent ua = (userAgent)data.elementAt(i);
      v.addElement(ua.name);
    }

    return v;
  }

  /**
   * Return the number of the selected "User-Agent"
   */
  public int getSelectedUserAgent()
  {
    return selectedUserAgent;
  }

  /**
   * Set the number of the "User-Agent" to be used.
   */
  public void setSelectedUserAgent(int row)
  {
    selectedUserAgent = row;
  }

  /**
   * Set the number of the "User-Agent" to be used.  Will throw
   * NullPointerException if an unknown "User-Agent" name is used.
   */
  public void setSelectedUserAgent(String s)
  {
    Integer i = (Integer)quickLookup.get(s);
    selectedUserAgent = i.intValue();
  }

  /**
   * Return the selected "User-Agent"'s HTTP identifier.
   */
  public String getUserAgent()
  {
    // Throws ArrayIndexOutOfBoundsException when the selected index is outside the table,
    // including when the table is empty.
    userAgent ua = (userAgent)data.elementAt(selectedUserAgent);
    return ua.httpIdentifier;
  }

  /**
   * Write the userAgentTable table to the specified PrintStream
   *
   * @param ps  The PrintStream to be written to.
   */
  public void writeProperties(PrintStream ps)
  {
    int n = data.size();

    // Output is a count, numbered name/httpid pairs starting at 0, and the selected index. These
    // are the keys readProperties reads.
    ps.println("useragents="+n);
    for (int i=0; i<n; i++)
    {
      userAgent ua = (userAgent)data.elementAt(i);
      ps.println("useragent."+i+".name="+ua.name);
      ps.println("useragent."+i+".httpid="+ua.httpIdentifier);
    }

    ps.println("useragent.selected="+selectedUserAgent);
  }

  /**
   * Read new object data out of the specified Properties.
   *
   * @param h  The Properties table to parse
   */
  public void readProperties(Properties h)
  {
    String sizeString;

    if ((sizeString = (String)h.get("useragents")) != null)
    {
      try {
        int size = Integer.parseInt(sizeString);
        // Entries go through add(), so known names get new identifiers and new names append. Pairs
        // missing either key are skipped, which shifts the indexes of later entries. A non-numeric
        // count adds nothing.
        for (int i=0; i<size; i++)
        {
          String name = (String)h.get("useragent."+i+".name");
          String httpId = (String)h.get("useragent."+i+".httpid");
          if (name != null && httpId != null)
          {
            add(name, httpId);
          }
        }
      }
      catch (NumberFormatException e) {}
    }
    String s;
    if ((s = (String)h.get("useragent.selected")) != null)
    {
      try {
        // The selected index is taken as stored and is not checked against the table size.
        selectedUserAgent = Integer.parseInt(s);
      }
      catch (NumberFormatException e) {}
    }
  }

  /**
   * Create a copy of this object.  The table structures are copied, the
   * entries themselves are shared.
   *
   * @return  A copy of this object.
   */
  public Object clone() {
    userAgentTable uat = new userAgentTable();
    // Vector and Hashtable clones are shallow: the entries are shared and the containers are
    // separate.
    uat.data = (Vector)data.clone();
    uat.quickLookup = (Hashtable)quickLookup.clone();
    uat.selectedUserAgent = selectedUserAgent;

    return uat;
  }

  /**
   * This overloads rather than overrides Object.equals, so it is chosen only when the argument's
   * static type is userAgentTable. quickLookup is not compared because it follows from data.
   */
  public boolean equals(userAgentTable uat)
  {
    if (uat.selectedUserAgent == selectedUserAgent && uat.data.size()==data.size())
    {
      for (int i=0; i<data.size(); i++)
      {
        userAgent ua1 = (userAgent)data.elementAt(i);
        userAgent ua2 = (userAgent)uat.data.elementAt(i);
        if (!ua1.name.equals(ua2.name) || !(ua1.httpIdentifier.equals(ua2.httpIdentifier)))
          return false;
      }

      return true;
    }
    return false;
  }
}
