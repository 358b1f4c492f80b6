package com.nd.cloudoffice.invite;

import android.Manifest;
import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.erp.service.app.NDApp;
import com.nd.cloud.org.OrgSession;
import com.nd.cloudoffice.OfficeSession;
import com.nd.cloudoffice.invite.bz.BzInvite;
import com.nd.cloudoffice.invite.entity.PersonInfo;
import com.nd.component.MainContainerActivity;
import com.nd.sdp.uc.LoginActivity;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.InviteRoutes;
import stubserver.OrgRoutes;
import stubserver.UcRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invite jobs, each from its page: invite by QR code, WeChat or QQ, the invite setting, invite
 * from the phone book, add a member by hand; after login, choose a company, join, withdraw an
 * application, create a company, search and apply; review the applications.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest {

    /**
     * The invite component's page addresses start with this prefix, and open() appends the page
     * name to it.
     */
    private static final String INVITE = "cmp://com.nd.cloudoffice.invite/";

    /**
     * Drains every screen queued so far, asks AppFactory for the page, and returns the first
     * screen started after that. The caller gets the requested page rather than one left over from
     * signing in.
     */
    private static Activity open(String page) {
        // screens that the sign-in's steps started are not the page asked for
        while (Driver.nextOrNull() != null) {
        }
        AppFactory.instance().goPage(Driver.app(), INVITE + page);
        return Driver.next();
    }

    @Test
    public void inviteByQrCodeShowsTheInviteLinkAndWithoutTheAppsSaysSo() throws Exception {
        OfficeSession.signIn("inv-admin", true);
        // The logo file is removed first, so the existence check below proves that opening the
        // page wrote it.
        new java.io.File(com.nd.cloudoffice.invite.common.Constants.filePath, "appLogo.png").delete();
        final Activity main = open("inviteMain");
        assertTrue(main instanceof MainActivity);
        // the application's icon is written as the share picture
        assertTrue(new java.io.File(com.nd.cloudoffice.invite.common.Constants.filePath, "appLogo.png").exists());
        OrgSession.tapText(main, "面对面邀请");
        Activity qr = Driver.waitForNext(10000);
        assertTrue(qr instanceof QRCodeActivity);
        String link = ((TextView) qr.findViewById(R.id.tv_url)).getText().toString();
        // Only the prefix up to "puid=" is fixed. The account's id follows it, so the check stops
        // there.
        assertTrue(link, link.startsWith("cloudoffice://invite?comid=" + OrgRoutes.COM_ID + "&puid="));
        OrgSession.tapText(main, "微信邀请");
        // The test device has neither app installed, so each share button answers with a toast
        // instead of opening another app.
        OfficeSession.waitForToast("未安装微信");
        OrgSession.tapText(main, "QQ邀请");
        OfficeSession.waitForToast("未安装QQ");
    }

    /** The member of the company with the mobile, or null. */
    private static JSONObject memberWithMobile(String mobile) {
        // Scans every member on the stub and returns the first one whose SYgMobile equals the
        // mobile. The argument must not be null, since equals is called on it.
        for (JSONObject p : OrgRoutes.people().values()) {
            if (mobile.equals(p.getString("SYgMobile"))) {
                return p;
            }
        }
        return null;
    }

    /** Signs the account in from the launcher; the screen that the loading page opens comes back. */
    private static Activity logInFromTheStart(String login) {
        // Signing out first makes the launcher show LoginActivity instead of going straight in.
        OfficeSession.signOut();
        Activity page = Driver.launch();
        assertTrue(page instanceof LoginActivity);
        Driver.login(page, login, "pwd");
        Activity next = Driver.waitForNext(10000);
        // Skips each intermediate screen, waiting up to 10 s for each one, until the company
        // picker starts. If no screen comes in time, next is null and the assertion below fails.
        while (next != null && !(next instanceof SelectEnterpriseActivity)) {
            next = Driver.waitForNext(10000);
        }
        assertNotNull(next);
        return next;
    }

    @Test
    public void anAdministratorTurnsInvitingOffAndMembersSeeIt() throws Exception {
        OfficeSession.signIn("inv-admin", true);
        Activity main = open("inviteMain");
        OrgSession.tapText(main, "设置");
        final Activity set = Driver.next();
        assertTrue(set instanceof InviteSetActivity);
        // The switch must show as selected, meaning inviting is on, before the tap. Otherwise the
        // tap would turn inviting on instead of off.
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OfficeSession.shown(set, R.id.llyt_invite_set) && set.findViewById(R.id.iv_invite_set).isSelected();
            }
        });
        OfficeSession.click(set, R.id.iv_invite_set);
        OrgSession.answerDialog("确定");
        OfficeSession.waitForToast("已关闭");
        // The stub now records inviting as off, which is what the member's page reads below.
        assertEquals(0, OrgRoutes.company().getIntValue("LAllowInvite"));
        // Whatever the assertions do, the finally block puts the company's flag back to 1 before
        // the test ends.
        try {
            OfficeSession.signIn("inv-member", false);
            final Activity memberMain = open("inviteMain");
            OfficeSession.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return OfficeSession.shown(memberMain, R.id.lly_hint);
                }
            });
            // With inviting off, a member sees only the hint, not the invite options or the
            // setting entry.
            assertTrue(!OfficeSession.shown(memberMain, R.id.lly_content));
            assertTrue(!OfficeSession.shown(memberMain, R.id.tv_set));
        } finally {
            OrgRoutes.company().put("LAllowInvite", 1);
        }
    }

    @Test
    public void aMemberIsToldOnReturningThatInvitingWasTurnedOff() throws Exception {
        OfficeSession.signIn("inv-member", false);
        while (Driver.nextOrNull() != null) {
        }
        // The page is built by hand from the intent it started, instead of through open(). The
        // ActivityController lets the test pause and resume this same page.
        AppFactory.instance().goPage(Driver.app(), INVITE + "inviteMain");
        final ActivityController<MainActivity> page = Robolectric.buildActivity(MainActivity.class,
                shadowOf(Driver.app()).getNextStartedActivity()).setup();
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OfficeSession.shown(page.get(), R.id.lly_content);
            }
        });
        try {
            // The flag is turned off only after the page has shown its content. The pause and
            // resume that follow make the page read the flag again.
            OrgRoutes.company().put("LAllowInvite", 0);
            page.pause().resume();
            OfficeSession.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return OrgSession.dialogShows("管理员已关闭该权限");
                }
            });
            OrgSession.answerDialog("确定");
            // Answering the dialog closes the page.
            assertTrue(page.get().isFinishing());
        } finally {
            OrgRoutes.company().put("LAllowInvite", 1);
        }
    }

    @Test
    public void addAMemberByHand() throws Exception {
        OfficeSession.signIn("inv-admin", true);
        Activity main = open("inviteMain");
        OrgSession.tapText(main, "手动添加");
        Activity manually = Driver.next();
        assertTrue(manually instanceof ManuallyActivity);
        ((EditText) manually.findViewById(R.id.name)).setText("Hana");
        ((EditText) manually.findViewById(R.id.mobile)).setText("1380000");
        OfficeSession.click(manually, R.id.submit);
        OfficeSession.waitForToast("手机号码格式有误");
        ((EditText) manually.findViewById(R.id.mobile)).setText("13800000021");
        OfficeSession.click(manually, R.id.submit);
        // The save reaches the stub in the background, so the test polls for the new member
        // instead of reading it at once.
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return memberWithMobile("13800000021") != null;
            }
        });
        JSONObject hana = memberWithMobile("13800000021");
        assertEquals("Hana", hana.getString("SPersonName"));
        // A member added by hand is stored with LState 0. A member who joins from the loading page
        // is stored with LState 1.
        assertEquals(0, hana.getIntValue("LState"));
    }

    @Test
    public void inviteFromThePhoneBookMarksWhoIsInvited() throws Exception {
        OfficeSession.signIn("inv-admin", true);
        // Without these permissions the contacts screen cannot read the phone book.
        shadowOf(Driver.app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS);
        // Name and number alternate. Kate's number has a +86 prefix and hyphens, yet her row is
        // found below by the bare eleven digits. The screen must therefore show numbers without
        // the prefix, spaces or hyphens.
        PhoneContacts.fill("Jack", "138 0000 0031", "Kate", "+86 138-0000-0032");
        Activity main = open("inviteMain");
        // Waiting for the workers first keeps the main page's own loading out of the
        // completed-task baseline taken just below.
        Driver.waitForWorkers();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) NDApp.threadPool;
        long done = pool.getCompletedTaskCount();
        OrgSession.tapText(main, "通讯录邀请");
        // the screen reads the invite list and the phone book on workers; until the main thread
        // runs again, the list it shows has not changed
        ActivityController<ContactsActivity> screen = Robolectric.buildActivity(ContactsActivity.class,
                shadowOf(Driver.app()).getNextStartedActivity()).create();
        ListView list = (ListView) screen.get().findViewById(R.id.sortListView);
        // Polls every 20 ms for up to 30 s until at least two more pool tasks have completed and
        // none is running. For example, with done = 5 it waits for a count of 7 or more and an
        // active count of 0.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end
                && (pool.getCompletedTaskCount() < done + 2 || pool.getActiveCount() > 0); ) {
            Thread.sleep(20);
        }
        // A ListView throws on its next layout if its adapter's count differs from its own. Equal
        // counts show the workers did not change the list's data off the main thread.
        assertEquals(list.getCount(), list.getAdapter().getCount());
        // Finishing the lifecycle lets the main thread deliver the workers' results, so the rows
        // appear.
        screen.start().postCreate(null).resume().visible();
        android.view.View row = OrgSession.waitForRow(list, "13800000032");
        OfficeSession.click(row, R.id.txv_invite);
        OfficeSession.waitForToast("邀请成功");
        assertEquals("Kate", memberWithMobile("13800000032").getString("SPersonName"));
        // Only the contact whose invite was tapped became a member. Jack stays outside the
        // company.
        assertNull(memberWithMobile("13800000031"));
        OfficeSession.click(screen.get(), R.id.back);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void aPhoneBookContactWithoutANameHidesNoOtherContact() throws Exception {
        OfficeSession.signIn("inv-admin", true);
        shadowOf(Driver.app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS);
        // The middle contact has no name. Its row lies between Jack and Kate.
        PhoneContacts.fill("Jack", "13800000071", null, "13800000072", "Kate", "13800000073");
        Activity main = open("inviteMain");
        Driver.waitForWorkers();
        OrgSession.tapText(main, "通讯录邀请");
        Activity contacts = Driver.next();
        ListView list = (ListView) contacts.findViewById(R.id.sortListView);
        OrgSession.waitForRow(list, "13800000073");
        ((EditText) contacts.findViewById(R.id.searchContact)).setText("Ka");
        // Searching "Ka" leaves exactly Kate's row. The nameless contact before her neither hides
        // her nor matches.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void anInvitedAccountWithoutACompanyJoinsFromTheLoadingPage() throws Exception {
        OfficeSession.signIn("inv-admin", true);
        OfficeSession.withoutCompany("13800000041", "Lily");
        PersonInfo lily = new PersonInfo();
        lily.setSPersonName("Lily");
        lily.setSYgMobile("13800000041");
        // The administrator's session saves Lily as a member directly through BzInvite, and code 1
        // is success. This gives her an invitation before she first logs in.
        assertEquals(1, BzInvite.wSaveMember(lily).getCode());
        final Activity select = logInFromTheStart("13800000041");
        ListView list = (ListView) select.findViewById(R.id.listView);
        OrgSession.tapRow(list, UcRoutes.ORG_NAME);
        // Tapping the company row opens a popup, and 加入 in it sends the join request.
        OrgSession.tapInPopup(select, "加入");
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After joining, the app asks the account to log in again. By then the stub has
                // linked the member record.
                return OrgSession.dialogShows("请重新登录");
            }
        });
        JSONObject member = memberWithMobile("13800000041");
        // The member record is now tied to Lily's login account's user_id and has LState 1.
        assertEquals(UcRoutes.account("13800000041").getLongValue("user_id"), member.getLongValue("LUcPeocode"));
        assertEquals(1, member.getIntValue("LState"));
    }

    @Test
    public void searchACompanyApplyThenWithdrawTheApplication() throws Exception {
        // No sign-in is needed here, because logInFromTheStart signs out and logs in as this
        // account itself.
        OfficeSession.withoutCompany("13800000051", "Mona");
        Activity select = logInFromTheStart("13800000051");
        OfficeSession.click(select, R.id.btn_joinEnterprise);
        Activity search = Driver.next();
        assertTrue(search instanceof EnterpriseSearchActivity);
        EditText keyWord = (EditText) search.findViewById(R.id.et_search);
        OfficeSession.tappable(keyWord);
        keyWord.setText("x");
        // The delete icon empties the search field.
        OfficeSession.click(search, R.id.iv_delete);
        assertEquals("", keyWord.getText().toString());
        OfficeSession.tappable(search.findViewById(R.id.btn_createEnterprise));
        keyWord.setText("示例");
        // The search runs on the keyboard's search action; there is no button.
        keyWord.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        OrgSession.waitForText(search, UcRoutes.ORG_NAME);
        OrgSession.tapText(search, UcRoutes.ORG_NAME);
        Activity introduce = Driver.next();
        assertTrue(introduce instanceof EnterpriseIntroduceActivity);
        OfficeSession.click(introduce, R.id.btn_joinEnterprise);
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OrgSession.dialogShows("确定并退出登录");
            }
        });
        // The newest application is the last one in the stub's list for the company.
        JSONObject application = InviteRoutes.applications(OrgRoutes.COM_ID).get(InviteRoutes.applications(OrgRoutes.COM_ID).size() - 1);
        assertEquals("Mona", application.getString("SPersonName"));
        assertEquals("1", application.getString("LFlag"));

        // Logging in again with a pending application shows the company it is waiting on instead
        // of the plain picker.
        final Activity pending = logInFromTheStart("13800000051");
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UcRoutes.ORG_NAME.equals(((TextView) pending.findViewById(R.id.name1)).getText().toString());
            }
        });
        OfficeSession.click(pending, R.id.btn_cancel);
        OfficeSession.waitForToast("撤销申请成功");
        // Withdrawing removes that application record from the stub's list.
        assertTrue(!InviteRoutes.applications(OrgRoutes.COM_ID).contains(application));
    }

    @Test
    public void createACompanyUnlessItsNameIsTaken() throws Exception {
        OfficeSession.withoutCompany("13800000061", "Nina");
        Activity select = logInFromTheStart("13800000061");
        OfficeSession.click(select, R.id.btn_createEnterprise);
        Activity create = Driver.next();
        assertTrue(create instanceof CreateNewEnterprise);
        // The empty pickers show their labels as hints.
        assertEquals("企业规模", ((TextView) create.findViewById(R.id.tv_enterpriseScope)).getHint().toString());
        assertEquals("所属行业", ((TextView) create.findViewById(R.id.tv_majarIndustry)).getHint().toString());
        EditText name = (EditText) create.findViewById(R.id.et_enterpriseName);
        // The stub's own company name is already taken, so the first attempt is refused with a
        // dialog.
        name.setText(UcRoutes.ORG_NAME);
        OfficeSession.click(create, R.id.btn_createEnterprise);
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OrgSession.dialogShows("该企业名称已被创建");
            }
        });
        // 继续创建 keeps the form open so another name can be tried.
        OrgSession.answerDialog("继续创建");
        name.setText("Nina Studio");
        OfficeSession.click(create, R.id.btn_createEnterprise);
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OrgSession.dialogShows("创建成功,5秒以后自动进入系统");
            }
        });
        JSONObject nina = OrgRoutes.member(UcRoutes.account("13800000061").getLongValue("user_id"));
        assertEquals(1, nina.getIntValue("LUserRight"));
        // Nina is the administrator (LUserRight 1) of a new company whose id differs from the
        // stub's company.
        assertTrue(nina.getLongValue("ComId") != OrgRoutes.COM_ID);
        OrgSession.answerDialog("立即进入");
        assertTrue(Driver.next() instanceof MainContainerActivity);
    }

    @Test
    public void anAdministratorAgreesToAnApplication() throws Exception {
        // an account of this attempt only: a rerun's would have applied already
        String mobile = String.format("139%08d", System.nanoTime() % 100000000L);
        // The mobile is 139 followed by the last eight digits of the nano clock, zero-padded. For
        // example, a clock value ending in 00012345 gives 13900012345, and the name takes the last
        // four digits, giving Olga2345.
        String name = "Olga" + mobile.substring(7);
        OfficeSession.withoutCompany(mobile, name);
        logInFromTheStart(mobile);
        // Applying through BzInvite while still logged in as the new account files the application
        // under that account. Code 1 is success.
        assertEquals(1, BzInvite.ApplyJoinCompany(String.valueOf(OrgRoutes.COM_ID)).getCode());
        OfficeSession.signIn("inv-admin", true);
        Activity review = open("checkApplicationPage");
        assertTrue(review instanceof JoinApplyActivity);
        // The row is found by the unique name, so applications left by earlier runs do not match.
        android.view.View row = OrgSession.waitForRow((ListView) review.findViewById(R.id.listView), name);
        OfficeSession.click(row, R.id.agree);
        OfficeSession.waitForToast("操作成功");
        JSONObject olga = memberWithMobile(mobile);
        // Agreeing moves the applicant into the stub's company.
        assertEquals(OrgRoutes.COM_ID, olga.getLongValue("ComId"));
        OfficeSession.click(review, R.id.screen);
        // The screen button opens a popup, which is checked to be showing.
        assertTrue(shadowOf(Driver.app()).getLatestPopupWindow().isShowing());
        OfficeSession.click(review, R.id.back);
        assertTrue(review.isFinishing());
    }
}
