/*
 * Drives the opportunity search screen, which has a keyword field, a panel of saved search words
 * and a result list. It switches between the panel and the list as the text changes.
 * afterTextChanged either refills history from BizDatabaseHelper or hands the text to the owning
 * OpportunitySearchController's onSearch. That controller later calls showLoading and then
 * setData. setData chooses between the no-data text and the list, marks the keyword in each
 * business name, and pushes the list into the adapter.
 */
package com.nd.cloudoffice.business.module.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.base.BaseView;
import com.nd.cloudoffice.business.base.BizDatabaseHelper;
import com.nd.cloudoffice.business.base.InjectData;
import com.nd.cloudoffice.business.base.SimpleRecyclerViewAdapter;
import com.nd.cloudoffice.business.base.core.ioc.InjectView;
import com.nd.cloudoffice.business.pojo.VBusiness;
import com.nd.cloudoffice.business.utils.AppUtil;
import com.nd.cloudoffice.business.utils.MUtil;
import com.nd.cloudoffice.business.widget.AutoNextLineLinearlayout;
import com.nd.cloudoffice.business.widget.LoadingDialog;

import java.util.List;
import java.util.regex.Matcher;

public class OpportunitySearchView extends BaseView{

	@InjectView("recycleView")
	XRecyclerView recycleView;
	
	@InjectView("dataLayout")
	RelativeLayout dataLayout;
	
	@InjectView("noContentTv")
	TextView noContentTv;
	
	@InjectView("nodataLayout")
	TextView nodataLayout;
	
	@InjectView("keywordEt")
	EditText keywordEt;
	
	@InjectView("historyLayout")
	LinearLayout historyLayout;
	
	@InjectView("historyTitle")
	TextView historyTitle;
	
	@InjectView("clearHistory")
	TextView clearHistory;
	
	@InjectView("searchWords")
	AutoNextLineLinearlayout searchWords;
	
	@InjectView("backImg")
	View backImg;
	
	@InjectView("cancelImg")
	View cancelImg;
	
	private SimpleRecyclerViewAdapter adapter;
	
	private DisplayMetrics metrics;
	@Override
	public int getLayoutId() {
		return R.layout.controller_opportunity_search;
	}
	
	@Override
	protected void onInit() {
		
		super.onInit();
		
		metrics = getActionController().getResources().getDisplayMetrics();
		
		recycleView.setLayoutManager(new LinearLayoutManager(getActionController()));
		recycleView.setPullRefreshEnabled(false);
		
		adapter = new SimpleRecyclerViewAdapter(null, R.layout.controller_main_recyview_item, ViewHolder.class);
		recycleView.setAdapter(adapter);
		
		adapter.setOnItemClickListener(new SimpleRecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClickListener(RecyclerView.ViewHolder holder, int pos) {
				// pos indexes straight into the adapter's current list, which setData replaces on
				// every result.
				VBusiness vBusiness =  (VBusiness) adapter.getData().get(pos);
				if (vBusiness != null) {
					((OpportunitySearchController)getActionController()).forwardToBusinessDetail(vBusiness);
				}
			}

		});
		
