/*
 * Shows the HR entry screen with rows for employee info, contracts and statistics. The contract
 * and statistics rows appear only when AppFactory can supply the matching component, and each
 * opens it through a cmp page address. The info row starts HrProFileEmployeeActivity, and the back
 * button closes the screen.
 */
package com.nd.cloudoffice.hrprofile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.cloudoffice.hrprofile.R;
import com.nd.smartcan.appfactory.AppFactory;

public class HrProFileMainActivity extends BaseActivity implements View.OnClickListener{
	private TextView mTitleView;
	private ImageView ivBack;
	private RelativeLayout mEmployeeInfo;
	private RelativeLayout mEmployeeContract;
	private RelativeLayout mEmployeeData;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hrprofile_main_activity);
		mEmployeeInfo= (RelativeLayout)findViewById(R.id.employee_info);
		mEmployeeContract= (RelativeLayout)findViewById(R.id.employee_contract);
		mEmployeeData= (RelativeLayout)findViewById(R.id.employee_data);
		 
		String param1 = "com.nd.cloudoffice.hr-contract";
        // getComponent returns null when the component is not available in the app; the row is
        // then removed from the layout with GONE rather than merely hidden.
        Object ndListActivity = AppFactory.instance().getComponent(param1);
        if (ndListActivity == null) {
        	mEmployeeContract.setVisibility(View.GONE);
        } else {
        	mEmployeeContract.setVisibility(View.VISIBLE);
        }
		String param2 = "com.nd.cloudoffice.hr-stat";
        Object cmpDataAnalysisActivity = AppFactory.instance().getComponent(param2);
        if (cmpDataAnalysisActivity == null) {
        	mEmployeeData.setVisibility(View.GONE);
        } else {
        	mEmployeeData.setVisibility(View.VISIBLE);
        }
		mEmployeeInfo.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HrProFileMainActivity.this, HrProFileEmployeeActivity.class);
				startActivity(intent);
			}});
		mEmployeeContract.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Opens the contract component's list page by its cmp address rather than by an
				// activity class.
				AppFactory.instance().goPage(HrProFileMainActivity.this,"cmp://com.nd.cloudoffice.hr-contract/list");
			}});
		mEmployeeData.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Same approach for the statistics component's dataAnalysis page.
				AppFactory.instance().goPage(HrProFileMainActivity.this,"cmp://com.nd.cloudoffice.hr-stat/dataAnalysis");
			}});
		ivBack = (ImageView)findViewById(R.id.title_bar_iv_back);
		mTitleView = (TextView)findViewById(R.id.title_bar_title);
		mTitleView.setText(getResources().getString(R.string.hrprofile_personal_info));
		ivBack.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.title_bar_iv_back){
			finish();
		}
	}

}
