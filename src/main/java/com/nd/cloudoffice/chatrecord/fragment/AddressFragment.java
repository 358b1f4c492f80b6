/*
 * Drives the step of a chat record add/edit flow where the user picks one work mode tag and one
 * work address tag. onCreateView reads the host activity's edit flag and record, and builds the
 * views. It shows any tag lists cached in shared preferences, then refetches both lists on
 * NDApp.threadPool and applies each result back on the UI thread. The address list ends with a
 * map-picker tag (id -2) and a custom-address tag (id -1), and the click listener dispatches on
 * tag id. Custom tags are saved or deleted on the server, and a map choice returns through
 * onActivityResult with request code RESULT_MAP.
 */
package com.nd.cloudoffice.chatrecord.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.common.util.BaseHelper;
import com.nd.android.cloudoffice.utils.DensityUtil;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.nd.android.cloudoffice.tagGroup.Tag;
import com.nd.android.cloudoffice.tagGroup.TagView;
import com.nd.android.cloudoffice.widget.NDTagListView;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.activity.ChatrecordMainActivity;
import com.nd.cloudoffice.chatrecord.bz.BzGetData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListItemData;
import com.nd.cloudoffice.chatrecord.entity.CommonTagData;
import com.nd.cloudoffice.chatrecord.entity.CommonTagItem;
import com.nd.cloudoffice.chatrecord.view.activity.impl.ChatRecordAddActivity;
import com.nd.cloudoffice.chatrecord.widget.CustomerTagDialog;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录工作地点Fragment
 *
 */
public class AddressFragment extends Fragment implements View.OnClickListener {

	/**
	 * Log tag for the failures caught in the background tasks.
	 */
	public static final String TAG = "AddressFragment";

	private View fragmentView;

	/**
	 * Copied from the host activity in onCreateView; when true, the stored record in mData
	 * pre-selects both tags and enables the next button.
	 */
	private boolean isEdit;

	private Button mButton;

	/**
	 * Record being edited; read for way id, way name, position text and coordinates, and only when
	 * isEdit is true.
	 */
	private ChatRecordListItemData mData;

	/**
	 * Model lists rebuilt from cache or server; mAddressTags may hold more entries than the view
	 * shows when addressTagChange truncates it.
	 */
	private final List<Tag> mModeTags = new ArrayList<Tag>();
	private final List<Tag> mAddressTags = new ArrayList<Tag>();

	/**
	 * Null when no mode is chosen; the mode click listener keeps the next button enabled exactly
	 * while this is non-null.
	 */
	public Tag mSelectModeTag;
	private Tag mSelectAddressTag;
	private String mSelectAddressTitle;

	/**
	 * Latest server responses, written on the worker thread and copied into a final local before
	 * being posted to the UI thread.
	 */
	private CommonTagData modeTagData;
	private CommonTagData addressTagData;

	/**
	 * Response of the last custom-tag save.
	 */
	private CommonTagData commonTagData;
	/**
	 * Title entered in the custom dialog; addThemeTag stores it here so the saveAddressTag worker
	 * can send it.
	 */
	public String addAddressTitle;
	/**
	 * Id of the tag just deleted; deleteAddressTag copies it into a final local before submitting
	 * the request.
	 */
	private int deleteTagId;

	private TextView mModeTitle;
	private TextView mAddressTitle;

	private NDTagListView mModeTag;
	private NDTagListView mAddressTag;

	/**
	 * Coordinates for the chosen address: set from the edited record or the map result, and reset
	 * to 0.0 when a plain tag is picked or created.
	 */
	public double latitude;
	public double longitude;
	/**
	 * Request code for the map page; onActivityResult ignores results carrying any other code.
	 */
	private static final int RESULT_MAP = 3;

	/**
	 * Index of the first tag that would start a fourth row, set only when addressTagChange finds
	 * an overflow.
	 */
	private int tag_index = 0;

