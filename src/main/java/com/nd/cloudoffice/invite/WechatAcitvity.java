/*
 * Shows the cloudinvite_main layout and registers the back view for clicks. onClick has no body,
 * so taps on the back view are ignored.
 */
package com.nd.cloudoffice.invite;

import android.os.Bundle;
import android.view.View;

import com.erp.service.view.UmengBaseActivity;

public class WechatAcitvity extends UmengBaseActivity implements View.OnClickListener {
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudinvite_main);
        
        final View cancel = findViewById(R.id.back);
        
        cancel.setOnClickListener(this);
    }

    public void onClick(View v){
    };

}
