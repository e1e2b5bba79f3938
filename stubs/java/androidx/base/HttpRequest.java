package androidx.base;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stands in for OkGo's request base class (Request): URL, tag, params, headers and retry count,
 * and the run of the call on the shared OkHttp client with the result handed to an
 * {@link AbsCallback} on the main thread.
 *
 * @param <T> the type the callback converts the body to
 * @param <R> the concrete request type, returned by the builder methods
 */
public abstract class HttpRequest<T, R extends HttpRequest<T, R>> {
    protected final String url;
    protected Object tag;
    /** As in OkGo, a failed connection is tried again this many times. */
    protected int retryCount = 3;
    protected final Map<String, List<String>> params = new LinkedHashMap<>();
    protected final Map<String, String> headers = new LinkedHashMap<>();

    protected HttpRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R retryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
        return self();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    /** Adds a param; with isReplace false a second value for the key is kept beside the first. */
    public R params(String key, String value, boolean... isReplace) {
        List<String> values = params.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    /** The OkHttp request (method, URL with params or body), headers and tag set. */
    protected abstract Request.Builder newRequestBuilder();

    public Request buildRequest() {
        Request.Builder builder = newRequestBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder.build();
    }

    /** Sends the request; the callback hears of it on the main thread. */
    public void execute(AbsCallback<T> callback) {
        callback.onStart(this);
        enqueue(buildRequest(), callback, retryCount);
    }

    private void enqueue(Request request, AbsCallback<T> callback, int retriesLeft) {
        Call call = HttpClient.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                if (retriesLeft > 0) {
                    enqueue(request, callback, retriesLeft - 1);
                    return;
                }
                deliver(callback, HttpResponse.error(e, null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                HttpResponse<T> result;
                try {
                    if (!response.isSuccessful()) {
                        result = HttpResponse.error(new IOException("HTTP " + response.code() + " "
                                + response.message() + " " + request.url()), response);
                    } else {
                        result = HttpResponse.success(callback.convertResponse(response), response);
                    }
                } catch (Throwable t) {
                    result = HttpResponse.error(t, response);
                } finally {
                    response.close();
                }
                if (!call.isCanceled()) {
                    deliver(callback, result);
                }
            }
        });
    }

    private void deliver(AbsCallback<T> callback, HttpResponse<T> result) {
        HttpClient.getInstance().getDelivery().post(() -> {
            if (result.isSuccessful()) {
                callback.onSuccess(result);
            } else {
                callback.onError(result);
            }
            callback.onFinish();
        });
    }
}
