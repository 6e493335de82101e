package org.gardelia.Bobby;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.Vector;

/**
 * <code>Bobby</code> checks a web page for accessibility problems.  It does this
 * by analyzing the HTML tags and text of the page and
 * matching them against a set of accessibility guidelines.
 * If the <b>displayAnnotatedPage</b> option is specified, it will
 * generate (and write to <b>out</b>) the web page with <b>Bobby</b>'s
 * accessibility markers inserted into it.  <b>Bobby</b> can
 * optionally load all the images, applets, and other page content
 * to give an estimate of how long the page would
 * take a user to download.
 * <p>
 *
 * The errors found are collected in several error lists
 * (accessibility errors, recommendations, questions, tips and
 * browser compatibility errors) that can be read after a run.
 *
 * @see embeddedError
 * @see browserSet
 * @see errorList
 * @see guideline
 * @see downloadTime
 *
 */

public class Bobby
 implements Serializable, embeddedError
{

   // The project and help resources

    private static ResourceBundle bobRes = ResourceBundle.getBundle("org.gardelia.Bobby.bobbyResources", Locale.getDefault());


    // All of the errors found by Bobby

    private errorList accessErrs;
    private errorList recommendations;
    private errorList questions;
    private errorList tips;
    private errorList browserErrs;

    // Estimated download times that includes download of
    // applets, images, and objects linked to by the page

    private downloadTime      dt;

    // Text-only preview of the page, produced when requested in run()

    private String textOnlyString;

    // A stack of links found on the page and any frames embedded on
    // the page.

    private Stack allLinks;

    // Information specific to running Bobby on a particular page

    private URL url;

    private Date date;

    // A list of browser names to test for separated by commas

    private StringBuffer browserNames;

    // The following fields are not stored when the object is serialized, primarily
    // because they are either duplicates of the field they would be associated
    // with, or they no longer would be relevant (for example, the PrintWriter)

    // Original URL for this run, used to resolve in-page anchors

    private transient URL originalURL;

    // A list of img files found while running Bobby on the page

    private transient Vector          images;

    // A list of object files found while running Bobby

    private transient Vector          objects;

    // A list of applet files found while running Bobby

    private transient Vector          applets;

    // Title for this HTML page

    private transient String title;

    // Link targets and anchor names found on the page.  The keys
    // are strings.

    private transient Hashtable       links;

    // Output stream for the annotated page.  Only used if
    // displayAnnotatedPage is true

    private transient PrintWriter out;

    // Hashtable accumulating label definitions found in FORMs.
    // Key is the upper-cased "FOR" attribute of the label and
    // the value is a Boolean that indicates whether the label
    // included an accesskey attribute.

    private transient Hashtable formLabels;

    // Hashtable accumulating form control ids, used to check if they
    // have corresponding label elements.
    // Key is the "id" attribute of the control; the value is the
    // control's tag

    private transient Hashtable formIds;

    // Hashtable accumulating form control ids.  If a form control
    // lacks an accesskey but has an id, then it is placed in this
    // hash under its id.  When the form ends, we'll check to see
    // if that id is for a label with an accesskey.
    // Key is the "id" attribute of the control; the value is the
    // control's tag

    private transient Hashtable formControlsWithoutAccessKey;

    // When running Bobby in-line (that is, writing an annotated page
    // while processing the input document), this field is true.

    private transient boolean displayAnnotatedPage;

    // True if we are inside a <HEAD> ... </HEAD> block

    private transient boolean insideHead = false;

    // True if we are inside a <TITLE> ... </TITLE> block

    private transient boolean insideTitle = false;

    // If there is a <HEAD> element in the page

    private transient boolean headExists = false;

    // If there is a <FRAMESET> element in the page

    private transient boolean frames;

    // If there is a <NOFRAMES> element in the page

    private transient boolean noframes;

    // If there is a <BASE> element in the page

    private transient boolean baseExists;

    // If we are currently inside an <A> element

    private transient boolean insideAnchor = false;

    // If we are currently inside a named <A> element

    private transient boolean insideNamedAnchor = false;

    // Set after an anchor closes, until text or a separating
    // element is found before the next anchor.

    private transient boolean lookingForAnchorSeparator = false;

    // True if the current anchor has a TITLE attribute

    private transient boolean anchorHasTitle = false;

    // if we are inside an object element

    private transient boolean insideObject;

    // When evaluating OBJECT elements, we may have multiple levels
    // of content within the element to go through.  This
    // stack is used to determine if we have text to use
    // in place of the object element.  If the value is
    // Boolean.TRUE we do.
    // This needs to be a stack since we can have multiple nested
    // objects under an object element.

    private transient Stack objectAltContent;

    // Count of tables in the document

    private transient int tablesInDocument;

    // Nesting depth of the current table

    private transient int nestedTableLevel = 0;

    // True once the opening BODY tag has been written to the
    // annotated page

    private transient boolean bodyExists;

    // True if inside the BODY element

    private transient boolean insideBody;

    // Possible font change error

    private transient boolean potentialFontChangeError;

    // True if there is text or an alt text within an anchor that contains
    // the word "TEXT", or an alternate media link, indicating a
    // non-graphical version of the page may be available

    private transient boolean textOnlyLink;

    // True if there a link we are checking ends
    // with WAV or other audio file extension.

    private transient boolean audioVideoFile;

    // True if we are within a script tag

    private transient boolean insideScript;

    // True if we are within an applet tag

    private transient boolean insideApplet;

    // True if we have an accessible description within the APPLET tag

    private transient boolean appletDescrip;

    // The vector of link URLs inside of the current client side map

    private transient Vector currentCSMap;

    // Buffer for annotated output before the BODY element

    private transient String preBodyBuffer;

    // If displayAnnotatedPage option selected, any place this is non-null
    // when we get the body we need to print this out.  After printing it out,
    // set it to null.

    private transient String anchorBuffer;

    // Frame SRC values mapped to their rerouted URLs.

    private transient Hashtable       frameLinks;

    // A list of imagemap names mapped to links
    // within the current page.  The keys of the imagemaps table
    // are string names; the values are vectors of the AREA
    // link URLs within the identified <MAP> element

    private transient Hashtable       imagemaps;

    // A list of imagemaps referenced on the page.  The key of this field
    // is the imagemap name; the value is a vector of IMG tags
    // that reference the map.

    private transient Hashtable       imagemapRef;

    // The set of browser/version objects being tested for.

    private transient browserSet      bs;

    // String buffer to form GET value for hidden browser names
    // and versions of selected browsers

    private transient StringBuffer browserURLString;

    // The URL for this servlet, used for doing link rerouting
    // while processing the original HTML page.

    private transient String requestURI;

    // The full URL request for this servlet, including the
    // the URL for the page that the user started from.

    private transient String requestURL;

    // The current value of the BASE of the document.

    private transient URL base;


    // If we should be expecting to see a NOSCRIPT tag

    private transient boolean expectingNoScript;

    // Report that we output comments to

    private transient BobbyReport br;

    // If we are inside of a FORM tag

    private transient boolean insideForm;

    // Table analyzer looks for key table elements, for example, summary
    // captions. headers, and header connections.

    private transient HTMLTables hTables;

    // We keep track of the number of table rows containing multiple columns
    // of text.

    private transient int tableMultiColumnText;

    // Used to track progress
    private transient progressListener pl;

    // The accessibility guidelines, shared by all instances.

    private transient static guidelines gls;

    // If we have determined that the author uses stylesheets;

    private transient boolean usesStyleSheets;

    // known audio and video mime types.

    private static Hashtable           videoMimeTypes;
    private static Hashtable           audioMimeTypes;

    static {
      audioMimeTypes = new Hashtable(10);
      audioMimeTypes.put("AIF", new Boolean(true));
      audioMimeTypes.put("AIFF", new Boolean(true));
      audioMimeTypes.put("AIFC", new Boolean(true));
      audioMimeTypes.put("AU", new Boolean(true));
      audioMimeTypes.put("SND", new Boolean(true));
      audioMimeTypes.put("WAV", new Boolean(true));
      videoMimeTypes = new Hashtable(10);
      videoMimeTypes.put("AVI", new Boolean(true));
      videoMimeTypes.put("QT", new Boolean(true));
      videoMimeTypes.put("MOV", new Boolean(true));
      videoMimeTypes.put("MPEG", new Boolean(true));
      videoMimeTypes.put("MPG", new Boolean(true));
      videoMimeTypes.put("MPE", new Boolean(true));
    }

    // Browsers without keyboard support.

    private static String[] browsersWithoutKeyboardSupport =
    {"Navigator 3.0", "Navigator 2.0", "Navigator 1.1",
     "Explorer 2.0", "AOL Windows 2.5", "AOL Macintosh 2.6", "AOL Macintosh 2.7", "Mosaic 2.1.1" };

    // Decision if a tag should be output

    private final static int SKIP = 1;
    private final static int CONTINUE = 2;
    private final static int DONTOUTPUTTAG = 3;

    // Guideline ids

    static final String errNoStyleSheets = "g1";
    static final String errNestHeadings = "g2";
    static final String errListStruct = "g3";
    static final String errBlink1 = "g4";
    static final String errBlink2 = "g5";
    static final String errMisuseStruct = "g7";
    static final String errAbbrTitle = "g8";
    static final String errNoImageAlt = "g9";
    static final String errButtonAlt = "g10";
    static final String errNoAreaAlt = "g11";
    static final String errLongdesc1 = "g12";
    static final String errLongdesc2 = "g13";
    static final String errInaccessibleLink = "g14";
    static final String errNoSSImageMap = "g15";
    static final String errAsciiArt = "g17";
    static final String errColorContrast = "g18";
    static final String errNoScript = "g19";
    static final String errObjectAltContent = "g20";
    static final String errNoAppletAlt = "g21";
    static final String errNoAppletDescrip = "g22";
    static final String errAppletAccess = "g23";
    static final String errAudioTrans1 = "g24";
    static final String errVideoAccess = "g26";
    static final String errVisualSoundNotification = "g27";
    static final String errTableLabels = "g113";
    static final String errTableText = "g29";
    static final String errTableHeadingAbbrev = "g30";
    static final String errTableSummary = "g31";
    static final String errStyleSheetNoTables = "g32";
    static final String errCsp = "g33";
    static final String errClickThis = "g34";
    static final String errAnchorSeparator = "g35";
    static final String errLinkKeyShortcuts = "g36";
    static final String errNoFrames = "g37";
    static final String errFrameSrcImage = "g38";
    static final String errFrameTitle = "g39";
    static final String errFrameDescrip = "g40";
    static final String errLabelNeeded = "g41";
    static final String errFormTabOrder = "g42";
    static final String errFormGroupControls = "g43";
    static final String errFormGroupSelections = "g44";
    static final String errFormKeyShortcuts = "g45";
    static final String errGraphSubmitButton = "g46";
    static final String errLangAttr = "g125";
    static final String errTextOnly = "g116";


    // Used to fix anchors to point to the current page
    // see setDisplayAnnotatedPage

    protected URL rerouteHREF(URL base, String href) throws MalformedURLException {
      URL url = new URL(base, href);
      if (!(url.getProtocol()).equals("mailto") &&
          requestURI != null) {
        url = new URL(requestURI+"?"+browserURLString+"URL="+URLEncoder.encode(url.toString()));
      }
      return url;

    }

    // Access to the gathered statistics:

    public String getTitle(){
      return title;
    }

    public URL getURL(){
      return url;
    }

    public Date getDate(){
      return date;
    }

    public String getTextOnlyPage(){
      return textOnlyString;
    }

    public Stack getLinks(){
      return allLinks;
    }

    public errorList getAccessErrs(){
        return accessErrs;
    }

    public errorList getTips(){
        return tips;
    }

    public errorList getRecommendations(){
        return recommendations;
    }

    public errorList getQuestions(){
        return questions;
    }

    public errorList getBrowserErrs(){
        return browserErrs;
    }

    public downloadTime getDownloadTime(){
        return dt;
    }

    public browserSet getBrowserSet(){
        return bs;
    }

    /**
     * true if page contains a frameset
     */

    public boolean framesExists(){
        return frames;
    }

    /**
     * true if page contains NOFRAMES element
     */

    public boolean noframesExists(){
        return noframes;
    }

    /**
     * This method turns on output of an annotated page.
     *
     * @param out stream we write the annotated page to
     * @param requestURL url used to serve this servlet, used to
     * reroute links and to link the error markers.
     * @param bobbyHome URL for Bobby help and resources
     *
     */

    public void setDisplayAnnotatedPage(PrintWriter out, String requestURL, String bobbyHome){
        displayAnnotatedPage = true;
        this.out = out;
        br = new BobbyReport(this, out, bobbyHome);
        preBodyBuffer = new String();
        anchorBuffer = new String();
        this.requestURL = requestURL;
        if (requestURL != null) {
          int index;
          if ((index = requestURL.indexOf('?')) != -1) {
            requestURI = requestURL.substring(0,index);
          }
          else {
            requestURI = requestURL;
          }
        }
    }

    public void setProgressListener(progressListener pl){
      this.pl = pl;
    }

    /**
     * Creates an object that will check a page
     * against the accessibility guidelines and the specified
     * browsers.
     */

    public Bobby(browserSet bs){
        tablesInDocument = 0;
        bodyExists = false;
        insideBody = false;
        textOnlyLink = false;
        audioVideoFile = false;
        insideScript = false;
        insideObject = false;
        objectAltContent = new Stack();
        expectingNoScript = false;
        insideForm = false;
        tableMultiColumnText = 0;
        appletDescrip = false;
        insideApplet = false;
        displayAnnotatedPage = false;
        out = null;
        images          = new Vector(10,10);
        objects          = new Vector(3,3);
        applets          = new Vector(3,3);
        frameLinks = new Hashtable(10);
        baseExists = false;
        frames          = false;
        noframes        = false;
        imagemaps       = new java.util.Hashtable(10);
        imagemapRef       = new java.util.Hashtable(10);
        links           = new Hashtable(30);
        allLinks        = new Stack();
        anchorBuffer = null;
        preBodyBuffer = null;
        accessErrs      = new errorList(bobRes.getString("headDisab"));
        recommendations = new errorList(bobRes.getString("headRec"));
        questions = new errorList(bobRes.getString("headQuestions"));
        tips       = new errorList(bobRes.getString("headTips"));
        browserErrs      = new errorList(bobRes.getString("headBrowComp"));
        requestURI = null;
        requestURL = null;
        formLabels = null;
        formIds = null;
        formControlsWithoutAccessKey = null;
        browserURLString = new StringBuffer(50);
        browserNames = new StringBuffer(50);
        this.bs = bs;
        for (Enumeration e = bs.keys(); e.hasMoreElements(); ) {
           String browser = (String)e.nextElement();
           if (browserNames.length() > 0)
             browserNames.append(", "+browser);
           else
             browserNames.append(browser);
           browserURLString.append(URLEncoder.encode(browser)+"=on&");
        }
        textOnlyString = null;
        hTables = new HTMLTables();
        usesStyleSheets = false;
        loadGuidelines();
    }

    /**
     * Loads the guidelines if they have not been loaded yet.
     */

    public static void loadGuidelines() {
      if (gls == null) {
        String guidelineRevision = "gls72298";
        try {
           gls = new guidelines(utility.getFileResourceAsStream("/"+guidelineRevision));
        }
        catch(IOException e) {
           System.out.println("Problem reading accessibility guidelines "+guidelineRevision);
           throw new RuntimeException("Problem reading accessibility guidelines "+guidelineRevision, e);
        }
      }
    }

    public static guidelines getGuidelines() {
      if (gls == null)
        loadGuidelines();
      return gls;
    }

    public static String getVersion(){
      return bobRes.getString("version");
    }

    public String getBrowserNamesList() {
      if (browserNames == null)
        return null;
      return(browserNames.toString());
    }

    public Hashtable getFrameLinks(){
      return frameLinks;
    }

    /**
     * Calls addError with gid and no arguments and no browser.
     *
     * @param gid the guideline ID for the error.
     * @param lines The lines that this error exists at or null
     */

    public void addError(String gid, Lines lines) {
      addError(gid, lines, null, null);
    }

    public void addError(String gid, Lines lines, Object[] args) {
      addError(gid, lines, args, null);
    }

    /**
     * Adds the error for guideline gid to the matching error list.
     *
     * @param gid the guideline ID for the error.
     * @param lines The lines that this error exists at or null
     * @param args parameters inserted into the guideline title
     *        in place of {0}, {1}, etc., or null
     * @param browser the browser the error applies to, or null
     */

    public void addError(String gid, Lines lines, Object[] args, String browser) {
       guideline g = gls.get(bs,gid);
       if (g != null) {
          errorList el;
          String category = g.bobbyCategory;


          if (category.equalsIgnoreCase("full"))
              el = accessErrs;
          else if (category.equalsIgnoreCase("recommendation"))
              el = recommendations;
          else if (category.equalsIgnoreCase("question"))
              el = questions;
          else if (g.bobbyCategory.equalsIgnoreCase("browser"))
              el = browserErrs;
          else {
              el = tips;
              lines = null;
          }
          String title;
          if (args == null)
              title = g.title;
          else {
              MessageFormat mf = new MessageFormat(g.title);
              title = mf.format(args);
          }

          el.addError(title, g, lines, browser);

          if (displayAnnotatedPage) {
              if ((el == accessErrs) ||
                  (el == browserErrs)) {
                  String imgURL;
                  String imgALT;
                  if (el == browserErrs) {
                      imgURL = br.getBrowserCompIconURL();
                      imgALT = br.getBrowserCompIconALT();
                  }
                  else {
                      imgURL = br.getAccessCompIconURL();
                      imgALT = br.getAccessCompIconALT();
                  }

                  String anchor = el.getError(title).getAnchor();
                  try {
                      URL u = new URL(requestURL+"#"+anchor);
                      String s = "<A HREF=\""+u+"\"><IMG SRC=\""+imgURL+"\" ALT=\"" + imgALT+"\" BORDER=0></A>";
                      if (bodyExists)
                          out.print(s); // output badge here
                      else
                          anchorBuffer += s; // output anchor elsewhere
                  }
                  catch (MalformedURLException e){
                      // This will only occur if the URL of this servlet
                      // is improperly formatted.
                  }
              }
           }
       }
    }

    /**
     * Called by the parser when a new tag is found.
     */

    protected int analyzeTag(HTMLTag t, HTMLToken previousToken) {
       String name = t.getName();
       boolean open  = t.isOpen();

       // Don't alter the <!DOCTYPE> element since we use this
       // elsewhere

       if (name.equals("!DOCTYPE"))
           return SKIP;

      // check for the HTML element

      if (name.equals("HTML") && open == true)
          if (!t.containsAttribute("LANG")) {
              addError(errLangAttr, null);
          }

       // Note that we are in the head element (that is, between <HEAD> and </HEAD>)

       if (name.equals("HEAD") && open == true) {
         insideHead = true;
         headExists = true;
       }

       String hr = null;
       if (open && (name.equals("A") || name.equals("AREA"))) {
          hr = t.lookupAttribute("HREF");
       }
       else if (open && name.equals("FRAME")) {
          hr = t.lookupAttribute("SRC");
       }
       if (hr != null &&
           !hr.regionMatches(true,0,"mailto:",0,7)) {
            // collect the link target of anchors, areas and frames
            try {
              URL uhref = new URL(base, hr);
              uhref = linkExtractor.cleanUpURL(uhref);
              allLinks.push(uhref);
            }
            catch (MalformedURLException e){
            }

       }

       if (name.equals("SCRIPT")) {
           if (open)
               insideScript = true;
           else {
               insideScript = false;
               expectingNoScript = true;
           }
           return DONTOUTPUTTAG;
       }

       // see if there is a STYLE attribute that needs to be checked for
       // a stylesheet

       if (t.lookupAttribute("STYLE") != null)
           usesStyleSheets = true;

       // Tags inside a script are not output

       if (insideScript)
         return DONTOUTPUTTAG;


       if (name.equals("FRAMESET")) {
           // Make sure we don't get misled into thinking this is a normal
           // HTML page

           if (open)
              frames = true;
           t.setTagName("UNUSEDFRAMESET");
           return SKIP;
       }

       // if we didn't get an expected NOSCRIPT tag after a
       // script tag, error
       // if inside head, don't report error since we
       // can't ensure the NOSCRIPT tag would even be added.

       if (expectingNoScript) {
           if (!name.equals("NOSCRIPT") && !insideHead)
               addError(errNoScript, t.getLines());
           expectingNoScript = false;
       }

       if (name.equals("NOFRAMES")) {
          if (open)
              noframes = true;
           t.setTagName("UNUSEDNOFRAMES");
           return SKIP;
       }

       if (name.equals("FRAME")) {
          if (open) {
            String orig = t.lookupAttribute("SRC");
            if (orig != null) {
               try {
                 URL u = rerouteHREF(base , orig);
                 frameLinks.put(orig, u.toString());
               }
               catch(MalformedURLException e) {
               }
              {
                 String ext = utility.getExtension(orig);
                 if (ext != null) {
                   ext = ext.toUpperCase();
                   if (!ext.equals("HTM") && !ext.equals("HTML") && !ext.equals("ASP")) {
                      addError(errFrameSrcImage, t.getLines());
                    }
                 }
              }
            }
              if (!t.containsAttribute("TITLE"))
                   addError(errFrameTitle, t.getLines());
              if (!t.containsAttribute("LONGDESC"))
                   addError(errFrameDescrip, t.getLines());
            }
            t.setTagName("UNUSEDFRAME");
            return SKIP;
       }

       if (name.equals("BASE") && t.containsAttribute("HREF")){
           try {
              base = new URL(t.lookupAttribute("HREF"));
           }
           catch (java.net.MalformedURLException ex) {
                // ignore BASE elements that have invalid urls
                return CONTINUE;
           }
           baseExists = true;
           return CONTINUE;
       }

       if (name.equals("LINK") && open) {

           // do stylesheet link rewriting
           // WARNING, should factor this MEDIA=ALTERNATE check
           // out into a more general href processing method

           String type = t.lookupAttribute("TYPE");
           if (type != null &&
               base != null && t.containsAttribute("HREF") &&
               type.equalsIgnoreCase("TEXT/CSS")) {
                 usesStyleSheets = true;
                 try {
                     URL u = new URL(base , t.lookupAttribute("HREF"));
                     t.addAttribute("HREF", u.toString());
                 }
                 catch(MalformedURLException e) {
                 }
           }

           // an alternate for aural, braille or tty media counts as
           // a text-only version of the page
           if (t.containsAttribute("REL") &&
               t.containsAttribute("MEDIA")) {
               String rel = t.lookupAttribute("REL");
               String media = t.lookupAttribute("MEDIA");
               if (rel != null && media != null &&
                   rel.equalsIgnoreCase("ALTERNATE")) {
                   media = media.toUpperCase();
                   if ((media.indexOf("AURAL")!= -1) ||
                       (media.indexOf("BRAILLE")!= -1) ||
                       (media.indexOf("TTY")!= -1))
                       textOnlyLink = true;
               }
            }
       }

       if (name.equals("TITLE")) {
          if (open)
              insideTitle = true;
          else
              insideTitle = false;
       }


       if (name.equals("HEAD") && !open){

           insideHead = false;
           if (!baseExists){
              if (displayAnnotatedPage && base != null)
                  out.println("<BASE HREF=\""+ BobbyReport.escapeHTML(base.toString()) + "\">");
              baseExists = true;
           }


       }

       if (name.equals("AREA") && open){

           if (currentCSMap != null) {
               try {
                   URL u1 = new URL(base, t.lookupAttribute("HREF"));
                   URL u2 = rerouteHREF(base, t.lookupAttribute("HREF"));
                   if (u1 != null)
                     currentCSMap.addElement((u1).toString());
                   if (u2 != null)
                     t.addAttribute("HREF", (u2).toString());

                   String ext = utility.getExtension(u1.getFile());
                   if (ext != null) {
                       ext = ext.toUpperCase();
                       if (audioMimeTypes.containsKey(ext))
                           addError(errAudioTrans1, t.getLines());
                       else if (videoMimeTypes.containsKey(ext))
                           addError(errVideoAccess, t.getLines());
                   }

               }
               catch (MalformedURLException e){
               }
           }

           if (!t.containsAttribute("ALT"))
               addError(errNoAreaAlt, t.getLines());

       }

       if (name.equals("STYLE"))
           usesStyleSheets = true;

       // if we are looking for anchor separator (punctuation between anchors) and
       // we find a separating element, then we can say we had separators

       if (lookingForAnchorSeparator || insideObject || insideApplet) {
           if (!name.equals("A") &&
               (name.equals("APPLET") ||
               name.equals("EMBED") ||
               name.equals("HR") ||
               name.equals("IMG") ||
               name.equals("INPUT") ||
               name.equals("LI") ||
               name.equals("OPTION") ||
               name.equals("TEXTAREA") ||
               name.equals("OBJECT") ||
               name.equals("BUTTON"))) {
             lookingForAnchorSeparator = false;
             if (!name.equals("APPLET"))
               appletDescrip = true;
             if (!name.equals("OBJECT"))
               if (!objectAltContent.isEmpty()) {
                 objectAltContent.pop();
                 objectAltContent.push(Boolean.TRUE);
               }
           }
        }


        if (name.equals("A")) {
           if (open) {
             if (t.containsAttribute("NAME")) {
               String s = t.lookupAttribute("NAME");
               if (s != null)
                   links.put(s, new Boolean(true));
               insideNamedAnchor = true;
               return CONTINUE;
             }
             else {
                 insideNamedAnchor = false;

                 insideAnchor = open;

                 if (t.containsAttribute("TITLE"))
                     anchorHasTitle = true;

                 // If we encounter an anchor now, but we are looking for
                 // text after an anchor (to see if punctuation is present)
                 // give an error that we can't find the punctuation
                 // except if we are in the middle of processing a table

                 if (lookingForAnchorSeparator &&
                     (nestedTableLevel == 0)) {
                    addError(errAnchorSeparator, t.getLines());
                    lookingForAnchorSeparator = false;
                }

                URL u1 ;
                String href = t.lookupAttribute("HREF");
                if (href != null) {
                    if (href.length() == 0 ||
                            href.regionMatches(true,0,"mailto:",0,7))
                        return CONTINUE;
                    try {
                       u1 = new URL(base  , href);
                    }
                    catch (MalformedURLException e){
                        return CONTINUE;
                    }

                    String ext = utility.getExtension(u1.getFile());
                    if (ext != null) {
                      ext = ext.toUpperCase();
                      if (audioMimeTypes.containsKey(ext))
                               addError(errAudioTrans1, t.getLines());
                           else if (videoMimeTypes.containsKey(ext))
                               addError(errVideoAccess, t.getLines());
                    }

                    links.put(u1.toString(), new Boolean(true));

                    URL u2;
                    try {
                        // if this is an anchor (within this page), link it
                        // relative to the originalURL, not base
                        if (href.length() > 0 &&
                            (href.charAt(0) == '#'))
                          u2 = rerouteHREF(originalURL, href);
                        else
                          u2 = rerouteHREF(base, href);
                        t.addAttribute("HREF", u2.toString());
                     }
                     catch (MalformedURLException e){return CONTINUE;
                     }

                }
                if (!t.containsAttribute("ACCESSKEY"))
                  addError(errLinkKeyShortcuts, t.getLines());

             }

          }
          else {

            anchorHasTitle = false;

            if (insideNamedAnchor)
              insideNamedAnchor = false;
            else {
              lookingForAnchorSeparator = true;
              insideAnchor = false;

            }
          }
        }

        if (open && name.equals("FONT") && t.containsAttribute("COLOR")){
            addError(errColorContrast, null);
        }

        if (open && (name.equals("H1") ||
                  name.equals("H2") ||
                  name.equals("H3") ||
                  name.equals("H4") ||
                  name.equals("H5") ||
                  name.equals("H6")))
            addError(errNestHeadings, null);

        if (open && (name.equals("OL") ||
                     name.equals("LI") ||
                     name.equals("UL") ||
                     name.equals("DL") ||
                     name.equals("DD") ||
                     name.equals("DT")))
            addError(errListStruct,null);

        if (name.equals("OBJECT")) {
            if (open) {
              objectAltContent.push(Boolean.FALSE);
              insideObject = true;
            }
            else if (!objectAltContent.isEmpty()) {
                if (objectAltContent.pop() != Boolean.TRUE)
                    addError(errObjectAltContent, t.getLines());
                if (objectAltContent.isEmpty())
                  insideObject = false;
            }
        }

        if (name.equals("META") &&
            t.containsAttribute("HTTP-EQUIV")) {
          // Check for page refreshes and timeouts
          String equiv = t.lookupAttribute("HTTP-EQUIV");
          if (equiv != null && equiv.equalsIgnoreCase("REFRESH")){
            String content = t.lookupAttribute("CONTENT");
            // remove the refresh from the annotated page
            t.removeAttribute("HTTP-EQUIV");
            if (content != null && (content.length()>0)) {
              // text before ";" is significant
              int index = content.indexOf(';');
              if (index > 0)
                content = content.substring(0,index);
              try {
                int n = Integer.parseInt(content);
                // value of zero is okay.
                if (n != 0) {
                  addError(errCsp, t.getLines());
                }
              }
              catch(NumberFormatException e) {
                // non-integer (typically a URL) gives error
                addError(errCsp, t.getLines());
              }
            }
          }
        }

        // we're in a table, so get the summary attribute if present
       if (name.equals("TABLE")) {
           if (t.isOpen()) {
              addError(errTableLabels, t.getLines());
              addError(errStyleSheetNoTables, t.getLines());
              nestedTableLevel++;
              if (!t.containsAttribute("SUMMARY"))
                addError(errTableSummary, t.getLines());
           }
           else {
              nestedTableLevel--;
           }
           return CONTINUE;
       }

       // we're in a table column header, so get the abbr attribute if present

       if (open && name.equals("TH") && !t.containsAttribute("ABBR"))
           addError(errTableHeadingAbbrev, t.getLines());

       if (open && name.equals("BLINK")){
          addError(errBlink1, t.getLines());
          return CONTINUE;
       }

       if (open && name.equals("MARQUEE")){
          addError(errBlink2, t.getLines());
           return CONTINUE;
       }

       if (name.equals("BODY")) {

           if (!headExists && displayAnnotatedPage && base != null)
                  out.println("<HEAD><BASE HREF=\""+ BobbyReport.escapeHTML(base.toString()) + "\"></HEAD>");

           if (t.containsAttribute("TEXT") ||
               t.containsAttribute("VLINK") ||
               t.containsAttribute("ALINK") ||
               t.containsAttribute("BGCOLOR") ||
               t.containsAttribute("BACKGROUND") ||
               t.containsAttribute("LINK"))
                addError(errColorContrast, null);

       }

       if (name.equals("IMG") && open){

           String src = t.lookupAttribute("SRC");

           if (src != null)
             images.addElement(src);

           String alt = t.lookupAttribute("ALT");
           if (alt == null)
              addError(errNoImageAlt, t.getLines());
           else {
               alt = alt.toUpperCase();
               if (insideAnchor &&
                         (alt.indexOf("TEXT") != -1))
                     textOnlyLink = true; // an alt that includes the word "text"
           }

           if (!t.containsAttribute("USEMAP") && t.containsAttribute("ISMAP"))
              addError(errNoSSImageMap, t.getLines());

          String usemap = t.lookupAttribute("USEMAP");
          if (usemap != null) {
             // remove leading # (which is used to show the usemap is
             // part of the current page)
             String mapName = new String(usemap);
             if (mapName.length() > 0 && mapName.charAt(0)=='#')
                mapName = new String(mapName.substring(1));
              // save the list of all image maps to check against the
              // list of imagemaps contained on this page.

              Vector v = (Vector) imagemapRef.get(mapName);
              if (v == null) {
                 v = new Vector(3,3);
                 imagemapRef.put(mapName, v);
              }
              v.addElement(t);
           }

           if (!t.containsAttribute("LONGDESC"))
               addError(errLongdesc1, t.getLines());
           else
               addError(errLongdesc2,t.getLines());

           return CONTINUE;
       }


       // look for form labels, which is triggered if we encounter a
       // FORM tag.

       if (name.equals("FORM")) {
           if (open){
             insideForm = true;
             formLabels = new  Hashtable();
             formIds = new  Hashtable();
             formControlsWithoutAccessKey = new  Hashtable();
             addError(errFormGroupControls, t.getLines());
           }
           else {
              // scan forms for missing labels
             if (formIds != null && formLabels != null)
              for (Enumeration e2 = formIds.keys(); e2.hasMoreElements(); ) {
                String id = (String)e2.nextElement();
                HTMLTag t2 = (HTMLTag)formIds.get(id);
                if (!formLabels.containsKey(id.toUpperCase())) {
                  Object[] args = {t2.getName()};
                  addError(errLabelNeeded, t2.getLines(), args);
                }
              }
            if (formControlsWithoutAccessKey != null &&
                formLabels != null)
              for (Enumeration e2 = formControlsWithoutAccessKey.keys(); e2.hasMoreElements(); ) {
                  String id = (String)e2.nextElement();
                  HTMLTag t2 = (HTMLTag)formControlsWithoutAccessKey.get(id);
                  Boolean b = (Boolean)formLabels.get(id.toUpperCase());

                  // an error if there is no label, or the label
                  // has no accesskey

                  if (b == null || b.equals(Boolean.FALSE))
                      addError(errFormKeyShortcuts, t2.getLines());
                }
               // done, so de-scope stuff
              insideForm = false;
              formLabels = null;
              formIds = null;
              formControlsWithoutAccessKey = null;
          }
       }

       if (name.equals("LABEL") && formLabels != null) {
           if (t.containsAttribute("FOR")) {
             String s = t.lookupAttribute("FOR");
             if (s != null) {
                 s = s.toUpperCase();
                 if (t.containsAttribute("ACCESSKEY"))
                   formLabels.put(s, Boolean.TRUE);
                 else
                   formLabels.put(s, Boolean.FALSE);
             }
           }
       }

       if (open && name.equals("INPUT")) {
         String type = t.lookupAttribute("TYPE");
         if (type == null)
             type = "TEXT"; // an INPUT without TYPE is a text field
         if (type != null){
             if (type.equalsIgnoreCase("IMAGE") && t.containsAttribute("SRC")){
               images.addElement(t.lookupAttribute("SRC"));
               if (!t.containsAttribute("ALT"))
                 addError(errButtonAlt, t.getLines());
               // location/mouse sensitive input device needs equivalent
               addError(errGraphSubmitButton, t.getLines());
             }
             else if (type.equalsIgnoreCase("TEXT")) {
               controlsNeedLabels(t);
               controlsNeedAccessKey(t);
             }
             else if (type.equalsIgnoreCase("PASSWORD")) {
               controlsNeedLabels(t);
               controlsNeedAccessKey(t);
             }
             else if (type.equalsIgnoreCase("SUBMIT") ||
                      type.equalsIgnoreCase("RESET")) {
               // ignore
             }
             else if (type.equalsIgnoreCase("RADIO")) {
               controlsNeedLabels(t);
               controlsNeedAccessKey(t);
             }
             else if (type.equalsIgnoreCase("CHECKBOX")){
               controlsNeedLabels(t);
               controlsNeedAccessKey(t);
             }
             else if (type.equalsIgnoreCase("FILE")){
               controlsNeedLabels(t);
               controlsNeedAccessKey(t);
             }

             // All visible INPUT fields need TABINDEX

             if (!type.equalsIgnoreCase("HIDDEN")) {
               if (!t.containsAttribute("TABINDEX"))
                   addError(errFormTabOrder, t.getLines());
             }
           }

           return CONTINUE;
       }

       if (name.equals("BUTTON") && open){
             // Buttons need TABINDEX
             if (!t.containsAttribute("TABINDEX"))
                 addError(errFormTabOrder, t.getLines());
       }

       if (name.equals("SELECT") && open) {
           controlsNeedLabels(t);
           controlsNeedAccessKey(t);
           if (!t.containsAttribute("TABINDEX"))
             addError(errFormTabOrder, t.getLines());
           addError(errFormGroupSelections, t.getLines());
       }

       if (name.equals("TEXTAREA") && open) {
           controlsNeedLabels(t);
           controlsNeedAccessKey(t);
           if (!t.containsAttribute("TABINDEX"))
             addError(errFormTabOrder, t.getLines());
       }

       if (open && name.equals("EMBED")){
           String src = t.lookupAttribute("SRC");
           if (src != null) {
             try {
               URL u = new URL(base, src);
               String ext = utility.getExtension(u.getFile());
               if (ext != null) {
                 ext = ext.toUpperCase();
                 if (audioMimeTypes.containsKey(ext)) {
                               addError(errAudioTrans1, t.getLines());
                               if (t.containsAttribute("AUTOSTART"))
                                 addError(errVisualSoundNotification, t.getLines());
                             }
                             else if (videoMimeTypes.containsKey(ext))
                               addError(errVideoAccess, t.getLines());
               }
             } catch(MalformedURLException e) {}
           }
       }

       if (open && name.equals("BGSOUND"))
           addError(errVisualSoundNotification, t.getLines());

       if (name.equals("OBJECT")) {
          if (t.containsAttribute("CODEBASE")) {
              try {
                URL codebase = new URL(base, t.lookupAttribute("CODEBASE"));
                URL u = new URL(codebase, t.lookupAttribute("DATA"));
                objects.addElement(u.toString());
              }
              catch (MalformedURLException e){}
           }
           else
              objects.addElement(t.lookupAttribute("DATA"));

          String data = t.lookupAttribute("DATA");
          String type = t.lookupAttribute("TYPE");

          if (data != null) {
            if (type != null && type.startsWith("audio")) {
                    addError(errAudioTrans1, t.getLines());
                    addError(errVisualSoundNotification, t.getLines());
            }
            else if (type != null && type.startsWith("video"))
                    addError(errVideoAccess, t.getLines());
            else {
                try {
                  URL u = new URL(base, data);

                  String ext = utility.getExtension(u.getFile());
                  if (ext != null) {
                    ext = ext.toUpperCase();
                    if (audioMimeTypes.containsKey(ext)) {
                                  addError(errAudioTrans1, t.getLines());
                                  addError(errVisualSoundNotification, t.getLines());
                                }
                                else if (videoMimeTypes.containsKey(ext))
                                  addError(errVideoAccess, t.getLines());
                  }
                } catch(MalformedURLException e) {}
            }
          }

          return CONTINUE;
       }

        if (name.equals("APPLET")) {

           if (open) {
              addError(errAppletAccess, t.getLines());
              if (t.containsAttribute("CODE")) {
                 if (t.containsAttribute("CODEBASE")) {
                    try {
                      URL codebase = new URL(base, t.lookupAttribute("CODEBASE"));
                      URL u = new URL(codebase  , t.lookupAttribute("CODE"));
                      applets.addElement(u.toString());
                    }
                     catch(MalformedURLException e){}
                  }
                  else
                    applets.addElement(t.lookupAttribute("CODE"));
              }

              if (!t.containsAttribute("ALT") && open)
                 addError(errNoAppletAlt, t.getLines());

              insideApplet = true;
              appletDescrip = false;
              return CONTINUE;
           }
           else if (insideApplet) {
              insideApplet = false;
              if (!appletDescrip)
                addError(errNoAppletDescrip, t.getLines());
           }
        }

       if (name.equals("MAP")) {
          if (open) {
              if (t.containsAttribute("NAME"))
                  currentCSMap = new Vector(10);
              if (currentCSMap != null) {
                String mapName = t.lookupAttribute("NAME");
                if (mapName != null) {
                    imagemaps.put(mapName, currentCSMap);
                }
              }
          }
          else
              currentCSMap = null;
          return CONTINUE;
       }

        return CONTINUE;
   }

   /**
    * Utility routine responsible for storing state and accumulating
    * data for the check that form controls need a label.
    * The companion controlsNeedAccessKey does the same for
    * the check that form controls need an accesskey.
    *
    * @param t an INPUT, SELECT, or TEXTAREA tag
    */

   private void controlsNeedLabels(HTMLTag t) {
         if (t.containsAttribute("ID")) {
           String s = t.lookupAttribute("ID");
           if (formIds != null && s != null)
               formIds.put(s.toUpperCase(), t);
         }
         else {
           Object[] args = {t.getName()};
           addError(errLabelNeeded, t.getLines(), args);
         }
   }

   private void controlsNeedAccessKey(HTMLTag t) {
         if (!t.containsAttribute("ACCESSKEY")) {
           String s = t.lookupAttribute("ID");
           if (s != null) {
              if (formControlsWithoutAccessKey != null)
                  formControlsWithoutAccessKey.put(s.toUpperCase(), t);
           }
           else
             addError(errFormKeyShortcuts, t.getLines());
         }
   }


   /**
    * Called by the parser when new text is found in a page.  Used for:
    * <UL>
    * <LI> Checking for link text such as "click here".
    * <LI> Looking to see if we have any words that indicate that there
    * may be a non-graphical equivalent of the page.
    * <LI> Noting content between anchors and inside objects and applets.
    * <LI> Collecting the page title.
    * </UL>
    *
    * @param text Text that is found
    * @param previousToken the token before the text
    */

    protected void analyzeText(HTMLText text, HTMLToken previousToken) {
       String contents = text.toString().toUpperCase();
       contents = contents.trim();

       if (insideAnchor) {
         if (contents.equals("THIS") ||
             contents.equals("HERE") ||
             contents.equals("CLICK") ||
             contents.equals("CLICK HERE") ||
             contents.equals("CLICK THIS"))

            addError(errClickThis, text.getLines());

         if (contents.indexOf("TEXT") != -1)
          textOnlyLink = true;
       }

       if (audioVideoFile) {
             audioVideoFile = false;
       }

       boolean textFound = false;
       for(int i = 0; i < contents.length(); ++i) {
            char c = contents.charAt(i);
            if (!Character.isSpace(c)) {
                textFound = true;
                break;
            }
       }

       // reset flag- we found content between possibly adjacent anchors

       if (textFound && lookingForAnchorSeparator)
            lookingForAnchorSeparator = false;

       if (textFound && insideObject) {
           if (!objectAltContent.isEmpty()) {
            objectAltContent.pop();
            objectAltContent.push(Boolean.TRUE);
           }
        }

       if (textFound && insideApplet)
            appletDescrip = true;

        // if inside title, collect the title text

        if (insideTitle) {
            if (title == null)
               title = text.toString();
            else
               title += " "+text.toString();
        }

    }


   /**
    * Called once to process checks that must deal with the
    * page as a whole.  In particular, links in imagemaps
    * referenced by images are checked against the links found
    * on the page.
    */

   public void analyzeWholeDocument(){
      // check that the links of referenced imagemaps are known

      for (Enumeration e = imagemapRef.keys(); e.hasMoreElements(); ){
         String mapName = (String)e.nextElement();
         if (mapName != null) {
           if (imagemaps.containsKey(mapName)) {
              Vector v = (Vector)(imagemaps.get(mapName));
              Enumeration e1 = v.elements();
              while (e1.hasMoreElements()) {
                 String key = (String)e1.nextElement();
                 if (!links.containsKey(key)) {
                     Object[] args = {mapName, key};
                     addError(errInaccessibleLink, null, args);
                 }
              }
           }
         }
       }

   }

    /**
     * Process an HTML page for accessibility errors.
     *
     * @param u URL of the page.
     * @param is Input text to process.
     * @param calcDownloadTime true if you want to load up the image
     * and other objects as part of processing the page.
     * @param textOnlyOutput true if you want a textual representation
     * of the page produced.
     */


    public void run(URL u, Reader is, boolean calcDownloadTime, boolean textOnlyOutput) throws IOException {
        HTMLToken previousToken = null;

        // The stored reader lets the download time be computed
        // from the page text later.

        StoredInputReader sis = new StoredInputReader(is);

        StringWriter sw = null;
        textOnlyPreview top = null;
        if (textOnlyOutput) {
          sw = new StringWriter();
          top = new textOnlyPreview(new PrintWriter(sw));
        }

        HTMLParser hp = new HTMLParser(sis);
      	url = u;
      	base = u;
        originalURL = u;

        date = new Date();
        for (;;){

            HTMLToken token = hp.next();

            if (pl != null)
              pl.progressUpdate(hp.getCharsRead());


            if (textOnlyOutput)
              top.processToken(token);

            if (token == null)  // done with page
               break;
            if (!hTables.run(token))
               ++tableMultiColumnText;

            if (token instanceof HTMLText) {    // text element
                HTMLText text = (HTMLText)token;

                analyzeText(text, previousToken);

                if (previousToken instanceof HTMLTag &&
                    ((HTMLTag)previousToken).getName().equals("TITLE") &&
                    ((HTMLTag)previousToken).isOpen()) {

                    // Replace the title text with the collected title,
                    // keeping the line information.

                    Lines temp = text.getLines();
                    text = new HTMLText(title);
                    text.setLines(temp);
                }

                if (displayAnnotatedPage)
                   out.print(text.toString());

                // save this token for later peeking

                previousToken = (HTMLToken)text.clone();
                continue;
            }

            if (token instanceof HTMLTag) {
                HTMLTag tag = (HTMLTag)token;

                int status = analyzeTag(tag, previousToken);

                // check the tag against the selected browsers

                if (status == CONTINUE && bs.size() > 0)
                  bs.check(tag, this);

                if (displayAnnotatedPage) {
                  if (status != DONTOUTPUTTAG) {
                    // closing BODY and HTML tags are written at the end
                    if (!tag.getName().equals("BODY") || !tag.isClose()) {
                      if (!tag.getName().equals("HTML") || !tag.isClose()) {
                        // drop event handler attributes from the annotated page
                        Enumeration e;
                        for (e = tag.getAttributes(); e.hasMoreElements(); ) {
                          String att = (String)e.nextElement();
                          if (att.regionMatches(true, 0, "ON", 0 , 2))
                            tag.removeAttribute(att);
                        }

                        out.print(tag.toString());
                      }
                    }
                  }
                }

                if (displayAnnotatedPage) {
                    if (tag.getName().equals("BODY") &&
                        tag.isOpen() && !bodyExists) {
                      br.outputHeading(true);

                      // output the badges collected before the body

                      out.println(anchorBuffer);
                      anchorBuffer = null;
                      preBodyBuffer = null;
                      bodyExists = true;
                    }
                }

                // save this token for later peeking
                previousToken = (HTMLTag)tag.clone();
                continue;
            }

            // print out comments when appropriate
            if (token instanceof HTMLComment) {
              if (displayAnnotatedPage) {
                out.print(((HTMLComment)token).toString());
              }
            	continue;
            }


            // an entity counts as content

            if (token instanceof HTMLEntity) {
                lookingForAnchorSeparator = false;
                appletDescrip = true;
                if (!objectAltContent.isEmpty()) {
                  objectAltContent.pop();
                  objectAltContent.push(Boolean.TRUE);
                }
                if (displayAnnotatedPage)
                   out.print(((HTMLEntity)token).toString());
            }

        }

        addError(errAbbrTitle, null);
        addError(errMisuseStruct, null);
        addError(errAsciiArt, null);

        if (accessErrs.getTotalNumErrors() > 0)
            addError(errTextOnly, null);

        if (textOnlyOutput) {
          textOnlyString = sw.toString();
          sw.close();
        }

        analyzeWholeDocument();

        if (usesStyleSheets)
           addError(errNoStyleSheets, null);

        // Report table rows with multiple columns of text, unless
        // a text-only version seems to be available.

        if (tableMultiColumnText > 0 && !textOnlyLink) {
            Object[] args = {new Integer(tableMultiColumnText)}; 
            addError(errTableText, null, args);
        }

        // Check for a NOFRAMES tag in pages that contain frames

        if (frames && !noframes)
            addError(errNoFrames, null);

        if (calcDownloadTime) {
            dt = new downloadTime("Download Time",28800, base);
            dt.computeDownloadTime(u.toString(), sis);
            dt.computeDownloadTime(images);
            dt.computeDownloadTime(applets);
            dt.computeDownloadTime(objects);
        }

        // Print out the error report, writing a BODY first if the
        // page didn't have one.

        if (displayAnnotatedPage) {
          if (!bodyExists) {
              out.print("<BODY>");
              br.outputHeading(true);
          }
          out.print("</CENTER>");
          br.outputBody(true, true);
        }

        // all done, close off the HTML page

        if (displayAnnotatedPage) {
            out.println("<H2>"+
                        bobRes.getString("infoBobbyFinished") +
                        "</H2>");
            for (int i = 0; i < 75; ++i)
                out.println("<BR>");

            out.println("</FONT></BODY></HTML>");
        }
    }

    /**
     * BOBBY main program for testing Bobby on a page from the command line.
     */

    public static void main (String[] args){

        Runtime runtime = Runtime.getRuntime();


        if (args.length != 1) {
            System.err.println("\nusage: Bobby <URL>\n");
            runtime.exit(1);
        }

        // create URL and connection
        try {

            URL u = new URL (args[0]);
            URLConnection uc = u.openConnection();
            Reader r  = new InputStreamReader(uc.getInputStream());

            PrintWriter pw = new PrintWriter(System.out);
            browserSet bs = new browserSet();
            bs.loadBrowser("HTML 4.0");
            Bobby bobby = new Bobby(bs);
            bobby.setDisplayAnnotatedPage(pw, "http://foo", "http://bobby.example/bobby");
            bobby.run(u, r, false, false);
            pw.flush();
            pw.close();
        }
        catch (Throwable ex) {
            System.out.println(ex);
            runtime.exit(1);
        }

    }


}
