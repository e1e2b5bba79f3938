package androidx.base;

/**
 * Stands in for OkGo's GetRequest under its obfuscated name; thin twin of {@link GetRequest}.
 */
public class t20<T> extends GetRequest<T> {

    public t20(String url) {
        super(url);
    }
}