	/**
	 * 添加地图选址和自定义地址标签
	 */
	private void addCustomerTag() {
		// 地图选址标签
		Tag addressMAPTag = new Tag();
		// Negative ids keep these fixed tags apart from server tags, which the click listener
		// treats as ids above zero.
		addressMAPTag.setBackgroundResId(R.drawable.chatrecord_common_tag_stretch_group_bg);
		addressMAPTag.setId(-2);
		addressMAPTag.setChecked(false);
		addressMAPTag.setDeleteEnable(false);
		addressMAPTag.setTextSize(14);
		addressMAPTag.setHeight(34);
		addressMAPTag.setNoSelectColor(R.color.text_four_color);
		addressMAPTag.setSelectColor(R.color.text_button);
		addressMAPTag.setTitle(getResources().getString(R.string.chatrecord_tag_address));

		// 自定义地址标签
		Tag otherTag = new Tag();
		otherTag.setBackgroundResId(R.drawable.chatrecord_common_tag_stretch_group_bg);
		otherTag.setId(-1);
		otherTag.setChecked(false);
		otherTag.setDeleteEnable(false);
		otherTag.setTitle(getResources().getString(R.string.chatrecord_tag_other));
		otherTag.setTextSize(14);
		otherTag.setHeight(34);
		otherTag.setNoSelectColor(R.color.text_four_color);
		otherTag.setSelectColor(R.color.text_button);

		// Order matters: the map tag must be second to last and the custom tag last, because
		// onActivityResult reads index size-2 and saveAddressTag strips the final two entries.
		mAddressTags.add(addressMAPTag);
		mAddressTags.add(otherTag);
	}

