package com.nd.sdp.android.common.res;

import android.support.v4.app.Fragment;

/** Stand-in for the host's common base fragment: a support fragment. */
public class CommonBaseFragment extends Fragment {
}
