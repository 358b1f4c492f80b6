/*
 * Lists the events recorded for one start-up, each with its name and its cost in milliseconds. The
 * start-up id comes from the intent extra that PerformanceUtils.UA_PREFIX names. PerformanceUtils
 * reads the events for that id and PerformanceUtils.TYPE through an ApfEventBeanOrmDao.
 */
package com.nd.component;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBean;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBeanOrmDao;
import com.nd.smartcan.appfactory.defaultfactorybusiness.PerformanceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of one recorded start-up (extra "appfactory_per@@": its id), each with its time.
 */
public class ShowPerformActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maincomponent_showperform_activity);
        List<String> rows = new ArrayList<>();
        String ua = getIntent().getStringExtra(PerformanceUtils.UA_PREFIX);
        for (ApfEventBean event : PerformanceUtils.getAllDataByUa(new ApfEventBeanOrmDao(), ua, PerformanceUtils.TYPE)) {
            // Each row is the name, two spaces, then the cost: an event "init" costing 120 shows
            // as "init  120ms".
            rows.add(event.getEventName() + "  " + event.getCostTime() + "ms");
        }
        ((ListView) findViewById(R.id.myListView)).setAdapter(
                new ArrayAdapter<>(this, R.layout.maincomponent_showperform_item, android.R.id.text1, rows));
    }
}
