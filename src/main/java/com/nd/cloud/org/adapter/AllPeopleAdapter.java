/*
 * Adds letter heading rows to the plain people list. Items that are OrgLetter instances are drawn
 * as one text view and reported as view type 1; all other items reuse the parent's person row as
 * type 0, so the two kinds are recycled separately. A person row is disabled when the person's id,
 * as text, is in mExcludePeopleIds. Headings are never enabled.
 */
package com.nd.cloud.org.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.cloud.org.R;
import com.nd.cloud.org.entity.OrgLetter;
import com.nd.cloud.org.entity.OrgPeople;

import java.util.List;

/**
 * Everybody to pick, under letter headings; the excluded people are shown but cannot be picked.
 */
public class AllPeopleAdapter extends FavoritesPeopleAdapter {

    private final List<String> mExcludePeopleIds;

    public AllPeopleAdapter(Context context, List<OrgPeople> data, List<String> excludePeopleIds, boolean multiChoice) {
        super(context, data, multiChoice);
        mExcludePeopleIds = excludePeopleIds;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof OrgLetter ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        OrgPeople people = getItem(position);
        return !(people instanceof OrgLetter)
                && (mExcludePeopleIds == null || !mExcludePeopleIds.contains(String.valueOf(people.getPersonId())));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrgPeople people = getItem(position);
        if (people instanceof OrgLetter) {
            // The convertView here can only be a heading view, because getItemViewType makes the
            // list recycle by type.
            TextView letter = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(mContext).inflate(R.layout.co_org_item_letter, parent, false));
            letter.setText(((OrgLetter) people).getLetter());
            letter.setTag(R.id.data, people);
            return letter;
        }
        View view = super.getView(position, convertView, parent);
        // Greys out excluded rows as well as blocking taps on them.
        view.setEnabled(isEnabled(position));
        return view;
    }
}
