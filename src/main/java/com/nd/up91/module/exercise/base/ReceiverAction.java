package com.nd.up91.module.exercise.base;

public class ReceiverAction {
}
