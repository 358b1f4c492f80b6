package com.nd.sdp.android.module.mutual;

import com.nd.hy.android.elearning.ElearningComponent;

/** The component the registry names for com.nd.hy.elearning: the e-learning component. */
public class MutualComponent extends ElearningComponent {
}
