/*
 * Lists the applications to join the enterprise, lets the user filter them by status through a
 * popup, and lets them agree to or refuse each pending one. onCreate binds the views and submits
 * mGetJoinList to NDApp.threadPool. That runnable fetches every application, counts them by lType
 * and calls updateView, which splits allList into agreed, refused and pending buckets on the UI
 * thread and refreshes the adapter. The popup switches dataList between allList and one bucket.
 * getView reads each row's entity from dataList, so every place that changes dataList also passes
 * it to mAdapter.updateList. The agree and refuse buttons pick a request by lType, run it on the
 * pool and, when a response arrives, queue mGetJoinList again and show a toast.
 */
package com.nd.cloudoffice.invite;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.view.UmengBaseSkinActivity;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.invite.adapter.MyAdapter;
import com.nd.cloudoffice.invite.bz.BzInvite;
import nd.erp.sdk.util.PDescHelper;
import com.nd.cloudoffice.invite.entity.InviteCheckResponse;
import com.nd.cloudoffice.invite.entity.JoinApply;
import com.nd.cloudoffice.invite.entity.JoinApplyList;
import com.nd.cloudoffice.invite.entity.ResponseEn;
import com.nd.cloudoffice.contacts.utils.ProjectHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class JoinApplyActivity extends UmengBaseSkinActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MyAdapter.MyAdapterViewGetter<String> {
	private ListView mListView;
	private MyAdapter mAdapter;
	private TextView mTvActiveJoinCount;
	private TextView mTvInviteJoinCount;
	/**
	 * One marker per popup row; onClick shows only the one matching visibaleIndex and hides the
	 * other three.
	 */
	private ImageView allimg,untreatedimg,agreeimg,rejectedimg;
	private TextView count, type;
	private View view, top_select;
	private PopupWindow pop;
	/**
	 * Popup selection: 0 all, 1 pending, 2 agreed, 3 refused. mPopClickListener writes it and
	 * onClick reads it; it starts at 0.
	 */
	private int visibaleIndex;
	private boolean bol = true;
	/**
	 * List the rows are drawn from; it refers to allList or to one bucket itself rather than to a
	 * copy.
	 */
	private List<JoinApply> dataList = new ArrayList<JoinApply>();
	private List<JoinApply> allList = new ArrayList<JoinApply>();
	private List<JoinApply> agreeList = new ArrayList<JoinApply>();
	private List<JoinApply> refuseList = new ArrayList<JoinApply>();
	private List<JoinApply> undealList = new ArrayList<JoinApply>();
	private boolean isInit = true;
	/**
	 * Both counters are written on the pool thread and only shown, by updateView, on the UI
	 * thread.
	 */
	private int mActiveJoinCount = 0;
	private int mInviteJoinCount = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudinvite_enterpriseapply);
		mListView = (ListView) findViewById(R.id.listView);
		mTvActiveJoinCount = (TextView)findViewById(R.id.tv_activeJoinCount);
		mTvInviteJoinCount = (TextView)findViewById(R.id.tv_inviteJoinCount);
		// allList is still empty here, so the list shows no rows until the first fetch replaces it
		// through updateList.
		mAdapter = new MyAdapter<String>(allList, this);
		mListView.setAdapter(mAdapter);
		count = (TextView) findViewById(R.id.count);
		type = (TextView) findViewById(R.id.type);
		top_select = findViewById(R.id.top_select);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.screen).setOnClickListener(this);

		// The fetch runs off the UI thread.
		NDApp.threadPool.submit(mGetJoinList);
	}
	/**
	 * Runs on NDApp.threadPool and is queued again after every agree or refuse. Both counters are
	 * reset first, and updateView resets the status buckets on the UI thread, because each is
	 * appended to; without the reset, each refresh would add the same entries again.
	 */
	Runnable mGetJoinList = new Runnable() {
		@Override
		public void run() {
			try {
				mActiveJoinCount = 0;
				mInviteJoinCount = 0;
				final JoinApplyList joinApplyList = BzInvite.getJoinApplyList("-1");
				if(joinApplyList!=null){
					// Replaces the allList field with a new list, so the buckets and dataList
					// built from the previous list stay as they are until updateView rebuilds
					// them.
					allList = joinApplyList.getData();
				}else{
					// null marks a failed load; updateView returns early on it and a screen tap
					// shows the error toast instead of the popup.
					allList = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				allList = null;
			}
			
			if (null != allList) {
				// lType 1: applied on their own, 2: joined through an invitation
				for(int i=0 ; i<allList.size() ; i++){
					if(allList.get(i).getLType()==1){
						// Example: three applications with lType 1, 1 and 2 give mActiveJoinCount
						// 2 and mInviteJoinCount 1; any other lType value is counted in neither.
						mActiveJoinCount++ ;
					}else if(allList.get(i).getLType()==2){
						mInviteJoinCount++;
					}
				}
				// Called from the pool thread; updateView posts its own work to the UI thread.
				updateView();
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastHelper.displayToastShort(JoinApplyActivity.this,getResources().getString(R.string.invite_request_error));
					}
				});
			}
		}
	};
	/**
	 * Partitions on the UI thread by lFlag: "2" goes to agreeList, "3" to refuseList, and
	 * everything else, including "0", to undealList. On an empty list the rows are emptied and the
	 * count text changes to 0.
	 */
	void updateView() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (null == allList) {
					return;
				}
				// Shows the total even if a filter was chosen, because the code below also resets
				// dataList to allList.
				count.setText("" + allList.size());
				agreeList.clear();
				refuseList.clear();
				undealList.clear();
				if (null != allList && allList.size() != 0) {
					JoinApply joinApply;
					for (int i = 0; i < allList.size(); i++) {
						joinApply = allList.get(i);
						if (joinApply.getLFlag().equals("2")) {
							agreeList.add(joinApply);
						} else if (joinApply.getLFlag().equals("3")) {
							refuseList.add(joinApply);
						} else {
							undealList.add(joinApply);
						}
					}
					dataList = allList;
					mAdapter.updateList(dataList);
					mTvActiveJoinCount.setText(""+mActiveJoinCount);
					mTvInviteJoinCount.setText(""+mInviteJoinCount);
				} else {
					dataList = allList;
					mAdapter.updateList(dataList);
				}
				// pop stays null until the first screen tap, so counts are only pushed into a
				// popup that has already been built.
				if (null != pop) {
					updatePopupCounts();
				}
			}
		});
	}
	
	/**
	 * Built once, on the first screen tap. The four counts are written again by
	 * updatePopupCounts on each opening and refresh.
	 */
	private void initPopupWindow() {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.cloudinvite_dlg_priority, null);
		pop = new PopupWindow(view,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// PopupWindow needs a background drawable for a touch outside it to dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());

		TextView all = (TextView) view.findViewById(R.id.all);
		TextView untreated = (TextView) view.findViewById(R.id.untreated);
		TextView agree =(TextView) view.findViewById(R.id.agree);
		TextView rejected =  (TextView) view.findViewById(R.id.rejected);

		// allList is not null here, because onClick only builds the popup after that check.
		all.setText(allList.size() + "");
		untreated.setText(undealList.size() + "");
		agree.setText(agreeList.size() + "");
		rejected.setText(refuseList.size() + "");

		// Kept in fields so onClick can toggle the markers each time the popup opens.
		allimg = (ImageView) view.findViewById(R.id.allimg);
		rejectedimg = (ImageView) view.findViewById(R.id.rejectedimg);
		agreeimg = (ImageView) view.findViewById(R.id.agreeimg);
		untreatedimg = (ImageView) view.findViewById(R.id.untreatedimg);

		view.findViewById(R.id.allselect).setOnClickListener(
				mPopClickListener);
		view.findViewById(R.id.untreatedselect).setOnClickListener(
				mPopClickListener);
		view.findViewById(R.id.agreeselect).setOnClickListener(
				mPopClickListener);
		view.findViewById(R.id.rejectedselect).setOnClickListener(
				mPopClickListener);

	}

	/**
	 * Looks up the four count views in the popup's content by id on each call; pop must already be
	 * built, and both callers ensure this.
	 */
	private void updatePopupCounts() {
		View content = pop.getContentView();
		((TextView) content.findViewById(R.id.all)).setText(allList.size() + "");
		((TextView) content.findViewById(R.id.untreated)).setText(undealList.size() + "");
		((TextView) content.findViewById(R.id.agree)).setText(agreeList.size() + "");
		((TextView) content.findViewById(R.id.rejected)).setText(refuseList.size() + "");
	}

	/**
	 * Each branch sets visibaleIndex, the status label and the count, then points dataList at the
	 * chosen list and gives it to the adapter.
	 */
	private View.OnClickListener mPopClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dismissed first, whichever row was tapped.
			pop.dismiss();
			int id = v.getId();
			if (R.id.allselect == id) {
				visibaleIndex = 0;
				type.setText(getResources().getString(R.string.invite_status_all));
				count.setText(allList.size() + "");
				dataList = allList;
				mAdapter.updateList(dataList);
			} else if (R.id.untreatedselect == id) {
				visibaleIndex = 1;
				type.setText(getResources().getString(R.string.invite_status_nodeal));
				count.setText(undealList.size() + "");
				dataList = undealList;
				mAdapter.updateList(dataList);
			} else if (R.id.agreeselect == id) {
				visibaleIndex = 2;
				type.setText(getResources().getString(R.string.invite_status_agree));
				count.setText(agreeList.size() + "");
				dataList = agreeList;
				mAdapter.updateList(dataList);
			} else if (R.id.rejectedselect == id) {
				visibaleIndex = 3;
				type.setText(getResources().getString(R.string.invite_status_refuse));
				count.setText(refuseList.size() + "");
				dataList = refuseList;
				mAdapter.updateList(dataList);
			}

		}
	};




	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.screen == id) {
			// Before the first fetch finishes, allList is the empty list from the field
			// initializer rather than null, so the popup opens with all counts at 0.
			if(allList==null){
				ToastHelper.displayToastShort(this,getResources().getString(R.string.invite_request_error));
			}else{
				if (null == pop) {
					initPopupWindow();
				}
				if (visibaleIndex == 0) {
					allimg.setVisibility(View.VISIBLE);
					untreatedimg.setVisibility(View.GONE);
					agreeimg.setVisibility(View.GONE);
					rejectedimg.setVisibility(View.GONE);
				} else if (visibaleIndex == 1) {
					allimg.setVisibility(View.GONE);
					untreatedimg.setVisibility(View.VISIBLE);
					agreeimg.setVisibility(View.GONE);
					rejectedimg.setVisibility(View.GONE);
				} else if (visibaleIndex == 2) {
					allimg.setVisibility(View.GONE);
					untreatedimg.setVisibility(View.GONE);
					agreeimg.setVisibility(View.VISIBLE);
					rejectedimg.setVisibility(View.GONE);
				} else if (visibaleIndex == 3) {
					allimg.setVisibility(View.GONE);
					untreatedimg.setVisibility(View.GONE);
					agreeimg.setVisibility(View.GONE);
					rejectedimg.setVisibility(View.VISIBLE);
				}

				// Counts may have changed through a refresh since the popup was built.
				updatePopupCounts();
				pop.showAsDropDown(top_select);
			}
		} else if (R.id.back == id) {
			finish();
		}
	}

	@Override
	public View getView(MyAdapter<String> myAdapter, int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			view = inflater.inflate(R.layout.cloudinvite_item_apply, null);
		}
		// position indexes dataList, which has to match the list last passed to
		// mAdapter.updateList.
		final JoinApply entity = dataList.get(position);
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView tel = (TextView) view.findViewById(R.id.tel);
		TextView time = (TextView) view.findViewById(R.id.time);
		Button agree = (Button) view.findViewById(R.id.agree);
		Button refuse = (Button) view.findViewById(R.id.refyse);
		TextView status = (TextView) view.findViewById(R.id.status);
		ImageView face = (ImageView) view.findViewById(R.id.face);


		name.setText(entity.getSPersonName());
		tel.setText(entity.getSMobile());
		time.setText(new DateTime(entity.getDAppTime()).toString("yyyy-MM-dd"));
		ImagesLoader.getInstance(this).displayAvatarWithPId(entity.getLUCPeoCode(), face);
		
		// The status text appears for lFlag "2", "3" and "0"; the agree and refuse buttons appear
		// only for any other value.
		if (entity.getLFlag().equals("2")) {
			status.setText(getResources().getString(R.string.invite_status_agree));
			status.setVisibility(View.VISIBLE);
			agree.setVisibility(View.GONE);
			refuse.setVisibility(View.GONE);
		} else if (entity.getLFlag().equals("3")) {
			status.setText(getResources().getString(R.string.invite_status_refuse));
			status.setVisibility(View.VISIBLE);
			agree.setVisibility(View.GONE);
			refuse.setVisibility(View.GONE);
		} else if(entity.getLFlag().equals("0")){
			status.setText(getResources().getString(R.string.invite_status_nowork));
			status.setVisibility(View.VISIBLE);
			agree.setVisibility(View.GONE);
			refuse.setVisibility(View.GONE);
		} else {
			status.setVisibility(View.GONE);
			agree.setVisibility(View.VISIBLE);
			refuse.setVisibility(View.VISIBLE);
		}

		// A new listener is made on each call, because a recycled row may now show a different
		// entity; entity is captured final for the runnables.
		agree.setOnClickListener(new View.OnClickListener() {

			// Used when lType is not 2: sends the application id as a string to mJoinComPass. Code
			// 1 keeps the success text; otherwise the error message is shown, or the plain message
			// when the error message is null.
			Runnable mInvitation = new Runnable() {
				@Override
				public void run() {
					ResponseEn res = BzInvite.mJoinComPass(entity.getAppId() + "");
					if (res != null) {
						String msg = getResources().getString(R.string.invite_operate_success);
						if (1 == res.getCode()) {
						} else {
							msg = res.getErrorMessage() != null ? res.getErrorMessage() : res.getMessage();
						}
						final String finalMsg = msg;
						runOnUiThread(new Runnable() {
							public void run() {
								// Queued from the UI thread back onto the pool, and only when a
								// response arrived.
								NDApp.threadPool.submit(mGetJoinList);
								ToastHelper.displayToastShort(getApplicationContext(),finalMsg);
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								ToastHelper.displayToastShort(getApplicationContext(),getResources().getString(R.string.invite_operate_error));
							}
						});
					}
				}
			};
			
			// Used when lType is 2: the id goes through PDescHelper.encrypt first, and any
			// exception leaves res null, which leads to the error toast.
			Runnable mBeInvitation = new Runnable() {
				@Override
				public void run() {
					InviteCheckResponse res = null;
					try {
						res = BzInvite.checkInvitePass(PDescHelper.encrypt(entity.getAppId() + ""));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (res != null) {
						String msg = getResources().getString(R.string.invite_operate_success);
						if (1 == res.getCode()) {
						} else if (res.getMessage() != null) {
							msg = res.getMessage();
						}
						final String finalMsg = msg;
						runOnUiThread(new Runnable() {
							public void run() {
								NDApp.threadPool.submit(mGetJoinList);
								ToastHelper.displayToastShort(getApplicationContext(),finalMsg);
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								ToastHelper.displayToastShort(getApplicationContext(),getResources().getString(R.string.invite_operate_error));
							}
						});
					}
				}
			};
			
			@Override
			public void onClick(View v) {
				// The button is passed to disableViewDoubleClick before the request is queued.
				ProjectHelper.disableViewDoubleClick(v);
				// lType 2 marks an application that came through an invitation, so the
				// check-invite request is chosen.
				if(entity.getLType()==2){
					NDApp.threadPool.submit(mBeInvitation);
				}else{
					NDApp.threadPool.submit(mInvitation);
				}
			}
		});

		refuse.setOnClickListener(new View.OnClickListener() {
			Runnable mInvitation = new Runnable() {
				@Override
				public void run() {
					// Refusal goes through mJoinComBack. On code 1 it also fires the
					// "updateOrganization" event with an empty map, which the agree path does not
					// do.
					ResponseEn res = BzInvite.mJoinComBack(entity.getAppId()+ "");
					if (res != null) {
						String msg = getResources().getString(R.string.invite_operate_success);
						if (1 == res.getCode()) {
							AppFactory.instance().triggerEvent(getApplicationContext(), "updateOrganization", new MapScriptable<String, Object>());
						} else {
							msg = res.getErrorMessage() != null ? res.getErrorMessage() : res.getMessage();
						}
						final String finalMsg = msg;
						runOnUiThread(new Runnable() {
							public void run() {
								NDApp.threadPool.submit(mGetJoinList);
								ToastHelper.displayToastShort(getApplicationContext(),finalMsg);
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								ToastHelper.displayToastShort(getApplicationContext(),getResources().getString(R.string.invite_operate_error));
							}
						});
					}
				}
			};
			
			Runnable mBeInvitation = new Runnable() {
				@Override
				public void run() {
					InviteCheckResponse res = null;
					try {
						// Same encrypted id as on the agree side, sent to checkInviteBack instead.
						res = BzInvite.checkInviteBack(PDescHelper.encrypt(entity.getAppId()+ ""));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (res != null) {
						String msg = getResources().getString(R.string.invite_operate_success);
						if (1 == res.getCode()) {
							AppFactory.instance().triggerEvent(getApplicationContext(), "updateOrganization", new MapScriptable<String, Object>());
						} else if (res.getMessage() != null) {
							msg = res.getMessage();
						}
						final String finalMsg = msg;
						runOnUiThread(new Runnable() {
							public void run() {
								NDApp.threadPool.submit(mGetJoinList);
								ToastHelper.displayToastShort(getApplicationContext(),finalMsg);
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								ToastHelper.displayToastShort(getApplicationContext(),getResources().getString(R.string.invite_operate_error));
							}
						});
					}
				}
			};
					@Override
					public void onClick(View v) {
						ProjectHelper.disableViewDoubleClick(v);
						// Chooses the request in the same way as the agree button.
						if(entity.getLType()==2){
							NDApp.threadPool.submit(mBeInvitation);
						}else{
							NDApp.threadPool.submit(mInvitation);
						}
					
					}
				});
		return view;
	}

	/**
	 * Has no body.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

	}
}
