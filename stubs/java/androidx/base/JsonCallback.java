package androidx.base;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stands in for the app's OkGo JsonCallback: the body is parsed with Gson into the type the
 * callback is declared with ({@code new JsonCallback<LoginQRCodeGenResp>() {...}}); a String
 * callback gets the body text. An empty body gives null. {@link RequestCallback} is its twin.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private static final Gson GSON = new Gson();

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        String text = body == null ? "" : body.string();
        return parse(text, getResponseType());
    }

    @SuppressWarnings("unchecked")
    public static <T> T parse(String text, Type type) {
        if (type == String.class || type == Object.class) {
            return (T) text;
        }
        return GSON.fromJson(text, type);
    }
}
