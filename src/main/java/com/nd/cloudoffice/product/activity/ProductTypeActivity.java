/*
 * Shows the product category tree so the user can pick a category, for adding or as the new parent
 * of a category being moved, and returns the pick through setResult. onCreate reads the intent
 * extras, shows the tree cached in preferences under "typeList", then fetches a fresh tree on
 * NDApp.threadPool; a successful reply rewrites that cache and the list on the UI thread. A local
 * UPDATE_LIST broadcast triggers the same fetch, and the manage toggle switches the adapter and
 * confirm button between picking and editing.
 */
package com.nd.cloudoffice.product.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloud.base.util.PreferencesUtil;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.bz.ProductAddBz;
import com.nd.cloudoffice.product.entity.ProTypeBean;
import com.nd.cloudoffice.product.entity.ProTypeResp;
import com.nd.cloudoffice.product.tree.TreeAdapter;
import com.nd.cloudoffice.product.tree.TreeUtils;
import com.nd.cloudoffice.product.utils.JSONHelper;

import http.HTTPException;

import java.util.List;

public class ProductTypeActivity extends FragmentActivity implements View.OnClickListener {
	// 0-手动添加，1-转移父分类
	public static final int TYPE_ADD = 0;
	public static final int TYPE_PARENT = 1;
	/**
	 * Action of the local broadcast that makes this screen reload the tree from the server.
	 */
	public static final String UPDATE_LIST = "updateList";
	private TreeAdapter treeAdapter;
	private ListView listView;
	private Button btnComfirm;
	private TextView tvManager;
	private ImageView emptySelect;// 无上级导航icon
	/**
	 * Read from the "type" extra, default TYPE_ADD; TYPE_PARENT adds the no-parent header row and
	 * changes which tree is requested.
	 */
	private int type;//0-手动添加，1-转移父分类
	/**
	 * May be null; when set, getProTree requests a tree based on its max level and onClick refuses
	 * it as its own parent.
	 */
	private ProTypeBean typeBean;//转移分类时 本分类

