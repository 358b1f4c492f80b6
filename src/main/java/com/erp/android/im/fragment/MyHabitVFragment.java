/*
 * Shows the signed-in user's growth data (stars, level, available points, progress toward the next
 * grade), their gift and lottery counts, and a sign button that opens a task page. Each onStart
 * runs initControls, which reaches InitAllData: it paints cached values from the "GrowUpData"
 * preferences first, then fetches fresh data on NDApp.threadPool. Background results come back
 * through mainHandler and are dropped once getActivity() is null. A successful growth fetch is
 * stored in enGrowUp and chains into getGiftsAndToDo, which merges the gift and lottery counts
 * into it and saves it locally. The refresh button and the ACTION_REFRESH local broadcast both
 * trigger a new fetch.
 */
package com.erp.android.im.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.android.R;
import com.erp.android.im.bz.BzGrowUp;
import com.erp.android.im.bz.BzToDoList;
import com.erp.android.im.entity.EnGiftAndTask;
import com.erp.android.im.entity.EnGrowUp;
import com.erp.android.im.erpInterfaceImpl.HabitCallOtherModel;
import com.erp.android.im.util.IMSharedPreferencesData;
import com.erp.android.im.widget.NDGradeProgressBar;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import nd.erp.ERPComponent;
import nd.erp.android.app.NDApp;
import nd.erp.sdk.ErpUserConfig;
import nd.erp.sdk.data.SharedPreferencesHelper;
import nd.erp.sdk.util.BaseHelper;
import nd.erp.sdk.util.DateHelper;
import nd.erp.sdk.util.ToastHelper;

public class MyHabitVFragment extends Fragment {
    private static final String TAG = "ERPHabitFragment";
    private boolean OnStartFlag = true;
    private boolean isOnStart = false;
    protected Context mContext;

    /**
     * Index 0 holds the user code and index 1 a second id, which onCreateView sets to an empty
     * string; MyUidAndSid replaces the whole array on each call.
     */
    private String[] uidAndSid = new String[2];

    protected boolean isCreate = false;
    static final String KEY_HIDE_SIGN = "hideSign";
    private View fragmentView;
    private ImageView im_face;
    private TextView im_star;
    private TextView im_level;
    private TextView im_jifen;
    private NDGradeProgressBar myBar;
    private TextView lotteryDraw_txv;
    private TextView gifts_txv;
    private ImageView erp_refresh;
    private Button signed_btn;
    /**
     * Last successful server result, shared by the fetch callbacks and the lottery click; it stays
     * null until a fetch succeeds.
     */
    private EnGrowUp enGrowUp;
    private String userID;
    // 签到框
    private FrameLayout mFrameLayoutSign;

    private View mHasPointActivityNotFinishView;

    private LocalBroadcastManager mBroadcastManager;

    /**
     * Local broadcast action that refreshActivity sends and mRefreshReceiver handles while
     * registered.
     */
    public final static String ACTION_REFRESH = "com.nd.erp.myhabit.refresh";

    /**
     * A null argument draws both counts as 0; 0xFFFFDF4B is an opaque ARGB colour, applied again
     * here so cached and fresh values look the same.
     */
    private void DrawView(EnGrowUp Pgg) {
        int Pflag = 0;
        int Pgifts = 0;
        if (Pgg != null) {
            Pflag = Pgg.getLotteryDraw();
            Pgifts = Pgg.getGifts();
        }
        gifts_txv.setTextColor(0xFFFFDF4B);
        gifts_txv.setText(Pgifts + "");
        lotteryDraw_txv.setTextColor(0xFFFFDF4B);
        lotteryDraw_txv.setText(String.valueOf(Pflag));
    }

    /**
     * Reads the stored pair, then always puts the current user code in slot 0, so callers get the
     * live user code even if the stored pair is stale.
     */
    private String[] MyUidAndSid() {
        uidAndSid = IMSharedPreferencesData.getUidAndSid(getActivity());
        uidAndSid[0] = ErpUserConfig.getInstance().getUserCode();
        return uidAndSid;

    }

