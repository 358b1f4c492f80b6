/*
 * Starts a screen that shows one offline period exam result. launch puts a non-null
 * OfflineResultConfig into the intent extras under RESULT_CONFIG, and onCreateFragment passes the
 * field tagged with that same key to OfflineResultFragment, which draws it.
 */
package com.nd.ele.android.exp.period.vp.offline.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.exp.data.common.ExpLog;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseSingleFragmentActivity;
import com.nd.hy.android.commons.data.Restore;

public class OfflineResultActivity extends PeriodBaseSingleFragmentActivity<OfflineResultFragment> {

    private static final String RESULT_CONFIG = "result_config";

    @Restore(RESULT_CONFIG)
    private OfflineResultConfig mResultConfig;

    @Override
    protected OfflineResultFragment onCreateFragment() {
        return OfflineResultFragment.newInstance(mResultConfig);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    public static void launch(Context context,OfflineResultConfig resultConfig) {

        // A null config is logged as an error and nothing is started.
        if (resultConfig==null) {
            ExpLog.e("OfflineResultActivity","OfflineResultConfig == null");
        } else {
            Intent intent = new Intent(context, OfflineResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(RESULT_CONFIG, resultConfig);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
