/*
 * Drives the map pages through the app factory's page URIs under Robolectric and checks which
 * activity each URI opens and what that page shows or returns. Each test signs in with its own
 * user through OrgSession first, then follows the started activity either through Driver.next or
 * through the shadow of a calling activity. The two show tests use the same URI, and the only
 * difference between them is the telephony network country set to "cn", so the choice of map page
 * rests on that value. The search test follows a chain of two activities started for result,
 * building each one from the intent the previous one started.
 */
package com.nd.cloudoffice.googlemap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.cloud.org.OrgSession;
import com.nd.cloudoffice.OfficeSession;
import com.nd.cloudoffice.crm.view.AddressMarkActivity;
import com.nd.cloudoffice.crm.view.AddressShowActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map pages that the CRM, contacts and communication records open: a place shown with its
 * name and address (Google Maps outside China, AMap inside), and finding an address to mark.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPagesTest {

    /**
     * Both show tests use this URI. Its query carries the coordinates, name and address that the
     * pages are expected to display or pass on, and the spaces in it are left unencoded.
     */
    private static final String SHOW = "cmp://com.nd.cloudoffice.thirdlib/ShowPoint?latitude=24.48&longitude=118.09&cusName=Harbour Office&address=8 Pier Road";

    @Test
    public void showPointOutsideChinaShowsThePlaceOnGoogleMaps() throws Exception {
        OrgSession.signIn("map-show", false);
        AppFactory.instance().goPage(Driver.app(), SHOW);
        Activity map = Driver.next();
        assertTrue(map instanceof GMAddressShowActivity);
        OrgSession.waitForText(map, "Harbour Office");
        OrgSession.waitForText(map, "8 Pier Road");
        // Tapping the back label must finish this page itself rather than start another one.
        OrgSession.tapText(map, "返回");
        assertTrue(map.isFinishing());
    }

    @Test
    public void showPointInChinaOpensTheAMapPageAtThePlace() throws Exception {
        OrgSession.signIn("map-show-cn", false);
        // Setting the network country to "cn" sends the same URI to the other map activity. That
        // page is checked through its intent extras instead of its text, for example latitude
        // 24.48, which comes straight from the query.
        shadowOf((TelephonyManager) Driver.app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("cn");
        AppFactory.instance().goPage(Driver.app(), SHOW);
        Activity map = Driver.next();
        assertTrue(map instanceof AddressShowActivity);
        assertEquals(24.48, map.getIntent().getDoubleExtra("latitude", 0), 1e-9);
        assertEquals("Harbour Office", map.getIntent().getStringExtra("cusName"));
    }

    @Test
    public void searchAddressFindsATypedPlaceAndHandsItBackToTheCaller() throws Exception {
        OrgSession.signIn("map-search", false);
        // A plain Activity set up by Robolectric acts as the caller, so the intent started for
        // result can be read back from its shadow.
        final Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        PageUri page = new PageUri("cmp://com.nd.cloudoffice.thirdlib/SearchAddress");
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("address", "8 Pier Road");
        param.put("city", "Xiamen");
        param.put("darea", "Siming");
        page.setParam(param);
        // goPageForResult takes both the caller and the request code from this listener. The
        // assertions below check that 5 arrives unchanged on the started intent.
        AppFactory.instance().goPageForResult(page, new ICallBackListener() {
            @Override
            public Activity getActivityContext() {
                return form;
            }

            @Override
            public int getRequestCode() {
                return 5;
            }
        });
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        assertEquals(SearchAddressActivity.class.getName(), started.intent.getComponent().getClassName());
        // Robolectric does not launch started activities, so each step of the chain is built by
        // hand from the intent the step before it started.
        Activity search = Robolectric.buildActivity(SearchAddressActivity.class, started.intent).setup().get();
        Intent intent = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(AddressMarkActivity.class.getName(), intent.getComponent().getClassName());
        Activity mark = Robolectric.buildActivity(AddressMarkActivity.class, intent).setup().get();
        // The mark page first searches the address passed down from the caller. After idling, the
        // toast reports that nothing was found, yet the field still holds that address.
        Driver.idle();
        OfficeSession.waitForToast("没有找到相关地点");
        EditText field = (EditText) mark.findViewById(com.nd.cloudoffice.crm.R.id.et_search);
        assertEquals("8 Pier Road", field.getText().toString());
        // Changing the field's text starts a new search. The wait for the found address comes
        // before the confirm button is read and clicked.
        field.setText("福州火车站");
        OrgSession.waitForText(mark, "福建省福州市");
        assertEquals("确定", ((TextView) mark.findViewById(com.nd.cloudoffice.crm.R.id.btn_Ensure)).getText().toString());
        OfficeSession.click(mark, com.nd.cloudoffice.crm.R.id.btn_Ensure);
        assertTrue(mark.isFinishing());
        // The picked point comes back as string extras, so latitude and longitude are parsed and
        // then compared within 1e-6.
        Intent picked = shadowOf(mark).getResultIntent();
        assertEquals(26.075302, Double.parseDouble(picked.getStringExtra("latitude")), 1e-6);
        assertEquals(119.306239, Double.parseDouble(picked.getStringExtra("longitude")), 1e-6);
        assertEquals("福建省福州市", picked.getStringExtra("address"));
    }

    @Test
    public void theCompanyFormsMapPinIsReachedByScrollingAndAsksForTheAreaFirst() throws Exception {
        OrgSession.signIn("map-pin", false);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.customer/customerCompanyCreatePage");
        Activity form = Driver.next();
        View pin = form.findViewById(com.nd.cloudoffice.crm.R.id.btnSelAddress);
        // The pin lies outside the first screen of the form. Requesting its rectangle scrolls it
        // into view, and the global visible rect check confirms it is shown before the click.
        pin.requestRectangleOnScreen(new Rect(0, 0, pin.getWidth(), pin.getHeight()), true);
        Driver.idle();
        assertTrue(pin.getGlobalVisibleRect(new Rect()));
        // No area has been chosen yet, so the click only shows the toast asking for the area
        // first.
        OfficeSession.click(form, com.nd.cloudoffice.crm.R.id.btnSelAddress);
        OfficeSession.waitForToast("请先选择所在地区");
    }
}
