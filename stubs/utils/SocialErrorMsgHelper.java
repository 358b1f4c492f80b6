package utils;

import android.content.Context;
import android.widget.Toast;

import com.nd.smartcan.frame.exception.DaoException;

/**
 * Stand-in for the social common library's error toast: the server's message, or the status.
 */
public final class SocialErrorMsgHelper {

    private SocialErrorMsgHelper() {
    }

    public static void toastDaoErrorMsg(Context context, DaoException e) {
        String msg = e.getExtraErrorInfo() != null ? e.getExtraErrorInfo().getMessage()
                : "error " + e.getStatus().getCode();
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
