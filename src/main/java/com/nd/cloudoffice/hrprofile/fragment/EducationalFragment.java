/*
 * Builds and edits a variable-length list of education-history rows for one person's profile, each
 * row an inflated template with start and end dates, school, degree, major and up to three picture
 * attachments. On view creation it reads the host activity's PersonListItem, fills the first row
 * from the first Education and inflates one more row per further entry. It keeps lsvh and
 * ls_childView in the same order as the container's children. Row listeners find their holder by
 * matching the clicked widget's parent id against holder ids. Pictures flow through a permission
 * check, an action sheet and onActivityResult into the row held in currentVH, and saveResult
 * rebuilds the Education list from every holder and writes it back to the shared PersonListItem.
 */
package com.nd.cloudoffice.hrprofile.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.android.cloudoffice.widget.ActionSheetDialog;
import com.nd.cloud.base.activity.CoChoiceAlbumListActivity;
import com.nd.cloud.base.dlg.DateDialog;
import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.activity.HrProFileCreateMoreActivity;
import com.nd.cloudoffice.hrprofile.entity.CommonTypeItem;
import com.nd.cloudoffice.hrprofile.entity.Education;
import com.nd.cloudoffice.hrprofile.entity.NationData;
import com.nd.cloudoffice.hrprofile.entity.PersonListItem;
import com.nd.cloudoffice.hrprofile.entity.Sattchs;
import com.nd.cloudoffice.hrprofile.entity.WheelObject;
import com.nd.cloudoffice.joblog.utils.PictureUtil;
import com.nd.cloudoffice.joblog.common.SysContext;
import com.nd.cloudoffice.hrprofile.widget.CommonItemDialog;
import com.nd.cloudoffice.hrprofile.widget.CustomDialog;
import com.nd.cloudoffice.hrprofile.widget.CustomerAccessoryView;
import com.nd.cloudoffice.hrprofile.widget.CustomerEditText;
import com.nd.cloudoffice.hrprofile.widget.CustomerTextView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * 新建员工 教育经历的fragment
 * 
 */
public class EducationalFragment extends Fragment implements View.OnClickListener {

	/**
	 * 照相路径
	 */
	private static String sDestPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	// 请求码
	private static final int REQUEST_PICTURESELECT = 1;
	/**
	 * Both request codes come back through onActivityResult, which picks the album or camera
	 * branch by them.
	 */
	private static final int REQUEST_CODE4CAPTURE = 2;

	/**
	 * Raised once for each row added after the first and used as that row's view id; it is never
	 * lowered when a row is deleted, so ids of rows still on screen stay distinct.
	 */
	private int mark = 0; // 加一条item 作为view的标记
	private View fragmentView;
	private PersonListItem result;
	private List<Education> edus; // 教育经历列表
	private LinearLayout mContainer; // 包含整个item布局的容器
	private TextView mAddEdication; // 添加教育经历
	private LayoutInflater inflater; // 加载器
	private View childView; // 模板布局
	/**
	 * Index i here, in ls_childView and in mContainer's children refer to the same row, because
	 * rows are appended to all three together and deleted at the same index from all three.
	 */
	private List<ViewHolder> lsvh; // 存放item view 实例的集合
	/**
	 * Set by addImageClick before the permission request; onActivityResult reads it to know which
	 * row receives the chosen or captured pictures.
	 */
	private ViewHolder currentVH; // 当前点击的viewHolder
	private List<View> ls_childView; // 存放item view 的集合
	private List<WheelObject> degreeDatas = new ArrayList<>(); // 学历Data
	private File mPhotoStoreFile;	// 照相机照相文件
	/**
	 * Taken from the first Education only, in initView, and stamped on every Education that
	 * saveResult builds, new rows included.
	 */
	private long personId;	//人员id
	public EducationalFragment() {
	}

