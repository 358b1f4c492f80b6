/*
 * Shows one to-do or task record in detail and lets the current user act on it according to their
 * role. On create, the views are looked up and wired up, and a pool thread then loads the record
 * through BzPeopleOrder.getTaskDetail. calcPeopleType works out the user's role and list level,
 * and back on the UI thread getActionList picks the allowed actions, initActionButton shows the
 * matching toolbar buttons and bindData fills the labels. Each action opens the shared dialog
 * builder or another activity and sends a request on a pool thread; a "Y" result code calls
 * syncData, which syncs the list and reloads the record. The order, feedback, project name,
 * attachments, role and list level sit in fields that pool threads write and the UI thread reads.
 */
package com.nd.erp.todo.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.android.common.BaseActivity;
import com.erp.android.utils.HeadImageLoader;
import com.erp.android.view.SelectDate;
import com.erp.android.view.SelectPerson;
import com.nd.cloud.base.util.BaseUtil;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.OrgTempCache;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.erp.todo.ERPTodoComponent;
import com.nd.erp.todo.R;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.erp.android.app.NDApp;
import nd.erp.android.app.NDLog;
import nd.erp.android.bz.BzProject;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.entity.UploadResult;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.BaseHelper;
import nd.erp.sdk.util.DateHelper;
import nd.erp.sdk.util.JSONHelper;
import nd.erp.todo.task.bz.BzPeopleOrder;
import nd.erp.todo.task.control.NDCircleProgress;
import nd.erp.todo.task.entity.EnPeopleFeedback;
import nd.erp.todo.task.entity.EnPeopleOrder;
import nd.erp.todo.task.entity.EnResponse;
import nd.erp.todo.task.entity.EnTaskDetail;

/**
 * Detail screen for a single record. Leaving it, by the return button or by the back key once a
 * record is loaded, sets a RESULT_CANCELED result whose extras hold the record code under "code"
 * and the isEdit flag.
 */
public class ToDoDetail extends BaseActivity {

	/**
	 * Log tag, used when the list sync inside refresh throws.
	 */
	private static final String TAG = "ERP_ToDoDetail";
	/**
	 * Request code for the edit screen; onActivityResult calls syncData when that screen returns
	 * -1, which is Activity.RESULT_OK.
	 */
	private static final int EDITTODO = 1001;
	/**
	 * Request code for the organisation people picker. It equals the literal 5 that
	 * affirmGotoOperate passes to startActivityForResult when ERPTodoComponent.isCloudServerUrl is
	 * set.
	 */
	public static final int CHOOSEPERSON_CODE = 5;
	// 数据层级
	protected int DATA_TYPE = -1;
	/**
	 * The record on screen. It stays null until a load succeeds, and every button handler and the
	 * result handling dereference it. The refresh button and the back key check it before use.
	 */
	private EnPeopleOrder curPeopleOrder = null;
	/**
	 * Latest feedback entry of the record, or whatever getLastFeedback returns. bindData reads its
	 * memo and date for the reason and extension-date rows, and the accept-extension request sends
	 * its date.
	 */
	private EnPeopleFeedback curPeopleFeedback;
	/**
	 * List level sent to syncToDoData. calcPeopleType sets it to 0 for the assigner or for a
	 * self-assigned task in progress, and to 1 for the executor. It keeps its previous value, -1
	 * at first, for a viewer.
	 */
	private int INOU_TYPE = -1;
	/**
	 * Becomes true once a list sync finishes without throwing in syncData. It is passed back to
	 * the caller under "isEdit".
	 */
	private Boolean isEdit = false;
	/**
	 * Project name shown in the project row. bindData hides that row when this is null, empty or
	 * exactly "null(null)".
	 */
	private String sProjectName = null;
	private boolean isNeedXm = true;
	/**
	 * Project code held between opening a person picker for a TASK record and handling its result.
	 * onActivityResult copies it and sets it back to null before sending, so a later pick does not
	 * reuse it.
	 */
	private String xmCode;

	/**
	 * The user's role in the record as found by calcPeopleType. InPople is the assigner, OuPeople
	 * the executor, AllPeople both at once, and ViewPeople someone who may only look.
	 */
	private enum PeopleType{
		InPople,			// 内部人
		OuPeople,			// 外部人
		AllPeople,			// 内外部人
		ViewPeople			// 浏览人
	}

	/**
	 * Starts as ViewPeople, so initActionButton hides the whole toolbar until a load has worked
	 * out the real role.
	 */
	private PeopleType myPeopleType = PeopleType.ViewPeople;

	/**
	 * Row that holds the attachment thumbnails. bindData rebuilds it on every bind and uses its
	 * weightSum to size each image.
	 */
	private LinearLayout llAttaches;
	/**
	 * Container of every action button. initActionButton hides all its children first and then
	 * shows only those the action list allows.
	 */
	private LinearLayout lytToolBar;
	private TextView btnSelfDo;				// 本人执行
	private TextView btnOtherDo;			// 选人执行
	private TextView btnReject;				// 拒绝任务
	private TextView btnFeedBack;
	private TextView btnFinish;				// 任务结束
	private TextView btnApplyDelay;			// 延期申请
	private TextView btnAcceptRework;		// 确认返工
	/**
	 * Circular progress control; initUIControls sets its sizes and colours, and bindData sets its
	 * value from the record's percentage.
	 */
	private NDCircleProgress progress;	// 进度条

	private ImageView btnReturn;
	private ImageView btnRefresh;		// 刷新按钮
	private TextView lblState;			// 状态
	private TextView lblOrderName;		// 标题
	private TextView lblMemoItem;		// 任务描述
	private TextView lblMemoValue;		// 任务内容
	private TextView lblMemoArrow;		// 展开箭头
	private TextView lblBeginItem;		// 开始时间标签
	private TextView lblBeginValue;		// 开始时间内容
	private TextView lblFinishItem;		// 结束时间标签
	private TextView lblFinishValue;	// 结束时间内容
	private TextView lblXMItem;			// 项目标签
	private TextView lblXMValue;		// 项目内容
	private TextView lblApplyFinishItem;	// 延期时间标签
	private TextView lblApplyFinishValue; 	// 延期时间内容
	private TextView lblReasonItem;		// 说明标签
	private TextView lblReasonValue;	// 说明内容
	private TextView lblReasonArrow;	// 展开箭头
	private ImageView imgOuPerson;		// 执行人照片
	private TextView lblOuPerson;		// 执行人
	private ImageView imgInPerson;		// 安排人照片
	private TextView lblInPerson;		// 安排人

	// 在线操作按钮
	private TextView btnEdit;			// 任务编辑
	private TextView btnStop;			// 任务暂停（手动）
	private TextView btnAcceptDelay;	// 同意延期
	private TextView btnRejectDelay;	// 拒绝延期
	private TextView btnEnd;			// 任务完结（任务结束）
	private TextView btnRework;			// 认为返工
	/**
	 * Actions allowed for the current role and record state, rebuilt by getActionList after each
	 * load. It may hold duplicates, which do no harm because initActionButton only calls contains
	 * on it.
	 */
	private List<ActionType> actions = new ArrayList<ToDoDetail.ActionType>();
	/**
	 * Attachments of the record; bindData shows them as thumbnails only when
	 * ERPTodoComponent.isCloudServerUrl is set.
	 */
	private List<UploadResult> attaches;	//附件

	/**
	 * This activity. Handlers in the nested classes use it for toasts and dialogs, and cast it to
	 * Activity to post results back to the UI thread.
	 */
	private Context mContext;
	private LayoutInflater myInflater;
	/**
	 * Spinner dialog, created lazily by showProgressDialog and reused after that.
	 */
	private ProgressDialog myProgressDialog;
	/**
	 * One shared builder for the stop, reject, feedback, extension and rework dialogs. Each of
	 * them sets the title, content view and positive button again before show. The cancel button
	 * and the back-key listener are attached only once, in initUIControls.
	 */
	private AlertDialog.Builder myDialog = null;

	/**
	 * Every action the screen can offer. getActionList produces these values and initActionButton
	 * maps them to buttons; AcceptPause and RejectPause have no button there.
	 */
	private enum ActionType
	{
		SelfDo,				// 本人执行
		OtherDo,			// 选人执行
		Reject,				// 拒绝任务
		Feedback,			// 填写进度
		ApplyDelay,			// 申请延期
		AcceptRework,		// 接受返工
		Finish,				// 报告结束
		Edit,				// 任务编辑
		Stop,				// 任务暂停
		AcceptDelay,		// 同意延期
		RejectDelay,		// 拒绝延期
		AcceptPause,		// 同意暂停
		RejectPause,		// 拒绝暂停
		End,				// 任务结束
		Rework				// 任务返工
	}

