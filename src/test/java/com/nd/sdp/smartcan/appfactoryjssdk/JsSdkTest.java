/*
 * Calls JS bridge APIs through JsBridge with a LightApp context that records every success,
 * failure and notification. It covers sys (platform, toast, location), photo preview, and the list
 * data provider backed by the Colours provider. After each call, the tests read LightApp's fields,
 * which keep the latest success and failure and every notification in order. setUp starts the
 * factory and gives LightApp a fully set-up FragmentActivity as its context.
 */
package com.nd.sdp.smartcan.appfactoryjssdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.ListDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;
import com.nd.smartcan.frame.js.IJsNewInstance;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.JsBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JsSdkTest {

    private LightApp app;

    @Before
    public void setUp() {
        AppFactory.instance().start(Driver.app());
        // A FragmentActivity is needed because the preview test looks for a fragment in its
        // support fragment manager.
        app = new LightApp(Robolectric.buildActivity(FragmentActivity.class).setup().get());
    }

    @Test
    public void sysAnswersPlatformToastAndPosition() throws Exception {
        // The sys API is invoked under both "sdp.sys" and "sys".
        assertEquals("Android", JsBridge.invoke(app, "sdp.sys", "getPlatform", new JSONObject()));
        String shown = (String) JsBridge.invoke(app, "sys", "toast", new JSONObject("{\"message\":\"已保存\"}"));
        assertEquals(true, new JSONObject(shown).get("result"));
        // The toast call returns before the toast is shown, so the queue is run before the toast
        // text is read.
        Driver.idle();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // A toast without a message returns result false.
        assertEquals(false, new JSONObject((String) JsBridge.invoke(app, "sys", "toast", new JSONObject())).get("result"));

        LocationManager manager = (LocationManager) Driver.app().getSystemService(Context.LOCATION_SERVICE);
        // With both GPS and network providers disabled, getLocation fails with the GPS message.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        JsBridge.invoke(app, "sys", "getLocation", new JSONObject());
        Driver.idle();
        assertEquals("Please make sure the GPS is opened", app.failure);

        // With the permission granted and GPS enabled, the answer arrives only after a location is
        // simulated; success then holds a JSONObject.
        shadowOf(Driver.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        JsBridge.invoke(app, "sys", "getLocation", new JSONObject());
        Driver.idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.08);
        fix.setLongitude(119.3);
        shadowOf(manager).simulateLocation(fix);
        Driver.idle();
        assertEquals(26.08, ((JSONObject) app.success).getDouble("latitude"), 1e-9);
    }

    @Test
    public void photoPreviewOpensTheViewerAtTheIndex() throws Exception {
        // image_list is a JSON array inside a string with two entries, so valid indexes are 0 and
        // 1. put() changes args in place, so the second call sends index 1.
        JSONObject args = new JSONObject().put("image_list", "[\"http://img.example/a.png\",\"http://img.example/b.png\"]");
        JsBridge.invoke(app, "sdp.photos", "preview", args.put("index", 2));
        assertTrue(app.failure.contains("index"));
        JsBridge.invoke(app, "sdp.photos", "preview", args.put("index", 1));
        Driver.idle();
        // A successful preview answers with an empty string.
        assertEquals("", app.success);
        assertNotNull(((FragmentActivity) app.getContext()).getSupportFragmentManager()
                .findFragmentById(android.R.id.content));
    }

    @Test
    public void listProviderIsQueriedPageByPageAndObserved() throws Exception {
        AppFactory.instance().getDataCenter().addListDataProvider(new Colours());
        IJsNewInstance list = JsBridge.newInstance("sdp.listDataProvider", new JSONObject("{\"providerName\":\"colours\"}"));
        assertEquals("colours", JsBridge.invoke(app, list, "getName", new JSONObject()));
        // Colours with warm=1 gives red, orange and yellow. Page 0 of size 2 notifies the first
        // two as an array and succeeds with result true.
        JsBridge.invoke(app, list, "query", new JSONObject("{\"where\":\"warm=1\",\"page\":\"0\",\"size\":\"2\"}"));
        assertEquals(2, new JSONArray(app.notified.get(0).toString()).length());
        assertEquals("{\"result\":true}", app.success);
        // The next page is page 1, rows 2 to 3, which is capped at 3, so only yellow is notified.
        JsBridge.invoke(app, list, "nextPage", new JSONObject());
        assertEquals("yellow", new JSONArray(app.notified.get(1).toString()).getJSONObject(0).getString("name"));
        // Page 2 starts at min(4, 3) = 3 and is empty; this is expected to fail.
        JsBridge.invoke(app, list, "nextPage", new JSONObject());
        assertNotNull(app.failure);

        JsBridge.invoke(app, list, "addObserver", new JSONObject());
        // addObserver reports its key in its latest notification, and that key is needed to remove
        // the observer.
        String key = ((JSONObject) app.notified.get(app.notified.size() - 1)).getString("observerKey");
        assertEquals("{\"result\":true}", JsBridge.invoke(app, list, "removeObserver", new JSONObject().put("key", key)));
        // Removing the same key a second time returns an answer containing -1.
        assertTrue(((String) JsBridge.invoke(app, list, "removeObserver", new JSONObject().put("key", key))).contains("-1"));

        IJsNewInstance unknown = JsBridge.newInstance("sdp.listDataProvider", new JSONObject("{\"providerName\":\"none\"}"));
        JsBridge.invoke(app, unknown, "query", new JSONObject());
        // A provider name the data center does not know makes query fail with -1.
        assertTrue(app.failure.contains("-1"));
    }

    @Test
    public void aListQueryWithAnEmptyFilterFieldStillGetsItsRows() throws Exception {
        AppFactory.instance().getDataCenter().addListDataProvider(new Colours());
        IJsNewInstance list = JsBridge.newInstance("sdp.listDataProvider", new JSONObject("{\"providerName\":\"colours\"}"));
        // The empty "name=" field must not break parsing; the test expects the same two warm rows
        // as the plain warm=1 query.
        JsBridge.invoke(app, list, "query", new JSONObject("{\"where\":\"warm=1&name=\",\"page\":\"0\",\"size\":\"2\"}"));
        assertEquals("{\"result\":true}", app.success);
        assertEquals(2, new JSONArray(app.notified.get(0).toString()).length());
    }

    /** A list provider of colours, filtered by "warm". */
    private static class Colours extends ListDataProviderBase {
        /**
         * Each row is a name and a warm flag of "1" or "0"; three of the four rows are warm.
         */
        private final String[][] rows = {{"red", "1"}, {"blue", "0"}, {"orange", "1"}, {"yellow", "1"}};

        @Override
        public String getProviderName() {
            return "colours";
        }

        @Override
        public List<String> getProviderFilter() {
            return Arrays.asList("warm");
        }

        @Override
        public ICursor query(Map<String, String> where, int page, int size) {
            final List<Map<String, String>> found = new ArrayList<>();
            for (String[] row : rows) {
                // Without a "warm" key every row matches, and with one only rows whose flag equals
                // it match.
                if (where.get("warm") == null || where.get("warm").equals(row[1])) {
                    Map<String, String> m = new HashMap<>();
                    m.put("name", row[0]);
                    found.add(m);
                }
            }
            // Both bounds are capped at the match count, so a page past the end gives an empty
            // list instead of an IndexOutOfBoundsException: 3 matches, page 1, size 2 gives
            // subList(2, 3).
            final List<Map<String, String>> pageRows = found.subList(Math.min(page * size, found.size()),
                    Math.min(page * size + size, found.size()));
            return new ICursor() {
                // The cursor starts before the first row, so the first moveToNext moves to index
                // 0, and toMap reads the current row.
                int i = -1;

                @Override
                public int getCount() {
                    return pageRows.size();
                }

                @Override
                public boolean moveToNext() {
                    return ++i < pageRows.size();
                }

                @Override
                public Map<String, String> toMap() {
                    return pageRows.get(i);
                }

                @Override
                public void close() {
                }
            };
        }
    }

    /** The light app's side of the calls. */
    private static class LightApp implements INativeContext {
        final Activity activity;
        /**
         * Object is used because both success overloads store here, as a String or a JSONObject.
         */
        Object success;
        /**
         * JSON failures are stored as their string form, so tests can search all failures with
         * contains.
         */
        String failure;
        /**
         * Every notification is kept in arrival order, and tests index into the list.
         */
        final List<Object> notified = new ArrayList<>();

        LightApp(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Context getContext() {
            return activity;
        }

        @Override
        public void success(String result) {
            success = result;
        }

        @Override
        public void success(JSONObject result) {
            success = result;
        }

        @Override
        public void fail(String error) {
            failure = error;
        }

        @Override
        public void fail(JSONObject error) {
            failure = error.toString();
        }

        @Override
        public void notify(String message) {
            notified.add(message);
        }

        @Override
        public void notify(JSONObject message) {
            notified.add(message);
        }
    }
}
