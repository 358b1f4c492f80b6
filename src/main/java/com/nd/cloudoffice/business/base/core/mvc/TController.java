/*
 * Deprecated activity base that builds its screen from a TView and an optional TModel. onCreate
 * runs onInit, creates the view and lets it set the content and inject fields, creates the model,
 * then calls onInitComplete. This order means the view is ready by onInitComplete. onDestroy
 * passes teardown to both objects, and the navigation helpers wrap startActivity, setResult and
 * finish.
 */
package com.nd.cloudoffice.business.base.core.mvc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 基于MVC框架所设计的Activity基类。<br/>
 * 提供了Model和View对象。<br/>
 *
 */
@Deprecated
public abstract class TController extends FragmentActivity {
    @Deprecated
    private TModel mModel;
    private TView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onInit();
        mView = onCreateView();
        if(mView != null){
            mView.initView(this);
        }
        // The model is created after the view is initialised, so onCreateModel can already use the
        // content view.
        mModel = onCreateModel();
        onInitComplete();
    }

    protected void onInit() {
    }

    @Deprecated
    public TModel getModel(){
        return mModel;
    }

    public TView getView(){
        return mView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mView != null){
            mView.onDestrory();
        }

        if(mModel != null){
            mModel.onDestrory();
        }
    }

    public void runOnUiThread(final Runnable action, long delayMillis) {
        // A new Timer waits off the main thread, then posts the action back; a negative delay is
        // clamped, so -50 becomes 0.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(action);
            }
        }, Math.max(0, delayMillis));
    }

    /**
     * 初始化View完成后调用此方法
     */
    protected abstract void onInitComplete();

    /**
     * 不再推荐使用。
     *
     * 在此方法中创建TModel实例。
     *
     * @return 返回新创建的TModel实例。
     */
    @Deprecated
    public TModel onCreateModel(){
        return null;
    }

    /**
     * 在此方法中创建TView实例。
     *
     * @return 返回新创建的TView实例。
     */
    public abstract TView onCreateView();

    /**
     * 返回上一页。
     *
     */
    public void back() {
        close();
    }

    /**
     * 关闭当前的界面。
     *
     */
    public void close() {
        finish();
    }

    public void confirm() {
        // Leaves through back rather than close, so a subclass overriding back also changes how
        // this confirm exits.
        setResult(Activity.RESULT_OK);
        back();
    }

    public void confirm(Intent intent) {
        setResult(Activity.RESULT_OK, intent);
        close();
    }

    /**
     * 转发到新的页面（没携带数据）。
     *
     * @param c
     *            下一页的Activity类型。
     */
    public void forward(Class<? extends Activity> c){
        Intent intent = new Intent();

        forward(c, intent);
    }

    /**
     * 转发到新的页面。
     *
     * @param c
     *            下一页的Activity类型。
     * @param intent
     *            传递的数据内容集合
     */
    public void forward(Class<? extends Activity> c, Intent intent) {
        // A null intent falls back to the no-data overload, which creates an empty Intent and
        // calls back in here with it.
        if(intent == null){
            forward(c);
        }else{
            intent.setClass(this, c);
            TController.this.startActivity(intent);
        }
    }
}
