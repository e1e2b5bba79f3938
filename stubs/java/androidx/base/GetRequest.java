package androidx.base;

import okhttp3.HttpUrl;
import okhttp3.Request;

import java.util.List;
import java.util.Map;

/**
 * Stands in for OkGo's GetRequest: the params are appended to the URL's query string (a key the
 * URL already has is sent twice, as OkGo does). {@link HttpGetRequest} and {@link t20} are its
 * twins.
 */
public class GetRequest<T> extends HttpRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder newRequestBuilder() {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> param : params.entrySet()) {
            for (String value : param.getValue()) {
                urlBuilder.addQueryParameter(param.getKey(), value);
            }
        }
        return new Request.Builder().url(urlBuilder.build()).get();
    }
}
