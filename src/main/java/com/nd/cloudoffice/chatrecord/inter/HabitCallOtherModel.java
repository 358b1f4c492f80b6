package com.nd.cloudoffice.chatrecord.inter;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

public class HabitCallOtherModel {

	private static final String TAG = "HabitCallOtherModel";
	/** 不传此值，跳转到抽奖绿幅页面 */
	public static final int LOT_TYPE = 0;
	public HabitCallOtherModel(){
		
	}
	
	
	/** 跳转到抽奖页 */
	public static void toLotActivity(Context context, int mType){
		// A type of 0, the LOT_TYPE value, opens the lottery main page without an itemtype
		// parameter; any other value is appended, e.g. 3 gives itemtype=3.
		if(0 == mType)
			AppFactory.instance().goPage(context,"cmp://com.nd.social.lottery/main");
		else 
			AppFactory.instance().goPage(context,"cmp://com.nd.social.lottery/main?itemtype="+mType);
	}

	public static void appraiseAndElect(Context context, String activityId){

		String url = "cmp://com.nd.social.voting/votingDetailPage?activityId="+activityId +"&isDirect=true";

		// With no activity id the voting home page opens instead of the detail page.
		if (TextUtils.isEmpty(activityId)){
			url = "cmp://com.nd.social.voting/votingHomePage?activityId="+activityId;
		}
		AppFactory.instance().goPage(context,url);

	}

	
	public static void toBirthdayActivity(Context context){
		
		AppFactory.instance().goPage(context,"cmp://com.nd.social.birthdaywishes/birthdaywishes_users");
		
	}

	public static void toFlowTaskActivity(Context context){
		
		AppFactory.instance().goPage(context,"cmp://com.nd.social.flower/sendFlowerTask");
		
	}

	public static void toSendFlowerManagerActivity(Context context){
		
		AppFactory.instance().goPage(context,"cmp://com.nd.social.flower/flowerManager");
	}
	/**跳转到我的主页***/
	public static void toMyMainActivity(Context context){
		AppFactory.instance().goPage(context,"cmp://com.nd.erp.employee/employeeHome");
	}

	public static void updateFlowerNum(Context context, int count){
	}
	/**
	 * 跳转到天空之城
	 * @param context
	 */
	public static void toAlbumBrowserActivity(Context context){
		try{
			// The album address carries the signed-in user's uid; any exception along this chain
			// is printed and no page opens.
			long uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
			AppFactory.instance().goPage(context, String.format("cmp://com.nd.social.cloudalbum/cloudalbum_main_page?uid=%s",String.valueOf(uid)));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
