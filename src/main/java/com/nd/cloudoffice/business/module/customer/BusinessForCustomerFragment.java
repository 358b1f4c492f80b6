/*
 * Lists the business opportunities of one customer. The customer id comes from the fragment
 * arguments, and setData asks IBusinessService for the businesses filtered by that id. Its
 * callback fills the shared adapter and switches between the list and the empty-state layout.
 * Loading runs in onInit when an id is present and again through onRefresh on every onResume.
 * Scrolling to the bottom drives XRecyclerView's load-more path by hand, and that path ends in
 * onLoadMore. Tapping a row opens BusinessDetailController, and the create text opens
 * AddBusinessController.
 */
package com.nd.cloudoffice.business.module.customer;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.base.BaseFragment;
import com.nd.cloudoffice.business.base.Callback;
import com.nd.cloudoffice.business.base.InjectData;
import com.nd.cloudoffice.business.base.SimpleRecyclerViewAdapter;
import com.nd.cloudoffice.business.base.core.ioc.InjectView;
import com.nd.cloudoffice.business.intf.IBusinessService;
import com.nd.cloudoffice.business.module.addbusiness.AddBusinessController;
import com.nd.cloudoffice.business.module.detail.BusinessDetailController;
import com.nd.cloudoffice.business.pojo.VBusiness;
import com.nd.cloudoffice.business.pojo.VBusinessWrap;
import com.nd.cloudoffice.business.pojo.VFilter;
import com.nd.cloudoffice.business.utils.InjectionWrapperUtil;
import com.nd.cloudoffice.business.utils.MUtil;
import com.nd.cloudoffice.business.widget.OnRcvScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户机会列表
 */
