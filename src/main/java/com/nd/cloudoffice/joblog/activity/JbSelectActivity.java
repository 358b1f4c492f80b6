/*
 * Lets the user pick one option of a drop-down template item and returns it to the caller.
 * onCreate binds the list and creates the adapter. initData then loads the item from the DROP_DOWN
 * extra, shows its title, marks the preselected row and hands the options to the adapter. Confirm
 * reads the adapter's marked position and returns that option's "key" as the "value" extra with
 * RESULT_OK.
 */
package com.nd.cloudoffice.joblog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.cloudoffice.joblog.BaseSkinActivity;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.adapter.JbSelectAdapter;
import com.nd.cloudoffice.joblog.entity.TempItemEntity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JbSelectActivity extends BaseSkinActivity implements View.OnClickListener {
	public static final String DROP_DOWN = "DROP_DOWN";
	public static final String DROP_SELECT = "DROP_SELECT";
	private TextView txv_actionbar_title;
	private ListView lsv_jb_select;
	private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private JbSelectAdapter mAdapter;

	public JbSelectActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudjoblog_select);
		// initUI must come first, since initData calls mAdapter, which initUI creates.
		initUI();
		initData();
	}

	private void initData(){
		if (getIntent() != null) {
			TempItemEntity mItem = (TempItemEntity) getIntent().getSerializableExtra(DROP_DOWN);
			String selectValue = getIntent().getStringExtra(DROP_SELECT);
			if(mItem!= null){
				txv_actionbar_title.setText(mItem.getTitle());
				dataList = mItem.getOpts();
				if(dataList != null && dataList.size() != 0){
					// Within one pass the later match wins. With options "please select", "A", "B"
					// and DROP_SELECT "B", index 0 sets position 0 and index 2 then sets position
					// 2.
					for(int i=0;i<dataList.size();i++){
						HashMap<String, String> opts = dataList.get(i);
						String value = opts.get("key");
						//默认选择“请选择”
						if(getString(R.string.cloudLog_cardPage_filter_title_pleaseSelect).equals(value)){
							mAdapter.setVisiablePos(0);
						}
						//特殊处理，当有已选值时，默认选择已选值
						if(!TextUtils.isEmpty(selectValue) && selectValue.equals(value)){
							mAdapter.setVisiablePos(i);
						}
					}
					mAdapter.updateListView(dataList);
				}
			}
		}
	}
	private void initUI(){
		findView(R.id.btn_ationbar_back).setOnClickListener(this);
		txv_actionbar_title = (TextView) findView(R.id.txv_actionbar_title);
		lsv_jb_select = (ListView) findViewById(R.id.lsv_jb_select);
		mAdapter = new JbSelectAdapter(this, dataList);
		lsv_jb_select.setAdapter(mAdapter);
		findView(R.id.btn_comfirm).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_ationbar_back){
			onBackPressed();
		}else if(id == R.id.btn_comfirm){
			setResult();
		}
	}
	
	private void setResult(){
		//当前选中值
		int visiablePos = mAdapter.getVisiablePos();
		// When the marked position is not inside the option list, nothing is returned and the
		// screen stays open.
		if (dataList != null && dataList.size() > visiablePos) {
			HashMap<String, String> hashMap = dataList.get(visiablePos);
			String key = hashMap.get("key");
			Intent intent = new Intent();
			intent.putExtra("value", key);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
