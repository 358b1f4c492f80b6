package com.nd.hy.android.elearning.view.qa;

/** The Q&A center's FAQ tab: the questions the project marks as frequently asked. */
public class EleQAFAQFragment extends EleQAAllFragment {

    public static EleQAFAQFragment newInstance() {
        return new EleQAFAQFragment();
    }

    @Override
    protected int getQaType() {
        return EleQAActivity.ELE_QA_TYPE_FAQ;
    }
}
