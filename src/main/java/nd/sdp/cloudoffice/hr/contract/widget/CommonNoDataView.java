/*
 * Builds an empty-state placeholder by inflating a layout with an image and a text into this
 * RelativeLayout, then exposes setters for that image, the text, the text colour and the click
 * handler. The two child views are looked up once while the view is constructed, so every setter
 * works on those same inflated children.
 */
package nd.sdp.cloudoffice.hr.contract.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nd.sdp.cloudoffice.hr.contract.R;

/**
 * 共用空页面
 */

public class CommonNoDataView extends RelativeLayout{

    private ImageView noDataImage;
    private TextView noDataText;

    public CommonNoDataView(Context context) {
        this(context, null);
    }

    public CommonNoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonNoDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this with true makes the layout's root a child of this view, which is why
        // the findViewById calls on this find both children.
        LayoutInflater.from(context).inflate(R.layout.contract_view_no_data, this, true);
        noDataImage = (ImageView) findViewById(R.id.iv_no_data);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
    }

    public void setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setNoDataImage(Drawable drawable) {
        noDataImage.setImageDrawable(drawable);
    }

    public void setNoDataText(CharSequence text) {
        noDataText.setText(text);
    }

    public void setNoDataTextColor(int color) {
        noDataText.setTextColor(color);
    }
}
