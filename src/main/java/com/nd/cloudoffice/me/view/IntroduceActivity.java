/*
 * Feature-introduction menu in which each of six rows opens PicShowActivity, passing the clicked
 * row's own view id as the int extra id. PicShowActivity chooses its images by comparing that
 * extra with the same R.id constants. The back icon finishes the screen.
 */
package com.nd.cloudoffice.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.erp.service.view.UmengBaseSkinActivity;
import com.nd.cloudoffice.me.R;

public class IntroduceActivity extends UmengBaseSkinActivity implements View.OnClickListener {

    /**
     * Each of these ids must exist in activity_introduce, because a null result from findViewById
     * would throw here.
     */
    private void initComponent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.llyt_invite).setOnClickListener(this);
        findViewById(R.id.llyt_organization).setOnClickListener(this);
        findViewById(R.id.llyt_announce).setOnClickListener(this);
        findViewById(R.id.llyt_sign).setOnClickListener(this);
        findViewById(R.id.llyt_approval).setOnClickListener(this);
        findViewById(R.id.llyt_jobLog).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.llyt_invite) {
            Intent intent = new Intent(IntroduceActivity.this, PicShowActivity.class);
            // The extra key id must match the key that PicShowActivity reads with getIntExtra.
            intent.putExtra("id", id);
            startActivity(intent);
        } else if (id == R.id.llyt_announce) {
            Intent intent = new Intent(IntroduceActivity.this, PicShowActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        } else if (id == R.id.llyt_organization) {
            Intent intent = new Intent(IntroduceActivity.this, PicShowActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        } else if (id == R.id.llyt_sign) {
            Intent intent = new Intent(IntroduceActivity.this, PicShowActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        } else if (id == R.id.llyt_approval) {
            Intent intent = new Intent(IntroduceActivity.this, PicShowActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        } else if (id == R.id.llyt_jobLog) {
            Intent intent = new Intent(IntroduceActivity.this, PicShowActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        initComponent();
    }
}
