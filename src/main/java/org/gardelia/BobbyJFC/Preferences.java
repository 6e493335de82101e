/*
 * Holds a set of boolean flags, a guideline mode, proxy settings, a quickstart flag, levels,
 * choice, five window rectangles and a user-agent table, and stores them as key=value lines in
 * bobby.properties in the home directory. save writes each field under a fixed key, and load reads
 * the same keys back through java.util.Properties, using false, zero, null or a default rectangle
 * for anything missing or unparseable. The copy constructor and set build a separate copy, and
 * equals compares every saved field, which lets a copy be edited and then compared with its
 * source.
 */
package org.gardelia.BobbyJFC;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import org.gardelia.Bobby.utility;

public class Preferences implements Serializable
{
	String			version;
	/**
	 * Each flag is saved and loaded under a key equal to its field name.
	 */
	boolean			html20, html32, html40, aolwin25, aolmac26, aolmac27, aol30;
	boolean			ie20, ie30, ie40, mosaic211, navigator11, navigator20, navigator30, navigator40;
	boolean			lynx25, lynx26, lynx27, webtv10;
	int				guidelineMode;
	boolean			downloadtime;
	/**
	 * Written only when non-null; a missing or malformed entry loads as null.
	 */
	URL				proxyServer;		// proxy server
	/**
	 * Saved under "useproxy" independently of the address, so an address can be kept while the
	 * flag is off.
	 */
	boolean				useProxyServer; // flag to use proxy server
	boolean			quickstart;
	int				levels, choice;
	/**
	 * Null until load or set fills them; save and set need all five non-null.
	 */
	Rectangle		reportWinPos, mainWinPos, helpWinPos, optionsWinPos, summaryWinPos;
	/**
	 * Writes and reads its own entries in the same properties file.
	 */
	userAgentTable	uat;

	/**
	 * Fallback x, y, width and height used when an entry is missing, incomplete or off screen.
	 */
	static Rectangle	reportWinDefaultPos = new Rectangle(50,50,500,550),
				helpWinDefaultPos = new Rectangle(50,50,550,530),
				optionsWinDefaultPos = new Rectangle(100,100,475,443),
				summaryWinDefaultPos = new Rectangle(25,25,550,530);
	/**
	 * Read once when the class loads.
	 */
	static Dimension	screenDim = Toolkit.getDefaultToolkit().getScreenSize();
	/**
	 * Centred 590x450: on a 1024x768 screen x = (1024-590)/2 = 217 and y = (768-450)/2 = 159.
	 */
	static Rectangle	mainWinDefaultPos = new Rectangle(
				(screenDim.width - 590) / 2,
				(screenDim.height - 450) / 2,
				590, 450);
				
	public static final int HTML40 = 1;
	public static final int CUSTOM = 2;
				

	public void save() throws IOException
	{
		// Same file that load reaches through getFileResource("/bobby.properties").
		save(utility.getBobbyHome()+File.separator+"bobby.properties");
	}

	/**
	 * Writes name.x, name.y, name.width and name.height, the four keys loadRectangle reads back.
	 */
	void outputRectangle (PrintStream o, Rectangle r, String name)
	{
		o.println (name+".x="+r.x);
		o.println (name+".y="+r.y);
		o.println (name+".width="+r.width);
		o.println (name+".height="+r.height);
	}

	Rectangle loadRectangle (Properties p, String name, Rectangle def)
	{
		// -1 marks a value as missing or unparseable, so a stored -1 is treated the same way.
		int x=-1,y=-1,width=-1,height=-1;
		Rectangle r = null;

		try
		{
			String s = p.getProperty(name+".x");
			if (s != null) x = new Integer(s).intValue();
		}
		catch (NumberFormatException e) { ; }

		try
		{
			String s = p.getProperty(name+".y");
			if (s != null) y = new Integer(s).intValue();
		}
		catch (NumberFormatException e) { ; }

		try
		{
			String s = p.getProperty(name+".width");
			if (s != null) width = new Integer(s).intValue();
		}
		catch (NumberFormatException e) { ; }

		try
		{
			String s = p.getProperty(name+".height");
			if (s != null) height = new Integer(s).intValue();
		}
		catch (NumberFormatException e) { ; }

		// All four values are needed; with any one absent the default is used.
		if ((x!=-1) && (y!=-1) && (width!=-1) && (height!=-1))
			r = new Rectangle (x, y, width, height);

		if (r == null) r = def;

		// Only the top-left corner is tested: on a 1024-wide screen a stored x of 1100 falls back
		// to the default, while negative coordinates pass.
		if ((r.x > screenDim.width) || (r.y > screenDim.height))
			r = def;

		// A fallback is the shared static default object itself, so changing it in place changes
		// the default for later loads.
		return r;
	}
		
