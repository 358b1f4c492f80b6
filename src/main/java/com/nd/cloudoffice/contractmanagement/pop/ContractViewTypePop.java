/*
 * Small drop-down for choosing how the contract list is displayed: 1 means list view and 2 means
 * card view. The constructor shows the icon for the current viewType in its selected form. A click
 * swaps the icons, closes the window and reports the chosen number to the listener. The listener
 * is called without a check, so it has to be set before the user can tap.
 */
package com.nd.cloudoffice.contractmanagement.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nd.cloudoffice.contractmanagement.R;

/**
 *@desp 列表样式选择PopupWindow
 */
public class ContractViewTypePop extends PopupWindow implements View.OnClickListener{
    private Context mContext;
    private View targetView;
    private View rootView;
    private ImageView ivListView;
    private ImageView ivCardView;
    private OnViewTypeSelListener onViewTypeSelListener;


    public ContractViewTypePop(Context context, View targetView, int viewType){
        super(context);

        this.mContext=context;
        this.targetView=targetView;

        rootView= View.inflate(mContext, R.layout.layout_pop_view_type,null);
        setFocusable(true);
        setOutsideTouchable(true);
        // -2 for both sizes is WRAP_CONTENT, so the window is only as large as its two icons.
        setWidth(-2);
        setHeight(-2);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());

        findComponent();
        initComponent();
        setViewTypeSel(viewType);
    }


    private void findComponent(){
        ivListView=(ImageView) rootView.findViewById(R.id.iv_list_view);
        ivCardView=(ImageView)rootView.findViewById(R.id.iv_card_view);
    }


    private void initComponent(){
        ivListView.setOnClickListener(this);
        ivCardView.setOnClickListener(this);
    }


    /**
     * Each icon shows its selected drawable only when viewType matches its number; any value other
     * than 1 or 2 shows both unselected. The window is then dismissed.
     */
    private void setViewTypeSel(int viewType){
        ivListView.setImageResource(1==viewType?R.drawable.contract_list_view_big_blue:R.drawable.contract_list_view_big);
        ivCardView.setImageResource(2==viewType?R.drawable.contract_card_view_big_blue:R.drawable.contract_card_view_big);
        dismiss();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_list_view) {
            setViewTypeSel(1);
            // The icons are recoloured before the listener runs, so they already show the new
            // choice if the popup is shown again.
            onViewTypeSelListener.onViewTypeBtnClicked(1);
        }
        else if (id == R.id.iv_card_view) {
            setViewTypeSel(2);
            onViewTypeSelListener.onViewTypeBtnClicked(2);
        }
    }


    public interface OnViewTypeSelListener {
        void onViewTypeBtnClicked(int viewType);
    }


    public void setOnViewTypeSelListener(OnViewTypeSelListener onViewTypeSelListener) {
        this.onViewTypeSelListener = onViewTypeSelListener;
    }


    public void show(){
        showAsDropDown(targetView );
    }
}
