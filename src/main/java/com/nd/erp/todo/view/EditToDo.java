/*
 * Edits an existing to-do order. onCreate deserializes the order from the JSON extra, fills the
 * form through blindDate, and wires up listeners that the instance initializer builds. The date
 * and person fields open picker screens. Their results come back through onActivityResult and are
 * written into the same text views that the save handler later reads. On save, a background task
 * compares each field with curPeopleOrder and sends empty strings or a null date for unchanged
 * fields to BzPeopleOrder.editOrder. It then returns to the UI thread to report the result, and on
 * success it finishes with RESULT_OK and the order code.
 */
package com.nd.erp.todo.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.android.view.SelectDate;
import com.erp.android.view.SelectPerson;
import com.nd.cloud.org.OrgTempCache;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.erp.skin.activity.ErpSkinActivity;
import com.nd.erp.todo.ERPTodoComponent;
import com.nd.erp.todo.R;
import com.nd.erp.todo.common.DetailBackGround;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import nd.erp.android.app.NDApp;
import nd.erp.android.common.AsyncRunner;
import nd.erp.android.control.NDButton;
import nd.erp.android.handler.ExceptionHandler;
import nd.erp.sdk.util.BaseHelper;
import nd.erp.sdk.util.JSONHelper;
import nd.erp.sdk.util.ToastHelper;
import nd.erp.todo.task.bz.BzPeopleOrder;
import nd.erp.todo.task.entity.EnPeopleOrder;

/**
 * 编辑任务View
 * 
 * 
 */
public class EditToDo extends ErpSkinActivity {

	public static final String TODO_ID = "entityCode";// 获取消息参数code(修改)
	public static final String TODO_ENTITY = "myEntity";// 获取完整的参数Entity
	/**
	 * Request codes that tell the picker results apart in onActivityResult. CHOOSEPERSON_CODE
	 * below is the third one and is used for the cloud organization picker.
	 */
	private final static int Result_EditeDate = 123;// 选择完成日期模块返回
	private final static int Result_EditePerson = 124;// 选择完成人

	private View.OnClickListener btnCancelClick;
	// 取消监听
	private EnPeopleOrder curPeopleOrder = null;
	/**
	 * Finish date and person exist only as display text. The save handler parses them back out of
	 * these views, so their formats must stay "yyyy-MM-dd HH:mm" and "name(code)".
	 */
	private TextView btnFinishDate; // 完成日期
	private TextView btnFinishPerson; // 完成人(无其它关联人员)
	// UI对象
	private NDButton btnSave;
	private NDButton btnCancel;
	private TextView statement;// 状态
	private TextView progress;// 完成比分
	private ProgressDialog myProgressDialog;
	private ScrollView myScrollView;
	private EditText orderName;// 任务名称
	private TextView message;
	private String oldmessage;
	private CheckBox chkNoticeM; // 提前30分钟提醒
	private CheckBox chkNoticeH; // 提前2小时提醒
	private CheckBox chkNoticeD; // 提前1天提醒
	private View state_spil;

	private View.OnClickListener btnFinishDateClick;// 完成日期选择监听
	private View.OnClickListener btnFinishPersonClick;// 完成人选择监听

	private android.view.View.OnClickListener btnSaveOnClick;// 保存监听
	public static final int CHOOSEPERSON_CODE = 5;// 选择相关人员模块是返回码

