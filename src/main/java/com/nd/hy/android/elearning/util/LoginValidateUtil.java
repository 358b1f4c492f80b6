/*
 * Guards actions that need a signed-in user and returns true when the UC login check passes. When
 * the check fails, the FragmentManager overload shows a confirm dialog whose right button opens
 * the login page, while the no-argument overload opens the login page at once. Both overloads
 * return false straight away, without waiting for the user.
 */
package com.nd.hy.android.elearning.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.widget.CommonConfirmDlg;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;

public class LoginValidateUtil {

    public static boolean loginValidate(FragmentManager fragmentManager) {
        boolean isLogin = true;
        if (!UCManagerUtil.isUserLogin()) {

            // The builder creates a new dialog each time it is asked, and the dialog is shown
            // under CommonConfirmDlg.TAG.
            ViewUtil.safeShowDialogFragment(fragmentManager, new ViewUtil.IDialogBuilder() {

                @Override
                public DialogFragment build() {
                    return createDialog();
                }

                public CommonConfirmDlg createDialog() {
                    return createConfirmDialog();
                }
            }, CommonConfirmDlg.TAG);
            isLogin = false;
        }

        return isLogin;
    }

    public static boolean loginValidate() {
        boolean isLogin = true;
        if (!UCManagerUtil.isUserLogin()) {
            goLogin();
            isLogin = false;
        }

        return isLogin;
    }

    private static CommonConfirmDlg createConfirmDialog() {

        // Declared final so the click listener can dismiss this same instance; only the right
        // button's text is set here.
        final CommonConfirmDlg loginConfirmDlg = new CommonConfirmDlg();
        loginConfirmDlg.setContentGravity(Gravity.CENTER_HORIZONTAL);
        loginConfirmDlg.setTitle(R.string.ele_login_validate_title);
        loginConfirmDlg.setContent(R.string.ele_login_use_alert);
        loginConfirmDlg.setRightBtn(R.string.ele_login_validate_right_text);
        loginConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnLeftClickListener() {
                loginConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                loginConfirmDlg.dismiss();
                //打开登录页面
                goLogin();
            }
        });
        return loginConfirmDlg;
    }

    private static void goLogin() {
        // The page is opened through AppFactory with the component login URL, and its query
        // parameter turns guest mode off.
        String url = "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false";
        AppFactory.instance().goPage(AppContextUtils.getContext(), url);
    }
}
