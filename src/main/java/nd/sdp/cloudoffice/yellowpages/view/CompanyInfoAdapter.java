/*
 * Adapts grouped company details for an expandable list, taking groups, children, child counts and
 * child views from a CompanyInfoFactory supplied through setContentFactory. Every data method
 * reads that factory, so it must be set before the list queries the adapter. Group rows are
 * inflated from the pinned group layout and styled by fillGroup according to expansion and whether
 * the group has children. The final group position is drawn as blank spacing.
 */
package nd.sdp.cloudoffice.yellowpages.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nd.sdp.cloudoffice.yellowpages.R;
import nd.sdp.cloudoffice.yellowpages.model.CompanyExtraInfo;

public class CompanyInfoAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private Context context;
    private CompanyInfoFactory contentFactory;

    public CompanyInfoAdapter(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * Styles a group row from yellowpages_pinned_group_layout and returns null when given no view;
     * expanded groups get the dark blue marker.
     */
    public View fillGroup(View view, int groupPosition, boolean isExpanded, boolean isLastGroup) {

        if (view == null) {
            return null;
        }
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ImageView ivEx = (ImageView) view.findViewById(R.id.iv_ex);
        View viewSelected = view.findViewById(R.id.view_selected);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        View viewDivider = view.findViewById(R.id.view_divider);
        viewSelected.setBackgroundColor(context.getResources().getColor(
                isExpanded ? R.color.yellowpages_dark_blue_style_color : android.R.color.white));
        // The divider shows for collapsed groups and for the last group; for an expanded group
        // that is not last it is hidden.
        viewDivider.setVisibility(!isLastGroup && isExpanded ? View.GONE : View.VISIBLE);
        // Childless groups drop the indicator icon and its padding, keep a white marker, and show
        // the divider unless last, whatever isExpanded says.
        if (getChildrenCount(groupPosition) == 0) {

            ivEx.setImageResource(0);
            tvContent.setPadding(0, 0, 0, 0);
            viewSelected.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            if (!isLastGroup) {
                viewDivider.setVisibility(View.VISIBLE);
            }
        } else {
            // Groups with children pad the content text by yellowpages_dip25 on the right and show
            // the hidden icon when expanded, the show icon when collapsed.
            tvContent.setPadding(0, 0,
                    (int) context.getResources().getDimension(R.dimen.yellowpages_dip25), 0);
            ivEx.setImageResource(isExpanded ? R.drawable.yellowpages_ic_hidden
                    : R.drawable.yellowpages_ic_show);
        }
        tvTitle.setText(getGroup(groupPosition).getTitle());
        tvContent.setText(getGroup(groupPosition).getContent());
        return view;
    }

    @Override
    public ICompanyInfoDate getChild(int groupPosition, int childPosition) {
        // The factory must keep getChildList in step with getChildrenCount, since the list asks
        // for every child index below that count.
        return contentFactory.getChildList().get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        return contentFactory.getChildView(groupPosition, childPosition, isLastChild, convertView,
                parent);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return contentFactory.getChildrenCount(groupPosition);
    }

    public CompanyInfoFactory getContentFactory() {
        return contentFactory;
    }

    @Override
    public CompanyExtraInfo getGroup(int groupPosition) {
        return contentFactory.getGroupList().get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return contentFactory.getGroupList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Inflates a new group row with no parent; getGroupView fills one on every call.
     */
    public View getGroupView() {
        return inflater.inflate(R.layout.yellowpages_pinned_group_layout, null);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        // the last group is shown as blank spacing
        if (groupPosition == getGroupCount() - 1) {
            // For example, with four groups, position 3 becomes a blank 35dip layout and its title
            // and content are never shown.
            RelativeLayout emptyView = new RelativeLayout(context);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelOffset(R.dimen.yellowpages_dip35)));
            return emptyView;
        }
        // isLastGroup is always false here because the real last position never reaches fillGroup.
        return fillGroup(getGroupView(), groupPosition, isExpanded, false);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    public void setContentFactory(CompanyInfoFactory factory) {
        contentFactory = factory;
    }

}
