/*
 * Robolectric tests for the developer tool screen. Each test starts AppFactory, builds
 * DevToolActivity, clicks one of its buttons and checks what follows. The tests cover start-up
 * timings (listed, shown in detail, written as JSON, uploaded to the stub server and cleared), a
 * version dialog that lists the same components AppFactory started, light app update logs read
 * from their log folder, and a log level choice that sets log4j's root logger. The toast helper
 * polls for an expected toast, because the screens report each action that way.
 */
package com.nd.component.devtool;

import android.app.Activity;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.component.R;
import com.nd.component.ShowPerformActivity;
import com.nd.component.ShowPerformListActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.PlatformRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DevToolTest {

    private Activity tools;

    @Before
    public void setUp() {
        // AppFactory is started with the test application before the activity is built, so the
        // tools screen finds the components already running.
        AppFactory.instance().start(Driver.app());
        // setup() takes the activity through create, start and resume before any button is
        // clicked.
        tools = Robolectric.buildActivity(DevToolActivity.class).setup().get();
    }

    @Test
    public void startUpTimingsAreListedDetailedWrittenAndCleared() {
        tools.findViewById(R.id.btn_devtool_perform).performClick();
        final ShowPerformListActivity list = (ShowPerformListActivity) Driver.next();
        final ListView rows = (ListView) list.findViewById(R.id.myListView);
        // The timing rows arrive after the click returns, so the test polls until exactly one row,
        // this launch's, is listed.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getCount() == 1;
            }
        });
        // The row ends with the suffix for a timing that has not been uploaded; after the upload
        // it changes to the '----已上传' suffix.
        assertTrue(rows.getAdapter().getItem(0).toString().endsWith("----未上传"));

        // Clicking position 0 with no view and id 0 is enough to open the detail page for the
        // first timing.
        rows.performItemClick(null, 0, 0);
        Activity detail = Driver.next();
        assertTrue(detail instanceof ShowPerformActivity);
        assertTrue(Driver.text(detail).contains("Android_APFinit"));

        list.findViewById(R.id.generateJsonFiles).performClick();
        // The expected toast is the success string followed by the app's SD card root, the same
        // folder whose files are then counted.
        toast(list, list.getString(R.string.maincomponent_start_time_generate_success)
                + AppFactory.instance().getAppRootSdCardDir(list));
        // The filter keeps only names ending in .json, and exactly one must exist for the single
        // timing.
        assertEquals(1, new File(AppFactory.instance().getAppRootSdCardDir(list)).list(new java.io.FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".json");
            }
        }).length);

        // The stub server's report count is read before the upload, so the check below holds
        // whatever earlier tests uploaded.
        int reported = PlatformRoutes.startUpReports(AppFactory.instance().getUid()).size();
        list.findViewById(R.id.uploadToServer).performClick();
        toast(list, list.getString(R.string.maincomponent_start_time_upload_success));
        // The upload finishes in the background; the row's suffix changing is the sign that it is
        // done.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItem(0).toString().endsWith("----已上传");
            }
        });
        assertEquals(reported + 1, PlatformRoutes.startUpReports(AppFactory.instance().getUid()).size());

        list.findViewById(R.id.clearBenchMarks).performClick();
        toast(list, list.getString(R.string.maincomponent_start_time_clear_success));
        assertEquals(0, rows.getAdapter().getCount());
        // With no timings left, generating again must show the no-record failure toast, not write
        // a file.
        list.findViewById(R.id.generateJsonFiles).performClick();
        toast(list, list.getString(R.string.maincomponent_start_time_generate_fail_no_record));
    }

    @Test
    public void componentVersionsListTheComponentsOfTheBuild() {
        tools.findViewById(R.id.btn_devtool_showComponentVersion).performClick();
        // The version dialog appears some time after the click, so the test polls for it.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        List<String> shown = new ArrayList<String>();
        for (CharSequence item : ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems()) {
            shown.add(item.toString().replace(":1.0", "").replace(':', '.'));
        }
        List<String> started = new ArrayList<String>();
        for (ComponentBase c : AppFactory.instance().getComponents()) {
            started.add(c.getId());
        }
        // Both lists are sorted, so the order of listing does not matter, but every id and every
        // duplicate must match.
        Collections.sort(shown);
        Collections.sort(started);
        assertEquals(started, shown);
    }

    @Test
    public void lightAppUpdateLogsAreListedAndShown() throws Exception {
        // The file is written into the helper's light app log folder before the button is clicked,
        // so the list built from that folder holds it.
        File dir = DevToolActivityHelper.getLogDir(DevToolActivityHelper.LIGHTAPP_LOG_DIR_NAME);
        FileUtils.writeStringToFile(new File(dir, "2024-05-01.log"), "app x updated to 1.2", "utf-8");
        tools.findViewById(R.id.btn_devtool_showLightUpdateProcess).performClick();
        Activity logs = Driver.next();
        ListView files = (ListView) logs.findViewById(R.id.ll_lightapp);
        assertEquals("2024-05-01.log", files.getAdapter().getItem(0));
        files.performItemClick(null, 0, 0);
        // Idling lets the item click show its dialog before the dialog is read.
        Driver.idle();
        com.afollestad.materialdialogs.MaterialDialog shown =
                (com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("app x updated to 1.2", shown.getContentView().getText().toString());
    }

    @Test
    public void logLevelIsChanged() {
        tools.findViewById(R.id.btn_devtool_changeLogLevel).performClick();
        com.afollestad.materialdialogs.MaterialDialog dialog =
                (com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView levels = dialog.getRecyclerView();
        // The RecyclerView is measured and laid out by hand so its rows get view holders; without
        // layout, findViewHolderForAdapterPosition has nothing to return.
        levels.measure(0, 0);
        levels.layout(0, 0, 480, 2000);
        // The row at position 3, the fourth, is expected to set the WARN level.
        levels.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(Level.WARN, Logger.getRootLogger().getLevel());
    }

    private static void toast(Activity page, final String text) {
        // Polls until a toast with exactly this text has been shown, whichever other toasts came
        // before or after.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // with IM in the build a second toast tells of sending the file to oneself
                return ShadowToast.showedToast(text);
            }
        });
    }
}