		backImg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				getActionController().close();
			}
			
		});
		
		cancelImg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// A non-empty keyword is stored as a history word before the field is cleared, so
				// the cleared search reappears as a chip.
				String text = keywordEt.getText().toString();
				if(MUtil.isNotEmpty(text)){
					//先往表里面添加1条记录
					BizDatabaseHelper.getInstance(getActionController()).insertSearchWord(text);
				}
				
				// Clearing the text also fires afterTextChanged, whose empty branch already shows
				// history and refills it.
				keywordEt.setText("");
				historyLayout.setVisibility(View.VISIBLE);
				dataLayout.setVisibility(View.GONE);
				
				fillHistoryData();
			}
			
		});
		
		keywordEt.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text shows history. Any other text hides history and starts a search on
				// every keystroke, and the controller's sequence number discards results of
				// earlier keystrokes.
				if(MUtil.isEmpty(keywordEt.getText().toString())){
					historyLayout.setVisibility(View.VISIBLE);
					dataLayout.setVisibility(View.GONE);
					fillHistoryData();
				}else{
					historyLayout.setVisibility(View.GONE);
					dataLayout.setVisibility(View.VISIBLE);
					((OpportunitySearchController) getActionController()).onSearch(s);
				}
			}
			
		});
		
		clearHistory.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Deletes every stored word, then refills so the panel matches the emptied table.
				BizDatabaseHelper.getInstance(getActionController()).deleteAllSearchWord();
				fillHistoryData();
			}
		});
		
		fillHistoryData();
	}
	
	private void fillHistoryData(){
		// Old chips are removed first, so each refill rebuilds the panel instead of appending to
		// it.
		searchWords.removeAllViews();
		
		List<String> mData = BizDatabaseHelper.getInstance(getActionController()).querySearchWords();
		if(MUtil.notEmpty(mData)){
			historyLayout.setVisibility(View.VISIBLE);
			for(final String word:mData){
				View view = getActionController().getLayoutInflater().inflate(R.layout.controller_search_histroy_item, null);
				TextView tv_name = (TextView)view.findViewById(R.id.tv_name);
				
				//设置最大长度，如果超过最大长度截断
				if(MUtil.isNotEmpty(word) && word.length()>15){
					tv_name.setText(word.substring(0, 14)+"...");
				}else{
					tv_name.setText(word);
				}
				
				// Caps each chip at the screen width less 16dp, so a long word stays inside the
				// wrapping layout.
				tv_name.setMaxWidth(AppUtil.getScreenWidth(getActionController())-AppUtil.dip2px(getActionController(), 16));
				tv_name.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Setting the text fires the watcher, so tapping a chip runs its search;
						// the cursor is then moved to the end.
						keywordEt.setText(word);
						keywordEt.setSelection(word.length());
					}
				});
				searchWords.addView(view);
			}
		}else{
			historyLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示加载框
	 */
	public void showLoading(){
		// isLoading=true clears the list without showing the no-data text. The dialog is shown
		// afterwards, because setData dismisses it.
		setData(null, true);
		LoadingDialog.getInstance().showLoading(getActionController());
	}

	public void setData(List<VBusiness> data){
		setData(data, false);
	}

	public void setData(List<VBusiness> data, boolean isLoading) {
		if(adapter != null) {
			LoadingDialog.getInstance().disLoading();
			String keyword = keywordEt.getText().toString().trim();
			// The no-data text appears only for an empty result with a non-blank keyword outside
			// loading. An empty result for "abc" shows it; showLoading while "abc" is typed does
			// not.
			if((data == null || data.size() == 0) && !"".equals(keyword)  && !isLoading){
				nodataLayout.setVisibility(View.VISIBLE);
				recycleView.setVisibility(View.GONE);
			}else{
				nodataLayout.setVisibility(View.GONE);
				recycleView.setVisibility(View.VISIBLE);
				if(!"".equals(keyword) && data != null){
					//将关键字标记为红色
					for(int i=0;i<data.size();i++){
						VBusiness vb = data.get(i);
						// Names are rewritten in place. An item already holding the tag is
						// skipped, so a second setData over the same objects does not wrap the
						// keyword twice.
						if(vb.getBusinessName().indexOf("<font color='#ff6161'>") == -1 ){ //包含此字符说明已经过滤过关键字了
							// The keyword, passed through MUtil.escapeExprSpecialWord, is the
							// regex, and each match is wrapped in a font tag. quoteReplacement
							// keeps any $ or \ in the keyword literal. For keyword "ab", "xaby"
							// becomes "x<font color='#ff6161'>ab</font>y".
							vb.setBusinessName(vb.getBusinessName().replaceAll(MUtil.escapeExprSpecialWord(keyword),Matcher.quoteReplacement("<font color='#ff6161'>"+keyword+"</font>")));
						}
					}
				}
			}

				
			// A blank keyword clears the adapter even when data arrived, so a late result cannot
			// refill the list after the field is emptied.
			if("".equals(keyword)){
				adapter.updateData(null);
			}else{
				adapter.updateData(data);
			}
			adapter.notifyDataSetChanged();
		}
	}

	
	/**
	 * Each field is tied by InjectView to a view id and by InjectData to a VBusiness property.
	 * businessNameTv gets the name that setData tagged with font markup and is marked isHtmlText.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		/**
		 * 商机名称
		 */
		@InjectData(value = "businessName", isHtmlText = true)
		@InjectView("businessNameTv")
		TextView businessNameTv;
		
		/**
		 * 关注图标
		 */
		@InjectData(value = "isfollow", viewVisibleTypeWhenTextEmpty = View.INVISIBLE)
		@InjectView("followImg")
		ImageView followImg;
		
		/**
		 * 更新时间
		 */
		@InjectData("updateTimeFormat")
		@InjectView("updaeTimeTv")
		TextView updaeTimeTv;
		
		/**
		 * 阶段
		 */
		@InjectData(value="saleStageIndex", resources={"busopt_stage_0","busopt_stage_1", "busopt_stage_2", "busopt_stage_3", "busopt_stage_4", "busopt_stage_5"})
		@InjectView("saleStageTv")
		TextView saleStageTv;
		
		/**
		 * 销售金额
		 */
		@InjectData("saleAmountFormat")
		@InjectView("saleAmountTv")
		TextView saleAmountTv;
		
		/**
		 * 日期
		 */
		@InjectData("dealTimeFormat")
		@InjectView("dealTimeDateTv")
		TextView dealTimeDateTv;
		
		/**
		 * 负责人
		 */
		@InjectData("ownerName")
		@InjectView("ownerNameTv")
		TextView ownerNameTv;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

}
