/*
 * Shows the daily rebate limits stored in preferences as two tip blocks, one common and one for
 * birthdays. Each block is made visible only when its stored count is above zero. The dividing
 * line appears only when both blocks are shown. Each tip string is formatted with the same count
 * in all three of its placeholders.
 */
package com.nd.android.flower.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.nd.android.flower.R;
import com.nd.android.flower.service.FlowerService;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;

public class FlowerRebateTipActivity extends SocialBaseCompatActivity {

    private View tipLine;
    private TextView tipText;
    private TextView birthTipText;

    public FlowerRebateTipActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.flower_rebate_tip_activity_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tipLine = findViewById(R.id.view_rebate_tip_line);
        tipText = (TextView) findViewById(R.id.tv_rebate_tip);
        birthTipText = (TextView) findViewById(R.id.tv_rebate_birth_tip);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flower_rebate_tip_activity);

        // Must come first, because it fills the tipLine, tipText and birthTipText fields used
        // below.
        initViews();

        // A stored value of zero or below leaves the matching block and its text untouched.
        final int commonDayLimitCount = FlowerService.readIntPref(this, "day_per_receive_count");
        final int birthdayDayLimitCount = FlowerService.readIntPref(this, "day_per_receive_count_birth");
        if (birthdayDayLimitCount > 0) {
            findViewById(R.id.ll_rebate_birth_tip).setVisibility(View.VISIBLE);
            // The one limit fills all three format arguments; a limit of 5 passes 5, 5, 5.
            birthTipText.setText(String.format(getString(R.string.flower_rebate_flower_birth_tip), birthdayDayLimitCount, birthdayDayLimitCount, birthdayDayLimitCount));
        }
        if (commonDayLimitCount > 0) {
            findViewById(R.id.ll_rebate_tip).setVisibility(View.VISIBLE);
            tipText.setText(String.format(getString(R.string.flower_rebate_flower_tip), commonDayLimitCount, commonDayLimitCount, commonDayLimitCount));
        }
        // The divider appears only when both blocks were made visible above.
        if (birthdayDayLimitCount > 0 && commonDayLimitCount > 0) {
            tipLine.setVisibility(View.VISIBLE);
        }
    }

}
