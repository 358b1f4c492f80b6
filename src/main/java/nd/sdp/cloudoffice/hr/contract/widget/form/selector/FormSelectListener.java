/*
 * Callback receiving a form selection along with the linked field list.
 */
package nd.sdp.cloudoffice.hr.contract.widget.form.selector;

import nd.sdp.cloudoffice.hr.contract.widget.form.FormField;

/**
 * 表单选择器回调接口
 *
 */
public interface FormSelectListener {

    void onSelect(FormField.Ist mFormFields, Object value, String viewValue);

}
