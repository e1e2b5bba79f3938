/*
 * Stand-in for the device's network, for the platform's own HTTP stack (HttpURLConnection, which
 * ExoPlayer's default data source uses; the app's OkHttp client redirects itself): while the
 * setting cloudisk.server is set, an https request goes to that server instead, path and query
 * kept, with the original host in the header X-Original-Host, as the app's client sends it. Plain
 * http (the loopback server itself, the app's local proxy) is left as it is.
 */
package apphost;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

final class HostNetwork {
    private HostNetwork() {
    }

    /** Once per JVM: a factory set by an earlier start stays (it reads the setting on each request). */
    static void install() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    String server = System.getProperty("cloudisk.server");
                    if (server == null || server.isEmpty()) {
                        throw new IOException("no network: " + url.getHost());
                    }
                    URLConnection connection = new URL(server + url.getFile()).openConnection();
                    connection.setRequestProperty("X-Original-Host", url.getHost());
                    return connection;
                }
            } : null);
        } catch (Error alreadySet) {
            // set by an earlier start in this JVM
        }
    }
}
