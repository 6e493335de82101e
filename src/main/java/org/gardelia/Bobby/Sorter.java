/*
 * Two-object comparison in a chosen direction, implemented by errorList to order its records by
 * rating.
 */
package org.gardelia.Bobby;

public interface Sorter {
	int comp(Object o1, Object o2, boolean ascending);
}
