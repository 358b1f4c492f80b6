/*
 * Builds a read-only preview of a log template. onCreate reads the template title and item list
 * from the launching Intent, and initView binds the action bar and the row container. initData
 * then inflates one row per item into that container, chosen by the item's numeric type. Text and
 * number items become disabled EditText rows whose hint carries the item title plus a required or
 * number marker. Date and drop-down items become title-only rows from the date layout, and the
 * back button only finishes the screen.
 */
package com.nd.cloudoffice.joblog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.widget.RoundImageView;
import com.nd.cloudoffice.joblog.BaseSkinActivity;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.entity.TempItemEntity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/***
 * 模板预览
 *
 */
public class JbPrewiewActivity extends BaseSkinActivity implements View.OnClickListener {
	private LinearLayout names;
	private TextView person;
	private RoundImageView img;
	private TextView txv_actionbar_title;
	private String title = "";
	/**
	 * Replaced by the "jsonList" extra in onCreate; initData iterates it, so that extra must hold
	 * a list when the activity starts.
	 */
	private List<TempItemEntity> dataList = new ArrayList<TempItemEntity>();

	public JbPrewiewActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudjoblog_preview);
		Intent intent = getIntent();
		if(intent != null){
			title = intent.getStringExtra("title");
			dataList = (List<TempItemEntity>) intent.getSerializableExtra("jsonList");
		}
		// initView must run first because initData writes into the views it binds.
		initView();
		initData();
	}

	/**
	 * The hint is built from the title and two flags. For a required number field the second
	 * branch rebuilds hint from title, so the number-required marker replaces the plain required
	 * one. For example, title "Hours" with required and isNum gives "Hours(" plus the
	 * number-required string plus ")", not two markers.
	 */
	private void addTextType(String title, boolean required, boolean isNum) {
		View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.cloudjoblog_item_jbst_text, null);
		EditText edt_jb = (EditText) view.findViewById(R.id.edt_jb);
		String hint = title;
		if (required) {
			hint += "(" + getString(R.string.cloudLog_mmamager_requiretitle) + ")";
		}
		
		if(isNum){
			edt_jb.setInputType(InputType.TYPE_CLASS_NUMBER);
			if (required) {
				hint = title + "(" + getString(R.string.cloudLog_mmamager_numberrequiretitle) + ")";
			}else {
				hint += "(" + getString(R.string.cloudLog_mmamager_attrNum) + ")";
			}
		}
		edt_jb.setHint(hint);
		// Disabled so the preview cannot be typed into.
		edt_jb.setEnabled(false);
		names.addView(view);
	}

	private void addDateType(TempItemEntity item) {
		View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.cloudjoblog_item_jbst_date, null);
		TextView txv_jb_date = (TextView) view.findViewById(R.id.txv_jb_date);
		TextView txv_jb_title = (TextView) view.findViewById(R.id.txv_jb_title);
		txv_jb_title.setText(item.getTitle());
		names.addView(view);
	}

	private void addDropType(TempItemEntity item) {
		View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.cloudjoblog_item_jbst_date, null);
		TextView txv_jb_date = (TextView) view.findViewById(R.id.txv_jb_date);
		TextView txv_jb_title = (TextView) view.findViewById(R.id.txv_jb_title);
		txv_jb_title.setText(item.getTitle());
		names.addView(view);
	}

	private void initData() {
		txv_actionbar_title.setText(title);
		// Items whose type is outside 1 to 4 add no row.
		for (int i = 0; i < dataList.size(); i++) {
			TempItemEntity item = dataList.get(i);
			if (item.getType() == 1) {// 日期
				addDateType(item);
			} else if (item.getType() == 2) {//增加数字
				addTextType(item.getTitle(), item.isMust(), true);
				
			} else if (item.getType() == 3) {// 文本
				addTextType(item.getTitle(), item.isMust(), false);
			}else if (item.getType() == 4) {// 下拉
				addDropType(item);
			}
		}
	}

	private void initView() {
		txv_actionbar_title = (TextView) findView(R.id.txv_actionbar_title);
		img = (RoundImageView) findView(R.id.head);
		names = (LinearLayout) findView(R.id.names);
		person = (TextView) findView(R.id.person);
		findViewById(R.id.btn_ationbar_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_ationbar_back) {
			finish();
		}
	}
}
