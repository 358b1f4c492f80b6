/*
 * Base for form selectors: stores the field view and linked field list that subclasses read, and
 * by default writes a selection back into the field view.
 */
package nd.sdp.cloudoffice.hr.contract.widget.form.selector;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.cloudoffice.hr.contract.widget.form.FormField;
import nd.sdp.cloudoffice.hr.contract.widget.form.FormFieldView;

public abstract class BaseSelectImpl  implements FormSelectorIf{
    protected FormFieldView mFormFieldView;
    protected FormField.Ist mFormFields;

    public BaseSelectImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setFormFieldView(FormFieldView formFieldView) {
        this.mFormFieldView = formFieldView;
    }

    @Override
    public void linkFields(FormField.Ist fields) {
        this.mFormFields = fields;
    }

    @Override
    public void onSelect(Object value, String viewValue) {
        // setFormFieldView must run before any selection, otherwise mFormFieldView is null here.
        this.mFormFieldView.setValue(value).setViewValue(viewValue);
    }
}
