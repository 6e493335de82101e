/*
 * Crawls HTML pages from one start URL on its own thread, depth-first, using a stack of pending
 * entries. run pops an entry and extractLinks fetches the page and collects its links.
 * validateLinks then filters those links by the follow condition and pushes the accepted ones one
 * level deeper. Each outcome is reported through update, which, like userFunction, is meant to be
 * overridden. beenThere holds every URL already queued or rejected, so no URL is queued twice.
 * successList gathers each page that was fetched.
 */
package org.gardelia.Bobby;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Stack;

////////////////////////////////////////////////////////////////
//
//  LINK EXTRACTOR
//
////////////////////////////////////////////////////////////////

public class linkExtractor extends Thread {

  /**
   * Follow conditions. WITHIN_DOMAIN compares only hosts. BELOW_CURRENT_PATH also needs the same
   * protocol and port, and a path under the reference page's directory. DONT_FOLLOW fetches only
   * the start page.
   */
  public static final int DONT_FOLLOW        = 0;
  public static final int WITHIN_DOMAIN      = 1;
  public static final int BELOW_CURRENT_PATH = 2;
  public static final int FOLLOW_ALL         = 3;

  /**
   * Delegates the follow decision to userFunction.
   */
  public static final int USER_DEFINED       = 7;

  /// error codes
  public static final int OK                 = 0;
  /**
   * Status codes passed to update. BEGIN and END mark the start and finish of run.
   */
  public static final int URL_FAILS_CRITERION= 1;
  public static final int FILE_NOT_FOUND     = 2;
  public static final int IO_ERROR           = 3;
  public static final int ALREADY_VISITED    = 4;
  public static final int END                = 5;
  public static final int BEGIN              = 6;

  /**
   * Links are checked against this URL. run replaces it with the start page's final, post-redirect
   * URL.
   */
  protected URL base;
  protected int condition;
  protected int levels;
  /**
   * Pending pages. As a LIFO stack it makes the crawl depth-first.
   */
  protected Stack unfollowed;
  /**
   * Keyed by URL. Every value is Boolean true, so only key presence matters.
   */
  protected Hashtable beenThere;
  protected Stack successList;
  /**
   * A pending page, the page that led to it (null for the start page), and its remaining depth.
   */
  private class stackEntry {
    private URL u;
    private URL parent;
    private int level;
    public stackEntry(URL parent, URL u, int level) {
      this.parent = parent;
      this.u = u;
      this.level = level;
    }
    public URL getParent(){return parent;}
    public URL getURL(){return u;}
    public int getLevel(){return level;}
  }

  public linkExtractor(URL url, int condition, int level) {
    this.condition = condition;
    unfollowed = new Stack();
    beenThere = new Hashtable(100);
    successList = new Stack();
    base = url;
    // A level of 5 means unlimited. Otherwise, with level 2 the start entry gets 1, its links get
    // 0 and theirs get -1. Pages two links away are fetched, but validateLinks ignores their
    // links, so level n fetches pages up to n links from the start.
    if (level==5) {
      level = Integer.MAX_VALUE;
    }                                      
    unfollowed.push(new stackEntry(null,url,--level));
    // Marking the start page means a link back to it is reported as ALREADY_VISITED, not fetched
    // again.
    beenThere.put(url,new Boolean(true));
  }

  // strip out fragment ids and query string
  public static URL cleanUpURL(URL u) throws MalformedURLException {
    // Cuts at the first '#' and then at the first '?': "/a/b.html?x=1" becomes "/a/b.html". The
    // rebuilt URL has no reference part, since the four-argument constructor is given none.
    String file = new String(u.getFile()); int index;
    if ((index = file.indexOf('#')) != -1)
      file = file.substring(0,index);
    if ((index = file.indexOf('?')) != -1)
      file = file.substring(0,index);
    return new URL(u.getProtocol(),u.getHost(),u.getPort(),file);
  }

  public Stack getList() {return successList;} // all successes

  /**
   * True for the same host, protocol and port when u's path starts, case-sensitively, with ref's
   * directory. For ref "/docs/index.html" the prefix is "/docs/", so "/docs/a/b.html" matches and
   * "/doc.html" does not. If ref has no '/', its whole file is the prefix.
   */
  private boolean belowCurrentPath(URL ref, URL u) {
    if (!ref.getHost().equals(u.getHost()))
      return false;
    if (!ref.getProtocol().equals(u.getProtocol()))
      return false;
    if (ref.getPort()!=u.getPort())
      return false;
    String refFile = ref.getFile();
    String uFile = u.getFile();
    int index = refFile.lastIndexOf('/');
    if (index!=-1)
      refFile = refFile.substring(0,index+1);
    return (refFile.regionMatches(false,0,uFile,0,refFile.length()));
  }

