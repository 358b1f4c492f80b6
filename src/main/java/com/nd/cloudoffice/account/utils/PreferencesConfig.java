/*
 * Keeps account, organisation and auto-login settings in preferences through PreferencesUtils,
 * with one string key per value. A single shared instance is created lazily by getInstance. Each
 * getter without arguments passes a default of an empty string, and the auto-login getter passes
 * true.
 */
package com.nd.cloudoffice.account.utils;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 配置文件
 */
public class PreferencesConfig{
	Context mContext=null;

	private static PreferencesConfig mInstance;
	private static final String ACCOUNT="ACCOUNT";
	private static final String PASSWORD="PASSWORD";
	private static final String AUTOLOGIN="AUTOLOGIN";
	private static final String ORG_NAME="ORG_NAME";
	private static final String VORG_NAME="VORG_NAME";
	private static final String CHOOSE_ORG_NAME="CHOOSE_ORG_NAME";
	private static final String CHOOSE_ORG_FULL_NAME="CHOOSE_ORG_FULL_NAME";

	{
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}

	private PreferencesConfig(Context context){
		if(context!=null){
			// The static instance outlives any activity passed in, so only the application context
			// is kept. A null context leaves mContext null.
			mContext=context.getApplicationContext();
		}
	}

	public static PreferencesConfig getInstance(Context context){
		// Only the first call creates the instance, so later context arguments are ignored.
		if(mInstance==null){
			mInstance=new PreferencesConfig(context);
		}
		return mInstance;
	}

	public String getAccount(){
		return getAccount("");
	}

	public String getAccount(String defaultValue){
		return PreferencesUtils.getString(mContext,ACCOUNT,defaultValue);
	}

	public String getChooseOrgFullName(){
		return getChooseOrgFullName("");
	}

	public String getChooseOrgFullName(String defaultValue){
		return PreferencesUtils.getString(mContext,CHOOSE_ORG_FULL_NAME,defaultValue);
	}

	public String getChooseOrgName(){
		return getChooseOrgName("");
	}

	public String getChooseOrgName(String defaultValue){
		return PreferencesUtils.getString(mContext,CHOOSE_ORG_NAME,defaultValue);
	}

	public String getOrgName(){
		return getOrgName("");
	}

	public String getOrgName(String defaultValue){
		return PreferencesUtils.getString(mContext,ORG_NAME,defaultValue);
	}

	@Deprecated
	public String getPassword(){
		return getPassword("");
	}

	@Deprecated
	public String getPassword(String defaultValue){
		return PreferencesUtils.getString(mContext,PASSWORD,defaultValue);
	}

	public String getVOrgName(){
		return getVOrgName("");
	}

	public String getVOrgName(String defaultValue){
		return PreferencesUtils.getString(mContext,VORG_NAME,defaultValue);
	}

	public boolean isAutoLogin(){
		// Auto login counts as on until false has been stored.
		return isAutoLogin(true);
	}

	public boolean isAutoLogin(boolean defaultValue){
		return PreferencesUtils.getBoolean(mContext,AUTOLOGIN,defaultValue);
	}

	public void setAccount(String account){
		PreferencesUtils.putString(mContext,ACCOUNT,account);
	}

	public void setAutoLogin(boolean autoLogin){
		PreferencesUtils.putBoolean(mContext,AUTOLOGIN,autoLogin);
	}

	public void setChooseOrgFullName(String orgName){
		PreferencesUtils.putString(mContext,CHOOSE_ORG_FULL_NAME,orgName);
	}

	public void setChooseOrgName(String chooseOrgName){
		PreferencesUtils.putString(mContext,CHOOSE_ORG_NAME,chooseOrgName);
	}

	public void setOrgName(String orgName){
		PreferencesUtils.putString(mContext,ORG_NAME,orgName);
	}

	/**
	 * 密码不保存在本地：清除旧版本留下的明文密码
	 */
	@Deprecated
	public void setPassword(String password){
		// Whatever argument is passed, the stored value is overwritten with null.
		PreferencesUtils.putString(mContext,PASSWORD,null);
	}

	public void setVOrgName(String VOrgName){
		PreferencesUtils.putString(mContext,VORG_NAME,VOrgName);
	}
}
