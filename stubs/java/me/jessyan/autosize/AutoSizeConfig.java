/*
 * Stand-in for AndroidAutoSize's AutoSizeConfig (me.jessyan.autosize), which no registry here
 * serves: the app-wide choices AutoSizeCompat scales by.
 */
package me.jessyan.autosize;

import me.jessyan.autosize.unit.UnitsManager;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final UnitsManager unitsManager = new UnitsManager();
    private boolean customFragment;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Whether fragments may give their own design size (they are scaled with their activity here).
     */
    public AutoSizeConfig setCustomFragment(boolean custom) {
        customFragment = custom;
        return this;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }
}
