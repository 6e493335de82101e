/*
 * Serves one client connection per instance, on its own thread. It reads an HTTP request and acts
 * only on "/bobby?..." queries. For those it fetches the page named by the URL form field and
 * streams Bobby's analysis back as HTML. run parses the query, narrows the browser set, validates
 * and opens the URL, then writes an HTTP/1.0 header followed by an annotated page or a text-only
 * report. Other requests get 403. Once the request is read, each exit path writes a tab-separated
 * log line and calls closeConnection.
 */
package org.gardelia.BobbyServer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.gardelia.Bobby.Bobby;
import org.gardelia.Bobby.BobbyReport;
import org.gardelia.Bobby.HSSElementSet;
import org.gardelia.Bobby.Log;
import org.gardelia.Bobby.browserSet;

public class bobbyProcess implements Runnable
{
    Socket sock;
    BufferedInputStream bis;
    PrintWriter out;
    String bobbyHome;
    String serverHome;
    Thread sigPipeThread;
    browserSet bs;
    Log log;
    /**
     * Kept as a field so closeConnection can disconnect the remote connection.
     */
    HttpURLConnection hc;

    /**
     * Decodes %XX hex escapes, e.g. "a%2Fb" becomes "a/b". If the two characters are not hex, the
     * '%' is dropped and they are copied, so "%zz" gives "zz". A '%' without two following
     * characters is kept.
     */
    private String unescape(String s) 
	{
	StringBuffer newS=new StringBuffer(s.length());
	for (int i=0;i<s.length();i++)
	    {
	    if ((s.charAt(i)=='%') && (i+2<s.length()))
		{
		String num=s.substring(i+1,i+3);
		try
		    {
		    int val=Integer.parseInt(num,16);
		    newS.append((char) val);
		    i+=2;
		    }
		catch (NumberFormatException nfe)
		    {
		    // We don't do anything here.  Just ignores
		    }
		}
	    else
		{
		newS.append(s.charAt(i));
		}
	    }
	return newS.toString();
	}

    // Escapes text from the request before it is written into the HTML page.
    private String escapeHTML(String s)
	{
	// Only these four characters are replaced, e.g. "<b>" becomes "&lt;b&gt;". Single quotes pass
	// through.
	StringBuffer escaped=new StringBuffer(s.length());
	for (int i=0;i<s.length();i++)
	    {
	    char c=s.charAt(i);
	    if (c=='<')
		escaped.append("&lt;");
	    else if (c=='>')
		escaped.append("&gt;");
	    else if (c=='&')
		escaped.append("&amp;");
	    else if (c=='"')
		escaped.append("&quot;");
	    else
		escaped.append(c);
	    }
	return escaped.toString();
	}

    /**
     * Turns a query string into a name-to-value table. For example, "URL=a.org&browser=AccEval&x"
     * gives URL=a.org and browser=AccEval. Tokens without '=' are dropped, and a repeated name
     * keeps its last value.
     */
    private Hashtable getFormData(String qs) 
	{
	Hashtable formData=new Hashtable(100);
	// '+' becomes a space before unescaping, so an encoded %2B still decodes to '+'.
	String queryString=qs.replace('+',' ');
	StringTokenizer st=new StringTokenizer(queryString,"&",false);
	while (st.hasMoreTokens())
	    {
	    String token=st.nextToken();
	    int i;
	    if ((i=token.indexOf('='))!=-1)
		{
		String name=unescape(token.substring(0,i));
		String value=unescape(token.substring(i+1));
		formData.put(name,value);
		}
	    }
	return formData;
	}

    /**
     * Points this instance's bs at a new set holding the requested browsers, and only reads from
     * the set passed to the constructor.
     */
    private void buildBrowserSet(Hashtable formData)
	{
	browserSet bs2=new browserSet();
	// An explicit browser field selects just that one, with "AccEval" (any case) mapped to "HTML
	// 4.0".
	if (formData.containsKey("browser"))
	    {
	    String browserName=(String) formData.get("browser");
	    if (browserName.equalsIgnoreCase("AccEval"))
		browserName="HTML 4.0";
	    HSSElementSet hes=bs.getBrowser(browserName);
	    if ( (hes!=null) && (hes.getName()!=null) )
		bs2.addBrowser(hes);
	    bs=bs2;
	    return;
	    }
	// With no browser field, every form name, including URL, is tried as a browser name. Unknown
	// names are skipped, so the result can be empty.
	Enumeration e=formData.keys();
	while (e.hasMoreElements())
	    {
	    String browserName=(String) e.nextElement();
	    HSSElementSet hes=bs.getBrowser(browserName);
	    if ( (hes!=null) && (hes.getName()!=null) )
		bs2.addBrowser(hes);
	    }
	bs=bs2;
	return;
	}

