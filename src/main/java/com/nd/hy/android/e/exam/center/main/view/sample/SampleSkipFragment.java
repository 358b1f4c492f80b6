/*
 * Sample screen that sends one named app event with three sets of parameters, one per tapped text
 * view. On creation it first registers the event name "mutual_location" with the app factory,
 * pointing it at a receiver and its "onOutEvent" method. Each tap then triggers that event with
 * the same item key and a different TAG_ID and TYPE_ID.
 */
package com.nd.hy.android.e.exam.center.main.view.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Sample
 */
public class SampleSkipFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_test_fragment_skip;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Registers before any click listener is attached, so the event is known before the first
        // trigger.
        registerMutualEvent();

        TextView tvFullItem = (TextView) findView(R.id.tv_full_item);
        tvFullItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFullItemEvent();
            }
        });
        TextView tvPartItem = (TextView) findView(R.id.tv_part_item);
        tvPartItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPartItemEvent();
            }
        });
        TextView tvNotItem = (TextView) findView(R.id.tv_not_item);
        tvNotItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNotItemEvent();
            }
        });
    }

    /*
  按课程和课程下作答记录跳转
   */
    private void sendFullItemEvent(){
        // TYPE_ID "0" is sent with a null TAG_ID: the jump is by course and its answer records,
        // with no specific tag.
        MapScriptable param = new MapScriptable();
        param.put("e-mutual-item-key", "eassessment");
        param.put("TAG_ID", null);
        param.put("TYPE_ID", "0");
        AppFactory.instance().triggerEvent(getContext(), Mutual_location, param);
    }

    /*
  按课程、章节、单规跳转
   */
    private void sendPartItemEvent(){
        // TYPE_ID "1" carries a fixed TAG_ID for the course, chapter or unit jump.
        MapScriptable param = new MapScriptable();
        param.put("e-mutual-item-key", "eassessment");
        param.put("TAG_ID", "3d22deda-fed5-457a-b928-f7a6914e1fec");
        param.put("TYPE_ID", "1");
        AppFactory.instance().triggerEvent(getContext(), Mutual_location, param);
    }

    /*
   跳转到文件夹只是显示
     */
    private void sendNotItemEvent(){
        // TYPE_ID "2" carries a fixed TAG_ID for the folder that is only displayed.
        MapScriptable param = new MapScriptable();
        param.put("e-mutual-item-key", "eassessment");
        param.put("TAG_ID", "df4081a6-e827-49e2-81b5-d39d656a02f0");
        param.put("TYPE_ID", "2");
        AppFactory.instance().triggerEvent(getContext(), Mutual_location, param);
    }

    /**
     * Event name shared by the registration and all three triggers.
     */
    private final static String Mutual_location = "mutual_location";

    private void registerMutualEvent() {
        AppFactory.instance().registerEvent(getContext(), Mutual_location,
                "com.nd.hy.android.e.exam.center.main.exam", "onOutEvent", false);
    }
}
