/*
 * Contract for the presenter behind the communication record detail screen: init with a context,
 * navigation to edit, map or an image pager, loading the record and its comments, deleting the
 * record or a comment, and submitting a comment.
 */
package com.nd.cloudoffice.chatrecord.presenter;

import android.content.Context;

/**
 * 沟通记录详情
 * <p>
 * </p>
 * 
 */
public interface IChatrecordDetailPresenter {

	void init(Context context);

	 /**
     * 返回
     */
    void back();

    /**
     * 去编辑
     */
    void gotoEditRecord();

    /**
     * 区域跳转地图
     */
    void gotoLocation();
    
    void loadCommentData(final long commId, final int oldNum, final boolean isReplace, final boolean isShow);
    
    void deleteRecord(final long commId);
    
    void deleteComment(final long commId);
    
    void loadData(long commId);
    
    void submitComment(final long commId,final String content);

	void toImagePagerActivity(String[] urls, int position);
}
