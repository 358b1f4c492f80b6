/*
 * Lets the user write a comment on an announcement, capped at 140 characters, and refreshes the
 * comment list on the detail screen. The draft travels through the static
 * AnnounceDetailActivity.commentCache: it is read on open, saved on cancel and cleared after a
 * successful reload. On submit the comment is posted on the thread pool, page 1 of the comments is
 * then reloaded on a second pool task, and this screen finishes at once. The reloaded data goes
 * into the static adapter and commentCount, which must have been assigned by the detail screen
 * beforehand.
 */
package com.nd.cloudoffice.announcement.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.announcement.R;
import com.nd.cloudoffice.announcement.adapter.AnnounceCommentAdapter;
import com.nd.cloudoffice.announcement.entity.ResultData;
import com.nd.cloudoffice.announcement.http.AnnounceBz;
import com.nd.cloudoffice.announcement.utils.AnnounceUtils;
import com.erp.common.util.TextViewUtil;
import com.nd.cloudoffice.announcement.utils.Utils;
import com.nd.erp.skin.activity.ErpSkinActivity;

import java.util.List;

public class AnnounceCommentActivity extends ErpSkinActivity implements View.OnClickListener {

    private TextView tvCancel, tvSubmit;
    private EditText etContent;
    /**
     * These statics belong to the detail screen's comment list. The success path writes into
     * adapter and commentCount.
     */
    public static AnnounceCommentAdapter adapter;
    public static ListView listView;
    public static TextView commentCount;
    private TextView wordCount;

    private void initView() {
        tvCancel = (TextView) findViewById(R.id.cancel);
        tvSubmit = (TextView) findViewById(R.id.submit);
        etContent = (EditText) findViewById(R.id.content);
        wordCount = (TextView) findViewById(R.id.word_count);
    }

    private void setOperEvent() {
        tvCancel.setOnClickListener(this);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String content = etContent.getText().toString();
                    // The counter shows "length/140" with only the length digits coloured. For
                    // "25/140", characters 0 to 2 are orange.
                    TextViewUtil.setTextColor(wordCount,content.length()+"/140", Color.parseColor("#FF5C00"),0,(content.length()+"").length());
                    // Calling setText here runs this watcher again. The second pass sees exactly
                    // 140 characters and stops.
                    if (content.length() > 140){
                        String str = content.substring(0,140);
                        etContent.setText(str);
                        etContent.setSelection(str.length());
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            finish();
            // Keeps the unsent text as a draft for the next time this screen opens.
            AnnounceDetailActivity.commentCache = etContent.getText().toString();
        } else if (id == R.id.submit) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announce_comment);
        initView();
        setOperEvent();
        // The announcement id comes from the intent and falls back to 0 when the extra is absent.
        final int aId = getIntent().getIntExtra("announcementId", 0);
        final String content = AnnounceDetailActivity.commentCache;
        etContent.setText(content);
        // commentCache must be non-null here, because its length places the cursor at the end of
        // the restored draft.
        etContent.setSelection(content.length());
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops silently when AnnounceUtils.noInternet reports no connection.
                if (AnnounceUtils.noInternet(AnnounceCommentActivity.this, null)) {
                    return;
                }

                final String content = etContent.getText().toString();
                if (Utils.notEmpty(content)) {
                    NDApp.threadPool.submit(new Runnable() {
                        @Override
                        public void run() {
                            // The result of this call is not read. Success or failure is reported
                            // only from whether the reload below returns data.
                            AnnounceBz.comment(aId, content);
                            AnnounceCommentActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NDApp.threadPool.submit(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Reloads page 1 after the post so that the new
                                            // comment appears in the shared list.
                                            final ResultData rdata = AnnounceBz.getCommentList(aId, 1);
                                            if (rdata != null) {
                                                final List commentData = (List) rdata.getData();
                                                AnnounceCommentActivity.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        adapter.mData = commentData;
                                                        adapter.notifyDataSetChanged();
                                                        commentCount.setText("评论（" + rdata.getTotal() + "）");
                                                        AnnounceDetailActivity.commentTotal = rdata.getTotal();
                                                        // Page 1 is now loaded, so paging restarts at page 2
                                                        // and is marked as not at the end.
                                                        adapter.isLastPage = false;
                                                        adapter.currentPage = 2;
                                                        ToastHelper.displayToastLong(AnnounceCommentActivity.this, "评论成功！");
                                                        // The draft is cleared only when the reload
                                                        // succeeded. Otherwise the text stays cached.
                                                        AnnounceDetailActivity.commentCache = "";
                                                    }
                                                });
                                            }else{
                                                ToastHelper.displayToastLong(AnnounceCommentActivity.this, "评论失败！");
                                            }
                                        }
                                    });
                                    // Runs right after the reload is queued, so the list and toast
                                    // updates arrive after this screen is gone and affect only the
                                    // static views.
                                    AnnounceCommentActivity.this.finish();
                                }
                            });

                        }
                    });
                } else {
                    ToastHelper.displayToastLong(AnnounceCommentActivity.this, "评论内容不能为空");
                }
            }
        });
    }
}
