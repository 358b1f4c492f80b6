package com.erp.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The map of GaoDeMapView, for use inside scrolling or animated layouts.
 */
public class GaoDeTextureMapView extends GaoDeMapView {

    public GaoDeTextureMapView(Context context) {
        super(context);
    }

    public GaoDeTextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
