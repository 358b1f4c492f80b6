package com.nd.hy.android.exercise.exam.view;

public abstract class BaseFragment {
}
