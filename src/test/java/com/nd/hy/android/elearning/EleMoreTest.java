package com.nd.hy.android.elearning;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nd.hy.android.EleLibSupport;
import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.elearning.view.download.EleDownloadManagerActivity;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.elearning.view.exam.EleOnlineExamActivity;
import com.nd.hy.android.elearning.view.recommend.view.EleRecommendActivity;
import com.nd.hy.android.elearning.view.webview.EleWebViewActivity;
import com.nd.hy.android.elearning.widget.CommonConfirmDlg;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.CourseStudyModule;
import com.nd.hy.android.platform.course.view.player.CoursePlayerActivity;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.EleLibRoutes;
import stubserver.EleRoutes;
import stubserver.StubServer;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rating a training, web pages, today's exam of an activity, continuing a course. */
@RunWith(RobolectricTestRunner.class)
public class EleMoreTest {
    @Before
    public void setUp() {
        Ele.start();
    }

    /** The rating is kept, the rating screen closes and the training, shown again, counts it. */
    @Test
    public void aLearnerRatesATraining() throws Exception {
        final JSONObject train = EleRoutes.putRecord("trains", Ele.json("title", "First aid", "user_count", 1, "course_count", 1,
                "total_hour", 1, "train_status", 1, "introduction", "Bandages", "enrollment_open_time", "",
                "enrollment_closed_time", "", "training_open_time", "", "training_closed_time", ""));
        long uid = Ele.login("rater");
        EleRoutes.user(uid).put("enroll/trains/" + train.getString("item_id"), 3);
        AppFactory.instance().goPage(Driver.app(), "cmp://com.nd.hy.elearning/trainInfo?targetId=" + train.getString("item_id"));
        ActivityController<EleTrainIntroActivity> intro = Robolectric.buildActivity(EleTrainIntroActivity.class,
                shadowOf(Driver.app()).getNextStartedActivity()).setup();
        Activity a = intro.get();
        final View write = Ele.waitText(a, "我要评价");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return write.isShown();
            }
        });
        write.performClick();
        intro.pause();
        final Activity rate = Driver.next();
        RatingBar stars = (RatingBar) rate.findViewById(R.id.ele_training_rating_add_rating_ratingbar);
        assertEquals("the five stars sent when the bar is left as it is", 5f, stars.getRating(), 0f);
        stars.setRating(4);
        ((EditText) rate.findViewById(R.id.ele_training_rating_add_rating_edittext)).setText("Clear and short");
        Ele.clickRow(rate, "提交");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rate.isFinishing();
            }
        });
        assertEquals("Clear and short", EleRoutes.ratings("trains", train.getString("item_id")).get(0).getString("rating_content"));
        intro.resume();
        Ele.waitText(a, "1人评价");
        intro.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "h1200dp") // a screen tall enough for both blocks of results
    public void aKeywordSearchFindsCoursesAndTrainings() throws Exception {
        String word = "Rigging" + EleRoutes.newId();
        EleRoutes.putRecord("trains", Ele.json("title", word + " for cranes", "description", "Slings", "user_count", 2, "course_count", 1));
        EleRoutes.putRecord("single_courses", Ele.json("title", word + " basics", "description", "Knots", "user_count", 1, "total_hour", 1));
        Ele.login("seeker");
        Activity a = searchFor(word);
        Ele.waitText(a, word + " for cranes");
    }

    /** A keyword found in five courses offers the link to all of them, though the keyword searched before found one. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void aSearchFindingFiveCoursesOffersTheMoreLinkAfterASearchFindingOne() throws Exception {
        String few = "Pulley" + EleRoutes.newId();
        String many = "Winch" + EleRoutes.newId();
        EleRoutes.putRecord("single_courses", Ele.json("title", few + " basics", "description", "Wheels", "user_count", 1, "total_hour", 1));
        for (int i = 1; i <= 5; i++) {
            EleRoutes.putRecord("single_courses", Ele.json("title", many + " part " + i, "description", "Drums", "user_count", 1, "total_hour", 1));
        }
        Ele.login("moreseeker");
        Activity a = searchFor(few);
        EditText input = (EditText) Driver.views(a, EditText.class).get(0);
        input.setText(many);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Driver.idle();
        Ele.waitText(a, many + " part 5");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ele_search_more).getVisibility());
    }

    /** Searches the keyword on the global search page, as typed and sent from the keyboard, and waits for its course. */
    private static Activity searchFor(String word) {
        Activity a = Ele.open("globalSearch");
        EditText input = (EditText) Driver.views(a, EditText.class).get(0);
        input.setText(word);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Driver.idle();
        Ele.waitText(a, word + " basics");
        return a;
    }

    /** A keyword searched before is offered again, and tapping it searches it. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void aKeywordSearchedBeforeSearchesAgainWhenTapped() throws Exception {
        String word = "Hoist" + EleRoutes.newId();
        EleRoutes.putRecord("single_courses", Ele.json("title", word + " basics", "description", "Chains", "user_count", 1, "total_hour", 1));
        Ele.login("reseeker");
        Activity a = searchFor(word);
        a.finish();
        Activity again = Ele.open("globalSearch");
        Ele.clickRow(again, word);
        Ele.waitText(again, word + " basics");
    }

    @Test
    public void theDownloadPageShowsTheFreeSpace() throws Exception {
        Ele.login("downloads");
        Activity a = Ele.open("download");
        assertEquals(EleDownloadManagerActivity.class, a.getClass());
        Driver.waitForText(a, "可用空间：");
    }

    @Test
    public void aWebAddressOpensInTheWebPageAndAPageAddressOpensThePage() throws Exception {
        Ele.login("web");
        Activity web = Ele.open("webUrlView?url=http%3A%2F%2F127.0.0.1%2Fhelp.html");
        assertEquals(EleWebViewActivity.class, web.getClass());
        WebView view = (WebView) Driver.views(web, WebView.class).get(0);
        assertEquals("http://127.0.0.1/help.html", shadowOf(view).getLastLoadedUrl());
        Activity page = Ele.open("webUrlView?url=cmp%3A%2F%2Fcom.nd.hy.elearning%2Frecommend");
        assertEquals(EleRecommendActivity.class, page.getClass());
    }

    @Test
    public void anExamActivityOpensTodaysExam() throws Exception {
        Ele.login("activity");
        int activity = EleRoutes.newId();
        EleRoutes.putDoc("activity_exam/" + activity, Ele.json("exam_id", "e-" + activity, "train_exam_id", "te-" + activity,
                "unit_id", "u-" + activity));
        Ele.open("activity?targetId=" + activity);
        // The page waits a second after the answer before it opens the exam.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
                return shadowOf(Driver.app()).peekNextStartedActivity() != null;
            }
        });
        Activity exam = Driver.next();
        assertEquals(EleOnlineExamActivity.class, exam.getClass());
        assertEquals("e-" + activity, exam.getIntent().getStringExtra("exam_id"));
    }

    @Test
    public void continueLearningOpensTheCourse() throws Exception {
        JSONObject course = EleRoutes.putRecord("single_courses", Ele.json("title", "Statistics", "user_count", 1,
                "description", "Means and spreads", "total_hour", 1, "resources", new com.alibaba.fastjson.JSONArray()));
        Ele.login("resume");
        Activity study = Ele.open("continueLearn?targetType=1&targetId=0&courseId=" + course.getString("item_id") + "&courseName=Statistics");
        assertEquals(CourseStudyActivity.class, study.getClass());
        Ele.waitText(study, "Means and spreads");
    }

    /**
     * A download that failed is tapped on the download page and finishes; tapped again, the page knows it is
     * finished and opens it in the player.
     */
    @Test
    public void aFailedDownloadIsRestartedOnTheDownloadPageAndThenOpened() throws Exception {
        final String title = "Hydrants " + EleRoutes.newId();
        String doc = "d" + EleRoutes.newId();
        // the file is not on the server yet: the download fails
        download("redownloader", "Hydrants", EleLibRoutes.FILE_HOST + "/", "'p1.jpg'", 2, new String[] {doc}, title);
        waitForTask(title, DownloadStatus.STATUS_ERROR);
        Activity page = Ele.open("download");
        EleLibRoutes.putFile(doc + "/p1.jpg", new byte[] {1, 2});
        Ele.touch(Ele.waitText(page, title));
        waitForTask(title, DownloadStatus.STATUS_COMPLETED);
        Ele.touch(Ele.waitText(page, "已完成"));
        Activity player = Driver.next();
        assertEquals(CoursePlayerActivity.class, player.getClass());
        Ele.waitText(player, "1 / 1");
        Driver.closeAll();
    }

    /** A running download tapped on the download page pauses, and tapped again goes on, each time (the odd taps pause). */
    @Test
    public void aDownloadIsPausedAndResumedOnTheDownloadPage() throws Exception {
        String title = "Ladders " + EleRoutes.newId();
        String doc = "d" + EleRoutes.newId();
        StringBuilder pages = new StringBuilder();
        for (int i = 1; i <= 200; i++) {
            EleLibRoutes.putFile(doc + "/p" + i + ".jpg", new byte[50000]);
            pages.append(i == 1 ? "'p" : ",'p").append(i).append(".jpg'");
        }
        download("pauser", "Ladders", EleLibRoutes.FILE_HOST + "/", pages.toString(), 200, new String[] {doc}, title);
        View row = Ele.waitText(Ele.open("download"), title);
        // it ends paused, so that nothing downloads on into the next test
        for (int tap = 1; tap <= 31; tap++) {
            Ele.touch(row);
            DownloadStatus status = settledStatus(title);
            assertTrue("tap " + tap + ": " + status, tap % 2 == 1 ? status == DownloadStatus.STATUS_PAUSE : status.isRunning());
        }
        assertTrue(((View) row.getParent()).findViewById(R.id.iv_status).getWidth() > 0);
        Driver.closeAll();
    }

    /**
     * Three downloads of 600 pages, two running and one waiting. A running one, paused on the download page
     * (the waiting one takes its place) and set going again (it waits), pauses at the next tap, though the other
     * two, paused and set going again, have read their 600 pages since: more rows than the cache of read objects keeps.
     */
    @Test
    @Config(qualifiers = "h640dp") // a phone's height: the three downloads' rows
    public void aDownloadSetGoingAgainBehindTwoOthersPausesOnTheDownloadPage() throws Exception {
        final List<String> asked = new CopyOnWriteArrayList<String>();
        final CountDownLatch end = new CountDownLatch(1);
        String held = "/held" + EleRoutes.newId();
        // the second page of each document is held until the test ends: the downloads stay running
        StubServer.get().route("GET", held + "/**", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) throws Exception {
                if (request.path.endsWith("/p2.jpg")) {
                    asked.add(request.path.split("/")[3]); // the document
                    end.await();
                    return StubServer.Response.status(404);
                }
                return new StubServer.Response(200, "image/jpeg", new byte[] {1});
            }
        });
        String[] docs = {"d" + EleRoutes.newId(), "d" + EleRoutes.newId(), "d" + EleRoutes.newId()};
        String[] titles = {"Shelf A " + EleRoutes.newId(), "Shelf B " + EleRoutes.newId(), "Shelf C " + EleRoutes.newId()};
        StringBuilder pages = new StringBuilder("'p1.jpg'");
        for (int i = 2; i <= 600; i++) {
            pages.append(",'p").append(i).append(".jpg'");
        }
        try {
            download("shelver", "Shelves", EleLibRoutes.FILE_HOST + held + "/", pages.toString(), 600, docs, titles);
            waitForAsked(asked, docs[0], docs[1]);
            // the learner leaves the course, whose study tab reads the tasks at each change, for the download page
            Driver.closeAll();
            Driver.closeOnLeaving();
            Activity page = Ele.open("download");
            // A pauses and C takes its place; B and C, paused and set going again, ask for their second page again
            String[] taps = {titles[0], titles[1], titles[1], titles[2], titles[2]};
            String[][] asks = {{docs[2]}, {}, {docs[1], docs[1]}, {}, {docs[2], docs[2]}};
            for (int i = 0; i < taps.length; i++) {
                Ele.touch(Ele.waitText(page, taps[i]));
                waitForAsked(asked, asks[i]);
            }
            Ele.touch(Ele.waitText(page, titles[0]));
            waitForTask(titles[0], DownloadStatus.STATUS_WAITING);
            Ele.touch(Ele.waitText(page, titles[0]));
            waitForTask(titles[0], DownloadStatus.STATUS_PAUSE);
        } finally {
            end.countDown();
            Driver.closeAll();
            // the held downloads fail and put their 600 pages by before the next test
            Driver.waitUntil(() -> {
                for (DownloadTask t : DownloadTaskDao.getTasks((String) null)) {
                    if (t.getStatus().isRunning()) {
                        return false;
                    }
                }
                return true;
            });
        }
    }

    /** Waits until the held second page of each document named has been asked for as often as it is named. */
    private static void waitForAsked(final List<String> asked, final String... docs) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String doc : docs) {
                    if (Collections.frequency(asked, doc) < Collections.frequency(Arrays.asList(docs), doc)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Signs the user in and taps the download of each of a course's documents (ids, and titles after them; each
     * with the same pages: their file names, quoted, on the host), on the course's study tab.
     */
    private static void download(String user, String name, String host, String pages, int size, String[] docs, String... titles)
            throws Exception {
        StringBuilder resources = new StringBuilder();
        for (int i = 0; i < docs.length; i++) {
            EleLibRoutes.putResource("documents", docs[i], JSON.parse("{documentId:'" + docs[i] + "',title:'" + titles[i]
                    + "',documentType:0,playFormat:'image',hosts:['" + host + "'],files:[{type:'image',path:'ele-files/"
                    + docs[i] + "',fileNames:[" + pages + "],fileSize:" + size + "}]}"));
            resources.append(i == 0 ? "" : ",").append("{\"id\":\"").append(docs[i]).append("\",\"type\":2,\"title\":\"")
                    .append(titles[i]).append("\",\"duration\":1,\"status\":0}");
        }
        JSONObject course = EleRoutes.putRecord("single_courses", Ele.json("title", name, "user_count", 1,
                "description", name, "total_hour", 1, "resources", new JSONArray()));
        EleRoutes.putDoc("catalogs/" + course.getString("item_id"), JSONArray.parseArray("[{\"catalog_id\":1,\"title\":"
                + "\"" + name + "\",\"resources\":[" + resources + "]}]"));
        Ele.login(user);
        startDownloads();
        Ele.open("courseInfo?targetId=" + course.getString("item_id") + "&targetName=" + name);
        FragmentActivity study = (FragmentActivity) Driver.next();
        ((TabLayout) study.findViewById(R.id.tl_course_study)).getTabAt(1).select();
        for (String title : titles) {
            ((View) Ele.waitText(study, title).getParent()).findViewById(R.id.tv_catalog_resource_download).performClick();
        }
    }

    /** The task's status once the download threads have had 50 ms to act on a tap. */
    private static DownloadStatus settledStatus(String title) throws Exception {
        Thread.sleep(50);
        Driver.idle();
        for (DownloadTask t : DownloadTaskDao.getTasks((String) null)) {
            if (title.equals(t.getTitle())) {
                return t.getStatus();
            }
        }
        return null;
    }

    /** Starts the device's download service once e-learning has started with the sign-in. */
    private static void startDownloads() throws Exception {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ElearningStudy.initState != ElearningStudy.INITSTATE_INITING;
            }
        });
        EleLibSupport.startDownloads(); // the device's download service
        CourseStudyModule.initMore(Driver.app());
        Driver.closeOnLeaving();
    }

    private static void waitForTask(final String title, final DownloadStatus status) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (DownloadTask t : DownloadTaskDao.getTasks((String) null)) {
                    if (title.equals(t.getTitle()) && t.getStatus() == status) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** In the download page's edit mode, a tap on the delete bar beside its buttons asks, as 删除 does, to delete the chosen downloads. */
    @Test
    public void aTapOnTheDeleteBarAsksToDeleteTheChosenDownloads() throws Exception {
        final String title = "Sprinklers " + EleRoutes.newId();
        String doc = "d" + EleRoutes.newId();
        EleLibRoutes.putFile(doc + "/p1.jpg", new byte[] {1, 2});
        download("bardeleter", "Sprinklers", EleLibRoutes.FILE_HOST + "/", "'p1.jpg'", 2, new String[] {doc}, title);
        waitForTask(title, DownloadStatus.STATUS_COMPLETED);
        Activity page = Ele.open("download");
        Ele.waitText(page, title);
        Ele.clickRow(page, "编辑");
        Ele.clickRow(page, "全选");
        page.findViewById(R.id.ll_delete_bar).performClick();
        Driver.idle();
        ((FragmentActivity) page).getSupportFragmentManager().executePendingTransactions();
        CommonConfirmDlg confirm = (CommonConfirmDlg) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag(CommonConfirmDlg.TAG);
        confirm.getView().findViewById(R.id.tv_right_button).performClick();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (DownloadTask t : DownloadTaskDao.getTasks((String) null)) {
                    if (title.equals(t.getTitle())) {
                        return false;
                    }
                }
                return true;
            }
        });
        Driver.closeAll();
    }

    /** The course's downloads, queued for the signed-in learner, are listed on the download page and can be deleted there. */
    @Test
    public void theDownloadPageListsTheCoursesDownloads() throws Exception {
        final List<String> titles = Arrays.asList("Hose reels " + EleRoutes.newId(), "Fire doors " + EleRoutes.newId());
        StringBuilder resources = new StringBuilder();
        for (String title : titles) {
            String doc = "d" + EleRoutes.newId();
            EleLibRoutes.putFile(doc + "/p1.jpg", new byte[] {1, 2});
            EleLibRoutes.putResource("documents", doc, JSON.parse("{documentId:'" + doc + "',title:'" + title + "',documentType:0,"
                    + "playFormat:'image',hosts:['" + EleLibRoutes.FILE_HOST + "/'],files:[{type:'image',path:'ele-files/"
                    + doc + "',fileNames:['p1.jpg'],fileSize:2}]}"));
            resources.append(resources.length() == 0 ? "" : ",").append("{\"id\":\"").append(doc)
                    .append("\",\"type\":2,\"title\":\"").append(title).append("\",\"duration\":1,\"status\":0}");
        }
        JSONObject course = EleRoutes.putRecord("single_courses", Ele.json("title", "Fire kit", "user_count", 1,
                "description", "Kit", "total_hour", 1, "resources", new JSONArray()));
        EleRoutes.putDoc("catalogs/" + course.getString("item_id"), JSONArray.parseArray("[{\"catalog_id\":1,"
                + "\"title\":\"The kit\",\"resources\":[" + resources + "]}]"));
        final long uid = Ele.login("downloader");
        startDownloads();
        Ele.open("courseInfo?targetId=" + course.getString("item_id") + "&targetName=Fire%20kit");
        FragmentActivity study = (FragmentActivity) Driver.next();
        ((TabLayout) study.findViewById(R.id.tl_course_study)).getTabAt(1).select();
        for (String title : titles) {
            ((View) Ele.waitText(study, title).getParent()).findViewById(R.id.tv_catalog_resource_download).performClick();
        }
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int done = 0;
                for (DownloadTask t : DownloadTaskDao.getTasks((String) null)) {
                    done += t.isCompleted() && titles.contains(t.getTitle()) ? 1 : 0;
                }
                return done == 2;
            }
        });

        Activity page = Ele.open("download");
        Ele.waitText(page, titles.get(0));
        Ele.waitText(page, titles.get(1));
        Ele.clickRow(page, "编辑");
        Ele.clickRow(page, "全选");
        Ele.clickRow(page, "删除(2)");
        ((FragmentActivity) page).getSupportFragmentManager().executePendingTransactions();
        CommonConfirmDlg confirm = (CommonConfirmDlg) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag(CommonConfirmDlg.TAG);
        confirm.getView().findViewById(R.id.tv_right_button).performClick();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DownloadTaskDao.getTasks(String.valueOf(uid)).isEmpty();
            }
        });
        Driver.closeAll();
    }
}
