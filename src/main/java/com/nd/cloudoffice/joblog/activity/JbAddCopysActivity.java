/*
 * Lets the user pick people to add as copy recipients of a job log, then submits them. The log id
 * comes from the "joblogId" string extra. The head button opens the org people picker in
 * multi-select mode with request code 2, and onActivityResult adds one removable row for each
 * newly chosen person, kept in step with repCopyList and the map. Confirming sends a snapshot of
 * the list on the shared thread pool, then finishes and reloads the log into the static jdActivity
 * to refresh its read counts, so jdActivity must be non-null by then.
 */
package com.nd.cloudoffice.joblog.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.joblog.BaseSkinActivity;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.bz.BzJobLog;
import com.nd.cloudoffice.joblog.entity.RepCopy;
import com.nd.cloudoffice.joblog.utils.ProjectHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JbAddCopysActivity extends BaseSkinActivity implements View.OnClickListener{


	/**
	 * Static and not set in this class; the reload after confirming writes its rwLog and updates
	 * its count views.
	 */
	public static JoblogDetailActivity jdActivity;
	private TextView txv_actionbar_title;
	/**
	 * Person id string to avatar. Any entry marks a person already added.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private LinearLayout mLinearLayout;
	private int workId;
	private List<RepCopy> repCopyList = new ArrayList<RepCopy>();

	public JbAddCopysActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudjoblog_add_copys);
		// The id arrives as a string and must parse as an int, or parseInt throws and the screen
		// fails to open.
		workId = Integer.parseInt(getIntent().getStringExtra("joblogId"));
		initUI();
	}

	private void initUI(){
		mLinearLayout = findView(R.id.users);

		findView(R.id.btn_ationbar_back).setOnClickListener(this);
		txv_actionbar_title = (TextView) findView(R.id.txv_actionbar_title);
		txv_actionbar_title.setText(getString(R.string.cloudLog_filter_add_people));
		findView(R.id.headPerson).setOnClickListener(this);
		findView(R.id.btn_comfirm).setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The do/while(false) lets the break skip everything on a canceled or failed result.
		do{
			if (Activity.RESULT_OK != resultCode) break;
			if (2 == requestCode) {
				// The picker returns an ArrayList of OrgPeople under "result".
				ArrayList<OrgPeople> mSelectedUsers = (ArrayList<OrgPeople>) data.getSerializableExtra("result");
				
				for(final OrgPeople mPeople:mSelectedUsers){
					try {
						
						final String petsonId = mPeople.getPersonId() + "";
						// The person's UC id is looked up from company and person ids, then used
						// to fetch the avatar address.
						long ucPeocode = PeopleDao.getUcIdByPId(mPeople.getComId(),mPeople.getPersonId());
						String avatar = UCManager.getInstance().getAvatarWithUid(ucPeocode, null, 80);
						
						// A person already added is skipped, so choosing them again adds no second
						// row. An entry counts as present whatever avatar it holds.
						if (!map.containsKey(petsonId)) {
							map.put(petsonId, avatar);
							final RepCopy repCopy = new RepCopy();
							repCopy.setPersonId(mPeople.getPersonId());
							repCopy.setSPersonName(mPeople.getSPersonName());
							repCopyList.add(repCopy);
							
							// Each row holds avatar, name and a delete icon, and is appended to
							// the users container.
							final View vw = LayoutInflater.from(getBaseContext()).inflate(R.layout.cloudjoblog_item_person, null);
							ImageView head = (ImageView)vw.findViewById(R.id.head);
							ImageView del = (ImageView)vw.findViewById(R.id.del);
							LinearLayout personview = (LinearLayout)vw.findViewById(R.id.personview);
							TextView person = (TextView)vw.findViewById(R.id.person);
							
							ProjectHelper.displayUserAvater(this, avatar, head);
							person.setText(mPeople.getSPersonName());
							del.setOnClickListener(new View.OnClickListener() {
								{
									if (Boolean.FALSE) {
										System.out.println(Hack.class);
									}
								}

								@Override
								public void onClick(View v) {
									// A delete undoes all three records: the row view, the RepCopy
									// and the map key, so the same person can be picked again
									// later.
									mLinearLayout.removeView(vw);
									repCopyList.remove(repCopy);
									// Breaking right after map.remove ends the loop before the
									// iterator can see the change.
									for(Map.Entry<String, String> entry : map.entrySet()){
										if(entry.getKey().equals(petsonId)){
											map.remove(petsonId);
											break;
										}
									}
								}
							});
							mLinearLayout.addView(vw);
						}
					} catch (Exception e) {
						// A failure skips only this person; the remaining selections still go on.
						e.printStackTrace();
					}
				}
				
			}
		}while(false);
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		if(id == R.id.btn_ationbar_back){
			finish();
		}else if(id == R.id.headPerson){
			// Request code 2 must match the check in onActivityResult.
			Intent intent = new Intent(getApplication(), CoOrgPeopleChoiceActivity.class);
			intent.putExtra("state", "1");
			intent.putExtra("multiple_choice", true);
			intent.putExtra("org_people_columns", 
					new String[] { "SPersonName", "LUcPeocode", "PersonId", 
					"SFirstSpell", "LState", "LUserRight", "LDepCode" });
			startActivityForResult(intent, 2);
		}else if(id == R.id.btn_comfirm){
			// An empty selection only shows a toast and sends nothing.
			if(repCopyList == null || repCopyList.size() == 0){
				displayToast(getString(R.string.cloudLog_chose_share_people_notnull));
				return;
			}
			// Disabling the button stops a second submit while the request runs; the screen then
			// finishes, so the button is never enabled again.
			v.setEnabled(false);
			// The worker gets a copy, so edits to repCopyList on the UI thread cannot change what
			// is sent.
			final List<RepCopy> copies = new ArrayList<RepCopy>(repCopyList);
			NDApp.threadPool.submit(new Runnable() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void run() {
					BzJobLog.addCopys(workId, copies,false);
					runOnUiThread(new Runnable() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void run() {
							displayToast(getString(R.string.cloudLog_filter_add_people_success));
							// This screen finishes before the reload, so the refresh below uses
							// only jdActivity and workId, not this activity's views.
							finish();
							NDApp.threadPool.submit(new Runnable() {
								{
									if (Boolean.FALSE) {
										System.out.println(Hack.class);
									}
								}

								@Override
								public void run() {
									// The log is reloaded off the UI thread; only the view updates
									// are posted back to it.
									jdActivity.rwLog = BzJobLog.getJobLog(workId); 
									runOnUiThread(new Runnable() {
										{
											if (Boolean.FALSE) {
												System.out.println(Hack.class);
											}
										}

										@Override
										public void run() {
											try {
												// Index 0 holds the read count and index 1 the
												// total, shown e.g. as "3" and "of 5".
												int[] count =  jdActivity.getReadCaseCount();
												jdActivity.readedCount.setText(count[0]+"");
												jdActivity.allCount.setText("of "+count[1]);
											} catch (Exception e) {
											}
										}
									});
								}
							});
						}
					});
				}
			});
		}

	}
}
