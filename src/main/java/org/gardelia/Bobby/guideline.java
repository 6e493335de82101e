/*
 * Holds one guideline record: eight descriptive strings set once by the constructor, plus a table
 * from browser name to a vector of "at" strings. addBrowserAndAt fills that table, and
 * containsBrowser, getAts and getBrowsers read it. The class is Serializable so that guidelines
 * can read whole records back from an object stream.
 */
package org.gardelia.Bobby;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class guideline implements Serializable {
  public String id                  ;
  public String title               ;
  public String audience            ;
  public String WAIVersion          ;
  public String WAIRating           ;
  public String WAIGuidelineNo      ;
  public String bobbyEaseToFix      ;
  public String bobbyCategory       ;

  public guideline(String id,
                   String title,
                   String audience,
                   String WAIVersion,
                   String WAIRating,
                   String WAIGuidelineNo,
                   String bobbyEaseToFix,
                   String bobbyCategory
                  ) {
    this.id                 = id                ;
    this.title              = title             ;
    this.audience           = audience          ;
    this.WAIVersion         = WAIVersion        ;
    this.WAIRating          = WAIRating         ;
    this.WAIGuidelineNo     = WAIGuidelineNo    ;
    this.bobbyEaseToFix     = bobbyEaseToFix    ;
    this.bobbyCategory      = bobbyCategory     ;
    // The table is created here, so every constructed record has a non-null table and the lookups
    // below need no null check on it.
    relevantBrowsers        = new Hashtable(10) ;
  }

  /**
   * A null at still registers the browser, with an empty vector, so containsBrowser becomes true.
   * A repeated at is not stored twice: add("X","a"), add("X","a"), add("X",null) leaves X -> [a].
   */
  public void addBrowserAndAt(String browser, String at) {
    Vector v;
    v = (Vector) relevantBrowsers.get(browser);
    if (v == null) {
      if (at == null) {
        relevantBrowsers.put(browser,new Vector(2));
      } else {
        Vector ats = new Vector(2);
        ats.addElement(at);
        relevantBrowsers.put(browser,ats);
      }
    } else {
      if (at != null && v.indexOf(at) == -1)
         v.addElement(at);
    }
  }

  public Hashtable relevantBrowsers;

  public boolean containsBrowser(String s) {
    return relevantBrowsers.containsKey(s);
  }
  /**
   * Returns null for an unknown browser, and an empty vector for a browser that was only added
   * with a null at.
   */
  public Vector getAts(String s) {
    return (Vector) relevantBrowsers.get(s);
  }
  public Enumeration getBrowsers() {
    return relevantBrowsers.keys();
  }
}
