package cn.com.solvovex.unicornaged.base.model;

/**
 * A pair of an int (e.g. an icon resource) and a text.
 */
public class CommonBean {
    private int key1;
    private String key2;

    public CommonBean(int key1, String key2) {
        this.key1 = key1;
        this.key2 = key2;
    }

    public int getKey1() {
        return key1;
    }

    public String getKey2() {
        return key2;
    }
}
