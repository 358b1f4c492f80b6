/*
 * Saves per-user growth, sign-in, sign-out and login-identity values in SharedPreferences and
 * reads them back. Growth data goes to one shared file, while sign-in and sign-out data go to
 * files whose names end with sid. The sign-in and sign-out readers return stored values only when
 * the saved userID equals the current NDApp.uid() and the saved DateHelper.sdf stamp equals
 * today's; otherwise they return empty defaults. Each saver commits synchronously.
 */
package com.erp.android.im.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.erp.android.im.entity.EnGrowUp;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

import nd.erp.android.app.NDApp;
import nd.erp.sdk.data.SharedPreferencesHelper;
import nd.erp.sdk.util.DateHelper;

/**
 * 数据本地化操作类
 * 
 */
public class IMSharedPreferencesData {
	
	public IMSharedPreferencesData() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static void SaveLocalGrowUpData(Context con,String sid,EnGrowUp enGrowUp){
		
		// With a null context the method returns and writes nothing; the other savers have no such
		// check.
		if(con==null) return;
		
		SharedPreferences.Editor edit=SharedPreferencesHelper.getEditor(con,"GrowUpData", Context.MODE_PRIVATE);
		edit.putString("userID",sid);
		edit.putInt("Star",enGrowUp.getGameStar());//活动投标星星
		edit.putInt("Level",enGrowUp.getGrade());//等级
		edit.putInt("Coin",enGrowUp.getCoin());//ERP币
		edit.putInt("AvailableJF",enGrowUp.getAvailableJF());//可同步成长值，积分
		// jf_a holds the points earned inside the current grade, which is the total minus the
		// grade's starting points.
		edit.putInt("jf_a",enGrowUp.getJiFen()-enGrowUp.getThisGradeJF());//当前积分
		
		// This is the progress percent within the grade, and the 1.0 factor makes the division
		// floating point. Example: JiFen 150, ThisGradeJF 100 and NextGradeJF 300 give
		// 50*100/200.0 = 25.
		int prog=(int) ((enGrowUp.getJiFen()-enGrowUp.getThisGradeJF())*100/(enGrowUp.getNextGradeJF()-enGrowUp.getThisGradeJF()*1.0));
		// Points beyond the next threshold would push the value past 100, so it is capped.
		if(prog>100){
			prog=100;
		}
		edit.putInt("progress", prog);
		
		
		edit.putInt("lotteryDraw", enGrowUp.getLotteryDraw());//彩票
		edit.putInt("gifts", enGrowUp.getGifts());//礼品
		
		edit.putString("Sex",enGrowUp.getSex());//性别
		edit.putString("BirthDay", enGrowUp.getBirthday());//出生日期
		edit.putString("JoinDay", enGrowUp.getJoinDay());//加入日期
		edit.putInt("IsSigned", enGrowUp.getIsSigned());//是否签到
		edit.putInt("IsSignOut", enGrowUp.getIsSignOuted());//是否签退
		edit.putInt("SignNum", enGrowUp.getSignNum());//累计签到次数
		
		edit.commit();
	}
	
	/**
	 * 保存登录者的签到数据
	 * @param con
	 * @param sid
	 * @param SignData
	 */
	public static void SaveLocalSignInListData(Context con,String sid,String SignData){
		
		SharedPreferences.Editor edit=SharedPreferencesHelper.getEditor(con,"SignData_"+sid, Context.MODE_PRIVATE);
		// getLocalSignInListData compares this stamp with today's, so a list saved under another
		// stamp counts as stale.
		String signin_month = DateHelper.sdf.format(new Date()); //存储今天签到的月份

		edit.putString("signin_month",signin_month);
		edit.putString("userID",sid);
		edit.putString("SignInList",SignData);
		
		edit.commit();
	}
	
	/**
	 * 
	 * @param con
	 * @param sid
	 * @param SignOutData
	 * @param Tips 提示值只有今天一天有效
	 * @param SignOutNum 签退次数
	 */
	public static void SaveLocalSignOutData(Context con,String sid,String SignOutData,String Tips,int SignOutNum,String SignOutMsg){
		
		SharedPreferences.Editor edit=SharedPreferencesHelper.getEditor(con,"SignOutData_"+sid, Context.MODE_PRIVATE);
		Date dt = new Date();
		String signout_month = DateHelper.sdf.format(dt);
		
		// Two stamps are kept: the date decides whether tips and message are still returned, and
		// the month decides whether the list and count are.
		edit.putString("signout_date",DateHelper.DateFormat(dt));
		edit.putString("signout_month",signout_month);
		
		edit.putString("userID",sid);
		edit.putString("SignOutList",SignOutData);
		edit.putString("SignOutTips",Tips);
		edit.putInt("SignOutNum",SignOutNum);
		edit.putString("SignOutMsg",SignOutMsg);
		
		edit.commit();
	}
	
