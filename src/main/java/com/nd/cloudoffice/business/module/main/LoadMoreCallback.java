/*
 * Forwards the business list inside a VBusinessWrap to the main view's onLoadMore, passing null
 * when the response itself is null.
 */
package com.nd.cloudoffice.business.module.main;

import com.nd.cloudoffice.business.base.Callback;
import com.nd.cloudoffice.business.pojo.VBusiness;
import com.nd.cloudoffice.business.pojo.VBusinessWrap;

import java.util.List;

class LoadMoreCallback  implements Callback<VBusinessWrap>
{
	final MainController  mainController;
	
	LoadMoreCallback(MainController  mainController)
	{
		this.mainController = mainController;
	}

	@Override
	public void onResult(VBusinessWrap result) {
		List<VBusiness> result2 = null;
		if(result!=null){
			result2=result.getvBusinesses();
		}
		
		mainController.mainView.onLoadMore(result2);
	}
}
