/*
 * Totals the size and estimated download time of the files a page references, keeping one
 * downloadTimeEntry per distinct absolute URL. The list form resolves each string against the base
 * URL, skips malformed ones and repeats, and queries their sizes. The reader form adds a single
 * entry whose size is the byte count its reader counted.
 */
package org.gardelia.Bobby;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class downloadTime implements java.io.Serializable {
	private String title;
	protected Vector downloadList;
	private Hashtable quickLookup;
	private int totalSize;
	private double totalTime;
	private int rate;
	protected URL base;

	public Vector getDownloadList() {
		return downloadList;
	}
	public String getTitle() {
		return title;
	}
	public int getRate() {
		return rate*8;
	}
	public double getTotalTime() {
		return totalTime;
	}
	public int getTotalSize() {
		return totalSize;
	}

	public downloadTime(String title, int rate, URL base) {
		this.title = title;
		downloadList= new Vector(20);
		totalTime = 0.0;
		// The rate is divided by 8 with integer truncation, and getRate multiplies it back. For
		// example, 28800 is stored as 3600 and reported as 28800, but 33 is stored as 4 and
		// reported as 32. Entries receive the divided rate.
		this.rate = rate/8;
		this.base = base;
		quickLookup = new Hashtable(100);
	}

	public void computeDownloadTime(Vector objects) {
		int size=0;

		if (objects == null)
			return;
		for (int i = 0;i < objects.size();i++) {
			String elt = (String) objects.elementAt(i);
			downloadTimeEntry dte;
			try {
				dte = new downloadTimeEntry(base,elt,rate);
			} catch ( MalformedURLException e) {
				continue;
			}
			URL u = dte.getAbsoluteURL();
			// Repeats are detected by absolute URL across calls, so a file referenced twice counts
			// once. An entry whose size cannot be found is still listed but adds nothing to the
			// total.
			if (!quickLookup.containsKey(u)) {
				quickLookup.put(u,new Boolean(true));
				try {
					int n = dte.getFileSize();
					if (n != -1)
						size += n;
				}
				catch ( IOException e) {}
				downloadList.addElement(dte);
			}
		}
		totalSize += size;
		// The time is recomputed from the running total: 7200 bytes at a stored rate of 3600 gives
		// 2.0 seconds.
		totalTime = (double)totalSize/rate;
	}

	//called when you already know size
	public void computeDownloadTime(String relativeURL, StoredInputReader sir) {
		downloadTimeEntry dte;
		try {
			// This entry bypasses quickLookup and has its size preset, so its time is
			// fileSize/rate with no network lookup.
			dte = new downloadTimeEntry(base,relativeURL,rate,sir.getFileSize());
		} catch ( MalformedURLException e) {
			return;
		}
		downloadList.addElement(dte);
		try {
			totalSize += dte.getFileSize();
			totalTime += dte.getDownloadTime();
		}
		catch ( IOException e) {}
	}
}
