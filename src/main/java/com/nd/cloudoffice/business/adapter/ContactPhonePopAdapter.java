/*
 * Fills a popup's list with phone numbers, each row offering a call button and a text-message
 * button. Each button asks at run time for the matching permission through RxPermissions. When
 * granted, it closes the owning PopupWindow if still showing, then opens the dialer with a tel:
 * URI or the messaging app with an smsto: URI for that row's number. When refused, it only shows a
 * toast asking the user to grant the permission in settings.
 */
package com.nd.cloudoffice.business.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.cloudoffice.business.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import rx.functions.Action1;

public class ContactPhonePopAdapter extends RecyclerView.Adapter<ContactPhonePopAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mDataList;
    /**
     * The popup hosting this list; it is dismissed before leaving for the dialer or messaging app.
     */
    private PopupWindow mBelongWindow;

    public ContactPhonePopAdapter(Context context, List<String> dataList, PopupWindow popupWindow) {

        mContext = context;
        mDataList = dataList;
        mBelongWindow = popupWindow;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView phoneNumText;
        ImageView phoneBtn;
        ImageView msgBtn;
        public ViewHolder(View view) {

            super(view);
            phoneNumText = (TextView) view.findViewById(R.id.tv_item_phone_num);
            phoneBtn = (ImageView) view.findViewById(R.id.iv_item_phone);
            msgBtn = (ImageView) view.findViewById(R.id.iv_item_msg);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Returns the default type, so every row uses the single layout inflated in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {

        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Held in a final local so the listeners set on this bind dial or text exactly this row's
        // number.
        final String phoneNum = mDataList.get(position);
        holder.phoneNumText.setText(phoneNum);
        holder.phoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The permission result arrives asynchronously in call; only a true result
                // dismisses the popup and starts the dial intent.
                RxPermissions.getInstance(mContext)
                        .request(Manifest.permission.CALL_PHONE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean == true){
                                    if (mBelongWindow.isShowing()) {
                                        mBelongWindow.dismiss();
                                    }
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                                    mContext.startActivity(intent);
                                } else {
                                    Toast.makeText(mContext, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
        holder.msgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same flow as the call button, but requesting SEND_SMS and ending in an
                // ACTION_SENDTO intent.
                RxPermissions.getInstance(mContext)
                        .request(Manifest.permission.SEND_SMS)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean == true){
                                    if (mBelongWindow.isShowing()) {
                                        mBelongWindow.dismiss();
                                    }
                                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNum));
                                    mContext.startActivity(intent);
                                } else {
                                    Toast.makeText(mContext, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent but not attached, leaving RecyclerView to add the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_contact_phone, parent, false);
        return new ViewHolder(view);
    }
}
