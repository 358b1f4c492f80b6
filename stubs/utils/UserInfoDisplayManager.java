package utils;

import android.os.AsyncTask;
import android.view.View;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Stand-in for the social common library's user display helper: reads a user off the main
 * thread and hands the result to the listener with the view it is for.
 */
public final class UserInfoDisplayManager {
    private static final UserInfoDisplayManager sInstance = new UserInfoDisplayManager();

    public interface OnGetUserInfoListener {
        void getUserInfo(View view, User user);

        void setDefaultDisplay(View view);
    }

    public static UserInfoDisplayManager getInstance() {
        return sInstance;
    }

    /** The listener shows the default first, then the user once read (or nothing when unknown). */
    public void displayUserMoreInfo(final View view, final long uid, final OnGetUserInfoListener listener) {
        listener.setDefaultDisplay(view);
        new AsyncTask<Void, Void, User>() {
            @Override
            protected User doInBackground(Void... params) {
                try {
                    return UCUserCacheManager.getInstance().userInfoSyncWithUid(uid);
                } catch (DaoException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(User user) {
                if (user != null) {
                    listener.getUserInfo(view, user);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
