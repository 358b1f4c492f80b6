/*
 * Shows the invitations and join requests of the signed-in user as a list of companies, and lets
 * them join one, revoke a pending request, create or search for a company, view invitation
 * history, or log out. The list comes from the launching intent's "data" extra or from
 * BzInvite.mGetItationList run on a pool thread, and results are posted back with runOnUiThread.
 * updateView takes the current-company and pending-request entries out of lst into header views
 * and sets istrue, which then gates the create and join buttons and the popup's button text.
 * Tapping a row fills a shared popup and stores comId and sBeInviterPw. Its add button chains
 * mIsComAdmin and then mUserJoin, which read those two fields on a worker thread.
 */
package com.nd.cloudoffice.invite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.view.UmengBaseSkinActivity;
import com.nd.cloudoffice.invite.adapter.MyAdapter;
import com.nd.cloudoffice.invite.adapter.MyAdapter.MyAdapterViewGetter;
import com.nd.cloudoffice.invite.bz.BzInvite;
import com.nd.cloudoffice.invite.common.IntentHelp;
import com.nd.cloudoffice.joblog.common.JSONHelper;
import com.nd.cloudoffice.invite.common.ThreadPool;
import com.nd.cloudoffice.invite.entity.Enterprise;
import com.nd.cloudoffice.invite.entity.ResponseEn;
import com.nd.cloudoffice.library.ui.window.BaseDialog;
import com.nd.cloudoffice.library.ui.window.BaseDialog.Builder;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.ArrayList;
import java.util.List;

public class SelectEnterpriseActivity extends UmengBaseSkinActivity implements OnClickListener, OnItemClickListener, MyAdapterViewGetter<String> {
	private Button mBtnCancel;
	private TextView mTvTitle;
	private TextView mTvCancelApplyTip;
	private Button mBtnJoin;
	private Button mBtnCreate;
	private TextView mTvJoinOrChangeEnTip;
	private LinearLayout mLlytEmpty;
	private RelativeLayout mRlytEmpty;
	/**
	 * Set to 1 by updateView when any entry has LCurrCom "1" or "2", and reset to 0 at the start
	 * of each updateView; while it is 1, create and join show a hint dialog instead of navigating.
	 */
	private int istrue = 0; 
	private ListView mListView;
	/**
	 * One popup is built once in initPopupWindow and reused for every row tap; onItemClick
	 * rewrites its texts and its add listener each time.
	 */
	private PopupWindow pop;
	private View view;
	/**
	 * Holds only the rows the list adapter shows: updateView removes the "1" and "2" entries from
	 * it in place, so positions in getView and onItemClick index the trimmed list.
	 */
	private List<Enterprise> lst = new ArrayList<Enterprise>();
	/**
	 * Overwritten on a pool thread by mIsComAdmin before it is read there.
	 */
	private boolean isAdmin = true;
	private View company;
	private View company1;
	private TextView name;
	private TextView name1;
	private TextView titleview;
	
