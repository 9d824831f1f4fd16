package cn.com.solvovex.unicornaged.ui.seekmedical.bean;

/**
 * An item of the medicine page's list: its view type and data.
 */
public class ModelBean {
    private int type;
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
