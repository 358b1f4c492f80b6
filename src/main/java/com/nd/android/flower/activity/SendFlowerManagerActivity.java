/*
 * Shows the current user's flowers left and received, and sends the three buttons on to flower
 * pages. onCreate binds the toolbar, the two count views and the button listeners. onResume reads
 * both counts again each time the screen returns, so the numbers follow sends made on other pages.
 * The count left is also stored through FlowerService.saveFlowerLeft, which FlowerSendHandler
 * reads back and lowers after a send.
 */
package com.nd.android.flower.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.contants.GlobalSetting;
import com.nd.android.flower.R;
import com.nd.android.flower.service.FlowerService;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The flower centre: the flowers the user has left and has received, and the ways on to sending,
 * giving back and the ask and thank messages.
 */
public class SendFlowerManagerActivity extends SocialBaseCompatActivity implements View.OnClickListener {

    /**
     * Base of the component page addresses handed to AppFactory.goPage; the page name, and for the
     * thank page a uid query, is appended to it.
     */
    private static final String FLOWER_CMP = "cmp://com.nd.social.flower/";

    private TextView leftText;
    private TextView receivedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flower_manager_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.flower_manager_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        leftText = (TextView) findViewById(R.id.flower_tv_left_count);
        receivedText = (TextView) findViewById(R.id.flower_tv_received_count);
        findViewById(R.id.flower_btn_send_task).setOnClickListener(this);
        findViewById(R.id.flower_btn_rebate).setOnClickListener(this);
        findViewById(R.id.flower_btn_thank).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A negative result means the count could not be read, and the text then keeps what it
        // showed before; a good result is saved as well as shown.
        FlowerService.getTotalFlowerCount(this, 0, new FlowerService.FlowerCountCallback() {
            @Override
            public void onResult(int result, DaoException e) {
                if (result >= 0) {
                    FlowerService.saveFlowerLeft(SendFlowerManagerActivity.this, result);
                    leftText.setText(getString(R.string.flower_left_count, result));
                }
            }
        });
        // The received count of the current user is only shown here, not stored.
        FlowerService.getFlowerCount(this, 0, GlobalSetting.getCurrentUserUid(), new FlowerService.FlowerCountCallback() {
            @Override
            public void onResult(int result, DaoException e) {
                if (result >= 0) {
                    receivedText.setText(getString(R.string.flower_received_count, result));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.flower_btn_send_task) {
            AppFactory.instance().goPage(this, FLOWER_CMP + "sendFlowerTask");
        } else if (v.getId() == R.id.flower_btn_rebate) {
            AppFactory.instance().goPage(this, FLOWER_CMP + "flowerRebate");
        } else if (v.getId() == R.id.flower_btn_thank) {
            AppFactory.instance().goPage(this, FLOWER_CMP + "thank?uid=" + GlobalSetting.getCurrentUserUid());
        }
    }
}
