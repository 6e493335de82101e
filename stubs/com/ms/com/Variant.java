/*
 * Stand-in for the COM Variant, which cannot be had: holds a string value.
 */
package com.ms.com;

public class Variant {

    String value;

    public Variant (String value) {
	this.value = value;
    }

    public String getString () {
	return value;
    }

    public String toString () {
	return value;
    }
}
