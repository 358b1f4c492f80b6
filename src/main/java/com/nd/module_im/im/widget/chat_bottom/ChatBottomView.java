/*
 * The chat's input bar. The send button passes non-blank text to the Callback. The "+" button
 * toggles the function panel, which setMenus fills page by page with grids of eight functions. The
 * first page reuses the layout's grid. setMenus adds further pages as extra children after index
 * 2, and showMenu toggles every child after the first, so it opens and closes the added pages
 * together with the first one. The callback is read each time it is used, so setCallback may come
 * before or after setMenus and getCameraAction.
 */
package com.nd.module_im.im.widget.chat_bottom;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.R;
import com.nd.module_im.im.adapter.ChatBottomMenuAdapter;

import java.util.List;

import rx.functions.Action1;

/** The chat's input: the text box, the send button, and the "+" panel of functions. */
public class ChatBottomView extends LinearLayout {

    /** What the input asks of the chat. */
    public interface Callback {
        void onSendText(String text);

        void onPictureTaken(Uri picture);
    }

    /**
     * The number of functions per grid page; setMenus cuts the list into slices of this size.
     */
    private static final int PAGE_SIZE = 8;

    private EditText mInput;
    private GridView mMenu;
    private Callback mCallback;

    public ChatBottomView(Context context) {
        super(context);
        init(context);
    }

    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.im_chat_bottom_view, this, true);
        mInput = (EditText) findViewById(R.id.et_chat_input);
        mMenu = (GridView) findViewById(R.id.gv_chat_menu);
        Button send = (Button) findViewById(R.id.btn_chat_send);
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mInput.getText().toString();
                // Only the emptiness check uses the trimmed text; the text is sent as typed,
                // surrounding spaces included. With no callback set, nothing is sent and the box
                // keeps its text.
                if (!TextUtils.isEmpty(text.trim()) && mCallback != null) {
                    mCallback.onSendText(text);
                    // The box is cleared only after the callback has taken the text.
                    mInput.setText("");
                }
            }
        });
        findViewById(R.id.btn_chat_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(mMenu.getVisibility() != VISIBLE);
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public EditText getInput() {
        return mInput;
    }

    /** Shows or hides the "+" panel: the layout's grid and the grids of the further pages. */
    private void showMenu(boolean show) {
        // Starting at 1 skips the first child. The grids that setMenus adds sit at index 2 and
        // later, so they follow the panel's state.
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * The functions of the "+" panel, a grid of eight ({@link ChatBottomMenuAdapter}) a page, the
     * first page in the layout's grid; a tap runs one and closes the panel.
     */
    public void setMenus(List<IBottomFunction> functions) {
        // Removes the page grids left by a previous call, so calling setMenus again does not pile
        // up pages.
        removeViews(2, getChildCount() - 2);
        // The start == 0 term runs the first pass even for an empty list, so the layout's grid
        // always gets a new, possibly empty, adapter. With 19 functions, start takes 0, 8 and 16,
        // giving pages of 8, 8 and 3 and two new grids.
        for (int start = 0; start == 0 || start < functions.size(); start += PAGE_SIZE) {
            // subList returns a view backed by the caller's list. If that list is structurally
            // changed later, a tap that reads the page can throw ConcurrentModificationException.
            final List<IBottomFunction> page = functions.subList(start, Math.min(start + PAGE_SIZE, functions.size()));
            GridView grid = mMenu;
            if (start > 0) {
                grid = new GridView(getContext());
                grid.setNumColumns(mMenu.getNumColumns());
                // A new grid copies the first grid's column count and visibility, so pages added
                // while the panel is open appear at once.
                grid.setVisibility(mMenu.getVisibility());
                addView(grid);
            }
            grid.setAdapter(new ChatBottomMenuAdapter(getContext(), page));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap on a cell past the page's functions is ignored.
                    if (position < page.size()) {
                        // The panel closes before the function runs, so whatever the function
                        // opens is not hidden behind it.
                        showMenu(false);
                        page.get(position).onClick(getContext());
                    }
                }
            });
        }
    }

    /** What the camera function does with the picture taken: it is sent. */
    public Action1<Uri> getCameraAction() {
        return new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                // With no callback set, the picture is dropped.
                if (mCallback != null) {
                    mCallback.onPictureTaken(uri);
                }
            }
        };
    }
}
