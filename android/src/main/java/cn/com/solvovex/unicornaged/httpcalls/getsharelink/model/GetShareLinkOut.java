/*
 * Reply of the share-link call, holding the link and the text to share with it, each with a getter
 * and a setter.
 */
package cn.com.solvovex.unicornaged.httpcalls.getsharelink.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class GetShareLinkOut extends RequestOutBase {
    /**
     * Both fields stay null until set.
     */
    private String sharelink;
    private String sharecontent;

    public String getSharelink() {
        return sharelink;
    }

    public void setSharelink(String sharelink) {
        this.sharelink = sharelink;
    }

    public String getSharecontent() {
        return sharecontent;
    }

    public void setSharecontent(String sharecontent) {
        this.sharecontent = sharecontent;
    }
}
