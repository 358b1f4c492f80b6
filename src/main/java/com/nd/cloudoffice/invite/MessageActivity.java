/*
 * Shows the message screen. Tapping the message frame opens JoinApplyActivity, and tapping the
 * back view finishes this activity.
 */
package com.nd.cloudoffice.invite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.erp.service.view.UmengBaseActivity;

public class MessageActivity extends UmengBaseActivity implements View.OnClickListener {

    private FrameLayout messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudinvite_message);

        messageView = (FrameLayout) findViewById(R.id.message);

        final View cancel = findViewById(R.id.back);

        cancel.setOnClickListener(this);
        
        messageView.setOnClickListener(this);
    }
    
    public void onClick(View v){
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.message) {
            // finish is not called here, so this screen stays on the back stack under
            // JoinApplyActivity and is shown again when the user returns.
            Intent intent = new Intent(getApplication(),JoinApplyActivity.class);
            startActivity(intent);
        }
    };

}
