/*
 * Gathers per-guideline error counts from many checked pages and writes them as one HTML summary
 * file. Each add call merges an errorList into the shared tables list, pageList and totalErrors;
 * addSelectedItems feeds add from table rows. createAllReports then reads that state to write the
 * approval status, severity, frequency and ease sections, and the page index. comp is the Sorter
 * callback that sVector uses to order summaryRecord entries. The output file is chosen at
 * construction; getFileURL points to it and clean deletes it, so call add before createAllReports.
 */
package org.gardelia.BobbyJFC;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import org.gardelia.Bobby.Bobby;
import org.gardelia.Bobby.Sorter;
import org.gardelia.Bobby.browserSet;
import org.gardelia.Bobby.error;
import org.gardelia.Bobby.errorList;
import org.gardelia.Bobby.guideline;
import org.gardelia.Bobby.guidelines;
import org.gardelia.Bobby.sVector;
import org.gardelia.Bobby.utility;

/**
*This class is used to report the summary of accessibility test results for
*multiple URLs.
*/

public class accessSummary implements Sorter
{
    /**
     * Pairs a guideline id with the value outputReport sorts on: a frequency, a severity rank or
     * an ease rank, depending on the report type.
     */
    class summaryRecord
    {
        String gId;
        int val;
        public summaryRecord(String gId, int val)
        {
            this.gId = gId;
            this.val = val;
        }
    }

    /**
     * Loaded once per class for the default locale; every heading, label and message in the report
     * comes from this bundle.
     */
    private static ResourceBundle bobJFCRes = ResourceBundle.getBundle("org.gardelia.BobbyJFC.bobbyJFCResources", Locale.getDefault());

    /**
     * outputReport handles FREQUENCY, SEVERITY and EASE; any other value, SUMMARY included, adds
     * no records and prints only the no-errors message.
     */
    public static final int SUMMARY = 0;
    public static final int FREQUENCY = 1;
    public static final int SEVERITY = 2;
    public static final int EASE = 3;

    public accessSummary(browserSet bs)
    {
        this(bs, utility.getBobbyTempDir());
    }

    public accessSummary(browserSet bs, String dir)
    {
        // Only the name is picked here; nothing is written until createAllReports runs.
        summaryFile = utility.getRandomTempHTMLFile(dir);
        this.bs = bs;
        // A separate set holding only "HTML 4.0", used by approved() to look up guideline ratings
        // apart from the caller's browser set.
        bsTemp40 = new browserSet();
        bsTemp40.loadBrowser("HTML 4.0");
    }

    private Hashtable list = new Hashtable(); // Maps guideline ids to frequencies of errors
    /**
     * A URL is appended once per add call for each guideline it reports, so a page passed twice
     * can be listed twice under one guideline.
     */
    private Hashtable pageList = new Hashtable(); // Maps a guideline id's string to a list of URL strings
    /**
     * Sum of all occurrences ever added, used as the denominator for every percentage in the
     * report.
     */
    private int totalErrors = 0;
    private File summaryFile;
    private browserSet bs;
    private browserSet bsTemp40;

    // the count of errors that prevent
    // Bobby Approved status

    private int count40;

    /**
     * Example: page A reports guideline g 3 times and page B reports it 2 times; then list maps g
     * to 5, totalErrors grows by 5 and pageList maps g to [A, B].
     */
    public void add(errorList el, String url)
    {
        // read through all of the error groups
        Enumeration e = el.getErrorList();
        while (e.hasMoreElements())
        {
            // add the frequency of occurance to the total
            // number of occurances
            String descrip = (String)e.nextElement();
            error err = el.getError(descrip);
            int n = err.getNumOccurances();
            totalErrors += n;

            // determine the error frequency, which maps guidelines ID to occurances
            String gl = err.getGuidelineId();
            // A null entry means the guideline has not been seen yet, so n is stored as is;
            // otherwise it is added to the running count.
            Integer i = (Integer)list.get(gl);
            if(i == null)
            {
                list.put(gl, new Integer(n));
            } else
            {
                list.put(gl, new Integer(n + i.intValue()));
            }

            // determine which pages were evaluated under this error case
            // pageList matches strings of guidelines ID's to vectors of URL strings
            Vector v = (Vector)pageList.get(gl);
            if(v == null)
            {
                v = new Vector();
                pageList.put(gl, v);
            }
            v.addElement(url);
        }
    }

   /**
    * Rebuilds count40 from zero on each call. It sums the occurrences of guidelines whose rating
    * under the HTML 4.0 set is exactly "p1". Ids with no guideline in that set are ignored, and
    * the match is case-sensitive.
    */
   private void approved()
    {
        guidelines gls = Bobby.getGuidelines();
        count40 = 0;
        Enumeration e = list.keys();
        while (e.hasMoreElements())
        {
            String glId = (String)e.nextElement();
            int n = ((Integer)list.get(glId)).intValue();
            guideline g = gls.get(bsTemp40, glId);
            if (g != null)
            {
                if (g.WAIRating.equals("p1")) count40 += n;
            }

        }
    }

