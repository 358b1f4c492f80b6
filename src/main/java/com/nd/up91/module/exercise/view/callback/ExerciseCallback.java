package com.nd.up91.module.exercise.view.callback;

/** The answer of a data request of the exercise and exam engines. */
public interface ExerciseCallback<T> {
    void onFail(String msg);

    void onSuccess(T data);
}
