/*
 * Lets a picture row open the shared photo viewer. The row's Callback is wrapped in a
 * ShowImgCallback whose methods delegate to it at call time, and the viewer's getImageView is
 * answered by asImageView. getClickListener exposes the base class's click listener so the row can
 * attach it to its picture.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;

/** The photo viewer of a picture row (ShowImgManager, given the row's picture view). */
public class ShowImageManager extends ShowImgManager {

    /** What the picture row tells the viewer. */
    public interface Callback {
        @Nullable
        Info getThumbAndFullInfo();

        String getConversationId();

        String getLocalMsgId();

        ImageView asImageView(View view);

        ViewGroup getViewParent();

        boolean downloadFromSdpFile();
    }

    public ShowImageManager(PhotoViewExtraDownloader downloader, final Callback callback) {
        // The downloader passes through to ShowImgManager, which ties the full-size loads started
        // from this row to the list's PhotoViewExtraDownloader.
        super(downloader, new ShowImgCallback() {
            @Override
            public Info getThumbAndFullInfo() {
                return callback.getThumbAndFullInfo();
            }

            @Override
            public String getConversationId() {
                return callback.getConversationId();
            }

            @Override
            public String getLocalMsgId() {
                return callback.getLocalMsgId();
            }

            @Override
            public ImageView getImageView(View anchorView) {
                return callback.asImageView(anchorView);
            }

            @Override
            public ViewGroup getViewParent() {
                return callback.getViewParent();
            }
        });
    }

    public View.OnClickListener getClickListener() {
        return getOnClickListener();
    }
}
