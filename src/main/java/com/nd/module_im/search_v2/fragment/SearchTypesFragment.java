/*
 * Shows search results grouped by category while the user types, one card per category. It takes a
 * keyword stream from the host activity, samples it, and for each non-empty keyword runs five
 * search types in turn on the io scheduler. Each non-empty section is added to a RecyclerView
 * adapter on the main thread. The host activity must implement SearchTypesCallback, which is cast
 * in onAttach; onViewCreated builds the views and starts the pipeline, and onDestroyView
 * unsubscribes it. Each card shows at most three results plus a link that opens SearchActivity for
 * that category, and dragging the list hides the soft keyboard.
 */
package com.nd.module_im.search_v2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.search_v2.activity.SearchActivity;
import com.nd.module_im.search_v2.pojo.AgentResult;
import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.pojo.PspResult;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.provider.SearchProvider;
import com.nd.module_im.search_v2.recent.PersonRecentTypeSearcher;
import com.nd.module_im.search_v2.type.ISearchType;
import com.nd.module_im.search_v2.type.PersonType;
import com.nd.module_im.search_v2.type.RecentType;
import com.nd.module_im.search_v2.type.SearchTypeGenerator;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@SuppressWarnings("unchecked")
public class SearchTypesFragment extends Fragment {
    /**
     * Hidden in onViewCreated and made visible once a non-empty keyword arrives; nothing in this
     * class hides it again afterwards.
     */
    private FrameLayout rootView;

    private RecyclerView resultRecyclerView;
    private SectionAdapter resultAdapter;

    private SearchTypesCallback callback;
    private ProgressBar loadingProgress;

