/*
 * Lets the user pick a set of owners from a grid and sends them back to the calling screen.
 * onCreate reads the starting selection and the owner type from the launching intent and builds
 * the views. It then submits loadRunnable to the shared thread pool, which fetches the owners for
 * the current typeSelect and hands the list back on the UI thread. Tapping a grid cell toggles
 * that owner's id in selectedOwnerIds, and the adapter reads this list to mark cells. The type
 * popup changes typeSelect and reloads, and the confirm button returns the selection and type with
 * RESULT_OK under the same extra keys read at start.
 */
package com.nd.cloudoffice.contacts.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.contacts.BaseActivity;
import com.nd.cloudoffice.contacts.R;
import com.nd.cloudoffice.contacts.adapter.MultiGridAdapter;
import com.nd.cloudoffice.contacts.bz.BzContacts;
import com.nd.cloudoffice.contacts.entity.OwnerEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactsSelectOwnerActivity extends BaseActivity implements
        View.OnClickListener {

    private GridView gridView;
    private MultiGridAdapter adapter;
    private List<OwnerEntity> ownerList = new ArrayList<OwnerEntity>();
    /**
     * Owner ids currently ticked. The list is seeded from the intent, shared with the adapter
     * through setSelectList and returned on confirm.
     */
    private List<Long> selectedOwnerIds = new ArrayList<Long>();
    /**
     * Owner category from 1 to 5, which chooses both the title text and which owners are fetched.
     * The intent default of 0 matches no branch in initViews and leaves the title unset.
     */
    private int typeSelect = 1;
    private LinearLayout typeLayout;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudcontacts_select_owner);
        // The selection must be read before initViews, which hands this list to the adapter.
        selectedOwnerIds = (List<Long>) getIntent().getSerializableExtra(
                "ownerSelectList");
        typeSelect = getIntent().getIntExtra("typeSelect", 0);
        initViews();
        // Loading is started only after initViews, so the adapter already exists when the result
        // is posted back.
        NDApp.threadPool.submit(loadRunnable);
    }

    private void initViews() {
        typeLayout = (LinearLayout) findView(R.id.ct_type);
        titleView = (TextView) findView(R.id.title);
        if (typeSelect == 1) {
            titleView.setText(getResources().getString(
                    R.string.cloudcontacts_type_response));
        } else if (typeSelect == 2) {
            titleView.setText(getResources().getString(
                    R.string.cloudcontacts_type_join));
        } else if (typeSelect == 3) {
            titleView.setText(getResources().getString(
                    R.string.cloudcontacts_type_attention));
        } else if (typeSelect == 4) {
            titleView.setText(getResources().getString(
                    R.string.cloudcontacts_type_subordinate));
        } else if (typeSelect == 5) {
            titleView.setText(getResources().getString(
                    R.string.cloudcontacts_type_all));
        }
        findView(R.id.iv_back).setOnClickListener(this);
        findView(R.id.tv_ensure).setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        gridView = (GridView) findView(R.id.ownerGridView);
        adapter = new MultiGridAdapter(this, ownerList);
        gridView.setAdapter(adapter);
        adapter.setSelectList(selectedOwnerIds);
        // Tapping a cell toggles its owner id. With the selection [5, 9], tapping owner 9 leaves
        // [5], and then tapping owner 7 gives [5, 7]. The adapter is handed the list again after
        // each change so the grid redraws its marks.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int pos, long id) {
                OwnerEntity entity = ownerList.get(pos);
                if (selectedOwnerIds.contains(entity.getLowner())) {
                    for (int i = 0; i < selectedOwnerIds.size(); i++) {
                        // Long.valueOf makes the call remove the matching value rather than treat
                        // the id as an index.
                        if (entity.getLowner() == selectedOwnerIds.get(i))
                            selectedOwnerIds.remove(Long.valueOf(entity.getLowner()));
                    }
                } else {
                    selectedOwnerIds.add(entity.getLowner());
                }
                adapter.setSelectList(selectedOwnerIds);
            }
        });
    }

    /**
     * Runs off the UI thread, and the fetched list is applied on the UI thread because the adapter
     * and grid may only be touched there. Each run reads typeSelect when it executes, so a type
     * chosen in the popup is used by the next submission.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                final List<OwnerEntity> list = BzContacts.getOwnerList(typeSelect);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ownerList = list;
                        adapter.setList(ownerList, false);
                        // The selection is applied again after the list changes, so cells for
                        // owners that are still in the new list stay marked.
                        adapter.setSelectList(selectedOwnerIds);
                    }
                });
            } catch (Exception e) {
                OwnerEntity entity = new OwnerEntity();
                entity.setLowner(0L);
                entity.setSownerName(getResources().getString(
                        R.string.cloudcontacts_text_all));
                displayToast(getResources().getString(
                        R.string.cloudcontacts_hint_server_error));
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ct_type) {
            // A new popup is built on each tap, so its highlighted entry always matches the
            // current typeSelect.
            PopupWindow pop = createTypePopup();
            // Focus and outside touch let a tap elsewhere, or the back key, close the popup.
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);
            pop.showAsDropDown(findView(R.id.head));
        } else if (id == R.id.tv_ensure) {
            Intent intent = new Intent();
            // Uses the same keys as onCreate reads, so the caller can pass the result straight
            // into a later launch.
            intent.putExtra("ownerSelectList", (Serializable) selectedOwnerIds);
            intent.putExtra("typeSelect", typeSelect);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 创建弹出框
     */
    private PopupWindow createTypePopup() {
        View view = getLayoutInflater().inflate(
                R.layout.cloudcontacts_pop_type, null);
        // A width of -1 is MATCH_PARENT, so the popup spans the full width below the header.
        final PopupWindow pop = new PopupWindow(view, -1,
                LayoutParams.WRAP_CONTENT);
        // A PopupWindow needs a background drawable before outside touches can dismiss it. An
        // empty BitmapDrawable satisfies this without drawing anything.
        pop.setBackgroundDrawable(new BitmapDrawable());
        TextView tv_myresponse = (TextView) view
                .findViewById(R.id.tv_myresponse);
        TextView tv_myjoin = (TextView) view.findViewById(R.id.tv_myjoin);
        TextView tv_myfollow = (TextView) view.findViewById(R.id.tv_myfollow);
        TextView tv_mysubordinate = (TextView) view
                .findViewById(R.id.tv_mysubordinate);
        TextView tv_all = (TextView) view.findViewById(R.id.tv_all);
        // Each entry sets its type and title, reloads the owners for that type and closes the
        // popup. The current selection is kept across type changes.
        tv_myresponse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeSelect = 1;
                titleView.setText(getResources().getString(
                        R.string.cloudcontacts_type_response));
                NDApp.threadPool.submit(loadRunnable);
                pop.dismiss();
            }
        });
        tv_myjoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeSelect = 2;
                titleView.setText(getResources().getString(
                        R.string.cloudcontacts_type_join));
                NDApp.threadPool.submit(loadRunnable);
                pop.dismiss();
            }
        });
        tv_myfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeSelect = 3;
                titleView.setText(getResources().getString(
                        R.string.cloudcontacts_type_attention));
                NDApp.threadPool.submit(loadRunnable);
                pop.dismiss();
            }
        });
        tv_mysubordinate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeSelect = 4;
                titleView.setText(getResources().getString(
                        R.string.cloudcontacts_type_subordinate));
                NDApp.threadPool.submit(loadRunnable);
                pop.dismiss();
            }
        });
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeSelect = 5;
                titleView.setText(getResources().getString(
                        R.string.cloudcontacts_type_all));
                NDApp.threadPool.submit(loadRunnable);
                pop.dismiss();
            }
        });
        // Marks the current type so that its entry shows the selected state.
        if (typeSelect == 1) {
            tv_myresponse.setSelected(true);
        } else if (typeSelect == 2) {
            tv_myjoin.setSelected(true);
        } else if (typeSelect == 3) {
            tv_myfollow.setSelected(true);
        } else if (typeSelect == 4) {
            tv_mysubordinate.setSelected(true);
        } else if (typeSelect == 5) {
            tv_all.setSelected(true);
        }
        return pop;
    }
}
