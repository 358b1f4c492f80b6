/*
 * Searches forms by keyword and shows the hits in a list. Every edit to the search box submits a
 * background fetch on NDApp.threadPool, and the fetch is chosen by the form type passed in the
 * intent. The result goes back to the UI thread and is applied only if the box still holds the
 * same text, so out-of-order replies are dropped. The screen also shows two fixed hot words and
 * the stored history words, and hides the history block when the store has none.
 */
package com.nd.erp.esop.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.view.UmengBaseActivity;
import com.nd.erp.esop.adapter.EsopSearchListAdapter;
import com.nd.erp.esop.adapter.EsopSearchWordAdapter;
import com.nd.erp.esop.bz.EsopBz;
import com.nd.erp.esop.da.CloudKeyWordDBManager;
import com.nd.erp.esop.entity.FormList;
import com.nd.erp.esop.widget.LoadingFormDialog;

import http.HTTPException;

import java.util.ArrayList;

/**
 * esop搜索
 */
public class SearchActivity extends UmengBaseActivity implements View.OnClickListener,EsopSearchWordAdapter.OnWordClickListener{
	/**
	 * Read from the intent extra "formType", defaulting to 2; in getFormList, 1, 2 and 3 pick the
	 * apply, approval and send list calls, and any other value leaves the result null.
	 */
	private int mCurFormType; //当前搜索页对应的表单列表类型
	private GridView mGvHis;
	private GridView mGvHot;
	private EditText mEtContent;
	private EsopSearchWordAdapter hisWordAdapter;
	private EsopSearchWordAdapter hotWordAdapter;
	private LinearLayout mLlytHisWords; 
	private LoadingFormDialog mLoadingFormDialog;
	private ListView mLvForms;
	private EsopSearchListAdapter mEsopFormListAdapter;
	/**
	 * Toast text, loaded in initComponent, shown when a fetch throws HTTPException.
	 */
	private String checkNetWork; 
	
	/**
	 * Must run before initComponent, which dereferences all of these views.
	 */
	private void findViews() {
		mGvHis = (GridView) findViewById(R.id.gv_his);
		mGvHot = (GridView) findViewById(R.id.gv_hot);
		mEtContent = (EditText) findViewById(R.id.et_content);
		mLlytHisWords = (LinearLayout) findViewById(R.id.llyt_hisWords);
		mLoadingFormDialog = (LoadingFormDialog) findViewById(R.id.loading_form_data);
		mLvForms = (ListView) findViewById(R.id.lv_forms);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_esop_form_search);
		
		findViews(); //查找视图
		initComponent(); //初始化控件
		
	}

	/**
	 * 根据关键字获取码表列表
	 * @param keyWord
	 */
	private void getFormList(final String keyWord){
		// Old rows are cleared and the loading view is shown before the request is submitted, so
		// results for a previous keyword do not stay on screen while waiting.
		mEsopFormListAdapter.clear();
		mLoadingFormDialog.setVisibility(View.VISIBLE);
		NDApp.threadPool.submit(new Runnable() {
			public void run() {
				FormList finalFormList = null;

				try {
					switch (mCurFormType) {
					case 1: //申请表
						
						finalFormList = EsopBz.GetFormApplyList(0, 0, 0, "", "", keyWord, "");
						break;
					case 2: //待审表
						finalFormList = EsopBz.GetFormApprovalList(0, 0, 0, "", "", keyWord, "",false);
						break;
					case 3: //抄送表
						finalFormList = EsopBz.GetFormSendList(0, 0, 0, "", "", keyWord, "", "");
						break;
					default:
						break;
					}
				} catch (HTTPException e) {
					ToastHelper.displayToastShort(SearchActivity.this, checkNetWork);
					e.printStackTrace();
				} finally {
					// Copied into a final local because the anonymous Runnable below can only
					// capture final locals.
					final FormList finals = finalFormList;
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Only the response for the text currently in the box is shown.
							if(!keyWord.equals(mEtContent.getText().toString())){
								// An early return leaves the loading view as it is; the request
								// for the current text, or the empty-text branch in
								// afterTextChanged, is what hides it.
								return;
							}
							// A null result, from an error or an unknown form type, adds no rows,
							// yet the list is still made visible below.
							if(finals!=null){
								mEsopFormListAdapter.setmFormList(finals.getData(),keyWord);
								
							}
							
							mLoadingFormDialog.setVisibility(View.GONE);
							mLvForms.setVisibility(View.VISIBLE);
						}
					});
				}
				
				
			}
		});
	}

	private void initComponent() {
		checkNetWork = getResources().getString(R.string.CloudEsop_CheckNetTip);
		// Must be read before the list adapter is built, because the adapter takes the form type.
		mCurFormType = getIntent().getIntExtra("formType", 2);
		
		mEsopFormListAdapter = new EsopSearchListAdapter(SearchActivity.this,mCurFormType);
		mLvForms.setAdapter(mEsopFormListAdapter);
		
		findViewById(R.id.llyt_back).setOnClickListener(this);
		findViewById(R.id.iv_search).setOnClickListener(this);
		
		hisWordAdapter = new EsopSearchWordAdapter(SearchActivity.this,SearchActivity.this);
		hotWordAdapter = new EsopSearchWordAdapter(SearchActivity.this,SearchActivity.this);
		mGvHis.setAdapter(hisWordAdapter);
		mGvHot.setAdapter(hotWordAdapter);
		
		// Hot words are two fixed string resources; history words come from the local store in
		// initHisAdapter.
		ArrayList<String> words = new ArrayList<String>();
		words.add(getResources().getString(R.string.CloudEsop_ApprovalForm));
		words.add(getResources().getString(R.string.CloudEsop_LeaveAlone));
		hotWordAdapter.setKeyWords(words);
		
		initHisAdapter();
		
		//编辑框内容改变
		mEtContent.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Moves the cursor to the end of the text; for "ab" the selection is set to 2.
				mEtContent.setSelection(s.toString().length());//及时定位光标
				
				// Empty text clears the list and hides the loading view without any request.
				// Otherwise every edit starts a fetch: typing "abc" one letter at a time submits
				// "a", "ab" and "abc", and only the "abc" reply is applied.
				if(TextUtils.isEmpty(s.toString())){
					mEsopFormListAdapter.setmFormList(null, "");
					mLoadingFormDialog.setVisibility(View.GONE);
				} else {
					getFormList(s.toString());
				}
				
			}
		});
	}
	private void initHisAdapter() {
		// Words are looked up by the values of CloudPersonInfoBz.getUcOid() and getUcUid(); on an
		// empty list the adapter is left unset and the whole history block is hidden.
		ArrayList<String> oftenWordList = CloudKeyWordDBManager.GetOftenKeyWords(SearchActivity.this,CloudPersonInfoBz.getUcOid(),CloudPersonInfoBz.getUcUid());
		if(oftenWordList.size()==0){
			mLlytHisWords.setVisibility(View.GONE);
			
		} else {
			hisWordAdapter.setKeyWords(oftenWordList);
			mLlytHisWords.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.llyt_back) {
			finish();
		} else if (id == R.id.iv_search) {
			
		}
		
	}

	@Override
	public void onWordClicked(String keyWord) {
		
	}
}
