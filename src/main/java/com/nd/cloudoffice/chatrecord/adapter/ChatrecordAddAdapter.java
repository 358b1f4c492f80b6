package com.nd.cloudoffice.chatrecord.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The add screen's steps (time and theme, place and way, content, links), one page each.
 */
public class ChatrecordAddAdapter extends PageFragmentAdapter {

    public ChatrecordAddAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
