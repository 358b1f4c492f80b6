/*
 * Builds an editable list of skill records, each row inflated from one template into a
 * LinearLayout, with its ViewHolder in lsvh and its view in ls_childView at the same index.
 * onCreateView reads the host activity's PersonListItem, creates the first row and fills rows from
 * any existing skills. Each row can pick a date, be deleted after confirmation, and attach up to
 * three pictures from the camera or an album, where files over 100 KB are compressed. currentVH
 * records which row started a picture request so onActivityResult knows where to add it.
 * saveResult reads every row back into Skill objects on the activity's data.
 */
package com.nd.cloudoffice.hrprofile.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import com.nd.android.cloudoffice.view.ActionSheetDialog;
import com.nd.cloud.base.activity.CoChoiceAlbumListActivity;
import com.nd.cloud.base.dlg.DateDialog;
import com.nd.cloud.base.view.datetime.DateView;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.activity.HrProFileCreateMoreActivity;
import com.nd.cloudoffice.hrprofile.entity.PersonListItem;
import com.nd.cloudoffice.hrprofile.entity.Sattchs;
import com.nd.cloudoffice.hrprofile.entity.Skill;
import com.nd.cloudoffice.hrprofile.entity.WheelObject;
import com.nd.cloudoffice.joblog.utils.PictureUtil;
import com.nd.cloudoffice.joblog.common.SysContext;
import com.nd.cloudoffice.hrprofile.widget.CommonItemDialog;
import com.nd.cloudoffice.hrprofile.widget.CustomDialog;
import com.nd.cloudoffice.hrprofile.widget.CustomerAccessoryView;
import com.nd.cloudoffice.hrprofile.widget.CustomerEditText;
import com.nd.cloudoffice.hrprofile.widget.CustomerTextView;
import com.nd.sdp.imapp.fix.Hack;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;

public class SkillFragment extends Fragment implements View.OnClickListener {
	// Hack
	{
		// Boolean.FALSE unboxes to false, so this block never runs; it only refers to the Hack
		// class.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Captured photos are written directly under the external storage root, named by the capture
	 * time in milliseconds.
	 */
	private static String sDestPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	private static final int REQUEST_PICTURESELECT = 1;
	private final static int REQUEST_CODE4CAPTURE = 2;
	private View childView;
	private View fragmentView;
	/**
	 * The "add skill" view; clicking it appends a blank row in onClick.
	 */
	private TextView mAddEdication;

	private LinearLayout mContainer;
	private LayoutInflater inflater;
	/**
	 * lsvh and ls_childView are kept index-aligned with the children of mContainer; every add and
	 * remove touches all three together.
	 */
	private List<ViewHolder> lsvh;
	private List<View> ls_childView;
	private File mPhotoStoreFile;
	/**
	 * Set by addImageClick before the permission request, and read by onActivityResult to pick the
	 * row that receives pictures.
	 */
	private ViewHolder currentVH;

	/**
	 * Counter used as the view id of each row: the first row gets 0 and every later row the next
	 * value, so ids stay unique while rows are added and deleted.
	 */
	private int mark = 0;
	private List<Skill> skills;
	private PersonListItem result;

	class ViewHolder {
		/**
		 * Holds the row view's id, which listeners match against the parent of a clicked widget to
		 * find this holder.
		 */
		int id = -1;
		CustomerEditText name;
		CustomerTextView date;
		CustomerEditText institution;
		CustomerEditText reference_no;
		CustomerEditText level;
		CustomerEditText position;
		Button deleteMark;
		CustomerAccessoryView accessoryView;
		/**
		 * The skill id taken from the row's tag: an existing record's id, or 0 for a new row.
		 * saveResult writes it back through Skill.setId.
		 */
		long tagId;
		TextView text_space;
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	private void cancleDialog(final View v) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage(getResources().getString(R.string.hrprofile_dialog_delete));
		builder.setPositiveButton(getResources().getString(R.string.hrprofile_dialog_confirm), new android.content.DialogInterface.OnClickListener() {

			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(DialogInterface di, int which) {

				// The delete button's parent is the row view, whose id is matched against each
				// holder to find the index to remove from the container and both lists.
				View parent = (View) v.getParent();
				for (int i = 0; i < mContainer.getChildCount(); i++) {
					if (parent.getId() == lsvh.get(i).id) {
						mContainer.removeViewAt(i);
						lsvh.remove(i);
						ls_childView.remove(i);
					}
				}

				di.dismiss();
			}

		});
		builder.setNegativeButton(getResources().getString(R.string.hrprofile_dialog_cancle), new android.content.DialogInterface.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(DialogInterface di, int which) {
				di.dismiss();
			}
		});
		builder.create().show();

	}

