/*
 * Exercises shared widgets from the base module one at a time under Robolectric: the album picker
 * over a fake media store, the date wheels' day clamping, the tree adapter's flattening of nested
 * items, the action sheet's callback, and the JSON client's fallback to a kept answer. The fakes
 * are small: Pictures answers every query with two paths, Node is a minimal tree item with a fold
 * flag, and the stub server route fails once its city is cleared. Two helpers flatten adapter
 * names into a string and search a view tree for a label.
 */
package com.nd.cloud.base;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nd.android.cloudoffice.view.ActionSheetDialog;
import com.nd.cloud.base.activity.CoChoiceAlbumListActivity;
import com.nd.cloud.base.adapter.tree.TreeAdapter;
import com.nd.cloud.base.adapter.tree.TreeItem;
import com.nd.cloud.base.adapter.tree.TreeList;
import com.nd.cloud.base.http.HttpException;
import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.cloud.base.view.datetime.DateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;
import testsupport.DeviceProvider;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared pickers, dialogs and widgets, and the JSON client's kept answers.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseWidgetsTest {

    /** The device's pictures as the media store lists them. */
    public static class Pictures extends DeviceProvider {
        /**
         * Ignores the uri, projection, selection and sort, and always answers the same two rows in
         * the order a.jpg, b.jpg.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{"/sdcard/DCIM/a.jpg"});
            c.addRow(new Object[]{"/sdcard/DCIM/b.jpg"});
            return c;
        }
    }

    @Test
    public void albumPickerReturnsTheTappedPicture() {
        Driver.launch();
        // Registered under the media store's authority so the picker's queries reach Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        // multiple_choice false asks for a single pick.
        Intent intent = new Intent(Driver.app(), CoChoiceAlbumListActivity.class).putExtra("multiple_choice", false);
        Activity picker = Robolectric.buildActivity(CoChoiceAlbumListActivity.class, intent).setup().get();
        GridView grid = (GridView) Driver.views(picker, GridView.class).get(0);
        assertEquals(2, grid.getAdapter().getCount());
        // Position and id 1 select the second row, b.jpg; no item view is passed.
        grid.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result carries only the tapped path, in a string list under result.
        assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg"),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("result"));
    }

    @Test
    public void dateWheelsKeepTheDayWithinTheMonth() {
        Driver.launch();
        DateView view = new DateView(Driver.app());
        // The listener copies year, month and day here so the clamped date can be compared.
        final int[] date = new int[3];
        view.setOnDateSelectedListener(new DateView.OnDateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                date[0] = year;
                date[1] = month;
                date[2] = day;
            }
        });
        // Month index 1 is February here: day 31 becomes 29 in leap year 2024 and 28 in 2023, and
        // setCurrentDate reports the clamped date to the listener.
        view.setCurrentDate(2024, 1, 31);
        assertEquals(Arrays.toString(new int[]{2024, 1, 29}), Arrays.toString(date));
        view.setCurrentDate(2023, 1, 31);
        assertEquals(Arrays.toString(new int[]{2023, 1, 28}), Arrays.toString(date));
    }

    /** A tree item with a name; folded items hide their children. */
    static class Node implements TreeItem {
        final String name;
        final TreeList children = new TreeList();
        boolean folded;

        Node(String name, Node... kids) {
            this.name = name;
            children.addAll(Arrays.asList(kids));
        }

        public TreeList getChildren() {
            // A leaf reports null instead of an empty list.
            return children.isEmpty() ? null : children;
        }

        /**
         * Folding hides an item's children while the item itself stays listed, as the test below
         * shows.
         */
        public boolean hide() {
            return folded;
        }

        public int getType() {
            return 0;
        }
    }

    @Test
    public void treeListsChildrenOnlyUnderOpenItems() {
        Node sales = new Node("sales", new Node("north"), new Node("south"));
        TreeList roots = new TreeList();
        roots.add(sales);
        roots.add(new Node("finance"));
        // The view getter returns null because the test only reads counts and items and never
        // draws rows.
        TreeAdapter<Node> adapter = new TreeAdapter<Node>(roots, new TreeAdapter.TreeAdapterViewGetter() {
            public View getView(TreeAdapter adapter, int position, View convertView, ViewGroup parent) {
                return null;
            }
        });
        // Open items list depth first: sales, its two children, then finance.
        assertEquals("sales north south finance", names(adapter));
        sales.folded = true;
        // The fold shows only after notifyDataSetChanged, and then north and south drop out.
        adapter.notifyDataSetChanged();
        assertEquals("sales finance", names(adapter));
    }

    private static String names(TreeAdapter<Node> adapter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Spaces go between names only, so two items give sales finance.
            sb.append(i == 0 ? "" : " ").append(adapter.getItem(i).name);
        }
        return sb.toString();
    }

    @Test
    public void actionSheetTellsTheChosenItemAndCloses() {
        Activity host = Driver.launch();
        final int[] chosen = new int[1];
        ActionSheetDialog.OnSheetItemClickListener tell = new ActionSheetDialog.OnSheetItemClickListener() {
            public void onClick(int which) {
                chosen[0] = which;
            }
        };
        // Both items share one listener, so only the index it receives tells them apart.
        new ActionSheetDialog(host).builder().setTitle("File").addSheetItem("Rename", "#30A2F1", tell)
                .addSheetItem("Delete", "#FF6161", tell).show();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        TextView delete = findText(sheet.getWindow().getDecorView(), "Delete");
        delete.performClick();
        // Delete, the second item added, is reported as 2, and the tap also dismisses the sheet.
        assertEquals(2, chosen[0]);
        assertFalse(sheet.isShowing());
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the label; null when none
     * matches.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void jsonClientGivesTheKeptAnswerWhenTheServerRefusesAndTheRuleAllows() throws IOException {
        Driver.launch();
        final String[] city = {"Fuzhou"};
        // The route answers the city while city[0] is set and a 503 error once it is null.
        StubServer.get().route("GET", "/test/c/areas/{id}", new StubServer.Handler() {
            public StubServer.Response handle(StubServer.Request r) {
                if (city[0] == null) {
                    return StubServer.Response.error(503, "AREA/DOWN", "area service down");
                }
                JSONObject area = new JSONObject();
                area.put("name", city[0]);
                return StubServer.Response.json(area);
            }
        });
        JsonHttpClient client = JsonHttpClient.getInstance("c-core-test");
        client.addCacheRule(new JsonHttpClient.CacheRule() {
            // Only GET requests whose uri contains /areas/1 are kept; contains also admits paths
            // such as /areas/10.
            public boolean cacheAble(JsonHttpClient.REQ_TYPE reqType, String uri) {
                return reqType == JsonHttpClient.REQ_TYPE.GET && uri.contains("/areas/1");
            }

            @SuppressWarnings("unchecked")
            public <T> T useCache(String uri, Object cacheData, IOException e) {
                // Falls back to the kept data only when the failure is an HttpException; null
                // otherwise.
                return e instanceof HttpException ? (T) cacheData : null;
            }
        });
        // The first call reaches the server, and its answer is kept under the rule.
        assertEquals("Fuzhou", client.get("http://area.example/test/c/areas/1", null, JSONObject.class).getString("name"));
        city[0] = null;
        // With the server now failing, the same request returns the kept Fuzhou answer.
        assertEquals("Fuzhou", client.get("http://area.example/test/c/areas/1", null, JSONObject.class).getString("name"));
        try {
            // Area 2 fails the rule, so nothing was kept and the server's error surfaces with its
            // message.
            client.get("http://area.example/test/c/areas/2", null, JSONObject.class);
            fail("an answer nobody kept cannot stand in");
        } catch (HttpException e) {
            assertEquals("area service down", e.getMessage());
        }
    }
}