	/**
	 * FileOutputStream replaces any existing file, and PrintStream reports no write errors, so
	 * only opening the file throws here. Keys must stay in step with load(InputStream).
	 */
	synchronized void save (String s) throws IOException
	{
		FileOutputStream fos = new FileOutputStream(s);
		PrintStream o = new PrintStream(fos);

		o.println ("html20="+(new Boolean(html20)).toString());
		o.println ("html32="+(new Boolean(html32)).toString());
		o.println ("html40="+(new Boolean(html40)).toString());
		o.println ("aolwin25="+(new Boolean(aolwin25)).toString());
		o.println ("aolmac26="+(new Boolean(aolmac26)).toString());
		o.println ("aolmac27="+(new Boolean(aolmac27)).toString());
		o.println ("aol30="+(new Boolean(aol30)).toString());
		o.println ("ie20="+(new Boolean(ie20)).toString());
		o.println ("ie30="+(new Boolean(ie30)).toString());
		o.println ("ie40="+(new Boolean(ie40)).toString());
		o.println ("mosaic211="+(new Boolean(mosaic211)).toString());
		o.println ("navigator11="+(new Boolean(navigator11)).toString());
		o.println ("navigator20="+(new Boolean(navigator20)).toString());
		o.println ("navigator30="+(new Boolean(navigator30)).toString());
		o.println ("navigator40="+(new Boolean(navigator40)).toString());
		o.println ("lynx25="+(new Boolean(lynx25)).toString());
		o.println ("lynx26="+(new Boolean(lynx26)).toString());
		o.println ("lynx27="+(new Boolean(lynx27)).toString());
		o.println ("webtv10="+(new Boolean(webtv10)).toString());
		o.println ("guidelineMode="+guidelineMode);
		o.println ("downloadtime="+(new Boolean(downloadtime)).toString());
		o.println ("useproxy="+(new Boolean(useProxyServer)).toString());
		// Omitted when null; load then finds no key and leaves the proxy null.
		if (proxyServer != null)
			o.println ("proxyserver="+proxyServer.toString());
		o.println ("quickstart="+quickstart);
		outputRectangle (o, reportWinPos, "reportwin");
		outputRectangle (o, mainWinPos, "mainwin");
		outputRectangle (o, helpWinPos, "helpwin");
		outputRectangle (o, optionsWinPos, "optionswin");
		outputRectangle (o, summaryWinPos, "summarywin");
		o.println ("levels="+Integer.toString(levels));
		o.println ("choice="+Integer.toString(choice));
		// The user-agent table appends its own entries before the stream is closed.
		uat.writeProperties(o);
		o.close();
	}

	public static Preferences load() throws IOException
	{
		// Null here only when the URL cannot be built; a missing file instead makes getInputStream
		// throw.
		URL u = utility.getFileResource("/bobby.properties");
		if (u != null)
		{
			URLConnection uc = u.openConnection();
			InputStream is = uc.getInputStream();
			try
			{
				return load (is);
			}
			finally
			{
				// Close failures are ignored so they never replace the returned result or an
				// exception already thrown.
				try { is.close(); } catch (IOException e) {}
			}
		}
		else
			return null;
	}

