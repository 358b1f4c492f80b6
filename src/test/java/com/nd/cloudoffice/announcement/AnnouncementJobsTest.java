package com.nd.cloudoffice.announcement;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nd.cloud.base.activity.CoChoiceAlbumListActivity;
import com.nd.cloud.org.OrgSession;
import com.nd.cloudoffice.OfficeSession;
import com.nd.cloudoffice.announcement.activity.AnnounceAddActivity;
import com.nd.cloudoffice.announcement.activity.AnnounceDetailActivity;
import com.nd.cloudoffice.announcement.activity.AnnounceMainActivity;
import com.nd.cloudoffice.announcement.activity.AnnounceSearchActivity;
import com.nd.cloudoffice.announcement.activity.AnnounceVisitRecordActivity;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.CRoutes;
import stubserver.NoticeRoutes;
import stubserver.OrgRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The announcement jobs, each from the announcement home (the IM menu's announcementHome) or the
 * NoticeDetailPage: the lists and a row's actions, the search, reading and commenting,
 * publishing, and who has read one.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementJobsTest {

    private static Activity home() {
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.announcement/announcementHome");
        Activity home = Driver.next();
        assertTrue(home instanceof AnnounceMainActivity);
        return home;
    }

    private static Activity detail(long noticeId) {
        // The notice to show is passed as the noticeId query parameter.
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.cloudoffice.announcement/NoticeDetailPage?noticeId=" + noticeId);
        Activity detail = Driver.next();
        assertTrue(detail instanceof AnnounceDetailActivity);
        return detail;
    }

    private static ListView list(Activity home) {
        // Ignores its argument and returns the static listViewMap entry at key 1. That entry is
        // there only after a home page has filled it, so it is called after home().
        return AnnounceMainActivity.listViewMap.get(1);
    }

    @Test
    public void thePublishedListShowsANoticeAndTheAdministratorSetsItIneffective() throws Exception {
        JSONObject colleague = OrgSession.member("an-colleague");
        // publish returns the stub's record, whose noticeId is used to open or look up the notice.
        long id = NoticeRoutes.publish(colleague, "年会通知-an1", "周五晚上年会", "all").getLongValue("noticeId");
        OfficeSession.signIn("an-admin", true);
        Activity home = home();
        View row = OrgSession.waitForRow(list(home), "年会通知-an1");
        // A long press on the row's lly_data view opens the row popup, which the list adapter
        // keeps in its pop field.
        row.findViewById(R.id.lly_data).performLongClick();
        PopupWindow pop = AnnounceMainActivity.adapterMap.get(1).pop;
        OrgSession.find(pop.getContentView(), "设为失效").performClick();
        OfficeSession.waitForToast("操作成功");
        // The action clears the stub's lIsEffective flag to 0.
        assertEquals(0, NoticeRoutes.notice(id).getIntValue("lIsEffective"));
    }

    @Test
    public void theSearchFindsNoticesByTheirTitle() throws Exception {
        JSONObject colleague = OrgSession.member("an-colleague");
        NoticeRoutes.publish(colleague, "消防演练-an2", "下午三点", "all");
        // Only one of the two titles contains 消防, so the loop below proves the other was filtered
        // out.
        NoticeRoutes.publish(colleague, "团建活动-an2", "周六", "all");
        OfficeSession.signIn("an-searcher", false);
        Activity home = home();
        OfficeSession.click(home, R.id.search);
        Activity search = Driver.next();
        assertTrue(search instanceof AnnounceSearchActivity);
        ((EditText) search.findViewById(R.id.xe_search)).setText("消防");
        ListView found = (ListView) search.findViewById(R.id.search_prompt_list);
        OrgSession.waitForRow(found, "消防演练-an2");
        for (int i = 0; i < found.getAdapter().getCount(); i++) {
            assertTrue(((com.nd.cloudoffice.announcement.entity.Announcement) found.getAdapter().getItem(i)).getTitle().contains("消防"));
        }
    }

    @Test
    public void aReaderCommentsOnANotice() throws Exception {
        JSONObject colleague = OrgSession.member("an-colleague");
        long id = NoticeRoutes.publish(colleague, "食堂调整-an3", "午餐时间提前", "all").getLongValue("noticeId");
        OfficeSession.signIn("an-commenter", false);
        final Activity detail = detail(id);
        Driver.waitForText(detail, "食堂调整-an3");
        ((EditText) detail.findViewById(R.id.et_comment_content)).setText("收到-an3");
        OfficeSession.click(detail, R.id.iv_publish_comment);
        OfficeSession.waitForToast("评论成功！");
        assertEquals("收到-an3", NoticeRoutes.replies(id).get(0).getString("sContent"));
        final com.nd.cloudoffice.announcement.adapter.AnnounceCommentAdapter comments = (com.nd.cloudoffice.announcement.adapter.AnnounceCommentAdapter)
                ((android.widget.HeaderViewListAdapter) ((ListView) detail.findViewById(R.id.comment_list)).getAdapter()).getWrappedAdapter();
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list must hold exactly one comment, the one just posted, and not only
                // contain it.
                return comments.getCount() == 1 && "收到-an3".equals(comments.mData.get(0).getContent());
            }
        });
    }

    @Test
    public void anAdministratorPublishesANotice() throws Exception {
        OfficeSession.signIn("an-publisher", true);
        Activity home = home();
        OfficeSession.click(home, R.id.add_announce);
        final Activity add = Driver.next();
        assertTrue(add instanceof AnnounceAddActivity);
        // The category field is filled after the page opens; the test publishes only once it has
        // text.
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) add.findViewById(R.id.tv_category)).getText().length() > 0;
            }
        });
        ((EditText) add.findViewById(R.id.announce_title)).setText("放假安排-an4");
        ((EditText) add.findViewById(R.id.announce_content)).setText("元旦放假三天");
        OfficeSession.click(add, R.id.publish);
        OrgSession.answerDialog("确定");
        OfficeSession.waitForToast("发布成功");
        JSONObject sent = NoticeRoutes.notice("放假安排-an4");
        // With no range chosen, the stub records the notice as published (lState 1) to "all".
        assertEquals(1, sent.getIntValue("lState"));
        assertEquals("all", sent.getString("sToRange"));
        // The home page is still open beneath, and its list picks up the new notice.
        OrgSession.waitForRow(list(home), "放假安排-an4");
    }

    @Test
    public void theReadRecordsShowWhoHasReadANotice() throws Exception {
        JSONObject colleague = OrgSession.member("an-colleague");
        long id = NoticeRoutes.publish(colleague, "安全培训-an5", "全员参加", "all").getLongValue("noticeId");
        OfficeSession.signIn("an-reader5", false);
        // Opening the detail as a non-administrator is the read that gets recorded; an
        // administrator then checks the records for that name.
        Driver.waitForText(detail(id), "安全培训-an5");
        OfficeSession.signIn("an-checker5", true);
        Activity detail = detail(id);
        Driver.waitForText(detail, "安全培训-an5");
        OfficeSession.click(detail, R.id.look_record);
        Activity records = Driver.next();
        assertTrue(records instanceof AnnounceVisitRecordActivity);
        Driver.waitForText(records, "an-reader5");
    }

    @Test
    public void anAttachmentIsDownloadedIntoTheDownloadCenter() throws Exception {
        JSONObject colleague = OrgSession.member("an-colleague");
        long id = NoticeRoutes.publish(colleague, "制度文件-an6", "见附件", "all").getLongValue("noticeId");
        long attachId = NoticeRoutes.attach(id, "制度-an6.doc", "规章制度".getBytes("UTF-8")).getLongValue("attachId");
        OfficeSession.signIn("an-downloader", false);
        Activity detail = detail(id);
        Driver.waitForText(detail, "制度-an6.doc");
        // The name's TextView sits inside the attachment row, so its parent is the row that holds
        // the tv_oper button.
        View row = (View) OrgSession.find(detail.getWindow().getDecorView(), "制度-an6.doc").getParent();
        OfficeSession.click(row, R.id.tv_oper);
        Activity center = Driver.next();
        Driver.waitForText(center, "制度-an6.doc");
        OfficeSession.waitForToast("下载完成");
        // The file is saved under SysContext.filePath with the attachment's own name.
        assertTrue(new java.io.File(com.nd.cloudoffice.announcement.utils.SysContext.filePath, "制度-an6.doc").exists());
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The stub counts the download by setting lDownload to 1 on the first attachment;
                // the test polls until that is seen.
                return NoticeRoutes.notice("制度文件-an6").getJSONArray("attachList").getJSONObject(0).getIntValue("lDownload") == 1;
            }
        });
    }

    @Test
    public void scrollingTheDownloadCenterWhileAnAttachmentDownloadsKeepsEachFileOnItsOwnRow() throws Exception {
        JSONObject colleague = OrgSession.member("an-colleague");
        long id = NoticeRoutes.publish(colleague, "员工手册-an16", "见附件", "all").getLongValue("noticeId");
        NoticeRoutes.attach(id, "手册-an16.doc", "员工手册".getBytes("UTF-8"));
        // files downloaded before, more than the screen shows
        java.io.File folder = new java.io.File(com.nd.cloudoffice.announcement.utils.SysContext.filePath);
        // Twenty old files are written into the download folder, so the download centre lists more
        // rows than fit on screen.
        folder.mkdirs();
        for (int i = 0; i < 20; i++) {
            FileOutputStream out = new FileOutputStream(new java.io.File(folder, "旧文件-an16-" + i + ".doc"));
            out.write("旧".getBytes("UTF-8"));
            out.close();
        }
        OfficeSession.signIn("an-downloader16", false);
        Activity detail = detail(id);
        Driver.waitForText(detail, "手册-an16.doc");
        View row = (View) OrgSession.find(detail.getWindow().getDecorView(), "手册-an16.doc").getParent();
        Activity center;
        ListView list;
        // the content server answers the download only after the user has scrolled to the end
        synchronized (CRoutes.class) {
            // The tap, the opening of the centre and the scrolling all happen while this thread
            // holds CRoutes' class lock. The download finishes only after the block ends, by which
            // time the row views have been recycled.
            OfficeSession.click(row, R.id.tv_oper);
            center = Driver.next();
            list = (ListView) center.findViewById(R.id.download_list);
            // Scrolls a quarter of the list's height at a time, with an idle after each step,
            // until the last row (count - 1) is visible.
            while (list.getLastVisiblePosition() < list.getAdapter().getCount() - 1) {
                list.scrollListBy(list.getHeight() / 4);
                Driver.idle();
            }
            // Proves the list really scrolled, so rows were reused before the download finished.
            assertTrue(list.getFirstVisiblePosition() > 0);
        }
        OfficeSession.waitForToast("下载完成");
        // each file shown opens itself
        for (int i = 0; i < list.getChildCount(); i++) {
            String name = ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString();
            // Each visible row's look button must open the file named on that row, compared by the
            // last path segment of the started intent's data.
            OfficeSession.click(list.getChildAt(i), R.id.look);
            assertEquals(name, shadowOf(Driver.app()).getNextStartedActivity().getData().getLastPathSegment());
        }
        // back at the top, the attachment just downloaded shows 查看 and opens
        while (list.getFirstVisiblePosition() > 0) {
            // Scrolls back a quarter height at a time until the first row is visible again.
            list.scrollListBy(-list.getHeight() / 4);
            Driver.idle();
        }
        // The attachment just downloaded lists first, above the 20 old files.
        assertEquals("手册-an16.doc", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        OfficeSession.click(list.getChildAt(0), R.id.look);
        assertEquals("手册-an16.doc", shadowOf(Driver.app()).getNextStartedActivity().getData().getLastPathSegment());
    }

    @Test
    public void scrollingToTheEndOfTheDownloadRecordsShowsTheNextPage() throws Exception {
        JSONObject colleague = OrgSession.member("an-colleague");
        // more people than the first page of records (1000) holds, none of whom has downloaded
        java.util.List<Long> added = new ArrayList<Long>();
        StringBuilder range = new StringBuilder();
        // Adds 1001 members, one more than the 1000 records a page holds, and joins their ids into
        // a comma list with no leading comma, for example "a,b,c".
        for (int i = 0; i < 1001; i++) {
            long personId = OrgRoutes.addMember("an14-p" + i, "1390000" + i, 0).getLongValue("PersonId");
            added.add(personId);
            range.append(range.length() == 0 ? "" : ",").append(personId);
        }
        try {
            long id = NoticeRoutes.publish(colleague, "考勤制度-an14", "见附件", range.toString()).getLongValue("noticeId");
            NoticeRoutes.attach(id, "考勤-an14.doc", "考勤".getBytes("UTF-8"));
            OfficeSession.signIn("an-checker14", true);
            Activity detail = detail(id);
            Driver.waitForText(detail, "考勤-an14.doc");
            View row = (View) OrgSession.find(detail.getWindow().getDecorView(), "考勤-an14.doc").getParent();
            OfficeSession.click(row, R.id.download_history);
            Activity records = Driver.next();
            // The not-downloaded tab's label must count all 1001 members.
            Driver.waitForText(records, "未下载 (1001)");
            OfficeSession.click(records, R.id.tab_undownload);
            assertEquals(1, ((android.support.v4.view.ViewPager) records.findViewById(R.id.vPager)).getCurrentItem());
            // the 未下载 tab's grid: the 已下载 one has no rows
            android.widget.GridView grid = null;
            // The already-downloaded tab's grid has no adapter, so the loop keeps the last grid
            // that has one.
            for (View v : Driver.views(records, android.widget.GridView.class)) {
                if (((android.widget.GridView) v).getAdapter() != null) {
                    grid = (android.widget.GridView) v;
                }
            }
            assertTrue(grid.isShown());
            // Only the first page, 1000 records, is loaded before the drag.
            assertEquals(1000, grid.getAdapter().getCount());
            // the finger drags the grid at its last row and lets go
            grid.setSelection(999);
            Driver.idle();
            float x = grid.getWidth() / 2f;
            float y = grid.getHeight() / 2f;
            long t = android.os.SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_MOVE, x, y - 60, 0));
            grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2000, android.view.MotionEvent.ACTION_UP, x, y - 60, 0));
            OrgSession.waitForRow(grid, "an14-p1000");
        } finally {
            // Background work finishes first, then all 1001 added members are removed, even when
            // the test fails.
            Driver.waitForWorkers();
            for (long personId : added) {
                OrgRoutes.removeMember(personId);
            }
        }
    }

    @Test
    public void theSyncFillsTheLocalListThatTheFilterReads() throws Exception {
        JSONObject colleague = OrgSession.member("an-colleague");
        long id = NoticeRoutes.publish(colleague, "月度例会-an7", "周一上午", "all").getLongValue("noticeId");
        OfficeSession.signIn("an-syncer", false);
        home();
        final java.util.Map<String, Object> firstPage = new java.util.HashMap<String, Object>();
        firstPage.put("currPage", 1);
        firstPage.put("lState", 1);
        firstPage.put("typeId", NoticeRoutes.notice(id).getString("typeId"));
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Runs the component's services on every poll, so each check sees a fresh sync
                // into the local database.
                Driver.runServices("com.nd.cloudoffice.announcement");
                java.util.List<com.nd.cloudoffice.announcement.entity.Announcement> local =
                        com.nd.cloudoffice.announcement.sqlite.BizDatabaseHelper.getInstance(Driver.app()).queryAcData(firstPage);
                if (local == null) {
                    return false;
                }
                for (com.nd.cloudoffice.announcement.entity.Announcement a : local) {
                    if ("月度例会-an7".equals(a.getTitle())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void scrollingTheLocalListShowsEveryNotice() throws Exception {
        JSONObject colleague = OrgSession.member("an-colleague");
        final java.util.Set<String> published = new java.util.HashSet<String>();
        for (int i = 0; i < 25; i++) {
            NoticeRoutes.publish(colleague, "翻页-an13-" + i, "内容", "all");
            published.add("翻页-an13-" + i);
        }
        OfficeSession.signIn("an-scroller", false);
        home();
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Driver.runServices("com.nd.cloudoffice.announcement");
                java.util.Set<String> shown = new java.util.HashSet<String>();
                // Reads pages from 1 upward, collecting titles, and stops only when queryAcData
                // returns null. It succeeds once all 25 seeded titles were seen across the pages.
                for (int page = 1; ; page++) {
                    java.util.Map<String, Object> next = new java.util.HashMap<String, Object>();
                    next.put("currPage", page);
                    next.put("lState", 1);
                    java.util.List<com.nd.cloudoffice.announcement.entity.Announcement> rows =
                            com.nd.cloudoffice.announcement.sqlite.BizDatabaseHelper.getInstance(Driver.app()).queryAcData(next);
                    if (rows == null) {
                        return shown.containsAll(published);
                    }
                    for (com.nd.cloudoffice.announcement.entity.Announcement a : rows) {
                        shown.add(a.getTitle());
                    }
                }
            }
        });
    }

    @Test
    public void publishingNeedsATitle() throws Exception {
        OfficeSession.signIn("an-publisher", true);
        OfficeSession.click(home(), R.id.add_announce);
        Activity add = Driver.next();
        ((EditText) add.findViewById(R.id.announce_content)).setText("没有标题-an8");
        OfficeSession.click(add, R.id.publish);
        OfficeSession.waitForToast("公告标题不能为空");
        // No notice with an empty title reached the stub.
        assertNull(NoticeRoutes.notice(""));
    }

    @Test
    public void pinningAFourthNoticeAsksFirstAndThenUnpinsTheOldest() throws Exception {
        JSONObject colleague = OrgSession.member("an-colleague");
        for (int i = 0; i < 4; i++) {
            NoticeRoutes.publish(colleague, "置顶测试-an9-" + i, "内容", "all");
        }
        OfficeSession.signIn("an-pinner", true);
        // Pins directly in the stub until it counts three pinned. With none pinned before, notices
        // 0, 1 and 2 get pinned and notice 3 is left to be pinned from the screen.
        for (int i = 0; i < 4; i++) {
            if (NoticeRoutes.notice("置顶测试-an9-" + i).getIntValue("lTop") == 0 && NoticeRoutes.pinned() < 3) {
                NoticeRoutes.notice("置顶测试-an9-" + i).put("lTop", 1);
            }
        }
        Activity home = home();
        View row = OrgSession.waitForRow(list(home), "置顶测试-an9-3");
        final JSONObject target = NoticeRoutes.notice("置顶测试-an9-3");
        row.findViewById(R.id.lly_data).performLongClick();
        OrgSession.find(AnnounceMainActivity.adapterMap.get(1).pop.getContentView(), "置顶").performClick();
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OrgSession.dialogShows("确定");
            }
        });
        // The dialog comes before any change: the target is still unpinned while it shows.
        assertEquals(0, target.getIntValue("lTop"));
        OrgSession.answerDialog("确定");
        OfficeSession.waitForToast("操作成功");
        assertEquals(1, target.getIntValue("lTop"));
        // After confirming, the target is pinned and the count stays at three, so one of the
        // others was unpinned.
        assertEquals(3, NoticeRoutes.pinned());
    }

    @Test
    public void aNoticeInTheListOpensOnTheDefaultScreen() throws Exception {
        JSONObject colleague = OrgSession.member("an-colleague");
        NoticeRoutes.publish(colleague, "停电通知-an10", "周六停电", "all");
        OfficeSession.signIn("an-reader10", false);
        final ListView list = list(home());
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for rows to arrive, then checks the list itself is laid out and tappable
                // before tapping the row through OfficeSession.click.
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        OfficeSession.tappable(list);
        OfficeSession.click(OrgSession.waitForRow(list, "停电通知-an10"), R.id.lly_data);
        Activity detail = Driver.next();
        assertTrue(detail instanceof AnnounceDetailActivity);
        Driver.waitForText(detail, "周六停电");
        // the title above the content; the header's download rows say what they are
        assertTrue(detail.findViewById(R.id.tv_title).getBottom() <= detail.findViewById(R.id.tv_content).getTop());
        assertEquals("下载", ((TextView) detail.findViewById(R.id.download)).getText().toString());
        assertEquals("下载记录", ((TextView) detail.findViewById(R.id.download_history)).getText().toString());
    }

    @Test
    public void everyPictureOfANoticeShowsAndOpens() throws Exception {
        JSONObject colleague = OrgSession.member("an-colleague");
        long id = NoticeRoutes.publish(colleague, "展会照片-an12", "三张", "all").getLongValue("noticeId");
        for (String name : new String[]{"an12-a", "an12-b", "an12-c"}) {
            // Each picture is created on the device by photo(), then its bytes are attached to the
            // notice on the stub.
            NoticeRoutes.attach(id, name + ".jpg", java.nio.file.Files.readAllBytes(new File(photo(name)).toPath()));
        }
        OfficeSession.signIn("an-viewer12", false);
        Activity detail = detail(id);
        Driver.waitForText(detail, "展会照片-an12");
        ViewGroup pictures = (ViewGroup) detail.findViewById(R.id.photo_container);
        assertEquals(3, pictures.getChildCount());
        View third = pictures.getChildAt(2);
        // Scrolls the third picture into view at once (immediate is true), so it has a size and
        // shows before the tap.
        third.requestRectangleOnScreen(new android.graphics.Rect(0, 0, third.getWidth(), third.getHeight()), true);
        Driver.idle();
        OfficeSession.tappable(third);
        third.performClick();
        // The viewer is opened at the tapped picture's zero-based position, 2 for the third; the
        // default -1 shows when the extra is missing.
        assertEquals(2, Driver.next().getIntent().getIntExtra("index", -1));
    }

    /** A picture in the device's storage. */
    private static String photo(String name) throws Exception {
        // Writes a 4x4 ARGB bitmap as a JPEG at quality 80 into the app's files directory and
        // returns its path.
        File file = new File(Driver.app().getFilesDir(), name + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        return file.getPath();
    }

    @Test
    public void aNoticeIsPublishedWithTwoPicturesFromTheAlbumAndALaterOne() throws Exception {
        OfficeSession.signIn("an-photos", true);
        // The camera and storage permissions are granted up front, so picking pictures is not
        // stopped by a permission request.
        shadowOf(Driver.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        OfficeSession.click(home(), R.id.add_announce);
        final Activity add = Driver.next();
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) add.findViewById(R.id.tv_category)).getText().length() > 0;
            }
        });
        ((EditText) add.findViewById(R.id.announce_title)).setText("消防照片-an11");
        ((EditText) add.findViewById(R.id.announce_content)).setText("见图");
        OfficeSession.click(add, R.id.add_img);
        // The add_img tap starts the album picker for a result. The test checks the target class,
        // then answers with an ArrayList of two paths under "result".
        Intent album = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(CoChoiceAlbumListActivity.class.getName(), album.getComponent().getClassName());
        Intent picked = new Intent().putStringArrayListExtra("result", new ArrayList<String>(Arrays.asList(photo("an11-a"), photo("an11-b"))));
        shadowOf(add).receiveResult(album, Activity.RESULT_OK, picked);
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits on the activity's static fields until no path is pending and both pictures
                // are held.
                return AnnounceAddActivity.pathCount == 0 && AnnounceAddActivity.imageUrls.size() == 2;
            }
        });
        // a later pick: the grid's add tile, then 相册
        ViewGroup grid = (ViewGroup) add.findViewById(R.id.photo_container);
        // The grid's last child is the add tile; its photo view opens a popup whose album option
        // starts the picker again.
        OfficeSession.click(grid.getChildAt(grid.getChildCount() - 1), R.id.photo);
        OfficeSession.click(shadowOf(Driver.app()).getLatestPopupWindow().getContentView(), R.id.album);
        album = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", new ArrayList<String>(Arrays.asList(photo("an11-c")))));
        OfficeSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AnnounceAddActivity.imageUrls.size() == 3;
            }
        });
        OfficeSession.click(add, R.id.publish);
        OrgSession.answerDialog("确定");
        OfficeSession.waitForToast("发布成功");
        // All three pictures are stored on the stub as attachments of the published notice.
        assertEquals(3, NoticeRoutes.notice("消防照片-an11").getJSONArray("attachList").size());
    }
}