	/**
	 * id equals the row view's id and is what listeners match on; tagId is the Education id from
	 * the row's tag, 0 for a row the user added.
	 */
	class ViewHolder {
		int id = -1; //作为item 标记的id
		TextView text_space; // 文字占位符
		CustomerTextView start_date; // 开始日期
		CustomerTextView end_date; // 结束日期
		CustomerEditText school; // 学校
		CustomerTextView education; // 学历
		CustomerEditText major; // 专业
		CustomerAccessoryView accessoryView; // 附件
		Button deleteMark; // 标记是否删除
		long tagId; // 额外信息  id
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.hrprofile_fragemnt_education,
				container, false);
		// Requires the host to be HrProFileCreateMoreActivity; when its data is null, edus stays
		// null and only one blank row is shown.
		result = ((HrProFileCreateMoreActivity) getActivity()).data;
		if (result != null) {
			edus = result.getEdus();
		}
		// initView must run before initUpdateData, since it creates the first row whose holder
		// initUpdateData reads as lsvh.get(0).
		initView();
		initData();
		initUpdateData();
		initEven();
		return fragmentView;
	}

	private void initEven() {
		mAddEdication.setOnClickListener(this);
	}

	/**
	 * 更新数据
	 */
	private void initUpdateData() {
		if (edus != null && edus.size() > 0) {
			// The first entry fills the template row already built by initView instead of a new
			// one.
			Education e1 = edus.get(0);
			ViewHolder vh = lsvh.get(0);
			if (!TextUtils.isEmpty(e1.getDbeginTime())) {
				vh.start_date.setContent(DateUtil.getFormatDateString(
						e1.getDbeginTime(), DateUtil.FORMAT_FULL_T));
			}
			if (!TextUtils.isEmpty(e1.getDendTime())) {
				vh.end_date.setContent(DateUtil.getFormatDateString(
						e1.getDendTime(), DateUtil.FORMAT_FULL_T));
			}
			vh.school.setContent(e1.getSschool());
			vh.education.setContent(e1.getSqualifications());
			vh.major.setContent(e1.getSmajor());
			// 设置图片
			List<Sattchs> pics = e1.getAttachJsonArray();
			if (pics != null && pics.size() > 0) {
				List<String> picNames = new ArrayList<String>();
				for (Sattchs attach : pics) {
					if (attach.getAttachUrl() != null) {
						picNames.add(attach.getAttachUrl());
						vh.accessoryView.getPathSet()
								.add(attach.getAttachUrl());
						vh.accessoryView.getPicList()
								.add(attach.getAttachUrl());
					}
				}
				vh.accessoryView.setPathList(picNames);
				// Resizes the grid so it is exactly as wide as the number of pictures.
				resetParam(vh.accessoryView.getmGridView(), picNames);
			}
			// Entry i gets a fresh row; getViewInstance appends exactly one holder, so lsvh.get(i)
			// is that new row's holder.
			for (int i = 1; i < edus.size(); i++) {
				Education e = edus.get(i);
				mark++;
				childView = inflater.inflate(
						R.layout.hrprofile_fragemnt_education_template, null);
				childView.setId(mark);
				//绑定实体id
				childView.setTag(e.getId());
				mContainer.addView(childView);
				getViewInstance(childView);

				ViewHolder vh_1 = lsvh.get(i);
				if (!TextUtils.isEmpty(e.getDbeginTime())) {
					vh_1.start_date.setContent(DateUtil.getFormatDateString(
							e.getDbeginTime(),
							DateUtil.FORMAT_FULL_T));
				}
				if (!TextUtils.isEmpty(e.getDendTime())) {
					vh_1.end_date.setContent(DateUtil.getFormatDateString(
							e.getDendTime(),
							DateUtil.FORMAT_FULL_T));
				}
				vh_1.school.setContent(e.getSschool());
				vh_1.education.setContent(e.getSqualifications());
				vh_1.major.setContent(e.getSmajor());
				// 设置图片
				List<Sattchs> pics_1 = e.getAttachJsonArray();
				if (pics_1 != null && pics_1.size() > 0) {
					List<String> picNames = new ArrayList<String>();
					for (Sattchs attach : pics_1) {
						if (attach.getAttachUrl() != null) {
							picNames.add(attach.getAttachUrl());
							vh_1.accessoryView.getPathSet().add(
									attach.getAttachUrl());
							vh_1.accessoryView.getPicList().add(
									attach.getAttachUrl());
						}
					}
					vh_1.accessoryView.setPathList(picNames);
					resetParam(vh_1.accessoryView.getmGridView(), picNames);
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		initDegree();
	}

	/**
	 * 初始化学历
	 */
	private void initDegree() {
		List<CommonTypeItem> commonList = ((HrProFileCreateMoreActivity) getActivity())
				.getTypeItemListByType(6); // 取出学历实体
		// Cleared first so a repeated call does not double the options; each CommonTypeItem
		// becomes a NationData carrying its dimension id and name for the degree picker.
		degreeDatas.clear();
		if (commonList != null && commonList.size() > 0) {
			for (CommonTypeItem item : commonList) {
				NationData nd = new NationData();
				nd.setId(item.getDimId());
				nd.setTitle(item.getSdimName());
				degreeDatas.add(nd);
			}
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		mContainer = (LinearLayout) fragmentView.findViewById(R.id.container);
		mAddEdication = (TextView) fragmentView
				.findViewById(R.id.add_education);

		inflater = LayoutInflater.from(getActivity());
		ls_childView = new ArrayList<View>();
		lsvh = new ArrayList<ViewHolder>();
		// The first row always gets id 0, which getViewInstance treats as the row that can't be
		// deleted.
		mark = 0;

		childView = inflater.inflate(
				R.layout.hrprofile_fragemnt_education_template, null);
		childView.setId(mark);
		if (edus != null && edus.size() > 0) {
			Education e = edus.get(0);
			personId = e.getPersonId();
			childView.setTag(e.getId());
		}else{
			// A long literal is required here: an int 0 would box to Integer and the (Long) cast
			// in getViewInstance would throw.
			childView.setTag(0l);
		}

		// Inserted at index 0 so the first row leads the container.
		mContainer.addView(childView, mark);
		getViewInstance(childView);

	}

	/**
	 * 绑定实例控件
	 * 
	 * @param coreView
	 */
	private void getViewInstance(final View coreView) {
		// Wires one row: builds its holder, attaches the shared listeners and appends holder and
		// view to the parallel lists.
		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.id = coreView.getId();
		//实体id
		viewHolder.tagId = (Long) coreView.getTag();
		viewHolder.text_space = (TextView) coreView
				.findViewById(R.id.text_space);
		viewHolder.start_date = (CustomerTextView) coreView
				.findViewById(R.id.start_date);
		viewHolder.end_date = (CustomerTextView) coreView
				.findViewById(R.id.end_date);
		viewHolder.school = (CustomerEditText) coreView
				.findViewById(R.id.school);
		viewHolder.education = (CustomerTextView) coreView
				.findViewById(R.id.education);
		viewHolder.major = (CustomerEditText) coreView.findViewById(R.id.major);
		viewHolder.accessoryView = (CustomerAccessoryView) coreView
				.findViewById(R.id.accessory);
		viewHolder.deleteMark = (Button) coreView.findViewById(R.id.delete);
		/**
		 * 设置监听
		 */
		viewHolder.start_date.setOnRightClickListener(startDateClickListener);
		viewHolder.end_date.setOnRightClickListener(endDateClickListener);
		viewHolder.education.setOnClickListener(educationClick);
		viewHolder.accessoryView.setOnAddClickListener(addImageClick);
		// This callback captures its own holder, so removing a picture resizes only that row's
		// grid.
		viewHolder.accessoryView.setOnDelClickListener(new CustomerAccessoryView.onDelClickListener() {

			@Override
			public void onDelClick(List<String> pathList) {
				resetParam(viewHolder.accessoryView.getmGridView(), pathList);
			}
		});
		viewHolder.deleteMark.setOnClickListener(deleteMarkClick);
		viewHolder.education.setOnRightClickListener(degreeListener);

		// 不是第一条item
		if (mark != 0) {
			viewHolder.deleteMark.setVisibility(View.VISIBLE);// 删除
			viewHolder.text_space.setVisibility(View.VISIBLE); // 占位符
		}
		lsvh.add(viewHolder);
		ls_childView.add(coreView);
	}

	/**
	 * 学历Listener
	 */
	private CustomerTextView.OnRightClickListener degreeListener = new CustomerTextView.OnRightClickListener() {

		@Override
		public void onClick(View view) {
			// Relies on the clicked widget's parent being the row root, whose id is matched
			// against each holder's id.
			View id = (View) view.getParent();
			for (int i = 0; i < mContainer.getChildCount(); i++) {
				if (id.getId() == lsvh.get(i).id) {
					ViewHolder vh = lsvh.get(i);
					// The selected degree's title becomes the text and its id goes into the view's
					// tag.
					politicalSelect(vh.education, getResources().getString(R.string.hrprofile_dialog_degree), degreeDatas);
				}
			}
		}
	};

	/**
	 * 开始时间Listener
	 */
	private CustomerTextView.OnRightClickListener startDateClickListener = new CustomerTextView.OnRightClickListener() {

		@Override
		public void onClick(View view) {
			View id = (View) view.getParent();

			for (int i = 0; i < mContainer.getChildCount(); i++) {
				if (id.getId() == lsvh.get(i).id) {
					ViewHolder vh = lsvh.get(i);
					startDateSelect(vh);
				}
			}
		}
	};

	/**
	 * 开始时间
	 * 
	 * @param vh
	 */
	private void startDateSelect(ViewHolder vh) {
		// The picked date is written into a Calendar (MONTH is zero-based there) and formatted
		// with FORMAT_YMD into the row's start field.
		final ViewHolder viewHolder = vh;
		DateDialog dateDialog = new DateDialog(getActivity(),
				getResources().getString(R.string.hrprofile_date_dialog_title),
				new DateView.OnDateSelectListener() {

					@Override
					public void onDateSelected(int year, int month, int day) {
						Calendar c = Calendar.getInstance();
						c.set(Calendar.DATE, day);
						c.set(Calendar.MONTH, month);
						c.set(Calendar.YEAR, year);
						String date = DateUtil.date2Str(c, DateUtil.FORMAT_YMD);
						viewHolder.start_date.setContent(date);
					}
				});
		dateDialog.show();
	}

	/**
	 * 结束时间Listeners
	 */
	private CustomerTextView.OnRightClickListener endDateClickListener = new CustomerTextView.OnRightClickListener() {

		@Override
		public void onClick(View view) {
			View id = (View) view.getParent();
			for (int i = 0; i < mContainer.getChildCount(); i++) {
				if (id.getId() == lsvh.get(i).id) {
					ViewHolder vh = lsvh.get(i);
					endDateSelect(vh);
				}
			}
		}
	};

	/**
	 * 结束时间
	 * 
	 * @param vh
	 */
	private void endDateSelect(ViewHolder vh) {
		final ViewHolder viewHolder = vh;
		DateDialog dateDialog = new DateDialog(getActivity(),
				getResources().getString(R.string.hrprofile_date_dialog_title),
				new DateView.OnDateSelectListener() {

					@Override
					public void onDateSelected(int year, int month, int day) {
						Calendar c = Calendar.getInstance();
						c.set(Calendar.DATE, day);
						c.set(Calendar.MONTH, month);
						c.set(Calendar.YEAR, year);
						String date = DateUtil.date2Str(c, DateUtil.FORMAT_YMD);
						// The order check runs only when an end date is picked; picking a start
						// date afterwards is not checked against the end.
						String start_date = viewHolder.start_date
								.getResultContent();
						// 如果结束时间小于开始时间
						if (!TextUtils.isEmpty(start_date)) {
							// When the end falls before the start, a toast is shown and the end is
							// set equal to the start, for example start 2015-09-01 and picked
							// 2015-06-30 gives -1, so the end becomes 2015-09-01.
							if (compare_date(date, start_date) < 0) {
								ToastHelper
										.displayToastShort(
												getActivity(),
												getResources()
														.getString(
																R.string.hrprofile_toast_start_date_less_end));
								date = start_date;
							}
						}
						viewHolder.end_date.setContent(date);
					}

				});
		dateDialog.show();
	}

	/**
	 * 学历点击Listener
	 */
	private View.OnClickListener educationClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			View id = (View) v.getParent();
			for (int i = 0; i < mContainer.getChildCount(); i++) {
				if (id.getId() == lsvh.get(i).id) {
					ViewHolder vh = lsvh.get(i);
				}
			}
		}
	};
	/**
	 * 删除图片
	 */
	private CustomerAccessoryView.onDelClickListener delImageClick = new CustomerAccessoryView.onDelClickListener() {

		@Override
		public void onDelClick(List<String> pathList) {
			resetParam(currentVH.accessoryView.getmGridView(), pathList);
		}
	};
	/**
	 * 添加图片 Listener
	 */
	private CustomerAccessoryView.onAddClickListener addImageClick = new CustomerAccessoryView.onAddClickListener() {

		@Override
		public void onAddClick(View view) {
			// Finds the row whose add button was pressed, in the same way as the other row
			// listeners.
			View id = (View) view.getParent();
			for (int i = 0; i < mContainer.getChildCount(); i++) {
				if (id.getId() == lsvh.get(i).id) {
					final ViewHolder vh = lsvh.get(i);
					// currentVH records the row whose add button was pressed. onActivityResult acts
					// on this row.
					currentVH = vh;
					// The callback gets true only when both camera and storage write are granted;
					// otherwise a toast is shown and no dialog opens.
					RxPermissions.getInstance(getActivity())
							.request(Manifest.permission.CAMERA,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)
							.subscribe(new Action1<Boolean>() {
								@Override
								public void call(Boolean aBoolean) {
									if (aBoolean) {
										photoDialog(vh);
									}else {
										ToastHelper.displayToastShort(getActivity(), getResources().getString(R.string.hrprofile_premiss_error));
									}
								}
							});
				}
			}
		}
	};
	/**
	 * 删除按钮的 listener
	 */
	private View.OnClickListener deleteMarkClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Deletion happens only after the user confirms in the dialog.
			cancleDialog(v);
		}
	};

	/**
	 * 取消对话框
	 */
	private void cancleDialog(final View vd) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage(getResources().getString(
				R.string.hrprofile_dialog_delete));
		builder.setPositiveButton(
				getResources().getString(R.string.hrprofile_dialog_confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Removes the row at the same index from the container and both lists so
						// they stay aligned; ids are distinct, so at most one row matches.
						View id = (View) vd.getParent();
						for (int i = 0; i < mContainer.getChildCount(); i++) {
							if (id.getId() == lsvh.get(i).id) {
								mContainer.removeViewAt(i);
								lsvh.remove(i);
								ls_childView.remove(i);
							}
						}
						dialog.dismiss();
					}
				});

		builder.setNegativeButton(
				getResources().getString(R.string.hrprofile_dialog_cancle),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	/**
	 * 比较日期 date1 大于的date2 for 1 小于为负数 date1 等于 date2 for 0即一样大
	 * 
	 * @param date1
	 * @param date2
	 */
	@SuppressLint("SimpleDateFormat") 
	private int compare_date(String date1, String date2) {

		// Both strings are parsed as yyyy-MM-dd, for example 2016-03-01 against 2016-02-28 gives
		// 1. If either fails to parse, the trace is printed and 0 is returned, so unparseable
		// dates count as equal and never trigger the clamp.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dt1 = df.parse(date1);
			Date dt2 = df.parse(date2);
			if (dt1.getTime() > dt2.getTime()) {
				return 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				return -1;
			} else {
				return 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return 0;
	}

	/**
	 * 选项对话框
	 * 
	 * @param v
	 */
	private void politicalSelect(final CustomerTextView v, String title,
			List<WheelObject> datas) {
		// Generic pick-one dialog; on confirm the chosen title is shown and its id kept in the
		// view's tag.
		new CommonItemDialog<WheelObject>(getActivity(), title, datas,
				new CommonItemDialog.OnPositiveButtonListener() {

					@Override
					public void onDataSelect(long id, String title) {
						v.setContent(title);
						v.setTag(id);
					}
				}).show();
	}

	/**
	 * 上传照片
	 * 
	 * @category 供用户选择上传方式, 照片 或者 拍照
	 */
	private void photoDialog(final ViewHolder vh) {

		// Three attachments per row is the cap; at three, only a toast is shown and no source can
		// be chosen.
		if (vh.accessoryView.getAdapter().getCount() == 3) {
			ToastHelper.displayToastShort(getActivity(), getResources()
					.getString(R.string.hrprofile_camera_only_choose_num));
		} else {
			new ActionSheetDialog(getActivity())
					.builder()
					.setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.addSheetItem(
							getResources().getString(
									R.string.hrprofile_take_photo),
							takePhotoSheetListener)
					.addSheetItem(
							getResources().getString(
									R.string.hrprofile_upload_photo),
							uploadPhotoSheetListener).show();
		}
	}

	/**
	 * 拍照 ActionSheetDialog.OnSheetItemClickListener
	 */
	private ActionSheetDialog.OnSheetItemClickListener takePhotoSheetListener = new ActionSheetDialog.OnSheetItemClickListener() {

		@Override
		public void onClick(int which) {
			photoGraph();
		}
	};

	private ActionSheetDialog.OnSheetItemClickListener uploadPhotoSheetListener = new ActionSheetDialog.OnSheetItemClickListener() {

		@Override
		public void onClick(int which) {
			Intent intent = new Intent(getActivity(),
					CoChoiceAlbumListActivity.class);
			// The album screen returns the chosen paths as a string array extra named "result",
			// read under REQUEST_PICTURESELECT.
			startActivityForResult(intent, REQUEST_PICTURESELECT);
		}
	};

	/**
	 * 拍照
	 */
	private void photoGraph() {
		// The photo is named by the current time in milliseconds under the external storage root.
		// The File is kept in mPhotoStoreFile because the capture result carries no path and
		// onActivityResult reads it from there.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 照片命名
		String photo_name = System.currentTimeMillis() + ".jpg";
		// 照片文件
		mPhotoStoreFile = new File(sDestPath, photo_name);
		// 指定路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoStoreFile));
		startActivityForResult(intent, REQUEST_CODE4CAPTURE);
	}
	/**
	 * 刷新 GridView
	 * 
	 * @param gridView
	 * @param list
	 */
	private void resetParam(GridView gridView, List list) {
		// Width works out as count × 70 dp plus 18 dp, one fixed column per picture; at density 2
		// with 3 pictures, columns are 140 px and the grid is 420 + 36 = 456 px. A null list
		// leaves the grid unchanged.
		LinearLayout.LayoutParams params_linear = null;
		if (list != null) {
			int length = list.size();
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			final float SCALE = metrics.density;
			int item_width = (int) ((70 + 0) * SCALE); // 一个Item的宽度
			int gridview_width = (int) (length * 70 * SCALE); // 计算GridView的实际宽度
			params_linear = new LinearLayout.LayoutParams(gridview_width
					+ (int) (18 * SCALE), LinearLayout.LayoutParams.MATCH_PARENT);
			gridView.setLayoutParams(params_linear); // 重点
			gridView.setHorizontalSpacing(1);
			gridView.setColumnWidth(item_width); // 重点
			gridView.setStretchMode(GridView.NO_STRETCH);
			gridView.setNumColumns(length); // 重点
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Pictures from either branch are appended to this list of the row chosen in
		// addImageClick.
		List<String> pathList = currentVH.accessoryView.getPicList();
		// 从相册中选择图片返回的数据
		if (REQUEST_PICTURESELECT == requestCode && data != null) {
			List<String> list = null;
			list = data.getStringArrayListExtra("result");
			int adpt_size = currentVH.accessoryView.getAdapter().getCount();
			if (list != null) {
				// 取的图片和传过来的要大
				if (list.size() + adpt_size > 3) {
					for (String path : currentVH.accessoryView.pathSet) {
						if (list.contains(path)) {
							list.remove(path);
						}
					}
					if (list.size() + adpt_size > 3) {
						ToastHelper.displayToastLong(
								getActivity(),
								getResources().getString(
										R.string.hrprofile_camera_only_choose_num));
					}
					List<String> remain_list = new ArrayList<String>();
					if (list.size() >= 3 - adpt_size) {
						for (int i = 0; i < (3 - adpt_size); i++) {
							remain_list.add(list.get(i));
						}
					}
					list = remain_list;
				}
				List<String> sList = new ArrayList<String>();
				// Paths already in the row's path set are skipped, so re-picking an attached
				// picture adds nothing.
				for (final String path : list) {
					// 图片不在图片附件表中
					if (!currentVH.accessoryView.pathSet.contains(path)) {
						File file = new File(path);
						String filePath = file.getAbsolutePath();
						String photo_name = file.getName();
						// Integer division into KB: a 102400-byte file gives 100 and is kept as
						// is; a 250 KB file IMG_1.jpg is compressed via PictureUtil and recorded
						// as SysContext.imgPath/small_IMG_1.jpg.
						long sizeL = file.length() / 1024;
						// 压缩大于100 k的图片
						if (sizeL > 100) {
							photo_name = "small_" + photo_name;
							String compressPicPath = SysContext.imgPath
									+ File.separator + photo_name;
							final String slPath = compressPicPath;
							String srPath = filePath;
							PictureUtil.imgCompress(photo_name, srPath);
							sList.add(slPath);
						} else {
							sList.add(path);
						}
					}
				}
				// The new paths are appended to the row's picture list, after which the grid is
				// resized and its data reset.
				pathList.addAll(sList);
				resetParam(currentVH.accessoryView.getmGridView(), pathList);
				currentVH.accessoryView.setData(pathList);
			}
		}
		// resultCode 0 is a canceled capture, so a photo is only added when the camera returned
		// something else.
		if (REQUEST_CODE4CAPTURE == requestCode && resultCode != 0) {
			int adpt_size = currentVH.accessoryView.getAdapter().getCount();
			// More than two attached means the row is already at three, so the photo is not added.
			if (adpt_size > 2) {
				ToastHelper.displayToastLong(
						getActivity(),
						getResources().getString(
								R.string.hrprofile_camera_only_choose_num));
			} else {
				String photo_path = mPhotoStoreFile.getAbsolutePath();
				String photo_name = mPhotoStoreFile.getName();
				long sizeL = mPhotoStoreFile.length() / 1024;
				// 压缩大于100 k的图片
				if (sizeL > 100) {
					photo_name = "small_" + photo_name;
					String compressPicPath = SysContext.imgPath
							+ File.separator + photo_name;
					String srPath = mPhotoStoreFile.getAbsolutePath();
					PictureUtil.imgCompress(photo_name, srPath);
					pathList.add(compressPicPath);
				} else {
					pathList.add(photo_path);
				}
				resetParam(currentVH.accessoryView.getmGridView(), pathList);
				currentVH.accessoryView.setData(pathList);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A new blank row gets the next mark as id and tag 0L, which saveResult passes on as the
		// Education id of a new entry.
		if (v.getId() == R.id.add_education) {
			mark++;
			childView = inflater.inflate(
					R.layout.hrprofile_fragemnt_education_template, null);
			childView.setId(mark);
			childView.setTag(0l);
			mContainer.addView(childView);
			getViewInstance(childView);
		}
	}

	/**
	 * 保存 教育经历到对象中
	 */
	public void saveResult() {
		// Builds one Education per holder in display order, using each field's result content, the
		// row's tagId and the shared personId, then replaces the person's whole education list.
		if (lsvh != null && lsvh.size() > 0) {
			List<Education> list = new ArrayList<Education>();
			for (int i = 0; i < lsvh.size(); i++) {
				ViewHolder vh = lsvh.get(i);
				Education e = new Education();
				//额外原本实体的id
				e.setId(vh.tagId);
				e.setDbeginTime(vh.start_date.getResultContent());
				e.setDendTime(vh.end_date.getResultContent());
				e.setSschool(vh.school.getResultContent());
				e.setSqualifications(vh.education.getResultContent());
				e.setSmajor(vh.major.getResultContent());
				e.setPersonId(personId);

				// 拷入附件信息
				List<Sattchs> sattchslist = new ArrayList<Sattchs>();
				// Attachments come from the row's path set; the name is the text after the last
				// separator, for example /sdcard/a/small_1.jpg becomes small_1.jpg.
				for (String s : vh.accessoryView.getPathSet()) {
					Sattchs sattch = new Sattchs();
					int i_name = s.lastIndexOf(File.separator);
					String name = s.substring(i_name + 1);
					sattch.setAttachName(name);
					sattch.setAttachUrl(s);
					sattchslist.add(sattch);
				}
				e.setAttachJsonArray(sattchslist);
				list.add(e);
			}
			result.setEdus(list);
		}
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
}
