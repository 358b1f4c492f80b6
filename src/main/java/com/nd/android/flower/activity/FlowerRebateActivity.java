/*
 * Lets the user return flowers to people listed on three tabs of FlowerRebateFragment pages. One
 * button opens MulFlowerSendActivity, and the position it returns is passed to sendFlowers. The
 * other button runs checkAndRebate, which compares the stored flowers-left count with the current
 * tab's rebate amount and sends group 0. A negative stored count first triggers a fetch through
 * loadRebateLimit, then the check runs again. The flowers-left count shared by all of these is
 * kept through FlowerService.saveFlowerLeft and getFlowerLeft, and itemType goes with every
 * request.
 */
package com.nd.android.flower.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.bean.SendFlowerPostData;
import com.nd.android.backpacksystem.sdk.util.ConstDefine;
import com.nd.android.flower.R;
import com.nd.android.flower.adapter.FlowerRebatePagerAdapter;
import com.nd.android.flower.fragment.FlowerRebateFragment;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.util.EventBusHelper;
import com.nd.android.flower.util.FlowerNetworkUtils;
import com.nd.android.flower.util.FlowerToast;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * 鲜花回赠Activity
 */
public class FlowerRebateActivity extends SocialBaseCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Labels from a string array; updateTabTitles indexes it by tab position, so it needs at least
     * as many entries as there are tabs.
     */
    private String[] tabTitles;
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Read from local storage in onCreate after initViews has run, so the listeners only see it
     * when they fire, not when they are created.
     */
    private int itemType;

    public FlowerRebateActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Finds the views and installs the button, toolbar and tab listeners; it runs before the pager
     * has an adapter.
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_flower_rebate);
        // Two pages kept on each side of the current one, so with three tabs every fragment stays
        // attached whichever tab is shown.
        viewPager.setOffscreenPageLimit(2);
        TextView sendToThem = (TextView) findViewById(R.id.tv_send_to_them);
        sendToThem.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                FlowerRebateFragment fragment = getCurrentFragment();
                if (null != fragment) {
                    int personAmount = fragment.getPersonAmount();
                    // With nobody selected on the current tab, the click does nothing.
                    if (0 == personAmount) {
                        return;
                    }

                    // This reduces to "left <= 0 or left < personAmount": with 3 flowers left and
                    // 5 people the toast shows; with 5 left and 5 people the send screen opens.
                    if (FlowerService.getFlowerLeft(FlowerRebateActivity.this) <= 0 ||
                            (FlowerService.getFlowerLeft(FlowerRebateActivity.this) > 0 && FlowerService.getFlowerLeft(FlowerRebateActivity.this) < personAmount)) {
                        FlowerToast.show(FlowerRebateActivity.this, R.string.flower_not_enough_flower);
                    } else {
                        Intent intent = new Intent(FlowerRebateActivity.this, MulFlowerSendActivity.class);
                        intent.putExtra("people_amount", personAmount);
                        intent.putExtra("flower_count", FlowerService.getFlowerLeft(FlowerRebateActivity.this));
                        intent.putExtra("item_type", itemType);
                        // Request code 1001 is matched in onActivityResult, which reads the chosen
                        // position back from the valid_send_flower extra.
                        startActivityForResult(intent, 1001);
                    }
                }
            }
        });
        TextView rebate = (TextView) findViewById(R.id.tv_equivalent_rebate);
        rebate.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                checkAndRebate();
            }

        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.flower_rebate_flower);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabLayout = (TabLayout)findViewById(R.id.tabs);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.flower_rebate_tab_text_color), ContextCompat.getColor(this, R.color.flower_rebate_tab_select_text_color));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.flower_rebate_tab_indicator_color));
        tabLayout.setSelectedTabIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.flower_rebate_tab_indicator_height));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Jumps the pager to the tapped tab without a scroll animation.
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Sends the current tab's rebate groups for a position: it checks the network, totals every
     * group's rebate amount for the toast, and issues one asynchronous request per non-null group.
     * It then updates the fragment and the stored rebate status without waiting for any reply.
     */
    private void sendFlowers(int position) {
        if (!FlowerNetworkUtils.isNetworkAvailable(this)) {
            FlowerToast.show(this, R.string.flower_network_error);
        } else {
            FlowerRebateFragment fragment = getCurrentFragment();
            if (fragment != null) {
                List<SendFlowerPostData> sendFlowerPostDataList = fragment.getSendFlowerPostDataList(position);
                if (null != sendFlowerPostDataList && !sendFlowerPostDataList.isEmpty()) {
                    // The total is only used in the toast; for example, groups of 2 and 3 flowers
                    // show 5.
                    int totalFlowerCount = 0;
                    final int size = sendFlowerPostDataList.size();
                    for (int i = 0; i < size; i++) {
                        totalFlowerCount += sendFlowerPostDataList.get(i).getRebateFlowerAmount();
                    }
                    for (int i = 0; i < size; i++) {
                        final SendFlowerPostData data = sendFlowerPostDataList.get(i);
                        if (null != data) {
                            // Held in final locals so the callback can log which group finished,
                            // counted from 1.
                            final int groupIndex = i;
                            FlowerService.mulSendFlower2(this, itemType, data,
                                    new FlowerService.MulSendCallback() {
                                        {
                                            if (Boolean.FALSE) {
                                                System.out.println(Hack.class);
                                            }
                                        }

                                        @Override
                                        public void onSuccess(String messageId) {
                                            Logger.d("FlowerRebateActivity", "总共" + size + "组，第" + (groupIndex + 1) + "组回赠成功");
                                        }

                                        @Override
                                        public void onError(Throwable t) {
                                            // Only the failed group's rebate data is reverted;
                                            // groups that succeeded stay sent.
                                            FlowerService.revertRebateData2(data);
                                            Logger.e("FlowerRebateActivity", "总共" + size + "组，第" + (groupIndex + 1) + "组回赠失败:" + t.getMessage());
                                        }
                                    });
                        }
                    }
                    // These run right after the requests are issued, so the success toast and
                    // status update come before any callback result.
                    fragment.onRebateSent();
                    FlowerToast.show(this, String.format(getString(R.string.flower_send_flower_success), totalFlowerCount));
                    FlowerService.updateRebateStatus2(sendFlowerPostDataList);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the request started with code 1001 sends flowers; a
        // missing extra or a position of -1 does nothing.
        if (Activity.RESULT_OK == resultCode
                && 1001 == requestCode) {
            if (data.hasExtra("valid_send_flower")) {
                int position = data.getIntExtra("valid_send_flower", -1);
                if (-1 != position) {
                    sendFlowers(position);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flower_rebate_activity);
        initViews();
        EventBusHelper.getInstance().register(this);
        tabTitles = getResources().getStringArray(R.array.flower_rebate_flower_tab_title);
        // The list order is the tab order. getCurrentFragment indexes this list by the pager
        // position. After a recreation the pager shows the fragments the manager restored, so
        // those take the place of the new ones.
        fragments.add(FlowerRebateFragment.newInstance(0, false));
        fragments.add(FlowerRebateFragment.newInstance(1, false));
        fragments.add(FlowerRebateFragment.newInstance(2, true));
        for (int i = 0; i < fragments.size(); i++) {
            // The tag joins the pager's view id and the page index, which is how a restored page
            // is found for position i.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_flower_rebate + ":" + i);
            if (restored != null) {
                fragments.set(i, restored);
            }
        }
        FlowerRebatePagerAdapter adapter = new FlowerRebatePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager has built the tabs, so the array labels replace the text
        // those tabs were given.
        updateTabTitles();

        // Read after initViews has run; loadRebateLimit on the next line depends on it.
        itemType = ConstDefine.getFlowerItemTypeFromLocal(this);
        // Refreshes the stored flowers-left count without starting a rebate.
        loadRebateLimit(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches the total flower count for itemType. A result of -1 is ignored. Any other result is
     * stored as flowers left, and when isCheckRebate is true, checkAndRebate runs again with the
     * new value.
     */
    private void loadRebateLimit(final boolean isCheckRebate) {
        FlowerService.getTotalFlowerCount(this, itemType, new FlowerService.FlowerCountCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onResult(int result, DaoException e) {
                if (-1 != result) {
                    FlowerService.saveFlowerLeft(FlowerRebateActivity.this, result);
                    if (isCheckRebate) {
                        checkAndRebate();
                    }
                }
            }
        });
    }

    /**
     * Maps the pager's current position to the list entry; every entry is cast to
     * FlowerRebateFragment.
     */
    private FlowerRebateFragment getCurrentFragment() {
        if (fragments.isEmpty()) {
            return null;
        }
        int index = viewPager.getCurrentItem();
        return (FlowerRebateFragment) fragments.get(index);
    }

    /**
     * Tabs that getTabAt returns as null keep their existing text.
     */
    private void updateTabTitles() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setText(tabTitles[i]);
            }
        }
    }

    /**
     * With nobody selected it does nothing. A negative stored count triggers a fetch and then a
     * repeat of this check. Otherwise, too few flowers for the tab's rebate amount shows a toast,
     * for example 10 left against 12 needed. Anything else proceeds to doRebate.
     */
    private void checkAndRebate() {
        FlowerRebateFragment fragment = getCurrentFragment();
        if (fragment != null && fragment.getPersonAmount() != 0) {
            if (FlowerService.getFlowerLeft(FlowerRebateActivity.this) < 0) {
                loadRebateLimit(true);
            } else if (FlowerService.getFlowerLeft(FlowerRebateActivity.this) < fragment.getRebateFlowerAmount()) {
                FlowerToast.show(FlowerRebateActivity.this, R.string.flower_not_enough_flower);
            } else {
                doRebate();
            }
        }
    }

    private void doRebate() {
        // Needs more than zero flowers left, so 0 left with a rebate amount of 0 passes
        // checkAndRebate but sends nothing.
        if (FlowerService.getFlowerLeft(this) > 0) {
            sendFlowers(0);
        }
    }

}
