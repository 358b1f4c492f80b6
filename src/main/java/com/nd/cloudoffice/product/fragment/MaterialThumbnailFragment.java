/*
 * Shows up to eight product material thumbnails in two rows and opens a full-size picture pager
 * when one is tapped. A URL list travels through getInstance into the fragment arguments,
 * initParams reads it back, and initViews binds URL i to thumbnail slot i with Glide, revealing
 * only the slots and rows it needs. initEvents then waits for the first layout pass to make every
 * slot as tall as the first slot is wide, and wires each slot to viewFullSizePic with its own
 * index. The inflated view is cached in mView, so this setup runs once per fragment instance.
 */
package com.nd.cloudoffice.product.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.widget.ViewFullSizePictureView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:产品详情 产品 料图的fragment
 */

public class MaterialThumbnailFragment extends Fragment{
    private View mView;
    private Context mContext;
    /**
     * The eight slots in display order; initViews copies them into mThumbnailList so index i of
     * the URL list maps to slot i.
     */
    private ImageView mFirstImage,mSecondImage,mThirdImage,mFourthImage,mFifthImage,mSixthImage,
            mSeventhImage,mEighthImage;
    private LinearLayout mFirstRowLayout,mSecondRowLayout;//料图布局，分为第一排和第二排
    /**
     * initViews and viewFullSizePic require this list to be non-null and to hold at most eight
     * URLs, one per slot.
     */
    private List<String> mDataList;
    private List<ImageView> mThumbnailList;

    public MaterialThumbnailFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The list must really be an ArrayList, because the cast for putStringArrayList throws
     * ClassCastException otherwise; it is stored under the key that initParams reads back.
     */
    public static MaterialThumbnailFragment getInstance(List<String> list ) {
        MaterialThumbnailFragment materialThumbnailFragment = new MaterialThumbnailFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("thumbnailList", (ArrayList<String>) list);
        materialThumbnailFragment.setArguments(bundle);
        return materialThumbnailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a repeat call the cached view is returned instead of inflating again, which keeps the
        // loaded images and listeners.
        if (mView == null) {
            mView = inflater.inflate(R.layout.item_product_detail_material_thumbnail, container, false);
            initParams();
            initViews();
            initEvents();
        } else {
            // A View can have only one parent, so the cached view is detached from the container
            // it was last added to before the framework adds it again.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        return mView;
    }

    private void initParams() {
        mContext = getContext();
        mThumbnailList = new ArrayList<>();
        Bundle bundle = getArguments();
        if (null != bundle){
            mDataList = bundle.getStringArrayList("thumbnailList");
        }
    }

    private void initViews(){
        mFirstImage = (ImageView) mView.findViewById(R.id.iv_first_thumbnail);
        mSecondImage = (ImageView) mView.findViewById(R.id.iv_second_thumbnail);
        mThirdImage = (ImageView) mView.findViewById(R.id.iv_third_thumbnail);
        mFourthImage = (ImageView) mView.findViewById(R.id.iv_fourth_thumbnail);
        mFifthImage = (ImageView) mView.findViewById(R.id.iv_fifth_thumbnail);
        mSixthImage = (ImageView) mView.findViewById(R.id.iv_sixth_thumbnail);
        mSeventhImage = (ImageView) mView.findViewById(R.id.iv_seventh_thumbnail);
        mEighthImage = (ImageView) mView.findViewById(R.id.iv_eighth_thumbnail);
        mFirstRowLayout = (LinearLayout) mView.findViewById(R.id.layout_first_row);
        mSecondRowLayout = (LinearLayout) mView.findViewById(R.id.layout_second_row);
        mThumbnailList.add(mFirstImage);
        mThumbnailList.add(mSecondImage);
        mThumbnailList.add(mThirdImage);
        mThumbnailList.add(mFourthImage);
        mThumbnailList.add(mFifthImage);
        mThumbnailList.add(mSixthImage);
        mThumbnailList.add(mSeventhImage);
        mThumbnailList.add(mEighthImage);

        // Each URL makes its slot visible and loads into it, with the same drawable as placeholder
        // and as error image.
        for (int i = 0; i < mDataList.size(); i++){
            mThumbnailList.get(i).setVisibility(View.VISIBLE);
            //加载图片
            Glide.with(mContext)
                    .load(mDataList.get(i))
                    .placeholder(R.drawable.ic_product_thumbnail)
                    .error(R.drawable.ic_product_thumbnail)
                    .into(mThumbnailList.get(i));
            // The first row appears with the first URL and the second row with the fifth URL, at
            // index 4; with three URLs only the first row shows, and with five both rows do.
            if (i == 0){
                mFirstRowLayout.setVisibility(View.VISIBLE);
            }
            if (i == 4){
                mSecondRowLayout.setVisibility(View.VISIBLE);
            }
        }

        for (int i = 0; i < mDataList.size(); i++){
            mThumbnailList.get(i).measure(0,0);
        }
    }

    private void initEvents(){
        //图片正方形
        mView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener on its first call makes the squaring run once; API
                        // 16 renamed the removal method, hence the version branch.
                        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN){
                            mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }else {
                            mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        // The first slot's laid-out width becomes the height of all eight slots,
                        // hidden ones included, so each visible thumbnail is square when the slots
                        // share a width.
                        int width = mFirstImage.getWidth();
                        for (int i = 0; i < mThumbnailList.size(); i++){
                            initImageSize(mThumbnailList.get(i), width);
                        }
                    }
                });

        for (int i = 0; i < mThumbnailList.size(); i++){
            // The loop index is copied to an effectively final local so each listener opens the
            // pager at its own slot.
            int finalI = i;
            mThumbnailList.get(i).setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    viewFullSizePic(finalI);
                }
            });
        }
    }

    /**
     * 设置图片正方形 height等于width
     * */
    private void initImageSize(ImageView imageView, int height){
        // The cast requires each thumbnail to sit directly in a LinearLayout; only the height
        // changes, and the width stays as laid out.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        linearParams.height = height;
        imageView.setLayoutParams(linearParams);
    }

    //料图点击事件，查看大图
    private void viewFullSizePic(int position){
        // Each URL serves as both preview and full image, so the pager order matches the thumbnail
        // order.
        List<PicInfo> picInfoArrayList = new ArrayList<>();

        for (int i = 0; i < mDataList.size(); i++) {
            picInfoArrayList.add(PicInfo.newBuilder().previewUrl(mDataList.get(i)).url(mDataList.get(i)).build());
        }

        Bundle bundle = new Bundle();
        // initIndex and pageCount reach ViewFullSizePictureView through externalViewArg; tapping
        // position 2 in a five-URL list passes 2 and 5.
        bundle.putInt("initIndex", position);
        bundle.putInt("pageCount", mDataList.size());

        PhotoViewOptions photoViewOptions = new PhotoViewOptions.Builder()
                .externalView(ViewFullSizePictureView.class)
                .defaultResId(R.drawable.ic_product_thumbnail)
                .defaultPosition(position)
                .externalViewArg(bundle)
                .build();
        // The context is cast to Activity, so the fragment must be attached to an Activity when a
        // thumbnail is tapped.
        PhotoViewPagerManager.startView((Activity) mContext, (ArrayList) picInfoArrayList, photoViewOptions);
    }


}
