/*
 * Builds a custom tab view from a layout with a title text and an image used as an unread marker,
 * and keeps references to both. getTabView must run before setTabTitle or setTabImg, which use the
 * fields without a null check. The selection and unread setters do nothing while no view exists.
 */
package com.nd.hy.android.elearning.compulsory.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;

public class TaskTabItem {


    private Context context;
    /**
     * Each call inflates a new view and repoints both fields at it, so later setters affect only
     * the newest view.
     */
    public View getTabView() {

        View view = LayoutInflater.from(context).inflate(R.layout.ele_f_tab_item, null);
        tabTextView = (TextView) view.findViewById(R.id.textView);
        tabImageView = (ImageView) view.findViewById(R.id.imageView);
        return view;
    }


    public TaskTabItem(Context context){
        this.context = context;
    }

    public void setTabTitle(CharSequence text) {
        this.tabTextView.setText(text);
    }

    public void setTabImg(int resId) {
        this.tabImageView.setImageResource(resId);
    }
    public void setTextSelect(boolean isSelect){
        if(tabTextView!=null){
            tabTextView.setSelected(isSelect);
        }
    }
    public void setUnReadVisibility(){
        if(tabImageView!=null){
            tabImageView.setVisibility(View.VISIBLE);
        }
    }
    public void setUnReadInVisibility(){
        if(tabImageView!=null){
            tabImageView.setVisibility(View.GONE);
        }


    }
    TextView tabTextView;
    ImageView tabImageView;
}
