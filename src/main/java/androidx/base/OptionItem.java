package androidx.base;

/**
 * One option of an OptionRowView: the label shown, the value stored when it is chosen, an optional
 * tip shown beside the row, and an optional icon drawn after the label.
 */
public class OptionItem {
    private final String name;
    private final Object value;
    private final String tip;
    private int iconRes;

    public OptionItem(String name, Object value, String tip) {
        this.name = name;
        this.value = value;
        this.tip = tip;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public String getTip() {
        return tip;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