    bobbyProcess(Socket sock, String bobbyHome, String serverHome, browserSet bs, Log log) throws IOException
	{
	this.sock=sock;
        // Reads from the client fail after 60 seconds.
        sock.setSoTimeout(60000);
        bis=new BufferedInputStream(sock.getInputStream());
        // Auto-flush applies to println only. Output from writeHeader's write call is pushed out
        // by the flush in closeConnection.
        out=new PrintWriter(sock.getOutputStream(),true);
        this.bobbyHome=bobbyHome;
        this.serverHome=serverHome;
        this.log=log;
        this.bs=bs;
        sigPipeThread=null;
	hc=null;
	}

    public void BobbyMasthead()
	{
	out.println(new StringBuffer("<IMG SRC=\"").append(bobbyHome).append("/images/bobbylogo.gif\" ALT=\"Bobby Logo\">").toString());
	out.println("<BR CLEAR=ALL><HR>");
	}

    private void closeConnection()
	{
	// Flushes first so pending output reaches the client before the socket closes.
	out.flush();
	if (sigPipeThread != null)
	    sigPipeThread.stop();
	try
	    {
	    sock.close();
	    }
	catch (IOException ioe)
	    {
	    // Do nothing.
	    }
	if (hc!=null)
	    hc.disconnect();
	}

    // The error pages are answered with a status line and header too.
    private void writeErrorHeader(HTTPResponse hrs)
	{
	// Error pages are sent with 200 OK and the default text/html headers. A write failure is
	// ignored.
	hrs.setStatusCode(200);
	hrs.setReasonPhrase("OK");
	try
	    {
	    hrs.writeHeader(out);
	    }
	catch (IOException ioe)
	    {
	    // Do nothing.
	    }
	}

    private void logRequest(String date, String whoisit, String pageRequested, String status)
	{
	log.add(new StringBuffer(date).append("\t").append(whoisit).append("\t").append(pageRequested).append("\t").append(status).toString(),0);
	}

