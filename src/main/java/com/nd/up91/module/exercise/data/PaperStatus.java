package com.nd.up91.module.exercise.data;

public enum PaperStatus {
    NEW_PAPER, CONTINUE_PAPER, CHECK_PAPER, CHECK_WRONG_PAPER
}
