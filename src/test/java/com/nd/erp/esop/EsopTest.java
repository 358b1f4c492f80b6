package com.nd.erp.esop;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.nd.cloudoffice.OfficeSession;
import com.nd.erp.CloudTests;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.EsopRoutes;
import stubserver.OrgRoutes;
import testsupport.Driver;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EsopTest {

    @Test
    public void aPendingFormIsQuicklyApprovedFromMyApprovals() throws Exception {
        EsopRoutes.addFormType(CloudTests.org(), 401, "请假单", 2, "<textarea></textarea>");
        CloudTests.startAtMainTabs("esop-approver");
        final String id = EsopRoutes.submitForm(CloudTests.org(), 401, "7101", "请假人乙", "年假三天",
                Arrays.asList(CloudTests.personId()), new ArrayList<String>());
        Activity home = openHome("请假单");
        CloudTests.tap(home, "我的审批");
        Activity approvals = Driver.next();
        CloudTests.waitForText(approvals, "请假人乙");
        longPress(approvals, "请假人乙", "同意");
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return EsopRoutes.state(id) == EsopRoutes.PASSED;
            }
        });
    }

    /** The window shown last (a popup over the screen). */
    static View latestWindow() throws Exception {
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
        final String id = EsopRoutes.submitForm(CloudTests.org(), 402, "7102", "出差人丙", "上海出差",
                Arrays.asList("7103"), Arrays.asList(CloudTests.personId()));
        Activity home = openHome("出差单");
        CloudTests.tap(home, "抄送我的");
        Activity copies = Driver.next();
        CloudTests.waitForText(copies, "出差人丙");
        longPress(copies, "出差人丙", copies.getString(R.string.CloudEsop_HasRead));
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return EsopRoutes.readBy(id, CloudTests.personId()) == 1;
            }
        });
    }

    @Test
    public void theUsersOwnFormsAreListedAndSearchedInMyApplications() throws Exception {
        EsopRoutes.addFormType(CloudTests.org(), 403, "报销单", 2, "<textarea></textarea>");
        CloudTests.startAtMainTabs("esop-applicant");
        EsopRoutes.submitForm(CloudTests.org(), 403, CloudTests.personId(), "申请人丁", "差旅报销",
                Arrays.asList("7104"), new ArrayList<String>());
        Activity home = openHome("报销单");
        CloudTests.tap(home, "我的申请");
        Activity mine = Driver.next();
        CloudTests.waitForText(mine, "差旅报销");
        OfficeSession.click(mine, R.id.iv_search);
        Activity search = Driver.next();
        ((EditText) search.findViewById(R.id.et_content)).setText("差旅");
        OfficeSession.click(search, R.id.iv_search);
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
        final String approver = OrgRoutes.addMember("审批人庚", "13900004404", 0).getString("PersonId");
        final String id = EsopRoutes.submitForm(CloudTests.org(), 404, CloudTests.personId(), "申请人戊", "周五用车",
                Arrays.asList(approver), new ArrayList<String>());
        Activity home = openHome("用车单");
        CloudTests.tap(home, "我的申请");
        Activity mine = Driver.next();
        CloudTests.waitForText(mine, "周五用车");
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

    /** The form home as the old office home opens it, once it shows the form type. */
    static Activity openHome(String formType) {
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.cloudoffice-esop/esopHome");
        Activity home = Driver.next();
        CloudTests.waitForText(home, formType);
        return home;
    }

    /** Long-presses the form row showing the text and taps the operation. */
    static void longPress(Activity list, String text, String operation) throws Exception {
        View row = Driver.withText(list, text);
        while (row.getId() != R.id.llyt_form) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        Driver.tap(latestWindow(), operation);
    }
}
