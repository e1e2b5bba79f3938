package androidx.base;

import okhttp3.Response;

/**
 * Stands in for OkGo's Response: the converted body, or the error, of one request, with the raw
 * OkHttp response when one came back. Callers read the body under several names; all give the
 * same value. {@link qx0} is the short-named twin.
 */
public class HttpResponse<T> {
    private T body;
    private Throwable exception;
    private Response rawResponse;

    public HttpResponse() {
    }

    /** A copy of another response (same body, error and raw response). */
    public HttpResponse(HttpResponse<T> other) {
        this.body = other.body;
        this.exception = other.exception;
        this.rawResponse = other.rawResponse;
    }

    public static <T> HttpResponse<T> success(T body, Response rawResponse) {
        HttpResponse<T> response = new HttpResponse<>();
        response.body = body;
        response.rawResponse = rawResponse;
        return response;
    }

    public static <T> HttpResponse<T> error(Throwable exception, Response rawResponse) {
        HttpResponse<T> response = new HttpResponse<>();
        response.exception = exception;
        response.rawResponse = rawResponse;
        return response;
    }

    public T body() {
        return body;
    }

    public T getBody() {
        return body;
    }

    public T getData() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    /** The raw OkHttp response; null when no response came back (connection failure). */
    public Response raw() {
        return rawResponse;
    }

    /** The HTTP status code, or -1 when no response came back. */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + code() + ", body=" + body + ", exception=" + exception + "}";
    }
}