	/**
	 * 传递进来一个itemView，加入到holder里，然后加入到list队列里
	 * 
	 * @param view
	 */
	private void getViewInstance(View view) {
		final ViewHolder holder = new ViewHolder();
		holder.id = view.getId();
		// The tag must already be a Long. That is why callers box 0 as (long) 0, since an Integer
		// tag would fail this cast.
		holder.tagId = (Long) view.getTag();
		holder.text_space = (TextView) view.findViewById(R.id.text_space);
		holder.name = (CustomerEditText) view.findViewById(R.id.name);
		holder.date = (CustomerTextView) view.findViewById(R.id.date);
		holder.institution = (CustomerEditText) view.findViewById(R.id.institution);
		holder.reference_no = (CustomerEditText) view.findViewById(R.id.reference_no);
		holder.level = (CustomerEditText) view.findViewById(R.id.level);
		holder.position = (CustomerEditText) view.findViewById(R.id.attached_company);

		holder.accessoryView = (CustomerAccessoryView) view.findViewById(R.id.accessory);
		holder.deleteMark = (Button) view.findViewById(R.id.delete);

		// All rows share the date and add-image listeners, and those listeners find their row
		// again by the parent view's id.
		holder.date.setOnRightClickListener(startDateClickListener);
		holder.accessoryView.setOnAddClickListener(addImageClick);
		holder.accessoryView.setOnDelClickListener(new CustomerAccessoryView.onDelClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onDelClick(List<String> list) {
				// Each row gets its own delete listener capturing this holder, so the grid is
				// resized for the row that was actually edited.
				resetParam(holder.accessoryView.getmGridView(), list);
			}
		});
		holder.deleteMark.setOnClickListener(deleteMarkClick);

