package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** The host data a question carries (parsed from biz_data); its fields are the host's. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BizData implements Serializable {
}
