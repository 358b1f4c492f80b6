/*
 * Runs the sign-in settings screen: the sign-in range, face recognition, device binding and the
 * auto and later modes. onCreate wires the views, builds the device and range popups once, reads
 * the stored modes through isAuto, and registers a local receiver. Server work runs as Runnables
 * on NDApp.threadPool, and each posts its screen update back with runOnUiThread. Click handlers
 * edit the shared baseSet and queue one type in pendingTypes before submitting saveBaseSet.
 * isBunding is written by the bind and unbind tasks and read when the device popup is shown or
 * tapped.
 */
package com.nd.cloudoffice.sign;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.concurrent.ConcurrentLinkedQueue;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.sign.business.BzSign;
import com.nd.cloudoffice.joblog.utils.IniReader;
import com.nd.cloudoffice.joblog.common.JSONHelper;
import com.nd.cloudoffice.sign.common.SysContext;
import com.nd.cloudoffice.sign.entity.BaseSet;
import com.nd.cloudoffice.sign.entity.FaceExistResult;
import com.nd.cloudoffice.invite.entity.ResponseEn;
import com.nd.cloudoffice.sign.entity.SgnDevice;
import com.nd.erp.skin.activity.ErpSkinActivity;
import com.nd.smartcan.appfactory.AppFactory;

public class SignSettingActivity extends ErpSkinActivity implements View.OnClickListener {

    /**
     * pop is the device-binding dialog and popRange is the range chooser; both are built once in
     * onCreate, and onClick shows them again each time.
     */
    private PopupWindow pop, popRange;
    /**
     * Root of pop's layout; the device branch of onClick looks its buttons up here again to
     * relabel them.
     */
    private View view;
    private View viewRange;
    private TextView range;
    private View lvMine;
    private ImageView upload;
    private ImageView autoimg, handimg;
    /**
     * On-screen state of the upload switch, kept in step with the stored "AutoMode" value ("1"
     * means on); isAuto loads it and the upload click flips and saves it.
     */
    private boolean auto = false;
    /**
     * Set by isAuto when the stored "LaterMode" is "1" and by the two later-mode buttons; onCreate
     * uses it to choose which check image is visible.
     */
    private boolean later = false;
    /**
     * State of the face switch as drawn; getBaseSet sets it from the server value and
     * SysContext.facerecognition, and the iv_face click toggles it before saving.
     */
    private boolean recognition = false;
    /**
     * Every caller sets this and queues a copy in pendingTypes before submitting saveBaseSet,
     * which sends the queued copy: the range buttons set 0 and the face switch sets 1.
     */
    private int lType = 1;   // 0:设置签到范围 1:设置人脸识别
    /**
     * Holds one type per submitted save, in click order; each saveBaseSet run polls one, so a save
     * carries the type of the click that queued it even if lType changed since. It is a concurrent
     * queue because the UI thread offers and pool threads poll.
     */
    private final ConcurrentLinkedQueue<Integer> pendingTypes = new ConcurrentLinkedQueue<Integer>();
    private View autoView;
    private View autoLaterView;
    private View handLaterView;
    /**
     * Created inside isAuto during onCreate; the upload and later-mode clicks write through it.
     */
    IniReader iniReader;
    private View manageview;
    private View ll_rangeview;
    int ison = 0;
    private View sign_addr_view;
    private ImageView face;
    private TextView faceSetting;
    private View vSetting;
    private TextView tvMe;
    private TextView tvFace;
    /**
     * 注册人脸成功之后需要重新获取人脸状态
     */
    public static final String KEY_REGISTER_SETTING_SUCCESS = "com.nd.cloudoffice.face.REGISTER_SETTING_SUCCESS";
    /**
     * Assigned in onCreate; the null check in onDestroy covers a destroy that happens before the
     * assignment.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Each registration-success broadcast queues a new face-status query, which relabels tvFace
     * when it returns.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NDApp.threadPool.submit(isFaceUserExistV2);
        }

    };

    /**
     * Starts as an empty default and is replaced by the server copy when getBaseSet succeeds. The
     * range buttons and the face switch change it in place, and saveBaseSet sends the whole
     * object.
     */
    BaseSet baseSet = new BaseSet();
    /**
     * The single device record sent by saveDevice; its SMid is set to the phone's device ID just
     * before each bind.
     */
    final SgnDevice sgnDevice = new SgnDevice();
    /**
     * 0 means unbound and 1 means bound; it starts at 0 and changes only when saveDevice or
     * removeDevice succeeds, on a pool thread. It selects the popup labels and whether a tap binds
     * or unbinds.
     */
    private int isBunding = 0;

