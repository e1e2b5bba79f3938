/*
 * Stand-in for AndroidAutoSize's UnitsManager (me.jessyan.autosize), which no registry here
 * serves: which units AutoSizeCompat scales.
 */
package me.jessyan.autosize.unit;

public class UnitsManager {
    private boolean supportDP = true;
    private boolean supportSP = true;
    private Subunits supportSubunits = Subunits.NONE;

    public UnitsManager setSupportDP(boolean support) {
        supportDP = support;
        return this;
    }

    public UnitsManager setSupportSP(boolean support) {
        supportSP = support;
        return this;
    }

    public UnitsManager setSupportSubunits(Subunits subunits) {
        supportSubunits = subunits;
        return this;
    }

    public boolean isSupportDP() {
        return supportDP;
    }

    public boolean isSupportSP() {
        return supportSP;
    }

    public Subunits getSupportSubunits() {
        return supportSubunits;
    }
}
