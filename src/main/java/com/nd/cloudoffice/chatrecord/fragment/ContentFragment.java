/*
 * Collects the content step of a chat record: free text in an edit box, content tags whose titles
 * are inserted into that text, up to nine photos and up to five voice clips. onCreateView reads
 * the edit flag, relay flag and record data from ChatRecordAddActivity, then runs initView,
 * initData and initEven in that order, because initData needs the views and adapters and initEven
 * needs the voice adapter. Tags are first shown from a per-person SharedPreferences cache, then
 * replaced by a server copy fetched on NDApp.threadPool; every background result is posted back
 * with runOnUiThread before views are touched. The selected tags in mSelectContentTags are kept in
 * step with the text by the key listener, the text watcher and the tag click listener. picList
 * feeds the image grid, while pathSet holds the same paths for duplicate checks and for getImage.
 */
package com.nd.cloudoffice.chatrecord.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.erp.common.util.BaseHelper;
import com.nd.android.cloudoffice.utils.DensityUtil;
import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.JSONHelper;
import com.nd.android.cloudoffice.record.library.RecordDialog;
import com.nd.android.cloudoffice.tagGroup.Tag;
import com.nd.android.cloudoffice.tagGroup.TagView;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.android.cloudoffice.utils.FileUtil;
import com.nd.android.cloudoffice.utils.StringUtil;
import com.nd.android.cloudoffice.widget.ActionSheetDialog;
import com.nd.android.cloudoffice.widget.MyGridView;
import com.nd.android.cloudoffice.widget.MyListView;
import com.nd.android.cloudoffice.widget.NDTagListView;
import com.nd.cloud.base.activity.CoChoiceAlbumListActivity;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.activity.ChatrecordMainActivity;
import com.nd.cloudoffice.chatrecord.activity.ImagePagerActivity;
import com.nd.cloudoffice.chatrecord.activity.RecordFileSelectActivity;
import com.nd.cloudoffice.chatrecord.adapter.ChatCompleteImageGridAdapter;
import com.nd.cloudoffice.chatrecord.adapter.VoiceListAdapter;
import com.nd.cloudoffice.chatrecord.bz.BzGetData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListItemData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordPic;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordVoice;
import com.nd.cloudoffice.chatrecord.entity.CommonTagData;
import com.nd.cloudoffice.chatrecord.entity.CommonTagItem;
import com.nd.cloudoffice.chatrecord.utils.PictureUtil;
import com.nd.cloudoffice.chatrecord.utils.SysContext;
import com.nd.cloudoffice.chatrecord.view.activity.impl.ChatRecordAddActivity;
import com.nd.cloudoffice.chatrecord.widget.CustomDialog;
import com.nd.cloudoffice.chatrecord.widget.CustomerTagDialog;
import com.nd.cloudoffice.chatrecord.widget.ScrollLinearLayout;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.functions.Action1;

/**
 * Description：第四步输入记录主题内容
 */
public class ContentFragment extends Fragment implements View.OnClickListener {
	public ContentFragment() {
		super();
	}
	/**
	 * Full tag list behind mTagListView: server or cache items, then the "other" tag (id -1) as
	 * the last element; id -200 is used only for the "more" tag built by getContentMoreTag.
	 */
	private final List<Tag> mContentTags = new ArrayList<Tag>();
	private Button mButton;
	private ScrollView mScrollView;
	/**
	 * addContentTitle holds the custom title that saveContentTag's background task sends, so it
	 * must be set before that task is submitted.
	 */
	private String addContentTitle, dropSelectStr = "";
	/**
	 * Created on the first displayToast call and reused afterwards, so a new message replaces the
	 * shown text instead of queueing another toast.
	 */
	private Toast mToast;
	/**
	 * Set by photoGraph before the camera opens and read back when the REQUEST_CODE4CAPTURE result
	 * arrives.
	 */
	private File mPhotoStoreFile;
	/**
	 * Written by the background tasks of both getContentTags and saveContentTag; each copies it to
	 * a final local before posting to the UI thread.
	 */
	private CommonTagData commonTagData;// 标签服务返回结果
	/**存放当前标签*/
	private List<Tag> mSelectContentTags = new ArrayList<Tag>();
	/**已选标签的id*/
	private List<Integer> mSelectContentIndex = new ArrayList<Integer>();
	/**
	 * Captured photos are written directly into this external storage root; it is computed once
	 * when the class loads.
	 */
	private final static String sDestPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	private EditText mAddContent;
	/**标签展示列表*/
	private NDTagListView mTagListView;
	/**
	 * Shows picList; isShowGrid hides it while picList is empty.
	 */
	private MyGridView mGridView;
	/**position：要修改的标签在已选标签中的索引；index：当天录音的序号*/
	private int position, index;
	/**记录有无改变的标志位（在删除选中标签时用）*/
	private boolean isChange;
	/**
	 * Kept as a field so the cancel confirmation in cancleVoiceDialog can ask it to delete the
	 * partly recorded file.
	 */
	private RecordDialog mRecordDialog;
	/**
	 * Read from ChatRecordAddActivity in onCreateView; when true, initData prefills text, photos
	 * and voices, and initView enables the step button at once.
	 */
	private boolean isEdit;
	private ImageView mTakePhoto, mTakeVoice;
	public final static String TAG = "ContentFragment";
	/**
	 * Record being edited; it is only dereferenced when isEdit is true.
	 */
	private ChatRecordListItemData mData;
	private View fragmentView;
	private ScrollLinearLayout mScrollLinearLayout;// 监听触摸事件的布局控件
	private ChatCompleteImageGridAdapter gridAdapter;
	/**
	 * When true, afterTextChanged also switches the activity's publish button along with the step
	 * button.
	 */
	private boolean isRelay;
	private List<String> textAllArrs = new ArrayList<String>();
	/**
	 * Ordered paths shown in the grid; the same list object is handed to
	 * ChatCompleteImageGridAdapter and to ImagePagerActivity as an array.
	 */
	private List<String> picList = new ArrayList<String>();
	/**已选图片路径集合*/
	public Set<String> pathSet = new HashSet<String>();
	/**标签超过三行时截断的位置*/
	private int tag_index = 0;
	/**
	 * Voice clip list, backed by mVoiceAdapter over mRecordDatas.
	 */
	private MyListView mRecyclerView;
	private VoiceListAdapter mVoiceAdapter;
	private final static int REQUEST_PICTURESELECT = 1;
	private final static int REQUEST_CODE4CAPTURE = 2;
	private final static int REQUEST_UPLOADVOICE = 3;
	/**
	 * Voice entries added by recording, uploading or edit preload; the same list object is passed
	 * to VoiceListAdapter and to setData after each change.
	 */
	public List<ChatRecordVoice> mRecordDatas = new ArrayList<ChatRecordVoice>();
	private int deleteTagId;// 从标签列表中删除的标签id
	private boolean isShowDelete;// 图片的删除按钮是否显示
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Title of the theme tag chosen in the time/subject fragment; it is part of the daily
     * recording counter key, and it keeps its last value if no tag is selected.
     */
    private String themeName = "";
	/**
	 * SharedPreferences file holding per-day recording counters, keyed by date string, person id
	 * and themeName.
	 */
	public final static String PREFS_VIDEO_INDEX = "prefs_video_index";
    private static final int REQUEST_PREMISS_PHOTO = 1001;
    private static final int REQUEST_PREMISS_VOIDE = 1002;