	// 界面初始化，可修改
	private void blindDate(EnPeopleOrder model) {
		// Without an order there is nothing to edit, so the screen closes and reports
		// cancellation.
		if (model == null) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
		orderName.setText(model.getXmName());

		// Places the cursor after the last character of the name.
		orderName.setSelection(orderName.getText().toString().length());

		btnFinishDate.setText(new java.text.SimpleDateFormat(
				"yyyy-MM-dd HH:mm").format(model.getDemDate()));// 日期格式
		// The label comes from the mark plus the sub-state. Below, the percentage row and its
		// divider are shown only when the mark text is not found in the listed codes: for example,
		// 50 shows the row and 90 hides it.
		statement.setText(getStateByMark(model.getMark(), model.getState()));
		// 状态不在列表中时显示完成度，否则隐藏
		if (!String.valueOf("10,20,60 ,90,99").contains(model.getMark())) {
			((LinearLayout) progress.getParent()).setVisibility(View.VISIBLE);
			// 完成百分比处的分隔线控制
			state_spil.setVisibility(View.VISIBLE);
			progress.setText(" " + model.getlXMPercent() + "%");
		} else {
			((LinearLayout) progress.getParent()).setVisibility(View.GONE);
			// 完成百分比处的分隔线控制
			state_spil.setVisibility(View.GONE);
		}
		// Written as "name (code)" so the save handler can recover the code between the last
		// parentheses and detect that the person is unchanged.
		String peopleName = model.getsOuPeople() + " (" + model.getsOuPersonCode() + ")";
		btnFinishPerson.setText(peopleName);// 完成人(初始化临时变量)
		oldmessage = model.getDepDemandTemp();
		message.setText(oldmessage);
	}

	// 界面控件定义，引入新控件后，需在该方法定义
	private void findUIControls() {
		// Every lookup must run after setContentView, and initUIControls relies on these fields
		// being set.
		btnSave = (NDButton) findViewById(R.id.todo_btnSave);
		btnCancel = (NDButton) findViewById(R.id.todo_btnCancel);
		myScrollView = (ScrollView) findViewById(R.id.scrollView1);
		state_spil = findViewById(R.id.state_spil);
		orderName = (EditText) findViewById(R.id.name_edite);

		btnFinishDate = (TextView) findViewById(R.id.tododetail_finishdate);
		statement = (TextView) findViewById(R.id.tododetail_state);
		progress = (TextView) findViewById(R.id.tododetail_progress);
		btnFinishPerson = (TextView) findViewById(R.id.tododetail_people);
		message = (EditText) findViewById(R.id.message_edite);
		chkNoticeM = (CheckBox) findViewById(R.id.chkNoticeM);
		chkNoticeH = (CheckBox) findViewById(R.id.chkNoticeH);
		chkNoticeD = (CheckBox) findViewById(R.id.chkNoticeD);

		// Both buttons get the same gap, size and light text colour and differ only in icon and
		// label.
		btnSave.setIconResID(R.drawable.erp_library_save_icon);
		btnSave.setTextColor(getResources().getColor(
				R.color.text_color_light));
		btnSave.setGap(17);
		btnSave.setTextSize(15);
		btnSave.setText("保存");

		btnCancel.setIconResID(R.drawable.erp_library_cancel);
		btnCancel.setTextColor(getResources().getColor(
				R.color.text_color_light));
		btnCancel.setGap(17);
		btnCancel.setTextSize(15);
		btnCancel.setText("取消");
	}

	// 状态码转化为中文，状态码逻辑变更，方法应进行变更
	private String getStateByMark(String mark, String state) {
		// A null or blank sub-state becomes empty, and only mark 50 looks at it.
		String statePrivate = "";
		if (!TextUtils.isEmpty(state)) {
			statePrivate = state.trim();
		}
		String statement = "";
		// mark must be numeric text, because Integer.parseInt throws NumberFormatException
		// otherwise. Any number not listed below maps to the unknown-state label.
		int i = Integer.parseInt(mark.trim());
		switch (i) {
		case 10:
			statement = "任务未确认";
			break;
		case 20:
			statement = "任务拒绝";
			break;
		case 30:
			statement = "任务待定";
			break;
		case 40:
			statement = "接受任务";
			break;
		// 任务排单状态
		case 45:
			statement = "任务排单";
			break;
		// 任务制作状态
		case 50:
			statement = "任务制作 ";
			// Sub-state codes 06001 to 06005 append a bracketed note about a delay or pause
			// request. Any other value leaves the plain label.
			if (!TextUtils.isEmpty(statePrivate)) {
				if (statePrivate.equals("06001")) {
					statement += "(申请延单)";
				} else if (statePrivate.equals("06002")) {
					statement += "(拒绝延单)";
				} else if (statePrivate.equals("06003")) {
					statement += "(接受延单)";
				} else if (statePrivate.equals("06004")) {
					statement += "(申请暂停)";
				} else if (statePrivate.equals("06005")) {
					statement += "(拒绝暂停)";
				}
			}
			break;
		// 任务暂停
		case 55:
			statement = "任务暂停";
			break;
		case 60:
			statement = "完成任务";
			break;
		case 70:
			statement = "任务返工";
			break;
		case 80:
			statement = "任务修改";
			break;
		case 90:
			statement = "任务结单";
			break;
		case 99:
			statement = "任务已终止";
			break;
		default:
			statement = "未知状态";
			break;
		}
		return statement;

	}

