package com.nd.hy.android.elearning.compulsory.view.task.detail.item.resource;

// SKELETON
public class ResourceBase {
}
