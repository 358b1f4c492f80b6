package com.nd.erp.todo.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.android.utils.HeadImageLoader;
import com.nd.erp.todo.R;
import com.nd.erp.todo.common.GroupView;
import com.nd.erp.todo.common.NdExpandableListView;
import com.nd.erp.todo.view.EditToDo;
import com.nd.erp.todo.view.action.ApplyDelayAction;
import com.nd.erp.todo.view.action.IgnoreCancelAndFailActionListener;
import com.nd.erp.todo.view.action.RefuseAction;
import com.nd.erp.todo.view.action.RefuseDelayAction;
import com.nd.erp.todo.view.action.ReworkAction;
import com.nd.erp.todo.view.action.StopAction;
import com.nd.smartcan.appfactory.AppFactory;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import nd.erp.android.app.NDApp;
import nd.erp.android.common.AsyncRunner;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.DateHelper;
import nd.erp.sdk.util.JSONHelper;
import nd.erp.todo.task.bz.BzPeopleOrder;
import nd.erp.todo.task.common.HolidayUtil;
import nd.erp.todo.task.entity.EnPeopleOrder;
import nd.erp.todo.task.entity.EnResponse;

/**
 * 适配器
 * 
 */

public class ToDoExpandListAdapter extends BaseExpandableListAdapter implements
		ExpandableListView.OnChildClickListener, GroupView.GroupResGenerater,
		NdExpandableListView.OnListItemActionListener {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private Object[] mKeys;
	private Date mDate;
	private OnItemRemoveListener mOnItemRemoveListener;
	private int mPushItemWidth;

	/** 任务Code */
	public static final String KEY_CODE = "Code";
	/** 类型 */
	public static final String KEY_ORDER_TYPE = "OrderType";
	/** 标题 */
	public static final String KEY_TITLE = "Title";
	/** 内容类型 */
	public static final String KEY_TYPE = "Type";
	/** 外协人名字 */
	public static final String KEY_IN_PERSON_NAME = "InPersonName";
	/** 外协人工号 */
	public static final String KEY_IN_PERSON_CODE = "SInPersoncode";
	/** 外协人部门 */
	public static final String KEY_USER_DEP_NAME = "userDepName";
	/** 所有者名字 */
	public static final String KEY_USER_NAME = "userName";
	/** 所有者ID */
	public static final String KEY_USER_ID = "userID";
	/** 所有者工号 */
	public static final String KEY_OU_PERSON_CODE = "SOuPersonCode";
	/** 标识, 10为待接单, 60为待结单 */
	public static final String KEY_MARK = "Mark";
	/** 状态代码 */
	public static final String KEY_STATE = "State";
	/** 任务计划结束时间 */
	public static final String KEY_END_DATE = "DemDate";
	/** 完成度 */
	public static final String KEY_PERCENT = "lXMPercent";
	/** 申请延期次数 */
	public static final String KEY_DELAYTIMES = "DelayTimes";
	/** 待办 push key */
	private static final String PUSH_KEY = "push_action";
	private ProgressDialog myProgressDialog;

	private TreeMap<String, ArrayList<Map<String, Object>>> listadapter;
	private WeakReference<ExpandableListView> mExpandableListView;
	private Map<String, Object> listitem;

	public class ViewHolder {
		ImageView list_item_head;
		TextView list_item_txv;
		TextView list_item_tv_name;
		TextView list_item_tv_warn;
		TextView list_item_tv_timeline;
		TextView list_item_tv_date;
		Button list_item_btn1;
		Button list_item_btn2;
		Button list_item_btn3;
		View point;
		LinearLayout pushBtn;
	}

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"M/d", Locale.CHINESE);
	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat(
			"HH:mm", Locale.CHINESE);
	private static final int COLOR_ORANGE = 0xfff6720e;

	private Handler mHandler = new Handler();
	Runnable mRefresh = new Runnable() {
		@Override
		public void run() {
			notifyDataSetChanged();
		}
	};

	private View.OnClickListener mFinishClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Map<String, Object> obj = (Map<String, Object>) v.getTag();
			finishOrder(obj);
		}
	};

	private View.OnClickListener mCompleteClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Map<String, Object> obj = (Map<String, Object>) v.getTag();
			completeOrder(obj);
		}
	};

	private View.OnClickListener mAcceptClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Map<String, Object> obj = (Map<String, Object>) v.getTag();
			acceptOrder(obj);
		}
	};

	private View.OnClickListener mRefuseClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Map<String, Object> obj = (Map<String, Object>) v.getTag();
			popupRejectTask(obj, v.getRootView());
		}
	};

	private View.OnClickListener mReturnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Map<String, Object> obj = (Map<String, Object>) v.getTag();
			popupRework(obj, v.getRootView());
		}

	};

	private View.OnClickListener mRefuseDelay = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Map<String, Object> obj = (Map<String, Object>) v.getTag();
			popupRejectDelay(obj, v.getRootView());
		}
	};

	private View.OnClickListener mRequestDelay = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Map<String, Object> obj = (Map<String, Object>) v.getTag();
			popupNewRequestDelay(obj, v.getRootView());
		}
	};

	private View.OnClickListener mAcceptDelay = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Map<String, Object> obj = (Map<String, Object>) v.getTag();
			acceptDelay(obj);
		}
	};

	private View.OnClickListener mEditTodo = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Map<String, Object> obj = (Map<String, Object>) v.getTag();
			editTodo(obj);
		}
	};

	private View.OnClickListener mAcceptRework = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Map<String, Object> obj = (Map<String, Object>) v.getTag();
			acceptRework(obj);
		}
	};

	private View.OnClickListener mStopOrder = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Map<String, Object> obj = (Map<String, Object>) v.getTag();
			popupStopOrder(obj, v.getRootView());
		}
	};

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ToDoExpandListAdapter(ExpandableListView expandableListView,
			Context context,
			TreeMap<String, ArrayList<Map<String, Object>>> listone) {

		mExpandableListView = new WeakReference<ExpandableListView>(
				expandableListView);

		((NdExpandableListView) expandableListView)
				.setListItemActionListener(this);

		expandableListView.setOnChildClickListener(this);

		refreshList(listone);

		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mPushItemWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 75, context.getResources()
						.getDisplayMetrics());
	}

	void finishOrder(final Map<String, Object> obj) {
		showProgressDialog(mContext.getResources().getString(
				R.string.erp_todo_in_processing));
		NDApp.threadPool.submit(new AsyncRunner(null) {
			@Override
			public void run() {
				final String code = (String) obj.get(KEY_IN_PERSON_CODE);
				final EnResponse res = BzPeopleOrder
						.endTask(code, (String) obj.get(KEY_CODE));
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressDialog();
						if (res != null && res.getcode() != null) {
							if (res.getcode().equals("Y")) {
								removeItem(obj);
							} else {
								Toast.makeText(mContext, res.getresultStr(),
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(
									mContext,
									mContext.getString(R.string.erp_todo_detail_finish_failure),
									Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
	}

	void completeOrder(final Map<String, Object> obj) {
		showProgressDialog(mContext.getResources().getString(
				R.string.erp_todo_in_processing));
		NDApp.threadPool.submit(new AsyncRunner(null) {
			@Override
			public void run() {
				// 确认完成
				final String code = (String) obj.get(KEY_OU_PERSON_CODE);
				final EnResponse res = BzPeopleOrder.feedbackTask(code,
						(String) obj.get(KEY_CODE), 100, "");
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressDialog();
						if (res != null && res.getcode() != null) {
							if (res.getcode().equals("Y")) {
								removeItem(obj);
							} else {
								Toast.makeText(mContext, res.getresultStr(),
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(
									mContext,
									mContext.getString(R.string.erp_todo_detail_complete_failure),
									Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
	}

	private void showProgressDialog(String title) {
		if (myProgressDialog == null) {
			myProgressDialog = new ProgressDialog(mContext);
			myProgressDialog.setCancelable(true);
			myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		myProgressDialog.setMessage(title.trim());
		myProgressDialog.show();
	}

	private void hideProgressDialog() {
		if (myProgressDialog != null && myProgressDialog.isShowing()) {
			myProgressDialog.cancel();
		}
	}

	void acceptDelay(final Map<String, Object> obj) {
		showProgressDialog(mContext.getResources().getString(
				R.string.erp_todo_in_processing));
		NDApp.threadPool.submit(new AsyncRunner(null) {
			@Override
			public void run() {
				// 接受延期
				final EnResponse res = BzPeopleOrder.acceptDelayTask(
						(String) obj.get(KEY_IN_PERSON_CODE),
						(String) obj.get(KEY_CODE), "");
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressDialog();
						if (res != null && res.getcode() != null) {
							if (res.getcode().equals("Y")) {
								removeItem(obj);
							} else {
								Toast.makeText(mContext, res.getresultStr(),
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(
									mContext,
									mContext.getString(R.string.erp_todo_detail_acceptDelay_failure),
									Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
	}

	void acceptOrder(final Map<String, Object> obj) {
		final String code = (String) obj.get(KEY_CODE);
		showProgressDialog(mContext.getResources().getString(
				R.string.erp_todo_in_processing));
		NDApp.threadPool.submit(new AsyncRunner(null) {
			@Override
			public void run() {
				final EnResponse res = BzPeopleOrder.affirmTask(code, "", true,
						ErpUserConfig.getInstance().getUserCode());
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressDialog();
						if (res != null && res.getcode() != null) {
							if (res.getcode().equals("Y")) {
								removeItem(obj);
							} else {
								Toast.makeText(mContext, res.getresultStr(),
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(
									mContext,
									mContext.getString(R.string.erp_todo_detail_alert_accept_failure),
									Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
	}

	private void acceptRework(final Map<String, Object> obj) {
		showProgressDialog(mContext.getResources().getString(
				R.string.erp_todo_in_processing));
		NDApp.threadPool.submit(new AsyncRunner(null) {

			@Override
			public void run() {
				// 接受返工
				final EnResponse res = BzPeopleOrder.acceptReworkTask(ErpUserConfig.getInstance().getUserCode(),
																		(String)obj.get(KEY_CODE));
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressDialog();
						if (res != null && res.getcode() != null) {
							if (res.getcode().equals("Y")) {
								removeItem(obj);
							} else {
								Toast.makeText(mContext, res.getresultStr(),
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(
									mContext,
									mContext.getString(R.string.erp_todo_detail_acceptRework_failure),
									Toast.LENGTH_LONG).show();
						}
					}

				});
			}
		});
	}

	private void removeItem(Map<String, Object> obj) {
		String group = GroupView.getGroupKey(
				(Date) obj.get(ToDoExpandListAdapter.KEY_END_DATE), null);
		ArrayList<Map<String, Object>> list = listadapter.get(group);
		if (list != null && mOnItemRemoveListener != null) {
			mOnItemRemoveListener.onItemRemove(obj);
			list.remove(obj);
			if (list.size() == 0) {
				listadapter.remove(group);
				mKeys = listadapter.keySet().toArray();
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public Map<String, Object> getChild(int groupPosition, int childPosition) {
		String key = mKeys[groupPosition].toString();
		return listadapter.get(key).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition << 16 | childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.erp_todo_main_item_list, null);
			holder = new ViewHolder();
			holder.list_item_head = (ImageView) convertView
					.findViewById(R.id.list_item_head_iv);
			holder.list_item_tv_name = (TextView) convertView
					.findViewById(R.id.list_item_tv_name);
			holder.list_item_tv_warn = (TextView) convertView
					.findViewById(R.id.list_item_tv_warn);
			holder.list_item_txv = (TextView) convertView
					.findViewById(R.id.list_item_txv);
			holder.list_item_tv_timeline = (TextView) convertView
					.findViewById(R.id.list_item_tv_timeline);
			holder.list_item_btn1 = (Button) convertView
					.findViewById(R.id.list_item_btn1);
			holder.list_item_btn2 = (Button) convertView
					.findViewById(R.id.list_item_btn2);
			holder.list_item_btn3 = (Button) convertView
					.findViewById(R.id.list_item_btn3);
			holder.pushBtn = (LinearLayout) convertView
					.findViewById(R.id.pushBtn);
			holder.point = convertView.findViewById(R.id.point);
			holder.list_item_tv_warn.setCompoundDrawablePadding(5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String key = mKeys[groupPosition].toString();
		Map<String, Object> obj = listadapter.get(key).get(childPosition);
		try {
			HeadImageLoader.displayHead(obj.get(KEY_USER_ID).toString(), -1,
					holder.list_item_head);
		} catch (Exception e) {
		}
		String txt = obj.get(KEY_TITLE).toString();
		holder.list_item_txv.setText(txt);
		holder.list_item_tv_name.setText((String) obj.get(KEY_USER_NAME));

		String mark = (String) obj.get(KEY_MARK);
		String state = (String) obj.get(KEY_STATE);
		Date date = (Date) obj.get(KEY_END_DATE);

		Date now = mDate;
		holder.list_item_tv_warn.setCompoundDrawables(null, null, null, null);
		if (now.after(date)) {
			holder.point.setBackgroundResource(R.drawable.erp_todo_point_expire);

			long overdue = now.getTime() - date.getTime();
			long realDate = overdue
					- (long) HolidayUtil.getInstance().holidayCount(date)
					* 24L * 60L * 60L * 1000L;
			if (realDate > 24L * 60L * 60L * 1000L) { // 超过一天
				double d = (realDate - 24L * 60L * 60L * 1000L)
						/ (24D * 60D * 60D * 1000D);
				if (d < 0.5d) { // 超时未满半天, 换算成小时显示
					int h = (int) Math.floor(d * 24 + 0.5);
					txt = String.format(
							mContext.getString(R.string.erp_todo_task_warn_violation_hour),
							h);
				} else {
					int day = (int) Math.floor(d + 0.5);
					txt = String.format(
							mContext.getString(R.string.erp_todo_task_warn_violation_day),
							day);
				}
			} else {
				realDate = (24L * 60L * 60L * 1000L - realDate);
				double d = realDate / (60D * 60D * 1000D);
				if (d > 1) {
					int h = (int) Math.floor(d);
					txt = String
							.format(mContext
									.getString(R.string.erp_todo_task_x_hour_will_violation_fmt),
									h);
				} else {
					txt = mContext
							.getString(R.string.erp_todo_task_warn_coming_violation);
				}
			}
			holder.list_item_tv_warn.setText(txt);
			holder.list_item_tv_warn.setTextColor(0xffff5a5a);
			holder.list_item_tv_warn.setVisibility(View.VISIBLE);

			if (overdue < 24L * 60L * 60L * 1000L) {
				holder.list_item_tv_timeline.setText(String.format(
						mContext.getString(R.string.erp_todo_task_fmt_hour),
						Math.round(overdue / (60F * 60F * 1000F) + 0.5f)));
			} else {
				holder.list_item_tv_timeline
						.setText(String.format(
								mContext.getString(R.string.erp_todo_task_fmt_day),
								DateHelper.dateDiff(date, now)));
			}
		} else if (sameDate(date, now)) {
			holder.point.setBackgroundResource(R.drawable.erp_todo_point_today);
			if ("06001".equals(state)) /*待延期申请接收*/{
				txt = "";
				if (String.valueOf(ErpUserConfig.getInstance().getUserCode()).equals(obj.get(ToDoExpandListAdapter.KEY_IN_PERSON_CODE)))
					txt = mContext.getString(R.string.erp_todo_task_state_to_accept_delay);
				else
					txt = mContext.getString(R.string.erp_todo_task_state_applied_delay);
				
				holder.list_item_tv_warn.setText(txt);
				holder.list_item_tv_warn.setTextColor(COLOR_ORANGE);
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.erp_todo_accepted);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				holder.list_item_tv_warn.setCompoundDrawables(drawable, null,
						null, null);
			} else if ("10".equals(mark)) /* 待接单 */{
				holder.list_item_tv_warn
						.setText(R.string.erp_todo_task_state_not_accept_order);
				holder.list_item_tv_warn.setTextColor(COLOR_ORANGE);
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.erp_todo_accepting);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				holder.list_item_tv_warn.setCompoundDrawables(drawable, null,
						null, null);
			} else if ("60".equals(mark)) {
				holder.list_item_tv_warn
						.setText(R.string.erp_todo_task_state_to_finish_order);
				holder.list_item_tv_warn.setTextColor(COLOR_ORANGE);
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.erp_todo_accepted);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				holder.list_item_tv_warn.setCompoundDrawables(drawable, null,
						null, null);
			} else {
				double hours = (date.getTime() - now.getTime())
						/ (60D * 60D * 1000D);
				hours += 0.5;
				if (hours > 1) {
					int h = (int) Math.floor(hours);
					txt = String
							.format(mContext
									.getString(R.string.erp_todo_task_x_hour_will_overdue_fmt),
									h);
				} else {
					txt = mContext
							.getString(R.string.erp_todo_task_warn_coming_overdue);
				}
				holder.list_item_tv_warn.setText(txt);
				holder.list_item_tv_warn.setTextColor(COLOR_ORANGE);
				holder.list_item_tv_warn.setVisibility(View.VISIBLE);

				Drawable drawable = null;
				if ("10".equals(mark)) /* 待接单 */{
					drawable = mContext.getResources().getDrawable(
							R.drawable.erp_todo_accepting);
				} else {
					drawable = mContext.getResources().getDrawable(
							R.drawable.erp_todo_accepted);
				}
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				holder.list_item_tv_warn.setCompoundDrawables(drawable, null,
						null, null);
			}

			holder.list_item_tv_timeline.setText(TIME_FORMAT.format(date));
		} else {
			if ("06001".equals(state)) /*待延期申请接收*/{
				txt = "";
				if (String.valueOf(ErpUserConfig.getInstance().getUserCode()).equals(obj.get(ToDoExpandListAdapter.KEY_IN_PERSON_CODE)))
					txt = mContext.getString(R.string.erp_todo_task_state_to_accept_delay);
				else
					txt = mContext.getString(R.string.erp_todo_task_state_applied_delay);
				
				holder.list_item_tv_warn.setText(txt);
				holder.list_item_tv_warn.setTextColor(COLOR_ORANGE);
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.erp_todo_accepted);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				holder.list_item_tv_warn.setCompoundDrawables(drawable, null,
						null, null);
			} else if ("10".equals(mark)) /*待接单*/{
				holder.list_item_tv_warn
						.setText(R.string.erp_todo_task_state_not_accept_order);
				holder.list_item_tv_warn.setTextColor(COLOR_ORANGE);
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.erp_todo_accepting);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				holder.list_item_tv_warn.setCompoundDrawables(drawable, null,
						null, null);
			} else if ("60".equals(mark)) {
				holder.list_item_tv_warn
						.setText(R.string.erp_todo_task_state_to_finish_order);
				holder.list_item_tv_warn.setTextColor(COLOR_ORANGE);
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.erp_todo_accepted);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				holder.list_item_tv_warn.setCompoundDrawables(drawable, null,
						null, null);
			} else {
				holder.list_item_tv_warn.setText(null);
			}
			holder.point.setBackgroundResource(R.drawable.erp_todo_point_normal);
			holder.list_item_tv_timeline.setText(TIME_FORMAT.format(date));
		}

		if (obj.containsKey(PUSH_KEY)) {
			holder.list_item_btn1.setTag(obj);
			holder.list_item_btn2.setTag(obj);
			holder.list_item_btn3.setTag(obj);
			holder.list_item_btn3.setVisibility(View.GONE);

			holder.pushBtn.setBackgroundResource(R.drawable.erp_todo_push2);
			if ("06001".equals(state)
					&& String.valueOf(ErpUserConfig.getInstance().getUserCode()).equals(obj.get(ToDoExpandListAdapter.KEY_IN_PERSON_CODE))) {
				holder.list_item_btn1
						.setText(R.string.erp_todo_task_action_acceptDelay);
				holder.list_item_btn1.setOnClickListener(mAcceptDelay);
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.erp_todo_item_accept);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				holder.list_item_btn1.setCompoundDrawables(null, drawable, null,
						null);

				holder.list_item_btn2
						.setText(R.string.erp_todo_task_action_refuseDelay);
				holder.list_item_btn2.setOnClickListener(mRefuseDelay);
				Drawable drawable2 = mContext.getResources().getDrawable(
						R.drawable.erp_todo_item_refuse);
				drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(),
						drawable2.getIntrinsicHeight());
				holder.list_item_btn2.setCompoundDrawables(null, drawable2,
						null, null);
			} else {
				if ("10".equals(mark) /*待接单*/|| "30".equals(mark)) {
					holder.list_item_btn1
							.setText(R.string.erp_todo_task_action_acceptOrder);
					holder.list_item_btn1.setOnClickListener(mAcceptClick);
					Drawable drawable = mContext.getResources().getDrawable(
							R.drawable.erp_todo_item_accept);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					holder.list_item_btn1.setCompoundDrawables(null, drawable,
							null, null);

					holder.list_item_btn2
							.setText(R.string.erp_todo_task_action_refuseOrder);
					holder.list_item_btn2.setOnClickListener(mRefuseClick);
					Drawable drawable2 = mContext.getResources().getDrawable(
							R.drawable.erp_todo_item_refuse);
					drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(),
							drawable2.getIntrinsicHeight());
					holder.list_item_btn2.setCompoundDrawables(null, drawable2,
							null, null);
				} else if ("20".equals(mark)) {
					holder.list_item_btn1
							.setText(R.string.erp_todo_task_action_modify);
					holder.list_item_btn1.setOnClickListener(mEditTodo);
					Drawable drawable = mContext.getResources().getDrawable(
							R.drawable.erp_todo_item_edit);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					holder.list_item_btn1.setCompoundDrawables(null, drawable,
							null, null);

					holder.list_item_btn2
							.setText(R.string.erp_todo_task_action_stop);
					holder.list_item_btn2.setOnClickListener(mStopOrder);
					Drawable drawable2 = mContext.getResources().getDrawable(
							R.drawable.erp_todo_item_stop);
					drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(),
							drawable2.getIntrinsicHeight());
					holder.list_item_btn2.setCompoundDrawables(null, drawable2,
							null, null);
				} else if ("40".equals(mark) || "50".equals(mark) || "80".equals(mark)) {
					holder.list_item_btn1
							.setText(R.string.erp_todo_task_action_complete);
					holder.list_item_btn1.setOnClickListener(mCompleteClick);
					Drawable drawable = mContext.getResources().getDrawable(
							R.drawable.erp_todo_item_complete);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					holder.list_item_btn1.setCompoundDrawables(null, drawable,
							null, null);

					holder.list_item_btn2
							.setText(R.string.erp_todo_task_action_applyDelay);
					holder.list_item_btn2.setOnClickListener(mRequestDelay);
					Drawable drawable2 = mContext.getResources().getDrawable(
							R.drawable.erp_todo_item_delay);
					drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(),
							drawable2.getIntrinsicHeight());
					holder.list_item_btn2.setCompoundDrawables(null, drawable2,
							null, null);
				} else if ("60".equals(mark)) {
					holder.pushBtn
							.setBackgroundResource(R.drawable.erp_todo_push2);
					holder.list_item_btn1
							.setText(R.string.erp_todo_task_action_rework);
					holder.list_item_btn1.setOnClickListener(mReturnClick);
					Drawable drawable = mContext.getResources().getDrawable(
							R.drawable.erp_todo_item_return);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					holder.list_item_btn1.setCompoundDrawables(null, drawable,
							null, null);

					holder.list_item_btn2
							.setText(R.string.erp_todo_task_action_finish);
					holder.list_item_btn2.setOnClickListener(mFinishClick);
					Drawable drawable2 = mContext.getResources().getDrawable(
							R.drawable.erp_todo_item_finish);
					drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(),
							drawable2.getIntrinsicHeight());
					holder.list_item_btn2.setCompoundDrawables(null, drawable2,
							null, null);
				} else if ("70".equals(mark)) {
					holder.list_item_btn1
							.setText(R.string.erp_todo_task_action_complete);
					holder.list_item_btn1.setOnClickListener(mCompleteClick);
					Drawable drawable = mContext.getResources().getDrawable(
							R.drawable.erp_todo_item_complete);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					holder.list_item_btn1.setCompoundDrawables(null, drawable,
							null, null);

					holder.list_item_btn2
							.setText(R.string.erp_todo_task_action_acceptRework);
					holder.list_item_btn2.setOnClickListener(mAcceptRework);
					Drawable drawable2 = mContext.getResources().getDrawable(
							R.drawable.erp_todo_item_accept);
					drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(),
							drawable2.getIntrinsicHeight());
					holder.list_item_btn2.setCompoundDrawables(null, drawable2,
							null, null);
				}
			}
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.pushBtn.getLayoutParams();
			if (params == null) {
				params = new FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.FILL_PARENT,
						Gravity.RIGHT);
				holder.pushBtn.setLayoutParams(params);
			}
			params.width = (Integer) obj.get(PUSH_KEY);

			holder.pushBtn.setVisibility(View.VISIBLE);
		} else {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.pushBtn.getLayoutParams();
			if (params == null) {
				params = new FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.FILL_PARENT,
						Gravity.RIGHT);
				holder.pushBtn.setLayoutParams(params);
			}
			params.width = 0;

			holder.pushBtn.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		mDate = new Date();
		String key = mKeys[groupPosition].toString();
		return listadapter.get(key).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		String key = mKeys[groupPosition].toString();
		Map<String, Object> obj = listadapter.get(key).get(0);
		Date date = (Date) obj.get(ToDoExpandListAdapter.KEY_END_DATE);

		return GroupView.getGroupKey(date, DATE_FORMAT);
	}

	@Override
	public int getGroupBackgroundRes(int groupPosition, String text) {
		return 0;
	}

	@Override
	public int getGroupCount() {
		return mKeys.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.erp_todo_main_view_list_group, null);
			holder = new ViewHolder();
			holder.list_item_tv_date = (TextView) convertView
					.findViewById(R.id.list_item_tv_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String txt = getGroup(groupPosition).toString();
		holder.list_item_tv_date.setText(txt);
		holder.list_item_tv_date.setTextColor(getTitleTextColor(groupPosition,
				txt));
		holder.list_item_tv_date.setOnClickListener(NULL_CLICK);
		mExpandableListView.get().expandGroup(groupPosition);
		return convertView;
	}

	private static final View.OnClickListener NULL_CLICK = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	@Override
	public int getTitleTextColor(int groupPosition, String name) {
		if (mContext.getString(R.string.erp_todo_p_overdue).equals(name)) {
			return 0xffff0000;
		} else if (mContext.getString(R.string.erp_todo_p_today).equals(name)) {
			return 0xfffe9400;
		}
		return 0xff737373;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	boolean mDataChanged = false;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		if (mDataChanged && mExpandableListView.get() != null
				&& mExpandableListView.get().getAdapter() != null) {
			int n = getGroupCount();
			for (int i = 0; i < n; i++) {
				mExpandableListView.get().expandGroup(i);
			}
			mDataChanged = false;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Map<String, Object> obj = (Map<String, Object>) getChild(groupPosition,
				childPosition);
		String code = obj.get(ToDoExpandListAdapter.KEY_CODE).toString();
		String ordertype = obj.get(ToDoExpandListAdapter.KEY_ORDER_TYPE).toString();
		String mark = obj.get(ToDoExpandListAdapter.KEY_MARK).toString();

		String person_type = "2";
		if (obj.get(ToDoExpandListAdapter.KEY_IN_PERSON_CODE).equals(
				ErpUserConfig.getInstance().getUserCode())) {
			person_type = "1";
		}
		// 标识为10或70且外协人与所有者同人时，跳详情的操作人类型为外协(2)
		if ((mark.equals("10") || mark.equals("70"))
				&& obj.get(ToDoExpandListAdapter.KEY_IN_PERSON_CODE).equals(
						obj.get(ToDoExpandListAdapter.KEY_OU_PERSON_CODE))) {
			person_type = "2";
		}
		if (mark.equals("50")
				&& obj.get(ToDoExpandListAdapter.KEY_IN_PERSON_CODE).equals(
						obj.get(ToDoExpandListAdapter.KEY_OU_PERSON_CODE))) {
			person_type = "1";
		}
		int task_type = 0;
		if (ordertype.equals("1040")/* 改派任务 */
				|| ordertype.equals("1020") /* 派发任务 */) {
			task_type = 1;
		}
		String ugri = String
				.format("cmp://com.nd.erp.todo/todoDetail?code=%s&data_type=%s&todoPeople_type=%s&todo_mark=%s",
						code, task_type, person_type, mark);
		AppFactory.instance().goPage(mContext, ugri);
		return true;
	}

	@Override
	public void onGlobalTouchDown() {
		if (listitem != null && listitem.containsKey(PUSH_KEY)) {
			mHandler.post(new PushRunnable(SystemClock.uptimeMillis(),
					listitem));
		}
	}

	@Override
	public void onItemClose(int groupPosition, int childPosition) {

	}

	@Override
	public void onItemOpen(int groupPosition, int childPosition) {

	}

	@Override
	public void onItemPushCancel(int groupPosition, int childPosition,
			int progressRight) {
		Map<String, Object> obj = listitem;
		if (obj != null && obj.containsKey(PUSH_KEY)) {
			obj.remove(PUSH_KEY);
			listitem = (Map<String, Object>) getChild(groupPosition,
					childPosition);
			notifyDataSetChanged();
		}
	}

	@Override
	public void onItemPushFinish(int groupPosition, int childPosition,
			int progressRight) {
		if (listitem != null && listitem.containsKey(PUSH_KEY)) {
			int width = mPushItemWidth * 2;
			String mark = (String) listitem.get(ToDoExpandListAdapter.KEY_MARK);
			String state = (String) listitem
					.get(ToDoExpandListAdapter.KEY_STATE);
			if ("60".equals(mark) && !"06001".equals(state)) {
				width = mPushItemWidth * 2;
			}

			int old = 0;
			if (listitem.containsKey(PUSH_KEY)) {
				old = (Integer) listitem.get(PUSH_KEY);
			}
			if (old != width) {
				listitem.put(PUSH_KEY, width);
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemPushLeft(int groupPosition, int childPosition,
			int progressLeft) {
		Map<String, Object> obj = (Map<String, Object>) getChild(groupPosition,
				childPosition);
		String mark = (String) obj.get(ToDoExpandListAdapter.KEY_MARK);
		String state = (String) obj.get(ToDoExpandListAdapter.KEY_STATE);
		int width = mPushItemWidth * 2;
		if ("06001".equals(state) || "10".equals(mark)
				|| "20".equals(mark) || "30".equals(mark)
				|| "40".equals(mark) || "50".equals(mark)
				|| "60".equals(mark) || "70".equals(mark)
				|| "80".equals(mark)) {
			if ("60".equals(mark) && !"06001".equals(state)) {
				width = mPushItemWidth * 2;
			}

			int old = 0;
			if (obj.containsKey(PUSH_KEY)) {
				old = (Integer) obj.get(PUSH_KEY);
			}

			progressLeft = Math.min(progressLeft, width);
			if (old != progressLeft) {
				obj.put(PUSH_KEY, progressLeft);
				listitem = obj;
				postNotifyDataSetChanged();
			}
		}
	}

	public void postNotifyDataSetChanged() {
		mHandler.post(mRefresh);
	}

	private static final float ANIMTION_DURATION = 300;

	private class PushRunnable implements Runnable {
		private long mAnimtionTime;
		private Map<String, Object> mItem;

		public PushRunnable(long anim_start_time, Map<String, Object> item) {
			mAnimtionTime = anim_start_time;
			mItem = item;
		}

		@Override
		public void run() {
			long time = SystemClock.uptimeMillis();
			float fraction = 1F - ((time - mAnimtionTime) / ANIMTION_DURATION);
			fraction = fraction < 0F ? 0F : fraction;

			int pixel = (int) (mPushItemWidth * fraction);
			if (pixel == 0) {
				mItem.remove(PUSH_KEY);
			} else {
				mItem.put(PUSH_KEY, pixel);
				mHandler.post(this);
			}
			postNotifyDataSetChanged();
		}
	}

	public void refreshList(TreeMap<String, ArrayList<Map<String, Object>>> listone) {
		listadapter = listone;
		mKeys = listadapter.keySet().toArray();
		mDataChanged = true;
	}

	boolean sameDate(Date one, Date two) {
		if (one != null && two != null) {
			if (one.getDate() == two.getDate()
					&& one.getMonth() == two.getMonth()
					&& one.getYear() == two.getYear()) {
				return true;
			}
		}
		return false;
	}

	private void popupStopOrder(final Map<String, Object> obj, View root) {
		StopAction rejectPopup = new StopAction(
				new IgnoreCancelAndFailActionListener() {
					@Override
					public void onDone(final Object result) {
						showProgressDialog(mContext.getResources().getString(
								R.string.erp_todo_in_processing));
						NDApp.threadPool.submit(new AsyncRunner(null) {
							@Override
							public void run() {
								final String code = (String) obj
										.get(KEY_IN_PERSON_CODE);
								final EnResponse res = BzPeopleOrder.stopTask(
										code, (String) obj.get(KEY_CODE),
										result.toString());
								((Activity) mContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										hideProgressDialog();
										if (res != null && res.getcode() != null) {
											if (res.getcode().equals("Y")) {
												removeItem(obj);
											} else {
												Toast.makeText(mContext,
														res.getresultStr(),
														Toast.LENGTH_LONG)
														.show();
											}
										} else {
											Toast.makeText(
													mContext,
													mContext.getString(R.string.erp_todo_detail_stop_failure),
													Toast.LENGTH_LONG).show();
										}
									}

								});
							}
						});
					}
				});
		rejectPopup.showStop((String) obj.get(KEY_TITLE),
				(Date) obj.get(KEY_END_DATE), root, mContext);
	}

	private void popupRework(final Map<String, Object> obj, View root) {
		ReworkAction rejectPopup = new ReworkAction(
				new IgnoreCancelAndFailActionListener() {
					@Override
					public void onDone(final Object result) {
						showProgressDialog(mContext.getResources().getString(
								R.string.erp_todo_in_processing));
						NDApp.threadPool.submit(new AsyncRunner(null) {
							@Override
							public void run() {
								// 所有者重工
								final EnResponse res = BzPeopleOrder
										.reworkTask(ErpUserConfig
												.getInstance().getUserCode(),
												(String) obj.get(KEY_CODE),
												result.toString());
								((Activity) mContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										hideProgressDialog();
										if (res != null && res.getcode() != null) {
											if (res.getcode().equals("Y")) {
												removeItem(obj);
											} else {
												Toast.makeText(mContext,
														res.getresultStr(),
														Toast.LENGTH_LONG)
														.show();
											}
										} else {
											Toast.makeText(
													mContext,
													mContext.getString(R.string.erp_todo_detail_acceptRework_failure),
													Toast.LENGTH_LONG).show();
										}
									}
								});
							}
						});
					}
				});
		rejectPopup.showRework((String) obj.get(KEY_TITLE),
				(Date) obj.get(KEY_END_DATE), root, mContext);
	}

	private void popupRejectDelay(final Map<String, Object> obj, View root) {
		RefuseDelayAction rejectPopup = new RefuseDelayAction(
				new IgnoreCancelAndFailActionListener() {
					@Override
					public void onDone(final Object result) {
						showProgressDialog(mContext.getResources().getString(
								R.string.erp_todo_in_processing));
						NDApp.threadPool.submit(new AsyncRunner(null) {
							@Override
							public void run() {
								final EnResponse res = BzPeopleOrder
										.rejectDelayTask((String) obj
												.get(KEY_IN_PERSON_CODE),
												(String) obj.get(KEY_CODE),
												result.toString());
								((Activity) mContext).runOnUiThread(new Runnable() {

									@Override
									public void run() {
										hideProgressDialog();
										if (res != null && res.getcode() != null) {
											if (res.getcode().equals("Y")) {
												removeItem(obj);
											} else {
												Toast.makeText(mContext,
														res.getresultStr(),
														Toast.LENGTH_LONG)
														.show();
											}
										} else if (res != null) {
											Toast.makeText(mContext,
													res.getresultStr(),
													Toast.LENGTH_LONG).show();
										}
									}

								});
							}
						});
					}
				});
		rejectPopup.showRefuseDelay((String) obj.get(KEY_TITLE),
				(Date) obj.get(KEY_END_DATE), root, mContext);
	}

	private void popupNewRequestDelay(final Map<String, Object> obj, View root) {
		ApplyDelayAction rejectPopup = new ApplyDelayAction(
				new IgnoreCancelAndFailActionListener() {
					@Override
					public void onDone(Object result) {
						removeItem(obj);
					}
				});
		rejectPopup.showRequestDelay(obj.get("head").toString(),
				(String) obj.get(KEY_IN_PERSON_NAME),
				(String) obj.get(KEY_OU_PERSON_CODE),
				(String) obj.get(KEY_CODE),
				(Integer) obj.get(KEY_DELAYTIMES),
				(Date) obj.get(KEY_END_DATE), root, root.getContext());
	}

	private void popupRejectTask(final Map<String, Object> obj, View root) {
		RefuseAction rejectPopup = new RefuseAction(
				new IgnoreCancelAndFailActionListener() {
					@Override
					public void onDone(final Object result) {
						showProgressDialog(mContext.getResources().getString(
								R.string.erp_todo_in_processing));
						NDApp.threadPool.submit(new AsyncRunner(null) {
							@Override
							public void run() {
								final EnResponse res = BzPeopleOrder
										.rejectTask((String) obj
												.get(KEY_OU_PERSON_CODE),
												(String) obj.get(KEY_CODE),
												result.toString());
								((Activity) mContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										hideProgressDialog();
										if (res != null && res.getcode() != null) {
											if (res.getcode().equals("Y")) {
												removeItem(obj);
											} else {
												Toast.makeText(mContext,
														res.getresultStr(),
														Toast.LENGTH_LONG)
														.show();
											}
										} else {
											Toast.makeText(
													mContext,
													mContext.getString(R.string.erp_todo_detail_refuse_failure_hint),
													Toast.LENGTH_LONG).show();
										}
									}

								});
							}
						});
					}
				});
		rejectPopup.showRefuseTask((String) obj.get(KEY_TITLE),
				(Date) obj.get(KEY_END_DATE), root, mContext);
	}

	private void editTodo(final Map<String, Object> obj) {
		NDApp.threadPool.submit(new AsyncRunner(null) {
			@Override
			public void run() {
				try {
					EnPeopleOrder order = BzPeopleOrder.getTaskDetail((String) obj.get(KEY_CODE)).getTask();
					Intent intent = new Intent(mContext, EditToDo.class);
					intent.putExtra("myEntity", JSONHelper.serialize(order));
					mContext.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public interface OnItemRemoveListener {
		public void onItemRemove(Map<String, Object> map);
	}

	public void setOnItemRemoveListener(
			OnItemRemoveListener onItemRemoveListener) {
		mOnItemRemoveListener = onItemRemoveListener;
	}
}
