/*
 * Shows the public lists in a ListView with one list marked as selected, and hands the lists and
 * that selection back to the calling screen when the user goes back. The lists and a starting
 * index arrive as intent extras. isSelected maps each list id to a flag that getSelected fills and
 * getSelectIndex reads. Adding or editing opens HrProFileCreateCategoryActivity for a result,
 * after which getSlData refetches every list on a pool thread and getSl rebuilds the rows on the
 * UI thread.
 */
package com.nd.cloudoffice.hrprofile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.adapter.ListItemSignleDeleteAdapter;
import com.nd.cloudoffice.hrprofile.bz.BzGet;
import com.nd.cloudoffice.hrprofile.entity.CategoryEntity;
import com.nd.cloudoffice.hrprofile.entity.CommonListData;
import com.nd.cloudoffice.hrprofile.entity.CommonListItem;
import com.nd.cloudoffice.hrprofile.entity.CommonTypeData;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 公共名单
 */
public class HrProFileCategoryActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;

	private ListView mListView;

	private TextView mTitleView;

	private ImageView ivBack;

	private ImageView mAdd;

	private ListItemSignleDeleteAdapter adapter;

	private CommonTypeData commonTypeData;

	private CommonListData commonListData;

	/**
	 * Rows shown by the adapter and returned to the caller, replaced by the intent extra in
	 * intentInit and rebuilt in place by getSl.
	 */
	private ArrayList<CategoryEntity> listDatas = new ArrayList<CategoryEntity>();

	/**
	 * Selection rule for the getSelected call in getSl, set only in onActivityResult. Any value
	 * other than LIST_TYPE_ADD selects the last row.
	 */
	private int type;

	public static final int LIST_TYPE_ADD = 1;

	public static final int LIST_TYPE_EDIT = 2;

	public int currentIndex;

	private static final int REQUEST_ADD_LIST = 1;

	private static final int REQUEST_EDIT_LIST = 2;

	/**
	 * Selected flag per list id narrowed to int. getSelected writes an entry for each current row
	 * but never clears the map, so ids no longer listed keep their old entries.
	 */
	private HashMap<Integer, Boolean> isSelected = new HashMap<>();


	public HrProFileCategoryActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hrprofile_scroller_list);

		mContext = this;

		// The extras must be read before dataInit marks the selection, and both must happen before
		// viewInit gives listDatas and isSelected to the adapter.
		intentInit();

		dataInit();

		viewInit();

		evenInit();
	}


	private void intentInit() {
		listDatas = (ArrayList<CategoryEntity>) getIntent().getSerializableExtra("listData");
		currentIndex = getIntent().getIntExtra("currentIndex", 0);
	}


	private void dataInit() {
		// Uses the LIST_TYPE_ADD rule, so the row at the incoming currentIndex starts out
		// selected.
		getSelected(1);
	}


	private void viewInit() {
		ivBack = (ImageView) findViewById(R.id.title_bar_iv_back);
		mAdd = (ImageView) findViewById(R.id.add_category);
		mTitleView = (TextView) findViewById(R.id.title_bar_title);


		mAdd.setVisibility(View.VISIBLE);
		mTitleView.setText(getResources().getString(R.string.hrprofile_common_list));

		mListView = (ListView) findViewById(R.id.list);

		adapter = new ListItemSignleDeleteAdapter(this, listDatas, isSelected);
		mListView.setAdapter(adapter);
	}


	private void evenInit() {
		mAdd.setOnClickListener(this);

		ivBack.setOnClickListener(this);

		adapter.setOnRightItemClickListener(new ListItemSignleDeleteAdapter.onRightItemClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onRightItemClick(View v, long id) {
				// 键为int，需按int移除
				isSelected.remove((int) id);
				delete(id);
			}

		});

		adapter.setOnItemClickListener(new ListItemSignleDeleteAdapter.onItemClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onItemClick(int position) {
				Intent intent = new Intent(HrProFileCategoryActivity.this, HrProFileCreateCategoryActivity.class);
				intent.putExtra("head", getResources().getString(R.string.hrprofile_edit_list));
				intent.putExtra("type", LIST_TYPE_EDIT);
				intent.putExtra("position", position);
				intent.putExtra("title", listDatas.get(position).getTitle());
				intent.putExtra("id", listDatas.get(position).getId());
				intent.putExtra("content", (Serializable) listDatas.get(position).getContent());
				startActivityForResult(intent, REQUEST_EDIT_LIST);
			}

		});
	}


	private void getSlData() {
		// Without a connection the refresh is skipped with no message, and the current rows stay.
		if (BaseHelper.hasInternet(HrProFileCategoryActivity.this)) {

			NDApp.threadPool.submit(new Runnable() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void run() {
					try {
						commonListData = BzGet.getsl();
					} catch (Exception e) {
						ToastHelper.displayToastShort(HrProFileCategoryActivity.this,
								getResources().getString(R.string.hrprofile_get_error));
						e.printStackTrace();
					}

					final CommonListData result = commonListData;

					runOnUiThread(new Runnable() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void run() {
							// Only a code of 1 counts as success. Any other code shows the
							// server's error message and leaves the rows unchanged.
							if (result != null) {
								if (result.getCode() == 1) {
									getSl(result.getData());
								} else {
									ToastHelper.displayToastShort(HrProFileCategoryActivity.this, result.getErrorMessage());
								}
							}

						}
					});

				}
			});

		}
	}


	private void getSl(List<CommonListItem> list) {
		// A null or empty reply keeps the current rows and selection. Otherwise the rows are
		// rebuilt, skipping items without a list name, and the selection and currentIndex are
		// recomputed against them.
		if (list != null && list.size() > 0) {
			listDatas.clear();
			for (CommonListItem item : list) {
				if (!TextUtils.isEmpty(item.getListName())) {
					CategoryEntity entity = new CategoryEntity();
					entity.setId(item.getId());
					entity.setTitle(item.getListName());
					entity.setContent(item.getFields());
					entity.setDefault(item.isBisDefault());
					listDatas.add(entity);
				}

			}
			getSelected(type);
			adapter.setData(listDatas, isSelected);
			currentIndex = getSelectIndex();
		}
	}


	private void delete(final long id) {
		// The deletion is only sent to the server. On success nothing here changes listDatas or
		// the adapter, and only a reply code other than 1 shows a message.
		if (!BaseHelper.hasInternet(HrProFileCategoryActivity.this)) {
			ToastHelper.displayToastShort(this, getResources().getString(R.string.hrprofile_network_error));
		} else {

			NDApp.threadPool.submit(new Runnable() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void run() {
					try {
						commonTypeData = BzGet.sl(id);
					} catch (Exception e) {
						ToastHelper.displayToastShort(HrProFileCategoryActivity.this,
								getResources().getString(R.string.hrprofile_get_error));
						e.printStackTrace();
					}

					final CommonTypeData result = commonTypeData;
					HrProFileCategoryActivity.this.runOnUiThread(new Runnable() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void run() {
							if (result != null && result.getCode() != 1) {
								ToastHelper.displayToastShort(HrProFileCategoryActivity.this, result.getErrorMessage());
							}
						}
					});
				}
			});
		}
	}


	/**
	 * With ids 10, 20, 30 and currentIndex 1, LIST_TYPE_ADD yields {10:false, 20:true, 30:false},
	 * while any other type yields {10:false, 20:false, 30:true}. A null or empty list leaves the
	 * map as it is.
	 */
	private void getSelected(int type) {
		if (listDatas != null && listDatas.size() > 0) {
			if (type == LIST_TYPE_ADD) {
				for (int i = 0; i < listDatas.size(); i++) {
					if (i == currentIndex) {
						isSelected.put((int) listDatas.get(i).getId(), true);
					} else {
						isSelected.put((int) listDatas.get(i).getId(), false);
					}
				}
			} else {
				for (int i = 0; i < listDatas.size(); i++) {
					if (i == listDatas.size() - 1) {
						isSelected.put((int) listDatas.get(i).getId(), true);
					} else {
						isSelected.put((int) listDatas.get(i).getId(), false);
					}
				}
			}
		}
	}


	/**
	 * Takes the first true entry in the map's iteration order and returns the position of the row
	 * with that id, so {20:true} over ids 10, 20, 30 gives 1. It returns 0 when no entry is true
	 * or no row matches.
	 */
	private int getSelectIndex() {
		int index = 0;
		for (Integer key : isSelected.keySet()) {
			if (isSelected.get(key)) {
				for (int i = 0; i < listDatas.size(); i++) {
					if (key == listDatas.get(i).getId()) {
						index = i;
					}
				}
				break;
			}
		}
		return index;
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_category) {
			Intent intent = new Intent(HrProFileCategoryActivity.this, HrProFileCreateCategoryActivity.class);
			intent.putExtra("head", getResources().getString(R.string.hrprofile_add_list));
			intent.putExtra("type", LIST_TYPE_ADD);
			startActivityForResult(intent, REQUEST_ADD_LIST);
		} else if (v.getId() == R.id.title_bar_iv_back) {
			// The back arrow and the back key both return the rows and the selected index with
			// result code 0, then finish.
			Intent intent = new Intent(HrProFileCategoryActivity.this, HrProFileEmployeeActivity.class);
			intent.putExtra("result", listDatas);
			intent.putExtra("index", getSelectIndex());
			setResult(0, intent);
			finish();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After an edit the selection stays on currentIndex, and after an add the other rule
		// selects the last row. A null data intent means no refetch.
		if (REQUEST_EDIT_LIST == requestCode) {
			if (data != null) {
				type = LIST_TYPE_ADD;
				getSlData();
			}
		} else if (REQUEST_ADD_LIST == requestCode) {
			if (data != null) {
				type = LIST_TYPE_EDIT;
				getSlData();
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(HrProFileCategoryActivity.this, HrProFileEmployeeActivity.class);
			intent.putExtra("result", listDatas);
			intent.putExtra("index", getSelectIndex());
			setResult(0, intent);
			finish();
		}
		return false;// 继续传递该事件
	}

}
