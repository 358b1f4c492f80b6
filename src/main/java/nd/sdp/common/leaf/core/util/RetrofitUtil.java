/*
 * Builds Retrofit instances whose OkHttp clients log full bodies, append fixed headers and query
 * parameters to every request, and can also sign each request with a MAC Authorization header. The
 * signing path gives the access token and MAC key to an interceptor, which rebuilds the URL, cuts
 * out the path and query, and calls genAuthorization; that method uses genRandomCode for the nonce
 * and encryptHmacSHA256 for the signature. Responses go first through a converter that swaps empty
 * bodies for "{}" or "[]" and then hands off to the Gson converter.
 */
package nd.sdp.common.leaf.core.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitUtil {

  RetrofitUtil() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  /**
   * Character pool for nonce suffixes: 26 lowercase letters, 26 uppercase letters and 10 digits,
   * 62 in total.
   */
  static final String ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
  /**
   * These timeouts are in seconds and apply to every client built here.
   */
  static final int READ_TIMEOUT = 30;
  static final int CONNECT_TIMEOUT = 30;
  static final int WRITE_TIMEOUT = 60;
  /**
   * A cryptographically strong generator, shared by every genRandomCode call.
   */
  static final Random RANDOM = new SecureRandom();

  /**
   * Builds a client that adds the given headers and query parameters and signs every
   * request with a MAC Authorization header.
   */
  static OkHttpClient buildOkHttpClient(final @NonNull String accId, final @NonNull String macKey,
                                        final @Nullable Map<String, String> queryMap,
                                        final @Nullable Map<String, String> headerMap) {
    // Logging is added first, so it sees the request before the next interceptor adds headers,
    // query parameters and the Authorization header.
    final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.addInterceptor(loggingInterceptor);
    builder.addInterceptor(new Interceptor() {

      {
        if (Boolean.FALSE) {
          System.out.println(Hack.class);
        }
      }

      @Override
      public Response intercept(final Chain chain) throws IOException {

        final Request originalRequest = chain.request();
        Request.Builder rb = originalRequest.newBuilder();
        HttpUrl.Builder hub = null;
        HttpUrl hu = originalRequest.url();

        // Headers are added, not set, so a header that already has the same name on the request
        // ends up with a second value.
        if (headerMap != null && headerMap.size() > 0) {
          for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            rb.addHeader(entry.getKey(), entry.getValue());
          }
        }

        // Each parameter is appended to the same builder and the URL is rebuilt on every pass, so
        // after the loop hu holds all of them. A name already in the URL gets another value rather
        // than being replaced.
        if (queryMap != null && queryMap.size() > 0) {
          hub = hu.newBuilder();
          for (Map.Entry<String, String> entry : queryMap.entrySet()) {
            hu = hub.addQueryParameter(entry.getKey(), entry.getValue()).build();
          }
          rb.url(hu);
        }

        String urlStr = hu.uri().toString();
        String urlPathStr = urlStr.substring(urlStr.indexOf(hu.host()));
        urlPathStr = urlPathStr.substring(urlPathStr.indexOf('/'));

        // The host is passed without its port, and the method comes from the original request.
        rb.addHeader("Authorization",
                genAuthorization(originalRequest.method(), urlPathStr, hu.host(), accId, macKey));

        return chain.proceed(rb.build());
      }
    });
    builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
    builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
    builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
    return builder.build();
  }

  /**
   * This is the unsigned variant. The extra interceptor is registered only when at least one map
   * has entries; otherwise the client only logs.
   */
  static OkHttpClient buildOkHttpClient(final @Nullable Map<String, String> queryMap, final @Nullable Map<String, String> headerMap) {
    final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.addInterceptor(loggingInterceptor);
    if ((queryMap != null && queryMap.size() > 0) || (headerMap != null && headerMap.size() > 0)) {
      builder.addInterceptor(new Interceptor() {

        {
          if (Boolean.FALSE) {
            System.out.println(Hack.class);
          }
        }

        @Override
        public Response intercept(final Chain chain) throws IOException {

          final Request originalRequest = chain.request();
          Request.Builder rb = originalRequest.newBuilder();
          HttpUrl.Builder hub = null;
          HttpUrl hu = originalRequest.url();

          if (headerMap != null && headerMap.size() > 0) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
              rb.addHeader(entry.getKey(), entry.getValue());
            }
          }

          if (queryMap != null && queryMap.size() > 0) {
            hub = hu.newBuilder();
            for (Map.Entry<String, String> entry : queryMap.entrySet()) {
              hu = hub.addQueryParameter(entry.getKey(), entry.getValue()).build();
            }
            rb.url(hu);
          }

          return chain.proceed(rb.build());
        }
      });
    }
    builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
    builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
    builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
    return builder.build();
  }

  /**
   * Retrofit instance
   *
   * @param baseUrl  baseurl, all request from this retrofit go here
   * @param accToken request a user logined access token
   * @param macKey   account mac key
   * @param queryMap request query key-value map
   * @deprecated use buildRetrofit(String,String,String,Map<String,String>,Map<String,String>)
   */
  @Deprecated
  public static Retrofit buildRetrofit(final @NonNull String baseUrl, final @NonNull String accToken, final @NonNull String macKey, final @Nullable Map<String, String> queryMap) {
    // Passing null headers means only the query map and the MAC signing apply.
    return buildRetrofit(baseUrl, accToken, macKey, queryMap, null);
  }

  /**
   * Retrofit instance
   *
   * @param baseUrl  baseurl, all request from this retrofit go here
   * @param accToken request a user logined access token
   * @param macKey   account mac key
   * @param queryMap request query key-value map
   * @param headerMap request header key-value map
   */
  public static Retrofit buildRetrofit(final @NonNull String baseUrl, final @NonNull String accToken, final @NonNull String macKey, final @Nullable Map<String, String> queryMap, final @Nullable Map<String, String> headerMap) {

    // Retrofit uses the first converter factory that returns a converter. The Nobody factory
    // returns one for every type and then delegates to the factory after it, so registering Gson
    // first would skip the empty-body handling.
    return new Retrofit.Builder()
        .baseUrl(baseUrl)
            // important to add Nobody Factory before Gson factory
        .addConverterFactory(NobodyConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .client(RetrofitUtil.buildOkHttpClient(accToken, macKey, queryMap, headerMap))
        .build();

  }

  /**
   * Builds an unsigned instance whose client adds only the given query parameters and headers.
   * Setting the client before the converters does not change the converters' order.
   */
  public static Retrofit buildRetrofit(@NonNull final String baseUrl, @Nullable final Map<String, String> queryMap, @Nullable final Map<String, String> headerMap) {

    return new Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(RetrofitUtil.buildOkHttpClient(queryMap, headerMap))
                    // important to add Nobody Factory before Gson factory
            .addConverterFactory(NobodyConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();
  }

  /**
   * Retrofit Instance for CO Account
   * @param baseUrl    all request from this retrofit go here
   * @param accToken   user logined access token
   * @param macKey     user mac key
   * @param companyOrgId company org id, sent as the Nd-CompanyOrgId header
   * @param personId   person id, sent as the personId header
   * @param queryMap   request query key-value list
   * @deprecated use buildRetrofit(String,String,String,Map<String,String>,Map<String,String>)
   */
  @Deprecated
  public static Retrofit buildRetrofitCo(final @NonNull String baseUrl, final @NonNull String accToken,
                                     final @NonNull String macKey, final @NonNull String companyOrgId, final @NonNull String personId, @Nullable
                                     final Map<String, String> queryMap) {
    // The two headers go through the five-argument buildRetrofit, so these requests are MAC-signed
    // as well.
    Map<String, String> headerList = new HashMap<>();
    headerList.put("Nd-CompanyOrgId", companyOrgId);
    headerList.put("personId", personId);
    return buildRetrofit(baseUrl, accToken, macKey, queryMap, headerList);
  }

  /**
   * A converter factory that accepts every response type and wraps it in a ResponseConverter. That
   * converter later looks up the factory registered after this one.
   */
  static class NobodyConverterFactory extends Converter.Factory {

    NobodyConverterFactory() {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    static NobodyConverterFactory create() {
      return new NobodyConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type,
                                                            final Annotation[] annotations, final Retrofit retrofit) {
      return new ResponseConverter<>(this, type, retrofit, annotations);
    }
  }

  /**
   * Keeps the factory, type, annotations and Retrofit instance so it can repeat Retrofit's
   * converter lookup starting after this factory.
   */
  static class ResponseConverter<T> implements Converter<ResponseBody, T> {

    private NobodyConverterFactory factory;
    private Type type;
    private Retrofit retrofit;
    private Annotation[] annotations;

    ResponseConverter(final NobodyConverterFactory factory, final Type type,
                      final Retrofit retrofit, final Annotation[] annotations) {
      this.factory = factory;
      this.type = type;
      this.retrofit = retrofit;
      this.annotations = annotations;
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    @Override
    public T convert(final ResponseBody body) throws IOException {
      // Reading the body fully consumes its stream, so both branches build a new ResponseBody,
      // with the original content type, for the delegate.
      final String json = body.string();
      // Only a zero-length body takes this branch; a body made only of whitespace goes to the
      // delegate unchanged.
      if (TextUtils.isEmpty(json)) {
        // Empty JSON responses result in different JSON types depending on the desired object:
        // Objects: {}
        // Arrays:  []
        String newJson = "{}";
        // For a parameterized type, the raw class decides. Item[] and ArrayList<Item> get "[]",
        // while Item and Map<String, Item> get "{}". A type that is not a Class, such as a type
        // variable, keeps "{}".
        Type rawType = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        if (rawType instanceof Class<?>) {
          Class<?> cls = (Class<?>) rawType;
          if (cls.isArray() || List.class.isAssignableFrom(cls)) {
            newJson = "[]";
          }
        }
        return retrofit.<T>nextResponseBodyConverter(factory, type, annotations).convert(ResponseBody.create(body.contentType(), newJson));
      }
      return retrofit.<T>nextResponseBodyConverter(factory, type, annotations).convert(ResponseBody.create(body.contentType(), json));
    }
  }

  /**
   * Returns the Base64 HMAC-SHA256 of content under key, with both turned into bytes in the
   * platform default charset. Flag 0 is Base64.DEFAULT, which ends with a newline that trim
   * removes. Any exception, such as one from a null key, is logged, and the empty string is
   * returned and then placed in the header as the mac value.
   */
  static String encryptHmacSHA256(final String content, final String key) {
    String encryptText = "";
    try {
      final SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "HmacSHA256");
      final Mac mac = Mac.getInstance(secretKeySpec.getAlgorithm());
      mac.init(secretKeySpec);
      encryptText = Base64.encodeToString(mac.doFinal(content.getBytes()), 0).trim();
    } catch (Exception e) {
      Log.e("RetrofitUtil", "Encrypt error.", e);
      encryptText = "";
    }
    return encryptText;
  }

  /**
   * The signed text is the nonce, method, path-plus-query and host, each followed by a newline,
   * for example "<millis>:aB3x9Kq2\nGET\n/v1/items?a=1\nh\n". The header then reads MAC
   * id="<token>", nonce="<same nonce>", mac="<signature>".
   */
  static String genAuthorization(final String method, final String url, final String host,
                                 final String accToken, final String macKey) {
    final StringBuilder authBuilder = new StringBuilder();
    // The nonce is the current time in milliseconds, a colon and eight random characters, so each
    // request gets a new one.
    final String nonce = System.currentTimeMillis() + ":" + genRandomCode(8);
    final StringBuilder reqBuilder = new StringBuilder();
    reqBuilder.append(nonce).append("\n").append(method).append("\n").append(url)
            .append("\n").append(host).append("\n");
    final String mac = encryptHmacSHA256(reqBuilder.toString(), macKey);
    authBuilder.append("MAC ").append("id=\"").append(accToken).append("\", ")
            .append("nonce=\"").append(nonce).append("\", ").append("mac=\"").append(mac)
            .append("\"");
    return authBuilder.toString();
  }

  /**
   * Each character is drawn independently and uniformly from the 62 in ALPHABET. A length of zero
   * gives an empty string, and a negative length throws from the StringBuilder constructor.
   */
  static String genRandomCode(final int strLength) {
    final StringBuilder rs = new StringBuilder(strLength);
    for (int i = 0; i < strLength; i++) {
      rs.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
    }
    return rs.toString();
  }

}
