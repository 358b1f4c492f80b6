/*
 * Supplies a GridView with picture cells for a chat record and sizes both the grid and each cell
 * from the screen width. The constructor first works out the usable width with
 * getMultiMediaViewWidth and the gap between cells. Then setDiaplayMedia picks a layout from the
 * picture count and stores the cell width and height. generateAttachViewConfig packs those stored
 * sizes, and getView applies them to every recycled image view before ImageLoader fills it. A null
 * picture list hides the grid and leaves the adapter empty.
 */
package com.nd.cloudoffice.chatrecord.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.common.ChatRecordConfig;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordPic;
import com.nd.cloudoffice.chatrecord.widget.AttachViewFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChatrecordMediaAdapter extends BaseAdapter {

    /**
     * Column count for the general grid layout; the four-picture case uses two columns instead.
     */
    public static final int COLUMN_NUM = 3;
    private Context mContext;

    private int mGridViewWidth;
    private int mSpacing;
    /**
     * Square cell side for the general layout; the four-picture branch overwrites it with a
     * two-column value.
     */
    private int mItemWidth;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;

    private GridView mGridView;
    private List<ChatRecordPic> mPicList;
    private ImageLoader mImageLoader;

    private AttachViewFactory.onAttachActionListener mAttachActionListener;

    /**
     * Cell size chosen by setDiaplayMedia and read back through generateAttachViewConfig; both
     * stay 0 when the list is null.
     */
    private int mColumnWidth;
    private int mColumnHeight;

    private boolean mIsInDetail;

    public ChatrecordMediaAdapter(Context context,ImageLoader imageLoader,GridView gridView,List<ChatRecordPic> picList,boolean inDetail){
        this.mContext=context;
        this.mGridView=gridView;
        this.mImageLoader=imageLoader;

        // The grid width must be known before the spacing and item width are derived from it.
        this.mGridViewWidth=getMultiMediaViewWidth(mContext,inDetail);
        mSpacing=mContext.getResources().getDimensionPixelOffset(R.dimen.chatrecord_media_margin_xsmall);
        // Two gaps sit between three columns, so the grid width minus two spacings is split three
        // ways: a 900 px grid with 10 px spacing gives (900 - 20) / 3 = 293 px cells.
        mItemWidth = (mGridViewWidth - mSpacing * 2) / COLUMN_NUM;

        setDiaplayMedia(picList,inDetail);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Both modes subtract the large margin from each side of the screen, and list mode also
     * subtracts a left padding: on a 1080 px screen with a 24 px margin and 60 px padding, detail
     * gives 1032 and list gives 972.
     */
    public static int getMultiMediaViewWidth(Context context,boolean inDetail) {
        Resources resources=context.getResources();
        int width;
        int screenWidth=resources.getDisplayMetrics().widthPixels;
        int margin;

        if(inDetail){
            margin=resources.getDimensionPixelOffset(R.dimen.chatrecord_media_margin_large);

            width= screenWidth - margin * 2;
        }else{
            margin=resources.getDimensionPixelOffset(R.dimen.chatrecord_media_margin_large);
            int leftPadding=resources.getDimensionPixelOffset(R.dimen.chatrecord_media_margin_left);

            width= screenWidth - margin*2-leftPadding;
        }

        return width;
    }

    /**
     * Writes to the grid's layout params, so the GridView must already have them when the adapter
     * is built.
     */
    private void setDiaplayMedia(List<ChatRecordPic> picList,boolean inDetail){
        if(picList==null){
            mGridView.setVisibility(View.GONE);
        }else{
            mGridView.setVisibility(View.VISIBLE);

             mGridView.setVisibility(View.VISIBLE);

            mPicList=picList;

            mIsInDetail=inDetail;

            int size=mPicList.size();
            // A single picture gets a one-column, left-aligned grid that is exactly as wide as the
            // scaled image, rather than the full available width.
            if(size==1){

                // The full grid width is passed as the largest size the image may take; the result
                // is {width, height}.
                int[] dimens=MultiMediaDisplayProcess.resizeImageSize(mPicList.get(0),mGridViewWidth,mIsInDetail);

                 mGridView.setNumColumns(1);

                mGridView.setGravity(Gravity.LEFT);
                 mGridView.getLayoutParams().width=dimens[0];
                mGridView.setColumnWidth(dimens[0]);

                mColumnWidth=dimens[0];
                mColumnHeight=dimens[1];
            }else if(size==4){
                mGridView.getLayoutParams().width=mGridViewWidth;
                mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                mGridView.setNumColumns(2);
                mItemWidth = (mGridViewWidth - mSpacing * 2) / 2;
                mGridView.setColumnWidth(mItemWidth);
                mColumnWidth=mItemWidth;
                mColumnHeight=mItemWidth;
            }else{
                mGridView.getLayoutParams().width=mGridViewWidth;
                mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                mGridView.setNumColumns(COLUMN_NUM);
                mGridView.setColumnWidth(mItemWidth);

                mColumnWidth=mItemWidth;
                mColumnHeight=mItemWidth;
            }

        }
    }
    /**
     * Built fresh on every call from the sizes stored by setDiaplayMedia; isSingleItem is true
     * only when the list holds exactly one picture.
     */
    public AttachViewFactory.AttachViewConfig generateAttachViewConfig(){
        AttachViewFactory.AttachViewConfig config=new AttachViewFactory.AttachViewConfig();
        config.scaleType=mScaleType;
        config.width=mColumnWidth;
        config.height=mColumnHeight;
        config.isInDetail=mIsInDetail;
        config.isSingleItem=getCount()==1;
        return config;
    }
    @Override
    public int getCount() {
        if (mPicList != null) {
            return mPicList.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns null for a null or empty list; otherwise position must be within the list.
     */
    @Override
    public ChatRecordPic getItem(int position) {
        if (mPicList != null && !mPicList.isEmpty()) {
            return mPicList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses a recycled row's ViewHolder when one exists, so each row layout is inflated and
     * searched only once.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chatrecord_view_attch_image,null);
            holder.mIvContent = (ImageView) convertView.findViewById(R.id.ivContent);
            holder.mIvFlag = (ImageView) convertView.findViewById(R.id.ivFlag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The item is not null-checked, which relies on the grid asking only for positions below
        // getCount.
        final ChatRecordPic content = getItem(position);
        // Prefers the server path and falls back to the local path when the server path is null or
        // empty.
        String thumbnailPath=
                TextUtils.isEmpty(content.getSpath())?content.getLocalPath():content.getSpath();

        holder.mIvContent.setTag(thumbnailPath);
        // FIT_CENTER is only a default: config.scaleType is never null here, because mScaleType is
        // set to CENTER_CROP and never reassigned, so it always overrides this.
        holder.mIvContent.setScaleType(ImageView.ScaleType.FIT_CENTER);

        AttachViewFactory.AttachViewConfig config=generateAttachViewConfig();
        // A size of 0 means none was chosen, so the layout's own dimension is kept.
        if(config.width>0){
            holder.mIvContent.getLayoutParams().width = config.width;
        }
        if(config.height>0){
            holder.mIvContent.getLayoutParams().height = config.height;
        }

        if(config.scaleType!=null){
            holder.mIvContent.setScaleType(config.scaleType);
        }
        if(thumbnailPath!=null){
            // Any path starting with "http" (https included) is loaded as a URL; anything else is
            // treated as a file path. A null path clears the view, so a recycled view does not
            // keep its earlier image.
            if(thumbnailPath.startsWith("http")){

                mImageLoader.displayImage(thumbnailPath,holder.mIvContent,ChatRecordConfig.getCacheOpt());

            }else{
                mImageLoader.displayImage("file://"+thumbnailPath,holder.mIvContent,ChatRecordConfig.getCacheOpt());
            }
        }else{
            mImageLoader.cancelDisplayTask(holder.mIvContent);
            holder.mIvContent.setImageDrawable(null);
        }



        return convertView;
    }

    /**
     * Caches the views of an inflated row, which is stored as the row's tag.
     */
    class ViewHolder {
        ImageView mIvContent;
        ImageView mIvFlag;

        ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
