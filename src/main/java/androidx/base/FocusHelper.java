/*
 * Keeps one FocusHelper per live activity in a weak map, emptied by activity-destroyed callbacks,
 * and remembers the last attached one as current. A single global focus listener on the window's
 * decor view scales registered views; it is installed on the first register. bind() ties a list
 * and buttons to a helper and keeps those buttons apart, so release() or the next bind() shrinks
 * and drops only them. Until some attach() or bind() has run, getInstance() returns null and
 * release() does nothing.
 */
package androidx.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Focus behaviour of a screen's buttons and lists, one helper per activity. A registered view
 * grows a little while it has focus. A bound list remembers its focused row, so focus coming back
 * to it lands on that row again rather than on the nearest one.
 */
public class FocusHelper {
    /**
     * A focused 100-pixel-wide view is shown 115 pixels wide; the change is animated over
     * SCALE_DURATION milliseconds.
     */
    private static final float FOCUS_SCALE = 1.15f;
    private static final long SCALE_DURATION = 200;
    /**
     * Weak keys keep the map from holding an activity alive; onActivityDestroyed also removes the
     * entry right away.
     */
    private static final Map<Activity, FocusHelper> HELPERS = new WeakHashMap<>();
    /**
     * Helper of the most recent attach(); cleared when that helper's activity is destroyed.
     */
    private static FocusHelper current;
    /**
     * Application the lifecycle callbacks were registered on, so they are added once per
     * application rather than on every attach.
     */
    private static Application callbacksApp;

    private final Activity activity;
    /**
     * Weak set, so a view that is dropped from its layout and collected leaves the set without
     * unregister.
     */
    private final Set<View> views = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Strong list holding only the buttons of the last bind(), so releaseBound undoes them without
     * touching views registered by other calls.
     */
    private final List<View> boundViews = new ArrayList<>();
    /**
     * Installed at most once per helper by ensureListener.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener focusListener;

    private FocusHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The helper of this activity (made on first use); it also becomes the one getInstance
     * returns.
     */
    public static synchronized FocusHelper attach(Activity activity) {
        if (callbacksApp != activity.getApplication()) {
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // Locks the class as attach and getInstance do, because this callback runs
                    // outside them.
                    synchronized (FocusHelper.class) {
                        FocusHelper removed = HELPERS.remove(a);
                        // Cleared only when the destroyed activity's helper is current, so
                        // destroying a background activity leaves the foreground helper current.
                        if (removed != null && current == removed) {
                            current = null;
                        }
                    }
                }
            });
            callbacksApp = activity.getApplication();
        }
        FocusHelper helper = HELPERS.get(activity);
        if (helper == null) {
            helper = new FocusHelper(activity);
            HELPERS.put(activity, helper);
        }
        // An existing helper also becomes current, so attaching again after returning to an
        // earlier activity restores it.
        current = helper;
        return helper;
    }

    public static synchronized FocusHelper getInstance() {
        return current;
    }

    /**
     * Binds a page's list and buttons: the list remembers its row, the buttons get the focus
     * effect. release() undoes the last binding.
     */
    public static void bind(Activity activity, RecyclerView list, View... focusViews) {
        FocusHelper helper = attach(activity);
        // Earlier bound buttons shrink and are dropped before the new set is registered.
        helper.releaseBound();
        helper.bindRecyclerView(list);
        if (focusViews != null) {
            for (View view : focusViews) {
                if (view != null) {
                    helper.register(view);
                    helper.boundViews.add(view);
                }
            }
        }
    }

    /**
     * Drops the views of the last bind() of the current helper.
     */
    public static synchronized void release() {
        if (current != null) {
            current.releaseBound();
        }
    }

    private void releaseBound() {
        for (View view : boundViews) {
            unregister(view);
        }
        boundViews.clear();
    }

    public void register(@IdRes int id) {
        View view = activity.findViewById(id);
        if (view != null) {
            register(view);
        }
    }

    public void register(View view) {
        views.add(view);
        ensureListener();
        // The global listener reacts only to focus changes, so a view that already holds focus is
        // enlarged here.
        if (view.hasFocus()) {
            scale(view, true);
        }
    }

    public void unregister(View view) {
        views.remove(view);
        // Scaling back to 1 keeps a view that was enlarged at unregister time from staying big.
        scale(view, false);
    }

    /**
     * The list keeps its focused row: focus returning to it goes back to that row.
     */
    public void bindRecyclerView(RecyclerView list) {
        if (list == null) {
            return;
        }
        // TvRecyclerView remembers the row itself, so none of the listeners below are added.
        if (list instanceof TvRecyclerView) {
            ((TvRecyclerView) list).setMemoryFocus(true);
            return;
        }
        // One-element array, so the lambdas can update the remembered row; it starts at row 0.
        final int[] lastPosition = {0};
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                child.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        int position = list.getChildAdapterPosition(v);
                        if (position != RecyclerView.NO_POSITION) {
                            lastPosition[0] = position;
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });
        // The list takes focus before its rows, which lets the listener below redirect it to the
        // remembered row.
        list.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        list.setFocusable(true);
        list.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                return;
            }
            // Row 12 remembered but scrolled out of view has no holder, so focus goes to the first
            // attached child; an empty list keeps focus on itself.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(lastPosition[0]);
            if (holder != null) {
                holder.itemView.requestFocus();
            } else if (list.getChildCount() > 0) {
                list.getChildAt(0).requestFocus();
            }
        });
    }

    private void ensureListener() {
        if (focusListener != null) {
            return;
        }
        // Only registered views are scaled; other views in the window are left alone.
        focusListener = (oldFocus, newFocus) -> {
            if (oldFocus != null && views.contains(oldFocus)) {
                scale(oldFocus, false);
            }
            if (newFocus != null && views.contains(newFocus)) {
                scale(newFocus, true);
            }
        };
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
    }

    /**
     * The animation starts from the view's current scale, so a focus change mid-animation turns
     * smoothly.
     */
    private static void scale(View view, boolean focused) {
        float to = focused ? FOCUS_SCALE : 1f;
        view.animate().scaleX(to).scaleY(to).setDuration(SCALE_DURATION).start();
    }
}
