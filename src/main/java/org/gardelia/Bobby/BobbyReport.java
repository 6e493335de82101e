/*
 * Writes an HTML report of one check run to a PrintWriter, taking every result from the Bobby
 * object it is given and most visible text from the bobbyResources bundle for the default locale.
 * A caller writes outputHeading and then outputBody. outputBody writes these sections in order:
 * the optional frames list, accessibility errors, recommendations, questions, tips, browser
 * compatibility errors and, when timing data exists, the download table. Each error section goes
 * through outputErrorList, which links every error to a guideline page under bobbyHome and prints
 * the source lines it was found on.
 */
package org.gardelia.Bobby;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class BobbyReport {
  Bobby		bobby;
  PrintWriter	out;		// where to write the report
  String	bobbyHome;	// base URL for Bobby files

  /**
   * The bundle is loaded once, when the class is initialized; if it cannot be found, getBundle
   * throws MissingResourceException and the class fails to load.
   */
  private static ResourceBundle bobRes = ResourceBundle.getBundle("org.gardelia.Bobby.bobbyResources", Locale.getDefault());

  public BobbyReport(Bobby bobby, PrintWriter out, String bobbyHome) {
    this.bobby = bobby;
    this.out = out;
    this.bobbyHome = bobbyHome;
	
    // separator is static, so one BobbyReport whose bobbyHome does not start with file switches it
    // to / for every instance, and no later instance sets it back.
    if (!bobbyHome.startsWith("file"))
      separator = "/";
  }

  // separator used when building links below bobbyHome
  static String separator = File.separator;
  
  /**
   * The path is built with separator: a bobbyHome of H that does not start with file gives
   * H/images/browser.gif.
   */
  public String getBrowserCompIconURL() {
    return bobbyHome + separator + "images" + separator + "browser.gif";
  }
 
  public String getBrowserCompIconALT() {
    return bobRes.getString("imageAltBrowser");
  }
		
  public String getAccessCompIconURL() {
    return bobbyHome + separator + "images" + separator + "access.gif";
  }
 
	public String getAccessCompIconALT() {
	  return bobRes.getString("imageAltAccess");
	}
  
  /**
   * Writes nothing unless the page has frames. The heading depends on whether a NOFRAMES section
   * exists.
   */
  public void outputFramesList() {
    if (!bobby.framesExists()) return;

		if (bobby.noframesExists())
			out.println("<H3>" + bobRes.getString("infoNoFrames1") + "</H3>");
		else
			out.println("<H3>" + bobRes.getString("infoFrames") + "</H3>");

		// Each key is the link as written in the page and its value is the rerouted link. The
		// entry links to the rerouted one but shows the original as its text, and Hashtable keys
		// come out in no fixed order.
		Hashtable frameLinks = bobby.getFrameLinks();
		
		// write HTML
		if (frameLinks.size() > 0) {
			out.println("<OL>\n");
			Enumeration e = frameLinks.keys();
			while (e.hasMoreElements()) {
				String originalLink = (String)e.nextElement();
				String reroutedLink = (String)frameLinks.get(originalLink);
				out.println("<LI><A HREF=\"" + escapeHTML(reroutedLink) + "\">" + escapeHTML(originalLink) + "</A>");
			}
			out.println("</OL>");
		}
  }  //end outputFramesList()

  /**
   * Replaces the five HTML-special characters with entities and copies every other character
   * unchanged; null in gives null out. Example: a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
   */
  static String escapeHTML(String s) {
    if (s == null) return null;
    StringBuffer sb = new StringBuffer(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }


/**
 * graphics chooses between the logo image and a plain H1 heading. The date is bobby.getDate() in
 * long date-time form for the default locale.
 */
public void outputHeading(boolean graphics) {
    URL u = bobby.getURL();
    String date = (DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG)).format(bobby.getDate());

	if (graphics) {
      BobbyLogo();
      out.println("<BR>");
    }
    else
      out.println("<H1>" + bobRes.getString("headAccessibility") + "</H1>");

    out.println("URL: " + escapeHTML(u.toString()) + ", " + date + "<BR>");
    out.println(Bobby.getVersion() + "<BR>");
    out.println(bobRes.getString("headBrowComp1") + ": ");

	String browserNamesList =  bobby.getBrowserNamesList();
	// An empty browser list prints None with print rather than println, so no line break follows
	// it.
	if (browserNamesList.length() == 0) out.print("None");
	else out.println(browserNamesList);

    out.println("<!-- Bobby v3.0 -->");
    out.println("<HR>");
  }

/**
 * The accessibility and browser sections are called with preface false because outputHeading has
 * already printed the URL, date and browser list.
 */
public void outputBody(boolean outputFramesList, boolean outputBobbyApproved) 
{
    if (outputFramesList)
      outputFramesList();

    out.println("<FONT SIZE=\"+1\"><B>" + bobRes.getString("infoClickOnErrorMessage") + "</B></FONT><BR>");
    outputAccessibility(false, outputBobbyApproved); //no preface
    outputAccessRecommendations();
    outputAccessQuestions();
    outputAccessTips();
    outputBrowserCompatibility(false); //no preface
    if (bobby.getDownloadTime() != null) outputDownloadTime();
  }



  protected void BobbyLogo() {
    out.println("<IMG SRC=\"" + bobbyHome + separator + "images" + separator  + "bobbylogo.gif\" ALT=\"" + bobRes.getString("infoBobbyLogoAlt") + "\">");
  }

  protected void BobbyMasthead() {
    BobbyLogo();
    out.println("<BR CLEAR=ALL><HR>");
  }

  /**
   * Prints a message and returns when no timing data exists, so the method is also safe to call
   * directly rather than only through outputBody.
   */
  public void outputDownloadTime() {
		downloadTime dt = bobby.getDownloadTime();

		if (dt == null) {
				out.println(bobRes.getString("msgNoDownloadTime"));
				return;
		}
 
		out.println("<H2>" + dt.getTitle() + "</H2>");
		MessageFormat mf = new MessageFormat(bobRes.getString("msgDownloadTimeTitle"));
		Object[] args = {new Integer(dt.getRate())};
		out.println(mf.format(args) + "<BR><BR>");

		out.println("<TABLE BORDER=1>");

		out.println("<TH ALIGN=LEFT>" + bobRes.getString("labelURL") + "<BR></TH><TH>" 
				+ bobRes.getString("labelSize") + "<BR></TH><TH>" 
				+ bobRes.getString("labelTime") + "<BR></TH>");

		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);

		Vector v = dt.getDownloadList();
		for (int i = 0; i < v.size(); i++) {
				downloadTimeEntry dte = (downloadTimeEntry) v.elementAt(i);
				out.println("<TR>");
				double size;
				double time;
				// If either lookup throws, both values become -1 and the row shows dashes instead
				// of numbers.
				try {
						size = dte.getFileSize();
						time = dte.getDownloadTime();
				}
				catch (IOException e) {
						size = -1;
						time = -1;
				}
				if (size == -1) {
						out.println("<TD ALIGN=LEFT VALIGN=TOP>" + escapeHTML(dte.getRelativeURL()) + "</TD>");
						out.println("<TD ALIGN=RIGHT VALIGN=TOP>---</TD>");
						out.println("<TD ALIGN=RIGHT VALIGN=TOP>---<BR></TD>");
				} else {
						out.println("<TD ALIGN=LEFT VALIGN=TOP>" + escapeHTML(dte.getRelativeURL()) + "</TD>");
						// Sizes are divided by 1000 and shown with exactly two decimals in the
						// default locale's number format, so 2500 bytes prints as 2.50 K.
						out.println("<TD ALIGN=RIGHT VALIGN=TOP>" 
								+ nf.format(size/1000) + " K</TD>");
						out.println("<TD ALIGN=RIGHT VALIGN=TOP>" 
								+ nf.format(time) + "<BR></TD>");
				}
				out.println("</TR>");
		}

		out.println("<TR><TD ALIGN=LEFT VALIGN=TOP>" + bobRes.getString("labelTotal") + "<BR></TD>" +
								"<TD ALIGN=RIGHT>" + nf.format((double)dt.getTotalSize()/1000) + " K<BR></TD>" +
								"<TD ALIGN=RIGHT VALIGN=TOP>" + nf.format(dt.getTotalTime()) + "<BR></TD></TR>");

		// Adds 0.5 of request delay for each listed entry, so six entries give 3.00. That sum is
		// added to the total time in the last row.
		double delays = v.size() * 0.5;
		out.println("<TR><TD ALIGN=LEFT VALIGN=TOP>" + bobRes.getString("labelRequestDelays") + "<BR></TD>" +
								"<TD ALIGN=RIGHT>" + "<BR></TD>" +
								"<TD ALIGN=RIGHT VALIGN=TOP>" + nf.format(delays) + "<BR></TD></TR>");

		out.println("<TR><TD ALIGN=LEFT VALIGN=TOP>" + bobRes.getString("labelTotalNDelays") + "<BR></TD>" +
								"<TD ALIGN=RIGHT>" + "<BR></TD>" +
								"<TD ALIGN=RIGHT VALIGN=TOP>" + nf.format(delays + dt.getTotalTime()) + "<BR></TD></TR>");

		out.println("</TABLE>");     			

  }

