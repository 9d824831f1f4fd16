/*
 * Holds a latitude/longitude pair as doubles, which default to 0.0 when unset. The longitude field
 * and its accessors are spelled longitutd, and callers must use that spelling.
 */
package cn.com.solvovex.unicornaged.ui.hotevent.outdoor;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

public class Location extends JavaBean {
    private double latitude;
    private double longitutd;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitutd() {
        return longitutd;
    }

    public void setLongitutd(double longitutd) {
        this.longitutd = longitutd;
    }
}
