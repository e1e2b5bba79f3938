/*
 * The README's start command: starts the replacement server of stubs/server and then the app,
 * under Robolectric, from its launcher; sends the remote-control keys given in the property
 * "keys" (WAIT lets five seconds pass; BROADCAST:action:extra=text sends a broadcast); after
 * each step prints the texts on screen and writes a picture of it to target/start/step-N.png.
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
            host.launch();
            show(host, 0, "start");
            String keys = System.getProperty("keys", "").trim();
            int step = 1;
            for (String key : keys.isEmpty() ? new String[0] : keys.split("[ ,]+")) {
                if (key.equalsIgnoreCase("WAIT")) {
                    host.settle(Duration.ofSeconds(5));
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
        if (host.current() != null) {
            host.screenshot(png);
            System.out.println("   picture: " + png.getPath());
        }
    }
}