    public void run()
	{
	HTTPRequest hr=new HTTPRequest();
	HTTPResponse hrs=new HTTPResponse();
	// Version and headers are set once here and shared by every response path below.
	hrs.setHTTPVersion("HTTP/1.0");
	hrs.appendHeaderField("Content-type","text/html");
	hrs.appendHeaderField("Server","Bobby/2.0");
	
	try
	    {
	    // Any failure reading the request closes the connection with no response and no log entry.
	    hr.readHeader(bis);
	    }
	catch (Throwable ioe)
	    {
	    closeConnection();
	    return;
	    }

	String date=new Date().toString();
	String whoisit=sock.getInetAddress().getHostName();
	String requestURI=hr.getRequestURI();
	int index;
	// Only the exact path "/bobby" followed by '?' is served. "/bobby/?URL=x" or a bare "/bobby"
	// falls through to 403.
	if ( ((index=requestURI.indexOf('?'))!=-1) && (requestURI.substring(0,index).equals("/bobby")) )
	    {
	    Hashtable formData=getFormData(requestURI.substring(index+1));
	    if (serverHome.endsWith("/") && requestURI.startsWith("/"))
		requestURI=new StringBuffer(serverHome).append(requestURI.substring(1)).toString();
	    else
		requestURI=new StringBuffer(serverHome).append(requestURI).toString();
	    // Must run before the Bobby object is built, since that uses the narrowed set.
	    buildBrowserSet(formData);
	    if (!formData.containsKey("URL"))
		{
		writeErrorHeader(hrs);
		BobbyMasthead();
		out.println("<H2>No URL for Bobby to analyze.</H2>");
		logRequest(date,whoisit,"---","No URL for Bobby to analyze");
		closeConnection();
		return;
		}
	    
	    String temp=(String) formData.get("URL");
	    if ((index=temp.indexOf(':'))==-1)
		temp=new StringBuffer("http://").append(temp).toString();
	    else if (!(temp.substring(0,index)).equalsIgnoreCase("http"))
		{
		writeErrorHeader(hrs);
		BobbyMasthead();
		out.println(new StringBuffer("<H2>Invalid protocol: ").append(escapeHTML(temp.substring(0,index))).append("</H2>").toString());
		logRequest(date,whoisit,requestURI,new StringBuffer("Invalid protocol: ").append(temp.substring(0,index)).toString());
		closeConnection();
		return;
		}
	    URL url;
	    try
		{
		url=new URL(temp);
		}
	    catch (MalformedURLException e)
		{
		writeErrorHeader(hrs);
		BobbyMasthead();
		out.println("<H2>Invalid URL for Bobby to analyze.</H2>");
		logRequest(date,whoisit,requestURI,"Invalid URL");
		closeConnection();
		return;
		}
	    // Checked again after parsing, because the URL class decides the final protocol.
	    if (! url.getProtocol().equalsIgnoreCase("http"))
		{
		writeErrorHeader(hrs);
		BobbyMasthead();
		out.println(new StringBuffer("<H2>Invalid protocol: ").append(url.getProtocol()).append("</H2>").toString());
		logRequest(date,whoisit,requestURI,"Can't connect to requested URL");
		closeConnection();
		return;
		}


	    Reader is;
	    try
		{
		hc=(HttpURLConnection) url.openConnection();
		int rc=hc.getResponseCode();
		// Any code other than 200, e.g. 404 or 500, is reported as "File not found".
		if (rc!=200)
		    {
		    writeErrorHeader(hrs);
		    BobbyMasthead();
		    logRequest(date,whoisit,requestURI,"File not found");
		    out.println(new StringBuffer("<H2>File not found: ").append(escapeHTML(url.toString())).append(".</H2>").toString());
		    closeConnection();
		    return;
		    }
		is=new InputStreamReader(hc.getInputStream());
		}
	    catch (IOException e)
		{
		writeErrorHeader(hrs);
		BobbyMasthead();
		out.println(new StringBuffer("<H2>Can't connect to: ").append(escapeHTML(temp)).append(".</H2>").toString());
		logRequest(date,whoisit,requestURI,"Can't connect to requested URL");
		closeConnection();
		return;
		}

	    // The success header is written only after the remote page opened, so earlier failures can
	    // still send an error page.
	    hrs.setStatusCode(200);
	    hrs.setReasonPhrase("OK");
	    try
		{
		hrs.writeHeader(out);
		}
	    catch (Throwable e)
		{
		logRequest(date,whoisit,requestURI,"Socket error");
		closeConnection();
		return;
		}

	    Bobby bobby=new Bobby(bs);
	    boolean textOnlyOutput=false;

	    // The presence of Text-only selects the report whatever its value. Otherwise Bobby writes
	    // the annotated page itself.
	    if (!formData.containsKey("Text-only"))
		bobby.setDisplayAnnotatedPage(out,requestURI,bobbyHome);
	    else
		textOnlyOutput=true;
	    try
		{
		bobby.run(url,is,true,false);
		if (textOnlyOutput)
		    {
		    BobbyReport br=new BobbyReport(bobby,out,bobbyHome);
		    out.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\" \"http://www.w3.org/TR/REC-html40/loose.dtd\">");
		    out.println("<HTML>");
		    out.println("<HEAD><TITLE>Bobby Report</TITLE></HEAD>");
		    out.println("<BODY>");
		    br.outputHeading(false);
		    String browserName=(String) formData.get("browser");
		    // Compared case-sensitively here, so "acceval" selects the HTML 4.0 set but still gets
		    // outputBody(true,false).
		    if ( (browserName!=null) && (browserName.equals("AccEval")) )
			br.outputBody(true,true);
		    else
			br.outputBody(true,false);
		    out.println("</BODY></HTML>");
		    }
		}
	    catch (IOException e)
		{
		logRequest(date,whoisit,requestURI,"IO Exception inside Bobby");
		closeConnection();
		return;
		}
	    logRequest(date,whoisit,requestURI,"OK");
	    closeConnection();
	    return;
	    }
	// Every request that is not a /bobby query ends here.
	hrs.setStatusCode(403);
	hrs.setReasonPhrase("Forbidden");
	try
	    {
	    hrs.writeHeader(out);
	    }
	catch (Throwable e)
	    {
	    logRequest(date,whoisit,requestURI,"Forbidden");
	    closeConnection();
	    return;
	    }
	out.println("<H2>Forbidden</H2>");
	closeConnection();
	logRequest(date,whoisit,requestURI,"Forbidden");
	return;
	}
}
