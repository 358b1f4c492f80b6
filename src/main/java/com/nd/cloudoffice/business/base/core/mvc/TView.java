/*
 * Deprecated view layer bound to one activity. initView stores the activity, runs onPreInit, and
 * sets onCreateLayout's view as the content. It then hands the activity and this view to
 * InjectionUtils.injectView and finally calls onInit. getActivity therefore works from onPreInit
 * onward.
 */
package com.nd.cloudoffice.business.base.core.mvc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.cloudoffice.business.base.core.ioc.InjectionUtils;

/**
 * 视图层基类，负责为Activity创建和注入视图。
 *
 */
@Deprecated
public abstract class TView {
    private Activity mActivity;

    public TView(){
    }

    protected void initView(Activity activity){
        mActivity = activity;
        onPreInit();
        activity.setContentView(onCreateLayout());
        InjectionUtils.injectView(activity, TView.this);
        onInit();
    }

    protected View onCreateLayout(){
        return getViewFromLayout(getLayoutId());
    }

    /**
     * 获取布局文件ID。
     *
     * @return 返回布局文件ID。
     */
    public abstract int getLayoutId();

    public View getViewFromLayout(int layout){
        if(getActivity() == null){
            // A missing activity only prints a stack trace; inflation is still attempted
            // afterwards.
            try {
				throw new Exception("activity is null, you can call this method in the onInit");
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        // Inflating with a null parent means the root's XML layout parameters are not resolved
        // against any container.
        return LayoutInflater.from(getActivity()).inflate(layout, null);
    }

    /**
     * 预初始化
     */
    protected boolean onPreInit() {
        return false;
    }

    protected void onInit() {
    }

    /**
     * 所属Activity销毁时调用
     */
	public void onDestrory(){

    }

    public Activity getActivity(){
        return mActivity;
    }


    public View getView(){
        ViewGroup vg = (ViewGroup)getActivity().findViewById(android.R.id.content);
        // The first child of the content frame is the root set by initView, or null before any
        // content is set.
        return  vg.getChildCount() > 0 ? vg.getChildAt(0) : null;
    }
}
