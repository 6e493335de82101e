/*
 * Represents one referenced file: its URL resolved against an optional base, a transfer rate, and
 * a size that is looked up at most once. getFileSize asks an HTTP server with a HEAD request, or
 * reads a local file's length, then caches the outcome; getDownloadTime divides that size by the
 * rate.
 */
package org.gardelia.Bobby;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class downloadTimeEntry implements java.io.Serializable {

	private String relativeURL;
	private URL absoluteURL;
	private int fileSize;
	private boolean didLookup;
	private int rate;

	public downloadTimeEntry(URL base, String relativeURL, int rate) throws MalformedURLException {
		this.relativeURL = relativeURL;
		if (base != null)
			absoluteURL = new URL(base, relativeURL);
		else
			absoluteURL = new URL(relativeURL);
		fileSize = -1;
		this.rate = rate;
		didLookup = false;
	}

	public downloadTimeEntry(URL base, String relativeURL, int rate, int fileSize)
		throws MalformedURLException {
		this(base, relativeURL,rate);
		this.fileSize = fileSize;
		didLookup = true;
	}

	public URL getAbsoluteURL() { return absoluteURL; }
	public String getRelativeURL() { return relativeURL;	}
	public int getRate() { 	return rate; }

	/**
	 * didLookup is set before the lookup, so a failed attempt is not repeated. The first call may
	 * throw, and later calls return the cached -1.
	 */
	public int getFileSize() throws IOException {
		if (didLookup)
			return fileSize;
		didLookup = true;
		// Only http is queried; https and any other scheme fall through to the final branch and
		// throw.
		if (absoluteURL.getProtocol().equalsIgnoreCase("HTTP")) {
			HttpURLConnection huc = null;
			try {
				huc = (HttpURLConnection) absoluteURL.openConnection();
				huc.setRequestMethod("HEAD");
				// getContentLength returns -1 when the server sends no length, and the check below
				// turns that into an IOException.
				this.fileSize = huc.getContentLength();
				InputStream is = huc.getInputStream();
				is.read();
				huc.disconnect();
			}
			catch ( IOException e) {
				if (huc != null)
					huc.disconnect();
			}
			if (fileSize == -1)
				throw new IOException("Content length not found");
			return fileSize;
		}
		else if (absoluteURL.getProtocol().equalsIgnoreCase("FILE")) {
			// The path's %-escapes are decoded; a path with a % that starts no escape is taken as it is.
			File f;
			try {
				// The + sign is escaped first because URLDecoder would otherwise turn it into a
				// space; with this step, a+b.gif stays a+b.gif.
				f = new File(URLDecoder.decode(absoluteURL.getFile().replace("+", "%2B"), StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				f = new File(absoluteURL.getFile());
			}
			// A missing path or a directory yields -1 without throwing, unlike the HTTP branch.
			if (!f.exists() || !f.isFile()) {
				fileSize = -1;
				return -1;
			} else {
				fileSize = (int) f.length();
				return fileSize;
			}
		} else {
			throw new IOException("Unknown protocol");
		}

	}

	/**
	 * For example, 7200 bytes at a rate of 3600 gives 2.0. The division is done in double, so a
	 * zero rate gives infinity instead of throwing.
	 */
	public double getDownloadTime() throws IOException {
		double fs = (double) getFileSize();
		return fs/rate;
	}
}
