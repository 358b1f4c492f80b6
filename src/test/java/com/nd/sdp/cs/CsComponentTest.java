/*
 * Checks that starting AppFactory initializes the image loader. It then checks that the
 * synchronous EVENT_SEND_OPEN_TAB_ACTIVITY event leaves CSObjectManager initialized.
 */
package com.nd.sdp.cs;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.obj.CSObjectManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Driver;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CsComponentTest {

    @Test
    public void startSetsUpTheImageLoaderAndOpeningTheTabsTheObjectStore() {
        AppFactory.instance().start(Driver.app());
        assertTrue(ImageLoader.getInstance().isInited());
        // The object store is checked only after this event, so the test expects initialization by
        // the time the event has been handled.
        AppFactory.instance().triggerEventSync(Driver.app(), CsComponent.EVENT_SEND_OPEN_TAB_ACTIVITY, new MapScriptable());
        assertTrue(CSObjectManager.isInitialized());
    }
}
