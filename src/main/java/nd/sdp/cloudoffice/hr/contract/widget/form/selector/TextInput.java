/*
 * Selector for plain text fields: opening it does nothing, and it only carries an optional input
 * type, -1 when none is given.
 */
package nd.sdp.cloudoffice.hr.contract.widget.form.selector;

import com.nd.sdp.imapp.fix.Hack;

public class TextInput extends BaseSelectImpl {
    int inputType = -1;

    public TextInput() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TextInput(int inputType) {
        this.inputType = inputType;
    }

    public int getInputType() {
        return inputType;
    }

    @Override
    public void open() {

    }


}
