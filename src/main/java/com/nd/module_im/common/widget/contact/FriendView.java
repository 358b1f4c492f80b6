/*
 * Binds one contact row: onFinishInflate looks up the avatar, name and right-hand container by id,
 * initComponentValue fills avatar and name for a uri, and the extend methods keep a single view in
 * the right-hand area. Because rows are reused, each bind drops the previous name subscription, so
 * a late name for an earlier uri cannot overwrite the current one.
 */
package com.nd.module_im.common.widget.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * A row of a contact list (layout im_chat_friendlist_friend_item): avatar, name, and an area on
 * the right (R.id.friend_extend_root) for a checkbox or buttons.
 */
public class FriendView extends LinearLayout {

    private ImageView avatarView;
    private TextView nameView;
    private ViewGroup extendRoot;

    public FriendView(Context context) {
        super(context);
    }

    public FriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatarView = (ImageView) findViewById(R.id.user_item_img_face);
        nameView = (TextView) findViewById(R.id.user_item_tx_name);
        extendRoot = (ViewGroup) findViewById(R.id.friend_extend_root);
    }

    private rx.Subscription nameSubscription;

    /** Shows the user of that uri: avatar and name (the name as soon as it is known). */
    public void initComponentValue(final String uri) {
        if (avatarView != null) {
            AvatarManger.instance.displayAvatar(MessageEntity.PERSON, uri, avatarView, true);
        }
        if (nameView != null) {
            // The cached name shows at once and is replaced when the contact cache delivers a
            // display name.
            nameView.setText(NameCache.instance.getName(getContext(), uri));
            if (nameSubscription != null) {
                nameSubscription.unsubscribe();
            }
            // Names are delivered on the main thread because the TextView may only be changed
            // there; empty names are ignored so the cached one stays.
            nameSubscription = com.nd.module_im.contactCache.ContactCacheManager.getInstance()
                    .getDisplayName(com.nd.module_im.contactCache.ContactCacheType.USER, uri)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<CharSequence>() {
                        @Override
                        public void call(CharSequence name) {
                            if (!android.text.TextUtils.isEmpty(name)) {
                                nameView.setText(name);
                            }
                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // the uri stays shown
                        }
                    });
        }
    }

    public ViewGroup getExtendLayoutRoot() {
        return extendRoot;
    }

    public void addExtendView(View view) {
        // Only one extend view is kept, earlier ones being removed first, which is why
        // getExtendView reads child 0.
        extendRoot.removeAllViews();
        extendRoot.addView(view);
    }

    /** The view put in the right-hand area, or null. */
    public View getExtendView() {
        return extendRoot == null || extendRoot.getChildCount() == 0 ? null : extendRoot.getChildAt(0);
    }
}
