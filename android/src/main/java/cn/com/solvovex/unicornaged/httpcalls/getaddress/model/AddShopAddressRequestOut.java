/*
 * Response type adding one aid string to the fields inherited from RequestOutBase; aid stays null
 * until set.
 */
package cn.com.solvovex.unicornaged.httpcalls.getaddress.model;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

/**
 * The id of the stored address.
 */
public class AddShopAddressRequestOut extends RequestOutBase {
    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