    /**
     * Without network only a toast is shown and no view changes.
     */
    private void getGiftsAndToDo() {
        if (BaseHelper.hasInternet(getActivity())) {
            NDApp.threadPool.submit(new Runnable() {
                public void run() {
                    // The second id is passed as an empty string here rather than taken from
                    // MyUidAndSid.
                    final String[] uidAndsid = new String[] { ErpUserConfig.getInstance().getUserCode(), "" };
                    final EnGiftAndTask Pgg = BzToDoList.getGiftsAndToDo(uidAndsid[0], uidAndsid[1]);
                    mainHandler.post(new Runnable() {
                        public void run() {
                            // The worker may finish after the fragment is detached; getActivity()
                            // is then null and touching views or preferences would fail.
                            if (getActivity() == null) {
                                return;
                            }
                            // Merges the counts into the cached growth object so DrawView and the
                            // saved copy below both carry them.
                            if (enGrowUp != null && Pgg != null) {
                                enGrowUp.setGifts(Pgg.getGifts());
                                enGrowUp.setLotteryDraw(Pgg.getLotteryDraw());
                            }
                            // When the fetch returned null the text views keep their earlier
                            // values.
                            if (Pgg != null) {
                                gifts_txv.setText(Pgg.getGifts() + "");
                                lotteryDraw_txv.setText(String.valueOf(Pgg.getLotteryDraw()));
                            }
                            // Redraws from the merged object and saves it under the user code; if
                            // no growth data was loaded yet, only the two text views above change.
                            if (enGrowUp != null) {
                                DrawView(enGrowUp);
                                IMSharedPreferencesData.SaveLocalGrowUpData(getActivity(), MyUidAndSid()[0],
                                                                            enGrowUp);
                            }
                        }
                    });
                }
            });
        } else {
            ToastHelper.displayToastLong(getActivity(), getString(R.string.erp_immain_hint_invalid_network));
        }
    }

