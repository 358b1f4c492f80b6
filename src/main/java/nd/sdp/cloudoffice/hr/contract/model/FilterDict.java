/*
 * A filter option built with a fixed category, its text and its value. Its selection flag starts
 * false and changes only through setSelected.
 */
package nd.sdp.cloudoffice.hr.contract.model;

/**
 * @Description 筛选项：所属分类(type)、显示文字、取值与是否选中
 */
public class FilterDict {
    /**
     * type has no setter, so an option keeps the category it was built with.
     */
    private String type;
    private String text;
    private String value;
    private boolean selected;

    public FilterDict(String type, String text, String value) {
        this.type = type;
        this.text = text;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
