/*
 * Shows the contacts linked to a business opportunity as a list inside a scrollable container,
 * taking its first data and permission from the fragment arguments. setData swaps the backing
 * list, shows or hides the empty-state layout and redraws the adapter. Each row shows the
 * contact's fields, opens the contact's detail page when tapped, and opens an unlink popup from
 * its delete icon. The popup's button asks the service to delete the link and, on a non-null
 * result, removes the contact and passes the same list back through setData. onResume reloads from
 * the arguments only while the empty layout is showing.
 */
package com.nd.cloudoffice.business.module.detail;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.base.BaseFragment;
import com.nd.cloudoffice.business.base.Callback;
import com.nd.cloudoffice.business.base.core.ioc.InjectView;
import com.nd.cloudoffice.business.intf.IBusinessService;
import com.nd.cloudoffice.business.pojo.VBusinessLinkman;
import com.nd.cloudoffice.business.pojo.VPermission;
import com.nd.cloudoffice.business.pojo.VRequestMessage;
import com.nd.cloudoffice.business.utils.InjectionWrapperUtil;
import com.nd.cloudoffice.business.widget.MToast;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：呼出面板 - 联系人关联Fragment
 *
 */
public class BusinessLinkmanFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {

    //呼出面板 - 联系人关联ViewHolder
    class ViewHolder{
        //联系人头像
        @InjectView("image_link_head")
        ImageView imageLinkHead ;

        //联系人名称
        @InjectView("tv_link_name")
        TextView tvLinkName ;

        //联系人电话
        @InjectView("tv_link_phone")
        TextView tvLinkPhone ;

        //联系人职务
        @InjectView("tv_link_job")
        TextView tvLinkJob ;

        //联系人角色
        @InjectView("tv_link_role")
        TextView tvLinkRole ;

        //联系人归属人
        @InjectView("tv_link_owner")
        TextView tvLinkOwner ;

        //删除关联
        @InjectView("image_delete")
        ImageView imageDelete ;

    }
    //创建联系人布局
    @InjectView(value = "ll_add_linkman", clickEvent = "addLinkmanClick")
    LinearLayout llAddLinkman ;

    //联系人列表View
    @InjectView("lv_linkman")
    ListView lvLinkman ;

    //联系人列表数据
    List<VBusinessLinkman> listData = new ArrayList<VBusinessLinkman>() ;

    //联系人列表适配器
    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {

            // The count is zero for a null list, because setData stores whatever list it is given,
            // including a null "data" argument.
            return listData == null ? 0 : listData.size() ;
        }

