package com.nd.sdp.android.glide.large.image;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final class attr {
        public static final int assetName = 0x7f0102ed;
        public static final int panEnabled = 0x7f0102ee;
        public static final int quickScaleEnabled = 0x7f0102f0;
        public static final int src = 0x7f0102ec;
        public static final int tileBackgroundColor = 0x7f0102f1;
        public static final int zoomEnabled = 0x7f0102ef;

        public attr() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
    public static final class styleable {
        public static final int[] LargeImageView={0x7f0102ec,0x7f0102ed,0x7f0102ee,0x7f0102ef,0x7f0102f0,0x7f0102f1};
        public static final int LargeImageView_assetName = 1;
        public static final int LargeImageView_panEnabled = 2;
        public static final int LargeImageView_quickScaleEnabled = 4;
        public static final int LargeImageView_src = 0;
        public static final int LargeImageView_tileBackgroundColor = 5;
        public static final int LargeImageView_zoomEnabled = 3;

        public styleable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
