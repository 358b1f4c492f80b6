/*
 * Lets the user pick voice files. The number picked plus the "count" extra may not go over 4. The
 * list starts empty. The title-bar button, or a tap on the empty view, opens FileManagerActivity,
 * and the "fileList" it returns fills the list. Tapping a row toggles its checkbox and records the
 * state in the adapter's static isSelected map, while selectFile tracks the picked File objects.
 * Once anything is picked, the title-bar button turns into a confirm action that returns
 * selectFile as "fileList" with RESULT_OK.
 */
package com.nd.cloudoffice.chatrecord.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.cloudoffice.file.manager.FileManagerActivity;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.adapter.RecordFileAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：选择语音文件
 */
public class RecordFileSelectActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code used to match the file manager's result in onActivityResult.
	 */
	private static final int REQUEST_SELECTFILE = 1;
	private Toast mToast;
	private ListView mListView;
	private RecordFileAdapter mAdapter;
	private RelativeLayout rlytNoData; // 无数据显示布局
	private Context mContext;
	private TextView mTitleView;
	private TextView mSureView;
	private ImageView ivBack;
	private List<File> mData = new ArrayList<File>();
	private int selectCount = 0;
	/**
	 * True once a file is picked and false again after the last one is unpicked; it sets both the
	 * title-bar label and what the button does.
	 */
	private boolean isShowSure;
	private ArrayList<File> selectFile = null;
	/**
	 * Number of files the caller already holds, counted against the limit.
	 */
	private int count;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatrecord_record_select_activity);
		mContext = this;
		viewInit();
		dataInit();
		evenInit();
	}
	
	private void viewInit() {
		count = getIntent().getIntExtra("count", 0);
		ivBack = (ImageView) findViewById(R.id.title_bar_iv_back);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);
		mSureView = (TextView) findViewById(R.id.title_bar_sure);
		mTitleView.setText(getResources().getString(R.string.chatrecord_list_record_select));
		mSureView.setVisibility(View.VISIBLE);
		rlytNoData = (RelativeLayout) findViewById(R.id.rlyt_nodata);
		selectFile = new ArrayList<File>();
		mListView = (ListView) findViewById(R.id.record_list);
		// The adapter starts with the empty mData list; onActivityResult later hands it the list
		// returned by the file manager.
		mAdapter = new RecordFileAdapter(this,mData);
		mListView.setAdapter(mAdapter);
		// With no rows, the no-data layout is shown, and tapping it opens the file manager.
		mListView.setEmptyView(rlytNoData);
	}
	/**
	 * 初始化默认值
	 */
	private void dataInit() {
		
	}
	
	/**
	 * 事件监听
	 */
	private void evenInit() {
		mSureView.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		rlytNoData.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// Relies on each row view carrying a RecordFileAdapter.VoiceHolder as its tag.
					RecordFileAdapter.VoiceHolder holder = (RecordFileAdapter.VoiceHolder) view.getTag();
					if (holder.selectImage.isChecked()) {
						holder.selectImage.toggle();
						// The new state is stored by row position in the adapter's static map.
						RecordFileAdapter.isSelected.put(position,holder.selectImage.isChecked());
						// File.equals compares path names, so the entry picked for this row is the
						// one removed.
						selectFile.remove(mData.get(position));
						
						if (selectFile.size() == 0) {
							isShowSure = false;
							showSure();
						}
					}else if (selectFile.size() + count < 5) {
						isShowSure = true;
						showSure();
						holder.selectImage.toggle();
						RecordFileAdapter.isSelected.put(position,holder.selectImage.isChecked());
						selectFile.add(mData.get(position));
					} else {
						// Unpicking is always allowed; only adding past the limit is refused.
						displayToast(getResources().getString(R.string.chatrecord_max_record));
					}
			}

		});
	}

	private void showSure() {
		if (isShowSure) {
			mSureView.setText(getResources().getString(R.string.chatrecord_next_sure));
		} else {
			mSureView.setText(getResources().getString(R.string.chatrecord_next_select));
		}
	}
	
	/**
	 * Toast提示框
	 */
	public void displayToast(String content) {
		// A single Toast is reused, so repeated messages replace the text instead of queuing new
		// toasts.
		if (mToast == null) {
			mToast = Toast.makeText(getApplicationContext(), content,Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		} else {
			mToast.setText(content);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mAdapter.destroy();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the file manager finishes without setting a result, and the list is
		// then left unchanged.
		if (REQUEST_SELECTFILE == requestCode && data != null) {
			mData.clear();
			// The field now points to the returned list, and setDatas passes that same list to the
			// adapter.
			mData = (List<File>) data.getSerializableExtra("fileList");
			mAdapter.setDatas(mData);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.title_bar_sure) {
			// The same button either confirms the picks or opens the file manager, depending on
			// isShowSure.
			if (isShowSure) {
				Intent intent = new Intent();
				intent.putExtra("fileList", selectFile);
				setResult(RESULT_OK, intent);
				finish();
			}else {
				startActivityForResult(new Intent(RecordFileSelectActivity.this,FileManagerActivity.class),REQUEST_SELECTFILE);
			}
		}else if (v.getId()==R.id.title_bar_iv_back) {
			finish();
		}else if (v.getId()==R.id.rlyt_nodata) {
			startActivityForResult(new Intent(RecordFileSelectActivity.this,FileManagerActivity.class),REQUEST_SELECTFILE);
		}
	}

}