	public static final int TODO = 0;
	public static final int TASK = 1;
	/**
	 * Builds the allowed actions from the role, the numeric mark and the trimmed state. The
	 * assigner's actions are added first and the executor's after them, so AllPeople gets both.
	 * ViewPeople gets an empty list. Example: InPople with mark "50" and state "06001" gets
	 * AcceptDelay and RejectDelay twice, from the endsWith check and from case 50, and then Edit
	 * and Stop.
	 */
	private List<ActionType> getActionList(PeopleType _peopleType, String _mark, String _state) {

		// Trims only when the state has text, so a null state stays null and the later isEmpty
		// checks still guard each use of it.
		if(!TextUtils.isEmpty(_state)) { _state= _state.trim(); }
		List<ActionType> originList = new ArrayList<ToDoDetail.ActionType>();
		// The mark must be a numeric string; Integer.valueOf throws NumberFormatException
		// otherwise, and the exception reaches the caller.
		int nMark = Integer.valueOf(_mark.trim());

		// Any state ending in "06001" offers accept and reject of an extension to the assigner
		// whatever the mark. The check uses endsWith, so a state with a prefix still matches here.
		if(_peopleType == PeopleType.InPople && !TextUtils.isEmpty(_state) && _state.endsWith("06001")) {
			// 内部人按钮（同意/拒绝延期）
			originList.add(ActionType.AcceptDelay);
			originList.add(ActionType.RejectDelay);
		}

		// 内部人按钮
		if(_peopleType == PeopleType.InPople || _peopleType == PeopleType.AllPeople) {

			// Assigner actions by mark. Most open marks get Edit and Stop, mark 50 may add
			// accept/reject pairs for a pending extension or pause, mark 60 gets Edit, End and
			// Rework, and mark 90 gets only Rework. Any other mark adds nothing.
			switch (nMark) {
			case 10:
			case 20:
			case 30:
			case 40:
			case 45:
			case 55:
			case 70:
				originList.add(ActionType.Edit);
				originList.add(ActionType.Stop);
				break;
			case 80:
				originList.add(ActionType.Edit);
				originList.add(ActionType.Stop);
				break;
			// Mark 50 is compared with exact state codes here, so a state that only ends in
			// "06001" gets its extension pair from the earlier check and not from this one.
			case 50:

				// 申请延期
				if(!TextUtils.isEmpty(_state) && _state.equals("06001")) {
					originList.add(ActionType.AcceptDelay);
					originList.add(ActionType.RejectDelay);
				}
				// 申请暂停
				if(!TextUtils.isEmpty(_state) && _state.equals("06004")) {
					originList.add(ActionType.AcceptPause);
					originList.add(ActionType.RejectPause);
				}

				originList.add(ActionType.Edit);
				originList.add(ActionType.Stop);
				break;
			// Mark 60 offers the assigner an edit, closing the task through End, or sending it
			// back through Rework.
			case 60:
				originList.add(ActionType.Edit);
				originList.add(ActionType.End);
				originList.add(ActionType.Rework);
				break;
			// Mark 90 offers only Rework.
			case 90:

				originList.add(ActionType.Rework);
				break;
			default:
				break;
			}
		}

		// 外部人
		if(_peopleType == PeopleType.OuPeople || _peopleType == PeopleType.AllPeople) {

			// Executor actions by mark. Mark 10 gets accept-for-self, pass-to-another and refuse;
			// the in-progress marks get feedback, finish and an extension request; mark 70 gets
			// accept-rework and finish.
			switch (nMark)
			{
			// At mark 10 the executor can take the task, hand it to someone chosen in a picker, or
			// refuse it.
			case 10:
				originList.add(ActionType.SelfDo);
				originList.add(ActionType.OtherDo);
				originList.add(ActionType.Reject);
				break;
			// Here Feedback, Finish and ApplyDelay always come together, and initActionButton
			// shows all three buttons off the ApplyDelay entry alone.
			case 30:
			case 40:
			case 45:
			case 50:
			case 80:
			case 55:
				originList.add(ActionType.Feedback);
				originList.add(ActionType.Finish);
				originList.add(ActionType.ApplyDelay);
				break;
			// At mark 70 the executor can accept the rework request or report the task finished.
			case 70:
				originList.add(ActionType.AcceptRework);
				originList.add(ActionType.Finish);
				break;
			default:
				break;
			}
		}
		return originList;
	}

	/**
	 * Background request behind the finish button. It takes the executor code, the record code and
	 * a progress string, and a "Y" result code starts syncData. It hides the progress dialog
	 * before looking at the response.
	 */
	private class ERPDetailTask extends AsyncTask<String, Integer, EnResponse>{

		@Override
		protected EnResponse doInBackground(String... params) {
			// The third parameter is parsed as an int, so the finish button's "100" becomes a
			// progress of 100; the memo is always empty.
			return BzPeopleOrder.feedbackTask(params[0], params[1], Integer.parseInt(params[2]), "");
		}

		@Override
		protected void onPostExecute(EnResponse result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// A null response or a null code shows the generic failure text, while a non-"Y" code
			// shows the server's own result string.
			if(result != null && result.getcode() != null) {
				// 成功
				if(result.getcode().equals("Y")) {
					// Success reloads the list and the record instead of patching the screen, so
					// the buttons and labels match the new server state.
					syncData();
				}
				// 失败
				else {
					Toast.makeText(mContext,result.getresultStr(), Toast.LENGTH_LONG).show();
				}
			}
			else {
				// 失败
				Toast.makeText(mContext,getString(R.string.erp_todo_detail_complete_failure), Toast.LENGTH_LONG).show();
			}
		}
	}

	// 同步待办数据
	private void syncData() {
		// Runs on the shared pool. The list sync uses the current INOU_TYPE and DATA_TYPE, so it
		// depends on calcPeopleType having run first.
		NDApp.threadPool.submit(new Runnable(){
			@Override
			public void run() {
				try {
					boolean hasNet = BaseHelper.hasInternet(ToDoDetail.this);
					BzPeopleOrder.syncToDoData(hasNet,
							INOU_TYPE, DATA_TYPE, "", "", "0,,,,", 0,
							null);
					// Reached only when syncToDoData returns normally; an exception skips it,
					// leaving isEdit as it was.
					isEdit = true;

				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// Placed in finally, so the record is reloaded from the server even when the
					// list sync throws.
					getEntityFromServer(curPeopleOrder.getCode());
				}
			}
		});
	}

