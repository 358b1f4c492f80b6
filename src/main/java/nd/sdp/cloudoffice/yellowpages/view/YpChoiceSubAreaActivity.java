/*
 * Shows a grid of the child areas of the Area passed in the intent, lets the user open a city's
 * districts in place, and reports the chosen area to the screen identified by the ACT_TAG extra.
 * onCreate starts a background GetAreaByPId load. Its result is sorted and becomes mAreaList,
 * bound to a new AreaAdapter. Keyword searches report to the same listener, so their results
 * replace the whole grid. Clicking an item either selects it, when its level equals the areaLevel
 * extra, or opens or closes a district block under the city's row through a second request and its
 * listener; the activity and the adapter share one list object, so each insert or removal is
 * followed by notifyDataSetChanged.
 */
package nd.sdp.cloudoffice.yellowpages.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.nd.cloud.org.runnable.OnRequestFinishListener;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import nd.sdp.cloudoffice.yellowpages.R;
import nd.sdp.cloudoffice.yellowpages.model.Area;
import nd.sdp.cloudoffice.yellowpages.model.CompanySearchParam;
import nd.sdp.cloudoffice.yellowpages.model.TitleInfo;
import nd.sdp.cloudoffice.yellowpages.service.GetAreaByKeyWord;
import nd.sdp.cloudoffice.yellowpages.service.GetAreaByPId;
import nd.sdp.cloudoffice.yellowpages.util.AreaComparator;
import nd.sdp.cloudoffice.yellowpages.widget.SimpleHeader;
import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.bus.EventBus;

import rx.functions.Action1;

/**
 * 二级企业烟囱城市选择详细界面
 * 区县选择
 */
