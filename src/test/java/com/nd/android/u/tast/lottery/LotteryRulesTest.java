/*
 * Checks the lottery's limits against the stub server, reusing login, waitForText, draw and the
 * page prefix from the jobs tests. One test spends every chance through the SDK and then expects
 * both the SDK and the board to refuse another draw with the same message and no new win. One
 * opens the board by a backpack item id instead of an item type. The last draws, starts a claim,
 * and sends a claim result through an app factory event, expecting the result screen to close with
 * a toast.
 */
package com.nd.android.u.tast.lottery;

import android.app.Activity;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.u.tast.lottery.activity.LotMainActivity;
import com.nd.android.u.tast.lottery.activity.LotteryResultActivity;
import com.nd.android.u.tast.lottery.common.task.TaskResult;
import com.nd.android.u.tast.lottery.util.LotteryDaoExceptionWrapper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.SocialRoutes;
import testsupport.Driver;

import static com.nd.android.u.tast.lottery.LotteryJobsTest.LOTTERY;
import static com.nd.android.u.tast.lottery.LotteryJobsTest.login;
import static com.nd.android.u.tast.lottery.LotteryJobsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class LotteryRulesTest {

    @Test
    public void noDrawWithoutChances() throws Exception {
        login("zack-lottery");
        // Spends all LOTTERY_CHANCES through the SDK so the next draw has none left.
        for (int i = 0; i < SocialRoutes.LOTTERY_CHANCES; i++) {
            LotteryManager.INSTANCE.getJackpotService().lottery(SocialRoutes.TURN_ID, SocialRoutes.LOTTERY_TYPE);
        }
        int wins = SocialRoutes.wins().size();
        try {
            // This extra draw must throw DaoException; reaching fail means the server allowed it.
            LotteryManager.INSTANCE.getJackpotService().lottery(SocialRoutes.TURN_ID, SocialRoutes.LOTTERY_TYPE);
            fail("a draw without chances");
        } catch (DaoException e) {
            // The wrapper turns the exception into the user-facing text for used-up chances.
            assertEquals("您的抽奖机会已用完", new LotteryDaoExceptionWrapper(e).getErrorMessage(Driver.app()));
        }
        AppFactory.instance().goPage(Driver.app(), LOTTERY + "main?itemtype=" + SocialRoutes.LOTTERY_TYPE);
        Activity main = Driver.next();
        waitForText(main, "平板电脑");
        waitForText(main, "0次抽奖机会");
        // The toast is read right after the tap, with no wait, and the win count must not have
        // moved.
        main.findViewById(R.id.ll_start_lot).performClick();
        assertEquals("您的抽奖机会已用完", ShadowToast.getTextOfLatestToast());
        assertEquals(wins, SocialRoutes.wins().size());
    }

    @Test
    public void chancesOfOneBackpackItem() throws Exception {
        login("bo-lottery");
        // The user's first backpack item of the lottery type carries the chances, and the board is
        // then opened by that item's id.
        Item chances = BackpackManager.getInstance().getItemService().getItemList(SocialRoutes.LOTTERY_TYPE, 0, 10).get(0);
        assertEquals(SocialRoutes.LOTTERY_TYPE, chances.getItemTypeId());
        AppFactory.instance().goPage(Driver.app(), LOTTERY + "main?itemid=" + chances.getItemId());
        Activity main = Driver.next();
        // A fresh user sees all LOTTERY_CHANCES.
        waitForText(main, SocialRoutes.LOTTERY_CHANCES + "次抽奖机会");
    }

    @Test
    public void anotherSystemsClaimResultClosesTheResult() throws Exception {
        long uid = login("amy-lottery");
        SocialRoutes.drawNext(5);
        final Activity result = LotteryJobsTest.draw(uid);
        assertTrue(result instanceof LotteryResultActivity);
        // The won result rides in the result screen's intent under .KEY_LOTTERY_RESULT; its id
        // ties the claim below to this draw.
        LotteryResult won = (LotteryResult) result.getIntent().getSerializableExtra(".KEY_LOTTERY_RESULT");
        result.findViewById(R.id.btn_recv_prize).performClick();

        // Claim for business type 3 with the win's log id, sent as a factory event rather than a
        // broadcast, and asking for its message to be shown.
        MapScriptable claim = new MapScriptable();
        claim.put("key_user_id", uid);
        claim.put("key_claim_result", true);
        claim.put("key_business_type", 3);
        claim.put("key_lottery_log_id", won.getId());
        claim.put("key_is_show_claim_result_msg", true);
        AppFactory.instance().triggerEvent(Driver.app(), "event_3rd_system_claim_result", claim);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll runs the main looper up to one second ahead, so posted work can close
                // the screen.
                org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                return result.isFinishing();
            }
        });
        assertEquals("礼品卡领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(TaskResult.OK, LotMainActivity.getClaimResult(3));
    }
}
