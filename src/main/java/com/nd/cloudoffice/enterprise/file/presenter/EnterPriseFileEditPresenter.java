/*
 * Drives the create-folder, rename-folder and rename-file screen. Each action first checks
 * connectivity through BaseHelper.hasInternet; offline, it only shows a "no network" toast and
 * sends nothing. Online, it builds a success listener, wraps it in a ProgressSubscriber with the
 * stored context and no error listener, and hands it to the DirectoryHttpMethods or
 * FileHttpMethods singleton. init must run before any action, because the listeners and the
 * offline branch call methods on mContext and on the view cached there.
 */
package com.nd.cloudoffice.enterprise.file.presenter;

import android.content.Context;

import com.erp.common.util.BaseHelper;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.FileCreatePostModel;
import com.nd.cloudoffice.enterprise.file.presenter.inter.IEnterPriseFileEditPresenter;
import com.nd.cloudoffice.enterprise.file.service.DirectoryHttpMethods;
import com.nd.cloudoffice.enterprise.file.service.FileHttpMethods;
import com.nd.cloudoffice.enterprise.file.view.activity.inter.IEnterpriseFileEditView;
import com.nd.cloudoffice.library.mvp.BaseMvpPresenter;
import com.nd.sdp.imapp.fix.Hack;

import retrofit.http.subscribers.ProgressSubscriber;
import retrofit.http.subscribers.SubscriberOnNextListener;
import retrofit.http.util.RequestBodyUtil;

public class EnterPriseFileEditPresenter extends BaseMvpPresenter<IEnterpriseFileEditView> implements IEnterPriseFileEditPresenter {


    private static final String TAG = "EnterPriseFileHistoryPresenter";
    /**
     * Set only in init; used for the connectivity check and for resolving toast strings.
     */
    private Context mContext;
    /**
     * Cached once from getMvpView in init, so every callback in this presenter reports to that
     * instance.
     */
    private IEnterpriseFileEditView mEnterpriseFileEditView;


    /**
     * Each listener field is reassigned on every call, but the object is passed straight to that
     * call's ProgressSubscriber, so reassigning the field does not change which listener an
     * earlier request uses.
     */
    private SubscriberOnNextListener mCreatUpdateDirOnNext;
    private SubscriberOnNextListener mCreatUpdateFileOnNext;
    private SubscriberOnNextListener mCreatOneDirOnNext;

    public EnterPriseFileEditPresenter() {
        // Boolean.FALSE unboxes to false, so this body never runs; the block only references the
        // Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void init(Context context) {
        mContext = context;
        checkViewAttach();
        mEnterpriseFileEditView = getMvpView();
    }

    @Override
    public void creatOneDir(FileCreatePostModel fileCreatePostModel) {
        if (BaseHelper.hasInternet(mContext)) {
            mCreatOneDirOnNext = new SubscriberOnNextListener<String>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onNext(String o) {
                    mEnterpriseFileEditView.showToastMessage(mContext.getString(R.string.enetrprise_folder_create_success));
                    mEnterpriseFileEditView.createSuccess();
                }
            };
            // RequestBodyUtil turns the model into the HTTP request body. On success, the toast is
            // shown before createSuccess is called.
            DirectoryHttpMethods.getInstance().creatOneDir(new ProgressSubscriber<String>(mCreatOneDirOnNext, null, mContext),
                    RequestBodyUtil.getRequestBody(fileCreatePostModel));
        } else {
            mEnterpriseFileEditView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
        }

    }


    @Override
    public void updateDirName(String name, long dirNo) {
        if (BaseHelper.hasInternet(mContext)) {
            mCreatUpdateDirOnNext = new SubscriberOnNextListener<String>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onNext(String o) {
                    mEnterpriseFileEditView.showToastMessage(mContext.getString(R.string.enetrprise_folder_update_success));
                    mEnterpriseFileEditView.updateSuccess();
                }
            };
            // The rename sends the new name plus the folder number. Because no error listener is
            // given, a failure produces no callback from this presenter.
            DirectoryHttpMethods.getInstance().updateDirName(new ProgressSubscriber<String>(mCreatUpdateDirOnNext, null, mContext), name, dirNo);
        } else {
            mEnterpriseFileEditView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
        }

    }

    @Override
    public void updateFileName(String name, long dirNo, long docNo) {
        if (BaseHelper.hasInternet(mContext)) {
            mCreatUpdateFileOnNext = new SubscriberOnNextListener<String>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onNext(String o) {
                    mEnterpriseFileEditView.showToastMessage(mContext.getString(R.string.enetrprise_folder_update_success));
                    mEnterpriseFileEditView.updateSuccess();
                }
            };
            // A file is addressed by both its folder number and its document number. On success
            // the view gets the same toast string and updateSuccess callback as for a folder
            // rename.
            FileHttpMethods.getInstance().updateFileName(new ProgressSubscriber<String>(mCreatUpdateFileOnNext, null, mContext), name, dirNo, docNo);
        } else {
            mEnterpriseFileEditView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
        }

    }
}
