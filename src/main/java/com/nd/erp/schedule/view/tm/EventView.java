/*
 * Loads one schedule activity on a pool thread, then shows it on the UI thread and shows the
 * buttons that fit who holds it. load picks one of three sources: the JSON extra, the device store
 * for the viewer's own stored activity, or a lookup by owner and code. show records the activity,
 * its detail and whether it is on the device in fields that the button handlers read. Delete,
 * accept and refuse go through changed, which on success starts a sync, returns RESULT_OK and
 * closes. An edit that comes back with RESULT_OK is passed on the same way.
 */
package com.nd.erp.schedule.view.tm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.erp.android.common.BaseActivity;
import com.nd.erp.schedule.R;
import com.nd.erp.schedule.bz.BzAffair;
import com.nd.erp.schedule.bz.BzAffairBespeak;
import com.nd.erp.schedule.bz.SyncBiz;
import com.nd.erp.schedule.entity.EnAffair;
import com.nd.erp.schedule.entity.EnAffairBespeak;
import com.nd.erp.schedule.entity.EnAffairDetail;
import com.nd.erp.schedule.entity.EnComplexAffair;

import nd.erp.android.app.NDApp;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.util.DateHelper;
import nd.erp.sdk.util.JSONHelper;
import nd.erp.sdk.util.ToastHelper;

/**
 * The detail of one activity (page timeViewPage and every row of the schedule): its time, place,
 * memo and invitees. The user's own activity can be edited or deleted here; an invitation can be
 * accepted or refused. A colleague's activity, or one this device does not hold, is read from the
 * server. The extras are affairCode, viewDate and currentCode (whose schedule), or EnAffair (the
 * activity as JSON).
 */
public class EventView extends BaseActivity {

