/*
 * Lists the current sign-in address first, then the nearby places passed in, and sends the chosen
 * one back by local broadcast. Choosing a nearby place overwrites the sign-in's address,
 * coordinates and address id with that place's. Choosing the first row sends the sign-in data
 * unchanged. Either way the screen closes after the broadcast.
 */
package com.nd.cloudoffice.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.cloudoffice.sign.common.SysContext;
import com.nd.cloudoffice.sign.entity.NearAddress;
import com.nd.cloudoffice.sign.entity.SignData;

import java.util.ArrayList;
import java.util.List;

/**
 * Fine-tunes the sign-in place: the company places near the position ("signDataLst") and the
 * position itself; the one chosen goes to the sign-in screen as its place (the sign change
 * broadcast, type Type_Tuning).
 */
public class FineTuningActivity extends Activity {

    private SignData mSignData;
    /**
     * Nearby places, in the order they are shown after the first row.
     */
    private final List<NearAddress> mPlaces = new ArrayList<NearAddress>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_fine_tuning);
        mSignData = (SignData) getIntent().getSerializableExtra("signData");
        // May be absent, in which case only the current address is listed.
        List<NearAddress> near = (List<NearAddress>) getIntent().getSerializableExtra("signDataLst");
        if (near != null) {
            mPlaces.addAll(near);
        }
        List<String> names = new ArrayList<String>();
        // Row 0 is the current address, so the row at position p is place p minus one.
        names.add(mSignData.getSAddress());
        for (NearAddress a : mPlaces) {
            names.add(a.getSSimpleAd());
        }
        ListView list = (ListView) findViewById(R.id.place_list);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.sign_text_item, R.id.tv_name, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 2, for example, takes mPlaces index 1.
                if (position > 0) {
                    NearAddress a = mPlaces.get(position - 1);
                    mSignData.setSAddress(a.getSSimpleAd());
                    mSignData.setLat(a.getLat());
                    mSignData.setLng(a.getLng());
                    mSignData.setAddressId(a.getAddId());
                }
                // Sent through LocalBroadcastManager, so only receivers in this app process get
                // it.
                Intent intent = new Intent(SysContext.SignChangeAction);
                intent.putExtra("type", SysContext.Type_Tuning);
                intent.putExtra("signData", mSignData);
                LocalBroadcastManager.getInstance(FineTuningActivity.this).sendBroadcast(intent);
                finish();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