	/**
	 * 获取签到列表数据
	 * @param con
	 * @param sid
	 * @return
	 */
	public static String getLocalSignInListData(Context con,String sid){

		SharedPreferences localShare=SharedPreferencesHelper.getSharedPreferences(con,"SignData_"+sid, Context.MODE_PRIVATE);
		String signin_month = localShare.getString("signin_month", "0");
		String today = DateHelper.sdf.format(new Date());
		
		// Both the stored userID and the stamp must match. Otherwise, including when nothing was
		// saved, the result is an empty string.
		if(localShare.getString("userID", "0").equals(String.valueOf(NDApp.uid())) &&
		   signin_month.equals(today)){
			return localShare.getString("SignInList", "");
		}else{
			return "";
		}
		
	}
	
	/**
	 * 获取签退列表数据
	 * @param con
	 * @param sid
	 * @return  String[0] 签退列表，String[1] 签退提示，String[2] 签退次数 String[3] 签退日期,
	 *          String[4] 签退提示语
	 */
	public static String[] getLocalSignOutData(Context con,String sid){

		SharedPreferences localShare=SharedPreferencesHelper.getSharedPreferences(con,"SignOutData_"+sid, Context.MODE_PRIVATE);
		String signout_month = localShare.getString("signout_month", "0");
		String signout_date = localShare.getString("signout_date", "");
		Date currentdt = new Date();
		String current_date = DateHelper.DateFormat(currentdt);
		String current_month = DateHelper.sdf.format(currentdt);
		
		String SignOutList = "";  //签退列表
		String SignOutTips = "";  //签退提示 eg:早下5分钟
		String SignOutNum = "0";  //签退次数
		String outDate = "";      //签退日期
		String tips = "";         //签退提示语
		
		// This is the same-user and same-month check for the list and count. If it fails, all five
		// slots keep their defaults, with the count as "0".
		if( localShare.getString("userID","0").equals(String.valueOf(NDApp.uid())) &&
			signout_month.equals(current_month)){  //判断是否当前签退人且日期在本月+年
			
			SignOutList = localShare.getString("SignOutList", "");
			SignOutNum = localShare.getInt("SignOutNum", 0)+"";
			// Example: a sign-out saved earlier this month but not today returns the list and
			// count, with tips, date and message left empty.
			if(signout_date.equals(current_date)){  //判断当天的签退日期是否有签退提示数据
				SignOutTips = localShare.getString("SignOutTips", "");
				outDate = localShare.getString("signout_date", "");
				tips = localShare.getString("SignOutMsg", "");
			}
		}
		
		String[] s = {SignOutList,SignOutTips,SignOutNum,outDate,tips};
		return s;
	}
	
	/**
	 * 获取UID和SID
	 * @param con
	 * @return
	 */
	public static String[] getUidAndSid(Context con){
		// With a null context both slots stay null. With nothing saved, slot 0 is "0" and slot 1
		// is an empty sid.
		String[] s = new String[2];
		if(con != null){
			SharedPreferences localShare=SharedPreferencesHelper.getSharedPreferences(con,"UidAndSid", Context.MODE_PRIVATE);
			String sid=localShare.getString("sid", "");
			long uid=localShare.getLong("uid", 0);
			s[0] = uid + "";
			s[1] = sid;
		}
		return s;
	}

	/**
	 * 存储UID和SID
	 * @param con
	 * @param uid
	 * @param sid
	 */
	public static void SaveUidAndSid(Context con,long uid,String sid){
		SharedPreferences.Editor edit=SharedPreferencesHelper.getEditor(con,"UidAndSid", Context.MODE_PRIVATE);
		// getUidAndSid reads this back and returns the uid as a decimal string in slot 0.
		edit.putLong("uid",uid);//uid
		edit.putString("sid",sid);//sid
		edit.commit();
	}
	
}