	/**
	 * The entry marked "2" by updateView; the cancel button revokes the request for this entry's
	 * company id.
	 */
	private Enterprise waitCheckEnterprise;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cloudinvite_selectenterprise);
		mListView = (ListView) this.findViewById(R.id.listView);
		company = (View)this.findViewById(R.id.company);
		company1 = (View)this.findViewById(R.id.company1);
		name = (TextView) findViewById(R.id.name);
		name1 = (TextView) findViewById(R.id.name1);
		titleview = (TextView) findViewById(R.id.titleview);
		mTvTitle = (TextView)this.findViewById(R.id.title);
		mBtnCancel = (Button)this.findViewById(R.id.btn_cancel);
		mTvCancelApplyTip = (TextView)this.findViewById(R.id.tv_cancelInviteTip);
		mTvJoinOrChangeEnTip = (TextView)this.findViewById(R.id.tv_inviteJoinOrChangeEnTip);
		mLlytEmpty = (LinearLayout)this.findViewById(R.id.llyt_enterprise);
		mRlytEmpty = (RelativeLayout)this.findViewById(R.id.rlyt_empty);
		initPopupWindow();
		this.findViewById(R.id.tv_logout).setOnClickListener(this);
		this.findViewById(R.id.tv_InviteHis).setOnClickListener(this);
		mBtnJoin  = (Button) this.findViewById(R.id.btn_joinEnterprise);
		mBtnCreate = (Button) this.findViewById(R.id.btn_createEnterprise);
		
		mBtnCreate.setOnClickListener(this);
		mBtnJoin.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		// Both a company id and a person id present means the user already belongs to a company,
		// so only the choice among listed companies is offered.
		if(!TextUtils.isEmpty(CloudPersonInfoBz.getComId()) && !TextUtils.isEmpty(CloudPersonInfoBz.getPersonId())){
			mTvTitle.setText("选择企业");
			mBtnCreate.setVisibility(View.GONE);
			mBtnJoin.setVisibility(View.GONE);
		}else{
			mTvTitle.setText("创建或加入企业");
		}
		String data = this.getIntent().getStringExtra("data");
		if(!TextUtils.isEmpty(data)){
			// An extra that parses to null or to an empty list falls back to the network fetch,
			// the same as a missing extra.
			lst = JSONHelper.getEns(data, Enterprise.class);
	        if(null == lst || lst.size() == 0){
	        	NDApp.threadPool.submit(mGetItationList);
	        }else{
	        	updateView();
	        }
		}else{
			NDApp.threadPool.submit(mGetItationList);
		}
	}
	/**
	 * Inflates the join dialog layout into a full-screen popup; only the cancel handler is wired
	 * here, the add handler is set per row in onItemClick.
	 */
	private  void initPopupWindow() {
		view = getLayoutInflater().inflate(R.layout.cloudinvite_item_joindialog, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pop.setOutsideTouchable(true);
		
		TextView cancel_view = (TextView) view.findViewById(R.id.cancel);
		TextView add_view = (TextView) view.findViewById(R.id.add);
		//取消
		cancel_view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}
	// 加入企业成功后 重新登录的AlertDialog
	private void showAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getResources().getString(R.string.invite_dlg_hint));
		builder.setMessage(this.getResources().getString(R.string.invite_dlg_reLogin));
		builder.setPositiveButton(this.getResources().getString(R.string.invite_dlg_comfirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Logs the user out through the app-factory page route and closes this
						// screen, since the joined company takes effect only after signing in
						// again.
						AppFactory.instance().goPage(SelectEnterpriseActivity.this, "cmp://com.nd.sdp.uc_component/logout");
						dialog.dismiss();
						finish();
					}
				});
		// Not cancelable, so the dialog can be left only through the confirm button and its
		// logout.
		builder.setCancelable(false);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void showCommonDialog(String str, final String comId) {
		Builder builder = new Builder(this);
		final BaseDialog baseDialog = builder.create();
		builder.setMessage(str);
		builder.setNegativeButton("取消", getResources()
				.getColor(R.color.common_light_blue));
		builder.setPositiveButton("确定", getResources()
				.getColor(R.color.common_light_blue));
		// The positive button only dismisses; the negative button opens ManagerActivity with the
		// company id under request code 2, and onActivityResult closes this screen when it returns
		// RESULT_OK.
		builder.setPositiveListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				baseDialog.dismiss();
			}
		}).setNegativeListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				baseDialog.dismiss();// 管理员界面
				Intent intent = new Intent(getApplication(),
						ManagerActivity.class);
				intent.putExtra("COM_ID", comId);
				startActivityForResult(intent, 2);
			}
		});
		baseDialog.show();
	}
	
	/**
	 * 显示仅有“我知道了”弹框
	 * 
	 * @param strHint
	 */
	private void showSingleBtnDialog(String strHint) {
		BaseDialog.Builder builder = new BaseDialog.Builder(this);
		final BaseDialog dialog = builder.create();
		builder.setMessage(strHint);
		// Disables the negative button so the dialog has a single dismiss button.
		builder.setNegativeBtnEnabled(false);
		builder.setPositiveButton("我知道了", 0);
		builder.setPositiveListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public View getView(MyAdapter<String> adapter, final int position, View convertView,
			ViewGroup parent) {
		// Reuses a recycled row view when the list passes one and inflates the item layout only
		// when it is null.
		if(null == convertView){
			convertView = LayoutInflater.from(SelectEnterpriseActivity.this).inflate(R.layout.cloudinvite_item_enterprise, null);
		}
		final Enterprise en = lst.get(position);
		final TextView name = (TextView) convertView.findViewById(R.id.name);
		final View line = (View) convertView.findViewById(R.id.line);
		final TextView peoplename = (TextView) convertView.findViewById(R.id.peoplename);
		final TextView peoples = (TextView) convertView.findViewById(R.id.peoples);
		name.setText(en.getSComName());
		peoplename.setText(en.getSInviter());
		// Fills the localized invite-count format string with the entry's inviter number.
		peoples.setText(String.format(this.getResources().getString(R.string.invite_model_invite_num), en.getLInviterNum()));
		// Hides the divider under the last row only; with three rows, positions 0 and 1 show it
		// and position 2 hides it.
		if(position == lst.size()-1){
			line.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request that returns RESULT_OK closes this screen, whatever its request code.
		if (resultCode == RESULT_OK) {  
			finish();
	    }
	}
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if(id == R.id.tv_logout){
			AppFactory.instance().goPage(getApplicationContext(), "cmp://com.nd.sdp.uc_component/logout");
			finish();
		}else if(id == R.id.tv_InviteHis){
			IntentHelp.toInviteHisActivity(this, CloudPersonInfoBz.getComId(), CloudPersonInfoBz.getPersonId());
		}else if(id == R.id.btn_cancel){
			// Revokes the pending request on a pool thread; a response with code 1 shows a success
			// toast and refetches the list, any other non-null response shows its message, and a
			// null response shows nothing.
			NDApp.threadPool.submit(new Runnable() {
				
				@Override
				public void run() {
					final ResponseEn en = BzInvite.RevokeApplyJoinCompany(waitCheckEnterprise.getComId());
					SelectEnterpriseActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(null != en && 1 == en.getCode()){
								ToastHelper.displayToastShort(SelectEnterpriseActivity.this, "撤销申请成功");
								NDApp.threadPool.submit(mGetItationList);
							}else if(null != en){
								ToastHelper.displayToastShort(SelectEnterpriseActivity.this, en.getMessage());
							}
						}
					});
				}
			});
		}else if(id == R.id.btn_createEnterprise){
			// A current company or a pending request blocks both creating and joining until the
			// request is revoked.
			if(istrue != 1){
				IntentHelp.toCreateNewEnterprise(this);
			}else{
				showSingleBtnDialog("请先撤销申请后，再进行创建或加入企业操作~");
			}
		}else if(id == R.id.btn_joinEnterprise){
			if(istrue != 1){
				IntentHelp.toEnterpriseSearchActivity(this);
			}else{
				showSingleBtnDialog("请先撤销申请后，再进行创建或加入企业操作~");
			}
		}
	}

	/**
	 * 根据是否有申请记录，更新界面
	 * */
	void updateView() {
		// Resets every header view and istrue first, so a refetch that no longer contains a "1" or
		// "2" entry leaves the headers hidden.
		istrue = 0;
		mTvCancelApplyTip.setVisibility(View.GONE);
		titleview.setVisibility(View.GONE);
		company.setVisibility(View.GONE);
		company1.setVisibility(View.GONE);
		mTvJoinOrChangeEnTip.setText(getResources().getString(R.string.invite_lb_join_to_enterprise));
		int size = 0;
		// Removing an entry shifts later ones left, so i-size is the live index; for [A(0), B(1),
		// C(0)], i=1 removes B and makes size 1, i=2 reads index 1 which is C, and i=3 stops
		// because 3-1 is not below 2.
		for(int i=0;i-size<lst.size();i++){
			final Enterprise en = lst.get(i-size);
			if("1".equals(en.getLCurrCom())){
				istrue = 1;
				name.setText(en.getSComName());
				company.setVisibility(View.VISIBLE);
				company1.setVisibility(View.GONE);
				titleview.setVisibility(View.VISIBLE);
				titleview.setText(this.getResources().getString(R.string.invite_enterprise_already_in));
				mTvJoinOrChangeEnTip.setText(getResources().getString(R.string.invite_lb_join_enterprise));
				TextView n = (TextView) company.findViewById(R.id.name);
				n.setText(en.getSComName());
				// Taking the entry out of lst keeps it out of the list rows; it appears only in
				// the header view.
				lst.remove(i-size);
				size++;
			}else if("2".equals(en.getLCurrCom())){
				istrue = 1;
				company.setVisibility(View.GONE);
				name1.setText(en.getSComName());
				company1.setVisibility(View.VISIBLE);
				mTvCancelApplyTip.setVisibility(View.VISIBLE);
				titleview.setVisibility(View.VISIBLE);
				titleview.setText(this.getResources().getString(R.string.invite_enterprise_apply_in));
				mTvJoinOrChangeEnTip.setText(getResources().getString(R.string.invite_lb_join_enterprise));
				TextView n = (TextView) company.findViewById(R.id.name);
				n.setText(en.getSComName());
				lst.remove(i-size);
				size++;
				// Stored so the cancel button can revoke this request later.
				waitCheckEnterprise = en;
			}
		}
		// A new adapter is set on every call, so the rows always reflect the trimmed lst.
		mListView.setAdapter(new MyAdapter(lst, this));
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Fetches the list on a worker thread; on success it swaps lst, toggles the empty and
	 * non-empty containers by size, and rebuilds the header views and rows.
	 */
	Runnable mGetItationList = new Runnable() {
		public void run() {

			// On any failure the current list is kept. The finally block still posts to the UI
			// thread, which then shows the error toast and leaves the views as they were.
			List<Enterprise> data = null;
			try {
				data = BzInvite
						.mGetItationList();
			} catch (Exception e) {
				data = null;
				e.printStackTrace();
			} finally {
				final List<Enterprise> result = data;
				SelectEnterpriseActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						if(null != result){
							lst = result;
							// An empty result hides the company section and shows the empty layout
							// instead.
							if(lst.size() == 0){
								mLlytEmpty.setVisibility(View.GONE);
								mRlytEmpty.setVisibility(View.VISIBLE);
							}else{
								mLlytEmpty.setVisibility(View.VISIBLE);
								mRlytEmpty.setVisibility(View.GONE);
							}
							updateView();
						}else{
							ToastHelper.displayToastShort(SelectEnterpriseActivity.this, "获取数据失败！");
						}
					}
				});
			}
	
		}
	};
	//判断是否是管理员
	Runnable mIsComAdmin = new Runnable() {
		// Reads comId set by the last row tap; a true result asks the user to transfer admin
		// rights first, and false submits mUserJoin to the invite thread pool.
		public void run() {
			try {
				isAdmin = BzInvite.mIsMoveComPower(comId);
				LogHandler.e("tag##########", "" + isAdmin);
				if (isAdmin) {
					SelectEnterpriseActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							//弹出对话框
							showCommonDialog("请先移交管理员权限", comId);
						}
					});
				} else {
					// 加入企业
					ThreadPool.threadPool.submit(mUserJoin);
				}
			} catch (Exception e) {
				// Any exception from the admin check shows the generic join-error toast and stops
				// the chain, so no join is attempted.
				e.printStackTrace();
				SelectEnterpriseActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						ToastHelper.displayToastShort(SelectEnterpriseActivity.this, getResources().getString(R.string.invite_join_error));
					}
				});
			}
		}
	};
	//加入企业
	Runnable mUserJoin = new Runnable() {
		// Joins with comId and sBeInviterPw from the last row tap; a null response shows the
		// join-error toast.
		public void run() {
			final ResponseEn response = BzInvite.mUserJoin(comId, sBeInviterPw);
	        if(null != response){
	        	String msg = getResources().getString(R.string.invite_join_success);
				// 加入成功提示
				if (1 == response.getCode()) {
					// 加入企业后，退出重新登录
					try {
						// Fires the organization-update event, forces a refresh of the user info
						// and reinitializes the cached person info; failures are printed and
						// ignored so the re-login dialog still appears.
						AppFactory.instance().triggerEvent(getApplicationContext(), "updateOrganization", new MapScriptable<String, String>());
						UCManager.getInstance().getCurrentUser().getUserInfo(true).getOrganization();
						CloudPersonInfoBz.reInitUserInfo(getApplication(), null, true);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					SelectEnterpriseActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showAlertDialog();
						}
					});
				} else {
					// On a non-1 code the toast uses the response message, or the error message
					// when that is null.
					msg = response.getMessage() != null ? response.getMessage() : response.getErrorMessage();
				}
				// Copied to a final local so the UI-thread runnable can read it; on success the
				// success toast is shown together with the re-login dialog.
				final String finalMsg = msg;
				SelectEnterpriseActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastHelper.displayToastShort(SelectEnterpriseActivity.this, finalMsg);
					}
				});
			}else{
				SelectEnterpriseActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastHelper.displayToastShort(SelectEnterpriseActivity.this, getResources().getString(R.string.invite_join_error));
					}
				});
			}
		}
	};
	/**
	 * Set by onItemClick and read later on pool threads by mIsComAdmin and mUserJoin, so they hold
	 * the values of the most recent row tap.
	 */
	private String comId;
	private String sBeInviterPw;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A visible pending-request header means a request is outstanding, so a tap only explains
		// that it must be revoked first.
		if(company1.getVisibility() == View.VISIBLE){
			showSingleBtnDialog("您已申请加入" + name1.getText().toString() + ",需撤销申请才可加入其它企业。");
		}else{
			View v = pop.getContentView(); 
			final Enterprise enterprise  = lst.get(position);
			// The stored comId is the entry's SComIdPw value, which is what both the admin check
			// and the join call receive.
			comId = enterprise.getSComIdPw();
			sBeInviterPw = enterprise.getSBeInviterPw();
			final TextView name = (TextView) v.findViewById(R.id.name);
			final TextView count = (TextView) v.findViewById(R.id.count);
			final TextView inviting = (TextView) v.findViewById(R.id.inviting);
			final TextView msg = (TextView) v.findViewById(R.id.msg);
			final TextView add_view = (TextView) v.findViewById(R.id.add);
			
			// The popup's message is shown only to users who already have a company, and is made
			// invisible but kept in the layout otherwise.
			if(!TextUtils.isEmpty(CloudPersonInfoBz.getComId()) && !TextUtils.isEmpty(CloudPersonInfoBz.getPersonId())){
				msg.setVisibility(View.VISIBLE);
			}else{
				msg.setVisibility(View.INVISIBLE);
			}
			name.setText(enterprise.getSComName());
			inviting.setText(enterprise.getSInviter());
			count.setText(enterprise.getLInviterNum() + getResources().getString(R.string.invite_people_num));
			getResources().getString(R.string.invite_join_enterprise);
			getResources().getString(R.string.invite_join_enterprise_success);
			// Users who already have a current company or a pending request see the replace text
			// instead of the join text.
			if(istrue == 1){
				add_view.setText(getResources().getString(R.string.invite_enterprise_replace));
			}else{
				add_view.setText(getResources().getString(R.string.invite_enterprise_join));
			}
			add_view.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Starts the admin check, which leads to the join, and closes the popup right
					// away without waiting for the result.
					NDApp.threadPool.submit(mIsComAdmin);
					pop.dismiss();
				}
			});
			pop.setFocusable(true);
			pop.setOutsideTouchable(true);
			int [] location = new int [2];
			// Here view is the tapped row passed to this method, which hides the popup content
			// field of the same name.
			view.getLocationOnScreen(location); // 获取控件在屏幕上的坐标
			// Uses the row's horizontal screen position and a fixed top offset of 0; the popup
			// fills the screen because of its MATCH_PARENT size.
			pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0], 0);
		}
		
	}
	
}
