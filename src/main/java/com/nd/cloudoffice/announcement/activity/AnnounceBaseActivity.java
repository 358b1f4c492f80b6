/*
 * Base activity that creates a Skin in onCreate and destroys it in onDestroy. Subclasses read it
 * through mSkin.
 */
package com.nd.cloudoffice.announcement.activity;

import android.os.Bundle;

import com.erp.service.view.UmengBaseActivity;
import com.nd.android.skin.Skin;

/**
 * @描述 创建以及销毁mSkin的顶层父类<br>
 */
public abstract class AnnounceBaseActivity extends UmengBaseActivity {

    protected Skin mSkin;

    Skin createSkin() {
        // Any exception from Skin.create is swallowed, so mSkin may stay null and subclasses must
        // null-check it.
        try {
            mSkin = Skin.create(this);
        } catch (Exception e) {
        }
        return mSkin;
    }

    void destroySkin() {
        try {
            if (mSkin != null) {
                mSkin.destory();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSkin = createSkin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroySkin();
    }
}
