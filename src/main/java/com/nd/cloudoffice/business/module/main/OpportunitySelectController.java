/*
 * Runs the keyword search behind a selection screen that reuses OpportunitySearchView. Each
 * onSearch call builds two filters from the same text, one for the business-name field and one for
 * the customer-name field. It then shows loading and requests the list from IBusinessService. The
 * callback passes the result, or null, to setData. Choosing an item opens the detail controller
 * for it and closes this one.
 */
package com.nd.cloudoffice.business.module.main;

import android.content.Intent;
import android.text.Editable;

import com.nd.cloudoffice.business.base.BaseController;
import com.nd.cloudoffice.business.base.Callback;
import com.nd.cloudoffice.business.base.InjectTargetAutoNew;
import com.nd.cloudoffice.business.base.InjectTargetView;
import com.nd.cloudoffice.business.intf.IBusinessService;
import com.nd.cloudoffice.business.module.detail.BusinessDetailController;
import com.nd.cloudoffice.business.pojo.VBusiness;
import com.nd.cloudoffice.business.pojo.VBusinessWrap;
import com.nd.cloudoffice.business.pojo.VFilter;

import java.util.ArrayList;
import java.util.List;

public class OpportunitySelectController extends BaseController {

	@InjectTargetView
	private OpportunitySearchView opportunitySearchView;

	@InjectTargetAutoNew
	private IBusinessService businessService;

	// Sequence number of the latest search; results of older searches are ignored.
	private int searchSeq;
	
	public void onSearch(Editable s) {
		
		// Blank input still advances the counter, so an older request that finishes after the
		// field is cleared is ignored instead of overwriting the empty list.
		final int seq = ++searchSeq;
		if(s != null && !"".equals(s.toString().trim())){
			List<VFilter> vFilters = new ArrayList<>();
			List<String> param = new ArrayList<String>();
			param.add(s.toString());
			VFilter vFilter = new VFilter("sBussName",9, param); // 商机名称
			vFilter.setRef(2);
			vFilters.add(vFilter);
			vFilter = new VFilter("sCustomName",9, param); // 客户名称
			vFilter.setRef(2);
			vFilters.add(vFilter);
			
			// Category 5 is used when the intent carries no currentCategory extra.
			int currentCategory = getIntent().getIntExtra("currentCategory", 5);
			
			opportunitySearchView.showLoading();
			businessService.getBusinessList(currentCategory, 0, vFilters, null, 99999990, new Callback<VBusinessWrap>(){
				@Override
				public void onResult(VBusinessWrap result) {
					if(seq != searchSeq) {
						return;
					}
					List<VBusiness> businesses = null;
					// A null wrap gives setData null, which it handles the same as no matches.
					if(result != null) {
						businesses = result.getvBusinesses();
					}
					
					opportunitySearchView.setData(businesses);
				}
			});
		}else {
			opportunitySearchView.setData(null);
		}
	}

	public void forwardToBusinessDetail(VBusiness vBusiness) {
		Intent intent = new Intent();
		intent.putExtra("vBusiness", vBusiness);
		// The business is passed both as a whole object and by id.
		intent.putExtra("bussId", vBusiness.getBusinessId());

		forward(BusinessDetailController.class, intent);
		close();
	}
}
