package com.welsatra.cloudisk.tv;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.base.ActivityStack;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.welsatra.cloudisk.tv.ui.activity.SplashActivity;

import apphost.AppHost;
import stubserver.StubServer;

/**
 * The app on a TV screen, started as its host starts it, with the replacement server answering
 * every remote host it calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public abstract class AppTestCase {
    protected final StubServer server = new StubServer();
    protected AppHost host;

    @Before
    public void startServer() throws IOException {
        // A new app process: the launcher's splash has not run yet.
        SplashActivity.splashFinished = false;
        System.setProperty("cloudisk.server", "http://127.0.0.1:" + server.start(0));
        host = new AppHost();
    }

    @After
    public void stopServer() {
        // The app closes with its test, so no screen of it hears the next test's events.
        host.close();
        server.stop();
    }

    /** The app started again from the launcher, in a new process: its splash runs again. */
    protected Activity relaunch() {
        SplashActivity.splashFinished = false;
        return host.launch();
    }

    /** On a disk's home: the account button, which opens the accounts (UserListDialog). */
    protected void openAccounts() {
        host.current().findViewById(R.id.layoutUserSetting).performClick();
        host.settle(Duration.ofSeconds(1));
    }

    /** Clicks the view (or its nearest clickable parent) showing this text, in the front window first. */
    protected void click(String text) {
        List<View> roots = new ArrayList<>();
        roots.add(host.current().getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = find(roots.get(i), text);
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view != null) {
                view.performClick();
                host.settle(Duration.ofSeconds(2));
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" on screen: " + host.texts());
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types into the input of the dialog in front and confirms it. */
    protected void input(String text, String confirm) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        ((EditText) dialogs.get(dialogs.size() - 1).findViewById(R.id.etInput)).setText(text);
        click(confirm);
    }

    /** From the launcher with no account: the storage choice, Aliyun, and the scan confirmed. */
    protected void signInToAliyun() {
        host.launch();
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.settle(Duration.ofSeconds(6));
    }

    /** From the launcher with no account: the storage choice, Quark, and the scan confirmed. */
    protected void signInToQuark() {
        host.launch();
        host.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.press(KeyEvent.KEYCODE_DPAD_CENTER);
        host.settle(Duration.ofSeconds(6));
    }
}
