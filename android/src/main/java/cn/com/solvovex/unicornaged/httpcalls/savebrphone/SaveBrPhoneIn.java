package cn.com.solvovex.unicornaged.httpcalls.savebrphone;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * A family number to store in the bracelet: name, number, whether it may dial, and the clear flag.
 */
public class SaveBrPhoneIn extends RequestInBase {
    private String name;
    private String num;
    private String dial_flag;
    private String clear;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getDial_flag() {
        return dial_flag;
    }

    public void setDial_flag(String dial_flag) {
        this.dial_flag = dial_flag;
    }

    public String getClear() {
        return clear;
    }

    public void setClear(String clear) {
        this.clear = clear;
    }
}