	/**
	 * Returns at once on empty input. Duplicates are found by exact title match against every
	 * entry in mContentTags, the "other" tag included, so re-entering an existing title only shows
	 * a toast. The field is assigned before saveContentTag runs because the background request
	 * reads it rather than a parameter.
	 */
	private void addContentTag(String addContentTitle) {
		if (TextUtils.isEmpty(addContentTitle)) {
			return;
		}
		this.addContentTitle = addContentTitle;
		boolean isHaveTag = false;
		// 如果输入的标签已存在于展示列表中，弹出消息，否则添加标签
		for (Tag tag : mContentTags) {
			if (tag.getTitle().equals(this.addContentTitle)) {
				isHaveTag = true;
				break;
			}
		}
		if (!isHaveTag) {
			saveContentTag();

		} else {
			ToastHelper.displayToastShort(getActivity(),
					getResources().getString(R.string.chatrecord_tag_already_use));
		}
	}
	
	/**将“其他”按钮添加到标签展示列表的最后*/
	private void addCustomerTag() {
		// Id -1 is what onContentTagClickListener checks to open the custom-tag dialog, and
		// saveContentTag removes the last list element assuming this tag is there.
		Tag tag = new Tag();
		tag.setBackgroundResId(R.drawable.chatrecord_common_tag_stretch_group_bg);
		tag.setId(-1);
		tag.setChecked(false);
		tag.setDeleteEnable(false);
		tag.setTitle(getResources().getString(R.string.chatrecord_tag_other));
		tag.setTextSize(14);
		tag.setHeight(34);
		tag.setNoSelectColor(R.color.text_four_color);
		tag.setSelectColor(R.color.text_button);
		mContentTags.add(tag);
	}
	/**录音时取消弹窗*/ 
	private void cancleVoiceDialog(final Dialog voiceDialog,
			final File file) {
		// Confirmation shown when a recording is cancelled after a file exists: the positive
		// button deletes that file through mRecordDialog and closes the recording dialog; the
		// negative button closes only this prompt.
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage(getResources().getString(R.string.dialog_voice_cancle));
		builder.setPositiveButton(
				getResources().getString(R.string.custom_dialog_finsh),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {	                   
					   mRecordDialog.delete(file.getAbsolutePath());
					   voiceDialog.cancel();
					   dialog.dismiss();
					}
				});
		builder.setNegativeButton(
				getResources().getString(R.string.custom_dialog_cancle),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/** 根据容器的宽度 调整内容标签列表最多展示行数 */
	private void contentTagChange() {
		// 获得可用宽度（屏幕宽度减去两侧边距）
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dip2px(getActivity(), 30) * 2;
		// 准备放置标签长度
		int tagLength = 0, rows = 1, res = 0;
		// 获得存有标签长度的map集合
		Map<Integer, Integer> map = mTagListView.getTagLengthMap();
		// The map holds each tag's measured width by tag id and can be null, in which case nothing
		// is truncated. Available width is the screen width minus 30dp on each side; tags are
		// summed row by row and a new row starts when the sum overflows.
		if (map != null) {
			// 遍历所有标签，将标签长度相加，超出宽度后记下位置，增加一行
			for (int i = 0; i < mContentTags.size(); i++) {
				// res counts tags on the current row, so the 6dp gap is added before every tag
				// except the first on a row. Example with width 600px, gap 12px and three 250px
				// tags: 250, then 250+12+250=512 fits, then 512+12+250=774 overflows, so rows
				// becomes 2 and the row restarts at 250.
				if (res > 0) {
					tagLength += DensityUtil.dip2px(getActivity(), 6);
				}
				int j = mContentTags.get(i).getId();
				// A tag with no measured width adds nothing but the gap.
				if (map.get(j) != null) {
					int ts = map.get(j);
					tagLength += ts;
					// 如果总长度已经超过宽度，则换行，并记下换行的位置
					if (tagLength > screenWidth) {
						rows++;
						tagLength = map.get(j);
						res = 1;
						// At the moment a fourth row would begin, tag_index records the first tag
						// that would go on it and the scan stops.
						if (rows > 3) {
							tag_index = i;
							break;
						}
					} else {
						res++;
					}
				}
			}
			if (rows > 3) {
				List<Tag> tempContentTags = new ArrayList<Tag>();
				// Keeps tags 0 to tag_index-2, dropping the last tag of row three to make room for
				// the "more" tag; for tag_index 10, tags 0 to 8 plus "more" are shown.
				// mContentTags itself is left whole so the "more" click can show everything.
				for (int i = 0; i < tag_index - 1; i++) {
					tempContentTags.add(mContentTags.get(i));
				}
				tempContentTags.add(getContentMoreTag());
				mTagListView.setTags(tempContentTags, true);
			}
		}
	}
	/**根据点击的位置修改录音文件名，@param index 点击位置*/
	private void createEditFileName(final int index, String fileName) {
		// Calls mVoiceAdapter.destroy() before opening the rename dialog, which is prefilled with
		// the name prefix passed in.
		mVoiceAdapter.destroy();
		CustomerTagDialog.Builder builder = new CustomerTagDialog.Builder(
				getActivity());
		builder.setTitle(getResources().getString(
				R.string.chatrecord_edit_record_title));
		builder.setContent(fileName);
		builder.setPositiveButton(
				getResources().getString(R.string.custom_dialog_finsh),
				new CustomerTagDialog.OnPositiveButtonListener() {
					@Override
					public void onPositiveClick(DialogInterface dialog,
							String value) {
						// An empty name only shows a toast; the dialog is dismissed in either
						// case.
						if (TextUtils.isEmpty(value)) {
							ToastHelper.displayToastShort(
									getActivity(),
									getResources().getString(R.string.text_file_name_empty));
						} else {
							ChatRecordVoice recordData = mRecordDatas.get(index);
							String fileName = recordData.getSname();
							String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
							// The new name is the entered text, "_", the current epoch
							// milliseconds and the old extension; renaming "memo_1700.amr" to
							// "call" gives "call_<millis>.amr", and onVoiceNameClickListener
							// strips that suffix again.
							recordData.setSname(value + "_" + Calendar.getInstance().getTimeInMillis() + "." + suffix);
							mVoiceAdapter.setData(mRecordDatas);
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(
				getResources().getString(R.string.custom_dialog_cancle),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomerTagDialog dialog = builder.create();
		// Toggles the soft keyboard when the dialog appears so the name field can be typed into
		// directly.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		dialog.show();
	}

	/**其他弹窗*/
	private void createOtherTag() {
		// The entered text goes to addContentTag, which ignores empty input and existing titles
		// before any server call.
		CustomerTagDialog.Builder builder = new CustomerTagDialog.Builder(
				getActivity());
		builder.setTitle(getResources().getString(
				R.string.chatrecord_custom_content_tag));
		builder.setPositiveButton(
				getResources().getString(R.string.custom_dialog_finsh),
				new CustomerTagDialog.OnPositiveButtonListener() {
					@Override
					public void onPositiveClick(DialogInterface dialog,
							String value) {
						addContentTag(value);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(
				getResources().getString(R.string.custom_dialog_cancle),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomerTagDialog dialog = builder.create();
		// Same keyboard toggle on show as in the rename dialog.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		dialog.show();
	}

	/** 删除标签 */
	private void deleteTags() {
		// 判断有无网络
		if (BaseHelper.hasInternet(getActivity())) {
			NDApp.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					CommonTagData deleteData = null;
					try {
						// Uses the same first argument 4 as getCommDim and saveCommDim, with the
						// id saved in deleteTagId by the delete listener.
						deleteData = BzGetData.getInstance().deleteCommDimById(4, deleteTagId);// 读取网络数据
					} catch (Exception e) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								displayToast(getResources().getString(R.string.chatrecord_get_error));
							}
						});
						deleteData = null;
						e.printStackTrace();
						Log.e(TAG, "deleteCommDimById", e);
					}
					final CommonTagData result = deleteData;
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A null result means the exception path already showed a toast; any
							// code other than 1 shows the server's error message.
							if (result != null && result.getCode() != 1) {
								displayToast(result.getErrorMessage());
							}
						}
					});
				}
			});
		}
	}
	
