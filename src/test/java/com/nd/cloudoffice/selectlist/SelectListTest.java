/*
 * Drives the shared picker activity and the CRM search activity under Robolectric against stub
 * server data. Each test seeds items with SelectRoutes.put, opens the activity through an Intent,
 * types into its search field, and then reads either the result intent or the screen. The picked
 * items come back as a JSON array in the "selectList" extra of the result intent. open() waits for
 * background workers after setup, so the first page's answer has landed before any typing starts.
 */
package com.nd.cloudoffice.selectlist;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nd.cloudoffice.selectlist.activity.CrmSearchActivity;
import com.nd.cloudoffice.selectlist.activity.SelectListActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.SelectRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared picker as the business and product screens open it: several picked at once, the ones
 * picked before marked, and a search that finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectListTest {

    /**
     * Runs before every test: it starts the app factory, logs the member in and notifies the
     * factory, in that order, so each test begins signed in.
     */
    @Before
    public void signIn() throws Exception {
        AppFactory.instance().start(Driver.app());
        UCManager.getInstance().login("contract-tester", "pwd");
        AppFactory.instance().notifyLogin();
    }

    /**
     * Files a stub item under type 2, the same type the picker is opened with, so the picker's
     * requests can return it. Only the id and name vary; the customer and owner are fixed.
     */
    private static void contact(long id, String name) {
        JSONObject item = new JSONObject();
        item.put("id", id);
        item.put("name", name);
        item.put("customerName", "云杉家具");
        item.put("ownerName", "销售乙");
        SelectRoutes.put(2, item);
    }

    /**
     * Opens the picker in multi-select mode, with selectId naming the ids picked before (one id
     * here, or empty for none). It runs through setup(), so the picker is created and shown.
     */
    private static Activity open(String selectId) {
        Intent intent = new Intent(Driver.app(), SelectListActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("isMulti", true);
        intent.putExtra("selectId", selectId);
        Activity picker = Robolectric.buildActivity(SelectListActivity.class, intent).setup().get();
        // the first page arrives before a person types: a later answer to it would replace the search's
        Driver.waitForWorkers();
        return picker;
    }

    /**
     * Polls until the activity's visible text contains the given text, for answers that arrive
     * from a background request.
     */
    private static void waitFor(final Activity a, final String text) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.text(a).contains(text);
            }
        });
    }

    @Test
    public void severalArePickedTogetherWithTheOnesPickedBefore() {
        contact(910001, "云杉采购王");
        contact(910002, "云杉财务李");
        contact(910003, "云杉仓库赵");
        // 910001 is passed as picked before, so it counts as picked without a tap. Tapping 910003
        // then makes two picked items.
        Activity picker = open("910001");
        ((EditText) picker.findViewById(R.id.etSearch)).setText("云杉");
        waitFor(picker, "云杉仓库赵");
        android.view.View row = Driver.withText(picker, "云杉仓库赵");
        // Climbs from the label upward until a view that handles clicks is found. If the label
        // itself handles clicks, it is clicked directly.
        while (!row.hasOnClickListeners()) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        picker.findViewById(R.id.tvComfirm).performClick();
        assertTrue(picker.isFinishing());
        JSONArray picked = JSON.parseArray(shadowOf(picker).getResultIntent().getStringExtra("selectList"));
        // The earlier pick comes first and the new one second: 910001, then 910003. 910002 matched
        // the search but was never tapped, so it is not returned.
        assertEquals(2, picked.size());
        assertEquals("云杉采购王", picked.getJSONObject(0).getString("name"));
        assertEquals("云杉仓库赵", picked.getJSONObject(1).getString("name"));
    }

    @Test
    public void confirmingBeforeTheListArrivesReturnsNothingPicked() {
        Intent intent = new Intent(Driver.app(), SelectListActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("isMulti", true);
        // made but not yet on screen: the first page has not been asked for
        Activity picker = Robolectric.buildActivity(SelectListActivity.class, intent).create().get();
        // Even with no page loaded, confirming finishes the picker and returns an empty JSON
        // array; a missing extra would fail the parse and size check.
        picker.findViewById(R.id.tvComfirm).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(0, JSON.parseArray(shadowOf(picker).getResultIntent().getStringExtra("selectList")).size());
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() {
        // Nothing is picked before. The typed text matches none of the stub items, so the list
        // comes back empty.
        Activity picker = open("");
        ((EditText) picker.findViewById(R.id.etSearch)).setText("没有这个联系人");
        // Waits on the empty view being shown rather than on text, because the empty state has no
        // rows to search.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picker.findViewById(R.id.llyt_empty).isShown();
            }
        });
        assertEquals("暂无联系人", ((android.widget.TextView) picker.findViewById(R.id.tvEmptyTip)).getText().toString());
    }

    /** Two letters typed quickly start two searches; scrolling on after both have answered brings the second page. */
    @Test
    public void theCrmSearchPagesOnAfterTwoQuickSearches() {
        // Fifteen items go under type 3, all named with 松柏. The last one, 松柏商机15, should only
        // appear once the second page has arrived.
        for (int i = 1; i <= 15; i++) {
            JSONObject item = new JSONObject();
            item.put("id", 920000 + i);
            item.put("name", "松柏商机" + i);
            item.put("customerName", "松柏家具");
            SelectRoutes.put(3, item);
        }
        Intent intent = new Intent(Driver.app(), CrmSearchActivity.class);
        // Here the type extra is the string "3", not an int as in the picker intents.
        intent.putExtra("type", "3");
        CrmSearchActivity search = Robolectric.buildActivity(CrmSearchActivity.class, intent).setup().get();
        EditText field = (EditText) search.findViewById(R.id.et_search);
        // Two texts set back to back start two searches before either answers; waitForWorkers()
        // then lets both finish.
        field.setText("松");
        field.setText("松柏");
        Driver.waitForWorkers();
        // what the list calls once scrolled to its end
        search.onRecyclerLoadMore();
        Driver.waitForWorkers();
        ((RecyclerView) search.findViewById(R.id.rv_bus_data)).scrollToPosition(14);
        Driver.idle();
        assertTrue(Driver.text(search).contains("松柏商机15"));
    }
}
