/*
 * Turns any Throwable from a Retrofit and RxJava call into an ErrorMessage that holds a status, a
 * code and a localized message, and wraps errors in LeafException. getErrorMessage tests the
 * sources in a fixed order: a LeafException's stored message, then no network, then an HTTP error
 * whose body is parsed with Gson, then a socket timeout, then a generic fallback. getThrowable
 * calls getErrorMessage once and stores the result in the LeafException, so later lookups on that
 * exception reuse it instead of building it again.
 */
package nd.sdp.common.leaf.core.base;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.net.SocketTimeoutException;

import nd.sdp.common.leaf.core.R;
import nd.sdp.common.leaf.core.util.NetworkUtil;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

class BaseHelper {

    BaseHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获得 {@link ErrorMessage}
     *
     * @param throwable
     *
     * @return {@link ErrorMessage}
     */
    static ErrorMessage getErrorMessage(Context context, Throwable throwable) {
        ErrorMessage errorMessage;
        // A LeafException already carries its message, so the same ErrorMessage object is returned
        // without looking at the network or the cause.
        if (throwable instanceof LeafException) {
            errorMessage = ((LeafException) throwable).message;
        } else {
            errorMessage = new ErrorMessage();
            // The network check runs before the type checks, so an HTTP error or a timeout handled
            // while the device is offline is reported as no connection with status 0.
            if (!NetworkUtil.hasNetwork(context)) {
                errorMessage.status = 0;
                errorMessage.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_NO_NETWORK_CONNECTION);
            } else if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException) throwable;
                // This status survives only on the failure paths below, because a successfully
                // parsed body replaces the whole object with the server's own fields.
                errorMessage.status = httpException.code();
                Response<?> response = httpException.response();
                try {
                    ErrorMessage parsed = new Gson().fromJson(response.errorBody().string(), ErrorMessage.class);
                    // Gson returns null for an empty body, so this throw sends that case into the
                    // status-code fallback, just like malformed JSON.
                    if (parsed == null) {
                        throw new JsonSyntaxException("empty error body");
                    }
                    errorMessage = parsed;
                } catch (IOException e) {
                    // Reading the body failed, so code names the exception type and the message is
                    // the content-length string, whatever the HTTP status.
                    errorMessage.code = IOException.class.getSimpleName();
                    errorMessage.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_CONTENT_LENGTH);
                } catch (ClassCastException | JsonSyntaxException e) {
                    // For example, a 404 whose body is an HTML page fails parsing, so code becomes
                    // "JsonSyntaxException" and msg becomes the no-server-resource string.
                    errorMessage.code = e.getClass().getSimpleName();
                    switch (httpException.code()) {
                        case 400:
                            errorMessage.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_BAD_REQUEST);
                            break;
                        case 401:
                            errorMessage.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_UNAUTHORIZED);
                            break;
                        case 403:
                            errorMessage.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_REQUEST_DENIED);
                            break;
                        case 404:
                            errorMessage.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_NO_SERVER_RESOURCE);
                            break;
                        case 405:
                            errorMessage.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_METHOD_NOT_ALLOWED);
                            break;
                        case 415:
                            errorMessage.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_UNSUPPORTED_MEDIA_TYPE);
                            break;
                        case 429:
                            errorMessage.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_REQUEST_RATE_LIMITED);
                            break;
                        case 500:
                            errorMessage.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_SERVER_INTERNAL);
                            break;
                        case 502:
                            errorMessage.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_BAD_GATEWAY);
                            break;
                        case 503:
                            errorMessage.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_SERVICE_UNAVAILABLE);
                            break;
                        // Codes without their own case, such as 422 or 504, get the generic
                        // could-not-parse message.
                        default:
                            errorMessage.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_PARSE_SERVER_MESSAGE);
                    }
                }
            } else if (throwable instanceof SocketTimeoutException) {
                errorMessage.code = SocketTimeoutException.class.getSimpleName();
                errorMessage.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_REQUEST_TIMEOUT);
            } else {
                // Any other throwable gets only the unknown-exception message, and status and code
                // keep whatever new ErrorMessage() starts with.
                errorMessage.msg = context.getResources().getString(R.string.LEAF_CORE_ERROR_UNKNOWN_EXCEPTION);
            }
        }
        return errorMessage;
    }

    /**
     * Wrapping is done only once: a LeafException passes through unchanged, and any other
     * throwable becomes a LeafException holding the original cause plus its ErrorMessage.
     */
    static Throwable getThrowable(Context context, Throwable throwable) {
        if (!(throwable instanceof LeafException)) {
            ErrorMessage errorMessage = getErrorMessage(context, throwable);
            return new LeafException(throwable, errorMessage);
        } else {
            return throwable;
        }
    }
}
