/*
 * Stands in for: every remote host the app calls (Aliyun Drive's passport and open API, Quark,
 * the app's own server at 203.0.113.10 ...). The app's shared OkHttp client sends each request
 * here, with the host it addressed in the header X-Original-Host, when the system property
 * cloudisk.server names this server.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The replacement server: listens on 127.0.0.1, reads the original host of each request and hands
 * it to that {@link Host}'s route. Each service class registers its hosts' routes at start.
 * <p>
 * In a test: {@code StubServer s = new StubServer(); int port = s.start(0); ... s.stop();}
 */
public final class StubServer {
    /** The data folder when none is given, relative to the project's root. */
    public static final Path DEFAULT_DATA = Paths.get("stubs", "server", "data");

    private final Path dataDir;
    private final Map<String, Host> hosts = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private State state;

    public StubServer() {
        this(DEFAULT_DATA);
    }

    /**
     * @param dataDir the folder served as each disk's drive; the accounts are read from the
     *                folder "accounts" beside it
     */
    public StubServer(Path dataDir) {
        this.dataDir = dataDir.toAbsolutePath().normalize();
    }

    /**
     * Starts on 127.0.0.1:port (0 picks a free port) and returns the port it listens on.
     */
    public synchronized int start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started");
        }
        state = new State(dataDir, dataDir.resolveSibling("accounts"));
        new Avatars(state).register(this);
        new AliyunPassport(state).register(this);
        new AliyunOpenApi(state).register(this);
        new AliyunWebApi(state).register(this);
        new AppServer(state).register(this);
        new AppSearch(state).register(this);
        new SearchSites(state).register(this);
        new AppPages().register(this);
        new Suggestions(state).register(this);
        new SubtitleSite(state).register(this);
        new QuarkSignIn(state).register(this);
        new QuarkDrive(state).register(this);
        new BaiduSignIn(state).register(this);
        state.links.register(this);
        new Wallpapers(dataDir.resolveSibling("wallpapers")).register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::dispatch);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.start();
        return http.getAddress().getPort();
    }

    /**
     * Stops listening, forgets what it kept and deletes the drives' working copies.
     */
    public synchronized void stop() {
        if (http == null) {
            return;
        }
        http.stop(0);
        pool.shutdownNow();
        state.close();
        hosts.clear();
        http = null;
    }

    /**
     * The port listened on, or -1 when stopped.
     */
    public synchronized int port() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    /**
     * What the server keeps (accounts, tokens, codes, drives), while it runs.
     */
    public synchronized State state() {
        return state;
    }

    /**
     * The routes of a host; further names are aliases of the same host.
     */
    public Host host(String name, String... aliases) {
        Host host = hosts.computeIfAbsent(name.toLowerCase(), Host::new);
        for (String alias : aliases) {
            hosts.put(alias.toLowerCase(), host);
        }
        return host;
    }

    private void dispatch(HttpExchange exchange) {
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        try (exchange) {
            Request request = Request.read(exchange);
            line = request.method() + " " + request.host() + exchange.getRequestURI();
            Host host = hosts.get(request.host());
            Response response = host == null ? null : host.handle(request);
            if (response == null) {
                response = Response.error(404, "NotFound", "no route for " + request);
            }
            System.err.println("stub server: " + line + " -> " + response.status());
            response.send(exchange, request.method().equals("HEAD"));
        } catch (Exception e) {
            System.err.println("stub server: " + line + " failed: " + e);
            e.printStackTrace();
            try {
                Response.error(500, "InternalError", String.valueOf(e)).send(exchange, false);
            } catch (IOException | RuntimeException ignored) {
                // headers were already sent
            }
        }
    }
}
