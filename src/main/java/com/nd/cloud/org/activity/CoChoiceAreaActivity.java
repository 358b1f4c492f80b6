/*
 * Drives a drill-down list of regions. Each load runs a GetAreaByPId or GetAreaByKeyWord request
 * through ThreadUtil.runBackground and hands the answer to a Show listener. Show replaces mAreas
 * and the list adapter together, so list positions keep matching mAreas. Each Show remembers the
 * region it was made for: a null parent marks the top list or a search list, whose rows show the
 * merged name, while child lists show the plain name.
 */
package com.nd.cloud.org.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.cloud.base.activity.AbstractActivity;
import com.nd.cloud.org.runnable.OnRequestFinishListener;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.R;
import com.nd.cloud.org.entity.Area;
import com.nd.cloud.org.runnable.GetAreaByKeyWord;
import com.nd.cloud.org.runnable.GetAreaByPId;

import java.util.ArrayList;
import java.util.List;

/**
 * The region picker: provinces, then the cities and districts below the one tapped, down to the
 * level asked for ("areaLevel", 3 by default), or regions of that level found by name. The region
 * picked comes back as "result".
 */
public class CoChoiceAreaActivity extends AbstractActivity {

    private ListView mLvArea;
    private EditText mEtSearch;
    private List<Area> mAreas = new ArrayList<Area>();
    /**
     * Deepest level to drill to: a tapped region whose getlLevel() is at least this is returned
     * rather than opened. It is read once in onCreate.
     */
    private int mAreaLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_org_activity_area_choice);
        mAreaLevel = getIntent().getIntExtra("areaLevel", 3);
        mLvArea = (ListView) findViewById(R.id.lv_area);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mAreas, which Show swaps in the same step as the adapter,
                // so the row tapped is the region shown.
                Area area = mAreas.get(position);
                // Example: with mAreaLevel 3, a level-2 row loads its children and a level-3 row
                // is returned at once.
                if (area.getlLevel() >= mAreaLevel) {
                    Intent data = new Intent();
                    data.putExtra("result", area);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // The Show carries the tapped region so an empty answer can return it as the
                    // pick.
                    ThreadUtil.runBackground(new GetAreaByPId(new Show(area), area.getID()));
                }
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so that a query of only spaces counts as empty and reloads the regions
                // under parent 0 instead of searching.
                String keyWord = s.toString().trim();
                // Each text change starts a new request. Search hits are shown with a null parent,
                // so tapping one below the target level opens it like any top-list row.
                ThreadUtil.runBackground(TextUtils.isEmpty(keyWord) ? new GetAreaByPId(new Show(null), 0)
                        : new GetAreaByKeyWord(new Show(null), keyWord, mAreaLevel));
            }
        });
        ThreadUtil.runBackground(new GetAreaByPId(new Show(null), 0));
    }

    /** Shows the regions found; a region without regions below it is the one picked. */
    private class Show implements OnRequestFinishListener<List<Area>> {

        private final Area mParent;

        Show(Area parent) {
            mParent = parent;
        }

        @Override
        public void onRequestFinish(List<Area> areas) {
            // Only a child request, one with a non-null parent, treats a null or empty answer as a
            // leaf and returns the parent. For the top list or a search, an empty answer just
            // clears the list.
            if (mParent != null && (areas == null || areas.isEmpty())) {
                Intent data = new Intent();
                data.putExtra("result", mParent);
                setResult(RESULT_OK, data);
                finish();
                return;
            }
            // A null answer becomes an empty list so the tap handler and the loop below never meet
            // null.
            mAreas = areas == null ? new ArrayList<Area>() : areas;
            List<String> names = new ArrayList<String>();
            for (Area a : mAreas) {
                names.add(mParent == null ? a.getsMergeName() : a.getsName());
            }
            mLvArea.setAdapter(new ArrayAdapter<String>(CoChoiceAreaActivity.this, android.R.layout.simple_list_item_1, names));
        }

        @Override
        public void onRequestFailure(Throwable error) {
            // On failure the current list stays as it was and only the error message is shown.
            GlobalToast.showToast(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT);
        }
    }
}
