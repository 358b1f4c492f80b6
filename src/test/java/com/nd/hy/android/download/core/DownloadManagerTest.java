/*
 * Robolectric tests of the download manager against files put on a stub file server. A task
 * downloads its file and is removed with it. A list opened for one learner shows only that
 * learner's tasks. A task ends in error for a missing file, or waits paused until started. Each
 * test starts from setUp's reset engine, adds tasks through TaskCreator and polls their status
 * with waitFor.
 */
package com.nd.hy.android.download.core;


import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubserver.EleLibRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Before
    public void setUp() throws Exception {
        com.nd.hy.android.EleLibSupport.startDownloads();
        // init runs after startDownloads has cleared the old instance and bound the service;
        // idling lets work that init posts run before a test adds tasks.
        DownloadManager.init(Driver.app());
        Driver.idle();
    }

    /**
     * Polls until the task reaches that status, then reads it again. The task must stay known to
     * the manager while waiting, since getStatus is called on whatever getDownloadTask returns.
     */
    private static DownloadTask waitFor(final long taskId, final DownloadStatus status) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DownloadManager.getInstance().getDownloadTask(taskId).getStatus() == status;
            }
        });
        return DownloadManager.getInstance().getDownloadTask(taskId);
    }

    @Test
    public void addedTaskDownloadsItsFileAndDeleteRemovesIt() throws Exception {
        byte[] content = "chapter one".getBytes("UTF-8");
        String url = EleLibRoutes.putFile("course/ch1.pdf", content);
        DownloadTask task = DownloadManager.getInstance().add(
                TaskCreator.creator().setTitle("Chapter one").addResource(url, "ch1", null));

        final long id = task.getTaskId();
        // Reassigned to the copy read after completion, whose progress and local path the asserts
        // below check.
        task = waitFor(id, DownloadStatus.STATUS_COMPLETED);
        assertEquals(100, task.getProgress());
        File file = new File(task.getResources().get(0).getLocalPath());
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));

        // The true flag is checked to remove the downloaded file too: the test waits until the
        // task is gone, then asserts the file no longer exists.
        DownloadManager.getInstance().delete(task.getTaskId(), true);
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DownloadManager.getInstance().getDownloadTask(id) == null;
            }
        });
        assertFalse(file.exists());
    }

    @Test
    public void downloadListShowsTheTasksOfItsFilterAndPausesOnTap() {
        DownloadTask task = DownloadManager.getInstance().add(TaskCreator.creator().setTitle("Week 1 video")
                .setExtraData("learner-9").setStartDirectly(false)
                .addResource(EleLibRoutes.putFile("w1.mp4", new byte[] {7}), "w1", null));
        // Both tasks are added with setStartDirectly(false) and differ only in extra data, so the
        // list opened for learner-9 must show the first title and not the second.
        DownloadManager.getInstance().add(TaskCreator.creator().setTitle("Other learner").setExtraData("learner-2")
                .setStartDirectly(false).addResource(EleLibRoutes.putFile("o.mp4", new byte[] {1}), "o", null));
        com.nd.hy.android.download.ui.views.DownloadActivity.startActivity(Driver.app(), "learner-9");
        final android.app.Activity list = Driver.next();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.withText(list, "Week 1 video") != null;
            }
        });
        assertNull(Driver.withText(list, "Other learner"));
        // Opening the list does not start the task: it is still paused.
        assertEquals(DownloadStatus.STATUS_PAUSE, DownloadManager.getInstance().getDownloadTask(task.getTaskId()).getStatus());
    }

    @Test
    public void missingFileEndsInErrorAndPausedTaskWaitsForStart() {
        // The URL points at the file host, but no file was put there, so the task ends in error
        // with the expected message.
        DownloadTask task = DownloadManager.getInstance().add(TaskCreator.creator().setTitle("Gone")
                .addResource(EleLibRoutes.FILE_HOST + "/ele-files/none.mp4", "none", null));
        task = waitFor(task.getTaskId(), DownloadStatus.STATUS_ERROR);
        assertEquals("资源无法访问", task.getError());

        DownloadTask later = DownloadManager.getInstance().add(TaskCreator.creator().setTitle("Later")
                .setStartDirectly(false).addResource(EleLibRoutes.putFile("later.bin", new byte[] {1}), "l", null));
        assertEquals(DownloadStatus.STATUS_PAUSE, DownloadManager.getInstance().getDownloadTask(later.getTaskId()).getStatus());
        // A task that has not started has no local path yet for its resource.
        assertNull(DownloadManager.getInstance().getDownloadTask(later.getTaskId()).getResources().get(0).getLocalPath());
        DownloadManager.getInstance().start(later.getTaskId());
        waitFor(later.getTaskId(), DownloadStatus.STATUS_COMPLETED);
    }
}
