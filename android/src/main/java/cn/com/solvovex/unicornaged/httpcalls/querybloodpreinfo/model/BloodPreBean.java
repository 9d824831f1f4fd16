package cn.com.solvovex.unicornaged.httpcalls.querybloodpreinfo.model;

/**
 * One blood-pressure reading with its level and reading text.
 */
public class BloodPreBean {
    private String highpressure;
    private String lowpressure;
    private String updatetime;
    private String bplevel;
    private String bpmc;
    private String bds;
    private String unscrambletext;

    public String getHighpressure() {
        return highpressure;
    }

    public void setHighpressure(String highpressure) {
        this.highpressure = highpressure;
    }

    public String getLowpressure() {
        return lowpressure;
    }

    public void setLowpressure(String lowpressure) {
        this.lowpressure = lowpressure;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getBplevel() {
        return bplevel;
    }

    public void setBplevel(String bplevel) {
        this.bplevel = bplevel;
    }

    public String getBpmc() {
        return bpmc;
    }

    public void setBpmc(String bpmc) {
        this.bpmc = bpmc;
    }

    public String getBds() {
        return bds;
    }

    public void setBds(String bds) {
        this.bds = bds;
    }

    public String getUnscrambletext() {
        return unscrambletext;
    }

    public void setUnscrambletext(String unscrambletext) {
        this.unscrambletext = unscrambletext;
    }
}
