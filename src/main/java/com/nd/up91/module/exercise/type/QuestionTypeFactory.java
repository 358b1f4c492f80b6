package com.nd.up91.module.exercise.type;

import java.util.EnumMap;
import java.util.Map;

/** The view that shows and checks each question type; the host sets them before a paper opens. */
public enum QuestionTypeFactory {
    INSTANCE;

    private final Map<QuestionType, IQuestionType> types = new EnumMap<QuestionType, IQuestionType>(QuestionType.class);

    public void setQuestionType(QuestionType type, IQuestionType impl) {
        types.put(type, impl);
    }

    /** The view set for the type, null when none is. */
    public IQuestionType getQuestionType(QuestionType type) {
        return type == null ? null : types.get(type);
    }
}
