package nd.sdp.cloudoffice.hr.stat.service;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

public class UcService {

    public static String getAccessToken() {
        return isGest() ? null : UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
    }

    public static String getMacKey() {
        return isGest() ? null : UCManager.getInstance().getCurrentUser().getMacToken().getMacKey();
    }

    /**
     * A guest counts when UC reports guest mode or there is no current user. Guests get null tokens.
     */
    private static boolean isGest() {
        return UCManager.getInstance().isGuest() || UCManager.getInstance().getCurrentUser() == null;
    }

    /**
     * No guest check is made here, so a current user must exist.
     */
    public static User myself() {
        return UCManager.getInstance().getCurrentUser().getUser();
    }

}
