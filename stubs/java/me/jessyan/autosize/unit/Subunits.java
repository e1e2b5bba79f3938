/*
 * Stand-in for AndroidAutoSize's Subunits (me.jessyan.autosize), which no registry here serves:
 * the unit besides dp and sp that layouts are sized in.
 */
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE,
    MM
}
