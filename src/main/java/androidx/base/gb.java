package androidx.base;

/**
 * Short name of the app's bus event: {@link AppEventBus}. Fields a (code) and b (data) are set on
 * every posted event; the statics post through AppEventBus, so subscribers of either type get it.
 */
public class gb {
    public int a;
    public Object b;

    public gb(int code, Object data) {
        this.a = code;
        this.b = data;
    }

    public static void a(int code) {
        AppEventBus.post(code);
    }

    public static void b(int code, Object data) {
        AppEventBus.post(code, data);
    }

    public static void c(gb event) {
        AppEventBus.post(event instanceof AppEventBus ? (AppEventBus) event : new AppEventBus(event.a, event.b));
    }
}
