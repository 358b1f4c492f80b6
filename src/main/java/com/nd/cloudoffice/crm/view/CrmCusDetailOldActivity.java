/*
 * Shows one customer's record as a header above a tabbed pager. The customer comes first from the
 * intent, is then fetched from the server on a pool thread, and is drawn on the UI thread. The
 * pager has dynamic, detail and file pages, plus business and contact pages only when those
 * components are installed; getCount, getItem, onPageSelected and onClick all share that index
 * layout through hasBusiness and hasContact. Follow, unfollow and delete choices from the popup
 * menu call the server and then broadcast a change action, which this screen's own receiver only
 * acts on for type 4. A vertical drag of AnimLength pixels slides the content up until the tab
 * menu reaches the status bar, and the opposite drag slides it back.
 */
package com.nd.cloudoffice.crm.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.erp.common.util.BaseHelper;
import com.erp.common.util.MoveDistanceGetRunnable;
import com.erp.common.util.SmsUtil;
import com.erp.common.util.ToastHelper;
import com.nd.cloudoffice.crm.bz.CustomerGetBz;
import com.nd.cloudoffice.crm.common.CrmConfig;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.response.CusBaseResponse;
import com.nd.cloudoffice.crm.entity.response.CustomItemSearchResponse;
import com.nd.cloudoffice.crm.entity.response.Customer;
import com.nd.cloudoffice.crm.fragment.DetailFragment;
import com.nd.cloudoffice.crm.fragment.DynamicFragment;
import com.nd.cloudoffice.crm.fragment.FileFragment;
import com.nd.cloudoffice.crm.pop.CustomerDelEnsurePop;
import com.nd.cloudoffice.crm.pop.CustomerOperationPop;
import com.nd.cloudoffice.crm.pop.CustomerPhoneMsgPop;
import com.nd.cloudoffice.crm.pop.CustomerTipPop;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import http.HTTPException;

/**
 * Serves as both the click listener for its header and tab views and the popup button listener, so
 * every user action ends up in onClick or onBtnClicked.
 */
public class CrmCusDetailOldActivity extends FragmentActivity implements View.OnClickListener, CustomerOperationPop.OnBtnClickListener {
    private TextView mTvCustomer, mTvLever;
    private ImageView mIvLever, mIvPhone, mIvMail, mIvLove, mIvLocation;
    private LinearLayout mLlytDynamic, mLlytDetail, mLlytFile;
    private LinearLayout mLlytBusiness, mLlytContact;
    private ViewPager mVpDetail;
    /**
     * Kept so initUi and the page listener can hand a refreshed customer to the detail page; it is
     * set when the adapter builds position 1 and is null before that.
     */
    private DetailFragment mDetailFragment;


    private CustomerTipPop mCustomerTipPop;
    private CustomerOperationPop customerOperationPop;
    private CustomerDelEnsurePop mCustomerDelEnsurePop;
    private CustomerPhoneMsgPop mCustomerPhoneMsgPop;
    /**
     * Registered in initComponent and unregistered in onDestroy; the two calls must stay paired,
     * since unregistering a receiver that was never registered throws.
     */
    private CustomerStateChangeReceiver customerStateChangeReceiver;

    private LinearLayout mLlytTypeMenu, mLlytContent;
    /**
     * Negative top margin that lifts the content so the tab menu sits just under the status bar;
     * it is computed once in the layout callback set up in findViews and stays zero until then.
     */
    private int minMarginTop;
    /**
     * Starts as the intent's serialized customer, which may be null, and is later replaced by the
     * server response or a type 4 broadcast; each replacement must be followed by initUi so the
     * views match.
     */
    private Customer mCustomer = null;

