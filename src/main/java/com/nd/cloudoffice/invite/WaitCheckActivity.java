/*
 * Shows a company's details, together with the signed-in user's avatar and name, on a waiting
 * screen. onCreate reads the company id from the launching intent and hands the fetch to the
 * shared thread pool. mGetCompanyInfo loads the company there and posts it back to the UI thread,
 * where fillData fills the views. The logout button opens the logout page and closes this screen.
 */
package com.nd.cloudoffice.invite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.view.UmengBaseSkinActivity;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.business.CompanyBiz;
import com.nd.cloud.org.entity.OrgCompany;
import com.nd.cloudoffice.invite.R;
import com.nd.cloud.base.view.CircleImageView;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.IOException;

public class WaitCheckActivity extends UmengBaseSkinActivity implements View.OnClickListener{
    private CircleImageView imv_company_logo;
    private CircleImageView imv_person_avater;
    private TextView txv_SComName;
    private TextView txv_SComInfo;
    private TextView txv_SComAbbName;
    private TextView txv_IndId;
    private TextView txv_LComGm;
    private TextView txv_SAddress;
    private TextView txv_SEmail;
    private TextView txv_myComName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudinvite_waitcheck);
        initUI();

        if(getIntent()!=null){
            String comId = getIntent().getStringExtra("companyId");
            // When the extra is missing or empty, the method returns here and nothing is fetched.
            // Otherwise the extra must be a decimal long, as parseLong requires. If getIntent() is
            // null, the fetch still runs with comId left at 0.
            if(TextUtils.isEmpty(comId)){
                return;
            }else {
                this.comId = Long.parseLong(comId);
            }
        }
        // The network call runs off the main thread. The runnable reads comId only when it runs,
        // so it sees the value parsed above.
        NDApp.threadPool.submit(mGetCompanyInfo);
    }

    private void initUI(){
        findViewById(R.id.btn_logout).setOnClickListener(this);
        imv_company_logo = (CircleImageView)findViewById(R.id.imv_company_logo);
        imv_person_avater = (CircleImageView)findViewById(R.id.imv_person_avater);
        txv_SComName = (TextView)findViewById(R.id.txv_SComName);
        txv_SComInfo = (TextView)findViewById(R.id.txv_SComInfo);
        txv_SComAbbName = (TextView)findViewById(R.id.txv_SComAbbName);
        txv_IndId = (TextView)findViewById(R.id.txv_IndId);
        txv_LComGm = (TextView)findViewById(R.id.txv_LComGm);
        txv_SAddress = (TextView)findViewById(R.id.txv_SAddress);
        txv_SEmail = (TextView)findViewById(R.id.txv_SEmail);
        txv_myComName = (TextView)findViewById(R.id.txv_mycomName);
    }
    /**
     * This stays 0 until onCreate parses the intent extra.
     */
    private long comId = 0;

    /**
     * Field initialisers run at construction, so this runnable already exists when onCreate
     * submits it.
     */
    Runnable mGetCompanyInfo = new Runnable() {
        @Override
        public void run() {
            try {
                final OrgCompany orgCompany = CompanyBiz.GetCompanyInfo(comId);
                // View updates must happen on the UI thread, so the fetched company is posted back
                // before fillData touches any view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fillData(orgCompany);
                    }
                });
            } catch (IOException e) {
                // On an IOException nothing is posted, so every view keeps its layout default.
                e.printStackTrace();
            }
        }
    };

    /**
     * 填充页面数据
     */
    private void fillData(OrgCompany company){
        // The industry and scale ids go out in this map with the event. IndustryName and ScaleName
        // are then read back from the same map further down, and get returns null if no handler
        // put them in.
        MapScriptable<String,Object> map = new MapScriptable<>();
        map.put("IndustryId",company.getIndId());
        map.put("ScaleId", company.getLComGm());
        AppFactory.instance().triggerEvent(getApplicationContext(), "resolveIndustryAndScale",map);

        // The logo is loaded only when a URL is present; otherwise the layout's image stays.
        if(!TextUtils.isEmpty(company.getSLogoImg())){
            ImagesLoader.getInstance(this).displayImage(company.getSLogoImg(), imv_company_logo);
        }
        // The user id is kept as a string and parsed here. Any failure is caught, so the text
        // fields below are still filled.
        try {
            ImagesLoader.getInstance(this).displayAvatar(Long.parseLong(CloudPersonInfoBz.getUcUid()), imv_person_avater);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        txv_SComName.setText(company.getSComName());
        txv_SComInfo.setText(company.getSComInfo());
        txv_SComAbbName.setText(company.getSComAbbName());
        txv_IndId.setText((String) map.get("IndustryName"));
        txv_LComGm.setText((String) map.get("ScaleName"));
        txv_SAddress.setText(company.getSAddress());
        txv_SEmail.setText(company.getSEmail());
        txv_myComName.setText(CloudPersonInfoBz.getPersonName());
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_logout){
            // After the logout page is opened, finish removes this screen, so pressing back does
            // not return to it.
            AppFactory.instance().goPage(getApplicationContext(), "cmp://com.nd.sdp.uc_component/logout");
            finish();
        }
    }
}
