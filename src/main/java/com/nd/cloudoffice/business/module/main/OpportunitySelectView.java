/*
 * Runs the opportunity search screen. While the keyword box is empty it shows saved search words
 * from BizDatabaseHelper; once text is typed it hides them and asks OpportunitySearchController to
 * search, which hands results back through setData. setData wraps each match of the keyword in the
 * business name with a font tag, so the HTML-bound ViewHolder shows it highlighted. Tapping a row
 * opens its detail, and a long press slides a bottom menu up over a cover layer that slides it
 * away when tapped. onInit must run before setData or showLoading, because it creates the adapter
 * and metrics, and setData does nothing while the adapter is null.
 */
package com.nd.cloudoffice.business.module.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.base.BaseView;
import com.nd.cloudoffice.business.base.BizDatabaseHelper;
import com.nd.cloudoffice.business.base.InjectData;
import com.nd.cloudoffice.business.base.SimpleRecyclerViewAdapter;
import com.nd.cloudoffice.business.base.core.ioc.InjectView;
import com.nd.cloudoffice.business.pojo.VBusiness;
import com.nd.cloudoffice.business.utils.AppUtil;
import com.nd.cloudoffice.business.utils.MUtil;
import com.nd.cloudoffice.business.widget.AutoNextLineLinearlayout;
import com.nd.cloudoffice.business.widget.LoadingDialog;

import java.util.List;
import java.util.regex.Matcher;

public class OpportunitySelectView extends BaseView{

    @InjectView("backImg")              View backImg;
    @InjectView("cancelImg")            View cancelImg;
    @InjectView("keywordEt")            EditText keywordEt;
    @InjectView("dataLayout")           RelativeLayout dataLayout;
    @InjectView("recycleView")          XRecyclerView recycleView;
    /**
     * Shown in place of the list when a non-blank keyword returns no results.
     */
    @InjectView("nodataLayout")         TextView nodataLayout;
    @InjectView("historyTitle")         TextView historyTitle;
    @InjectView("clearHistory")         TextView clearHistory;
    @InjectView("historyLayout")        LinearLayout historyLayout;
    @InjectView("searchWords")          AutoNextLineLinearlayout searchWords;

    /**
     * Layer shown behind the long-press menu; tapping it slides the menu away.
     */
    @InjectView("hideLayout")           RelativeLayout hideLayout;
    @InjectView("followTv")             TextView followTv;
    @InjectView("businessNameTv")       TextView businessNameTv;
    @InjectView("menuLayout")           LinearLayout menuLayout;
    @InjectView("followLayout")         View followLayout;
    @InjectView("addContactLayout")     View addContactLayout;
    @InjectView("delBusinessLayout")    View delBusinessLayout;
    @InjectView("transferToOtherLayout")View transferToOtherLayout;
    @InjectView("cancelLayout")         View cancelLayout;



    /**
     * Its data list is what the item click handler indexes by position.
     */
    private SimpleRecyclerViewAdapter adapter;
    /**
     * heightPixels is the distance the long-press menu slides in and out.
     */
    private DisplayMetrics metrics;
    @InjectView("noContentTv")          TextView noContentTv;



    @Override
    public int getLayoutId() {
        return R.layout.controller_opportunity_search;
    }

    @Override
    protected void onInit() {
        super.onInit();

        metrics = getActionController().getResources().getDisplayMetrics();

        recycleView.setLayoutManager(new LinearLayoutManager(getActionController()));
        // Rows only come from keyword searches, so pull-to-refresh is turned off.
        recycleView.setPullRefreshEnabled(false);

        // Starts with no data; each row is filled from a VBusiness through the InjectData
        // annotations on ViewHolder.
        adapter = new SimpleRecyclerViewAdapter<>(null, R.layout.controller_main_recyview_item, ViewHolder.class);
        recycleView.setAdapter(adapter);

        adapter.setOnItemClickListener(new SimpleRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(RecyclerView.ViewHolder viewHolder, int position) {
                // The position indexes the adapter's current list directly, and a null entry is
                // ignored.
                VBusiness vBusiness = (VBusiness)adapter.getData().get(position);
                if (vBusiness != null){
                    ((OpportunitySearchController)getActionController()).forwardToBusinessDetail(vBusiness);
                }
            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActionController().close();
            }
        });

        cancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current word is saved to history before the box is cleared, so the refreshed
                // history list includes it.
                String searchWord = keywordEt.getText().toString();
                if (MUtil.isNotEmpty(searchWord)){
                    BizDatabaseHelper.getInstance(getActionController()).insertSearchWord(searchWord);
                }
                // Clearing the text also fires afterTextChanged below, which takes its empty
                // branch.
                keywordEt.setText("");
                historyLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
                fillHistoryData();
            }
        });

        keywordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked on every edit, so each keystroke with text in the box starts a new
                // search with the whole Editable.
                if (MUtil.isEmpty(keywordEt.getText().toString())){
                    historyLayout.setVisibility(View.VISIBLE);
                    dataLayout.setVisibility(View.GONE);
                    fillHistoryData();
                }else{
                    historyLayout.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);
                    ((OpportunitySearchController)getActionController()).onSearch(s);
                }
            }
        });

        clearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After every word is deleted, the refill finds an empty list and hides the
                // history block.
                BizDatabaseHelper.getInstance(getActionController()).deleteAllSearchWord();
                fillHistoryData();
            }
        });

        // Needs the adapter built above, since it attaches the long-press listener to it.
        itemMenutInit();
        fillHistoryData();
    }

    /**
     * Rebuilds the history chips from scratch. removeAllViews comes first so repeated calls do not
     * stack duplicate chips, and an empty or missing list hides the block.
     */
    private void fillHistoryData() {
        searchWords.removeAllViews();
        List<String> data = BizDatabaseHelper.getInstance(getActionController()).querySearchWords();
        if (MUtil.notEmpty(data)) {
            historyLayout.setVisibility(View.VISIBLE);
            for (final String word : data) {
                View view = getActionController().getLayoutInflater().inflate(R.layout.controller_search_histroy_item, null);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                // Words longer than 15 characters show their first 14 plus "...", so a
                // 20-character word shows characters 0 to 13 and the ellipsis. A word of exactly
                // 15 characters is shown whole.
                if (MUtil.isNotEmpty(word) && word.length() > 15) {
                    tvName.setText(word.substring(0,14) + "...");
                } else {
                    tvName.setText(word);
                }
                // Caps a chip at the screen width minus 16dp so a single chip fits on one row of
                // the wrapping layout.
                tvName.setMaxWidth(AppUtil.getScreenWidth(getActionController()) - AppUtil.dip2px(getActionController(), 16));
                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Puts the full, untruncated word in the box, which fires afterTextChanged
                        // and so runs a search.
                        OpportunitySelectView.this.keywordEt.setText(word);
                        //光标移动到最后一个位置
                        OpportunitySelectView.this.keywordEt.setSelection(word.length());
                    }
                });
                searchWords.addView(view);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }




    /**
     * Wires the long-press menu's open path on the adapter and its close path on the cover layer.
     */
    public void itemMenutInit(){

        adapter.setOnItemLongClickListener(new SimpleRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemClickListener(RecyclerView.ViewHolder vh, int position) {

                // The cover layer goes up first. The menu title copies the row's name text, which
                // may already carry the highlight markup.
                hideLayout.setVisibility(View.VISIBLE);
                ViewHolder viewHolder = (ViewHolder)vh;
                businessNameTv.setText(viewHolder.businessNameTv.getText());

                // The label depends on the row's follow icon: a hidden icon gets the follow text,
                // a visible one the unfollow text.
                if (viewHolder.followImg.getVisibility() != View.VISIBLE){
                    followTv.setText(getActionController().getText(R.string.busopt_business_main_follow));
                }else{
                    followTv.setText(getActionController().getText(R.string.busopt_business_main_unfollow));
                }

                // Slides from one screen height below into place over 300 ms. The menu becomes
                // visible only as the slide starts.
                TranslateAnimation ta = new TranslateAnimation(0.f, 0.f, metrics.heightPixels, 0.f);
                ta.setDuration(300);
                ta.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        menuLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                menuLayout.startAnimation(ta);
                return true;
            }
        });

        hideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reverse slide takes 200 ms. Both views are hidden only when it ends, so the
                // menu stays on screen while it moves.
                TranslateAnimation ta = new TranslateAnimation(0.f, 0.f, 0.f, metrics.heightPixels);
                ta.setDuration(200);
                ta.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        menuLayout.setVisibility(View.GONE);
                        hideLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                menuLayout.startAnimation(ta);
            }
        });

    }



    /**
     * Passes isLoading as true so the no-data text stays hidden while the list is emptied behind
     * the dialog.
     */
    public void showLoading(){
        setData(null,true);
        LoadingDialog.getInstance().showLoading(getActionController());
    }

    public void setData(List<VBusiness> data){
        setData(data,false);
    }

    /**
     * Closes any loading dialog, then picks a view. The no-data text appears only when the list is
     * null or empty, the keyword is not blank and nothing is loading. For example, keyword "abc"
     * with an empty list shows no-data, while a blank keyword always shows the emptied list.
     */
    public void setData(List<VBusiness> data,boolean isLoading){


        if (null != adapter){

            LoadingDialog.getInstance().disLoading();

            // Trimmed, so a keyword of only spaces counts as blank here.
            String keyword = keywordEt.getText().toString().trim();
            if (((data == null || data.size() == 0) && !"".equals(keyword)) && !isLoading){
                nodataLayout.setVisibility(View.VISIBLE);
                recycleView.setVisibility(View.GONE);
            }else{
                nodataLayout.setVisibility(View.GONE);
                recycleView.setVisibility(View.VISIBLE);

                if (!"".equals(keyword) && data != null){
                    for (int i = 0; i < data.size(); i++) {
                        VBusiness vb = data.get(i);
                        // Names that already hold the tag are skipped so an object passed twice is
                        // not wrapped twice. quoteReplacement keeps any $ or \ in the keyword
                        // literal. The VBusiness objects in the caller's list are changed in
                        // place.
                        if (vb.getBusinessName().indexOf("<font color='#ff6161'>") == -1){
                            vb.setBusinessName(vb.getBusinessName().replaceAll(MUtil.escapeExprSpecialWord(keyword), Matcher.quoteReplacement("<font color='#ff6161'>" + keyword + "</font>")));
                        }
                    }
                }
            }

            // A blank keyword empties the list whatever data arrived, so old results do not stay
            // after clearing.
            if ("".equals(keyword)){
                adapter.updateData(null);
            }else {
                adapter.updateData(data);
            }

            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Each field names a layout view in InjectView and a VBusiness property in InjectData.
     * businessName is marked as HTML so the highlight tag renders, saleStageIndex picks one of six
     * stage strings, and followImg is marked INVISIBLE for empty isfollow text, which the
     * long-press menu reads.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        @InjectView("businessNameTv")   @InjectData(value = "businessName", isHtmlText = true) TextView businessNameTv;
        @InjectView("saleStageTv")      @InjectData(value = "saleStageIndex", resources = {"busopt_stage_0", "busopt_stage_1", "busopt_stage_2", "busopt_stage_3", "busopt_stage_4", "busopt_stage_5"})      TextView saleStageTv;
        @InjectView("saleAmountTv")     @InjectData(value = "saleAmountFormat")    TextView saleAmountTv;
        @InjectView("dealTimeDateTv")   @InjectData(value = "dealTimeFormat")      TextView dealTimeDateTv;
        @InjectView("ownerNameTv")      @InjectData(value = "ownerName")           TextView ownerNameTv;
        @InjectView("updaeTimeTv")      @InjectData(value = "updateTimeFormat")    TextView updaeTimeTv;
        @InjectView("followImg")        @InjectData(value = "isfollow", viewVisibleTypeWhenTextEmpty = View.INVISIBLE)        ImageView followImg;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
