/*
 * Request body for the heart-rate call that carries a device, a start time and a page size in
 * rows, all three set by the constructor.
 */
package cn.com.solvovex.unicornaged.httpcalls.getaqgheartrate;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class GetAqgHeartRateIn extends RequestInBase {

    String device;
    String time_begin;
    int rows_per_page = 1000;

    /**
     * The page size argument replaces the initializer value of 1000.
     */
    public GetAqgHeartRateIn(String device, String time_begin,int rows_per_page) {
        this.device = device;
        this.time_begin = time_begin;
        this.rows_per_page = rows_per_page;
    }
}
