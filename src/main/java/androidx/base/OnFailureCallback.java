package androidx.base;

/**
 * A {@link JsonCallback} whose error path is named onFailure, as several of the app's clients'
 * callers write it.
 */
public abstract class OnFailureCallback<T> extends JsonCallback<T> {
    public void onFailure(HttpResponse<T> response) {
        super.onError(response);
    }

    @Override
    public void onError(HttpResponse<T> response) {
        onFailure(response);
    }
}
