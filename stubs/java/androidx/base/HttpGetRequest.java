package androidx.base;

/**
 * Stands in for OkGo's GetRequest under the name {@link HttpClient#get} returns; thin twin of
 * {@link GetRequest}.
 */
public class HttpGetRequest<T> extends GetRequest<T> {

    public HttpGetRequest(String url) {
        super(url);
    }

    @Override
    public HttpGetRequest<T> params(String key, String value, boolean... isReplace) {
        super.params(key, value, isReplace);
        return this;
    }
}
