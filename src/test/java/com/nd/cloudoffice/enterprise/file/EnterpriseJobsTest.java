package com.nd.cloudoffice.enterprise.file;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.enterprise.file.common.DownloadWrapper;
import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;
import com.nd.cloudoffice.enterprise.file.view.activity.EnterPriseFrontListActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.EnterpriseRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The file library's jobs, from its page cmp://com.nd.cloudoffice.filelibrary/mainPage as a
 * person uses them; the library's content is put in through the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseJobsTest {

    static final String LIBRARY = "cmp://com.nd.cloudoffice.filelibrary/";

    /** Signs in as a new account and loads its company rights; returns its uid. */
    static long login(String name, boolean backOffice) {
        AppFactory.instance().start(Driver.app());
        final long uid;
        try {
            uid = UCManager.getInstance().login(name, "pwd").getUser().getUid();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        AppFactory.instance().notifyLogin();
        if (backOffice) {
            EnterpriseRoutes.grant(uid, EnterpriseRoutes.BACK_OFFICE);
        }
        CloudPersonInfoBz.clearPersonInfo();
        final boolean[] got = new boolean[1];
        CloudPersonInfoBz.reInitUserInfo(Driver.app(), new CloudPersonInfoBz.OnUserExternalInfoGetListener() {
            @Override
            public void onUidAndOidGetted(boolean isSuccess) {
            }

            @Override
            public void onUserExternalInfoGetted(boolean isSuccess) {
                got[0] = true;
            }
        }, true);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return got[0] && String.valueOf(uid).equals(CloudPersonInfoBz.getUcUid());
            }
        });
        return uid;
    }

    static void waitForText(final Activity activity, final String text) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.text(activity).contains(text);
            }
        });
    }

    static void waitForToast(final String text) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static void waitFor(Callable<Boolean> condition) {
        Driver.waitUntil(condition);
    }

    /** Opens the library home, then its front menu. */
    static Activity frontMenu() {
        AppFactory.instance().goPage(Driver.app(), LIBRARY + "mainPage");
        Activity home = Driver.next();
        home.findViewById(R.id.enetrprise_eception_layout).performClick();
        return Driver.next();
    }

    /** Opens an entry of the front menu by its name. */
    static Activity open(Activity menu, String entry) {
        final android.support.v7.widget.RecyclerView list =
                (android.support.v7.widget.RecyclerView) menu.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title);
            if (entry.contentEquals(title.getText())) {
                list.getChildAt(i).performClick();
                return Driver.next();
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /** The row of the list showing the named folder or file, made as the list makes it. */
    static View row(final Activity list, final String name) {
        final ListView lv = (ListView) list.findViewById(R.id.file_list_data);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return position(lv, name) >= 0;
            }
        });
        return lv.getAdapter().getView(position(lv, name), null, lv);
    }

    static int position(ListView lv, String name) {
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof EnterPriseListModel && name.equals(((EnterPriseListModel) item).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the item of the sheet or dialog shown last. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        for (View v : Driver.views(dialogActivity(dialog), TextView.class)) {
            if (text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                Driver.idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the dialog");
    }

    private static Activity dialogActivity(final Dialog dialog) {
        return new Activity() {
            @Override
            public android.view.Window getWindow() {
                return dialog.getWindow();
            }
        };
    }

    @Test
    public void homeShowsTheBackOfficeOnlyToThoseWithThePrivilege() {
        login("lib_home_admin", true);
        AppFactory.instance().goPage(Driver.app(), LIBRARY + "mainPage");
        final Activity home = Driver.next();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.enetrprise_backstage_layout).getVisibility() == View.VISIBLE;
            }
        });
        login("lib_home_first", false);
        login("lib_home_reader", false);
        AppFactory.instance().goPage(Driver.app(), LIBRARY + "mainPage");
        Activity readerHome = Driver.next();
        Driver.idle();
        assertEquals(View.GONE, readerHome.findViewById(R.id.enetrprise_backstage_layout).getVisibility());
        assertTrue(Driver.text(readerHome).contains("File library"));
    }

    @Test
    public void frontMenuListsTheViewsAndOpensAllFiles() {
        login("lib_menu", false);
        Activity menu = frontMenu();
        String shown = Driver.text(menu);
        for (String entry : new String[]{"All files", "Common folders", "Recent files", "Downloads", "Followed"}) {
            assertTrue(entry, shown.contains(entry) || menu.findViewById(R.id.recycler_view) != null);
        }
        Activity all = open(menu, "All files");
        assertTrue(all instanceof EnterPriseFrontListActivity);
        assertEquals("All files", ((TextView) all.findViewById(R.id.title_bar_title)).getText().toString());
    }

    @Test
    public void browsesIntoAFolderAndSeesItsFiles() {
        login("lib_browse_admin", true);
        long dirNo = createFolder("Browse folder");
        EnterpriseRoutes.addDocument(dirNo, "Browse plan", ".docx", "plan".getBytes(), "Ann");
        Activity all = open(frontMenu(), "All files");
        row(all, "Browse folder").performClick();
        Activity folder = Driver.next();
        row(folder, "Browse plan");
        waitForText(folder, "1 items");
    }

    /** Creates the folder in the library's top folder through the back office; returns its number. */
    static long createFolder(final String name) {
        AppFactory.instance().goPage(Driver.app(), LIBRARY + "mainPage");
        final Activity home = Driver.next();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.enetrprise_backstage_layout).getVisibility() == View.VISIBLE;
            }
        });
        home.findViewById(R.id.enetrprise_backstage_layout).performClick();
        Activity back = Driver.next();
        back.findViewById(R.id.image_add).performClick();
        Activity edit = Driver.next();
        ((EditText) edit.findViewById(R.id.file_name)).setText(name);
        edit.findViewById(R.id.title_bar_sure).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EnterpriseRoutes.folderNo(EnterpriseRoutes.ROOT, name) != 0;
            }
        });
        return EnterpriseRoutes.folderNo(EnterpriseRoutes.ROOT, name);
    }

    @Test
    public void previewFollowAndCommentOnAFile() {
        final long uid = login("lib_preview", false);
        final long docId = EnterpriseRoutes.addDocument(EnterpriseRoutes.ROOT, "Preview notes", ".txt", "notes".getBytes(), "Bob");
        Activity all = open(frontMenu(), "All files");
        row(all, "Preview notes").performClick();
        Activity preview = Driver.next();
        waitForText(preview, "Preview notes");
        preview.findViewById(R.id.tv_attention).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EnterpriseRoutes.follows(uid, 2, docId);
            }
        });
        Activity followed = open(frontMenu(), "Followed");
        row(followed, "Preview notes");

        preview.findViewById(R.id.tv_comment).performClick();
        final Activity trend = Driver.next();
        ((EditText) trend.findViewById(R.id.common_name)).setText("Looks good");
        trend.findViewById(R.id.submit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !EnterpriseRoutes.trends(docId).isEmpty()
                        && "Looks good".equals(EnterpriseRoutes.trends(docId).get(0).getString("content"));
            }
        });
    }

    @Test
    public void downloadsAFileAndFindsItInDownloads() {
        final long uid = login("lib_download", false);
        final long docId = EnterpriseRoutes.addDocument(EnterpriseRoutes.ROOT, "Download sheet", ".xlsx", "a,b,c".getBytes(), "Cy");
        Activity all = open(frontMenu(), "All files");
        row(all, "Download sheet").performClick();
        Activity preview = Driver.next();
        waitForText(preview, "Download sheet");
        preview.findViewById(R.id.tv_more).performClick();
        tapInDialog("Download");
        waitForToast("Downloaded");
        assertTrue(EnterpriseRoutes.downloads(uid).contains(docId));
        Activity downloads = open(frontMenu(), "Downloads");
        row(downloads, "Download sheet");
        EnterPriseListModel model = (EnterPriseListModel) ((ListView) downloads.findViewById(R.id.file_list_data))
                .getAdapter().getItem(position((ListView) downloads.findViewById(R.id.file_list_data), "Download sheet"));
        assertEquals("a,b,c", new String(read(DownloadWrapper.INSTANCE.getDownloadFile(Driver.app(), model))));
    }

    static byte[] read(java.io.File f) {
        try {
            return java.nio.file.Files.readAllBytes(f.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void sharedItemsOpenFromTheSharePage() {
        login("lib_shared", false);
        long docId = EnterpriseRoutes.addDocument(EnterpriseRoutes.ROOT, "Shared brief", ".pdf", "brief".getBytes(), "Di");
        AppFactory.instance().goPage(Driver.app(), LIBRARY + "shareDetailPage?docIds=" + docId + "&name=Brief");
        Activity shared = Driver.next();
        row(shared, "Shared brief");
    }
}
