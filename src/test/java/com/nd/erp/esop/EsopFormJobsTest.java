package com.nd.erp.esop;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.org.OrgSession;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.activity.CoOrgPeopleInfoActivity;
import com.nd.cloudoffice.OfficeSession;
import com.nd.erp.CloudTests;
import com.nd.erp.esop.common.EsopConfig;
import com.nd.erp.esop.da.CloudFormDBManager;
import com.nd.erp.esop.entity.FormInstance;
import com.nd.erp.esop.view.R;
import com.nd.erp.esop.view.SopWebDetailActivity;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.EsopRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The form jobs that start from the form home or the login: filling in a new form through the
 * form page's bridge, the submitter's profile from a list, and the form sync service.
 */
@RunWith(RobolectricTestRunner.class)
public class EsopFormJobsTest {

    @Test
    public void aNewFormIsFilledInAndSentToTheApproverPicked() throws Exception {
        JSONObject boss = start("esop-buyer", "esop-buyer-boss", 411, "采购单");
        Activity home = EsopTest.openHome("采购单");
        CloudTests.tap(home, "采购单");
        final Activity form = Driver.next();
        assertTrue(form instanceof SopWebDetailActivity);
        final WebView web = (WebView) form.findViewById(R.id.sopView);
        String page = waitForPage(web, 411);
        // what the page's script does: show the form's template, pick the approver, save, close
        bridge(web, "getFormHtml", "{\"pageCode\":411,\"type\":1}", "showForm");
        assertEquals("javascript:showForm('<textarea name=\\'summary\\'></textarea>')", shadowOf(web).getLastLoadedUrl());
        bridge(web, "selectPerson", "{\"include_org_people_id\":\"\",\"exclude_org_people_id\":\"\"}", "picked");
        Activity picker = Driver.next();
        assertTrue(picker instanceof CoOrgPeopleChoiceActivity);
        OrgSession.tapRow((ListView) picker.findViewById(com.nd.cloud.org.R.id.lv_allPeople), "esop-buyer-boss");
        OrgSession.handBack(form, picker);
        String picked = shadowOf(web).getLastLoadedUrl();
        assertTrue(picked, picked.startsWith("javascript:picked('"));
        JSONArray people = JSON.parseArray(picked.substring("javascript:picked('".length(), picked.length() - 2));
        assertEquals(boss.getString("PersonId"), people.getJSONObject(0).getString("PersonId"));
        String saved = save(page, people.getJSONObject(0).getString("PersonId"), "打印机两台");
        bridge(web, "closeActivity", "", "");
        assertTrue(form.isFinishing());
        assertEquals(EsopRoutes.APPROVING, EsopRoutes.state(saved));
        assertEquals("打印机两台", EsopRoutes.form(saved).getString("sAbstract"));
        assertEquals(CloudTests.personId(), EsopRoutes.form(saved).getString("SSubmitPerson"));
    }

    @Test
    public void tappingTheSubmitterOpensTheirProfile() throws Exception {
        JSONObject submitter = start("esop-overtime-boss", "esop-overtimer", 412, "加班单");
        EsopRoutes.submitForm(CloudTests.org(), 412, submitter.getString("PersonId"), "esop-overtimer", "周六加班",
                Arrays.asList(CloudTests.personId()), new ArrayList<String>());
        Activity home = EsopTest.openHome("加班单");
        CloudTests.tap(home, "我的审批");
        Activity approvals = Driver.next();
        CloudTests.waitForText(approvals, "周六加班");
        View row = Driver.withText(approvals, "周六加班");
        while (row.getId() != R.id.llyt_form) {
            row = (View) row.getParent();
        }
        OfficeSession.click(((View) row.getParent()), R.id.rIv_Head);
        Activity card = Driver.next();
        assertTrue(card instanceof CoOrgPeopleInfoActivity);
        OrgSession.waitForText(card, "esop-overtimer");
    }

