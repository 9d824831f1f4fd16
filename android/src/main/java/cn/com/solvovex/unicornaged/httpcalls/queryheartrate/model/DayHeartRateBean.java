/*
 * Holds one entry of the heart-rate reply: the same five string fields as HeartRateBean plus hds,
 * a nested list of HeartRateBean readings, so the reply forms a two-level list.
 */
package cn.com.solvovex.unicornaged.httpcalls.queryheartrate.model;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

import java.util.List;

public class DayHeartRateBean extends JavaBean {
    private String updatetime;
    /**
     * Heart rate is kept as a String, as is every scalar field here, so callers must parse it and
     * handle null or non-numeric text.
     */
    private String heartrate;
    private String hrmc;
    private String hrlevel;
    private String unscrambletext;
    private List<HeartRateBean> hds;

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getHeartrate() {
        return heartrate;
    }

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

    public List<HeartRateBean> getHds() {
        return hds;
    }

    public void setHds(List<HeartRateBean> hds) {
        this.hds = hds;
    }
}
