package androidx.base;

import org.greenrobot.eventbus.EventBus;

/**
 * One event of the app's bus: a code and an optional payload. Callers read the code as type, what
 * or code (gb: a) and the payload as data or payload (gb: b); all are set. Every post goes out as
 * an AppEventBus, which greenrobot also hands to subscribers of its superclasses
 * {@link CloudDiskEvent} and {@link gb}.
 */
public class AppEventBus extends CloudDiskEvent {
    public int what;
    public int code;
    public Object payload;

    public AppEventBus(int type) {
        this(type, null);
    }

    public AppEventBus(int type, Object data) {
        super(type, data);
        this.what = type;
        this.code = type;
        this.payload = data;
    }

    public static void post(AppEventBus event) {
        EventBus.getDefault().post(event);
    }

    public static void post(int type) {
        post(new AppEventBus(type, null));
    }

    public static void post(int type, Object data) {
        post(new AppEventBus(type, data));
    }

    public static void postWithData(int type, Object data) {
        post(type, data);
    }

    public static void postData(int type, Object data) {
        post(type, data);
    }

    public static void postWithFlag(int type, boolean flag) {
        post(type, flag);
    }

    public static void postCode(int type) {
        post(type);
    }
}
