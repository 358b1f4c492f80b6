/*
 * Lists the company's sign-in places and removes one on a long press. load runs the server call on
 * NDApp's thread pool and turns a failed or empty answer into an empty list. It then hands that
 * list to the UI thread, where it replaces mPlaces and the adapter of short addresses. remove also
 * runs off the UI thread and broadcasts only when the server answers code 1. It calls load
 * afterwards whatever the answer, so the list is fetched again after every delete attempt.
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
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.invite.entity.ResponseEn;
import com.nd.cloudoffice.joblog.common.JSONHelper;
import com.nd.cloudoffice.sign.business.BzSign;
import com.nd.cloudoffice.sign.common.SysContext;
import com.nd.cloudoffice.sign.entity.NearAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * The company's sign-in places (MGetSimilarAdderss with no address text lists them all). A long
 * press removes one (MDeleteSignAddress) and tells the sign-in screen to look for nearby places
 * again (the sign change broadcast, type Type_Addr).
 */
public class SignPlaceListAcvitity extends Activity {

    private ListView mList;
    private TextView mEmpty;
    /**
     * Kept in the same order as the adapter's names, so a long-press position indexes it directly;
     * it starts empty until the first load returns and is only replaced on the UI thread.
     */
    private List<NearAddress> mPlaces = new ArrayList<NearAddress>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_place_list);
        mList = (ListView) findViewById(R.id.place_list);
        mEmpty = (TextView) findViewById(R.id.tv_empty);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches mPlaces because both the names and mPlaces come from the
                // same list in load; returning true marks the long press as handled.
                remove(mPlaces.get(position));
                return true;
            }
        });
        load();
    }

    private void load() {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                List<NearAddress> found = null;
                try {
                    ResponseEn en = BzSign.mGetSimilarAdderss("");
                    // Only code 1 with data counts as success; any other answer, or an exception
                    // in the call or the parsing, leaves found null.
                    if (en != null && en.getCode() == 1 && en.getData() != null) {
                        found = JSONHelper.getEns(en.getData().toString(), NearAddress.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null result becomes an empty list, so the UI step never meets null and shows
                // the empty text instead.
                final List<NearAddress> places = found == null ? new ArrayList<NearAddress>() : found;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Assigned on the UI thread, where the long-press handler also runs, so a
                        // press always indexes the list that the adapter shows.
                        mPlaces = places;
                        List<String> names = new ArrayList<String>();
                        for (NearAddress a : places) {
                            names.add(a.getSSimpleAd());
                        }
                        mList.setAdapter(new ArrayAdapter<String>(SignPlaceListAcvitity.this, R.layout.sign_text_item, R.id.tv_name, names));
                        mEmpty.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    private void remove(final NearAddress place) {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // The id is sent as text: an AddId of 42 goes out as "42".
                ResponseEn en = BzSign.MDeleteSignAddress(String.valueOf(place.getAddId()));
                if (en != null && en.getCode() == 1) {
                    Intent intent = new Intent(SysContext.SignChangeAction);
                    intent.putExtra("type", SysContext.Type_Addr);
                    LocalBroadcastManager.getInstance(SignPlaceListAcvitity.this).sendBroadcast(intent);
                }
                // The list is fetched again even when the delete failed, so it shows the server's
                // list either way; calling load from the pool thread only submits another task.
                load();
            }
        });
    }
}
