/*
 * Shows the organization tree in a drag-sortable list under a company header, and opens the
 * department, person, member-list and company screens from it. onCreate runs initData,
 * findComponent and initComponent in that order, and initComponent starts the background tree and
 * company queries. Their listener fields rebuild mAdapter and the header, and any OK result from a
 * child screen starts the queries again. The manage button toggles mInEditMode, which removes
 * people and placeholder departments from the tree and, for admins, routes touches to the drag
 * controller. During a drag, a translucent bitmap copy of the row follows the finger in a
 * WindowManager overlay, and lifting it above the list cancels the drop.
 */
package com.nd.cloud.org.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.service.common.CloudPersonInfoBz;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortItemView;
import com.mobeta.android.dslv.DragSortListView;
import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.base.adapter.tree.TreeAdapter;
import com.nd.cloud.base.adapter.tree.TreeItem;
import com.nd.cloud.base.adapter.tree.TreeList;
import com.nd.cloud.base.util.BaseUtil;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.CurrentPeopleInfo;
import com.nd.cloud.org.R;
import com.nd.cloud.org.adapter.DepartmentViewHolder;
import com.nd.cloud.org.adapter.OrgTreeAdapter;
import com.nd.cloud.org.adapter.PeopleViewHolder;
import com.nd.cloud.org.entity.AbstractOrg;
import com.nd.cloud.org.entity.OrgCompany;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgEmpty;
import com.nd.cloud.org.entity.OrgNotAssign;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.entity.ReqOrganizationTree;
import com.nd.cloud.org.entity.ReqPeopleList;
import com.nd.cloud.org.runnable.OnRequestCacheListener;
import com.nd.cloud.org.runnable.OnRequestFinishListener;
import com.nd.cloud.org.runnable.QueryCompany;
import com.nd.cloud.org.runnable.QueryDepartmentMembers;
import com.nd.cloud.org.runnable.QueryOrganizationTree;
import com.nd.cloud.org.util.OrgUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本地组织架构
 */
public class CoOrgHomeActivity extends AbstractAppCompatActivity {

	private DragSortListView mLvOrgList;
	private ImageButton mIbLeft;//返回按钮
	private Button mBtnRight;//管理
	private Button mBtnDepartmentCreate;//新建部门
	private LinearLayout mLlCompanyLayout;

	/**
	 * 未分配部门
	 */
	private OrgDepartment mDistributedDep;
	/**
	 * 离职部门
	 */
	private OrgDepartment mResignationDep;
	/**
	 * 空部门（类型3）
	 */
	private OrgDepartment mEmptyDep;
	/**
	 * The TreeList last passed to findMockDepartment; addMockDepartment and removeMockDepartment
	 * edit this list directly.
	 */
	private TreeList mTreeDataSource;

	private OrgTreeAdapter mAdapter;

	private ImageView mIvDropToCancel;//拖到此处取消部门人员关系

	private ImageView mIvCompanyAvatar;
	private TextView  mTvCompanyName;
	private TextView  mTvCompanyTip;

	/**
	 * Department editing and the member lists opened by mDepartmentEditClick share code 1; an OK
	 * result for it reloads the tree and company.
	 */
	private final  static int REQ_CODE_DEPARTMENT_EDIT=1; 
	private final static int REQ_CODE_PEOPLE_VIEW=2; 
	private final static int REQ_CODE_COMPANY_MGR=3;

	/**
	 * Set to the person whose detail screen was opened last.
	 */
	private OrgPeople mViewPeople;

	/**
	 * 整个组织架构
	 */
	private OrgDepartment mOrgOrganization;

