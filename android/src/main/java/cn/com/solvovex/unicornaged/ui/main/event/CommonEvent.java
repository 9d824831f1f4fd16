package cn.com.solvovex.unicornaged.ui.main.event;

/**
 * A named app event posted on EventBus: type says what happened, with a text value, an int tag (a tab
 * or list position) or any object.
 */
public class CommonEvent {
    private String type;
    private String value;
    private int tag;
    private Object values;

    public CommonEvent(String type) {
        this.type = type;
    }

    public CommonEvent(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public CommonEvent(String type, int tag) {
        this.type = type;
        this.tag = tag;
        this.value = String.valueOf(tag);
    }

    public CommonEvent(String type, Object values) {
        this.type = type;
        this.values = values;
        this.value = values == null ? null : String.valueOf(values);
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public int getTag() {
        return tag;
    }

    public Object getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "CommonEvent{type='" + type + "', value='" + value + "', tag=" + tag + "}";
    }
}