	private static Preferences load (InputStream is) throws IOException
	{
		Properties p = new Properties ();
		p.load(is);
		
		// Runs the no-arg constructor, so loading also checks or creates the temporary directory
		// and starts with a new user-agent table that readProperties fills at the end.
		Preferences prefs = new Preferences();
		// Boolean.valueOf yields true only for "true" in any case; a missing key gives false.
		prefs.html20 = (Boolean.valueOf(p.getProperty("html20"))).booleanValue();
		prefs.html32 = (Boolean.valueOf(p.getProperty("html32"))).booleanValue();
		prefs.html40 = (Boolean.valueOf(p.getProperty("html40"))).booleanValue();
		prefs.aolwin25 = (Boolean.valueOf(p.getProperty("aolwin25"))).booleanValue();
		prefs.aolmac26 = (Boolean.valueOf(p.getProperty("aolmac26"))).booleanValue();
		prefs.aolmac27 = (Boolean.valueOf(p.getProperty("aolmac27"))).booleanValue();
		prefs.aol30 = (Boolean.valueOf(p.getProperty("aol30"))).booleanValue();
		prefs.ie20 = (Boolean.valueOf(p.getProperty("ie20"))).booleanValue();
		prefs.ie30 = (Boolean.valueOf(p.getProperty("ie30"))).booleanValue();
		prefs.ie40 = (Boolean.valueOf(p.getProperty("ie40"))).booleanValue();
		prefs.mosaic211 = (Boolean.valueOf(p.getProperty("mosaic211"))).booleanValue();
		prefs.navigator11 = (Boolean.valueOf(p.getProperty("navigator11"))).booleanValue();
		prefs.navigator20 = (Boolean.valueOf(p.getProperty("navigator20"))).booleanValue();
		prefs.navigator30 = (Boolean.valueOf(p.getProperty("navigator30"))).booleanValue();
		prefs.navigator40 = (Boolean.valueOf(p.getProperty("navigator40"))).booleanValue();
		prefs.lynx25 = (Boolean.valueOf(p.getProperty("lynx25"))).booleanValue();
		prefs.lynx26 = (Boolean.valueOf(p.getProperty("lynx26"))).booleanValue();
		prefs.lynx27 = (Boolean.valueOf(p.getProperty("lynx27"))).booleanValue();
		prefs.webtv10 = (Boolean.valueOf(p.getProperty("webtv10"))).booleanValue();
		try
		{
			// Integer.parseInt(null) also throws NumberFormatException, so a missing key leaves 0.
			prefs.guidelineMode = Integer.parseInt(p.getProperty("guidelineMode")); 
		}
		catch (NumberFormatException e)
		{
			;
		}
		prefs.downloadtime = (Boolean.valueOf(p.getProperty("downloadtime"))).booleanValue();
		prefs.useProxyServer = (Boolean.valueOf(p.getProperty("useproxy"))).booleanValue();
		try
		{
			// A missing key makes the URL constructor throw MalformedURLException too, leaving
			// null.
			prefs.proxyServer = new URL(p.getProperty("proxyserver"));
		}
		catch (MalformedURLException e)
		{
			prefs.proxyServer = null;
		}
		prefs.quickstart = (Boolean.valueOf(p.getProperty("quickstart"))).booleanValue();

		// Each window is checked on its own, so one bad entry resets only that window.
		prefs.reportWinPos = prefs.loadRectangle (p, "reportwin", reportWinDefaultPos);
		prefs.mainWinPos = prefs.loadRectangle (p, "mainwin", mainWinDefaultPos);
		prefs.helpWinPos = prefs.loadRectangle (p, "helpwin", helpWinDefaultPos);
		prefs.optionsWinPos = prefs.loadRectangle (p, "optionswin", optionsWinDefaultPos);
		prefs.summaryWinPos = prefs.loadRectangle (p, "summarywin", summaryWinDefaultPos);
		try
		{
			// One try covers both: if levels fails, choice is not read and both stay 0; if only
			// choice fails, levels keeps its parsed value.
			prefs.levels = Integer.parseInt(p.getProperty("levels"));
			prefs.choice = Integer.parseInt(p.getProperty("choice"));
		}
		catch (NumberFormatException e)
		{
			;
		}
		prefs.uat.readProperties(p);
		return prefs;
	}
			
	/**
	 * Reads from a given path instead of the home resource; a missing path throws
	 * FileNotFoundException.
	 */
	private static Preferences load(String s) throws IOException, FileNotFoundException
	{
		FileInputStream fis = new FileInputStream(s);
		try
		{
			return load (fis);
		}
		finally
		{
			try { fis.close(); } catch (IOException e) {}
		}
	}
	
	/**
	 * Ensures the home's tmp directory exists, creating missing parents, and throws IOException if
	 * that path is a plain file or cannot be created.
	 */
	public Preferences() throws IOException
	{
		File tdPath = new File(utility.getBobbyTempDir());
		if (tdPath.exists())
		{
			if (!tdPath.isDirectory())
				throw new IOException ("Temporary directory name already exists and is not a directory.");
		}
		else if (!tdPath.mkdirs())
			throw new IOException ("Unable to create temporary directory.");

		uat = new userAgentTable();
	}
	
	/**
	 * Skips the no-arg constructor, so no temporary-directory check runs; the fields come from
	 * set.
	 */
	public Preferences(Preferences p)
	{
		set (p);
	}
	
