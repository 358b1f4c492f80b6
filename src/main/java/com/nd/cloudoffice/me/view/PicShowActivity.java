/*
 * Shows up to five introduction images for one feature, chosen by the int extra id that
 * IntroduceActivity sets to the tapped row's view id. onCreate sets the layout and caches the five
 * ImageViews before it reads the extra, because each branch writes into them. The back icon closes
 * the screen.
 */
package com.nd.cloudoffice.me.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.erp.service.view.UmengBaseSkinActivity;
import com.nd.cloudoffice.me.R;

public class PicShowActivity extends UmengBaseSkinActivity {

    private ImageView mIvIntroduceOne;
    private ImageView mIvIntroduceTwo;
    private ImageView mIvIntroduceThree;
    private ImageView mIvIntroduceFour;
    private ImageView mIvIntroduceFive;

    private void findViews() {
        mIvIntroduceOne = (ImageView) findViewById(R.id.iv_introduceOne);
        mIvIntroduceTwo = (ImageView) findViewById(R.id.iv_introduceTwo);
        mIvIntroduceThree = (ImageView) findViewById(R.id.iv_introduceThree);
        mIvIntroduceFour = (ImageView) findViewById(R.id.iv_introduceFour);
        mIvIntroduceFive = (ImageView) findViewById(R.id.iv_introduceFive);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picshow);
        findViews();
        Intent intent = getIntent();
        // A missing extra yields 0. Generated resource ids are nonzero, so 0 equals none of the
        // R.id constants below and no image is set.
        int id = intent.getIntExtra("id", 0);
        // Each branch fills only as many views as the feature has images, starting from the first:
        // invite 2, organization 4, announce 3, sign 5, approval 4, job log 2. Views left
        // untouched keep whatever the layout defines, for example views three to five for invite.
        if (id == R.id.llyt_invite) {
            mIvIntroduceOne.setImageResource(R.drawable.bg_guide_invite1);
            mIvIntroduceTwo.setImageResource(R.drawable.bg_guide_invite2);

        } else if (id == R.id.llyt_organization) {
            mIvIntroduceOne.setImageResource(R.drawable.bg_guide_organization1);
            mIvIntroduceTwo.setImageResource(R.drawable.bg_guide_organization2);
            mIvIntroduceThree.setImageResource(R.drawable.bg_guide_organization3);
            mIvIntroduceFour.setImageResource(R.drawable.bg_guide_organization4);

        } else if (id == R.id.llyt_announce) {
            mIvIntroduceOne.setImageResource(R.drawable.bg_guide_announce1);
            mIvIntroduceTwo.setImageResource(R.drawable.bg_guide_announce2);
            mIvIntroduceThree.setImageResource(R.drawable.bg_guide_announce3);

        } else if (id == R.id.llyt_sign) {
            mIvIntroduceOne.setImageResource(R.drawable.bg_guide_sign11);
            mIvIntroduceTwo.setImageResource(R.drawable.bg_guide_sign12);
            mIvIntroduceThree.setImageResource(R.drawable.bg_guide_sign2);
            mIvIntroduceFour.setImageResource(R.drawable.bg_guide_sign3);
            mIvIntroduceFive.setImageResource(R.drawable.bg_guide_sign4);

        } else if (id == R.id.llyt_approval) {
            mIvIntroduceOne.setImageResource(R.drawable.bg_guide_approval1);
            mIvIntroduceTwo.setImageResource(R.drawable.bg_guide_approval2);
            mIvIntroduceThree.setImageResource(R.drawable.bg_guide_approval3);
            mIvIntroduceFour.setImageResource(R.drawable.bg_guide_approval4);

        } else if (id == R.id.llyt_jobLog) {
            mIvIntroduceOne.setImageResource(R.drawable.bg_guide_joblog1);
            mIvIntroduceTwo.setImageResource(R.drawable.bg_guide_joblog2);
        }

        // The back listener is attached after the images, whichever branch ran, so even an unknown
        // id leaves a screen the user can close.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
