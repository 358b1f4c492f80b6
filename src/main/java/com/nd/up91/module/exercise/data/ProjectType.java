package com.nd.up91.module.exercise.data;

/** The kind of project that runs the exercises. */
public enum ProjectType {
    EDUCATION
}
