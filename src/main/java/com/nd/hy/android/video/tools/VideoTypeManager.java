/*
 * Tracks which container types each playback engine can play and stores that list in the private
 * "video_type_manager" preferences, with one key per engine. Construction loads the stored
 * comma-separated list or falls back to defaults. removeVideoType drops a type from both the list
 * and storage, and isSupportVideoType answers from the in-memory list. The Context is held weakly,
 * so loading and saving need it to still be alive.
 */
package com.nd.hy.android.video.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.model.EngineType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoTypeManager {

    /**
     * Comma-separated fallback used when nothing is stored under the engine's key.
     */
    private final String defaultTypes = "f4v,flv,mp4,mp3";

    private WeakReference<Context> contextRef;

    private EngineType engineType;

    /**
     * In-memory list of supported types, loaded once at construction; it changes only through
     * removeVideoType.
     */
    private List<String> supportedTypes;

    public VideoTypeManager(Context context, EngineType engineType) {
        this.contextRef = new WeakReference<>(context);
        this.engineType = engineType;
        this.supportedTypes = loadSupportVideoType(splitTypes(defaultTypes));
    }

    /**
     * 构造一个视频类型管理对象
     *
     * @param defaultTypes
     */
    public VideoTypeManager(Context context, EngineType engineType, List<String> defaultTypes) {
        this.contextRef = new WeakReference<>(context);
        this.engineType = engineType;
        // When nothing is stored, the passed list itself becomes supportedTypes, so a later
        // removal edits the caller's list.
        this.supportedTypes = loadSupportVideoType(defaultTypes);
    }

    /**
     * 是否支持该视频类型
     *
     * @param videoType
     * @return
     */
    public boolean isSupportVideoType(String videoType) {
        return isTypeSupported(videoType);
    }


    private boolean isTypeSupported(String videoType) {

        for (String type : supportedTypes) {
            // Exact, case-sensitive match, so "F4V" does not match "f4v".
            if (type.equals(videoType)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 移除不可用的类型
     *
     * @param disableVideoType
     */
    public List<Video> removeVideoType(String disableVideoType, List<Video> playList) {

        // The removal is persisted before filtering, so later instances for the same engine also
        // treat the type as unsupported.
        removeSupportedType(disableVideoType);

        return removeVideoTypeFromPlayList(disableVideoType, playList);
    }

    public List<Video> removeVideoTypeFromPlayList(String disableVideoType, List<Video> playList) {
        List<Video> dstTypes = new ArrayList<>();

        for (Video video : playList) {
            // Builds a new list and leaves the input unchanged; for example, removing "f4v" from
            // [f4v, mp4] returns [mp4].
            if (!disableVideoType.equals(video.getType().getTypeName())) {
                dstTypes.add(video);
            }
        }

        return dstTypes;
    }

    private void removeSupportedType(String removeType) {

        for (String type : supportedTypes) {
            if (removeType.equals(type)) {
                supportedTypes.remove(removeType);
                // Stopping right after the removal avoids iterating further over a list it just
                // changed, which would throw ConcurrentModificationException.
                break;
            }
        }

        // Saves even when the type was not in the list.
        saveSupportVideoType();
    }

    /**
     * 存储当前支持的视频类型
     */
    private void saveSupportVideoType() {
        SharedPreferences sharedPreferences = contextRef.get()
                .getSharedPreferences("video_type_manager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(getPreferenceKey(), joinTypes(supportedTypes));
        editor.apply();
    }

    /**
     * 读取当前支持的视频类型
     */
    public List<String> loadSupportVideoType() {
        return loadSupportVideoType(splitTypes(defaultTypes));
    }

    /**
     * 读取当前支持的视频类型
     */
    public List<String> loadSupportVideoType(List<String> videoTypes) {
        List<String> dstVideoTypes = videoTypes;
        SharedPreferences sharedPreferences = contextRef.get()
                .getSharedPreferences("video_type_manager", Context.MODE_PRIVATE);
        String values = sharedPreferences.getString(getPreferenceKey(), "");

        // An empty stored value counts as nothing stored, so the given list is returned unchanged.
        if (TextUtils.isEmpty(values)) {
            LogUtil.supportVideoType(contextRef.get(), defaultTypes);
        } else {
            LogUtil.supportVideoType(contextRef.get(), values);
            dstVideoTypes = splitTypes(values);
        }

        return dstVideoTypes;
    }

    /**
     * 获取键值
     *
     * @return
     */
    private String getPreferenceKey() {

        // VLC and VLC_NEW share one key; any other engine uses "none".
        switch (engineType) {
            case ORIGINAL:
                return "original_type_list";

            case VLC_NEW:
            case VLC:
                return "vlc_type_list";

            default:
                return "none";
        }
    }

    /**
     * 将多个类型用逗号拼接
     *
     * @param videoTypes
     * @return
     */
    private String joinTypes(List<String> videoTypes) {

        StringBuilder sb = new StringBuilder();

        // Example: [f4v, flv] joins to "f4v,flv"; an empty list gives an empty string, which
        // loading treats as nothing stored.
        for (int i = 0; i < videoTypes.size(); i++) {
            sb.append(videoTypes.get(i));
            if (i < videoTypes.size() - 1) {
                sb.append(",");
            }
        }

        return sb.toString();
    }

    /**
     * 将逗号分隔的类型转为列表
     *
     * @param types
     * @return
     */
    private List<String> splitTypes(String types) {

        // Entries are not trimmed, so "f4v, flv" yields "f4v" and " flv".
        String[] array = types.split(",");

        List<String> result = new ArrayList<>();

        Collections.addAll(result, array);

        return result;
    }
}
