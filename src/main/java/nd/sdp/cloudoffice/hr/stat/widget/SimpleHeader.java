/*
 * A blue header bar for list screens, with a left action, a center title, a right action and a
 * red-dot badge. Every constructor leads to initialize, which inflates the layout into this view,
 * finds the four child views, sets the background and then calls the afterCreate hook. After that,
 * callers fill the side slots with bindLeftView or bindRightView, set the title, or use the
 * getters to change the child views directly.
 */
package nd.sdp.cloudoffice.hr.stat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.cloudoffice.hr.stat.R;

/**
 * 公用列表界面的Header
 */
public class SimpleHeader extends RelativeLayout implements View.OnClickListener {
    public SimpleHeader(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain to this one, so the child views exist as soon as any
     * constructor returns. afterCreate runs inside this constructor, before any subclass field
     * initializers have run.
     */
    public SimpleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;
    private ImageView mIvRedPoint;

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing attachToRoot as true adds the inflated children straight into this
        // RelativeLayout, which is why the findViewById calls below find them.
        inflater.inflate(R.layout.hr_stat_widget_simple_header, this, true);
        mTvLeft = (TextView) findViewById(R.id.tv_header_left);
        mTvCenter = (TextView) findViewById(R.id.tv_header_center);
        mTvRight = (TextView) findViewById(R.id.tv_header_right);
        mIvRedPoint = (ImageView) findViewById(R.id.iv_red_point);

        setBackgroundColor(getResources().getColor(R.color.hr_stat_bg_primary_blue));

        afterCreate(context);
    }

    private void initialize(Context context) {
        initView(context);
    }

    /**
     * Empty by default; a subclass can override it to adjust the views once they have been found.
     */
    protected void afterCreate(Context context) {}

    public void bindLeftView(int iconResId, String descText, OnClickListener listener) {
        // The slot is hidden only when both the icon is 0 and the text is empty, so icon 0 with
        // text "Back" still shows. INVISIBLE, unlike GONE, keeps the slot's space in the layout.
        boolean show = !(iconResId == 0 && TextUtils.isEmpty(descText));
        mTvLeft.setText(descText);
        // The icon goes in the left compound-drawable position; bindRightView uses the right
        // position instead.
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        mTvLeft.setVisibility(show ? VISIBLE : INVISIBLE);
        // Each bind replaces the earlier listener, so passing null drops it.
        mTvLeft.setOnClickListener(listener);
    }

    public void bindRightView(int iconResId, String descText, OnClickListener listener) {
        boolean show = !(iconResId == 0 && TextUtils.isEmpty(descText));
        mTvRight.setText(descText);
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
        mTvRight.setVisibility(show ? VISIBLE : INVISIBLE);
        mTvRight.setOnClickListener(listener);
    }

    public void cleanLeftView() {
        // Clears the text, icon and listener in one call; with icon 0 and null text, the slot
        // becomes invisible.
        bindLeftView(0, null, null);
    }

    public TextView getCenterView() {
        return mTvCenter;
    }

    public TextView getLeftView() {
        return mTvLeft;
    }

    public TextView getRightView() {
        return mTvRight;
    }

    @Override
    public void onClick(View view) {

    }

    public void setCenterText(int textId) {
        mTvCenter.setText(textId);
    }

    public void setCenterText(CharSequence charSequence) {
        mTvCenter.setText(charSequence);
    }

    /**
     * 红点消息提示
     */
    public void setRightRedPointVisible(boolean bShow) {
        // GONE takes the badge out of the layout, unlike the INVISIBLE used for the side slots.
        mIvRedPoint.setVisibility(bShow ? VISIBLE : GONE);
    }

}
