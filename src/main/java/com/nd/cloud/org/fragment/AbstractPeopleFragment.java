package com.nd.cloud.org.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.nd.cloud.org.entity.OrgPeople;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A page of the people picker. The picker screen finds the people and keeps the choice.
 */
public abstract class AbstractPeopleFragment extends Fragment {

    /** What the picker screen does for its pages. */
    public interface OnPeopleSelectedListener {

        /** The people that may be picked whose name holds the key word (all when it is null). */
        List<OrgPeople> getPeoplesByKeyWord(String keyWord);

        /** The people of a department that may be picked (0: those in no department). */
        List<OrgPeople> getPeoplesByDepId(long depId);

        void onSelectPeople(OrgPeople people);

        void onRemovePeople(OrgPeople people);

        /** The choice is made: the picker hands it back. */
        void onPeopleSelectedComplete();
    }

    public abstract BaseAdapter getMemberAdapter();

    public OnPeopleSelectedListener getOnPeopleSelectedListener() {
        return getActivity() instanceof OnPeopleSelectedListener ? (OnPeopleSelectedListener) getActivity() : null;
    }

    public boolean isMultiChoice() {
        return getActivity() != null && getActivity().getIntent().getBooleanExtra("multiple_choice", false);
    }

    /** The ids of the people shown but not to be picked. */
    public List<String> getExcludePeopleIds() {
        String ids = getActivity() == null ? null : getActivity().getIntent().getStringExtra("exclude_org_people_id");
        return TextUtils.isEmpty(ids) ? new ArrayList<String>() : Arrays.asList(ids.split(","));
    }
}
