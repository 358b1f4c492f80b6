/*
 * Exercises the user info view SDK. Starting AppFactory sets the cache lifetime, and an app
 * language event is expected to be rebroadcast locally with a "new_lang" extra. The processor
 * manager from the Dagger component registers processors per component name, rewrites UserInfo for
 * matching components only, and marks the result as processed. A processor that returns null
 * raises UIVUnCatchableException naming its component, and removing it lets the remaining
 * processor of that component run. info() builds a one-item name UserInfo for any component.
 */
package com.nd.sdp.userinfoview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.sdp.userinfoview.sdk.R;
import com.nd.sdp.userinfoview.sdk.UIVUnCatchableException;
import com.nd.sdp.userinfoview.sdk.internal.UIVSInstance;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.sdk.process.IProcessor;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;
import com.nd.sdp.userinfoview.sdk.process.UserInfo;
import com.nd.sdp.userinfoview.sdk.process.UserInfoItem;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class UserInfoViewTest {

    @Test
    public void startSetsTheCacheLifetimeAndLanguageChangesReachTheViews() {
        AppFactory.instance().start(Driver.app());
        // After start, the getter returns 86400 * 1000 = 86,400,000.
        assertEquals(86400 * 1000L, UIVSInstance.instance().getCacheExpirationSecond());
        final String[] heard = new String[1];
        LocalBroadcastManager.getInstance(Driver.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard[0] = intent.getStringExtra("new_lang");
            }
        }, new IntentFilter(String.valueOf(R.id.uivs_lang_changed)));
        MapScriptable change = new MapScriptable();
        change.put("new_app_language", "en");
        change.put("old_app_language", "zh-CN");
        AppFactory.instance().triggerEvent(Driver.app(), "event_app_language_changed", change);
        // The queue is run so the local broadcast reaches the receiver before the extra is
        // checked.
        Driver.idle();
        assertEquals("en", heard[0]);
        // A negative value is expected to leave the stored value unchanged.
        UIVSInstance.instance().setCacheExpirationSecond(-1);
        assertEquals(86400 * 1000L, UIVSInstance.instance().getCacheExpirationSecond());
    }

    @Test
    public void processorsOfAComponentRewriteItsInfo() {
        IProcessorManager processors = Dagger.instance.getSDKCmp().processor();
        IProcessor rename = new IProcessor() {
            @Override
            public UserInfo processor(UserInfo userInfo) {
                UserInfoItem name = new UserInfoItem.Builder(userInfo.getUserInfoItemList().get(0)).setText("Ann (HR)").build();
                return new UserInfo.Builder(userInfo).setList(Collections.singletonList(name)).build();
            }
        };
        // Registration with an empty component name is refused and returns false.
        assertFalse(processors.register(rename, ""));
        assertTrue(processors.register(rename, "cmp.hr"));
        UserInfo out = processors.processor(info("cmp.hr"));
        assertTrue(out.hasProcessed());
        assertEquals("Ann (HR)", out.getUserInfoItemList().get(0).getText());
        // A component with no registered processor comes back unprocessed.
        assertFalse(processors.processor(info("cmp.other")).hasProcessed());
        processors.unregister(rename);
        // After unregister, the same component comes back unprocessed.
        assertFalse(processors.processor(info("cmp.hr")).hasProcessed());

        // This processor returns null, and the exception message is expected to name its
        // component.
        processors.register(new IProcessor() {
            @Override
            public UserInfo processor(UserInfo userInfo) {
                return null;
            }
        }, "cmp.bad");
        try {
            processors.processor(info("cmp.bad"));
            fail();
        } catch (UIVUnCatchableException expected) {
            assertTrue(expected.getMessage().contains("cmp.bad"));
        }
    }

    @Test
    public void aProcessorStillRunsAfterAnotherOfItsComponentFailedOnce() {
        IProcessorManager processors = Dagger.instance.getSDKCmp().processor();
        IProcessor broken = new IProcessor() {
            @Override
            public UserInfo processor(UserInfo userInfo) {
                return null;
            }
        };
        // The failing processor is registered first for the component, ahead of the rewriting one.
        processors.register(broken, "cmp.finance");
        processors.register(new IProcessor() {
            @Override
            public UserInfo processor(UserInfo userInfo) {
                UserInfoItem name = new UserInfoItem.Builder(userInfo.getUserInfoItemList().get(0)).setText("Ann (财务)").build();
                return new UserInfo.Builder(userInfo).setList(Collections.singletonList(name)).build();
            }
        }, "cmp.finance");
        try {
            processors.processor(info("cmp.finance"));
            fail();
        } catch (UIVUnCatchableException expected) {
        }
        // Once the failing processor is removed, the remaining processor of the component is
        // expected to run and rewrite the name.
        processors.unregister(broken);
        assertEquals("Ann (财务)", processors.processor(info("cmp.finance")).getUserInfoItemList().get(0).getText());
    }

    private static UserInfo info(String component) {
        // A single item of type TYPE_NAME for user 7 in the given component, which is the item the
        // processors rewrite.
        DBUserInfo name = new DBUserInfo("m1", 0, 0, component, 7L, UserInfoItem.TYPE_NAME, "Ann", null, null, 0,
                null, null, null, false, false, 0L, "");
        return new DMUserInfo(component, 7L, null, Arrays.asList(name), 0L, false);
    }
}
