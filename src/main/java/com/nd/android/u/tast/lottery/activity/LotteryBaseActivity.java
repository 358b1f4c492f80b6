/*
 * Base for the lottery screens: it reads a first-grade-page flag from the launch intent and
 * reports page begin and end to analytics on resume and pause.
 */
package com.nd.android.u.tast.lottery.activity;

import android.os.Bundle;

import com.nd.android.u.tast.lottery.util.AnalyticsUtil;
import com.nd.commonResource.activity.SocialBaseCompatActivity;

public class LotteryBaseActivity  extends SocialBaseCompatActivity
{
    protected boolean isFirstGradePage;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // True only when the extra holds exactly this same string; a missing extra gives false.
        isFirstGradePage = "is_first_grade_page".equals(getIntent().getStringExtra("is_first_grade_page"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cuts the length of "Activity" off the simple name, so LotMainActivity is reported as
        // LotMain.
        AnalyticsUtil.endPage(this, getClass().getSimpleName().substring(0, getClass().getSimpleName().length() - "Activity".length()));
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsUtil.beginPage(this, getClass().getSimpleName().substring(0, getClass().getSimpleName().length() - "Activity".length()));
    }
}
