/*
 * Keeps one subtitle list per player id in a static map. get creates the entry on first use, open
 * fills it from a provider, and close drops it. The next get for a closed id makes a fresh, empty
 * player.
 */
package com.nd.hy.android.video.plugins.subtitle;

import android.content.Context;

import com.nd.hy.android.video.core.model.Subtitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The subtitles of a video player, by player id; the first one is the one shown. */
public final class SubtitlePlayer {
    private static final Map<String, SubtitlePlayer> PLAYERS = new HashMap<String, SubtitlePlayer>();
    private final List<Subtitle> subtitles = new ArrayList<Subtitle>();

    private SubtitlePlayer() {
    }

    public static synchronized SubtitlePlayer get(String appId) {
        SubtitlePlayer p = PLAYERS.get(appId);
        if (p == null) {
            p = new SubtitlePlayer();
            PLAYERS.put(appId, p);
        }
        return p;
    }

    public void open(Context context, SubtitleProvider provider) {
        provider.load(new SubtitleProvider.OnSubtitleGetterListener() {
            @Override
            public void onSubtitleGetFinish(List<Subtitle> list) {
                // Each load replaces the whole list, and a null result leaves it empty rather than
                // keeping the old subtitles.
                subtitles.clear();
                if (list != null) {
                    subtitles.addAll(list);
                }
            }
        });
    }

    /**
     * The same list that later loads clear and refill in place.
     */
    public List<Subtitle> getSubtitles() {
        return subtitles;
    }

    public static synchronized void close(String appId) {
        PLAYERS.remove(appId);
    }
}
