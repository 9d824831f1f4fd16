package cn.com.solvovex.unicornaged.ui.communityservice.bean;

import java.util.List;

/**
 * A page of a retired person's record: title and its blocks.
 */
public class LiveBean {
    private String title;
    private List<RetireBean> retireBeans;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<RetireBean> getRetireBeans() {
        return retireBeans;
    }

    public void setRetireBeans(List<RetireBean> retireBeans) {
        this.retireBeans = retireBeans;
    }
}