	/**
	 * Rectangles are duplicated, the table is replaced by its clone and the proxy URL is rebuilt
	 * from its text, so the two objects hold separate rectangle, table and URL objects; version is
	 * not copied.
	 */
	public void set(Preferences p)
	{
		html20 = p.html20;
		html32 = p.html32;
		html40 = p.html40;
		aolwin25 = p.aolwin25;
		aolmac26 = p.aolmac26;
		aolmac27 = p.aolmac27;
		aol30 = p.aol30;
		ie20 = p.ie20;
		ie30 = p.ie30;
		ie40 = p.ie40;
		mosaic211 = p.mosaic211;
		navigator11 = p.navigator11;
		navigator20 = p.navigator20;
		navigator30 = p.navigator30;
		navigator40 = p.navigator40;
		lynx25 = p.lynx25;
		lynx26 = p.lynx26;
		lynx27 = p.lynx27;
		webtv10 = p.webtv10;
		guidelineMode = p.guidelineMode;
		downloadtime = p.downloadtime;
		if (p.proxyServer == null)
			proxyServer = null;
		else
		{
			try
			{
				proxyServer = new URL(p.proxyServer.toString());
			}
			catch (MalformedURLException e)
			{
				;
			}
		}
		useProxyServer = p.useProxyServer;
		quickstart = p.quickstart;
		// p must have all five rectangles and a table, or a NullPointerException is thrown.
		reportWinPos = new Rectangle (p.reportWinPos);
		helpWinPos = new Rectangle (p.helpWinPos);
		mainWinPos = new Rectangle (p.mainWinPos);
		optionsWinPos = new Rectangle (p.optionsWinPos);
		summaryWinPos = new Rectangle (p.summaryWinPos);
		levels = p.levels;
		choice = p.choice;
		uat = (userAgentTable)p.uat.clone();
	}

	/**
	 * version is not compared; the proxy is handled afterwards because either side may be null.
	 */
	public synchronized boolean equals (Preferences p)
	{
		if (p == null) return false;
		if ( (	html20==p.html20 && html32==p.html32 && html40==p.html40 && aolwin25==p.aolwin25
		&& aolmac26==p.aolmac26 && aolmac27==p.aolmac27 && aol30==p.aol30 && ie20==p.ie20
		&& ie30==p.ie30 && ie40==p.ie40 && mosaic211==p.mosaic211
		&& navigator11==p.navigator11 && navigator20==p.navigator20 && navigator30==p.navigator30
		&& navigator40==p.navigator40 && lynx25==p.lynx25 && lynx26==p.lynx26
		&& lynx27==p.lynx27 && webtv10==p.webtv10 
		&& guidelineMode==p.guidelineMode
		&& useProxyServer==p.useProxyServer
		&& downloadtime==p.downloadtime
		&& quickstart==p.quickstart 
		&& levels==p.levels && choice==p.choice
		&& uat.equals(p.uat)
		&& reportWinPos.equals(p.reportWinPos)
		&& mainWinPos.equals(p.mainWinPos)
		&& helpWinPos.equals(p.helpWinPos)
		&& optionsWinPos.equals(p.optionsWinPos)
		&& summaryWinPos.equals(p.summaryWinPos)) == false)
			return false;
		// Both null counts as equal, exactly one null as different, and otherwise URL.equals
		// decides.
		if (p.proxyServer == null)
		{
			if (proxyServer == null)
				return true;
			return false;
		}
		else
		{
			if (proxyServer == null)
				return false;
			if (proxyServer.equals(p.proxyServer) == true)
				return true;
			else
				return false;
		}
	}
	
	public void setProxy (URL u)
	{
		proxyServer = u;
	}
	
	public URL getProxy ()
	{
		return proxyServer;
	}
	
	public boolean useProxy ()
	{
		return useProxyServer;
	}
	
	public void setUseProxy (boolean f)
	{
		useProxyServer = f;
	}
	
	public boolean getQuickstart ()
	{
		return quickstart;
	}
	
	public void setQuickstart (boolean b)
	{
		quickstart = b;
	}
	
	/**
	 * Getters return the stored Rectangle itself and setters store the caller's reference, so
	 * changes through either side alter these preferences directly.
	 */
	public Rectangle getHelpWinPos ()
	{
		return helpWinPos;
	}

	public void setHelpWinPos (Rectangle r)
	{
		helpWinPos = r;
	}

	public Rectangle getReportWinPos ()
	{
		return reportWinPos;
	}

	public void setReportWinPos (Rectangle r)
	{
		reportWinPos = r;
	}

	public Rectangle getSummaryWinPos ()
	{
		return summaryWinPos;
	}

	public void setSummaryWinPos (Rectangle r)
	{
		summaryWinPos = r;
	}

	public Rectangle getMainWinPos ()
	{
		return mainWinPos;
	}

	public void setMainWinPos (Rectangle r)
	{
		mainWinPos = r;
	}

	public Rectangle getOptionsWinPos ()
	{
		return optionsWinPos;
	}

	public void setOptionsWinPos (Rectangle r)
	{
		optionsWinPos = r;
	}

	/**
	 * Returns the live table, not a copy.
	 */
	public userAgentTable getUserAgentTable ()
	{
		return uat;
	}
	
	public String getUserAgent()
	{
		return uat.getUserAgent();
	}
	
	public void setLevels(int x)
	{
		levels = x;
	}
	
	public int getLevels()
	{
		return levels;
	}
	
	public void setChoice(int x)
	{
		choice = x;
	}
	
	public int getChoice()
	{
		return choice;
	}
}
