package com.nd.erp.todo.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.erp.todo.R;
import com.nd.erp.todo.view.ToDoDetail;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import nd.erp.android.app.NDApp;
import nd.erp.android.app.NDLog;
import nd.erp.android.common.AsyncRunner;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.BaseHelper;
import nd.erp.sdk.util.ToastHelper;
import nd.erp.todo.task.bz.BzPeopleOrder;
import nd.erp.todo.task.entity.EnPeopleOrder;

public class TaskListFactory extends Fragment implements Handler.Callback,
		GroupView.GroupResGenerater, NdExpandableListView.OnListItemActionListener {
	/**
	 * Sum of the first visible index and the visible count from the last onScroll call; a scroll
	 * event that leaves it unchanged is ignored, so one arrival at the list end starts at most one
	 * load.
	 */
	private int mEndVisibleItem;
	/**
	 * 列表数据类型 对象类型 流程 任务
	 */
	public static final int DATA_TYPE_TODO = 0;

	/**
	 * 刷新锚点默认值
	 */
	public static final String ANCHOR = "0,,,,";
	public static final int ANCHOR_REFRESH_DEFAULT = 0;

	/**
	 * sortButton 排序按钮初始状态--筛选类型
	 */
	protected final static int SORT_DEMDATE = 0;

	/**
	 * sortButton 排序按钮初始状态--日期sort
	 */
	protected final static int SORT_DDATE = 1;
	/**
	 * Which list is shown: unfinished, finished or search results. Loaders check it again when
	 * their results arrive and drop them if it changed meanwhile; it also picks the group
	 * comparator and whether rows can be swiped.
	 */
	protected final static int SIFTTYPE_UNFINISH = 1;
	protected final static int SIFTTYPE_FINISH = 2;
	protected final static int SIFTTYPE_SEARCH = 3;
	protected static String TAG = "ERPMobile_TaskListFactory";

	/**
	 * 基本查询条件类型
	 */
	private enum listConditionFilter {
		/**
		 * 所有信息
		 */
		all,
		/**
		 * 未确认
		 */
		uncomfirm,
		/**
		 * 取消
		 */
		cancel,
		/**
		 * 暂停
		 */
		stop,
		/**
		 * 执行中
		 */
		doing,
		/**
		 * 完成
		 */
		complete,
		/**
		 * 验证完成
		 */
		finish,
		/**
		 * 关闭
		 */
		end,
		/**
		 * Ordinals start at 0 with all, so done is 8; only these ordinals, written as decimal
		 * digits, go into the condition strings and are read back by getMarkByCondition.
		 */
		done
	}

	/**
	 * 已完成内容的查询条件
	 */
	protected final static String ALREADY_CONDITION = listConditionFilter.finish
			.ordinal() + "," + listConditionFilter.done.ordinal() + ",";
	/**
	 * 未完成内容的查询条件
	 */
	protected final static String UNDO_CONDITION = listConditionFilter.uncomfirm
			.ordinal() + "," + listConditionFilter.doing.ordinal();
	/**
	 * With the ordinals above, ALREADY_CONDITION is "6,8,", UNDO_CONDITION is "1,4" and this one
	 * is "1,4,2"; onCreate and the unfinished tab choose this wider form, which adds cancel, only
	 * when mInOutType is 0.
	 */
	protected final static String UNDO_CONDITION_ = listConditionFilter.uncomfirm
			.ordinal()
			+ ","
			+ listConditionFilter.doing.ordinal()
			+ "," + listConditionFilter.cancel.ordinal();
	/**
	 * 操作成功
	 */
	public static final int ORDER_SUCC = 1001;
	/**
	 * 操作失败
	 */
	public static final int ORDER_FAIL = 1000;
	/**
	 * 任务详细Activity
	 */
	public static final int REQUEST_CODE_DETAIL = 10001;

	/**
	 * 异常
	 */
	public static final int NOEXCEPTION = 1002;

	public static final int REQUEST_CODE_EDIT = 12344;         //编辑ToDo

	public static final int REQUEST_CODE__DELAY_DATE = 111;
	public static final int REQUEST_CODE__SELF_COMPLETE = 123;
	public static final int REQUEST_CODE__FINISH_DATE = 125;
	public static final int REQUEST_CODE__OTHER_COMPLETE = 124;

	/**
	 * Tells onScroll which next page to fetch at the list end; each loader keeps its type when ten
	 * or more rows came back and switches to NONE otherwise.
	 */
	private static final int LOAD_MORE_TYPE_NONE = 0;
	private static final int LOAD_MORE_TYPE_UNFINISH = 1;
	private static final int LOAD_MORE_TYPE_FINISH = 2;
	private static final int LOAD_MORE_TYPE_SEARCH = 3;

	/**
	 * Set on every group header so the header view takes the tap itself instead of passing it to
	 * the list.
	 */
	private static final View.OnClickListener NULL_CLICK = new View.OnClickListener() {
		public void onClick(View v) {
		}
	};

	/**
	 * Empty map the adapter falls back to when handed null, so its lookups never meet a null map.
	 */
	private static final TreeMap<String, List<EnPeopleOrder>> NULL_MAP = new TreeMap<String, List<EnPeopleOrder>>();

	/** 日期格式化 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"M/d", Locale.CHINESE);
	/** 完整的日期格式化 */
	private static final SimpleDateFormat FULLDATE_FORMAT = new SimpleDateFormat(
			"yyyyMMdd", Locale.CHINESE);
	/**
	 * Created lazily by getAdapter with an empty map, and replaced by bindList whenever
	 * isOperatorHandle is false.
	 */
	private TodoAdapter mTodoAdapter;
	private NdExpandableListView mExpadListView;
	/**
	 * appearanceControls controls: 空数据时候显示控件
	 */
	private TextView mListEmptyView;
	private GroupView mGroupView;
	protected LayoutInflater mLayoutInflater;
	private View mSortButton;
	/**
	 * popouSortWindow: 排序菜单
	 */
	private PopupWindow mSortPopupWindow;
	/**
	 * mSearchPopupWindow: 查询菜单
	 */
	private PopupWindow mSearchPopupWindow;
	/****************** End *******************************/
	/******************** Begin controls: 筛选 ********************/
	/**
	 * 搜索按钮(特指弹出菜单中的Button)
	 */
	private TextView mPopupBtnSearch;
	/**
	 * 删除搜索按钮
	 */
	private ImageView mPopupBtnDelSearchText;
	/**
	 * 查询关键字 EditText
	 */
	private EditText mPopupSearchText;
	/****************** End *******************************/
	/******************** Begin controls: 筛选 ********************/
	private ImageView mSearchButton;
	/**
	 * 未完成
	 */
	private TextView txvTodoUndo;
	/**
	 * 已完成
	 */
	private TextView txvTodoAlreadyDo;
	/**
	 * 未完成数量
	 */
	private TextView txvTodoUndoCount;
	/**
	 * 已完成数量
	 */
	private TextView txvTodoAlreadyDoCount;
	/****************** End *******************************/
	private TodoAdapterView todoAdapterView;
	/**
	 * 数据类型
	 * DATA_TYPE_TODO = 0;
	 */
	protected int mDataType = -1;
	/**
	 * 数据方向 -1未初始化
	 */
	private int mInOutType = -1;
	protected String mInOutDetailType;

	public AlertDialog.Builder myDialog;
	private ProgressDialog myProgressDialog;
	/**
	 * 是否显示数据加载找告
	 */
	private boolean show = true;
	/**
	 * Server calls pass this value plus one; setSortButtonVisiable resets it to SORT_DEMDATE when
	 * the sort button is hidden.
	 */
	private int mSortDateType = SORT_DEMDATE;
	private int mSiftType = SIFTTYPE_UNFINISH;
	/**
	 * Set by onScroll just before getMoreDataDown, which clears it again; while true, syncData
	 * rebinds into the existing adapter.
	 */
	private boolean mLoadMOre = false;
	/**
	 * Page numbers for the search list and the finished list; each restarts at 1 on a fresh query
	 * and rises by one per load-more.
	 */
	private int mSearchIndex = 1;
	private int mEndTodoIndex = 1;
	/**
	 * When true, the next bindList refills the current adapter instead of building and attaching a
	 * new one; bindList clears it after every bind.
	 */
	private boolean isOperatorHandle = false;
	/**
	 * Keyword of the last search; syncData and sendOperation pass it as the filter, and both tab
	 * buttons clear it.
	 */
	private String mSearchStringCache = "";
	/** 获取当前用户的待办 */
	private List<EnPeopleOrder> mOrdersCache;
	/**
	 * Written by bindList on a pool thread and read back on the UI thread within the same bind.
	 */
	private TreeMap<String, List<EnPeopleOrder>> ordersTemp;
	/**
	 * 查询条件
	 */
	private String mCondition;

	/**** 为了联系人服务提供的QueryUserId* */
	private String mQueryUserId = null;

	private int mLoadMoreType;

	/**
	 * Built in onActivityCreated with this fragment as its callback, so action and sendOperation
	 * must not run before then.
	 */
	protected Handler handler;

	/**
	 * 回调方法 主要用于完成完成 请求 返回 结果 处理
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Messages can arrive after the fragment is detached, when getString and getActivity would
		// fail; those are dropped.
		if (!isAdded()) {
			return true;
		}
		if (ORDER_FAIL == msg.what) {
			String content = getString(R.string.erp_todo_task_operate_failure);
			Toast.makeText(getActivity(), content, Toast.LENGTH_LONG).show();

		} else if (ORDER_SUCC == msg.what) {
			// sendOperation already reloaded mOrdersCache before sending, so this rebinds the
			// fresh data into the current adapter.
			isOperatorHandle = true;
			String content = getString(R.string.erp_todo_task_operate_success);
			bindList(mOrdersCache);
			Toast.makeText(getActivity(), content, Toast.LENGTH_LONG).show();

		} else if (NOEXCEPTION == msg.what) {
			@SuppressWarnings("unchecked")
			List<EnPeopleOrder> list = (List<EnPeopleOrder>) msg.obj;
			// This branch returns early and leaves the progress dialog as it is; a null list keeps
			// the current data.
			if (list != null) {
				mOrdersCache = list;
				bindList(mOrdersCache);
			}
			return true;
		}
		// Reached for success and failure, closing the dialog that action opened.
		hideProgressDialog();
		return true;
	}

	/**
	 * 基本的变量类控件的初始化, 事件处理也放在一起<br/>
	 * 主要存放在onCreat中调用的 param
	 */
	private void initUIControls() {
		// Needs findUIControls to have run first, since every control used here is looked up
		// there.
		mSearchButton.setOnClickListener(btnSearch_onClick);
		mSortButton.setOnClickListener(mBtnPopupSortWindowListener);
		txvTodoUndo.setTextColor(getResources().getColor(
				R.color.erp_todo_selected));
		txvTodoUndo.setOnClickListener(btnGetUndoTodoClick);
		// 显示已完成的工作
		txvTodoAlreadyDo.setOnClickListener(btnGetCompleteTodoClick);

		initListEmptyView();
		mExpadListView.setOnChildClickListener(myItemOnClick);
		mExpadListView.setGroupIndicator(null);
		// Scroll events go from the list to mGroupView, which passes them on to mOnScrollListener
		// for load-more.
		mExpadListView.setOnScrollListener(mGroupView);
		mGroupView.setOnScrollListener(mOnScrollListener);
		mGroupView.setGroupResGenerater(this);
		mExpadListView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// 不能让父控件拦截滑动事件
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// Returning false lets the list still handle the touch after its parent is told
				// not to intercept it.
				return false;
			}
		});

		/** pops **/
		myDialog = new AlertDialog.Builder(getActivity());
		// Both the cancel button and the Back key go through setDialogDismiss; the key listener
		// returns false so Back still gets its default handling.
		myDialog.setNegativeButton(R.string.erp_library_cancel,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int whichButton) {
						setDialogDismiss(dialog);
						return;
					}
				});
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					setDialogDismiss(dialog);
				}
				return false;

			}
		});

	}

	/**
	 * 通过反射将对话框的 mShowing 置为 true
	 * 
	 * @param dialog
	 */
	public void setDialogDismiss(DialogInterface dialog) {
		// Looks up mShowing on the direct superclass of the dialog's class and writes true into
		// it; if the field is absent there or cannot be set, the exception is logged and the
		// dialog is left unchanged.
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);

		} catch (Exception e) {
			NDLog.e(TAG, "setDialogDismiss", e);
		}

	}

	/**
	 * 查找修改界面控件
	 * 
	 * @param view
	 */
	private void findUIControls(View view) {
		// Every cast assumes the view types declared in the fragment layout; a different type
		// there throws ClassCastException here.
		mSearchButton = (ImageView) view.findViewById(R.id.mytodo_search);
		txvTodoUndo = (TextView) view.findViewById(R.id.txv_todo_undo);
		txvTodoAlreadyDo = (TextView) view.findViewById(R.id.txv_todo_alreadydo);
		txvTodoUndoCount = (TextView) view.findViewById(R.id.txv_todo_undo_count);
		txvTodoAlreadyDoCount = (TextView) view.findViewById(R.id.txv_todo_alreadydo_count);

		mListEmptyView = (TextView) view.findViewById(R.id.textView1);
		mExpadListView = (NdExpandableListView) view.findViewById(R.id.todo_list);
		mGroupView = (GroupView) view.findViewById(R.id.expand_group);
		mSortButton = view.findViewById(R.id.mytodo_sort);
	}

	/**
	 * 排序图标信息点击
	 */
	private View.OnClickListener mBtnPopupSortWindowListener = new View.OnClickListener() {

		public void onClick(View v) {
			// The popup is built on the first tap and reused after; measuring with UNSPECIFIED
			// gives the content's natural size, and 10 pixels are added each way. The transparent
			// background together with outside-touchable and focusable lets a tap outside close
			// it.
			if (mSortPopupWindow != null)
				mSortPopupWindow.showAsDropDown(v);
			else if (mSortPopupWindow == null) {
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(
						R.layout.erp_todo_datalist_popmenu_sorttype, null);
				layout.measure(View.MeasureSpec.UNSPECIFIED,
						View.MeasureSpec.UNSPECIFIED);
				mSortPopupWindow = new PopupWindow(layout,
						layout.getMeasuredWidth() + 10,
						layout.getMeasuredHeight() + 10);

				mSortPopupWindow.getContentView()
						.findViewById(R.id.todo_sort_demdate)
						.setOnClickListener(mTodoSortItemClick);
				mSortPopupWindow.getContentView()
						.findViewById(R.id.todo_sort_ddate)
						.setOnClickListener(mTodoSortItemClick);
				mSortPopupWindow.setOutsideTouchable(true);
				mSortPopupWindow.setFocusable(true);
				mSortPopupWindow.setBackgroundDrawable(new ColorDrawable(
						Color.TRANSPARENT));
				mSortPopupWindow.showAsDropDown(v);
			}
		}
	};

	private View.OnClickListener mTodoSortItemClick = new View.OnClickListener() {

		public void onClick(View v) {
			// mSortButton must be a TextView. setSortDateType rebinds the cached list only when
			// the choice actually changed.
			TextView sortBtn = (TextView) mSortButton;
			int itemId = v.getId();
			if (itemId == R.id.todo_sort_ddate) {
				setSortDateType(SORT_DDATE);
				sortBtn.setText(R.string.erp_todo_p_sort_beginTime);
			} else if (itemId == R.id.todo_sort_demdate) {
				setSortDateType(SORT_DEMDATE);
				sortBtn.setText(R.string.erp_todo_p_sort_endTime);
			}

			if (mSortPopupWindow.isShowing())
				mSortPopupWindow.dismiss();
		}
	};

	/**
	 * 搜索按钮点击事件
	 */
	private View.OnClickListener btnSearch_onClick = new View.OnClickListener() {

		public void onClick(View v) {
			// Built once on the first tap, full width and 60 dp tall, with the text watcher and
			// both popup buttons wired; update() then runs on every tap.
			if (mSearchPopupWindow != null) {
				// 如果已经初始化了，这里只需要显示
				mSearchPopupWindow.showAsDropDown(v);
			} else if (mSearchPopupWindow == null) {
				// 这里初始化弹出窗体
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(
						R.layout.erp_todo_datalist_popmenu_extra, null);
				mSearchPopupWindow = new PopupWindow(layout,
						ViewGroup.LayoutParams.FILL_PARENT, (int) BaseHelper
								.dip2px(getActivity(), 60));
				mPopupSearchText = (EditText) mSearchPopupWindow
						.getContentView().findViewById(
								R.id.txv_mytodoSearch);
				mPopupSearchText.addTextChangedListener(onsearchWacher);
				mPopupBtnSearch = (TextView) mSearchPopupWindow.getContentView()
						.findViewById(R.id.btn_todo_search);
				mPopupBtnDelSearchText = (ImageView) mSearchPopupWindow
						.getContentView().findViewById(
								R.id.btn_todo_search_del);
				mPopupBtnDelSearchText.setOnClickListener(onDelSearchTextClick);
				mPopupBtnSearch.setOnClickListener(onbtnSearchClick);
				mSearchPopupWindow.setOutsideTouchable(true);
				mSearchPopupWindow.setFocusable(true);
				mSearchPopupWindow.setBackgroundDrawable(new ColorDrawable(
						Color.TRANSPARENT));
				mSearchPopupWindow.showAsDropDown(v);

			}
			mSearchPopupWindow.update();
		}
	};

	private View.OnClickListener onDelSearchTextClick = new View.OnClickListener() {
		public void onClick(View v) {
			mPopupSearchText.setText("");
		}
	};

	private TextWatcher onsearchWacher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The delete icon shows only while the field has text.
			if (s.toString().equals(""))
				mPopupBtnDelSearchText.setVisibility(View.GONE);
			else
				mPopupBtnDelSearchText.setVisibility(View.VISIBLE);
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	private View.OnClickListener onbtnSearchClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hiding the sort button also resets the sort type to SORT_DEMDATE before the search
			// reads mSortDateType.
			setSortButtonVisiable(false);
			final String strSearch = mPopupSearchText.getText().toString()
					.trim();

			// A blank keyword only shows a toast; the sift type, condition and cached keyword stay
			// as they were.
			if (!strSearch.equals("")) {
				setSiftType(SIFTTYPE_SEARCH);
				mSearchStringCache = strSearch;
				showLoading(getString(R.string.erp_todo_p_loading_from_server_hint));
				// The mark is derived on the UI thread from the current condition before the pool
				// thread starts.
				final String mark = getMarkByCondition(mCondition);
				// 调用工具 从服务端查看
				NDApp.threadPool.submit(new AsyncRunner(null) {
					public void run() {
						mSearchIndex = 1;
						String userId = TextUtils.isEmpty(mQueryUserId) ? ErpUserConfig
								.getInstance().getUserCode() : mQueryUserId;
						final List<EnPeopleOrder> result = BzPeopleOrder
								.searchToDo(mInOutType + 1, mSortDateType + 1,
										userId, strSearch, mark, mSearchIndex);
						// Results are dropped if another list was chosen while the request ran. An
						// empty server result falls back to syncData, which filters the local data
						// with mSearchStringCache.
						if (getSiftType() == SIFTTYPE_SEARCH) {
							if (result.size() == 0) {
								syncData(false);

								return;
							} else {
								final Activity act = getActivity();
								if (act == null) {
									return;
								}
								act.runOnUiThread(new Runnable() {
									public void run() {
										// Ten or more rows keep search load-more on; fewer switch
										// it off and tell the user there is nothing more.
										if (result != null
												&& result.size() >= 10) {
											setLoadMoreType(LOAD_MORE_TYPE_SEARCH);
										} else {
											setLoadMoreType(LOAD_MORE_TYPE_NONE);
											ToastHelper
													.displayToastWithQuickClose(
															getActivity(),
															getString(R.string.erp_todo_p_no_more_data));
										}
										// The results replace the cache; the keyword field is
										// cleared and the popup closed only on this non-empty
										// path.
										mOrdersCache = result;
										TreeMap<String, List<EnPeopleOrder>> ordersTemp = sortAndGroup(mOrdersCache);
										TodoAdapter adapt = getAdapter(act);
										adapt.setMyPeopleOrders(ordersTemp);
										adapt.notifyDataSetChanged();

										mPopupSearchText.setText("");
										hideLoading();
										if (mSearchPopupWindow != null) {
											mSearchPopupWindow.dismiss();
										}

									}
								});
							}
						}

					}
				});

			} else {

				final FragmentActivity act = getActivity();
				if (act == null) {
					return;
				}
				ToastHelper.displayToastWithQuickClose(act,
						getString(R.string.erp_todo_p_empty_search_arg));

				return;
			}

		}
	};

	private View.OnClickListener btnGetUndoTodoClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Restores the empty-list hint, clears the keyword and shows the sort button before
			// reloading local unfinished data.
			initListEmptyView();
			mSearchStringCache = "";
			setSortButtonVisiable(true);
			txvTodoUndo.setTextColor(getResources().getColor(
					R.color.erp_todo_selected));
			txvTodoAlreadyDo.setTextColor(getResources().getColor(
					R.color.erp_todo_normal));
			if (mInOutType == 0) {
				mCondition = UNDO_CONDITION_;
			} else {
				mCondition = UNDO_CONDITION;
			}
			setSiftType(SIFTTYPE_UNFINISH);
			syncData(false);
		}
	};
	/**
	 * 点击 已完成
	 */
	private View.OnClickListener btnGetCompleteTodoClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Detaching the empty view means an empty finished list shows no hint. Online, the
			// finished list comes from the server; offline, syncData filters local data with
			// ALREADY_CONDITION.
			uninitListEmptyView();
			mSearchStringCache = "";
			setSortButtonVisiable(false);
			((TextView) mSortButton)
					.setText(R.string.erp_todo_p_sort_endTime);

			txvTodoUndo.setTextColor(getResources().getColor(
					R.color.erp_todo_normal));
			txvTodoAlreadyDo.setTextColor(getResources().getColor(
					R.color.erp_todo_selected));
			// 设置查询条件
			mCondition = ALREADY_CONDITION;
			boolean nw = BaseHelper.hasInternet(getActivity());
			setSiftType(SIFTTYPE_FINISH);
			if (nw) {
				getEndTodoFromServer();
			} else {
				getEndTodoFromLoacl();
			}
		}

	};

	/**
	 * 从服务端加载已完成待办
	 */
	private void getEndTodoFromServer() {
		// Always restarts at page 1; mEndTodoIndex is reset on the pool thread before the call.
		showLoading("正在从服务端努力加载数据中···");
		NDApp.threadPool.submit(new AsyncRunner(null) {

			public void run() {
				mEndTodoIndex = 1;
				String userId = TextUtils.isEmpty(mQueryUserId) ? ErpUserConfig
						.getInstance().getUserCode() : mQueryUserId;
				final List<EnPeopleOrder> result = BzPeopleOrder.getEndTodo(
						mInOutType + 1, mSortDateType + 1, userId,
						mEndTodoIndex);
				// Dropped if the finished tab was left while the request ran.
				if (getSiftType() == SIFTTYPE_FINISH) {
					final Activity act = getActivity();
					if (act == null) {
						return;
					}
					act.runOnUiThread(new Runnable() {
						public void run() {
							if (result.size() >= 10) {
								setLoadMoreType(LOAD_MORE_TYPE_FINISH);
							} else {
								setLoadMoreType(LOAD_MORE_TYPE_NONE);
								ToastHelper.displayToastWithQuickClose(
										getActivity(),
										getString(R.string.erp_todo_p_no_more_data));
							}
							// The first page replaces the cache, and its size becomes the finished
							// count shown.
							mOrdersCache = result;
							List<EnPeopleOrder> list = mOrdersCache;
							// 显示数量
							setOrderCount(txvTodoAlreadyDoCount, list.size());
							TreeMap<String, List<EnPeopleOrder>> ordersTemp = sortAndGroup(list);
							TodoAdapter adapt = getAdapter(act);
							adapt.setMyPeopleOrders(ordersTemp);
							adapt.notifyDataSetChanged();
							hideLoading();
						}
					});

				}

			}
		});
	}

	/**
	 * 从本地加载待办
	 */
	private void getEndTodoFromLoacl() {
		// Relies on the caller having set mCondition to ALREADY_CONDITION and the sift type to
		// finished.
		syncData(false);
	}

	public void setOrderCount(final TextView textView, final int size) {

		// Posts the text change to the UI thread so pool threads can call it; once detached it
		// does nothing. A size of 12 shows "12".
		Activity act = getActivity();
		if (act == null) {
			return;
		}
		act.runOnUiThread(new Runnable() {
			public void run() {
				textView.setText(size + "");
			}
		});

	}

	void setSortButtonVisiable(boolean visibility) {
		// Acts only on a real change. Hiding also resets the label and mSortDateType directly,
		// without the rebind setSortDateType would trigger.
		if (visibility && mSortButton.getVisibility() != View.VISIBLE) {
			mSortButton.setVisibility(View.VISIBLE);
		} else if (!visibility && mSortButton.getVisibility() == View.VISIBLE) {
			mSortButton.setVisibility(View.GONE);
			((TextView) mSortButton).setText(R.string.erp_todo_p_sort_endTime);
			mSortDateType = SORT_DEMDATE;
		}

	}

	private int getLoadMoreType() {
		return mLoadMoreType;
	}

	private void setLoadMoreType(int loadMoreType) {
		mLoadMoreType = loadMoreType;

	}

	protected String getCondition() {
		return mCondition;
	}

	/**
	 * 显示数据没有时的提示
	 */
	void initListEmptyView() {
		// For mInOutType 0 the message embeds the add-to-do text, and a ClickableSpan over four
		// characters from where that text first appears clicks the activity's first tab;
		// LinkMovementMethod is needed for the span to receive taps.
		if (mInOutType == 0) {
			mListEmptyView.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.erp_todo_out_empty, 0, 0);
			String addTodoText = getString(R.string.erp_todo_addTodo);
			String s = String
					.format(getString(R.string.erp_todo_p_empty_addtodo),
							addTodoText);
			SpannableStringBuilder spanBuilder = new SpannableStringBuilder(s);
			int start = s.indexOf(addTodoText);
			int end = start + 4;
			spanBuilder.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					try {
						TabWidget tabWidget = (TabWidget) getActivity()
								.findViewById(android.R.id.tabs);
						View view = tabWidget.getChildTabViewAt(0);
						// Any failure here, such as the activity having no TabWidget, is printed
						// and the tap does nothing.
						view.callOnClick();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setUnderlineText(false);
					ds.setColor(Color.rgb(77, 150, 226));
				}
			}, start, end, 0x11);
			mListEmptyView.setText(spanBuilder);
			mListEmptyView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			mListEmptyView.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.erp_todo_in_empty, 0, 0);
			String msg = getString(R.string.erp_todo_p_empty_task);
			mListEmptyView.setText(msg);
		}
		// As the list's empty view, it is shown or hidden by the list according to the adapter's
		// count.
		mExpadListView.setEmptyView(mListEmptyView);

	}

	void uninitListEmptyView() {
		// Hidden and detached, so the list never brings it back until initListEmptyView runs
		// again.
		mListEmptyView.setVisibility(View.GONE);
		mExpadListView.setEmptyView(null);

	}

	private TodoAdapter getAdapter() {
		return getAdapter(getActivity());
	}

	private TodoAdapter getAdapter(Activity activity) {
		// The first call builds an adapter over an empty map ordered for the current sort and sift
		// types, attaches it and registers this fragment for row actions; later calls return that
		// same adapter whatever activity is passed.
		if (mTodoAdapter == null) {
			TreeMap<String, List<EnPeopleOrder>> tempaller = new TreeMap<String, List<EnPeopleOrder>>(
					getSortComparator(mSortDateType, mSiftType));
			mTodoAdapter = new TodoAdapter(activity, tempaller);
			mTodoAdapter.setTodoAdapterView(getTodoAdapterView());
			mExpadListView.setAdapter(mTodoAdapter);// 设置刷选过后的适配器
			mExpadListView.setListItemActionListener(this);
		}
		return mTodoAdapter;
	}

	private void bindList(List<EnPeopleOrder> list) {
		final List<EnPeopleOrder> orders = list;
		NDApp.threadPool.submit(new AsyncRunner(null) {
			@Override
			public void run() {
				// Grouping runs on a pool thread; only the view updates go back to the UI thread.
				ordersTemp = sortAndGroup(orders);
				final Activity act = getActivity();
				if (act == null) {
					return;
				}
				act.runOnUiThread(new Runnable() {
					public void run() {
						// The group header strip is hidden when there is nothing to group.
						if (ordersTemp == null || ordersTemp.size() == 0) {
							mGroupView.setVisibility(View.INVISIBLE);
						} else {
							mGroupView.setVisibility(View.VISIBLE);
						}
						// Refill keeps the attached adapter and scroll position; otherwise a new
						// adapter is built and set, which resets the list.
						if (isOperatorHandle) {
							TodoAdapter adapt = getAdapter(act);
							adapt.setMyPeopleOrders(ordersTemp);
							adapt.notifyDataSetChanged();
						} else {
							mTodoAdapter = new TodoAdapter(getActivity(),
									ordersTemp);
							mTodoAdapter.setTodoAdapterView(getTodoAdapterView());
							mExpadListView.setAdapter(mTodoAdapter);
							mExpadListView.setListItemActionListener(TaskListFactory.this);
							mTodoAdapter.notifyDataSetChanged();
						}
						hideLoading();
						// Cleared after every bind, so each refill needs isOperatorHandle set
						// again.
						isOperatorHandle = false;
					}

				});
			}
		});
	}

	private void bindListWithoutScroll(List<EnPeopleOrder> list) {
		// Forces the refill path of bindList so the list keeps its adapter.
		isOperatorHandle = true;
		bindList(list);
	}

	private TreeMap<String, List<EnPeopleOrder>> sortAndGroup(
			List<EnPeopleOrder> ordors) {
		// Map order comes from getSortComparator; the input list itself is sorted in place first,
		// so each group's rows keep that order. Null or empty input yields an empty map.
		TreeMap<String, List<EnPeopleOrder>> order = new TreeMap<String, List<EnPeopleOrder>>(
				getSortComparator(mSortDateType, mSiftType));
		if (ordors == null || ordors.size() == 0) {
			return order;
		}

		if (getSortDateType() == SORT_DDATE) {
			// 按照制单日期排序
			Collections.sort(ordors, mDDateComparator);
		} else {
			// 按照要求完成时间
			Collections.sort(ordors, mDemDateComparator);
		}
		/* 进行分组再添加对应数据 */
		String title;
		String booksStr;
		for (EnPeopleOrder eb : ordors) {
			// Group key: creation date when sorting by it, required date through getDDateGroupKey
			// on the finished list, otherwise getGroupKey on the required date.
			if (getSortDateType() == SORT_DDATE) {
				title = GroupView.getDDateGroupKey(eb.getDDate(), null);
			} else if (getSiftType() == SIFTTYPE_FINISH) {
				title = GroupView.getDDateGroupKey(eb.getDemDate(), null);
			} else {

				title = GroupView.getGroupKey(eb.getDemDate(), null);
			}
			booksStr = title;
			// 根据Map的key 去获取数据项
			List<EnPeopleOrder> tmpList = order.get(booksStr);
			if (tmpList == null) {
				tmpList = new ArrayList<EnPeopleOrder>();
				order.put(booksStr, tmpList);
			}
			tmpList.add(eb);
		}
		return order;
	}

	Comparator<EnPeopleOrder> mDDateComparator = new Comparator<EnPeopleOrder>() {
		@Override
		public int compare(EnPeopleOrder lhs, EnPeopleOrder rhs) {
			// Negated, so the newest creation date comes first; mDemDateComparator puts the
			// earliest required date first. A null date on either side makes compare throw.
			return -(lhs.getDDate().compareTo(rhs.getDDate()));
		}
	};

	Comparator<EnPeopleOrder> mDemDateComparator = new Comparator<EnPeopleOrder>() {
		@Override
		public int compare(EnPeopleOrder lhs, EnPeopleOrder rhs) {
			// 按照要求完成时间
			return lhs.getDemDate().compareTo(rhs.getDemDate());
		}
	};

	private DateComparator getSortComparator(int sortDateType, int mSiftType) {

		// The finished list always uses the finish comparator, whatever sort type is chosen.
		if (mSiftType == SIFTTYPE_FINISH) {
			return DateComparator.getFinishDateComparator();
		} else {
			if (sortDateType == SORT_DDATE) {
				// 按制单时间排序
				return DateComparator.getDDateComparator();
			} else { // SORT_DEMDATE
				// 按照要求完成时间
				return DateComparator.getDemDateComparator();
			}
		}

	}

	public int getSiftType() {
		return mSiftType;
	}

	public void setSiftType(int siftType) {
		this.mSiftType = siftType;
	}

	public int getSortDateType() {
		return mSortDateType;
	}

	public void setSortDateType(int sortDateType) {
		// Repeating the current choice does nothing; a new choice rebinds through
		// bindListWithoutScroll only when data is cached.
		if (sortDateType != mSortDateType) {
			mSortDateType = sortDateType;
			if (mOrdersCache != null) {
				bindListWithoutScroll(mOrdersCache);
			}
		}
	}

	private String getMarkByCondition(String mCondition2) {
		// 查询状态
		String mark = "";
		// Tests for each ordinal's digit in the condition. For "1,4,2" it appends the uncomfirm,
		// doing and cancel codes and trims the last comma, giving "10,30,40,45,50,70,80,20"; for
		// "6,8," only done matches, giving "90".
		if (mCondition2.contains(listConditionFilter.all.ordinal() + "")) {
		} else {
			if (mCondition2.contains(listConditionFilter.uncomfirm.ordinal()
					+ "")) {
				mark += "10,";
			}
			if (mCondition2.contains(listConditionFilter.stop.ordinal() + "")) {
				mark += "55,";
			}

			if (mCondition2.contains(listConditionFilter.doing.ordinal() + "")) {
				mark += "30,40,45,50,70,80,";
			}

			if (mCondition2.contains(listConditionFilter.cancel.ordinal() + "")) {
				mark += "20,";
			}

			if (mCondition2.contains(listConditionFilter.complete.ordinal()
					+ "")) {
				mark += "60,";
			}
			if (mCondition2.contains(listConditionFilter.end.ordinal() + "")) {
				mark += "99,";
			}
			if (mCondition2.contains(listConditionFilter.done.ordinal() + "")) {
				mark += "90,";
			}
			if (mark.length() > 0) {
				mark = mark.substring(0, mark.length() - 1);
			}
		}
		// Compares the field mCondition, not the argument, by reference, so the quotes are added
		// only when the field holds the ALREADY_CONDITION constant itself; "90" then becomes
		// "'90'".
		if (mCondition == ALREADY_CONDITION) {
			mark = "'" + mark + "'";
		}
		return mark;
	}

	public void hideProgressDialog() {
		// Safe to call when no dialog was ever shown.
		if (myProgressDialog != null && myProgressDialog.isShowing()) {
			myProgressDialog.cancel();
		}
	}

	public void showProgressDialog() {
		String msg = getActivity().getResources().getString(
				R.string.erp_todo_in_process);
		// Built once and reused, cancelable by the user; needs an attached activity.
		if (myProgressDialog == null) {
			myProgressDialog = new ProgressDialog(getActivity());
			myProgressDialog.setProgressStyle(0);
			myProgressDialog.setCancelable(true);
		}
		myProgressDialog.setMessage(msg.trim());
		myProgressDialog.show();
	}

	/**
	 * 按钮操作
	 * 
	 * @param eventCode
	 * @param deadIdStr
	 * @param messageStr
	 * @param date
	 * @param progress
	 */
	protected void action(final String eventCode, final String deadIdStr,
			final String messageStr, final Date date, final int progress) {
		showProgressDialog();
		Map<String, Object> parameters = new HashMap<String, Object>();
		NDApp.threadPool.submit(new AsyncRunner(parameters) {
			@Override
			public void run() {
				boolean bFlag = false;
				try {
					// Feedback and delay requests count as successful only when the returned code
					// equals "Y"; other event codes go to handleOrders.
					if (eventCode.equals("taskFeedback")) {
						// 反馈任务
						bFlag = BzPeopleOrder.feedbackTask(
								ErpUserConfig.getInstance().getUserCode(),
								deadIdStr, progress, messageStr).getcode().equals("Y");
					} else if (eventCode.equals("ApplyDelay")) {
						// The delay date is sent as text in this pattern; date must not be null on
						// this path.
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm", Locale.CHINESE);

						bFlag = BzPeopleOrder.applyDelayTask(
								ErpUserConfig.getInstance().getUserCode(),
								deadIdStr, sdf.format(date), messageStr).getcode().equals("Y");
					} else {
						bFlag = BzPeopleOrder.handleOrders(eventCode, deadIdStr,
								messageStr, date, progress);
					}
				} catch (Exception ex) {
					bFlag = false;
					ex.printStackTrace();

				} finally {
					// In finally, so every attempt, failed or not, sends a result message.
					sendOperation(bFlag, deadIdStr);
				}
			}
		});
	}

	public void sendOperation(Boolean bFlag, String deadIdStr) {
		// Runs on the calling thread, which in action is a pool thread: it reloads the list,
		// honouring connectivity, then hands the result to handler so handleMessage can rebind on
		// the UI thread.
		Message message = new Message();
		message.what = bFlag ? ORDER_SUCC : ORDER_FAIL;
		String todoJudge = mSearchStringCache;

		FragmentActivity act = getActivity();
		boolean nw = false;
		if (act != null) {
			nw = BaseHelper.hasInternet(act);
		}
		mOrdersCache = BzPeopleOrder.syncToDoData(nw, mInOutType,
				mDataType, mCondition, todoJudge, ANCHOR, mSortDateType,
				mQueryUserId);
		message.obj = mOrdersCache;
		handler.sendMessage(message);
	}

	public String getUserId() {
		// 当前登陆用户id
		return ErpUserConfig.getInstance().getUserCode();
	}

	public String getQueryUserId() {
		return mQueryUserId;
	}

	public void setQueryUserId(String queryUserId) {
		// A new non-null id reloads from the server when online; the same id or null reloads only
		// local data.
		if (queryUserId != null && !queryUserId.equals(mQueryUserId)) {
			mQueryUserId = queryUserId;
			syncData(true);
		} else {
			mQueryUserId = queryUserId;
			syncData(false);
		}
	}

	public TodoAdapterView getTodoAdapterView() {
		return todoAdapterView;
	}

	public void setTodoAdapterView(TodoAdapterView todoAdapterView) {
		this.todoAdapterView = todoAdapterView;
	}

	/**
	 * 向上查找所在的 TabHost，找不到时返回最顶层的 View
	 */
	public View getAnchorView() {
		View view = getView();
		// Walks up the parents and stops at the first TabHost, returning it; if none is found, the
		// last View before a non-View parent is returned. getView must not be null.
		while (view.getParent() != null) {
			ViewParent parent = view.getParent();
			if (parent instanceof TabHost) {
				view = (View) parent;
				break;
			}
			if (!(parent instanceof View)) {
				break;
			}
			view = (View) parent;
		}
		return view;
	}

	boolean isSameDay(Calendar calendar1, Calendar calendar2) {
		// Only year, month and day of month are compared, so times on the same day match.
		return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
				&& calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
				&& calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
	}

	protected boolean isSameDay(Date date1, Date date2) {
		// Both calendars use the default time zone and locale.
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(date1);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(date2);
		return isSameDay(calendar1, calendar2);
	}

	void showLoading(final String action) {

		// Posts to the UI thread; if the fragment's view is gone, the exception is caught and
		// printed.
		Activity act = getActivity();
		if (act == null) {
			return;
		}
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					View view = TaskListFactory.this.getView();
					LinearLayout lytLoading = (LinearLayout) view
							.findViewById(R.id.lyt_loading_data);
					TextView currentAction = (TextView) lytLoading
							.findViewById(R.id.current_action);
					currentAction.setText(action);
					lytLoading.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	void hideLoading() {
		// Same posting and catching as showLoading, so pool threads may call it.
		Activity act = getActivity();
		if (act == null) {
			return;
		}
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					LinearLayout lytLoading = (LinearLayout) TaskListFactory.this
							.getView().findViewById(R.id.lyt_loading_data);
					lytLoading.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	public static interface TodoAdapterView {

		/**
		 * Supplied through setTodoAdapterView and passed to every adapter; it gets the whole group
		 * list plus positions and must be set before rows are drawn.
		 */
		public View getView(int gruop, int position, View convertView,
				LayoutInflater listContainer, List<EnPeopleOrder> list,
				ViewGroup parent);
	};

	/**
	 * The one row currently swiped open and its offset in pixels; -1 positions mean no row is
	 * open.
	 */
	private int mGroupPositin = -1;
	private int mChildPosition = -1;
	private int mDistanceX = 0;

	private class TodoAdapter extends BaseExpandableListAdapter {
		private TreeMap<String, List<EnPeopleOrder>> myPeopleOrders;

		private LayoutInflater listContainer;

		/**
		 * Keys in comparator order, where index equals group position; only setMyPeopleOrders
		 * refreshes it, so the map must not be changed behind it.
		 */
		private Object[] mKeys;
		private TodoAdapterView view;

		public void setTodoAdapterView(TodoAdapterView view) {
			this.view = view;
		}

		public TodoAdapter(Context context,
				TreeMap<String, List<EnPeopleOrder>> myPeopleOrders) {
			this.setMyPeopleOrders(myPeopleOrders);
			listContainer = LayoutInflater.from(context);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Group and child positions come from the list, so key and row always exist for the
			// current snapshot.
			String key = (String) mKeys[groupPosition];
			return myPeopleOrders.get(key).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Packs both positions into one id: group 2, child 3 gives 131075; ids stay distinct
			// while child positions fit in 16 bits.
			return groupPosition << 16 | childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			String key = (String) mKeys[groupPosition];
			List<EnPeopleOrder> list = myPeopleOrders.get(key);
			return view.getView(groupPosition, childPosition, convertView,
					listContainer, list, parent);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			String key = (String) mKeys[groupPosition];
			return myPeopleOrders.get(key).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			String key = (String) mKeys[groupPosition];
			// Keys in the eight-digit year-month-day form are turned into the M/d header text; any
			// other key is shown as is.
			try {
				key = GroupView.getDDateGroupKey(FULLDATE_FORMAT.parse(key),
						DATE_FORMAT);
			} catch (ParseException e) {
			}
			return key;
		}

		@Override
		public int getGroupCount() {
			return myPeopleOrders.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = convertView;
			TextView tv;
			if (view == null) {
				// Recycled views are reused; a new GroupView is made only when none is offered.
				view = new GroupView(getActivity());
			}
			tv = (TextView) view.findViewById(R.id.list_item_tv_date);
			String tempTitle = getGroup(groupPosition).toString();
			tv.setText(tempTitle);
			tv.setTextColor(getTitleTextColor(groupPosition, tempTitle));
			// Makes the header consume taps, so tapping it does not collapse the group.
			view.setOnClickListener(NULL_CLICK);
			return view;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public void notifyDataSetChanged() {
			// Expands every group after each change, so groups never stay collapsed.
			super.notifyDataSetChanged();
			if (mExpadListView != null
					&& mExpadListView.getAdapter() != null) {
				for (int i = 0, len = myPeopleOrders.size(); i < len; i++) {
					mExpadListView.expandGroup(i);
				}
			}
		}

		public void setMyPeopleOrders(
				TreeMap<String, List<EnPeopleOrder>> myPeopleOrders) {
			// Null becomes the shared empty map; the key snapshot is then taken from whichever map
			// is kept.
			this.myPeopleOrders = myPeopleOrders == null ? NULL_MAP
					: myPeopleOrders;
			mKeys = this.myPeopleOrders.keySet().toArray();
		}
	}

	public int getTitleTextColor(int groupPosition, String title) {
		// The overdue and today headers get their own colours, matched against the formatted
		// title; all others share the default.
		int color = 0xff737373;
		if (getString(R.string.erp_todo_p_overdue).equals(title))
			color = 0xffff5a5a;
		else if (getString(R.string.erp_todo_p_today).equals(title))
			color = 0xfff6720e;
		return color;
	}

	@Override
	public String getGroup(int position) {
		// Null until an adapter exists.
		return mTodoAdapter == null ? null : mTodoAdapter.getGroup(position)
				.toString();
	}

	@Override
	public int getGroupBackgroundRes(int arg0, String arg1) {
		return 0;
	}

	public int getPushWidth(int groupPositin, int childPosition) {
		// Only the tracked row gets an offset; every other row returns 0.
		if (groupPositin == mGroupPositin
				&& childPosition == mChildPosition) {
			return mDistanceX;
		} else {
			return 0;
		}
	}

	/**
	 * Replaced in onCreate by a value derived from screen density.
	 */
	protected int mPushWidth = 160;
	/**
	 * Static, so all instances share this handler for the retract animation.
	 */
	private static Handler mHandler = new Handler();
	public ExpandableListView.OnChildClickListener myItemOnClick = new ExpandableListView.OnChildClickListener() {
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPositin, int childPosition, long id) {
			// Opens the detail screen with the row's code; onActivityResult reloads when it
			// reports an edit.
			EnPeopleOrder peopleOrder = (EnPeopleOrder) mTodoAdapter
					.getChild(groupPositin, childPosition);
			Intent intent = new Intent(getActivity(), ToDoDetail.class);
			intent.putExtra("todoPeople_type", mInOutDetailType);
			intent.putExtra("todoID_str", peopleOrder.getCode());
			intent.putExtra("data_type", mDataType);
			startActivityForResult(intent,
					REQUEST_CODE_DETAIL);
			return true;

		}

	};

	/**
	 * Opening and closing need no work; swipe state changes only through the push callbacks.
	 */
	public void onItemOpen(int groupPositin, int childPosition) {
	}

	public void onItemClose(int groupPositin, int childPosition) {
	}

	public void onItemPushFinish(int groupPositin, int childPosition,
			int distanceX) {

		printLog(String
				.format("onItemPushFinish   groupPositin:%d childPosition:%d distanceX:%d",
						groupPositin, childPosition, distanceX));
		// On release a swiped row snaps to the full mPushWidth; the adapter is refreshed only when
		// the offset changes.
		if (pushAble()) {
			int tempWidth = mPushWidth;
			if (tempWidth != mDistanceX) {
				mGroupPositin = groupPositin;
				mChildPosition = childPosition;
				mDistanceX = tempWidth;
				getAdapter().notifyDataSetChanged();
			}
		}
	}

	public void onItemPushCancel(int groupPositin, int childPosition,
			int distanceX) {

		printLog(String
				.format("onItemPushCancel   groupPositin:%d childPosition:%d distanceX:%d",
						groupPositin, childPosition, distanceX));
		if (pushAble()) {
			// Cancelling clears the open row and redraws with no offset.
			mGroupPositin = -1;
			mChildPosition = -1;
			mDistanceX = 0;
			getAdapter().notifyDataSetChanged();
		}
	}

	public void onItemPushLeft(int groupPositin, int childPosition,
			int distanceX) {

		printLog(String
				.format("onItemPushLeft   groupPositin:%d childPosition:%d distanceX:%d",
						groupPositin, childPosition, distanceX));
		if (pushAble()) {
			// Caps the offset at mPushWidth: with a width of 300, a drag of 200 gives 200 and a
			// drag of 400 gives 300.
			int tempWidth = Math.min(distanceX, mPushWidth);
			if (tempWidth != mDistanceX) {
				mGroupPositin = groupPositin;
				mChildPosition = childPosition;
				mDistanceX = tempWidth;
				getAdapter().notifyDataSetChanged();
			}

		}
	}

	public void onGlobalTouchDown() {
		printLog("onGlobalTouchDown");
		if (pushAble()) {
			// Only a row that is actually open starts the retract animation, stamped with the
			// current uptime.
			if (-1 != mGroupPositin && -1 != mChildPosition && mDistanceX > 0) {
				long animtionTime = SystemClock.uptimeMillis();
				mHandler.post(new RefeshRunnable(animtionTime, mGroupPositin,
						mChildPosition));
			}
		}
	}

	/**
	 * 在 300 毫秒内把推开的条目收回
	 */
	private class RefeshRunnable implements Runnable {
		/**
		 * Start time and the row being retracted; the animation stops if another row takes over
		 * the swipe state.
		 */
		private long animtionTime;
		private int groupPositin = -1;
		private int childPosition = -1;

		public RefeshRunnable(long anim, int groupPositin, int childPosition) {

			animtionTime = anim;
			this.groupPositin = groupPositin;
			this.childPosition = childPosition;
		}

		public void run() {
			// Runs only while the same row is still the open one.
			if (groupPositin == mGroupPositin
					&& childPosition == mChildPosition) {
				long current = SystemClock.uptimeMillis();
				float duration = 300;
				// Fraction left falls linearly over 300 ms: 150 ms after the start it is 0.5, so a
				// width of 300 gives 150; past 300 ms it is clamped to 0 and the state is cleared.
				float cur = 1L - (current - animtionTime) / duration;
				if (cur < 0L)
					cur = 0L;
				int distance = (int) (cur * mPushWidth);
				mDistanceX = distance;
				if (distance == 0) {

					mGroupPositin = -1;
					mChildPosition = -1;
					mDistanceX = 0;
				} else {
					// Reposts itself until the offset reaches 0.
					mHandler.post(this);
				}
				getAdapter().notifyDataSetChanged();
			}
		}
	}

	boolean pushAble() {
		// Rows cannot be swiped on the finished list.
		return getSiftType() != SIFTTYPE_FINISH;
	}

	/**
	 * Discards the text, so the push callbacks log nothing.
	 */
	void printLog(String log) {
	}

	private static class OperateHandler extends Handler {

		public OperateHandler(Handler.Callback callback) {
			// Forwards each message to the given callback, here the fragment's handleMessage.
			super(callback);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mInOutDetailType must hold a number before onCreate, or parseInt throws; "1" gives
		// mInOutType 0 and the wider condition, "2" gives 1. Server calls add one back.
		mInOutType = Integer.parseInt(mInOutDetailType) - 1;
		if (mInOutType == 0) {
			mCondition = UNDO_CONDITION_;
		} else {
			mCondition = UNDO_CONDITION;
		}
		// 75 dp converted to pixels and doubled: on a density of 2, 150 pixels becomes 300.
		mPushWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 75, getResources()
						.getDisplayMetrics()) * 2;
	}

	/**
	 * 此方法在onCreate方法后 或者onDestroyView后的 用于创建视图 在调用此方法后，有条件的可以初始化一些变量
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.mLayoutInflater = inflater;
		// Not attached to the container here; the fragment manager adds the returned view.
		View view = inflater.inflate(R.layout.erp_todo_fragment, container,
				false);
		// 不能让父控件拦截滑动事件
		view.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// Returning true consumes touches that reach the root view itself.
				return true;
			}
		});
		findUIControls(view);
		initUIControls();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The handler must exist before any action can send its result.
		handler = new OperateHandler(this);
		showLoading(getString(R.string.erp_todo_p_loading_from_server_hint));
		syncData(false);
		// For mInOutType 0 a server refresh follows the local load after a two-second wait on a
		// pool thread.
		if (mInOutType == 0) {

			NDApp.threadPool.submit(new AsyncRunner(null) {

				@Override
				public void run() {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Activity act = getActivity();
					if (act == null) {
						return;
					}

					act.runOnUiThread(new Runnable() {
						public void run() {
							NDLog.v(TAG, "等待2秒结束,从服务端更新数据");
							syncData(true);
						}
					});
				}
			});

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a detail result whose extras report an edit triggers a local reload, refilling the
		// current adapter.
		if (REQUEST_CODE_DETAIL == requestCode) {
			if (data != null) {
				if (data.getExtras().getBoolean("isEdit")) {
					isOperatorHandle = true;
					syncData(false);
				}
			}
		}
	}

	/** 从服务端获取数据 */
	public void syncData(final boolean toServer) {
		// Does nothing while detached, since the loading text and the activity would be missing.
		if (!this.isAdded()) {
			return;
		}

		// When show is false, one call skips the loading view and resets show to true for the next
		// call.
		if (show) {
			showLoading(getString(R.string.erp_todo_p_loading_data));
		} else {
			show = true;
		}
		Map<String, Object> parameters = new HashMap<String, Object>();
		NDApp.threadPool.submit(new AsyncRunner(parameters) {

			@Override
			public void run() {
				try {

					boolean nw = BaseHelper
							.hasInternet(TaskListFactory.this.getActivity());
					String keys = "";
					if (!TextUtils.isEmpty(mSearchStringCache)) {
						keys = mSearchStringCache;
					}
					// With toServer false, or when offline, only local data is used; the cached
					// keyword filters the rows.
					final List<EnPeopleOrder> result = BzPeopleOrder
							.syncToDoData(toServer ? nw : false, mInOutType,
									mDataType, mCondition, keys, ANCHOR,
									mSortDateType, mQueryUserId);

					// The count for the current tab is updated; search results leave both counts
					// as they are.
					if (result.size() >= 10) {
						if (getSiftType() == SIFTTYPE_FINISH) {
							setLoadMoreType(LOAD_MORE_TYPE_FINISH);
							setOrderCount(txvTodoAlreadyDoCount, result.size());
						} else if (getSiftType() == SIFTTYPE_SEARCH) {
							setLoadMoreType(LOAD_MORE_TYPE_SEARCH);
						} else {
							setLoadMoreType(LOAD_MORE_TYPE_UNFINISH);
							setOrderCount(txvTodoUndoCount, result.size());
						}

					} else {
						if (getSiftType() == SIFTTYPE_FINISH) {
							// 显示已完成的数据
							setOrderCount(txvTodoAlreadyDoCount, result.size());
						} else if (getSiftType() != SIFTTYPE_SEARCH) {
							setOrderCount(txvTodoUndoCount, result.size());
						}
						setLoadMoreType(LOAD_MORE_TYPE_NONE);
					}

					// Once detached, the result is dropped; the finally block still hides the
					// loading view.
					Activity act = getActivity();
					if (act == null) {
						return;
					}
					act.runOnUiThread(new Runnable() {
						public void run() {
							if (result != null) {
								mOrdersCache = result;
								List<EnPeopleOrder> list = mOrdersCache;
								// The unfinished list and load-more rebinds refill the current
								// adapter; the others get a new one.
								if (!mLoadMOre
										&& getSiftType() != SIFTTYPE_UNFINISH) {
									bindList(list);
								} else {
									bindListWithoutScroll(list);
								}
							}
						}
					});
				} catch (Exception e) {
					NDLog.e(TAG, "[MyToDo-asyncData]:" + e.getMessage(), e);

					e.printStackTrace();
				} finally {
					// In finally, so the loading view is hidden even after an exception or early
					// return.
					hideLoading();
				}
			}

		});
	}

	// 上拉刷新
	AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// A repeat of the same bottom index means no new scroll and is ignored.
			int visibleItemId = firstVisibleItem + visibleItemCount;

			if (mEndVisibleItem != visibleItemId) {

				mEndVisibleItem = visibleItemId;
			} else {

				return;
			}
			// Nothing loads while the first row is visible, which also covers lists too short to
			// scroll.
			if (firstVisibleItem == 0) {

				return;
			}

			// Fires only when the last row is visible; which page is fetched depends on the
			// load-more type.
			if (firstVisibleItem + visibleItemCount == totalItemCount) {

				if (getLoadMoreType() == LOAD_MORE_TYPE_UNFINISH) {
					mLoadMOre = true;
					getMoreDataDown();
				} else if (getLoadMoreType() == LOAD_MORE_TYPE_SEARCH) {

					showLoading(getString(R.string.erp_todo_p_loading_data));
					NDApp.threadPool.submit(new AsyncRunner(null) {
						public void run() {
							// The next search page uses the cached keyword and the mark for the
							// current condition.
							String mark = getMarkByCondition(mCondition);
							String userId = TextUtils.isEmpty(mQueryUserId) ? ErpUserConfig
									.getInstance().getUserCode() : mQueryUserId;
									
							final List<EnPeopleOrder> resultFromServer = BzPeopleOrder
									.searchToDo(mInOutType + 1, mSortDateType + 1,
											userId, mSearchStringCache, mark,
											++mSearchIndex);

							if (getSiftType() == SIFTTYPE_SEARCH) {
								final Activity act = getActivity();
								if (act == null) {
									return;
								}
								act.runOnUiThread(new Runnable() {
									public void run() {
										if (resultFromServer.size() >= 10) {
											setLoadMoreType(LOAD_MORE_TYPE_SEARCH);
										} else {
											setLoadMoreType(LOAD_MORE_TYPE_NONE);
											ToastHelper
													.displayToastWithQuickClose(
															getActivity(),
															getString(R.string.erp_todo_p_no_more_data));
										}
										// New rows are appended to the cache and the whole list is
										// regrouped.
										mOrdersCache.addAll(resultFromServer);
										List<EnPeopleOrder> list = mOrdersCache;
										TreeMap<String, List<EnPeopleOrder>> ordersTemp = TaskListFactory.this
												.sortAndGroup(list);
										TodoAdapter adapt = getAdapter(act);
										adapt.setMyPeopleOrders(ordersTemp);
										adapt.notifyDataSetChanged();
										hideLoading();

									}
								});
							} else {
								hideLoading();
							}

						}
					});

				} else if (getLoadMoreType() == LOAD_MORE_TYPE_FINISH) {

					showLoading(getString(R.string.erp_todo_p_loading_data));
					// Raised on the UI thread before submitting, so each end-of-list event asks
					// for the following page.
					mEndTodoIndex++;
					NDApp.threadPool.submit(new AsyncRunner(null) {

						@Override
						public void run() {
							String userId = TextUtils.isEmpty(mQueryUserId) ? ErpUserConfig
									.getInstance().getUserCode() : mQueryUserId;
							final List<EnPeopleOrder> resultFromServer = BzPeopleOrder
									.getEndTodo(mInOutType + 1, mSortDateType + 1,
											userId, mEndTodoIndex);
							if (getSiftType() == SIFTTYPE_FINISH) {
								final Activity act = getActivity();
								if (act == null) {
									return;
								}

								act.runOnUiThread(new Runnable() {
									public void run() {
										if (resultFromServer.size() >= 10) {
											setLoadMoreType(LOAD_MORE_TYPE_FINISH);
										} else {
											setLoadMoreType(LOAD_MORE_TYPE_NONE);
											ToastHelper
													.displayToastWithQuickClose(
															getActivity(),
															getString(R.string.erp_todo_p_no_more_data));
										}
										// Appended rows raise the finished count before
										// regrouping.
										mOrdersCache.addAll(resultFromServer);
										List<EnPeopleOrder> list = mOrdersCache;
										// 显示数量
										setOrderCount(txvTodoAlreadyDoCount,
												list.size());
										TreeMap<String, List<EnPeopleOrder>> ordersTemp = TaskListFactory.this
												.sortAndGroup(list);

										TodoAdapter adapt = getAdapter(act);
										adapt.setMyPeopleOrders(ordersTemp);
										adapt.notifyDataSetChanged();
										hideLoading();

									}
								});

							} else {
								hideLoading();
							}

						}
					});

				}
			}
		}

	};

	private void getMoreDataDown() {
		// Unfinished lists have no further pages; this only tells the user and clears mLoadMOre.
		ToastHelper.displayToastWithQuickClose(getActivity(),
				getString(R.string.erp_todo_p_no_more_data1));
		mLoadMOre = false;
	}

}
