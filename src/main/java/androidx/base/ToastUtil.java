package androidx.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short messages at the bottom of the screen, in the app's own toast view once one is set.
 * They may be shown from any thread.
 */
public class ToastUtil {
    private static Context appContext;
    private static int layoutId;
    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The layout must hold a TextView with the id android:id/message.
     */
    public static void setView(int layout) {
        layoutId = layout;
    }

    public static void setGravity(int g, int x, int y) {
        gravity = g;
        xOffset = x;
        yOffset = y;
    }

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(String msg) {
        show(msg);
    }

    public static void showMessage(String msg) {
        show(msg);
    }

    public static void showFormat(String format, Object... args) {
        show(String.format(format, args));
    }

    /**
     * A hint the user acts on (e.g. "press back again"), shown for the long duration.
     */
    public static void showHint(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(appContext);
                if (layoutId != 0) {
                    View view = LayoutInflater.from(appContext).inflate(layoutId, null);
                    ((TextView) view.findViewById(android.R.id.message)).setText(msg);
                    toast.setView(view);
                } else {
                    toast = Toast.makeText(appContext, msg, duration);
                }
                if (gravity != -1) {
                    toast.setGravity(gravity, xOffset, yOffset);
                }
                toast.setDuration(duration);
                toast.show();
            }
        });
    }
}
