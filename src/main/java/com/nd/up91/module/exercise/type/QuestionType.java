package com.nd.up91.module.exercise.type;

public enum QuestionType {
    SINGLE_CHOICE, MULTIPLE_CHOICE, JUDGMENT, COMPLETION, SINGLE_CHOICE_COMPLETION, BRIEF
}
