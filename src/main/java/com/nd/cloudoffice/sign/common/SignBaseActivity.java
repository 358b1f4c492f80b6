/*
 * Creates a Skin when the activity is created and destroys it when the activity is destroyed, so
 * subclasses can use mSkin between those two callbacks.
 */
package com.nd.cloudoffice.sign.common;

import android.os.Bundle;

import com.erp.service.view.UmengBaseActivity;
import com.nd.android.skin.Skin;

public abstract class SignBaseActivity extends UmengBaseActivity {

    protected Skin mSkin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSkin = createSkin();
    }

    /**
     * 创建皮肤
     */
    Skin createSkin() {

        Skin skin ;
        try {
            skin = Skin.create(this);
            mSkin = skin;

        } catch (Exception e) {

        }
        // If Skin.create throws, the exception is dropped and the earlier mSkin is returned, which
        // is null on the first call.
        return mSkin;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroySkin();
    }

    /**
     * 销毁当前皮肤
     */
    void destroySkin() {
        try {
            if (mSkin != null) {
                mSkin.destory();
            }
        } catch (Exception e) {
        }
    }

}
