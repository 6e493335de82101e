/*
 * Loads guideline objects from a serialized stream into a table keyed by id, then answers lookups
 * by id. One lookup is filtered by whether the guideline names any browser in a given browserSet.
 * The constructor reads until a null object, the end of the stream or a read error. Read errors
 * are swallowed, so a truncated stream yields whatever came before the break.
 */
package org.gardelia.Bobby;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class guidelines {
public guidelines(String filename) throws IOException {
  this(new FileInputStream(filename));
}

public guidelines(InputStream is) throws IOException {
  ObjectInputStream ois;
  try {
    // If the stream header can't be read, ois was never created and cannot close the stream, so
    // the raw stream is closed here before rethrowing.
    ois = new ObjectInputStream(is);
  } catch (IOException ioe) {
    is.close();
    throw ioe;
  }
  guideline g;
  try {
    // End of stream arrives as an EOFException, which is an IOException, so the catch below ends
    // the loop quietly.
    while ((g = (guideline) ois.readObject())!=null) {
      add(g);
    }
  } catch (ClassNotFoundException cnfe) {
  } catch (IOException ioe) {
  } finally {
    ois.close();
  }
}

Hashtable gls = new Hashtable();

public void add(guideline g) {
  // A later guideline with the same id replaces the earlier one.
  gls.put(g.id,g);
}

public guideline get(browserSet bs,
                     String id) {
  if (!isRelevant(bs,id))
    return null;
  return (guideline) gls.get(id);
}

public guideline get(String id) {
  return (guideline) gls.get(id);
}

/**
 * True when the guideline's browser table shares at least one key with bs. An unknown id or an
 * empty set gives false.
 */
public boolean isRelevant(browserSet bs, String id) {
  guideline g = (guideline) gls.get(id);
  if (g==null)
    return false;
  Enumeration e = bs.keys();
  while (e.hasMoreElements()) {
    String s = (String) e.nextElement();
    if (g.containsBrowser(s))
      return true;
  }
  return false;
}

}
