package nd.sdp.cloudoffice.hr.contract.service;

import android.content.Context;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;

import nd.sdp.cloudoffice.hr.contract.base.AppConfig;

/**
 * UC用户中心service
 */
public class UcService {
  /**
   * 获取当前用户自身
   * @return 返回当前用户
   */
  public static User myself() {
    return UCManager.getInstance().getCurrentUser().getUser();
  }

  /**
   * 获取当前用户TOKEN字符串
   * @return 返回当前用户TOKEN字符串
   */
  public static String getAccessToken() {
    if (isGest()) {
      return null;
    }

    return UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
  }

  /**
   * 获取当前用户MAC_KEY字符串
   * @return 返回当前用户MAC_KEY字符串
   */
  public static String getMacKey() {
    if (isGest()) {
      return null;
    }

    return UCManager.getInstance().getCurrentUser().getMacToken().getMacKey();
  }

  /**
   * 获取公共图片资源服务器图片地址
   * @param userId 用户id
   * @return 返回图片url
   */
  public static String getAvatar(String userId) {
    // userId must be numeric, because parseLong throws NumberFormatException otherwise.
    String url = CsManager.getRealAvatar(Long.parseLong(userId), "", 80);
    // This adds a timestamp query so each call gives a new URL. It uses '&' when a '?' already
    // appears after the start, e.g. "x?s=80" becomes "x?s=80&_t=<millis>".
    url += (url.indexOf('?') > 0 ? '&' : '?');
    url += "_t=" + System.currentTimeMillis();

    return url;
  }

  /**
   * 根据用户id获取图片地址
   * @param userId 用户id
   * @return 返回服务器的图片地址
   */
  public static String getAvatarV2(String userId) {
    return AppConfig.getBaseServer() + "officephoto/" + userId + "/" + 80;
  }

  private static boolean isGest() {
    // The user counts as a guest when UC reports guest mode or there is no current user.
    // Otherwise the token methods read the current user's MAC token.
    return UCManager.getInstance().isGuest() || UCManager.getInstance().getCurrentUser() == null;
  }

  /**
   * 跳转登录界面
   * @param context 上下文
   * @return 返回是否跳转
   */
  public static boolean goLogin(Context context) {
    // This returns true only when the login page was opened.
    boolean res = isGest();
    if (res) {
      AppFactory.instance().goPage(context, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
    }

    return res;
  }
}
