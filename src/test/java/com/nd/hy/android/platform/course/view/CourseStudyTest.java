/*
 * Robolectric tests that drive the course study screen from catalogue to player. Each test
 * registers resources on the EleLibRoutes stub server, builds a one-chapter catalogue in a single
 * tab, launches CourseStudyActivity, taps rows, then polls until the player dialog fragment shows
 * the expected text. setUp starts the course support and nulls the static player reference in
 * CoursePlayerLauncher, because a static field outlives a single test. Downloads are checked
 * through DownloadHelper's task, and offline playback through a launcher started with that task.
 */
package com.nd.hy.android.platform.course.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nd.hy.android.EleLibSupport;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.common.SimpleCourseStudyPolicy;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.content.StudyContentFragment;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayerDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import stubserver.EleLibRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CourseStudyTest {
    /**
     * Rebuilt in setUp, so each test gets a course with id "c1" and its title.
     */
    private PlatformCourseInfo course;

    @Before
    public void setUp() throws Exception {
        EleLibSupport.startCourse();
        com.nd.hy.android.platform.course.view.player.CoursePlayerLauncher.sCoursePlayerSoftReference = null;
        course = new PlatformCourseInfo();
        course.setCourseId("c1");
        course.setTitle("Workplace safety");
    }

    /**
     * Always makes a DOCUMENT resource. The video test changes the type afterwards.
     */
    private static PlatformResource document(String id, String title) {
        PlatformResource r = new PlatformResource();
        r.setResourceId(id);
        r.setTitle(title);
        r.setType(ResourceType.DOCUMENT);
        return r;
    }

    /**
     * Puts every given resource into one level-1 chapter, wraps the chapter in a single tab and
     * launches with a default configuration and a SimpleCourseStudyPolicy. It returns the activity
     * that Driver.next reports as started.
     */
    private FragmentActivity openCourse(PlatformResource... resources) {
        PlatformCatalog chapter = new PlatformCatalog();
        chapter.setTitle("Chapter 1");
        chapter.setLevel(1);
        for (PlatformResource r : resources) {
            chapter.getResources().add(r);
        }
        ArrayList<StudyTabItem> tabs = new ArrayList<StudyTabItem>();
        tabs.add(StudyContentFragment.buildTabItem(R.string.plt_download, course, Collections.singletonList(chapter)));
        CourseStudyActivity.launch(Driver.app(), course, new CourseStudyConfiguration.Builder().build(),
                new SimpleCourseStudyPolicy(), tabs);
        return (FragmentActivity) Driver.next();
    }

    /**
     * Rows are found by their title text. The TextView's parent is returned, because the parent is
     * the clickable row and holds the row's other views, such as the download button.
     */
    private static View row(Activity page, String title) {
        TextView t = Driver.withText(page, title);
        assertNotNull("row " + title, t);
        return (View) t.getParent();
    }

    /**
     * Polls until the player fragment is attached, has a view and that view's texts contain the
     * given text. Only then does it look the fragment up again to return the view, so the caller
     * never gets a null view.
     */
    private static View player(final FragmentActivity page, final String text) {
        EleLibSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment f = page.getSupportFragmentManager().findFragmentByTag(AbsPlayerDialogFragment.TAG);
                return f != null && f.getView() != null && EleLibSupport.texts(f.getView()).contains(text);
            }
        });
        return page.getSupportFragmentManager().findFragmentByTag(AbsPlayerDialogFragment.TAG).getView();
    }

    @Test
    public void tappedDocumentOpensInThePlayerAndTurnsPages() {
        // Three file names in one imagegroup give three pages, which the player shows as the
        // counter "1 / 3".
        EleLibRoutes.putResource("documents", "d1", JSON.parse("{documentId:'d1',title:'Safety rules',documentType:2,"
                + "playFormat:'',hosts:['" + EleLibRoutes.FILE_HOST + "/'],"
                + "files:[{type:'imagegroup',path:'ele-files/d1',fileNames:['1.jpg','2.jpg','3.jpg']}]}"));
        FragmentActivity page = openCourse(document("d1", "Safety rules"));
        assertTrue(Driver.text(page).contains("Chapter 1"));

        row(page, "Safety rules").performClick();
        View player = player(page, "1 / 3");
        // Tapping the ">" control moves the counter from "1 / 3" to "2 / 3".
        EleLibSupport.withText(player, ">").performClick();
        assertTrue(EleLibSupport.texts(player).contains("2 / 3"));
    }

    @Test
    public void downloadedDocumentOpensFromItsFiles() {
        // The stub files hold 2 and 1 bytes, which matches the fileSize of 3 declared below.
        EleLibRoutes.putFile("d2/p1.jpg", new byte[] {1, 2});
        EleLibRoutes.putFile("d2/p2.jpg", new byte[] {3});
        EleLibRoutes.putResource("documents", "d2", JSON.parse("{documentId:'d2',title:'Fire drill',documentType:0,"
                + "playFormat:'image',hosts:['" + EleLibRoutes.FILE_HOST + "/'],"
                + "files:[{type:'image',path:'ele-files/d2',fileNames:['p1.jpg','p2.jpg'],fileSize:3}]}"));
        FragmentActivity page = openCourse(document("d2", "Fire drill"));

        View row = row(page, "Fire drill");
        // The row's own download button starts the download. The wait below polls DownloadHelper
        // until the task exists and reports completed.
        row.findViewById(R.id.tv_catalog_resource_download).performClick();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DownloadTask t = DownloadHelper.getDownloadTask(ResourceType.DOCUMENT, "d2");
                return t != null && t.isCompleted();
            }
        });
        // One downloaded resource per file name, so p1.jpg and p2.jpg give 2.
        assertEquals(2, DownloadHelper.getDownloadTask(ResourceType.DOCUMENT, "d2").getResources().size());

        row(page, "Fire drill").performClick();
        player(page, "1 / 2");

        // Launching offline with the completed task opens CoursePlayerActivity as its own
        // activity, rather than the dialog used for online playback above.
        new com.nd.hy.android.platform.course.view.player.CoursePlayerLauncher(page).start(
                new com.nd.hy.android.platform.course.view.player.CoursePlayerLauncher.ConfigBuilder()
                        .setOffline(true).setDownloadTask(DownloadHelper.getDownloadTask(ResourceType.DOCUMENT, "d2"))
                        .build());
        final Activity offline = Driver.next();
        assertTrue(offline instanceof com.nd.hy.android.platform.course.view.player.CoursePlayerActivity);
        EleLibSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.text(offline).contains("Fire drill") && Driver.text(offline).contains("1 / 2");
            }
        });
    }

    @Test
    public void tappedVideoPlaysItsFirstAddress() {
        String url = EleLibRoutes.FILE_HOST + "/ele-files/v1.mp4";
        // The "urls" entry lists one address for v1. The "videos" entry gives its metadata, with
        // no files or subtitles.
        EleLibRoutes.putResource("urls", "v1", JSON.parse("[{type:1,quality:2,urls:['" + url + "']}]"));
        EleLibRoutes.putResource("videos", "v1", JSON.parse("{videoId:'v1',title:'Intro',files:[],subtitles:[],"
                + "linkDocumentId:0,linkWordId:0}"));
        PlatformResource video = document("v1", "Intro video");
        video.setType(ResourceType.VIDEO);
        FragmentActivity page = openCourse(video);
        row(page, "Intro video").performClick();
        // The player is found by its playing label "正在播放". The row's title "Intro video" must also
        // appear in it.
        View player = player(page, "正在播放");
        assertTrue(EleLibSupport.texts(player).contains("Intro video"));
    }

    @Test
    public void courseOpenedWithoutASettingShowsItsCatalogue() {
        PlatformCatalog chapter = new PlatformCatalog();
        chapter.setTitle("Chapter 1");
        chapter.setLevel(1);
        chapter.getResources().add(document("d3", "Ladder use"));
        ArrayList<StudyTabItem> tabs = new ArrayList<StudyTabItem>();
        tabs.add(StudyContentFragment.buildTabItem(R.string.plt_download, course, Collections.singletonList(chapter)));
        // A null configuration is passed where the other tests build one. The catalogue row must
        // still appear.
        CourseStudyActivity.launch(Driver.app(), course, null, new SimpleCourseStudyPolicy(), tabs);
        row((FragmentActivity) Driver.next(), "Ladder use");
    }

    @Test
    public void missingDocumentSaysLoadingFailed() {
        // Nothing is registered for "gone", so the player gets a 404. It must show "加载失败" together
        // with the status code.
        FragmentActivity page = openCourse(document("gone", "Old notes"));
        row(page, "Old notes").performClick();
        assertTrue(EleLibSupport.texts(player(page, "加载失败")).contains("404"));
    }
}
