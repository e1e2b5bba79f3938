package androidx.base;

/**
 * Stands in for OkGo's Response under its obfuscated name; thin twin of {@link HttpResponse}.
 */
public class qx0<T> extends HttpResponse<T> {

    public qx0(HttpResponse<T> response) {
        super(response);
    }

    /** body */
    public T a() {
        return body();
    }

    /** code */
    public int b() {
        return code();
    }

    /** getException */
    public Throwable d() {
        return getException();
    }
}
