/*
 * Lets a video row open the shared photo viewer. The row's ThumbHost is wrapped in a
 * ShowImgCallback whose methods delegate to the host each time the viewer calls them, so the
 * answers are read at call time rather than at construction. The viewer's getImageView is answered
 * by the host's getThumbView, which gives the video cover view.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;

/** The photo viewer of a video row (ShowImgManager, given the row's cover view). */
public class ImageClickManager extends ShowImgManager {

    /** What the video row tells the viewer. */
    public interface ThumbHost {
        @Nullable
        Info getThumbAndFullInfo();

        String getConversationId();

        String getLocalMsgId();

        ImageView getThumbView(View view);

        ViewGroup getViewParent();

        boolean downloadFromSdpFile();
    }

    public ImageClickManager(PhotoViewExtraDownloader downloader, final ThumbHost host) {
        // The downloader passes through to ShowImgManager, so pictures opened from this row are
        // recorded with the list's PhotoViewExtraDownloader.
        super(downloader, new ShowImgCallback() {
            @Override
            public Info getThumbAndFullInfo() {
                return host.getThumbAndFullInfo();
            }

            @Override
            public String getConversationId() {
                return host.getConversationId();
            }

            @Override
            public String getLocalMsgId() {
                return host.getLocalMsgId();
            }

            @Override
            public ImageView getImageView(View anchorView) {
                // The viewer asks for an image view by anchor view; the host supplies the cover
                // view for that anchor.
                return host.getThumbView(anchorView);
            }

            @Override
            public ViewGroup getViewParent() {
                return host.getViewParent();
            }
        });
    }
}
