/*
 * Decides how a course resource is played and starts the matching player. start first checks
 * whether a downloaded resource's local file suits the current video engine or document reader. If
 * it does not, a ReDownloadDialogFragment offers two callbacks: play anyway, or re-download and
 * then play. play sends offline configs to CoursePlayerActivity with a Bundle of task id,
 * fit-width and scale type. Online configs go to a full-screen or mini dialog fragment, and a
 * player that is already running is reused when its kind fits. The running player is tracked in
 * the static sCoursePlayerSoftReference, shared by all launcher instances, while config holds what
 * this launcher last opened.
 */
package com.nd.hy.android.platform.course.view.player;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.hermes.frame.view.Navigator;
import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayerDialogFragment;
import com.nd.hy.android.platform.course.view.player.provider.CoursePlayerProvider;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.video.engine.VideoEngineManager;
import com.nd.hy.android.video.engine.model.EngineType;
import com.nd.hy.android.video.engine.model.ScaleType;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程播放启动器<br/>
 * Example:<br/>
 * <p>
 * CoursePlayerLauncher launcher = new CoursePlayerLauncher(this);
 * CoursePlayerLauncher.Config config = new CoursePlayerLauncher.ConfigBuilder()
 * .setPlatformCourseInfo(courseInfo)
 * .setPlatformResource(resourceInfo)
 * .setFullScreen(isFullScreen)
 * .setMiniSize(320, 180)
 * .build();
 * launcher.start(config);
 * </p>
 */
public class CoursePlayerLauncher {

    FragmentActivity activity;
    Config config;
    /**
     * Handed to each newly created player dialog fragment; it stays null if setPlayerBackground
     * was never called.
     */
    View playerBackground;


    /**
     * Set by the running player, for example in CoursePlayerActivity.initView. It is cleared by
     * that player's onDestroy or by releasePlayer. Because it is static, every launcher in the
     * process sees the same running player.
     */
    public static WeakReference<ICoursePlayerContainer> sCoursePlayerSoftReference;

