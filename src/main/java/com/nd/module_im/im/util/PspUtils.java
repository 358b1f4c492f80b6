/*
 * Helpers for the public-account screens. They build follow and unfollow observables around
 * MyOfficialAccounts, pick the toast text for the result, shorten account names and build confirm
 * dialogs. Following and unfollowing share one deferred call that runs on the io scheduler and
 * delivers on the main thread, so a caller can subscribe from the UI and update views in onNext.
 */
package com.nd.module_im.im.util;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;

import java.util.concurrent.Callable;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Following and unfollowing public accounts, and the texts about it. */
public final class PspUtils {
    /** An account of this type is a "service" account, which is joined rather than followed. */
    public static final String TYPE_SERVICE = "service";

    private PspUtils() {
    }

    /** The name in quotes, cut to 10 characters. */
    public static String getProperName(String name) {
        if (name == null) {
            return "";
        }
        // A name longer than 10 characters keeps its first 10 and gains an ellipsis;
        // "ABCDEFGHIJKL" becomes "ABCDEFGHIJ…". A null name becomes the empty string.
        return name.length() > 10 ? name.substring(0, 10) + "…" : name;
    }

    private static Observable<OfficialAccountDetail> setSubscribed(final long pspId, final boolean subscribe) {
        // fromCallable defers the request until subscription, so building the observable sends
        // nothing. Each subscription sends the request again.
        return Observable.fromCallable(new Callable<OfficialAccountDetail>() {
            @Override
            public OfficialAccountDetail call() throws Exception {
                return MyOfficialAccounts.INSTANCE.setSubscribed(pspId, subscribe);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<OfficialAccountDetail> getSubObservable(long pspId, String type) {
        return setSubscribed(pspId, true);
    }

    public static Observable<OfficialAccountDetail> getUnSubObservable(long pspId, String type) {
        return setSubscribed(pspId, false);
    }

    /** The toast after (un)following: success or failure, in the words of the account's type. */
    public static String getSubToast(boolean subscribe, String type, boolean success) {
        Context c = IMGlobalVariable.getContext();
        // The match ignores case, so "SERVICE" also counts as a service account. A null type
        // counts as a follow-type account, because equalsIgnoreCase(null) returns false.
        boolean service = TYPE_SERVICE.equalsIgnoreCase(type);
        int res;
        if (subscribe) {
            // The three flags pick one of eight strings. For example, subscribe=false, type
            // "service" and success=true give im_psp_quit_success.
            res = success ? (service ? R.string.im_psp_join_success : R.string.im_psp_follow_success)
                    : (service ? R.string.im_psp_join_fail : R.string.im_psp_follow_fail);
        } else {
            res = success ? (service ? R.string.im_psp_quit_success : R.string.im_psp_unfollow_success)
                    : (service ? R.string.im_psp_quit_fail : R.string.im_psp_unfollow_fail);
        }
        return c.getString(res);
    }

    /** The confirm dialog, not shown yet, with its own button texts. */
    public static MaterialDialog getConfirmDialog(Context context, int title, String content,
            MaterialDialog.ButtonCallback callback, int negativeText, int positiveText) {
        // Only build is called here, so the caller must show the dialog itself.
        return new MaterialDialog.Builder(context).title(title).content(content).positiveText(positiveText)
                .negativeText(negativeText).callback(callback).build();
    }

    public static MaterialDialog getConfirmDialog(Context context, int title, String content, MaterialDialog.ButtonCallback callback) {
        // Unlike the six-argument overload, this one calls show, so the dialog is already on
        // screen when it is returned. Its buttons use the platform's OK and Cancel texts.
        return new MaterialDialog.Builder(context).title(title).content(content).positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel).callback(callback).show();
    }
}
