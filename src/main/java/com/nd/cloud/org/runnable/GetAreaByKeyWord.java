/*
 * Looks up areas that match a keyword at a given level, capped at a result limit, and reports them
 * to the listener; cancel() keeps a result from being delivered.
 */
package com.nd.cloud.org.runnable;

import com.nd.cloud.org.business.AreaBiz;
import com.nd.cloud.org.entity.Area;

import java.util.List;

public class GetAreaByKeyWord extends com.nd.cloud.org.runnable.AbstractRequest<List<Area>> {

    private final String mKeyWord;
    private final int mLevel;
    private final int mLimit;
    private boolean mCancel;

    public GetAreaByKeyWord(com.nd.cloud.org.runnable.OnRequestFinishListener<List<Area>> onRequestFinishListener, String keyWord, int level) {
        // Uses a default limit of 100 results.
        this(onRequestFinishListener, keyWord, level, 100);
    }

    public GetAreaByKeyWord(com.nd.cloud.org.runnable.OnRequestFinishListener<List<Area>> onRequestFinishListener, String keyWord, int level, int limit) {
        super(onRequestFinishListener);
        mKeyWord = keyWord;
        mLevel = level;
        mLimit = limit;
    }

    public void cancel() {
        mCancel = true;
    }

    @Override
    public void run() {
        try {
            // Cancel is checked both before and after the blocking lookup. A cancel that lands
            // while the lookup runs drops the result, and the listener then gets no callback at
            // all.
            if (mCancel) {
                return;
            }
            List<Area> list = AreaBiz.GetAreasByKeyword(mKeyWord, mLevel, mLimit);
            if (mCancel) {
                return;
            }
            notifyRequestSuccess(list);
        } catch (Exception e) {
            e.printStackTrace();
            // Errors are still reported after a cancel, because the catch does not check the flag.
            notifyRequestFail(e);
        }
    }

}
