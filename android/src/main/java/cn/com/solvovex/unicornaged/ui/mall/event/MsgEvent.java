package cn.com.solvovex.unicornaged.ui.mall.event;

/**
 * Whether every store of the cart is selected.
 */
public class MsgEvent {
    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
