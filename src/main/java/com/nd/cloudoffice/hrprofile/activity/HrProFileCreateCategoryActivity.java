/*
 * Screen for creating or editing a named list of profile fields, where each field shown in the
 * list is a tag. onCreate reads the intent extras, turns the passed fields into tags ending with
 * an "add" tag, and binds the views. It then loads the field catalogue, first from the
 * SharedPreferences cache and then from the server, and groups it into categories for the property
 * picker. In create mode (type 1) each catalogue load replaces the tags with the required fields.
 * The picker's result rebuilds content and the tags. Saving sends the title and the ordered field
 * list on the thread pool, then returns the list to the caller through setResult.
 */
package com.nd.cloudoffice.hrprofile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.nd.android.cloudoffice.tagGroup.Tag;
import com.nd.android.cloudoffice.tagGroup.TagView;
import com.nd.android.cloudoffice.widget.NDTagListView;
import com.nd.android.cloudoffice.widget.NoDoubleClickListener;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.bz.BzGet;
import com.nd.cloudoffice.hrprofile.entity.CategoryProperty;
import com.nd.cloudoffice.hrprofile.entity.CommonListData;
import com.nd.cloudoffice.hrprofile.entity.CommonValueData;
import com.nd.cloudoffice.hrprofile.entity.FieldsItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HrProFileCreateCategoryActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * SharedPreferences file holding the cached field catalogue under the key person id plus
	 * "_af"; getServelData writes it and getLocalAfData reads it.
	 */
	public static String PREFS_AF_LIST = "person_hr_af_list";

	/**
	 * 视图
	 */
	private TextView mTitleView ;
	private EditText mtitle;
	private NDTagListView mTagListView;
	private TextView mSureImage;
	private ImageView ivBack;

	/**
	 * 初始化一个List:标签列表对象
	 */
	private List<Tag> mTagsList = new ArrayList<Tag>();
	private Context mContext;

	/**
	 * 参数传递
	 */
	private String title;
	private String head;
	/**
	 * Full field list for the category. getTagMap turns its entries with bShow false into hidden
	 * fields, and the property picker receives it as "content".
	 */
	private List<FieldsItem> content;
	/**
	 * 1 selects create (BzGet.addsl); any other value, including the default 0, selects update of
	 * categoryId (BzGet.updatesl).
	 */
	private int type;
	private long categoryId;
	private int position;

	/**
	 * 网络请求结果
	 */
	private CommonListData commonListData;
	private CommonValueData commonValueData;

	/**
	 * Catalogue grouped by getProperty, handed to the property picker.
	 */
	private ArrayList<CategoryProperty> listData = new ArrayList<CategoryProperty>();

	/**
	 * 完成拓展属性添加
	 */
	private static final int REQUEST_ADD_TAG = 1 ;
	/**
	 * 点击标签事件
	 */
	private NDTagListView.OnTagClickListener onTagClickListener = new NDTagListView.OnTagClickListener() {
		@Override
		public void onTagClick(TagView view, Tag tag) {
			// Id -1 marks the trailing add tag built by addMoreTag, and clicks on any other tag do
			// nothing. The picker's answer comes back in onActivityResult under REQUEST_ADD_TAG.
			if (tag.getId()==-1) {
				Intent intent =new Intent(HrProFileCreateCategoryActivity.this, HrProFilePropertyActivity.class);
				intent.putExtra("content", (Serializable)content);
				intent.putExtra("listData", listData);
				startActivityForResult(intent, REQUEST_ADD_TAG);
			}
		}
	};
	/**
	 * 点击删除标签事件
	 */
	private NDTagListView.OnTagDeleteListener onTagDeleteListener = new NDTagListView.OnTagDeleteListener() {
		@Override
		public void onTagDeleteClick(Tag tag) {
			// Only mTagsList loses the tag; its content entry keeps bShow true, so getTagMap emits
			// it in neither loop and the saved list omits that field.
			mTagsList.remove(tag);
		}
	};

	/**
	 * 初始化数据
	 */
	private void dataInit(){
		// Builds tags only from fields flagged bShow and skips the personId key. This must run
		// before viewInit, which hands mTagsList to the view.
		if (content!=null&&content.size()>0) {
			for (FieldsItem item : content) {
				if (item.isbShow()){
					if(!item.getFieldName().equals(getResources().getString(R.string.hrprofile_common_tag_personId_key))){
						Tag tag = new Tag();
						tag.setId((int) item.getId());
						tag.setTitle(item.getFieldCNName());
						tag.setCode(item.getFieldName());
						tag.setBackgroundResId(R.drawable.hrprofile_common_tag_stretch_group_bg);
						tag.setTextSize(14);
						tag.setWidth(76);
						tag.setHeight(34);
						tag.setEnableCancle(false);
						tag.setRequire(item.isbIsRequire());
						// Name, state and number fields are locked against deletion; every other
						// field tag can be deleted.
						if (item.getFieldName().equals(getResources().getString(R.string.hrprofile_common_tag_name_key))
								||item.getFieldName().equals(getResources().getString(R.string.hrprofile_common_tag_state_key))
								||item.getFieldName().equals(getResources().getString(R.string.hrprofile_common_tag_no_key))
								) {
							tag.setDeleteEnable(false);
						}else {
							tag.setDeleteEnable(true);
						}
						tag.setNoSelectColor(R.color.hrprofile_text_third_color);
						tag.setSelectColor(R.color.hrprofile_text_third_color);
						mTagsList.add(tag);
					}
				}
			}
		}
		// The add tag goes last, which lets getTagMap strip it by checking only the final element.
		addMoreTag();
	}

	/**
	 * 添加初始化标签
	 */
	private void addDefaultItems(List<FieldsItem> fieldList){
		// Both mTagsList and content are replaced. For example, required fields [personId, name,
		// dept] give tags [name, dept, add] and content [personId (bShow false), name, dept], so
		// personId is still sent as a hidden field.
		mTagsList.clear();
		content = new ArrayList<FieldsItem>();
		List<FieldsItem> tag = getRequire(fieldList);
		if (tag!=null&&tag.size()>0) {
			for (FieldsItem item : tag) {
				if(!item.getFieldName().equals(getResources().getString(R.string.hrprofile_common_tag_personId_key))){
					Tag mtag = new Tag();
					mtag.setId((int) item.getId());
					mtag.setTitle(item.getFieldCNName());
					mtag.setCode(item.getFieldName());
					mtag.setBackgroundResId(R.drawable.hrprofile_common_tag_stretch_group_bg);
					mtag.setTextSize(14);
					mtag.setWidth(76);
					mtag.setHeight(34);
					mtag.setEnableCancle(false);
					mtag.setRequire(item.isbIsRequire());
					if (item.getFieldName().equals(getResources().getString(R.string.hrprofile_common_tag_name_key))
							||item.getFieldName().equals(getResources().getString(R.string.hrprofile_common_tag_state_key))
							||item.getFieldName().equals(getResources().getString(R.string.hrprofile_common_tag_no_key))
							) {
						mtag.setDeleteEnable(false);
					}else {
						mtag.setDeleteEnable(true);
					}
					mtag.setNoSelectColor(R.color.hrprofile_text_third_color);
					mtag.setSelectColor(R.color.hrprofile_text_third_color);
					mTagsList.add(mtag);
					item.setbShow(true);
				}else {
					item.setbShow(false);
				}				
				content.add(item);
			}
		}
		addMoreTag();
		// The view needs this refresh because addDefaultItems runs after viewInit, from the
		// catalogue loads.
		mTagListView.setTags(mTagsList,true);
	}

	/**
	 * 获取必填项
	 * @param fieldList
	 * @return
	 */
	private List<FieldsItem> getRequire(List<FieldsItem> fieldList) {
		// Returns an empty list, never null, so a null or empty input yields no default tags.
		List<FieldsItem> tag = new ArrayList<FieldsItem>();
		if (fieldList != null && fieldList.size() > 0) {
			for (FieldsItem fieldItem : fieldList) {
                if (fieldItem.isbIsRequire()){
                    tag.add(fieldItem);
                }
			}
		}
		return tag;
	}
	/**
	 * 添加添加标签
	 */
	private void addMoreTag(){
		Tag tag=new Tag();
		tag.setBackgroundResId(R.drawable.hrprofile_tag_add);
		tag.setId(-1);
		tag.setChecked(false);
		tag.setDeleteEnable(false);
		tag.setTitle("");
		tag.setWidth(76);
		tag.setTextSize(14);
		tag.setHeight(34);
		tag.setNoSelectColor(R.color.hrprofile_text_third_color);
		tag.setSelectColor(R.color.hrprofile_text_third_color);
		mTagsList.add(tag);

	}
	/**
	 * Builds the payload in order: hidden content fields numbered 1..n, then each tag in its
	 * on-screen order numbered n+1 onward. Example: content holds hidden personId, and the tags
	 * are [name, dept, add]. getTagMap(1) gives personId=1, name=2, dept=3.
	 */
	public ArrayList<FieldsItem> getTagMap(int  addOrSave){
		ArrayList<FieldsItem>	taglist = new ArrayList<FieldsItem>();
		if (mTagsList==null) {
			taglist=null;
		}else {
			// 只移除末尾的"添加"标签
			if (addOrSave == 1 && !mTagsList.isEmpty() && mTagsList.get(mTagsList.size()-1).getId() == -1) {
				mTagsList.remove(mTagsList.size()-1);
				}
			int positon = 1;
			for (FieldsItem item : content) {
				if (!item.isbShow()){
					FieldsItem taging =new FieldsItem();
					taging.setId(item.getId());
					taging.setFieldCNName(item.getFieldCNName());
					taging.setFieldName(item.getFieldName());
					taging.setlOrder(positon);
					taging.setbShow(false);
					taging.setbIsRequire(item.isbIsRequire());
					taglist.add(taging);
					positon++;
				}
			}
			// Shown fields continue numbering after the hidden ones.
			int loder = taglist.size();
			for (Tag tag : mTagsList) {
				loder++;
				FieldsItem taging =new FieldsItem();
				taging.setId(tag.getId());
				taging.setFieldCNName(tag.getTitle());
				taging.setFieldName(tag.getCode());
				taging.setlOrder(loder);
				taging.setbShow(true);
				taging.setbIsRequire(tag.isRequire());
				taglist.add(taging);
			}
		}
		return taglist;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code is accepted as long as data came back.
		if ( REQUEST_ADD_TAG == requestCode && data != null) {
			List<FieldsItem> resultList = ( List<FieldsItem>)data.getSerializableExtra("result");
			if (null != resultList) {
				content.clear();
				mTagsList.clear();
				for (FieldsItem lastItem : resultList) {
					// Here a personId item is flagged hidden but not added to content, so it is
					// absent from later getTagMap output.
					if(!lastItem.getFieldName().equals(getResources().getString(R.string.hrprofile_common_tag_personId_key))){
						Tag mtag = new Tag();
						mtag.setId((int) lastItem.getId());
						mtag.setTitle(lastItem.getFieldCNName());
						mtag.setCode(lastItem.getFieldName());
						mtag.setBackgroundResId(R.drawable.hrprofile_common_tag_stretch_group_bg);
						mtag.setTextSize(14);
						mtag.setWidth(76);
						mtag.setHeight(34);
						mtag.setEnableCancle(false);
						mtag.setRequire(lastItem.isbIsRequire());
						if (lastItem.getFieldName().equals(getResources().getString(R.string.hrprofile_common_tag_name_key))
								||lastItem.getFieldName().equals(getResources().getString(R.string.hrprofile_common_tag_state_key))
								||lastItem.getFieldName().equals(getResources().getString(R.string.hrprofile_common_tag_no_key))
								) {
							mtag.setDeleteEnable(false);
						}else {
							mtag.setDeleteEnable(true);
						}
						mtag.setNoSelectColor(R.color.hrprofile_text_third_color);
						mtag.setSelectColor(R.color.hrprofile_text_third_color);
						mTagsList.add(mtag);
						content.add(lastItem);
					}else {
						lastItem.setbShow(false);
					}				
				}
				// The add tag is put back as the last tag before the view is refreshed.
				addMoreTag();
				mTagListView.setTags(mTagsList,true);
			}
		}
	}

	/**
	 * Missing extras fall back to null for strings and lists and to 0 for type, position and id.
	 */
	private void intentInit(){
		title = getIntent().getStringExtra("title");
		content=(List<FieldsItem>) getIntent().getSerializableExtra("content");
		head=getIntent().getStringExtra("head");
		type = getIntent().getIntExtra("type", 0);
		position = getIntent().getIntExtra("position", 0);
		categoryId = getIntent().getLongExtra("id", 0);
	}

	/**
	 * 初始化视图
	 */
	private void viewInit(){
		ivBack = (ImageView) findViewById(R.id.title_bar_iv_back);
		mSureImage = (TextView)findViewById(R.id.title_bar_sure) ;
		mTitleView = (TextView)findViewById(R.id.title_bar_title);
		mTitleView.setText(head);
		mSureImage.setVisibility(View.VISIBLE);
		mtitle = (EditText) findViewById(R.id.category_title);
		mTagListView = (NDTagListView) findViewById(R.id.tagview);
		// Delete mode lets tags with deletion enabled report taps to onTagDeleteListener.
		mTagListView.setDeleteMode(true);
		mTagListView.setTags(mTagsList,true);
		if (!TextUtils.isEmpty(title)) {
			mtitle.setText(title);
		}
	}
	/**
	 * 保存标签列表
	 */
	private void saveData(){
		// Without a connection the save is abandoned after a toast, with no request queued.
		boolean bResult = BaseHelper.hasInternet(this);
		if (!bResult) {
			ToastHelper.displayToastShort(this, getResources().getString(R.string.hrprofile_network_error));
			return;
		} else {
			NDApp.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					try {
						if(type == 1){
							// getTagMap runs on the worker thread here and strips the add tag from
							// mTagsList.
							commonListData = BzGet.addsl(mtitle.getText().toString(), getTagMap(1));
						}else {
							commonListData = BzGet.updatesl(categoryId,mtitle.getText().toString(), getTagMap(1));
						}

					}  catch (Exception e) {
						ToastHelper.displayToastShort(HrProFileCreateCategoryActivity.this, getResources().getString(R.string.hrprofile_get_error));
						e.printStackTrace();
					}
					// The field is copied into a final local so the UI runnable can read it.
					final CommonListData result = commonListData;
					HrProFileCreateCategoryActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (result != null) {
								// Code 1 means success; any other code shows the server's error
								// message and keeps the screen open.
								if (result.getCode() == 1) {

									Intent intent =new Intent(HrProFileCreateCategoryActivity.this, HrProFileCategoryActivity.class);
									intent.putExtra("title", mtitle.getText().toString());
									if(type == 1){
										// In create mode the new list's position is the last index
										// of the returned data, e.g. 4 lists gives position 3.
										intent.putExtra("position", result.getData().size()-1);
									}else {
										intent.putExtra("position", position);
									}
									// Mode 2 skips the strip, which already happened in the
									// getTagMap(1) call above.
									intent.putExtra("content", getTagMap(2));
									setResult(0, intent);
									finish();
								} else {
									ToastHelper.displayToastShort(HrProFileCreateCategoryActivity.this, result.getErrorMessage());
								}
							}
						}
					});
				}
			});
		}
	}

	private void evenInit(){
		mTagListView.setOnTagClickListener(onTagClickListener);
		mTagListView.setOnTagDeleteListener(onTagDeleteListener);
		mSureImage.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// An empty title blocks saving. NoDoubleClickListener guards the tap against
				// repeats.
				if (TextUtils.isEmpty( mtitle.getText().toString())) {
					ToastHelper.displayToastShort(HrProFileCreateCategoryActivity.this, getResources().getString(R.string.hrprofile_toast_list_title_no_null));
				}else {
					saveData();
				}
			}
		});
		ivBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_bar_iv_back) {
			finish();
		}
	}

	/**
	 * 获取字段列表(本地)
	 */
	private void getLocalAfData(){
		SharedPreferences sp = getSharedPreferences(PREFS_AF_LIST , MODE_PRIVATE);
		// An empty default means no cache entry for this person, and the method then does nothing.
		String objStr = sp.getString(CloudPersonInfoBz.getPersonId() + "_af", "");
		if(!TextUtils.isEmpty(objStr)){
			CommonValueData afData = (CommonValueData) JSONHelper.deserialize(CommonValueData.class, objStr);
			if(afData!=null&&afData.getData()!=null&&afData.getData().size()>0){
				List<FieldsItem> fieldList = afData.getData();
				if (fieldList != null) {
					listData=getProperty(fieldList);
					// Only create mode resets the tags to the required fields; edit mode keeps the
					// tags built from the intent.
					if (type == 1) {
						addDefaultItems(fieldList);
					}
				}
			}
		}
	}
	/**
	 * 从集合中获取分类
	 * 
	 * @param fieldList
	 * @return
	 */
	private ArrayList<CategoryProperty> getProperty(List<FieldsItem> fieldList) {
		// Groups fields by name prefix. No prefix here is itself a prefix of another, so each
		// field lands in at most one group, and fields matching none are dropped. Groups come out
		// in the order oc, hb, ow, hedu, hexpe, hf, hh, hreward, hk, and empty groups are omitted.
		ArrayList<CategoryProperty> data = new ArrayList<CategoryProperty>();
		CategoryProperty oc = new CategoryProperty(getResources().getString(R.string.hrprofile_common_category_employee_main));
		CategoryProperty hb = new CategoryProperty(getResources().getString(R.string.hrprofile_common_category_employee_hb));
		CategoryProperty hedu = new CategoryProperty(getResources().getString(R.string.hrprofile_common_category_employee_hedu));
		CategoryProperty hexpe = new CategoryProperty(getResources().getString(R.string.hrprofile_common_category_employee_hexpe));

		CategoryProperty hf = new CategoryProperty(getResources().getString(R.string.hrprofile_common_category_employee_hf));
		CategoryProperty hh = new CategoryProperty(getResources().getString(R.string.hrprofile_common_category_employee_hh));
		CategoryProperty hreward = new CategoryProperty(getResources().getString(R.string.hrprofile_common_category_employee_hreward));
		CategoryProperty hk = new CategoryProperty(getResources().getString(R.string.hrprofile_common_category_employee_hk));
		CategoryProperty ow = new CategoryProperty(getResources().getString(R.string.hrprofile_common_category_employee_ow));

		List<FieldsItem> listitemoc = new ArrayList<FieldsItem>();
		List<FieldsItem> listitemhb = new ArrayList<FieldsItem>();
		List<FieldsItem> listitemhedu = new ArrayList<FieldsItem>();
		List<FieldsItem> listitemhexpe = new ArrayList<FieldsItem>();
		List<FieldsItem> listitemhf = new ArrayList<FieldsItem>();
		List<FieldsItem> listitemhh = new ArrayList<FieldsItem>();
		List<FieldsItem> listitemhreward = new ArrayList<FieldsItem>();
		List<FieldsItem> listitemhk = new ArrayList<FieldsItem>();
		List<FieldsItem> listitemow = new ArrayList<FieldsItem>();

		for (FieldsItem fieldItem : fieldList) {
			if (fieldItem.getFieldName().startsWith("oc")) {
				// The personId field is left out of the oc group, so the picker never offers it.
				if (!fieldItem.getFieldName().equals("oc.personId")) {
					listitemoc.add(fieldItem);
				}
			}
			if (fieldItem.getFieldName().startsWith("hb")) {
				listitemhb.add(fieldItem);

			}
			if (fieldItem.getFieldName().startsWith("hedu")) {
				listitemhedu.add(fieldItem);
			}
			if (fieldItem.getFieldName().startsWith("hexpe")) {
				listitemhexpe.add(fieldItem);
			}
			if (fieldItem.getFieldName().startsWith("hf")) {
				listitemhf.add(fieldItem);
			}
			if (fieldItem.getFieldName().startsWith("hh")) {
				listitemhh.add(fieldItem);
			}
			if (fieldItem.getFieldName().startsWith("hreward")) {
				listitemhreward.add(fieldItem);
			}
			if (fieldItem.getFieldName().startsWith("hk")) {
				listitemhk.add(fieldItem);
			}
			if (fieldItem.getFieldName().startsWith("ow")) {
				listitemow.add(fieldItem);
			}
		}

		if (listitemoc.size() > 0) {
			oc.setCategoryItem(listitemoc);
			data.add(oc);
		}
		if (listitemhb.size() > 0) {
			hb.setCategoryItem(listitemhb);
			data.add(hb);
		}
		if (listitemow.size() > 0) {
			ow.setCategoryItem(listitemow);
			data.add(ow);
		}

		if (listitemhedu.size() > 0) {
			hedu.setCategoryItem(listitemhedu);
			data.add(hedu);
		}
		if (listitemhexpe.size() > 0) {
			hexpe.setCategoryItem(listitemhexpe);
			data.add(hexpe);
		}
		if (listitemhf.size() > 0) {
			hf.setCategoryItem(listitemhf);
			data.add(hf);
		}

		if (listitemhh.size() > 0) {
			hh.setCategoryItem(listitemhh);
			data.add(hh);
		}
		if (listitemhreward.size() > 0) {
			hreward.setCategoryItem(listitemhreward);
			data.add(hreward);
		}

		if (listitemhk.size() > 0) {
			hk.setCategoryItem(listitemhk);
			data.add(hk);
		}
		return data;
	}

	/**
	 * 获取字段列表(服务器)
	 */
	private void getServelData() {
		// With no connection the server fetch is skipped silently, and the cached data alone is
		// used.
		boolean bResult=BaseHelper.hasInternet(this);
		if (bResult) {
			NDApp.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					try {
						commonValueData=BzGet.getaf();
						// The response is cached whatever its code, for getLocalAfData to read
						// next time.
						String newSum = JSONHelper.serialize(commonValueData);
						SharedPreferences.Editor editor=mContext.getSharedPreferences(PREFS_AF_LIST , MODE_PRIVATE).edit();
						editor.putString(CloudPersonInfoBz.getPersonId() + "_af", newSum);
						editor.commit();

					}catch (Exception e) {
						ToastHelper.displayToastShort(HrProFileCreateCategoryActivity.this, getResources().getString(R.string.hrprofile_get_error));
						e.printStackTrace();
					}
					final CommonValueData result=commonValueData;

					HrProFileCreateCategoryActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(result!=null){
								if(result.getCode()==1){
									// On success this repeats the cache path, so the fresh
									// catalogue replaces listData and, in create mode, the default
									// tags.
									if(result.getData()!=null&&result.getData().size()>0){
										List<FieldsItem> fieldList = result.getData();
										if (fieldList != null) {
											listData=getProperty(fieldList);
											if (type == 1) {
												addDefaultItems(fieldList);
											}
										}
									}
								}else {
									ToastHelper.displayToastShort(HrProFileCreateCategoryActivity.this, getResources().getString(R.string.hrprofile_get_error));
								}
							}
						}
					});
				}
			});
		}
	}

	/**
	 * 获取数据
	 */
	private void getAfData(){
		// The cache is read synchronously first so the picker has data at once; the server result
		// then overwrites it.
		getLocalAfData();
		getServelData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hrprofile_create_category);
		mContext=this;
		// The order matters: intentInit supplies content to dataInit, and dataInit fills mTagsList
		// before viewInit binds it. viewInit must create mTagListView before getAfData's
		// addDefaultItems refreshes it and before evenInit attaches listeners.
		intentInit();
		dataInit();
		viewInit();
		getAfData();
		evenInit();
	}

}
