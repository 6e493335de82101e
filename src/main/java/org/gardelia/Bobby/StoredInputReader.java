package org.gardelia.Bobby;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Reads ahead a whole line at a time and records each line in lines. It counts every character
 * read in fileSize, including both halves of a CRLF.
 */
public class StoredInputReader extends BufferedReader {

	private StringBuffer currentContent;
	private int lineNumber;
	private int currentChar = -1;
	public boolean eof= false;
	private int fileSize;

	public StoredInputReader(Reader reader) {
		super(reader);
		currentContent = new StringBuffer(100);
	}

	private Lines lines = new Lines();

	public int getFileSize() 
	{
	    return fileSize;
	}

	public int read() throws IOException {
		if (currentChar == -1 || currentContent.length() <= currentChar) {
			if (eof)
				return -1;
			readOneLine();
			// An empty buffer at end of input means nothing is left to return.
			if (currentContent.length() == 0 && eof)
				return -1;
			currentChar = 0;
		}
		return (int) currentContent.charAt(currentChar++);
	}

	void readOneLine() throws IOException {
		int ch;
		currentContent.setLength(0);
		do {
			ch = readChar();
			if (ch == -1) {
				eof = true;
				break;
			}
			currentContent.append((char) ch);
		} while (ch != '\n');
		// The newline has already raised lineNumber, so a terminated line is stored under its
		// 1-based number; a last line without one gets the next number here.
		if (ch == -1 && currentContent.length() > 0)
			lineNumber++;
		lines.addLine(lineNumber,currentContent.toString());
	}

	int readChar() throws IOException {
		int c = super.read();
		if (c == -1)
			return c;
		fileSize++;
		super.mark(1);
		// CR and CRLF both become one '\n'. mark(1) lets a lone CR push back the character read
		// after it.
		if (c=='\r') {
			int c2 = super.read();
			if (c2 !='\n') {
				super.reset();
			} else
				fileSize++;
			c = (int) '\n';
		} 
		if ( c == '\n')
			lineNumber ++;
		return c;
	}
	
	public Lines getLines() {
		return lines;
	}
	
	//starts a new line set holding only the last line read
	public void resetContent() {
		int endLine = lines.getEndLineNo();
		String content = lines.getLineContent(endLine);
		lines = new Lines();
		lines.addLine(endLine,content);
	}

}
