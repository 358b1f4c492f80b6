/*
 * People picker with three swipeable pages: favorites, by department and all people. A RadioGroup
 * drives the ViewPager by mapping each radio button id to page index 0, 1 or 2. The adapter builds
 * the matching fragment for each index. Of the letter-navigation callbacks, only letter selection
 * does anything: it prints the letter.
 */
package com.nd.cloud.org.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.nd.cloud.base.activity.AbstractFragmentActivity;
import com.nd.cloud.base.view.LetterNavView;
import com.nd.cloud.org.R;
import com.nd.cloud.org.fragment.AllPeopleFragment;
import com.nd.cloud.org.fragment.ClassifyByDepartmentPeopleFragment;
import com.nd.cloud.org.fragment.FavoritesPeopleFragment;

public class CoTestActivity extends AbstractFragmentActivity implements LetterNavView.OnLetterListener {

    private ViewPager viewPager;
    private RadioGroup classifyGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_org_activity_people_choice);
        classifyGroup = (RadioGroup) findViewById(R.id.rg_classify_people);
        classifyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // These indices must match the order used by getItem below: 0 is favorites, 1 is
                // department, 2 is all.
                if (checkedId == R.id.rb_favorites) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rb_department) {
                    viewPager.setCurrentItem(1);
                } else if (checkedId == R.id.rb_all) {
                    viewPager.setCurrentItem(2);
                }
            }
        });
        viewPager = (ViewPager) findViewById(R.id.vp_people);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int arg0) {
                // FragmentPagerAdapter calls getItem only when no fragment exists yet for a
                // position. Any index other than 0 or 1 falls through to the all-people page, and
                // getCount keeps indices within 0 to 2.
                if (arg0 == 0) {
                    return new FavoritesPeopleFragment();
                } else if (arg0 == 1) {
                    return new ClassifyByDepartmentPeopleFragment();
                } else {
                    return new AllPeopleFragment();
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        });

    }

    @Override
    public void onLetterChanging(String s) {

    }

    @Override
    public void onLetterSelected(String s) {
        // Only writes the selected letter to standard output.
        System.out.println(s);
    }
}
