/*
 * Backs the enterprise file list screen. It pages folder and document listings from the server and
 * caches the first page of the folder-1 listing per user on disk. It also sets and clears
 * attention and common-use marks, deletes folders and files, and runs batch downloads with a
 * shared progress dialog. Each server action follows the same shape: check connectivity, store a
 * fresh listener in a field, wrap it in a ProgressSubscriber and pass it to the
 * DirectoryHttpMethods or FileHttpMethods singleton; offline, only a toast is shown. Listing
 * responses are read together with the static fields totalCount and isNotHasPremisses on
 * DirectoryHttpMethods. init must run before any other call.
 */
package com.nd.cloudoffice.enterprise.file.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.erp.common.util.BaseHelper;
import com.erp.service.cache.DiskLruCacheHelper;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.android.cloudoffice.utils.GsonUtil;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.common.CacheHelper;
import com.nd.cloudoffice.enterprise.file.common.DownloadWrapper;
import com.nd.cloudoffice.enterprise.file.entity.AttentionPostModel;
import com.nd.cloudoffice.enterprise.file.entity.DirAndDocPostModel;
import com.nd.cloudoffice.enterprise.file.entity.DocLoadPost;
import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;
import com.nd.cloudoffice.enterprise.file.pop.ProgressDialog;
import com.nd.cloudoffice.enterprise.file.presenter.inter.IEnterPriseFileListPresenter;
import com.nd.cloudoffice.enterprise.file.service.DirectoryHttpMethods;
import com.nd.cloudoffice.enterprise.file.service.FileHttpMethods;
import com.nd.cloudoffice.enterprise.file.view.activity.inter.IEnterPriseFileListView;
import com.nd.cloudoffice.library.mvp.BaseMvpPresenter;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit.http.subscribers.ProgressSubscriber;
import retrofit.http.subscribers.SubscriberOnErrorListener;
import retrofit.http.subscribers.SubscriberOnNextListener;
import retrofit.http.util.RequestBodyUtil;

public class EnterPriseFileListPresenter extends BaseMvpPresenter<IEnterPriseFileListView> implements IEnterPriseFileListPresenter {

    private static final String TAG = "FileListPresenter";
    private Context mContext;
    /**
     * Cached from getMvpView in init; every callback, including those of the download listener,
     * reports to this instance.
     */
    private IEnterPriseFileListView mEnterPriseFileListView;

    private SubscriberOnNextListener mLoadTopDirectorOnNext;
    /**
     * The only error listener in this class; every other request passes null and gets no error
     * handling from this presenter.
     */
    private SubscriberOnErrorListener mLoadTopDirectorOnError;
    private SubscriberOnNextListener mSaveAttentionOnNext;
    private SubscriberOnNextListener mDelAttentionOnNext;

    private SubscriberOnNextListener mSaveComAttentionOnNext;
    private SubscriberOnNextListener mDelComAttentionOnNext;
    private SubscriberOnNextListener mDeleteDirOnNext;
    private SubscriberOnNextListener mDeleteFileOnNext;
    /**
     * Created on the first onProgress call and never set back to null. dismissDialog only hides
     * it, so later downloads reuse the same dialog.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Holds the bean named by the most recent onProgress call; the dialog's cancel listener reads
     * it.
     */
    private EnterPriseListModel mProgressBean;

    public EnterPriseFileListPresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void init(Context context) {
        mContext = context;
        checkViewAttach();
        mEnterPriseFileListView = getMvpView();
    }

