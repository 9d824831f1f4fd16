/*
 * Holds an id and a name for a fence, both unchecked strings that stay null until set.
 */
package cn.com.solvovex.unicornaged.ui.hotevent.bean;

/**
 * A fence of the run area.
 */
public class Geofence {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
