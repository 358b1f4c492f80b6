package com.nd.hy.android.elearning.view.download.dao;

// SKELETON
public class EleDownloadTaskDao {
}
