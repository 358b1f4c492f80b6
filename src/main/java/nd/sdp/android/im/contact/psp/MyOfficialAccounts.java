/*
 * Keeps an in-memory map of the followed public accounts, keyed by psp_id. A background load fills
 * the map and follow or unfollow calls keep it current; other methods call the service for search
 * and recommendations. getSubscribeListByPage throws until a load has finished, while the other
 * lookups just see an empty map. A generation counter guarded by the instance lock lets clear or a
 * newer load discard an older load's result. Loading states go to OAObserverManager as 0, 1 or 2.
 */
package nd.sdp.android.im.contact.psp;

import com.fasterxml.jackson.databind.JavaType;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.contact.psp.exception.PspInitUnFinishException;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.core.IMSDKGlobalVariable;

/** The public accounts the user follows (loaded after sign-in) and the public-account service (PSP_URL). */
public enum MyOfficialAccounts {
    INSTANCE;

    /**
     * Concurrent so that lookups and setSubscribed can run while the load thread fills it;
     * iteration order is not the follow order.
     */
    private final Map<Long, OfficialAccountDetail> mFollowed = new ConcurrentHashMap<Long, OfficialAccountDetail>();
    /**
     * Volatile so that getSubscribeListByPage sees the flag the load thread sets without taking
     * the lock.
     */
    private volatile boolean mLoaded;
    /**
     * Raised by each load and each clear, only under the instance lock; a load stores its result
     * only if the counter still equals the value it took.
     */
    private int mGeneration;

    /**
     * Appends path to PSP_URL with no separator, so each path passed in starts with "/".
     */
    static String url(String path) {
        return IMSDKGlobalVariable.getEnvConfig().PSP_URL() + path;
    }

    /**
     * Reads the items array of a JSON page into account objects; a page without items gives an
     * empty list, and a parse error passes out as an exception.
     */
    static List<OfficialAccountDetail> items(String json) throws Exception {
        Map<?, ?> page = ClientResource.getObjectMapper().readValue(json, Map.class);
        Object items = page.get("items");
        JavaType type = ClientResource.getObjectMapper().getTypeFactory().constructCollectionType(List.class, OfficialAccountDetail.class);
        return ClientResource.getObjectMapper().convertValue(items == null ? Collections.emptyList() : items, type);
    }

