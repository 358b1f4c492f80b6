/*
 * Plain holder of one menu button's look, read by SwipeMenuListView when it builds the button: a
 * drawable, title text, a colour int, a title size in sp and a width in pixels. The numeric fields
 * stay 0 until set, so an item without setWidth gets a zero-width button.
 */
package nd.sdp.cloudoffice.yellowpages.widget.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一个按钮：背景、文字、文字颜色与大小（sp）、宽度（像素）
 */
public class SwipeMenuItem {
    private final Context mContext;
    private Drawable background;
    private String title;
    private int titleColor;
    private int titleSize;
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Takes a string resource id rather than text, and resolves it at once with the context given
     * to the constructor.
     */
    public void setTitle(int resId) {
        this.title = mContext.getString(resId);
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
