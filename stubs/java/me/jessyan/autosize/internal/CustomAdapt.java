/*
 * Stand-in for AndroidAutoSize's CustomAdapt (me.jessyan.autosize), which no registry here serves:
 * an activity that gives its own design size.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    boolean isBaseOnWidth();

    /**
     * The design width (or height, when not based on width) that the screen is scaled to.
     */
    float getSizeInDp();
}
