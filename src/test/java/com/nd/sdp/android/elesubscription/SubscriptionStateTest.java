/*
 * Checks the "ele_subscription_state" event by watching Robolectric's log, because no component
 * listens to its callback event and the answer only appears in a log line. A signed-in user first
 * gets state false, and gets true after a tag subscription is posted through ClientResource. A
 * signed-out user gets false.
 */
package com.nd.sdp.android.elesubscription;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ClientResource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import testsupport.Driver;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionStateTest {

    /**
     * The answer's map text is appended to this prefix, for example "{state=false}", to form the
     * exact expected log message.
     */
    private static final String ANSWER = "no component listens to event ele_subscription_state_callback ";

    @Before
    public void setUp() throws Exception {
        AppFactory.instance().start(Driver.app());
        // Each test starts signed in; the second test logs out itself.
        UCManager.getInstance().login("subscriber", "secret");
    }

    @Test
    public void stateTellsWhetherTheUserSubscribes() throws Exception {
        AppFactory.instance().triggerEvent(Driver.app(), "ele_subscription_state", new MapScriptable());
        answered("{state=false}");
        // Posting a tag subscription with the signed-in client is what the test expects to turn
        // the next answer to true.
        ClientResource subscribe = new ClientResource("http://subscription-host.example/v1/tag_subscribes");
        subscribe.addField("{\"tag\":\"java\"}");
        subscribe.post();
        AppFactory.instance().triggerEvent(Driver.app(), "ele_subscription_state", new MapScriptable());
        answered("{state=true}");
    }

    @Test
    public void signedOutUserGetsNoState() {
        UCManager.getInstance().logout();
        AppFactory.instance().triggerEvent(Driver.app(), "ele_subscription_state", new MapScriptable());
        answered("{state=false}");
    }

    /**
     * Polls the log until an entry equals the prefix plus the expected state.
     */
    private static void answered(final String state) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    if ((ANSWER + state).equals(item.msg)) {
                        // The log is cleared on a match, so a later call with the same state
                        // cannot be satisfied by this earlier answer.
                        ShadowLog.clear();
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