        @Override
        public Object getItem(int position) {
            // Rows are bound straight from listData by position, not through getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are recycled. A new row is inflated and its ViewHolder fields are injected by
            // view id name only when convertView is null. Otherwise the holder stored in the tag
            // is reused, so every inflated row must carry its holder in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder() ;
                convertView = View.inflate(getActionController(), R.layout.fragment_linkman_item, null);
                InjectionWrapperUtil.injectView(convertView,viewHolder);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //联系人名称
            if(!TextUtils.isEmpty(listData.get(position).getsLinkName())){
                // Each text view is set in both branches, so a recycled row never keeps the
                // previous contact's text; a null or empty value shows as "".
                viewHolder.tvLinkName.setText(listData.get(position).getsLinkName());
            }else{
                viewHolder.tvLinkName.setText("");
            }
            //联系人电话
            if(!TextUtils.isEmpty(listData.get(position).getsMainMobPhone())){
                viewHolder.tvLinkPhone.setText(listData.get(position).getsMainMobPhone());
            }else{
                viewHolder.tvLinkPhone.setText("");
            }

            //联系人职务
            if(!TextUtils.isEmpty(listData.get(position).getsPost())) {
                viewHolder.tvLinkJob.setText(listData.get(position).getsPost());
            }else{
                viewHolder.tvLinkJob.setText("");
            }
            //联系人角色
            if(!TextUtils.isEmpty(listData.get(position).getsRoleName())) {
                viewHolder.tvLinkRole.setText(listData.get(position).getsRoleName());
            }else{
                viewHolder.tvLinkRole.setText("");
            }
            //联系人归属人
            if(!TextUtils.isEmpty(listData.get(position).getsOwner())) {
                viewHolder.tvLinkOwner.setText(listData.get(position).getsOwner());
            }else{
                viewHolder.tvLinkOwner.setText("");
            }
            // The icon is held in a final local so the popup can be anchored below this row's
            // icon. Both listeners are set again on every bind, so a recycled row always acts on
            // its current position.
            final  ImageView imageView = viewHolder.imageDelete ;
            //显示删除关联弹窗
            viewHolder.imageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeletePop(imageView,position);
                }
            });
            //跳转到联系人信息
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listData is read when the row is tapped, so the id comes from whichever list
                    // setData stored last.
                    gotoLinkmanDetail(listData.get(position).getLinkId());
                }
            });
            return convertView;
        }

    };

    //当前权限
    private VPermission vPermission ;

    //设置当前权限
    public void setvPermission(VPermission vPermission) {
        this.vPermission = vPermission ;
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_business_linkman ;
    }

    @Override
    protected void onInit() {
        super.onInit();

        //设置适配器
        lvLinkman.setAdapter(adapter);


        if(getArguments() != null){
            // The "data" and "permission" arguments must hold serializable values of these types,
            // or the casts fail.
            List<VBusinessLinkman> data =(List<VBusinessLinkman>)(getArguments().getSerializable("data")) ;
            VPermission permission = (VPermission) getArguments().getSerializable("permission");
            //设置权限
            setvPermission(permission);
            //设置数据
            setData(data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断进行数据的刷新
        if(nodataLayout.getVisibility() == View.VISIBLE){
            if(getArguments() != null){
                List<VBusinessLinkman> data =(List<VBusinessLinkman>)(getArguments().getSerializable("data")) ;
                //设置数据
                setData(data);
            }
        }
    }

    @InjectView(value ="nodataLayout")
    LinearLayout nodataLayout ;

    /**
     * 数据显示
     * @param listData
     */
    public void setData(List<VBusinessLinkman> listData){

        // nodataLayout is null until views are injected; in that case only the list and the
        // adapter are updated. A null or empty list shows the empty layout.
        if(nodataLayout != null) {
            if (listData == null || listData.size() == 0) {
                nodataLayout.setVisibility(View.VISIBLE);
            } else {
                nodataLayout.setVisibility(View.GONE);
            }
        }
        // The reference is stored, not a copy, so later removals act on the caller's list object.
        this.listData = listData ;
        //更新数据源
        adapter.notifyDataSetChanged();
    }

    @Override
    public View getScrollableView() {
        // Hands the contact list to the ScrollableHelper container as the view whose scrolling it
        // follows.
        return lvLinkman;
    }

    /**
     * 跳转到联系人详细页面
     * @param contactId
     */
    public void gotoLinkmanDetail(long contactId){
        //模块间跳转协议
        String url = "cmp://com.nd.cloudoffice.cloudcontacts/contactsDetail?contactsId=" + contactId ;
        //模块间应用跳转
        AppFactory.instance().goPage(getActivity(), url);
    }

    /**
     * 显示删除关联的
     */
    @SuppressLint("InflateParams")
    private void showDeletePop(View curView, final int posotion){
        // A new popup is inflated on each tap of a delete icon; its rt_linkman_delete layout is
        // the only part that reacts to clicks.
        View view = View.inflate(getActionController(), R.layout.fragment_linkman_delete_pop, null);
        final RelativeLayout rt = (RelativeLayout) view.findViewById(R.id.rt_linkman_delete);

        // The popup is focusable and its touches outside are enabled; the empty background
        // drawable set below is what lets an outside tap dismiss it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 让pop显示在控件下方
        popupWindow.showAsDropDown(curView);

        rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The delete request carries a one-element id list, and the business id is read
               // from that same contact.
               List<Long> list = new ArrayList<>();
                // The contact object is captured when the button is clicked, so the callback
                // removes that object, not whatever sits at the position when the result arrives.
                final VBusinessLinkman item = listData.get(posotion);
                list.add(item.getLinkId());

                long bussId = listData.get(posotion).getBussId();
                //调用删除商机关联联系人接口
                InjectionWrapperUtil.getService(IBusinessService.class).deleteLinkman(bussId,list,new Callback<VRequestMessage>() {
                    @Override
                    public void onResult(VRequestMessage result) {
                        if(result != null){
                            // On success the contact captured when the row was tapped is removed,
                            // and the list is redrawn.
                            popupWindow.dismiss();
                            //成功之后进行删除，然后刷新操作
                            listData.remove(item);
                            setData(listData);
                            // On success the toast shows the message returned by the service.
                            MToast.showMessageCenter(result.getMessage());
                        }else{
                            // On a null result the popup stays open and only the failure toast is
                            // shown.
                            MToast.showMessageCenter("解除关联失败!");
                        }
                    }
                });


            }
        });

    }


}
