/*
 * The README's start command: starts the replacement server of stubs/server and then the app,
 * under Robolectric, from its launcher (or, with the property "activity", that one of its
 * activities, as the system starts it for an intent); sends the remote-control keys given in the property
 * "keys" (WAIT lets five seconds pass, WAIT65 65 seconds, its last two drawn frame by frame as the
 * screen shows them; BROADCAST:action:extra=text sends a broadcast); after each step prints the
 * texts on screen and the toasts shown, and writes a picture of it to target/start/step-N.png.
 * Not a test: surefire runs it only when asked (-Dtest=StartApp).
 */
package apphost;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer();
        int port = server.start(Integer.getInteger("port", 0));
        System.setProperty("cloudisk.server", "http://127.0.0.1:" + port);
        try {
            AppHost host = new AppHost();
            String activity = System.getProperty("activity", "").trim();
            if (activity.isEmpty()) {
                host.launch();
            } else {
                host.open(activity);
            }
            show(host, 0, "start");
            String keys = System.getProperty("keys", "").trim();
            int step = 1;
            for (String key : keys.isEmpty() ? new String[0] : keys.split("[ ,]+")) {
                if (key.toUpperCase().startsWith("WAIT")) {
                    long seconds = key.length() > 4 ? Long.parseLong(key.substring(4)) : 5;
                    long began = System.currentTimeMillis();
                    host.settle(Duration.ofSeconds(Math.max(0, seconds - 2)));
                    // The last two seconds a frame every 100 ms (settle's 50 ms steps, both ends).
                    for (int frame = 0; frame < 20 && host.current() != null; frame++) {
                        host.settle(Duration.ofMillis(50));
                        host.drawFrame();
                    }
                    // The wall clock the app reads (System.currentTimeMillis) passes the wait too.
                    Thread.sleep(Math.max(0, seconds * 1000 - (System.currentTimeMillis() - began)));
                } else if (key.startsWith("BROADCAST:")) {
                    // BROADCAST:<action>[:<extra>=<text>]
                    String[] parts = key.split(":", 3);
                    Intent intent = new Intent(parts[1]);
                    if (parts.length == 3 && parts[2].contains("=")) {
                        intent.putExtra(parts[2].substring(0, parts[2].indexOf('=')), parts[2].substring(parts[2].indexOf('=') + 1));
                    }
                    host.broadcast(intent);
                } else {
                    String name = key.toUpperCase().startsWith("KEYCODE_") ? key.toUpperCase() : "KEYCODE_" + key.toUpperCase();
                    host.press(KeyEvent.class.getField(name).getInt(null));
                }
                show(host, step++, key);
            }
        } finally {
            server.stop();
        }
    }

    private static void show(AppHost host, int step, String what) throws Exception {
        File png = new File("target/start/step-" + step + ".png");
        System.out.println("== step " + step + " (" + what + "): "
                + (host.current() == null ? "app closed" : host.current().getClass().getSimpleName()));
        for (String text : host.texts()) {
            System.out.println("   " + text);
        }
        for (String toast : host.toasts()) {
            System.out.println("   toast: " + toast);
        }
        if (host.current() != null) {
            host.screenshot(png);
            System.out.println("   picture: " + png.getPath());
        }
    }
}
