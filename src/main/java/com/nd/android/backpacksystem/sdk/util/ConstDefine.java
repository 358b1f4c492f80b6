package com.nd.android.backpacksystem.sdk.util;

import android.content.Context;

/**
 * The backpack's constants: the item type of flowers.
 */
public final class ConstDefine {

    /** The item type under which the backpack server keeps flowers. */
    public static final int FLOWER_ITEM_TYPE = 1;

    private ConstDefine() {
    }

    /** The flower item type; callers use it off the main thread. */
    public static int getFlowerItemType(Context context) {
        return getFlowerItemTypeFromLocal(context);
    }

    /** The flower item type without any server call. */
    public static int getFlowerItemTypeFromLocal(Context context) {
        return FLOWER_ITEM_TYPE;
    }
}
