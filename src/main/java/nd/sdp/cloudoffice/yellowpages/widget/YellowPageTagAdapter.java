/*
 * Builds one TextView per tag string for an AdapterView, each styled the same way: the given
 * background resource, the tag text colour, symmetric padding and the given margin parameters. A
 * fresh view is built for every position and convertView is never reused.
 */
package nd.sdp.cloudoffice.yellowpages.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import nd.sdp.cloudoffice.yellowpages.R;

/**
 * 标签适配器：每个文字一个带背景的标签
 */
public class YellowPageTagAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mTags;
    private final int mBackground;
    private final ViewGroup.MarginLayoutParams mLayoutParams;
    private final int mPaddingH;
    private final int mPaddingV;

    public YellowPageTagAdapter(Context context, List<String> tags, int background,
                                ViewGroup.MarginLayoutParams layoutParams, int paddingH, int paddingV) {
        mContext = context;
        mTags = tags;
        mBackground = background;
        mLayoutParams = layoutParams;
        mPaddingH = paddingH;
        mPaddingV = paddingV;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no tags show, but getItem still needs a non-null list.
        return mTags == null ? 0 : mTags.size();
    }

    @Override
    public String getItem(int position) {
        return mTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = new TextView(mContext);
        tv.setText(getItem(position));
        tv.setTextColor(mContext.getResources().getColor(R.color.yellowpages_tag_txt));
        tv.setBackgroundResource(mBackground);
        tv.setPadding(mPaddingH, mPaddingV, mPaddingH, mPaddingV);
        // Each tag gets its own copy of the shared margin parameters, so changing one view's
        // layout does not reach the others.
        tv.setLayoutParams(new ViewGroup.MarginLayoutParams(mLayoutParams));
        return tv;
    }
}
