/*
 * Maps a resource type to the player that shows it: isSupport tells callers which types newPlayer
 * can serve, and newPlayer builds the matching player inside the course player view. The two must
 * agree, because newPlayer throws for any type that isSupport rejects.
 */
package com.nd.hy.android.platform.course.view.player.provider;

import com.nd.hy.android.elearning.view.exercise.EleExercisePlayer;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.player.ICoursePlayerContainer;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayer;
import com.nd.hy.android.platform.course.view.player.reader.SimpleReaderPlayer;
import com.nd.hy.android.platform.course.view.player.video.SimpleVideoPlayer;
import com.nd.hy.android.platform.course.view.player.widget.CoursePlayer;

/** The players of the course player: a reader for documents, a video player for videos, the mini exercise for exercises. */
public final class CoursePlayerProvider {
    /**
     * Private, so the class is used only through its static methods.
     */
    private CoursePlayerProvider() {
    }

    public static boolean isSupport(ResourceType type) {
        return type == ResourceType.DOCUMENT || type == ResourceType.VIDEO || type == ResourceType.EXERCISE;
    }

    /**
     * Of the three flags, only readerFitWidth is passed on here, and only to the document reader.
     */
    public static AbsPlayer newPlayer(ICoursePlayerContainer container, CoursePlayer coursePlayer, ResourceType type,
                                      boolean offline, boolean canMiniPlay, boolean readerFitWidth) {
        if (type == ResourceType.DOCUMENT) {
            return new SimpleReaderPlayer(container, coursePlayer, readerFitWidth);
        }
        if (type == ResourceType.VIDEO) {
            return new SimpleVideoPlayer(container, coursePlayer);
        }
        if (type == ResourceType.EXERCISE) {
            return new EleExercisePlayer(container, coursePlayer);
        }
        // Reached for a null type or any type besides the three above, so callers check isSupport
        // first.
        throw new IllegalArgumentException("No player for " + type);
    }
}
