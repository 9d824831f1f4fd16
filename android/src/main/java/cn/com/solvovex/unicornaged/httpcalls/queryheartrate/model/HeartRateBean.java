/*
 * Holds a single heart-rate reading as five String fields with plain getters and setters; it is
 * the element type of DayHeartRateBean's hds list and shares that class's field names.
 */
package cn.com.solvovex.unicornaged.httpcalls.queryheartrate.model;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

public class HeartRateBean extends JavaBean {
    private String updatetime;
    private String heartrate;
    private String hrmc;
    private String hrlevel;
    private String unscrambletext;

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getHeartrate() {
        return heartrate;
    }

    /**
     * Stores the value as given with no check that it is numeric, so empty or non-numeric text can
     * end up here.
     */
    public void setHeartrate(String heartrate) {
        this.heartrate = heartrate;
    }

    public String getHrmc() {
        return hrmc;
    }

    public void setHrmc(String hrmc) {
        this.hrmc = hrmc;
    }

    public String getHrlevel() {
        return hrlevel;
    }

    public void setHrlevel(String hrlevel) {
        this.hrlevel = hrlevel;
    }

    public String getUnscrambletext() {
        return unscrambletext;
    }

    public void setUnscrambletext(String unscrambletext) {
        this.unscrambletext = unscrambletext;
    }
}
