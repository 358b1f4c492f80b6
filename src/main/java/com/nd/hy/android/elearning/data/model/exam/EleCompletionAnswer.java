package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.up91.module.exercise.data.CompletionAnswer;

/** The answer to a fill-in question of an exam. */
public class EleCompletionAnswer extends CompletionAnswer {
}
