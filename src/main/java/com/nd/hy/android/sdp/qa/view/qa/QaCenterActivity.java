/*
 * Hosts the Q&A centre for one target. A ViewPager of tabs is linked to a TabLayout, and an ask
 * button opens the question editor. The target id arrives as an intent extra and is handed to the
 * tabs and to the editor.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.view.adapter.MineQaTabAdapter;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.qa.ask.CreateAskQuestionActivity;
import com.nd.ele.android.view.base.BaseEleCompatActivity;

/** The Q&A centre: tabs of the user's questions, answers, followed and all questions; and asking. */
public class QaCenterActivity extends BaseEleCompatActivity {
    /**
     * Filled from the "target_id" key that launch puts into the intent.
     */
    @Restore("target_id")
    String targetId;

    public static void launch(Context context, String targetId) {
        Intent intent = new Intent(context, QaCenterActivity.class);
        intent.putExtra("target_id", targetId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as an application context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // The layout is set here, so afterCreate can find the pager, tabs and ask button.
        setContentView(R.layout.ele_qa_activity_center);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        ViewPager pager = (ViewPager) findViewById(R.id.ele_qa_vp_center);
        // Uses the support fragment manager, so the tab fragments come back with the activity. The
        // target id scopes every tab.
        pager.setAdapter(new MineQaTabAdapter(getSupportFragmentManager(), this, targetId));
        ((TabLayout) findViewById(R.id.ele_qa_tl_center)).setupWithViewPager(pager);
        findViewById(R.id.ele_qa_tv_ask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new question carries the target id in its first and third constructor
                // places, with the rest left null.
                CreateAskQuestionActivity.launch(QaCenterActivity.this,
                        new CreateQuestionVo(targetId, null, targetId, null, null, null, null, null));
            }
        });
    }
}
