/*
 * Appends a further page of businesses to BusinessForCustomerFragment's list, writing straight
 * into its package-visible recycleView and adapter.
 */
package com.nd.cloudoffice.business.module.customer;

import com.nd.cloudoffice.business.base.Callback;
import com.nd.cloudoffice.business.pojo.VBusiness;
import com.nd.cloudoffice.business.pojo.VBusinessWrap;

import java.util.List;

class LoadMoreCallback implements Callback<VBusinessWrap> {
    final BusinessForCustomerFragment fragment;

    LoadMoreCallback(BusinessForCustomerFragment fragment) {
        this.fragment= fragment;
    }

    @Override
    public void onResult(VBusinessWrap vBusinessWrap) {
        // The footer is closed first, so it stops even when the result is null and the method
        // returns early.
        fragment.recycleView.loadMoreComplete();
        List<VBusiness> moreDatas=null;
        if(vBusinessWrap != null) {
            moreDatas = vBusinessWrap.getvBusinesses();
            if (moreDatas == null) {
                return;
            }
        }else{
            return;
        }
        // The new items are added to the adapter's own list object, so that list must already
        // exist.
        List<VBusiness> datas =(List<VBusiness> )fragment.adapter.getData();
        if(moreDatas==null||moreDatas.size()==0){
        }else{
            datas.addAll(moreDatas);
            if(fragment.recycleView !=null) {
                // Uses the same multiple-of-15 rule as the first load. For example, 15 + 15 = 30
                // rows keep load-more on, and 15 + 4 = 19 turn it off.
                if (datas != null && datas.size() % 15 == 0) {
                    fragment.recycleView.setLoadingMoreEnabled(true);
                } else {
                    fragment.recycleView.setLoadingMoreEnabled(false);
                }
            }
            fragment.adapter.updateData(datas);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
