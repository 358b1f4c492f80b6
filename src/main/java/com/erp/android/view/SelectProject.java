/*
 * Shows a project picker with a frequent tab and an all tab, lets the user filter the all list by
 * typed text or a search button, and returns the picked project to the caller. onBaseCreate binds
 * the views and then builds the tabs; every tab switch, text change or search result ends in
 * setListAdapter, which toggles the empty view, reorders the list and binds it. The shared fields
 * selectProjectType and inputString decide whether a query runs and how the comparators sort.
 * Picking an item stores the project and its parent in the background, sets the result from the
 * extras, and closes the screen.
 */
package com.erp.android.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.erp.android.common.BaseActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.erp.android.app.NDApp;
import nd.erp.android.bz.BzProject;
import nd.erp.android.bz.BzSysFrame;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.common.BizDatabaseHelper;
import nd.erp.android.control.NDButton;
import nd.erp.android.entity.EnProject;
import nd.erp.android.library.R;
import nd.erp.sdk.util.StrHelper;
import nd.erp.sdk.util.ToastHelper;

/**
 * 功能描述：选择项目界面<br>
 */
public class SelectProject extends BaseActivity
{
    /**
     * The all type is 0, which is the value getReorderingList checks before it sorts.
     */
    private static final int SELECT_PROJECT_TYPE_ALL = 0;
    private static final int SELECT_PROJECT_TYPE_OFTEN = 1;
    /**
     * Static, so every instance shares it; it is reassigned from getInstance() on each create.
     */
    static BizDatabaseHelper dbHelper;
    private TabHost tabHost;
    private ListView selectList;
    private TextView txtEdit;
    private Button btnSelectProject;
    private View titleView;
    /**
     * Holds the current tab's type, set by onTabChanged. It decides whether typed text runs a
     * query and whether the list is reordered.
     */
    private int selectProjectType;

    private NDButton btnCancel;
    /**
     * Holds the last filter text, trimmed and lowercased. The watcher compares against it to skip
     * repeat queries, and both comparators search names for it.
     */
    private String inputString = "";
    /**
     * Holds the last list from the text watcher or the search button.
     */
    private List<Map<String, String>> listData;
    private TextView txtEmpty;

