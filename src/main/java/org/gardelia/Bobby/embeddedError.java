/*
 * Receives reported errors: each call takes a description and the source lines involved,
 * optionally with replacement values and a browser name.
 */
package org.gardelia.Bobby;

public interface embeddedError {

	void addError(String errorDesc, Lines lineInfo);

	void addError(String errorDesc, Lines lineInfo, Object[] replaceStrings);

	void addError(String errorDesc, Lines lineInfo, Object[] replaceStrings, String browser);
}
