/*
 * Base for screen views that build an Activity's UI. initView runs onPreInit, sets the content
 * view from onCreateLayout unless onPreInit already did, passes the controller activity and this
 * view to InjectionWrapperUtil, then runs onInit. An optional custom title bar needs both hooks:
 * onPreInit requests the window feature before content is set, and onInit installs the title
 * layout afterwards. It also offers EventBus posting, keyboard helpers and fragment transaction
 * shortcuts on the bound activity.
 */
package com.nd.cloudoffice.business.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.nd.cloudoffice.business.utils.InjectionWrapperUtil;

import de.greenrobot.event.EventBus;

public abstract class BaseView {

    /**
     * Set at the start of initView so onPreInit and onCreateLayout can already use getActivity.
     */
    private Activity mActivity;
    private EventBus mEventBus;

    private ITitleBar mTitleBar;

    /**
     * view的事件
     *
     * 1.onPreInit() -> 2.增加titleBar -> 3.onCreateLayout -> 4.onInit()。
     * 第一，如果需要自定义view的布局，需要重写onCreateLayout函数。
     * 第二，如果需要对view进行初始化，需要重写onInit函数。
     * 第三，onPreInit函数可以在增加titleBar和onCreateLayout这两个函数之前加入自己的代码，
     * 如果在onPreInit函数中，自己写布局可以return true来重载增加titleBar和调用onCreateLayout函数的流程。
     *
     * @param activity
     */
    protected void initView(Activity activity) {
        // init的时候，有可能是通过this创建的，在onPreInit中，使用到了，所以这样写。
        mActivity = activity;

        // An override that sets its own layout and returns true skips onCreateLayout; it must call
        // super to keep the title bar request.
        boolean isPasssetContentView = onPreInit();
        // 如果在onPreInit的时候，就set好contentview了，就不用再创建默认的layout了
        if (!isPasssetContentView) {
            activity.setContentView(onCreateLayout());
        }
        // The activity must be a BaseController, or this cast throws ClassCastException.
        InjectionWrapperUtil.injectBaseView((BaseController) activity, this);
        onInit();
    }

    public View findViewById(int aId) {
        return getActionController().findViewById(aId);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public abstract int getLayoutId();

    public BaseController getActionController() {

        // Returns the bound activity cast to BaseController.
        if (mActivity != null) {
            return (BaseController) getActivity();
        }

        initView(getActivity());
        return (BaseController) getActivity();
    }

    /**
     * 初始化之前调用的方法，默认增加titleBar。写View的时候，如果需要自定义布局，重写这个方法，并return true。
     *
     * @return true 如果已经setContentView false 如果没有set，就使用系统默认的 onCreateLayout
     */
    protected boolean onPreInit() {

        mTitleBar = onCreateCustomTitleBar();
        if (mTitleBar != null) {
            // The window feature has to be requested before setContentView, which is why this
            // happens in onPreInit.
            getActivity().requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        }

        return false;
    }

    /**
     * 创建自定义title bar
     *
     * @return ITitleBar子类
     */
    protected ITitleBar onCreateCustomTitleBar() {
        return null;
    }

    /**
     * 初始化
     */
    protected void onInit() {

        if (mTitleBar != null) {
            // Installs the title layout only after the content view exists.
            getActivity().getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, mTitleBar.getLayout());
        }
    }

    public void setEventBus(EventBus eventBus) {
        mEventBus = eventBus;
    }

    public EventBus getEventBus() {
        // Falls back to the default EventBus when no bus was set.
        return mEventBus == null ? EventBus.getDefault() : mEventBus;
    }

    public void postEvent(BaseEvent event) {
        // An event is posted only if it is not already starting, and it is marked with startEvent
        // before posting.
        if (!event.isStarting()) {
            event.startEvent();
            getEventBus().post(event);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getActivity().getCurrentFocus();
        // With no focused view, the keyboard is left as it is.
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 键盘是否处于活动状态
     *
     * @return true：活动 false:未活动
     */
    public boolean isInputMethodActive() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive();
    }

    public FragmentManager getSupportFragmentManager() {
        // The bound activity must be a FragmentActivity.
        return ((FragmentActivity) getActivity()).getSupportFragmentManager();
    }

    public void addFragment(int paramInt, Fragment paramFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction localFragmentTransaction = fm.beginTransaction();
        localFragmentTransaction.add(paramInt, paramFragment);
        // commit() applies the change asynchronously on the main thread and throws
        // IllegalStateException if the activity state was already saved; the same holds for remove
        // and replace.
        localFragmentTransaction.commit();
    }

    public void removeFragment(Fragment paramFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction localFragmentTransaction = fm.beginTransaction();
        localFragmentTransaction.remove(paramFragment);
        localFragmentTransaction.commit();
    }

    public void replaceFragment(int paramInt, Fragment paramFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction localFragmentTransaction = fm.beginTransaction();
        localFragmentTransaction.replace(paramInt, paramFragment);
        localFragmentTransaction.commit();
    }

    protected View onCreateLayout() {

        return getViewFromLayout(getLayoutId());
    }

    /**
     * 从布局文件，获取view
     * @param layout
     * @return 返回当前的view
     */
    public View getViewFromLayout(int layout) {

        // A missing activity is only reported by a printed stack trace; execution continues to the
        // inflate call.
        if (getActivity() == null) {
            try {
                throw new Exception("activity is null, you can call this method in the onInit");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Inflating with a null parent means the root element's layout parameters from XML are not
        // applied.
        return LayoutInflater.from(getActivity()).inflate(layout, null);
    }

    /**
     * Empty hook that subclasses can override for cleanup.
     */
    public void onDestrory(){

    }

    /**
     * 获取View
     * @return 内容区域的第一个子view，没有时返回null
     */
    public View getView(){
        // android.R.id.content is the window's content container; its first child is the root view
        // passed to setContentView.
        ViewGroup vg = (ViewGroup)getActivity().findViewById(android.R.id.content);
        return vg.getChildCount() > 0 ? vg.getChildAt(0) : null;
    }
}
