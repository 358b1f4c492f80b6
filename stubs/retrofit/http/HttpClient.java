package retrofit.http;

import com.nd.cloud.base.http.AuthRequestDelegate;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stand-in for the in-house Retrofit helper: a Retrofit on the base address whose calls carry the
 * given headers and the signed-in user's Authorization, answer as RxJava observables and read
 * JSON with Gson.
 */
public class HttpClient {

    public static Retrofit retrofit(String baseUrl, final Map<String, String> headers, OkHttpClient client) {
        OkHttpClient.Builder builder = client == null ? new OkHttpClient.Builder() : client.newBuilder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder b = request.newBuilder();
                if (headers != null) {
                    for (Map.Entry<String, String> h : headers.entrySet()) {
                        if (h.getValue() != null) {
                            b.header(h.getKey(), h.getValue());
                        }
                    }
                }
                String auth = new AuthRequestDelegate(request.method(), request.url().toString()).getAuthHeader();
                if (!auth.isEmpty()) {
                    b.header("Authorization", auth);
                }
                return chain.proceed(b.build());
            }
        });
        return new Retrofit.Builder().baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(builder.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