    private TextView emptyView;
    /**
     * Last non-empty keyword, set on the main thread before its search starts; empty keywords
     * leave it unchanged, and the more link passes it to SearchActivity.
     */
    private String lastKeyWord;
    /**
     * Kept so onDestroyView can unsubscribe; the error handler replaces it each time it restarts
     * the pipeline.
     */
    private Subscription searchSubscription;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement SearchTypesCallback,
        // so every host must provide the keyword stream and clearFocus.
        callback = (SearchTypesCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wrapping the inflater's context in the IM module theme makes the layout resolve its
        // attributes from that theme whatever the host activity's theme is.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(inflater.getContext(), R.style.im_chat_IMModuleTheme);
        LayoutInflater inflater2 = LayoutInflater.from(contextThemeWrapper);
        rootView = (FrameLayout) inflater2.inflate(R.layout.im_chat_search_suggestion_v2, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingProgress = (ProgressBar) view.findViewById(R.id.pb);
        resultRecyclerView = (RecyclerView) view.findViewById(R.id.rvSearchResult);
        emptyView = (TextView) view.findViewById(R.id.tvEmpty);

        resultRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The whole result panel stays hidden until the first non-empty keyword is handled in the
        // pipeline.
        view.setVisibility(View.GONE);
        resultAdapter = new SectionAdapter();
        resultRecyclerView.setAdapter(resultAdapter);
        resultRecyclerView.setOnTouchListener(touchListener);
        // Must run after the views and adapter exist, because the pipeline callbacks touch all of
        // them.
        setupSearchPipeline();
    }

    @Override
    public void onDestroyView() {
        // Stops the pending search so its callbacks no longer touch views of a destroyed layout.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private void setupSearchPipeline() {
        // sample emits at most the newest keyword per 500 ms window, so typing "a", "ab", "abc"
        // inside one window triggers only "abc". switchMap then drops the previous keyword's inner
        // chain when a new keyword arrives, so sections of an outdated search stop being added.
        searchSubscription = callback.getSearchString()
                .sample(500, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<String, Observable<SearchSectionResult>>() {
                    @Override
                    public Observable<SearchSectionResult> call(String s) {
                        // Per keyword: reset the UI on the main thread, stop empty keywords,
                        // search on io, then return to the main thread.
                        return Observable.just(s)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(new Action1<String>() {
                                    @Override
                                    public void call(String keyWord) {
                                        // Runs for every keyword, empty ones included, so clearing
                                        // the search field empties the list and hides both the
                                        // empty view and the progress bar.
                                        resultAdapter.clearSections();
                                        emptyView.setVisibility(View.GONE);
                                        if (TextUtils.isEmpty(keyWord)) {
                                            //hide progressbar
                                            loadingProgress.setVisibility(View.GONE);
                                        } else {
                                            rootView.setVisibility(View.VISIBLE);
                                            loadingProgress.setVisibility(View.VISIBLE);
                                            lastKeyWord = keyWord;
                                        }
                                    }
                                })
                                .filter(new Func1<String, Boolean>() {
                                    @Override
                                    public Boolean call(String s) {
                                        // Empty keywords end here after the UI reset, so no search
                                        // runs for them.
                                        return !TextUtils.isEmpty(s);
                                    }
                                })
                                .observeOn(Schedulers.io())
                                .flatMap(new Func1<String, Observable<SearchSectionResult>>() {

                                    @Override
                                    public Observable<SearchSectionResult> call(String s) {

                                        // Sections are switched back to the main thread before the
                                        // subscriber adds them to the adapter.
                                        return searchSections(s)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .switchIfEmpty(Observable.<SearchSectionResult>create(new Observable.OnSubscribe<SearchSectionResult>() {
                                                    @Override
                                                    public void call(Subscriber<? super SearchSectionResult> subscriber) {
                                                        emptyView.setVisibility(View.VISIBLE);
                                                        loadingProgress.setVisibility(View.GONE);
                                                    }
                                                }));
                                    }
                                });
                    }
                }).subscribe(new Action1<SearchSectionResult>() {
            @Override
            public void call(SearchSectionResult searchSectionResult) {
                // Each section hides the progress bar, so it disappears as soon as the first
                // section arrives.
                loadingProgress.setVisibility(View.GONE);
                resultAdapter.addSection(searchSectionResult);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An Rx error ends the subscription, so after logging and hiding the progress bar
                // the pipeline is set up again, which stores a new subscription in
                // searchSubscription.
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                loadingProgress.setVisibility(View.GONE);
                setupSearchPipeline();
            }
        });
    }

    private static class NoDataException extends Exception {

    }


    /**
     * The layout has exactly three result rows, so a section with more results shows only its
     * first three.
     */
    private class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView sectionNameView;
        public SearchItemView firstItemView;
        public SearchItemView secondItemView;
        public SearchItemView thirdItemView;
        public View moreView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            sectionNameView = (TextView) itemView.findViewById(R.id.tvSectionName);
            firstItemView = (SearchItemView) itemView.findViewById(R.id.vStubResult1);
            secondItemView = (SearchItemView) itemView.findViewById(R.id.vStubResult2);
            thirdItemView = (SearchItemView) itemView.findViewById(R.id.vStubResult3);
            moreView = itemView.findViewById(R.id.vSearchMore);
        }
    }

    public static SearchTypesFragment newInstance() {
        return new SearchTypesFragment();
    }

    /**
     * The host supplies the keyword stream and a way to take focus away from its search input.
     */
    public interface SearchTypesCallback {
        Observable<String> getSearchString();

        void clearFocus();
    }

    /**
     * A vertical drag of more than 50 px from the touch-down point hides the keyboard and clears
     * focus; for example down at y=100 and move to y=160 gives 60, which hides it. Returning false
     * leaves the event to the RecyclerView, so scrolling still works.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public float downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(event.getY() - downY) > 50) {
                        FragmentActivity activity = getActivity();
                        View currentFocus = activity.getCurrentFocus();
                        // Nothing is done when no view holds focus, since there is then no window
                        // token to hide the keyboard from.
                        if (currentFocus != null) {
                            InputMethodManager inputManager = (InputMethodManager) activity
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(
                                    currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            callback.clearFocus();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * One card per SearchSectionResult, all of one view type; result rows use this adapter's
     * onClick and the more link uses moreClickListener, both reading what bindSection stored in
     * view tags.
     */
    private class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        private List<SearchSectionResult> sections = new ArrayList<>();

        private void addSection(SearchSectionResult object) {
            // Sections without results are skipped; a new section always goes to the end, so its
            // position is the last index.
            if (!object.results.isEmpty()) {
                sections.add(object);
                notifyItemInserted(sections.size() - 1);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = StyleUtils.getThemeInflater(parent.getContext(), R.style.im_chat_IMModuleTheme);
            View overview = inflater.inflate(R.layout.im_chat_search_overview, parent, false);
            SectionViewHolder countableHolder = new SectionViewHolder(overview);
            countableHolder.firstItemView.setOnClickListener(this);
            countableHolder.secondItemView.setOnClickListener(this);
            countableHolder.thirdItemView.setOnClickListener(this);
            countableHolder.moreView.setOnClickListener(moreClickListener);
            return countableHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object object = sections.get(position);
            if (object != null) {
                bindSection((SectionViewHolder) holder, (SearchSectionResult) object);
            }
        }

        @Override
        public int getItemCount() {
            return sections.size();
        }

        public void clearSections() {
            sections.clear();
            // The whole list is replaced, so a full refresh is signalled rather than per-item
            // removals.
            notifyDataSetChanged();
        }

        private void bindSection(SectionViewHolder holder, SearchSectionResult result) {
            holder.sectionNameView.setText(result.searchType.getSectionName());
            boolean canSearchMoreInSectionSearch = result.searchType.canSearchMoreInSectionSearch();

            List<SearchResult> resultList = result.results;
            int size = resultList.size();

            // The link shows only when the type allows more results and there are over three; e.g.
            // 5 results show it, 3 results hide it.
            holder.moreView.setVisibility(canSearchMoreInSectionSearch && size > 3 ? View.VISIBLE : View.GONE);
            // moreClickListener reads this tag to know which category to open.
            holder.moreView.setTag(result.searchType);
            // addSection rejects empty lists, so this branch normally runs; the else only hides a
            // card without results.
            if (size >= 1) {
                SearchResult o = resultList.get(0);
                // The result writes its own title, subtitle and avatar into the row's views.
                o.setMainTitle(holder.firstItemView.getTvTitle());
                o.setSubTitle(holder.firstItemView.getTvSubTitle());
                o.setAvatar(holder.firstItemView.getIvImage());

                // The result is stored as the row's tag and the search type under
                // chat_search_type_tag_key; onClick reads both back.
                holder.firstItemView.getIvImage().setTag(o);
                holder.firstItemView.setTag(o);
                holder.firstItemView.setTag(R.id.chat_search_type_tag_key, result.searchType);
                holder.itemView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }

            // A row's bottom divider is drawn only when another row follows it; with two results
            // the first row gets a line and the size<3 branch turns the second's off. Rows without
            // a result are hidden because recycled holders may still show rows of an earlier
            // section.
            if (size >= 2) {
                holder.firstItemView.showBottomLine(true);
                SearchResult o = resultList.get(1);
                o.setMainTitle(holder.secondItemView.getTvTitle());
                o.setSubTitle(holder.secondItemView.getTvSubTitle());
                o.setAvatar(holder.secondItemView.getIvImage());

                holder.secondItemView.getIvImage().setTag(o);
                holder.secondItemView.setTag(o);
                holder.secondItemView.setTag(R.id.chat_search_type_tag_key, result.searchType);
                holder.secondItemView.setVisibility(View.VISIBLE);
            } else {
                holder.firstItemView.showBottomLine(false);
                holder.secondItemView.setVisibility(View.GONE);
            }

            if (size >= 3) {
                holder.secondItemView.showBottomLine(true);
                SearchResult o = resultList.get(2);
                o.setMainTitle(holder.thirdItemView.getTvTitle());
                o.setSubTitle(holder.thirdItemView.getTvSubTitle());
                o.setAvatar(holder.thirdItemView.getIvImage());

                holder.thirdItemView.getIvImage().setTag(o);
                holder.thirdItemView.setTag(o);
                holder.thirdItemView.setTag(R.id.chat_search_type_tag_key, result.searchType);
                holder.thirdItemView.setVisibility(View.VISIBLE);
            } else {
                holder.secondItemView.showBottomLine(false);
                holder.thirdItemView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Both tags were set in bindSection for the clicked row; the search type handles the
            // click, with null as its third argument.
            SearchResult o = (SearchResult) v.getTag();
            ISearchType type = (ISearchType) v.getTag(R.id.chat_search_type_tag_key);
            type.onClick(v, o, null);
        }

        private final View.OnClickListener moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ISearchType type = (ISearchType) v.getTag();
                // Opens the full search for the tapped category using the last non-empty keyword,
                // not the one of a sampled-away keystroke.
                SearchActivity.start(getActivity(), type, lastKeyWord);
            }
        };
    }

    /**
     * Pairs one search type with the merged results it found for the current keyword.
     */
    private static class SearchSectionResult {
        public List<SearchResult> results;
        public ISearchType searchType;
    }

    private Observable<SearchSectionResult> searchSections(final String keyWord) {
        // New type instances are built per search. The order given to just sets the section order
        // and matters to the map below, which needs the recent section before the person section.
        final ISearchType<PersonResult> recentType = new RecentType<PersonResult>(new PersonRecentTypeSearcher(), SearchTypeGenerator.OnSendMsgPersonClick.class);
        final ISearchType<PersonResult> contactType = SearchTypeGenerator.generateDefaultPersonSearch();
        final ISearchType<GroupResult> groupSearchType = SearchTypeGenerator.generateDefaultGroupSearch();
        final ISearchType<AgentResult> agentSearchType = SearchTypeGenerator.generateDefaultAgentSearch();
        final ISearchType<PspResult> pspSearchTyp = SearchTypeGenerator.generateDefaultPspSearch();
        return Observable.just(recentType, contactType, groupSearchType, agentSearchType, pspSearchTyp)
                .flatMap(new Func1<ISearchType, Observable<SearchSectionResult>>() {
                    @Override
                    public Observable<SearchSectionResult> call(final ISearchType searchType) {
                        // create runs its body when flatMap subscribes, with no scheduler of its
                        // own, so the types are searched one after another on the calling io
                        // thread and emit in the same order.
                        return Observable.create(new Observable.OnSubscribe<SearchSectionResult>() {
                            @Override
                            public void call(Subscriber<? super SearchSectionResult> subscriber) {
                                ArrayList<? extends SearchProvider<? extends SearchResult>> providers = searchType.getSearchProvider();
                                List<SearchResult> result = new ArrayList<>();

                                // Recent matches go first, so they lead the section before
                                // provider results.
                                List<? extends SearchResult> searchRecentList = searchType.searchRecentList(getActivity(), keyWord, true);
                                if (searchRecentList != null && !searchRecentList.isEmpty()) {
                                    result.addAll(searchRecentList);
                                }

                                for (final SearchProvider<? extends SearchResult> sp : providers) {
                                    // A failing provider is logged and skipped so the other
                                    // providers of the type still contribute.
                                    try {
                                        // Each provider is asked for at most getSectionCount
                                        // results starting at offset 0.
                                        List<? extends SearchResult> search = sp.search(keyWord, 0, searchType.getSectionCount());
                                        result.addAll(search);
                                    } catch (Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }

                                // Only non-empty sections are emitted, but onCompleted is always
                                // called so flatMap can finish.
                                if (!result.isEmpty()) {
                                    SearchSectionResult searchSectionResult = new SearchSectionResult();
                                    searchSectionResult.results = result;
                                    searchSectionResult.searchType = searchType;
                                    subscriber.onNext(searchSectionResult);
                                }
                                subscriber.onCompleted();
                            }
                        });
                    }
                })
                .filter(new Func1<SearchSectionResult, Boolean>() {
                    @Override
                    public Boolean call(SearchSectionResult searchSectionResult) {
                        // Repeats the emptiness check, also guarding against null items.
                        return searchSectionResult != null && !searchSectionResult.results.isEmpty();
                    }
                })
                .map(new Func1<SearchSectionResult, SearchSectionResult>() {
                    // Holds the recent section's results across items; a new map is built on each
                    // searchSections call, so this does not carry over between keywords.
                    private List<SearchResult> lastResults;

                    @Override
                    public SearchSectionResult call(SearchSectionResult searchSectionResult) {
                        if (searchSectionResult.searchType instanceof RecentType) {
                            // Person sections drop entries already listed under recent, by equals;
                            // e.g. recent [A, B] and person [B, C] leave person with [C].
                            lastResults = searchSectionResult.results;
                        } else if (searchSectionResult.searchType instanceof PersonType && lastResults != null) {
                            //in case show repeat person in recent results
                            searchSectionResult.results.removeAll(lastResults);
                        }
                        // Removes duplicates inside a section while keeping first-seen order, e.g.
                        // [A, B, A] becomes [A, B].
                        searchSectionResult.results = new ArrayList<>(new LinkedHashSet<>(searchSectionResult.results));
                        return searchSectionResult;
                    }
                });
    }

}
