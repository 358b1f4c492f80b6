package nd.sdp.android.im.core.orm.frame.exception;

/** A failure of the local database. */
public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