    @Test
    public void aFormSentAfterLoginReachesTheLocalListWhenTheUpdateServiceRuns() throws Exception {
        EsopRoutes.addFormType(CloudTests.org(), 413, "调岗单", 2, "<textarea></textarea>");
        CloudTests.startAtMainTabs("esop-syncer");
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // the login's own sync is over once it kept its marks
                return CloudFormDBManager.getFormDateData(Driver.app(), CloudPersonInfoBz.getUcOid(), CloudPersonInfoBz.getUcUid()) != null;
            }
        });
        final String id = EsopRoutes.submitForm(CloudTests.org(), 413, "7113", "调岗人己", "调往上海",
                Arrays.asList(CloudTests.personId()), new ArrayList<String>());
        CloudTests.settle();
        assertFalse(pending().contains(id));
        boot();
        Driver.runServices("com.nd.erp.esop");
        Driver.app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                CloudTests.settle();
                return pending().contains(id);
            }
        });
    }

    @Test
    public void anotherComponentOpensANewFormOfTheTypeItNames() throws Exception {
        EsopRoutes.addFormType(CloudTests.org(), 414, "借款单", 2, "<input name='summary'/>");
        CloudTests.startAtMainTabs("esop-borrower");
        // the login's own work (the form templates among it) is done on a busy machine too
        CloudTests.settle();
        AppFactory.instance().goPage(Driver.app(),
                "cmp://com.nd.cloudoffice.cloudoffice-esop/createForm?pageCode=414&formType=2&formName=借款单");
        waitForPage((WebView) Driver.next().findViewById(R.id.sopView), 414);
    }

    /** The system hands the boot to the receivers the manifest declares for it. */
    private static void boot() throws Exception {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<ResolveInfo> receivers = Driver.app().getPackageManager().queryBroadcastReceivers(boot, 0);
        assertFalse(receivers.isEmpty());
        for (ResolveInfo receiver : receivers) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(Driver.app(), boot);
        }
    }

    /** Waits until the form screen loaded the form page for the type; the page's address comes back. */
    private static String waitForPage(final WebView web, long pageCode) {
        final String page = EsopConfig.JS_REMOTE_URL + "mobile/MobileSOP.htm?pagecode=" + pageCode + "#";
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(page);
            }
        });
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Signs the user in, a colleague and a form type in the company; the colleague's member row comes back. */
    private static JSONObject start(String user, String colleague, long pageCode, String formType) throws Exception {
        EsopRoutes.addFormType(CloudTests.org(), pageCode, formType, 2, "<textarea name='summary'></textarea>");
        JSONObject member = OrgSession.member(colleague);
        CloudTests.startAtMainTabs(user);
        // the organisation sync the login starts
        Driver.runServices("com.nd.cloud.org");
        return member;
    }

    /** The ids of the forms waiting for the user's approval in the local store. */
    private static List<String> pending() {
        List<String> ids = new ArrayList<String>();
        for (FormInstance f : CloudFormDBManager.getFormInstances(Driver.app(), CloudPersonInfoBz.getUcOid(),
                CloudPersonInfoBz.getUcUid(), 2, 0, false)) {
            ids.add(f.getLFormInstanceCode());
        }
        return ids;
    }

    /** Calls a method of the bridge the form screen gives its page, as the page's script does. */
    private static void bridge(WebView web, String name, String para, String callback) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("SOPMethod");
        Method m = bridge.getClass().getMethod(name, String.class, String.class);
        m.invoke(bridge, para, callback);
        Driver.idle();
    }

    /** What the page's save button does: posts the form to the form centre; the new form's id comes back. */
    private static String save(String page, String approvers, String summary) throws Exception {
        // the page reads its arguments from its address: ?pagecode=..#userid=..#pkey=..#companyid=..
        java.util.Map<String, String> args = new java.util.HashMap<String, String>();
        for (String p : page.substring(page.indexOf('?') + 1).split("#")) {
            String[] kv = p.split("=");
            if (kv.length == 2) {
                args.put(kv[0], kv[1]);
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL(new URL(page), "/api/cloudoffice/FormCenter/SaveForm.ashx").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(("pagecode=" + args.get("pagecode") + "&userid=" + args.get("userid") + "&companyid=" + args.get("companyid")
                + "&approvers=" + approvers + "&summary=" + URLEncoder.encode(summary, "UTF-8")).getBytes("UTF-8"));
        out.close();
        java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        JSONObject answer = JSON.parseObject(in.next());
        in.close();
        assertEquals(1, answer.getIntValue("Code"));
        return answer.getString("Data");
    }
}