    @Override
    public void getDirAndDocList(final DirAndDocPostModel dirAndDocPostModel) {
        if (BaseHelper.hasInternet(mContext)) {

            mLoadTopDirectorOnNext = new SubscriberOnNextListener<List<EnterPriseListModel>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onNext(List<EnterPriseListModel> databeans) {
                    // Only the first page can hide the add image or refresh the cache; later pages
                    // are simply appended through loadMoreData.
                    if (dirAndDocPostModel.getPageIndex() == 1) {
                        // If the static flag is set when the response arrives, the first page is
                        // dropped: the view only hides its add image, receives no data, and
                        // nothing is cached.
                        if (DirectoryHttpMethods.isNotHasPremisses) {
                            mEnterPriseFileListView.dismissAddImage();
                        } else {
                            mEnterPriseFileListView.loadData(DirectoryHttpMethods.totalCount, databeans);

                            // Only the listing for folder number 1 is cached; for example, opening
                            // folder 42 loads the data but writes nothing to disk.
                            if (dirAndDocPostModel.getDirNo() == 1) {
                                //目录
                                String json = GsonUtil.GsonString(databeans);
                                try {
                                    JSONArray jsonArray = new JSONArray(json);
                                    DiskLruCacheHelper mDiskLruCacheHelper = CacheHelper.getInstance().getDiskLruCacheHelper();
                                    // Keys are prefixed with the current person id, so each user
                                    // on the device has separate cached lists.
                                    String currentUid = CloudPersonInfoBz.getPersonId();
                                    if (mDiskLruCacheHelper != null) {
                                        // The type picks the key suffix: 1 back, 2 attention, 4
                                        // common, 5 recent, 6 offline. Any other type, such as 3,
                                        // matches no case and nothing is stored.
                                        switch (dirAndDocPostModel.getType()) {
                                            case 1:
                                                mDiskLruCacheHelper.put(currentUid + "_back_file_list", jsonArray);
                                                break;
                                            case 2:
                                                mDiskLruCacheHelper.put(currentUid + "_attention_file_list", jsonArray);
                                                break;
                                            case 4:
                                                mDiskLruCacheHelper.put(currentUid + "_common_file_list", jsonArray);
                                                break;
                                            case 6:
                                                mDiskLruCacheHelper.put(currentUid + "_offline_file_list", jsonArray);
                                                break;
                                            case 5:
                                                mDiskLruCacheHelper.put(currentUid + "_recent_file_list", jsonArray);
                                                break;
                                        }
                                        // The helper is closed right after the switch, whether or
                                        // not a case matched.
                                        mDiskLruCacheHelper.close();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        mEnterPriseFileListView.loadMoreData(DirectoryHttpMethods.totalCount, databeans);
                    }
                }
            };
            mLoadTopDirectorOnError = new SubscriberOnErrorListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On a failed listing, the view only stops its refresh indicator; no message
                    // is shown from here.
                    mEnterPriseFileListView.dismissRefresh();
                }
            };
            DirectoryHttpMethods.getInstance().getDirAndDocList(new ProgressSubscriber<List<EnterPriseListModel>>
                    (mLoadTopDirectorOnNext, mLoadTopDirectorOnError, mContext), RequestBodyUtil.getRequestBody(dirAndDocPostModel));
        } else {
            mEnterPriseFileListView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
            // The offline path also stops the refresh indicator, so a refresh the user started
            // does not keep spinning.
            mEnterPriseFileListView.dismissRefresh();
        }
    }

    @Override
    public void saveAttention(List<AttentionPostModel> postModels) {

        if (BaseHelper.hasInternet(mContext)) {
            mSaveAttentionOnNext = new SubscriberOnNextListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onNext(Object o) {
                    mEnterPriseFileListView.showToastMessage(mContext.getString(R.string.enetrprise_attention_success));
                    mEnterPriseFileListView.attentionSuccess();
                }
            };
            // The whole list goes in one batch request. Setting and clearing attention both end in
            // attentionSuccess and differ only in the toast.
            DirectoryHttpMethods.getInstance().batchSaveAttention(
                    new ProgressSubscriber<>(mSaveAttentionOnNext, null, mContext), RequestBodyUtil.getRequestBody(postModels));
        } else {
            mEnterPriseFileListView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
        }
    }

