/*
 * Request body for the heart-rate call, holding one hrdata string that the constructor sets and
 * the accessors read or replace.
 */
package cn.com.solvovex.unicornaged.httpcalls.saveheartrate.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

public class SaveHeartRateIn extends RequestInBase {
    private String hrdata;

    public SaveHeartRateIn(String hrdata) {
        this.hrdata = hrdata;
    }

    public String getHrdata() {
        return hrdata;
    }

    public void setHrdata(String hrdata) {
        this.hrdata = hrdata;
    }
}
