package androidx.base;

/**
 * Stands in for the app's OkGo JsonCallback under another name; thin twin of
 * {@link JsonCallback}.
 */
public abstract class RequestCallback<T> extends JsonCallback<T> {
}
