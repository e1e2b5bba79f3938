/*
 * Stand-in for the Android system that hosts the app: under Robolectric it launches the app from
 * its manifest's launcher activity, starts each activity the app asks for (bringing one already
 * open to the front for FLAG_ACTIVITY_REORDER_TO_FRONT), destroys those the app finishes, sends
 * remote-control keys to the window in front (a dialog's, else the activity's), lets the app's
 * clock and its background work run, and reads or draws what is on screen and the toasts it shows.
 */
package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

public class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final WebEngine web = new WebEngine();
    private int toastsSeen;

    public AppHost() {
        HostNetwork.install();
    }

    /**
     * Starts the launcher activity, as the home screen does, and lets the app settle.
     */
    public Activity launch() {
        // A TV has no touch screen: its windows are never in touch mode, so D-pad focus shows.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        start(main.setClassName(app, launcher.activityInfo.name));
        settle(Duration.ofSeconds(1));
        return current();
    }

    /**
     * Starts one of the app's activities by its manifest name (".baidu.activity.BaiduQRLoginActivity"
     * or the full class name), as the system does for an intent from outside the app, and lets the
     * app settle.
     */
    public Activity open(String activity) {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        start(new Intent().setClassName(app, activity.startsWith(".") ? app.getPackageName() + activity : activity));
        settle(Duration.ofSeconds(1));
        return current();
    }

    /**
     * The activity in front, or null when the app has closed.
     */
    public Activity current() {
        return activities.isEmpty() ? null : activities.peek().get();
    }

    /**
     * Sends one press (down and up) of a key to the window in front.
     */
    public void press(int keyCode) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, keyCode);
            Dialog dialog = frontDialog();
            boolean handled = dialog != null ? dialog.dispatchKeyEvent(event)
                    : current() != null && current().dispatchKeyEvent(event);
            int direction = focusDirection(keyCode);
            if (!handled && action == KeyEvent.ACTION_DOWN && direction != 0) {
                // What the window does with a D-pad key nobody took: it moves the focus.
                View root = dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
                View focused = root.findFocus();
                View next = focused == null ? null : focused.focusSearch(direction);
                if (focused == null) {
                    root.restoreDefaultFocus();
                } else if (next != null) {
                    next.requestFocus(direction);
                }
            }
            settle(Duration.ofMillis(100));
        }
        settle(Duration.ofSeconds(1));
    }

    /**
     * Ends the app's process: its open activities are destroyed, newest first.
     */
    public void close() {
        while (!activities.isEmpty()) {
            ActivityController<? extends Activity> controller = activities.pop();
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /**
     * Sends a broadcast, as another app or the system does, and lets the app settle.
     */
    public void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        settle(Duration.ofSeconds(1));
    }

    /**
     * Runs the app's clock forward by the given time, in small steps, letting its background
     * threads (network replies) reach the main thread, starting and finishing activities as the
     * app asks.
     */
    public void settle(Duration time) {
        for (long passed = 0; passed <= time.toMillis(); passed += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            web.run(windows());

            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                start(next);
            }
            // A finished activity behind the front one is destroyed at once, as the system does.
            for (Iterator<ActivityController<? extends Activity>> it = activities.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> behind = it.next();
                if (behind != activities.peek() && behind.get().isFinishing()) {
                    it.remove();
                    behind.destroy();
                }
            }
            while (!activities.isEmpty() && activities.peek().get().isFinishing()) {
                activities.pop().pause().stop().destroy();
                if (!activities.isEmpty()) {
                    activities.peek().restart().start().resume();
                }
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * The texts shown on screen: the activity's, then those of each dialog over it.
     */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collectTexts(root, texts);
        }
        return texts;
    }

    /**
     * The texts of the toasts shown since the last call, in the order they showed.
     */
    public List<String> toasts() {
        List<Toast> shown = shadowOf(app).getShownToasts();
        List<String> texts = new ArrayList<>();
        for (Toast toast : shown.subList(toastsSeen, shown.size())) {
            if (toast.getView() != null) {
                collectTexts(toast.getView(), texts);
            } else if (toast == ShadowToast.getLatestToast()) {
                texts.add(ShadowToast.getTextOfLatestToast());
            }
        }
        toastsSeen = shown.size();
        return texts;
    }

    /**
     * Draws the screen (the activity, then each dialog over it, centred as dialogs are) into a
     * PNG file. Needs Robolectric's native graphics mode.
     */
    public void screenshot(File png) throws IOException {
        Bitmap bitmap = drawFrame();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Draws the screen once, as the system draws a frame (animations move on a frame at a time).
     */
    public Bitmap drawFrame() {
        View decor = current().getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : app.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getHeight() > 0 ? decor.getHeight() : app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : windows()) {
            boolean isDecor = root == decor;
            ViewGroup.LayoutParams params = root.getLayoutParams();
            int w = isDecor || params == null || params.width == ViewGroup.LayoutParams.MATCH_PARENT ? width : params.width;
            int h = isDecor || params == null || params.height == ViewGroup.LayoutParams.MATCH_PARENT ? height : params.height;
            root.measure(spec(w, width), spec(h, height));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            canvas.save();
            if (!isDecor) {
                int gravity = params instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) params).gravity : Gravity.CENTER;
                float x = (width - root.getMeasuredWidth()) / 2f;
                float y = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? height - root.getMeasuredHeight()
                        : (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? 0 : (height - root.getMeasuredHeight()) / 2f;
                canvas.translate(x, y);
            }
            root.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    private static int focusDirection(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            default:
                return 0;
        }
    }

    private static int spec(int size, int max) {
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST);
    }

    private void start(Intent intent) {
        if (intent.getComponent() == null) {
            ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
            if (target == null || !app.getPackageName().equals(target.activityInfo.packageName)) {
                System.out.println("(another app is asked to open: " + intent + ")");
                return;
            }
            intent.setClassName(app, target.activityInfo.name);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
                // An activity of that class already open is brought to the front with the intent.
                for (ActivityController<? extends Activity> open : activities) {
                    if (open.get().getClass() == type && !open.get().isFinishing()) {
                        activities.peek().pause();
                        if (open != activities.peek()) {
                            activities.peek().stop();
                            activities.remove(open);
                            activities.push(open);
                            open.restart().start();
                        }
                        open.newIntent(intent).resume();
                        return;
                    }
                }
            }
            if (!activities.isEmpty()) {
                activities.peek().pause().stop();
            }
            activities.push(Robolectric.buildActivity(type, intent).setup());

        } catch (ClassNotFoundException e) {
            // The system would refuse it (ActivityNotFoundException); the app goes on.
            System.out.println("(the app asks for an activity it does not have: " + intent + ")");
        }
    }

    private Dialog frontDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (isOnScreen(dialogs.get(i))) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** A dialog shows while its activity is in front: the windows of an activity behind are hidden. */
    private boolean isOnScreen(Dialog dialog) {
        Context context = dialog.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return dialog.isShowing() && (!(context instanceof Activity) || context == current());
    }

    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (isOnScreen(dialog)) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
