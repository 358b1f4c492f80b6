/*
 * Drives the sign component end to end under Robolectric. Each test adds a place to the stub
 * server, signs a member in through OfficeSession, fakes a GPS fix near the place, and opens the
 * sign page by its cmp address. signPage() waits for the place text, then uses reflection to wait
 * until SignMainActivity's private baseSet field is non-null before any click is made. Outcomes
 * are read either from the stub server's records for the member's PersonId or from the local
 * SignDataEx table. The third test puts a refusing upload route first and raises Wi-Fi broadcasts
 * to drive the upload.
 */
package com.nd.cloudoffice.sign;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.nd.cloudoffice.OfficeSession;
import com.nd.cloudoffice.sign.db.DatabaseSign;
import com.nd.cloudoffice.sign.domain.SignDataEx;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubserver.SignRoutes;
import stubserver.StubServer;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in jobs from the sign page (the IM menu's signPage): signing in at the company place
 * nearby, sent at once while automatic upload is off (as after login) and then in the day's records;
 * the settings (range, upload); with automatic upload on and no Wi-Fi, kept on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class SignJobsTest {

    /** The device is at lat, lng; the sign page opens and has its place and settings. */
    private static Activity signPage(double lat, double lng, final String place) throws Exception {
        // Grants the location and phone-state permissions before the page opens. It then gives the
        // location manager a GPS fix stamped now. Callers pass a fix 0.0001 degrees off the place
        // in each axis, roughly 11 m north and 10 m east at a latitude of 26.
        shadowOf(Driver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) Driver.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Opens the page by its component address, as the IM menu does; Driver.next() returns the
        // activity that started, which must be SignMainActivity.
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.sign/signPage");
        final Activity main = Driver.next();
        assertTrue(main instanceof SignMainActivity);
        Driver.waitForText(main, place);
        // baseSet is private, so it is read by reflection. Polling it until it is non-null keeps
        // the tests from clicking before the page has its settings.
        final Field baseSet = SignMainActivity.class.getDeclaredField("baseSet");
        baseSet.setAccessible(true);
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return baseSet.get(main) != null;
            }
        });
        return main;
    }

    /** The sign page on a fresh device: the local tables are made once per process. */
    private static Activity signPageOnAFreshDevice(double lat, double lng, String place) throws Exception {
        // Sets DatabaseSign's static instance to null, so the next access creates it again and
        // runs the table set-up that otherwise happens once per process.
        Field db = DatabaseSign.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        return signPage(lat, lng, place);
    }

    /**
     * Taps sign on the main page, expects SignActivity to open, and taps save there. Whether the
     * sign-in is sent at once or kept locally depends on the upload setting.
     */
    private static void signHere(Activity main) {
        OfficeSession.click(main, R.id.sign);
        Activity sign = Driver.next();
        assertTrue(sign instanceof SignActivity);
        OfficeSession.click(sign, R.id.save);
    }

    @Test
    public void withAutomaticUploadOffASignInGoesToTheServerAndTheDaysRecordsShowIt() throws Exception {
        SignRoutes.addPlace("科技大厦-sg2", 26.2000, 119.4000);
        // The second argument is false here; the range test passes true, because the range row is
        // for administrators.
        final JSONObject me = OfficeSession.signIn("sg-member2", false);
        Activity main = signPage(26.2001, 119.4001, "科技大厦-sg2");
        signHere(main);
        // The record is sent in the background, so the test polls the stub server until exactly
        // one record exists for this PersonId.
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SignRoutes.records(me.getLongValue("PersonId")).size() == 1;
            }
        });
        assertEquals("科技大厦-sg2", SignRoutes.records(me.getLongValue("PersonId")).get(0).getString("SAddress"));
        OfficeSession.click(main, R.id.record);
        Activity records = Driver.next();
        assertTrue(records instanceof SignRecordActivity);
        Driver.waitForText(records, "科技大厦-sg2");
        // the record page at its address (as the other components open it): the day is the server's
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.sign/record?mPersonId="
                + me.getLongValue("PersonId") + "&mPersonName=sg-member2");
        Activity byAddress = Driver.next();
        // The record page opened by address must show today's date in yyyy-MM-dd form, as well as
        // the place.
        Driver.waitForText(byAddress, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        Driver.waitForText(byAddress, "科技大厦-sg2");
    }

    @Test
    public void withARangeSetAndAutomaticUploadOnASignInWithoutWifiIsKeptOnTheDevice() throws Exception {
        // The returned place holds its AddId, which the local row's AddressId must later match.
        final JSONObject place = SignRoutes.addPlace("软件园A座-sg1", 26.0911, 119.3130);
        OfficeSession.signIn("sg-member1", true); // the range row is for administrators
        Activity main = signPageOnAFreshDevice(26.0912, 119.3131, "软件园A座-sg1");
        OfficeSession.click(main, R.id.setting);
        Activity settings = Driver.next();
        assertTrue(settings instanceof SignSettingActivity);
        // One tap turns automatic upload on. No Wi-Fi network is set in this test, so the sign-in
        // should stay on the device.
        OfficeSession.click(settings, R.id.upload);
        OfficeSession.click(settings, R.id.rangeview);
        Field pop = SignSettingActivity.class.getDeclaredField("popRange");
        pop.setAccessible(true);
        // The range popup is a private field, read by reflection so its five button can be tapped.
        // After the save toast, the server must hold an LDistance of 500.0, within 0.1.
        OfficeSession.click(((PopupWindow) pop.get(settings)).getContentView(), R.id.five);
        OfficeSession.waitForToast("保存成功");
        assertEquals(500.0, SignRoutes.baseSet().getDoubleValue("LDistance"), 0.1);
        // Finishing settings returns to the main page, so the sign tap that follows lands there.
        settings.finish();
        signHere(main);
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Opens the local table afresh on each poll. The cursor and the connection are
                // closed in finally, so a poll that returns false leaves nothing open.
                SignDataEx local = new SignDataEx(Driver.app());
                Cursor c = local.Query(new String[]{"AddressId", "isUp"}, "SAddress=?", new String[]{"软件园A座-sg1"}, null, null, null);
                try {
                    // Finds the row by address and requires both the server's AddId and an isUp of
                    // "0"; any other row or value keeps the poll waiting.
                    return c.moveToFirst() && place.getString("AddId").equals(c.getString(0)) && "0".equals(c.getString(1));
                } finally {
                    c.close();
                    local.closeDBConnect();
                }
            }
        });
    }

    /** The phone joins a Wi-Fi network, and the sign-in service hears of it. */
    private static void wifiConnects() {
        // Makes the shadowed connectivity manager report a connected Wi-Fi network and broadcasts
        // the change. idle() delivers the broadcast, and waitForWorkers() lets the background work
        // it starts finish.
        ConnectivityManager cm = (ConnectivityManager) Driver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Driver.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Driver.idle();
        Driver.waitForWorkers();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSignInTheServerRefusedOnOneWifiGoesUpOnTheNext() throws Exception {
        SignRoutes.addPlace("会展中心-sg3", 26.3000, 119.5000);
        final JSONObject me = OfficeSession.signIn("sg-member3", false);
        Activity main = signPageOnAFreshDevice(26.3001, 119.5001, "会展中心-sg3");
        OfficeSession.click(main, R.id.setting);
        Activity settings = Driver.next();
        // One tap turns automatic upload on, so the sign-in is kept locally until a Wi-Fi network
        // appears.
        OfficeSession.click(settings, R.id.upload);
        settings.finish();
        signHere(main);
        // This poll only waits for the local row to exist; the isUp column is read but not
        // checked.
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                SignDataEx local = new SignDataEx(Driver.app());
                Cursor c = local.Query(new String[]{"isUp"}, "SAddress=?", new String[]{"会展中心-sg3"}, null, null, null);
                try {
                    return c.moveToFirst();
                } finally {
                    c.close();
                    local.closeDBConnect();
                }
            }
        });
        // Starts the sign component's services so that one is running to hear the connectivity
        // broadcast.
        Driver.runServices("com.nd.cloudoffice.sign");
        // The private route list is read by reflection so the handler registered next can be
        // reordered.
        Field field = StubServer.class.getDeclaredField("mRoutes");
        field.setAccessible(true);
        List<Object> routes = (List<Object>) field.get(StubServer.get());
        StubServer.get().route("POST", "/api/cloudoffice/SignApi/MAddRecoeds.ashx", new StubServer.Handler() {
            public StubServer.Response handle(StubServer.Request r) {
                JSONObject refused = new JSONObject();
                refused.put("Code", 0);
                refused.put("Message", "服务器繁忙");
                // Answers with Code 0 and a busy message, so the upload is refused and the stub
                // keeps no record.
                return StubServer.Response.json(refused);
            }
        });
        // The handler just added is taken from the end of the list and put first, so it answers
        // upload posts ahead of the stub's own route. The finally block removes it even if the
        // broadcast throws.
        Object refusing = routes.remove(routes.size() - 1);
        routes.add(0, refusing);
        try {
            wifiConnects();
        } finally {
            routes.remove(refusing);
        }
        // After the refused upload, the server holds no record for the member. The second Wi-Fi
        // broadcast, with the normal route back, must send the kept sign-in up.
        assertEquals(0, SignRoutes.records(me.getLongValue("PersonId")).size());
        wifiConnects();
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SignRoutes.records(me.getLongValue("PersonId")).size() == 1;
            }
        });
    }
}
