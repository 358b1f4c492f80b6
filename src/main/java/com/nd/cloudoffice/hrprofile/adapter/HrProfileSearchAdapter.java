/*
 * Lists search results by name and highlights every occurrence of the current input within each
 * name. The adapter holds the caller's list by reference. updateListView swaps in a new list and
 * refreshes, while setCurrentInputSrc only stores the keyword, so rows pick it up on their next
 * bind. Highlighting builds a SpannableStringBuilder with one colour span per match.
 */
package com.nd.cloudoffice.hrprofile.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.entity.SearchItem;

import java.util.List;

public class HrProfileSearchAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<SearchItem> mDataList;
    /**
     * Keyword to highlight; null or empty means no highlight.
     */
    private String mCurrentInputSrc;
    public HrProfileSearchAdapter(Context context, List<SearchItem> dataList, String currentInputSrc) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mCurrentInputSrc = currentInputSrc;

        mInflater = LayoutInflater.from(mContext);
    }


    /**
     * 设置当前用户输入源
     *
     * @param currentInputSrc 文本框输入
     */
    public void setCurrentInputSrc(String currentInputSrc) {
        // Does not refresh the list; visible rows keep their old highlight until rebound.
        this.mCurrentInputSrc = currentInputSrc;
    }

    public List<SearchItem> getDataList() {
        return mDataList;
    }

    @Override
    public int getCount() {
        // Needs a non-null list.
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList != null ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        TextView searchNameText;
        public ViewHolder(View view) {
            searchNameText = (TextView) view.findViewById(R.id.tv_search_name);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hrprofile_item_search_employee, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SpannableStringBuilder highLightSpan = HighLightString(mDataList.get(position).getName(), mCurrentInputSrc);
        holder.searchNameText.setText(highLightSpan);
        return convertView;

    }

    /**
     * 更新列表
     *
     * @param newlist
     */
    public void updateListView(List<SearchItem> newlist) {
        this.mDataList= newlist;
        notifyDataSetChanged();



    }

    /**
     * 高亮显示关键字
     * @param sourceStr
     * @param keyWord
     * @return
     */
    private SpannableStringBuilder HighLightString(String sourceStr, String keyWord) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sourceStr);
        int start = -1;
        // 当前匹配在原字符串中的位置,每轮截掉已匹配位置及其之前的字符
        int sstart = -1;
        // The loop stops once the remaining text no longer contains the keyword. A null or empty
        // keyword skips the loop, since an empty keyword would match at every step.
        while (!TextUtils.isEmpty(keyWord) && sourceStr.contains(keyWord)) {
            // A fresh span is made for each match, because setting the same span object again
            // moves it instead of adding a second one.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.hrprofile_search_high_light));
            start = sourceStr.indexOf(keyWord);
            // Drops everything up to and including the match's first character, so overlapping
            // matches are found too. sstart turns the index in the shortened text back into an
            // index in the original. E.g. "abab" with "ab": first start 0, sstart 0, span 0-2,
            // remainder "bab"; next start 1, sstart 0+1+1=2, span 2-4, remainder "b", and the loop
            // ends.
            sourceStr = sourceStr.substring(start + 1);
            sstart = sstart + start + 1;
            spannableStringBuilder.setSpan(colorSpan, sstart, sstart + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

}
