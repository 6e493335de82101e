package org.gardelia.Bobby;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;

//  Class HSSLex is a thin wrapper for a Reader that returns
//  scanned tokens in response to calls of nextToken.

class HSSLex {

    // Number and types of tokens.

    static final int EOF = -1;
    /**
     * Token codes returned by nextToken. EOF equals the -1 that Reader.read returns at end of
     * input, so one case label in nextToken catches both.
     */
    static final int LT = 1;
    static final int GT = 2;
    static final int OBRACK = 3;
    static final int CBRACK = 4;
    static final int COLON = 5;
    static final int NAME = 6;

    // Input is read with a LineNumberReader.

    private LineNumberReader is;

    // The current (partial) token is stored here until
    // it is complete.

    private StringBuffer s;

    // The scanner is in one of a few different states.  These are
    // listed below.

    private int state;
    private static final int START_S = 1;
    private static final int NAME_S = 2;
    private static final int COMMENT_S = 4;
    private static final int QNAME_S = 5;

    // Construct a lexer from a Reader.

    public HSSLex(Reader is)
    {
     this.is = new LineNumberReader(is);
     s = new StringBuffer(50);
     // Start counting at 1 so the first line reports as line 1, not 0.
     this.is.setLineNumber(1);
    }

    // Return the value of the current (or most recent) token.

    public String getTokenValue()
    {
	// Punctuation tokens, EOF and an empty quoted name "" all leave the buffer empty and yield
	// null.
	if (s.length() == 0) return null;
	return s.toString();
    }

    // Return the current line number of the input.

    public int getTokenLineNumber()
    {
	// The count reflects characters consumed so far, so a name ended by a newline reports the
	// following line.
	return is.getLineNumber();
    }

    // Scan another token from the input stream.

    public int nextToken() throws IOException
    {
	// Both are reset on every call, so getTokenValue only ever describes the latest token.
	state = START_S;
	s.setLength(0);

	for (;;) {

	    // Mark before every read so that NAME_S can push back one delimiter. A limit of 1 is
	    // enough because only one character is read past the mark.
	    is.mark(1);

	    int ch = is.read();

	    switch (state) {

	    case START_S:

		// Dispose of whitespace while present.

		if (Character.isSpace((char) ch)) continue;

		switch (ch) {

		/* a start comment char causes us to set our state to
		   COMMENT and then pop out to get another character */

		case '#':
		    state = COMMENT_S;
		    continue;

		/* single-character tokens return a token code
		   immediately */

		case EOF:
		    return EOF;

		case '<':
		    return LT;

		case '>':
		    return GT;

		case '{':
		    return OBRACK;

		case '}':
		    return CBRACK;

		case ':':
		    return COLON;

		case '"':
		    /* hang on, we've got a quoted name here
		       we'll go into quoted name state to get the
		       next chars */
		    state = QNAME_S;
		    continue;

		/* anything else must start a name, so we'll punt
		   into a name state to parse the rest of it */

		default:
		    // This break leaves only the inner switch, so control falls into NAME_S with the same
		    // character still in ch.
		    state = NAME_S;
		    break;
		}

		// the first character of a name is handled as part of the name

	    case NAME_S:

		// When we're in a name, we must look for a delimiter
		// and if we hit one, we must back up and not absorb our
		// boundary characters.

		if (ch == '<' || ch == '>' || ch == '{' || ch == '}' || ch == ':') {
		    // The delimiter is pushed back and returned as its own token on the next call, e.g.
		    // ALT: scans as NAME then COLON.
		    is.reset();
		    return NAME;
		}

		/* if we got whitespace or a real EOF, then we'll also
		   announce as NAME but leave the EOF or space behind */

		if (ch == EOF || Character.isSpace((char) ch)) return NAME;

		// Hey, the obvious happened, we just accumulate (upper-cased).

		s.append(Character.toUpperCase((char) ch));
		continue;

	    case COMMENT_S:

		/* while in a comment we skip characters
		   until we see a linefeed or the end of input */

		if (ch == '\n' || ch == EOF) {
		    state = START_S;
		}
		continue;

	    case QNAME_S:

		// in quoted mode we accumulate everything until another quote

		if (ch == '"') return NAME;

		// should we throw an exception if we get EOF?

		if (ch == EOF) return NAME;

		// let's append what we've got

		s.append((char) ch);
		continue;

	    default:
		continue;
	    }
	}
    }
}
