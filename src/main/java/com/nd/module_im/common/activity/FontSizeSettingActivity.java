/*
 * Lists the font sizes as single-choice rows and checks the one stored now. A tap stores the style
 * of that row and closes the screen.
 */
package com.nd.module_im.common.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.module_im.R;
import com.nd.sdp.android.common.res.FontPref;

/** The font size of the chats (page fontsize_setting): a tap on a size keeps it in {@link FontPref}. */
public class FontSizeSettingActivity extends BaseIMCompatActivity {

    /**
     * Indexed by list position, so the i-th entry of im_chat_font_sizes must name the size of the
     * i-th style. The array may not have more entries than these five styles, or a tap on an extra
     * row throws.
     */
    private static final int[] STYLES = {R.style.FontStyle_Small, R.style.FontStyle_Medium, R.style.FontStyle_Large,
            R.style.FontStyle_XLarge, R.style.FontStyle_XXLarge};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.im_chat_font_size);
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.im_chat_font_sizes)));
        // The stored level is used as a row position, so levels run 0 to 4 in the order of STYLES.
        list.setItemChecked(FontPref.getFontStyleLevel(), true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FontPref.setFontStyle(STYLES[position]);
                finish();
            }
        });
        setContentView(list);
    }
}
