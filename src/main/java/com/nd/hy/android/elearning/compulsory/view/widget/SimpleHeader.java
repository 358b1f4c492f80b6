/*
 * Reusable title bar. Inflating its layout yields left, center and right text views, and then the
 * afterCreate hook runs for subclasses. The left view serves as a back button: bindBackAction sets
 * a start-side drawable and installs a listener through bindLeftView. That listener calls
 * onBackPressed for an Activity and finishes the host activity for a Fragment. The right view
 * shows text and/or an end drawable and hides itself when both are absent.
 */
package com.nd.hy.android.elearning.compulsory.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;

/**
 * 类SimpleHeader.java的实现描述：实现一个通用header控件
 *
 * 包含{@link #backIconRes},当前类可以直接通过{@link #bindBackAction(Activity)}和
 * {@link #bindBackAction(Fragment)}这两个方法直接实现返回事件
 */
public class SimpleHeader extends RelativeLayout {
    private static final int backIconRes = R.drawable.ele_f_general_top_icon_back;
    
    private TextView leftView;
    private TextView centerView;
    private TextView rightView;

    public SimpleHeader(Context context) {
        // The constructors chain down to the three-argument one, so init runs once per instance.
        this(context, null);
    }
    
    public SimpleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public SimpleHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context ctx) {
        inflateViews(ctx);
    }
    
    private void inflateViews(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.ele_f_widget_simple_header, this, true);
        leftView = (TextView) findViewById(R.id.tv_header_left);
        centerView = (TextView) findViewById(R.id.tv_header_center);
        rightView = (TextView) findViewById(R.id.tv_header_right);

        // This runs after the child fields are assigned, so an afterCreate override can already
        // use getLeftView and the other getters.
        afterCreate(ctx);
    }
    
    /***
     * 给子类实现的一个模板方法
     * 
     * @param ctx
     */
    protected void afterCreate(Context ctx) {
        
    }
    
    public TextView getLeftView() {
        return leftView;
    }
    
    public TextView getCenterView() {
        return centerView;
    }
    
    public TextView getRightView() {
        return rightView;
    }

    public void cleanLeftView(){
       // Null text and a null listener empty the label and drop the click listener, but a drawable
       // set by bindBackAction stays.
       bindLeftView(null, null);
    }
    /***
     * bindLeftView
     * 
     * @param text
     * @param listener
     */
    public void bindLeftView(String text, OnClickListener listener) {
        
        leftView.setText(text);
        leftView.setOnClickListener(listener);
    }
    
    /***
     * bindRightView
     * 
     * @param res
     * @param text
     * @param listener
     */
    public void bindRightView(int res, String text, OnClickListener listener) {
        // The view becomes INVISIBLE rather than GONE, so it keeps its space. For example, res 0
        // with text "" hides it, while res 0 with text "Save" shows text only.
        boolean isVis = (res != 0) || (! TextUtils.isEmpty(text));
        rightView.setText(text);
        rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        rightView.setVisibility(isVis ? View.VISIBLE : View.INVISIBLE );
        rightView.setOnClickListener(listener);
    }
    
    /***
     * 绑定一个返回时间，使用默认的回退图标
     * 
     * @param activity
     */
    public void bindBackAction(final Activity activity) {
        bindBackAction(activity, getBackResId());
    }

    protected int getBackResId() {
        return backIconRes;
    }

    /***
     * 绑定
     *
     * @param activity
     * @param res
     */
    public void bindBackAction(final Activity activity, int res) {
        // A res of 0 falls back to getBackResId, so a subclass override of that method applies
        // here too.
        if(res==0)
            res=getBackResId();
        leftView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        bindLeftView(null, new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activity != null)
                    activity.onBackPressed();
            }
        });
    }
    
    /***
     * bindBackAction
     * 
     * @param fragment
     */
    public void bindBackAction(final Fragment fragment) {
        bindBackAction(fragment, getBackResId());
    }
    
    /***
     * bindBackAction
     * 
     * @param fragment
     * @param res
     */
    public void bindBackAction(final Fragment fragment, int res) {
        // A null fragment is only logged, and the header stays unchanged.
        if (fragment == null) {
            Log.e("SimpleHeader", "fragment is null");
            return;
        }
        // Here 0 falls back to the static icon directly and does not consult getBackResId.
        if (res == 0) {
            res = backIconRes;
        }
        leftView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);

        bindLeftView(null, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity is read at click time, so if the fragment has no activity, the
                // click does nothing.
                Activity activity = (Activity) (fragment.getActivity());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }
    
    /***
     * setCenterText
     * 
     * @param resId
     */
    public void setCenterText(int resId) {
        // Takes a string resource id; the CharSequence overload sets the text directly.
        centerView.setText(resId);
    }

    public void setCenterText(CharSequence text){
        centerView.setText(text);
    }
}
