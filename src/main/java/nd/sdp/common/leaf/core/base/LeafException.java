/*
 * RuntimeException that holds the original cause and a prepared ErrorMessage in package-visible
 * fields, which BaseHelper reads directly.
 */
package nd.sdp.common.leaf.core.base;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 携带 {@link ErrorMessage} 的异常
 */

public class LeafException extends RuntimeException {
    Throwable cause;
    ErrorMessage message;

    LeafException(Throwable throwable, String message) {
        super(message, throwable);
    }

    /**
     * Built by BaseHelper.getThrowable, and BaseHelper.getErrorMessage later returns the message
     * field as it is.
     */
    LeafException(Throwable cause, ErrorMessage message) {
        this.cause = cause;
        this.message = message;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
