/*
 * Holds the child views of a person row so they are looked up once per inflated row; getPeopleView
 * fills avatar, name, job and checked.
 */
package com.nd.cloud.org.adapter;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a person row.
 */
public class PeopleViewHolder {
    public ImageView avatar;
    public TextView name;
    public TextView job;
    public ImageView admin;
    public TextView principal;
    public TextView state;
    public CheckedTextView checked;
}
