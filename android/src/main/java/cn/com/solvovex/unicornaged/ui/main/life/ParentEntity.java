package cn.com.solvovex.unicornaged.ui.main.life;

import java.util.List;
import java.util.Map;

/**
 * A channel block of a life tab: its title and id, up to four article rows (maps with title, time, url
 * and imageurl) and flag "1" when the channel has more articles than shown.
 */
public class ParentEntity {
    private String title;
    private String channelid;
    private String flag;
    private List<Map<String, Object>> childList;

    public String gettitle() {
        return title;
    }

    public void settitle(String title) {
        this.title = title;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<Map<String, Object>> getChildList() {
        return childList;
    }

    public void setChildList(List<Map<String, Object>> childList) {
        this.childList = childList;
    }
}
