package androidx.base;

/**
 * The bus event under the name the Quark history screen uses. Every event is posted as an
 * {@link AppEventBus}, which extends this class, so subscribers of this type get them all.
 */
public class CloudDiskEvent extends gb {
    public int type;
    public Object data;

    public CloudDiskEvent(int type, Object data) {
        super(type, data);
        this.type = type;
        this.data = data;
    }

    public static void post(int type) {
        AppEventBus.post(type);
    }
}
