/*
 * Opens the offline exam history screen. launch packs a serializable config into the intent extras
 * under one key, and the activity hands the config field to the fragment it hosts. When the config
 * is null, launch logs an error and starts nothing.
 */
package com.nd.ele.android.exp.period.vp.offline.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.exp.data.common.ExpLog;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseSingleFragmentActivity;
import com.nd.hy.android.commons.data.Restore;

public class OfflineHistoryActivity extends PeriodBaseSingleFragmentActivity<OfflineHistoryFragment> {

    private static final String HISTORY_CONFIG = "history_config";

    /**
     * Uses the same key that launch writes the extra under.
     */
    @Restore(HISTORY_CONFIG)
    protected OfflineHistoryConfig mHistoryConfig;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected OfflineHistoryFragment onCreateFragment() {
        // Passes the config on, so the fragment keeps it in its own arguments.
        return OfflineHistoryFragment.newInstance(mHistoryConfig);
    }

    public static void launch(Context context, OfflineHistoryConfig historyConfig) {
        if (historyConfig != null) {
            Intent intent = new Intent(context, OfflineHistoryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(HISTORY_CONFIG, historyConfig);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            ExpLog.e("PeriodHistoryActivity", "config == null");
        }
    }
}
