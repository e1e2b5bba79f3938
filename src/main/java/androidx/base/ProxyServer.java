package androidx.base;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A local HTTP relay for a video link: the player reads {@link #getLocalUrl()}, and every request
 * (with its Range) is passed through the app's HTTP client to the current source link. The source
 * can be swapped while playing ({@link #setSourceUrl}), e.g. when a drive link runs out, and the
 * player keeps the same address.
 */
public class ProxyServer {
    private volatile String sourceUrl;
    private ServerSocket serverSocket;

    public void setSourceUrl(String url) {
        this.sourceUrl = url;
    }

    /** The link the relay reads from now. */
    public String getPlayUrl() {
        return sourceUrl;
    }

    /** The address the player plays; null until started. */
    public String getLocalUrl() {
        ServerSocket socket = serverSocket;
        return socket == null ? null : "http://127.0.0.1:" + socket.getLocalPort() + "/video";
    }

    /**
     * Starts listening on a free local port; each connection is served on a pool thread.
     *
     * @param timeoutMs how long a connection may wait for the player's request
     */
    public synchronized void start(final int timeoutMs) throws IOException {
        if (serverSocket != null) {
            return;
        }
        final ServerSocket socket = new ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"));
        serverSocket = socket;
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        client.setSoTimeout(timeoutMs);
                        ThreadPool.get().execute(() -> serve(client));
                    } catch (IOException e) {
                        if (!socket.isClosed()) {
                            LogUtil.e("proxy accept failed", e);
                        }
                    }
                }
            }
        });
    }

    public synchronized void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                LogUtil.e("proxy close failed", e);
            }
            serverSocket = null;
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            String range = null;
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                if (line.toLowerCase(Locale.ROOT).startsWith("range:")) {
                    range = line.substring(6).trim();
                }
            }
            String source = sourceUrl;
            if (source == null) {
                socket.getOutputStream().write("HTTP/1.1 503 No Source\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            boolean head = requestLine.startsWith("HEAD ");
            Request.Builder request = new Request.Builder().url(source)
                    .header("Referer", "https://www.aliyundrive.com/");
            if (range != null) {
                request.header("Range", range);
            }
            if (head) {
                request.head();
            }
            try (Response response = HttpClientManager.getInstance().getClient().newCall(request.build()).execute()) {
                OutputStream out = socket.getOutputStream();
                StringBuilder header = new StringBuilder();
                header.append("HTTP/1.1 ").append(response.code()).append(' ').append(response.message()).append("\r\n");
                for (String name : new String[]{"Content-Type", "Content-Length", "Content-Range", "Accept-Ranges"}) {
                    String value = response.header(name);
                    if (value != null) {
                        header.append(name).append(": ").append(value).append("\r\n");
                    }
                }
                header.append("Connection: close\r\n\r\n");
                out.write(header.toString().getBytes(StandardCharsets.ISO_8859_1));
                ResponseBody body = response.body();
                if (!head && body != null) {
                    InputStream in = body.byteStream();
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                out.flush();
            }
        } catch (IOException e) {
            // The player closes connections it no longer needs (seeking); nothing to do.
            LogUtil.d("proxy connection ended: " + e.getMessage());
        }
    }
}