    private void getGrowUpInfoFromServer() {
        if (BaseHelper.hasInternet(getActivity())) {
            NDApp.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    // Tries the server up to three times and stops at the first non-null result.
                    // If all three fail, enGrowUp keeps any data from an earlier fetch; while it
                    // is null the lottery click does nothing and onStop fetches gifts again.
                    int i = 3;
                    EnGrowUp result = null;
                    while (i-- > 0) {
                        // MyUidAndSid re-reads preferences on every call, twice per attempt here.
                        result = BzGrowUp.getGrowUpInfoAndCheck(MyUidAndSid()[0], MyUidAndSid()[1]);
                        if (result != null) {
                            break;
                        }
                    }
                    final EnGrowUp fetched = result;

                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            if (fetched != null) {
                                enGrowUp = fetched;
                                int myStar = enGrowUp.getGameStar();
                                int myLevel = enGrowUp.getGrade();
                                int myJifen = enGrowUp.getJiFen();
                                int jifenA = enGrowUp.getThisGradeJF();
                                int jifenB = enGrowUp.getNextGradeJF();
                                int myJifenRestToUse = enGrowUp.getAvailableJF();

                                im_star.setText(myStar + "");
                                im_level.setText(myLevel + "");
                                im_jifen.setText(myJifenRestToUse + "");

                                // Doubles avoid integer division: with 150 points, a current-grade
                                // threshold of 100 and a next-grade threshold of 200,
                                // (150-100)*100/(200-100) gives 50.
                                int progress = (int) (1.0 * (myJifen - jifenA) * 100 / (1.0 * (jifenB - jifenA)));
                                // Caps the bar at 100 when points pass the next threshold, for
                                // example 250 points with thresholds 100 and 200 would give 150.
                                progress = progress <= 100 ? progress : 100;
                                myBar.setProgress(progress);
                                // The bar's label shows points earned inside the current grade,
                                // not the total.
                                myBar.setText((myJifen - jifenA) + "");
                                int isSigned = enGrowUp.getIsSigned();
                                updateSignBtnStatus(isSigned);
                                Log.d(TAG, "是否签到(0：显示签到，1：显示更多奖励)" + isSigned);
                                // Gift and lottery counts are fetched only after growth data
                                // arrives, so they can be merged into enGrowUp.
                                getGiftsAndToDo();
                            } else {
                                Log.d(TAG, "获取失败");
                            }
                        }
                    });
                }
            });
        } else {
            ToastHelper.displayToastLong(getActivity(), getResources().getString(R.string.erp_immain_hint_Network_Unavailable));
        }
    }

    /**
     * Shows cached values only when the stored userID matches the current user code, so another
     * account's numbers are never painted; level defaults to 1 and the rest to 0.
     */
    private void getLocalGrowUpData() {
        SharedPreferencesHelper sp = new SharedPreferencesHelper(getActivity(), "GrowUpData");
        SharedPreferences shares = sp.getSharedPreferences();
        if ((shares.getString("userID", "")).equals(ErpUserConfig.getInstance().getUserCode())) {
            int myStar = shares.getInt("Star", 0);
            int myLevel = shares.getInt("Level", 1);
            int myJifen = shares.getInt("AvailableJF", 0);
            int jifenA = shares.getInt("jf_a", 0);
            int progress = shares.getInt("progress", 0);
            int myLotteryDraw = shares.getInt("lotteryDraw", 0);
            int myGifts = shares.getInt("gifts", 0);
            im_star.setText(myStar + "");
            im_level.setText(myLevel + "");
            im_jifen.setText(myJifen + "");
            // Progress bar
            myBar.setProgress(progress);
            // The label here comes from the stored "jf_a" value.
            myBar.setText(jifenA + "");
            gifts_txv.setTextColor(0xFFFFDF4B);
            gifts_txv.setText(myGifts + "");
            lotteryDraw_txv.setText(myLotteryDraw + "");
            lotteryDraw_txv.setTextColor(0xFFFFDF4B);
        }
    }

    /**
     * Returns 1 if today's flag is set for this user, else 0; the key is the user code, "_signIn_"
     * and today's date as year-month-day, so the result resets each calendar day.
     */
    private int getLocalSignInData() {
        int isSigned = 0;
        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
        String strNowDate = fm.format(new Date());
        SharedPreferencesHelper sp = new SharedPreferencesHelper(getActivity(), FILE_SIGN_DATA);
        SharedPreferences shares = sp.getSharedPreferences();
        boolean islocalData = shares.getBoolean(ErpUserConfig.getInstance().getUserCode() + "_signIn_"
                                                + strNowDate, false);
        if (islocalData) {
            isSigned = 1;
        }
        return isSigned;
    }

    private Button.OnClickListener myFaceClick = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            HabitCallOtherModel.toMyMainActivity(getActivity());
        }
    };

    private Button.OnClickListener GiftsClick = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            HabitCallOtherModel.toSendFlowerManagerActivity(getActivity());
        }
    };

    /**
     * Opens the lottery page only once growth data has been loaded; before that the tap does
     * nothing.
     */
    private Button.OnClickListener LotteryDrawClick = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (enGrowUp != null) {
                HabitCallOtherModel.toLotActivity(getActivity(), 0);
            }
        }
    };

    /**
     * Opens the daily-task web page, picking the production address when the app environment is
     * FORMAL and the other address otherwise.
     */
    private Button.OnClickListener signedClick = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppFactory.instance().getConfigManager().getEnvironment() == ProtocolConstant.ENV_TYPE.FORMAL) {
                AppFactory.instance().goPage(mContext,
                                             "https://sign-daily-completion.sdp.example/#/task?auth=#auth#&_maf_menu_ids=none");
            } else {
                AppFactory.instance().goPage(mContext,
                                             "https://sign-daily-completion.beta.example/#/task?auth=#auth#&_maf_menu_ids=none");
            }

        }
    };

    private Button.OnClickListener refreshClick = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            refreshActivity();
        }
    };

    /**
     * Runs on every onStart, so listeners are set again and a new fetch starts each time the
     * fragment becomes visible.
     */
    private void initControls() {
        myBar.setBarBackground(R.drawable.erp_main_myhabit_gradeprogressbar);
        myBar.setTextColor(Color.WHITE);
        myBar.setTextSize(10);
        userID = MyUidAndSid()[0];
        im_face.setOnClickListener(myFaceClick);
        gifts_txv.setOnClickListener(GiftsClick);
        lotteryDraw_txv.setOnClickListener(LotteryDrawClick);
        signed_btn.setOnClickListener(signedClick);
        // setStateListAnimator exists only from API 21, so the guard keeps older devices from
        // failing; clearing it removes the button's press elevation animation.
        if (Build.VERSION.SDK_INT >= 21) {
            signed_btn.setStateListAnimator(null);
        }

        erp_refresh.setOnClickListener(refreshClick);

        InitAllData();
    }

    /**
     * Posted Runnables run on the looper of the thread that built the fragment, which is how
     * worker results reach the views; messages are never handled.
     */
    protected final Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * The sign frame, lottery count and gift count are shown only when their components are
     * registered with AppFactory, and hidden with GONE otherwise so they take no space.
     */
    private void initView() {
        OnStartFlag = true;
        im_face = (ImageView) fragmentView.findViewById(R.id.im_face);
        im_star = (TextView) fragmentView.findViewById(R.id.im_star);
        im_level = (TextView) fragmentView.findViewById(R.id.im_level);
        im_jifen = (TextView) fragmentView.findViewById(R.id.im_jifen);
        myBar = (NDGradeProgressBar) fragmentView.findViewById(R.id.myBar);
        lotteryDraw_txv = (TextView) fragmentView.findViewById(R.id.lotteryDraw_txv);
        gifts_txv = (TextView) fragmentView.findViewById(R.id.gifts_txv);
        erp_refresh = (ImageView) fragmentView.findViewById(R.id.erp_refresh);
        signed_btn = (Button) fragmentView.findViewById(R.id.signed_btn);
        mHasPointActivityNotFinishView = fragmentView.findViewById(R.id.newIndicator);
        mFrameLayoutSign = (FrameLayout) fragmentView.findViewById(R.id.erp_habbit_sign);
        if (AppFactory.instance().getComponent("com.nd.erp.myhabit") != null) {
            mFrameLayoutSign.setVisibility(View.VISIBLE);
        } else {
            mFrameLayoutSign.setVisibility(View.GONE);
        }

        if (AppFactory.instance().getComponent("com.nd.social.lottery") != null) {
            lotteryDraw_txv.setVisibility(View.VISIBLE);
        } else {
            lotteryDraw_txv.setVisibility(View.GONE);
        }

        if (AppFactory.instance().getComponent("com.nd.social.flower") != null) {
            gifts_txv.setVisibility(View.VISIBLE);
        } else {

            gifts_txv.setVisibility(View.GONE);
        }

    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after attach, so getActivity() is non-null here and mContext stays usable
        // for the broadcast manager later.
        mContext = getActivity();
        isCreate = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.erp_mian_fragment_myhabit_top, container, false);
        uidAndSid[0] = ErpUserConfig.getInstance().getUserCode();
        uidAndSid[1] = "";
        initView();
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onResume, using the same mContext.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mRefreshReceiver);
    }

    @Override
    public void onPause() {
        // Stamps the date the screen was last left; onResume compares it with today.
        SharedPreferences shares = getActivity().getSharedPreferences("GrowUpData", 0);
        SharedPreferences.Editor edit = shares.edit();
        edit.putString("refresh_date", DateHelper.DateFormat(new Date()));
        // commit writes synchronously, so the stamp is on disk before onResume can read it.
        edit.commit();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Asks the habit component to refresh its own state through its page route when it is
        // installed.
        if (AppFactory.instance().getComponent("com.nd.erp.myhabit") != null) {
            AppFactory.instance().goPage(mContext, "cmp://com.nd.erp.myhabit/refresh");
        }
        SharedPreferences shares = getActivity().getSharedPreferences("GrowUpData", 0);
        String strRefreshDate = shares.getString("refresh_date", "0");
        // The outer branch runs on a new day or when userID was never set or is "0"; the inner
        // test re-initialises the app and controls only when the user id is still missing.
        if (!strRefreshDate.equals(DateHelper.DateFormat(new Date())) || TextUtils.isEmpty(userID) || "0".equals(userID)) {
            if (TextUtils.isEmpty(userID) || "0".equals(userID) || TextUtils.isEmpty(ErpUserConfig.getInstance().getUserCode())) {
                NDApp.init();
                initControls();
            }
        } else if (!isOnStart) {
            erp_refresh.performClick();
        }
        // Registered on every resume and removed only in onDestroy.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mRefreshReceiver,
                                                                     new IntentFilter(ACTION_REFRESH));

        super.onResume();
    }

    @Override
    public void onStart() {
        // initControls already triggers a server fetch here, so the onResume path mostly handles
        // user-id recovery.
        super.onStart();
        initControls();
        isOnStart = true;

        // Checks in the background whether a points activity is unfinished; the result updates the
        // new indicator and badge.
        NDApp.threadPool.submit(mHasPointActivityNotFinish);

        // An empty user code means the fetches above ran without an id, so the user is told.
        if (TextUtils.isEmpty(ErpUserConfig.getInstance().getUserCode())) {
            ToastHelper.displayToastLong(getActivity(), getString(R.string.erp_immain_hint_get_uid_fail));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // When no growth data ever arrived, only the gift and lottery text views can be updated.
        if (enGrowUp == null) {
            getGiftsAndToDo();
        }
    }

    /**
     * Disabling and re-enabling the button wraps only the submit, because the fetch itself runs on
     * the pool.
     */
    public void refreshActivity() {
        erp_refresh.setEnabled(false);
        if (AppFactory.instance().getComponent("com.nd.erp.myhabit") != null) {
            AppFactory.instance().goPage(mContext, "cmp://com.nd.erp.myhabit/refresh");
        }
        // getGrowUpInfoFromServer also checks the network, so this inner check just skips its
        // toast.
        if (BaseHelper.hasInternet(getActivity())) {
            getGrowUpInfoFromServer();
        }
        erp_refresh.setEnabled(true);

        mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        Intent intent = new Intent();
        intent.setAction(ACTION_REFRESH);
        // This fragment receives its own broadcast while resumed, so one tap leads to a second
        // fetch through refreshFragment.
        mBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Called from the broadcast receiver; unlike refreshActivity it neither notifies the habit
     * component nor rebroadcasts, so there is no broadcast loop.
     */
    public void refreshFragment() {
        erp_refresh.setEnabled(false);
        getGrowUpInfoFromServer();
        erp_refresh.setEnabled(true);
    }

    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshFragment();
        }
    };

    /**
     * Order matters: local sign state and cached growth data are painted first so the screen is
     * filled at once, then the server fetch overwrites them when it returns.
     */
    public void InitAllData() {
        int isSigned = 0;
        // Requests the avatar for the UC id at size 80; the second argument is passed as null.
        String strPortraitUrl = UCManager.getInstance().getAvatarWithUid(ErpUserConfig.getInstance().getUcId(), null,
                                                                         80);
        try {
            ImageLoader.getInstance().displayImage(strPortraitUrl, im_face);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        isSigned = getLocalSignInData();
        updateSignBtnStatus(isSigned);
        getLocalGrowUpData();
        getGrowUpInfoFromServer();
        OnStartFlag = false;
    }

    /**
     * Runs on the thread pool from onStart; the query runs off the UI thread and only the view
     * update is posted back.
     */
    Runnable mHasPointActivityNotFinish = new Runnable() {

        @Override
        public void run() {
            final boolean ret = BzToDoList.HasPointActivityNotFinish(ErpUserConfig.getInstance().getUserCode(),
                                                                     ERPComponent.hasPointActivityNotFinish());

            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    // INVISIBLE rather than GONE keeps the indicator's space so the layout does
                    // not shift.
                    mHasPointActivityNotFinishView.setVisibility(ret ? View.VISIBLE : View.INVISIBLE);
                    ERPComponent.notifyBadgetChange(ret);
                }
            });

        }
    };

    /**
     * Preferences file holding the per-user, per-day sign-in flags that getLocalSignInData reads.
     */
    public static final String FILE_SIGN_DATA = "SIGN_CLEAN_DATA";

    /**
     * Changes nothing unless the fragment is added, since getResources() needs an attached
     * activity; when added, it sets the button's label and background and makes it visible.
     */
    private void updateSignBtnStatus(int isSigned) {
        if (this.isAdded()) {
            signed_btn.setText(R.string.erp_main_immain_signout);
            signed_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.erp_main_myhabit_btn_receive_points));
            signed_btn.setVisibility(View.VISIBLE);
        }

    }
}
