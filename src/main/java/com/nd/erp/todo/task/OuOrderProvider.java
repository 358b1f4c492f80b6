/*
 * Shows the user's outgoing task orders in a swipe list and runs the action chosen for each one.
 * The adapter in mytodoadapterview builds each row: a status text worked out from the due date,
 * holidays, state and mark, plus up to two push buttons picked by getOuActionList. Each button
 * opens an action dialog or starts a background request through BzPeopleOrder. Results go back
 * through sendOperation or action, or refresh via syncData. onActivityResult turns project, person
 * and date picker results into orderConfirm calls, which rely on currentOrder and the cached
 * xmCode/xmName having been set first.
 */
package com.nd.erp.todo.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.android.utils.HeadImageLoader;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.OrgTempCache;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.erp.todo.ERPTodoComponent;
import com.nd.erp.todo.R;
import com.nd.erp.todo.common.TaskListFactory;
import com.nd.erp.todo.view.EditToDo;
import com.nd.erp.todo.view.action.AcceptDelayAction;
import com.nd.erp.todo.view.action.ApplyDelayAction;
import com.nd.erp.todo.view.action.FeedbackAction;
import com.nd.erp.todo.view.action.IgnoreCancelAndFailActionListener;
import com.nd.erp.todo.view.action.RefuseAction;
import com.nd.erp.todo.view.action.RefuseDelayAction;
import com.nd.erp.todo.view.action.ReworkAction;
import com.nd.erp.todo.view.action.StopAction;
import com.nd.erp.todo.view.action.UrgeAction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nd.erp.android.app.NDApp;
import nd.erp.android.common.AsyncRunner;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.DateHelper;
import nd.erp.sdk.util.JSONHelper;
import nd.erp.sdk.util.ToastHelper;
import nd.erp.todo.task.bz.BzPeopleFeedback;
import nd.erp.todo.task.bz.BzPeopleOrder;
import nd.erp.todo.task.common.HolidayUtil;
import nd.erp.todo.task.entity.EnPeopleFeedback;
import nd.erp.todo.task.entity.EnPeopleOrder;
import nd.erp.todo.task.entity.EnResponse;

public class OuOrderProvider extends TaskListFactory {
    public OuOrderProvider() {
        super();
    }

    /**
     * Order being accepted. SelfCompleted sets it, and both its worker and orderConfirm read it
     * when they run, not when they are created.
     */
    protected EnPeopleOrder currentOrder;
    /**
     * Formats only hour and minute, so rows with the same due time on different days show the same
     * label.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINESE);
	private static final int COLOR_ORANGE = 0xFFF6720E; // 橙色
	private static final int COLOR_RED = 0xFFFF5A5A; // 水红色
	/**
	 * Request code of the person picker for a forwarded order; its result is passed on to
	 * orderConfirm as if it came back under code 124.
	 */
	private static int CHOOSEPERSON_CODE = 5;
	/** 外部任务本地动作 */
	private enum OuActions {
		/**
		 * getView binds each constant to one fixed button slot: SelfDo, Feedback, AcceptRework,
		 * Edit, End and AcceptDelay use btn1; the rest use btn2. Finish, Reject, Stop and
		 * RejectDelay are bound to FeedbackComplete, Rejected, stopOrder and RejectDelay.
		 */
		SelfDo, Reject, Feedback, ApplyDelay, AcceptRework, Finish, Edit, Stop, End, Rework, AcceptDelay, RejectDelay, Urge,
	}

