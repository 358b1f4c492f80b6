/*
 * Shows a conversation's pictures as a four-column grid of thumbnails, read from the picture key
 * table for the conversation id in the extras, and can scroll to a given position at start. A tap
 * builds viewer entries for every picture, with the thumbnail as preview and the big path as the
 * full image along with size and md5. It then opens the photo viewer at the tapped index.
 * getMessagesWithPicture hands out the same list.
 */
package com.nd.module_im.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.module_im.ImageOptions;
import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.im.util.PictureKeyMessageUtil;
import com.nd.module_im.viewInterface.chat.picture.IPictureDataSupplier;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;

/** All pictures of a conversation in a grid; a tap opens the viewer at that picture. */
public class ChatImageListActivity extends BaseIMCompatActivity implements IPictureDataSupplier {

    private static final String KEY_CONVERSATION_ID = "conversation_id";
    private static final String KEY_POSITION = "position";

    private List<PictureKeyMessage> pictures = new ArrayList<PictureKeyMessage>();

    public static void start(Context context, String conversationId, int position) {
        Intent intent = new Intent(context, ChatImageListActivity.class)
                .putExtra(KEY_CONVERSATION_ID, conversationId).putExtra(KEY_POSITION, position);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_image_list);
        // Replaces the empty list the field starts with; before onCreate runs,
        // getMessagesWithPicture returns that empty list.
        pictures = PictureKeyTableOperator.getPictureKeys(getIntent().getStringExtra(KEY_CONVERSATION_ID));
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public Object getItem(int position) {
                return pictures.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell when the grid passes one, so scrolling does not create
                // a new ImageView for every row.
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                // Each cell is a square a quarter of the grid wide: a 1080 px grid gives 270 px.
                // Before the grid is measured its width is 0, so 200 px is used instead.
                int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : 200;
                view.setLayoutParams(new GridView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(PictureKeyMessageUtil.getThumbPath(pictures.get(position)), view,
                        ImageOptions.DEFAULT_OPTIONS);
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(position);
            }
        });
        setContentView(grid);
        int position = getIntent().getIntExtra(KEY_POSITION, 0);
        // Position 0 is where the grid starts anyway, and an index past the end of the list is
        // ignored rather than passed to setSelection.
        if (position > 0 && position < pictures.size()) {
            grid.setSelection(position);
        }
    }

    private void open(int position) {
        ArrayList<Info> infos = new ArrayList<Info>();
        // Every picture goes into the list, so the tapped position indexes it just as it indexes
        // the grid.
        for (PictureKeyMessage m : pictures) {
            infos.add(PicInfo.newBuilder().previewUrl(PictureKeyMessageUtil.getThumbPath(m))
                    .url(PictureKeyMessageUtil.getBigPath(m)).size(m.getSize()).md5(m.getMd5()).build());
        }
        PhotoViewPagerManager.startView(this, infos, new com.nd.android.sdp.common.photoviewpager.PhotoViewOptions
                .Builder().defaultPosition(position).build());
    }

    @Override
    public List<PictureKeyMessage> getMessagesWithPicture() {
        return pictures;
    }
}