		// Only the first row is created while mark is 0, so it alone keeps its delete button and
		// spacer hidden.
		if (mark != 0) {
			holder.deleteMark.setVisibility(View.VISIBLE);
			holder.text_space.setVisibility(View.VISIBLE);
		}
		lsvh.add(holder);
		ls_childView.add(view);
	}

	private void initData() {
	}

	private void initEven() {
		mAddEdication.setOnClickListener(this);

	}

	/**
	 * Runs after initView, which made row 0 with skills.get(0)'s id as its tag. The first skill
	 * fills that row, and each later skill gets a new row.
	 */
	private void initUpdateData() {

		if (skills != null && skills.size() > 0) {
			Skill skill = skills.get(0);
			ViewHolder holder = lsvh.get(0);
			holder.name.setContent(skill.getStitle());
			if (!TextUtils.isEmpty(skill.getDdate())) {
				holder.date.setContent(DateUtil.getFormatDateString(skill.getDdate(), DateUtil.FORMAT_FULL_T));
			}
			holder.institution.setContent(skill.getSfromOrg());
			holder.reference_no.setContent(skill.getScode());
			holder.level.setContent(skill.getSlevel());
			holder.position.setContent(skill.getStoOrg());
			// holder.accessoryView 初始化数据
			List<Sattchs> attachJsonArray = skill.getAttachJsonArray();
			if (attachJsonArray != null && attachJsonArray.size() > 0) {
				List<String> list = new ArrayList<String>();
				for (Sattchs sattchs : attachJsonArray) {
					if (sattchs.getAttachUrl() != null) {
						list.add(sattchs.getAttachUrl());
						// Existing attachment URLs go into the path set, the picture list and the
						// displayed path list, so saveResult keeps them and later picks count
						// against the limit of three.
						holder.accessoryView.getPathSet().add(sattchs.getAttachUrl());
						holder.accessoryView.getPicList().add(sattchs.getAttachUrl());
					}
				}
				holder.accessoryView.setPathList(list);
				resetParam(holder.accessoryView.getmGridView(), list);
			}

			for (int i = 1; i < skills.size(); i++) {
				Skill skill1 = skills.get(i);
				mark++;
				childView = inflater.inflate(R.layout.hrprofile_fragemnt_skill_template, null);
				childView.setId(mark);
				childView.setTag(skill1.getId());
				mContainer.addView(childView);
				getViewInstance(childView);
				// The row just added sits at index i because row 0 already holds skill 0 and rows
				// are appended in order.
				ViewHolder holder1 = lsvh.get(i);
				holder1.name.setContent(skill1.getStitle());
				if (!TextUtils.isEmpty(skill1.getDdate())) {
					holder1.date.setContent(DateUtil.getFormatDateString(skill1.getDdate(), DateUtil.FORMAT_FULL_T));
				}
				holder1.institution.setContent(skill1.getSfromOrg());
				holder1.reference_no.setContent(skill1.getScode());
				holder1.level.setContent(skill1.getSlevel());
				holder1.position.setContent(skill1.getStoOrg());
				// holder1.accessoryView 初始化数据
				List<Sattchs> attachJsonArray1 = skill1.getAttachJsonArray();
				if (attachJsonArray1 != null && attachJsonArray1.size() > 0) {
					List<String> list = new ArrayList<String>();
					for (Sattchs sattchs : attachJsonArray1) {
						if (sattchs.getAttachUrl() != null) {
							list.add(sattchs.getAttachUrl());
							holder1.accessoryView.getPathSet().add(sattchs.getAttachUrl());
							holder1.accessoryView.getPicList().add(sattchs.getAttachUrl());
						}
					}
					holder1.accessoryView.setPathList(list);
					resetParam(holder1.accessoryView.getmGridView(), list);
				}
			}

		}
	}

	/**
	 * initialize
	 */
	private void initView() {
		mContainer = (LinearLayout) fragmentView.findViewById(R.id.container);
		mAddEdication = (TextView) fragmentView.findViewById(R.id.add_skill);
		inflater = LayoutInflater.from(getActivity());
		ls_childView = new ArrayList<View>();
		lsvh = new ArrayList<ViewHolder>();
		mark = 0;
		// The first row's tag is the first existing skill's id, or 0 when there is nothing to
		// edit.
		childView = inflater.inflate(R.layout.hrprofile_fragemnt_skill_template, null);
		childView.setId(mark);
		if (skills != null && skills.size() > 0) {
			Skill skill = skills.get(0);
			childView.setTag(skill.getId());
		} else {
			// The cast boxes the value as a Long rather than an Integer, so the (Long) cast in
			// getViewInstance succeeds.
			childView.setTag((long) 0);
		}
		mContainer.addView(childView, mark);
		getViewInstance(childView);
	}

	private ActionSheetDialog.OnSheetItemClickListener takePhotoSheetListener = new ActionSheetDialog.OnSheetItemClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onClick(int which) {
			photoGraph();
		}
	};

	private ActionSheetDialog.OnSheetItemClickListener uploadPhotoSheetListener = new ActionSheetDialog.OnSheetItemClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onClick(int which) {
			Intent intent = new Intent(getActivity(), CoChoiceAlbumListActivity.class);
			// The album screen's chosen paths come back in onActivityResult under the "result"
			// extra with REQUEST_PICTURESELECT.
			startActivityForResult(intent, REQUEST_PICTURESELECT);

		}
	};

	private void photoDialog(final ViewHolder holder) {
		// A row holds at most three pictures; at three, only a toast is shown and no picker opens.
		if (holder.accessoryView.getAdapter().getCount() == 3) {
			ToastHelper.displayToastShort(getActivity(), getResources().getString(R.string.hrprofile_camera_only_choose_num));
		} else {
			new ActionSheetDialog(getActivity()).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem(getResources().getString(R.string.hrprofile_take_photo), takePhotoSheetListener).addSheetItem(getResources().getString(R.string.hrprofile_upload_photo), uploadPhotoSheetListener).show();
		}
	}

	private void photoGraph() {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		long filename = System.currentTimeMillis();
		// The file is kept in a field because the camera result carries no path; onActivityResult
		// reads this file back.
		mPhotoStoreFile = new File(sDestPath, filename + ".jpg");
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoStoreFile));
		startActivityForResult(intent, REQUEST_CODE4CAPTURE);

	}

	private void politicalSelect(final CustomerTextView view, String title, List<WheelObject> list) {
		new CommonItemDialog<WheelObject>(getActivity(), title, list, new CommonItemDialog.OnPositiveButtonListener() {

			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onDataSelect(long id, String data) {
				view.setContent(data);
				view.setTag(id);
			}
		}).show();

	}

	/**
	 * Sizes the horizontal picture grid to fit the list exactly: 70 dp per item plus 18 dp, one
	 * column per item, no stretching. For example, 2 items at density 2.0 give (int)(70*2*2)=280
	 * plus (int)(18*2)=36, so 316 px wide, with 140 px columns. A null list leaves the grid
	 * unchanged.
	 */
	private void resetParam(GridView gridView, @SuppressWarnings("rawtypes") List list) {
		if (list != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			float density = metrics.density;
			int itemWidth = (int) (70 * list.size()* density) + (int) (18* density);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.FILL_PARENT);
			gridView.setLayoutParams(params);

			gridView.setHorizontalSpacing(1);

			gridView.setColumnWidth((int) (70 * density));
			gridView.setStretchMode(GridView.NO_STRETCH);
			gridView.setNumColumns(list.size());
		}
	}

	private void startDateSelect(final ViewHolder vh) {

		new DateDialog(getActivity(), getResources().getString(R.string.hrprofile_date_dialog_title), new DateView.OnDateSelectListener() {

			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onDateSelected(int year, int month, int day) {
				// Starts from the current time and replaces only the day, month and year, then
				// formats with FORMAT_YMD into the row's date field.
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.DAY_OF_MONTH, day);
				calendar.set(Calendar.MONTH, month);
				calendar.set(Calendar.YEAR, year);
				String str = DateUtil.date2Str(calendar, DateUtil.FORMAT_YMD);
				vh.date.setContent(str);
			}

		}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The same list object is appended to and then handed back to the accessory view, so new
		// pictures add to the ones already shown.
		List picList = currentVH.accessoryView.getPicList();
		if (REQUEST_PICTURESELECT == requestCode && data != null) {
			List<String> arrayList = data.getStringArrayListExtra("result");
			int count = currentVH.accessoryView.getAdapter().getCount();
			if (arrayList != null) {
				// When the selection would push the row past three, paths already attached are
				// dropped first, then the rest is cut to the free slots. For example, count 1 with
				// 4 picks, none already attached: a toast shows and only the first 2 are kept.
				if ((arrayList.size() + count) > 3) {
					for (String string : currentVH.accessoryView.pathSet) {
						if (arrayList.contains(string)) {
							arrayList.remove(string);
						}
					}
					if ((arrayList.size() + count) > 3) {
						ToastHelper.displayToastLong(getActivity(), getResources().getString(R.string.hrprofile_camera_only_choose_num));
					}
					List<String> subList = new ArrayList<String>();
					if (arrayList.size() >= (3 - count)) {
						for (int i = 0; i < (3 - count); i++) {
							subList.add(arrayList.get(i));
						}
						arrayList = subList;
					}
				}
				List<String> fetchList = new ArrayList<String>();
				for (String string : arrayList) {
					// Paths already in the path set are skipped, so picking a shown picture again
					// adds no duplicate.
					if (!currentVH.accessoryView.pathSet.contains(string)) {
						File f = new File(string);
						@SuppressWarnings("unused")
						String absolutePath = f.getAbsolutePath();
						String name = f.getName();
						long length = f.length();
						// Integer division means a file must reach 101 KB to be compressed: 102400
						// bytes gives 100 and is kept, 103424 gives 101 and is compressed.
						if ((length / 1024) > 100) {
							String smallName = "small_" + name;
							// The list gets the path under SysContext.imgPath with a "small_"
							// prefix, which is the name passed to PictureUtil.imgCompress along
							// with the source file.
							String smallPath = SysContext.imgPath + File.separator + smallName;
							PictureUtil.imgCompress(smallName, f.getAbsolutePath());
							fetchList.add(smallPath);
						} else {
							fetchList.add(string);
						}
					}
				}

				picList.addAll(fetchList);
				resetParam(currentVH.accessoryView.getmGridView(), picList);
				currentVH.accessoryView.setData(picList);
			}
		}

		// A result code of 0 means the capture was cancelled, and then nothing is added.
		if (REQUEST_CODE4CAPTURE == requestCode && resultCode != 0) {
			// More than two pictures means the row is already full, so the new photo is not added.
			if (currentVH.accessoryView.getAdapter().getCount() > 2) {
				ToastHelper.displayToastLong(getActivity(), getResources().getString(R.string.hrprofile_camera_only_choose_num));
			} else {
				String absolutePath = mPhotoStoreFile.getAbsolutePath();
				String name = mPhotoStoreFile.getName();
				long length = mPhotoStoreFile.length();
				if ((length / 1024) > 100) {
					String smallName = "small_" + name;
					String smallPath = SysContext.imgPath + File.separator + smallName;
					PictureUtil.imgCompress(smallName, mPhotoStoreFile.getAbsolutePath());
					picList.add(smallPath);
				} else {
					picList.add(absolutePath);
				}

				resetParam(currentVH.accessoryView.getmGridView(), picList);
				currentVH.accessoryView.setData(picList);
			}
		}
	}

	/**
	 * invoked when user clickEvent is happen
	 */
	@Override
	public void onClick(View v) {

		// New rows take the next mark as their id and a tag of 0, which marks them as records
		// without an id when saved.
		if (v.getId() == R.id.add_skill) {
			mark++;
			childView = inflater.inflate(R.layout.hrprofile_fragemnt_skill_template, null);
			childView.setId(mark);

			childView.setTag((long) 0);
			mContainer.addView(childView);
			getViewInstance(childView);
		}
	}

	private CustomerTextView.OnRightClickListener startDateClickListener = new CustomerTextView.OnRightClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onClick(View view) {
			// Finds the holder whose id matches the clicked field's parent row and opens the date
			// dialog for it.
			View parent = (View) view.getParent();
			for (int i = 0; i < mContainer.getChildCount(); i++) {
				if (parent.getId() == lsvh.get(i).id) {
					ViewHolder holder = lsvh.get(i);
					startDateSelect(holder);

				}
			}
		}
	};

	private View.OnClickListener deleteMarkClick = new View.OnClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onClick(View view) {
			cancleDialog(view);
		}
	};

	private CustomerAccessoryView.onAddClickListener addImageClick = new CustomerAccessoryView.onAddClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onAddClick(View view) {
			// The row is recorded in currentVH before the request, because camera and storage
			// permissions are granted asynchronously and the activity result arrives later.
			View parent = (View) view.getParent(); 
			for (int i = 0; i < mContainer.getChildCount(); i++) {
				if (parent.getId() == lsvh.get(i).id) {
					final ViewHolder vh = lsvh.get(i);
					currentVH = vh;
					RxPermissions.getInstance(getActivity()).request(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.subscribe(new Action1<Boolean>() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void call(Boolean granted) {
							// Only with both permissions granted does the camera-or-album sheet
							// open; otherwise a permission error toast is shown.
							if (granted) {
								photoDialog(vh);
							} else {
								ToastHelper.displayToastShort(getActivity(),
										getResources().getString(R.string.hrprofile_premiss_error));
							}
						}
					});
				}
			}
		}
	};

	private CustomerAccessoryView.onDelClickListener delImageClick = new CustomerAccessoryView.onDelClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onDelClick(List<String> list) {
			resetParam(currentVH.accessoryView.getmGridView(), list);
		}
	};

	/**
	 * invoked when activity init a fragment*
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * invoked when fragment creating a View*
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.hrprofile_fragemnt_skill, container, false);

		// Assumes the host is HrProFileCreateMoreActivity. Skills must be read here, before
		// initView, because the first row's tag comes from them.
		result = ((HrProFileCreateMoreActivity) getActivity()).data;
		if(result != null){
		skills = result.getSkills();
		}
		// initView must run first: it creates the lists and row 0, which initUpdateData fills and
		// indexes.
		initView();
		initData();
		initUpdateData();
		initEven();
		return fragmentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * invoked when user switch to another fragment*
	 */

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * invoked when user back to fragment pause
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	/**
	 * result值存储方法
	 */
	public void saveResult() {
		// Does nothing before the view is created, since lsvh is only set in initView.
		if (lsvh != null && lsvh.size() > 0) {
			List<Skill> skills = new ArrayList<Skill>();
			for (int i = 0; i < lsvh.size(); i++) {
				ViewHolder holder = lsvh.get(i);
				Skill skill = new Skill();
				skill.setId(holder.tagId);
				skill.setStitle(holder.name.getResultContent());
				skill.setDdate(holder.date.getResultContent());
				skill.setSfromOrg(holder.institution.getResultContent());
				skill.setScode(holder.reference_no.getResultContent());
				skill.setSlevel(holder.level.getResultContent());
				skill.setStoOrg(holder.position.getResultContent());

				List<Sattchs> keepFileJsonAry = new ArrayList<Sattchs>();
				// Attachments are rebuilt from each row's path set; the name is the text after the
				// last separator. For example, "dir/pic.jpg" gives "pic.jpg", and a path with no
				// separator is used whole.
				for (Iterator<String> iterator = holder.accessoryView.getPathSet().iterator(); iterator.hasNext();) {
					Sattchs sattchs = new Sattchs();
					String string = iterator.next();
					String attachName = string.substring(string.lastIndexOf(File.separator) + 1);
					sattchs.setAttachName(attachName);
					sattchs.setAttachUrl(string);
					keepFileJsonAry.add(sattchs);
				}
				skill.setAttachJsonArray(keepFileJsonAry);
				skills.add(skill);
			}
			// With no data yet, one PersonListItem is created on the activity or its existing one
			// is reused, so the saved skills reach the object the activity holds.
			if (result == null) {
				HrProFileCreateMoreActivity activity = (HrProFileCreateMoreActivity) getActivity();
				if (activity.data == null) {
					activity.data = new PersonListItem();
				}
				result = activity.data;
			}
			result.setSkills(skills);
		}

	}
}