    /** The fallback: 100 meters with face recognition off. */
    private final Runnable defaultBaseSet = new Runnable() {
        @Override
        public void run() {
            baseSet.setLDistance(100.0);
            baseSet.setBFaceRecSet("0");
            // The literal "100.0" is the same text that concatenating the double 100.0 gives, so
            // the label matches what a loaded 100-meter setting would show.
            range.setText("100.0" + getString(R.string.Main_SignIn_meter));
        }
    };

    /**
     * Loads the settings on a pool thread. A null response, a code other than 1, or an exception
     * while parsing each post defaultBaseSet, so the range label is always filled; only a parsed
     * result reaches the success branch.
     */
    Runnable getBaseSet = new Runnable() {

        @Override
        public void run() {
            ResponseEn responseEn = BzSign.mGetBaseSet();
            if (responseEn != null) {
                if (1 == responseEn.getCode()) {
                    try {
                        // If getData() returns null, the NullPointerException from toString lands
                        // in the catch below and the fallback is used.
                        BaseSet loaded = JSONHelper.getEn(responseEn.getData().toString(), BaseSet.class);
                        // Malformed data parses to null and takes the fallback below.
                        if (loaded == null) {
                            throw new IllegalStateException("malformed base set");
                        }
                        baseSet = loaded;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // For example, a distance of 500.0 shows as "500.0" followed by
                                // the meter string.
                                range.setText(baseSet.getLDistance() + getString(R.string.Main_SignIn_meter));
                                // The switch shows as on only when the server says "1" and the
                                // face feature is enabled locally; with the feature off, a server
                                // "1" still draws it closed and hides the face rows.
                                if( "1".equals(baseSet.getBFaceRecSet())&&
                                        SysContext.facerecognition){
                                    recognition = true;
                                    face.setImageResource(R.drawable.sign_ico_open);
                                    faceSetting.setVisibility(View.VISIBLE);
                                    vSetting.setVisibility(View.VISIBLE);
                                    lvMine.setVisibility(View.VISIBLE);
                                }else{
                                    recognition = false;
                                    face.setImageResource(R.drawable.sign_ico_close);
                                    faceSetting.setVisibility(View.GONE);
                                    lvMine.setVisibility(View.GONE);
                                    vSetting.setVisibility(View.GONE);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(defaultBaseSet);
                    }
                } else {
                    runOnUiThread(defaultBaseSet);
                }
            } else {
                runOnUiThread(defaultBaseSet);
            }
        }
    };
    /**
     * Queried at onCreate and after each registration-success broadcast. An exception from the
     * call leaves the response null, so it is treated like a failed request: the tvFace label
     * keeps its current text.
     */
    Runnable isFaceUserExistV2 = new Runnable() {

        @Override
        public void run() {
            ResponseEn responseEn = null;
            try {
                responseEn = BzSign.isFaceUserExistV2();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (responseEn != null) {
                if (1 == responseEn.getCode()) {
                    try {
                        // Parsing runs on the pool thread, and only the finished result is handed
                        // to the UI runnable, which must see it as final.
                        final FaceExistResult faceExistResult = JSONHelper.getEn(responseEn.getData().toString(), FaceExistResult.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A payload that parses to null leaves the label unchanged.
                                if (faceExistResult != null) {
                                    if (faceExistResult.isExist()) {
                                        tvFace.setText(getString(R.string.Setting_FaceRecognition_up));
                                    } else {
                                        tvFace.setText(getString(R.string.Setting_FaceRecognition_entry));
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * Unbinds the device. Success resets isBunding to 0, so the next popup offers binding again; a
     * null response and a non-1 code give the same failure toast.
     */
    Runnable removeDevice = new Runnable() {

        @Override
        public void run() {
            ResponseEn responseEn = BzSign.removeDevice();
            if (responseEn != null) {
                if (1 == responseEn.getCode()) {
                    isBunding = 0;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ToastHelper.displayToastShort(SignSettingActivity.this, "解除成功！");

                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ToastHelper.displayToastShort(SignSettingActivity.this, "解除失败！");
                        }
                    });
                }
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastHelper.displayToastShort(SignSettingActivity.this, "解除失败！");
                    }
                });
            }
        }
    };

    /**
     * Sends the current baseSet with one queued type. Success toasts, redraws the range,
     * broadcasts SIGN_SUCCESS with type 10003 and copies the distance into SysContext.range. A
     * non-1 code shows the server's message, and a null response shows the generic failure text.
     */
    Runnable saveBaseSet = new Runnable() {

        @Override
        public void run() {
            if (baseSet != null) {
                // Every submit of this task first offers exactly one entry, so a poll normally
                // finds one; lType is used only when the queue is empty. Example: tapping 500 and
                // then the face switch queues 0 and then 1, and the two runs take them in that
                // order.
                Integer queuedType = pendingTypes.poll();
                final ResponseEn responseEn = BzSign.mSaveBaseSet(baseSet, queuedType != null ? queuedType : lType);
                if (responseEn != null) {
                    if (1 == responseEn.getCode()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.displayToastShort(SignSettingActivity.this, getString(R.string.Common_alert_savSucc));
                                // Redrawn from the same object that was sent, so the label shows
                                // the distance the server accepted.
                                range.setText(baseSet.getLDistance() + getString(R.string.Main_SignIn_meter));
                                Intent intent = new Intent("com.nd.cloudoffice.face.SIGN_SUCCESS");
                                intent.putExtra("type", 10003);
                                LocalBroadcastManager.getInstance(SignSettingActivity.this).sendBroadcast(intent);

                                try {
                                    // intValue truncates toward zero; for example, 500.0 becomes
                                    // 500 and 99.9 becomes 99.
                                    SysContext.range = new Double(baseSet.getLDistance()).intValue();
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Copied into a final local so the anonymous UI runnable can read it.
                        final String finalMsg = responseEn.getMessage();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.displayToastShort(SignSettingActivity.this, finalMsg);
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.displayToastShort(SignSettingActivity.this, getString(R.string.Common_alert_savFail));
                        }
                    });
                }
            }
        }
    };

    /**
     * Binds sgnDevice on a pool thread; on code 1 it sets isBunding to 1 so the popup then offers
     * unbinding. Failures show the server's message or the generic save-failure text.
     */
    Runnable saveDevice = new Runnable() {

        @Override
        public void run() {
            ResponseEn responseEn = BzSign.mBindDevice(sgnDevice);
            if (responseEn != null) {
                if (1 == responseEn.getCode()) {
                    isBunding = 1;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ToastHelper.displayToastShort(SignSettingActivity.this, getString(R.string.Common_alert_savSucc));
                        }
                    });
                } else {
                    final String finalMsg = responseEn.getMessage();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ToastHelper.displayToastShort(SignSettingActivity.this, finalMsg);
                        }
                    });
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.displayToastShort(SignSettingActivity.this, getString(R.string.Common_alert_savFail));
                    }
                });
            }
        }
    };

    /**
     * Builds the full-screen device dialog once. The button labels set here reflect isBunding at
     * build time (0 during onCreate), which is why onClick sets them again before each show.
     */
    private void initPopupWindow() {
        view = getLayoutInflater().inflate(R.layout.item_device, null);
        pop = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        // A color of zero has zero alpha, so the popup's backdrop is fully transparent.
        ColorDrawable cd = new ColorDrawable(0x0000000);
        pop.setBackgroundDrawable(cd);
        pop.setOutsideTouchable(true);

        TextView name = (TextView) view.findViewById(R.id.name);

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView setting = (TextView) view.findViewById(R.id.setting);

        TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        // Prefixing "" turns the ID into a String; a null ID becomes the text "null".
        final String tmDevice = "" + tm.getDeviceId();
        name.setText(tmDevice);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        // 根据绑定状态修改文字提示

        if (isBunding == 0) {
            cancel.setText("我知道了");
            setting.setText("绑定账号");

        } else {
            cancel.setText("我知道了");
            setting.setText("取消账号绑定");
        }

        // isBunding is read at tap time, so the action matches the labels set just before the
        // popup was shown.
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();

                if (isBunding == 0) {
                    // Uses the ID captured when the popup was built, which is also the one
                    // displayed in name.
                    sgnDevice.setSMid(tmDevice);
                    NDApp.threadPool.submit(saveDevice);
                } else {
                    NDApp.threadPool.submit(removeDevice);
                }
            }
        });
    }

    /**
     * Builds the range chooser with four fixed choices of 50, 100, 500 and 1000 meters. Each
     * choice writes the distance into baseSet, marks type 0, queues that type, submits the save
     * and closes the chooser.
     */
    private void initpopRange() {
        viewRange = getLayoutInflater().inflate(R.layout.item_range, null);
        popRange = new PopupWindow(viewRange, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, true);
        ColorDrawable cd = new ColorDrawable(0x0000000);
        popRange.setBackgroundDrawable(cd);
        popRange.setOutsideTouchable(true);
        popRange.setFocusable(true);
        popRange.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View fifty = viewRange.findViewById(R.id.fifty);
        View one = viewRange.findViewById(R.id.one);
        View five = viewRange.findViewById(R.id.five);
        View thousand = viewRange.findViewById(R.id.thousand);

        fifty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseSet.setLDistance(50.0);
                lType = 0;
                // The type is queued before the submit, so the entry is already there when the
                // task polls.
                pendingTypes.offer(lType);
                NDApp.threadPool.submit(saveBaseSet);
                popRange.dismiss();
            }
        });

        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseSet.setLDistance(100.0);
                lType = 0;
                pendingTypes.offer(lType);
                NDApp.threadPool.submit(saveBaseSet);
                popRange.dismiss();
            }
        });

        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseSet.setLDistance(500.0);
                lType = 0;
                pendingTypes.offer(lType);
                NDApp.threadPool.submit(saveBaseSet);
                popRange.dismiss();
            }
        });

        thousand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseSet.setLDistance(1000.0);
                lType = 0;
                pendingTypes.offer(lType);
                NDApp.threadPool.submit(saveBaseSet);
                popRange.dismiss();
            }
        });
    }

    /**
     * One handler for every view that onCreate registers, chosen by view id; the ids it does not
     * list do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            // Same result as the hardware back key in onKeyDown: RESULT_OK with an empty Intent.
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (id == R.id.signed) {
            startActivity(new Intent(SignSettingActivity.this,
                    SignPlaceListAcvitity.class));
        } else if (id == R.id.rangeview) {
            popRange.setFocusable(true);
            // Turns off outside touch for this showing, overriding the value set in initpopRange.
            popRange.setOutsideTouchable(false);
            popRange.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
        } else if (id == R.id.remind) {
            startActivity(new Intent(SignSettingActivity.this, RemindListActivity.class));
        } else if (id == R.id.device) {
            TextView cancel = (TextView) view.findViewById(R.id.cancel);
            TextView setting = (TextView) view.findViewById(R.id.setting);

            // isBunding may have changed since initPopupWindow ran, so the labels are refreshed
            // before every showing.
            if (isBunding == 0) {
                cancel.setText("我知道了");
                setting.setText("绑定账号");
            } else {
                cancel.setText("我知道了");
                setting.setText("取消账号绑定");
            }
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);
            pop.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);

        } else if (id == R.id.upload) {
            if (auto) {
                auto = false;
                autoView.setVisibility(View.GONE);
                // The stored "AutoMode" is what isAuto reads on the next onCreate, so the switch
                // survives restarts.
                iniReader.setValue(this, "AutoMode", "0");
                upload.setImageResource(R.drawable.sign_ico_close);
            } else {
                auto = true;
                iniReader.setValue(this, "AutoMode", "1");
                autoView.setVisibility(View.VISIBLE);
                upload.setImageResource(R.drawable.sign_ico_open);
            }

        } else if (id == R.id.autolater) {
            // Both later-mode buttons save the choice at once and swap which check image is
            // visible.
            later = true;
            iniReader.setValue(this, "LaterMode", "0");
            autoimg.setVisibility(View.VISIBLE);
            handimg.setVisibility(View.GONE);
        } else if (id == R.id.handlater) {
            later = false;
            autoimg.setVisibility(View.GONE);
            handimg.setVisibility(View.VISIBLE);
            iniReader.setValue(this, "LaterMode", "1");
        } else if (id == R.id.iv_face) {
            // Marked as type 1 before queueing. The switch, the face rows and baseSet change at
            // once, before the server replies.
            lType = 1;
            if (baseSet != null){
                if (recognition) {
                    recognition = false;
                    baseSet.setBFaceRecSet("0");
                    face.setImageResource(R.drawable.sign_ico_close);
                    faceSetting.setVisibility(View.GONE);
                    lvMine.setVisibility(View.GONE);
                    vSetting.setVisibility(View.GONE);
                } else {
                    recognition = true;
                    baseSet.setBFaceRecSet("1");
                    face.setImageResource(R.drawable.sign_ico_open);
                    faceSetting.setVisibility(View.VISIBLE);
                    lvMine.setVisibility(View.VISIBLE);
                    vSetting.setVisibility(View.VISIBLE);
                }
                pendingTypes.offer(lType);
                NDApp.threadPool.submit(saveBaseSet);
            }
        } else if (id == R.id.tv_face_setting) {
            // Both face links open routes of the face component through AppFactory rather than
            // local activities.
            AppFactory.instance().goPage(this, "cmp://com.nd.cloudoffice.face/facesystemsetting");
        } else if (id == R.id.tv_face) {
            AppFactory.instance().goPage(this, "cmp://com.nd.cloudoffice.face/register");
        }
    }

    /**
     * The face query is submitted before setContentView, but its UI update is posted to this same
     * thread, so it runs only after onCreate returns and tvFace is already assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NDApp.threadPool.submit(isFaceUserExistV2);
        setContentView(R.layout.activity_sign_setting);

        View back = findViewById(R.id.back);
        View signed = findViewById(R.id.signed);
        range = (TextView) findViewById(R.id.range);

        View remind = findViewById(R.id.remind);
        View device = findViewById(R.id.device);
        View rangeview = findViewById(R.id.rangeview);
        lvMine = findViewById(R.id.lv_mine);
        upload = (ImageView) findViewById(R.id.upload);
        autoimg = (ImageView) findViewById(R.id.auto);
        handimg = (ImageView) findViewById(R.id.hand);
        autoView = findViewById(R.id.autoview);
        autoLaterView = findViewById(R.id.autolater);
        handLaterView = findViewById(R.id.handlater);
        faceSetting = (TextView) findViewById(R.id.tv_face_setting);
        faceSetting.setOnClickListener(this);
        vSetting = findViewById(R.id.v_face_setting);
        tvMe = (TextView) findViewById(R.id.tv_me);
        tvFace = (TextView) findViewById(R.id.tv_face);
        tvFace.setOnClickListener(this);

        back.setOnClickListener(this);
        signed.setOnClickListener(this);
        rangeview.setOnClickListener(this);
        remind.setOnClickListener(this);
        device.setOnClickListener(this);
        upload.setOnClickListener(this);
        autoLaterView.setOnClickListener(this);
        handLaterView.setOnClickListener(this);
        face = (ImageView) findViewById(R.id.iv_face);
        face.setOnClickListener(this);

        // Both popups are built after the views and before any click can show them.
        initPopupWindow();
        initpopRange();

        manageview = findViewById(R.id.manageview);
        sign_addr_view = findViewById(R.id.sign_addr_view);
        ll_rangeview = findViewById(R.id.ll_rangeview);
        // Non-admins lose the management rows, tvMe and the range row; the sign-address row is
        // hidden only for a non-admin whose dept rules are empty.
        if (!CloudPersonInfoBz.isIsAdmin()) {
            manageview.setVisibility(View.GONE);
            tvMe.setVisibility(View.GONE);
            ll_rangeview.setVisibility(View.GONE);
        }
        if (!CloudPersonInfoBz.isIsAdmin() && TextUtils.isEmpty(CloudPersonInfoBz.getDeptRules()))
            sign_addr_view.setVisibility(View.GONE);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Registered before the settings load is queued, and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter(KEY_REGISTER_SETTING_SUCCESS);
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
        NDApp.threadPool.submit(getBaseSet);

        // Must run before the two branches below, which read auto and later.
        isAuto();
        if (auto) {
            upload.setImageResource(R.drawable.sign_ico_open);
            autoView.setVisibility(View.VISIBLE);
        } else {
            upload.setImageResource(R.drawable.sign_ico_close);
            autoView.setVisibility(View.GONE);
        }

        if (later) {
            handimg.setVisibility(View.VISIBLE);
            autoimg.setVisibility(View.GONE);
        } else {
            autoimg.setVisibility(View.VISIBLE);
            handimg.setVisibility(View.GONE);
        }
        // Hides the face management rows whenever the feature is off, even for admins; getBaseSet
        // later hides lvMine again unless both the server setting and the feature are on.
        if (!SysContext.facerecognition){
            manageview.setVisibility(View.GONE);
            lvMine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Finishes with the same result as the on-screen back button and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, new Intent());
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the two stored flags. It only ever sets them to true, so a missing value or any value
     * other than "1" leaves the false defaults, and an exception leaves whatever was already set.
     */
    void isAuto() {

        try {
            iniReader = new IniReader();
            String LaterMode = iniReader.getValue(this, "LaterMode");
            String AutoMode = iniReader.getValue(this, "AutoMode");
            if ("1".equals(AutoMode))
                auto = true;
            if ("1".equals(LaterMode))
                later = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