	/**
	 * 获取工作方式标签
	 */
	private void getModeTags() {
		// Without a network connection nothing is requested, and whatever getModeLocal showed from
		// the cache stays.
		if (BaseHelper.hasInternet(getActivity())) {

			NDApp.threadPool.submit(new Runnable() {

				public void run() {
					try {
						// Blocking server call for the mode list, run on the pool thread.
						modeTagData = BzGetData.getInstance().getCommDim(2);

					} catch (Exception e) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								displayToast(getResources().getString(R.string.chatrecord_get_error));
							}
						});
						modeTagData = null;
						e.printStackTrace();
						Log.e(TAG, "getCommDim", e);

					}

					// Captured in a final local so the UI runnable sees this run's result even if
					// the field changes later.
					final CommonTagData result = modeTagData;

					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (result != null) {
								if (result.getCode() == 1) {
									mModeTags.clear();
									List<CommonTagItem> tagItems = result.getData();
									// A way id of 0 means no mode is pre-selected, so every tag
									// stays unchecked.
									long wayId = 0;

									if (isEdit) {
										wayId = mData.getWayId();
									}

									if (tagItems != null && tagItems.size() > 0) {
										for (CommonTagItem item : tagItems) {
											Tag tag = new Tag();
											// Server theme ids are long and are narrowed to the
											// int id the Tag uses.
											tag.setId((int) item.getThemeId());
											tag.setDeleteEnable(item.isUserDef());

											tag.setTitle(item.getSthemeName());
											tag.setTextSize(14);
											tag.setWidth(66);
											tag.setHeight(34);
											tag.setNoSelectColor(R.color.text_four_color);
											tag.setSelectColor(R.color.text_button);

											// 判断编辑当前选中
											if (isEdit) {
												if (wayId != 0) {
													if (wayId == item.getThemeId()) {
														mSelectModeTag = tag;
														tag.setChecked(true);
														mModeTitle.setText(mData.getSwayName());
													} else {
														tag.setChecked(false);
													}
												}
											} else {
												tag.setChecked(false);
											}

											mModeTags.add(tag);
										}
									}

									// Replaces whatever the cache path displayed with the fresh
									// list.
									mModeTag.setTags(mModeTags, true);

								} else {
									displayToast(result.getErrorMessage());
								}
							}
						}
					});
				}
			});

		}

	}

	/**
	 * 获取工作地点标签
	 */
	private void getAddressTags() {
		if (BaseHelper.hasInternet(getActivity())) {

			NDApp.threadPool.submit(new Runnable() {

				public void run() {
					try {
						// On a successful response (code 1) the whole response is serialized and
						// saved under personId + "_address", which initAddressTagData reads on the
						// next open.
						addressTagData = BzGetData.getInstance().getCommDim(3);
						if (addressTagData != null && addressTagData.getCode() == 1) {
							// 存入分享首选项
							String jsonStr = JSONHelper.serialize(addressTagData);
							SharedPreferences settings = getActivity().getSharedPreferences(ChatrecordMainActivity.PREFS_CHAT_TAG,
									Activity.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString(CloudPersonInfoBz.getPersonId() + "_address", jsonStr);
							// commit writes synchronously, which is acceptable here because this
							// runs on the worker thread.
							editor.commit();
						}
					} catch (Exception e) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								displayToast(getResources().getString(R.string.chatrecord_get_error));
							}
						});
						addressTagData = null;
						e.printStackTrace();
						Log.e(TAG, "getCommDim", e);

					}

					final CommonTagData result = addressTagData;

					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (result != null) {
								if (result.getCode() == 1) {
									// Clearing drops any tags added since the cache load; the
									// fixed map and custom tags are re-appended below.
									mAddressTags.clear();
									List<CommonTagItem> tagItems = result.getData();

									if (tagItems != null && tagItems.size() > 0) {
										for (CommonTagItem item : tagItems) {
											Tag tag = new Tag();
											tag.setBackgroundResId(R.drawable.chatrecord_common_tag_stretch_group_bg);
											tag.setId((int) item.getThemeId());
											tag.setChecked(false);
											tag.setDeleteEnable(item.isUserDef());
											tag.setTitle(item.getSthemeName());
											tag.setTextSize(14);
											tag.setHeight(34);
											tag.setNoSelectColor(R.color.text_four_color);
											tag.setSelectColor(R.color.text_button);
											mAddressTags.add(tag);
										}
									}

									addCustomerTag();

									// The view must receive the tags before addressTagChange,
									// which reads the tag widths from the view's length map.
									mAddressTag.setTags(mAddressTags, true);
									addressTagChange();

									// The fresh Tag objects are all unchecked, so in edit mode the
									// saved position must be re-matched against them.
									if (isEdit) {
										mSelectAddressTitle = mData.getSposition();
										latitude = mData.getLat();
										longitude = mData.getLng();
										mAddressTitle.setText(mSelectAddressTitle);

										// 地址标签
										editInitAddressSelect(mSelectAddressTitle);
									}

								} else {
									displayToast(result.getErrorMessage());
								}
							}
						}
					});
				}
			});

		}

	}

	/**
	 * 编辑地址标签赋值
	 * 
	 * @param title
	 */
	private void editInitAddressSelect(String title) {

		if (mAddressTags != null) {

			// Matches by exact title and checks only the first hit; if nothing matches, the title
			// text is still shown but no tag is checked.
			for (Tag tag : mAddressTags) {
				if (tag.getTitle().equals(title)) {
					tag.setChecked(true);
					mSelectAddressTag = tag;
					break;
				}
			}
			mAddressTag.setTags(mAddressTags, true);
			addressTagChange();

		}

	}

	/**
	 * 计算当前工作地点宽度
	 */
	private void addressTagChange() {
		// Usable row width is the screen width minus 30dp of margin on each side; for example, a
		// 1080px screen at density 3 gives 1080 - 90*2 = 900px.
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		width = width - DensityUtil.dip2px(getActivity(), 30) * 2;

		Map<Integer, Integer> tagLength = mAddressTag.getTagLengthMap();
		if (tagLength == null) {
			return;
		}

		// index counts tags on the current row so a 6dp gap is added before every tag except a
		// row's first; line counts rows used so far.
		int index = 0;
		int line = 1;
		int len = 0;
		for (int i = 0; i < mAddressTags.size(); i++) {
			if (index > 0) {
				len = len + DensityUtil.dip2px(getActivity(), 6);
			}

			// Tags missing from the length map add no width, although the gap before them is still
			// counted.
			if (tagLength.get(mAddressTags.get(i).getId()) != null) {
				int currentTagWidth = tagLength.get(mAddressTags.get(i).getId());

				len = len + currentTagWidth;

				// An overflowing tag starts a new row holding only its own width. With 900px rows,
				// 6px gaps and 400px tags, the third tag makes 400+6+400+6+400=1212 > 900, so it
				// opens row 2.
				if (len > width) {
					line++;
					len = currentTagWidth;
					index = 1;
					// Reaching a fourth row records where it starts and stops measuring.
					if (line > 3) {

						tag_index = i;
						break;
					}
				} else {

					index++;
				}
			}

		}

		// 超过三行时只显示部分标签，并追加“更多”标签
		if (line > 3) {
			List<Tag> list = new ArrayList<Tag>();
			// Keeps tags before tag_index - 1, dropping the last tag of row three so the "more"
			// tag fits there. For example, tag_index 10 keeps indices 0 to 8.
			for (int i = 0; i < tag_index - 1; i++) {
				list.add(mAddressTags.get(i));
			}

			// 更多标签
			list.add(getAddressMoreTag());

			mAddressTag.setTags(list, true);
		}

	}

	/**
	 * Builds the "more" tag; its id -200 makes the address click listener expand the full list.
	 */
	private Tag getAddressMoreTag() {
		// 更多标签
		Tag addressMoreTag = new Tag();
		addressMoreTag.setBackgroundResId(R.drawable.chatrecord_common_tag_stretch_group_bg);
		addressMoreTag.setId(-200);
		addressMoreTag.setChecked(false);
		addressMoreTag.setDeleteEnable(false);
		addressMoreTag.setTitle(getResources().getString(R.string.chatrecord_tag_more));
		addressMoreTag.setTextSize(14);
		addressMoreTag.setHeight(34);
		addressMoreTag.setNoSelectColor(R.color.text_four_color);
		addressMoreTag.setSelectColor(R.color.text_button);

		return addressMoreTag;
	}

	// 工作方式标签点击
	private NDTagListView.OnTagClickListener onModeTagClickListener = new NDTagListView.OnTagClickListener() {

		@Override
		public void onTagClick(TagView view, Tag tag) {

			// The checked flag the view reports on the tag decides whether this tag becomes the
			// selection or the selection is cleared.
			mSelectModeTag = tag;

			if (tag.getId() != -1) {
				if (tag.isChecked()) {
					mSelectModeTag = tag;
					mModeTitle.setText(tag.getTitle());
				} else {
					mSelectModeTag = null;
					mModeTitle.setText("");
				}
			}

			// The next button is usable only while a mode tag is selected.
			if (mSelectModeTag != null) {
				mButton.setEnabled(true);
			} else {
				mButton.setEnabled(false);
			}

		}

	};

	private NDTagListView.OnTagClickListener onAddressTagClickListener = new NDTagListView.OnTagClickListener() {

		@Override
		public void onTagClick(TagView view, Tag tag) {

			int id = tag.getId();

			// Server-backed tags carry no coordinates, so choosing or unchoosing one zeroes
			// latitude and longitude.
			if (id > 0) {
				longitude = 0.0;
				latitude = 0.0;
				if (tag.isChecked()) {
					mSelectAddressTag = tag;
					mAddressTitle.setText(tag.getTitle());
				} else {
					mSelectAddressTag = null;
					mAddressTitle.setText("");
				}
			} else if (id == -1) {
				createOtherTag();
			} else if (id == -2) {
				// 跳转地图页面
				PageUri pageuri = new PageUri("cmp://com.nd.cloudoffice.thirdlib/SearchAddress");
				HashMap<String, String> paraMap = new HashMap<String, String>();
				paraMap.put("address", "");
				pageuri.setParam(paraMap);

				AppFactory.instance().goPageForResult(pageuri, new ICallBackListener() {

					@Override
					public ChatRecordAddActivity getActivityContext() {

						return (ChatRecordAddActivity) getActivity();
					}

					@Override
					public int getRequestCode() {
						return RESULT_MAP;
					}
				});
			} else if (id == -200) {

				// 选中之前选中节点
				if (mSelectAddressTag != null) {
					for (Tag item : mAddressTags) {
						if (item.getId() == mSelectAddressTag.getId()) {
							item.setChecked(true);
						}
					}
				}
				mAddressTag.setmIsMoreLimit(false);
				mAddressTag.setTags(mAddressTags, true);

			}

		}
	};

	private NDTagListView.OnTagDeleteListener onAddressTagDeleteListener = new NDTagListView.OnTagDeleteListener() {

		@Override
		public void onTagDeleteClick(Tag tag) {

			// Deleting the selected tag also clears the shown address so getSelelctAddress no
			// longer returns it.
			if ((mSelectAddressTag != null) && mSelectAddressTag.getId() == tag.getId()) {
				mAddressTitle.setText("");
				mSelectAddressTag = null;
			}

			// The tag is removed locally before the server request is sent.
			mAddressTags.remove(tag);

			deleteTagId = tag.getId();

			deleteAddressTag();

		}
	};

	/**
	 * 弹出自定义地址标签对话框
	 */
	private void createOtherTag() {
		// Custom-address dialog; Finish passes the typed title to addThemeTag, and Cancel restores
		// the earlier selection before redrawing the list.
		final CustomerTagDialog.Builder builder = new CustomerTagDialog.Builder(getActivity());

		builder.setTitle(getResources().getString(R.string.chatrecord_custom_address_tag));

		// 点击完成按钮
		builder.setPositiveButton(getResources().getString(R.string.custom_dialog_finsh), new CustomerTagDialog.OnPositiveButtonListener() {
			@Override
			public void onPositiveClick(DialogInterface dialog, String themeTitle) {

				addThemeTag(themeTitle);

				dialog.dismiss();
			}

		});

		// 点击取消按钮
		builder.setNegativeButton(getResources().getString(R.string.custom_dialog_cancle), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// 取消之前，若存在选中，则TagView恢复没点击之前呈现选中状态
				if (mSelectAddressTag != null) {
					for (Tag tag : mAddressTags) {
						if (tag.getId() == mSelectAddressTag.getId()) {
							tag.setChecked(true);
						}
					}
				}

				mAddressTag.setTags(mAddressTags, true);

				dialog.dismiss();

			}
		});

		CustomerTagDialog dlg = builder.create();
		dlg.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

		dlg.show();

	}

	/**
	 * 添加主题
	 * 
	 * @param title
	 */
	private void addThemeTag(String title) {

		// 判空
		if (!TextUtils.isEmpty(title)) {

			// Stored in a field because saveAddressTag reads it from its worker thread.
			addAddressTitle = title;
			boolean isExist = false;

			// 处理已经存在的标签
			for (Tag item : mAddressTags) {
				if (item.getTitle().equals(addAddressTitle)) {
					isExist = true;
					break;
				}
			}

			if (!isExist) {
				saveAddressTag();
			} else {
				// 提示已经存在，请使用已有的
				ToastHelper.displayToastShort(getActivity(), getResources().getString(R.string.chatrecord_tag_already_use));

				// 选中之前选中节点
				if (mSelectAddressTag != null) {
					for (Tag item : mAddressTags) {
						if (item.getId() == mSelectAddressTag.getId()) {
							item.setChecked(true);
						}
					}
				}
				mAddressTag.setTags(mAddressTags, true);
			}

		} else {
			ToastHelper.displayToastShort(getActivity(), getResources().getString(R.string.chatrecord_tag_none));

			// 选中之前选中节点
			if (mSelectAddressTag != null) {
				for (Tag item : mAddressTags) {
					if (item.getId() == mSelectAddressTag.getId()) {
						item.setChecked(true);
					}
				}
			}
			mAddressTag.setTags(mAddressTags, true);
		}

	}

	/**
	 * 保存标签
	 */
	private void saveAddressTag() {
		if (BaseHelper.hasInternet(getActivity())) {

			NDApp.threadPool.submit(new Runnable() {

				public void run() {
					try {
						// The server request carries the new title read from addAddressTitle.
						commonTagData = BzGetData.getInstance().saveCommDim(3, addAddressTitle);

					} catch (Exception e) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								displayToast(getResources().getString(R.string.chatrecord_get_error));
							}
						});
						commonTagData = null;
						e.printStackTrace();
						Log.e(TAG, "saveCommDim", e);

					}

					final CommonTagData result = commonTagData;

					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (result != null) {
								if (result.getCode() == 1) {
									// Strips the map and custom tags from the end so the new tag
									// can be appended before them, then addCustomerTag restores
									// them as the last two.
									mAddressTags.remove(mAddressTags.size() - 1);
									mAddressTags.remove(mAddressTags.size() - 1);
									// 封装单个
									List<CommonTagItem> tagItems = result.getData();

									if (tagItems != null && tagItems.size() > 0) {
										// Only the first returned item becomes a tag; it is
										// checked and made the selection, and coordinates reset
										// because it is not a map result.
										CommonTagItem item = tagItems.get(0);

										Tag tag = new Tag();
										tag.setBackgroundResId(R.drawable.chatrecord_common_tag_stretch_group_bg);
										tag.setId((int) item.getThemeId());
										tag.setChecked(true);
										tag.setDeleteEnable(item.isUserDef());
										tag.setTitle(item.getSthemeName());
										tag.setTextSize(14);
										tag.setHeight(34);
										tag.setNoSelectColor(R.color.text_four_color);
										tag.setSelectColor(R.color.text_button);
										mAddressTags.add(tag);

										mSelectAddressTag = tag;
										mSelectAddressTitle = tag.getTitle();
										latitude = 0.0;
										longitude = 0.0;

									}

									// If the response held no items, this re-shows the previous
									// mSelectAddressTitle.
									mAddressTitle.setText(mSelectAddressTitle);

									addCustomerTag();
									mAddressTag.setTags(mAddressTags, true);

								} else {
									displayToast(result.getErrorMessage());
								}
							}
						}
					});
				}
			});

		}

	}

	/**
	 * 删除地址标签
	 */
	private void deleteAddressTag() {
		if (BaseHelper.hasInternet(getActivity())) {
			// Captured as a final local so a later delete that overwrites deleteTagId cannot
			// change this request.
			final int tagId = deleteTagId;

			NDApp.threadPool.submit(new Runnable() {

				public void run() {
					CommonTagData data;
					try {
						data = BzGetData.getInstance().deleteCommDimById(3, tagId);

					} catch (Exception e) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								displayToast(getResources().getString(R.string.chatrecord_get_error));
							}
						});
						data = null;
						e.printStackTrace();
						Log.e(TAG, "deleteCommDimById", e);

					}

					final CommonTagData result = data;

					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Success is silent; a null result already produced the error toast in
							// the catch block.
							if (result != null && result.getCode() != 1) {
								displayToast(result.getErrorMessage());
							}
						}
					});
				}
			});

		}

	}

	/**
	 * Uses the application context and centers the toast on screen.
	 */
	public void displayToast(String message) {
		Toast toast = Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Returns the displayed address title, which is kept in step with map results, tag clicks,
	 * saves and deletes.
	 */
	public String getSelelctAddress() {
		return mAddressTitle.getText().toString();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (RESULT_MAP == requestCode && intent != null) {
			// The title extra is stored even when empty, so in the else branch mSelectAddressTitle
			// ends up empty or null.
			mSelectAddressTitle = (String) intent.getExtras().get("title");

			// 判空
			if (!TextUtils.isEmpty(mSelectAddressTitle)) {
				// Index size-2 is the map tag, which addCustomerTag always places second to last;
				// it becomes the selected tag.
				Tag tag = mAddressTags.get(mAddressTags.size() - 2);
				tag.setChecked(true);
				mSelectAddressTag = tag;

				// Coordinates default to 0.0 when the result carries no latitude or longitude.
				latitude = intent.getExtras().getDouble("latitude", 0.0);
				longitude = intent.getExtras().getDouble("longitude", 0.0);
				mAddressTitle.setText(mSelectAddressTitle);

			} else {
				// An empty title means no address was chosen: the map tag is unchecked and the
				// earlier selection is re-checked.
				mAddressTags.get(mAddressTags.size() - 2).setChecked(false);

				// 取消之前，若存在选中，则TagView恢复没点击之前呈现选中状态
				if (mSelectAddressTag != null) {
					for (Tag item : mAddressTags) {
						if (item.getId() == mSelectAddressTag.getId()) {
							item.setChecked(true);
						}
					}
				}

			}

			mAddressTag.setTags(mAddressTags, true);
		}
	}

	/**
	 * Must run after initView, since it attaches listeners to the views found there.
	 */
	private void initEven() {
		mButton.setOnClickListener(this);
		mModeTag.setOnTagClickListener(onModeTagClickListener);
		mAddressTag.setOnTagClickListener(onAddressTagClickListener);
		mAddressTag.setOnTagDeleteListener(onAddressTagDeleteListener);

		// Tapping the tag area itself resets the tag view.
		mAddressTag.setOnClickListener(this);

	}

	private void initView() {
		mButton = (Button) fragmentView.findViewById(R.id.step_button);
		mModeTitle = (TextView) fragmentView.findViewById(R.id.mode_title);
		mAddressTitle = (TextView) fragmentView.findViewById(R.id.address_title);

		mModeTag = (NDTagListView) fragmentView.findViewById(R.id.mode_tagview);
		// Single-check mode lets at most one mode tag appear selected.
		mModeTag.setSignleCheckMode(true);// 设置单选
		mModeTag.setDeleteMode(false);

		mAddressTag = (NDTagListView) fragmentView.findViewById(R.id.address_tagview);
		mAddressTag.setSignleCheckMode(true);// 设置单选
		mAddressTag.setDeleteMode(true);
		// The row limit stays on until the "more" tag is tapped.
		mAddressTag.setmIsMoreLimit(true);

		// An edited record already has a mode, so the next button starts enabled.
		if (isEdit) {
			mButton.setEnabled(true);
		} else {
			mButton.setEnabled(false);
		}

	}

	private void initModeTagData() {

		// 工作方式标签
		// 先读取本地缓存

		SharedPreferences settings = getActivity().getSharedPreferences(ChatrecordMainActivity.PREFS_CHAT_TAG, Activity.MODE_PRIVATE);
		// Shared参数形式
		String modeStr = settings.getString(CloudPersonInfoBz.getPersonId() + "_mode", "");

		// The cached list is shown at once, and getModeTags later replaces it with server data
		// when a network connection is present.
		getModeLocal(modeStr);

		// 再读取服务端
		getModeTags();

	}

	/**
	 * 获取工作方式本地标签
	 * 
	 * @param modeStr
	 */
	private void getModeLocal(String modeStr) {

		if (!TextUtils.isEmpty(modeStr)) {
			long wayId = 0;

			if (isEdit) {
				wayId = mData.getWayId();
			}

			// Rebuilds the cached response and creates tags the same way as the server path,
			// including the edit-mode pre-selection.
			CommonTagData data = (CommonTagData) JSONHelper.deserialize(CommonTagData.class, modeStr);

			mModeTags.clear();
			List<CommonTagItem> tagItems = data.getData();

			if (tagItems != null && tagItems.size() > 0) {
				for (CommonTagItem item : tagItems) {
					Tag tag = new Tag();
					tag.setId((int) item.getThemeId());
					tag.setChecked(false);
					tag.setDeleteEnable(item.isUserDef());
					tag.setTitle(item.getSthemeName());
					tag.setTextSize(14);
					tag.setWidth(66);
					tag.setHeight(34);
					tag.setNoSelectColor(R.color.text_four_color);
					tag.setSelectColor(R.color.text_button);

					// 判断编辑当前选中
					if (isEdit) {
						if (wayId != 0) {
							if (wayId == item.getThemeId()) {
								mSelectModeTag = tag;
								tag.setChecked(true);
								mModeTitle.setText(mData.getSwayName());
							} else {
								tag.setChecked(false);
							}
						}
					} else {
						tag.setChecked(false);
					}

					mModeTags.add(tag);
				}
			}

			mModeTag.setTags(mModeTags, true);

		}

	}

	private void initAddressTagData() {

		// 先读取本地缓存

		SharedPreferences settings = getActivity().getSharedPreferences(ChatrecordMainActivity.PREFS_CHAT_TAG, Activity.MODE_PRIVATE);

		String addressStr = settings.getString(CloudPersonInfoBz.getPersonId() + "_address", "");

		getAddressLocal(addressStr);

		// 再读取服务端
		getAddressTags();

		// 地址标签
		if (isEdit) {
			mSelectAddressTitle = mData.getSposition();
			latitude = mData.getLat();
			longitude = mData.getLng();
			mAddressTitle.setText(mSelectAddressTitle);

			editInitAddressSelect(mSelectAddressTitle);
		}

	}

	private void getAddressLocal(String addressStr) {
		// An empty cache string leaves mAddressTags untouched, so the fixed tags are not added
		// until the server list arrives.
		if (!TextUtils.isEmpty(addressStr)) {

			CommonTagData data = (CommonTagData) JSONHelper.deserialize(CommonTagData.class, addressStr);

			mAddressTags.clear();
			List<CommonTagItem> tagItems = data.getData();

			if (tagItems != null && tagItems.size() > 0) {
				for (CommonTagItem item : tagItems) {
					Tag tag = new Tag();
					tag.setBackgroundResId(R.drawable.chatrecord_common_tag_stretch_group_bg);
					tag.setId((int) item.getThemeId());
					tag.setChecked(false);
					tag.setDeleteEnable(item.isUserDef());
					tag.setTitle(item.getSthemeName());
					tag.setTextSize(14);
					tag.setHeight(34);
					tag.setNoSelectColor(R.color.text_four_color);
					tag.setSelectColor(R.color.text_button);
					mAddressTags.add(tag);
				}
			}

			addCustomerTag();

			mAddressTag.setTags(mAddressTags, true);
			addressTagChange();

		}

	}

	/**
	 * Mode data first, then address data; both need the views from initView and the edit state
	 * from onCreateView.
	 */
	private void initData() {
		// 初始化标签数据
		initModeTagData();

		// 初始化地址标签数据
		initAddressTagData();

	}

	@Override
	public void onClick(View v) {
		// Resets tags on a tap in the address tag area; the step button moves the host activity on
		// with gotoNext(3).
		if (v.getId() == R.id.address_tagview) {
			mAddressTag.resetTag();
		} else if (v.getId() == R.id.step_button) {
			((ChatRecordAddActivity) getActivity()).gotoNext(3);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.chatrecord_fragment_address, container, false);

		// 初始化
		isEdit = ((ChatRecordAddActivity) getActivity()).getIsEdit();
		mData = ((ChatRecordAddActivity) getActivity()).getData();

		// Views must exist before data fills them and before listeners attach, so this order must
		// be kept.
		initView();
		initData();
		initEven();

		return fragmentView;
	}

	/**
	 * These lifecycle overrides only call the superclass; all setup happens in onCreateView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onStart() {
		super.onStart();

	}

}
