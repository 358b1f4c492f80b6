/*
 * Drives the file library's pages under Robolectric as a user would, with folders, documents and
 * rights set up and checked in EnterpriseRoutes. The static helpers chain together: login makes an
 * account and waits for its user info, and frontMenu and backOffice reach the two entry pages.
 * From there, open and tapItem walk the RecyclerView menus, row and position find list rows by
 * EnterPriseListModel name, and sheetOf with tapInDialog drives each row's action sheet and its
 * confirmations. Activities are taken in start order with Driver.next, so every tap that opens a
 * page must come before the call that takes it. Outcomes are awaited with Driver.waitUntil, since
 * results arrive only after background work.
 */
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
import static org.junit.Assert.assertTrue;

/**
 * The file library's jobs, from its page cmp://com.nd.cloudoffice.filelibrary/mainPage as a
 * person uses them; the library's content is put in through the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseJobsTest {

    /**
     * Page names such as mainPage or shareDetailPage are appended to this prefix to form a route.
     */
    static final String LIBRARY = "cmp://com.nd.cloudoffice.filelibrary/";

    /** Signs in as a new account and loads its company rights; returns its uid. */
    static long login(String name, boolean backOffice) {
        // AppFactory is started again on each login, so a test can switch accounts partway
        // through.
        AppFactory.instance().start(Driver.app());
        final long uid;
        try {
            // Any failure during login becomes an AssertionError carrying the cause, so the test
            // fails at this point.
            uid = UCManager.getInstance().login(name, "pwd").getUser().getUid();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        AppFactory.instance().notifyLogin();
        // Rights are granted before the user info is reloaded below, so the reload already sees
        // the back-office privilege.
        if (backOffice) {
            EnterpriseRoutes.grant(uid, EnterpriseRoutes.BACK_OFFICE);
        }
        // Clearing the cached person info keeps the previous account's data from satisfying the
        // wait below.
        CloudPersonInfoBz.clearPersonInfo();
        // A one-element array lets the anonymous listener set a flag that the enclosing method can
        // read.
        final boolean[] got = new boolean[1];
        CloudPersonInfoBz.reInitUserInfo(Driver.app(), new CloudPersonInfoBz.OnUserExternalInfoGetListener() {
            @Override
            public void onUidAndOidGetted(boolean isSuccess) {
            }

            @Override
            public void onUserExternalInfoGetted(boolean isSuccess) {
                // The flag is set whether or not the fetch succeeded; the uid comparison in the
                // wait is what ties it to this account.
                got[0] = true;
            }
        }, true);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions must hold, so a callback left over from an earlier login is not
                // enough on its own.
                return got[0] && String.valueOf(uid).equals(CloudPersonInfoBz.getUcUid());
            }
        });
        return uid;
    }

    static void waitForText(final Activity activity, final String text) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The whole text of the activity is searched, so a match anywhere on the page ends
                // the wait.
                return Driver.text(activity).contains(text);
            }
        });
    }

    static void waitForToast(final String text) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, and it must match exactly, so a later toast
                // can hide an earlier one.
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
        tapItem(menu, entry);
        return Driver.next();
    }

    /** Taps the row of the folder list (front menu, move target) showing the text. */
    static void tapItem(final Activity activity, final String text) {
        // Walks the visible rows of the page's recycler_view and clicks the row whose title
        // matches the text exactly; if several rows match, the last one wins.
        final android.support.v7.widget.RecyclerView list =
                (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recycler_view);
        final View[] found = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A RecyclerView makes its child rows only during layout, so each poll measures it
                // and lays it out at 1000 by 3000 before reading its children.
                list.measure(0, 0);
                list.layout(0, 0, 1000, 3000);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title);
                    if (text.contentEquals(title.getText())) {
                        found[0] = list.getChildAt(i);
                    }
                }
                return found[0] != null;
            }
        });
        found[0].performClick();
    }

    /** The row of the list showing the named folder or file, made as the list makes it. */
    static View row(final Activity list, final String name) {
        // Waits until the adapter holds an item with the name, then builds that item's row with
        // getView and no convertView.
        final ListView lv = (ListView) list.findViewById(R.id.file_list_data);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return position(lv, name) >= 0;
            }
        });
        // The view returned is built anew and is not one of the ListView's children. Clicks on it
        // run the adapter's listeners, and any state it shows is the adapter's state at this
        // moment.
        return lv.getAdapter().getView(position(lv, name), null, lv);
    }

    /**
     * Returns the index of the first EnterPriseListModel with that name. Items of other types are
     * skipped, and the result is -1 when the adapter is null or nothing matches.
     */
    static int position(ListView lv, String name) {
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof EnterPriseListModel && name.equals(((EnterPriseListModel) item).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the item of the sheet or dialog shown last, once it shows the item. */
    static void tapInDialog(final String text) {
        final View[] item = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Before any dialog is shown, getLatestDialog gives null and an empty list is
                // scanned, so the wait simply goes on.
                Dialog dialog = ShadowDialog.getLatestDialog();
                for (View v : dialog == null ? new java.util.ArrayList<View>()
                        : Driver.views(dialogActivity(dialog), TextView.class)) {
                    if (text.contentEquals(((TextView) v).getText())) {
                        item[0] = v;
                    }
                }
                return item[0] != null;
            }
        });
        item[0].performClick();
        // Idling lets the work started by the click run before the caller goes on.
        Driver.idle();
    }

    private static Activity dialogActivity(final Dialog dialog) {
        // The wrapper is never started; it only overrides getWindow so that the dialog's views can
        // be reached through an Activity.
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
        // The back-office entry becomes visible only after the home page has loaded the account's
        // rights, so the test waits for it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.enetrprise_backstage_layout).getVisibility() == View.VISIBLE;
            }
        });
        // Two plain accounts are logged in one after the other, and the second one is the account
        // whose home page is checked.
        login("lib_home_first", false);
        login("lib_home_reader", false);
        AppFactory.instance().goPage(Driver.app(), LIBRARY + "mainPage");
        Activity readerHome = Driver.next();
        Driver.idle();
        // Without the grant, the back-office entry must be GONE, not merely invisible.
        assertEquals(View.GONE, readerHome.findViewById(R.id.enetrprise_backstage_layout).getVisibility());
        assertTrue(Driver.text(readerHome).contains("文库"));
    }

    @Test
    public void frontMenuListsTheViewsAndOpensAllFiles() {
        login("lib_menu", false);
        Activity menu = frontMenu();
        View list = menu.findViewById(R.id.recycler_view);
        // The menu is laid out first so that its RecyclerView has rows before the page's text is
        // read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        String shown = Driver.text(menu);
        for (String entry : new String[]{"全部文件", "常用文件夹", "最近文件", "我的下载", "我的关注"}) {
            // Each entry's text is the assertion message, so a failure names the entry that is
            // missing.
            assertTrue(entry, shown.contains(entry));
        }
        Activity all = open(menu, "全部文件");
        assertTrue(all instanceof EnterPriseFrontListActivity);
        assertEquals("全部文件", ((TextView) all.findViewById(R.id.title_bar_title)).getText().toString());
    }

    @Test
    public void browsesIntoAFolderAndSeesItsFiles() {
        login("lib_browse_admin", true);
        // The folder is made through the back-office pages, and the document is put straight into
        // it through EnterpriseRoutes.
        long dirNo = createFolder("Browse folder");
        EnterpriseRoutes.addDocument(dirNo, "Browse plan", ".docx", "plan".getBytes(), "Ann");
        Activity all = open(frontMenu(), "全部文件");
        row(all, "Browse folder").performClick();
        Activity folder = Driver.next();
        row(folder, "Browse plan");
        // The folder's count line must report exactly the one document it holds.
        waitForText(folder, "共1项");
    }

    /** Opens the back office from the library home. */
    static Activity backOffice() {
        AppFactory.instance().goPage(Driver.app(), LIBRARY + "mainPage");
        final Activity home = Driver.next();
        // Clicking is only safe once the entry is visible, which it becomes after the rights have
        // loaded.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.enetrprise_backstage_layout).getVisibility() == View.VISIBLE;
            }
        });
        home.findViewById(R.id.enetrprise_backstage_layout).performClick();
        return Driver.next();
    }

    /** Opens the sheet of the named row of a list (its edit button). */
    static void sheetOf(Activity list, String name) {
        row(list, name).findViewById(R.id.file_tag_complie).performClick();
        // Idling lets the sheet show before tapInDialog starts looking for it.
        Driver.idle();
    }

    /** Creates the folder in the library's top folder through the back office; returns its number. */
    static long createFolder(final String name) {
        Activity back = backOffice();
        // The add button opens the name editor as the next activity, and the title bar's confirm
        // button submits the new folder.
        back.findViewById(R.id.image_add).performClick();
        Activity edit = Driver.next();
        ((EditText) edit.findViewById(R.id.file_name)).setText(name);
        edit.findViewById(R.id.title_bar_sure).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // folderNo gives 0 while no folder of that name exists under ROOT, so a non-zero
                // value means the create request has arrived.
                return EnterpriseRoutes.folderNo(EnterpriseRoutes.ROOT, name) != 0;
            }
        });
        return EnterpriseRoutes.folderNo(EnterpriseRoutes.ROOT, name);
    }

    @Test
    public void previewFollowAndCommentOnAFile() {
        final long uid = login("lib_preview", false);
        final long docId = EnterpriseRoutes.addDocument(EnterpriseRoutes.ROOT, "Preview notes", ".txt", "notes".getBytes(), "Bob");
        Activity all = open(frontMenu(), "全部文件");
        row(all, "Preview notes").performClick();
        Activity preview = Driver.next();
        waitForText(preview, "Preview notes");
        // Tapping tv_attention is expected to record a follow for this account and document, which
        // is polled below.
        preview.findViewById(R.id.tv_attention).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EnterpriseRoutes.follows(uid, 2, docId);
            }
        });
        // The follow must also show in the followed list, reached from a freshly opened front
        // menu.
        Activity followed = open(frontMenu(), "我的关注");
        row(followed, "Preview notes");

        // The preview activity is still alive, so its comment button can be tapped after visiting
        // the followed list.
        preview.findViewById(R.id.tv_comment).performClick();
        final Activity trend = Driver.next();
        ((EditText) trend.findViewById(R.id.common_name)).setText("Looks good");
        trend.findViewById(R.id.submit).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The emptiness check guards get(0); the first trend must carry the typed comment.
                return !EnterpriseRoutes.trends(docId).isEmpty()
                        && "Looks good".equals(EnterpriseRoutes.trends(docId).get(0).getString("content"));
            }
        });
    }

    @Test
    public void downloadsAFileAndFindsItInDownloads() {
        final long uid = login("lib_download", false);
        final long docId = EnterpriseRoutes.addDocument(EnterpriseRoutes.ROOT, "Download sheet", ".xlsx", "a,b,c".getBytes(), "Cy");
        Activity all = open(frontMenu(), "全部文件");
        row(all, "Download sheet").performClick();
        Activity preview = Driver.next();
        waitForText(preview, "Download sheet");
        preview.findViewById(R.id.tv_more).performClick();
        // The download item sits on the sheet opened by tv_more.
        tapInDialog("下载");
        waitForToast("下载成功");
        // The server must have recorded the download for this account.
        assertTrue(EnterpriseRoutes.downloads(uid).contains(docId));
        Activity downloads = open(frontMenu(), "我的下载");
        row(downloads, "Download sheet");
        // The list item is taken from the adapter so that DownloadWrapper can find the local file;
        // its bytes must equal the uploaded content.
        EnterPriseListModel model = (EnterPriseListModel) ((ListView) downloads.findViewById(R.id.file_list_data))
                .getAdapter().getItem(position((ListView) downloads.findViewById(R.id.file_list_data), "Download sheet"));
        assertEquals("a,b,c", new String(read(DownloadWrapper.INSTANCE.getDownloadFile(Driver.app(), model))));
        // This sequence enters selection mode, selects all rows and deletes them from the
        // downloads list.
        downloads.findViewById(R.id.image_checkbox).performClick();
        downloads.findViewById(R.id.title_bar_select).performClick();
        downloads.findViewById(R.id.view_del).performClick();
        final ListView list = (ListView) downloads.findViewById(R.id.file_list_data);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return position(list, "Download sheet") < 0;
            }
        });
        // A file removed from the downloads list must still appear among the recent files.
        row(open(frontMenu(), "最近文件"), "Download sheet");
    }

    /**
     * Reads the whole file, turning an IOException into an AssertionError so the calling test
     * fails.
     */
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
        // The share page is opened directly with the document id and a display name as query
        // parameters.
        AppFactory.instance().goPage(Driver.app(), LIBRARY + "shareDetailPage?docIds=" + docId + "&name=Brief");
        Activity shared = Driver.next();
        row(shared, "Shared brief");
    }

    @Test
    public void aSharedFolderAndFileOpenTheFilesPreview() {
        login("lib_shared_pair", true);
        long dirNo = createFolder("Shared pair folder");
        long docId = EnterpriseRoutes.addDocument(EnterpriseRoutes.ROOT, "Shared pair memo", ".txt", "memo".getBytes(), "Di");
        // Both a document id and a folder number are passed to the share page.
        AppFactory.instance().goPage(Driver.app(), LIBRARY + "shareDetailPage?docIds=" + docId + "&dirNo=" + dirNo + "&name=Pair");
        Activity shared = Driver.next();
        // row only waits until the memo is listed; the preview is then expected to be the next
        // started activity, and its text must not include the folder's name.
        row(shared, "Shared pair memo");
        Activity preview = Driver.next();
        waitForText(preview, "Shared pair memo");
        assertFalse(Driver.text(preview).contains("Shared pair folder"));
    }

    @Test
    public void selectAllAfterCancellingSelectsEveryRow() {
        login("lib_select_all", false);
        EnterpriseRoutes.addDocument(EnterpriseRoutes.ROOT, "Select all notes", ".txt", "n".getBytes(), "Di");
        Activity all = open(frontMenu(), "全部文件");
        row(all, "Select all notes");
        all.findViewById(R.id.image_checkbox).performClick();
        all.findViewById(R.id.title_bar_select).performClick();
        // Selecting all, cancelling and then selecting all again checks that the second select-all
        // still ticks every row.
        all.findViewById(R.id.title_bar_cancle).performClick();
        all.findViewById(R.id.image_checkbox).performClick();
        all.findViewById(R.id.title_bar_select).performClick();
        // A freshly built row reflects the adapter's state, so its checkbox shows whether the item
        // is selected.
        assertTrue(((android.widget.CheckBox) row(all, "Select all notes").findViewById(R.id.select_cb)).isChecked());
        // The select button's label must have switched to its deselect-all text.
        assertEquals("取消全选", ((TextView) all.findViewById(R.id.title_bar_select)).getText().toString());
    }

    @Test
    public void marksAndUnmarksACommonFolder() {
        final long uid = login("lib_common", true);
        final long dirNo = createFolder("Common contracts");
        Activity all = open(frontMenu(), "全部文件");
        sheetOf(all, "Common contracts");
        tapInDialog("设为常用");
        waitForToast("已设为常用");
        // The server must list the folder among this account's common folders.
        assertTrue(EnterpriseRoutes.commonFolders(uid).contains(dirNo));
        Activity common = open(frontMenu(), "常用文件夹");
        // The sheet for unmarking is opened from the common-folders list rather than from all
        // files.
        sheetOf(common, "Common contracts");
        tapInDialog("取消常用");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !EnterpriseRoutes.commonFolders(uid).contains(dirNo);
            }
        });
    }

    @Test
    public void sharesAFileWithAColleague() {
        // The colleague account is created first so that its org member record exists; its data is
        // read before switching to the sharing account.
        login("lib_share_with", false);
        com.alibaba.fastjson.JSONObject colleague = stubserver.OrgRoutes.member(
                UCManager.getInstance().getCurrentUser().getUser().getUid());
        final long uid = login("lib_share_by", false);
        EnterpriseRoutes.addDocument(EnterpriseRoutes.ROOT, "Share budget", ".xlsx", "1,2".getBytes(), "Eve");
        Activity all = open(frontMenu(), "全部文件");
        sheetOf(all, "Share budget");
        tapInDialog("分享");
        // Sharing opens the share page, which in turn starts the person picker, so the two are
        // taken in that order.
        Activity share = Driver.next();
        Activity picker = Driver.next();
        // The picker is not driven; instead a chosen-person result is built here from the
        // colleague's member record.
        com.nd.cloud.org.entity.OrgPeople chosen = new com.nd.cloud.org.entity.OrgPeople();
        chosen.setPersonId(colleague.getLongValue("PersonId"));
        chosen.setComId(colleague.getLongValue("ComId"));
        chosen.setSPersonName(colleague.getString("SPersonName"));
        java.util.ArrayList<com.nd.cloud.org.entity.OrgPeople> result = new java.util.ArrayList<>();
        result.add(chosen);
        android.content.Intent data = new android.content.Intent().putExtra("result", result);
        // The result is delivered to the share page against the picker's intent, as if the picker
        // had returned RESULT_OK.
        org.robolectric.Shadows.shadowOf(share).receiveResult(picker.getIntent(), Activity.RESULT_OK, data);
        Driver.idle();
        assertTrue(Driver.text(share).contains("lib_share_with"));
        share.findViewById(R.id.share).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the server holds any share made by this account.
                for (com.alibaba.fastjson.JSONObject s : EnterpriseRoutes.shares()) {
                    if (s.getLongValue("by") == uid) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The most recent share is taken as the one this test made.
        com.alibaba.fastjson.JSONObject made = EnterpriseRoutes.shares().get(EnterpriseRoutes.shares().size() - 1);
        assertEquals(colleague.getLongValue("PersonId"), made.getJSONArray("authPersonIds").getLongValue(0));
    }

    @Test
    public void searchFindsFilesAndKeepsTheWord() {
        login("lib_search", false);
        EnterpriseRoutes.addDocument(EnterpriseRoutes.ROOT, "Quarterly zephyr report", ".pdf", "q".getBytes(), "Fay");
        Activity menu = frontMenu();
        // On the front menu, image_checkbox opens the search page as the next activity.
        menu.findViewById(R.id.image_checkbox).performClick();
        final Activity search = Driver.next();
        ((EditText) search.findViewById(R.id.et_search)).setText("zephyr");
        final android.support.v7.widget.RecyclerView results =
                (android.support.v7.widget.RecyclerView) search.findViewById(R.id.rv_bus_data);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                results.measure(0, 0);
                // Results are drawn by a RecyclerView, so it is laid out on each poll before the
                // page's text is read.
                results.layout(0, 0, 1000, 3000);
                return Driver.text(search).contains("Quarterly zephyr report");
            }
        });
        search.findViewById(R.id.iv_back).performClick();
        menu.findViewById(R.id.image_checkbox).performClick();
        Activity again = Driver.next();
        // A reopened search must show the earlier word, cut to its first four letters followed by
        // three dots.
        assertTrue(Driver.text(again).contains("zeph..."));
    }

    @Test
    public void backOfficeRenamesAndDeletes() {
        login("lib_manage", true);
        final long dirNo = createFolder("Old minutes");
        final long docId = EnterpriseRoutes.addDocument(EnterpriseRoutes.ROOT, "Draft memo", ".doc", "m".getBytes(), "Gil");
        Activity back = backOffice();
        sheetOf(back, "Old minutes");
        tapInDialog("重命名");
        Activity edit = Driver.next();
        ((EditText) edit.findViewById(R.id.file_name)).setText("Minutes 2026");
        edit.findViewById(R.id.title_bar_sure).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The rename is done once the server's record of that folder carries the new name.
                return "Minutes 2026".equals(EnterpriseRoutes.folder(dirNo).getString("dirName"));
            }
        });
        sheetOf(back, "Draft memo");
        // The first tap chooses delete on the sheet, and the second taps the same text on the
        // confirmation dialog that follows, since tapInDialog always looks at the latest dialog.
        tapInDialog("删除");
        tapInDialog("删除");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // document returns null once the server no longer holds the document.
                return EnterpriseRoutes.document(docId) == null;
            }
        });
    }

    @Test
    public void renamingToATakenNameShowsTheServersRefusal() {
        login("lib_clash", true);
        createFolder("Clash one");
        final long two = createFolder("Clash two");
        Activity back = backOffice();
        sheetOf(back, "Clash two");
        tapInDialog("重命名");
        Activity edit = Driver.next();
        ((EditText) edit.findViewById(R.id.file_name)).setText("Clash one");
        edit.findViewById(R.id.title_bar_sure).performClick();
        // The server refuses a name already used by another folder, and its message is shown as a
        // toast.
        waitForToast("已存在同名文件夹");
        assertEquals("Clash two", EnterpriseRoutes.folder(two).getString("dirName"));
        // A refused rename must leave the folder's name unchanged and the editor open.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void movesAFileIntoAnotherFolder() {
        login("lib_move", true);
        final long target = createFolder("Move archive");
        final long docId = EnterpriseRoutes.addDocument(EnterpriseRoutes.ROOT, "Move invoice", ".pdf", "i".getBytes(), "Hal");
        Activity back = backOffice();
        sheetOf(back, "Move invoice");
        tapInDialog("移动");
        // Choosing move opens the top level of the folder picker. Tapping the target opens it as
        // the next activity, and its title-bar confirm button completes the move.
        Activity top = Driver.next();
        tapItem(top, "Move archive");
        Activity archive = Driver.next();
        archive.findViewById(R.id.title_bar_sure).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The move has arrived once the document's parentNo equals the target folder's
                // number.
                return EnterpriseRoutes.document(docId).getLongValue("parentNo") == target;
            }
        });
        waitForToast("移动成功");
    }

    @Test
    public void tagsAFile() {
        login("lib_tags", true);
        final long docId = EnterpriseRoutes.addDocument(EnterpriseRoutes.ROOT, "Tag policy", ".docx", "p".getBytes(), "Ida");
        Activity back = backOffice();
        sheetOf(back, "Tag policy");
        tapInDialog("标签");
        Activity tags = Driver.next();
        ((EditText) tags.findViewById(R.id.tag_name)).setText("Legal");
        // After the tag is added, the name field empties, and that empty field is what the test
        // waits for before confirming.
        Driver.tap(tags, "添加");
        final EditText name = (EditText) tags.findViewById(R.id.tag_name);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.getText().length() == 0;
            }
        });
        tags.findViewById(R.id.title_bar_sure).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EnterpriseRoutes.document(docId).getJSONArray("labels").size() == 1;
            }
        });
        // The back-office list must refresh by itself to show the new label on the file's row.
        final ListView lv = (ListView) back.findViewById(R.id.file_list_data);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int at = position(lv, "Tag policy");
                EnterPriseListModel shown = at < 0 ? null : (EnterPriseListModel) lv.getAdapter().getItem(at);
                return shown != null && shown.getLabels().size() == 1 && "Legal".equals(shown.getLabels().get(0).getLabName());
            }
        });
    }

    @Test
    public void restoresAnOlderVersion() {
        login("lib_history", true);
        final long docId = EnterpriseRoutes.addDocument(EnterpriseRoutes.ROOT, "History plan", ".txt", "first".getBytes(), "Jo");
        // This gives the document a second version, so the history list should hold two entries.
        EnterpriseRoutes.addVersion(docId, "second".getBytes(), "Jo");
        Activity back = backOffice();
        sheetOf(back, "History plan");
        tapInDialog("历史版本");
        Activity history = Driver.next();
        final ListView lv = (ListView) history.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter() != null && lv.getAdapter().getCount() == 2;
            }
        });
        waitForText(history, "V2");
        // The row of version 1 is found by its version number, since the list's order is not
        // relied upon.
        int first = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((com.nd.cloudoffice.enterprise.file.entity.HistoryVersion) lv.getAdapter().getItem(i)).getVerNo() == 1) {
                first = i;
            }
        }
        lv.getAdapter().getView(first, null, lv).findViewById(R.id.btn_recover).performClick();
        tapInDialog("确定");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A restore adds a third entry to the document's version history.
                return EnterpriseRoutes.document(docId).getJSONArray("versions").size() == 3;
            }
        });
        // The new entry at index 2 must record that it was restored from V1.
        assertEquals("恢复为V1", EnterpriseRoutes.document(docId).getJSONArray("versions").getJSONObject(2).getString("operTypeName"));
    }

    @Test
    public void copyingOntoATakenNameAsksAndKeepsBoth() {
        login("lib_copy", true);
        final long target = createFolder("Copy target");
        // The target already holds a document of the same name, so copying into it asks how to
        // handle the clash.
        EnterpriseRoutes.addDocument(target, "Copy deck", ".pptx", "old".getBytes(), "Kim");
        final long docId = EnterpriseRoutes.addDocument(EnterpriseRoutes.ROOT, "Copy deck", ".pptx", "new".getBytes(), "Kim");
        Activity back = backOffice();
        sheetOf(back, "Copy deck");
        tapInDialog("复制");
        // Choosing copy opens the folder picker; tapping the target opens it, and its confirm
        // button then starts the copy.
        tapItem(Driver.next(), "Copy target");
        Driver.next().findViewById(R.id.title_bar_sure).performClick();
        // This tap confirms the name-clash dialog, keeping both files.
        tapInDialog("确定");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EnterpriseRoutes.documentIds(target).size() == 2;
            }
        });
        // A copy must leave the original document in the top folder.
        assertEquals(EnterpriseRoutes.ROOT, EnterpriseRoutes.document(docId).getLongValue("parentNo"));
        boolean renamed = false;
        for (long id : EnterpriseRoutes.documentIds(target)) {
            // Every document in the target is checked, and at least one of them must carry the
            // numbered name given to the copy.
            renamed |= "Copy deck (2)".equals(EnterpriseRoutes.document(id).getString("name"));
        }
        assertTrue(renamed);
    }

    @Test
    public void withoutANetworkTheHomeSaysSoAndHidesTheBackOffice() {
        login("lib_offline", true);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                Driver.app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be put back in the finally block.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // Setting a null active network makes the device appear to be offline.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        try {
            AppFactory.instance().goPage(Driver.app(), LIBRARY + "mainPage");
            Activity home = Driver.next();
            // The offline toast is expected as soon as the home page has opened.
            assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, home.findViewById(R.id.enetrprise_backstage_layout).getVisibility());
        } finally {
            // The network is restored even when an assertion above fails.
            org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        }
    }

    @Test
    public void theFilterKeepsOnlyTheChosenKindOfDocument() {
        login("lib_filter", true);
        long dirNo = createFolder("Filter folder");
        EnterpriseRoutes.addDocument(dirNo, "Filter scan", ".pdf", "s".getBytes(), "Lu");
        EnterpriseRoutes.addDocument(dirNo, "Filter letter", ".docx", "l".getBytes(), "Lu");
        Activity all = open(frontMenu(), "全部文件");
        row(all, "Filter folder").performClick();
        Activity folder = Driver.next();
        row(folder, "Filter letter");
        folder.findViewById(R.id.filter).performClick();
        // The filter opens a popup window, which is reached through the application's shadow.
        View content = org.robolectric.Shadows.shadowOf(Driver.app()).getLatestPopupWindow().getContentView();
        android.view.ViewGroup types = (android.view.ViewGroup) content.findViewById(R.id.tag_type_list);
        // Every type tag whose text matches exactly is clicked before the choice is confirmed.
        for (int i = 0; i < types.getChildCount(); i++) {
            if ("PDF".contentEquals(((TextView) types.getChildAt(i).findViewById(R.id.tag_btn)).getText())) {
                types.getChildAt(i).performClick();
            }
        }
        content.findViewById(R.id.tv_ensure).performClick();
        final ListView list = (ListView) folder.findViewById(R.id.file_list_data);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the PDF document may remain in the list; the docx document must be gone.
                return position(list, "Filter letter") < 0 && position(list, "Filter scan") >= 0;
            }
        });
    }
}
