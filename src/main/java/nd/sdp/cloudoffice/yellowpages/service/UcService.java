package nd.sdp.cloudoffice.yellowpages.service;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;

import nd.sdp.cloudoffice.yellowpages.base.BizClient;
import nd.sdp.cloudoffice.yellowpages.model.UserInfo;

import rx.Observable;

/**
 * UC 服务接口
 */
public class UcService {
    /**
     * 是否未登录
     * @return 是否未登录
     */
    private static boolean isGest() {
        // The user counts as a guest when guest mode is reported or there is no current
        // user. Either condition alone is enough.
        return UCManager.getInstance().isGuest()
                || UCManager.getInstance().getCurrentUser() == null;
    }
    /**
     * 前往登录界面
     */
    public static boolean goLogin(Context ctx) {
        // Returns true only when the login page was opened, with guest mode switched off.
        if (isGest()) {
            AppFactory.instance().goPage(ctx,
                    "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
            return true;
        }
        return false;
    }

    public static User myself() {
        // Requires a current user: unlike the token getters, this has no guest check.
        return UCManager.getInstance().getCurrentUser().getUser();
    }

    public static String getMacKey() {
        return isGest()
                ? null
                :UCManager.getInstance().getCurrentUser().getMacToken().getMacKey();
    }
    public static String getAccessToken() {
        return isGest()
                ? null
                :UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
    }

    /**
     * 头像地址附加时间戳参数，避免使用缓存的旧头像
     * @param id 用户ID
     * @return 头像地址
     */
    public static String getAvatar(String id) {
        // id must be a decimal number, because Long.parseLong throws NumberFormatException
        // otherwise.
        String avatar = CsManager.getRealAvatar(Long.parseLong(id), "", 80);
        // Uses '&' when the URL already has a query, else '?'. For example, x?a=1 becomes
        // x?a=1&_t=<millis>.
        return avatar + (avatar.indexOf('?') > 0 ? '&' : '?') + "_t=" + System.currentTimeMillis();
    }

    /**
     * 获取用户信息
     * @param id 用户ID
     * @return 用户信息
     */
    public static Observable<UserInfo> getUser(String id) {
        return BizClient
                .getApi()
                .getUser(id);
    }

}
