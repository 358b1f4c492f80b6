package com.nd.hy.android.download.core;

import android.content.ComponentName;

import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.service.DownloadService;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubserver.EleLibRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Before
    public void setUp() throws Exception {
        AppFactory.instance().start(Driver.app());
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        shadowOf(Driver.app()).setComponentNameAndServiceForBindService(
                new ComponentName(Driver.app(), DownloadService.class), service.get().onBind(null));
        java.lang.reflect.Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DownloadManager.init(Driver.app());
        Driver.idle();
    }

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
        task = waitFor(id, DownloadStatus.STATUS_COMPLETED);
        assertEquals(100, task.getProgress());
        File file = new File(task.getResources().get(0).getLocalPath());
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));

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
    public void missingFileEndsInErrorAndPausedTaskWaitsForStart() {
        DownloadTask task = DownloadManager.getInstance().add(TaskCreator.creator().setTitle("Gone")
                .addResource(EleLibRoutes.FILE_HOST + "/ele-files/none.mp4", "none", null));
        task = waitFor(task.getTaskId(), DownloadStatus.STATUS_ERROR);
        assertEquals("The resource cannot be reached", task.getError());

        DownloadTask later = DownloadManager.getInstance().add(TaskCreator.creator().setTitle("Later")
                .setStartDirectly(false).addResource(EleLibRoutes.putFile("later.bin", new byte[] {1}), "l", null));
        assertEquals(DownloadStatus.STATUS_PAUSE, DownloadManager.getInstance().getDownloadTask(later.getTaskId()).getStatus());
        assertNull(DownloadManager.getInstance().getDownloadTask(later.getTaskId()).getResources().get(0).getLocalPath());
        DownloadManager.getInstance().start(later.getTaskId());
        waitFor(later.getTaskId(), DownloadStatus.STATUS_COMPLETED);
    }
}
