package com.erp.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.erp.android.view.setting.SettingActivity;
import com.nd.cloudoffice.OfficeSession;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import nd.erp.android.bz.BzUserKeyPairConfig;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ErpSettingsTest {

    @Before
    public void setUp() throws Exception {
        ErpTests.start("erpsettings");
    }

    @After
    public void tearDown() throws Exception {
        ErpTests.settle();
    }

    @Test
    public void choosingTheListViewStoresItForTheSchedule() {
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.ERP/setting");
        Activity page = Driver.next();
        assertTrue(page instanceof SettingActivity);
        OfficeSession.click(page, R.id.view_moden_item);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Index 1 is the second item of the dialog's list, the list view.
        shadowOf(dialog).clickOnItem(1);
        // Polled rather than read once; with "" as the fallback, the condition stays false until
        // "list" is stored.
        Driver.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "list".equals(BzUserKeyPairConfig.getUserKeyPairConfigForCurrentUser("dayView_default", ""));
            }
        });
        // The label must follow the stored choice without reopening the page.
        assertEquals("列表视图", ((android.widget.TextView) page.findViewById(R.id.txv_default_view)).getText().toString());
    }

    @Test
    public void settingsOpenWhenThePickedRingtoneIsGone() {
        // a ringtone picked earlier, since deleted from the device
        BzUserKeyPairConfig.setUserKeyPairConfigForCurrentUser(SettingActivity.KEY_ALERT_URI,
                "content://media/external/audio/media/987654");
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.ERP/setting");
        Activity page = Driver.next();
        assertTrue(page instanceof SettingActivity);
        // The page must open, with the ringtone label left empty instead of naming the missing
        // file.
        assertEquals("", ((TextView) page.findViewById(R.id.txv_remind_file)).getText().toString());
    }

    @Test
    public void confirmingTheReminderTypesUnchangedShowsTheSavedOnes() {
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.social.ERP/setting");
        Activity page = Driver.next();
        OfficeSession.click(page, R.id.remind_setting_item);
        // The dialog is confirmed without touching any item; Driver.idle then runs the work the
        // click posted before the label is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Driver.idle();
        assertEquals("振动、声音", ((TextView) page.findViewById(R.id.txv_default_remind_type)).getText().toString());
    }
}