public class BusinessForCustomerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument key that onInit reads as a long; a missing key yields -1.
     */
    public static final String CUSTOMER_ID_KEY= "customerId";
    @InjectView("recycleView")
    XRecyclerView recycleView;
    @InjectView("noContentTv")
    TextView noContentTv;
    @InjectView("createTv")
    TextView createTv;
    @InjectView("nodataLayout")
    LinearLayout nodataLayout;
    @InjectView("menuLayout")
    LinearLayout menuLayout ;
    @InjectView("hideLayout")
    RelativeLayout hideLayout;
    @InjectView("businessNameTv")
    TextView businessNameTv;
    @InjectView("followTv")
    TextView followTv;
    @InjectView("followLayout")
    View followLayout;
    @InjectView("cancelLayout")
    View cancelLayout;
    @InjectView("transferToOtherLayout")
    View transferToOtherLayout;
    @InjectView("addContactLayout")
    View addContactLayout;
    @InjectView("delBusinessLayout")
    View delBusinessLayout;
    /**
     * Starts with null data, and setData later replaces its list. Each row is built from
     * controller_main_recyview_item and bound through ViewHolder.
     */
    SimpleRecyclerViewAdapter adapter = new SimpleRecyclerViewAdapter(null, R.layout.controller_main_recyview_item, ViewHolder.class);
    private DisplayMetrics metrics;
    /**
     * -1 means no customer was passed, and onInit then skips its first load.
     */
    private long currentCustomerId = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_business_for_customer;
    }
    @Override
    protected void onInit() {
        super.onInit();
        if(getArguments() != null){
            currentCustomerId = getArguments().getLong(CUSTOMER_ID_KEY,-1);
        }
        metrics = getActivity().getResources().getDisplayMetrics();
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh reloads the whole list, and load-more is routed to onLoadMore with the
        // current id.
        recycleView.setLoadingListener( new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                BusinessForCustomerFragment.this.onRefresh();
            }
            @Override
            public void onLoadMore() {
                BusinessForCustomerFragment.this.onLoadMore(currentCustomerId);
            }
        });

        // Starts load-more when the list reaches its bottom, reading and writing XRecyclerView's
        // loadingMoreEnabled, mFootViews, isLoadingData and mLoadingListener through MUtil by
        // name. Nothing happens while loadingMoreEnabled is false.
        recycleView.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                Boolean loadingMoreEnabled=(Boolean)MUtil.getValue(recycleView,"loadingMoreEnabled");
                if(loadingMoreEnabled) {
                    ArrayList<View> mFootViews =(ArrayList<View>)MUtil.getValue(recycleView,"mFootViews");
                    // Expects at least one footer view; index 0 is the one checked for
                    // LoadingMoreFooter.
                    View footView=mFootViews.get(0);
                    MUtil.setValue(recycleView,"isLoadingData",true);
                    if (footView instanceof LoadingMoreFooter) {
                        ((LoadingMoreFooter) footView).setState(0);
                    }
                    XRecyclerView.LoadingListener  mLoadingListener=(XRecyclerView.LoadingListener)MUtil.getValue(recycleView,"mLoadingListener");
                    mLoadingListener.onLoadMore();
                }
            }
        });

        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SimpleRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(RecyclerView.ViewHolder viewHolder, int position) {
                Intent intent = new Intent();
                // position indexes the adapter's current list. The whole VBusiness goes to the
                // detail screen under vBusiness and its id under bussId.
                VBusiness data = (VBusiness) adapter.getData().get(position);
                intent.putExtra("vBusiness",data);
                intent.putExtra("bussId",data.getBusinessId());
                intent.setClass(getActivity(), BusinessDetailController.class);
                startActivity(intent);
            }
        });

        // The first load runs only for a real customer id; onResume loads again after it.
        if(currentCustomerId!=-1){
            setData(currentCustomerId);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the create text is handled here, and any other view is ignored.
        if(v==createTv){
            Intent intent = new Intent();
            intent.setClass(getActivity(), AddBusinessController.class);
            startActivity(intent);
        }
    }

    /**
     * Each field names its view through InjectView and the item value it shows through InjectData.
     * businessName is rendered as HTML, saleStageIndex is paired with six stage resource names,
     * and followImg becomes INVISIBLE when isfollow gives empty text.
     */
    public  static  class  ViewHolder extends  RecyclerView.ViewHolder{
         @InjectView("businessNameTv")
         @InjectData(value = "businessName",isHtmlText = true)
         TextView businessNameTv;

         @InjectView("saleStageTv")
         @InjectData(value = "saleStageIndex",resources = {"busopt_stage_0","busopt_stage_1","busopt_stage_2","busopt_stage_3","busopt_stage_4","busopt_stage_5"})
         TextView saleStageTv;

         @InjectView("saleAmountTv")
         @InjectData("saleAmountFormat")
         TextView saleAmountTv;

        @InjectView("ownerNameTv")
        @InjectData("ownerName")
        TextView ownerNameTv;

         @InjectView("updaeTimeTv")
         @InjectData("updateTimeFormat")
         TextView updaeTimeTv;

         @InjectView("dealTimeDateTv")
         @InjectData("dealTimeFormat")
         TextView dealTimeDateTv;


         @InjectView("followImg")
         @InjectData(value = "isfollow",viewVisibleTypeWhenTextEmpty = View.INVISIBLE)
         ImageView followImg;

         public ViewHolder(View itemView) {
            super(itemView);
         }
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    public  void onRefresh(){
        setData(currentCustomerId);
    }

    /**
     * Returns the businessId of the last loaded item, or null when the list is null or empty. When
     * there is no usable id (an empty list, or an id of null or 0), it also ends the footer's
     * loading state. An id of 0 is still returned as 0.
     */
    public  Long  getLastDataId(){
        List<VBusiness> datas =(List<VBusiness>)adapter.getData();
        Long dataId = null;
        if(datas==null||datas.size()==0){
            recycleView.loadMoreComplete();
        }else{
            dataId =datas.get(datas.size()-1).getBusinessId();
            if(dataId==null||dataId==0){
                recycleView.loadMoreComplete();
            }
        }
        return  dataId;
    }

    /**
     * Ends the load-more footer at once. The customer id is not used, and no further page is
     * requested here.
     */
    public  void onLoadMore(long customerId){
        recycleView.loadMoreComplete();
    }

    /**
     * Fetches the customer's businesses in one request with a single customId filter holding the
     * id, and the result replaces the adapter's list.
     */
    public void setData(long customerId){
        IBusinessService businessService =InjectionWrapperUtil.getService(IBusinessService.class);
        List<VFilter> filters = new ArrayList<VFilter>();
        List<Long> values = new ArrayList<Long>();
        values.add(customerId);
        VFilter filter = new VFilter("customId",1,values);
        filters.add(filter);
        businessService.getBusinessList(5, 0,filters,null,9999999, new Callback<VBusinessWrap>() {
            @Override
            public void onResult(VBusinessWrap vBusinessWrap) {
                List<VBusiness> datas=null;
                if(vBusinessWrap !=null) {
                    datas = vBusinessWrap.getvBusinesses();
                }
                //加载出来的数据小于所给的条数，则可以确定已经到达最后一页，设置不可下拉加载
                if(recycleView !=null) {
                    recycleView.refreshComplete();
                    // Load-more stays on only when the count is a multiple of 15. For example, 30
                    // rows enable it and 17 disable it, and an empty list also enables it because
                    // 0 % 15 == 0.
                    if (datas != null && datas.size() % 15 == 0) {
                        recycleView.setLoadingMoreEnabled(true);
                    } else {
                        recycleView.setLoadingMoreEnabled(false);
                    }
                }
                // An empty or missing result shows the no-data layout and hides both the list and
                // the create text. A non-empty result shows the list but leaves createTv as it
                // was.
                if(datas==null||datas.size()==0){
                    nodataLayout.setVisibility(View.VISIBLE);
                    recycleView.setVisibility(View.GONE);
                    createTv.setVisibility(View.GONE);
                }else{
                    nodataLayout.setVisibility(View.GONE);
                    recycleView.setVisibility(View.VISIBLE);
                }
                // A null result is still handed to the adapter as its new data.
                adapter.updateData(datas);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
