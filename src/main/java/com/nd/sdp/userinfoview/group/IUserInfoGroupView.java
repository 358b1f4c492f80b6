package com.nd.sdp.userinfoview.group;

import android.view.View;

/**
 * A group of user info views (avatar, name, labels) shown as one view, which a request may reuse.
 */
public interface IUserInfoGroupView {

    View getView();
}
