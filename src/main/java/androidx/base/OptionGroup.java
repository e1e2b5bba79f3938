package androidx.base;

import android.view.ViewGroup;

/**
 * A row of option buttons of the control pad (play mode) under the name the ExoPlayer pad uses;
 * thin over {@link OptionList}.
 */
public class OptionGroup extends OptionList {

    public OptionGroup(ViewGroup container) {
        super(container);
    }

    public void addOption(String label, Object value) {
        add(label, value);
    }

    public void selectValue(Object value) {
        select(value);
    }
}
