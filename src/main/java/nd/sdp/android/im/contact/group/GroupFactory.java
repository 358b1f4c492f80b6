package nd.sdp.android.im.contact.group;

import android.content.Context;

/** The group operator of a user. */
public final class GroupFactory {
    private GroupFactory() {
    }

    /** Drops a group icon from the image caches, so the new icon is loaded. */
    public static void removeGroupIconCache(String iconUrl) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (iconUrl != null && loader.isInited()) {
            com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(iconUrl, loader.getMemoryCache());
            com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(iconUrl, loader.getDiskCache());
        }
    }

    public static GroupOperator getGroupOperator(Context context, String uri) {
        return new GroupOperatorImpl(context);
    }
}