    /**
     * These title views are set as a side effect of newTabSpecView; size 20 marks the selected tab
     * and 15 the other.
     */
    private TextView mTvAll;
    private TextView mTvCommon;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState)
    {
        // The layout must be set before findControls, because findViewById searches it.
        setContentView(R.layout.erp_library_activity_select_project);
        dbHelper = BizDatabaseHelper.getInstance();
        findControls();
        // Runs after findControls, since it uses every view bound there.
        initControls();
    }

    private void findControls()
    {
        titleView = findViewById(R.id.selectproject_title);
        txtEdit = (TextView) findViewById(R.id.selectproject_edit);
        selectList = (ListView) findViewById(R.id.selectproject_list);
        btnCancel = (NDButton) findViewById(R.id.selectproject_btnCancel);
        tabHost = (TabHost) findViewById(R.id.tabhost1);
        txtEmpty = (TextView) findViewById(android.R.id.empty);
        btnSelectProject = (Button) findViewById(R.id.selectproject_btn);

    }

    private List<Map<String, String>> getReorderingList(List<Map<String, String>> list, String inputString)
    {

        if ((list != null) && (list.size() > 0))
        {
            if (selectProjectType == 0)
            {
                Pattern onlyLetter = Pattern.compile("^[a-z]*$");
                Pattern numberRegex = Pattern.compile("^[\u4e00-\u9fa5]*$");

                Matcher matcherLetter = onlyLetter.matcher(inputString);
                Matcher matcherNumber = numberRegex.matcher(inputString);

                // Both patterns are anchored with ^ and $, so find() succeeds only when the whole
                // input matches.
                if (matcherLetter.find())
                {
                    Collections.sort(list, new FirstNameComparator());
                }
                else if (matcherNumber.find())
                {
                    Collections.sort(list, new AllNameComparator());
                }
            }
        }
        return list;
    }

    // 初始化控件显示数据等
    private void initControls()
    {
        // TabHost.setup() must run before addTab when the host is not managed by a TabActivity.
        tabHost.setup();

        // Each call also stores its title view in mTvCommon or mTvAll, so both calls must precede
        // the setTextSize lines below.
        ViewGroup often = newTabSpecView(getString(R.string.erp_library_frequent_project),
                R.drawable.erp_library_often_icon);
        ViewGroup end = newTabSpecView(getString(R.string.erp_library_all_project),
                R.drawable.erp_library_all_icon);

        mTvCommon.setTextSize(20);
        mTvAll.setTextSize(15);

        // Both tabs use the same content view, so one list is shared and the change listener only
        // swaps its data.
        tabHost.addTab(tabHost.newTabSpec("often").setContent(R.id.mainContent).setIndicator(often));
        tabHost.addTab(tabHost.newTabSpec("all").setContent(R.id.mainContent).setIndicator(end));
        tabHost.setOnTabChangedListener(this.onTabChangeListener);
        // After addTab the host already sits on tab 0, so selecting 0 alone would not fire the
        // listener. Passing through tab 1 first makes the switch to 0 a real change, so the often
        // list gets loaded.
        tabHost.setCurrentTab(1);
        tabHost.setCurrentTab(0);

        selectList.setOnItemClickListener(this.selectList_onItemClick);
        btnCancel.setIconResID(R.drawable.erp_library_cancel);
        btnCancel.setTextColor(getResources().getColor(R.color.text_color_light));
        btnCancel.setGap(17);
        btnCancel.setTextSize(15);
        btnCancel.setText(getString(R.string.erp_library_back));
        // The watcher is attached after the initial tab switches, so clearing the text in the all
        // branch during setup does not trigger a query.
        txtEdit.addTextChangedListener(this.txtEdit_onChanged);
        btnCancel.setOnClickListener(this.btnCancel_onClick);
        btnSelectProject.setOnClickListener(this.btnSelectProjectListener);
    }

    /**
     * Builds a tab indicator from a layout. The icon id picks the field for the title: the often
     * icon goes to mTvCommon and any other icon goes to mTvAll.
     */
    private ViewGroup newTabSpecView(final String title, final int iconResId)
    {
        ViewGroup r = (ViewGroup) getLayoutInflater().inflate(R.layout.erp_library_tab_select, null);

        TextView txtTitle = (TextView) r.findViewById(R.id.title);

        if (iconResId == R.drawable.erp_library_often_icon)
        {
            mTvCommon = txtTitle;
        }
        else
        {
            mTvAll = txtTitle;
        }

        txtTitle.setText(title);
        // Places the icon to the left of the title text.
        txtTitle.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        return r;
    }

    private void setListAdapter(List<Map<String, String>> list)
    {
        // Visibility of the empty view is decided from the list as given, before any reordering.
        if ((list != null) && (list.size() > 0))
        {
            txtEmpty.setVisibility(View.GONE);
        }
        else
        {
            txtEmpty.setVisibility(View.VISIBLE);
        }
        // Reorders with the current inputString and selectProjectType, so both must be set before
        // this call.
        list = getReorderingList(list, inputString);
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.erp_library_item_select_project, new String[] {
                "text"
        }, new int[] {
                R.id.selectproject_text
        });
        selectList.setAdapter(adapter);
    }

    private TabHost.OnTabChangeListener onTabChangeListener = new TabHost.OnTabChangeListener()
    {

        @Override
        public void onTabChanged(String tabId)
        {
            // The type is set before setListAdapter, so the often list keeps its order. The filter
            // bar is hidden on this tab.
            if (tabId.equals("often"))
            {
                selectProjectType = SELECT_PROJECT_TYPE_OFTEN;
                setListAdapter(BzSysFrame.getOftenProject());
                titleView.setVisibility(View.GONE);
                mTvCommon.setTextSize(20);
                mTvAll.setTextSize(15);
            }
            else if (tabId.equals("all"))
            {
                // selectProjectType is set before the list is built, so the full list is reordered.
                selectProjectType = SELECT_PROJECT_TYPE_ALL;
                setListAdapter(BzSysFrame.getProject(""));
                // Resetting inputString before clearing the field makes the watcher see an
                // unchanged value, so it skips the query.
                inputString = "";
                txtEdit.setText("");
                titleView.setVisibility(View.VISIBLE);
                mTvCommon.setTextSize(15);
                mTvAll.setTextSize(20);
            }
        }
    };

    private TextWatcher txtEdit_onChanged = new TextWatcher()
    {

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count)
        {
            // The check runs on the trimmed, lowercased text. For example, typing "ab " after "ab"
            // compares equal and does not reload.
            if (!s.toString().trim().toLowerCase().equals(inputString))
            {
                inputString = s.toString().trim().toLowerCase();

                // Only the all tab queries; on the often tab listData keeps its last value and is
                // bound again.
                switch (selectProjectType)
                {
                    case SELECT_PROJECT_TYPE_ALL:
                        listData = BzSysFrame.getProject(inputString);
                        break;
                    case SELECT_PROJECT_TYPE_OFTEN:
                        break;
                }

                setListAdapter(listData);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }
    };

    private AdapterView.OnItemClickListener selectList_onItemClick = new AdapterView.OnItemClickListener()
    {
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
        {
            @SuppressWarnings("unchecked")
            final Map<String, String> item = (Map<String, String>) parent.getAdapter().getItem(position);
            int noback = 0;
            final Bundle bundle = getIntent().getExtras();
            if (bundle != null)
            {

                // Bundle.getInt returns 0 when the key is absent, which gives the same path as a
                // missing bundle.
                noback = bundle.getInt("noback");

            }
            if ((bundle == null) || (noback == 0))
            {
                // 写数据库
                NDApp.threadPool.submit(new AsyncRunner(new HashMap<String, String>())
                {
                    public void run()
                    {
                        // Both text and value must hold at least one hyphen. Part [1] is the
                        // project and part [0] its parent. For value "A01-B02", B02 is stored at
                        // grade 2 under A01, and A01 at grade 1 under "00".
                        String[] wxDm = item.get("text").split("-");
                        String[] id = item.get("value").split("-");
                        EnProject xm = new EnProject();
                        xm.setsXmName(wxDm[1]);
                        xm.setsXmCode(id[1]);
                        xm.setsXmFCode(id[0]);
                        xm.setsXmPY(StrHelper.getPYHeader(wxDm[1]));
                        xm.setlXmGrade(2);
                        BzProject.checkAndInsertIntoProject(xm);
                        EnProject xm2 = new EnProject();
                        xm2.setsXmName(wxDm[0]);
                        xm2.setsXmCode(id[0]);
                        xm2.setsXmFCode("00");
                        xm2.setsXmPY(StrHelper.getPYHeader(wxDm[0]));
                        xm2.setlXmGrade(1);
                        BzProject.checkAndInsertIntoProject(xm2);
                    }
                });

                // 返回
                Intent intent = new Intent();
                // The result carries the full hyphenated value and text, not the split parts.
                intent.putExtra("XmCode", item.get("value"));
                intent.putExtra("XmName", item.get("text"));



                SelectProject.this.setResult(Activity.RESULT_OK, intent);
            }
            else if (noback == 1)
            {

                // In this branch setResult is not called.
                String orderCode = bundle.getString("orderCode");
                String uid = bundle.getString("uid");
                String erpInfo = bundle.getString("erpInfo");

                final Map<String, String> params = new HashMap<String, String>();
                NDApp.threadPool.submit(new AsyncRunner(params)
                {
                    @Override
                    public void run()
                    {

                    }
                });
            }
            // Runs on every path, including noback values other than 0 and 1; the database write
            // is submitted to the pool and not awaited.
            finish();
        };
    };

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            final Bundle bundle = getIntent().getExtras();
            if (bundle != null)
            {
                int noback = bundle.getInt("noback");
                if (noback == 1)
                {
                    String erpInfo = bundle.getString("erpInfo");

                }
            }
        }
        // Every key, including back, still reaches the superclass, so default handling applies.
        return super.onKeyUp(keyCode, event);
    }

    private View.OnClickListener btnCancel_onClick = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            Bundle bundle = getIntent().getExtras();
            int noback = 0;
            if (bundle != null)
            {

                noback = bundle.getInt("noback");
                String erpInfo = bundle.getString("erpInfo");

            }

            // Finishes without calling setResult.
            finish();
        }
    };

    private View.OnClickListener btnSelectProjectListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            final Map<String, String> map2 = new HashMap<String, String>();
            // The text is read here on the UI thread before the work moves to the pool.
            final String query = txtEdit.getText().toString();
            NDApp.threadPool.submit(new AsyncRunner(map2)
            {
                @Override
                public void run()
                {
                    // Unlike the watcher, this query uses the raw text, neither trimmed nor
                    // lowercased. The result is stored in listData on the UI thread.
                    final List<Map<String, String>> result = BzProject.selectProjectByStr(query);
                    // The list and adapter are views, so the result is applied on the UI thread.
                    SelectProject.this.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            listData = result;
                            // An empty result still gets bound after the toast, so the empty view
                            // appears.
                            if (listData.size() == 0)
                            {
                                ToastHelper.displayToastShort(
                                        SelectProject.this,
                                        getString(R.string.erp_library_all_project_no_result));
                            }
                            setListAdapter(listData);

                        }
                    });
                }
            });
        }
    };

    @Override
    protected void onResume()
    {
        super.onResume();
        // Drops focus from the filter field each time the screen returns to the foreground.
        txtEdit.clearFocus();
    }

    /**
     * 功能描述：全名比较<br>
     */
    class AllNameComparator implements Comparator<Map<String, String>>
    {
        /**
         * Orders by where inputString first appears in text: earlier is first, then shorter, then
         * case-insensitive and finally case-sensitive order. With input "项目", "项目A" (index 0)
         * sorts before "新项目" (index 1), which sorts before "其它" (no match).
         */
        public int compare(Map<String, String> o1, Map<String, String> o2)
        {
            String name1 = o1.get("text");
            String name2 = o2.get("text");
            // indexOf is case-sensitive against the lowercased input. A name that lacks the input
            // sorts after any match.
            int index1 = (name1.indexOf(inputString));
            int index2 = (name2.indexOf(inputString));
            // A miss becomes MAX_VALUE, so two misses tie on index and fall through to the length
            // checks.
            index1 = (index1 < 0) ? Integer.MAX_VALUE : index1;
            index2 = (index2 < 0) ? Integer.MAX_VALUE : index2;
            if (name1.equals(name2))
            {
                return 0;
            }
            else if (index1 > index2)
            {
                return 1;
            }
            else if ((index1 == index2) && (name1.length() > name2.length()))
            {
                return 1;
            }
            else if ((index1 == index2) && (name1.length() == name2.length()))
            {
                int c = name1.compareToIgnoreCase(name2);
                return (c != 0) ? c : name1.compareTo(name2);
            }
            // Reached when name1 matches earlier, or matches at the same place and is shorter.
            return -1;
        }

    }

    /**
     * 功能描述：拼音头比较<br>
     */
    class FirstNameComparator implements Comparator<Map<String, String>>
    {
        /**
         * Same ordering as AllNameComparator, but on the lowercased sXmPY key, with a plain
         * compareTo as the last tie-break. With an empty input every index is 0, so shorter keys
         * come first, then alphabetical order; with input "xm", "xmgl" (index 0) sorts before
         * "axm" (index 1).
         */
        public int compare(Map<String, String> o1, Map<String, String> o2)
        {
            String name1 = o1.get("sXmPY").toLowerCase();
            String name2 = o2.get("sXmPY").toLowerCase();
            int index1 = name1.indexOf(inputString);
            int index2 = name2.indexOf(inputString);
            index1 = (index1 < 0) ? Integer.MAX_VALUE : index1;
            index2 = (index2 < 0) ? Integer.MAX_VALUE : index2;
            if (name1.equals(name2))
            {
                return 0;
            }
            else if (index1 > index2)
            {
                return 1;
            }
            else if ((index1 == index2) && (name1.length() > name2.length()))
            {
                return 1;
            }
            else if ((index1 == index2) && (name1.length() == name2.length())
                    && (name1.compareTo(name2) > 0))
            {
                return 1;
            }
            // Also reached when the lengths are equal and name1 sorts before name2.
            return -1;
        }
    }

}