	/**
	 * Toggled by tvManager; true makes the confirm button open ProductTypeEditActivity instead of
	 * returning a pick.
	 */
	private boolean isEdit = false;
	private boolean isEmpty = false;// 是否选中无上级
	private boolean showBtn=true; 
	private LocalBroadcastManager mLocalBroadcastManager;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_type);
		initView();
		initStatus();
		// Shows the cached tree at once so the list is not blank while getProTree waits; a missing
		// or unparsable cache is only logged.
		initData();
		getProTree();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mLocalBroadcastManager.unregisterReceiver(mUpdateReceiver);
	}

	private void initView() {
		type=getIntent().getIntExtra("type", TYPE_ADD);
		showBtn = getIntent().getBooleanExtra("showBtn", true);
		typeBean = (ProTypeBean) getIntent().getSerializableExtra("typeBean");
		
		mLocalBroadcastManager =LocalBroadcastManager.getInstance(this); 
		mLocalBroadcastManager.registerReceiver(mUpdateReceiver, new IntentFilter(ProductTypeActivity.UPDATE_LIST)); 
		tvManager = (TextView) findViewById(R.id.tvManager);
		tvManager.setVisibility(showBtn?View.VISIBLE:View.GONE);

		btnComfirm = (Button) findViewById(R.id.btnComfirm);
		listView = (ListView) findViewById(R.id.listView);
		
		// emptySelect is created only here, so it stays null in TYPE_ADD mode and code that
		// touches it checks the type first.
		if(type==ProductTypeActivity.TYPE_PARENT){ 
			listView.addHeaderView(obtainHeadView()); //转移父分类时 添加无上级头部
		}
 
		treeAdapter = new TreeAdapter(this);
		listView.setAdapter(treeAdapter);

		findViewById(R.id.ivBack).setOnClickListener(this);
		tvManager.setOnClickListener(this);
		btnComfirm.setOnClickListener(this);

	}
	
	private View obtainHeadView() {
	    View headView=LayoutInflater.from(this).inflate(R.layout.header_type_parent, null);
		emptySelect=(ImageView) headView.findViewById(R.id.emptySelect);
		emptySelect.setOnClickListener(this);
		return headView;
	}

	private void initStatus() {
		if (isEdit) { 
			tvManager.setText("完成");
			btnComfirm.setText("添加分类");
		}else{ 
			tvManager.setText("管理");
			btnComfirm.setText("确定");
		}
	}

	private void initData() {
		try {
			ProTypeBean data = JSONHelper.getEn(PreferencesUtil.getString(this, "typeList"), ProTypeBean.class);
			if (Helper.isNotEmpty(data)) {
				List<ProTypeBean> list = data.getChildList();
				treeAdapter.updateList(list);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			getProTree();
		}

	};

	private void getProTree() {
		// Without network only a toast is shown; the cached tree from initData stays on screen.
		if (!BaseHelper.hasInternet(this)) {
			ToastHelper.displayToastShort(this, "无网络，请检查网络设置");
			return;
		}

		NDApp.threadPool.submit(new Runnable() {
			// Held by the task so the finally block, which runs after success and after
			// HTTPException, can read it; it stays null after a failed request, so the UI step
			// then does nothing.
			ProTypeResp respData = null;

			@Override
			public void run() {
				try {
					// TYPE_PARENT passes 1 when no category is being moved, otherwise
					// TreeUtils.getMaxLevel(typeBean); add mode uses the no-argument request.
					if (type==TYPE_PARENT) {
						if (Helper.isEmpty(typeBean)) { //如果为空 更新当前列表
					         respData = ProductAddBz.getProTree(1);
						}else{ 
						     respData = ProductAddBz.getProTree(TreeUtils.getMaxLevel(typeBean));
						}
					} else {
				         respData = ProductAddBz.getProTree();
					}
				} catch (final HTTPException e) {
					runOnUiThread(new Runnable() { // 抛出异常
								@Override
								public void run() {

									ToastHelper.displayToastShort(ProductTypeActivity.this, e.getMessage());
								}
							});
				} finally {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (respData != null) {
								// Code 1 counts as success; any other code shows the server's
								// error message.
								if (respData.getCode() == 1) {
									if (Helper.isNotEmpty(respData.getData())) {
										// The whole reply tree is cached as JSON so the next
										// initData can show it before the network answers.
										PreferencesUtil.setString(getApplicationContext(), "typeList",
												JSONHelper.Object2Json(respData.getData()));
										List<ProTypeBean> listData = respData.getData().getChildList();
										treeAdapter.updateList(listData);

									}
								} else {
									ToastHelper.displayToastShort(ProductTypeActivity.this, respData.getErrorMessage() + ""); 
								}

							}
						}
					});
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ivBack) {
			onBackPressed();
		} else if (id == R.id.tvManager) {
			isEdit = !isEdit;
			treeAdapter.setEdit(isEdit); 
			initStatus();
		} else if (id == R.id.btnComfirm) {
			if (isEdit) {
				Intent intent = new Intent(this, ProductTypeEditActivity.class);
				intent.putExtra("type", 0);
				startActivity(intent);
			} else if(isEmpty){ 
				Intent intent = new Intent();
				intent.putExtra("resultType", treeAdapter.getTypeBean());
				setResult(RESULT_OK, intent);
				finish();
			}else if(Helper.isEmpty(treeAdapter.getTypeBean())){ 
				ToastHelper.displayToastShort(this, "请选择产品分类"); 
			}else if (Helper.isNotEmpty(typeBean) && typeBean.getLproTypeId()==treeAdapter.getTypeBean().getLproTypeId()) {
				ToastHelper.displayToastShort(this, "不能选择自己作为上级分类");
			}else{
				Intent intent = new Intent();
				intent.putExtra("resultType", treeAdapter.getTypeBean());
				setResult(RESULT_OK, intent);
				finish();
			}
		} else if (id == R.id.emptySelect) {
			// Turning no-parent on clears the tree selection so only one of the two is picked.
			isEmpty = !isEmpty;
			emptySelect.setImageResource(isEmpty?R.drawable.product_item_selected:R.drawable.product_item_unselect);
			if (isEmpty) {
				treeAdapter.setTypeBean(null);
			}
		}

	}
	
    /**
     * Clears the no-parent choice; the type check is needed because emptySelect exists only in
     * TYPE_PARENT mode.
     */
    public void setNoEmpty(){
    	if (type==TYPE_PARENT) {
    		isEmpty = false;
    		emptySelect.setImageResource(isEmpty ? R.drawable.product_item_selected
    				: R.drawable.product_item_unselect);
    	}
    }

}
