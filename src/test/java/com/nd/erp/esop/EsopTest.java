/*
 * Robolectric UI tests of the form-approval module, each of which builds its data on the
 * EsopRoutes stub server and then acts as one user on the screens. A test registers a form type
 * and submits a form, starts the app at the main tabs as a named user, and opens the form home
 * through openHome. It then enters one list (approvals, copies or own applications) and acts on a
 * form row through longPress. Finally it polls through Driver.waitUntil until the stub server
 * records the action, because the taps only post requests. longPress depends on latestWindow to
 * reach the popup the long press opens.
 */
package com.nd.erp.esop;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.cloudoffice.OfficeSession;
import com.nd.erp.CloudTests;
import com.nd.erp.esop.adapter.EsopFormAdapter;
import com.nd.erp.esop.view.R;
import com.nd.erp.esop.view.UploadFileService;
import com.nd.smartcan.appfactory.AppFactory;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.EsopRoutes;
import stubserver.OrgRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EsopTest {

    @Test
    public void aPendingFormIsQuicklyApprovedFromMyApprovals() throws Exception {
        // Each test registers its own type number (401 to 406), so the forms it submits are listed
        // under a type of its own.
        EsopRoutes.addFormType(CloudTests.org(), 401, "请假单", 2, "<textarea></textarea>");
        CloudTests.startAtMainTabs("esop-approver");
        // The logged-in person is the only approver and there are no copy recipients, so the form
        // shows in that person's approvals.
        final String id = EsopRoutes.submitForm(CloudTests.org(), 401, "7101", "请假人乙", "年假三天",
                Arrays.asList(CloudTests.personId()), new ArrayList<String>());
        Activity home = openHome("请假单");
        CloudTests.tap(home, "我的审批");
        Activity approvals = Driver.next();
        CloudTests.waitForText(approvals, "请假人乙");
        // Climbs from the applicant's name to its row, long-presses the row and picks the
        // operation from the popup.
        longPress(approvals, "请假人乙", "同意");
        // Approving only sends a request, so the test polls the server-side state instead of
        // checking the screen.
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return EsopRoutes.state(id) == EsopRoutes.PASSED;
            }
        });
    }

    /** The window shown last (a popup over the screen). */
    static View latestWindow() throws Exception {
        // WindowManagerGlobal keeps its root views in the private field mViews, so reflection is
        // the only way to read them. The last entry is the window added most recently, which is
        // the popup opened by a long press. An empty list makes get(-1) throw.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> roots = (List<?>) views.get(global.getMethod("getInstance").invoke(null));
        return (View) roots.get(roots.size() - 1);
    }

    @Test
    public void aFormCopiedToTheUserIsMarkedRead() throws Exception {
        EsopRoutes.addFormType(CloudTests.org(), 402, "出差单", 2, "<textarea></textarea>");
        CloudTests.startAtMainTabs("esop-reader");
        // Someone else approves, and the logged-in person is only a copy recipient, so the form
        // reaches the copies list and not the approvals list.
        final String id = EsopRoutes.submitForm(CloudTests.org(), 402, "7102", "出差人丙", "上海出差",
                Arrays.asList("7103"), Arrays.asList(CloudTests.personId()));
        Activity home = openHome("出差单");
        CloudTests.tap(home, "抄送我的");
        Activity copies = Driver.next();
        CloudTests.waitForText(copies, "出差人丙");
        // Takes the operation label from the app's string resource, so the tap matches whatever
        // text the popup shows.
        longPress(copies, "出差人丙", copies.getString(R.string.CloudEsop_HasRead));
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Passes once the stub reports 1 for this form and person, which means the read
                // mark sent by the tap has arrived.
                return EsopRoutes.readBy(id, CloudTests.personId()) == 1;
            }
        });
    }

    @Test
    public void theUsersOwnFormsAreListedAndSearchedInMyApplications() throws Exception {
        EsopRoutes.addFormType(CloudTests.org(), 403, "报销单", 2, "<textarea></textarea>");
        CloudTests.startAtMainTabs("esop-applicant");
        // The submitter is the logged-in person, which puts the form into their own applications.
        EsopRoutes.submitForm(CloudTests.org(), 403, CloudTests.personId(), "申请人丁", "差旅报销",
                Arrays.asList("7104"), new ArrayList<String>());
        Activity home = openHome("报销单");
        CloudTests.tap(home, "我的申请");
        Activity mine = Driver.next();
        CloudTests.waitForText(mine, "差旅报销");
        // The search icon opens a separate search activity. Inside that activity a view with the
        // same id starts the search.
        OfficeSession.click(mine, R.id.iv_search);
        Activity search = Driver.next();
        ((EditText) search.findViewById(R.id.et_content)).setText("差旅");
        OfficeSession.click(search, R.id.iv_search);
        // The search result is recognised by the applicant's name that the row shows.
        CloudTests.waitForText(search, "申请人丁");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anOwnFormInAFlowStateWithoutAStateTextIsListedInMyApplications() throws Exception {
        EsopRoutes.addFormType(CloudTests.org(), 405, "用印单", 2, "<textarea></textarea>");
        CloudTests.startAtMainTabs("esop-sealer");
        String id = EsopRoutes.submitForm(CloudTests.org(), 405, CloudTests.personId(), "申请人辛", "合同用印",
                Arrays.asList("7105"), new ArrayList<String>());
        // the form centre keeps the form in flow state 0, which has no state text in the list
        Field forms = EsopRoutes.class.getDeclaredField("FORMS");
        forms.setAccessible(true);
        // Locks EsopRoutes.class while changing the shared map. The URGES check further down takes
        // the same lock when it reads stub data.
        synchronized (EsopRoutes.class) {
            ((Map<String, JSONObject>) forms.get(null)).get(id).put("LFlowState", 0);
        }
        Activity home = openHome("用印单");
        CloudTests.tap(home, "我的申请");
        Activity mine = Driver.next();
        CloudTests.waitForText(mine, "合同用印");
    }

    @Test
    public void theApplicantUrgesTheApprover() throws Exception {
        EsopRoutes.addFormType(CloudTests.org(), 404, "用车单", 2, "<textarea></textarea>");
        CloudTests.startAtMainTabs("esop-urger");
        // Adds a second member and keeps its PersonId, so the urge screen has a named approver to
        // show and the server check has an id to compare with.
        final String approver = OrgRoutes.addMember("审批人庚", "13900004404", 0).getString("PersonId");
        final String id = EsopRoutes.submitForm(CloudTests.org(), 404, CloudTests.personId(), "申请人戊", "周五用车",
                Arrays.asList(approver), new ArrayList<String>());
        Activity home = openHome("用车单");
        CloudTests.tap(home, "我的申请");
        Activity mine = Driver.next();
        CloudTests.waitForText(mine, "周五用车");
        // Builds the upload service and registers its binder with the shadow application. A
        // bindService call for that component during the urge flow then connects to this instance
        // inside Robolectric.
        Service upload = Robolectric.buildService(UploadFileService.class).create().get();
        shadowOf(Driver.app()).setComponentNameAndServiceForBindService(new ComponentName(Driver.app(), UploadFileService.class),
                upload.onBind(new Intent(Driver.app(), UploadFileService.class)));
        longPress(mine, "申请人戊", mine.getString(R.string.CloudEsop_Urge));
        Activity urge = Driver.next();
        CloudTests.waitForText(urge, "审批人庚");
        ((EditText) urge.findViewById(R.id.et_content)).setText("请尽快审批");
        OfficeSession.click(urge, R.id.tv_submit);
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (EsopRoutes.class) {
                    // Looks for an urge with this form id, the typed content and the approver as
                    // first person. String.valueOf compares the id whether the JSON holds it as a
                    // number or as a string.
                    for (JSONObject u : EsopRoutes.URGES) {
                        if (id.equals(String.valueOf(u.get("LFormInstanceId"))) && "请尽快审批".equals(u.getString("SContent"))
                                && approver.equals(u.getJSONArray("LPerson").getString(0))) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        });
    }

    @Test
    public void scrollingToTheEndAfterAQuickApprovalKeepsMyApprovalsOpen() throws Exception {
        EsopRoutes.addFormType(CloudTests.org(), 406, "领用单", 2, "<textarea></textarea>");
        CloudTests.startAtMainTabs("esop-busy-approver");
        final Map<String, String> ids = new HashMap<String, String>();
        // Submits eleven forms, with submitters "7110" to "7120" and names 领用人10 to 领用人20. ids
        // maps each name to its form id, so the row tapped later can be checked on the server.
        for (int i = 10; i <= 20; i++) {
            ids.put("领用人" + i, EsopRoutes.submitForm(CloudTests.org(), 406, "71" + i, "领用人" + i, "领用物品" + i,
                    Arrays.asList(CloudTests.personId()), new ArrayList<String>()));
        }
        Activity home = openHome("领用单");
        CloudTests.tap(home, "我的审批");
        final Activity approvals = Driver.next();
        // the first page shows ten of the eleven forms
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pendingList(approvals) != null;
            }
        });
        // Once pendingList returned a list inside the wait above, this second call finds the same
        // shown list again.
        ListView list = pendingList(approvals);
        String name = null;
        // Takes the first shown applicant name as the row to approve, because which forms make the
        // first page is left to the server's order.
        for (View v : Driver.views(approvals, TextView.class)) {
            if (v.isShown() && ((TextView) v).getText().toString().startsWith("领用人")) {
                name = ((TextView) v).getText().toString();
                break;
            }
        }
        longPress(approvals, name, "同意");
        final String id = ids.get(name);
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return EsopRoutes.state(id) == EsopRoutes.PASSED;
            }
        });
        // Lets the reload that follows the approval finish before scrolling starts.
        Driver.waitForWorkers();
        // Selecting each position in turn, with an idle after every step, scrolls the list to its
        // end as a user would. The two asserts then check that the screen stayed open and the list
        // is still shown.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            Driver.idle();
        }
        Driver.waitForWorkers();
        assertFalse(approvals.isFinishing());
        assertTrue(list.isShown());
    }

    /** The shown list of pending forms once it holds its first page of ten. */
    private static ListView pendingList(Activity approvals) {
        // Wrapping a list with headers or footers hides its adapter inside a
        // HeaderViewListAdapter, so that adapter is unwrapped first. A count of 10 means the first
        // page has arrived. Until then the method returns null, which keeps the wait polling.
        for (View v : Driver.views(approvals, ListView.class)) {
            Adapter adapter = ((ListView) v).getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            if (v.isShown() && adapter instanceof EsopFormAdapter && adapter.getCount() == 10) {
                return (ListView) v;
            }
        }
        return null;
    }

    /** The form home as the old office home opens it, once it shows the form type. */
    static Activity openHome(final String formType) {
        // Opens the form home through its component page URI. Driver.next then returns the
        // activity that this started.
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.cloudoffice-esop/esopHome");
        final Activity home = Driver.next();
        final GridView types = (GridView) home.findViewById(R.id.gv_formTypes);
        // the types that earlier tests gave the company fill the grid: scroll to the type as a user does
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // On each poll, if the type is not on screen and the grid's last visible cell is
                // not its last item, selects the cell after the last visible one. This scrolls the
                // grid down step by step until the type appears.
                if (Driver.withText(home, formType) == null && types.getLastVisiblePosition() < types.getCount() - 1) {
                    types.setSelection(types.getLastVisiblePosition() + 1);
                }
                return Driver.withText(home, formType) != null;
            }
        });
        // The extra wait after the loop lets the text lookup settle once the grid has stopped
        // scrolling.
        CloudTests.waitForText(home, formType);
        return home;
    }

    /** Long-presses the form row showing the text and taps the operation. */
    static void longPress(Activity list, String text, String operation) throws Exception {
        View row = Driver.withText(list, text);
        // The text must lie inside a view with id llyt_form, because the long-click listener sits
        // on that row container and not on the text view.
        while (row.getId() != R.id.llyt_form) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // The operation menu opens as a new window above the list, so the tap searches that window
        // and not the activity.
        Driver.tap(latestWindow(), operation);
    }
}
