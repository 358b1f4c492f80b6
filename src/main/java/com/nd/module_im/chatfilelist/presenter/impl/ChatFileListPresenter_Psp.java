/*
 * Handles the file list of a public account: its conversation comes from the public-number message
 * entity, and every delete request is refused. Between onActivityCreate and onActivityDestroy it
 * observes official-account status and closes the view when the user unsubscribes from this
 * account.
 */
package com.nd.module_im.chatfilelist.presenter.impl;

import android.content.Context;

import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.presenter.IChatFileListPresenter;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.observer.IOAStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class ChatFileListPresenter_Psp extends ChatFileListPresenter_Base {
    public ChatFileListPresenter_Psp(Context context, IChatFileListPresenter.IView view) {
        super(context, view);
    }

    @Override
    public IConversation getConversation(long contactId) {
        // A conversation that is not found comes back as null; unlike the group variant, no
        // exception is thrown.
        IConversation conversation = MessageEntity.PUBLIC_NUMBER.getConversation(contactId + "");
        return conversation;
    }

    @Override
    protected boolean hasRightToDelete(FileInfo fileInfo) {
        // Files in a public-account list can never be deleted here.
        return false;
    }

    @Override
    public void onActivityCreate(int contactType, long contactId, String conversationId) {
        super.onActivityCreate(contactType, contactId, conversationId);
        // Paired with the removal in onActivityDestroy, so the observer lives only while the
        // activity does.
        OAObserverManager.getInstance().addOAStatusObserver(statusObserver);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        OAObserverManager.getInstance().removeOAStatusObserver(statusObserver);
    }

    private IOAStatusObserver statusObserver = new IOAStatusObserver() {
        @Override
        public void onOfficialAccountSubed(OfficialAccountDetail detail) {
        }

        @Override
        public void onOfficialAccountUnsubed(OfficialAccountDetail detail) {
            // Only an unsubscribe from the account this list shows, matched by psp id against the
            // contact id, closes the view; every other status callback does nothing.
            if (detail.getPsp_id() == mContactId) {
                mView.finishView();
            }
        }

        @Override
        public void onOfficialAccountCanceled(long pspId) {
        }

        @Override
        public void onOfficialAccountUnCollect(OfficialAccountDetail detail) {
        }

        @Override
        public void onOfficialAccountChanged(OfficialAccountDetail detail) {
        }

        @Override
        public void onOfficialAccountLogoChanged(OfficialAccountDetail detail) {
        }

        @Override
        public void onOfficialAccountMenuChanged(OfficialAccountDetail detail) {
        }
    };
}
