/*
 * Starts the screen where a user prepares for one online exam. launch puts a non-null
 * OnlineExamPrepareConfig into the intent extras under PREPARE_CONFIG, and onCreateFragment passes
 * the field tagged with that key to OnlineExamPrepareFragment.
 */
package com.nd.ele.android.exp.period.vp.online;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.exp.data.common.ExpLog;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseSingleFragmentActivity;
import com.nd.hy.android.commons.data.Restore;

public class OnlineExamPrepareActivity extends PeriodBaseSingleFragmentActivity<OnlineExamPrepareFragment> {

    /**
     * The fragment stores the config under its own key, period_prepare_config, in its arguments;
     * this key only links launch to the field below.
     */
    private static final String PREPARE_CONFIG = "prepare_config";

    @Restore(PREPARE_CONFIG)
    private OnlineExamPrepareConfig mPrepareConfig;

    @Override
    protected OnlineExamPrepareFragment onCreateFragment() {
        return OnlineExamPrepareFragment.newInstance(mPrepareConfig);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    public static void launch(Context context, OnlineExamPrepareConfig prepareConfig) {
        if (prepareConfig ==null) {
            ExpLog.e("OnlineExamPrepareActivity","OnlineExamPrepareConfig == null");
        } else {
            Intent intent = new Intent(context, OnlineExamPrepareActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(PREPARE_CONFIG, prepareConfig);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