	/** 当为编辑页面时图片的显示 */
	private void editPhotoInit() {
		// Existing pictures of the record being edited enter both picList and pathSet; entries
		// with a null path are skipped. Their paths go through the "http" check in getImage.
		List<ChatRecordPic> pic = mData.getPicList();
		if (pic != null && pic.size() > 0) {
			for (ChatRecordPic dat : pic) {
				if (dat.getSpath() != null) {
					picList.add(dat.getSpath());
					pathSet.add(dat.getSpath());
				}
			}
		}
	}
	
	/** 本地读取内容标签 */
	private void getContentLocal(String json) {
		// Builds the tag list from cached JSON; an empty string skips the whole step, leaving the
		// list as it is. In edit mode a tag starts checked when the record's content contains its
		// title anywhere, so content "price talk" checks a tag titled "price".
		if (!TextUtils.isEmpty(json)) {
			CommonTagData baseData = (CommonTagData) JSONHelper
					.deserialize(CommonTagData.class, json);
			mContentTags.clear();
			List<CommonTagItem> data = baseData.getData();
			String content = isEdit ? mData.getScommContent() : "";
			if (data != null && data.size() > 0) {
				for (CommonTagItem dat : data) {
					Tag tag = new Tag();
					tag.setBackgroundResId(R.drawable.chatrecord_common_tag_stretch_group_bg);
					tag.setId((int) dat.getThemeId());
					if (TextUtils.isEmpty(content)) {
						tag.setChecked(false);
					} else {
						if (content.contains(dat.getSthemeName())) {
							tag.setChecked(true);
						} else {
							tag.setChecked(false);
						}
					}
					tag.setDeleteEnable(dat.isUserDef());
					tag.setTitle(dat.getSthemeName());
					tag.setTextSize(14);
					tag.setHeight(34);
					tag.setNoSelectColor(R.color.text_four_color);
					tag.setSelectColor(R.color.text_button);
					mContentTags.add(tag);
				}
			}
			// The "other" tag is appended after the data tags so it is the last element, then the
			// row limit is applied.
			addCustomerTag();
			mTagListView.setTags(mContentTags, true);
			// 根据容器宽度 调整内容标签所占行数
			contentTagChange();
		}
	}
	
	/** 内容标签更多按钮 */
	private Tag getContentMoreTag() {
		// Id -200 is reserved for this tag; clicking it turns off the row limit and shows the full
		// list.
		Tag tag = new Tag();
		tag.setBackgroundResId(R.drawable.chatrecord_common_tag_stretch_group_bg);
		tag.setId(-200);
		tag.setChecked(false);
		tag.setDeleteEnable(false);
		tag.setTitle(getResources().getString(R.string.chatrecord_tag_more));
		tag.setTextSize(14);
		tag.setHeight(34);
		tag.setNoSelectColor(R.color.text_four_color);
		tag.setSelectColor(R.color.text_button);
		return tag;
	}

