/*
 * Builds the account page in code and hands the intent extras to a PspInfoPresenterImpl, which
 * answers through the IPspInfoView callbacks. setPspInfoData stores the account, fills the views,
 * enables the follow button and asks for the follower count; setSubscribed decides the follow
 * label and whether chat and clear are shown. The follow button is off until an account arrives
 * and while a follow or unfollow request runs, and onRequestComplete turns it back on; every
 * button does nothing while no account is stored.
 */
package com.nd.module_im.psp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.psp.ui.presenter.IPspInfoPresenter;
import com.nd.module_im.psp.ui.presenter.impl.PspInfoPresenterImpl;
import com.nd.module_im.psp.ui.presenterView.IPspInfoView;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountFollowInfo;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * A public account's page: avatar, name, description and followers; follow or unfollow it, open
 * its chat, or clear its messages. Extras: PSP_URI, PSP_ID or psp_info_data (see the presenter).
 */
public class PspInfoActivity extends BaseIMCompatActivity implements IPspInfoView {

    private IPspInfoPresenter presenter;
    /**
     * Null until setPspInfoData runs; the click handlers read it.
     */
    private OfficialAccountDetail detail;
    /**
     * Last state given to setSubscribed; picks unfollow or follow on click.
     */
    private boolean subscribed;

    private ImageView avatarView;
    private TextView nameView;
    private TextView descriptionView;
    private TextView countView;
    private Button followButton;
    private Button chatButton;
    private Button clearButton;

    public static void start(Context context, String uri) {
        Intent intent = new Intent(context, PspInfoActivity.class).putExtra("PSP_URI", uri);
        // A context that is not an Activity has no task to start into, so the new screen needs its
        // own.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_psp_info_title);
        // 16 dp in pixels; at density 2.0 this is 32 px, and the avatar below is 4 × pad, 64 dp or
        // 128 px, square.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        avatarView = new ImageView(this);
        nameView = new TextView(this);
        nameView.setTextSize(18);
        descriptionView = new TextView(this);
        countView = new TextView(this);
        followButton = new Button(this);
        chatButton = new Button(this);
        chatButton.setText(R.string.im_psp_enter_chat);
        clearButton = new Button(this);
        clearButton.setText(R.string.im_chat_clear_history_msg);
        root.addView(avatarView, new LinearLayout.LayoutParams(pad * 4, pad * 4));
        root.addView(nameView);
        root.addView(descriptionView);
        root.addView(countView);
        root.addView(followButton);
        root.addView(chatButton);
        root.addView(clearButton);
        setContentView(root);
        followButton.setEnabled(false);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail == null) {
                    return;
                }
                // Stays off until the presenter calls onRequestComplete, so one tap sends one
                // request.
                followButton.setEnabled(false);
                if (subscribed) {
                    presenter.unSubscribePsp(detail.getPsp_id(), detail.getConv_id(), detail.getType());
                } else {
                    presenter.subscribePsp(detail.getPsp_id(), detail.getType());
                }
            }
        });
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail != null) {
                    ActivityUtil.goPspChatActivity(PspInfoActivity.this, detail);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail != null) {
                    // The account id goes to the presenter as text alongside the conversation id.
                    presenter.clearMsgRecord(PspInfoActivity.this, String.valueOf(detail.getPsp_id()), detail.getConv_id());
                }
            }
        });
        // Created only after every view exists, since the callbacks it drives write into these
        // views; missing extras become an empty bundle.
        presenter = new PspInfoPresenterImpl(this);
        presenter.init(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPspInfoData(OfficialAccountDetail detail) {
        this.detail = detail;
        nameView.setText(detail.getPsp_name());
        descriptionView.setText(detail.getDescription());
        AvatarManger.instance.displayAvatar(MessageEntity.PUBLIC_NUMBER, String.valueOf(detail.getUri()), avatarView, true);
        followButton.setEnabled(true);
        // The count request starts only once an account is known; its answer comes to
        // onGetCountInfoResult.
        presenter.getFollowCountInfo(detail);
    }

    @Override
    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
        followButton.setText(subscribed ? R.string.im_psp_unfollow : R.string.im_psp_follow);
        // Chat and clear history are offered only to followers.
        chatButton.setVisibility(subscribed ? View.VISIBLE : View.GONE);
        clearButton.setVisibility(subscribed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSubscribe(OfficialAccountDetail detail) {
        // Both follow results ignore the account passed and only flip the subscribed state.
        setSubscribed(true);
    }

    @Override
    public void onUnSubscribe(OfficialAccountDetail detail) {
        setSubscribed(false);
    }

    @Override
    public void onRequestComplete() {
        followButton.setEnabled(true);
    }

    @Override
    public void onGetCountInfoResult(OfficialAccountFollowInfo info) {
        // The follower count is formatted into the im_psp_follow_count string.
        countView.setText(getString(R.string.im_psp_follow_count, info.getFollowCount()));
    }

    @Override
    public void onPspNotExistInDbException() {
        // An unknown account closes the page after a short toast.
        android.widget.Toast.makeText(this, R.string.im_psp_not_exist, android.widget.Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
