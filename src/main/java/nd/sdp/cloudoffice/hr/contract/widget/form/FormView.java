/*
 * A vertical LinearLayout that turns a list of FormField descriptions into rows. Callers add
 * fields, optionally call setData with a bean whose same-named properties supply values and labels
 * through reflection, then call create to build the views. setTitle inserts a gray header row at
 * index 0. Results are read back through getData, either as a Map keyed by field name or copied
 * into a new bean; both forms show a toast and return null when a required field is empty. Labels
 * come from string resources whose names are contract_label_ followed by a key.
 */
package nd.sdp.cloudoffice.hr.contract.widget.form;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import nd.sdp.cloudoffice.hr.contract.R;
import nd.sdp.cloudoffice.hr.contract.utils.BaseUtil;
import nd.sdp.cloudoffice.hr.contract.utils.ReflectUtil;
import nd.sdp.cloudoffice.hr.contract.widget.attachment.Attachment;

public class FormView extends LinearLayout {
    // 定义的控件集合
    List<FormField> mFields = new ArrayList<>();
    // 原始数据集合
    Object mData;
    // 过滤的字段集合
    List<String> mFilterFields;
    // 标题
    FormFieldView titleView;
    // 附件
    Attachment attachment;

    /**
     * setData sets this to the bean's simple class name for label keys; until then it is empty, so
     * getData looks up keys such as contract_label__name.
     */
    String fieldPreFix = "";


    public FormView(Context context) {
        this(context, null);
    }

    public FormView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Fields are only collected here; nothing is drawn until create, and calling create twice adds
     * every row again.
     */
    public FormView addFields(FormField... fields) {
        Collections.addAll(mFields, fields);
        return this;
    }

    /**
     * Reads each field's value and label, so setData must run before this.
     */
    public FormView create() {
        for (FormField field : mFields) {
            // Unlike setData, this lookup uses the bare fieldName as the key, for example
            // contract_label_name. It only covers fields whose labels setData did not fill.
            if (field.label == null) {
                field.label = getLabel(field.fieldName);
            }
            //支持二级联动
            if (field.selector != null) {
                // Each selector gets a wrapper over the same live mFields list, so it can find any
                // sibling field by name.
                FormField.Ist list = new FormField.Ist();
                list.list = mFields;
                field.selector.linkFields(list);
            }

            if (field.fieldType == FormField.ATTACHMENT_TYPE) {
                // 判断是否有附件，加入
                Attachment attachmentView = new Attachment(getContext());
                if (field.value != null) {
                    // An attachment field's value must be a List, or the cast throws
                    // ClassCastException; an empty list leaves the view without data.
                    List fileFields = (List) field.value;
                    if (fileFields != null && fileFields.size() > 0) {
                        attachmentView.setData((List) field.value);
                    }
                }

                // When there are several attachment fields, only the last one is kept here.
                attachment = attachmentView;
                addView(attachmentView);
            } else {
                // A field with no value, no display text and no selector shows "-". With a
                // selector, the empty text lets the select hint show instead.
                if ((field.value == null || field.value.toString().isEmpty()) && TextUtils.isEmpty(field.viewValue) && field.selector == null) {
                    field.viewValue = "-";
                }
                // setValue runs before setViewValue so the explicit display text wins, and
                // setSelector runs last because its hints use the label and hint set before it.
                FormFieldView fieldView = new FormFieldView(getContext())
                        .setLabel(field.label)
                        .setValue(field.value)
                        .setViewValue(field.viewValue == null ? "" : field.viewValue)
                        .setHint(field.hint)
                        .setSelector(field.selector);
                if (field.hideDivider) {
                    fieldView.setDividerVisibility(GONE);
                }
                if (field.viewColor != 0) {
                    // viewColor is a color resource id, not a color value; 0 keeps the layout's
                    // text color.
                    fieldView.setViewColor(getResources().getColor(field.viewColor));
                }
                field.fieldView = fieldView;
                addView(fieldView);
            }
        }
        return this;
    }

    public Attachment getAttachment() {
        return attachment;
    }