    private void outputSummaryReport(PrintWriter out)
    {
        approved();

        out.println("<H2>" + bobJFCRes.getString("summary_bobapproval_title") + "</H2>");
        // No p1 occurrences means the approved image and text are shown.
        if (count40 == 0)
        {
            out.println("<IMG ALIGN=\"LEFT\" ALT=\"" + bobJFCRes.getString("summary_bobapproved_imagealt") +
                "\" SRC=\"" + utility.getFileResource("/images/approved.gif") + "\">");

            out.println(bobJFCRes.getString("summary_bobapproved"));
        } else
        {
            // Integer percent of all occurrences that are p1, e.g. count40 3 and totalErrors 8
            // give 300/8 = 37. totalErrors is at least count40 here, so it is non-zero.
            int percent = 100 * count40 / totalErrors;

            out.println("<IMG ALIGN=\"LEFT\" ALT=\"" +
                bobJFCRes.getString("summary_notbobapproved_imagealt") + "\" SRC=\"" +
                utility.getFileResource("/images/nbobapp.gif") + "\">");

            MessageFormat mf = new MessageFormat(bobJFCRes.getString("summary_notbobapproved"));
            Integer [] args = { new Integer(percent) };

            out.println(mf.format(args));
        }
        out.println("<BR CLEAR=ALL><BR>");
    }

    /**
     * Each row adds both its access errors and its recommendations under the same URL; rows the
     * table cannot find are skipped silently.
     */
    public void addSelectedItems(bobbyTable table, int rows[])
    {
        for (int i = 0; i < rows.length; i++)
        {
            try
            {
                Bobby b = table.getBobby(rows[i]);
                add(b.getAccessErrs(), b.getURL().toString());
                add(b.getRecommendations(), b.getURL().toString());
            } catch (ItemNotFoundException e)
            {
            }
        }
    }

    /**
     * Returns o1.val minus o2.val, or the reverse when ascending is false; e.g. vals 2 and 5 give
     * -3 ascending and 3 descending.
     */
    public int comp(Object o1, Object o2, boolean ascending)
    {
        // both o1 and o2 are summaryRecord's
        // Sort in ascending or descending order.
        if(ascending)
            return ((summaryRecord)o1).val - ((summaryRecord)o2).val;
        else
            return ((summaryRecord)o2).val - ((summaryRecord)o1).val;
    }

    private void outputReport(PrintWriter out, int type)
    {
        Enumeration e;
        sVector v = new sVector(this);
        guidelines gls = Bobby.getGuidelines();

        e = list.keys();
        while(e.hasMoreElements())
        {
            String gId = (String)e.nextElement();
            int freq = ((Integer)list.get(gId)).intValue();
            if(type == FREQUENCY)
            {
                // Add a record to the summary report...
                v.addElement(new summaryRecord(gId, freq));
            } else if (type == SEVERITY)
            {
                // Looked up without a browser set, unlike approved(), which looks up through
                // bsTemp40.
                guideline g = gls.get(gId);
                String severity = g.WAIRating;
                // Any rating other than p1 or p2 ranks 0 and is labelled p3 on output; the
                // comparison ignores case.
                int sev = 0;

                if(severity.equalsIgnoreCase("p2"))
                {
                    sev = 1;
                } else if(severity.equalsIgnoreCase("p1"))
                {
                    sev = 2;
                }
                v.addElement(new summaryRecord(gId, sev));
            } else if (type == EASE)
            {
                // Guidelines with no ease value are left out of the ease list entirely.
                guideline g = gls.get(gId);
                String betf = g.bobbyEaseToFix;
                // guidelines without an ease rating are skipped
                if (betf == null)
                    continue;
                betf = betf.toLowerCase();
                int ease;

                if(betf.equals("easy"))
                {
                    ease = 2;
                } else if(betf.equals("medium"))
                {
                    ease = 1;
                } else if(betf.equals("hard"))
                {
                    ease = 0;
                } else
                {
                    // An unrecognised ease value ranks 3, so the descending sort puts it above
                    // easy, and it is printed with an empty label.
                    ease = 3;
                }
                v.addElement(new summaryRecord(gId, ease));
            }
        }

        // now the vector has a complete list of all encountered errors
        // and their values -- sort them according to the "sort method"

        v.sort(false); // want highest severity/frequency first

        // Output the detail summary, and the proper header

        if(type == FREQUENCY)
        {
            out.println("<H2>" + bobJFCRes.getString("summary_freq_title") + "</H2>");
            out.println(bobJFCRes.getString("summary_freq_descrip"));
        } else if(type == SEVERITY)
        {
            out.println("<H2>" + bobJFCRes.getString("summary_severity_title") + "</H2>");
            out.println(bobJFCRes.getString("summary_severity_descrip"));
        } else if(type == EASE)
        {
            out.println("<H2>" + bobJFCRes.getString("summary_ease_title") + "</H2>");
            out.println(bobJFCRes.getString("summary_ease_descrip"));
        }

        // For all values of i (record numbers 0-... n), display
        // the ith detail

        out.println("<UL>");
        // When no records were added, the no-errors message is printed inside the otherwise empty
        // list.
        int n = v.size();

        if (n == 0)
        {
            out.println(bobJFCRes.getString("summary_noerrors"));
        }

        for(int i = 0; i < n; i++)
        {
            summaryRecord sr = (summaryRecord)v.elementAt(i);

            // obtain header information, including title and link
            guideline detail = gls.get(sr.gId);
            // A guideline title is a MessageFormat pattern; filling both arguments with empty
            // strings drops any {0} and {1} placeholders from the text.
            MessageFormat mf = new MessageFormat(detail.title);
            String [] args = { "", "" };
            String title = mf.format(args);
            // Each entry links to a bundled HTML page named after the guideline id.
            String href = utility.getFileResource("/html/gls/" + sr.gId + ".html").toString();

            // output this occurance with the correct prefix.
            if(type == FREQUENCY)
            {
                // Example: val 5 with totalErrors 20 prints "25% (5/20)"; the percent uses integer
                // division.
                out.println("<LI><B>" + (100 * sr.val / totalErrors) + "%</B> (" + sr.val + "/" + totalErrors + ") <A HREF=\"" + href + "\">" + title + "</A></LI>");
            } else if(type == SEVERITY)
            {
                String rating;
                // Maps the ranks set above back to labels: 2 is p1, 1 is p2 and anything else is
                // p3.
                if(sr.val == 2)
                    rating = "[" + bobJFCRes.getString("summary_p1") + "]";
                else if(sr.val == 1)
                    rating = "[" + bobJFCRes.getString("summary_p2") + "]";
                else
                    rating = "[" + bobJFCRes.getString("summary_p3") + "]";
                out.println("<LI><B>" + rating + "</B> <A HREF=\"" + href + "\">" + title + "</A></LI>");
            } else if(type == EASE)
            {
                String rating;
                if(sr.val == 2)
                    rating = "[" + bobJFCRes.getString("summary_easy") + "]";
                else if(sr.val == 1)
                    rating = "[" + bobJFCRes.getString("summary_moderate") + "]";
                else if(sr.val == 0)
                    rating = "[" + bobJFCRes.getString("summary_hard") + "]";
                else
                    rating = "";
                out.println("<LI><B>" + rating + "</B> <A HREF=\"" + href + "\">" + title + "</A></LI>");
            }
        }
        out.println("</UL>");
    }

