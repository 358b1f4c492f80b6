/*
 * Tests the rules for sending flowers and for the stored count of flowers left, under Robolectric.
 * The tests use the login, send and toast helpers of FlowerJobsTest, and the stub server's record
 * of sends. Each test signs accounts in, then drives a screen or fires host events. It then checks
 * toasts, whether a screen stays open, and counts.
 */
package com.nd.android.flower;

import android.app.Activity;

import com.nd.android.flower.service.FlowerService;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.SocialRoutes;
import testsupport.Driver;

import static com.nd.android.flower.FlowerJobsTest.login;
import static com.nd.android.flower.FlowerJobsTest.send;
import static com.nd.android.flower.FlowerJobsTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FlowerRulesTest {

    @Test
    public void sendsThatTheServerOrTheScreenRefuse() throws Exception {
        long nora = login("nora-rules");
        long oscar = login("oscar-rules");
        // The number of sends the server had already recorded, so the last assertion counts only
        // this test's sends.
        int sends = SocialRoutes.sends().size();

        // A count of zero is refused on the screen itself, so the toast is already there without
        // waiting, and the screen stays open for another try.
        Activity screen = send(nora, "0");
        assertEquals("请输入大于0的鲜花数量", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Eleven is over what the receiver may still get today, so the refusal is waited for as a
        // later toast.
        screen = send(nora, "11");
        waitForToast("对方今天最多还能收10朵鲜花");
        assertFalse(screen.isFinishing());

        // The account signed in last is oscar, so sending to oscar is sending to oneself.
        send(oscar, "1");
        waitForToast("不能给自己送花");

        // A third account becomes the sender. Nine succeed, which leaves 10 - 9 = 1, so a further
        // 2 are refused with the same message.
        login("pat-rules");
        send(nora, "9");
        waitForToast("成功送出9朵鲜花");
        send(nora, "2");
        waitForToast("对方今天最多还能收10朵鲜花");
        // Only the nine-flower send reached the server. The zero, eleven, self and second sends
        // added nothing.
        assertEquals(sends + 1, SocialRoutes.sends().size());
    }

    @Test
    public void addAndReduceFlowersLeftOnlyWhileSomeAreLeft() throws Exception {
        login("quinn-rules");
        MapScriptable three = new MapScriptable();
        three.put("flowercount", 3);
        // Worked numbers: 5 + 3 = 8. Three reductions of 3 give 5, then 2, then 0 rather than -1.
        // A later add of 3 on 0 leaves 0.
        FlowerService.saveFlowerLeft(Driver.app(), 5);
        AppFactory.instance().triggerEvent(Driver.app(), "addFlower", three);
        assertEquals(8, FlowerService.getFlowerLeft(Driver.app()));
        AppFactory.instance().triggerEvent(Driver.app(), "reduceFlower", three);
        AppFactory.instance().triggerEvent(Driver.app(), "reduceFlower", three);
        AppFactory.instance().triggerEvent(Driver.app(), "reduceFlower", three);
        assertEquals(0, FlowerService.getFlowerLeft(Driver.app()));
        AppFactory.instance().triggerEvent(Driver.app(), "addFlower", three);
        assertEquals(0, FlowerService.getFlowerLeft(Driver.app()));
    }

    @Test
    public void giveBackNeedsAFlowerForEachSender() throws Exception {
        long sam = login("sam-rules");
        login("rita-rules");
        // The last sign-in is rita, so the flower from sam is one rita received and can give back.
        FlowerJobsTest.receiveFlower("sam-rules", sam);
        AppFactory.instance().goPage(Driver.app(), FlowerJobsTest.FLOWER + "flowerRebate");
        Activity rebate = Driver.next();
        FlowerJobsTest.waitForText(rebate, "1人送了你1朵鲜花");
        // The page loads the day's allowance into the stored count, so the test waits for that
        // before overwriting it.
        Driver.waitUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FlowerService.getFlowerLeft(Driver.app()) == SocialRoutes.FLOWERS_A_DAY;
            }
        });
        // Set after the load, so the page's own update cannot undo the 0. The tap then meets the
        // local check, which shows the shortage toast and starts no page.
        FlowerService.saveFlowerLeft(rebate, 0);
        rebate.findViewById(R.id.tv_send_to_them).performClick();
        assertEquals("鲜花不足", ShadowToast.getTextOfLatestToast());
        assertTrue(Driver.nextOrNull() == null);
    }
}