	public static final String TODO_ID = "todoID_str";						// 待办代号
	public static final String TODO_MARK = "todo_mark";						// 代办标识
	public static final String ORDER_DATA_TYPE = "data_type";				// 类别
	public static final String TODO_PEOPLE_TYPE = "todoPeople_type";		// 人员角色
	/**
	 * Role flags: "2" executor, "1" assigner, "0" viewer.
	 */
	public static final String PEOPLE_TYPE_OUPEOPLE = "2";					// 标识外部人
	public static final String PEOPLE_TYPE_INPEOPLE = "1";					// 标识内部人
	public static final String PEOPLE_TYPE_VIEW = "0";						// 标识浏览人
	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.erp_todo_detail);
		mContext = this;
		myInflater = LayoutInflater.from(this);

		// Reads the record code. An empty string skips loading, and the screen then stays with its
		// views unfilled and every button hidden.
		String todoId = getIntent().getExtras().getString(TODO_ID);

		// findUIControls must run before initUIControls, which sets icons and listeners on the
		// fields it fills.
		findUIControls();
		initUIControls();

		if (!todoId.equals("")) {
			getEntityFromLocalOrServer(todoId);
		}

	}

	/**
	 * Reloads the record on a pool thread without retrying; syncData uses it after each successful
	 * action. A null order shows a read-failure toast and closes the screen, while an exception
	 * shows the toast and keeps the screen open with its old data.
	 */
	private void getEntityFromServer(final String code) {
		Map<String, Object> cmds = new HashMap<String, Object>();
		NDApp.threadPool.submit(new AsyncRunner(cmds) {
			@Override
			public void run() {
				try {

					EnTaskDetail taskDetail = BzPeopleOrder.getTaskDetail(code);
					// The fields are assigned one after another on the pool thread, so the UI
					// thread may briefly see a new order with the old feedback until the posted
					// Runnable runs.
					curPeopleOrder = taskDetail.getTask();
					curPeopleFeedback = taskDetail.getLastFeedback();
					// Unlike the first load, this path guards against a null order before reading
					// its project name.
					sProjectName = curPeopleOrder == null ? null : curPeopleOrder.getProjectName();
					attaches = taskDetail.getAttaches();
					// The role must be recomputed before getActionList runs on the UI thread,
					// because the mark or state may have changed after the action.
					calcPeopleTypeSafe(taskDetail);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// On success the actions are rebuilt first, so initActionButton shows
							// buttons for the new state, and then the labels are filled.
							if (curPeopleOrder != null) {
								actions = getActionList(myPeopleType,
										curPeopleOrder.getMark(),
										curPeopleOrder.getState());
								initActionButton();
								bindData(curPeopleOrder, curPeopleFeedback, sProjectName, attaches);
							} else {
								Toast.makeText(
										ToDoDetail.this,
										getString(R.string.erp_todo_detail_read_data_failure),
										Toast.LENGTH_SHORT).show();
								finish();
							}
						}
					});
				} catch (Exception e) {
					// A thrown load only toasts; the old record and buttons stay on screen.
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(
									ToDoDetail.this,
									getString(R.string.erp_todo_detail_read_data_failure),
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}

	/**
	 * 读取任务详情，失败时最多重试6次。
	 * @param code
	 */
	private void getEntityFromLocalOrServer(final String code) {
		Map<String, Object> cmds = new HashMap<String, Object>();
		// First load on a pool thread. The retries run only while curPeopleOrder is still null, so
		// a record that is already loaded skips straight to binding.
		NDApp.threadPool.submit(new AsyncRunner(cmds) {
			@Override
			public void run() {
				try {
					if (curPeopleOrder == null) {
						// The post-decrement test passes for 6, 5, 4, 3, 2 and 1, so there are at
						// most six attempts, and six failures wait 6 × 500 ms = 3 s in all.
						int reTryCount = 6;

						while (reTryCount-- > 0) {
							try {
								EnTaskDetail taskDetail = BzPeopleOrder.getTaskDetail(code);

								// Any exception inside the attempt, for example a null detail or a
								// null task when reading the project name, counts as a failed
								// attempt and leads to the next retry.
								curPeopleOrder = taskDetail.getTask();
								curPeopleFeedback = taskDetail.getLastFeedback();
								sProjectName = curPeopleOrder.getProjectName();
								attaches = taskDetail.getAttaches();
								calcPeopleTypeSafe(taskDetail);
								// Leaves the loop after the first attempt that runs to the end.
								break;
							} catch (Exception e) {
								e.printStackTrace();
								// Waits half a second between attempts. An InterruptedException
								// from the sleep escapes the loop into the outer catch, which
								// stops retrying and posts nothing.
								Thread.sleep(500L);
							}
						}

					}

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// If every attempt failed, the order is still null and the screen
							// closes without a message.
							if (curPeopleOrder != null) {
								actions = getActionList(myPeopleType,
										curPeopleOrder.getMark(),
										curPeopleOrder.getState());
								initActionButton();
								bindData(curPeopleOrder, curPeopleFeedback,
										sProjectName, attaches);
							} else {
								finish();
							}
						}
					});


				} catch (Exception ex) {
					ex.printStackTrace();

				}
			}
		});
	}

	/**
	 * Derives DATA_TYPE, the role and INOU_TYPE from the loaded order and the signed-in user code.
	 * It dereferences the LType, person codes and mark without null checks, and calcPeopleTypeSafe
	 * swallows whatever it throws.
	 */
	void calcPeopleType(EnTaskDetail taskDetail) {

		DATA_TYPE = TODO;
		if(curPeopleOrder.getLType().equals("1040")||curPeopleOrder.getLType().equals("1020") ){
			DATA_TYPE = TASK;
		}
		List<String> copyList = taskDetail.getCopyList();

		String _mark = curPeopleOrder.getMark();
		String _state = curPeopleOrder.getState();
		String peopleTye = PEOPLE_TYPE_VIEW;

		// The assigner test comes first, so a user who is both assigner and executor starts as
		// assigner; the rules below then adjust that.
		if (curPeopleOrder.getsInPersoncode().equals(ErpUserConfig.getInstance().getUserCode())) {
			peopleTye = PEOPLE_TYPE_INPEOPLE;
		} else if (curPeopleOrder.getsOuPersonCode().equals(ErpUserConfig.getInstance().getUserCode())) {
			peopleTye = PEOPLE_TYPE_OUPEOPLE;
		} else if (copyList != null && copyList.contains(ErpUserConfig.getInstance().getUserCode())) {
			peopleTye = PEOPLE_TYPE_VIEW;
		}
		// When assigner and executor are the same person, marks 10, 50 and 70 make them executor,
		// and mark 20 or state "06001" makes them assigner. The second test runs after the first,
		// so mark 50 with state "06001" ends as assigner.
		if (curPeopleOrder.getsInPersoncode().equals(curPeopleOrder.getsOuPersonCode())) {
			// 处理中，执行
			if(_mark.equals("10") || _mark.equals("50") || _mark.equals("70")) {
				peopleTye = PEOPLE_TYPE_OUPEOPLE;
			}
			if(_mark.equals("20")
				|| (!TextUtils.isEmpty(_state) && _state.equals("06001"))) {
				peopleTye = PEOPLE_TYPE_INPEOPLE;
			}
		}
		if (peopleTye.equals(PEOPLE_TYPE_INPEOPLE)) {
			myPeopleType = PeopleType.InPople;
			// Parsing a role string and subtracting one gives 0 for the assigner and 1 for the
			// executor. The viewer branch leaves INOU_TYPE as it was.
			INOU_TYPE = Integer.parseInt("1") - 1;
		} else if (peopleTye.equals(PEOPLE_TYPE_OUPEOPLE)) {
			myPeopleType = PeopleType.OuPeople;
			INOU_TYPE = Integer.parseInt("2") - 1;
		} else if (peopleTye.equals(PEOPLE_TYPE_VIEW)) {
			// A copied user and an unrelated user both end here as viewers, which hides the
			// toolbar.
			myPeopleType = PeopleType.ViewPeople;
		}

		//自己安排给自己
		if(curPeopleOrder.getsInPersoncode().equals(ErpUserConfig.getInstance().getUserCode()) && curPeopleOrder.getsInPersoncode().equals(curPeopleOrder.getsOuPersonCode())){
			// Self-assigned tasks at mark 40, or at mark 50 without a pending extension, show both
			// button sets. Example: both codes equal the user, mark "50" and state "" give
			// AllPeople with INOU_TYPE 0. A null state at mark 50 makes equals throw here; the
			// role already chosen above is kept.
			if(_mark.equals("40") || (_mark.equals("50") && !_state.equals("06001")) ){// 执行状态List
				myPeopleType =PeopleType.AllPeople; //将内部人和外部人都显示出来
				INOU_TYPE = Integer.parseInt("1") - 1;
			}
		}
	}

	/**
	 * Wraps calcPeopleType so a malformed record cannot abort the loading Runnable. On failure the
	 * fields keep whatever values were set before the throw.
	 */
	void calcPeopleTypeSafe(EnTaskDetail taskDetail) {

		try{
			calcPeopleType(taskDetail);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Cancels only a dialog that exists and is showing, so it is harmless to call when no spinner
	 * was opened.
	 */
	private void hideProgressDialog() {
		if(myProgressDialog != null && myProgressDialog.isShowing()) {
			myProgressDialog.cancel();
		}
	}

	/**
	 * Reuses one cancelable spinner and only changes its message. The hint must not be null, since
	 * it is trimmed.
	 */
	private void showProgressDialog(String hint) {
		if(myProgressDialog == null) {
			myProgressDialog = new ProgressDialog(this);
			myProgressDialog.setCancelable(true);
			myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		myProgressDialog.setMessage(hint.trim());
		myProgressDialog.show();
	}

	/**
	 * Binds each view field to its layout id. The casts assume the layout holds those view types
	 * under these ids.
	 */
	private void findUIControls() {
		btnReturn = (ImageView) findViewById(R.id.btnReturn);
		btnRefresh = (ImageView) findViewById(R.id.btnRefresh);
		lytToolBar = (LinearLayout) findViewById(R.id.lytToolBar);
		btnSelfDo = (TextView) findViewById(R.id.btnSelfDo);
		btnOtherDo = (TextView) findViewById(R.id.btnOtherDo);
		btnReject = (TextView) findViewById(R.id.btnReject);
		btnAcceptRework = (TextView) findViewById(R.id.btnAcceptRework);
		btnApplyDelay = (TextView) findViewById(R.id.btnApplyDelay);
		btnFeedBack = (TextView) findViewById(R.id.btnFeedBack);
		btnFinish = (TextView) findViewById(R.id.btnFinish);
		btnEdit = (TextView) findViewById(R.id.btnEdit);
		btnStop = (TextView) findViewById(R.id.btnStop);
		btnAcceptDelay = (TextView) findViewById(R.id.btnAcceptDelay);
		btnRejectDelay = (TextView) findViewById(R.id.btnRejectDelay);
		btnEnd = (TextView) findViewById(R.id.btnEnd);
		btnRework = (TextView) findViewById(R.id.btnRework);

		lblMemoItem = (TextView) findViewById(R.id.lblMemoItem);
		lblMemoValue = (TextView) findViewById(R.id.lblMemoValue);
		lblMemoArrow = (TextView) findViewById(R.id.lblMemoArrow);
		lblBeginItem = (TextView) findViewById(R.id.lblBeginItem);
		lblBeginValue = (TextView) findViewById(R.id.lblBeginValue);
		lblFinishItem = (TextView) findViewById(R.id.lblFinishItem);
		lblFinishValue = (TextView) findViewById(R.id.lblFinishValue);
		lblXMItem = (TextView) findViewById(R.id.lblXMItem);
		lblXMValue = (TextView) findViewById(R.id.lblXMValue);
		lblApplyFinishItem = (TextView) findViewById(R.id.lblApplyFinishItem);
		lblApplyFinishValue = (TextView) findViewById(R.id.lblApplyFinishValue);
		lblReasonItem = (TextView) findViewById(R.id.lblReasonItem);
		lblReasonValue = (TextView) findViewById(R.id.lblReasonValue);
		lblReasonArrow = (TextView) findViewById(R.id.lblReasonArrow);

		imgOuPerson = (ImageView) findViewById(R.id.imgOuPerson);
		lblOuPerson = (TextView) findViewById(R.id.lblOuPerson);
		imgInPerson = (ImageView) findViewById(R.id.imgInPerson);
		lblInPerson = (TextView) findViewById(R.id.lblInPerson);
		lblOrderName = (TextView) findViewById(R.id.lblOrderName);
		lblState = (TextView) findViewById(R.id.lblState);
		progress = (NDCircleProgress) findViewById(R.id.ctlProgress);
		llAttaches = (LinearLayout)findViewById(R.id.ll_attach);
	}

	/**
	 * Refreshes only after a record has loaded, because refresh reads the current order's code.
	 */
	public View.OnClickListener onClickBtnRefresh = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// 刷新
			if(curPeopleOrder != null) {
				refresh();
			}
		};
	};

	// 同步待办数据后重新读取任务详情
	private void refresh() {
		// Syncs the list, then reloads the record and rebinds, on a pool thread.
		Map<String, Object> cmds = new HashMap<String, Object>();
		NDApp.threadPool.submit(new AsyncRunner(cmds) {
			@Override
			public void run() {
				try {
					// Sends the same INOU_TYPE and DATA_TYPE arguments as syncData but does not
					// set isEdit.
					boolean hasNet = BaseHelper.hasInternet(ToDoDetail.this);
					BzPeopleOrder.syncToDoData(hasNet,
							INOU_TYPE, DATA_TYPE, "", "", "0,,,,", 0,
							null);
				} catch (Exception e) {
					NDLog.e(TAG, "syncData");
					e.printStackTrace();
					// Java runs the finally block even after this return, so a failed sync still
					// goes on to reload the record.
					return;
				} finally {
					// Unlike the other loaders, this reload has no catch of its own; an exception
					// here ends the Runnable without touching the UI.
					EnTaskDetail taskDetail = BzPeopleOrder.getTaskDetail(curPeopleOrder.getCode());
					curPeopleOrder = taskDetail.getTask();
					curPeopleFeedback = taskDetail.getLastFeedback();
					// Here the project name comes from the project lookup by XmCode rather than
					// from the order's own project name field.
					sProjectName = BzProject.getProjectName(curPeopleOrder.getXmCode());
					attaches = taskDetail.getAttaches();
					calcPeopleTypeSafe(taskDetail);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (curPeopleOrder != null) {
								actions = getActionList(myPeopleType,
										curPeopleOrder.getMark(),
										curPeopleOrder.getState());
								initActionButton();
								bindData(curPeopleOrder, curPeopleFeedback, sProjectName, attaches);
							} else {
								Toast.makeText(
										ToDoDetail.this,
										getString(R.string.erp_todo_detail_read_failure),
										Toast.LENGTH_SHORT).show();
								finish();
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Toggles the description row or the reason row between collapsed and expanded. A tap on
	 * either the text or its arrow flips the same row.
	 */
	public View.OnClickListener messageOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.lblMemoValue || id == R.id.lblMemoArrow) {
				// The current ellipsize setting marks the state: END means collapsed, so the tap
				// expands the row.
				if(lblMemoValue.getEllipsize() == TextUtils.TruncateAt.END) {
					// 300 lines works as "no practical limit"; collapsing goes back to two lines
					// with an ellipsis and a down arrow.
					lblMemoValue.setMaxLines(300);
					lblMemoValue.setEllipsize(null);
					lblMemoArrow.setText(R.string.erp_todo_detail_btn_collapse);
					drawExtendArrowIcon(R.drawable.erp_todo_arrow_up, lblMemoArrow);
				} else {
					lblMemoValue.setMaxLines(2);
					lblMemoValue.setEllipsize(TextUtils.TruncateAt.END);
					lblMemoArrow.setText(R.string.erp_todo_detail_btn_detail);
					drawExtendArrowIcon(R.drawable.erp_todo_arrow_down, lblMemoArrow);
				}
			} else if (id == R.id.lblReasonValue || id == R.id.lblReasonArrow) {
				if(lblReasonValue.getEllipsize() == TextUtils.TruncateAt.END) {
					lblReasonValue.setMaxLines(300);
					lblReasonValue.setEllipsize(null);
					lblReasonArrow.setText(R.string.erp_todo_detail_btn_collapse);
					drawExtendArrowIcon(R.drawable.erp_todo_arrow_up, lblReasonArrow);
				} else {
					lblReasonValue.setMaxLines(2);
					lblReasonValue.setEllipsize(TextUtils.TruncateAt.END);
					lblReasonArrow.setText(R.string.erp_todo_detail_btn_detail);
					drawExtendArrowIcon(R.drawable.erp_todo_arrow_down, lblReasonArrow);
				}
			}
		}
	};

	/**
	 * Fills every label from the order and its latest feedback. It does nothing when the order is
	 * null. The reason and extension-date rows are shown only when their text was filled in, and
	 * the attachment row is rebuilt on every call.
	 */
	private void bindData(EnPeopleOrder peopleOrder, EnPeopleFeedback _peopleFeedBack
			, String _projectName, List<UploadResult> attaches) {

		if (peopleOrder != null) {
			// Loads the assigner and executor head images by person code; -1 is passed through to
			// HeadImageLoader.
			HeadImageLoader.displayHead(peopleOrder.getsInPersoncode(), -1, imgInPerson);
			HeadImageLoader.displayHead(peopleOrder.getsOuPersonCode(), -1, imgOuPerson);

			lblOrderName.setText(peopleOrder.getXmName());
			lblBeginValue.setText(DateHelper.format("yyyy-MM-dd HH:mm",
					peopleOrder.getDDate()));

			// A text from the mark-50 state codes is preferred, and otherwise the plain mark text
			// is used. Example: mark "50" and state "06004" give the apply-pause text; mark "50"
			// with an empty state falls back to the mark-50 text.
			if(!getStateByState(peopleOrder.getMark(), peopleOrder.getState()).equals("")) {
				lblState.setText(getStateByState(peopleOrder.getMark(), peopleOrder.getState()));
			} else {
				lblState.setText(getStateByMark(peopleOrder.getMark(), peopleOrder.getState()));
			}

			// The first character of the returned text picks the colour of the due label, and the
			// rest is the text shown. 'c' and 'k' give red, 's' gives grey, and any other
			// character leaves the colour unchanged.
			String textByState = getTextByState(peopleOrder);
			if (!TextUtils.isEmpty(textByState) && !peopleOrder.getMark().equals("90") && !peopleOrder.getMark().equals("99")
					&& !peopleOrder.getMark().equals("60")) {
				// Closed marks 60, 90 and 99 keep the current colour, because their row shows the
				// due time instead.
				char c = textByState.charAt(0);
				if (c == 'c' || c == 'k') {
					lblFinishValue.setTextColor(0xFFCA0002);
				} else if (c == 's') {
					lblFinishValue.setTextColor(0xff666666);
				}
			}
			String text = "";
			if (!textByState.equals("")) {
				// Drops the marker character. An empty text gives an empty label.
				text = textByState.substring(1, textByState.length());
			}

			// 任务完结时间
			if(peopleOrder.getMark().equals("99") || peopleOrder.getMark().equals("90")
					|| peopleOrder.getMark().equals("60") ) {
				// For marks 99, 90 and 60 the row shows the due date and time; for other marks it
				// shows the remaining or overdue text.
				lblFinishValue.setText(DateHelper.format("yyyy-MM-dd HH:mm",
						peopleOrder.getDemDate()));
			}else{
				lblFinishValue.setText(text);
			}
			// Uses the passed-in project name for the text, while the row's visibility further
			// down is decided from the sProjectName field.
			lblXMValue.setText(_projectName);

			// The percentage is cast to int, so a fractional value is cut down to a whole number.
			progress.setProgress((int) peopleOrder.getlXMPercent());

			String ouPerson = peopleOrder.getsOuPeople();
			lblOuPerson.setText(ouPerson);

			String inPerson = peopleOrder.getsMPeople();
			lblInPerson.setText(inPerson);

			// An empty or null description is set as it is, and only non-empty text is parsed as
			// HTML.
			lblMemoValue.setText(TextUtils.isEmpty(peopleOrder.getDepDemandTemp()) ? peopleOrder.getDepDemandTemp() : Html.fromHtml(peopleOrder.getDepDemandTemp()));

			String endDateStr = "", endDateLabelStr = "";
			String reasonStr = "", reasonLabelStr = "";
			if (String.valueOf("20" + "." + "50" + "." + "70" + "." + "99").contains(peopleOrder.getMark().trim())
					&& _peopleFeedBack != null) {

				if (peopleOrder.getMark().trim().equals("20")) {
					// 拒绝原因
					reasonLabelStr = getString(R.string.erp_todo_detail_text_refuseReason);
					reasonStr = _peopleFeedBack.getsMemo();
				} else if (peopleOrder.getMark().trim().equals("50") && peopleOrder.getState().equals("06001")) {
					// 延期结束
					endDateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm")
							.format(_peopleFeedBack.getdFTime());
					// The requested end date comes from the feedback's date and has its own row,
					// which is visible only in this pending-extension case.
					endDateLabelStr = getString(R.string.erp_todo_detail_text_applyEndDate);
					reasonStr = _peopleFeedBack.getsMemo();

					// 申请原因
					reasonLabelStr = getString(R.string.erp_todo_detail_label_apply_reason);

				} else if(peopleOrder.getMark().trim().equals("50") && peopleOrder.getState().equals("06002")) {

					// 拒绝延期
					reasonLabelStr = getString(R.string.erp_todo_detail_text_refuseReason);
					reasonStr = _peopleFeedBack.getsMemo();

				} else if (peopleOrder.getMark().trim().equals("50") && peopleOrder.getState().equals("06004")) {
					// 申请暂停
					reasonLabelStr = getString(R.string.erp_todo_detail_label_apply_reason);
					reasonStr = _peopleFeedBack.getsMemo();
				}  else if (peopleOrder.getMark().trim().equals("50") && peopleOrder.getState().equals("06005")) {
					// 拒绝暂停
					reasonLabelStr = getString(R.string.erp_todo_detail_text_refuseReason);
					reasonStr = _peopleFeedBack.getsMemo();
				} else if (peopleOrder.getMark().trim().equals("50") && peopleOrder.getState().equals("")) {
					// 进度反馈
					if(_peopleFeedBack.getsMemo() != null && !_peopleFeedBack.getsMemo().trim().equals("")) {
						// 反馈内容
						reasonLabelStr = getString(R.string.erp_todo_detail_text_feedbackInfo);
						reasonStr = _peopleFeedBack.getsMemo();
					}

				} else if (peopleOrder.getMark().trim().equals("70")) {

					reasonLabelStr = getString(R.string.erp_todo_detail_text_reworkReason);
					reasonStr = _peopleFeedBack.getsMemo();
				} else if (peopleOrder.getMark().trim().equals("99")) {

					reasonLabelStr = getString(R.string.erp_todo_detail_text_stopReason);
					reasonStr = _peopleFeedBack.getsMemo();
				}
			}

			// The reason row and its label hide together when both strings are empty; marks
			// outside the list, or a missing feedback, always hide them.
			if(reasonLabelStr.equals("") && reasonStr.equals("")) {
				((View)lblReasonValue.getParent()).setVisibility(View.GONE);
				lblReasonItem.setVisibility(View.GONE);
			} else {

				((View)lblReasonValue.getParent()).setVisibility(View.VISIBLE);
				lblReasonItem.setVisibility(View.VISIBLE);
				lblReasonValue.setText(reasonStr);
				lblReasonItem.setText(reasonLabelStr);
			}

			// The extension-date row shows only for mark 50 with state "06001" and a feedback
			// entry.
			if (endDateStr.equals("") && endDateLabelStr.equals("")) {
				((View)lblApplyFinishItem.getParent()).setVisibility(View.GONE);
			} else {

				((View)lblApplyFinishItem.getParent()).setVisibility(View.VISIBLE);
				lblApplyFinishValue.setText(endDateStr);
				lblApplyFinishItem.setText(endDateLabelStr);
			}
			// The project row appears only for a usable name. The literal "null(null)" is treated
			// as no project.
			if(sProjectName != null && !sProjectName.isEmpty() && !sProjectName.equals("null(null)")){
				((View)lblXMValue.getParent()).setVisibility(View.VISIBLE);
			}else{
				((View)lblXMValue.getParent()).setVisibility(View.GONE);
			}
			// Thumbnails appear only when ERPTodoComponent.isCloudServerUrl is set; otherwise the
			// row is hidden and emptied.
			if(ERPTodoComponent.isCloudServerUrl) {
				if (attaches != null && attaches.size() > 0) {
					llAttaches.setVisibility(View.VISIBLE);
					llAttaches.removeAllViews();
					// Each thumbnail is a square whose side is the screen width divided by the
					// row's weightSum. Example: a 1080 px wide screen with weightSum 4 gives 270
					// px squares with a 5 dp padding on every side.
					final int imageWidth = (int)(getResources().getDisplayMetrics().widthPixels / llAttaches.getWeightSum());
					int padding = (int)BaseUtil.dp2px(getApplication(), 5);
					for (final UploadResult one : attaches) {
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(imageWidth, imageWidth);
						ImageView imgView = new ImageView(this);
						imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imgView.setLayoutParams(param);
						imgView.setPadding(padding, padding, padding, padding);
						ImagesLoader.getInstance(getApplication()).displayImage(one.getNewFilePath(), imgView);
						llAttaches.addView(imgView);
						imgView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Tapping a thumbnail opens ImageActivity with the same file path
								// under "imageUrl".
								Intent intent = new Intent(getApplication(), ImageActivity.class);
								intent.putExtra("imageUrl", one.getNewFilePath());
								startActivity(intent);
							}
						});
					}
				} else {
					llAttaches.setVisibility(View.GONE);
					llAttaches.removeAllViews();
				}

			} else {
				llAttaches.setVisibility(View.GONE);
				llAttaches.removeAllViews();
			}

		}

	}

	/**
	 * Puts the 11 dp expand or collapse arrow on the right of the label, with 5 px padding.
	 */
	private void drawExtendArrowIcon(int resId, TextView lblView) {
		Drawable drawable = getResources().getDrawable(resId);

		Drawable nav_up = drawable;
		nav_up.setBounds(0, 0, (int) BaseHelper.dip2px(mContext, 11), (int) BaseHelper.dip2px(mContext, 11));
		lblView.setCompoundDrawables(null, null, nav_up, null);
		lblView.setCompoundDrawablePadding(5);
	}

	/**
	 * Puts a 22 dp icon on the left of a row label.
	 */
	private void drawItemIcon(int resId, TextView lblView) {
		Drawable drawable = getResources().getDrawable(resId);

		Drawable nav_up = drawable;
		nav_up.setBounds(0, 0, (int) BaseHelper.dip2px(mContext, 22), (int) BaseHelper.dip2px(mContext, 22));
		lblView.setCompoundDrawables(nav_up, null, null, null);
		lblView.setCompoundDrawablePadding(5);
	}

	/**
	 * Puts a 22 dp icon above a toolbar button's text.
	 */
	private void drawToolBtnIcon(int resId, TextView lblView) {
		Drawable drawable = getResources().getDrawable(resId);

		Drawable nav_up = drawable;
		nav_up.setBounds(0, 0, (int) BaseHelper.dip2px(mContext, 22), (int) BaseHelper.dip2px(mContext, 22));
		lblView.setCompoundDrawables(null, nav_up, null, null);
	}

	/**
	 * Shows only the buttons allowed by the current actions. Without a network connection, or for
	 * a viewer, the whole toolbar is hidden. Because all children are hidden first, buttons from
	 * an earlier state do not linger after a reload.
	 */
	private void initActionButton() {

		// The network is checked each time the buttons are built, so buttons appear only if a
		// connection existed at that moment.
		if (!BaseHelper.hasInternet(this) || myPeopleType == PeopleType.ViewPeople) {
			lytToolBar.setVisibility(View.GONE);
			return;
		}

		// 隐藏所有按钮
		for (int i = 0; i < lytToolBar.getChildCount(); i++) {
			// Resets every child so each rebuild starts from an empty toolbar.
			lytToolBar.getChildAt(i).setVisibility(View.GONE);
		}
		// 内部人按钮事件
		if(myPeopleType == PeopleType.InPople || myPeopleType == PeopleType.AllPeople) {
			// The early return means an assigner or AllPeople user with no actions never reaches
			// the executor block.
			if(actions.size() == 0)	{
				lytToolBar.setVisibility(View.GONE);
				return;
			} else {
				lytToolBar.setVisibility(View.VISIBLE);
			}
			if(actions.contains(ActionType.Edit)) {
				btnEdit.setVisibility(View.VISIBLE);
			}
			if(actions.contains(ActionType.Stop)) {
				btnStop.setVisibility(View.VISIBLE);
			}
			if(actions.contains(ActionType.End)) {
				btnEnd.setVisibility(View.VISIBLE);
			}
			if(actions.contains(ActionType.Rework)) {
				btnRework.setVisibility(View.VISIBLE);
			}

			// 同意/拒绝延期
			if(actions.contains(ActionType.AcceptDelay)) {
				// One AcceptDelay entry shows both the accept and the reject button; RejectDelay
				// is not checked separately.
				btnAcceptDelay.setVisibility(View.VISIBLE);
				btnRejectDelay.setVisibility(View.VISIBLE);
			}

		}

		// 外部人按钮事件
		if(myPeopleType == PeopleType.OuPeople || myPeopleType == PeopleType.AllPeople) {
			// For AllPeople this runs after the assigner block and sets the toolbar's visibility
			// again from the same list.
			if(actions.size() == 0) {
				lytToolBar.setVisibility(View.GONE);
			} else {
				lytToolBar.setVisibility(View.VISIBLE);
			}
			if(actions.contains(ActionType.SelfDo)) {
				btnSelfDo.setVisibility(View.VISIBLE);
				btnOtherDo.setVisibility(View.VISIBLE);
				btnReject.setVisibility(View.VISIBLE);
			}
			// One ApplyDelay entry shows the extension, feedback and finish buttons together.
			if(actions.contains(ActionType.ApplyDelay)) {
				btnApplyDelay.setVisibility(View.VISIBLE);
				btnFeedBack.setVisibility(View.VISIBLE);
				btnFinish.setVisibility(View.VISIBLE);
			}
			if(actions.contains(ActionType.AcceptRework)) {
				btnAcceptRework.setVisibility(View.VISIBLE);
				btnFinish.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Sets icons and click handlers once. It also fixes the progress ring's sizes and colours, and
	 * creates the shared dialog builder with the parts every action dialog reuses.
	 */
	private void initUIControls() {
		drawToolBtnIcon(R.drawable.erp_todo_detail_selfdo, btnSelfDo);
		drawToolBtnIcon(R.drawable.erp_todo_detail_otherdo, btnOtherDo);
		drawToolBtnIcon(R.drawable.erp_todo_detail_reject, btnReject);
		drawToolBtnIcon(R.drawable.erp_todo_detail_acceptrework, btnAcceptRework);
		drawToolBtnIcon(R.drawable.erp_todo_detail_applydelay, btnApplyDelay);
		drawToolBtnIcon(R.drawable.erp_todo_detail_feedback, btnFeedBack);
		drawToolBtnIcon(R.drawable.erp_todo_detail_finish, btnFinish);
		drawToolBtnIcon(R.drawable.erp_todo_detail_edit, btnEdit);
		drawToolBtnIcon(R.drawable.erp_todo_detail_stop, btnStop);
		drawToolBtnIcon(R.drawable.erp_todo_detail_accept, btnAcceptDelay);
		drawToolBtnIcon(R.drawable.erp_todo_detail_reject, btnRejectDelay);
		drawToolBtnIcon(R.drawable.erp_todo_detail_accept, btnEnd);
		drawToolBtnIcon(R.drawable.erp_todo_detail_rework, btnRework);

		drawItemIcon(R.drawable.erp_todo_detail_content, lblMemoItem);
		drawExtendArrowIcon(R.drawable.erp_todo_arrow_down, lblMemoArrow);
		drawItemIcon(R.drawable.erp_todo_detail_starttime, lblBeginItem);
		drawItemIcon(R.drawable.erp_todo_detail_finishtime, lblFinishItem);
		drawItemIcon(R.drawable.erp_todo_detail_project, lblXMItem);
		drawItemIcon(R.drawable.erp_todo_detail_applyfinishtime, lblApplyFinishItem);
		drawItemIcon(R.drawable.erp_todo_detail_applyreason, lblReasonItem);
		drawExtendArrowIcon(R.drawable.erp_todo_arrow_down, lblReasonArrow);

		// The return button and the back key both finish with the same result extras.
		btnReturn.setOnClickListener(btnBackOnClick);
		btnRefresh.setOnClickListener(onClickBtnRefresh);

		btnSelfDo.setOnClickListener(clickHandler.doSelf_onClick);
		btnOtherDo.setOnClickListener(clickHandler.doOther_onClick);
		btnReject.setOnClickListener(clickHandler.rejectTask_onClick);
		btnFeedBack.setOnClickListener(clickHandler.feedbackTask_onClick);
		btnFinish.setOnClickListener(clickHandler.finishTask_onClick);
		btnApplyDelay.setOnClickListener(clickHandler.applyDelayTask_onClick);
		btnAcceptRework.setOnClickListener(clickHandler.acceptReworkTask_onClick);
		btnEdit.setOnClickListener(clickHandler.editTask_onClick);
		btnStop.setOnClickListener(clickHandler.stopTask_onClick);
		btnAcceptDelay.setOnClickListener(clickHandler.acceptDelayTask_onClick);
		btnRejectDelay.setOnClickListener(clickHandler.rejectDelayTask_onClick);
		btnEnd.setOnClickListener(clickHandler.endTask_onClick);
		btnRework.setOnClickListener(clickHandler.reworkTask_onClick);

		lblMemoValue.setOnClickListener(messageOnClick);
		lblMemoArrow.setOnClickListener(messageOnClick);

		lblReasonValue.setOnClickListener(messageOnClick);
		lblReasonArrow.setOnClickListener(messageOnClick);

		// Ring sizes are 30 dp and 10 dp, and three ARGB colours are passed through to initAttrs.
		progress.initAttrs((int)BaseHelper.dip2px(mContext, 30), (int)BaseHelper.dip2px(mContext, 10),
				0x88FFFFFF, 0xFF4FAAE3, 0xFF8B8B8B);

		// Built once and reused. Every action dialog keeps this cancel button and back-key
		// listener, and replaces the title, view and positive button.
		myDialog = new AlertDialog.Builder(mContext);
		myDialog.setNegativeButton(R.string.erp_library_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clickHandler.setDialogDismiss(dialog);
			}
		});

		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Key code 4 is KEYCODE_BACK. It restores the showing flag so the dialog can close
				// after an earlier empty-input click kept it open. Returning false lets the
				// default key handling go on.
				if(keyCode == 4) {
					clickHandler.setDialogDismiss(dialog);
				}
				return false;
			}
		});
	}

	/**
	 * Holds the action handlers and the dialog builders; it is created with the activity, before
	 * any view exists.
	 */
	private TaskViewOnClick clickHandler = new TaskViewOnClick();

	/**
	 * Action handlers. Dialog actions check the input on the positive button, send the request on
	 * a pool thread, and on a "Y" result code call syncData; other codes show the server's
	 * message. Person and date pickers hand their results back through onActivityResult.
	 */
	private class TaskViewOnClick {

		/**
		 * Sets the private mShowing field, declared on the dialog's superclass and reached by
		 * reflection, to false. The empty-input paths call this to keep the dialog from closing
		 * after the click. If the field is not found, the exception is only printed.
		 */
		private void setDialogOnFrount(DialogInterface mDialog)	{

			try {
				Field field = mDialog.getClass().getSuperclass().getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(mDialog, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Sets the same reflected mShowing field back to true so the dialog can close normally; it
		 * is called on valid input, on cancel and on the back key.
		 */
		private void setDialogDismiss(DialogInterface mDialog) {

			try {
				Field field = mDialog.getClass().getSuperclass().getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(mDialog, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 本人执行
		public View.OnClickListener doSelf_onClick = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Accept-for-self and pass-to-another share affirmGotoOperate, which branches on
				// the request code.
				affirmGotoOperate(ActivityResult_DoSelf);
			}
		};

		// 选人执行
		public View.OnClickListener doOther_onClick = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				affirmGotoOperate(ActivityResult_DoOther);
			}
		};

		// 拒绝任务
		public View.OnClickListener rejectTask_onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rejectTask(curPeopleOrder);
			}
		};

		// 填写进度
		public View.OnClickListener feedbackTask_onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowFeedbackWin(curPeopleOrder);
			}
		};

		// 报告结束
		public View.OnClickListener finishTask_onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for confirmation and then reports the task complete as a feedback of 100
				// through ERPDetailTask.
				AlertDialog.Builder myBuilder = new AlertDialog.Builder(mContext);
				myBuilder.setTitle(R.string.erp_todo_detail_feedback_complete_hint);
				myBuilder.setPositiveButton(R.string.erp_library_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showProgressDialog(getResources().getString(R.string.erp_todo_in_process));
						// Parameters in order: executor code, record code, progress string.
						new ERPDetailTask().execute(new String[]{curPeopleOrder.getsOuPersonCode(), curPeopleOrder.getCode(),"100"});
					}
				});
				myBuilder.setNeutralButton(R.string.erp_library_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				myBuilder.show();
			}
		};

		// 申请延期
		public View.OnClickListener applyDelayTask_onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApplyDelay(curPeopleOrder);
			}
		};

		// 认可返工
		public View.OnClickListener acceptReworkTask_onClick = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sends the accept-rework request for the signed-in user. No spinner is shown
				// first, although the result path hides one.
				Map<String, Object> cmds = new HashMap<String, Object>();
				NDApp.threadPool.submit(new AsyncRunner(cmds) {
					@Override
					public void run() {
						// Network call made on the pool thread; its result is posted back to the
						// UI thread.
						final EnResponse result = BzPeopleOrder.acceptReworkTask(ErpUserConfig.getInstance().getUserCode(), curPeopleOrder.getCode());
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgressDialog();
								if (result != null && result.getcode() != null) {
									if(result.getcode().equals("Y")) {
										syncData();
									} else {
										Toast.makeText(mContext,result.getresultStr(), Toast.LENGTH_LONG).show();
									}
								} else {
									Toast.makeText(mContext,getString(R.string.erp_todo_detail_acceptRework_failure), Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				});
			}
		};

		// 任务编辑
		public View.OnClickListener editTask_onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent iIntent = new Intent(ToDoDetail.this, EditToDo.class);
				// Passes the order as JSON under "myEntity". The edit screen's RESULT_OK result
				// comes back under EDITTODO and starts a sync.
				iIntent.putExtra("myEntity", JSONHelper.serialize(curPeopleOrder));
				startActivityForResult(iIntent, EDITTODO);
			}
		};

		// 任务暂停
		public View.OnClickListener stopTask_onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StopOrder(curPeopleOrder);
			}
		};

		// 同意延期
		public View.OnClickListener acceptDelayTask_onClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showProgressDialog(getResources().getString(R.string.erp_todo_in_process));
				Map<String, Object> cmds = new HashMap<String, Object>();
				NDApp.threadPool.submit(new AsyncRunner(cmds) {
					@Override
					public void run() {

						// The accepted date comes from the latest feedback's date; with no
						// feedback an empty string is sent.
						final EnResponse result = BzPeopleOrder.acceptDelayTask(curPeopleOrder.getsInPersoncode(), curPeopleOrder.getCode(),
								curPeopleFeedback == null ? "" : DateHelper.DateTimeFormat(curPeopleFeedback.getdFTime()));
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgressDialog();
								if(result != null && result.getcode() != null) {
									if(result.getcode().equals("Y")) {
										syncData();
									} else {
										Toast.makeText(mContext,result.getresultStr(), Toast.LENGTH_LONG).show();
									}
								} else {
									Toast.makeText(mContext,getString(R.string.erp_todo_detail_acceptDelay_failure), Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				});
			}
		};

		// 拒绝延期
		public View.OnClickListener rejectDelayTask_onClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RejectDelay(curPeopleOrder);
			}
		};

		// 任务结束
		public View.OnClickListener endTask_onClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showProgressDialog(getResources().getString(R.string.erp_todo_in_process));
				Map<String, Object> cmds = new HashMap<String, Object>();
				NDApp.threadPool.submit(new AsyncRunner(cmds) {
					@Override
					public void run() {

						// Ends the task in the assigner's name; a "Y" result code reloads, which
						// moves the screen to the new mark's buttons.
						final EnResponse result = BzPeopleOrder.endTask(curPeopleOrder.getsInPersoncode(), curPeopleOrder.getCode());
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgressDialog();
								if (result != null && result.getcode() != null) {
									if(result.getcode().equals("Y")) {
										syncData();
									} else {
										Toast.makeText(mContext,result.getresultStr(), Toast.LENGTH_LONG).show();
									}
								} else {
									Toast.makeText(mContext,getString(R.string.erp_todo_detail_finish_failure), Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				});
			}
		};

		// 任务返工
		public View.OnClickListener reworkTask_onClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Rework(curPeopleOrder);
			}
		};

		/**
		 * Builds the stop dialog with the task name, its due time and a required reason. It
		 * dereferences the order's due date, so a record without one makes the format throw.
		 */
		private void StopOrder(final EnPeopleOrder _order) {
			myDialog.setTitle(R.string.erp_todo_detail_orderStop);	// "任务暂停"
			LinearLayout layout = (LinearLayout) myInflater.inflate(R.layout.erp_todo_actionlay_ou, null);
			TextView orderNameTag = (TextView) layout.findViewById(R.id.todo_orderNameText);
			orderNameTag.setText(_order.getXmName());
			TextView secondTag = (TextView) layout.findViewById(R.id.todo_secondLayTag);
			secondTag.setText(R.string.erp_todo_edit_label_endTime);
			TextView secondText = (TextView) layout.findViewById(R.id.todo_secondLayText);
			secondText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(_order.getDemDate()));
			TextView messageTag = (TextView) layout.findViewById(R.id.todo_messageTag);
			messageTag.setText(R.string.erp_todo_detail_stopReason);	// 暂停原因
			final EditText message = (EditText) layout.findViewById(R.id.todo_messageEditText);
			((LinearLayout) orderNameTag.getParent()).setVisibility(View.VISIBLE);
			((LinearLayout) secondTag.getParent()).setVisibility(View.VISIBLE);
			((LinearLayout) message.getParent()).setVisibility(View.VISIBLE);
			myDialog.setView(layout);
			myDialog.setPositiveButton(R.string.erp_library_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 未输入暂停原因，按确认按钮
					if (message.getText().toString().trim().equals("")) {
						// An empty reason keeps the dialog open and shows a hint instead of
						// sending.
						setDialogOnFrount(dialog);
						Toast.makeText(mContext, getString(R.string.erp_todo_detail_stopReason_empty_hint), Toast.LENGTH_SHORT).show();
					} else {
						// Valid input first lets the dialog close, then shows the spinner and
						// sends the stop request.
						setDialogDismiss(dialog);
						showProgressDialog(getResources().getString(R.string.erp_todo_in_process));
						Map<String, Object> cmds = new HashMap<String, Object>();
						NDApp.threadPool.submit(new AsyncRunner(cmds) {
							@Override
							public void run() {

								// The reason is read from the EditText on the pool thread, after
								// the dialog has closed.
								final EnResponse result = BzPeopleOrder.stopTask(_order.getsInPersoncode(), _order.getCode(), message.getText().toString());
								((Activity) mContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										hideProgressDialog();
										if(result != null && result.getcode() != null) {
											if(result.getcode().equals("Y")) {
												syncData();
											} else {
												Toast.makeText(mContext,result.getresultStr(), Toast.LENGTH_LONG).show();
											}
										} else {
											Toast.makeText(mContext,getString(R.string.erp_todo_detail_stop_failure), Toast.LENGTH_LONG).show();
										}
									}
								});
							}
						});
					}

				}
			});
			myDialog.show();
		}

		/**
		 * Refusal dialog for the executor: the task name and a required reason, then a reject
		 * request sent in the executor's name.
		 */
		private void rejectTask(final EnPeopleOrder _order) {

			myDialog.setTitle(R.string.erp_todo_detail_text_refuse);		// "拒绝理由"
			LinearLayout layout = (LinearLayout) myInflater.inflate(R.layout.erp_todo_actionlay_in, null);
			TextView orderNameTag = (TextView) layout.findViewById(R.id.todo_orderNameTag);
			orderNameTag.setText(_order.getXmName());
			final EditText message = (EditText) layout.findViewById(R.id.todo_message);
			((LinearLayout) orderNameTag.getParent()).setVisibility(View.VISIBLE);
			((LinearLayout) message.getParent()).setVisibility(View.VISIBLE);
			myDialog.setView(layout);
			myDialog.setPositiveButton(R.string.erp_library_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 未输入拒绝内容，按确认按钮
					if (message.getText().toString().trim().equals("")) {
						setDialogOnFrount(dialog);
						Toast.makeText(mContext, getString(R.string.erp_todo_detail_input_content_hint), Toast.LENGTH_SHORT).show();
					} else {
						setDialogDismiss(dialog);
						Map<String, Object> cmds = new HashMap<String, Object>();
						NDApp.threadPool.submit(new AsyncRunner(cmds) {
							@Override
							public void run() {

								// No spinner is shown on this path; the result handler still calls
								// hideProgressDialog, which does nothing unless a spinner is
								// showing.
								final EnResponse result = BzPeopleOrder.rejectTask(_order.getsOuPersonCode(), _order.getCode(), message.getText().toString());
								((Activity) mContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										hideProgressDialog();
										if(result != null && result.getcode() != null) {
											if(result.getcode().equals("Y")) {
												syncData();
											} else {
												Toast.makeText(mContext,result.getresultStr(), Toast.LENGTH_LONG).show();
											}
										} else {
											Toast.makeText(mContext,getString(R.string.erp_todo_detail_refuse_failure_hint), Toast.LENGTH_LONG).show();
										}
									}
								});
							}
						});
					}

				}
			});
			myDialog.show();
		}

		private void affirmGotoOperate(final int requestCode) {

			if (DATA_TYPE == TASK) {

				// 本人
				if (requestCode == ActivityResult_DoSelf) {
					// Accepting for oneself sends the signed-in user as the acceptor with an empty
					// project code.
					affirmTask(curPeopleOrder.getCode(), "", true, ErpUserConfig.getInstance().getUserCode());
				}
				// 选人
				else {

					// The project code is stored so onActivityResult can send it once the picked
					// person comes back.
					xmCode = curPeopleOrder.getXmCode();

					if(ERPTodoComponent.isCloudServerUrl) {
						Intent in = new Intent(getApplication(), CoOrgPeopleChoiceActivity.class);
						in.putExtra("state", "1");
						// The literal 5 equals CHOOSEPERSON_CODE, whose branch in onActivityResult
						// reads the first picked person.
						startActivityForResult(in, 5);
					} else {
						Intent iIntent = new Intent(ToDoDetail.this, SelectPerson.class);
						startActivityForResult(iIntent, requestCode);
					}
				}
			}

			else if (DATA_TYPE == TODO) {

				if(isNeedXm) {
					if(requestCode == ActivityResult_DoSelf) {
						affirmTask(curPeopleOrder.getCode(), "", true, ErpUserConfig.getInstance().getUserCode());
					}
					// 选人
					else {

						if (ERPTodoComponent.isCloudServerUrl) {
							Intent in = new Intent(getApplication(), CoOrgPeopleChoiceActivity.class);
							in.putExtra("state", "1");
							startActivityForResult(in, 5);
						}else{
							Intent iIntent = new Intent(ToDoDetail.this, SelectPerson.class);
							startActivityForResult(iIntent, ActivityResult_DoOther);
						}
					}
				}
			}
		}

		/**
		 * Sends the accept request with the project code, the self flag and the acceptor's code. A
		 * spinner is shown until the result comes back on the UI thread.
		 */
		private void affirmTask(final String _taskID, final String _xmCode, final boolean _isSelf, final String _acceptUserID) {

			showProgressDialog(getResources().getString(R.string.erp_todo_in_process));
			Map<String, Object> cmds = new HashMap<String, Object>();
			NDApp.threadPool.submit(new AsyncRunner(cmds) {
				@Override
				public void run() {

					final EnResponse result = BzPeopleOrder.affirmTask(_taskID, _xmCode, _isSelf, _acceptUserID);
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideProgressDialog();
							if (result != null && result.getcode() != null) {
								if(result.getcode().equals("Y")) {
									syncData();
								} else {
									Toast.makeText(mContext,result.getresultStr(), Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(mContext,getString(R.string.erp_todo_detail_alert_accept_failure), Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			});
		}

		/**
		 * Progress dialog with a 0–100 seek bar that starts at the current percentage and a
		 * free-text opinion. An empty opinion is allowed.
		 */
		private void ShowFeedbackWin(final EnPeopleOrder _order) {

			// Stores the passed order as the current one; the button passes curPeopleOrder, so the
			// value stays the same.
			curPeopleOrder = _order;
			myDialog.setTitle(R.string.erp_todo_detail_text_feedback);
			LinearLayout layout = (LinearLayout) myInflater.inflate(R.layout.erp_todo_actionlay_in, null);
			final SeekBar seekBar = (SeekBar) layout.findViewById(R.id.todo_seekbar);
			// With the maximum at 100, the seek bar's value is the percentage itself.
			seekBar.setMax(100);
			seekBar.setProgress((int) _order.getlXMPercent());
			((LinearLayout) seekBar.getParent()).setVisibility(View.VISIBLE);
			final TextView textView = (TextView) layout.findViewById(R.id.todo_seekbarText);
			textView.setText(String.valueOf(_order.getlXMPercent()) + "%");
			final EditText message = (EditText) layout.findViewById(R.id.todo_message);
			((LinearLayout) message.getParent()).setVisibility(View.VISIBLE);
			message.setHint(R.string.erp_todo_other_fill_opinion);
			myDialog.setView(layout);
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// At 100 the label switches to a dedicated format string; any other value
					// shows the number followed by "%".
					if (progress == 100) {
						textView.setText(progress + getString(R.string.erp_todo_detail_feedback_progress100_fmt));
					} else {
						textView.setText(progress + "%");
					}
				}
			});
			myDialog.setPositiveButton(R.string.erp_library_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showProgressDialog(getResources().getString(R.string.erp_todo_in_process));
					Map<String, Object> cmds = new HashMap<String, Object>();
					NDApp.threadPool.submit(new AsyncRunner(cmds) {
						@Override
						public void run() {

							// The progress is read from the seek bar when the request runs, so it
							// matches the position when the button was tapped.
							final EnResponse result = BzPeopleOrder.feedbackTask(_order.getsOuPersonCode(),
									_order.getCode(), seekBar.getProgress(), message.getText().toString());
							((Activity) mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideProgressDialog();
									if (result != null && result.getcode() != null) {
										if(result.getcode().equals("Y")) {
											syncData();
										} else {
											Toast.makeText(mContext,result.getresultStr(), Toast.LENGTH_LONG).show();
										}
									} else {
										Toast.makeText(mContext,getString(R.string.erp_todo_detail_feedback_failure), Toast.LENGTH_LONG).show();
									}
								}
							});
						}
					});

				}
			});
			myDialog.show();
		}

		/**
		 * Reject-extension dialog with the task name and a required reason, sent in the assigner's
		 * name.
		 */
		private void RejectDelay(final EnPeopleOrder _order) {
			myDialog.setTitle(R.string.erp_todo_task_action_refuseDelay);	// "拒绝延期"
			LinearLayout layout = (LinearLayout) myInflater.inflate(R.layout.erp_todo_actionlay_ou, null);
			TextView orderNameTag = (TextView) layout.findViewById(R.id.todo_orderNameText);
			orderNameTag.setText(_order.getXmName());
			TextView messageTag = (TextView) layout.findViewById(R.id.todo_messageTag);
			messageTag.setText(R.string.erp_todo_detail_refuseReason);	// 拒绝原因
			final EditText message = (EditText) layout.findViewById(R.id.todo_messageEditText);
			((LinearLayout) orderNameTag.getParent()).setVisibility(View.VISIBLE);
			((LinearLayout) messageTag.getParent()).setVisibility(View.VISIBLE);
			myDialog.setView(layout);
			myDialog.setPositiveButton(R.string.erp_library_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 未输入拒绝原因，按确认按钮
					if (message.getText().toString().trim().equals("")) {
						setDialogOnFrount(dialog);
						Toast.makeText(mContext, getString(R.string.erp_todo_detail_refuseReason_empty_hint), Toast.LENGTH_SHORT).show();
					} else {
						setDialogDismiss(dialog);
						Map<String, Object> cmds = new HashMap<String, Object>();
						NDApp.threadPool.submit(new AsyncRunner(cmds) {
							@Override
							public void run() {

								// No spinner is shown here, and the result handler does not hide
								// one either.
								final EnResponse result = BzPeopleOrder.rejectDelayTask(_order.getsInPersoncode(), _order.getCode(), message.getText().toString());
								((Activity) mContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// A "Y" result code reloads the record, which removes the
										// extension buttons once the state changes.
										if (result != null && result.getcode() != null) {
											if(result.getcode().equals("Y")) {
												syncData();
											} else {
												Toast.makeText(mContext,result.getresultStr(), Toast.LENGTH_LONG).show();
											}
										} else {
											Toast.makeText(mContext,getString(R.string.erp_todo_detail_refuse_failure_hint), Toast.LENGTH_LONG).show();
										}
									}
								});
							}
						});
					}
				}
			});
			myDialog.show();
		}

		/**
		 * Extension request dialog. It shows the current due time and a proposed new one, which
		 * the user can change in a date picker, plus a required reason.
		 */
		private void ApplyDelay(final EnPeopleOrder _order) {
			myDialog.setTitle(R.string.erp_todo_task_action_applyDelay);	// "申请延期"
			LinearLayout layout = (LinearLayout) myInflater.inflate(R.layout.erp_todo_actionlay_in, null);
			TextView orderNameTag = (TextView) layout.findViewById(R.id.todo_orderNameText);
			((LinearLayout) orderNameTag.getParent()).setVisibility(View.VISIBLE);
			orderNameTag.setText(_order.getXmName());
			TextView curFinishDate = (TextView) layout.findViewById(R.id.todo_curDate);
			((LinearLayout) curFinishDate.getParent()).setVisibility(View.VISIBLE);
			curFinishDate.setText(DateHelper.format("yyyy-MM-dd HH:mm",
					curPeopleOrder.getDemDate()));
			// Kept in a field so onActivityResult can write the picked date into it and the
			// confirm handler can read it.
			OuFinishDate = (TextView) layout.findViewById(R.id.todo_appDate);
			((LinearLayout) OuFinishDate.getParent()).setVisibility(View.VISIBLE);
			Date date = new Date();
			date.setTime(_order.getDemDate().getTime());
			// The default proposal is the due time plus seven days; Date.setDate rolls past the
			// end of a month, so day 28 plus 7 lands in the next month.
			date.setDate(date.getDate() + 7);
			OuFinishDate.setText(DateHelper.format("yyyy-MM-dd HH:mm", date));
			final EditText message = (EditText) layout.findViewById(R.id.todo_message);
			((LinearLayout) message.getParent()).setVisibility(View.VISIBLE);
			OuFinishDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent iIntent = new Intent(mContext, SelectDate.class);
					Date nowDate = new Date();
					nowDate.setDate(nowDate.getDate() + 1);
					// The picker gets the currently shown date text as its starting value under
					// "time".
					iIntent.putExtra("time", OuFinishDate.getText().toString().trim());
					startActivityForResult(iIntent, ActivityResult_FinishDate);
				}
			});
			myDialog.setView(layout);
			myDialog.setPositiveButton(R.string.erp_library_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 未输入延期内容，按确认按钮
					if (message.getText().toString().trim().equals("")) {
						setDialogOnFrount(dialog);
						Toast.makeText(mContext, getString(R.string.erp_todo_detail_input_content_hint), Toast.LENGTH_SHORT).show();
					} else {
						setDialogDismiss(dialog);
						Map<String, Object> cmds = new HashMap<String, Object>();
						NDApp.threadPool.submit(new AsyncRunner(cmds) {
							@Override
							public void run() {

								// Sends the date exactly as it is shown, in "yyyy-MM-dd HH:mm"
								// form, along with the reason, in the executor's name.
								final EnResponse result = BzPeopleOrder.applyDelayTask(
										curPeopleOrder.getsOuPersonCode(), curPeopleOrder.getCode(), TaskViewOnClick.this.OuFinishDate.getText().toString(),
										message.getText().toString());
								((Activity) mContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										hideProgressDialog();
										if (result != null && result.getcode() != null) {
											if(result.getcode().equals("Y")) {
												syncData();
											} else {
												Toast.makeText(mContext,result.getresultStr(), Toast.LENGTH_LONG).show();
											}
										} else {
											Toast.makeText(mContext,getString(R.string.erp_todo_detail_applyDelay_failure), Toast.LENGTH_LONG).show();
										}
									}
								});
							}
						});
					}

				}
			});
			myDialog.show();
		}

		/**
		 * Rework dialog with the task name and a required reason, sent in the signed-in user's
		 * name.
		 */
		private void Rework(final EnPeopleOrder _order) {
			myDialog.setTitle(R.string.erp_todo_task_action_rework);	//"认为返工"
			LinearLayout layout = (LinearLayout) myInflater.inflate(R.layout.erp_todo_actionlay_ou, null);
			TextView orderNameTag = (TextView) layout.findViewById(R.id.todo_orderNameText);
			orderNameTag.setText(_order.getXmName());
			final EditText message = (EditText) layout.findViewById(R.id.todo_messageEditText);
			((LinearLayout) orderNameTag.getParent()).setVisibility(View.VISIBLE);
			((LinearLayout) message.getParent()).setVisibility(View.VISIBLE);
			myDialog.setView(layout);
			myDialog.setPositiveButton(R.string.erp_library_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 未输入返工内容，按确认按钮
					if (message.getText().toString().trim().equals("")) {
						setDialogOnFrount(dialog);
						Toast.makeText(mContext, getString(R.string.erp_todo_detail_input_content_hint), Toast.LENGTH_SHORT).show();
					} else {
						setDialogDismiss(dialog);
						Map<String, Object> cmds = new HashMap<String, Object>();
						NDApp.threadPool.submit(new AsyncRunner(cmds) {
							@Override
							public void run() {

								// The signed-in user, not the order's assigner code, is sent as
								// the one asking for rework.
								final EnResponse result = BzPeopleOrder.reworkTask(ErpUserConfig.getInstance().getUserCode() , _order.getCode(), message.getText().toString());
								((Activity) mContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										hideProgressDialog();
										if (result != null && result.getcode() != null) {
											if (result.getcode().equals("Y")) {
												syncData();
											} else {
												Toast.makeText(mContext, result.getresultStr(), Toast.LENGTH_LONG).show();
											}
										} else {
											Toast.makeText(mContext, getString(R.string.erp_todo_detail_acceptRework_failure), Toast.LENGTH_LONG).show();
										}
									}
								});
							}
						});
					}

				}
			});
			myDialog.show();
		}

		/**
		 * Request codes for the pickers opened from this class. Only the last one goes with the
		 * date picker of the extension dialog.
		 */
		public static final int ActivityResult_DoSelf = 1123;
		public static final int ActivityResult_DoOther = 1124;
		public static final int ActivityResult_FinishDate = 1125;  // 延期
		// 申请延期日期
		public TextView OuFinishDate;
	}

	/**
	 * Builds the due-time text for active marks: a marker character, then an overdue or remaining
	 * text from string resources. Marks not in the list, and a due time equal to now, give "".
	 */
	public String getTextByState(EnPeopleOrder _peopleOrder) {

		String time = "";

		// The mark is matched as a substring of the dot-joined list, so "45" and "80" count as
		// active while "60", "90" and "99" do not.
		if (String.valueOf("10.20.30.40.45.50.55.70.80").contains(_peopleOrder.getMark()) && _peopleOrder.getDemDate().compareTo(new Date()) < 0) {
			// 状态颜色：逾期
			DecimalFormat df = new DecimalFormat("0.0");

			long diff = new Date().getTime() - _peopleOrder.getDemDate().getTime();

			// Milliseconds are turned into hours as a double. Example: 3.5 hours past due gives a
			// diff of 12,600,000 ms, which is 3.5 hours and is formatted as "3.5" with one
			// decimal.
			double hour = diff / 1000.0 / 60.0 / 60.0;

			// Over 24 hours switches to the day-and-hour form. Example: 30 hours gives days 1 and
			// hours 6 through changeHourToDay.
			if (hour > 24.0) {

				time = String.format(getString(R.string.erp_todo_detail_fmt_overdue_day), changeHourToDay(hour));
			} else {

				time = String.format(getString(R.string.erp_todo_detail_fmt_overdue_hour), df.format(hour));
			}
		} else if (String.valueOf("10.20.30.40.45.50.55.70.80").contains(_peopleOrder.getMark()) && _peopleOrder.getDemDate().compareTo(new Date()) > 0) {
			// 状态颜色：剩余
			DecimalFormat df = new DecimalFormat("0.0");

			// The same arithmetic, with the order of the times reversed, for a due time still in
			// the future.
			long diff = _peopleOrder.getDemDate().getTime() - new Date().getTime();

			double hour = diff / 1000.0 / 60.0 / 60.0;

			if (hour > 24.0) {

				time = String.format(getString(R.string.erp_todo_detail_fmt_remain_day), changeHourToDay(hour));
			} else {

				time = String.format(getString(R.string.erp_todo_detail_fmt_remain_hour), df.format(hour));
			}
		}
		return time;
	}

	/**
	 * Splits hours into whole days and leftover whole hours by truncation. Example: 50.7 hours
	 * gives 2 days and 2 hours.
	 */
	private String changeHourToDay(double hour) {

        return String.format(getString(R.string.erp_todo_detail_fmt_hourToDay), (int) (hour / 24.0), (int) (hour % 24.0));
	}

	/**
	 * Maps the numeric mark to its status text; a mark that is not listed gives the unknown-state
	 * text. A non-numeric mark throws.
	 */
	private String getStateByMark(String _mark, String _state) {

		if(!TextUtils.isEmpty(_state)) { _state= _state.trim(); }
		int nMark = Integer.parseInt(_mark.trim());

		String strStatus = "";
		switch (nMark) {
		case 10:
			strStatus = getString(R.string.erp_todo_edit_state_not_confirm);
			break;
		case 20:
			strStatus = getString(R.string.erp_todo_edit_state_refuseTask);
			break;
		case 30:
			strStatus = getString(R.string.erp_todo_edit_state_taskPending);
			break;
		case 40:
			strStatus = getString(R.string.erp_todo_edit_state_acceptTask);
			break;
		case 45:
			strStatus = getString(R.string.erp_todo_edit_state_taskArrangement);
			break;
		case 50:
			strStatus = getString(R.string.erp_todo_edit_state_doTask);
			break;
		case 55:
			strStatus = getString(R.string.erp_todo_edit_state_pause);
			break;
		case 60:
			strStatus = getString(R.string.erp_todo_edit_state_complete);
			break;
		case 70:
			strStatus = getString(R.string.erp_todo_edit_state_rework);
			break;
		case 80:
			strStatus = getString(R.string.erp_todo_edit_state_modify);
			break;
		case 90:
			strStatus = getString(R.string.erp_todo_edit_state_finish);
			break;
		case 99:
			strStatus = getString(R.string.erp_todo_edit_state_stop);
			break;
		default:
			strStatus = getString(R.string.erp_todo_edit_state_unknown);
			break;
		}
		return strStatus;
	}

	/**
	 * Gives a status text only for mark 50 with one of five state codes; every other case returns
	 * "", which makes bindData fall back to getStateByMark.
	 */
	private String getStateByState(String _mark, String _state) {

		if(!TextUtils.isEmpty(_state)) { _state= _state.trim(); }
		String strStatus = "";
		int nMark = Integer.parseInt(_mark.trim());
		switch (nMark) {
		case 50:
			// An empty or null state leaves the text empty, so the mark-based text is used.
			if(TextUtils.isEmpty(_state)) {
				break;
			}
			if(_state.equals("06001")) {
				strStatus = getString(R.string.erp_todo_task_action_applyDelay);	// 申请延期
			}
			else if(_state.equals("06002")) {
				strStatus = getString(R.string.erp_todo_task_action_refuseDelay);	// 拒绝延期
			}
			else if(_state.equals("06003")) {
				strStatus = getString(R.string.erp_todo_task_action_acceptDelay);	// 同意延期
			}
			// 申请暂停
			else if(_state.equals("06004")) {
				strStatus = getString(R.string.erp_todo_detail_state_applyPause);
			}
			// 拒绝暂停
			else if(_state.equals("06005")) {
				strStatus = getString(R.string.erp_todo_detail_state_refusePause);
			}
			break;
	    default:
			break;
		}
		return strStatus;
	}

	/**
	 * Handles the picker results. Accept-for-self may add a project code, a person pick sends an
	 * accept for that person, a picked extension date is checked against the due date, and a
	 * successful edit triggers a sync. The base implementation is always called last.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(requestCode == TaskViewOnClick.ActivityResult_DoSelf) {
			if(resultCode == RESULT_OK && isNeedXm) {

				// The project code is the part after the first "-": "A-123" gives "123". A value
				// without "-" throws ArrayIndexOutOfBoundsException.
				String strXmCode = data.getExtras().getString("XmCode");
				clickHandler.affirmTask(curPeopleOrder.getCode(),strXmCode.split("-")[1],
						true, ErpUserConfig.getInstance().getUserCode());
			} else if(!isNeedXm) {
				clickHandler.affirmTask(curPeopleOrder.getCode(),"",
						true,ErpUserConfig.getInstance().getUserCode());
			}
		}
		else if(requestCode == TaskViewOnClick.ActivityResult_DoOther) {
			if(resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				// A stored project code means the picker was opened for a TASK record, and it is
				// sent along with the picked person.
				if (xmCode != null) {

					String acceptUserID = bundle.getString("personCode");
					String tmpXmCode = xmCode;
					// Cleared before sending so the next pick does not reuse it; a cancelled
					// picker clears it as well.
					xmCode = null;
					clickHandler.affirmTask(curPeopleOrder.getCode(), tmpXmCode, false, acceptUserID);
				} else {

					String acceptUserID = bundle.getString("personCode");
					clickHandler.affirmTask(curPeopleOrder.getCode(), "", false, acceptUserID);
				}
			} else {
				xmCode = null;
			}
		} else if (requestCode == CHOOSEPERSON_CODE) {
			if (resultCode == RESULT_OK) {
				List<OrgPeople> lst = null;
				// The picked people come from the "result" extra when present, and otherwise from
				// OrgTempCache.
				if(data.hasExtra("result")) {
					lst = (List<OrgPeople>) data.getSerializableExtra("result");
				} else {
					lst = OrgTempCache.getInstance().getPeoplesAndSet(null);
				}
				String acceptUserID = "";
				if (lst!=null && lst.size()>0) {
					// Only the first picked person is used. An empty pick sends an empty acceptor
					// code.
					acceptUserID = "" + lst.get(0).getPersonId();
				}
				if (xmCode != null) {
					String tmpXmCode = xmCode;
					xmCode = null;
					clickHandler.affirmTask(curPeopleOrder.getCode(), tmpXmCode, false, acceptUserID);
				} else {
					clickHandler.affirmTask(curPeopleOrder.getCode(), "", false, acceptUserID);
				}
			} else {
				xmCode = null;
			}
		} else if(resultCode == RESULT_OK && requestCode == TaskViewOnClick.ActivityResult_FinishDate) {
			String time = data.getExtras().getString("time");
			Date finishDate = new Date();
			try {

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				// If parsing fails, finishDate keeps the current time and the check below runs
				// against that.
				finishDate.setTime(sdf.parse(time).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// A date earlier than the current due time is refused with a toast and the proposed
			// date is left unchanged.
			if (finishDate.compareTo(curPeopleOrder.getDemDate()) < 0) {
				Toast.makeText(mContext, getString(R.string.erp_todo_task_select_time_too_early), Toast.LENGTH_LONG).show();
			} else {
				clickHandler.OuFinishDate.setText("" + time);
			}
		} else if(requestCode==EDITTODO&&-1==resultCode){
			// The edit screen returned RESULT_OK (-1), so the list and the record are reloaded.
			syncData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns the code and the isEdit flag as a RESULT_CANCELED result. The code is added only
	 * when a record has loaded.
	 */
	private View.OnClickListener btnBackOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			Intent data = new Intent();
			if (curPeopleOrder != null) {
				data.putExtra("code", curPeopleOrder.getCode());
			}
			data.putExtra("isEdit", isEdit);
			setResult(RESULT_CANCELED, data);
			finish();
		}
	};

	/**
	 * Key code 4 is KEYCODE_BACK. Only with a loaded record does this return the result and
	 * finish; otherwise the key passes to the base class untouched.
	 */
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		if(keyCode == 4) {
			if (curPeopleOrder != null) {
				Intent data = new Intent();
				if (curPeopleOrder != null) {
					data.putExtra("code", curPeopleOrder.getCode());
				}
				data.putExtra("isEdit", isEdit);
				setResult(RESULT_CANCELED, data);
				finish();
			}

		}
		return super.onKeyUp(keyCode, event);
	};

}
