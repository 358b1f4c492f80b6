/*
 * Activity that plays a downloaded course resource offline. It reads the download task id, scale
 * type and reader fit-width flag from the launching intent and loads the DownloadTask. It then
 * decodes the first repository's JSON extra data to learn the resource type, which sets the
 * orientation, and the course cover. After the layout exists it registers itself in
 * CoursePlayerLauncher's static reference, configures the CoursePlayer and opens the task through
 * a ResourceProvider. A back press or a request to leave full screen stops and drops the player,
 * and onDestroy clears the static reference.
 */
package com.nd.hy.android.platform.course.view.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.base.BaseCourseActivity;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;
import com.nd.hy.android.video.engine.model.ScaleType;
import com.nd.hy.android.video.tools.FullScreenTool;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CoursePlayerActivity extends BaseCourseActivity implements ICoursePlayerContainer {

    private CoursePlayer coursePlayer;
    private ScaleType scaleType;
    private long downloadTaskId;
    private boolean fitWidth;
    /**
     * Nothing in this class changes this flag, so isFullScreen always reports full screen to the
     * launcher, which uses it when restarting a running player.
     */
    protected boolean mIsFullScreen = true;

    /**
     * These keys match the extras CoursePlayerLauncher.play puts in the Bundle for an offline
     * launch.
     */
    public static final String BK_SCALE_TYPE = "scaleType";
    public static final String BK_DOWNLOAD_TASK_ID = "downloadTaskId";
    public static final String BK_READER_FIT_WIDTH = "fitWidth";
    private ResourceType resourceType;
    private DownloadTask downloadTask;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Drop the saved fragment state
        outState.putParcelable("android:support:fragments", null);
    }

    @Override
    protected void beforeCreate(Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
        // getExtras() must be non-null here. Missing entries yield a null scale type, task id 0
        // and fit-width false.
        scaleType = (ScaleType) getIntent().getExtras().getSerializable(BK_SCALE_TYPE);
        downloadTaskId = getIntent().getExtras().getLong(BK_DOWNLOAD_TASK_ID);
        fitWidth = getIntent().getExtras().getBoolean(BK_READER_FIT_WIDTH);

        downloadTask = DownloadTaskDao.getTask(downloadTaskId);

        if (downloadTask == null) {
            Log.e("CoursePlayerActivity", "download task not found");
            finish();
        }

        try {
            // The repository extra data is a JSON object whose repoExtraDataPlatformResource field
            // holds a PlatformResource serialized as a string; DownloadHelper's shared mapper
            // turns it back into an object. Only the first repository is consulted.
            ResourceRepository repository = (ResourceRepository) downloadTask.getRepositories().get(0);
            String repoExtraData = repository.getExtraData();
            JSONObject jsonObject = new JSONObject(repoExtraData);
            String repoExtraDataPlatformResourceStr = jsonObject.getString("repoExtraDataPlatformResource");
            PlatformResource platformResource = DownloadHelper.getMapperInstance().readValue(repoExtraDataPlatformResourceStr, PlatformResource.class);
            resourceType = platformResource.getType();
            // Videos are locked to landscape, with the sensor choosing which side. Every other
            // type rotates freely with the sensor.
            if (resourceType == ResourceType.VIDEO)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } catch (Exception e) {

            // Any failure in this chain ends the activity, including a missing repository, a
            // missing JSON field or a mapping error.
            e.printStackTrace();
            Log.e("CoursePlayerActivity", "download task PlatformResource not found");
            finish();
        }
        FullScreenTool.hideNavigation(this);
    }

    private void initView() {
        // Publishing this activity as the running container makes CoursePlayerLauncher.isRunning
        // return true and lets the launcher call stop and finish on it. The reference is weak, so
        // it does not keep the activity alive.
        CoursePlayerLauncher.sCoursePlayerSoftReference = new WeakReference<ICoursePlayerContainer>(this);

        coursePlayer = (CoursePlayer) findViewById(R.id.cp_course_player);
        openResource();
    }

    private void openResource() {
        // Reads the same repository extra data as beforeCreate, this time taking the cover image
        // from repoExtraDataPlatformCourseInfo. A failure there only skips the cover; playback
        // still goes ahead.
        ResourceRepository repository = (ResourceRepository) downloadTask.getRepositories().get(0);
        String repoExtraData = repository.getExtraData();

        // Stops any earlier playback on this view before the delegate and settings are applied.
        coursePlayer.stop();
        coursePlayer.setDelegate(this);

        coursePlayer.setResourceType(resourceType);
        try {
            JSONObject jsonObject = new JSONObject(repoExtraData);
            String repoExtraDataPlatformCourseInfoStr = jsonObject.getString("repoExtraDataPlatformCourseInfo");
            PlatformCourseInfo platformCourseInfo = DownloadHelper.getMapperInstance().readValue(repoExtraDataPlatformCourseInfoStr, PlatformCourseInfo.class);
            coursePlayer.setCover(platformCourseInfo.getImageUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        coursePlayer.setOffline(true);
        coursePlayer.setScaleType(scaleType);
        coursePlayer.setReaderFitWidth(fitWidth);
        // All settings are applied before ready(), start() and open() run in that order. open
        // hands the player a ResourceProvider built on the download task.
        coursePlayer.ready();
        coursePlayer.start();
        coursePlayer.open(new ResourceProvider(downloadTask));
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
    }

    @Override
    public void start(Bundle data) {
        // nothing to do
    }

    @Override
    public void stop() {
        // The null check and reset make repeated calls harmless, whether they come from a back
        // press, setFullScreen or the launcher.
        if (coursePlayer != null) {
            coursePlayer.stop();
            coursePlayer = null;
        }
    }

    @Override
    public void finishSilence() {
        finish();
    }

    @Override
    public void setFullScreen(boolean fullScreen, boolean syncState) {
        // Only a request to leave full screen has an effect, and it stops the player. A
        // full-screen request changes nothing, and syncState is not read.
        if (!fullScreen) {
            stop();
        }

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plt_course_player;
    }

    @Override
    public void onBackPressed() {
        stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CoursePlayerLauncher.sCoursePlayerSoftReference = null;
    }
}
