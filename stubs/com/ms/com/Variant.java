/*
 * Stand-in for the COM Variant, which cannot be had: only the type of
 * the event arguments that iebrowser's handler declares.
 */
package com.ms.com;

public class Variant {
}