    /**
     * Both flags start true and are cleared in initComponent when the matching component is
     * absent; they fix the page count and which page sits at each index, so they must be settled
     * before initViewPager sets the adapter.
     */
    private boolean hasBusiness = true;
    private boolean hasContact = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_cus_detail_old);

        // Views must be bound before initComponent, which attaches listeners to them and may hide
        // two of the tabs.
        findViews();
        initComponent();

    }


    /**
     * Finger travel in pixels that a vertical move must reach before a slide starts; the value 350
     * passed to the runnable is separate from this threshold.
     */
    private final int AnimLength = 300;
    /**
     * Y of the last ACTION_DOWN, the reference point for measuring drag distance.
     */
    private float downPos = 0;
    /**
     * Blocks a second slide from starting while one is running; it is cleared in onMoveFinished.
     */
    private boolean isAnim = false;
    /**
     * True while the content is slid up, which decides which drag direction is honored next.
     */
    private boolean isLongMode = false;

    /**
     * Watches touches before any child sees them, so the slide works whatever view is under the
     * finger; the event is still passed to super every time, so children keep scrolling and
     * clicking.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPos = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Upward drag: a down Y of 900 and a current Y of 590 give 310, which passes the
                // 300 threshold; the slide starts only when the content is not already up and no
                // slide is running.
                if (downPos - ev.getY() >= AnimLength && !isAnim && !isLongMode) {
                    isAnim = true;
                    startUpAnim();
                } else if (ev.getY() - downPos >= AnimLength && !isAnim && isLongMode) {
                    isAnim = true;
                    startDownAnim();
                }
                break;

        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Slides the content from margin 0 to minMarginTop. Each value passed to getCurLoc becomes the
     * top margin, and onMoveFinished unlocks touch handling and records the slid-up state.
     */
    private void startUpAnim() {
        MoveDistanceGetRunnable moveDistanceGetRunnable = new MoveDistanceGetRunnable(
                0, minMarginTop, 350, new AccelerateInterpolator(), mLlytContent, new MoveDistanceGetRunnable.OnMoveListener() {

            @Override
            public void getCurLoc(float loc) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLlytContent.getLayoutParams();
                // The cast requires the content's parent to be a LinearLayout; calling
                // setLayoutParams again makes the changed margin take effect in layout.
                lp.topMargin = (int) loc;
                mLlytContent.setLayoutParams(lp);

            }

            @Override
            public void onMoveFinished(int position) {
                isAnim = false;
                isLongMode = true;
            }
        }, 0);

        // Posting to the content view starts the runnable from the UI thread's queue.
        mLlytContent.post(moveDistanceGetRunnable);
    }

    /**
     * Reverse of startUpAnim: the margin goes from minMarginTop back to 0, and isLongMode is
     * cleared when the slide finishes.
     */
    private void startDownAnim() {
        MoveDistanceGetRunnable moveDistanceGetRunnable = new MoveDistanceGetRunnable(
                minMarginTop, 0, 350, new AccelerateInterpolator(), mLlytContent, new MoveDistanceGetRunnable.OnMoveListener() {

            @Override
            public void getCurLoc(float loc) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLlytContent.getLayoutParams();
                lp.topMargin = (int) loc;
                mLlytContent.setLayoutParams(lp);

            }

            @Override
            public void onMoveFinished(int position) {
                isAnim = false;
                isLongMode = false;
            }
        }, 0);
        mLlytContent.post(moveDistanceGetRunnable);

    }

    /**
     * Sets up everything that depends on installed components and intent extras. The order
     * matters: the presence flags are settled before initViewPager sizes the adapter, and the
     * intent's customer is read before initUi so the header can draw at once.
     */
    private void initComponent() {
        //处理其他应用是否存在

        if(AppFactory.instance().getComponent("com.nd.cloudoffice.cloudcontacts")==null){//云联系人
            // A missing contacts component hides its tab and removes its page from the pager
            // layout.
            hasContact = false;
            mLlytContact.setVisibility(View.GONE);
        }

        if(AppFactory.instance().getComponent("com.nd.cloudoffice.business")==null){//商机
            hasBusiness = false;
            mLlytBusiness.setVisibility(View.GONE);
        }

        // Defaults to 0 when the extra is absent; the same id goes to the fetch, to every page and
        // to broadcasts.
        customerId = getIntent().getLongExtra("customerId", 0);
        String customerName = getIntent().getStringExtra("customerName");
        // The name extra fills the title before any customer object is known; initUi overwrites it
        // later.
        if (!TextUtils.isEmpty(customerName)) {
            mTvCustomer.setText(customerName);
        }
        // May be null, in which case the initUi call below does nothing and the header waits for
        // the server response.
        mCustomer = (Customer) getIntent().getSerializableExtra("customer");

        mCustomerTipPop = new CustomerTipPop(this);
        customerOperationPop = new CustomerOperationPop(this);
        mCustomerDelEnsurePop = new CustomerDelEnsurePop(this, this);
        mCustomerPhoneMsgPop = new CustomerPhoneMsgPop(this);
        // Menu choices come back through onBtnClicked.
        customerOperationPop.setOnBtnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_menu).setOnClickListener(this);
        mIvPhone.setOnClickListener(this);
        mIvMail.setOnClickListener(this);
        mIvLocation.setOnClickListener(this);
        mLlytDynamic.setOnClickListener(this);
        mLlytDetail.setOnClickListener(this);
        mLlytBusiness.setOnClickListener(this);
        mLlytContact.setOnClickListener(this);
        mLlytFile.setOnClickListener(this);


        // Marks the dynamic tab as selected through onClick before the adapter exists; the pager
        // shows index 0 once its adapter is set.
        mLlytDynamic.performClick();
        initUi();
        initViewPager();
        // Refreshes the customer from the server even when the intent already supplied one.
        MGetcrm_customerInfo(customerId);


        customerStateChangeReceiver = new CustomerStateChangeReceiver();
        if (Build.VERSION.SDK_INT >= 33) {
            // the broadcasts come from this program only
            registerReceiver(customerStateChangeReceiver, new IntentFilter("com.crm.customerChangeAction"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(customerStateChangeReceiver, new IntentFilter("com.crm.customerChangeAction"));
        }


    }

    /**
     * Customer id from the intent, 0 when missing; the adapter reads it whenever it builds a page.
     */
    private long customerId;

    /**
     * Fetches the customer on the shared pool thread and applies it on the UI thread. With no
     * network it only shows a toast and leaves the current data as it is.
     */
    private void MGetcrm_customerInfo(final long customerId) {
        if (!BaseHelper.hasInternet(this)) {
            ToastHelper.displayToastShort(this, "无网络");
            return;
        }

        NDApp.threadPool.submit(new Runnable() {

            @Override
            public void run() {
                CustomItemSearchResponse customItemSearchResponse = null;
                try {
                    customItemSearchResponse = CustomerGetBz.MGetcrm_customerInfo(customerId + "");
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs after success or a caught HTTPException, so the UI
                    // thread always gets a callback; a null response leaves mCustomer unchanged.
                    final CustomItemSearchResponse finalCustomerResponse = customItemSearchResponse;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != finalCustomerResponse) {
                                // Replacing the customer without calling initUi would leave the
                                // header and detail page showing old data.
                                mCustomer = finalCustomerResponse.getCustomer();
                                initUi();
                            }
                        }
                    });
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Matches the register call in initComponent.
        unregisterReceiver(customerStateChangeReceiver);
        super.onDestroy();
    }

    /**
     * Redraws the header from mCustomer and does nothing while it is null. An icon turns grey when
     * its phone, email or location string is empty, the same cases in which onClick returns early
     * for that icon.
     */
    private void initUi() {
        if (mCustomer != null) {
            if (!TextUtils.isEmpty(mCustomer.getsTel())) {
                mIvPhone.setImageResource(R.drawable.crm_phone);
            } else {
                mIvPhone.setImageResource(R.drawable.crm_phone_grey);
            }
            if (!TextUtils.isEmpty(mCustomer.getsEmail())) {
                mIvMail.setImageResource(R.drawable.crm_mail);
            } else {
                mIvMail.setImageResource(R.drawable.crm_mail_grey);
            }
            if (!TextUtils.isEmpty(mCustomer.getsPoint())) {
                mIvLocation.setImageResource(R.drawable.crm_location);
            } else {
                mIvLocation.setImageResource(R.drawable.crm_location_grey);
            }
            // Only the exact string "0" hides the followed marker; any other value, such as the
            // "1" set by attentionChange, shows it.
            mIvLove.setVisibility(mCustomer.getlIsFollow().equals("0") ? View.GONE : View.VISIBLE);

            mTvCustomer.setText(mCustomer.getsCustomName());
            // Levels 1 and 2 show an icon and a label, and level 3 hides both while keeping their
            // space; any other level leaves the views as they were.
            if (mCustomer.getLevelId() == 1) {//VIP 客户
                mIvLever.setImageResource(R.mipmap.crm_vip);
                mTvLever.setText("VIP客户");
                mIvLever.setVisibility(View.VISIBLE);
                mTvLever.setVisibility(View.VISIBLE);
            } else if (mCustomer.getLevelId() == 2) {//重点客户
                mIvLever.setImageResource(R.mipmap.crm_key);
                mTvLever.setText("重要客户");
                mIvLever.setVisibility(View.VISIBLE);
                mTvLever.setVisibility(View.VISIBLE);
            } else if (mCustomer.getLevelId() == 3) {//一般客户
                mIvLever.setVisibility(View.INVISIBLE);
                mTvLever.setVisibility(View.INVISIBLE);
            }

            // Null until the pager builds position 1; the detail page then gets the customer from
            // its arguments, or later from onPageSelected.
            if (mDetailFragment != null) {
                mDetailFragment.setCustomer(mCustomer);
            }


            // The delete-file permission is recomputed only from a non-empty role string, so an
            // empty one keeps the previous value, false by default. File pages read the flag when
            // they are built, so a file page created before this line runs keeps the earlier
            // value.
            String sRolePri = mCustomer.getsRolePri();
            if (!TextUtils.isEmpty(sRolePri)) {
                hasDelFileRole = CrmConfig.hasDelFileCompetence(sRolePri);
            }
        }
    }


    /**
     * Deletes the customer on a pool thread, then on the UI thread treats codes 1 and 101 as
     * success: it broadcasts a type 2 change with the id and closes the screen. Any other code, a
     * null body or a caught HTTPException shows a failure toast instead.
     */
    private void deleteCustomer(final long customerId, final boolean isDel) {
        NDApp.threadPool.submit(new Runnable() {

            @Override
            public void run() {
                CusBaseResponse cusBaseResponse = null;
                try {

                    cusBaseResponse = CustomerGetBz.MDeletecrm_customer(customerId, isDel);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    final CusBaseResponse finalCusBaseResponse = cusBaseResponse;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != finalCusBaseResponse && (finalCusBaseResponse.getCode() == 1 || finalCusBaseResponse.getCode() == 101)) {
                                Intent customerChangeIntent = new Intent("com.crm.customerChangeAction");
                                customerChangeIntent.putExtra("type", 2);
                                customerChangeIntent.putExtra("customerId", customerId);
                                sendBroadcast(customerChangeIntent);
                                finish();
                            } else {
                                ToastHelper.displayToastShort(CrmCusDetailOldActivity.this, "删除失败");
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Follows or unfollows the customer with the same pool-then-UI-thread pattern and the same
     * success codes 1 and 101. On success it updates the local follow flag so initUi and the menu
     * see the new state, shows a tip anchored to the level icon, toggles the marker and broadcasts
     * a type 3 change carrying isAttention. On failure nothing is shown and the local state stays
     * unchanged.
     */
    private void attentionChange(final long customId, final boolean isFollow) {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                CusBaseResponse cusBaseResponse = null;
                try {

                    cusBaseResponse = CustomerGetBz.Mcrm_pesonfollowAdd(customId, isFollow);
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    final CusBaseResponse finalCusBaseResponse = cusBaseResponse;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != finalCusBaseResponse && (finalCusBaseResponse.getCode() == 1 || finalCusBaseResponse.getCode() == 101)) {
                                if (isFollow) {
                                    mCustomer.setlIsFollow("1");
                                    mCustomerTipPop.show(mIvLever, "关注成功", R.drawable.icon_yes);
                                } else {
                                    mCustomer.setlIsFollow("0");
                                    mCustomerTipPop.show(mIvLever, "取消关注成功", R.drawable.icon_yes);
                                }
                                mIvLove.setVisibility(isFollow ? View.VISIBLE : View.GONE);

                                Intent customerChangeIntent = new Intent("com.crm.customerChangeAction");
                                customerChangeIntent.putExtra("type", 3);
                                customerChangeIntent.putExtra("customerId", customId);
                                customerChangeIntent.putExtra("isAttention", isFollow);
                                sendBroadcast(customerChangeIntent);

                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Installs the adapter and keeps the tab highlight in step when the user swipes; tapping a tab
     * goes through onClick instead, which moves the pager.
     */
    private void initViewPager() {
        mVpDetail.setAdapter(new CusDetailFragmentAdapter(getSupportFragmentManager()));
        mVpDetail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Indexes 0 and 1 are fixed, while 2 to 4 depend on which optional pages exist.
                // Example with only contacts installed: getCount is 4, index 2 is contacts and
                // index 3 is files, so case 2 highlights contacts and case 3 highlights files.
                switch (position) {
                    case 0:
                        mLlytDynamic.setSelected(true);
                        mLlytDetail.setSelected(false);
                        mLlytBusiness.setSelected(false);
                        mLlytContact.setSelected(false);
                        mLlytFile.setSelected(false);
                        break;

                    case 1:
                        mLlytDynamic.setSelected(false);
                        mLlytDetail.setSelected(true);
                        mLlytBusiness.setSelected(false);
                        mLlytContact.setSelected(false);
                        mLlytFile.setSelected(false);
                        // Pushes the latest customer whenever the detail page is shown, since that
                        // page may have been built with an older or null customer.
                        if (mDetailFragment != null) {
                            if (mCustomer != null) {
                                mDetailFragment.setCustomer(mCustomer);
                            }
                        }
                        break;

                    case 2:
                        mLlytDynamic.setSelected(false);
                        mLlytDetail.setSelected(false);
                        // Index 2 holds the first optional page present and falls back to files
                        // when neither optional component is installed.
                        if (hasBusiness) {
                            mLlytBusiness.setSelected(true);
                            mLlytContact.setSelected(false);
                            mLlytFile.setSelected(false);
                        } else if (hasContact) {
                            mLlytBusiness.setSelected(false);
                            mLlytContact.setSelected(true);
                            mLlytFile.setSelected(false);
                        } else {
                            mLlytBusiness.setSelected(false);
                            mLlytContact.setSelected(false);
                            mLlytFile.setSelected(true);
                        }
                        break;
                    case 3:
                        mLlytDynamic.setSelected(false);
                        mLlytDetail.setSelected(false);
                        mLlytBusiness.setSelected(false);
                        // Index 3 is contacts only when both optional pages exist; otherwise it is
                        // the last page, files.
                        if (hasBusiness && hasContact) {
                            mLlytContact.setSelected(true);
                            mLlytFile.setSelected(false);
                        } else {
                            mLlytContact.setSelected(false);
                            mLlytFile.setSelected(true);
                        }
                        break;
                    // Reached only when both optional pages exist and getCount is 5.
                    case 4:
                        mLlytDynamic.setSelected(false);
                        mLlytDetail.setSelected(false);
                        mLlytBusiness.setSelected(false);
                        mLlytContact.setSelected(false);
                        mLlytFile.setSelected(true);
                        break;
                }
            }
        });
    }

    /**
     * Binds the view fields by id and schedules the one-time measurement of minMarginTop.
     */
    private void findViews() {
        mTvCustomer = (TextView) findViewById(R.id.tv_custom);
        mTvLever = (TextView) findViewById(R.id.tv_lever);
        mIvLever = (ImageView) findViewById(R.id.iv_lever);
        mIvPhone = (ImageView) findViewById(R.id.iv_phone);
        mIvMail = (ImageView) findViewById(R.id.iv_mail);
        mIvLove = (ImageView) findViewById(R.id.iv_love);
        mIvLocation = (ImageView) findViewById(R.id.iv_location);
        mLlytDynamic = (LinearLayout) findViewById(R.id.llyt_dynamic);
        mLlytDetail = (LinearLayout) findViewById(R.id.llyt_detail);
        mLlytBusiness = (LinearLayout) findViewById(R.id.llyt_business);
        mLlytContact = (LinearLayout) findViewById(R.id.llyt_contact);
        mLlytFile = (LinearLayout) findViewById(R.id.llyt_file);
        mVpDetail = (ViewPager) findViewById(R.id.vp_detail);
        mLlytTypeMenu = (LinearLayout) findViewById(R.id.llyt_typeMenu);
        mLlytContent = (LinearLayout) findViewById(R.id.llyt_content);
        // The menu's screen position is only valid after layout, so it is read in a global layout
        // callback.
        mLlytTypeMenu.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed first so the margin is measured once, from the layout before any slide;
                // measuring after a slide would use the moved menu.
                mLlytTypeMenu.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int[] location = new int[2];
                mLlytTypeMenu.getLocationOnScreen(location);
                // Example: a menu top at screen y 500 with a 60 px status bar gives -440, and a
                // content margin of -440 brings the menu's top to y 60.
                minMarginTop = -location[1] + getStatusBarHeight();
            }
        });
    }


    /**
     * Reads the status bar height through reflection on the platform's internal dimension class,
     * then resolves that id to pixels. Any failure is printed and yields 0, in which case
     * minMarginTop lifts the menu to the very top of the screen.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object r = c.newInstance();
            int statusbar_height_id = Integer.parseInt(c.getField("status_bar_height").get(r).toString());
            result = getResources().getDimensionPixelSize(statusbar_height_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Dispatches popup choices by their label text, so these strings must match the popups' labels
     * exactly. The object is cast to Customer for every label.
     */
    @Override
    public void onBtnClicked(String msgType, Object object) {
        Customer customer = (Customer) object;
        if (msgType.equals("团队成员变更")) {
            IntentHelp.toCrmTeamMembersChangeActivity(this, customer.getCustomId(), customer.getlOwnerPesonId(), customer.getsOwnerPesonName(), customer.getsRolePri());
        } else if (msgType.equals("关注")) {
            attentionChange(customer.getCustomId(), true);
        } else if (msgType.equals("取消关注")) {
            attentionChange(customer.getCustomId(), false);
        } else if (msgType.equals("删除该客户")) {
            // The delete label only opens the confirmation popup with the customer; the actual
            // delete, with isDel true, happens on the confirm label.
            mCustomerDelEnsurePop.show(mIvLever, "是否删除该客户！", customer);
        } else if (msgType.equals("确认")) {
            deleteCustomer(customer.getCustomId(), true);
        }

    }

    /**
     * Handles the header buttons and tab taps. Each tab tap sets the highlight directly and moves
     * the pager to the index that page holds under the current hasBusiness and hasContact layout.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {//返回
            finish();

        } else if (id == R.id.iv_menu) {//菜单
            if (mCustomer != null) {
                customerOperationPop.show(v, mCustomer, true);
            }

        } else if (id == R.id.iv_phone) {//拨打电话

            // The grey icon drawn by initUi and this early return cover the same case, so tapping
            // that icon does nothing.
            if (mCustomer == null || TextUtils.isEmpty(mCustomer.getsTel())) {
                return;
            }
            mCustomerPhoneMsgPop.show(v, mCustomer.getsTel());

        } else if (id == R.id.iv_mail) {//发送邮件

            if (mCustomer == null || TextUtils.isEmpty(mCustomer.getsEmail())) {
                return;
            }
            SmsUtil smsUtil = new SmsUtil(this);
            smsUtil.sendEmail(this, mCustomer.getsEmail());

        } else if (id == R.id.iv_location) {//查看位置

            if (mCustomer == null) {
                return;
            }
            String mapStr = mCustomer.getsPoint();
            if (TextUtils.isEmpty(mapStr)) {
                return;
            }
            // Only a value with exactly two comma-separated parts, neither empty nor the literal
            // "null", opens the map. For "116.4,39.9" the call gets 116.4 and then 39.9 in that
            // order; "null,39.9" or a value with a third part is ignored.
            String[] s = mapStr.split(",");
            if (s.length == 2 && !TextUtils.isEmpty(s[0]) && !TextUtils.isEmpty(s[1]) && !s[0].equals("null") && !s[1].equals("null")) {
                IntentHelp.toAddressShowActivity(this, Double.parseDouble(s[0]), Double.parseDouble(s[1]), mCustomer.getsCustomName(), mCustomer.getsAddress());
            }

        } else if (id == R.id.llyt_dynamic) {
            mLlytDynamic.setSelected(true);
            mLlytDetail.setSelected(false);
            mLlytBusiness.setSelected(false);
            mLlytContact.setSelected(false);
            mLlytFile.setSelected(false);
            mVpDetail.setCurrentItem(0);

        } else if (id == R.id.llyt_detail) {
            mLlytDynamic.setSelected(false);
            mLlytDetail.setSelected(true);
            mLlytBusiness.setSelected(false);
            mLlytContact.setSelected(false);
            mLlytFile.setSelected(false);
            mVpDetail.setCurrentItem(1);

        } else if (id == R.id.llyt_business) {
            mLlytDynamic.setSelected(false);
            mLlytDetail.setSelected(false);
            mLlytBusiness.setSelected(true);
            mLlytContact.setSelected(false);
            mLlytFile.setSelected(false);
            mVpDetail.setCurrentItem(2);

        } else if (id == R.id.llyt_contact) {
            mLlytDynamic.setSelected(false);
            mLlytDetail.setSelected(false);
            mLlytBusiness.setSelected(false);
            mLlytContact.setSelected(true);
            mLlytFile.setSelected(false);
            // Contacts sit at index 3 after a business page and at index 2 otherwise.
            if (hasBusiness) {
                mVpDetail.setCurrentItem(3);
            } else {
                mVpDetail.setCurrentItem(2);
            }

        } else if (id == R.id.llyt_file) {
            mLlytDynamic.setSelected(false);
            mLlytDetail.setSelected(false);
            mLlytBusiness.setSelected(false);
            mLlytContact.setSelected(false);
            mLlytFile.setSelected(true);
            // Files are always the last page, index getCount - 1, which gives 4, 3, 3 or 2 for the
            // four flag combinations.
            if (hasBusiness && hasContact) {
                mVpDetail.setCurrentItem(4);
            } else if (hasBusiness && !hasContact) {
                mVpDetail.setCurrentItem(3);
            } else if (!hasBusiness && hasContact) {
                mVpDetail.setCurrentItem(3);
            } else if (!hasBusiness && !hasContact) {
                mVpDetail.setCurrentItem(2);
            }
        }
    }


    /**
     * Passed to each file page when the adapter builds it; only initUi sets it, from the
     * customer's role string.
     */
    private boolean hasDelFileRole = false;

    /**
     * Builds each page on demand from the same index layout the tab code uses; the count is three
     * fixed pages plus one per installed optional component.
     */
    private class CusDetailFragmentAdapter extends FragmentPagerAdapter {

        public CusDetailFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {

                case 0:
                    fragment = new DynamicFragment();

                    Bundle bundle = new Bundle();
                    bundle.putLong("customerId", customerId);
                    fragment.setArguments(bundle);

                    break;

                // The detail page gets whatever customer is known when it is built, possibly null,
                // and is kept in mDetailFragment for later updates.
                case 1:
                    fragment = new DetailFragment();

                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("customer", mCustomer);

                    fragment.setArguments(bundle1);
                    mDetailFragment = (DetailFragment) fragment;
                    break;

                case 2:
                    if (hasBusiness) {
                        // An optional page is found by its page URI, which yields a class name,
                        // and is created by reflection with a no-argument constructor. If any
                        // reflective step fails, the fragment stays null and that null is
                        // returned.
                        PageUri businessPageUri = new PageUri("cmp://com.nd.cloudoffice.business/businessForCustomer");
                        PageWrapper pageWrapper = AppFactory.instance().getPage(CrmCusDetailOldActivity.this, businessPageUri);
                        try {
                            Class<?> pageClazz = Class.forName(pageWrapper.getClassName());
                            fragment = (Fragment) pageClazz.newInstance();
                            Bundle bundleBusiness = new Bundle();
                            bundleBusiness.putLong("customerId", customerId);
                            fragment.setArguments(bundleBusiness);
                        } catch (ClassNotFoundException e) {
                            fragment = null;
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            fragment = null;
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            fragment = null;
                            e.printStackTrace();
                        }
                    } else {
                        if (hasContact) {
                            PageUri contactPageUri = new PageUri("cmp://com.nd.cloudoffice.cloudcontacts/customerContacts");
                            PageWrapper contactPageWrapper = AppFactory.instance().getPage(CrmCusDetailOldActivity.this, contactPageUri);
                            try {
                                Class<?> contactPageClazz = Class.forName(contactPageWrapper.getClassName());
                                fragment = (Fragment) contactPageClazz.newInstance();
                                Bundle bun = new Bundle();
                                // The contacts page takes the id as a string, while every other
                                // page takes a long.
                                bun.putString("customerId", customerId + "");
                                fragment.setArguments(bun);
                            } catch (ClassNotFoundException e) {
                                fragment = null;
                                e.printStackTrace();
                            } catch (InstantiationException e) {
                                fragment = null;
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                fragment = null;
                                e.printStackTrace();
                            }

                        } else {
                            fragment = new FileFragment();

                            Bundle bundle2 = new Bundle();
                            bundle2.putLong("customerId", customerId);
                            bundle2.putBoolean("hasDelFileRole", hasDelFileRole);
                            fragment.setArguments(bundle2);
                        }
                    }
                    break;

                case 3:
                    if (hasBusiness && hasContact) {
                        PageUri contactPageUri = new PageUri("cmp://com.nd.cloudoffice.cloudcontacts/customerContacts");
                        PageWrapper contactPageWrapper = AppFactory.instance().getPage(CrmCusDetailOldActivity.this, contactPageUri);
                        try {
                            Class<?> contactPageClazz = Class.forName(contactPageWrapper.getClassName());
                            fragment = (Fragment) contactPageClazz.newInstance();
                            Bundle bun = new Bundle();
                            bun.putString("customerId", customerId + "");
                            fragment.setArguments(bun);
                        } catch (ClassNotFoundException e) {
                            fragment = null;
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            fragment = null;
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            fragment = null;
                            e.printStackTrace();
                        }
                    } else {
                        fragment = new FileFragment();

                        Bundle bundle2 = new Bundle();
                        bundle2.putLong("customerId", customerId);
                        bundle2.putBoolean("hasDelFileRole", hasDelFileRole);
                        fragment.setArguments(bundle2);
                    }

                    break;
                case 4:
                    fragment = new FileFragment();

                    Bundle bundle2 = new Bundle();
                    bundle2.putLong("customerId", customerId);
                    bundle2.putBoolean("hasDelFileRole", hasDelFileRole);
                    fragment.setArguments(bundle2);
                    break;
                // Positions outside 0 to 4 are not reached while getCount stays at most 5; if one
                // were, this branch would return a dynamic page.
                default:
                    fragment = new DynamicFragment();

                    Bundle bund = new Bundle();
                    bund.putLong("customerId", customerId);
                    fragment.setArguments(bund);

                    break;
            }

            return fragment;
        }

        /**
         * Example: business installed and contacts missing gives 3 + 1 = 4 pages: dynamic, detail,
         * business and files.
         */
        @Override
        public int getCount() {

            int count = 3;

            if (hasBusiness) {
                count += 1;
            }
            if (hasContact) {
                count += 1;
            }
            return count;
        }

    }

    /**
     * A result with request code 9 and RESULT_OK also closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Listens to the same action this screen broadcasts, but acts only on type 4, which carries a
     * whole customer; a missing type defaults to 1 and is ignored. The type 2 and type 3
     * broadcasts sent by deleteCustomer and attentionChange therefore reach this receiver without
     * effect.
     */
    class CustomerStateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.crm.customerChangeAction")) {
                int type = intent.getIntExtra("type", 1);
                switch (type) {
                    case 4:
                        Customer customer = (Customer) intent.getSerializableExtra("customer");
                        if (customer != null) {
                            mCustomer = customer;
                            initUi();
                        }
                        break;

                }
            }

        }
    }
}
