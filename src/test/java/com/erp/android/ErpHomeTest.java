/*
 * Robolectric tests of the ERP screens and events against a stub server. setUp registers one
 * colleague and department with ErpRoutes and starts the app signed in, and tearDown settles it.
 * Each test drives the app through AppFactory page addresses or events. It then checks the stub's
 * records, toasts, screen text, the main menu's entries, or a web view's loaded URL and script
 * bridge. Waits use Driver.waitUntil with a condition, or Driver.next for the next activity
 * opened.
 */
package com.erp.android;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.erp.android.im.view.ArtExhibitionActivity;
import com.erp.android.im.view.MainActivity;
import com.erp.android.view.sop.SopWebDetailActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Date;
import java.util.concurrent.Callable;

import nd.erp.android.app.SysContext;
import nd.erp.android.da.DaPerson;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.PDescHelper;
import stubserver.ErpRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ErpHomeTest {

    @Before
    public void setUp() throws Exception {
        // Registered before ErpTests.start, so the colleague is in place when the app signs in and
        // imports the directory.
        ErpRoutes.addPerson("100200", "王五", "D01", "研发部", "13800000001");
        ErpTests.start("erpuser");
    }

    @After
    public void tearDown() throws Exception {
        ErpTests.settle();
    }

    @Test
    public void loginImportsTheColleaguesDirectory() {
        // Passes once the local person store returns department D01 for the registered colleague.
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "D01".equals(new DaPerson().getDeptCode("100200"));
            }
        });
    }

    @Test
    public void quickHandlingAnOrderReachesTheErpOrderPage() {
        // A code unique to this run, so an earlier record in the stub cannot be mistaken for this
        // event's order.
        final String code = "K-" + System.nanoTime();
        MapScriptable order = new MapScriptable();
        order.put("code", code);
        order.put("action", "finish");
        AppFactory.instance().triggerEvent(Driver.app(), "com.nd.social.ERP/fastHandleOrder", order);
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The handled-order list is read under the ErpRoutes class lock, because the
                // server side may add to it while this check runs.
                synchronized (ErpRoutes.class) {
                    for (java.util.Map<String, String> handled : ErpRoutes.HANDLED_ORDERS) {
                        // The first record with this code decides, and the condition holds only if
                        // its action is finish.
                        if (code.equals(handled.get("code"))) {
                            return "finish".equals(handled.get("action"));
                        }
                    }
                    return false;
                }
            }
        });
    }

    @Test
    public void quickHandlingWithoutAnOrderCodeSaysWhatIsMissing() {
        // The order has an action but no code; the test only waits for a toast saying the order
        // number is missing.
        MapScriptable order = new MapScriptable();
        order.put("action", "finish");
        AppFactory.instance().triggerEvent(Driver.app(), "com.nd.social.ERP/fastHandleOrder", order);
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "缺少单号".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void homeShowsTheSopApprovalsOfTheUser() {
        // A to-do item shaped like the server's record, with times in /Date(ms)/ form: it starts
        // now and ends an hour later (3,600,000 ms).
        JSONObject item = new JSONObject();
        item.put("Type", 2);
        item.put("Code", "1001");
        item.put("Title", "采购申请单待审批");
        item.put("UserID", "100200");
        item.put("UserName", "王五");
        item.put("Mark", "1");
        item.put("BeginTime", "/Date(" + new Date().getTime() + ")/");
        item.put("EndTime", "/Date(" + (new Date().getTime() + 3600000) + ")/");
        // Filed under the signed-in user's code, so the home screen's query for that user returns
        // it.
        ErpRoutes.addToDo(ErpUserConfig.getInstance().getUserCode(), item);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.ERP/erpMain");
        final Activity home = Driver.next();
        assertTrue(home instanceof MainActivity);
        // The item's title has to show up in the screen text. The time-management label, a fixed
        // part of the home screen, is checked once loading is done.
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Driver.text(home).contains("采购申请单待审批");
            }
        });
        assertTrue(Driver.text(home).contains("时间管理"));
    }

    @Test
    public void theMenuOffersTheHrProfileToACloudOfficeCompany() {
        // hrprofile is in the build, none of the other staff components are
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.ERP/erpMain");
        Activity home = Driver.next();
        // Each child row is built through the menu's adapter and searched for the HR profile
        // label, so rows that are not on screen count too.
        final ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.erp_main_menu_list);
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ExpandableListAdapter items = menu.getExpandableListAdapter();
                for (int g = 0; g < items.getGroupCount(); g++) {
                    for (int c = 0; c < items.getChildrenCount(g); c++) {
                        // getChildView gets no convertView, so every check builds a fresh row
                        // view.
                        if (Driver.find(items.getChildView(g, c, false, null, menu), "人事档案") != null) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void aMessageLinkOpensTheSopFormWithTheUsersIdentity() throws Exception {
        // isMobile=1 with a page code and key has to open the SOP form, which loads the local
        // MobileSOP.htm asset.
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.ERP/erpOtherMsgJump?isMobile=1&pageCode=P1&pkey=K9");
        Activity form = Driver.next();
        assertTrue(form instanceof SopWebDetailActivity);
        WebView web = (WebView) form.findViewById(R.id.sopView);
        assertEquals("file:///android_asset/jsesop/Report/MobileSOP.htm", shadowOf(web).getLastLoadedUrl());
        // The page's SOPMethod bridge is called by reflection the way its script would call it;
        // setAccessible lets the call go through even if the bridge class is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("SOPMethod");
        java.lang.reflect.Method getInitData = bridge.getClass().getMethod("getInitData", String.class, String.class);
        getInitData.setAccessible(true);
        getInitData.invoke(bridge, "", "init");
        // Driver.idle runs before the URL is read, so work the bridge posted has a chance to
        // complete.
        Driver.idle();
        String call = shadowOf(web).getLastLoadedUrl();
        // The reply is a javascript:init call whose first argument is the encrypted identity; it
        // also carries P1 and K9 from the link.
        assertTrue(call.startsWith("javascript:init('"));
        assertTrue(call.contains("','P1','K9','"));
        // The identity runs from just after the opening quote to the next quote. Decrypted with
        // PDescHelper, it has to begin with the user's code followed by &&.
        String identity = call.substring("javascript:init('".length(), call.indexOf("'", "javascript:init('".length()));
        assertTrue(PDescHelper.decrypt(identity).startsWith(ErpUserConfig.getInstance().getUserCode() + "&&"));
    }

    @Test
    public void aLinkToAnotherSiteOnTheMessagePageOpensInTheBrowser() throws Exception {
        // A page on the ERP server, passed URL-encoded as the weburl parameter.
        String page = SysContext.erpUrl() + "/Report/notice.htm";
        AppFactory.instance().goPage(Driver.app(),
                "cmp://com.nd.social.ERP/erpOtherMsgJump?weburl=" + URLEncoder.encode(page, "UTF-8"));
        Activity notice = Driver.next();
        assertTrue(notice instanceof ArtExhibitionActivity);
        WebView web = (WebView) notice.findViewById(R.id.morepoints_webview);
        String shown = shadowOf(web).getLastLoadedUrl();
        // The shown address is the page with a sid query parameter added.
        assertTrue(shown.startsWith(page + "?sid="));
        // A link to another host goes to the page's WebViewClient. The WebView has to stay on the
        // same URL, and a VIEW intent for that link has to be the next started activity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example.org/today.htm");
        assertEquals(shown, shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(Driver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example.org/today.htm", browser.getDataString());
    }

    @Test
    public void aMessageLinkWithoutAWebAddressOpensNothingAndDoesNotCrash() {
        // With a pkey but neither weburl nor isMobile, nothing may be started and goPage must
        // return without throwing.
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.ERP/erpOtherMsgJump?pkey=K9");
        assertNull(Driver.nextOrNull());
    }
}
