/*
 * Resolves an avatar address from the kind of party and its id, then shows it in an image view
 * through the shared image loader. A default picture per kind shows while loading, on failure and
 * when there is no address. Groups are looked up among the locally held groups, people through the
 * account service at 160 px, and any other kind has no address. The same resolution feeds the
 * blocking bitmap load and the cache removal, so both act on the address the view loaded. A click
 * routes by kind to group details, a public account's page or a private chat.
 */
package com.nd.module_im.common.singleton;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.group.activity.GroupDetailActivity;
import com.nd.module_im.psp.ui.activity.PspInfoActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * The avatars of people, groups and public accounts: their address (a person's from the account
 * service, a group's icon), shown with the image loader, and what a click on one opens.
 */
public enum AvatarManger {
    instance;

    private static final int SIZE = 160;

    /**
     * Starts the shared image loader with its default setup on first use, built from the
     * application context.
     */
    private static ImageLoader loader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    private static int placeholder(MessageEntity entity) {
        return entity == MessageEntity.GROUP ? R.drawable.chat_group_avatar_default : R.drawable.chat_avatar_default;
    }

    /** The address of the avatar, or null when there is none to load. */
    public String getDisplayUri(MessageEntity entity, String uri) {
        // An empty id or a missing kind gives no address, so callers keep the placeholder.
        if (TextUtils.isEmpty(uri) || entity == null) {
            return null;
        }
        if (entity == MessageEntity.GROUP) {
            try {
                // For a group the id is its numeric gid, e.g. "1024". Only groups held locally
                // resolve, so an unknown gid gives null, and a non-numeric id falls to the catch.
                Group g = _IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(uri));
                return g == null ? null : g.getIconUrl();
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (entity == MessageEntity.PERSON) {
            try {
                // SIZE asks the account service for a 160 px avatar of the user id. A non-numeric
                // id gives null.
                return UCManager.getInstance().getAvatarWithUid(Long.parseLong(uri), null, SIZE);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        // Public accounts and any other kind get no address and show only the placeholder.
        return null;
    }

    public void displayAvatar(MessageEntity entity, String uri, ImageView view, boolean circle) {
        displayAvatar(entity, uri, view, circle, null);
    }

    public void displayAvatar(MessageEntity entity, String uri, ImageView view, boolean circle, DisplayImageOptions options) {
        // Cancels a load still running for this view, e.g. when a list row is reused, so an
        // earlier party's avatar can't land on it after the new one is set.
        loader(view.getContext()).cancelDisplayTask(view);
        // Set first, so the view shows the default even when no address is found and nothing is
        // loaded.
        view.setImageResource(placeholder(entity));
        String url = getDisplayUri(entity, uri);
        if (url != null) {
            // Options given by the caller replace the defaults wholly. The defaults cache in
            // memory and on disk, so later displays of the same address skip the download.
            DisplayImageOptions o = options != null ? options : new DisplayImageOptions.Builder()
                    .showImageOnLoading(placeholder(entity)).showImageOnFail(placeholder(entity))
                    .cacheInMemory(true).cacheOnDisk(true).build();
            loader(view.getContext()).displayImage(url, view, o);
        }
    }

    /** The avatar as a bitmap (blocking), or null when it can't be had. */
    public Bitmap getAvatarBitmap(MessageEntity entity, Context context, String uri) {
        String url = getDisplayUri(entity, uri);
        // loadImageSync blocks the calling thread until the image is decoded or fails.
        return url == null ? null : loader(context).loadImageSync(url);
    }

    /** Opens the group's details, the account's page, or a chat with the person. */
    public void clickAvatar(MessageEntity entity, String uri, Context context) {
        if (entity == null || TextUtils.isEmpty(uri)) {
            return;
        }
        if (entity == MessageEntity.GROUP) {
            // A group id must be numeric here. Unlike getDisplayUri, a non-numeric one throws
            // NumberFormatException out of this method.
            GroupDetailActivity.start(context, Long.parseLong(uri));
        } else if (entity == MessageEntity.PUBLIC_NUMBER) {
            PspInfoActivity.start(context, uri);
        } else if (entity == MessageEntity.PERSON && !uri.equals(IMSDKGlobalVariable.getCurrentUri())) {
            ActivityUtil.goChatActivity(context, uri, null, null, false);
        }
    }

    /** Forgets the loaded avatar, so the new one is loaded. */
    public void removeCache(MessageEntity entity, String uri) {
        String url = getDisplayUri(entity, uri);
        ImageLoader loader = ImageLoader.getInstance();
        // If the loader was never started, nothing was cached and there is nothing to remove. Both
        // caches are cleared so the next display fetches the address again.
        if (url != null && loader.isInited()) {
            MemoryCacheUtils.removeFromCache(url, loader.getMemoryCache());
            DiskCacheUtils.removeFromCache(url, loader.getDiskCache());
        }
    }
}
