package androidx.base;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Stands in for OkGo's AbsCallback: converts the raw response (on a background thread) and is
 * told the outcome on the main thread: onSuccess or onError, then onFinish. {@link e} is the
 * short-named twin.
 */
public abstract class AbsCallback<T> {

    /** Called on the calling thread just before the request is sent. */
    public void onStart(HttpRequest<T, ?> request) {
    }

    public void onSuccess(HttpResponse<T> response) {
    }

    /** Connection failure, HTTP status other than 2xx, or a body that could not be converted. */
    public void onError(HttpResponse<T> response) {
        Log.w("HttpClient", "request failed", response.getException());
    }

    public void onFinish() {
    }

    /** Turns a 2xx response into the body the callback is typed with. */
    public abstract T convertResponse(Response response) throws Throwable;

    /**
     * The actual type this callback's class gives to {@code T} (e.g. {@code List<GetFileResp>} for
     * {@code new b1.h0<List<GetFileResp>>() {}}), following the chain of superclasses; Object when
     * the class leaves it open.
     */
    public Type getResponseType() {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        Type type = getClass();
        while (type != null) {
            Class<?> raw;
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) type;
                raw = (Class<?>) parameterized.getRawType();
                Type[] args = parameterized.getActualTypeArguments();
                TypeVariable<?>[] vars = raw.getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    Type arg = args[i];
                    if (arg instanceof TypeVariable && bound.containsKey(arg)) {
                        arg = bound.get(arg);
                    }
                    bound.put(vars[i], arg);
                }
            } else {
                raw = (Class<?>) type;
            }
            if (raw == AbsCallback.class) {
                Type resolved = bound.get(AbsCallback.class.getTypeParameters()[0]);
                return resolved == null || resolved instanceof TypeVariable ? Object.class : resolved;
            }
            type = raw.getGenericSuperclass();
        }
        return Object.class;
    }
}
