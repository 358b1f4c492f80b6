package retrofit.http.util;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Stand-in for the in-house Retrofit helper: an object as a JSON request body. */
public class RequestBodyUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static RequestBody getRequestBody(Object object) {
        return RequestBody.create(JSON, new Gson().toJson(object));
    }
}
