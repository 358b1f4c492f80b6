/*
 * Shows a two-level industry picker: a left list of top-level industries and a right list of the
 * chosen industry's children, both built from the "ind_type" DataDict tree fetched from YpService.
 * The children of the first root become mIndustryList, with a "no strict industry" entry inserted
 * at index 0. Each parent gets an "all of X" child put in front of its children before it is
 * shown. Both adapters read the fragment's fields directly, so changing mIndustryList,
 * mCurrParentDataDict or mCurrChildDataDict and then calling notifyDataSetChanged is what
 * refreshes the lists. A pick builds a CompanySearchParam and posts it on the EventBus, tagged
 * with the host activity's name.
 */
package nd.sdp.cloudoffice.yellowpages.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import nd.sdp.cloudoffice.yellowpages.R;
import nd.sdp.cloudoffice.yellowpages.model.CompanySearchParam;
import nd.sdp.cloudoffice.yellowpages.model.DataDict;
import nd.sdp.cloudoffice.yellowpages.model.TitleInfo;
import nd.sdp.cloudoffice.yellowpages.service.YpService;
import nd.sdp.common.leaf.core.base.BaseRxFragment;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;
import nd.sdp.common.leaf.core.bus.EventBus;

public class IndustrySelectFragment extends BaseRxFragment {

    /**
     * Serves both as the dictionary type requested from YpService and as the third argument of
     * every "all of X" entry.
     */
    private static String IND_TYPE = "ind_type";
    private ListView mFirstLv, mSecondLv;

    private FirstListAdapter mFirstAdapter;
    private SecondListAdapter mSecondAdapter;

    private List<DataDict> mIndustryList;

    /**
     * mCurrParentDataDict is the only data source of the right list. mCurrChildDataDict decides
     * which right row is highlighted, matched by name.
     */
    private DataDict mCurrParentDataDict, mCurrChildDataDict;
    /**
     * Passed as the last argument of every post, so only receivers in the same activity act on
     * these events.
     */
    private String mActivityTag;

    public static String TAG = IndustrySelectFragment.class.getSimpleName();

    public static IndustrySelectFragment getInstance() {

        return new IndustrySelectFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.yellowpages_fragment_industry, null);
        mFirstLv = (ListView)view.findViewById(R.id.lv_first);
        mSecondLv = (ListView)view.findViewById(R.id.lv_second);

        mFirstAdapter = new FirstListAdapter();
        mSecondAdapter = new SecondListAdapter();

        mFirstLv.setAdapter(mFirstAdapter);
        mSecondLv.setAdapter(mSecondAdapter);

        mFirstLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A click on the parent that is already selected does nothing, except index 0,
                // which posts the unrestricted search again each time. mCurrParentPosition starts
                // at 0, the same as the preselected entry.
                if(mCurrParentPosition == position && position != 0){

                    return;
                }

                mCurrParentPosition = position;
                // Adds the "all" entry before the parent becomes current, so the right list
                // already contains it when it redraws.
                addChildListFirstItem(mIndustryList.get(position));
                mCurrParentDataDict = mIndustryList.get(position);
                mFirstAdapter.setCurrPostion(position);
                mFirstAdapter.notifyDataSetChanged();
                mSecondAdapter.notifyDataSetChanged();