    public CoursePlayerLauncher(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setPlayerBackground(View playerBackground) {
        this.playerBackground = playerBackground;
    }

    public boolean isSupport(ResourceType resourceType) {
        return CoursePlayerProvider.isSupport(resourceType);
    }

    public boolean isRunning() {
        // Tests only whether the holder is set, not whether its referent is still present.
        return sCoursePlayerSoftReference != null;
    }

    public boolean isResourceOpening(PlatformResource resource) {
        // True only when a player is running and this launcher's last config names a resource with
        // the same id. resource must be non-null.
        return isRunning() && config != null && config.resource != null && config.resource.getResourceId().equals(resource.getResourceId());
    }

    public void start(Config config) {
        // When the resource is not ready, the config is held only by the dialog until the user
        // picks an action. Both callbacks dismiss the dialog, store the config and then play it.
        if (isResourceReady(config)) {
            play(config);
        } else {
            showReDownloadDialog(config, new ReDownloadDialogFragment.OnReDownloadListener() {

                @Override
                public void onPlay(DialogFragment dialog, Config config) {
                    dialog.dismissAllowingStateLoss();
                    CoursePlayerLauncher.this.config = config;
                    play(CoursePlayerLauncher.this.config);
                }

                @Override
                public void onReDownload(DialogFragment dialog, Config config) {
                    dialog.dismissAllowingStateLoss();
                    CoursePlayerLauncher.this.config = config;
                    // Uses the task carried by the config if there is one, otherwise looks it up
                    // by resource type and id.
                    DownloadTask downloadTask = CoursePlayerLauncher.this.config.downloadTask;
                    if (downloadTask == null) {
                        downloadTask = DownloadHelper.getDownloadTask(CoursePlayerLauncher.this.config.resource.getType(), CoursePlayerLauncher.this.config.resource.getResourceId());
                    }

                    // The re-download is requested by task id, and playback then starts at once
                    // with the same config.
                    DownloadManager.getInstance().reDownload(downloadTask.getTaskId());
                    play(CoursePlayerLauncher.this.config);
                }
            });
        }
    }

    private void play(Config config) {
        // Offline configs need downloadTask set, because its id is what CoursePlayerActivity
        // loads. The activity is launched whether or not a player is already running.
        if (config.offline) {
            this.config = config;
            Bundle bundle = new Bundle();
            bundle.putLong(CoursePlayerActivity.BK_DOWNLOAD_TASK_ID, this.config.downloadTask.getTaskId());
            bundle.putBoolean(CoursePlayerActivity.BK_READER_FIT_WIDTH, this.config.fitWidth);
            bundle.putSerializable(CoursePlayerActivity.BK_SCALE_TYPE, this.config.scaleType);
            new Navigator(activity)
                    .to(CoursePlayerActivity.class)
                    .with(bundle)
                    .go();
        } else {
            boolean fullScreen = isFullScreen2(config);

            // No player yet: isFullScreen2 chooses FullScreenPlayerDialogFragment or
            // SimplePlayerDialogFragment. The fragment is added without a container under
            // AbsPlayerDialogFragment.TAG, and commitAllowingStateLoss lets this happen even after
            // the host has saved its state.
            if (!isRunning()) {
                this.config = config;
                Bundle bundle = buildArguments(this.config, fullScreen);
                AbsPlayerDialogFragment fragment;
                if (fullScreen) {
                    fragment = FullScreenPlayerDialogFragment.newInstance(bundle);
                } else {
                    fragment = SimplePlayerDialogFragment.newInstance(bundle);
                }
                fragment.setPlayerBackground(playerBackground);

                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.add(fragment, AbsPlayerDialogFragment.TAG);
                ft.commitAllowingStateLoss();
            } else {
                // A player is running and the new resource has the same type as the last one, so
                // the running player is restarted with the new arguments. Its current full-screen
                // state is kept rather than recomputed from the config.
                if (this.config != null && this.config.resource.getType() == config.resource.getType()) {
                    this.config = config;
                    Bundle bundle = buildArguments(this.config, sCoursePlayerSoftReference.get().isFullScreen());
                    sCoursePlayerSoftReference.get().start(bundle);
                } else {
                    // The type changed, so the running player is reused only if its kind matches
                    // the wanted mode. Otherwise it is released and play is called again; that
                    // call takes the no-player branch because releasePlayer cleared the static
                    // reference.
                    this.config = config;
                    Bundle bundle = buildArguments(this.config, sCoursePlayerSoftReference.get().isFullScreen());
                    // && binds tighter than ||, so this reads as (fullScreen and a full-screen
                    // player) or (not fullScreen and a simple player).
                    if (fullScreen && sCoursePlayerSoftReference.get() instanceof FullScreenPlayerDialogFragment
                            || (!fullScreen && sCoursePlayerSoftReference.get() instanceof SimplePlayerDialogFragment)) {
                        sCoursePlayerSoftReference.get().stop();
                        sCoursePlayerSoftReference.get().start(bundle);
                    } else {
                        releasePlayer();
                        play(config);
                    }
                }
            }
        }
    }

    /**
     * 根据fullScreen标志和资源类型是否全屏播放
     */
    private boolean isFullScreen2(Config config) {
        // config.fullScreen is a bit mask: 1 for video, 2 for document, 4 for exercise; 0 and 7
        // mean all off and all on. For example, 5 (1|4) plays video and exercises full screen but
        // documents in the mini dialog. Any other resource type is full screen only when the mask
        // is 7.
        boolean isFullScreen = false;
        if (config.fullScreen == 0) {
            isFullScreen = false;
        } else if (config.fullScreen == 7) {
            isFullScreen = true;
        } else {
            if (config.resource.getType() == ResourceType.VIDEO) {
                if ((config.fullScreen & 1) == 1) {
                    isFullScreen = true;
                } else {
                    isFullScreen = false;
                }
            } else if (config.resource.getType() == ResourceType.DOCUMENT) {
                if ((config.fullScreen & 2) == 2) {
                    isFullScreen = true;
                } else {
                    isFullScreen = false;
                }
            } else if (config.resource.getType() == ResourceType.EXERCISE) {
                if ((config.fullScreen & 4) == 4) {
                    isFullScreen = true;
                } else {
                    isFullScreen = false;
                }
            }
        }
        return isFullScreen;
    }


    /**
     * Stops and finishes the running player but leaves the static reference set; the player clears
     * it itself when destroyed, as CoursePlayerActivity does in onDestroy. The stored config is
     * dropped.
     */
    public void stop() {
        if (sCoursePlayerSoftReference != null) {
            sCoursePlayerSoftReference.get().stop();
            sCoursePlayerSoftReference.get().finish();
        }
        this.config = null;
    }

    /**
     * Unlike stop, this ends the player with finishSilence and clears the static reference at
     * once. play's recursive call relies on that to take the create-new-player branch.
     */
    private void releasePlayer() {
        if (sCoursePlayerSoftReference != null) {
            sCoursePlayerSoftReference.get().stop();
            sCoursePlayerSoftReference.get().finishSilence();
        }
        sCoursePlayerSoftReference = null;
        this.config = null;
    }

    /**
     * Packs the config into the arguments used both for a new dialog fragment and for restarting a
     * running player. width and height carry the mini dialog size, and fullScreen is the mode the
     * caller chose, not the config's bit mask.
     */
    private Bundle buildArguments(Config config, boolean fullScreen) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course", config.courseInfo);
        bundle.putSerializable("resource", config.resource);
        bundle.putSerializable("scaleType", config.scaleType);
        bundle.putInt("width", config.miniWidth);
        bundle.putInt("height", config.miniHeight);
        bundle.putBoolean("fitWidth", config.fitWidth);
        bundle.putBoolean("fullScreen", fullScreen);
        return bundle;
    }

