/*
 * Six string fields carry either kind of update; nothing here ties a field to a type value, so a
 * receiver must check type first and read only the fields that case fills.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.bean;

/**
 * A change of a medicine's count in the cart, or an address chosen (type says which).
 */
public class YpEvent {
    private String type;
    /**
     * The count arrives as text; a receiver must parse it, and a blank or non-numeric value is not
     * caught here.
     */
    private String num;
    private String ypid;
    private String name;
    private String phone;
    private String address;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getYpid() {
        return ypid;
    }

    public void setYpid(String ypid) {
        this.ypid = ypid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
