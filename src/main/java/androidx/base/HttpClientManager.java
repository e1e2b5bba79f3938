package androidx.base;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's one OkHttp client, shared by its HTTP layer and Glide.
 * <p>
 * When the system property {@code cloudisk.server} names a server (for example
 * {@code http://127.0.0.1:18080}), every request goes there instead, with its path and query
 * kept and its original host in the header {@code X-Original-Host}.
 */
public class HttpClientManager {
    public static final String SERVER_PROPERTY = "cloudisk.server";
    public static final String ORIGINAL_HOST = "X-Original-Host";
    private static final HttpClientManager INSTANCE = new HttpClientManager();
    private final OkHttpClient client;

    private HttpClientManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
                .build();
    }

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * The request as it is sent: unchanged unless cloudisk.server is set.
     */
    static Request redirect(Request request) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return request;
        }
        HttpUrl target = HttpUrl.get(server);
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return request.newBuilder()
                .url(url)
                .header(ORIGINAL_HOST, request.url().host())
                .build();
    }
}
