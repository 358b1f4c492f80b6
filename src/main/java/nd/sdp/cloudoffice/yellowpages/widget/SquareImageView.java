/*
 * An ImageView whose measuring ignores the width spec and uses the height spec for both sides. Its
 * width is therefore constrained exactly as its height is.
 */
package nd.sdp.cloudoffice.yellowpages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nd.sdp.imapp.fix.Hack;

public class SquareImageView extends ImageView{
    public SquareImageView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The height spec is passed as both arguments. For example, an EXACTLY height of 100px
        // resolves both the width and the height to 100px.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