public class YpChoiceSubAreaActivity extends BaseRxActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Intent extra key for the parent Area; the value is read back with getSerializableExtra, so
     * the Area given to start is cast from a Serializable.
     */
    public static final String KEY_AREA = "area";
    /**
     * Intent extra key for the bus tag that sendMsg attaches to both of its events.
     */
    protected static String ACT_TAG = "activity_tag";
    /**
     * Row width for addDistrict's padding arithmetic; every inserted block starts at a row start
     * and fills whole rows of this many cells.
     */
    private static final int COLUMN = 4;
    /**
     * 模拟城市ID
     */
    private static final int MOCK_CITY_ID = -1;
    /**
     * 模拟区县ID
     */
    private static final int MOCK_DISTRICT_ID = -2;
    /**
     * Request for the children of one parent ID; it is reassigned for the top-level list, for the
     * cleared search box and for each district load.
     */
    private GetAreaByPId mGetAreaByPId;
    private GetAreaByKeyWord mGetAreaByKeyWord;
    /**
     * Parent area from the intent; its name titles the header and its ID is the root of every load
     * that is not a keyword search.
     */
    private Area mArea;
    /**
     * Grid contents: the sorted top-level areas plus, while a city is open, mock padding and
     * level-3 districts after that city's row.
     */
    private List<Area> mAreaList;
    private AreaAdapter mAreaAdapter;
    /**
     * 模拟城市对象
     * 用于占位，无真实意义
     */
    private final Area mMockCity = new Area();
    /**
     * 模拟区县对象
     * 用于占位，无真实意义
     */
    private final Area mMockDistrict = new Area();
    /**
     * 当前展开的城市
     * Holds the city's ID, since its position moves as districts are inserted and removed.
     */
    private AtomicInteger mExpandIndex = new AtomicInteger(-1);
    private EditText mEtSearch;
    private GridView mGvAreas;
    private String mActTag;

    /**
     * 根据id设置省份/城市信息成功时的回调
     */
    private OnRequestFinishListener<List<Area>> mOnAreaGetListener = new OnRequestFinishListener<List<Area>>() {
        @Override
        public void onRequestFailure(Throwable throwable) {
            throwable.printStackTrace();
            GlobalToast.showToast(YpChoiceSubAreaActivity.this.getApplication(), R.string.yellowpages_req_tip_fail_get, Toast.LENGTH_SHORT);
        }

        @Override
        public void onRequestFinish(List<Area> areas) {
            // A null or empty result returns before loadArea, so a keyword search with no matches
            // leaves the previous grid on screen.
            if (areas == null || areas.size() == 0) {
                return;
            }
            // Sorting here, before binding, makes the grid order come from AreaComparator rather
            // than from the response order.
            Collections.sort(areas, new AreaComparator());
            loadArea(areas);
        }
    };
    /**
     * 根据城市id设置区县信息成功时的回调
     */
    private OnRequestFinishListener<List<Area>> mOnSubAreaGetListener = new OnRequestFinishListener<List<Area>>() {
        @Override
        public void onRequestFailure(Throwable throwable) {
            throwable.printStackTrace();
            GlobalToast.showToast(YpChoiceSubAreaActivity.this.getApplication(), R.string.yellowpages_req_tip_fail_get, Toast.LENGTH_SHORT);
        }

        @Override
        public void onRequestFinish(List<Area> areas) {
            // The old district block and its padding are removed first, so at most one city shows
            // districts; an empty result just closes the block.
            removeDistrict();
            if (areas.size() > 0) {
                // The first district's PID is taken as the open city's ID, which addDistrict uses
                // to find the insertion row.
                addDistrict(areas.get(0).getPID(), areas);
            }
            mAreaAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Inserts the districts as whole rows right after the row holding the city with this ID,
     * padding both that row and the block with mocks. With COLUMN 4 and the city at index 5: mod
     * is 1 and add is 2, so n becomes 7, the last cell of that row. If the list has only 6 items,
     * two mock cities fill indices 6 and 7. Five districts give supply 1, so three mock districts
     * are appended to make 8, and the block is inserted from index 8. The caller's districts list
     * is modified.
     */
    private void addDistrict(int areaId, List<Area> districts) {
        int n = 0;
        for (Area area : mAreaList) {
            if (area.getID() == areaId) {
                break;
            }
            n++;
        }
        // 将插入位置移到所在行末尾，不足一行时用模拟城市补齐
        int mod = n % COLUMN;
        int add = 0;
        // A city already in the last column needs no padding, since n already points at the end of
        // its row.
        if (mod != COLUMN - 1) {
            add = COLUMN - mod - 1;
            while (add-- > 0) {
                n++;
            }
            // Only true when the city's row is the last, short row; mock cities fill it so that
            // index n exists and n + 1 is a valid insert position.
            while (n > mAreaList.size() - 1) {
                mAreaList.add(mMockCity);
            }
        }
        int size = districts.size();
        int supply = size % COLUMN;
        // 区县不足整行时用模拟区县补齐
        if (supply != 0) {
            // supply counts up from the remainder to COLUMN, so COLUMN minus remainder mocks are
            // added, each at index size, after the real districts.
            while (supply++ < COLUMN) {
                districts.add(size, mMockDistrict);
            }
        }
        mAreaList.addAll(n + 1, districts);
    }

    private void cancel() {
        // Both requests are cancelled before a keyword search or district load replaces them; the
        // null checks cover the time before either has been created.
        if (mGetAreaByKeyWord != null) {
            mGetAreaByKeyWord.cancel();
        }
        if (mGetAreaByPId != null) {
            mGetAreaByPId.cancel();
        }
    }

    /**
     * 处理个城市点击事件
     * 加载/删除对用城市的区县标签
     */
    private void cityClick(Area area, int position) {

        //修改已展开城市
        mAreaAdapter.setCurrPositionName(area.getsName() == null ? "" : area.getsName());
        // getView matches the highlight by name, so this refresh marks the clicked city before its
        // districts arrive.
        mAreaAdapter.notifyDataSetChanged();

        //重复点击一个已展开城市，则删除已展开的区县
        if (mExpandIndex.get() == area.getID()) {
            // A second click on the open city closes it: districts and padding are removed, the
            // stored ID goes back to -1 and the highlight is cleared.
            removeDistrict();
            mExpandIndex.set(-1);
            mAreaAdapter.setCurrPositionName("");
            mAreaAdapter.notifyDataSetChanged();
            //加载区县
        } else {
            mExpandIndex.set(area.getID());
            cancel();
            // The previous block stays on screen until this response arrives, because removal
            // happens in mOnSubAreaGetListener.
            mGetAreaByPId = new GetAreaByPId(mOnSubAreaGetListener, area.getID());
            ThreadUtil.runBackground(mGetAreaByPId);
        }
    }

    private void loadArea(List<Area> areas) {
        // ArrayAdapter keeps the list it is given, so later edits to mAreaList show up after
        // notifyDataSetChanged on this adapter.
        this.mAreaList = areas;
        mAreaAdapter = new AreaAdapter(getApplicationContext(), R.layout.yellowpages_item_area, mAreaList, mExpandIndex);
        mGvAreas.setAdapter(mAreaAdapter);

    }

    //删除城市列表中添加的区县标签
    private void removeDistrict() {
        if (mAreaList != null) {
            List<Area> deleteArea = new ArrayList<Area>();
            for (Area area : mAreaList) {
                // Mocks are matched by identity and real districts by level 3; level-2 cities
                // stay.
                if (area == mMockCity || area == mMockDistrict || area.getlLevel() == 3) {
                    deleteArea.add(area);
                }
            }
            mAreaList.removeAll(deleteArea);
        }
    }

    private void sendMsg(CompanySearchParam param) {
        // A null param becomes an empty CompanySearchParam, so both events are still posted.
        if (param == null) {
            param = new CompanySearchParam();
        }
        // Both events carry mActTag, the tag the launching screen passed to start; the filter-bar
        // reset is posted before the search request.
        EventBus.post("reset_filter_bar_stat", new TitleInfo(3, false, param.sName), mActTag);
        EventBus.post("search_company_list", param, mActTag);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Opens the picker; level is the area level that onItemClick treats as a final choice and that
     * keyword searches use, and actTag is echoed on the events from sendMsg.
     */
    public static void start(Context context, int level, Area area, String actTag) {
        Intent intent = new Intent(context, YpChoiceSubAreaActivity.class);
        intent.putExtra("areaLevel", level);
        intent.putExtra(KEY_AREA, area);
        intent.putExtra(ACT_TAG, actTag);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView, so the inflated layout uses it.
        setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        // Mock IDs are negative so AreaAdapter.isEnabled rejects them; the mock city gets level 2
        // so getView styles it like a city.
        mMockCity.setID(MOCK_CITY_ID);
        mMockCity.setlLevel(2);
        mMockDistrict.setID(MOCK_DISTRICT_ID);
        setContentView(R.layout.yellowpages_activity_sub_area_choice);
        SimpleHeader header = (SimpleHeader) findViewById(R.id.header);
        header.bindLeftView(R.drawable.yellowpages_ic_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mGvAreas = (GridView) findViewById(R.id.gv_area);
        mGvAreas.setOnItemClickListener(this);

        // The Area extra is required, since its name and ID are used at once.
        mArea = (Area) getIntent().getSerializableExtra(KEY_AREA);
        mActTag = getIntent().getStringExtra(ACT_TAG);
        header.setCenterText(mArea.getsName());
        mGetAreaByPId = new GetAreaByPId(mOnAreaGetListener, mArea.getID());
        ThreadUtil.runBackground(mGetAreaByPId);

        // The 400 ms debounce means a request starts only after typing pauses.
        RxTextView.textChangeEvents(mEtSearch).debounce(400, TimeUnit.MILLISECONDS).subscribe(new Action1<TextViewTextChangeEvent>() {
            @Override
            public void call(TextViewTextChangeEvent textViewTextChangeEvent) {
                // Clearing the box reloads the full child list of mArea through the same listener.
                if (TextUtils.isEmpty(textViewTextChangeEvent.text())) {
                    mGetAreaByPId = new GetAreaByPId(mOnAreaGetListener, mArea.getID());
                    ThreadUtil.runBackground(mGetAreaByPId);
                } else {
                    cancel();
                    // Same areaLevel extra and default of 2 that onItemClick uses to decide a
                    // final choice.
                    int level = getIntent().getIntExtra("areaLevel", 2);
                    mGetAreaByKeyWord = new GetAreaByKeyWord(mOnAreaGetListener, textViewTextChangeEvent.text().toString(), level);
                    ThreadUtil.runBackground(mGetAreaByKeyWord);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the end of the current list are ignored.
        if (position < mAreaList.size()) {

            Area area = mAreaList.get(position);
            // An area at the requested level is a final choice and closes the screen; any other
            // level is treated as a city to open. With the default level 2 a city click selects it
            // directly.
            if (getIntent().getIntExtra("areaLevel", 2) == area.getlLevel()) {
                CompanySearchParam param = new CompanySearchParam();
                // The region code is the area ID as text; sName repeats the name for the
                // filter-bar title posted by sendMsg.
                param.setRegionCode(String.valueOf(area.getID()));
                param.setRegionName(area.getsName());
                param.sName = area.getsName();
                sendMsg(param);
                finish();
            } else {
                cityClick(area, position);
            }
        }
    }

    /**
     * 城市/区县适配器
     * 在城市后添加区县
     * 并为区县和城市设置不用的背景
     */
    class AreaAdapter extends ArrayAdapter<Area> {

        /**
         * Same list object the activity edits, so getItem sees each insertion and removal.
         */
        private List<Area> mAreaList;
        private AtomicInteger mExpandIndex;
        /**
         * Name of the highlighted city, empty for none; since matching is by name, every item with
         * that name is drawn selected.
         */
        private String currPositionName = "";

        public AreaAdapter(Context context, int resource, List<Area> objects, AtomicInteger mExpandIndex) {
            super(context, resource, objects);
            this.mAreaList = objects;
            this.mExpandIndex = mExpandIndex;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the grid ask isEnabled for each position, which is how mock
            // cells become unclickable.
            return false;
        }

        public String getCurrPositionName() {
            return currPositionName;
        }

        public void setCurrPositionName(String currPositionName) {
            this.currPositionName = currPositionName;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            // A fresh view stores its TextView as the tag; recycled views read it back instead of
            // looking it up again.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.yellowpages_item_area, null);
                tv = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(tv);
            } else {
                tv = (TextView) convertView.getTag();
            }

            Area area = getItem(position);

            tv.setSelected(currPositionName.equals(area.getsName()));

            tv.setText(area.getsName());

            // Level-2 items, the mock city included, get the city background and text color; all
            // others get the district background.
            if (area.getlLevel() == 2) {
                tv.setBackgroundResource(R.drawable.yellowpages_area_province_bg);
                tv.setTextColor(getResources().getColor(R.color.yellowpages_area_text_color));
            } else {
                tv.setBackgroundResource(R.drawable.yellowpages_area_district_bg);
            }

            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            Area area = getItem(position);
            // Negative IDs mark the mock placeholders, so only real areas respond to clicks.
            return area.getID() >= 0;
        }
    }

    /**
     * Null until the first non-empty load has bound an adapter.
     */
    public AreaAdapter getmAreaAdapter() {
        return mAreaAdapter;
    }

    public OnRequestFinishListener<List<Area>> getmOnAreaGetListener() {
        return mOnAreaGetListener;
    }

    public OnRequestFinishListener<List<Area>> getmOnSubAreaGetListener() {
        return mOnSubAreaGetListener;
    }
}
