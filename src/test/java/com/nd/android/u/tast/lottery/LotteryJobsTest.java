/*
 * Walks the lottery pages end to end against the stub social server: log in, open a page by its
 * component address, wait for text, tap, and compare the stub's records of wins and chances. login
 * and waitForText are shared with the rules tests, and draw chains them into one full draw through
 * the board. It waits until the board shows its prize and the user's chance count, taps start,
 * then steps the main looper and real time together until the next screen is started. Tests set
 * the stub's next outcome with drawNext before drawing, and several draw straight through the SDK
 * when only the later pages matter.
 */
package com.nd.android.u.tast.lottery;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.u.tast.lottery.activity.LotMainActivity;
import com.nd.android.u.tast.lottery.activity.LotteryResultActivity;
import com.nd.android.u.tast.lottery.activity.LotteryResultPickerActivity;
import com.nd.android.u.tast.lottery.activity.MyLotteryRecordListActivity;
import com.nd.android.u.tast.lottery.activity.PrizeClassRecordDetailActivity;
import com.nd.android.u.tast.lottery.activity.RecentLotteryRecordListActivity;
import com.nd.android.u.tast.lottery.common.task.TaskResult;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.SocialRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LotteryJobsTest {

    /**
     * Prefix of the lottery component's page addresses; the page name and its query are appended,
     * as in main?itemtype=… or myLotteryRecord.
     */
    static final String LOTTERY = "cmp://com.nd.social.lottery/";

    /**
     * Starts the app factory, logs in with the fixed password pwd and only then tells the factory
     * about the login; returns the user's uid for the stub lookups.
     */
    static long login(String name) throws Exception {
        AppFactory.instance().start(Driver.app());
        long uid = UCManager.getInstance().login(name, "pwd").getUser().getUid();
        AppFactory.instance().notifyLogin();
        return uid;
    }

    /**
     * Wraps Driver.waitUntil around a contains check on the activity's text, so a prize name or a
     * count alone can be awaited without matching a whole line.
     */
    static void waitForText(final Activity activity, final String text) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.text(activity).contains(text);
            }
        });
    }

    /** Opens the lottery, waits for the board and draws; the screen the draw ends on. */
    static Activity draw(long uid) throws InterruptedException {
        AppFactory.instance().goPage(Driver.app(), LOTTERY + "main?itemtype=" + SocialRoutes.LOTTERY_TYPE);
        final Activity main = Driver.next();
        assertTrue(main instanceof LotMainActivity);
        // Both the prize list and the chance count must be shown before start is tapped; with an
        // amount of 3 the second wait looks for 3次抽奖机会.
        waitForText(main, "平板电脑");
        waitForText(main, SocialRoutes.itemAmount(uid, SocialRoutes.LOTTERY_TYPE) + "次抽奖机会");
        main.findViewById(R.id.ll_start_lot).performClick();
        // Ten seconds of wall-clock time bound the loop, whether or not a screen was started by
        // then.
        long end = System.currentTimeMillis() + 10000;
        // peekNextStartedActivity only looks, leaving the started intent queued for Driver.next.
        while (shadowOf(Driver.app()).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            // the spin steps every 100 ms; the draw's answer comes in real time meanwhile
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return Driver.next();
    }

    @Test
    public void drawTheLottery() throws Exception {
        long uid = login("uma-lottery");
        int wins = SocialRoutes.wins().size();
        // Value 4 leads to the plain result screen showing 谢谢参与; other tests pass 3 for the prize
        // picker and 1, 2 or 5 for later pages.
        SocialRoutes.drawNext(4);
        Activity result = draw(uid);
        assertTrue(result instanceof LotteryResultActivity);
        // The draw adds exactly one win record and spends one of the LOTTERY_CHANCES this fresh
        // user starts with.
        assertEquals(wins + 1, SocialRoutes.wins().size());
        assertEquals(SocialRoutes.LOTTERY_CHANCES - 1, SocialRoutes.itemAmount(uid, SocialRoutes.LOTTERY_TYPE));
        assertTrue(Driver.text(result).contains("谢谢参与"));
    }

    @Test
    public void aClaimResultBeforeAnyDrawLeavesTheBoardOpen() throws Exception {
        long uid = login("ada-lottery");
        AppFactory.instance().goPage(Driver.app(), LOTTERY + "main?itemtype=" + SocialRoutes.LOTTERY_TYPE);
        Activity main = Driver.next();
        waitForText(main, "平板电脑");
        // A claim result arrives by broadcast for business type 4242 and log id 7 while no draw
        // has happened.
        Driver.app().sendBroadcast(new Intent("event_3rd_system_claim_result")
                .putExtra("key_business_type", 4242).putExtra("key_lottery_log_id", 7L));
        // Running the main looper lets the broadcast reach its receiver before the claim result is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The claim for 4242 stays WAIT, and the board keeps showing its chance count afterwards.
        assertEquals(TaskResult.WAIT, LotMainActivity.getClaimResult(4242));
        waitForText(main, SocialRoutes.itemAmount(uid, SocialRoutes.LOTTERY_TYPE) + "次抽奖机会");
    }

    @Test
    public void pickOneOfTheOfferedPrizes() throws Exception {
        long uid = login("vic-lottery");
        SocialRoutes.drawNext(3);
        final Activity picker = draw(uid);
        assertTrue(picker instanceof LotteryResultPickerActivity);
        // Picks the second offered gift and then confirms; the stub's newest win must then name
        // 笔记本 and this user.
        picker.findViewById(R.id.gift_view2).performClick();
        picker.findViewById(R.id.btn_recv_prize).performClick();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "奖品选择成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The last entry of wins() is the choice just confirmed.
        JSONObject win = SocialRoutes.wins().get(SocialRoutes.wins().size() - 1);
        assertEquals("笔记本", win.getString("prize_name"));
        assertEquals(uid, win.getLongValue("uid"));
    }

    @Test
    public void myLotteryRecordsListMyWins() throws Exception {
        login("wes-lottery");
        SocialRoutes.drawNext(1);
        // Draws through the SDK, not the board, so the record page has a win to list without
        // driving the spin.
        LotteryManager.INSTANCE.getJackpotService().lottery(SocialRoutes.TURN_ID, SocialRoutes.LOTTERY_TYPE);
        AppFactory.instance().goPage(Driver.app(), LOTTERY + "myLotteryRecord");
        Activity records = Driver.next();
        assertTrue(records instanceof MyLotteryRecordListActivity);
        waitForText(records, "平板电脑");
        waitForText(records, "等待发放");
    }

    @Test
    public void recentWinnersAndTheWinnersOfOnePrize() throws Exception {
        long uid = login("xena-lottery");
        SocialRoutes.drawNext(2);
        LotteryManager.INSTANCE.getJackpotService().lottery(SocialRoutes.TURN_ID, SocialRoutes.LOTTERY_TYPE);
        AppFactory.instance().goPage(Driver.app(), LOTTERY + "main?itemtype=" + SocialRoutes.LOTTERY_TYPE);
        Activity main = Driver.next();
        // The board's winner scroll shows the user name followed by the prize text.
        waitForText(main, "xena-lottery抽中了5朵鲜花");
        main.findViewById(R.id.scroll_lot_users1).performClick();
        final Activity recent = Driver.next();
        assertTrue(recent instanceof RecentLotteryRecordListActivity);
        waitForText(recent, "二等奖");
        ListView list = (ListView) recent.findViewById(R.id.lot_listview);
        // Index of the last laid-out row whose rank name is exactly 二等奖; if no row matches it
        // stays -1 and the lookup of the more button below gets no row.
        int head = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Driver.text(recent).contains("二等奖") && list.getChildAt(i).findViewById(R.id.lot_tv_rank_name) != null
                    && "二等奖".contentEquals(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.lot_tv_rank_name)).getText())) {
                head = i;
            }
        }
        list.getChildAt(head).findViewById(R.id.lot_btn_more).performClick();
        Activity winners = Driver.next();
        assertTrue(winners instanceof PrizeClassRecordDetailActivity);
        waitForText(winners, "xena-lottery");
        // the page's loads (AsyncTasks) have come back: the one winner is listed once
        Driver.waitForWorkers((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR);
        // Counts occurrences by splitting: a text holding the name once splits into two parts,
        // giving 1; the -1 limit keeps a trailing empty part so a name at the very end still
        // counts.
        assertEquals(1, Driver.text(winners).split("xena-lottery", -1).length - 1);
        // No loading footer may be left on the page.
        assertFalse(Driver.text(winners).contains("Loading more"));
    }

    @Test
    public void cacheInfoForTheSettings() throws Exception {
        login("yuri-lottery");
        boolean lottery = false;
        // Any answer to the settings event will do: its second cache entry must be of type 3 with
        // a first path ending in lottery/image/, and |= keeps a match once found; an answer with
        // fewer than two entries throws and fails the test.
        for (MapScriptable answer : AppFactory.instance().triggerEventSync(Driver.app(), "event_appsetting_get_cache_info", new MapScriptable())) {
            org.json.JSONObject info = ((JSONArray) answer.get("cache_info")).getJSONObject(1);
            lottery |= info.getInt("type") == 3 && info.getJSONArray("paths").getString(0).endsWith("lottery/image/");
        }
        assertTrue(lottery);
    }
}
