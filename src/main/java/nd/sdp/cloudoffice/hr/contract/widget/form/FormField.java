/*
 * Describes one form row as a mutable bag of public fields: key, label, raw value, display text,
 * hint, selector, type and flags. Instances are built through the static of() factories and then
 * adjusted by chained setters that each return this. FormView reads these fields to build a
 * FormFieldView and stores that view back in fieldView, so values the user edits are read through
 * fieldView rather than value. Ist wraps a field list so a selector can look up sibling fields by
 * key.
 */
package nd.sdp.cloudoffice.hr.contract.widget.form;

import android.support.annotation.Nullable;

import java.util.List;

import nd.sdp.cloudoffice.hr.contract.widget.form.selector.FormSelectorIf;
import nd.sdp.cloudoffice.hr.contract.widget.form.selector.TextInput;

public class FormField {
    /**
     * fieldType stays 0 unless setInput or setAttachment runs; FormView.create treats any value
     * other than ATTACHMENT_TYPE, including 0, as a normal row.
     */
    public static final int INPUT_TYPE = 1; // 输入类型
    public static final int ATTACHMENT_TYPE = 2; // 附件类型

    // field key
    public String fieldName;
    // field name
    public String label;
    // 字段的值
    public Object value;
    // 是否必填
    public boolean isRequired;
    // 字段界面编辑的值
    public String viewValue;
    // 输入框的hint
    public String hint;
    // 是否隐藏分割线
    public boolean hideDivider;

    // 字段的选择器
    public FormSelectorIf selector;

    public int index;

    // 字段内容字体颜色
    public int viewColor;

    // 字段类型
    public int fieldType;

    /**
     * Assigned by FormView.create for non-attachment fields only; it stays null for attachment
     * fields, and getData(Map) skips fields whose view is null.
     */
    public FormFieldView fieldView;

    public FormField() {
    }

    public FormField(String fieldName, String label, Object value, String viewValue,
              FormSelectorIf selector) {
        this.fieldName = fieldName;
        this.label = label;
        this.value = value;
        this.viewValue = viewValue;
        this.selector = selector;
    }


    //region static methods

    /**
     * create a field with fieldName only which means label will be found in label file
     *
     * @param fieldName
     */
    public static FormField of(String fieldName) {
        // With a null label, FormView.setData or create looks the label up from string resources.
        return new FormField(fieldName, null, null, null, null);
    }

    public static FormField of(String fieldName, @Nullable String label, @Nullable Object value, @Nullable String viewValue,
                               FormSelectorIf selector) {
        return new FormField(fieldName, label, value, viewValue, selector);
    }

    public static FormField of(String fieldName, FormSelectorIf selector) {
        return new FormField(fieldName, null, null, null, selector);
    }

    //endregion

    //region chained methods

    public FormField hideDivider() {
        hideDivider = true;
        return this;
    }

    /**
     * A required field makes FormView.getData show a toast and return null when its view value is
     * null or an empty string.
     */
    public FormField isRequired() {
        this.isRequired = true;
        return this;
    }

    public FormField setAttachment() {
        fieldType = ATTACHMENT_TYPE;
        return this;
    }

    public FormField setHint(String hint) {
        this.hint = hint;
        return this;
    }

    /**
     * Replaces any selector given earlier, so the row becomes an editable text box instead of a
     * selector row.
     */
    public FormField setInput() {
        this.selector = new TextInput();
        this.fieldType = INPUT_TYPE;
        return this;
    }
    /**
     * inputType reaches the EditText through TextInput unless getInputType returns -1.
     */
    public FormField setInput(int inputType) {
        this.selector = new TextInput(inputType);
        this.fieldType = INPUT_TYPE;
        return this;
    }


    /**
     * Only affects a view that create builds later; once fieldView exists, changes here are not
     * pushed to it.
     */
    public FormField setValue(Object value) {
        this.value = value;
        return this;
    }

    public FormField setViewColor(int color) {
        this.viewColor = color;
        return this;
    }

    public FormField setViewValue(String value) {
        this.viewValue = value;
        return this;
    }

    //endregion

    public static class Ist {
        /**
         * Filled by FormView.create with its own live mFields list; getField needs it set first.
         */
        List<FormField> list;

        /**
         * Linear scan that returns the first match or null; an element with a null fieldName
         * throws NullPointerException.
         */
        public FormField getField(String fieldName) {
            for (FormField formField : list) {
                if (formField.fieldName.equals(fieldName)) {
                    return formField;
                }
            }
            return null;
        }
    }
}
