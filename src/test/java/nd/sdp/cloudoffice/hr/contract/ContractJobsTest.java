/*
 * Runs the contract screens end to end against the stub server. Each test registers a staff
 * member, signs an admin in with the list and edit rights, opens the contract list on a tab, acts
 * on a row, and then checks the contract records the stub server stores for that person. openList
 * waits until the client reports both rights before going to the list page. clickInRow finds the
 * row view around the staff name, and submit waits for the form's bottom button. Further tests
 * cover a gateway error toast, details, search history, the sort panel and picture attachments.
 */
package nd.sdp.cloudoffice.hr.contract;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import nd.sdp.cloudoffice.HrTests;
import nd.sdp.cloudoffice.hr.contract.service.CoService;
import nd.sdp.cloudoffice.hr.contract.view.ContractActivity;
import nd.sdp.cloudoffice.hr.contract.view.ContractDetailsActivity;
import nd.sdp.cloudoffice.hr.contract.view.ContractListItemView;
import nd.sdp.cloudoffice.hr.contract.view.ContractRankFragment;
import nd.sdp.cloudoffice.hr.contract.view.search.ContractResultListActivity;
import nd.sdp.cloudoffice.hr.contract.view.search.ContractSearchActivity;
import nd.sdp.cloudoffice.hr.contract.widget.SearchBar;
import stubserver.HrRoutes;
import stubserver.OrgRoutes;
import stubserver.StubServer;
import stubserver.UcRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContractJobsTest {

    /** Signs in with the contract rights and opens the contract lists on the tab. */
    static Activity openList(String user, String tab) {
        // HrTests.start grants the rights on the server. The wait below holds the page back until
        // CoService reports both, so the list does not open as it would for a member without them.
        HrTests.start(user, HrRoutes.RIGHT_LIST, HrRoutes.RIGHT_EDIT);
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CoService.hasListPermit() && CoService.hasEditPermit();
            }
        });
        // Driver.next then returns the activity this page address started.
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.hr-contract/list");
        Activity list = Driver.next();
        assertTrue(list instanceof ContractActivity);
        // The tab label is clicked so the list shows that tab's rows.
        HrTests.click(HrTests.shows(list, tab));
        return list;
    }

    /** Clicks the button of the staff member's row in the list shown. */
    static void clickInRow(Activity list, String staff, String button) {
        // around climbs from the name's text view to its ContractListItemView. The button text is
        // then searched for only inside that staff member's row.
        View row = HrTests.around(HrTests.shows(list, staff), ContractListItemView.class);
        HrTests.click(HrTests.inside(row, button));
    }

    /** Presses the form's button at the bottom (sign, change, renew or terminate). */
    static void submit(final Activity form) {
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The button is waited for until visible, because clicking it before the form has
                // shown it would do nothing useful.
                return form.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE;
            }
        });
        HrTests.click(form.findViewById(R.id.btn_submit));
    }

    static long staff(String login, String name) {
        UcRoutes.register(login, "pwd", name);
        // The staff's PersonId is read from the organisation member created for the newly
        // registered account. The contract routes store contracts under that id.
        return OrgRoutes.member(UcRoutes.account(login).getLongValue("user_id")).getLongValue("PersonId");
    }

    /**
     * Formats today shifted by the given days as yyyy-MM-dd; for example, day(-100) is the date
     * 100 days ago. Locale.US keeps the digits ASCII.
     */
    static String day(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysFromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    static JSONObject last(long personId) {
        List<JSONObject> contracts = HrRoutes.contractsOf(personId);
        // This is the contract added most recently for the person. It fails with an index error
        // when the person has no contracts.
        return contracts.get(contracts.size() - 1);
    }

    @Test
    public void listsShowTheStaffWaitingForAContract() {
        staff("hr7-list-staff", "待签员工甲");
        Activity list = openList("hr7-list-admin", "待签合同");
        HrTests.shows(list, "待签员工甲");
    }

    @Test
    public void signingAContractFromTheListStoresIt() {
        final long person = staff("hr7-sign-staff", "签约员工乙");
        Activity list = openList("hr7-sign-admin", "待签合同");
        clickInRow(list, "签约员工乙", "首签");
        Activity form = Driver.next();
        HrTests.type(form, "合同编号", "HT-7-001");
        submit(form);
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends when the stub server holds a contract with the typed number. The
                // limit of 3 years checked below is a value the test never types, so it comes from
                // the form.
                return "HT-7-001".equals(last(person).getString("contractNum"));
            }
        });
        assertTrue(last(person).getBooleanValue("signed"));
        assertEquals(3, last(person).getIntValue("limitYears"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aServerErrorWithoutABodyIsShownWhenSigning() throws Exception {
        staff("hr7-gateway-staff", "网关员工庚");
        Activity list = openList("hr7-gateway-admin", "待签合同");
        clickInRow(list, "网关员工庚", "首签");
        Activity form = Driver.next();
        HrTests.type(form, "合同编号", "HT-7-007");
        // StubServer keeps its routes in the private list mRoutes. route() adds at the end, so the
        // 502 handler is moved to index 0, ahead of the regular signing route.
        Field field = StubServer.class.getDeclaredField("mRoutes");
        field.setAccessible(true);
        List<Object> routes = (List<Object>) field.get(StubServer.get());
        StubServer.get().route("POST", "/hr/contract/signment", new StubServer.Handler() {
            public StubServer.Response handle(StubServer.Request r) {
                return StubServer.Response.status(502);
            }
        });
        Object failing = routes.remove(routes.size() - 1);
        routes.add(0, failing);
        try {
            submit(form);
            HrTests.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // A 502 with no body must surface as this toast text.
                    return "网关错误".equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } finally {
            // Removing the handler in finally keeps later tests signing normally even when the
            // wait fails.
            routes.remove(failing);
        }
    }

    @Test
    public void changingThenTerminatingASignedContract() {
        final long person = staff("hr7-change-staff", "变更员工丙");
        // This contract runs from 100 days ago to 900 days ahead and is already signed, so the
        // person appears on the signed tab.
        HrRoutes.addSignedContract(person, "HT-7-002", day(-100), day(900));
        Activity list = openList("hr7-change-admin", "已签合同");
        clickInRow(list, "变更员工丙", "变更");
        Activity change = Driver.next();
        HrTests.type(change, "备注", "调岗");
        submit(change);
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the typed remark and form 3 on the last contract are required before the
                // wait ends.
                return "调岗".equals(last(person).getString("remark")) && last(person).getIntValue("form") == 3;
            }
        });
        // The same list activity is reused, and the terminate button is on the same row.
        clickInRow(list, "变更员工丙", "终止");
        Activity stop = Driver.next();
        HrTests.type(stop, "终止原因", "个人原因");
        submit(stop);
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return last(person).getBooleanValue("terminated");
            }
        });
        assertEquals("个人原因", last(person).getString("breakReason"));
    }

    @Test
    public void renewingAnExpiringContractStartsTheNextOne() {
        final long person = staff("hr7-renew-staff", "续签员工丁");
        // This contract ends 10 days from now, so the person appears on the renewal tab.
        HrRoutes.addSignedContract(person, "HT-7-003", day(-700), day(10));
        Activity list = openList("hr7-renew-admin", "待续签合同");
        clickInRow(list, "续签员工丁", "续签");
        Activity renew = Driver.next();
        HrTests.type(renew, "合同编号", "HT-7-004");
        submit(renew);
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Renewing adds a second contract instead of editing the first, and the first is
                // then flagged renewed.
                return HrRoutes.contractsOf(person).size() == 2;
            }
        });
        assertEquals("HT-7-004", last(person).getString("contractNum"));
        assertEquals(2, last(person).getIntValue("form"));
        assertTrue(HrRoutes.contractsOf(person).get(0).getBooleanValue("renewed"));
    }

    @Test
    public void detailsShowTheContractsAndTheStaff() {
        long person = staff("hr7-detail-staff", "详情员工戊");
        HrRoutes.addSignedContract(person, "HT-7-005", day(-30), day(1000));
        Activity list = openList("hr7-detail-admin", "已签合同");
        // Clicking the staff name itself, not a row button, opens the details screen.
        HrTests.click(HrTests.shows(list, "详情员工戊"));
        Activity details = Driver.next();
        assertTrue(details instanceof ContractDetailsActivity);
        HrTests.shows(details, "HT-7-005");
        // After the staff-information label is clicked, the staff name must show on the same
        // details activity.
        HrTests.click(HrTests.shows(details, "员工信息"));
        HrTests.shows(details, "详情员工戊");
    }

    @Test
    public void searchingFindsTheContractAndKeepsTheKeyword() {
        long person = staff("hr7-search-staff", "搜索员工己");
        HrRoutes.addSignedContract(person, "HT-7-006", day(-30), day(1000));
        Activity list = openList("hr7-search-admin", "已签合同");
        // The header's right-hand view opens the search screen.
        HrTests.click(list.findViewById(nd.sdp.cloudoffice.hr.contract.R.id.tv_header_right));
        Activity search = Driver.next();
        assertTrue(search instanceof ContractSearchActivity);
        ((SearchBar) search.findViewById(nd.sdp.cloudoffice.hr.contract.R.id.search_bar)).setText("搜索员工");
        // Part of the name is enough to list the matching staff, and clicking that entry opens the
        // result list.
        HrTests.click(HrTests.shows(search, "搜索员工己"));
        Activity results = Driver.next();
        assertTrue(results instanceof ContractResultListActivity);
        HrTests.shows(results, "HT-7-006");
        // Finishing the search and opening it again checks that the earlier keyword is offered
        // back.
        search.finish();
        HrTests.click(list.findViewById(nd.sdp.cloudoffice.hr.contract.R.id.tv_header_right));
        HrTests.shows(Driver.next(), "搜索员工");
    }

    @Test
    public void theNextUserDoesNotSeeTheLastUsersSearches() {
        staff("hr7-history-staff", "历史员工庚");
        Activity list = openList("hr7-history-admin", "已签合同");
        HrTests.click(list.findViewById(nd.sdp.cloudoffice.hr.contract.R.id.tv_header_right));
        Activity search = Driver.next();
        ((SearchBar) search.findViewById(nd.sdp.cloudoffice.hr.contract.R.id.search_bar)).setText("历史员工");
        HrTests.shows(search, "历史员工庚");
        search.finish();
        // openList calls HrTests.start, which logs the previous account out before signing this
        // one in. The new search screen must show the clear-history entry but not the previous
        // keyword.
        list = openList("hr7-history-next", "已签合同");
        HrTests.click(list.findViewById(nd.sdp.cloudoffice.hr.contract.R.id.tv_header_right));
        Activity next = Driver.next();
        HrTests.shows(next, "清空搜索历史");
        // withText returns null when no view on the screen carries the text.
        assertEquals(null, Driver.withText(next, "历史员工"));
    }

    @Test
    public void theSortOpensAgainAfterTheFilterWasOpened() {
        Activity list = openList("hr7-rank-admin", "待签合同");
        HrTests.click(HrTests.shows(list, "排序"));
        HrTests.click(HrTests.shows(list, "筛选"));
        HrTests.click(HrTests.shows(list, "排序"));
        boolean rankShown = false;
        for (Fragment f : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            // The |= keeps the flag true once any fragment is an added, unhidden
            // ContractRankFragment.
            rankShown |= f instanceof ContractRankFragment && f.isAdded() && !f.isHidden();
        }
        assertTrue(rankShown);
    }

    @Test
    public void aPictureUncheckedInTheAlbumLeavesTheAttachments() throws Exception {
        staff("hr7-photo-staff", "附件员工庚");
        Activity list = openList("hr7-photo-admin", "待签合同");
        clickInRow(list, "附件员工庚", "首签");
        Activity form = Driver.next();
        // These permissions are granted before the album is opened from the form.
        shadowOf(Driver.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A 4x4 JPEG with a known name is written into the public Pictures folder, so the album
        // has that picture to pick.
        FileOutputStream out = new FileOutputStream(new File(pictures, "hr7-合同扫描.jpg"));
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        HrTests.shows(form, "合同编号");
        final View grid = form.findViewById(R.id.gv_attachment);
        togglePicture(form, form.findViewById(R.id.btn_add_button), "hr7-合同扫描.jpg");
        HrTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait lasts until the attachment grid is shown and holds two children after
                // one picture is picked.
                return grid.isShown() && ((android.widget.GridView) grid).getChildCount() == 2;
            }
        });
        // Tapping the picture in the grid's second child opens the album again, where clicking the
        // same picture unchecks it. The grid then hides and the add button shows again.
        togglePicture(form, ((android.widget.GridView) grid).getChildAt(1).findViewById(R.id.iv_photo), "hr7-合同扫描.jpg");
        assertTrue(form.findViewById(R.id.btn_add_button).isShown());
        assertFalse(grid.isShown());
    }

    /** Opens the album from the view and checks or unchecks the picture there. */
    static void togglePicture(Activity form, View add, String picture) {
        HrTests.click(add);
        // The album option is tapped in the chooser dialog the add view opened.
        Driver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        Activity album = Driver.next();
        HrTests.click(HrTests.shows(album, picture));
        List<View> buttons = Driver.views(album, android.widget.Button.class);
        // The last button on the album screen confirms the choice.
        HrTests.click(buttons.get(buttons.size() - 1));
        // Robolectric does not pass results between activities on its own, so the album's result
        // is handed to the form here.
        HrTests.returnResult(form, album);
    }
}
