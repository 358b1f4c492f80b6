package com.nd.hy.android.elearning.view.qa;

// SKELETON
public class EleQAFAQFragment {
}
