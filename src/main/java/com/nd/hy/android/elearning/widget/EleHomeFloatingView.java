/*
 * Floating icon for the home screen. Each constructor inflates the icon layout into this view and
 * routes icon taps to gotoPage. updateIcon stores the info, then either shows the view and loads
 * the icon image or hides the view. gotoPage opens the stored page address through AppFactory.
 */
package com.nd.hy.android.elearning.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleFloatIconInfo;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * @类功能描述：首页悬浮图标
 */

public class EleHomeFloatingView extends FrameLayout
{

    /**
     * Kept from construction for the Glide and AppFactory calls.
     */
    private Context            context;
    private ImageView          iconView;
    private EleFloatIconInfo   floatInfo;

    public EleHomeFloatingView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ele_layout_float_view, this, true);
        initViews();
    }

    public EleHomeFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ele_layout_float_view, this, true);
        initViews();
    }

    public EleHomeFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ele_layout_float_view, this, true);
        initViews();
    }

    private void initViews(){
        iconView = (ImageView) findViewById(R.id.ele_float_img);
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPage();
            }
        });
    }

    /**
     * Stores the info without changing visibility or the image; gotoPage reads it on the next tap.
     */
    public void bindInfo(EleFloatIconInfo info) {
        this.floatInfo = info;
    }

    public void updateIcon(EleFloatIconInfo info){
        bindInfo(info);
        // Only a show type of 1 displays the view, and any other value hides it. The info must not
        // be null, since its fields are read directly.
        if (info.getShowType() == 1) {
            this.setVisibility(View.VISIBLE);
            // A null icon address leaves the current image in place. Glide shows the placeholder
            // while the image loads.
            if (info.getIconUrl() != null) {
                Glide.with(context).load(info.getIconUrl()).placeholder(R.drawable.ele_icon_float_default).crossFade().into(iconView);
            }
        } else {
            this.setVisibility(View.GONE);
        }
    }

    public void gotoPage() {
        // Taps do nothing until info with a page address has been bound.
        if (floatInfo != null && floatInfo.getCmpUrl() != null) {
            String cmpUrl = floatInfo.getCmpUrl();
            AppFactory.instance().goPage(context, cmpUrl);
        }
    }
}
