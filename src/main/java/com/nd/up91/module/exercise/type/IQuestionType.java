package com.nd.up91.module.exercise.type;

public interface IQuestionType {
}