    @Override
    public void delAttention(List<AttentionPostModel> postModels) {
        if (BaseHelper.hasInternet(mContext)) {
            mDelAttentionOnNext = new SubscriberOnNextListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onNext(Object o) {
                    mEnterPriseFileListView.showToastMessage(mContext.getString(R.string.enetrprise_attention_cancle_success));
                    mEnterPriseFileListView.attentionSuccess();
                }
            };
            DirectoryHttpMethods.getInstance().batchDelAttention(
                    new ProgressSubscriber<>(mDelAttentionOnNext, null, mContext), RequestBodyUtil.getRequestBody(postModels));
        } else {
            mEnterPriseFileListView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
        }


    }

    @Override
    public void batchSaveComDirs(long dirNo) {
        if (BaseHelper.hasInternet(mContext)) {
            mSaveComAttentionOnNext = new SubscriberOnNextListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onNext(Object o) {
                    // Unlike the other actions, marking a folder as common use shows only a toast
                    // and gives the view no success callback.
                    mEnterPriseFileListView.showToastMessage(mContext.getString(R.string.enetrprise_common_use_success));
                }
            };
            DirectoryHttpMethods.getInstance().batchSaveComDirs(new ProgressSubscriber<>(mSaveComAttentionOnNext, null, mContext), dirNo);
        } else {
            mEnterPriseFileListView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
        }
    }

    @Override
    public void delCommonDir(long dirNo) {
        if (BaseHelper.hasInternet(mContext)) {
            mDelComAttentionOnNext = new SubscriberOnNextListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onNext(Object o) {
                    mEnterPriseFileListView.showToastMessage(mContext.getString(R.string.enetrprise_common_use_cancle_success));
                    mEnterPriseFileListView.cancleSuccess();
                }
            };
            DirectoryHttpMethods.getInstance().delCommonDir(new ProgressSubscriber<>(mDelComAttentionOnNext, null, mContext), dirNo);
        } else {
            mEnterPriseFileListView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
        }
    }

    @Override
    public void deleteDir(long dirNo) {
        if (BaseHelper.hasInternet(mContext)) {
            mDeleteDirOnNext = new SubscriberOnNextListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onNext(Object o) {
                    mEnterPriseFileListView.showToastMessage(mContext.getString(R.string.enetrprise_folder_delete_success));
                    mEnterPriseFileListView.deleteSuccess();
                }
            };
            // Deleting a folder and deleting files show the same toast string, and both end in
            // deleteSuccess.
            DirectoryHttpMethods.getInstance().delDirByNo(new ProgressSubscriber<>(mDeleteDirOnNext, null, mContext), dirNo);
        } else {
            mEnterPriseFileListView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
        }
    }

    @Override
    public void deleteFile(String docIds) {
        if (BaseHelper.hasInternet(mContext)) {
            mDeleteFileOnNext = new SubscriberOnNextListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onNext(Object o) {
                    mEnterPriseFileListView.showToastMessage(mContext.getString(R.string.enetrprise_folder_delete_success));
                    mEnterPriseFileListView.deleteSuccess();
                }
            };
            // docIds is passed on unchanged as a single string.
            FileHttpMethods.getInstance().deleteFile(new ProgressSubscriber<>(mDeleteFileOnNext, null, mContext), docIds);
        } else {
            mEnterPriseFileListView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
        }
    }

    /**
     * 批量下载
     */
    @Override
    public void downloadFile(List<EnterPriseListModel> data) {
        // saveLoadList runs right after downloadAll returns, so the server-side record is sent
        // whatever onComplete or onError later report.
        DownloadWrapper.INSTANCE.downloadAll(mContext, data, mDownloadListener);
        saveLoadList(data);
    }

    private void dismissDialog() {
        // Callbacks that arrive before the first onProgress find no dialog and skip the dismiss.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 下载的监听
     */
    private DownloadWrapper.DownloadListener mDownloadListener = new DownloadWrapper.DownloadListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onCancel(EnterPriseListModel bean) {
            System.out.println(String.format(Locale.getDefault(), "OnDownloadListener onCancel %s", bean));
            dismissDialog();
        }

        @Override
        public void onComplete(EnterPriseListModel bean) {
            System.out.println(String.format(Locale.getDefault(), "OnDownloadListener onComplete %s", bean));
            if (mProgressDialog != null) {
                // Forces the bar to full before dismissing, since the last onProgress may have
                // reported less than the total.
                mProgressDialog.setProgress(100, 100);
            }
            // A success toast is shown on every onComplete call.
            mEnterPriseFileListView.showToastMessage(mContext.getString(R.string.enetrprise_download_success));
            dismissDialog();
        }

        @Override
        public void onError(EnterPriseListModel bean, int errorCode) {
            System.out.println(String.format(Locale.getDefault(), "OnDownloadListener onError %s  %d", bean,
                    errorCode));
            // errorCode is only logged; the view gets the same failure toast for any code.
            mEnterPriseFileListView.showToastMessage(mContext.getString(R.string.enetrprise_download_fault));
            dismissDialog();
        }

        @Override
        public void onProgress(final EnterPriseListModel bean, long progress, long total) {

            System.out.println(String.format(Locale.getDefault(), "OnDownloadListener onProgress %s  %d:%d", bean, progress,
                    total));
            // The dialog is built only once. Its cancel listener cancels the bean of the latest
            // onProgress call.
            mProgressBean = bean;
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(mContext, false, new DialogInterface.OnCancelListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DownloadWrapper.INSTANCE.cancel(mContext, mProgressBean);
                    }
                });
            }
            // These flags are applied on every progress call, not only when the dialog is built.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            // This re-shows a dialog that dismissDialog hid, so a new download reuses it.
            if (!mProgressDialog.isShowing()) mProgressDialog.show();
            // Casting to int wraps above 2,147,483,647, so both values are first divided by the
            // same factor to keep them within an int.
            long scale = total / Integer.MAX_VALUE + 1;
            mProgressDialog.setProgress((int) (progress / scale), (int) (total / scale));
        }

    };

    /**
     * 保存服务端的下载记录
     */
    private void saveLoadList(List<EnterPriseListModel> data) {

        // Null data sends nothing, while an empty list still sends a request whose body is an
        // empty list.
        List<DocLoadPost> docLoadPostList = new ArrayList<>();
        if (data != null) {
            for (EnterPriseListModel model : data) {
                DocLoadPost docLoadPost = new DocLoadPost();
                // Every entry is recorded with type 1 and its model id as docId.
                docLoadPost.setType(1);
                docLoadPost.setDocId(model.getId());
                docLoadPostList.add(docLoadPost);
            }
            SubscriberOnNextListener subscriberOnNextListener = new SubscriberOnNextListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onNext(Object o) {
                }
            };
            // Unlike the other requests, this subscriber takes a leading false argument and gets
            // no error listener.
            DirectoryHttpMethods.getInstance()
                    .saveLoadList(new ProgressSubscriber<>(false, subscriberOnNextListener, null, mContext),
                            RequestBodyUtil.getRequestBody(docLoadPostList));
        }

    }
}