    /**
     * Returns false only when a video or document task is found whose file format does not suit
     * the current player. Anything else counts as ready, including having no download task, so
     * playback is attempted. When the config carries a task, the resource type comes from that
     * task rather than from config.resource.
     */
    private boolean isResourceReady(Config config) {

        // 资源准备就绪,判断资源文件是否可以播放，如遇问题，需要重新下载
        DownloadTask downloadTask = config.downloadTask;
        PlatformResource platformResource = config.resource;
        if (downloadTask == null) {
            downloadTask = DownloadHelper.getDownloadTask(config.resource.getType(), config.resource.getResourceId());
        } else {
            platformResource = new ResourceProvider(downloadTask).getPlatformResource();
        }

        if (downloadTask == null || platformResource == null)
            return true;

        if (platformResource.getType() == ResourceType.VIDEO) {
            return isVideoPlayable(downloadTask);
        } else if (platformResource.getType() == ResourceType.DOCUMENT) {
            return isDocumentPlayable(downloadTask);
        } else {
            return true;
        }
    }

    /**
     * 是否可以播放f4v或者mp4等视频
     */
    private boolean isVideoPlayable(DownloadTask downloadTask) {
        // Takes the first resource tagged "video" and tests its URI by substring: the ORIGINAL
        // engine rejects URIs containing f4v, while VLC and VLC_NEW reject those containing mp4.
        // For example, a URI ending in lesson.mp4 under VLC returns false, so the re-download
        // dialog appears. No tagged resource or any other engine counts as playable.
        List<DownloadResource> res = downloadTask.getResources();
        String videoUrl = null;
        for (DownloadResource tempRes : res) {
            if ("video".equals(tempRes.getExtraData())) {
                videoUrl = tempRes.getUri();
                break;
            }
        }
        if (videoUrl != null) {
            EngineType engineType = VideoEngineManager.getEngineType();
            if (engineType == EngineType.ORIGINAL) {
                return videoUrl.indexOf("f4v") == -1;
            } else if (engineType == EngineType.VLC) {
                return videoUrl.indexOf("mp4") == -1;
            } else if (engineType == EngineType.VLC_NEW) {
                return videoUrl.indexOf("mp4") == -1;
            }
        }
        return true;
    }

