/*
 * Long-press menu action for an official account conversation whose behaviour depends on the
 * account type. For "ENT" accounts it toggles collection: a visible account is offered removal
 * behind a confirmation dialog, and an invisible one is collected at once. "SUB" accounts are
 * unfollowed after confirmation. The confirmed removal and the direct collection both go through
 * Rx observables from PspUtils and report success or failure in a toast.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.PspUtils;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

import rx.Observable;
import rx.functions.Action1;

/** 取消关注 操作
 */

public class RecentConversationMenu_UnFollow implements IRecentConversationLongClickMenu {
    /**
     * Supplies the type, visibility flag, id and name used by both the label and the requests.
     */
    @NonNull
    private final OfficialAccountDetail info;

    public RecentConversationMenu_UnFollow(@NonNull OfficialAccountDetail info){
        this.info = info;
    }

    /**
     * The label choice mirrors onClick. ENT with is_visible equal to 1 shows cancel-collection,
     * any other ENT value shows collect, and SUB or any other type shows unfollow.
     */
    @Override public String getLabel(Context context) {

        String label;
        String type = info.getType();
        switch (type) {
            case "ENT":
                label = (1 == info.getIs_visible()) ? context.getString(R.string.im_psp_cancle_collection) : context.getString(R.string.im_psp_collect);
                break;

            case "SUB":
            default:
                label = context.getString(R.string.im_psp_unfollow);
                break;
        }

        return label;
    }

    @Override public void onClick(View view) {
        Context context = view.getContext();

        String content = "";
        String type = info.getType();
        switch (type) {
            case "ENT": {
                EventAspect.triggerEvent("IM_home_news", "取消收藏");
                // An invisible ENT account is collected directly and the method returns, so no
                // dialog is built for it.
                if (1 == info.getIs_visible()) {
                    content = context.getString(R.string.im_psp_cancle_collection);
                } else {
                    subscribe2();
                    return;
                }
                break;
            }

            // Types other than ENT and SUB match neither case, so content stays empty and the
            // dialog still opens with no message text.
            case "SUB":
            {
                EventAspect.triggerEvent("IM_home_news", "取消关注/");
                content = context.getString(R.string.im_psp_confirm_unfollow, PspUtils.getProperName(info.getPsp_name()));
            }
            break;
        }

        // Only the positive button changes anything. It calls unsubscribe for both ENT and SUB,
        // because the request carries the account's own type.
        PspUtils.getConfirmDialog(context,
                R.string.im_psp_tip,
                content,
                new MaterialDialog.ButtonCallback() {
                    @Override public void onPositive(MaterialDialog dialog) {
                        //取消关注
                        EventAspect.triggerEvent("IM_public_data", "取消关注—确定");
                        unsubscribe();
                        super.onPositive(dialog);
                    }

                    @Override public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        EventAspect.triggerEvent("IM_public_data", "取消关注—取消");
                    }

                },
                R.string.im_psp_psp_no_let_me_think,
                R.string.im_psp_psp_yes_i_want_to_unsubscribe).show();
    }

    /**
     * The success toast text comes from getSubToast with false as its first argument, and a
     * failure shows the throwable's message. Both toasts use the global context rather than the
     * clicked view's.
     */
    private void unsubscribe() {
        Observable<OfficialAccountDetail> subscribe = PspUtils.getUnSubObservable(info.getPsp_id(), info.getType());
        subscribe.subscribe(new Action1<OfficialAccountDetail>() {
            @Override public void call(OfficialAccountDetail officialAccountDetail) {
                handleResult(officialAccountDetail);
            }

            private void handleResult(OfficialAccountDetail officialAccountDetail) {
                ToastUtils.display(IMGlobalVariable.getContext(), PspUtils.getSubToast(false, info.getType(), true));
            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
                handleError(throwable);
            }

            private void handleError(Throwable throwable) {
                ToastUtils.display(IMGlobalVariable.getContext(), throwable.getMessage());
            }
        });
    }

    /**
     * Mirrors unsubscribe but uses the subscribe observable and passes true as the first argument
     * to getSubToast.
     */
    private void subscribe2() {
        Observable<OfficialAccountDetail> subscribe = PspUtils.getSubObservable(info.getPsp_id(), info.getType());
        subscribe.subscribe(new Action1<OfficialAccountDetail>() {
            @Override public void call(OfficialAccountDetail officialAccountDetail) {
                handleResult(officialAccountDetail);
            }

            private void handleResult(final OfficialAccountDetail officialAccountDetail) {
                ToastUtils.display(IMGlobalVariable.getContext(), PspUtils.getSubToast(true, info.getType(), true));
            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
                handleError(throwable);
            }

            private void handleError(Throwable throwable) {
                ToastUtils.display(IMGlobalVariable.getContext(), throwable.getMessage());
            }
        });
    }
}
