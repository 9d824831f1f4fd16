/*
 * Holds a store line of the cart with an id, the store id, a name and a checked mark; nothing here
 * ties checked to the checked marks of the store's goods lines.
 */
package cn.com.solvovex.unicornaged.ui.mall.bean;

/**
 * A store row of the cart.
 */
public class GroupBean {
    private String id;
    private String storeId;
    private String name;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
