/*
 * Shows a business's action history in an XRecyclerView and gives that view to ScrollableHelper
 * through getScrollableView. The fragment fetches nothing itself: pull-to-refresh and load-more
 * are forwarded to the hosting BusinessDetailController. Data arrives through setData for a full
 * list and through onLoadMore for an extra page. Before display, setData blanks repeated dates so
 * that each day's date shows only on its first action.
 */
package com.nd.cloudoffice.business.module.detail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.base.BaseFragment;
import com.nd.cloudoffice.business.base.InjectData;
import com.nd.cloudoffice.business.base.SimpleRecyclerViewAdapter;
import com.nd.cloudoffice.business.base.core.ioc.InjectView;
import com.nd.cloudoffice.business.pojo.VBusinessAction;
import com.nd.cloudoffice.business.utils.MUtil;
import com.nd.cloudoffice.business.widget.OnRcvScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 机会动态
 */
public class BusinessActionFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {
    @InjectView("recycleView")
     XRecyclerView recycleView;
    private  SimpleRecyclerViewAdapter adapter =new SimpleRecyclerViewAdapter(null,R.layout.fragment_business_action_recyview_item, ViewHolder.class);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_business_action;
    }

    @Override
    protected void onInit() {
        super.onInit();


        // The host returned by getActionController serves as the context here. It must be a
        // BusinessDetailController for the listener casts below to succeed.
        recycleView.setLayoutManager(new LinearLayoutManager(getActionController()));
        recycleView.setAdapter(adapter);

        recycleView.setLoadingMoreProgressStyle(7);
        recycleView.setLoadingListener( new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                ((BusinessDetailController)getActionController()).onActionsRefresh();
            }
            @Override
            public void onLoadMore() {
                ((BusinessDetailController)getActionController()).onActionsLoadMore();
            }
        });

        // The adapter starts with null data, so this enables load-more only if setData has already
        // supplied a list whose size is a multiple of 15.
        if(adapter.getData()!=null&&adapter.getData().size()%15==0){
            recycleView.setLoadingMoreEnabled(true);
        }

        // Uses the same bottom-of-list trigger as BusinessForCustomerFragment. Through MUtil it
        // marks XRecyclerView as loading, sets the first footer to state 0 and calls the stored
        // listener, which here reaches the controller.
        recycleView.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                Boolean loadingMoreEnabled=(Boolean)MUtil.getValue(recycleView,"loadingMoreEnabled");
                if(loadingMoreEnabled) {
                    ArrayList<View> mFootViews =(ArrayList<View>)MUtil.getValue(recycleView,"mFootViews");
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
    }

    @Override
    public View getScrollableView() {
        return recycleView;
    }

    /**
     * actionDateTv is set to GONE when actionDate is empty, so the dates blanked by setData
     * disappear from their rows.
     */
    public  static  class  ViewHolder extends  RecyclerView.ViewHolder{
         @InjectView("actionTv")
         @InjectData(value = "actionHtml",isHtmlText = true)
         TextView actionTv;

         @InjectView("picDrawee")
         @InjectData("imgUri")
         SimpleDraweeView picDrawee;

        @InjectView("userNameTv")
        @InjectData("userName")
        TextView userNameTv;

         @InjectView("actionTimeTv")
         @InjectData(value="actionTime")
         TextView actionTimeTv;

         @InjectView("actionDateTv")
         @InjectData(value="actionDate",viewVisibleTypeWhenTextEmpty = View.GONE)
         TextView actionDateTv;

         public ViewHolder(View itemView) {
            super(itemView);
         }
    }

    /**
     * Load-more is only switched on here, never off, so a short list keeps the earlier setting.
     */
    public  void setData(List<VBusinessAction> data){
        if(adapter !=null){
            if(recycleView !=null) {
                recycleView.refreshComplete();
                if(data != null && data.size() % 15 == 0){
                    recycleView.setLoadingMoreEnabled(true);
                }
            }
            // lastDay holds the last non-blank date, and each later item equal to it is blanked.
            // For example, dates A, A, B, B become A, "", B, "", and a blank item leaves lastDay
            // unchanged. Lists of zero or one item are left as they are.
            if(data != null && data.size()>1){
                String lastDay = data.get(0).getActionDate();
                for(int i=1;i<data.size();i++){
                    if(data.get(i).getActionDate().equals(lastDay)){
                        data.get(i).setActionDate("");
                    }else{
                        if(!"".equals(data.get(i).getActionDate().trim())){
                            lastDay = data.get(i).getActionDate();
                        }
                    }
                }
            }
            adapter.updateData(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the actionId of the last item, or null for a null or empty list. It also ends the
     * footer's loading when there is no usable id, though an id of 0 is still returned.
     */
    public  Long  getLastDataId(){
        List<VBusinessAction> datas =(List<VBusinessAction>)adapter.getData();
        Long dataId=null;
        if(datas==null||datas.size()==0){
            recycleView.loadMoreComplete();
        }else{
            dataId =datas.get(datas.size()-1).getActionId();
            if(dataId==null ||dataId==0){
                recycleView.loadMoreComplete();
            }
        }
        return  dataId;
    }

    /**
     * Appends the extra page to the adapter's current list in place, then passes the merged list
     * back through setData. This works out date grouping and load-more again over all items. An
     * empty or null page only closes the footer.
     */
    public  void onLoadMore(List<VBusinessAction> moreDatas){
        recycleView.loadMoreComplete();
        List<VBusinessAction> datas =(List<VBusinessAction> )adapter.getData();
        if(moreDatas==null||moreDatas.size()==0){
        }else{
            if(moreDatas.size()<15){
            }
            datas.addAll(moreDatas);

            if(datas != null) {
                for(int i = 0;i < datas.size();i++) {
                    datas.get(i).setActionDate(null);
                    datas.get(i).getActionDate();
                }
            }
            setData(datas);
        }
    }
}
