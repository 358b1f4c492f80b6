package com.nd.hy.android.exercise.exam;

public class ExamScene {
}
