/*
 * Finds the home directory by scanning the class path for a directory holding bobby.properties,
 * caches it, and builds file URLs, streams and temporary file paths under it. The URL, stream and
 * temp-file helpers all rely on getBobbyHome succeeding, and temporary files live in the home's
 * tmp subdirectory.
 */
package org.gardelia.Bobby;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

public class utility 
{
	/**
	 * Set only by a successful search; while it is null, each call scans the class path again.
	 */
	static private String bobbyHome = null;

	static public String getBobbyHome()
	{
		if (bobbyHome != null)
			return bobbyHome;

		String classpath = System.getProperty("java.class.path");
		String osName = System.getProperty("os.name");

		StringTokenizer st;
		// Splits on ';' when os.name starts with "win" in any case, otherwise on ':'.
		if (osName.regionMatches (true, 0, "win", 0, 3))
			st = new StringTokenizer(classpath,";");
		else
			st = new StringTokenizer(classpath,":");

		while (st.hasMoreTokens())
		{
			String token = st.nextToken();
			File f = new File(token);

			// Only directory entries are checked, so jar entries are skipped even if they contain
			// the file.
			if (f.isDirectory())
			{
				String file=f.getAbsolutePath()+File.separator+"bobby.properties";
				File l = new File(file);
				if (l.exists())
				{
					String s = f.getAbsolutePath();
					// Drops a trailing separator so callers can append File.separator and a name
					// without doubling it.
					if (s.charAt(s.length()-1) == File.separatorChar)
						s = s.substring(0, s.length()-1);
					bobbyHome = s;
					return s;
				}
			}
		}
		return null; //unable to locate the bobby.properties file.
	}
    
	static public String getBobbyTempDir()
	{
		return getBobbyHome()+File.separator+"tmp";
	}

	static public URL getFileResource(String filename)
	{
		// Names are expected to start with '/', which becomes the separator joining them to the
		// home: "/images/Splash30.gif" under home H gives "file:" + H + the name with '/' turned
		// into the platform separator.
		filename = filename.replace('/', File.separatorChar);
		filename = "file:"+getBobbyHome()+filename;
		try {
			return new URL(filename);
		}
		catch (MalformedURLException e)
		{
			// Callers get null instead of an exception and must check for it.
			return null;
		}
	}

	static public InputStream getFileResourceAsStream(String filename) throws IOException
	{
		URL u = getFileResource(filename);
		if (u == null) return null;
		URLConnection uc = u.openConnection();
		return uc.getInputStream();
	}

	public static String getHTML4Doctype()
	{
		return "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\" \"http://www.w3.org/TR/REC-html40/loose.dtd\">";
	} 

	static public String getExtension(String s)
	{
		// Fragment, then query, are cut before the last dot is found: "Page.HTML?a=b.c#x" gives
		// "html", and "dir/readme" gives null.
		int i = s.lastIndexOf ("#");
		if (i > -1) s = s.substring(0, i);
		i = s.lastIndexOf ("?");
		if (i > -1) s = s.substring(0, i);
		i = s.lastIndexOf(".");
		if (i == -1) return null;
		return s.substring(i+1).toLowerCase();
	}

	static public File getRandomTempFile(String dir)
	{
		File f;
		// Tries names "bob" plus a number from 0 to 99999 until one is unused; only a path is
		// returned and nothing is created.
		do 
		{
			f= new File(dir+File.separator+"bob"+Integer.toString((int)(Math.random()*100000)));

		} while (f.exists());
		return f;
	}

	static public File getRandomTempFile()
	{
		return getRandomTempFile(getBobbyTempDir());
	}

	static public File getRandomTempHTMLFile()
	{
			return new File(getRandomTempFile().toString()+".html");
	}

	static public File getRandomTempHTMLFile(String dir)
	{
		return new File(getRandomTempFile(dir).toString()+".html");
	}

	static public void cleanTemporaryDirectory()
	{
		File dir = new File(getBobbyTempDir());
		// list() gives null when the directory is missing or unreadable; otherwise each direct
		// entry is deleted and failed deletes are ignored.
		String [] files = dir.list();
		if (files == null)
			return;
		for (int i=0;i<files.length;i++)
		{
			File f = new File(getBobbyTempDir()+File.separator+files[i]);
			f.delete();
		}
	}
}
