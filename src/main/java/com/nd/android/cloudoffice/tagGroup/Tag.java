/*
 * Holds one tag's data and look as plain fields with getters and setters; nothing is checked or
 * derived here, so the drawing code decides what each value means. Being Serializable, a Tag can
 * travel whole in an Intent or Bundle; with no serialVersionUID declared, the JVM derives one from
 * the class's fields, so adding, removing or renaming a field stops older serialized Tags from
 * being read.
 */
package com.nd.android.cloudoffice.tagGroup;

/**
 * One tag of a tag list: its id, title and code, whether it is checked, may be deleted or
 * unchecked, and how it is drawn (sizes in dp and sp, colour and drawable resource ids; 0 keeps the
 * list's default).
 */
public class Tag implements java.io.Serializable {
    /**
     * Set together with title by the two-argument constructor; 0 when the empty constructor is
     * used.
     */
    private int id;
    private String title;
    private String code;
    private boolean checked;
    private boolean deleteEnable;
    /**
     * Spelled enableCancle here and in its getter and setter; renaming it changes the serialized
     * form.
     */
    private boolean enableCancle;
    private boolean require;
    private int height;
    private int width;
    private int textSize;
    private int selectColor;
    private int noSelectColor;
    private int paddingLeft;
    private int paddingRight;
    private int backgroundResId;
    private int leftDrawableResId;
    private int rightDrawableResId;

    /**
     * Leaves every field at its Java default: null texts, false flags and 0 numbers.
     */
    public Tag() {
    }

    /**
     * Sets only id and title; every other field keeps its default.
     */
    public Tag(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only stores the flag; a view already showing this tag is not redrawn by it.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDeleteEnable() {
        return deleteEnable;
    }

    public void setDeleteEnable(boolean deleteEnable) {
        this.deleteEnable = deleteEnable;
    }

    public boolean isEnableCancle() {
        return enableCancle;
    }

    /**
     * Only stores the flag; whether a checked tag may really be unchecked is left to the code
     * reading it.
     */
    public void setEnableCancle(boolean enableCancle) {
        this.enableCancle = enableCancle;
    }

    public boolean isRequire() {
        return require;
    }

    public void setRequire(boolean require) {
        this.require = require;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public int getNoSelectColor() {
        return noSelectColor;
    }

    public void setNoSelectColor(int noSelectColor) {
        this.noSelectColor = noSelectColor;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public int getLeftDrawableResId() {
        return leftDrawableResId;
    }

    public void setLeftDrawableResId(int leftDrawableResId) {
        this.leftDrawableResId = leftDrawableResId;
    }

    public int getRightDrawableResId() {
        return rightDrawableResId;
    }

    public void setRightDrawableResId(int rightDrawableResId) {
        this.rightDrawableResId = rightDrawableResId;
    }
}
