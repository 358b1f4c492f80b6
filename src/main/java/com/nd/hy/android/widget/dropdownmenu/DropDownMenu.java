/*
 * Builds a vertical drop-down menu widget from three stacked children: a horizontal tab row, a
 * one-dp underline and a full-size frame container. Colors, text size and icons are read from XML
 * attributes during construction. The tab methods act on children of the tab row: setTabText
 * changes the tab at currentTabIndex, and setTabClickable toggles every even-indexed child. A
 * listener can be stored through setMenuClickListener.
 */
package com.nd.hy.android.widget.dropdownmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Description:下拉菜单</br>
 * 提供menuClickListener监听</br>
 */
public class DropDownMenu extends LinearLayout {

    /*顶部菜单布局*/
    private LinearLayout tabLayout;
    /*底部容器*/
    private FrameLayout containerLayout;
    /*当前tabLayout中被选择的位置*/
    private int currentTabIndex = -1;

    private OnMenuClickListener menuClickListener;

    /**
     * These values are the defaults used when the matching XML attribute is absent; the
     * constructor overwrites each one from the styled attributes.
     */
    private int dividerColor = 0xFFCCCCCC;
    private int textSelectedColor = 0xff890c85;
    private int textUnselectedColor = 0xff111111;
    private int maskColor = 0x88888888;
    /**
     * Holds pixels: getDimensionPixelOffset converts an attribute dimension to whole pixels, but
     * the fallback 14 is used as it stands, so it means 14 px when the attribute is missing.
     */
    private int menuTextSize = 14;

    private int selectedIconResId = R.drawable.drop_down_selected_icon;
    private int unselectedIconResId = R.drawable.drop_down_unselected_icon;

    public void setTabText(String text) {
        // Uses the tab at currentTabIndex, which starts at -1: with no tab selected nothing is set.
        if (currentTabIndex != -1) {
            // The cast requires the child at currentTabIndex to be a TextView, or a
            // ClassCastException is thrown.
            TextView textView = (TextView) tabLayout.getChildAt(currentTabIndex);
            textView.setText(text);
        }
    }

    public void setTabClickable(boolean clickable) {
        // Steps by two, so only children at indices 0, 2, 4 and so on change; odd-indexed children
        // keep their clickable state.
        for (int i = 0; i < tabLayout.getChildCount(); i += 2) {
            View tabView = tabLayout.getChildAt(i);
            tabView.setClickable(clickable);
        }
    }

    public interface OnMenuClickListener {
    }

    public DropDownMenu(Context context) {
        // Delegates with null attributes, so the values come from the field defaults unless the
        // theme supplies them.
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 means no default style attribute is consulted.
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //为整个控件设置垂直布局
        setOrientation(VERTICAL);

        //初始化各属性
        int underlineColor = 0xffcccccc;
        int menuBackgroundColor = 0xffffffff;

        // The TypedArray must be recycled after reading, which happens once all nine values have
        // been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        // underlineColor and menuBackgroundColor are locals: they are applied once to the views
        // built below and are not kept in fields.
        underlineColor = a.getColor(R.styleable.DropDownMenu_ddunderlineColor, underlineColor);
        dividerColor = a.getColor(R.styleable.DropDownMenu_dddividerColor, dividerColor);
        textSelectedColor = a.getColor(R.styleable.DropDownMenu_ddtextSelectedColor, textSelectedColor);
        textUnselectedColor = a.getColor(R.styleable.DropDownMenu_ddtextUnselectedColor, textUnselectedColor);
        menuBackgroundColor = a.getColor(R.styleable.DropDownMenu_ddmenuBackgroundColor, menuBackgroundColor);
        maskColor = a.getColor(R.styleable.DropDownMenu_ddmaskColor, maskColor);
        menuTextSize = a.getDimensionPixelOffset(R.styleable.DropDownMenu_ddmenuTextSize, menuTextSize);

        selectedIconResId = a.getResourceId(R.styleable.DropDownMenu_ddmenuSelectedIcon, selectedIconResId);
        unselectedIconResId = a.getResourceId(R.styleable.DropDownMenu_ddmenuUnselectedIcon, unselectedIconResId);

        a.recycle();

        //加入顶部菜单布局
        tabLayout = new LinearLayout(context);
        LayoutParams tabLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tabLayout.setOrientation(HORIZONTAL);
        tabLayout.setBackgroundColor(menuBackgroundColor);
        tabLayout.setLayoutParams(tabLayoutParams);
        tabLayout.setGravity(Gravity.CENTER);
        // The explicit indices fix the child order (0 tab row, 1 underline, 2 container), which
        // the vertical orientation stacks from top to bottom.
        addView(tabLayout, 0);

        //顶部菜单布局底部分割线
        View underlineView = new View(getContext());
        // The height is 1 dp converted through dpToPx, for example 2 px at a density of 2.0.
        LayoutParams underlineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(1));
        underlineView.setLayoutParams(underlineParams);
        underlineView.setBackgroundColor(underlineColor);
        addView(underlineView, 1);

        //底部容器
        containerLayout = new FrameLayout(context);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        containerLayout.setLayoutParams(containerParams);
        addView(containerLayout, 2);
    }

    /**
     * 设置菜单点击事件
     */
    public void setMenuClickListener(OnMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * dp转为px
     */
    public int dpToPx(float dp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 1 dp
        // at density 1.5 gives 1.5 + 0.5 = 2.0, so 2 px, where plain truncation would give 1.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm) + 0.5);
    }

}
