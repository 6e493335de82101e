/*
 * Checked exception with only a message, raised by browser operations.
 */
package org.gardelia.BobbyJFC;

class browserException extends Exception {
    public browserException(String s) {
        super(s);
    }
}
