/*
 * Builds an AlertDialog that asks the user to confirm forwarding to a contact. The message first
 * shows the raw contactId. A display-name lookup through ContactCacheManager then rewrites it,
 * both in the builder and, once create has run, in the built dialog. OK reports true and cancel
 * reports false to the Callback. Dismissing the dialog stops a lookup that is still running.
 */
package com.nd.module_im.group.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Subscriber;
import rx.Subscription;

public class TransmitMsgDialog extends AlertDialog.Builder {
    public interface Callback {
        void onResult(boolean result);
    }

    private Context context;
    private String contactId;
    private Subscription displaySubscription;
    private EntityGroupType type;
    /**
     * Set only by create. It lets a display name that arrives late update a dialog that has
     * already been built.
     */
    private AlertDialog dialog;

    public TransmitMsgDialog(Context context, Bundle bundle, String contactId, String covnId, EntityGroupType entityGroupType, final Callback callback) throws IllegalArgumentException {
        super(context);
        // Only these three arguments are checked. The callback is used as given by the button
        // handlers.
        if (context == null || contactId == null || entityGroupType == null)
            throw new IllegalArgumentException();

        this.contactId = contactId;
        this.context = context;
        this.type = entityGroupType;

        // do set display and listener
        setDisplay();
        setListener(callback);
        setTitle(R.string.im_chat_forward_msg);
        // Registered on the builder, so every dialog created from it cancels the pending lookup
        // when dismissed.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (displaySubscription != null) {
                    displaySubscription.unsubscribe();
                }
            }
        });
    }

    public void setDisplay() {
        // Cancels any earlier lookup, so calling setDisplay again leaves only one subscriber
        // updating the message.
        if (displaySubscription != null) {
            displaySubscription.unsubscribe();
        }

        // Only EntityGroupType.GROUP uses the group cache. Every other type is looked up as a
        // user.
        ContactCacheType contactCacheType = type.equals(EntityGroupType.GROUP) ? ContactCacheType.GROUP : ContactCacheType.USER;
        final String uri = contactId;
        // Until a name arrives, the message names the raw id. For a contactId of "10086", the
        // formatted text contains "10086".
        setMessage(String.format(context.getResources().getString(R.string.im_chat_confirm_forward_to), uri));

        displaySubscription = ContactCacheManager.getInstance().
                getDisplayName(contactCacheType, uri).subscribe(new Subscriber() {
            @Override
            public void onNext(Object o) {
                // Each emitted value is treated as a CharSequence.
                updateMessage((CharSequence)o);
            }

            @Override
            public void onCompleted() {
                // Clearing the field means a later dismiss does not unsubscribe a lookup that has
                // already finished.
                displaySubscription = null;
            }

            @Override
            public void onError(Throwable e) {
                // A failed lookup leaves the message as it was, naming the raw contactId.
                displaySubscription = null;
            }

            // A null or empty name falls back to the contactId.
            public void updateMessage(CharSequence charSequence) {
                String name = uri;
                if(!TextUtils.isEmpty(charSequence)) {
                    name = charSequence.toString();
                }

                String message = String.format(context.getResources().getString(R.string.im_chat_confirm_forward_to), name);
                setMessage(message);
                // The builder's setMessage affects only dialogs created later, so an existing
                // dialog is updated directly as well.
                if (dialog != null) {
                    dialog.setMessage(message);
                }
            }
        });
    }

    @Override
    public AlertDialog create() {
        // Keeps the built dialog so that updateMessage can reach it.
        dialog = super.create();
        return dialog;
    }

    public void setListener(final Callback callback) {
        // Each handler reports to the callback first and then dismisses, which also triggers the
        // unsubscribe in the dismiss listener.
        setNegativeButton(R.string.im_chat_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onResult(false);
                dialog.dismiss();
            }
        });

        setPositiveButton(R.string.im_chat_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onResult(true);
                dialog.dismiss();
            }
        });
    }

    @Override
    public AlertDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Passes straight through to AlertDialog.Builder and returns the builder for chaining.
        return super.setOnDismissListener(onDismissListener);
    }
}
