/*
 * Implements the web-page service by forwarding both calls, with their arguments unchanged, to the
 * client from BaseManager.getWebApi(); no null check is added, so whatever that client emits,
 * errors included, reaches the subscriber as is.
 */
package com.nd.hy.android.sdp.qa.service.impl;

import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.uploadimg.CsSessionVo;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;

/**
 * 问答静态页面数据访问
 */

public class QaWebManager extends BaseManager implements DataLayer.QaWebService {
    public QaWebManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<CsSessionVo> getCsSession() {
        return getWebApi().getCsSession();
    }

    @Override
    public Observable<QuestionReplyList.ReplyItem> adopteAnswer(String answerId, boolean adopted) {
        return getWebApi().adoptAnswer(answerId,adopted);
    }
}