	// 关闭进度条等待弹出窗口
	private void hideProgressDialog() {
		// Does nothing when no dialog has been created yet or it is not showing.
		if (myProgressDialog != null && myProgressDialog.isShowing())
			myProgressDialog.cancel();
	}

	// Button 备注事件定义 UI and UI 之间事件逻辑调用
	private void initUIControls() {
		// The listeners are assigned in the instance initializer, which runs before onCreate, so
		// they are already non-null here.
		btnSave.setOnClickListener(btnSaveOnClick);

		btnCancel.setOnClickListener(btnCancelClick);

		btnFinishDate.setOnClickListener(btnFinishDateClick);
		btnFinishPerson.setOnClickListener(btnFinishPersonClick);

		myScrollView
				.setBackgroundDrawable(new DetailBackGround(0, 0, (int) BaseHelper
						.dip2px(this, 80)));
	}

	// 弹出进度条 加载中
	private void showProgressDialog(String message) {
		// The dialog is created once and reused, so later calls only replace its message.
		if (myProgressDialog == null) {
			myProgressDialog = new ProgressDialog(this);
			myProgressDialog.setCancelable(true);
			myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 圆形
		}
		myProgressDialog.setMessage(message.trim());
		myProgressDialog.show();
	}

	// 选择任务完成日期模块处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored entirely, including the call to super.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == Result_EditeDate) {// 处理任务完成日期
				// If parsing fails, date11 keeps the current time. The later "now" is then not
				// earlier than it, so the check below shows the toast and keeps the old date.
				String strTime1 = data.getExtras().getString("time");
				Date date11 = new Date();
				try {
					date11.setTime(new java.text.SimpleDateFormat(
							"yyyy-MM-dd HH:mm").parse(strTime1).getTime());
				} catch (ParseException e) {
					Toast.makeText(this, "日期返回格式出错", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				// Only a time strictly later than now is accepted. Picking a minute already past
				// shows the toast and leaves the previous text in place.
				Date date22 = new Date();
				// 与当前日期比较
				if (date11.compareTo(date22) > 0) {
					btnFinishDate.setText(new java.text.SimpleDateFormat(
							"yyyy-MM-dd HH:mm").format(date11));
				} else {
					Toast.makeText(this, "完成日期不能小于今天", Toast.LENGTH_LONG).show();
				}
			} else if (requestCode == Result_EditePerson) {// 处理完成人
				// The ERP picker returns code and name separately, and they are joined as
				// "name(code)" for the save handler.
				String name = data.getExtras().getString("personCode").trim();
				String pwd = data.getExtras().getString("personName").trim();
				btnFinishPerson.setText(pwd + "(" + name + ")");
			} else if (requestCode == CHOOSEPERSON_CODE
					&& resultCode == RESULT_OK) {
				// 返回后处理
				List<OrgPeople> multiPeoples;
				// The cloud picker may return the list in the "result" extra or leave it in
				// OrgTempCache. Only the first person chosen is used.
				if (data.hasExtra("result")) {
					multiPeoples = (ArrayList<OrgPeople>) data
							.getSerializableExtra("result");
				} else {
					multiPeoples = OrgTempCache.getInstance().getPeoplesAndSet(
							null);
				}
				if (multiPeoples != null && multiPeoples.size() > 0) {
					String personCode = multiPeoples.get(0).getPersonId() + "";
					String personName = multiPeoples.get(0).getSPersonName();

					btnFinishPerson.setText(personName + "(" + personCode + ")");
				}

			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// 初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The exception handler is registered first, before super.onCreate and layout inflation.
		new ExceptionHandler(this).registerHandler();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.erp_todo_edit);
		findUIControls();
		initUIControls();
		// A missing or blank JSON extra closes the screen with a retry toast, so blindDate is
		// reached only with a deserialized order.
		String entity = getIntent().getStringExtra(TODO_ENTITY);
		if (entity == null || entity.trim().equals("")) {
			ToastHelper.displayToastWithQuickClose(this,
					getString(R.string.erp_todo_edit_fail_retry));
			finish();
		} else {
			curPeopleOrder = (EnPeopleOrder) JSONHelper.deserialize(EnPeopleOrder.class, entity);
			blindDate(curPeopleOrder);
		}
	}

