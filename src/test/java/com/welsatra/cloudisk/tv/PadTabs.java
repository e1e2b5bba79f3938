package com.welsatra.cloudisk.tv;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apphost.AppHost;

/**
 * A player's control pad in a test: a tab shown, a control on it clicked, the app's last toast.
 */
public final class PadTabs {

    /** Shows tab i of the pad (its pager) and lets it load; the pad's window. */
    public static View show(AppHost host, DialogFragment pad, ViewPager pager, int tab) {
        pager.setCurrentItem(tab, false);
        host.settle(Duration.ofSeconds(1));
        return pad.getDialog().getWindow().getDecorView();
    }

    /**
     * With the pad open: RIGHT seven times walks its seven tabs one by one and wraps after the
     * last. Returns the tab it started on.
     */
    public static int walkRight(AppHost host, ViewPager pager) {
        int tab = pager.getCurrentItem();
        for (int i = 1; i <= 7; i++) {
            host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
            assertEquals((tab + i) % 7, pager.getCurrentItem());
        }
        return tab;
    }

    /** Clicks the control showing this text on the shown tab (or the row holding it). */
    public static void click(AppHost host, View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the pad");
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.settle(Duration.ofSeconds(1));
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the app's last toast. */
    public static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }
}