	/**
	 * Filled by mCompanyRequestListener or by the company manager's result; the header click needs
	 * both this and mOrgOrganization to be non-null.
	 */
	private OrgCompany mOrgCompany;
	/**
	 * 正在查询成员的部门标志位
	 */
	private SparseBooleanArray mQueryDepartmentList = new SparseBooleanArray();
	/**
	 * 进入编辑模式
	 */
	private boolean mInEditMode;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results change nothing; only RESULT_OK triggers any reload.
		if (resultCode == RESULT_OK)
		{
			if(requestCode == REQ_CODE_DEPARTMENT_EDIT){
				ThreadUtil.runBackground(new QueryOrganizationTree(getApplication(), mOnOrgRequestListener));
				// Company data is requested only for admins, matching initComponent.
				if(CurrentPeopleInfo.getInstance(getApplication()).isAdmin()) {
					ThreadUtil.runBackground(new QueryCompany(getApplication(), CurrentPeopleInfo.getInstance(getApplication()).getCompanyId(), mCompanyRequestListener));
				}
			}else if(REQ_CODE_PEOPLE_VIEW== requestCode){
				ThreadUtil.runBackground(new QueryOrganizationTree(getApplication(), mOnOrgRequestListener));
				if(CurrentPeopleInfo.getInstance(getApplication()).isAdmin()) {
					ThreadUtil.runBackground(new QueryCompany(getApplication(), CurrentPeopleInfo.getInstance(getApplication()).getCompanyId(), mCompanyRequestListener));
				}
			}else if(requestCode == REQ_CODE_COMPANY_MGR){
				judgeMgrBtnVisibility();
				// The manager screen may return an updated company; it goes through the same
				// listener as a query result so the header is redrawn the same way.
				mOrgCompany= (OrgCompany) data.getSerializableExtra("org_company");
				if (null != mOrgCompany) {
					mCompanyRequestListener.onRequestFinish(mOrgCompany);
				}
				// A true "result" extra asks for a full reload of both tree and company on top of
				// the header update.
				boolean flag=data.getBooleanExtra("result",false);//是否请求完整数据
				if(flag){
					ThreadUtil.runBackground(new QueryOrganizationTree(getApplication(), mOnOrgRequestListener));
					if(CurrentPeopleInfo.getInstance(getApplication()).isAdmin()) {
						ThreadUtil.runBackground(new QueryCompany(getApplication(), CurrentPeopleInfo.getInstance(getApplication()).getCompanyId(), mCompanyRequestListener));
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run before any row is drawn because it sets the indent, and findComponent
		// must run before initComponent attaches listeners to the views.
		setContentView(R.layout.co_org_activity_home);
		initData();
		findComponent();
		initComponent();
	}

	void initData() {
		// Indent in pixels per tree level, used as padding by the row builders.
		mLvlMargin = (int) getResources().getDimension(R.dimen.co_size_activity_horizontal_margin);
	}

	void findComponent() {
		mIbLeft = (ImageButton) findViewById(R.id.btn_left);
		mBtnRight = (Button) findViewById(R.id.btn_right);
		mLlCompanyLayout = (LinearLayout) findViewById(R.id.ll_company_layout);
		mIvDropToCancel = (ImageView) findViewById(R.id.iv_drop_to_cancel);
		mIvCompanyAvatar = (ImageView) findViewById(R.id.iv_avatar);
		mTvCompanyName = (TextView) findViewById(R.id.tv_company_name);
		mTvCompanyTip = (TextView) findViewById(R.id.tv_tips);
		mLvOrgList = (DragSortListView) findViewById(R.id.lv_org);
		mBtnDepartmentCreate = (Button) findViewById(R.id.btn_create_department);
	}
	/**
	 * 一些点击事件
	 */
	void initComponent() {

		mIbLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		// Stays hidden until judgeMgrBtnVisibility decides from the loaded permissions.
		mBtnRight.setVisibility(View.INVISIBLE);
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Entering edit mode strips people from every department and drops the placeholder
				// departments. Only admins get the drag touch listener. Leaving edit mode restores
				// the people, appends the placeholders at the tail again and goes back to the
				// passive listener.
				mInEditMode = !mInEditMode;
				if (mInEditMode) {
					mBtnRight.setText(R.string.co_base_text_complete);
					OrgUtil.removeAllDepPeople(mOrgOrganization);
					removeMockDepartment();
					if(CoOrgComponent.getInstance().isAdmin()) {
						mLvOrgList.setOnTouchListener(mOnTouchListener);
					}
				} else {
					mBtnRight.setText(R.string.co_org_manage);
					OrgUtil.resumeAllDepPeople(mOrgOrganization);
					addMockDepartment();
					mLvOrgList.setOnTouchListener(mEmptyTouchListener);
				}
				mAdapter.notifyDataSetChanged();
				// The create-department button shows only for an admin in edit mode, and is gone
				// in every other case.
				mBtnDepartmentCreate.setVisibility(!CoOrgComponent.getInstance().isAdmin() || !mInEditMode ? View.GONE : View.VISIBLE);
			}
		});
		mLlCompanyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != mOrgCompany &&  null != mOrgOrganization) {
					Intent intent = new Intent(CoOrgHomeActivity.this.getApplication(), CoOrgCompanyMgrActivity.class);
					intent.putExtra("org_company", mOrgCompany);
					intent.putExtra("org_department", mOrgOrganization);
					startActivityForResult(intent, REQ_CODE_COMPANY_MGR);
				}
			}
		});
		mIvCompanyAvatar.setImageResource(R.drawable.co_logo);
		
		mLvOrgList.setOnItemClickListener(mOnOrgItemClickListener);
		/**
		 * 拖拽
		 */
		mOrgDragSortController = new OrgDragSortController(mLvOrgList);
		mLvOrgList.setFloatViewManager(mOrgDragSortController);
		
		// Touches reach the drag controller only through mOnTouchListener, so this passive
		// listener keeps dragging off until an admin enters edit mode.
		mLvOrgList.setOnTouchListener(mEmptyTouchListener);
		
		mBtnDepartmentCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(CoOrgHomeActivity.this.getApplication(), CoOrgDepartmentCreateActivity.class);
				intent.putExtra("org_department", mOrgOrganization);
				startActivityForResult(intent, REQ_CODE_DEPARTMENT_EDIT);
			}
		});
		// The first load passes an extra true flag, which none of the reloads in onActivityResult
		// pass.
		ThreadUtil.runBackground(new QueryOrganizationTree(getApplication(), mOnOrgRequestListener, true));
		
		if (CurrentPeopleInfo.getInstance(getApplication()).isAdmin()) {
			ThreadUtil.runBackground(new QueryCompany(getApplication(), CurrentPeopleInfo.getInstance(getApplication()).getCompanyId(), mCompanyRequestListener));
		} 

	}

	/**
	 * 加载组织架构
	 */
	private OnRequestCacheListener<ReqOrganizationTree> mOnOrgRequestListener =  new OnRequestCacheListener<ReqOrganizationTree>() {

		// Failures are ignored, so the list keeps whatever it showed before.
		@Override
		public void onRequestFailure(Throwable error) {

		}

		@Override
		public void onRequestFinish(ReqOrganizationTree response) {
			// A fresh tree replaces the old one completely. People counts are computed on it, and
			// a new adapter is built, so any expand state in the old tree is lost.
			mOrgOrganization = response.getData();
			OrgUtil.calcDepPeopleCount(mOrgOrganization);
			/** 判断是否显示部门人员管理入口*/
			judgeMgrBtnVisibility();

			View view = (View) mLlCompanyLayout.getParent();
			// The header row's parent is hidden entirely for non-admins.
			int companyVisibility = CurrentPeopleInfo.getInstance(getApplication()).isAdmin() ? View.VISIBLE : View.GONE;
			view.setVisibility(companyVisibility);
			// The stored company name fills the header until QueryCompany delivers the company's
			// own name.
			mTvCompanyName.setText(CloudPersonInfoBz.getComName());

			mAdapter = new OrgTreeAdapter(response.getTree(),mViewGetter);
			mLvOrgList.setAdapter(mAdapter);
			//查找"未分配"和“离职”项
			findMockDepartment(response.getTree());
			// A reload during edit mode would bring the placeholder departments back, so they are
			// removed again to match the current mode.
			if(mInEditMode){
				removeMockDepartment();
			}

		}
		@Override
		public void onCacheRequestFinish(ReqOrganizationTree response) {
			// Unlike onRequestFinish, this path skips the people-count calculation and the
			// edit-mode cleanup.
			mOrgOrganization = response.getData();
			/** 判断是否显示部门人员管理入口*/
			judgeMgrBtnVisibility();
			View view = (View) mLlCompanyLayout.getParent();
			int companyVisibility = CurrentPeopleInfo.getInstance(getApplication()).isAdmin() ? View.VISIBLE : View.GONE;
			view.setVisibility(companyVisibility);
			mTvCompanyName.setText(CloudPersonInfoBz.getComName());

			mAdapter = new OrgTreeAdapter(response.getTree(),mViewGetter);
			mLvOrgList.setAdapter(mAdapter);
			//查找"未分配"和“离职”项
			findMockDepartment(response.getTree());
		}
	};
	/**
	 * 查询单位信息
	 */
	private OnRequestFinishListener<OrgCompany> mCompanyRequestListener = new OnRequestFinishListener<OrgCompany>() {
		@Override
		public void onRequestFailure(Throwable error) {

		}

		@Override
		public void onRequestFinish(OrgCompany response) {
			
			// A null company shows a toast and keeps the previous mOrgCompany and header.
			if (null == response) {
				GlobalToast.showToast(CoOrgHomeActivity.this.getApplication(), R.string.co_org_hint_company_empty, Toast.LENGTH_SHORT);
			} else {
				if (response.getSLogoImg() != null) {
					ImagesLoader.getInstance(CoOrgHomeActivity.this.getApplication()).displayImage(response.getSLogoImg(), mIvCompanyAvatar);
				}
				
				View view = (View) mLlCompanyLayout.getParent();
				int companyVisibility = CurrentPeopleInfo.getInstance(getApplication()).isAdmin() ? View.VISIBLE : View.GONE;
				view.setVisibility(companyVisibility);
				mTvCompanyName.setText(response.getSComName());
				// Tip from industry and manager names: with only the manager "B" the tip is "B",
				// with only the industry "A" it is "A", with both it is the format string filled
				// with A then B, and with neither the tip text is null.
				String companyManageTip = null;
				if (TextUtils.isEmpty(response.getSIndName())) {
					if (!TextUtils.isEmpty(response.getSComGmName())) {
						companyManageTip = response.getSComGmName();
					}
				} else {
					if (TextUtils.isEmpty(response.getSComGmName())) {
						companyManageTip = response.getSIndName();
					} else {
						companyManageTip = String.format(getString(R.string.co_org_company_manage_tip_fmt), 
								response.getSIndName(), response.getSComGmName());
					}
				}
				mTvCompanyTip.setText(companyManageTip);
				mOrgCompany = response;
			}
		}
	};
	/**
	 * 查询部门成员回调
	 */
	private QueryDepartmentMembers.OnLoadFinishListener mOnLoadFinishListener = new QueryDepartmentMembers.OnLoadFinishListener() {

		@Override
		public void onRequestFinish(OrgDepartment department, ReqPeopleList response) {
			// Any code other than 1 is treated as an error and its message is shown; the
			// department's members stay null so a later tap retries.
			if (response.getCode() != 1) {
				GlobalToast.showToast(getApplication(), response.getErrorMessage(), Toast.LENGTH_SHORT);

			} else {
				// Members are filled only once, so a second response for an already-filled
				// department changes nothing.
				if (department.getDepartmentMembers() == null) {
					if (response.getData() == null) {
						response.setData(new ArrayList<OrgPeople>());
					}
					department.setDepartmentMembers(response.getData());
					//先添加部门人员
					department.clear();
					department.addChildren(response.getData());
					//再添加下级部门
					department.addChildren(department.getChildItems());
					mAdapter.notifyDataSetChanged();
				}
			}
			// The in-flight flag is cleared on success and on failure alike, which lets the
			// department be queried again.
			mQueryDepartmentList.delete((int) department.getDepId());
		}
	};
	/**
	 * 查找空部门、未分配和离职项
	 * @param tree 组织架构列表
	 */
	void findMockDepartment(TreeList tree) {
		// All three references are reset first, so a tree without a placeholder leaves that
		// reference null and add/remove skip it.
		mTreeDataSource = tree;
		mResignationDep = null;
		mEmptyDep = null;
		mDistributedDep = null;
		for (TreeItem treeItem : tree) {
			if (treeItem instanceof OrgDepartment){
				OrgDepartment orgDep = (OrgDepartment) treeItem;
				// Type 3 marks the empty department. The other two placeholders are found only by
				// matching their localized names, and if several items match, the last one wins.
				if (3 == orgDep.getType()) {
					mEmptyDep = orgDep;
				} else if (getString(R.string.co_org_people_undistributed).equals(orgDep.getDepName())) {
					mDistributedDep = orgDep;
				} else if (getString(R.string.co_org_people_resignation).equals(orgDep.getDepName())) {
					mResignationDep = orgDep;
				}
			}
		}
	}
	/**
	 * 向TreeList尾部添加部门
	 */
	void addMockDepartment() {
		// Appended in a fixed order, empty then undistributed then resignation, so they always sit
		// at the tail after a round trip through edit mode.
		if (null != mEmptyDep) {
			mTreeDataSource.add(mEmptyDep);
		}
		if (null != mDistributedDep) {
			mTreeDataSource.add(mDistributedDep);
		}
		if (null != mResignationDep) {
			mTreeDataSource.add(mResignationDep);
		}
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * 删除一级虚拟部门
	 */
	void removeMockDepartment() {
		// Removes only the stored references; other items with the same name stay in the list.
		if (null != mEmptyDep) {
			mTreeDataSource.remove(mEmptyDep);
		}
		if (null != mDistributedDep) {
			mTreeDataSource.remove(mDistributedDep);
		}
		if (null != mResignationDep) {
			mTreeDataSource.remove(mResignationDep);
		}
		mAdapter.notifyDataSetChanged();
	}
	/** 
	 * 判断是否可见-管理入口
	 */
	void judgeMgrBtnVisibility() {
		// The button shows for admins, or for anyone whose department rules string is non-empty
		// and not "0", for example "12,15".
		boolean manageVisibility = CurrentPeopleInfo.getInstance(getApplication()).isAdmin();
	
		if (!manageVisibility && !TextUtils.isEmpty(CloudPersonInfoBz.getDeptRules()) && !"0".equals(CloudPersonInfoBz.getDeptRules())) {
			manageVisibility = true;
		}
		//没有管理权限时退出编辑模式
		if(!manageVisibility){
			mInEditMode = false;
			if (mInEditMode) {
				mBtnRight.setText(R.string.co_base_text_complete);
			} else {
				mBtnRight.setText(R.string.co_org_manage);
			}
			mBtnDepartmentCreate.setVisibility(mInEditMode ? View.VISIBLE : View.GONE);
		}
		// INVISIBLE rather than GONE keeps the button's space in the title bar.
		mBtnRight.setVisibility(manageVisibility ? View.VISIBLE : View.INVISIBLE);
	}
	//层级缩进
	private int mLvlMargin;
	private OrgDragSortController mOrgDragSortController;

	/**
	 * Drag overlay state: the status bar height, window params built once and reused, and the
	 * overlay image, which exists only while a drag is shown.
	 */
	private int mStatusHeight;
	private WindowManager.LayoutParams mWindowLayoutParams;
	private ImageView mFloatView;
	private WindowManager mWindowManager;

	private class OrgDragSortController extends DragSortController {
		private DragSortListView mOrgTreeListView;

		public OrgDragSortController(DragSortListView orgTreeViewList) {
			// Drag handle id 0, drag starts on long press, remove mode 0; removing items by swipe
			// is turned off.
			super(orgTreeViewList, 0, DragSortController.ON_LONG_PRESS, 0);
			setRemoveEnabled(false);

			mOrgTreeListView = orgTreeViewList;
			mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			mStatusHeight = OrgUtil.getStatusHeight(CoOrgHomeActivity.this);
		}

		@Override
		public View onCreateFloatView(int position) {
			// The adapter builds the floating row, and the drop-to-cancel target appears as soon
			// as a drag starts.
			View view = mAdapter.onCreateFloatView(position, mOrgTreeListView);
			mIvDropToCancel.setVisibility(View.VISIBLE);
			if (null != view) {
				view.setVisibility(View.VISIBLE);
				// The dragged item's hide flag, the same one a click toggles to collapse a
				// department, is set so the item is collapsed while it moves.
				if (!mAdapter.getItem(position).hide()) {
					mAdapter.getItem(position).hide(true);
					mAdapter.notifyDataSetChanged();
				}

			}
			return view;
		}

		@Override
		public void onDestroyFloatView(View floatView) {
			// Nulling the overlay makes the next drag create a fresh bitmap copy.
			if (null != mFloatView) {
				mWindowManager.removeView(mFloatView);
				mFloatView = null;
			}
		}

		@Override
		public void onDragFloatView(View floatView, Point position, Point touch) {

			mAdapter.onUpdatePosition(position);
			// The drop is cancelled when the row is dragged more than its own height above the
			// list, for example height 120 and y of -130.
			mDropToCancel = position.y <  -floatView.getHeight();
			if (null == mWindowLayoutParams) {
				// Built on the first move only, so the overlay width comes from the first float
				// view. It is not touchable or focusable, so touches keep reaching the list.
				mWindowLayoutParams = new WindowManager.LayoutParams();
				mWindowLayoutParams.format = PixelFormat.TRANSLUCENT;
				mWindowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
				mWindowLayoutParams.alpha = 0.55f;
				mWindowLayoutParams.width = floatView.getWidth();
				mWindowLayoutParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
				mWindowLayoutParams.flags = android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE 
						| android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			}
			// The overlay sits at the list's window position plus the drag offset, less the status
			// bar height: list top 300, y 50 and status bar 75 give 275.
			mWindowLayoutParams.x = mLocation[0];
			mWindowLayoutParams.y = mLocation[1] + position.y - mStatusHeight;
			Log.e("tag", "mWindowLayoutParams   x=" + mWindowLayoutParams.x + "   y=" + mWindowLayoutParams.y + "   mLocation.y=" + mLocation[1]);

			if (null == mFloatView) {
				// A float view that was never laid out is measured at the exact list width with an
				// unspecified height, so the snapshot below has a real size.
				if (floatView.getMeasuredWidth() == 0 || floatView.getMeasuredHeight() == 0 
						|| floatView.getWidth() == 0 || floatView.getHeight() == 0) {
					floatView.measure(View.MeasureSpec.makeMeasureSpec(mLvOrgList.getWidth(), View.MeasureSpec.EXACTLY), 0);
					floatView.layout(0, 0, floatView.getMeasuredWidth(), floatView.getMeasuredHeight());
				}
				floatView.setDrawingCacheEnabled(true);
				Bitmap cache = floatView.getDrawingCache();
				// If the drawing cache is missing or recycled, it is built once more before
				// falling back.
				if (null == cache || cache.isRecycled()) {
					floatView.buildDrawingCache();
					cache = floatView.getDrawingCache();
				}

				Bitmap bitmap;
				if (cache == null) {
					// Fallback snapshot: the view is drawn into a new ARGB bitmap of at least 1x1
					// pixels.
					bitmap = Bitmap.createBitmap(Math.max(floatView.getWidth(), 1), Math.max(floatView.getHeight(), 1), Bitmap.Config.ARGB_8888);
					floatView.draw(new Canvas(bitmap));
				} else {
					// The cache is copied before it is destroyed, so the overlay keeps its own
					// bitmap.
					bitmap = Bitmap.createBitmap(cache);
					floatView.destroyDrawingCache();
				}

				if (null != bitmap) {
					mFloatView = new ImageView(getApplicationContext());
					mFloatView.setImageBitmap(bitmap);
					mWindowManager.addView(mFloatView, mWindowLayoutParams);

					// The original float view is hidden so only the translucent copy shows.
					floatView.setVisibility(View.INVISIBLE);
				}

			} else {
				mWindowManager.updateViewLayout(mFloatView, mWindowLayoutParams);
			}

		}

		@Override
		public int startDragPosition(MotionEvent ev) {
			// The list's window position is read at drag start, and onDragFloatView offsets the
			// overlay from it.
			mLvOrgList.getLocationInWindow(mLocation);
			return super.dragHandleHitPosition(ev);
		}
	}

	View getDepartmentView(TreeAdapter adapter, int position, View convertView, ViewGroup parent) {
		// The row data is stored under R.id.data, where the item click and edit click listeners
		// read it back.
		OrgDepartment department = (OrgDepartment) adapter.getItem(position);
		int lvl = department.level();

		DepartmentViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.co_org_item_people_department, null);
			convertView.setBackgroundColor(0xFFFFFFFF);//白色
			convertView.setMinimumHeight(OrgUtil.dp2px(getApplicationContext(), 48));//最小值48dp
			holder = new DepartmentViewHolder();
			holder.name = (CheckedTextView) convertView.findViewById(R.id.tv_name);
			holder.checked = (CheckedTextView) convertView.findViewById(R.id.cb_checked);
			convertView.setTag(R.id.holder, holder);
		} else {
			holder = (DepartmentViewHolder) convertView.getTag(R.id.holder);
		}

		convertView.setTag(R.id.data, department);
		// Departments are indented one level deeper than their level: a margin of 16 at level 1
		// gives 32 pixels.
		convertView.setPadding(mLvlMargin * (lvl + 1), 0, 0, 0);

		holder.name.setText(String.format(getString(R.string.co_org_department_text_fmt),
				department.getDepName(), department.getPCount()));

		// The checked state shows whether the department is expanded.
		holder.name.setChecked(!department.hide);

		//判断是否为管理员或部门leader，设置编辑按钮样式
		int resId = getDepartmentResId(department);
		holder.checked.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
		holder.checked.setTag(R.id.data, department);
		holder.checked.setOnClickListener(mDepartmentEditClick);
		return convertView;
	}

	View getNotAssignDepartmentView(TreeAdapter adapter, int position, View convertView, ViewGroup parent) {
		OrgNotAssign orgNotAssign = (OrgNotAssign) adapter.getItem(position);

		DepartmentViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.co_org_item_people_department, null);
			convertView.setBackgroundColor(0xFFFFFFFF);//白色
			convertView.setMinimumHeight(OrgUtil.dp2px(getApplicationContext(), 48));//最小值48dp
			holder = new DepartmentViewHolder();
			holder.name = (CheckedTextView) convertView.findViewById(R.id.tv_name);
			holder.checked = (CheckedTextView) convertView.findViewById(R.id.cb_checked);
			convertView.setTag(R.id.holder, holder);
		} else {
			holder = (DepartmentViewHolder) convertView.getTag(R.id.holder);
		}

		convertView.setTag(R.id.data, orgNotAssign);
		// These lists are always indented exactly one level.
		convertView.setPadding(mLvlMargin, 0, 0, 0);
		// The count is the size of the loaded member list, with 0 when it is null, instead of the
		// computed people count.
		int size = orgNotAssign.getDepartmentMembers() == null ? 0 : orgNotAssign.getDepartmentMembers().size();

		holder.name.setText(String.format(getString(R.string.co_org_department_text_fmt),
				orgNotAssign.getDepName(), size));

		holder.name.setChecked(!orgNotAssign.hide);

		//判断是否为管理员或部门leader，设置编辑按钮样式，此处必为管理员可显示
		int resId = getDepartmentResId(null);
		holder.checked.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
		holder.checked.setTag(R.id.data, orgNotAssign);
		holder.checked.setOnClickListener(mDepartmentEditClick);
		return convertView;
	}

	View getPeopleView(TreeAdapter adapter, int position, View convertView, ViewGroup parent) {
		OrgPeople people = (OrgPeople) adapter.getItem(position);
		int lvl = people.level();

		PeopleViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.co_org_item_people, null);
			holder = new PeopleViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.job = (TextView) convertView.findViewById(R.id.tv_job);
			holder.admin = (ImageView) convertView.findViewById(R.id.iv_admin);
			holder.principal = (TextView) convertView.findViewById(R.id.tv_principal);
			holder.state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.checked = (CheckedTextView) convertView.findViewById(R.id.cb_checked);
			convertView.setTag(R.id.holder, holder);
		} else {
			holder = (PeopleViewHolder) convertView.getTag(R.id.holder);
		}

		convertView.setTag(R.id.data, people);
		// People are indented by their level alone, for example 16 times 2 gives 32 pixels.
		convertView.setPadding(mLvlMargin * lvl, 0, 0, 0);

		holder.name.setText(people.getSPersonName());
		holder.job.setText(people.getSZwName());

		ImagesLoader.getInstance(getApplicationContext()).displayAvatar(people.getLUcPeocode(), holder.avatar);

		// Admin icon when the user right is 1, principal label when the charge is "1", and state
		// label when the state is 0.
		holder.admin.setVisibility(people.getLUserRight() == 1 ? View.VISIBLE : View.GONE);
		holder.principal.setVisibility(TextUtils.equals(people.getLCharge(), "1") ? View.VISIBLE : View.GONE);
		holder.state.setVisibility(people.getLState() == 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private TreeAdapter.TreeAdapterViewGetter mViewGetter = new TreeAdapter.TreeAdapterViewGetter() {

		@Override
		public View getView(TreeAdapter adapter, int position, View convertView, ViewGroup parent) {
			// Type 1 is a department, 3 a spacer, 2 an undistributed or resignation list, and
			// anything else a person.
			int type = adapter.getItemViewType(position);
			View view;
			if (type == 1) {
				// 部门
				view = getDepartmentView(adapter, position, convertView, parent);
			} else if (type == 3){
				// 分隔空白项
				if (null == convertView) {
					// Spacer rows carry no data tag, so a reused spacer is returned unchanged.
					convertView = new View(getApplication());
					convertView.setMinimumHeight((int) BaseUtil.dp2px(getApplicationContext(), 32));
					convertView.setBackgroundColor(getResources().getColor(R.color.co_base_common_bg));
				}
				view = convertView;
			} else if (type == 2){
				// 未分配/离职
				view = getNotAssignDepartmentView(adapter, position, convertView, parent);
			} else {
				view = getPeopleView(adapter, position, convertView, parent);
			}
			return view;
		}
	};

	/**
	 * 部门编辑按钮：打开部门编辑，或未分配/离职成员列表
	 */
	private View.OnClickListener mDepartmentEditClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is set by the row builders, so it is always a department or one of its
			// not-assigned lists.
			OrgDepartment department = (OrgDepartment) v.getTag(R.id.data);
			
			if(department instanceof OrgNotAssign){
				OrgNotAssign orgNotAssign = (OrgNotAssign) department;
				// An empty member list opens nothing.
				if (null == orgNotAssign.getDepartmentMembers() || orgNotAssign.getDepartmentMembers().size() == 0) {
					return;
				}
				String title = orgNotAssign.getDepName();
				boolean deleteAble = false;
				// Only the resignation list allows deleting members.
				if(getString(R.string.co_org_people_resignation).equals(title)){
					deleteAble = true;
				}
				title = String.format(getString(R.string.co_org_title_member_type_fmt), title);
				
				Intent intent = new Intent(CoOrgHomeActivity.this.getApplication(), CoOrgUndistributedActivity.class);
				intent.putExtra("data", orgNotAssign);
				intent.putExtra("delete_able", deleteAble);
				intent.putExtra("title", title);
				startActivityForResult(intent, REQ_CODE_DEPARTMENT_EDIT);
			} else {
				Intent intent = new Intent(CoOrgHomeActivity.this.getApplication(), CoOrgDepartmentEditActivity.class);
				intent.putExtra("org_department", department);
				startActivityForResult(intent, REQ_CODE_DEPARTMENT_EDIT);
			}
		}
	};
	/**
	 * 查看组织成员
	 */
	private AdapterView.OnItemClickListener mOnOrgItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

			// Each row is wrapped in a DragSortItemView, so the data tag sits on its first child.
			// Spacers have no tag and fall through all branches.
			View child = ((DragSortItemView) view).getChildAt(0);
			AbstractOrg obj = (AbstractOrg) child.getTag(R.id.data);
			if (obj instanceof OrgEmpty) {
				// 空部门

			} else if (obj instanceof OrgDepartment) {
				// 部门
				OrgDepartment department = (OrgDepartment) obj;
				// Members load lazily only when they are not loaded yet, no query is running for
				// the department, it was just expanded and edit mode is off. Every other case just
				// redraws.
				department.toggleHide();
				if (department.getDepartmentMembers() == null && !mQueryDepartmentList.get((int) department.getDepId()) 
					&& !department.hide() && !mInEditMode) {
					mQueryDepartmentList.put((int) department.getDepId(), true);
					ThreadUtil.runBackground(new QueryDepartmentMembers(CoOrgHomeActivity.this.getApplicationContext(), department, mOnLoadFinishListener));
				} else {
					mAdapter.notifyDataSetChanged();
				}
			} else if (obj instanceof OrgPeople) {
				OrgPeople people=(OrgPeople) obj;
				Intent intent=new Intent(CoOrgHomeActivity.this.getApplication(), CoOrgPeopleInfoActivity.class);
				intent.putExtra("org_people", people);
				startActivityForResult(intent, REQ_CODE_PEOPLE_VIEW);
				mViewPeople=people;
			}
		}

	};
	/**
	 * 部门负责人
	 * @param department 当前部门
	 */
	boolean containsDepLeader(OrgDepartment department) {
		// A match needs a non-empty rules string and a non-zero leader field on the department.
		if (!TextUtils.isEmpty(CloudPersonInfoBz.getDeptRules()) && 0 != department.getLDepLeader()) {
			// The split list is cached and rebuilt only when the rules string is a different
			// object. With rules "12,15", department 15 matches.
			if (null == mMgrDeps || mDeptRules != CloudPersonInfoBz.getDeptRules()) {
				mDeptRules = CloudPersonInfoBz.getDeptRules();
				mMgrDeps = Arrays.asList(mDeptRules.split(","));
			}
			return mMgrDeps.contains(String.valueOf(department.getDepId()));
		}
		return false;
	}

	/**
	 * 判断当前人员是否可编辑部门，是否为管理员
	 */
	int getDepartmentResId (OrgDepartment department) {
		int resId = 0;
		
		// Outside edit mode no department gets an icon.
		if (mInEditMode) {
			if (CoOrgComponent.getInstance().isAdmin()) {
				//管理员-可编辑、删除部门
				resId = R.drawable.co_org_department_edit;
			} else if (null != department ){
				// Non-admins with no rules, or rules "0", get no icon. Otherwise a leader of the
				// department or of any ancestor gets the edit icon.
				if (TextUtils.isEmpty(CloudPersonInfoBz.getDeptRules()) || "0".equals(CloudPersonInfoBz.getDeptRules())) {
					//不是管理员，也不是任何部门的负责人
				} else if (containsDepLeader(department) || isParentDepartmentPrincipal(department)) {
					//部门leader，显示部门编辑按钮，不可以删除
					resId = R.drawable.co_org_department_edit;
				}
			}
		}
		return resId;
	}
	/**
	 * 当前人员是否为上级部门负责人
	 * @param currentDep 当前部门
	 */
	boolean isParentDepartmentPrincipal(OrgDepartment currentDep) {
		// Walks up the parent chain one level per call and stops at the root, whose parent is
		// null.
		OrgDepartment parentDep = currentDep.getParent();
		if (null != parentDep) {
			if (containsDepLeader(parentDep)) {
				return true;
			}
			return isParentDepartmentPrincipal(parentDep);
		}
		return false;
	} 

	//缓存部门负责人标识
	private String mDeptRules;
	/**
	 * 部门负责人列表
	 */
	private List<String> mMgrDeps;
	
	/** 非编辑模式下的触摸监听，不拦截事件 */
	private View.OnTouchListener mEmptyTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false lets the list handle taps and scrolling without the drag controller.
			return false;//false to continue handling
		}
	};

	/**
	 * The list's window coordinates, filled by startDragPosition.
	 */
	private int[] mLocation = new int[2];
	/**
	 * Set on every drag move and read once on ACTION_UP.
	 */
	private boolean mDropToCancel;
	private Point mTouchPosition = new Point();
	/** 项拖动时事件监听 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// On lift, the adapter gets the touch point before the controller ends the drag.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				mTouchPosition.set((int) event.getX(), (int) event.getY() );
				mAdapter.onTouchUp(mTouchPosition, CoOrgHomeActivity.this);
				// A drop above the list is turned into ACTION_CANCEL before the controller sees
				// it, and the flag is reset for the next drag.
				if (mDropToCancel) {
					event.setAction(MotionEvent.ACTION_CANCEL);
					mDropToCancel = false;
				}

				mIvDropToCancel.setVisibility(View.INVISIBLE);
			}
			// Every event is forwarded to the controller; any exception is printed and the event
			// reported as not handled.
			try {
				return mOrgDragSortController.onTouch(v, event);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		}
	};
}
