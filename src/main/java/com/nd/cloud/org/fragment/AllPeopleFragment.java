/*
 * Shows every person in a letter-grouped list with a search box and a letter side bar, and turns
 * row taps into selection events for the host's listener. QueryAllPeople runs in the background,
 * fetches people for the trimmed keyword and sorts them by first spelling. On the main thread,
 * saveLetterIndex then inserts a header row before each letter group and records header positions,
 * and UpdatePeopleList builds a fresh adapter from the result. The letter bar jumps to the
 * recorded positions, and row taps toggle selection; in single-choice mode a tap ends the
 * selection at once.
 */
package com.nd.cloud.org.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.PinyinHelper;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.base.view.LetterNavView;
import com.nd.cloud.org.adapter.AllPeopleAdapter;
import com.nd.cloud.org.adapter.PeopleViewHolder;
import com.nd.cloud.org.entity.AbstractOrg;
import com.nd.cloud.org.entity.OrgLetter;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.cloudorg_sdk.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AllPeopleFragment extends AbstractPeopleFragment {

    private EditText mEtSearch;
    private ImageView mBtnSearch;
    private ListView mLvAllPeople;
    private LetterNavView mLnNav;
    private TextView mTvTip;

    private AllPeopleAdapter mAllPeopleAdapter;
    private List<OrgPeople> mListDataSource;
    /**
     * Maps an upper-cased first letter to the list position of its header row. saveLetterIndex
     * rebuilds it and the letter bar reads it, both on the main thread.
     */
    private HashMap<String, Integer> mLetterIndex = new HashMap<>();

    public AllPeopleFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    void findComponent(View rootView) {
        mEtSearch = (EditText) rootView.findViewById(R.id.et_search);
        mBtnSearch = (ImageView) rootView.findViewById(R.id.btn_search);
        mLvAllPeople = (ListView) rootView.findViewById(R.id.lv_allPeople);
        mLnNav = (LetterNavView) rootView.findViewById(R.id.ln_nav);
        mTvTip = (TextView) rootView.findViewById(R.id.tv_tips);
    }

    @Override
    public BaseAdapter getMemberAdapter() {
        return mAllPeopleAdapter;
    }

    private TextWatcher mSearchTextWatcher = new TextWatcher() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    void initComponent() {
        mEtSearch.addTextChangedListener(mSearchTextWatcher);
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);

                // Each press starts a new background query with the current text. Earlier queries
                // are not cancelled, so whichever posts its result last sets the list.
                ThreadUtil.runBackground(new QueryAllPeople());
            }
        });
        mLnNav.setOnLetterChangedListener(mOnLetterChangedListener);
        mLvAllPeople.setOnItemClickListener(mOnItemClickListener);

        // Loads the list once when the view is created.
        ThreadUtil.runBackground(new QueryAllPeople());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.co_org_fragment_people_all, null);
        // Views must be found before initComponent wires listeners to them and starts the first
        // query.
        findComponent(rootView);
        initComponent();

        return rootView;
    }

    private LetterNavView.OnLetterChangedListener mOnLetterChangedListener = new LetterNavView.OnLetterChangedListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onLetterChanging(String letter) {

            // While the user drags, the tip bubble is shown, and its text changes only when the
            // letter differs.
            if (mTvTip.getVisibility() != View.VISIBLE) {
                mTvTip.setVisibility(View.VISIBLE);
            }
            if (!mTvTip.getText().toString().equals(letter)) {
                mTvTip.setText(letter);
            }
        }

        @Override
        public void onLetterChanged(String letter) {
            mTvTip.setText(letter);
            mTvTip.setVisibility(View.INVISIBLE);

            // '#' never jumps, and nothing happens before the first query has filled
            // mListDataSource. A letter with no header shows a toast instead.
            if (!letter.equals("#") && mListDataSource != null) {
                if (mLetterIndex.get(letter) != null) {
                    mLvAllPeople.setSelection(mLetterIndex.get(letter));
                }
                else {
                    GlobalToast.showToast(getActivity(), String.format(getString(R.string.co_org_hint_empty_people4letter), letter), 0);
                }
            }
        }
    };

    // 全部部门人员
    class QueryAllPeople implements Runnable {

        QueryAllPeople() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            // A blank or whitespace-only entry is passed on as a null keyword.
            String keyWord = mEtSearch.getText().toString().trim(); // 模糊查询关键字
            if (TextUtils.isEmpty(keyWord)) {
                keyWord = null;
            }

            List<OrgPeople> datas = getOnPeopleSelectedListener().getPeoplesByKeyWord(keyWord);

            FragmentActivity ac = getActivity();
            // The fragment may have been detached while the query ran; stopping here avoids
            // sorting and posting without an activity.
            if (ac == null) {
                return;
            }

            // 排序，记录字母索引，设置到adapter
            Collections.sort(datas, new PeopleComparator(ac));
            final List<OrgPeople> sortedDatas = datas;

            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The index and the list are replaced together on the main thread, so the
                    // letter bar never uses an index built from a different list.
                    mListDataSource = saveLetterIndex(sortedDatas);
                    new UpdatePeopleList().run();
                }
            });
        }
    }

    class PeopleComparator implements Comparator<OrgPeople> {

        private final Context mContext;

        PeopleComparator(Context context) {
            mContext = context;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int compare(OrgPeople lhs, OrgPeople rhs) {
            String lletter = getChar(lhs, mContext);
            String rletter = getChar(rhs, mContext);
            // Only first spellings are compared; Collections.sort is stable, so people with the
            // same spelling keep their fetched order.
            return lletter.compareTo(rletter);
        }

        /**
         * Returns the stored first spelling. Otherwise it takes the first character of the name's
         * pinyin and caches it on the person, so later comparisons skip the conversion.
         */
        String getChar(OrgPeople people, Context context) {
            String firstName = people.getSFirstSpell();
            if (TextUtils.isEmpty(firstName)) {
                String personName = people.getSPersonName();
                if (!TextUtils.isEmpty(personName)) {
                    firstName = PinyinHelper.toPinyin(context, personName);
                    if (firstName != null && firstName.length() > 0) {
                        firstName = firstName.substring(0, 1);
                    }
                    people.setSFirstSpell(firstName);
                }
                else {
                    // Nameless people sort as '#', but nothing is stored, so saveLetterIndex
                    // groups them under the empty letter.
                    firstName = "#";
                }
            }
            return firstName;
        }
    }

    // 记录索引
    List<OrgPeople> saveLetterIndex(List<OrgPeople> datas) {
        // Builds the adapter rows. For example, sorted people Ann, Amy, Bob give header A, Ann,
        // Amy, header B, Bob, and record A→0 and B→3. Null input returns null and leaves the old
        // index untouched.
        List<OrgPeople> letterData = null;

        if (datas != null) {
            mLetterIndex.clear();
            letterData = new ArrayList<>();
            String lastLetter = null;
            for (OrgPeople people : datas) {
                String letter = people.getSFirstSpell();
                // Upper-casing merges 'a' and 'A' into one key; a missing spelling becomes the
                // empty key.
                letter = letter == null ? "" : letter.toUpperCase();
                // A new group starts only when the letter differs from the previous person's, so
                // the input must already be sorted. Otherwise a letter gets two headers and its
                // index entry points at the later one.
                if (!TextUtils.equals(letter, lastLetter)) {
                    mLetterIndex.put(letter, letterData.size());
                    letterData.add(new OrgLetter(letter));
                    letterData.add(people);

                    lastLetter = letter;
                }
                else {
                    letterData.add(people);
                }
            }
        }
        return letterData;
    }

    class UpdatePeopleList implements Runnable {
        UpdatePeopleList() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            try {
                // A new adapter is built on every refresh. getMemberAdapter returns whichever one
                // was set last, or null before the first query finishes.
                mAllPeopleAdapter = new AllPeopleAdapter(getActivity(), mListDataSource,
                        getExcludePeopleIds(), isMultiChoice());
                mLvAllPeople.setAdapter(mAllPeopleAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows carry their data under the R.id.data tag. OrgLetter header rows are themselves
            // OrgPeople, hence the explicit exclusion.
            AbstractOrg node = (AbstractOrg) view.getTag(R.id.data);
            if (node instanceof OrgPeople && !(node instanceof OrgLetter)) {
                OrgPeople people = (OrgPeople) node;
                // Selection is toggled on the data object and mirrored straight into the row's
                // checkbox, without rebuilding the adapter.
                people.setSelect(!people.isSelect());
                PeopleViewHolder h = (PeopleViewHolder) view.getTag(R.id.holder);
                h.checked.setChecked(people.isSelect());
                // In multi-choice mode each tap adds or removes the person; in single-choice mode
                // a tap selects and completes at once.
                if (isMultiChoice()) {
                    if (people.isSelect()) {
                        getOnPeopleSelectedListener().onSelectPeople(people);
                    }
                    else {
                        getOnPeopleSelectedListener().onRemovePeople(people);
                    }
                }
                else {
                    if (getOnPeopleSelectedListener() != null) {
                        getOnPeopleSelectedListener().onSelectPeople(people);
                        getOnPeopleSelectedListener().onPeopleSelectedComplete();
                    }
                }
            }
        }
    };
}
