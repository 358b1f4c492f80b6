package http;

/** Stand-in for the in-house HTTP client: a failed call (no answer, or an error status). */
public class HTTPException extends Exception {
    private final int statusCode;

    public HTTPException(int statusCode, String message, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
