/*
 * Pairs a quiz's kind key with the name shown for it; both are fixed at construction.
 */
package com.nd.hy.android.problem.core.model.quiz;

import java.io.Serializable;

/** A quiz's type: its kind and shown name. */
public class QuizType implements Serializable {
    private final QuizTypeKey typeKey;
    private final String name;

    public QuizType(QuizTypeKey typeKey, String name) {
        this.typeKey = typeKey;
        this.name = name;
    }

    public QuizTypeKey getTypeKey() {
        return typeKey;
    }

    public String getName() {
        return name;
    }
}