                // Index 0 is the "no strict industry" entry, which has no children to pick from.
                // Selecting it posts a search at once with an empty industry code.
                if(position == 0){

                    CompanySearchParam param = new CompanySearchParam();
                    param.setIndustryCode("");
                    param.sName = getString(R.string.yellowpages_no_strict_industry);

                    sendMsg(param);
                }


            }
        });

        mSecondLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Null until the dictionary has loaded.
                if(mCurrParentDataDict == null){

                    return;
                }

                // The position indexes the same children list the right adapter shows. Index 0 is
                // the "all" entry, which carries the parent's code, so picking it searches the
                // whole parent industry.
                mCurrChildDataDict = mCurrParentDataDict.getChildren().get(position);
                mSecondAdapter.notifyDataSetChanged();

                CompanySearchParam param = new CompanySearchParam();
                param.setIndustryCode(mCurrChildDataDict.getsCode());
                param.sName =  mCurrChildDataDict.getsName();
                sendMsg(param);

            }
        });

        // getActivity is non-null here, and the tag is set before any list click or fetch callback
        // can use it.
        mActivityTag = getActivity().getClass().getSimpleName();
        getIndustryList();


        return view;
    }

    /**
     * Posts the bar reset first: tab 2 is the industry tab in YellowPageFilterFragment, false
     * closes its panel, and the name becomes the tab title. The company search request is posted
     * second. A null param is replaced by an empty one.
     */
    private void sendMsg(CompanySearchParam param){

        if(param == null){

            param = new CompanySearchParam();
        }

        EventBus.post("reset_filter_bar_stat", new TitleInfo(2, false, param.sName) , mActivityTag);
        EventBus.post("search_company_list", param, mActivityTag);
    }

    private void getIndustryList(){

        request(YpService.getDataDict(IND_TYPE), new ResultResponse<List<DataDict>>(){

            @Override
            public void onSuccess(List<DataDict> result) {

                // Uses the children of the first root and inserts the index-0 entry into that same
                // list. An empty result or an empty child list throws IndexOutOfBoundsException
                // here.
                List<DataDict> datas = result.get(0).getChildren();
                datas.add(0, new DataDict(getString(R.string.yellowpages_no_strict_industry)));
                // Prepares the "all" entry of the first real industry, at index 1. The current
                // parent starts as index 0, which matches the adapter's default currPostion of 0.
                addChildListFirstItem(datas.get(1));

                mIndustryList = datas;
                mCurrParentDataDict = datas.get(0);
                mFirstAdapter.notifyDataSetChanged();
                mSecondAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ErrorMessage errorMessage) {

                // On failure only a toast is shown and both lists stay empty.
                Toast.makeText(getActivity(), errorMessage.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Prepends an "all of this industry" entry to the children of the given industry, once
    private void addChildListFirstItem(DataDict dataDict){

        // The label is formatted from a string resource with the parent's name, and the entry
        // takes the parent's code.
        DataDict childDatas = new DataDict(getString(R.string.yellowpages_all_industry, dataDict.getsName()), dataDict.getsCode(), IND_TYPE);

        // A parent with null children gets no entry. Repeated calls add nothing when contains
        // finds an element equal to the new entry.
        if(dataDict.getChildren() != null && !dataDict.getChildren().contains(childDatas)){

            dataDict.getChildren().add(0, childDatas);
        }

    }

    /**
     * Shared by both adapters and stored as the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {

        TextView tvIndusryName;
        View viewVertical;
    }

    int mCurrParentPosition;

    /**
     * Highlights only the row at currPostion, which the left click listener sets.
     */
    public class FirstListAdapter extends BaseAdapter {


        private int currPostion;

        @Override
        public int getCount() {

            return mIndustryList == null ? 0 : mIndustryList.size();
        }

        @Override
        public Object getItem(int position) {

            return mIndustryList == null ? null : mIndustryList.get(position);
        }

        @Override
        public long getItemId(int position) {

            // Every id is 0, and neither click listener reads the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if(convertView == null){

                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.yellowpages_item_industry, null);
                holder.tvIndusryName = (TextView)convertView.findViewById(R.id.tv_industry);
                holder.viewVertical = convertView.findViewById(R.id.v_checked);
                convertView.setTag(holder);
            }
            else{

                holder = (ViewHolder)convertView.getTag();
            }

            DataDict dataDict = (DataDict)getItem(position);

            if(dataDict != null){

                // The selected row gets a white background, blue text and a visible marker. Other
                // rows get the item background, grey text and no marker.
                if(currPostion == position){

                    holder.tvIndusryName.setBackgroundColor(getResources().getColor(android.R.color.white));
                    holder.tvIndusryName.setTextColor(getResources().getColor(R.color.yellowpages_font_blue));
                    holder.viewVertical.setVisibility(View.VISIBLE);
                }
                else{
                    holder.tvIndusryName.setBackgroundColor(getResources().getColor(R.color.yellowpages_industry_item_bg));
                    holder.tvIndusryName.setTextColor(getResources().getColor(R.color.co_dark_grey));
                    holder.viewVertical.setVisibility(View.GONE);
                }

                holder.tvIndusryName.setText(dataDict.getsName());
            }

            return convertView;
        }

        public int getCurrPostion() {
            return currPostion;
        }

        public void setCurrPostion(int currPostion) {
            this.currPostion = currPostion;
        }
    }

    /**
     * Reads the children of mCurrParentDataDict on every call, so it follows the left selection
     * without holding its own list.
     */
    public class SecondListAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return mCurrParentDataDict == null || mCurrParentDataDict.getChildren() == null ? 0 : mCurrParentDataDict.getChildren().size();
        }

        @Override
        public Object getItem(int position) {

            return mCurrParentDataDict == null || mCurrParentDataDict.getChildren() == null ? null : mCurrParentDataDict.getChildren().get(position);
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if(convertView == null){

                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.yellowpages_item_industry, null);
                holder.tvIndusryName = (TextView)convertView.findViewById(R.id.tv_industry);
                holder.viewVertical = convertView.findViewById(R.id.v_checked);
                convertView.setTag(holder);
            }
            else{

                holder = (ViewHolder)convertView.getTag();
            }

            DataDict dataDict = (DataDict)getItem(position);
            // Every row is white. Only the text colour marks the chosen child.
            holder.tvIndusryName.setBackgroundColor(getResources().getColor(android.R.color.white));

            if(dataDict != null){

                String currName = null;

                if(mCurrChildDataDict != null){

                    currName = mCurrChildDataDict.getsName();
                }

                // A null currName never matches, so all rows are grey until a child is picked. The
                // match is by name, so a child with the same name under another parent also shows
                // as chosen.
                if(dataDict.getsName().equals(currName)){

                    holder.tvIndusryName.setTextColor(getResources().getColor(R.color.yellowpages_font_blue));
                }
                else{

                    holder.tvIndusryName.setTextColor(getResources().getColor(R.color.co_dark_grey));
                }
                holder.tvIndusryName.setText(dataDict.getsName());
            }


            return convertView;
        }
    }

    public FirstListAdapter getmFirstAdapter() {
        return mFirstAdapter;
    }

    public ListView getmFirstLv() {
        return mFirstLv;
    }

    public SecondListAdapter getmSecondAdapter() {
        return mSecondAdapter;
    }

    public ListView getmSecondLv() {
        return mSecondLv;
    }
}
