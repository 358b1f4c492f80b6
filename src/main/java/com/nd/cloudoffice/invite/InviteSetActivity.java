/*
 * Screen for one on/off switch that decides whether ordinary staff may invite new members.
 * onCreate binds the views and loads the current value. The row stays hidden until that load
 * returns code 1; after that, the selected state of mIvSet shows the value. Tapping the switch
 * turns it on at once, or asks in a dialog before turning it off. Either path first changes the
 * view and then calls SetAllowInvation, which puts the old state back if the request fails. Every
 * network call runs on NDApp.threadPool and reports back on the UI thread.
 */
package com.nd.cloudoffice.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.view.UmengBaseSkinActivity;
import com.nd.cloudoffice.invite.bz.BzInvite;
import com.nd.cloudoffice.invite.entity.BaseResponse;
import com.nd.cloudoffice.library.ui.window.BaseDialog;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 邀请设置(是否允许成员邀请新成员加入)
 */
public class InviteSetActivity extends UmengBaseSkinActivity implements View.OnClickListener {

    private ImageView mIvSet;
    private LinearLayout mLlytSet;

    public InviteSetActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null response or a code other than 1 leaves the row hidden, so the switch cannot be used
     * until a known state has loaded.
     */
    private void GetAllowInvation() {
        NDApp.threadPool.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                final BaseResponse baseResponse = BzInvite.GetAllowInvation();
                runOnUiThread(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        if (baseResponse != null && baseResponse.getCode() == 1) {
                            mLlytSet.setVisibility(View.VISIBLE);
                            // isData holds the current setting: true is shown as selected (on),
                            // false as unselected.
                            if (baseResponse.isData()) {
                                mIvSet.setSelected(true);
                            } else {
                                mIvSet.setSelected(false);
                            }

                        }
                    }
                });

            }
        });

    }

    /**
     * allow is 1 to turn the setting on and 0 to turn it off. Callers have already moved the
     * switch to the new state, so this method only confirms with a toast or rolls the switch back.
     */
    private void SetAllowInvation(final int allow) {
        NDApp.threadPool.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                final BaseResponse baseResponse = BzInvite.SetAllowInvation(allow);
                runOnUiThread(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        if (baseResponse != null) {
                            if (baseResponse.getCode() == 1) {
                                if (allow==1){
                                    ToastHelper.displayToastShort(InviteSetActivity.this,"已开启");
                                }else{
                                    ToastHelper.displayToastShort(InviteSetActivity.this,"已关闭");

                                }
                            } else {
                                // On a code other than 1 the switch returns to its state before
                                // the tap, for example unselected after a failed allow of 1, and
                                // the server message is shown.
                                if (allow == 1) {
                                    mIvSet.setSelected(false);
                                } else {
                                    mIvSet.setSelected(true);
                                }
                                ToastHelper.displayToastShort(InviteSetActivity.this, baseResponse.getMessage());
                            }
                        } else {
                            // A null response also rolls back, with the same mapping as above
                            // (allow 1 gives unselected, 0 gives selected), but no toast is shown.
                            mIvSet.setSelected(allow != 1);
                        }
                    }
                });

            }
        });

    }

    /**
     * Confirmation asked before turning the setting off. Only the positive button gets a listener
     * here: it unselects the switch, sends 0 and closes the dialog.
     */
    private void showCommonDialog(String message) {
        final BaseDialog.Builder builder = new BaseDialog.Builder(this);
        final BaseDialog baseDialog = builder.create();
        builder.setMessage(message);
        builder.setNegativeButton("取消", getResources().getColor(R.color.common_light_blue));
        builder.setPositiveButton("确定", getResources().getColor(R.color.common_light_blue));
        builder.setPositiveListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                //修改邀请开关可选状态
                mIvSet.setSelected(false);
                //发送网络请求，修改邀请设置
                SetAllowInvation(0);
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_invite_set) {
            // Selected means on. When the switch is on, the user is asked before turning it off;
            // when it is off, it is turned on straight away.
            if (mIvSet.isSelected()){
                showCommonDialog("关闭后,普通员工将无法邀请新成员加入企业!");
            }else{
                //修改邀请开关可选状态
                mIvSet.setSelected(true);
                //发送网络请求，修改邀请设置
                SetAllowInvation(1);

            }
        }else if(v.getId()==R.id.back){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudinvite_set);
        findViewById(R.id.back).setOnClickListener(this);
        mIvSet = (ImageView) findViewById(R.id.iv_invite_set);
        mLlytSet = (LinearLayout) findViewById(R.id.llyt_invite_set);
        mIvSet.setOnClickListener(this);
        GetAllowInvation();

    }
}
