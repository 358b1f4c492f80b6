/*
 * Static helpers that open the module's screens. Each helper builds an Intent for one activity,
 * packs its arguments as extras under keys the target screen reads, and starts it from the given
 * context. The person-info helper instead routes through an app factory page URL.
 */
package com.nd.erp.esop.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.erp.esop.CloudEsopComponent;
import com.nd.erp.esop.entity.FormCount;
import com.nd.erp.esop.view.MyApplyActivity;
import com.nd.erp.esop.view.MyApprovalActivity;
import com.nd.erp.esop.view.MySendActivity;
import com.nd.erp.esop.view.RecordActivity;
import com.nd.erp.esop.view.SearchActivity;
import com.nd.erp.esop.view.SopWebDetailActivity;
import com.nd.erp.esop.view.UrgeActivity;
import com.nd.smartcan.appfactory.AppFactory;

public class IntentHelp {

	public static void toPersonInfo(Context mContext, String peopleId){
		// Opening the profile is allowed unless the component property allowLookPersonInfo is set
		// to false; when it is false the call does nothing.
		if(CloudEsopComponent.getInstance().getPropertyBool("allowLookPersonInfo", true)){
			String url = "cmp://com.nd.cloudoffice.org/displayPeopleById?org_people_id=" + peopleId;
			AppFactory.instance().goPage(mContext, url);	
		}
	}
	
	/**
	 * 
	 * 转去录音界面
	 * 
	 * @param context
	 * 
	 */
	public static void toRecordActivity(Context context) {
		// The context must be an Activity for the cast below; the recording result comes back to
		// that activity's onActivityResult with request code 4.
		Intent intent = new Intent(context, RecordActivity.class);
		((Activity) context).startActivityForResult(intent, 4);
	}
	/**
	 * 搜索
	 * 
	 * @param context
	 * @param formType
	 */
	public static void toSearchActivity(Context context, int formType) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra("formType", formType);
		context.startActivity(intent);
	}
	/**
	 * 我的审批
	 * 
	 * @param context
	 * @param tagetIndex
	 */
	public static void toMyApproval(Context context,int tagetIndex) {
		Intent intent = new Intent(context, MyApprovalActivity.class);
		// The tab index travels under the key count, not under a key named after the parameter.
		intent.putExtra("count", tagetIndex);
		context.startActivity(intent);
	}

	/**
	 * 我的申请
	 * 
	 * @param context
	 * @param count
	 */
	public static void toMyApply(Context context, FormCount count) {
		Intent intent = new Intent(context, MyApplyActivity.class);
		// The whole FormCount is passed as one extra under formCount, the same key toMySend uses.
		intent.putExtra("formCount", count);
		context.startActivity(intent);
	}
	

	/**
	 * 我的抄送
	 * 
	 * @param context
	 * @param count
	 */
	public static void toMySend(Context context, FormCount count) {
		Intent intent = new Intent(context, MySendActivity.class);
		intent.putExtra("formCount", count);
		context.startActivity(intent);
	}
	
	/**
	 * 催办页面
	 * 
	 * @param context
	 * @param Person
	 * @param formInstanceId
	 * @param personName
	 */
	public static void toUrge(Context context,String Person,String formInstanceId,String personName) {
		Intent intent = new Intent(context, UrgeActivity.class);

		// The extras use L-prefixed keys rather than the parameter names, so a reader must look
		// them up by those exact keys.
		intent.putExtra("LPerson", Person);
		intent.putExtra("LFormInstanceId", formInstanceId);
		intent.putExtra("LPersonName", personName);
		
		context.startActivity(intent);
	}
	
	/**
	 * 表单详情页
	 * 
	 * @param context
	 * @param pageCode
	 * @param flowCode
	 * @param paras
	 * @param state
	 * @param type
	 * @param userDepName
	 * @param isCopy
	 * @param svouchertype
	 */
	public static void toFormDetail(Context context,
			String pageCode, String flowCode,String paras,String state,String type,String userDepName,boolean isCopy,String svouchertype){
		Intent intent = new Intent(context, SopWebDetailActivity.class);
		// Several keys differ from the parameter names: flowCode goes as voucherCode, paras as
		// pkey, state as title and type as userName. The receiving screen must match these keys,
		// not the parameter names.
		intent.putExtra("pageCode", pageCode);
		intent.putExtra("voucherCode", flowCode);
		intent.putExtra("pkey", paras);
		intent.putExtra("title", state);
		intent.putExtra("userName", type);
		intent.putExtra("userDepName", userDepName);
		intent.putExtra("isCopy", isCopy);
		intent.putExtra("svouchertype", svouchertype);
		context.startActivity(intent);

	}
}