  /**
   * Drains st and gives each URL exactly one outcome: ALREADY_VISITED, pushed, or
   * URL_FAILS_CRITERION. With DONT_FOLLOW, or with a negative level, the links are dropped without
   * any update call.
   */
  private void validateLinks(URL base, Stack st, int condition, int level) {
    if (condition == DONT_FOLLOW)
      return;
    if ((st == null) || (level < 0))
      return;

    // The link at depth 0 of the worked example above comes from this decrement.
    level--; // links found here are one level deeper
    while(!st.empty()) {
      URL u = (URL) st.pop();
      if (beenThere.containsKey(u)) {
        update(base,u,ALREADY_VISITED);
      } else if ((condition==WITHIN_DOMAIN) &&
                 (u.getHost().equals(base.getHost()))) {
        unfollowed.push(new stackEntry(base,u,level));
      } else if ((condition==BELOW_CURRENT_PATH) &&
                 belowCurrentPath(base, u)) {
        unfollowed.push(new stackEntry(base,u,level));
      } else if (condition==FOLLOW_ALL) {
        unfollowed.push(new stackEntry(base,u,level));
      } else if (condition==USER_DEFINED) {
        if (userFunction(base,u)) {
          unfollowed.push(new stackEntry(base,u,level));
        } else {
          update(base,u,URL_FAILS_CRITERION);
        }
      } else {
        update(base,u,URL_FAILS_CRITERION);
      }
      // Rejected URLs are marked too, so a URL that failed once is reported as ALREADY_VISITED
      // when another page links to it.
      beenThere.put(u,new Boolean(true));
    }
  }

  // ========================================================
  // USER DEFINED: all 'update' and 'userFunction' functions
  // should be overridden by subclass
  // ========================================================

  public void update(URL base, URL link, int status) {
    // The default prints only OK events. A null base or link, as with BEGIN and END, is shown as
    // "*".
    if (status == OK) {
      String u1,u2;
      if (base==null)
        u1 = "*";
      else
        u1 = base.toString();
      if (link==null)
        u2 = "*";
      else
        u2 = link.toString();
      System.out.println("Update: " + u1 + ":" + u2);
    }
  }
 
  /**
   * Accepts every URL, so USER_DEFINED behaves like FOLLOW_ALL unless a subclass overrides this.
   */
  public boolean userFunction(URL ref, URL test) {
    return true;
  }

  // ========================================================

  protected Stack extractLinks(URL u)
        throws IOException
  {
    /// Compile a list of links from the page at u and return them

    Stack st = new Stack();

    // Failures to connect or read propagate as IOException to run, which reports them against the
    // requested URL.
    URLConnection uc = u.openConnection();
    StoredInputReader sis = new StoredInputReader(
                            new InputStreamReader(
                            uc.getInputStream()));
    URL correctedU = uc.getURL(); // redirection
                                //  http://foo/dir -should-redir-to-
                                //  http://foo/dir/
    HTMLParser hp = new HTMLParser(sis);
    // The finally block closes the reader even when parsing throws.
    try {
    HTMLToken token = hp.next();
    while (token != null) {
      if (token instanceof HTMLTag) {
        HTMLTag tag = (HTMLTag) token;
        String name = tag.getName();
        boolean open = tag.isOpen();
        String href = null;

        // Tag names are compared exactly against upper-case strings.
        if (open 
             && (name.equals("A")||
                 name.equals("AREA"))) {
          href = tag.lookupAttribute("HREF");
        } else
        if (open 
             && name.equals("FRAME")) {
          href = tag.lookupAttribute("SRC");
        }

        // Only A/AREA HREF and FRAME SRC values are kept, and only if the text after the last '.'
        // is exactly "html" or "htm". Links such as "a.html#x", "a.HTML" or ".htm" are dropped.
        if ((href != null) && 
             (!href.regionMatches(true,0,"mailto:",0,7))) {
          // skip mailto links
          int index = href.lastIndexOf('.');
          if (index > 0) {
            String ext = href.substring(index+1);
            if (ext.equals("html") ||
                ext.equals("htm")) {
              try {
                // The href is resolved against the final page URL and stripped of query and
                // fragment. An href that won't form a URL is dropped.
                URL uhref = new URL(correctedU,href);
                uhref = cleanUpURL(uhref);
                st.push(uhref);
              } catch (MalformedURLException mue) {
                // error, discard
              }
            }
          }
        }
      }
      token = hp.next();
    }
    } finally {
      try { sis.close(); } catch (IOException e) {}
    }

    // The page's own URL goes on last, so it sits on top of the stack. run pops it first and
    // passes the rest on as links, which means the returned stack is never empty.
    st.push(correctedU);
    return st;
  }


  private boolean done;

  /**
   * Reports BEGIN, then processes entries until the stack empties or stop2 sets done. END is
   * reported only on a normal exit.
   */
  public void run() {
    update(null,null,BEGIN);
    done=false;
    while (!done && !unfollowed.empty()) {
      stackEntry se = ((stackEntry) unfollowed.pop());
      URL u = se.getURL(); 
      URL parent = se.getParent();
      int level = se.getLevel();
      try {
        Stack st = extractLinks(u);
        // This is the corrected URL pushed last by extractLinks.
        u = (URL) st.pop();
        // Only the start entry has a null parent. Because validateLinks and update always receive
        // this base, never the linking page, every domain and path check is made against the start
        // page.
        if (parent==null)
          base = u;
        validateLinks(base,st,condition,level);
        update(base,u,OK);
        // Holds final URLs in the order they were fetched.
        successList.push(u);
      } catch (IOException ioe) {
        
        // An IOException with the message "fatal" ends the thread without END. Any other one is
        // reported as FILE_NOT_FOUND or IO_ERROR for that page and the crawl continues.
        if ("fatal".equals(ioe.getMessage()))
          return;
        // The pop above was never reached, so u is still the requested URL here.
        update(base,u,(ioe instanceof FileNotFoundException) ? FILE_NOT_FOUND : IO_ERROR);
      }
    }
    update(null,null,END);
  }

  /**
   * Setting done stops the loop from taking another entry; Thread.stop is then called on this
   * thread.
   */
  public void stop2() {
    done = true;
    stop();
  }

}
