/*
 * Click-listener base that carries one value of type T. The caller sets the value before a click
 * so the subclass's onClick can read it with getParam.
 */
package com.nd.module_im.viewInterface.chat.chatListItem;

import android.view.View;

/**
 * <文件名称>查看文件点击事件监听器</文件名称>
 * 作用：<p>实现查看文件时“点”的监听器</p>
 *
 */
public abstract class FileOnclickListener<T> implements View.OnClickListener {

    private T param;

    public void setParam(T param) {
        this.param = param;
    }

    public T getParam() {
        return this.param;
    }

}
