/*
 * Response for the getAliPayInnerSbszdq call; it adds one field to the base response.
 */
package cn.com.solvovex.unicornaged.httpcalls.certification.bean;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class GetAliPayInnerSbszdqOut extends RequestOutBase{

    /**
     * Kept as one String rather than a collection type.
     */
    private String sbszdqlist;//社保资质地区列表
    public String getSbszdqlist() {
        return sbszdqlist;
    }

    public void setSbszdqlist(String sbszdqlist) {
        this.sbszdqlist = sbszdqlist;
    }
}
