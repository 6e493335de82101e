package org.gardelia.Bobby;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Build step: turns the plain text guideline list into the object stream that guidelines reads,
 * one guideline object after another and then a null.
 *
 *	makeGuidelines <guidelines.txt> <output file>
 *
 * Blank lines and lines starting with # are skipped. A line "browsers|name|name|..." names the
 * browsers of the guidelines that follow it. Every other line is one guideline, its fields in the
 * order of guideline's constructor, separated by '|':
 * id|title|audience|WAIVersion|WAIRating|WAIGuidelineNo|bobbyEaseToFix|bobbyCategory
 */
public class makeGuidelines {

	static Vector fields(String s) {
		Vector v = new Vector(10);
		int i;
		while ((i = s.indexOf('|')) != -1) {
			v.addElement(s.substring(0, i).trim());
			s = s.substring(i + 1);
		}
		v.addElement(s.trim());
		return v;
	}

	// Errors are thrown, not passed to System.exit, since a build may run this inside its own VM.
	public static void main(String[] args) throws IOException {
		if (args.length != 2)
			throw new IllegalArgumentException("usage: makeGuidelines <guidelines.txt> <output file>");
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(args[0]), "UTF-8"));
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(args[1]));
		Vector browsers = new Vector();
		String line;
		int lineNo = 0, n = 0;
		while ((line = in.readLine()) != null) {
			lineNo++;
			line = line.trim();
			if (line.length() == 0 || line.charAt(0) == '#')
				continue;
			Vector f = fields(line);
			if (f.elementAt(0).equals("browsers")) {
				f.removeElementAt(0);
				browsers = f;
				continue;
			}
			String title = (String) f.elementAt(f.size() > 1 ? 1 : 0);
			// Every reader formats the title, so a stray quote or brace would be lost there.
			if (f.size() != 8 || title.indexOf('\'') != -1)
				throw new IOException(args[0] + ":" + lineNo + ": 8 fields and a title without apostrophes expected");
			new MessageFormat(title);
			guideline g = new guideline((String) f.elementAt(0), title, (String) f.elementAt(2),
				(String) f.elementAt(3), (String) f.elementAt(4), (String) f.elementAt(5),
				(String) f.elementAt(6), (String) f.elementAt(7));
			for (int i = 0; i < browsers.size(); i++)
				g.addBrowserAndAt((String) browsers.elementAt(i), null);
			out.writeObject(g);
			n++;
		}
		out.writeObject(null);
		out.close();
		in.close();
		System.out.println(n + " guidelines written to " + args[1]);
	}
}
