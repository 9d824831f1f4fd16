/*
 * Request body that names the user whose cart is read, by one userid string added to the shared
 * request base.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.bean;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * Whose medicine cart to read.
 */
public class QueryBuyDrugsInfoIn extends RequestInBase {
    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
