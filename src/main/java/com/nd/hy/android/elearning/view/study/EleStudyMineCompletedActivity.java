/*
 * Shows what the user has finished. launch packs the user id, project id, title and a header flag
 * into the intent. onCreateFragment unpacks the same four keys into the fragment, so the key
 * strings in both methods must match.
 */
package com.nd.hy.android.elearning.view.study;

import android.content.Context;
import android.content.Intent;
import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

/** What the user has finished. */
public class EleStudyMineCompletedActivity extends BaseSingleFragmentEleActivity<EleStudyMineCompletedFragment> {

    public static void launch(Context context, String userId, String projectId, String title, boolean showHeader) {
        Intent intent = new Intent(context, EleStudyMineCompletedActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("project_id", projectId);
        intent.putExtra("key_title", title);
        intent.putExtra("need_show_header", showHeader);
        context.startActivity(intent);
    }

    @Override
    protected EleStudyMineCompletedFragment onCreateFragment() {
        // A missing header flag defaults to true, so an intent built without launch still shows
        // the header. A missing id or title arrives as null.
        return EleStudyMineCompletedFragment.newInstance(getIntent().getStringExtra("user_id"), getIntent().getStringExtra("project_id"), getIntent().getStringExtra("key_title"), getIntent().getBooleanExtra("need_show_header", true));
    }
}