    /**
     * The whole section is left out when no guideline was recorded; guidelines appear in Hashtable
     * enumeration order, which is unspecified.
     */
    void outputPageList(PrintWriter out)
    {
        guidelines gls = Bobby.getGuidelines();

        if(pageList.size() > 0)
        {
            out.println("<H2>" + bobJFCRes.getString("summary_pageIndexTitle") + "</H2>");
            out.println(bobJFCRes.getString("summary_pageIndexDescrip"));
            out.println("<OL>");
            Enumeration e = pageList.keys();
            Vector v;
            String gId;

            while (e.hasMoreElements())
            {
                gId = (String)e.nextElement();
                guideline detail = gls.get(gId);
                MessageFormat mf = new MessageFormat(detail.title);
                String [] args = { "", "" };
                String title = mf.format(args);
                v = (Vector)pageList.get(gId);

                out.println("<LI><B>" + title + "</B></LI>");
                if(v != null)
                {
                    out.println("<OL TYPE=\"a\">");
                    for(int i = 0; i < v.size(); i++)
                    {
                        out.println("<LI>" + ((String)v.elementAt(i)) + "</LI>");
                    }
                    out.println("</OL>");
                }
            }
            out.println("</OL>");
        }
    }

    /**
     * The sections are written in a fixed order, and approval is recomputed from the current
     * counts. Only opening the file can throw; PrintWriter records later write errors instead of
     * throwing. A second call overwrites the same file.
     */
    public void createAllReports() throws IOException
    {
        PrintWriter out = new PrintWriter(new FileWriter(summaryFile));
        out.println(utility.getHTML4Doctype());
        out.println("<HTML><HEAD><TITLE>" + bobJFCRes.getString("summary_title") + "</TITLE></HEAD><BODY>");
        out.println("<H1>" + bobJFCRes.getString("summary_title") + "</H1>");

        // output a summary report for this test
        outputSummaryReport(out);

        // output a detailed severity/priority report
        outputReport(out, SEVERITY);

        out.println("<BR><BR>");

        // output a report of how frequently each of the Errors occurred
        outputReport(out, FREQUENCY);

        out.println("<BR><BR>");

        // output a ease to fix report
        outputReport(out, EASE);

        out.println("<BR><BR>");

        // output a list of URLs tested
        outputPageList(out);
        out.println("<BR><BR>");

        out.println("</BODY></HTML>");
        // Closing flushes the buffered output, so the file is complete only after this line.
        out.close();
    }

    /**
     * Deletes the report file; getFileURL still returns its path afterwards.
     */
    public void clean()
    {
        if(summaryFile != null)
        {
            summaryFile.delete();
        }
    }

    public String getFileURL()
    {
        // The path is joined to "file:" as is, without escaping.
        return "file:" + summaryFile.toString();
    }
}
