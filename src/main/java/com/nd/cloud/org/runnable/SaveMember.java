/*
 * A Runnable whose run body does nothing, plus a callback interface for a finished request.
 */
package com.nd.cloud.org.runnable;

/**
 * 保存联系人的线程
 */

public class SaveMember implements Runnable{

    @Override
    public void run() {

    }

    /**
     * 加载数据完成
     */
    public interface OnLoadFinishListener {
        /**
         * 请求结束
         */
        void onRequestFinish();

    }
}
