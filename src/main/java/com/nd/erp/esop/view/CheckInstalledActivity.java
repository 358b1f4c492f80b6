/*
 * Acts as a routing screen with no layout. Without a user id it opens the login page; otherwise it
 * opens SopWebDetailActivity for the form named in the launching URI. It finishes itself in both
 * cases.
 */
package com.nd.erp.esop.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.view.UmengBaseActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

/**
 * 判断表单模块是否安装
 */
public class CheckInstalledActivity extends UmengBaseActivity {

	public CheckInstalledActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String ucUid=CloudPersonInfoBz.getUcUid();
		if (TextUtils.isEmpty(ucUid)) {
		    AppFactory.instance().goPage(CheckInstalledActivity.this, "cmp://com.nd.sdp.uc_component/login");
		} else {
	        Uri uri = getIntent().getData();
	        // Needs a data URI with at least two path segments: for a path /A/B, pageCode is A and
	        // pkey is B.
	        List<String> pathList = uri.getPathSegments();
	        String pageCode = pathList.get(0);
	        String pkey = pathList.get(1);
	        
	        Intent intent = new Intent(CheckInstalledActivity.this, SopWebDetailActivity.class);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        // voucherCode and title are passed empty, and the user fields are read from
	        // CloudPersonInfoBz at launch time.
	        intent.putExtra("pageCode", pageCode);
	        intent.putExtra("voucherCode", "");
	        intent.putExtra("pkey", pkey);
	        intent.putExtra("title", "");
	        intent.putExtra("userID", CloudPersonInfoBz.getUcUid());
	        intent.putExtra("userName", CloudPersonInfoBz.getPersonName());
	        intent.putExtra("userDepName", CloudPersonInfoBz.getDeptName());
	        intent.putExtra("companyid", CloudPersonInfoBz.getUcOid());
			startActivity(intent);
		}
		finish();
	}
	
	
	
}
