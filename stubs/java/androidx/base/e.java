package androidx.base;

import okhttp3.Response;

/**
 * Stands in for OkGo's AbsCallback under its obfuscated name; thin twin of {@link AbsCallback}:
 * {@code a} is onSuccess, {@code g} is convertResponse.
 */
public abstract class e<T> extends AbsCallback<T> {

    /** onSuccess */
    public abstract void a(qx0<T> response);

    /** convertResponse */
    public abstract T g(Response response) throws Throwable;

    @Override
    public void onSuccess(HttpResponse<T> response) {
        a(new qx0<>(response));
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        return g(response);
    }
}
