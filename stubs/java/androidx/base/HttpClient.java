package androidx.base;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stands in for lzy's OkGo entry class (OkGo), which the app carries as a renamed copy. Requests
 * are built here and run on the app's shared OkHttp client
 * ({@link HttpClientManager#getClient()}); callbacks are delivered on the main thread.
 * {@link tk0} is the short-named twin.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    private Handler delivery;

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /** A GET request for the URL; params go to the query string. */
    public static <T> HttpGetRequest<T> get(String url) {
        return new HttpGetRequest<>(url);
    }

    /** A POST request for the URL; params go to a form body unless a JSON body is set. */
    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkHttpClient getOkHttpClient() {
        return HttpClientManager.getInstance().getClient();
    }

    /** The main-thread handler every callback runs on. */
    public synchronized Handler getDelivery() {
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        return delivery;
    }

    /** Cancels every queued or running request made with this tag; their callbacks are dropped. */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        OkHttpClient client = getOkHttpClient();
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** Cancels every queued or running request. */
    public void cancelAll() {
        getOkHttpClient().dispatcher().cancelAll();
    }
}
