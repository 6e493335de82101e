/*
 * A Vector that sorts itself in place by heap sort, asking a Sorter's comp for every comparison.
 * By default that Sorter is the vector itself, whose comp orders Numbers numerically and Strings
 * lexicographically. Another Sorter can be passed in to supply a different order.
 */
package org.gardelia.Bobby;

import java.util.Vector;

public class sVector extends Vector implements Sorter {
  /**
   * The comparator used by sort. The no-argument and capacity constructors set it to this object.
   */
  Sorter s;

  public sVector() { s = this; }
  public sVector(int n) { super(n); s = this; }
  public sVector(Sorter sort) { s= sort; }
  public sVector(Sorter sort, int n) { super(n); s = sort; }

  /**
   * Numbers are compared as doubles, so Integer 2 equals Double 2.0. Mixed or other pairs return
   * 0, and descending order only flips the sign.
   */
  public int comp(Object o1, Object o2, boolean ascending) {
    int status= 0;
    if ((o1 instanceof Number) &&
        (o2 instanceof Number) ) {
      double n1 = ((Number)o1).doubleValue();
      double n2 = ((Number)o2).doubleValue();
      if (n1 < n2) status= -1;
      else if (n1 > n2) status= +1;
      else status= 0;
    } else
    if ((o1 instanceof String) &&
        (o2 instanceof String) ) {
      String s1= (String) o1;
      String s2= (String) o2;
      status= s1.compareTo(s2);
    }
    if (ascending)
      return status;
    else
      return -status;
  }

/**
 * Uses 1-based heap indexes, mapped to slot index-1. With m=5, k starts at 3, so the first phase
 * sifts nodes 2 and 1 to build a heap whose root is greatest under comp. Each later pass moves the
 * root to slot r-1 and shrinks r, giving ascending order when ascending is true. Equal elements
 * may change their relative order.
 */
public void sort(boolean ascending) {

  /// heap sort

  int m, r, i, j, k, l ;
  Object t;

  m = size();
  if (m <= 1) return ;
  k = ( m >> 1 ) + 1;
  r = m;
  /// sort the heap
  while (true) {
    if (k>1) {
      // heapify the unsorted section
      k-- ;
      t = elementAt(k-1) ;
    } else {
      t = elementAt(r-1) ;
      // The root moves to the end of the unsorted region, and the former last element t is sifted
      // down from the root. When r reaches 1, t fills slot 0 and the sort ends.
      setElementAt(elementAt(0), r-1) ;
      r-- ;
      if (r == 1) {
        setElementAt(t, 0);
        return;
      }
    }
    /// L is the heap index of the record being placed.

    l  = k ;
    i  = k ;
    j  = i << 1 ;
    while (j <= r) {
      if (j<r) {
        if (s.comp(elementAt(j-1), elementAt(j), ascending) < 0) {
          /// J points to the biggest of the two children...
          j = j+1 ;
        }
      }
      // While t is smaller than the larger child, that child moves up into hole l and the search
      // continues one level down.
      if (s.comp(t, elementAt(j-1), ascending) < 0) {
        setElementAt(elementAt(j-1), l-1) ;
        l = j ;
        j = j + j ;
      } else j = r+1 ; /// force an end to the loop
    }

    setElementAt(t, l-1);
    /// end of inner-loop
  }
}

  // testing only
  public static void main(String args[]) {
    sVector v = new sVector(10);
    for (int i=0; i<10; i++) {
      if (Math.random() > 0.5)
        v.addElement(new Integer(0));
      else
        v.addElement(new Integer(1));
    }
    System.out.println("Before:");
    for (int i=0; i<v.size(); i++)
      System.out.println(i + ") " + v.elementAt(i));
    v.sort(false);// sort descending
    System.out.println("After:");
    for (int i=0; i<v.size(); i++)
      System.out.println(i + ") " + v.elementAt(i));
  }

}
