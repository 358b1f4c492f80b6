package com.nd.android.flower;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nd.android.backpacksystem.sdk.dao.SendFlowerDataDao;
import com.nd.android.flower.activity.FlowerRebateActivity;
import com.nd.android.flower.activity.FlowerTaskActivity;
import com.nd.android.flower.activity.FlowerThankDataActivity;
import com.nd.android.flower.activity.SendFlowerActivity;
import com.nd.android.flower.activity.SendFlowerManagerActivity;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.widget.FlowerCircleWidget;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.SocialRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlowerJobsTest {

    /**
     * Page names and their query parameters are appended to this base address.
     */
    static final String FLOWER = "cmp://com.nd.social.flower/";

    /**
     * The factory is started before each sign-in, and notifyLogin lets the components run their
     * login work, such as reading the flower limits.
     */
    static long login(String name) throws Exception {
        AppFactory.instance().start(Driver.app());
        long uid = UCManager.getInstance().login(name, "pwd").getUser().getUid();
        AppFactory.instance().notifyLogin();
        return uid;
    }

    /**
     * Polls until the text gathered from the activity's views contains the expected text.
     */
    static void waitForText(final Activity activity, final String text) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.text(activity).contains(text);
            }
        });
    }

    /**
     * Compares with the newest toast only, so an older toast with other text does not end the
     * wait.
     */
    static void waitForToast(final String text) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Null when the stub has recorded no send; otherwise the last element, the newest.
     */
    static JSONObject lastSend() {
        List<JSONObject> sends = SocialRoutes.sends();
        return sends.isEmpty() ? null : sends.get(sends.size() - 1);
    }

    /** Opens the send screen for the user, types the count and sends. */
    static Activity send(long to, String count) {
        // The receiver's uid goes in the uid query parameter.
        AppFactory.instance().goPage(Driver.app(), FLOWER + "sendFlower?uid=" + to);
        Activity send = Driver.next();
        ((EditText) send.findViewById(R.id.flower_et_count)).setText(count);
        send.findViewById(R.id.flower_btn_send).performClick();
        return send;
    }

    /**
     * The signed-in user sends the receiver a flower; the receiver signs in again and the flower
     * agent's IM push tells his device.
     */
    static void receiveFlower(String receiver, final long receiverUid) throws Exception {
        // Sent by whoever is signed in at the time of the call.
        send(receiverUid, "1");
        waitForToast("成功送出1朵鲜花");
        // The sender signs out and the receiver signs in, which lets the flower push reach the
        // receiver's device.
        AppFactory.instance().notifyLogout();
        login(receiver);
        // Waits until the local rebate data for the receiver holds at least one record.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !SendFlowerDataDao.getInstance().getRebateFlowerData(String.valueOf(receiverUid), 0, 10, -1).isEmpty();
            }
        });
    }

    @Test
    public void flowerCentreShowsFlowersLeftAndReceived() throws Exception {
        // With no flowers sent yet, the remaining count equals the stub's daily allowance and the
        // received count is 0.
        login("carol-centre");
        AppFactory.instance().goPage(Driver.app(), FLOWER + "flowerManager");
        Activity centre = Driver.next();
        assertTrue(centre instanceof SendFlowerManagerActivity);
        waitForText(centre, "剩余鲜花：" + SocialRoutes.FLOWERS_A_DAY);
        waitForText(centre, "收到鲜花：0");
    }

    @Test
    public void sendFlowersToAUserWithAMessage() throws Exception {
        // Both users sign in, bob first, so alice is the one signed in and she sends to bob.
        final long bob = login("bob-send");
        long alice = login("alice-send");
        AppFactory.instance().goPage(Driver.app(), FLOWER + "sendFlower?uid=" + bob);
        final Activity send = Driver.next();
        assertTrue(send instanceof SendFlowerActivity);
        // The page shows how many flowers may still be sent today before anything is typed.
        waitForText(send, "今天还可以送10朵");
        ((EditText) send.findViewById(R.id.flower_et_count)).setText("3");
        ((EditText) send.findViewById(R.id.flower_et_message)).setText("well done");
        send.findViewById(R.id.flower_btn_send).performClick();
        waitForToast("成功送出3朵鲜花");
        // A successful send closes the page.
        assertTrue(send.isFinishing());
        // The stub records each send with its sender, receiver and amount.
        assertEquals(alice, lastSend().getLongValue("from"));
        assertEquals(bob, lastSend().getLongValue("to"));
        assertEquals(3, lastSend().getIntValue("amount"));
    }

    @Test
    public void quickSendBackFlowers() throws Exception {
        long dan = login("dan-quick");
        login("erin-quick");
        // The quick-send page sends the count given in the address straight away, with no screen
        // to fill in.
        AppFactory.instance().goPage(Driver.app(), FLOWER + "quickSendFlower?uid=" + dan + "&itemtype=1&flowercount=2");
        waitForToast("成功回赠2朵鲜花");
        assertEquals(dan, lastSend().getLongValue("to"));
        assertEquals(2, lastSend().getIntValue("amount"));
    }

    @Test
    public void giveFlowersBackToSendersInOneBatch() throws Exception {
        // Frank signs in last, so receiveFlower sends frank's flower to gina and then signs gina
        // in.
        long gina = login("gina-rebate");
        long frank = login("frank-rebate");
        receiveFlower("gina-rebate", gina);

        AppFactory.instance().goPage(Driver.app(), FLOWER + "flowerManager");
        // The rebate page is opened from the flower centre's button.
        Driver.next().findViewById(R.id.flower_btn_rebate).performClick();
        final Activity rebate = Driver.next();
        assertTrue(rebate instanceof FlowerRebateActivity);
        waitForText(rebate, "1人送了你1朵鲜花");
        // The equivalent rebate sends back, in one step, as many flowers as each sender gave.
        rebate.findViewById(R.id.tv_equivalent_rebate).performClick();
        waitForToast("成功回赠1朵鲜花");
        // Polled until the newest send goes from gina back to frank, so frank's earlier send to
        // gina is not mistaken for the rebate.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastSend() != null && lastSend().getLongValue("to") == frank && lastSend().getLongValue("from") == gina;
            }
        });
        assertEquals(1, lastSend().getIntValue("amount"));
    }

    @Test
    public void giveFlowersBackAfterTheScreenIsTurned() throws Exception {
        long gina = login("gina-turn");
        login("frank-turn");
        receiveFlower("gina-turn", gina);
        // The page is opened through its address; after idling, the intent the start recorded is
        // taken to build the page by hand.
        AppFactory.instance().goPage(Driver.app(), FLOWER + "flowerRebate");
        Driver.idle();
        Intent start = shadowOf(Driver.app()).getNextStartedActivity();
        // A controller over the page, so the test can recreate it as a screen turn does.
        ActivityController<FlowerRebateActivity> screen = Robolectric.buildActivity(FlowerRebateActivity.class, start).setup();
        waitForText(screen.get(), "1人送了你1朵鲜花");
        // Recreating destroys this instance and builds a new one, which must load and show the
        // same summary again.
        screen.recreate();
        waitForText(screen.get(), "1人送了你1朵鲜花");
        // The controller now returns the new instance, whose button must still send the rebate.
        screen.get().findViewById(R.id.tv_equivalent_rebate).performClick();
        waitForToast("成功回赠1朵鲜花");
    }

    @Test
    public void aSavedVipLevelEqualToTheRequiredOneOpensTheRebatePage() throws Exception {
        login("una-vip");
        // The component's own configuration is kept, so that calls other than the VIP level still
        // go to it.
        ComponentBase flower = AppFactory.instance().getComponent("com.nd.social.flower");
        final IConfigBean given = flower.getComponentConfigBean();
        // the configuration asks for VIP level 3, and the VIP component is there
        flower.attachHost(flower.getContext(), flower.getId(), flower.getEnvironment(), (IConfigBean) Proxy.newProxyInstance(
                IConfigBean.class.getClassLoader(), new Class<?>[]{IConfigBean.class}, (proxy, method, args) ->
                        "getPropertyInt".equals(method.getName()) && "vipLevelRebateFlower".equals(args[0]) ? Integer.valueOf(3) : method.invoke(given, args)));
        // A component added under the VIP name with an empty onInit is enough for the check that
        // the VIP component is present.
        AppFactory.instance().addComponent("com.nd.pbl.vip-component", new ComponentBase() {
            @Override
            public void onInit() {
            }
        });
        // The saved level equals the required level 3, and the gate must open.
        FlowerService.saveVipLevel(Driver.app(), 3);
        AppFactory.instance().goPage(Driver.app(), FLOWER + "flowerRebate");
        assertTrue(Driver.nextOrNull() instanceof FlowerRebateActivity);
    }

    @Test
    public void sendFlowerTaskListsColleaguesToSendTo() throws Exception {
        final long hank = login("hank-task");
        login("ivy-task");
        // Opens the send-task page with item type 1 and a count of 50.
        AppFactory.instance().goPage(Driver.app(), FLOWER + "sendFlowerTask?itemtype=1&itemcount=50");
        final Activity task = Driver.next();
        assertTrue(task instanceof FlowerTaskActivity);
        final GridView grid = (GridView) task.findViewById(R.id.flower_gv_task);
        // Waits until the grid's adapter holds at least one colleague.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() > 0;
            }
        });
        // Colleagues made by earlier tests come first; the user scrolls to hank's row.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Scrolls the grid to hank's position; if several rows match, the last one wins.
            if (((com.nd.android.backpacksystem.sdk.bean.FlowerUserInfo) grid.getAdapter().getItem(i)).getUid() == hank) {
                grid.setSelection(i);
            }
        }
        // Waits until hank's row has been laid out and his name shows.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() > 0 && Driver.text(task).contains("hank-task");
            }
        });
        // The index counts laid-out child views, not adapter positions, since only these have
        // views to click.
        int row = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if ("hank-task".contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.flower_tv_name)).getText())) {
                row = i;
            }
        }
        // The send button on hank's row opens the send page for him.
        grid.getChildAt(row).findViewById(R.id.flower_send_btn).performClick();
        Activity send = Driver.next();
        assertTrue(send instanceof SendFlowerActivity);
        // The send page gets the receiver's uid as the flower_uid extra.
        assertEquals(hank, send.getIntent().getLongExtra("flower_uid", 0));
    }

    @Test
    public void setAskAndThankMessages() throws Exception {
        long jack = login("jack-thank");
        // The user opens the thank page for his own uid, item type 1.
        AppFactory.instance().goPage(Driver.app(), FLOWER + "thank?uid=" + jack + "&itemtype=1");
        Activity thank = Driver.next();
        assertTrue(thank instanceof FlowerThankDataActivity);
        ((EditText) thank.findViewById(R.id.flower_et_ask)).setText("Roses please");
        ((EditText) thank.findViewById(R.id.flower_et_thank)).setText("Thank you!");
        thank.findViewById(R.id.flower_btn_save).performClick();
        waitForToast("保存成功");
        // The two messages are stored as separate settings, so the wait lasts until both keys
        // exist.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SocialRoutes.setting(jack, 1, "thank_message") != null
                        && SocialRoutes.setting(jack, 1, "receive_message") != null;
            }
        });
        // The thank field fills thank_message and the ask field fills receive_message.
        assertEquals("Thank you!", SocialRoutes.setting(jack, 1, "thank_message").getString("message"));
        assertEquals("Roses please", SocialRoutes.setting(jack, 1, "receive_message").getString("message"));
    }

    @Test
    public void flowerWidgetAndSendStatusForOtherComponents() throws Exception {
        long kim = login("kim-widget");
        login("leo-widget");
        // Other components pass the uid to these events in a MapScriptable.
        MapScriptable ask = new MapScriptable();
        ask.put("uid", kim);
        // The synchronous trigger returns one map per handler; the first reports false before any
        // flower has been sent to kim.
        assertEquals(Boolean.FALSE, AppFactory.instance().triggerEventSync(Driver.app(), "f_get_send_flower_status", ask)[0].get("status"));

        send(kim, "4");
        waitForToast("成功送出4朵鲜花");
        // After the send, the same query reports true.
        assertEquals(Boolean.TRUE, AppFactory.instance().triggerEventSync(Driver.app(), "f_get_send_flower_status", ask)[0].get("status"));

        // The widget comes back from the event under the "widget" key.
        final FlowerCircleWidget widget = (FlowerCircleWidget) AppFactory.instance()
                .triggerEventSync(Driver.app(), "f_get_flower_circle_view", ask)[0].get("widget");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The circle count must show the four flowers just sent.
                return "4".contentEquals(((TextView) widget.findViewById(R.id.flower_tv_circle_count)).getText());
            }
        });
    }

    @Test
    public void flowerLimitsAreReadAtLoginAndClearedAtLogout() throws Exception {
        login("mia-config");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both limits are read from the server at login; this stub serves 10 and 20.
                return FlowerService.readIntPref(Driver.app(), "day_per_receive_count") == 10
                        && FlowerService.readIntPref(Driver.app(), "day_per_receive_count_birth") == 20;
            }
        });
        AppFactory.instance().notifyLogout();
        // Logout clears the stored limits, and readIntPref then gives -1.
        assertEquals(-1, FlowerService.readIntPref(Driver.app(), "day_per_receive_count"));
    }
}
