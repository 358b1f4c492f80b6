/*
 * Shows a grid of office component entries and rebuilds its list every time the screen resumes.
 * Each entry's key is the current user's UcUid joined to a fixed suffix. That same key is looked
 * up in the default SharedPreferences for the entry's boolean, which defaults to true, so each
 * user gets separate stored flags. Four entries are always added. Four more are added only when
 * AppFactory finds their component, and a final entry always carries false. Clicks on the clue
 * view go to the clues page through AppFactory.
 */
package com.nd.erp.cloudoffice.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.erp.cloudoffice.adapter.CloudComponentAdapter;
import com.nd.erp.cloudoffice.entity.CloudComponentItem;
import com.nd.erp.skin.activity.ErpSkinActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;

public class CloudOfficeHomeActivity extends ErpSkinActivity implements
		View.OnClickListener {

	private GridView mGvComponent;
	private CloudComponentAdapter mCloudComponentAdapter;

	public CloudOfficeHomeActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_home);
		PreferenceManager.getDefaultSharedPreferences(this);
		mGvComponent = (GridView) findViewById(R.id.gv_component);
		// The adapter starts with no items here; onResume fills it, and onResume always runs after
		// onCreate.
		mCloudComponentAdapter = new CloudComponentAdapter(this);
		mGvComponent.setAdapter(mCloudComponentAdapter);
	}
	
	@Override
	protected void onResume() {
		// Preferences are read again on each resume, so flags changed on another screen show up
		// when the user comes back.
		SharedPreferences mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
	
		ArrayList<CloudComponentItem> componentItems = new ArrayList<CloudComponentItem>();
		
		// The key is built once for the item and again for the preference lookup, and the two must
		// match. For example, a UcUid of 123 gives "123_announce" both times, and the stored flag
		// is read as true if no value has been saved yet.
		CloudComponentItem item1 = new CloudComponentItem("公告",
				new StringBuffer().append(CloudPersonInfoBz.getUcUid()).append("_announce").toString(), mSharedPreferences.getBoolean(
						new StringBuffer().append(CloudPersonInfoBz.getUcUid()).append("_announce").toString(), true), R.mipmap.announcement,
				"cmp://com.nd.cloudoffice.announcement/");
		componentItems.add(item1);

		CloudComponentItem item5 = new CloudComponentItem("签到",
				new StringBuffer().append(CloudPersonInfoBz.getUcUid()).append("_registration").toString(), mSharedPreferences.getBoolean(
						new StringBuffer().append(CloudPersonInfoBz.getUcUid()).append("_registration").toString(), true), R.mipmap.registration,
				"cmp://com.nd.cloudoffice.sign/");
		componentItems.add(item5);

		CloudComponentItem item9 = new CloudComponentItem("审批",
				new StringBuffer().append(CloudPersonInfoBz.getUcUid()).append("_approval").toString(), mSharedPreferences.getBoolean(
						new StringBuffer().append(CloudPersonInfoBz.getUcUid()).append("_approval").toString(), true), R.mipmap.approval,
				"cmp://com.nd.cloudoffice.cloudoffice-esop/esopHome");
		componentItems.add(item9);

		CloudComponentItem item10 = new CloudComponentItem("日志",
				new StringBuffer().append(CloudPersonInfoBz.getUcUid()).append("_journal").toString(), mSharedPreferences.getBoolean(
						new StringBuffer().append(CloudPersonInfoBz.getUcUid()).append("_journal").toString(), true), R.mipmap.journal,
				"cmp://com.nd.cloudoffice.joblog/CloudLogHome");
		componentItems.add(item10);

		if (null != AppFactory.instance().getComponent("com.nd.cloudoffice.customer")) {// 如果存在该插件则显示该组件
			// Here the key is built with + instead of StringBuffer. The string comes out the same,
			// so it still matches the preference lookup key.
			CloudComponentItem item13 = new CloudComponentItem("客户",
					CloudPersonInfoBz.getUcUid() + "_customer", mSharedPreferences.getBoolean(
							new StringBuffer().append(CloudPersonInfoBz.getUcUid()).append("_customer").toString(), true), R.mipmap.customer,
					"cmp://com.nd.cloudoffice.customer/customerPage");
			componentItems.add(item13);
		}
		
		if (null != AppFactory.instance().getComponent("com.nd.cloudoffice.cloudcontacts")) {// 如果存在该插件则显示该组件
			CloudComponentItem item14 = new CloudComponentItem("联系人",
					CloudPersonInfoBz.getUcUid() + "_contact", mSharedPreferences.getBoolean(
							new StringBuffer().append(CloudPersonInfoBz.getUcUid()).append("_contact").toString(), true), R.mipmap.contact,
					"cmp://com.nd.cloudoffice.cloudcontacts/contactsPage");
			componentItems.add(item14);
		}
		
		if (null != AppFactory.instance().getComponent("com.nd.cloudoffice.business")) {// 如果存在该插件则显示该组件
			CloudComponentItem item15 = new CloudComponentItem("商机",
					CloudPersonInfoBz.getUcUid() + "_business", mSharedPreferences.getBoolean(
							new StringBuffer().append(CloudPersonInfoBz.getUcUid()).append("_business").toString(), true), R.mipmap.business,
					"cmp://com.nd.cloudoffice.business/mainPage");
			componentItems.add(item15);
		}


		if (null != AppFactory.instance().getComponent("com.nd.cloudoffice.communication")) {// 如果存在该插件则显示该组件
			// The order of the add calls sets the order of the entries in the list given to the
			// adapter. This entry is added after the business entry and before the hrprofile
			// entry, when each is present.
			CloudComponentItem item18 = new CloudComponentItem("沟通记录",
					new StringBuffer().append(CloudPersonInfoBz.getUcUid()).append("_communication").toString(), mSharedPreferences.getBoolean(
							new StringBuffer().append(CloudPersonInfoBz.getUcUid()).append("_communication").toString(), true), R.mipmap.icon_tonghuajilou,
					"cmp://com.nd.cloudoffice.communication/communicationList");
			componentItems.add(item18);
		}
		
		
		if (null != AppFactory.instance().getComponent("com.nd.cloudoffice.hrprofile")) {// 如果存在该插件则显示该组件
			CloudComponentItem item17 = new CloudComponentItem("人事管理",
					new StringBuffer().append(CloudPersonInfoBz.getUcUid()).append("_hrprofile").toString(), mSharedPreferences.getBoolean(
							new StringBuffer().append(CloudPersonInfoBz.getUcUid()).append("_hrprofile").toString(), true), R.mipmap.icon_renshiguanli,
					"cmp://com.nd.cloudoffice.hrprofile/mainPage");
			componentItems.add(item17);
		}
		
		// This entry takes a literal false instead of a stored preference. It reuses the business
		// icon and does not depend on finding a component.
		CloudComponentItem item19 = new CloudComponentItem("人脸",
				new StringBuffer().append(CloudPersonInfoBz.getUcUid()).append("_face").toString(), false, R.mipmap.business,
				"cmp://com.nd.cloudoffice.face/entrance");
		componentItems.add(item19);
		
		// The freshly built list goes to the adapter on each resume, so entries for components
		// that are now missing drop out.
		mCloudComponentAdapter.setComponentItems(componentItems);
		// super.onResume runs only after the list is built and passed to the adapter.
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		// Clicks on any other view id do nothing.
		if (viewID == R.id.rlyt_clue) {
			AppFactory.instance().goPage(this,
					"cmp://com.nd.cloudoffice.clues/cluesPage");
		}

	}
}
