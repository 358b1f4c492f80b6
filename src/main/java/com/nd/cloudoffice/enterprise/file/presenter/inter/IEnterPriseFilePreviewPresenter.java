/*
 * Declares the operations a file preview presenter must offer. Each operation takes the list item
 * it acts on, except destroy. It extends IEnterPriseBasePresenter.
 */
package com.nd.cloudoffice.enterprise.file.presenter.inter;

import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;

/**
 * 企业文件预览Presenter
 */
public interface IEnterPriseFilePreviewPresenter extends IEnterPriseBasePresenter{
   public void loadData(EnterPriseListModel model);
   public void destroy();
   public void attention(EnterPriseListModel listModel);
   public void download(EnterPriseListModel listModel);
   public void share(EnterPriseListModel listModel);
}
