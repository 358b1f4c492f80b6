package com.nd.up91.module.exercise.utils;

public class AndroidUtil {
}