    /**
     * Creates clazz through its no-arg constructor. When mData has exactly that class, it copies
     * every POJO field from mData, then overwrites the fields whose names match a FormField with
     * that row's value. It returns null with a toast if a required value is empty, and also
     * returns null if instantiation or access fails. mData must be set, or mData.getClass()
     * throws.
     */
    public <T> T getData(Class<T> clazz) {
        T t = null;
        try {
            t = clazz.newInstance();
            List<Field> fields = Arrays.asList(ReflectUtil.getPojoFields(clazz));

            for (Field field : fields) {
                if (mData.getClass() == clazz) {
                    // 将原对象的值赋予对应字段
                    Object origValue = field.get(mData);
                    ReflectUtil.set(t, field, origValue);
                }

                // 将编辑过的值赋予原对象对应字段
                for (FormField formField : mFields) {
                    if (formField.fieldName.equals(field.getName())) {
                        if (formField.fieldView != null) {
                            Object value = formField.fieldView.getValue();
                            if (formField.isRequired && (value == null || value.equals(""))) {
                                // Unlike the Map form, this always uses the prefixed key, even for
                                // fields named "custom_…".
                                String labelStr = fieldPreFix + "_" + formField.fieldName;
                                Toast.makeText(getContext(),
                                        getLabel(labelStr) + getResources().getString(R.string.contract_valid_can_not_empty)
                                        , Toast.LENGTH_SHORT)
                                        .show();
                                return null;
                            }
                            // The view value is set as is, so the bean field's type must accept
                            // it; an edited text row yields a String.
                            ReflectUtil.set(t, field, value);
                        }
                        if (formField.fieldType == FormField.ATTACHMENT_TYPE) {
                            // Files always go to a property named files, whatever this field is
                            // called; attachment is non-null only if create built an attachment
                            // row.
                            ReflectUtil.setValueByFieldName(t, "files", attachment.getFile());
                        }
                    }
                }
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return t;
    }

    /**
     * Title and attachment rows have no fieldView and are left out. The loop stops at the first
     * empty required field, and the method then returns null instead of a partial map.
     */
    public Map<String, Object> getData() {
        Map<String, Object> map = new HashMap<>();
        for (FormField field : mFields) {
            //过滤title
            if (field.fieldView == null) {
                continue;
            }
            Object value = field.fieldView.getValue();
            if (field.isRequired && (value == null || value.equals(""))) {
                // This key has an underscore, e.g. Contract and name give
                // contract_label_Contract_name. Fields named "custom_…" use their own name, e.g.
                // contract_label_custom_age.
                String labelStr = fieldPreFix + "_" + field.fieldName;
                if (field.fieldName.startsWith("custom_")) {
                    labelStr = field.fieldName;
                }
                Toast.makeText(getContext(),
                        getLabel(labelStr) + getResources().getString(R.string.contract_valid_can_not_empty)
                        , Toast.LENGTH_SHORT)
                        .show();
                map = null;
                break;
            }
            map.put(field.fieldName, field.fieldView.getValue());
        }
        return map;
    }

    public FormField getField(String fieldName) {
        for (FormField field : mFields) {
            if (field.fieldName.equals(fieldName)) {
                return field;
            }
        }
        return null;
    }

    /**
     * A missing resource gives an empty label rather than an error.
     */
    public String getLabel(String fieldMark) {
        // 从字符串资源中查找label
        String label;
        int resId = BaseUtil.getResId(getContext(), "string", "contract_label_" + fieldMark);
        if (resId > 0) {
            label = getResources().getString(resId);
        } else {
            label = "";
        }
        return label;
    }


    /**
     * Matches bean properties to FormFields by name and copies the value, plus the display text
     * and label when they are unset. Call it after addFields and before create; null data throws
     * NullPointerException.
     */
    public FormView setData(Object data) {
        mData = data;
        Class<?> clazz = data.getClass();
        fieldPreFix = mData.getClass().getSimpleName();
        List<Field> fields = Arrays.asList(ReflectUtil.getPojoFields(clazz));
        for (Field field : fields) {
            for (int i = 0; i < mFields.size(); i++) {
                FormField formField = mFields.get(i);
                if (field.getName().equals(formField.fieldName)) {
                    Object value = ReflectUtil.get(data, field);
                    formField.value = value;
                    // viewValue == null，则用getValue替代显示
                    formField.viewValue = formField.viewValue == null ? (value == null ? null : String.valueOf(value))
                            : formField.viewValue;
                    // 名字为null，从资源文件里面找
                    if (formField.label == null) {
                        String labelName = mData.getClass().getSimpleName() + "_" + formField.fieldName;
                        formField.label = getLabel(labelName);
                    }
                }
            }
        }
        return this;
    }

    /**
     * Only the first call builds the title, and later calls leave its text unchanged. The title is
     * not in mFields, so getData never reads it.
     */
    public FormView setTitle(String title) {
        if (titleView == null) {
            titleView = new FormFieldView(getContext());
            if (Build.VERSION.SDK_INT >= 23) {
                titleView.setBackgroundColor(getResources().getColor(R.color.contract_bg_primary_gray, getContext().getTheme()));
            }else{
                titleView.setBackgroundColor(getResources().getColor(R.color.contract_bg_primary_gray));
            }
            titleView.setLabel(title);
            titleView.setDividerVisibility(GONE);
            addView(titleView, 0);
        }
        return this;
    }
}
