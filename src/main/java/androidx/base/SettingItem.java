package androidx.base;

/**
 * One choice of a control-pad tab: its label, whether it is the current one, and the value handed
 * back when it is picked.
 */
public class SettingItem {
    private final String name;
    private boolean isSelected;
    private final Object value;

    public SettingItem(String name, boolean isSelected, Object value) {
        this.name = name;
        this.isSelected = isSelected;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public Object getValue() {
        return value;
    }
}