    /**
     * 是否可以播放pdf或者jpg等文档
     */
    private boolean isDocumentPlayable(DownloadTask downloadTask) {
        // Checks only the first resource tagged "document", and only for the page-by-page kind:
        // documentType 0, or no documentType and a playFormat other than "threescreen". For that
        // kind, a .pdf URI needs reader type "pdf" and a .jpg URI needs "image"; a mismatch
        // returns false.
        List<DownloadResource> res = downloadTask.getResources();
        String docUrl = null;
        for (DownloadResource tempRes : res) {
            if ("document".equals(tempRes.getExtraData())) {
                docUrl = tempRes.getUri();
                break;
            }
        }
        if (docUrl != null) {
            ResourceRepository repository = (ResourceRepository) downloadTask.getRepositories().get(0);
            String repoExtraData = repository.getExtraData();
            try {
                JSONObject jsonObject = new JSONObject(repoExtraData);
                String repoExtraDataDocument = jsonObject.getString("repoExtraDataDocument");
                // org.json's getString throws JSONException when the key is absent, so a missing
                // field lands in the catch below and the document counts as playable.
                if (repoExtraDataDocument != null) {
                    DocumentResource documentResource = DownloadHelper.getMapperInstance().readValue(repoExtraDataDocument, DocumentResource.class);
                    // 是否解析时播放单页文件, 如果不是，直接返回播放成功
                    if ((documentResource.getDocumentType() != null && documentResource.getDocumentType() == 0) ||
                            (documentResource.getDocumentType() == null && !documentResource.getPlayFormat().equals("threescreen"))) {
                        String docType = DownloadHelper.getDocType();
                        if (docUrl.indexOf(".pdf") != -1 && !docType.equals("pdf")) {
                            return false;
                        } else if (docUrl.indexOf(".jpg") != -1 && !docType.equals("image")) {
                            return false;
                        }
                    }
                }
            } catch (JSONException e) {
                // Any JSON, parse, mapping or IO failure is only logged, and the method then
                // reports the document as playable.
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }


    /**
     * 展示资源重新下载的提示对话框
     */
    private void showReDownloadDialog(final Config config, final ReDownloadDialogFragment.OnReDownloadListener l) {
        // A dialog already registered under the class's simple name is kept if visible, and
        // nothing new is shown. One that is added but hidden is dismissed and replaced by a fresh
        // dialog for this config. One found but not added is reused with the config it was built
        // with; only its listener changes.
        ReDownloadDialogFragment fragment = (ReDownloadDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ReDownloadDialogFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new ReDownloadDialogFragment(config);
        } else if (fragment.isVisible()) {
            return;
        }

        if (fragment.isAdded()) {
            fragment.dismissAllowingStateLoss();
            fragment = new ReDownloadDialogFragment(config);
        }

        fragment.setOnReDownloadListener(l);

        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(fragment, ReDownloadDialogFragment.class.getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Stores the config without playing it, so isResourceOpening can match it while a player is
     * running.
     */
    public void setUnSupportResourceConfig(Config config) {
        this.config = config;
    }

    /**
     * Outside this package only setPlatformResource can change a Config; its other fields are
     * filled by ConfigBuilder.build. fullScreen is the bit mask read by isFullScreen2, and
     * miniWidth and miniHeight become the width and height arguments.
     */
    public static class Config {
        PlatformCourseInfo courseInfo;
        PlatformResource resource;
        DownloadTask downloadTask;
        boolean offline;
        int fullScreen;
        boolean fitWidth;
        int miniWidth;
        int miniHeight;
        ScaleType scaleType;

        public void setPlatformResource(PlatformResource resource) {
            this.resource = resource;
        }
    }

    /**
     * Fields left unset keep Java defaults: null references, false and 0. A fullScreen of 0
     * therefore means no resource type plays full screen.
     */
    public static class ConfigBuilder {
        PlatformCourseInfo courseInfo;
        PlatformResource resource;
        DownloadTask downloadTask;
        boolean offline;
        int fullScreen;
        boolean fitWidth;
        int miniWidth;
        int miniHeight;
        ScaleType scaleType;

        public ConfigBuilder setPlatformCourseInfo(PlatformCourseInfo courseInfo) {
            this.courseInfo = courseInfo;
            return this;
        }

        public ConfigBuilder setPlatformResource(PlatformResource resource) {
            this.resource = resource;
            return this;
        }


        public ConfigBuilder setDownloadTask(DownloadTask task) {
            this.downloadTask = task;
            return this;
        }

        public ConfigBuilder setOffline(boolean offline) {
            this.offline = offline;
            return this;
        }

        /**
         * 设置是否全屏
         * 如果三种资源都全屏播放设置值为 7
         * 如果三种资源都不全屏播放设置值为 0
         * 如果只有视频资源全屏，设置值为 1
         * 其他值以此类推
         */
        public ConfigBuilder setFullScreen(int fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public ConfigBuilder setReaderFitWidth(boolean fitWidth) {
            this.fitWidth = fitWidth;
            return this;
        }

        /**
         * Set mini dialog size.
         */
        public ConfigBuilder setMiniSize(int width, int height) {
            this.miniWidth = width;
            this.miniHeight = height;
            return this;
        }

        public ConfigBuilder setScaleType(ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /**
         * Copies every field, so later builder calls do not change a Config already built. The
         * referenced objects are shared, not copied.
         */
        public Config build() {
            Config config = new Config();
            config.courseInfo = courseInfo;
            config.resource = resource;
            config.downloadTask = downloadTask;
            config.offline = offline;
            config.fullScreen = fullScreen;
            config.fitWidth = fitWidth;
            config.miniWidth = miniWidth;
            config.miniHeight = miniHeight;
            config.scaleType = scaleType;

            return config;
        }

    }
}
