/*
 * Edits the field type, required flag and drop-down options of one template item and returns them
 * to the caller. onCreate reads "position", "type", "isMust" and "opts" from the Intent. initView
 * binds the four type rows, check marks, required toggle and option area, and initData shows the
 * incoming state. Clicks on the type rows move the check mark and set type, and the add button
 * appends an empty option row. Confirm validates drop-down options and returns position, type, the
 * required state and the option list with RESULT_OK.
 */
package com.nd.cloudoffice.joblog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.nd.cloudoffice.joblog.BaseSkinActivity;
import com.nd.cloudoffice.joblog.R;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JbSelectTypeActivity extends BaseSkinActivity implements View.OnClickListener {
	private LinearLayout names;
	private ImageView textimg,numimg,selectimg,dateimg,required;
	private View textView,numView, selectView,dateView, addView;
	private LinearLayout dropView;
	private TextView txv_actionbar_title;
	/**
	 * position is sent back unchanged so the caller can tell which item was edited; type uses 1
	 * date, 2 number, 3 text, 4 drop-down.
	 */
	private int position,type;
	private boolean isMust;
	/**
	 * Holds the EditText of every option row currently in the layout; confirm reads option values
	 * from it in row order.
	 */
	private List<TextView> edtViewList = new ArrayList<TextView>();
	private List<HashMap<String, String>> opts = new ArrayList<HashMap<String, String>>();

	public JbSelectTypeActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent != null){
			position = intent.getIntExtra("position",0);
			// Without extras the item defaults to position 0, text type and not required.
			type = intent.getIntExtra("type",3);
			isMust = intent.getBooleanExtra("isMust",false);
			opts = (List<HashMap<String, String>>) intent.getSerializableExtra("opts");
		}
		setContentView(R.layout.cloudjoblog_selecttype);
		initView();
		initData();
	}

	/**
	 * 动态增加下拉菜单item
	 */
	private void addSelectType(String name) {
		// Each row's EditText is added to edtViewList, and its delete button removes both the row
		// and that entry, so confirm never reads text from a deleted row.
		final View itemView = LayoutInflater.from(getBaseContext()).inflate(R.layout.cloudjoblog_item_select_type, null);
		ImageView del = (ImageView) itemView.findViewById(R.id.del);
		final EditText name_edt = (EditText) itemView.findViewById(R.id.name);
		name_edt.setText(name);
		edtViewList.add(name_edt);
		del.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				names.removeView(itemView);
				edtViewList.remove(name_edt);
			}
		});
		names.addView(itemView);
	}

	private void initData() {
		// The required toggle keeps its state in the view's selected flag; confirm reads it from
		// there rather than from isMust.
		required.setSelected(isMust);
		if (type == 1) {//日期
			textimg.setVisibility(View.GONE);
			numimg.setVisibility(View.GONE);
			selectimg.setVisibility(View.GONE);
			dateimg.setVisibility(View.VISIBLE);
			dropView.setVisibility(View.GONE);
		} else if(type == 2){//数字
			textimg.setVisibility(View.GONE);
			numimg.setVisibility(View.VISIBLE);
			selectimg.setVisibility(View.GONE);
			dateimg.setVisibility(View.GONE);
			dropView.setVisibility(View.GONE);
		}else if (type == 3) {//文本
			textimg.setVisibility(View.VISIBLE);
			numimg.setVisibility(View.GONE);
			selectimg.setVisibility(View.GONE);
			dateimg.setVisibility(View.GONE);
			dropView.setVisibility(View.GONE);
		} else if (type == 4) {//下拉菜单
			textimg.setVisibility(View.GONE);
			numimg.setVisibility(View.GONE);
			selectimg.setVisibility(View.VISIBLE);
			dateimg.setVisibility(View.GONE);
			dropView.setVisibility(View.VISIBLE);
			// Only the drop-down type restores saved options, and each map's "key" becomes the
			// text of one editable row. opts must be non-null for this type.
			for(int i=0;i<opts.size();i++){
				HashMap<String, String> item = opts.get(i);
				addSelectType(item.get("key"));
			}
		}
	}

	private void initView() {
		txv_actionbar_title = (TextView) findView(R.id.txv_actionbar_title);
		txv_actionbar_title.setText(getString(R.string.cloudLog_mmamager_seltype));
		textView = findView(R.id.text_item);
		numView = findView(R.id.num_item);
		selectView = findView(R.id.select_item);
		dateView = findView(R.id.date_item);
		addView = findView(R.id.addView);
		dropView = (LinearLayout) findView(R.id.dropView);
		names = (LinearLayout) findView(R.id.names);
		textimg = (ImageView) findView(R.id.text_checked);
		numimg = (ImageView) findView(R.id.num_checked);
		selectimg = (ImageView) findView(R.id.select_checked);
		dateimg = (ImageView) findView(R.id.date_checked);
		required = (ImageView) findView(R.id.required);
		textView.setOnClickListener(this);
		numView.setOnClickListener(this);
		selectView.setOnClickListener(this);
		dateView.setOnClickListener(this);
		addView.setOnClickListener(this);
		required.setOnClickListener(this);
		findView(R.id.btn_ationbar_back).setOnClickListener(this);
		findView(R.id.tv_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_ationbar_back){
			finish();
		}else if (id == R.id.text_item) {//文本
			textimg.setVisibility(View.VISIBLE);
			numimg.setVisibility(View.GONE);
			selectimg.setVisibility(View.GONE);
			dateimg.setVisibility(View.GONE);
			dropView.setVisibility(View.GONE);
			// Switching type only hides dropView. Option rows added earlier stay in edtViewList,
			// but confirm checks and returns them only for the drop-down type.
			type = 3;
		} else if (id == R.id.num_item) {//数字
			textimg.setVisibility(View.GONE);
			numimg.setVisibility(View.VISIBLE);
			selectimg.setVisibility(View.GONE);
			dateimg.setVisibility(View.GONE);
			dropView.setVisibility(View.GONE);
			type = 2;
		} else if (id == R.id.select_item) {//下拉
			textimg.setVisibility(View.GONE);
			numimg.setVisibility(View.GONE);
			selectimg.setVisibility(View.VISIBLE);
			dateimg.setVisibility(View.GONE);
			dropView.setVisibility(View.VISIBLE);
			type = 4;
		} else if (id == R.id.date_item) {//日期
			textimg.setVisibility(View.GONE);
			numimg.setVisibility(View.GONE);
			selectimg.setVisibility(View.GONE);
			dateimg.setVisibility(View.VISIBLE);
			dropView.setVisibility(View.GONE);
			type = 1;
		}  else if (id == R.id.addView) {
			//增加数据项
			addSelectType("");
		} else if (id == R.id.required) {
			if (required.isSelected()) {
				required.setSelected(false);
			} else {
				required.setSelected(true);
			}
		} else if (id == R.id.tv_confirm) {//确定
			// The list stays empty for every type except 4, so other items are returned with no
			// options.
			List<HashMap<String, String>> drop_opts = new ArrayList<HashMap<String,String>>();
			// A drop-down needs at least one option row; otherwise a toast is shown and the screen
			// stays open.
			if(type == 4 && (edtViewList == null || edtViewList.size() == 0)){
				ToastHelper.displayToastShort(this, getString(R.string.cloudLog_mmamager_attrDrop_notnull));
				return;
			}
			// The type == 4 test in the loop condition skips the loop for other types. Any row
			// that is blank after trimming stops confirm with a toast; for example, rows "High"
			// and "  " fail on the second row and nothing is returned. Values are stored trimmed
			// under "key", the same key initData reads back.
			for (int i = 0; type == 4 && i < edtViewList.size(); i++) {
				TextView tv_item = edtViewList.get(i);
				if (TextUtils.isEmpty(tv_item.getText().toString().trim())) {
					ToastHelper.displayToastShort(this, getString(R.string.cloudLog_mmamager_placeholderAname));
					return;
				}
				HashMap<String, String> opts = new HashMap<String, String>();
				String value = tv_item.getText().toString().trim();
				opts.put("key", value);
				drop_opts.add(opts);
			}
			Intent intent = new Intent();
			intent.putExtra("position", position);
			intent.putExtra("type", type);
			intent.putExtra("isMust", required.isSelected());
			// Cast to Serializable so the ArrayList goes through putExtra as a serializable extra.
			intent.putExtra("opts", (Serializable) drop_opts);
			setResult(RESULT_OK,intent);
			finish();	
		}
	}
}
