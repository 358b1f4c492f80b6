/*
 * Lays out a list of tag strings as clickable TextViews packed into horizontal row layouts,
 * starting a new row when the next tag would pass the available width. setContentList drives it:
 * it clears old rows, waits until the view has a width, builds rows through addNewLine and
 * mAddView, then calls the LineGetListener. Rows past showLine are added hidden and kept in
 * hideLines, so setLinesOpenOrHide can show or hide them together. A click or setSelPos clears
 * every tag and selects one; a click also passes that tag's text to MOnItemClickListener.
 */
package com.nd.cloudoffice.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.nd.cloudoffice.product.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class AutoChangeLinearlayout extends LinearLayout{
   /**
    * Content width in pixels (view width minus horizontal padding) that each row may fill.
    */
   private int mWidth;
    private List<String> mContentList;
    private MOnItemClickListener mOnItemClickListener;
    /**
     * Flat index of the tag selected while rows are built; -1 selects none.
     */
    private int mSelPos=-1;
    private LineGetListener mLineGetListener;
    /**
     * Rows added since the last setContentList; mAddView compares it with showLine to decide
     * visibility.
     */
    public int lineIndex=0;
    private int showLine;
    /**
     * Holds only the rows hidden at build time, in order; setLinesOpenOrHide touches no others.
     */
    private List<View> hideLines=new ArrayList<View>();
    public AutoChangeLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public interface MOnItemClickListener{
        void onItemClicked(final String tag);
    }
    public interface LineGetListener{
        void lineGet();
    }
    private void addNewLine(int startIndex){
        LinearLayout ll=getNewLine();
        // Tags that fit the current row but are not yet added to it; they are flushed when a later
        // tag overflows or the list ends.
        List<TextView> orphanTvs=new ArrayList<TextView>();
        int lineWidth=0;
        for (int i=startIndex;i<mContentList.size();i++){
            final TextView tv=(TextView)View.inflate(getContext(), R.layout.item_product_home_tag,null);
            LayoutParams lp=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin= (int) BaseHelper.dip2px(getContext(),10f);
            lp.topMargin= lp.leftMargin;
            final int pos=i;
            tv.setOnClickListener(new OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    resetItemsStates();
                    tv.setSelected(true);
                    if (null!=mOnItemClickListener){
                        mOnItemClickListener.onItemClicked(mContentList.get(pos));
                    }
                }
            });
            if (i==mSelPos){
                tv.setSelected(true);
            }
            tv.setLayoutParams(lp);
            tv.setText(mContentList.get(i));
            // Counts text, both paddings and the 10dp left margin; the top margin is left out
            // since only width matters here.
            int itemWidth=(int)tv.getPaint().measureText(mContentList.get(i))+tv.getPaddingLeft()+tv.getPaddingRight()+lp.leftMargin;

            lineWidth+=itemWidth;
            // With mWidth 300 and widths 120, 120, 120, the first two stay pending; the third
            // makes 360, so the two are flushed as one row and the third starts the next with
            // lineWidth 120.
            if (lineWidth>mWidth){
                if (orphanTvs.size()>0){
                    for (TextView orphanTv:orphanTvs){
                        ll.addView(orphanTv);
                    }
                    orphanTvs.clear();
                    mAddView(ll);
                    ll=getNewLine();
                }
                // A tag wider than a whole row gets a row of its own, and the next tag starts from
                // zero width.
                if (itemWidth>mWidth){
                    ll.addView(tv);
                    mAddView(ll);
                    ll=getNewLine();
                    lineWidth=0;
                }else{
                    orphanTvs.add(tv);
                    lineWidth=itemWidth;
                }
            }else{
                orphanTvs.add(tv);
            }

        }
        // Flushes the last partial row; an empty list adds no rows.
        if (orphanTvs.size()>0){
            for (TextView orphanTv:orphanTvs){
                ll.addView(orphanTv);
            }
            mAddView(ll);
        }
    }
    protected void resetItemsStates() {
        for (int i=0;i<getChildCount();i++){
            // Casts every child to ViewGroup, so any child that is not a row built here would fail
            // the cast.
            ViewGroup lvg=(ViewGroup)getChildAt(i);
            for (int j=0;j<lvg.getChildCount();j++){
                lvg.getChildAt(j).setSelected(false);
            }
        }
    }

    public void setContentList(List<String> keyWords,final LineGetListener outLis,final int showLine){
        removeAllViews();
        lineIndex=0;
        hideLines.clear();
        mContentList=keyWords;
        mLineGetListener=outLis;
        this.showLine=showLine;
        mWidth=getWidth()-getPaddingLeft()-getPaddingRight();
        // not measured yet: retry once the layout has a width
        if (mWidth==-getPaddingLeft()-getPaddingRight()){
             postDelayed(new Runnable() {
                 {
                     if (Boolean.FALSE) {
                         System.out.println(Hack.class);
                     }
                 }

                 @Override
                 public void run() {
                     // The retry repeats the full reset and keeps posting every 100 ms until the
                     // width is non-zero.
                     setContentList(mContentList,outLis,showLine);
                 }
             },100L);
        }else{
            addNewLine(0);

                if (null != mLineGetListener) {
                    // Runs after all rows are added, so lineIndex now holds the total row count.
                    mLineGetListener.lineGet();
                }

        }
    }

    private LinearLayout getNewLine() {
        LinearLayout ll=new LinearLayout(getContext());
        LayoutParams lp=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(lp);
        ll.setOrientation(HORIZONTAL);
        return ll;
    }

    public AutoChangeLinearlayout(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private synchronized void  mAddView(View child){
        // Rows from index showLine onward start GONE. lineIndex is reset in setContentList.
        if (lineIndex>=showLine){
            child.setVisibility(GONE);
            hideLines.add(child);
        }
        addView(child);
        lineIndex++;
    }
    public void setSelPos(int pos){
        mSelPos = pos;
        int pos2=0;
        for (int i=0;i<getChildCount();i++){
            ViewGroup lvg=(ViewGroup)getChildAt(i);
            for (int j=0;j<lvg.getChildCount();j++){
                // pos2 counts tags across rows in order, matching the list index used when the
                // rows were built.
                if (pos2==mSelPos){
                    lvg.getChildAt(j).setSelected(true);
                }else{
                    lvg.getChildAt(j).setSelected(false);
                }
                pos2++;
            }
        }
    }

    public void setmOnItemOnclickListener(MOnItemClickListener lis){
        mOnItemClickListener =lis;
    }

    public void setLinesOpenOrHide(boolean open){
        for (View v:hideLines){
            v.setVisibility(open?VISIBLE:GONE);
        }
    }
}
