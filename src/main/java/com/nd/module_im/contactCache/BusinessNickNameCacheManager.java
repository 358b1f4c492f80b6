package com.nd.module_im.contactCache;

/** The names of people as the business (organisation) knows them, from the user cache. */
public final class BusinessNickNameCacheManager {
    private static final BusinessNickNameCacheManager INSTANCE = new BusinessNickNameCacheManager();

    private BusinessNickNameCacheManager() {
    }

    public static BusinessNickNameCacheManager getInstance() {
        return INSTANCE;
    }

    public rx.Observable<CharSequence> getNameWithBusinessNameObservable(String uid) {
        return ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, uid);
    }
}
