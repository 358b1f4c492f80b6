/*
 * Offers a full-screen popup for picking an avatar from the album or the camera. Both routes start
 * an activity for result from the given fragment, so the result returns to that fragment with
 * CrmConfig.TYPE_ALBUM or TYPE_PHOTOGRAPH. For the camera, the target file path is written to the
 * shared static CrmConfig.mPhotoStorePath, which the next capture overwrites.
 */
package com.nd.cloudoffice.crm.pop;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloud.base.activity.CoChoiceAlbumListActivity;
import com.nd.cloudoffice.crm.common.CrmConfig;
import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

public class CusSelAvatarPop extends PopupWindow implements View.OnClickListener {

    private View rootView;
    private Fragment fragment;

    private TextView tvAlbum;
    private TextView tvPhotograph;
    private TextView tvCancel;


    public CusSelAvatarPop(Fragment fragment) {
        // The fragment must already be attached, since its activity supplies the context here and
        // for inflating the layout.
        super(fragment.getActivity());

        this.fragment = fragment;

        rootView = View.inflate(fragment.getActivity(), R.layout.layout_pop_select_avatar, null);

        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());

        findComponent();
        initComponent();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void findComponent() {
        tvAlbum = (TextView) rootView.findViewById(R.id.tv_album);
        tvPhotograph = (TextView) rootView.findViewById(R.id.tv_photograph);
        tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
    }

    private void initComponent() {
        tvAlbum.setOnClickListener(this);
        tvPhotograph.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.rlyt_all) {
            dismiss();
        } else if (id == R.id.tv_album) {
            Intent intentAlbum = new Intent(fragment.getActivity(), CoChoiceAlbumListActivity.class);
            // Started from the fragment rather than its activity, so the fragment receives the
            // result.
            fragment.startActivityForResult(intentAlbum, CrmConfig.TYPE_ALBUM);

            dismiss();
        } else if (id == R.id.tv_photograph) {
            // The millisecond timestamp names the file, e.g. imgPath/12345.jpg, so captures in
            // different milliseconds get different files.
            final long lTime = System.currentTimeMillis();

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            CrmConfig.mPhotoStorePath = CrmConfig.imgPath + File.separator + lTime + ".jpg";
            // EXTRA_OUTPUT asks the camera app to write the full image to this file instead of
            // returning a small bitmap in the result.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CrmConfig.mPhotoStorePath)));
            fragment.startActivityForResult(intent, CrmConfig.TYPE_PHOTOGRAPH);
            dismiss();
        }
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }
}
