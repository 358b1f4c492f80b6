/*
 * Keeps a per-contact burn-after-reading flag in Remember, under a key made from the current user
 * id and the contact id. isBurn needs both the config switch and the stored flag. switchBurn flips
 * the flag and asks the callback to reset the activity with the new state. The message factory is
 * picked once in the constructor from isBurn(), so this instance keeps it after a switch. Only a
 * newly built manager reads the new flag.
 */
package com.nd.module_im.viewInterface.burn;

import android.support.annotation.NonNull;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.tumblr.remember.Remember;

import java.util.Locale;

import nd.sdp.android.im.sdk.im.message.BurnMessageFactory;
import nd.sdp.android.im.sdk.im.message.DefaultMessageFactory;
import nd.sdp.android.im.sdk.im.message.IMessageFactory;

import rx.functions.Action0;

public class DefaultBurnModeManager implements IBurnModeManager {

    private final IMessageFactory messageFactory;
    @NonNull
    private String contactId;
    private BurnCallback callback;

    public DefaultBurnModeManager(@NonNull String contactId, BurnCallback chatUIInterface) {
        this.contactId = contactId;
        this.callback = chatUIInterface;
        messageFactory = isBurn() ? new BurnMessageFactory() : new DefaultMessageFactory();
    }

    @Override
    public boolean isBurn() {
        // If IMComConfig turns burn support off, this reads false even when a true flag is stored.
        return IMComConfig.isSupportMsgBurn() && Remember.getBoolean(buildBurnKey(contactId), false);
    }

    @Override
    public Action0 switchBurn() {
        return new Action0() {
            @Override
            public void call() {
                if (isBurn()) {
                    // Turning burn off removes the key instead of storing false, since a missing
                    // key reads as false.
                    Remember.remove(buildBurnKey(contactId));
                    callback.resetActivity(false);
                } else {
                    Remember.putBoolean(buildBurnKey(contactId), true);
                    callback.resetActivity(true);
                }
            }
        };
    }

    @Override
    public IMessageFactory getMessageFactory() {
        return messageFactory;
    }

    private String buildBurnKey(String contactId) {
        // For uid 1001 and contact "abc" the key is "burn_1001_abc". The fixed locale keeps the
        // formatted number the same whatever the device locale is.
        return String.format(Locale.CHINA, "burn_%d_%s", IMGlobalVariable.getCurrentUid(), contactId);
    }
}