	private EnAffair affair;
	private EnAffairDetail detail;
	/**
	 * True when the activity came from the JSON extra or the device store; no action button is
	 * shown otherwise.
	 */
	private boolean local;

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.erp_tm_activity_eventview);
		findViewById(R.id.eventView_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.eventView_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EventView.this, AddEvent.class);
				intent.putExtra("EnAffair", JSONHelper.serialize(affair));
				// The edit screen gets the activity's begin date as its viewDate.
				intent.putExtra("viewDate", DateHelper.DateFormat(affair.getBeginTime()));
				startActivityForResult(intent, 0);
			}
		});
		findViewById(R.id.eventView_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EnComplexAffair complex = new EnComplexAffair();
				complex.setAffair(affair);
				// Delete, accept and refuse run on the UI thread and return a boolean; only true
				// goes on to sync and close.
				changed(BzAffair.deleteAffair(complex), "删除失败");
			}
		});
		findViewById(R.id.eventView_accept).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changed(BzAffair.acceptBespeak(affair), "接受预约失败");
			}
		});
		findViewById(R.id.eventView_refuse).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changed(BzAffair.denyBespeak(affair), "拒绝预约失败");
			}
		});
		load();
	}

	private void changed(boolean ok, String failText) {
		if (!ok) {
			ToastHelper.displayToastShort(this, failText);
			return;
		}
		// The change is pushed to the server asynchronously, so closing does not wait for it.
		SyncBiz.AsyncSyncToServer();
		setResult(RESULT_OK);
		finish();
	}

	private void load() {
		final Intent intent = getIntent();
		final String json = intent.getStringExtra("EnAffair");
		// -1 when the extra is missing.
		final int affairCode = intent.getIntExtra("affairCode", -1);
		final String me = ErpUserConfig.getInstance().getUserCode();
		// An empty or missing currentCode means the signed-in user's own schedule.
		final String owner = TextUtils.isEmpty(intent.getStringExtra("currentCode")) ? me : intent.getStringExtra("currentCode");
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				EnAffairDetail found = null;
				boolean fromDevice = false;
				try {
					// A JSON extra wins: it is shown as given, with no lookup, and counts as on
					// the device.
					if (json != null) {
						found = new EnAffairDetail();
						found.setAffair(JSONHelper.deserialize(EnAffair.class, json));
						fromDevice = true;
					} else if (owner.equals(me) && BzAffair.getAffair(affairCode) != null) {
						found = BzAffairBespeak.getBespeakAffair(affairCode);
						fromDevice = true;
					} else {
						found = BzAffairBespeak.getAffairBespeakByUserIDAndAffairCode(owner, String.valueOf(affairCode));
					}
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastHelper.displayToastShort(EventView.this, "加载活动失败，请稍后重试");
							finish();
						}
					});
					return;
				}
				final EnAffairDetail result = found;
				final boolean onDevice = fromDevice;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						show(result, onDevice);
					}
				});
			}
		});
	}

	private void show(EnAffairDetail found, boolean onDevice) {
		// A missing detail, or one without an activity, closes the screen.
		if (found == null || found.getAffair() == null) {
			ToastHelper.displayToastShort(this, "活动不存在或已删除");
			finish();
			return;
		}
		detail = found;
		affair = found.getAffair();
		local = onDevice;
		String me = ErpUserConfig.getInstance().getUserCode();
		text(R.id.eventView_title, affair.getTitle());
		// With no begin time the line is blank; otherwise each stamp carries its own date, even
		// when both fall on one day.
		text(R.id.eventView_time, affair.getBeginTime() == null ? "" : DateHelper.format("yyyy-MM-dd HH:mm",
				affair.getBeginTime()) + " - " + DateHelper.format("yyyy-MM-dd HH:mm", affair.getEndTime()));
		text(R.id.eventView_place, affair.getAddress());
		text(R.id.eventView_memo, affair.getMemo());
		StringBuilder people = new StringBuilder();
		if (detail.getBespeakList() != null) {
			for (EnAffairBespeak b : detail.getBespeakList()) {
				// Each invitee shows as a name when one is found, else the user code. State 1
				// shows as accepted, 2 as refused and any other value as unconfirmed, one invitee
				// per line.
				String name = BzAffair.getPersonNameFromPersonCode(b.getInceptUserID());
				people.append(TextUtils.isEmpty(name) ? b.getInceptUserID() : name).append("（")
						.append(b.getBespeakState() == 1 ? "已接受" : b.getBespeakState() == 2 ? "已拒绝" : "未确认")
						.append("）\n");
			}
		}
		// trim drops the last newline.
		text(R.id.eventView_people, people.toString().trim());
		// An invitation has both user fields set and different, and a type code that passes
		// BzAffair.checkIsType for 6 or 13.
		boolean invitation = affair.getMemoUserID() != null && affair.getUserID() != null
				&& !affair.getUserID().equals(affair.getMemoUserID())
				&& (BzAffair.checkIsType(affair.getTypeCode(), 6) || BzAffair.checkIsType(affair.getTypeCode(), 13));
		// Edit and delete need an activity on the device that is not an invitation and is owned by
		// the signed-in user; edit also needs IsCanEdit to be non-zero.
		boolean mine = local && !invitation && me.equals(affair.getUserID());
		findViewById(R.id.eventView_edit).setVisibility(mine && affair.getIsCanEdit() != 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.eventView_delete).setVisibility(mine ? View.VISIBLE : View.GONE);
		// Accept shows only while IsMemoAvailability is 0; refuse shows for any invitation on the
		// device.
		findViewById(R.id.eventView_accept).setVisibility(local && invitation && affair.getIsMemoAvailability() == 0
				? View.VISIBLE : View.GONE);
		findViewById(R.id.eventView_refuse).setVisibility(local && invitation ? View.VISIBLE : View.GONE);
	}

	private void text(int id, String value) {
		((TextView) findViewById(id)).setText(value == null ? "" : value);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A saved edit is passed on to the opener and this screen closes instead of reloading the
		// activity.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