/**
 * With preface true, this repeats the URL, date, version and browser lines for when the section is
 * printed on its own. Unlike the other sections it uses getTotalNumErrors.
 */
public void outputAccessibility(boolean preface, boolean outputBobbyApproved) 
{
    errorList el = bobby.getAccessErrs();
    int n = el.getTotalNumErrors();
   
		if (preface)
		{
    	URL u = bobby.getURL();
    	String date = (DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG)).format(bobby.getDate());

			out.println("URL: " + escapeHTML(u.toString()) + ", " + date + "<BR>");
			out.println(Bobby.getVersion() + "<BR>");
			out.println(bobRes.getString("headBrowComp1") + ": ");

			String browserNamesList =  bobby.getBrowserNamesList();
			if (browserNamesList.length() == 0) out.print("None");
			else out.println(browserNamesList);
		}

		//heading is printed either way
		out.println("<H2>" + el.getTitle() + "</H2>");
    
    
    if (n > 0)
    {
			String message;

			// outputBobbyApproved selects between the rating message strings and the strings that
			// follow a no-rating notice. One error takes the singular string; any other count is
			// formatted into argument {0} of the plural pattern.
			if (outputBobbyApproved)
			{
      	if (n == 1)
				{
					message = bobRes.getString("msgAccessErrorsTitleSing");
				}
      	else 
				{
					MessageFormat mf = new MessageFormat(bobRes.getString("msgAccessErrorsTitle"));
					Object[] args = {new Integer(n)};
					message = mf.format(args);
      	}
			}
			else
			{
				out.println("<EM>" + bobRes.getString("msgNoRatingPossible") + "</EM><BR><BR>");
				if (n == 1)
				{
					message = bobRes.getString("msgAccessErrorsTitleSing2");
				}
      	else 
				{
					MessageFormat mf = new MessageFormat(bobRes.getString("msgAccessErrorsTitle2"));
					Object[] args = {new Integer(n)};
					message = mf.format(args);
      	}
			}

			out.println(message);
      outputErrorList(el);
    }
		//no warnings but bobby supported auto rating
    else if (outputBobbyApproved)
		{
			// bobbyHome is passed as argument {0} of the msgAccessible pattern.
			MessageFormat mf = new MessageFormat(bobRes.getString("msgAccessible"));
			Object[] args = {bobbyHome};
			String message = mf.format(args);

			out.println("<IMG SRC=\"" + bobbyHome + "/images/approved.gif\">" + message + "<BR><BR>");
		}
    else //no warnings and bobby did not support auto rating
		{
			out.println("<EM>" + bobRes.getString("msgNoRatingPossible") + "</EM><BR><BR>");
			out.println(bobRes.getString("msgNoAccessErrors"));
		}
      
  }  //end outputAccessibility()



  
  //called already by outputBody()
  public void outputAccessTips() {
		// Tips, recommendations and questions each print nothing at all, not even their heading,
		// when their list is empty.
		errorList el = bobby.getTips();
    int n = el.getNumErrors();

    if (n > 0) {
      out.println("<H2>" + el.getTitle() + "</H2>");
      out.println(bobRes.getString("msgTipDescrip"));
      outputErrorList(el);
    }

  }

  //called already by outputBody()
  public void outputAccessRecommendations() {
		errorList el = bobby.getRecommendations();
    int n = el.getNumErrors();

    if (n > 0) {
      out.println("<H2>" + el.getTitle() + "</H2>");
      out.println(bobRes.getString("msgRecommendationDescrip"));
      outputErrorList(el);
    }

  }

  //called already by outputBody()
  public void outputAccessQuestions() {
		errorList el = bobby.getQuestions();
    int n = el.getNumErrors();

    if (n > 0) {
      out.println("<H2>" + el.getTitle() + "</H2>");
      out.println(bobRes.getString("msgQuestionDescrip"));
      outputErrorList(el);
    }
  }

	//called already by outputBody()
	public void outputBrowserCompatibility(boolean preface)
	{
			// Unlike the accessibility preface, this one leaves out the version line.
			if (preface)
			{
					URL u = bobby.getURL();
					String date = (DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG)).format(bobby.getDate());

					out.println("URL: " + escapeHTML(u.toString()) + ", " + date);

					out.println("<BR>" + bobRes.getString("headBrowComp1") + ": ");

					String browserNamesList =  bobby.getBrowserNamesList();
					if (browserNamesList.length() == 0) out.print("None");
					else out.println(browserNamesList);
			}

			errorList el = bobby.getBrowserErrs();
			int n = el.getNumErrors();

			// The heading is always printed; an empty list prints msgNoBrowserErrors in place of a
			// count.
			out.println("<H2>" + el.getTitle() + "</H2>");
			
			if (n > 0) {
					if (n == 1)
							out.println(bobRes.getString("msgOneBrowserErrorTitle"));
					else {
							MessageFormat mf = new MessageFormat(bobRes.getString("msgBrowserErrorsTitle"));
							Object[] args = {new Integer(n)};
							String message = mf.format(args);
							out.println(message);
					}
					outputErrorList(bobby.getBrowserErrs());
			}
			else
					out.println(bobRes.getString("msgNoBrowserErrors"));			
	}


  /**
   * Each key from getErrorList is a description that is used to look up its error. The entry gets
   * a named anchor, a link to bobbyHome/html/gls/ followed by the guideline id and .html, and then
   * one line per source range.
   */
  public void outputErrorList(errorList el) {
    out.println("<OL>");
    Enumeration e = el.getErrorList();
    while (e.hasMoreElements()) {
      String descrip = (String)e.nextElement();
      error er = el.getError(descrip);
      String help = bobbyHome + separator + "html" + separator + "gls" + separator + er.getGuidelineId() + ".html";
      String anchor = er.getAnchor();
      Vector lineSet = er.getLines(); 
    
      out.print("<LI>" +
	"<A NAME=\"" + anchor + "\"></A> ");

      // put list of browsers that the error applies to
      StringBuffer browsers = new StringBuffer(40);
      Enumeration en = er.getBrowsers();
      while (en.hasMoreElements())
			{
					String item = (String)en.nextElement();
					browsers.append(item);

					// The comma goes only between items, so browsers A and B give "A, B".
					if (en.hasMoreElements()) 
							browsers.append(", ");
      }
			
      if (browsers.length() > 0) 
			{
					out.print("<A HREF=\"" + help + "\">" + descrip + " " + bobRes.getString("msgForBrowsers") + " " + browsers + "</A>" +
										"<BR>");
			}
      else
					out.print("<A HREF=\"" + help + "\">" + descrip + "</A>" +
										"<BR>");
      

      for (int k = 0; k < lineSet.size(); k++) {

	Lines lines = (Lines) lineSet.elementAt(k);
	// Null range entries are skipped. A range whose start and end differ prints as start-end; any
	// other range prints as a single line number.
	if (lines != null) {
	  if (lines.getStartLineNo() != lines.getEndLineNo())
	    out.print("<B>" + bobRes.getString("msgLines") + " " + lines.getStartLineNo() + "-" + lines.getEndLineNo() + "</B>: " + lines.outputHTML() + "<BR>");
	  else
	    out.print("<B>" + bobRes.getString("msgLine") + " " + lines.getStartLineNo()+ "</B>: " + lines.outputHTML() + "<BR>");
	}
      }
      out.println("<BR>");
    } // end while
    out.println("</OL>");
  } // end outputErrorList

  
} // end class BobbyReport
