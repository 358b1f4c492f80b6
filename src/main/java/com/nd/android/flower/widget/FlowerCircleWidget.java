/*
 * Shows the flowers a user received, and optionally that user's ask message, in a circle that
 * other pages embed. initData has to run first: it sets the uid and flags, shows a count cached in
 * FlowerSessionManager at once, then calls refreshView, which reads the count and message from
 * FlowerService and caches the count. While attached, the view listens for ACTION_REFRESH_COUNT,
 * and a broadcast for its uid either sets the count from its flowercount extra or reads it again.
 * A tap on any user but the current one opens the send screen for that uid.
 */
package com.nd.android.flower.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.bean.FlowerMsgSet;
import com.nd.android.backpacksystem.sdk.contants.GlobalSetting;
import com.nd.android.flower.R;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.service.FlowerSessionManager;
import com.nd.android.flower.util.FlowerActivityLauncher;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * A circle with the flowers a user received, for other components' pages. A tap on another
 * user's circle opens the send screen; the RefreshCountAction broadcast for the user updates it.
 */
public class FlowerCircleWidget extends LinearLayout {

    /**
     * The sender puts the uid as a long extra "uid" and, optionally, the new count as an int extra
     * "flowercount".
     */
    public static final String ACTION_REFRESH_COUNT = "com.nd.android.flower.widget.RefreshCountAction";

    private final TextView countText;
    private final TextView messageText;
    private long uid;
    /**
     * Decides whether the count view shows and whether refreshView reads the count.
     */
    private boolean showRecFlower = true;
    private boolean showReqFlowerMsg;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a uid gives -1 and matches no widget whose uid was set to a real
            // user.
            if (intent.getLongExtra("uid", -1) != uid) {
                return;
            }
            if (intent.hasExtra("flowercount")) {
                showCount(intent.getIntExtra("flowercount", 0));
            } else {
                refreshView();
            }
        }
    };

    public FlowerCircleWidget(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.flower_circle_widget, this, true);
        countText = (TextView) findViewById(R.id.flower_tv_circle_count);
        messageText = (TextView) findViewById(R.id.flower_tv_circle_message);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A uid of 0, as before initData, or the current user's own uid opens nothing.
                if (uid > 0 && uid != GlobalSetting.getCurrentUserUid()) {
                    Intent intent = new Intent();
                    intent.putExtra("flower_uid", uid);
                    // Only the uid extra is set; launch adds the target class, and the new-task
                    // flag when the context is not an activity.
                    FlowerActivityLauncher.launch(getContext(), intent);
                }
            }
        });
    }

    public void initData(long uid, boolean showRecFlower, boolean showReqFlowerMsg, boolean isBirthday, String customerTheme) {
        this.uid = uid;
        this.showRecFlower = showRecFlower;
        this.showReqFlowerMsg = showReqFlowerMsg;
        countText.setVisibility(showRecFlower ? VISIBLE : GONE);
        // A cached value of -1 means no count was read for this uid in the session, so nothing
        // shows until the request answers.
        int cached = FlowerSessionManager.getInstance().getReceivedCount(uid);
        if (cached >= 0) {
            showCount(cached);
        }
        refreshView();
    }

    /** Reads the received count (and the user's ask message when shown) again. */
    public void refreshView() {
        // The uid of this request is kept because initData may set another uid before the answer
        // comes; the checks against uid then drop the late answer.
        final long requestUid = uid;
        if (showRecFlower) {
            FlowerService.getFlowerCount(getContext(), 0, requestUid, new FlowerService.FlowerCountCallback() {
                @Override
                public void onResult(int result, DaoException e) {
                    if (result >= 0) {
                        // The count is cached for its own uid even when the widget has moved on,
                        // so a later initData for that uid shows it at once.
                        FlowerSessionManager.getInstance().putReceivedCount(requestUid, result);
                        if (requestUid == uid) {
                            showCount(result);
                        }
                    }
                }
            });
        }
        if (showReqFlowerMsg) {
            FlowerService.getAskMessage2(getContext(), requestUid, new FlowerService.MsgCallback() {
                @Override
                public void onResult(FlowerMsgSet result, DaoException e) {
                    // Only message type 0 is shown; otherwise the message view stays as it was.
                    if (result != null && result.getMsgType() == 0 && requestUid == uid) {
                        messageText.setText(result.getMsgText());
                        messageText.setVisibility(VISIBLE);
                    }
                }
            });
        }
    }

    private void showCount(int count) {
        countText.setText(String.valueOf(count));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(ACTION_REFRESH_COUNT);
        // API 33 and later take the export flag; earlier versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= 33) {
            // the broadcast comes from this program only
            getContext().registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(refreshReceiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the registration in onAttachedToWindow, so each attach registers the receiver
        // once and each detach removes it.
        getContext().unregisterReceiver(refreshReceiver);
        super.onDetachedFromWindow();
    }
}
