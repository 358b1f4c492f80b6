package com.nd.up91.module.exercise.view.callback;

import com.nd.up91.module.exercise.data.UserAnswer;

/** Told when the user answers a question. */
public interface ReplyCallback {
    void onReply(UserAnswer answer);
}
