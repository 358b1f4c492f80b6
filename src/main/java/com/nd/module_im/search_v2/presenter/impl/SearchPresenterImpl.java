/*
 * Runs a keyword search over the providers given by the search type, together with that type's
 * recent list, and streams de-duplicated results to the view. search() cancels running queries and
 * pushes the escaped keyword into a subject that is debounced for 500 ms, so only the last keyword
 * of a burst reaches doSearch on the main thread. doSearch resets the result count and seen keys,
 * then queries providers on an io thread. searchMore continues from resultCount with the single
 * paging provider, relying on the keyword, count and seen keys left by the last doSearch.
 * getCurrOrg loads the current organization on its own, and onDestory cancels everything.
 */
package com.nd.module_im.search_v2.presenter.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.CrashReportManager;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.presenter.ISearchPresenter;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.type.ISearchType;
import com.nd.module_im.search_v2.utils.SearchUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.utils.NetWorkUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class SearchPresenterImpl implements ISearchPresenter {
    /**
     * A page that returns exactly this many items tells the view that more may be available.
     */
    public static final int SEARCH_PAGE_SIZE = 20;
    private final ISearchPresenter.View view;
    private final ArrayList<SearchProvider> providers;
    /**
     * Keys already sent to the view for the current keyword. doSearch replaces the set, and
     * searchMore reuses it, so a later page skips items that were already shown.
     */
    HashSet<String> seenKeys = new HashSet<>();
    private final ISearchType searchType;
    private String keyword;
    /**
     * Null when no provider supports paging, which turns off "search more".
     */
    private SearchProvider pagingProvider;
    /**
     * Raw number of items returned by the paging provider, counted before de-duplication. It
     * serves as the offset for the next page.
     */
    private int resultCount;
    private Subscription searchSubscription;
    private Subscription moreSubscription;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private final PublishSubject<String> keywordSubject = PublishSubject.create();
    private Subscription keywordSubscription;

    public SearchPresenterImpl(ISearchPresenter.View view, ISearchType searchType) {
        this.view = view;
        this.searchType = searchType;
        providers = searchType.getSearchProvider();

        // the first provider that supports paging serves "search more"
        for (SearchProvider provider : providers) {
            // Non-paging providers assign null and the loop stops at the first paging one, so the
            // result is that provider, or null if none (or no providers) exist.
            pagingProvider = provider.supportPage() ? provider : null;
            if (pagingProvider != null) {
                break;
            }
        }
        // Debounce on the io scheduler: typing "a", "ab", "abc" within 500 ms searches only "abc".
        // An empty keyword clears the results through searchEmpty.
        keywordSubscription = keywordSubject
                .debounce(500, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(keyword -> {
                    if (TextUtils.isEmpty(keyword)) {
                        view.searchEmpty();
                    } else {
                        doSearch(keyword);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    CrashReportManager.postException(throwable);

                });
    }

    private void doSearch(@NonNull String keyword) {

        view.showProgress();
        // Reset before subscribing so paging offsets and de-duplication start fresh for the new
        // keyword.
        resultCount = 0;
        seenKeys = new HashSet<>();
        this.keyword = keyword;
        searchSubscription = buildSearchObservable(Observable.from(providers), keyword, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> view.addResultToView(result)
                        , throwable -> {
                            throwable.printStackTrace();
                            view.searchError(throwable);
                        },
                        () -> view.searchComplete(pagingProvider != null && resultCount == SEARCH_PAGE_SIZE));
        subscriptions.add(searchSubscription);
    }

    @Override
    public void search(String keyword) {
        // Cancels the previous search and any more-load. A fresh composite is needed because an
        // unsubscribed CompositeSubscription immediately unsubscribes anything added to it.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        subscriptions = new CompositeSubscription();
        String s = SearchUtils.escapeSql(keyword);
        keywordSubject.onNext(s);
    }

    @NonNull
    private Observable<SearchResult> buildSearchObservable(Observable<SearchProvider> searchProviderObservable, String keyword, int offset) {
        // The recent list is queried on every call, including searchMore; seenKeys drops entries
        // that were already shown.
        Observable<List<? extends SearchResult>> recentResultObservable = buildRecentObservable(keyword);
        Observable<List<? extends SearchResult>> concatObservable = searchProviderObservable.flatMap(provider -> Observable.<List<? extends SearchResult>>create(subscriber -> {
            try {
                boolean supportPage = provider.supportPage();
                // Paging providers get a page of SEARCH_PAGE_SIZE at the offset; the others get
                // Integer.MAX_VALUE as the limit, which means all matches.
                List<? extends SearchResult> searchResultList = provider.search(keyword, offset, supportPage ? SEARCH_PAGE_SIZE : Integer.MAX_VALUE);
                if (supportPage) {
                    // Only paging results are counted, so resultCount stays aligned with the
                    // paging provider's own offsets.
                    resultCount += searchResultList.size();
                }
                subscriber.onNext(searchResultList);
                subscriber.onCompleted();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                subscriber.onError(throwable);
            }
        }));
        // Null or empty lists are dropped, the lists are flattened, and only the first item with a
        // given key passes, so the same person from the recent list and from a provider appears
        // once.
        return Observable.merge(recentResultObservable, concatObservable)
                .filter(listResult -> listResult != null && !listResult.isEmpty())
                .<SearchResult>flatMapIterable(listResult -> listResult)
                .filter(result -> {
                    boolean contains = seenKeys.contains(result.getKey());
                    if (!contains) {
                        seenKeys.add(result.getKey());
                    }
                    return !contains;
                });
    }

    private Observable<List<? extends SearchResult>> buildRecentObservable(String keyword) {
        return Observable.<Object>create(subscriber -> {
            subscriber.onNext(searchType.searchRecentList(view.getContext(), keyword, true));
            subscriber.onCompleted();
        }).map(result -> (List) result);

    }

    @Override
    public void searchMore() {

        // The start is captured so completion looks at this page alone: offset 20 plus a full page
        // gives 40 − 20 = 20, so more is offered.
        int startOffset = resultCount;
        moreSubscription = buildSearchObservable(Observable.just(pagingProvider), this.keyword, resultCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                            view.addResultToView(result);
                        }

                        , throwable -> view.searchError(throwable)
                        , () -> view.searchMoreComplete(resultCount - startOffset == SEARCH_PAGE_SIZE));
        // Added to the shared composite so a new search cancels a pending more-load.
        subscriptions.add(moreSubscription);
    }

    @Override
    public void onDestory() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        // The org load is tracked outside the composite, so search() does not cancel it.
        if (orgSubscription != null) {
            orgSubscription.unsubscribe();
        }
        if (keywordSubscription != null) {
            keywordSubscription.unsubscribe();
        }
    }

    @Override
    public void research() {
        // Reruns the last keyword through the debounce path; nothing happens before the first
        // search.
        if (!TextUtils.isEmpty(keyword))
            search(this.keyword);
    }

    /**
     * Non-null while an organization load is running; cleared on completion or error so the next
     * getCurrOrg can start a new one.
     */
    private Subscription orgSubscription;

    @Override
    public void getCurrOrg() {
        // Calls made while a load is running are ignored.
        if (orgSubscription == null) {
            orgSubscription = Observable.<Organization>create(subscriber -> {
                try {
                    CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
                    User user = currentUser.getUser();
                    Organization organization = user.getOrganization();
                    // With a network and a non-empty virtual org name, the user's organization is
                    // replaced by VORGManager's organization for the same org id.
                    if (NetWorkUtils.isNetworkAvaiable(IMGlobalVariable.getContext()) && !TextUtils.isEmpty(VORGManager.getInstance().getVORGName())) {
                        organization = VORGManager.getInstance().getOrganization(organization.getOrgId());
                    }
                    subscriber.onNext(organization);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    // Completion runs in finally, so the subscription field is cleared on both the
                    // success and failure paths.
                    subscriber.onCompleted();
                }

            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Organization>() {
                @Override
                public void onCompleted() {
                    orgSubscription = null;
                }

                @Override
                public void onError(Throwable e) {
                    orgSubscription = null;
                }

                @Override
                public void onNext(Organization organization) {
                    view.onGetCurrOrgSucs(organization);
                }
            });
        }

    }
}
