package retrofit.http.exception;

/** Stand-in for the in-house Retrofit helper: the server refused a call. */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
