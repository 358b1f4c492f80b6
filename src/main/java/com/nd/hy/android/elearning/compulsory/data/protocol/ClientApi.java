package com.nd.hy.android.elearning.compulsory.data.protocol;

// SKELETON
public interface ClientApi {
}
