/*
 * Hosts three pages of people (favourites, by department, all) in a ViewPager. It serves as the
 * data source and selection listener for their fragments through
 * AbstractPeopleFragment.OnPeopleSelectedListener. The fragments ask for people by key word or by
 * department id. Both answers come from PeopleDao and pass through allowed(), which applies the
 * intent's include and exclude lists and the key word, and marks each person as picked or not.
 * mSelected is the one record of picks; every change refreshes the confirm button.
 */
package com.nd.cloud.org.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.nd.cloud.base.activity.AbstractFragmentActivity;
import com.nd.cloud.org.CurrentPeopleInfo;
import com.nd.cloud.org.OrgTempCache;
import com.nd.cloud.org.R;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloud.org.fragment.AbstractPeopleFragment;
import com.nd.cloud.org.fragment.AllPeopleFragment;
import com.nd.cloud.org.fragment.ClassifyByDepartmentPeopleFragment;
import com.nd.cloud.org.fragment.FavoritesPeopleFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The people picker (page choicePeople): the members of the company, of the given state, only
 * those included when a list is given and none of those excluded, found by name, by department or
 * among those in no department. One pick ends it, or several and the confirm button
 * ("multiple_choice"). The picked people come back as the "result" list (and stay in OrgTempCache).
 */
public class CoOrgPeopleChoiceActivity extends AbstractFragmentActivity implements AbstractPeopleFragment.OnPeopleSelectedListener {

    /**
     * Picks are keyed by person id, so picking a person twice keeps one entry. LinkedHashMap gives
     * the picks back in the order they were first made.
     */
    private final Map<Long, OrgPeople> mSelected = new LinkedHashMap<Long, OrgPeople>();
    private Button mBtnRight;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_org_activity_people_choice);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnRight = (Button) findViewById(R.id.btn_right);
        // Shown only when the intent asks for multiple choice. Its label and enabled state are
        // kept by updateCount.
        mBtnRight.setVisibility(getIntent().getBooleanExtra("multiple_choice", false) ? View.VISIBLE : View.GONE);
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPeopleSelectedComplete();
            }
        });
        // Called before any pick, so the button starts at count 0 and disabled.
        updateCount();
        mViewPager = (ViewPager) findViewById(R.id.vp_people);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page order must match the radio mapping below: 0 favourites, 1 departments, 2
                // everyone else.
                return position == 0 ? new FavoritesPeopleFragment()
                        : position == 1 ? new ClassifyByDepartmentPeopleFragment() : new AllPeopleFragment();
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_classify_people);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup g, int checkedId) {
                mViewPager.setCurrentItem(checkedId == R.id.rb_favorites ? 0 : checkedId == R.id.rb_department ? 1 : 2);
            }
        });
        // Checking rb_all fires the listener above, so page 2 is the first page shown.
        group.check(R.id.rb_all);
    }

    private void updateCount() {
        // The format receives the number of picks, and the button is usable only when there is at
        // least one.
        mBtnRight.setText(getString(R.string.co_org_choice_confirm_fmt, mSelected.size()));
        mBtnRight.setEnabled(!mSelected.isEmpty());
    }

    /**
     * The intent's id lists are comma-separated strings compared as text, so "12" matches person
     * 12 but " 12" does not. A missing or empty include list lets everyone in, and a missing or
     * empty exclude list blocks no one. A null key word skips the name test; otherwise the name
     * must contain it exactly, case included. Each kept person's select flag is reset from
     * mSelected so rows show the current picks.
     */
    private List<OrgPeople> allowed(List<OrgPeople> people, String keyWord) {
        String include = getIntent().getStringExtra("include_org_people_id");
        // Null here means no include filter, as opposed to an include list that matches nobody.
        List<String> included = TextUtils.isEmpty(include) ? null : Arrays.asList(include.split(","));
        String exclude = getIntent().getStringExtra("exclude_org_people_id");
        List<String> excluded = TextUtils.isEmpty(exclude) ? new ArrayList<String>() : Arrays.asList(exclude.split(","));
        List<OrgPeople> result = new ArrayList<OrgPeople>();
        for (OrgPeople p : people) {
            if ((included == null || included.contains(String.valueOf(p.getPersonId())))
                    && !excluded.contains(String.valueOf(p.getPersonId()))
                    && (keyWord == null || (p.getSPersonName() != null && p.getSPersonName().contains(keyWord)))) {
                p.setSelect(mSelected.containsKey(p.getPersonId()));
                result.add(p);
            }
        }
        return result;
    }

    private long companyId() {
        return CurrentPeopleInfo.getInstance(this).getCompanyId();
    }

    @Override
    public List<OrgPeople> getPeoplesByKeyWord(String keyWord) {
        try {
            // Every person of the current company in the given state, with only the columns asked
            // for. The key word is applied afterwards in allowed(), not in the query.
            return allowed(PeopleDao.queryAll(companyId(), getIntent().getStringExtra("state"),
                    getIntent().getStringArrayExtra("org_people_columns")), keyWord);
        } catch (Exception e) {
            // Any query failure gives an empty list to the fragment.
            e.printStackTrace();
            return new ArrayList<OrgPeople>();
        }
    }

    @Override
    public List<OrgPeople> getPeoplesByDepId(long depId) {
        try {
            // Department id 0 passes "2" rather than "1" to queryByDepId, and results are ordered
            // by LOrder. No key word applies here.
            return allowed(PeopleDao.queryByDepId(companyId(), String.valueOf(depId), depId == 0 ? "2" : "1",
                    getIntent().getStringExtra("state"), null, "LOrder", null, null), null);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<OrgPeople>();
        }
    }

    @Override
    public void onSelectPeople(OrgPeople people) {
        mSelected.put(people.getPersonId(), people);
        updateCount();
    }

    @Override
    public void onRemovePeople(OrgPeople people) {
        // Removing an id that was never picked changes nothing except the button refresh.
        mSelected.remove(people.getPersonId());
        updateCount();
    }

    @Override
    public void onPeopleSelectedComplete() {
        // A copy of the picks in pick order; the same list goes to OrgTempCache and into the
        // result.
        ArrayList<OrgPeople> result = new ArrayList<OrgPeople>(mSelected.values());
        OrgTempCache.getInstance().getPeoplesAndSet(result);
        Intent data = new Intent();
        data.putExtra("result", result);
        setResult(RESULT_OK, data);
        finish();
    }
}
