/*
 * Shows the contracts found by a search, either one contract looked up by its id or every contract
 * of one person, in a pull-to-refresh list whose paging is switched off. The launching intent
 * carries a key type and a key value. initView reads them, builds the header, empty view and
 * adapter, then calls getContractList. That method requests the data through BaseRxActivity's
 * request, refreshes the adapter on success and shows a toast on error. The adapter reads the
 * shared mContractList field on every call, so appending to or replacing it, followed by
 * notifyDataSetChanged, is what updates the rows, each drawn by a ContractResultListItemView.
 */
package nd.sdp.cloudoffice.hr.contract.view.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.cloudoffice.hr.contract.R;
import nd.sdp.cloudoffice.hr.contract.model.ContractInfo;
import nd.sdp.cloudoffice.hr.contract.service.ContractService;
import nd.sdp.cloudoffice.hr.contract.widget.CommonNoDataView;
import nd.sdp.cloudoffice.hr.contract.widget.SimpleHeader;
import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;
import nd.sdp.common.leaf.core.bus.EventBus;

/**
 * 合同页面
 *
 */
public class ContractResultListActivity extends BaseRxActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Intent extra names: KEY_TYPE holds CONTRACTID or PERSONID to choose which lookup
     * getContractList makes, and KEY_VALUE holds the id used for that lookup.
     */
    protected static final String KEY_TYPE = "keyType";
    protected static final String KEY_VALUE = "keyValue";
    /**
     * These two are compared with the KEY_TYPE extra; any other value, or no extra at all, makes
     * getContractList send no request, so the list stays empty and the empty view shows.
     */
    public static final String CONTRACTID = "contractId";
    public static final String PERSONID = "personId";
    protected SimpleHeader mHeader;            //标题
    protected PullToRefreshListView mListView;//分页列表
    protected FrameLayout mflContainer;               //容器
    protected View mEmptyView;                 //空图
    protected ContractListAdaper mAdapter;     //适配器
    /**
     * Backing data for the adapter: set to an empty list in initView, appended to by a contract-id
     * lookup and replaced wholesale by a person-id lookup.
     */
    protected List<ContractInfo> mContractList;
    protected String mKeyType;
    protected String mPersonId;
    protected String mContractId;

    int pageIndex = 1;
    int pageSize = 10;


    /**
     * 启动入口
     *
     * @param context
     */
    public static void start(Context context, String keyType, String keyValue) {
        // For CONTRACTID the keyValue must be a decimal long string, because getContractList
        // passes it to Long.parseLong.
        Intent intent = new Intent(context, ContractResultListActivity.class);
        intent.putExtra(KEY_TYPE, keyType);
        intent.putExtra(KEY_VALUE, keyValue);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract_activity_result_list);
        initView();
        // Registered after initView and unregistered in onDestroy, so registration spans the
        // activity's lifetime.
        EventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }


    //获取合同列表
    void getContractList() {
        // Contract-id lookup: if mContractId is null or not numeric, Long.parseLong throws
        // NumberFormatException before any request is sent.
        if (CONTRACTID.equals(mKeyType)) {
            request(ContractService.getContractByContractId(Long.parseLong(mContractId)),
                    new ResultResponse<ContractInfo>() {
                        @Override
                        public void onSuccess(ContractInfo contract) {
                            // contains compares with equals, so a repeated load, such as a tap on
                            // the empty view, adds a row only when the result is not equal to one
                            // already listed.
                            if (!mContractList.contains(contract)) {
                                mContractList.add(contract);
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(ErrorMessage errorMessage) {
                            Toast.makeText(ContractResultListActivity.this, errorMessage.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else if (PERSONID.equals(mKeyType)) {
            request(ContractService.getContractsByPersonId(mPersonId),
                    new ResultResponse<List<ContractInfo>>() {
                        @Override
                        public void onSuccess(List<ContractInfo> contracts) {
                            // The list reference is replaced, not copied. The adapter reads
                            // mContractList on each call, so the new list shows after
                            // notifyDataSetChanged, and a null result gives zero rows through
                            // getCount's null check.
                            mContractList = contracts;
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(ErrorMessage errorMessage) {
                            Toast.makeText(ContractResultListActivity.this, errorMessage.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });

        }
    }


    void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.lv_contract_list);
        mflContainer = (FrameLayout) findViewById(R.id.fl_container);
        // The adapter and the list are both created before getContractList runs at the end of
        // initView, so the response callbacks find them set.
        mAdapter = new ContractListAdaper();
        mContractList = new ArrayList<ContractInfo>();
        mHeader = (SimpleHeader) findViewById(R.id.header);
        mHeader.setCenterText(R.string.contract_main_activity_title);
        mHeader.bindLeftView(R.drawable.contract_icon_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeader.bindRightView(R.drawable.contract_icon_search, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContractSearchActivity.start(ContractResultListActivity.this);
            }
        });
        mEmptyView = new CommonNoDataView(this);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty view shows only while the adapter has no rows; tapping it repeats the
                // same lookup.
                getContractList();
            }
        });
        mListView.setEmptyView(mEmptyView);
        // With the mode set to DISABLED the user cannot pull, so the empty refresh callbacks below
        // are not triggered by gestures.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);

        // Only the field matching the key type gets the key value; the other of mPersonId and
        // mContractId stays null.
        mKeyType = getIntent().getStringExtra(KEY_TYPE);
        if (PERSONID.equals(mKeyType)) {
            mPersonId = getIntent().getStringExtra(KEY_VALUE);
        } else if (CONTRACTID.equals(mKeyType)) {
            mContractId = getIntent().getStringExtra(KEY_VALUE);

        }
        getContractList();
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onClick(View v) {

    }

    class ContractListAdaper extends BaseAdapter {
        @Override
        public int getCount() {
            // Null-checked because a person-id response can replace mContractList with null.
            return mContractList == null ? 0 : mContractList.size();
        }

        @Override
        public Object getItem(int position) {
            return mContractList == null ? null : mContractList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id, 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new item view is built only when there is no recycled one, and its holder is
            // stored as the tag so a reused view can find it again.
            if (convertView == null) {
                holder = new ViewHolder();
                holder.itemView = new ContractResultListItemView(ContractResultListActivity.this);
                convertView = holder.itemView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            ContractInfo contract = (ContractInfo) getItem(position);
            // setData rebinds the whole row, including its click targets, so a recycled view shows
            // only the contract at this position.
            holder.itemView.setData(contract);
            return convertView;


        }

        class ViewHolder {
            ContractResultListItemView itemView;
        }
    }

}
