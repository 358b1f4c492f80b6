/*
 * Runs a keyword search for areas as a request job. The constructor fixes the keyword, level and
 * result limit. run() asks AreaBiz for matching areas and reports the list or the exception to the
 * listener given to the base class. cancel() only sets a flag that run() checks before it
 * searches, so it takes effect only if it is called before run() starts.
 */
package nd.sdp.cloudoffice.yellowpages.service;

import android.util.Log;

import com.nd.cloud.org.runnable.AbstractRequest;
import com.nd.cloud.org.runnable.OnRequestFinishListener;

import java.util.List;

import nd.sdp.cloudoffice.yellowpages.base.AreaBiz;
import nd.sdp.cloudoffice.yellowpages.model.Area;

/**
 * 关键字搜索地区列表
 */
public class GetAreaByKeyWord extends AbstractRequest<List<Area>>{
    private final String mKeyWord;
    private final int mLevel;
    private final int mLimit;
    private boolean mCancel;

    public GetAreaByKeyWord(OnRequestFinishListener<List<Area>> listener,
                            String keyWord,int level,int limit) {
        super(listener);
        mKeyWord = keyWord;
        mLevel = level;
        mLimit = limit;
    }

    public GetAreaByKeyWord(OnRequestFinishListener<List<Area>> listener,
                            String keyWord,int level) {
        // Without an explicit limit, up to the default of 100 is passed on.
        this(listener, keyWord, level, 100);
    }

    public void cancel() {
        mCancel = true;
    }

    /**
     * 通过AreaBiz.GetAreasByKeyword按关键字搜索地区，
     * 成功时调用notifyRequestSuccess()回调
     */
    @Override
    public void run() {
        try {
            // A cancelled request returns without notifying the listener of success or of failure.
            if (!mCancel) {
                List<Area> areas = AreaBiz.GetAreasByKeyword(mKeyWord, mLevel,mLimit);
                notifyRequestSuccess(areas);
            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" before logging.
            Log.e(GetAreaByKeyWord.class.getSimpleName(),String.valueOf(e.getMessage()));
            notifyRequestFail(e);
        }
    }
}
