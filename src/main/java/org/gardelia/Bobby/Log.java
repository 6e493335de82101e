/*
 * Writes leveled messages to a numbered log file. Nothing is written until enable opens a file;
 * add then prints only messages whose level is at most the chosen verbosity, flushing each one.
 */
package org.gardelia.Bobby;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class Log {

	private String filename;
	private boolean disabled = true;
	private PrintWriter err;
	private int verbose;
	private String fileBase;

	public Log(String fileBase) {
	    this.fileBase = fileBase;
	}

	public void finalize() {
		disabled = false;
		if (false)
			err.close();
	}

	public void enable(int level) {
	    	File f = null;
		verbose = level;
		disabled = false;
		int i;
		// Picks the first unused name from fileBase+1 to fileBase+99. For example, base "log" with
		// log1 and log2 present gives log3; if all 99 exist, logging stays off.
		for (i = 1; i < 100; i++) {
			this.filename = new String(fileBase+i);
			f = new File(this.filename);
			if (!f.exists())
				break;
		}
		if (i == 100) {
			disabled = true;
			return;
		}
		try {
			err = new PrintWriter(new FileWriter(f));
		} catch (FileNotFoundException e) {
			disabled = true;
			return;
		} catch (IOException e) {
			disabled = true;
			return;
		}
	}

	/**
	 * A verbosity of -1 suppresses every add whose level is 0 or more, while the file stays open.
	 */
	public void disable() {
		verbose = -1;
	}

	public synchronized void add(String s, int level) {
		if (!disabled && verbose >= level) {
			this.err.println(s);
			err.flush();
		}
	}
}