	{
		// 保存
		btnSaveOnClick = new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is shown on the UI thread before the work moves to the shared thread
				// pool. Every exit path below, whether validation stop, reply or exception, hides
				// it again.
				showProgressDialog(getResources()
						.getString(R.string.erp_todo_in_process));
				HashMap<String, Object> map = new HashMap<String, Object>();
				NDApp.threadPool.submit(new AsyncRunner(map) {
					@Override
					public void run() {
						try {
							// Unchanged fields are sent as empty strings or a null date, so
							// editOrder receives only what the user edited. For example, an
							// untouched name becomes "".
							final String itemname = orderName.getText().toString().trim();
							String tempname = itemname;
							// 名称未修改时传空
							if (tempname.equals(curPeopleOrder.getXmName().trim())) {
								tempname = "";
							}

							// 获取任务需求
							final String temp_depDemand = message.getText().toString().trim();

							String depDemand;// 获得订单说明
							// Unchanged demand text is sent as "". Empty text, or any change while
							// the order is still at mark 10, stops the save with a toast.
							if (temp_depDemand.equals(curPeopleOrder.getDepDemandTemp().trim())) {
								depDemand = "";// 无修改
							} else if (temp_depDemand == null || temp_depDemand.equals("")) {
								hideProgressDialog();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(EditToDo.this,
												"任务需求不能为空",
												Toast.LENGTH_LONG).show();
									}
								});
								return;
							} else if (curPeopleOrder.getMark().equals("10")) {
								hideProgressDialog();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(EditToDo.this,
												"任务未确认时，任务需求修改无效",
												Toast.LENGTH_LONG).show();
									}
								});
								return;
							} else {
								// A changed demand is sent as the edit tag followed only by the
								// text after the last tag. With tag T, "aTbTc" becomes "Tc", and
								// "abc", which has no tag, becomes "Tabc".
								String editTag = getResources().getString(R.string.erp_todo_edit_tag).trim();
								if (temp_depDemand.contains(editTag)) {// 找到最后一个修改标记
									editTag = getResources().getString(R.string.erp_todo_edit_tag).trim();
									int lastIndex = temp_depDemand.lastIndexOf(editTag);
									depDemand = editTag + temp_depDemand.substring(lastIndex + editTag.length(), temp_depDemand.length());
								} else {
									depDemand = getResources().getString(R.string.erp_todo_edit_tag).trim() + temp_depDemand;
								}

							}

							// 3、任务完成时间
							java.util.Date curDemDate = curPeopleOrder.getDemDate();
							// 获得完成时间
							String temp_demDate = btnFinishDate.getText().toString().trim();// 完成时间
							java.text.DateFormat formatDemDate = new java.text.SimpleDateFormat(
									"yyyy-MM-dd HH:mm");
							// The date is parsed back from the view text, and a ParseException
							// falls through to the catch block. A date equal to the stored one is
							// sent as null, and a past one stops the save.
							java.util.Date demDate = formatDemDate.parse(temp_demDate);
							if (curDemDate.compareTo(demDate) == 0) {// 未修改
								demDate = null;
							} else if ((new Date()).compareTo(demDate) > 0) {// 时间过期
								hideProgressDialog();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(EditToDo.this,
												"完成日期不能小于今天",
												Toast.LENGTH_LONG).show();
									}
								});
								return;
							}

							// 4、完成人
							String FinishPerson = btnFinishPerson.getText().toString().trim();
							// Extracts the code between the last "(" and ")". For "abc(8)", index0
							// is 3 and index1 is 5, so substring(4, 5) gives "8". Text without
							// such a pair, or text starting with "(", is used whole, and the
							// result is blanked when it matches the current person code.
							int index0 = FinishPerson.lastIndexOf("(");
							int index1 = FinishPerson.lastIndexOf(")");
							if (index0 < index1 && index0 > 0 && index1 > 0 && index1 <= FinishPerson.length() - 1) {
								FinishPerson = FinishPerson.substring(index0 + 1, index1);
							}
							if (FinishPerson.trim().equals(curPeopleOrder.getsOuPersonCode()))
								FinishPerson = "";

							// 5、提醒
							String noticeTimes = "";
							// Reminder offsets are in minutes and comma separated. Checking the
							// first two boxes gives "30,120,", which the trim below turns into
							// "30,120". With none checked the value is "".
							if (chkNoticeM.isClickable() && chkNoticeM.isChecked())
								noticeTimes += "30,";
							if (chkNoticeH.isClickable() && chkNoticeH.isChecked())
								noticeTimes += "120,";
							if (chkNoticeD.isClickable() && chkNoticeD.isChecked())
								noticeTimes += "1440";
							// 去掉末尾多余的逗号
							if (noticeTimes.endsWith(","))
								noticeTimes = noticeTimes.substring(0, noticeTimes.length() - 1);

							// 修改
							final String result = BzPeopleOrder.editOrder(
									curPeopleOrder.getCode(), tempname, depDemand,
									demDate, FinishPerson, noticeTimes,
									"20".equals(curPeopleOrder.getMark()));

							// The final editOrder argument above is true only at mark 20. The
							// reply is split on commas: a first field of "1" or "Y" finishes with
							// RESULT_OK and the order code. Otherwise the second field is shown,
							// or the first if it stands alone, so "0,busy" shows "busy". A null or
							// empty reply shows the no-changes message.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideProgressDialog();
									String Message = "单据无修改，请确认修改";
									if (result != null && !result.equals("")) {
										String[] values = result.split(",");
										if (values[0].equals("1") || values[0].equals("Y")) {
											Message = "操作成功";
											// 任务编辑成功
											Intent intent = new Intent();
											intent.putExtra("code", curPeopleOrder.getCode());
											setResult(RESULT_OK, intent);
											finish();
										} else {
											if (values.length > 1)
												Message = values[1];
											else
												Message = values[0];
										}
									}
									Toast.makeText(EditToDo.this, Message,
											Toast.LENGTH_LONG).show();
								}
							});
						} catch (Exception ex) {
							// Prints the trace, closes the progress dialog and tells the user.
							ex.printStackTrace();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hideProgressDialog();
									ToastHelper.displayToastWithQuickClose(EditToDo.this,
											getString(R.string.erp_todo_edit_fail_retry));
								}
							});
						}
					}

				});

			}
		};
		// 取消监听
		btnCancelClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		};

		// 任务完成时间 选择
		btnFinishDateClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent test = new Intent(EditToDo.this, SelectDate.class);
				// The current date text is sent under the same "time" key that onActivityResult
				// reads the picked value from.
				test.putExtra("time", btnFinishDate.getText().toString().trim());
				startActivityForResult(test, Result_EditeDate);
			}
		};

		// 任务完成人 选择
		btnFinishPersonClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The server-mode flag chooses the picker. The ERP picker answers with
				// Result_EditePerson and the cloud organization picker with CHOOSEPERSON_CODE, and
				// both land in onActivityResult.
				if (!ERPTodoComponent.isCloudServerUrl) { // 是erp环境
					Intent test = new Intent(EditToDo.this, SelectPerson.class);
					startActivityForResult(test, Result_EditePerson);
				}
				// 是云计算环境（平台）
				else {
					Intent intent = new Intent(getApplication(),
							CoOrgPeopleChoiceActivity.class);
					intent.putExtra("state", "1");
					startActivityForResult(intent, EditToDo.CHOOSEPERSON_CODE);
				}
			}
		};
	}

}
