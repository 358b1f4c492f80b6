/*
 * Handles the group assistant's detail for one RelatedGroup. dealRequest shows a loading hint the
 * user cannot cancel, sends the accept or refuse to the user's groups inside a RequestCommand, and
 * reports the outcome to the view. viewUserInfo opens the profile of the uid in the related group.
 * release drops the view, and every callback checks for it, so answers that arrive after the
 * screen is gone are ignored.
 */
package com.nd.module_im.group.presenter.impl;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.presenter.GroupAssistancePresenter;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import nd.sdp.android.im.contact.group.local_model.RelatedGroup;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/** Answers the request or invitation on the group service off the main thread. */
public class GroupAssistancePresenterImpl implements GroupAssistancePresenter {

    /**
     * Not final, because release sets it to null; every later call and callback tests it first.
     */
    private GroupAssistanceView view;
    private final RelatedGroup relatedGroup;

    public GroupAssistancePresenterImpl(GroupAssistanceView view, RelatedGroup relatedGroup) {
        this.view = view;
        this.relatedGroup = relatedGroup;
    }

    @Override
    public void dealRequest(final boolean accept) {
        if (view == null) {
            return;
        }
        view.showLoading(R.string.im_chat_dealing, false);
        new RequestCommand<Void>() {
            @Override
            public Void execute() throws Exception {
                _IMManager.instance.getMyGroups().dealRelatedGroup(relatedGroup, accept);
                return null;
            }
        }.post(new CommandCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (view != null) {
                    view.hideLoading();
                    view.onLoadComplete();
                }
            }

            @Override
            public void onFail(Exception e) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // A request that was already handled is not reported as a failure: the user sees
                // the not-found text and the screen closes.
                if (GroupUtil.isDealtMessage(e, view.getContext())) {
                    view.showToast(R.string.IMG_REQUEST_NOT_FOUND);
                    view.onClose();
                } else {
                    view.onError(e);
                }
            }
        });
    }

    @Override
    public void viewUserInfo() {
        if (view != null) {
            AvatarManger.instance.clickAvatar(MessageEntity.PERSON, relatedGroup.getUid(), view.getContext());
        }
    }

    @Override
    public void release() {
        view = null;
    }
}
