package com.nd.cloudoffice.chatrecord.widget;

import android.widget.ImageView;

/**
 * How the record's picture cells are shown: the cell size and scale, and whether they sit in the
 * detail page or in a list row.
 */
public class AttachViewFactory {

    /** Told of taps on a picture cell. */
    public interface onAttachActionListener {
    }

    public static class AttachViewConfig {
        public ImageView.ScaleType scaleType;
        public int width;
        public int height;
        public boolean isInDetail;
        public boolean isSingleItem;
    }
}
