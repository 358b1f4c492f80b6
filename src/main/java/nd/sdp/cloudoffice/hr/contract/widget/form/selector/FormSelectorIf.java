package nd.sdp.cloudoffice.hr.contract.widget.form.selector;

import nd.sdp.cloudoffice.hr.contract.widget.form.FormField;
import nd.sdp.cloudoffice.hr.contract.widget.form.FormFieldView;

/**
 * 所有表单选择器实现的接口, 帮助FormFieldView来实现每个表单对应的事件处理
 *
 */
public interface FormSelectorIf {

    /**
     * 设置选择器对应的表单域
     */
    void setFormFieldView(FormFieldView formFieldView);

    /**
     * 连接字段，为了选择时判断与其他字段的关系
     * @param fields 字段
     */
    void linkFields(FormField.Ist fields);

    /**
     * 弹出选择器掉用
     */
    void open();

    /**
     * 选择后的回调
     * @param value value
     * @param viewValue 显示值
     */
    void onSelect(Object value, String viewValue);

}
