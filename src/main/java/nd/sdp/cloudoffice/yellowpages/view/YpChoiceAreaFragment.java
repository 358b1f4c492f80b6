/*
 * Shows a grid of areas grouped under sticky letter-range headers, with two fixed entries on top:
 * one for the current location and one for no area restriction. It turns a tap into a company
 * search event. On creation the fragment registers on the event bus; once the activity exists it
 * reads saved history and fetches the area list on a background thread. The fetch callback sorts
 * the list, prepends the two fixed entries, builds the adapter and then asks for a location, whose
 * answer arrives as the lbs_location event and redraws the first cell. A tap either posts search
 * events tagged with the host activity's class name or opens a sub-area screen.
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
import android.widget.Toast;

import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.cloud.org.runnable.OnRequestFinishListener;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.JsonUtil;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.cloudoffice.yellowpages.R;
import nd.sdp.cloudoffice.yellowpages.model.Area;
import nd.sdp.cloudoffice.yellowpages.model.CompanySearchParam;
import nd.sdp.cloudoffice.yellowpages.model.LocateInfo;
import nd.sdp.cloudoffice.yellowpages.model.TitleInfo;
import nd.sdp.cloudoffice.yellowpages.service.GetAreaByPId;
import nd.sdp.cloudoffice.yellowpages.util.AreaCacheRule;
import nd.sdp.cloudoffice.yellowpages.util.AreaComparator;
import nd.sdp.common.leaf.core.base.BaseRxFragment;
import nd.sdp.common.leaf.core.bus.EventBus;
import nd.sdp.common.leaf.core.bus.ReceiveEvents;

public class YpChoiceAreaFragment extends BaseRxFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Value passed to GetAreaByPId in onActivityCreated to start the area fetch.
     */
    private static final int DEFAULT_AREA_PID = 100000;
    public static final String TAG = YpChoiceAreaFragment.class.getSimpleName();
    /**
     * Levels read back from the KEY_AREA_LEVEL argument in selectArea; only AREA_LEVEL_PROVINCE is
     * compared there, so any other value leads to the sub-area screen.
     */
    public static final int AREA_LEVEL_PROVINCE = 1;
    public static final int AREA_LEVEL_CITY = 2;
    public static final int AREA_LEVEL_DISTRICT = 3;
    public static final String KEY_AREA_LEVEL = "areaLevel";
    private static final int VIEW_TYPE_COUNT = 2;
    protected StickyGridHeadersGridView mGvProvinces;
    protected AreaListAdaper mAdapter;

    private static final String KEY_HISTORY_AREA = "historyArea";

    /**
     * Newest-first history read from preferences and cut to at most 8 entries on load; null when
     * nothing is stored.
     */
    private List<Area> mHistoryCities;

    /**
     * Same list the adapter shows, with the two fixed entries at indexes 0 and 1, so grid
     * positions index it directly.
     */
    private List<Area> mProvinceList;
    private List<Area> mMergedList;

    /**
     * Letter ranges for section headers. An area's uppercased first-spell string is looked up in
     * each range in order, and the header label is the range's first and last letter, e.g. "A-G".
     */
    private final String[] mLetterIndex = { "ABCDEFG", "HIJK", "LMNOPQRS", "TUVWXYZ" };

    /**
     * Host activity's simple class name, set in onCreateView; it tags every posted event and is
     * passed to the sub-area screen.
     */
    private String mActivityTag;
    protected LocateInfo mLocateInfo;
    /**
     * Distinct markers for what the first cell shows; AreaListAdaper.getView reads the adapter's
     * own copy of the state.
     */
    public static final int LOCATING = 111;
    public static final int SUCCESS = 888;
    public static final int FAILED = 666;
    private int mLocateState = LOCATING;

    public YpChoiceAreaFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores the level in the arguments, and selectArea reads it back from there, so instances
     * that reach selectArea need these arguments.
     */
    public static YpChoiceAreaFragment getInstance(int areaLevel) {
        YpChoiceAreaFragment fragment = new YpChoiceAreaFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_AREA_LEVEL, areaLevel);
        fragment.setArguments(bundle);
        return fragment;
    }

    private OnRequestFinishListener<List<Area>> mOnAreaGetListener = new OnRequestFinishListener<List<Area>>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onRequestFailure(Throwable reason) {
            // On failure only a toast is shown; the grid keeps no adapter.
            reason.printStackTrace();
            GlobalToast.showToast(getActivity(), R.string.yellowpages_req_tip_fail_get, Toast.LENGTH_SHORT);
        }

        @Override
        public void onRequestFinish(List<Area> respBody) {
            // Sorting happens before loadProvinces inserts the two fixed entries, so they stay at
            // positions 0 and 1. The isAdded check drops results that arrive after the fragment is
            // detached, when getActivity and the grid cannot be used.
            Collections.sort(respBody, new AreaComparator());
            if (isAdded()) {
                loadProvinces(respBody);
                // Location is requested only after mAdapter exists, because onLocationChanged
                // writes into it.
                AppFactory.instance().triggerEvent(getActivity(), "lbs_get_location_event", null);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.yellowpages_fragment_area_choice, null);
        mGvProvinces = (StickyGridHeadersGridView) rootView.findViewById(R.id.gv_provinces);
        mGvProvinces.setOnItemClickListener(this);

        mActivityTag = getActivity().getClass().getSimpleName();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // History is read first; the area fetch then runs on a background thread and reports to
        // mOnAreaGetListener.
        loadHistoryArea();
        ThreadUtil.runBackground(new GetAreaByPId(mOnAreaGetListener, DEFAULT_AREA_PID));
    }

    class AreaListAdaper extends StickyGridHeadersSimpleArrayAdapter<Area>
    {
        /**
         * Position drawn highlighted; -1 means no cell is highlighted.
         */
        private int currPosition = -1;
        private String locatedCity;
        private String locatedDistrict;
        private int locateState = LOCATING;

        public AreaListAdaper(Context context, List<Area> list, int headerResId, int itemResId) {
            super(context, list, headerResId, itemResId);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getCurrPosition() {
            return currPosition;
        }

        public void setCurrPosition(int currPosition) {
            this.currPosition = currPosition;
        }

        @Override
        public long getHeaderId(int position) {
            long id = 0;
            switch (getItemViewType(position)) {
                case 0: // 当前定位和不分地区
                    if (position == 0) {
                        id = 0;
                    } else if (position == 1) {
                        id = 0;
                    }
                    break;
                case 1: // 地区列表
                    Area area = getItem(position);
                    String firstCap = area.getsShouPin().toUpperCase();
                    if (mLetterIndex[0].contains(firstCap)) {
                        id = 1;
                    } else if (mLetterIndex[1].contains(firstCap)) {
                        id = 2;
                    } else if (mLetterIndex[2].contains(firstCap)) {
                        id = 3;
                    } else if (mLetterIndex[3].contains(firstCap)) {
                        id = 4;
                    } else {
                        id = super.getHeaderId(position); // 按原来方式处理
                    }
                    break;
            }
            return id;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            View view = super.getHeaderView(position, convertView, parent);
            HeaderViewHolder holder = (HeaderViewHolder) view.getTag();
            switch (getItemViewType(position)) {
                case 0:
                    holder.textView.setText(getString(R.string.yellowpages_text_current_location));
                    break;
                case 1:
                    Area area = getItem(position);
                    String firstCap = area.getsShouPin().toUpperCase();
                    String index = null;
                    if (mLetterIndex[0].contains(firstCap)) {
                        index = mLetterIndex[0];
                    } else if (mLetterIndex[1].contains(firstCap)) {
                        index = mLetterIndex[1];
                    } else if (mLetterIndex[2].contains(firstCap)) {
                        index = mLetterIndex[2];
                    } else if (mLetterIndex[3].contains(firstCap)) {
                        index = mLetterIndex[3];
                    }
                    if (index != null) {
                        holder.textView.setText(String.format("%s-%s", index.substring(0, 1),
                                index.substring(index.length() - 1, index.length())));
                    }
                    break;
            }
            return view;
        }

        @Override
        public int getItemViewType(int position) {
            return (position == 0 || position == 1) ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            ViewHolder holder = (ViewHolder) view.getTag();
            Area area = getItem(position);
            if (position == 0) {
                switch (locateState) {
                    case LOCATING:
                        holder.textView.setText(getResources().getString(R.string.yellowpages_text_locating));
                        break;
                    case SUCCESS:
                        holder.textView.setText(locatedCity + "-" + locatedDistrict);
                        break;
                    case FAILED:
                        holder.textView.setText(R.string.yellowpages_text_locate_failed);
                        break;
                }
            } else {
                holder.textView.setText(area.getsName());
            }

            if (position == currPosition) {
                holder.textView.setBackgroundResource(R.drawable.yellowpages_bg_area_btn_pressed);
                holder.textView.setTextColor(getResources().getColor(android.R.color.white));
            } else {
                holder.textView.setBackgroundResource(R.drawable.yellowpages_area_province_bg);
                holder.textView.setTextColor(getResources().getColor(R.color.yellowpages_area_text_color));
            }
            return view;
        }

        /**
         * Stores the locate result and calls notifyDataSetChanged so the first cell redraws.
         */
        public void updateLocateState(int state, String city, String county) {
            locateState = state;
            this.locatedCity = city;
            this.locatedDistrict = county;
            notifyDataSetChanged();
        }
    }

    @ReceiveEvents("lbs_location")
    private void onLocationChanged(LocateInfo locateInfo) {
        if (locateInfo != null && locateInfo.getAddress() != null) {
            mLocateInfo = locateInfo;
            String city = locateInfo.getAddress().getCity();
            String county = locateInfo.getAddress().getDistrict();
            mAdapter.updateLocateState(SUCCESS, city, county);
        } else {
            mAdapter.updateLocateState(FAILED, null, null);
        }
    }

    /**
     * 加载历史地区
     */
    void loadHistoryArea() {
        String savedHistory = PreferencesUtil.getString(getActivity(), KEY_HISTORY_AREA);
        if (!TextUtils.isEmpty(savedHistory)) {
            mHistoryCities = JsonUtil.parseArray(savedHistory, Area.class);
            // More than 8 saved areas are cut to the first 8, which are the newest because
            // saveHistoryArea prepends.
            if (mHistoryCities != null && mHistoryCities.size() > 8) {
                mHistoryCities = mHistoryCities.subList(0, 8);
            }
        }

        if (mHistoryCities != null) {
        }
    }

    /**
     * 加载省份列表
     * @param provinces 省份列表
     */
    protected void loadProvinces(List<Area> provinces) {
        // The list passed in is changed in place, so it must allow insertion. The name set on this
        // entry is never shown, since getView replaces position 0's text with the locate state.
        Area currLocation = new Area();
        currLocation.setsShouPin("#");
        currLocation.setsName("福州市");
        Area noStrictArea = new Area();
        noStrictArea.setsShouPin("#");
        noStrictArea.setsName(getString(R.string.yellowpages_no_strict_area));

        provinces.add(0, currLocation);
        provinces.add(1, noStrictArea);
        mProvinceList = provinces;

        // A new adapter replaces any previous one each time this runs.
        mAdapter = new AreaListAdaper(getActivity(), provinces, R.layout.yellowpages_item_area_header, R.layout.yellowpages_item_area);
        mGvProvinces.setAreHeadersSticky(true);
        mGvProvinces.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds an AreaCacheRule to the shared HTTP client on every creation, before the fetch in
        // onActivityCreated. Registering here pairs with unregistering in onDestroy, so bus
        // handlers run only while the fragment exists.
        JsonHttpClient.getInstance().addCacheRule(new AreaCacheRule());
        EventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the list are ignored. The tapped cell is highlighted before any search is
        // sent.
        if (position < mProvinceList.size()) {
            mAdapter.setCurrPosition(position);
            mAdapter.notifyDataSetChanged();
            if (position == 0) {
                // Without a location yet, the tap requests one again instead of searching. With a
                // location but no address, the code and name are empty and sName is null.
                if (mLocateInfo != null) {
                    CompanySearchParam param = new CompanySearchParam();
                    param.setRegionCode(mLocateInfo.getAddress() == null ? "" : mLocateInfo.getAddress().getAdCode());
                    param.setRegionName(mLocateInfo.getAddress() == null ? "" : mLocateInfo.getAddress().getCity());
                    param.sName = mLocateInfo.getAddress() == null ? null : mLocateInfo.getAddress().getCity() + "-" +
                            mLocateInfo.getAddress().getDistrict();
                    sendMsg(param);
                } else {
                    AppFactory.instance().triggerEvent(getActivity(), "lbs_get_location_event", null);
                }
            } else if (position == 1) { // 不分地区
                // No area restriction: empty region code and name, and the no-restriction label as
                // the title.
                CompanySearchParam param = new CompanySearchParam();
                param.setRegionName("");
                param.setRegionCode("");
                param.sName = getString(R.string.yellowpages_no_strict_area);
                sendMsg(param);
            } else {
                // Positions from 2 on are real areas from the fetched list.
                selectArea(mProvinceList.get(position));
            }
        }
    }

    void saveHistoryArea(Area area) {
        // A new area is placed first in a copy, which then replaces mHistoryCities, making the
        // stored history newest-first.
        List<Area> tmpList = mHistoryCities == null ? new ArrayList<Area>() : new ArrayList<>(mHistoryCities);
        // Uses Area's equals. An area already present is neither added nor moved to the front, and
        // nothing is written. The copy also keeps the insert off a subList view left by
        // loadHistoryArea. The whole list is written each time without a cap.
        if (!tmpList.contains(area)) {
            tmpList.add(0, area);
            mHistoryCities = tmpList;
            PreferencesUtil.setString(getActivity(), KEY_HISTORY_AREA, JsonUtil.serialize(tmpList));
        }
    }

    void selectArea(Area area) {
        // Every chosen area goes into history first, even when it leads on to the sub-area screen.
        saveHistoryArea(area);

        // 省级选择或钓鱼岛直接发送，否则进入下级地区选择
        int areaLevel = getArguments().getInt(KEY_AREA_LEVEL, AREA_LEVEL_PROVINCE);
        if (areaLevel == AREA_LEVEL_PROVINCE || "钓鱼岛".equals(area.getsName())) {
            CompanySearchParam param = new CompanySearchParam();
            // Region code is the area's numeric id as text.
            param.setRegionCode(String.valueOf(area.getID()));
            param.setRegionName(area.getsName());
            param.sName = area.getsName();
            sendMsg(param);
        } else {
            // Deeper levels are picked on the sub-area screen, which receives the level, the area
            // and this activity's tag.
            YpChoiceSubAreaActivity.start(getActivity(), areaLevel, area, mActivityTag);
        }
    }

    void sendMsg(CompanySearchParam  param) {
        // Posts two events, both tagged with mActivityTag: one resets the filter bar title to
        // sName, then comes the search request itself. A null param is replaced by an empty one.
        if (param == null) {
            param = new CompanySearchParam();
        }
        EventBus.post("reset_filter_bar_stat", new TitleInfo(3, false, param.sName),
                mActivityTag);
        EventBus.post("search_company_list", param, mActivityTag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
