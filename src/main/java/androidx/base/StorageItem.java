package androidx.base;

/**
 * One disk offered by the storage chooser: its type (1 Aliyun, 2 Quark), logo and name.
 */
public class StorageItem {
    private final int type;
    private final int iconRes;
    private final String name;

    public StorageItem(int type, int iconRes, String name) {
        this.type = type;
        this.iconRes = iconRes;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }
}
