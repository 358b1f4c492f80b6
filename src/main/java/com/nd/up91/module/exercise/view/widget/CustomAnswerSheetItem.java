package com.nd.up91.module.exercise.view.widget;

public class CustomAnswerSheetItem {
}
