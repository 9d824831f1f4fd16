/*
 * A day-level points record that keeps every value, numbers included, as a String. It implements
 * MultiItemEntity and always reports item type 1, while IntegralMonthBean reports 0, so a
 * multi-type list can tell day rows from month rows.
 */
package cn.com.solvovex.unicornaged.httpcalls.integral.model;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class IntegralDayBean extends JavaBean implements MultiItemEntity {


    private String changereason;
    private String reducenumber;
    private String addnumber;

    public String getChangereason() {
        return changereason;
    }

    public String getReducenumber() {
        return reducenumber;
    }

    public String getAddnumber() {
        return addnumber;
    }

    public String getChangetype() {
        return changetype;
    }

    public String getChangetime() {
        return changetime;
    }

    private String changetype;
    private String changetime;

    @Override
    public int getItemType() {
        return 1;
    }
}
