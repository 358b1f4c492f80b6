package com.erp.android;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.android.view.SelectPerson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.ErpRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ErpPickerTest {

    @Before
    public void setUp() throws Exception {
        ErpRoutes.addPerson("100300", "诸葛六", "D02", "市场部", "13800000002");
        ErpTests.start("erppicker");
    }

    @After
    public void tearDown() throws Exception {
        ErpTests.settle();
    }

    @Test
    public void aColleagueFoundByNameIsHandedBack() {
        final Activity picker = Robolectric.buildActivity(SelectPerson.class).setup().get();
        ((TextView) picker.findViewById(R.id.selectperson_edit)).setText("诸葛");
        picker.findViewById(R.id.selectperson_btn).performClick();
        final ListView list = (ListView) picker.findViewById(R.id.selectperson_list);
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        list.performItemClick(null, 0, 0);
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return picker.isFinishing();
            }
        });
        assertEquals("100300", shadowOf(picker).getResultIntent().getStringExtra("personCode"));
        assertEquals("诸葛六", shadowOf(picker).getResultIntent().getStringExtra("personName"));
    }
}
