package cn.com.solvovex.unicornaged.ui.mall.event;

import java.math.BigDecimal;

/**
 * The cart's selection changed: how many items and what they cost.
 */
public class MCEvent {
    private int count;
    private BigDecimal money;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }
}
