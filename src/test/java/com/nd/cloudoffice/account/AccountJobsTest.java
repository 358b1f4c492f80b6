package com.nd.cloudoffice.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.org.OrgSession;
import com.nd.cloudoffice.OfficeSession;
import com.nd.cloudoffice.account.ui.activity.CoChangeAccountTipActivity;
import com.nd.cloudoffice.account.ui.activity.CoCheckPwdActivity;
import com.nd.cloudoffice.account.ui.activity.CoLoadingActivity;
import com.nd.cloudoffice.account.ui.activity.CoSecurityPageActivity;
import com.nd.cloudoffice.account.ui.activity.CoUrlInviteActivity;
import com.nd.cloudoffice.account.ui.activity.UcFindPasswordActivity;
import com.nd.cloudoffice.account.ui.activity.UcModifyPasswordActivity;
import com.nd.cloudoffice.account.ui.activity.UcModifyPhoneActivity;
import com.nd.cloudoffice.account.ui.activity.UcRegisterActivity;
import com.nd.sdp.uc.LoginActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.OrgRoutes;
import stubserver.StubServer;
import stubserver.UcRoutes;
import testsupport.Driver;

import static com.nd.cloud.org.OrgSession.waitFor;
import static com.nd.cloud.org.OrgSession.waitForText;
import static com.nd.cloud.org.OrgSession.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account's jobs, each from its page: register, reset and change the password, change the
 * phone, check the password for another component, the security page and joining by a link.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Base address of the account component; open appends a page name, and the password-check test
     * appends a page with a query string.
     */
    private static final String ACCOUNT = "cmp://com.nd.cloudoffice.account/";

    /**
     * Sets the text, then gives the field focus both on the view and in the activity's shadow, so
     * code that asks the activity for its current focus sees this field.
     */
    private static void type(Activity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        field.setText(text);
        field.requestFocus();
        shadowOf(activity).setCurrentFocus(field);
    }

    /** Types the mobile into the mobile field, asks for the verify code and types the code sent. */
    private static void verifyMobile(Activity activity, final String mobile) {
        type(activity, R.id.et_mobile_code, mobile);
        OfficeSession.click(activity, R.id.tvSendCode);
        // The code is sent by a background request, so the stub server's record for this mobile is
        // polled until it exists; typing earlier would leave nothing to type.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OrgRoutes.verifyCode(mobile) != null;
            }
        });
        // Reads the record again after the wait and types the very code the stub server will check
        // against.
        type(activity, R.id.input_msg_code, OrgRoutes.verifyCode(mobile));
    }

    private static Activity open(String page) {
        // The factory is started before every goPage, so a page can be opened whether or not a
        // session was set up earlier in the test.
        AppFactory.instance().start(Driver.app());
        AppFactory.instance().goPage(Driver.app(), ACCOUNT + page);
        // The page goPage just launched is the activity Driver reports next.
        return Driver.next();
    }

    @Test
    public void registerMakesAnAccountThatSignsIn() throws Exception {
        final String mobile = "13900000001";
        Activity register = open("register");
        assertTrue(register instanceof UcRegisterActivity);
        type(register, R.id.et_name, "Zoe Org");
        verifyMobile(register, mobile);
        type(register, R.id.et_input_pw, "secret1");
        OfficeSession.click(register, R.id.btn_next);
        // A successful registration ends on the login page; the stub account must then hold the
        // typed password and nickname exactly.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.nextOrNull() instanceof LoginActivity;
            }
        });
        assertEquals("secret1", UcRoutes.account(mobile).getString("password"));
        assertEquals("Zoe Org", UcRoutes.account(mobile).getString("nick_name"));
    }

    @Test
    public void theTermsOfUseOpenFromRegistration() throws Exception {
        Activity register = open("register");
        android.widget.TextView license = (android.widget.TextView) register.findViewById(R.id.tv_license);
        android.text.Spanned text = (android.text.Spanned) license.getText();
        // The licence text carries a ClickableSpan, and the test invokes the first one directly,
        // as a tap on the link would.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(license);
        Activity terms = Driver.next();
        // The terms page's WebView is the first child of the activity's content frame.
        android.webkit.WebView page = (android.webkit.WebView) ((android.view.ViewGroup) terms.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        java.io.InputStream in = Driver.app().getAssets().open(url.substring("file:///android_asset/".length()));
        assertTrue(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Terms of use"));
    }

    @Test
    public void aWrongVerifyCodeRegistersNothing() throws Exception {
        final String mobile = "13900000002";
        Activity register = open("register");
        type(register, R.id.et_name, "Yan Org");
        verifyMobile(register, mobile);
        // Picks a code that cannot match the one sent: if the stub sent "000000" it types
        // "111111", otherwise "000000".
        type(register, R.id.input_msg_code, "000000".equals(OrgRoutes.verifyCode(mobile)) ? "111111" : "000000");
        type(register, R.id.et_input_pw, "secret1");
        OfficeSession.click(register, R.id.btn_next);
        waitForToast("验证码错误");
        assertEquals(null, UcRoutes.account(mobile));
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        final String mobile = "13900000003";
        // The account exists beforehand with an old password, so the reset has something to
        // replace.
        UcRoutes.register(mobile, "old-secret", "Xavier Org");
        Activity find = open("forgetPwd");
        assertTrue(find instanceof UcFindPasswordActivity);
        verifyMobile(find, mobile);
        type(find, R.id.et_pwd, "new-secret");
        OfficeSession.click(find, R.id.btn_next);
        // The reset request is asynchronous, so the test polls the stub until the password
        // changes.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "new-secret".equals(UcRoutes.account(mobile).getString("password"));
            }
        });
    }

    @Test
    public void leavingThePasswordResetWhileTheCodeIsSentDoesNotCrash() throws Exception {
        final String mobile = "13900000006";
        UcRoutes.register(mobile, "old-secret", "Wendy Org");
        Driver.closeOnLeaving();
        Activity find = open("forgetPwd");
        type(find, R.id.et_mobile_code, mobile);
        // Tapped with performClick rather than OfficeSession.click, so no idle follows and the
        // send request is still in flight.
        find.findViewById(R.id.tvSendCode).performClick();
        // the code is sent while the page is still open; the answer comes after it is left
        long end = System.currentTimeMillis() + 30000;
        // Waits on the wall clock, up to 30 seconds, with 20 ms sleeps until the stub has recorded
        // a code; the loop also ends at the deadline.
        while (OrgRoutes.verifyCode(mobile) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The pages are closed first, then the AsyncTask pool is drained. The send task therefore
        // finishes after its page is gone, which is the case this test covers.
        Driver.closeAll();
        Driver.waitForWorkers((java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        assertTrue(OrgRoutes.verifyCode(mobile) != null);
    }

    @Test
    public void aPasswordOfTwentyCharactersIsAccepted() throws Exception {
        Activity register = open("register");
        type(register, R.id.et_name, "Vic Org");
        verifyMobile(register, "13900000007");
        // Ten letters plus ten digits make exactly 20 characters. The button's enabled state is
        // checked without tapping it.
        type(register, R.id.et_input_pw, "abcdefghij0123456789");
        assertTrue(register.findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void passwordIsChangedAndAWrongOldOneRefused() throws Exception {
        // The account JSON is the stub's own record, so its password can be read and reset in
        // place.
        final JSONObject account = UcRoutes.register("org-walt", "pwd", "org-walt");
        OrgSession.signIn("org-walt", false);
        Activity modify = open("modifyPassword");
        assertTrue(modify instanceof UcModifyPasswordActivity);
        type(modify, R.id.et_old_pw, "not-it");
        type(modify, R.id.et_new_pw, "pwd2pwd2");
        OfficeSession.click(modify, R.id.btn_next);
        // The refusal leaves the new password in its field, so only the old one is retyped before
        // the second tap.
        waitForToast("原密码错误");
        type(modify, R.id.et_old_pw, "pwd");
        OfficeSession.click(modify, R.id.btn_next);
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "pwd2pwd2".equals(account.getString("password"));
                }
            });
        } finally {
            // Puts back the password the account was registered with, even when the wait fails.
            account.put("password", "pwd");
        }
    }

    @Test
    public void phoneIsChangedAfterThePasswordCheck() throws Exception {
        // The member record returned by signIn is edited in place, then OrgSession.sync runs. The
        // tip page must show this number, and the final assert reads the same record.
        final JSONObject member = OrgSession.signIn("org-vera", false);
        member.put("SYgMobile", "13900000004");
        OrgSession.sync();
        Activity security = open("accountSecurityPage");
        assertTrue(security instanceof CoSecurityPageActivity);
        OfficeSession.click(security, R.id.tv_change_account);
        // A one-element array lets the anonymous Callable store the activity it found, since
        // captured locals must be final.
        final Activity[] tip = new Activity[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                tip[0] = Driver.nextOrNull();
                return tip[0] != null;
            }
        });
        assertTrue(tip[0] instanceof CoChangeAccountTipActivity);
        waitForText(tip[0], "当前绑定的手机号：13900000004");
        OfficeSession.click(tip[0], R.id.btn_confirm);
        Activity check = Driver.next();
        type(check, R.id.et_pwd, "pwd");
        OfficeSession.click(check, R.id.btn_confirm);
        // The check page finishes once the password is accepted; only then is OrgSession.handBack
        // given both pages, after which the phone page is the next activity.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return check.isFinishing();
            }
        });
        OrgSession.handBack(tip[0], check);
        Activity phone = Driver.next();
        assertTrue(phone instanceof UcModifyPhoneActivity);
        verifyMobile(phone, "13900000005");
        OfficeSession.click(phone, R.id.btn_next);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.nextOrNull() instanceof LoginActivity;
            }
        });
        // The phone change is written into the same member record that was edited before the test
        // started.
        assertEquals("13900000005", member.getString("SYgMobile"));
    }

    @Test
    public void passwordCheckForAnotherComponentRefusesAWrongPassword() throws Exception {
        OrgSession.signIn("org-ursula", false);
        // A bare activity serves as the caller; the listener hands the factory this activity and
        // request code 3.
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPageForResult(ACCOUNT + "checkPassword?key_tip=Enter+it&key_check=true", new ICallBackListener() {
            @Override
            public Activity getActivityContext() {
                return caller;
            }

            @Override
            public int getRequestCode() {
                return 3;
            }
        });
        final Activity check = Driver.next();
        assertTrue(check instanceof CoCheckPwdActivity);
        type(check, R.id.et_pwd, "wrong");
        OfficeSession.click(check, R.id.btn_confirm);
        waitForToast("密码错误");
        type(check, R.id.et_pwd, "pwd");
        OfficeSession.click(check, R.id.btn_confirm);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return check.isFinishing();
            }
        });
        // The page returns RESULT_OK with the typed password in its "result" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertEquals("pwd", shadowOf(check).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void inviteLinkJoinsTheCompanyAtTheNextLogin() throws Exception {
        final JSONObject member = OrgSession.member("org-tess");
        // The account's id is read before the member is removed, so the wait below can look the
        // member up again once the account rejoins.
        final long uid = member.getLongValue("LUcPeocode");
        OrgSession.signIn("org-tess", false);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.sdp.uc_component/logout");
        Driver.idle();
        JSONObject inviter = OrgSession.member("org-alice");
        OrgRoutes.removeMember(member.getLongValue("PersonId"));
        // Company and inviter names go into the link Base64-encoded with NO_WRAP, so no line break
        // ends up inside the query.
        String link = "cloudoffice://invite?comid=" + OrgRoutes.COM_ID + "&puid=" + inviter.getString("LUcPeocode")
                + "&comname=" + Base64.encodeToString("Demo Company".getBytes(), Base64.NO_WRAP)
                + "&puname=" + Base64.encodeToString("org-alice".getBytes(), Base64.NO_WRAP);
        Activity invite = Robolectric.buildActivity(CoUrlInviteActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        assertTrue(Driver.text(invite).contains("Demo Company"));
        assertTrue(Driver.text(invite).contains("org-alice"));
        // Advances the main looper by three seconds, so work the invite page posted with a delay
        // of up to that runs; the next activity is then the login page.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        Activity login = Driver.next();
        assertTrue(login instanceof LoginActivity);
        Driver.login(login, "org-tess", "pwd");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Joining shows up as a member record for the account's id existing again on the
                // stub.
                return OrgRoutes.member(uid) != null;
            }
        });
    }

    @Test
    public void anAccountWhoseInfoCannotBeLoadedIsToldSoAndSentBackToTheLogin() throws Exception {
        // the server of the user's company rights is down while the account signs in
        java.lang.reflect.Field field = StubServer.class.getDeclaredField("mRoutes");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<Object> routes = (List<Object>) field.get(StubServer.get());
        StubServer.get().route("GET", "/api/cloudoffice/OrganizationApi/GetUserRule.ashx", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return StubServer.Response.error(503, "CO/DOWN", "service down");
            }
        });
        // Moves the handler just added (the list's last entry) to the front, ahead of every route
        // registered before it for the same path.
        routes.add(0, routes.remove(routes.size() - 1));
        try {
            // Background work still running is allowed to finish before the app is launched.
            Driver.waitForWorkers();
            Activity login = Driver.launch();
            CloudPersonInfoBz.clearPersonInfo();
            Activity loading = Driver.login(login, "ursula", "pwd");
            // Logging in leads to the loading page, which must show the failure toast and then
            // return to the login page.
            assertTrue(loading instanceof CoLoadingActivity);
            waitForToast("获取账号信息失败");
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return Driver.nextOrNull() instanceof LoginActivity;
                }
            });
        } finally {
            // Removes the front entry, the 503 handler, so the list returns to its earlier order.
            routes.remove(0);
        }
    }
}