	/** 从服务器获取内容标签 */
	private void getContentTags() {
		// 判断有无网络
		if (BaseHelper.hasInternet(getActivity())) {
			NDApp.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					// 读取网络数据
					try {
						commonTagData = BzGetData.getInstance().getCommDim(4);// 读取网络数据
						String jsonData = JSONHelper.serialize(commonTagData);
						SharedPreferences.Editor edit = getActivity().getSharedPreferences(
								ChatrecordMainActivity.PREFS_CHAT_TAG, 0).edit();
						// Cache key is the person id plus "_content" in the PREFS_CHAT_TAG file.
						edit.putString(CloudPersonInfoBz.getPersonId()+"_content", jsonData);// 存入缓存
						edit.commit();
					} catch (Exception e) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								displayToast(getResources().getString(R.string.chatrecord_get_error));
							}
						});
						commonTagData = null;
						e.printStackTrace();
						Log.e(TAG, "getCommDim", e);
					}
					// Copied to a final local because the shared field can be overwritten by a
					// saveContentTag task before the UI runnable runs.
					final CommonTagData result = commonTagData;
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (result != null) {
								if (result.getCode() == 1) {
									// The rebuild matches getContentLocal, so the server list
									// replaces the cached one entirely, including the check state
									// taken from the edited content.
									mContentTags.clear();
									List<CommonTagItem> data = result.getData();
									String content = isEdit ? mData.getScommContent() : "";
									if (data != null && data.size() > 0) {
										for (CommonTagItem dat : data) {
											Tag tag = new Tag();
											tag.setBackgroundResId(R.drawable.chatrecord_common_tag_stretch_group_bg);
											tag.setId((int) dat.getThemeId());
											if (TextUtils.isEmpty(content)) {
												tag.setChecked(false);
											} else {
												if (content.contains(dat.getSthemeName())) {
													tag.setChecked(true);
												} else {
													tag.setChecked(false);
												}
											}
											tag.setDeleteEnable(dat.isUserDef());
											tag.setTitle(dat.getSthemeName());
											tag.setTextSize(14);
											tag.setHeight(34);
											tag.setNoSelectColor(R.color.text_four_color);
											tag.setSelectColor(R.color.text_button);
											mContentTags.add(tag);
										}
									}
									addCustomerTag();// 添加“其他”按钮
									mTagListView.setTags(mContentTags, true);
									// 根据容器宽度 调整内容标签所占行数
									contentTagChange();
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
	 * Returns the MediaPlayer duration, in milliseconds, for a local audio path; prepare
	 * exceptions are only printed, and the player is stopped and released before returning.
	 */
	private long getTime(String path) {
		long ls = 0;
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ls = player.getDuration();
		player.stop();
		player.release();
		return ls;
	}
	
	/** 本地读取、服务器读取内容标签 */
	private void initContentTag() {
		// The cached list is shown first so tags appear before the network answers; getContentTags
		// then overwrites it when the request succeeds.
		String content = getActivity().getSharedPreferences(
				ChatrecordMainActivity.PREFS_CHAT_TAG, 0).getString(CloudPersonInfoBz.getPersonId()+"_content",
				"");
		getContentLocal(content);
		getContentTags();
	}
	
	/** 初始化数据 */
	private void initData() {
		initContentTag();
		// pathSet is emptied before the edit-mode photos are added.
		pathSet.clear();
		if (isEdit) {
			editPhotoInit();
		    // 加载修改前的录音数据
		    mRecordDatas.addAll(mData.getVoiceList());
		   
			// initEven runs after this, so the text watcher is not yet attached and this setText
			// does not run the 8-byte check; initView enables the button for edit mode instead.
			mAddContent.setText(mData.getScommContent());
		}
	}

	/** 添加事件 */
	private void initEven() {
		// Must run after initView, since mVoiceAdapter is only created there.
		mTakePhoto.setOnClickListener(this);
		mTakeVoice.setOnClickListener(this);
		mTagListView.setOnTagClickListener(onContentTagClickListener);
		mTagListView.setOnTagDeleteListener(onContentTagDeleteListener);
		mAddContent.setOnKeyListener(onKeyListener);
	    mGridView.setOnItemClickListener(onItemClickListener);
		mButton.setOnClickListener(this);
		mTagListView.setmIsMoreLimit(true);
		mGridView.setOnItemLongClickListener(onItemLongClickListener);
		/**edittext中的文字发生变化时*/
		mAddContent.addTextChangedListener(textWatcher);
		// A tap on the tag list outside a tag calls resetTag on it.
		mTagListView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTagListView.resetTag();
			}
		});
		mVoiceAdapter.setOnVoiceNameClickListener(onVoiceNameClickListener);
		mVoiceAdapter.setOnVoiceDeleteClickListener(onVoiceDeleteClickListener);
	}

	/** 初始化布局 */
	private void initView() {
		mButton = (Button) fragmentView.findViewById(R.id.step_button);
		mAddContent = (EditText) fragmentView.findViewById(R.id.add_chatrecord_edittext);
		mTagListView = (NDTagListView) fragmentView.findViewById(R.id.tagview);
		mTakePhoto = (ImageView) fragmentView.findViewById(R.id.chatrecord_photo);
		mTakeVoice = (ImageView) fragmentView.findViewById(R.id.chatrecord_luyin);
		mGridView = (MyGridView) fragmentView.findViewById(R.id.chatrecord_image_grid);
		mScrollLinearLayout = (ScrollLinearLayout) fragmentView.findViewById(R.id.scroll_lay);
		mScrollView = (ScrollView) fragmentView.findViewById(R.id.scroll);
		
		// The adapter receives picList and this fragment.
		gridAdapter = new ChatCompleteImageGridAdapter(getActivity(), this, picList);
		// picList is still empty here because initData fills it later, so the grid starts hidden;
		// onStart checks visibility again.
		isShowGrid();
		mGridView.setAdapter(gridAdapter);
		mScrollLinearLayout.setParentScrollview(mScrollView);
		mScrollLinearLayout.setEditeText(mAddContent);
		mTagListView.setSignleCheckMode(false);
		mTagListView.setDeleteMode(true);
		mTagListView.setmIsMoreLimit(true);
		mRecyclerView = (MyListView) fragmentView
				.findViewById(R.id.voice_recycler_view);
		mVoiceAdapter = new VoiceListAdapter(getActivity(), this,mRecordDatas);
		
	    mRecyclerView.setAdapter(mVoiceAdapter);
		// A new record starts with the step button disabled until the text reaches 8 bytes.
		if(isEdit){
		    /**是编辑状态时有内容*/
			mButton.setEnabled(true);
		}else{
		    /**不是编辑状态时没内容*/
			mButton.setEnabled(false);
		}
	}
	/**
	 * Local broadcast for SysContext.REFRESH_IMAGE_LIST; it removes the image at the "position"
	 * extra (0 if missing) from the grid adapter.
	 */
	private BroadcastReceiver mUpdateInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int position = intent.getIntExtra("position", 0);
			gridAdapter.deleteImage(position);
		}
	};
	private void isShowGrid(){
		if(picList.size()>0){
			mGridView.setVisibility(View.VISIBLE);
		}else{
			mGridView.setVisibility(View.GONE);
		}
	}
	
	private VoiceListAdapter.OnVoiceNameClickListener onVoiceNameClickListener = new VoiceListAdapter.OnVoiceNameClickListener() {
		@Override
		public void onClick(int position) {
			mAddContent.clearFocus();
			// The prefix passed to the dialog is the name before the extension, cut at the first
			// "_": "call_1700.amr" yields "call".
			String fileName = mRecordDatas.get(position).getSname();
			//修改文件名
		    createEditFileName(position, fileName.substring(0, fileName.lastIndexOf(".")) != null ? fileName.substring(0,fileName.lastIndexOf(".")).split("_")[0]
					: "");
		}
	};
	private VoiceListAdapter.OnVoiceDeleteClickListener onVoiceDeleteClickListener = new VoiceListAdapter.OnVoiceDeleteClickListener() {
		@Override
		public void onClick(int position) {
		}
	};
	
	
	/**
	 * Each long press flips whether the grid shows delete buttons; returning true consumes the
	 * long press.
	 */
	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (isShowDelete) {
				isShowDelete = false;
			} else {
				isShowDelete = true;
			}
			gridAdapter.setIsShowDelete(isShowDelete);
			return true;
		}
	};

	private void photoDialog() {
		// With 9 images in the grid only a toast is shown; otherwise an action sheet offers the
		// camera or the album picker.
		if (gridAdapter.getCount() == 9) {
			ToastHelper.displayToastShort(
					getActivity(),
					getResources().getString(
							R.string.camera_only_choose_num));
		} else {
			new ActionSheetDialog(getActivity())
					.builder()
					.setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.addSheetItem(
							getResources().getString(R.string.take_photo),
							takePhotoSheetListener)
					.addSheetItem(
							getResources().getString(R.string.upload_photo),
							uploadPhotoSheetListener).show();
		}
	}
	
	private void photoGraph() {
		Intent intent4Capture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		long timeStamp = System.currentTimeMillis();
		String photoFileName = timeStamp + ".jpg";
		// The file is named by current epoch milliseconds plus ".jpg" and passed as EXTRA_OUTPUT,
		// so the camera writes the picture there and onActivityResult reads it back from
		// mPhotoStoreFile.
		mPhotoStoreFile = new File(sDestPath, photoFileName);
		Uri uri = null;
		uri = Uri.fromFile(mPhotoStoreFile);
		intent4Capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent4Capture, REQUEST_CODE4CAPTURE);
	}
	
	private ActionSheetDialog.OnSheetItemClickListener takePhotoSheetListener = new ActionSheetDialog.OnSheetItemClickListener() {

		@Override
		public void onClick(int which) {
			// 拍照
			photoGraph();
		}
	};
	private ActionSheetDialog.OnSheetItemClickListener uploadPhotoSheetListener = new ActionSheetDialog.OnSheetItemClickListener() {

		@Override
		public void onClick(int which) {
			// The album picker returns its choice as the "result" string list handled in
			// onActivityResult.
			Intent intent = new Intent(getActivity(),
					CoChoiceAlbumListActivity.class);
			startActivityForResult(intent, REQUEST_PICTURESELECT);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// for CoChoiceAlbumActivity
		if (REQUEST_PICTURESELECT == requestCode && data != null) {
			List<String> images = data.getStringArrayListExtra("result");
			// 限制只能选择9张以内的图片
			int num = gridAdapter.getCount();
			if (images != null) {
				// Over the 9-image limit, images already in pathSet are dropped first and then the
				// rest is cut to 9 - num. Example: 7 attached and 4 picked, one of them already
				// attached, leaves 3; 3 + 7 still exceeds 9, so a toast shows and only the first 2
				// are kept.
				if (images.size() + num > 9) { 
					// 判断选择图片中是否包含已有图片
					for (String path : pathSet) {
						if (images.contains(path)) {
							displayToast(getResources().getString(
									R.string.chatrecord_toast_no_same_image));
							images.remove(path);
						}
					}

					if (images.size() + num > 9) {
						ToastHelper.displayToastLong(
								getActivity(),
								getResources().getString(R.string.camera_only_choose_num));
					}
					final List<String> path = new ArrayList<String>();
					for (int i = 0; i < Math.min(images.size(), 9 - num); i++) {
						path.add(images.get(i));
					}
					images = path;
				}
				// 选择图片时，将大图压缩到压缩目录下
				List<String> fileList = new ArrayList<String>();
				for (String path : images) {
					// pathSet holds the stored path, so a large image picked again is checked
					// against both its original path and its small_ copy.
					if (!pathSet.contains(path) && !pathSet.contains(SysContext.imgPath + File.separator + "small_" + new File(path).getName())) {
						File file = new File(path);
						String fileName = file.getName();// 获取文件名
						// Integer division means files of 101 KB or more go through
						// PictureUtil.imgCompress into SysContext.imgPath with a "small_" prefix,
						// and the compressed path is stored; smaller files keep their own path. A
						// 150 KB "a.jpg" becomes imgPath/small_a.jpg.
						if (file.length() / 1024l > 100) {
							String compressFileItem = "small_" + fileName;
							String smallPath = SysContext.imgPath+ File.separator + compressFileItem;
							PictureUtil.imgCompress(compressFileItem,file.getAbsolutePath());
							fileList.add(smallPath);
							pathSet.add(smallPath);
						} else {
							fileList.add(path);
							pathSet.add(path);
						}
					}
				}
				// Only paths not already in pathSet reach fileList, so a picture chosen again
				// while under the limit is skipped silently.
				picList.addAll(fileList);
				gridAdapter.updateListView(picList);
			}
		}
		// for REQUEST_CODE4CAPTURE
		if (REQUEST_CODE4CAPTURE == requestCode) {
			// RESULT_CANCELED is 0, so any other result counts as a taken photo.
			if (resultCode != 0) {
				// More than 8 means the grid already holds 9.
				if (gridAdapter.getCount() > 8) {
					ToastHelper.displayToastLong(
							getActivity(),
							 getResources().getString(R.string.camera_only_choose_num));
				} else {
					String picPath = mPhotoStoreFile.getAbsolutePath();
					String fileName = mPhotoStoreFile.getName();
					// Same 100 KB rule and "small_" naming as images from the album.
					if (mPhotoStoreFile.length() / 1024l > 100) {
						String compressFileItem = "small_" + fileName;
						String smallPath = SysContext.imgPath+ File.separator + compressFileItem;
						PictureUtil.imgCompress(compressFileItem, mPhotoStoreFile.getAbsolutePath());
						picList.add(smallPath);
						pathSet.add(smallPath);
					} else {
						picList.add(picPath);
						pathSet.add(picPath);
					}
					gridAdapter.updateListView(picList);
				}
			}
		} else if (REQUEST_UPLOADVOICE == requestCode) {
				// fileList holds File objects from RecordFileSelectActivity. Files of 10 MB
				// (10,485,760 bytes) or larger are skipped without a message; the rest get the
				// same "_<millis>" name stamping as recordings.
				if (data != null) {
					ArrayList<?> fileList = (ArrayList<?>) data.getSerializableExtra("fileList");
					if (fileList != null && fileList.size() > 0) {
						for (Object item : fileList) {
							File file = (File) item;
						    if(file.length()<10*1024l*1024l){
							String name = file.getName();
							String suffix = name.substring(name.lastIndexOf(".") + 1);
							String fileName = name.substring(0,name.lastIndexOf("."));
							ChatRecordVoice voice = new ChatRecordVoice();
							voice.setLocalPath(file.getAbsolutePath());
							voice.setFile(file);
							voice.setSname(fileName + "_" + Calendar.getInstance().getTimeInMillis() + "." + suffix);
							voice.setType("voi");
							voice.setSext(suffix);
							voice.setSsize(FileUtil.formetFileSize(file.length()));
							// getTime opens the file with MediaPlayer for each of these two calls,
							// and its duration fills both time and width.
							voice.setTime(getTime(file.getAbsolutePath()));
							voice.setWidth(getTime(file.getAbsolutePath()));
							mRecordDatas.add(voice);
							}
						}
							mVoiceAdapter.setData(mRecordDatas);
					}
				}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * On success, removes the last element (the "other" tag), appends the first returned item
	 * unchecked, then re-adds "other" so it stays last. contentTagChange is not called here, so
	 * the three-row limit is not recomputed for the new tag.
	 */
	private void saveContentTag() {
		// 判断有无网络
		if (BaseHelper.hasInternet(getActivity())) {
			NDApp.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					// 读取网络数据
					try {
						// Sends the title held in addContentTitle with the same first argument 4
						// used by the fetch and delete calls.
						commonTagData = BzGetData.getInstance().saveCommDim(4,addContentTitle);// 读取网络数据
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
									mContentTags.remove(mContentTags.size() - 1);// 移除“其他”标签
									List<CommonTagItem> data = result.getData();
									if (data != null && data.size() > 0) {
										CommonTagItem dat = data.get(0);
										Tag tag = new Tag();
										tag.setBackgroundResId(R.drawable.chatrecord_common_tag_stretch_group_bg);
										tag.setId((int) dat.getThemeId());
										tag.setChecked(false);
										tag.setDeleteEnable(dat.isUserDef());
										tag.setTitle(dat.getSthemeName());
										tag.setTextSize(14);
										tag.setHeight(34);
										tag.setNoSelectColor(R.color.text_four_color);
										tag.setSelectColor(R.color.text_button);
										mContentTags.add(tag);
									}
									addCustomerTag();
									mTagListView.setTags(mContentTags, true);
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
	 * Raw text of the edit box, including any tag titles inserted by tag clicks.
	 */
	public String getContent() {
		return mAddContent.getText().toString();
	}
	
	private ActionSheetDialog.OnSheetItemClickListener uploadVoiceSheetListener = new ActionSheetDialog.OnSheetItemClickListener() {

		@Override
		public void onClick(int which) {			
			Intent intent = new Intent(getActivity(),
					RecordFileSelectActivity.class);
			// Passes the current clip count as "count" to the file picker.
			intent.putExtra("count", mVoiceAdapter.getCount());
			startActivityForResult(intent, REQUEST_UPLOADVOICE);
		}
	};
	
	/**
	 * Shows the message centred on screen using the application context; a second call while a
	 * toast exists updates and re-shows the same Toast.
	 */
	public void displayToast(String str) {
		if (mToast == null) {
			mToast = Toast.makeText(getActivity().getApplicationContext(), str, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		} else {
			mToast.setText(str);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		}
	}
	
	/**
	 * One ChatRecordPic per pathSet entry, in HashSet order, not picList order. inJustDecodeBounds
	 * reads only the image size without allocating a bitmap. Paths containing "http" are stored as
	 * spath, everything else as localPath.
	 */
	public List<ChatRecordPic> getImage() {
		List<ChatRecordPic> list = new ArrayList<ChatRecordPic>();
		for (String path : pathSet) {

			ChatRecordPic pic = new ChatRecordPic();

			String name = path.substring(path.lastIndexOf(File.separator) + 1);
			pic.setType("pic");
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			BitmapFactory.decodeFile(path, options);

			pic.setWidth(options.outWidth);
			pic.setHeight(options.outHeight);
			pic.setSname(name);
			if (path.contains("http")) {
				pic.setSpath(path);
			} else {
				pic.setLocalPath(path);
			}
			list.add(pic);
		}
		return list;
	}
	
	private void recorderDialog() {		
		// Casts the host activity to ChatRecordAddActivity and reads the theme tag selected on its
		// time/subject step.
		Tag tag =  ((ChatRecordAddActivity)getActivity()).getTimeSubjectFragment().mSelectThemeTag;
	    if(tag != null) {
	    	themeName = tag.getTitle();
	    }
		String strCurDate = DateUtil.getCurDateStr(DateUtil.FORMAT_MD_RECORD);
		SharedPreferences sp = getActivity().getSharedPreferences(PREFS_VIDEO_INDEX, 0);
		// The counter key is today's date string, person id and theme name; a stored 4 becomes
		// index 5, padded to two digits as "05" for the dialog.
		index = sp.getInt(strCurDate + CloudPersonInfoBz.getPersonId() + themeName, 0);
		index++;
		String strIndex = StringUtil.addZeroForNum(String.valueOf(index), 2);
		String strName = "";
		try {
			// The person's name comes from the local PeopleDao lookup; a SQLException or missing
			// person leaves it empty.
			OrgPeople item = PeopleDao.getPeopleById(Long.parseLong(CloudPersonInfoBz.getPersonId()));
			 if(item!=null) {
				strName = item.getSPersonName();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		mRecordDialog = new RecordDialog(getActivity(), themeName, strIndex, strName)
				.builder()
				.addOnFinishClick(new RecordDialog.OnFinishClickListener() {					
					@Override
					public void onClick(File file,String localPath, String localName, int length) {
						// No name means nothing to add; the counter is then not saved, so that
						// number is reused next time.
						if (TextUtils.isEmpty(localName)) {
							return;
						}
						//更新SharedPrefences记录的index
						String strDirDate = DateUtil.getCurDateStr(DateUtil.FORMAT_MD_RECORD);
						SharedPreferences.Editor edit = getActivity().getSharedPreferences(PREFS_VIDEO_INDEX, 0).edit();
						// The counter is written only after a successful recording, so cancelled
						// recordings do not use up a number.
						edit.putInt(strDirDate + CloudPersonInfoBz.getPersonId() + themeName, index);
						edit.commit();
						String name = file.getName();
						String suffix = name.substring(name.lastIndexOf(".") + 1);
						String fileName = name.substring(0,name.lastIndexOf("."));
						ChatRecordVoice voice = new ChatRecordVoice();
						voice.setLocalPath(file.getAbsolutePath());
						voice.setFile(file);
						// The clip gets the same "_<millis>" stamp before the extension as
						// uploaded files, and the length reported by the dialog fills both time
						// and width.
						voice.setSname(fileName + "_" + Calendar.getInstance().getTimeInMillis() + "." + suffix);
						voice.setType("voi");
						voice.setSext(suffix);
						voice.setSsize(FileUtil.formetFileSize(file.length()));
						voice.setTime(length);
						voice.setWidth(length);
						mRecordDatas.add(voice);
						mVoiceAdapter.setData(mRecordDatas);
					
					}
				})
				.addOnCancleClick(new RecordDialog.OnCancleClickListener() {
					
					@Override
					public void onClick(Dialog dialog, File file) {
						// A null file means nothing was recorded yet, so the dialog closes without
						// the delete prompt.
						if(file != null){
							cancleVoiceDialog(dialog, file);
						} else {
							dialog.cancel();
						}
					}
				});
		mRecordDialog.show();
	   }
	
private void voiceDialog() {
		
		// With 5 clips only a toast is shown; otherwise the sheet offers recording or choosing a
		// file.
		if (mVoiceAdapter.getCount() == 5) {
			ToastHelper.displayToastShort(
					getActivity(),
					getResources().getString(
							R.string.video_only_choose_num));
		} else {
			new ActionSheetDialog(getActivity())
					.builder()
					.setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.addSheetItem(
							getResources().getString(R.string.take_voice),
							takeVoiceSheetListener)
					.addSheetItem(
							getResources().getString(R.string.upload_voice),
							uploadVoiceSheetListener).show();
		}
	}

	private ActionSheetDialog.OnSheetItemClickListener takeVoiceSheetListener = new ActionSheetDialog.OnSheetItemClickListener() {

		@Override
		public void onClick(int which) {
			// 录音
			recorderDialog();
			
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The activity flags and data are read before initView because it enables the step button
		// from isEdit.
		fragmentView = inflater.inflate(R.layout.chatrecord_fragment_content,container, false);
		isEdit = ((ChatRecordAddActivity) getActivity()).getIsEdit();
		isRelay = ((ChatRecordAddActivity) getActivity()).getIsRelay();
		mData = ((ChatRecordAddActivity) getActivity()).getData();
		initView();
		initData();
		initEven();
		return fragmentView;
	}

	/** 文本框的删除事件 */
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// On DEL key-down, each selected tag is searched for in the text from the previous hit
			// onward. If the cursor lies inside the title or at either end (but not at 0), one
			// character before the cursor is deleted, the tag is unchecked in the list and removed
			// from the selection, and the event is consumed. Example: text "ab price", tag "price"
			// found at 3, cursor 8: 8 <= 3 + 5, so "e" is deleted and "price" is unchecked.
			if (keyCode == KeyEvent.KEYCODE_DEL
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				int cursor = mAddContent.getSelectionStart();
				int res = 0;
				for (int i = 0; i < mSelectContentTags.size(); i++) {
					// 从当前字符串中寻找第i个选择的content标签，res为找到的标签的第一个字符位置
					res = mAddContent
							.getText()
							.toString()
							.indexOf(
									mSelectContentTags.get(i).getTitle(),
									res);
					if (res == -1) {
						res += mSelectContentTags.get(i).getTitle().length();
					} else {
						// 标签内部（光标在标签内）按下删除按钮，则取消该标签的选中
						if (cursor != 0 && cursor >= res
								&& cursor <= res
										+ mSelectContentTags.get(i).getTitle()
												.length()) {
							String contentStr = mAddContent.getText().toString();
							res = cursor + mSelectContentTags.get(i).getTitle().length() - cursor;
							// 删除光标前的一个字符
							mAddContent.getText().delete(cursor - 1, cursor);
							// 删除标签列表中的已选标签
							Tag tag = mSelectContentTags.get(i);
							for (Tag t : mContentTags) {
								if (t.getId() == tag.getId()) {
									t.setChecked(false);
								}
							}
							// Re-setting the list redraws the tag views with the changed check
							// state.
							mTagListView.setTags(mContentTags,true);
							mSelectContentTags.remove(i);
							return true;
						}
					}
				}
			}
			return false;
		}
	};

	// 在beforeTextChanged方法中根据光标的位置判断是增加还是删除，如果是删除，则表示删除操作发生在标签内部，在onTextChanged
	// 方法中作具体处理
    /**判断单个标签是否可以删除*/
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// before == 0 means characters were only inserted. If beforeTextChanged found the
			// cursor strictly inside a selected title, the edit broke that title, so the tag is
			// unchecked and dropped from the selection: typing "x" at cursor 2 in "price"
			// deselects it. isChange is reset after every change.
			if (before == 0 && isChange) {
				Tag tag = mSelectContentTags.get(position);
				for (Tag t : mContentTags) {
					if (t.getId() == tag.getId()) {
						t.setChecked(false);
					}
				}
				mTagListView.setTags(mContentTags, true);
				mSelectContentTags.remove(position);
			}
			isChange = false;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Runs before each edit to record whether the cursor sits strictly inside a selected
			// tag title, leaving position at the last match found.
			int cursor = mAddContent.getSelectionStart();
			int i = 0, res = 0;
			for (i = 0; i < mSelectContentTags.size(); i++) {
				res = mAddContent
						.getText()
						.toString()
						.indexOf(mSelectContentTags.get(i).getTitle(),
								res);
				if (res == -1) {
					res += mSelectContentTags.get(i).getTitle().length();
				} else {
					if (cursor != 0 && cursor > res
							&& cursor < res
									+ mSelectContentTags.get(i).getTitle()
											.length()) {
						isChange = true;
						// 获取当前要修改的标签在已选标签中的索引位置
						position = i;
					}
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Counts bytes in the platform default charset, UTF-8 on Android: 8 ASCII characters
			// enable the button, while two Chinese characters (6 bytes) do not and three (9 bytes)
			// do.
			if(s.toString().getBytes().length>=8){
				mButton.setEnabled(true);
				if(isRelay) {
				    ((ChatRecordAddActivity) getActivity()).setEnablePublish(true);
				}
			}else{
				mButton.setEnabled(false);
				if(isRelay) {
				    ((ChatRecordAddActivity) getActivity()).setEnablePublish(false);
				}
			}
		}
	};

	private NDTagListView.OnTagDeleteListener onContentTagDeleteListener = new NDTagListView.OnTagDeleteListener() {

		@Override
		public void onTagDeleteClick(Tag tag) {
			// The tag is removed locally at once, and deleteTags then deletes it on the server by
			// id.
			mContentTags.remove(tag);
			/** 删除服务器上该标签 */
			deleteTagId = tag.getId();
			deleteTags();
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Opens the pager at the tapped index over every picList path, with deleting allowed.
            String[] urlStrs = picList.toArray(new String[picList.size()]);
            Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
            intent.putExtra("image_urls",urlStrs);
            intent.putExtra("image_index", position);
            intent.putExtra("image_delete", true);
            startActivity(intent);
        }
    };

	/** 内容标签点击事件 */
	private NDTagListView.OnTagClickListener onContentTagClickListener = new NDTagListView.OnTagClickListener() {

		@Override
		public void onTagClick(TagView view, Tag tag) {
			// isChecked() is taken as the state after the tap: checked inserts the title at the
			// cursor and records the tag, unchecked removes the first occurrence of the title
			// anywhere in the text.
			int index = tag.getId();
			if (index != -1 && index != -200) {
				if (tag.isChecked()) {
					int c = mAddContent.getSelectionStart();
					mAddContent.getText().insert(c, tag.getTitle());
					mSelectContentTags.add(tag);
					mSelectContentIndex.add(tag.getId());
				} else {
					mSelectContentTags.remove(tag);
					// The Integer cast makes remove work by value; with a plain int it would
					// remove by list index.
					mSelectContentIndex.remove((Integer) tag.getId());
					int i = mAddContent.getText().toString().indexOf(tag.getTitle(), 0);
					if (i >= 0) {
						mAddContent.getText().delete(i, i + tag.getTitle().length());
					}
				}
			} else if (index == -1) {
				// “其他”标签，弹出自定义标签输入对话框
				createOtherTag();
			} else if (index == -200) {
				// “更多”标签，展开全部标签
				mTagListView.setmIsMoreLimit(false);
				mTagListView.setTags(mContentTags, true);
			}
			// Same 8-byte rule as afterTextChanged, applied again after the tag click has changed
			// the text.
			if(mAddContent.getText().toString().getBytes().length>=8){
				mButton.setEnabled(true);
			}else{
				mButton.setEnabled(false);
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		
	}

	@Override
	public void onDestroy() {

		// Pairs with the registration in onCreate.
		mLocalBroadcastManager.unregisterReceiver(
				mUpdateInfoReceiver);
		mVoiceAdapter.destroy();
		super.onDestroy();
		
	}

	@Override
	public void onClick(View v) {
		// RxPermissions emits true only if every requested permission is granted; otherwise a
		// toast is shown and no dialog opens.
		if (v.getId() == R.id.chatrecord_photo) {
			RxPermissions.getInstance(getActivity())
					.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.subscribe(new Action1<Boolean>() {
				@Override
				public void call(Boolean aBoolean) {
					if (aBoolean) {
						photoDialog();
					} else {
						displayToast(getResources().getString(R.string.chatrecord_premiss_error));
					}
                }
			});
		} else if (v.getId() == R.id.step_button) {
			((ChatRecordAddActivity) getActivity()).gotoNext(4);
		} else if (v.getId() == R.id.chatrecord_luyin) {
			RxPermissions.getInstance(getActivity())
					.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.subscribe(new Action1<Boolean>() {
				@Override
				public void call(Boolean aBoolean) {
					if (aBoolean) {
						voiceDialog();
					} else {
						displayToast(getResources().getString(R.string.chatrecord_premiss_error));
					}
				}
			});
		}
	}

	@Override
	public void onStart() {
		// Re-checks grid visibility on each start, since picList is still empty when initView
		// first checks it.
		isShowGrid();
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
    /**上下滑动fragment时会执行，如果getuserVisiblehint=true说明fragment可见，否则不可见*/
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		
		// When the fragment is hidden while resumed, mVoiceAdapter.destroy() is called; the
		// isResumed check stops this from running before onCreateView has created the adapter.
		super.setUserVisibleHint(isVisibleToUser);
		//不可见时相当于Fragment的onPause
		if (!isVisibleToUser && isResumed()) {
			mVoiceAdapter.destroy();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册广播接收器
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		mLocalBroadcastManager.registerReceiver(mUpdateInfoReceiver,
				new IntentFilter(SysContext.REFRESH_IMAGE_LIST));
	}
}