    /** Loads the accounts the user follows, off the caller's thread. */
    public void initMyOfficialAccounts(long uid) {
        final int generation;
        synchronized (this) {
            // Taken under the lock along with emptying the map, so an older load still running
            // sees a different number and drops its data.
            generation = ++mGeneration;
            mFollowed.clear();
            mLoaded = false;
        }
        // Reported on the caller's thread before the load thread starts.
        OAObserverManager.getInstance().notifyLoading(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Fetched and parsed without the lock, so other calls do not wait on the
                    // network.
                    List<OfficialAccountDetail> loaded = items(new ClientResource(url("/subscriptions")).get());
                    synchronized (MyOfficialAccounts.this) {
                        // clear or a newer load ran in the meantime, so this result is dropped and
                        // no status is reported.
                        if (generation != mGeneration) {
                            return;
                        }
                        mFollowed.clear();
                        for (OfficialAccountDetail d : loaded) {
                            // A repeated psp_id keeps the last item.
                            mFollowed.put(d.getPsp_id(), d);
                        }
                        mLoaded = true;
                    }
                    // Reported on the load thread after the lock is released.
                    OAObserverManager.getInstance().notifyLoading(1);
                } catch (Exception e) {
                    // Any fetch or parse failure reports 2, and mLoaded stays false.
                    OAObserverManager.getInstance().notifyLoading(2);
                }
            }
        }, "psp-sync").start();
    }

    public boolean isPspUri(String uri) {
        for (OfficialAccountDetail d : mFollowed.values()) {
            // getUri is a number, so it is compared as its decimal string; a null uri never
            // matches.
            if (String.valueOf(d.getUri()).equals(uri)) {
                return true;
            }
        }
        return false;
    }

    public OfficialAccountDetail getOfficialAccount(long pspId) {
        return mFollowed.get(pspId);
    }

    public OfficialAccountDetail getOfficialAccountByUri(String uri) {
        for (OfficialAccountDetail d : mFollowed.values()) {
            if (uri != null && uri.equals(String.valueOf(d.getUri()))) {
                return d;
            }
        }
        return null;
    }

    /** A page of the followed accounts; PspInitUnFinishException before they are loaded. */
    public List<OfficialAccountDetail> getSubscribeListByPage(OfficialAccountType type, int start, int size)
            throws PspInitUnFinishException {
        if (!mLoaded) {
            throw new PspInitUnFinishException();
        }
        // Copied first so the page comes from one snapshot; with 5 accounts, start 3 and size 10
        // give the items at 3 and 4, and a start past the end gives an empty list.
        List<OfficialAccountDetail> all = new ArrayList<OfficialAccountDetail>(mFollowed.values());
        return all.subList(Math.min(start, all.size()), Math.min(start + size, all.size()));
    }

    /** The followed accounts whose name holds the key. */
    public List<OfficialAccountDetail> searchLocalOfficialAccount(String key, int offset, int size) {
        List<OfficialAccountDetail> found = new ArrayList<OfficialAccountDetail>();
        for (OfficialAccountDetail d : mFollowed.values()) {
            // The match is a plain case-sensitive substring; a null key throws once an account
            // with a name is checked.
            if (d.getPsp_name() != null && d.getPsp_name().contains(key)) {
                found.add(d);
            }
        }
        // The page is cut after filtering, so 7 matches with offset 5 and size 5 give matches 5
        // and 6.
        return found.subList(Math.min(offset, found.size()), Math.min(offset + size, found.size()));
    }

    public ResultGetPspInfoList searchPublicSrvByKeyword(String keyword, int offset, int size) throws ResourceException {
        // The placeholders are filled by the bindArgument calls below, with limit taking size.
        ClientResource cr = new ClientResource(url("/official_accounts/actions/search?keyword=${keyword}&offset=${offset}&limit=${limit}"));
        cr.bindArgument("keyword", keyword);
        cr.bindArgument("offset", offset);
        cr.bindArgument("limit", size);
        return cr.get(ResultGetPspInfoList.class);
    }

    public ResultGetRecommendPspList getRecommendPspList(int offset, int size) throws ResourceException {
        ClientResource cr = new ClientResource(url("/official_accounts/recommended?offset=${offset}&limit=${limit}"));
        cr.bindArgument("offset", offset);
        cr.bindArgument("limit", size);
        return cr.get(ResultGetRecommendPspList.class);
    }

    /** Follows (or unfollows) the account on the service; the account as it is now. */
    public OfficialAccountDetail setSubscribed(long pspId, boolean subscribe) throws Exception {
        // PUT follows and DELETE unfollows, both at the same address, and each returns the account
        // in its body.
        ClientResource cr = new ClientResource(url("/subscriptions/" + pspId));
        OfficialAccountDetail detail;
        if (subscribe) {
            detail = cr.put(Collections.emptyMap(), OfficialAccountDetail.class);
            // Changes only the map, after the request returns; it skips the generation check and
            // leaves mLoaded as it is.
            mFollowed.put(pspId, detail);
        } else {
            detail = cr.delete(OfficialAccountDetail.class);
            mFollowed.remove(pspId);
        }
        // Observers hear of the change after the map changes; a failed request throws before
        // either step.
        OAObserverManager.getInstance().notifySubscribed(detail, subscribe);
        return detail;
    }

    public void clear() {
        synchronized (this) {
            // Raised so that a load still running drops its result instead of filling the emptied
            // map.
            mGeneration++;
            mFollowed.clear();
            mLoaded = false;
        }
    }
}
