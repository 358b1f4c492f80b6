/*
 * A header bar that inflates its own layout with a left, a center and a right text view. All
 * constructors lead to the three-argument one, which inflates the views, looks them up, sets the
 * header color and calls the afterCreate hook. The bind methods set a side view's text, icon,
 * visibility and click listener in one call. The InScale variants first scale the icon to fit a
 * square whose side comes from a dimension resource.
 */
package nd.sdp.cloudoffice.yellowpages.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.cloudoffice.yellowpages.R;

/**
 *
 * 标题栏
 */
public class SimpleHeader  extends RelativeLayout implements View.OnClickListener {
    @SuppressWarnings("unused")
    private static final String TAG = SimpleHeader.class.getSimpleName();

    /**
     * Kept for loading drawables and dimensions in the InScale bind methods.
     */
    private Context mContext;

    private FrameLayout mVgCenter;


    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;

    public SimpleHeader(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * This hook runs from the constructor, so a subclass override runs before that subclass's own
     * field initializers.
     */
    protected void afterCreate(Context context) {
    }

    private void initView(Context context) {
        // With attachToRoot set to true, the layout's children are added directly to this header,
        // and the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.yellowpages_widget_simple_header, this, true);

        mTvLeft = (TextView) findViewById(R.id.tv_header_left);
        mTvCenter = (TextView) findViewById(R.id.tv_header_center);
        mTvRight = (TextView) findViewById(R.id.tv_header_right);

        setBackgroundColor(getResources().getColor(R.color.yellowpages_header_color));
        afterCreate(context);
    }

    private void initialize(Context context) {
        mContext = context;
        initView(context);
    }

    @Override
    public void onClick(View v) {

    }

    public void bindLeftView(int icon, String text, View.OnClickListener listener) {
        // The view is hidden only when both the icon and the text are empty. For example, icon 0
        // with text "" gives INVISIBLE, which keeps its layout space, unlike GONE.
        boolean hasText = !(icon == 0 && TextUtils.isEmpty(text));
        mTvLeft.setText(text);
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        mTvLeft.setVisibility(hasText ? View.VISIBLE : View.INVISIBLE);
        // A null listener removes any earlier click handler.
        mTvLeft.setOnClickListener(listener);
    }

    public void bindLeftViewInScale(int iconId, int padding, String text, View.OnClickListener listener) {
        boolean hasText = !(iconId == 0 && TextUtils.isEmpty(text));
        // An iconId of 0 leaves icon null, so no bounds are computed and the drawable slot is
        // cleared below.
        Drawable icon = iconId == 0 ? null : ContextCompat.getDrawable(mContext, iconId);
        if (icon != null) {
            int width = mContext.getResources().getDimensionPixelSize(R.dimen.yellowpages_simple_head_drawable_padding);
            int w = icon.getIntrinsicWidth();
            int h = icon.getIntrinsicHeight();
            // The longer side is set to the dimension size, and the other side is scaled with
            // integer division. For example, with a size of 48 and an intrinsic size of 96x64, h =
            // 48*64/96 = 32 and w = 48. Square or taller icons take the else branch.
            if (w > h) {
                h = width * h / w;
                w = width;
            } else {
                w = width * w / h;
                h = width;
            }

            icon.setBounds(new Rect(0, 0, w, h));
        }

        mTvLeft.setCompoundDrawablePadding(padding);
        mTvLeft.setText(text);
        // setCompoundDrawables uses the bounds set above, so the scaled size is kept, unlike the
        // WithIntrinsicBounds variant.
        mTvLeft.setCompoundDrawables(icon, null, null, null);
        mTvLeft.setVisibility(hasText ? View.VISIBLE : View.INVISIBLE);
        mTvLeft.setOnClickListener(listener);
    }


    /**
     * Works the same as bindLeftView, but puts the icon at the right of the text.
     */
    public void bindRightView(int icon, String text, OnClickListener listener) {
        boolean hasText = !(icon == 0 && TextUtils.isEmpty(text));
        mTvRight.setText(text);
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        mTvRight.setVisibility(hasText ? View.VISIBLE : View.INVISIBLE);
        mTvRight.setOnClickListener(listener);

    }

    /**
     * Uses the same scaling as bindLeftViewInScale, but puts the drawable at the right of the
     * text.
     */
    public void bindRightViewInScale(int iconId, int padding, String text, View.OnClickListener listener) {
        boolean hasText = !(iconId == 0 && TextUtils.isEmpty(text));
        Drawable icon = iconId == 0 ? null : ContextCompat.getDrawable(mContext, iconId);
        if (icon != null) {
            int width = mContext.getResources().getDimensionPixelSize(R.dimen.yellowpages_simple_head_drawable_padding);
            int w = icon.getIntrinsicWidth();
            int h = icon.getIntrinsicHeight();
            if (w > h) {
                h = width * h / w;
                w = width;
            } else {
                w = width * w / h;
                h = width;
            }

            icon.setBounds(new Rect(0, 0, w, h));
        }

        mTvRight.setCompoundDrawablePadding(padding);
        mTvRight.setText(text);
        mTvRight.setCompoundDrawables(null, null, icon, null);
        mTvRight.setVisibility(hasText ? View.VISIBLE : View.INVISIBLE);
        mTvRight.setOnClickListener(listener);
    }

    /**
     * Clears the text, icon and listener, and leaves the left view invisible with its space kept.
     */
    public void cleanLeftView() {
        bindLeftView(0, null, null);
    }

    public void setCenterText(int resId) {
        mTvCenter.setText(resId);
    }

    public void setCenterText(CharSequence text) {
        mTvCenter.setText(text);
    }

    /**
     * The inflated views are exposed so callers can style them beyond what the bind methods set.
     */
    public TextView getLeftView() {
        return mTvLeft;
    }

    public TextView getCenterView() {
        return mTvCenter;
    }

    public TextView getRightView() {
        return mTvRight;
    }

}
