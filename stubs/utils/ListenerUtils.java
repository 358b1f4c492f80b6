package utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the social common library's login listeners: screens register by action and are
 * told when that action's login succeeds.
 */
public final class ListenerUtils {

    private ListenerUtils() {
    }

    public interface ISocialLoginListener {
        void onLogin();

        void onLoginCancel();
    }

    public static final class SocialLoginListenerUtils {
        private static final SocialLoginListenerUtils sInstance = new SocialLoginListenerUtils();
        private final List<Object[]> mListeners = new ArrayList<Object[]>();

        public static SocialLoginListenerUtils getInstance() {
            return sInstance;
        }

        public synchronized void register(String action, ISocialLoginListener listener) {
            mListeners.add(new Object[]{action, listener});
        }

        public synchronized void unregister(String action, ISocialLoginListener listener) {
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                if (mListeners.get(i)[0].equals(action) && mListeners.get(i)[1] == listener) {
                    mListeners.remove(i);
                }
            }
        }

        public void notifyLoginSuccess(String action) {
            List<Object[]> listeners;
            synchronized (this) {
                listeners = new ArrayList<Object[]>(mListeners);
            }
            for (Object[] l : listeners) {
                if (l[0].equals(action)) {
                    ((ISocialLoginListener) l[1]).onLogin();
                }
            }
        }
    }
}