	/**
	 * Set once when the provider is created; a date picked under request 125 that is earlier than
	 * this only raises a warning toast.
	 */
	private Date curDemDate = new Date();
	/**
	 * Starts as true, so orderConfirm shows the project row of its dialog.
	 */
	private boolean isNeedXm = true;
	private String xmCode,xmName;//当外来指派接单时，接单前如果需要选择项目的话，把当前的项目code和name缓存下来
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		// Code 123 means the user accepts the order personally after picking a project. The
		// bundle's XmCode must contain a hyphen, and the part after the first one is the project
		// code, e.g. "P-1001" gives "1001".
		if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
			Bundle bundle = result.getExtras();
			String projectId = bundle.getString("XmCode");
			String projectCode = projectId.split("-")[1];
			String projectName = bundle.getString("XmName");
			orderConfirm(requestCode, projectCode, projectName, null, null);
		} else if (requestCode == 124) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = result.getExtras();
				//如果需要先选择项目，先获取相关项目
				if(xmCode != null){
					String pname = bundle.getString("personName");
					String pcode = bundle.getString("personCode");
					String xmcode = xmCode;
					String xmname = xmName;
					// The cache is cleared before confirming, so a later pick without a project
					// step does not reuse this project.
					xmCode = xmName = null;
					orderConfirm(requestCode, xmcode, xmname, pname, pcode);
				}else{
					orderConfirm(requestCode, "", "", bundle.getString("personName"), bundle.getString("personCode"));
				}	
			} else {
				// A cancelled pick also drops the cached project.
				xmCode = xmName = null;
			}
		} else if (requestCode == CHOOSEPERSON_CODE) { // （新增转发）选人
			if (resultCode == Activity.RESULT_OK) {
				List<OrgPeople> list = null;
			    // The "result" extra is read first; without it the people come from OrgTempCache.
			    // Only the first person in the list is used, and an empty list does nothing.
			    if(((Intent) result).hasExtra("result")){
				    list = (List<OrgPeople>) ((Intent) result).getSerializableExtra("result");
				}else{
				    list = OrgTempCache.getInstance().getPeoplesAndSet(null);
				}
				String personCode, personName;
				// 如果获取到的员工不为空
				if (list != null && list.size() > 0) {
					// The numeric person id becomes the person code string by concatenation, e.g.
					// 42 becomes "42".
					personCode = list.get(0).getPersonId() + "";
					personName = list.get(0).getSPersonName();
					//如果需要先选择项目，先获取相关项目
					if(xmCode != null){
						String xmcode = xmCode;
						String xmname = xmName;
						xmCode = xmName = null;
						orderConfirm(124, xmcode, xmname, personName, personCode);
					}else{
						orderConfirm(124, "", "", personName, personCode);
					}									
				}
			}
		}else if(125 == requestCode){
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = result.getExtras();
				String chooseDateStr = bundle.getString("time");
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date chooseTime = new Date();
				try {
					chooseTime.setTime(dateFormat.parse(chooseDateStr).getTime());
				} catch (ParseException e) {
					Toast.makeText(getActivity(), "日期返回格式出错", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				if(chooseTime.compareTo(curDemDate)<0) Toast.makeText(getActivity(), "选择的日期不能小于当前日期", Toast.LENGTH_LONG).show();
			}
		}
		// Every request code, handled here or not (for example 12344 from Modification), is also
		// passed to the base class.
		super.onActivityResult(requestCode, resultCode, result);
	}

	/**
	 * Sends the AcceptRework action name with no message and no date.
	 */
	protected void AcceptRework(EnPeopleOrder order){
		action(OuActions.AcceptRework.name(), order.getCode(), null, null, 0);
	}

	protected void ApplyDelay(EnPeopleOrder order) {
		// After the delay request dialog finishes, the list is synced again instead of calling
		// action.
		new ApplyDelayAction(new IgnoreCancelAndFailActionListener() {
			@Override
			public void onDone(Object data) {
				syncData(true);
			}
		}).showRequestDelay(order.getsInPersoncode(), order.getsMPeople(), order.getsInPersoncode(), order.getCode(),
				order.getDelayTimes(), order.getDemDate(), getAnchorView(), getActivity());
	}

	protected void FeedbackComplete(EnPeopleOrder order) {
		// Marks the order done by posting a feedback of 100 percent with an empty message.
		feedbackAction(order.getsOuPersonCode(), order.getCode(), "", null, 100);
	}

   /**
    * 申请结单
    * @param order 任务
    */
    protected void FinishOrder(EnPeopleOrder order) {
    	// The action name comes from InOrderProvider.InActions, not OuActions. This holds for
    	// every other action sender below too, except AcceptRework and Rejected.
    	action(InOrderProvider.InActions.End.name(), order.getCode(), null, null, 0);
   }

    /**
     * 任务编辑
     * @param order 任务
     */
    protected void Modification(EnPeopleOrder order) {
    	 // The order goes to the editor as JSON under "myEntity"; request code 12344 falls through
    	 // to the base class in onActivityResult.
    	 Intent intent = new Intent(getActivity(), EditToDo.class);
			intent.putExtra("myEntity", JSONHelper.serialize(order));
			this.startActivityForResult(intent, 12344);
    }

	protected void AcceptDelay(final EnPeopleOrder order) {
		// Fetches the current delay feedback off the UI thread, then shows the accept dialog on
		// the UI thread. Each path (no feedback, success, exception) hides the progress dialog
		// before it shows anything.
		showProgressDialog();
		NDApp.threadPool.submit(new AsyncRunner(new HashMap<String, Object>()) {
			@Override
			public void run() {
				try {
					final EnPeopleFeedback feedback = BzPeopleFeedback.getCurFeedback(order.getCode());
					if (null == feedback) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgressDialog();
								Toast.makeText(getActivity(), "获取延单理由失败", Toast.LENGTH_LONG).show();
							}
						});
					} else {
				        getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgressDialog();
								new AcceptDelayAction(new IgnoreCancelAndFailActionListener() {
								@Override
								public void onDone(Object data) {
									// Accepting sends the delay time taken from the fetched
									// feedback, so the order's new due date comes from the
									// applicant's request.
									action(InOrderProvider.InActions.AcceptDelay.name(), order.getCode(), null, feedback.getdFTime(), 0);
								}
							}).showAcceptDelay(order.getXmName(), feedback.getsMemo(), feedback.getdFTime(),
									getAnchorView(), getActivity());
							}
				        });
					}
				} catch (Exception e) {
					e.printStackTrace();
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideProgressDialog();
							Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		});
	}

	protected void RejectDelay(final EnPeopleOrder order) {
		new RefuseDelayAction(new IgnoreCancelAndFailActionListener() {
			@Override
			public void onDone(Object data) {
				// The dialog's result, as a string, is sent as the refusal reason.
				action(InOrderProvider.InActions.RejectDelay.name(), order.getCode(), data.toString(), null, 0);
			}
		}).showRefuseDelay(order.getXmName(), order.getDemDate(), getAnchorView(), getActivity());
	}

   /**
    * 进度反馈
    * @param order 任务
    */
	protected void ProgressFeedback(final EnPeopleOrder order) {
        new FeedbackAction(new IgnoreCancelAndFailActionListener() {
            @Override
            public void onDone(Object data) {
                // The feedback dialog returns a Map with an Integer "progress" and a String
                // "reason". The order's current percent is cut to an int and used as the starting
                // value.
                int progress = (Integer) ((Map) data).get("progress");
                String reason = (String) ((Map) data).get("reason");
                feedbackAction(order.getsOuPersonCode(), order.getCode(), reason, null, progress);
            }
        }).showFeedback(order.getXmName(), order.getDemDate(), (int) order.getlXMPercent(), getAnchorView(),
                getActivity());
    }

	/**
     * 任务拒绝
     * @param order 任务
     */
    protected void Rejected(final EnPeopleOrder order) {
		new RefuseAction(new IgnoreCancelAndFailActionListener() {
			@Override
			public void onDone(Object data) {
				// The refusal text becomes the message of the Reject action.
				action(OuActions.Reject.name(), order.getCode(), data.toString(), null, 0);
			}
		}).showRefuseTask(order.getXmName(), order.getDemDate(), getAnchorView(), getActivity());
    }


   /**
    * 返工
    * @param order 任务
    */
	protected void Rework(final EnPeopleOrder order) {
		new ReworkAction(new IgnoreCancelAndFailActionListener() {
			@Override
			public void onDone(Object data) {
				// Leading and trailing spaces are trimmed from the rework reason before sending.
				action(InOrderProvider.InActions.Rework.name(), order.getCode(), data.toString().trim(), null, 0);
			}
		}).showRework(order.getXmName(), order.getDemDate(), getAnchorView(), getActivity());
	}

   /**
    * 停止任务（发消息通知任务结束）
    * @param order 任务
    */
	protected  void stopOrder(final EnPeopleOrder order){
		new StopAction(new IgnoreCancelAndFailActionListener() {
			@Override
			public void onDone(Object data) {
				// The text entered in the stop dialog is sent as the message of the Stop action.
				action(InOrderProvider.InActions.Stop.name(), order.getCode(), data.toString(), null, 0);
			}
		}).showStop(order.getXmName(), order.getDemDate(), getAnchorView(), getActivity());
	}

	protected  void urgeOrder(final EnPeopleOrder order){
		new UrgeAction(new IgnoreCancelAndFailActionListener() {
			@Override
			public void onDone(final Object data) {
				// No progress dialog is shown, and the list is not refreshed. Only a toast reports
				// the result, using the server's resultStr when the code is not "Y", or "操作失败"
				// when there is neither a response nor a message.
				NDApp.threadPool.submit(new AsyncRunner(new HashMap<String, Object>()) {
					@Override
					public void run() {
						EnResponse enResponse = null;
						try {
							enResponse = BzPeopleOrder.urgeTask(String.valueOf(getUserId()), order.getCode(), data.toString());
						} catch (Exception e1) {
							e1.printStackTrace();
						}finally{
							if (enResponse!=null&&"Y".equals(enResponse.getcode())){
								ToastHelper.displayToastWithQuickClose(getActivity(), "操作成功");
							}else{
								String errorMsg = enResponse==null?null:enResponse.getresultStr();
								errorMsg = errorMsg==null?"操作失败":errorMsg;
								ToastHelper.displayToastWithQuickClose(getActivity(), errorMsg);
							}
						}
					}
				});
			}
		}).showUrge(order.getXmName(), order.getDemDate(), getAnchorView(), getActivity());
	}

   /**
    * 提交进度反馈
    * @param personCode UserCode
    * @param code 任务编号
    * @param messageStr 反馈信息
    * @param date  默认为空值 null
    * @param lXMProgress 完成度
    */
	protected void feedbackAction(final String personCode, final String code, final String messageStr, final Date date,
			final int lXMProgress) {
		// The date argument is not part of the request. The outcome counts as success only when
		// the response code equals "Y". Any exception, including a null response, leaves it false,
		// and sendOperation in finally always reports it.
		showProgressDialog();
		NDApp.threadPool.submit(new AsyncRunner(new HashMap<String, Object>()) {
			@Override
			public void run() {
				boolean re = false;
				try {
					re = BzPeopleOrder.feedbackTask(personCode, code, lXMProgress, messageStr).getcode()
							.equals("Y") ? true : false;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					sendOperation(re, code);
				}
			}
		});

	}

	/**
	 * 自行完成
	 * @param currOutPerson 要处理的外来指派
	 */
	protected void SelfCompleted(EnPeopleOrder currOutPerson) {
		// Stored in the shared field because the worker, and any orderConfirm that follows, read
		// currentOrder instead of the argument.
		this.currentOrder = currOutPerson;					
		showProgressDialog();
		NDApp.threadPool.submit(new AsyncRunner(null) {
			@Override
			public void run() {
				boolean re = false;
				try {
					// Accepts with an empty project code, as self, for the logged-in user's code.
					EnResponse res = BzPeopleOrder.affirmTask(currentOrder.getCode(), "", true, ErpUserConfig.getInstance().getUserCode());
					re = res.getcode().equals("Y");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					sendOperation(re, currentOrder.getCode());
				}
			}
		});
	}

	

   /**
    * 确认任务（如果是他人完成的指派，将按钮【确定接单】改为【确定转单】）
    * @param requestCode 接单方式
    * @param projectCode 项目号
    * @param personName 执行人
    * @param personCode usercode
    */
	protected void orderConfirm(final int requestCode, final String projectCode,
			String projectName, String personName, String personCode) {
		// When no person was picked, the logged-in user is the one who accepts.
		final String acceptCode = personCode == null ? ErpUserConfig.getInstance().getUserCode() : personCode;
		LinearLayout actionlay = (LinearLayout) mLayoutInflater.inflate(R.layout.erp_todo_actionlay_in, null);
		TextView xmNameText = (TextView) actionlay.findViewById(R.id.todo_xmNameText);
		xmNameText.setText(projectName);
		TextView typeText = (TextView) actionlay.findViewById(R.id.todo_finishTypeText);
		String me = "自己完成";
		String ta = "他人完成";
		String btn = "确定接单";
		typeText.setText(me);
		// Only code 124 switches to the forward wording, e.g. name "N" and code "C1" give
		// "他人完成:N(C1)" and the button "确定转单"; any other code keeps "自己完成" and "确定接单".
		if (requestCode == 124) {
			typeText.setText(ta + ":" + personName + "(" + personCode + ")");
			btn = "确定转单";
		}
		if(isNeedXm) ((LinearLayout) xmNameText.getParent()).setVisibility(View.VISIBLE);
		((LinearLayout) typeText.getParent()).setVisibility(View.VISIBLE);
		myDialog.setTitle(currentOrder.getXmName());
		myDialog.setView(actionlay);
		final String acceptCodeTemp = acceptCode;
		myDialog.setPositiveButton(btn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showProgressDialog();
				NDApp.threadPool.submit(new AsyncRunner(null) {
					@Override
					public void run() {
						// Only request code 123 counts as self completion; 124 sends false
						// together with the picked person's code.
						boolean isself = requestCode == 123 ? true : false;
						boolean re = false;
						try {
							EnResponse res = BzPeopleOrder.affirmTask(currentOrder.getCode(), projectCode, isself, acceptCodeTemp);
							re = res.getcode().equals("Y");
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							sendOperation(re, currentOrder.getCode());
						}
					}
				});
			}
		});
		myDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both values are set before super.onCreate, so they already hold them while the base
		// creation runs.
		mInOutDetailType = "2";
		super.setTodoAdapterView(mytodoadapterview);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		// Posts message 1002 with no payload to the shared handler before the base pause runs.
		Message msg = new Message();
		msg.what = 1002;
		msg.obj = null;
		handler.sendMessage(msg);
		super.onPause();
	}

	/**
	 * 根据单据的类型返回一个本地动作列表
	 */
	private List<OuActions> getOuActionList(String mark, String state, String inPersonCode){
		// Rules are checked in order, and the first match wins. Viewing another user's list gives
		// only Urge. A pending delay ("06001") where the logged-in user is the in-person gives
		// accept or reject delay. Otherwise the numeric mark decides. Marks not listed give an
		// empty list, so no buttons show.
		List<OuActions> results = new ArrayList<OuActions>();
		//如果登录人和查询人不是同一个，则只显示快速催单操作
		if(getQueryUserId() != null && !String.valueOf(getUserId()).equals(getQueryUserId())){
			results.add(OuActions.Urge);
		}else if("06001".equals(state) && ErpUserConfig.getInstance().getUserCode().equals(inPersonCode)){
			//如果是在等待审核延单，则后续是通过或者拒绝
			results.add(OuActions.AcceptDelay);
			results.add(OuActions.RejectDelay);
		}else{
			// mark must parse as a decimal integer, e.g. "45" gives Feedback and ApplyDelay.
			switch ((Integer.valueOf(mark))) {
				case 10:
					results.add(OuActions.SelfDo);
					results.add(OuActions.Reject);	
					break;
				case 20:
					results.add(OuActions.Edit);
					results.add(OuActions.Stop);
					break;
				case 30:
				case 40:
				case 45:
				case 50:
				case 55:
				case 80:
					results.add(OuActions.Feedback);
					results.add(OuActions.ApplyDelay);
					break;
				case 70:
					results.add(OuActions.AcceptRework);
					results.add(OuActions.Finish);					
					break;
				case 60:
					results.add(OuActions.End);
					results.add(OuActions.Rework);
					break;
			}			
		}
		return results;
	}

   /**
    * 对外任务适配器
    */
	TodoAdapterView mytodoadapterview = new TodoAdapterView() {
		@Override
		public View getView(int listIndex, final int pos, View listItemView, LayoutInflater inflater,
				List<EnPeopleOrder> currentList, ViewGroup parent) {
			// Rows are recycled, so every view below is reset on each bind instead of relying on
			// its old state.
			if (listItemView == null) {
				listItemView = getActivity().getLayoutInflater().inflate(R.layout.erp_todo_item_mytodo, null);
			}
			final EnPeopleOrder order = currentList.get(pos);

			// The time label is hidden when the previous row has exactly the same due date, so a
			// run of equal times shows it once.
			boolean showDate = true;
			if (pos > 0) {
				EnPeopleOrder previous = currentList.get(pos - 1);
				if (previous.getDemDate().compareTo(order.getDemDate()) == 0) {
					showDate = false;
				}
			}
			TextView timeTextView = (TextView) listItemView.findViewById(R.id.list_item_tv_timeline);
			TextView nameTextView = (TextView) listItemView.findViewById(R.id.list_item_tv_name);
			TextView statusTextView = (TextView) listItemView.findViewById(R.id.list_item_tv_warn);
			TextView orderTypeTextView = (TextView) listItemView.findViewById(R.id.list_item_tv_hit);
			TextView titleTextView = (TextView) listItemView.findViewById(R.id.list_item_tv_title);
			View point = listItemView.findViewById(R.id.point);
			timeTextView.setVisibility(View.VISIBLE);
			statusTextView.setCompoundDrawables(null, null, null, null);
			statusTextView.setVisibility((getCondition()==ALREADY_CONDITION)?View.INVISIBLE:View.VISIBLE);
			
			ImageView head = (ImageView) listItemView.findViewById(R.id.list_item_head_iv);
			// The avatar comes from the cloud loader, keyed by company and person id, or from the
			// local loader. Any failure, such as a non-numeric code, leaves the image as it was.
			try {
				String personCode = order.getPersonCode();
				if(ERPTodoComponent.isCloudServerUrl){
					ImagesLoader.getInstance(getActivity()).displayAvatar(PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), Long.parseLong(personCode)), head);
				} else {
					HeadImageLoader.displayHead(personCode, -1, head);
				}
			} catch (Exception e) {
			}
			
			timeTextView.setTextColor(0xFF999999);
			Date demDate = order.getDemDate();

			// Sift type 2 shows only the due time with a normal point and no status.
			if (getSiftType() == 2) {
				statusTextView.setText(null);
				timeTextView.setText(TIME_FORMAT.format(demDate));
				point.setBackgroundResource(R.drawable.erp_todo_point_normal);
				statusTextView.setCompoundDrawables(null, null, null, null);
				if(!showDate){
					timeTextView.setVisibility(View.INVISIBLE);
				}
			} else {
				Date now = new Date();
				if (demDate.before(now)) {// 过期
					long dayMillis = 1000L * 60L * 60L * 24L;
					// Overdue time minus one day per holiday from HolidayUtil. E.g. due 3 days ago
					// with 1 holiday gives 2 days.
					long moreMillis = now.getTime() - demDate.getTime() - (long) HolidayUtil.getInstance().holidayCount(demDate) * dayMillis;
					String warn;
					// The first day after the due date is a grace day. With moreMillis of 2 days,
					// dayMore = 1.0, which rounds to "已违规1天". With 1.25 days, dayMore = 0.25,
					// under half a day, so the hours are rounded: "已违规6小时".
					if (moreMillis > dayMillis) {// 超过一天
						double dayMore = ((double) (moreMillis - dayMillis)) / (double) dayMillis;
						boolean hourBased = dayMore < 0.5;
						if (hourBased) {
							warn = "已违规" + ((int) Math.floor(dayMore * 24.0 + 0.5)) + "小时";
						} else {
							warn = "已违规" + ((int) Math.floor(dayMore + 0.5)) + "天";
						}

						timeTextView.setText(DateHelper.dateDiff(demDate, now) + "天");
					} else {
						long hourMillis = dayMillis / 24L;
						// Hours left in the grace day. E.g. 20 hours over gives 4.0, so "4小时后违规".
						// 23.5 hours over gives 0.5, so "即将违规". If holidays exceed the elapsed
						// time, moreMillis is negative and the hours exceed 24.
						double hourMore = ((double) (dayMillis - moreMillis)) / (double) hourMillis;
						if (hourMore > 1.0) {
							warn = (int) Math.floor(hourMore) + "小时后违规";
						} else {
							warn = "即将违规";
						}

						// Integer division truncates, e.g. 20.9 hours shows "20小时".
						timeTextView.setText((moreMillis / 3600000L) + "小时");
					}
					statusTextView.setText(warn);
					statusTextView.setTextColor(COLOR_RED);

					point.setBackgroundResource(R.drawable.erp_todo_point_expire);
				} else {
					// Due later today. A pending delay reads "待接受延单" when the order's person code
					// equals the user id, otherwise "已申请延单"; after that the marks 10 and 60 are
					// checked, then the countdown.
					if (isSameDay(now, demDate)) {// 当天过期
						if ("06001".equals(order.getState())){
							statusTextView.setText(order.getPersonCode().equals(getUserId()+"") ? "待接受延单" : "已申请延单");
							statusTextView.setTextColor(COLOR_ORANGE);
							Drawable flag = getResources().getDrawable(R.drawable.erp_todo_accepted);
							flag.setBounds(0, 0, flag.getIntrinsicWidth(), flag.getIntrinsicHeight());
							statusTextView.setCompoundDrawables(flag, null, null, null);
						}else if ("10".equals(order.getMark())){
							statusTextView.setText("未接单");
							statusTextView.setTextColor(COLOR_ORANGE);
							Drawable flag = getResources().getDrawable(R.drawable.erp_todo_accepting);
							flag.setBounds(0, 0, flag.getIntrinsicWidth(), flag.getIntrinsicHeight());
							statusTextView.setCompoundDrawables(flag, null, null, null);
						}else if("60".equals(order.getMark())){
							statusTextView.setText("待结单");
							statusTextView.setTextColor(COLOR_ORANGE);
							Drawable flag = getResources().getDrawable(R.drawable.erp_todo_accepted);
							flag.setBounds(0, 0, flag.getIntrinsicWidth(), flag.getIntrinsicHeight());
							statusTextView.setCompoundDrawables(flag, null, null, null);
						}
						else{
							// Whole hours left, truncated. E.g. 5h30m gives "5小时后超期", and 2 delays
							// append "，已延单2次"; under one hour gives "即将超期".
							long hours = (demDate.getTime() - now.getTime()) / (3600 * 1000);
							String remark = "";
							if (hours < 1) {
								remark = "即将超期";
							} else {
								remark = hours + "小时后超期";
							}
							int delayTimes = order.getDelayTimes();
							if(delayTimes > 0){
								remark += "，已延单"+delayTimes+"次";
							}
							statusTextView.setTextColor(COLOR_ORANGE);
							statusTextView.setText(remark);
							Drawable flag = getResources().getDrawable(R.drawable.erp_todo_accepted);
							flag.setBounds(0, 0, flag.getIntrinsicWidth(), flag.getIntrinsicHeight());
							statusTextView.setCompoundDrawables(flag, null, null, null);
						}
						timeTextView.setText(TIME_FORMAT.format(demDate));
						if(!showDate){
							timeTextView.setVisibility(View.INVISIBLE);
						}

						point.setBackgroundResource(R.drawable.erp_todo_point_today);
					} else {
						// Same status checks as today, except that an order with no special status
						// shows no text.
						if ("06001".equals(order.getState())){
							statusTextView.setText(order.getPersonCode().equals(getUserId()+"") ? "待接受延单" : "已申请延单");
							statusTextView.setTextColor(COLOR_ORANGE);
							Drawable flag = getResources().getDrawable(R.drawable.erp_todo_accepted);
							flag.setBounds(0, 0, flag.getIntrinsicWidth(), flag.getIntrinsicHeight());
							statusTextView.setCompoundDrawables(flag, null, null, null);
						}else if ("10".equals(order.getMark())){
							statusTextView.setText("未接单");
							statusTextView.setTextColor(COLOR_ORANGE);
							Drawable flag = getResources().getDrawable(R.drawable.erp_todo_accepting);
							flag.setBounds(0, 0, flag.getIntrinsicWidth(), flag.getIntrinsicHeight());
							statusTextView.setCompoundDrawables(flag, null, null, null);
						}else if("60".equals(order.getMark())){
							statusTextView.setText("待结单");
							statusTextView.setTextColor(COLOR_ORANGE);
							Drawable flag = getResources().getDrawable(R.drawable.erp_todo_accepted);
							flag.setBounds(0, 0, flag.getIntrinsicWidth(), flag.getIntrinsicHeight());
							statusTextView.setCompoundDrawables(flag, null, null, null);
						}
						else{
							statusTextView.setText(null);
						}
						timeTextView.setText(TIME_FORMAT.format(demDate));
						if(!showDate){
							timeTextView.setVisibility(View.INVISIBLE);
						}

						point.setBackgroundResource(R.drawable.erp_todo_point_normal);
					}
				}
			}

			String orderType = order.getOrderClass();
			nameTextView.setText(order.getsMPeople());
			titleTextView.setText(order.getXmName());
			// Only order class "2" gets the "抄送" tag; empty or other classes hide it.
			if (TextUtils.isEmpty(order.getOrderClass())) {
				orderTypeTextView.setVisibility(View.GONE);
			} else if ("2".equals(orderType)) {
				orderTypeTextView.setBackgroundColor(0x88DDDDDD);
				orderTypeTextView.setVisibility(View.VISIBLE);
				orderTypeTextView.setText("抄送");
			} else {
				orderTypeTextView.setVisibility(View.GONE);
			}

			// push
			int realPushWidth = getPushWidth(listIndex, pos);
			// Buttons are built only when the row is pushed open, and never for order class "2".
			if (realPushWidth > 0 && !"2".equals(orderType)) {
				final List<OuActions> oas = getOuActionList(order.getMark(), order.getState(), order.getsInPersoncode());
				TextView btn1 = (TextView) listItemView.findViewById(R.id.list_item_btn1);
				TextView btn2 = (TextView) listItemView.findViewById(R.id.list_item_btn2);
				ViewGroup pVg = (ViewGroup) listItemView.findViewById(R.id.pushBtn);
				// Made visible first, because a recycled row may have hidden it.
				pVg.setVisibility(View.VISIBLE);
				if (oas.size() == 0) {
					pVg.setVisibility(View.GONE);
				} else if (oas.size() == 1) {
					// A single action is capped at half the full push width and uses the
					// one-button background; btn2 always carries it, since Urge is the only action
					// returned alone.
					realPushWidth = Math.min(realPushWidth, mPushWidth / 2);
					pVg.setBackgroundResource(R.drawable.erp_todo_push1);
					btn1.setVisibility(View.GONE);
					btn2.setVisibility(View.VISIBLE);
				} else {
					pVg.setBackgroundResource(R.drawable.erp_todo_push2);
					btn1.setVisibility(View.VISIBLE);
					btn2.setVisibility(View.VISIBLE);
				}

				// Set after the cap, so the panel width matches the number of buttons.
				pVg.getLayoutParams().width = realPushWidth;
				for (final OuActions oa : oas) {
					switch (oa) {
					case SelfDo: {
						btn1.setText("接单");
						btn1.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								SelfCompleted(order);
							}
						});
						btn1.setCompoundDrawablesWithIntrinsicBounds(null,
								getResources().getDrawable(R.drawable.erp_todo_item_accept), null, null);
						break;
					}
					case Reject: {
						btn2.setText("拒单");
						btn2.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Rejected(order);// 处理拒单
							}
						});
						btn2.setCompoundDrawablesWithIntrinsicBounds(null,
								getResources().getDrawable(R.drawable.erp_todo_item_refuse), null, null);
						break;
					}
					case Feedback: { // 进度反馈
						btn1.setText("进度反馈");
						btn1.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ProgressFeedback(order);
							}
						});
						btn1.setCompoundDrawablesWithIntrinsicBounds(null,
								getResources().getDrawable(R.drawable.erp_todo_item_feedback), null, null);
						break;
					}
					case ApplyDelay: { // 申请延单
						btn2.setText("申请延单");
						btn2.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								ApplyDelay(order);
							}
						});
						btn2.setCompoundDrawablesWithIntrinsicBounds(null,
								getResources().getDrawable(R.drawable.erp_todo_item_delay), null, null);
						break;
					}
					case AcceptRework: { // 接受返工
						btn1.setText("接受返工");
						btn1.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								AcceptRework(order);
							}
						});
						btn1.setCompoundDrawablesWithIntrinsicBounds(null,
								getResources().getDrawable(R.drawable.erp_todo_item_accept), null, null);
						break;
					}
					case Finish: { // 完成
						btn2.setText("完成");
						btn2.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								FeedbackComplete(order);
							}
						});
						btn2.setCompoundDrawablesWithIntrinsicBounds(null,
								getResources().getDrawable(R.drawable.erp_todo_item_complete), null, null);
						break;
					}
					case Edit: { // 修改
						btn1.setText("修改");
						btn1.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Modification(order);
							}
						});
						btn1.setCompoundDrawablesWithIntrinsicBounds(null,
								getResources().getDrawable(R.drawable.erp_todo_item_edit), null, null);
						break;
					}
					case Stop: { // 终止
						btn2.setText("终止");
						btn2.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								stopOrder(order);
							}
						});
						btn2.setCompoundDrawablesWithIntrinsicBounds(null,
								getResources().getDrawable(R.drawable.erp_todo_item_stop), null, null);
						break;
					}
					case End: { // 结单
						btn1.setText("结单");
						btn1.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								FinishOrder(order);
							}
						});
						btn1.setCompoundDrawablesWithIntrinsicBounds(null,
								getResources().getDrawable(R.drawable.erp_todo_item_finish), null, null);
						break;
					}
					case Rework: { // 返工
						btn2.setText("返工");
						btn2.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Rework(order);
							}
						});
						btn2.setCompoundDrawablesWithIntrinsicBounds(null,
								getResources().getDrawable(R.drawable.erp_todo_item_return), null, null);
						break;
					}
					case AcceptDelay: {// 接受延单
						btn1.setText("接受延单");
						btn1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								AcceptDelay(order);
							}
						});
						btn1.setCompoundDrawablesWithIntrinsicBounds(null,
								getResources().getDrawable(R.drawable.erp_todo_item_accept), null, null);
						break;
					}
					case RejectDelay: { // 拒绝延单
						btn2.setText("拒绝延单");
						btn2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								RejectDelay(order);
							}
						});
						btn2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.erp_todo_item_refuse), null, null);
						break;
					}
					case Urge: { // 催单
						btn2.setText("催单");
						btn2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								urgeOrder(order);
							}
						});
						btn2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.erp_todo_item_stop), null, null);
						break;
					}
					}
				}
			} else {
				// Rows that are not pushed, or that are order class "2", hide the button panel.
				View v = (View) listItemView.findViewById(R.id.pushBtn);
				v.setVisibility(View.GONE);
			}
			return listItemView;
		}
	};
}
