/*
 * Leaf of the province, city and district table: an adcode and a district name, both plain strings
 * with no checks.
 */
package cn.com.solvovex.unicornaged.httpcalls.getaddress.model;

/**
 * A district of the address code table.
 */
public class DistrictInfoBean {
    /**
     * Named the same as the adcode at the city and province levels, so a code alone does not show
     * which level it belongs to.
     */
    private String adcode;
    private String districtname;

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getDistrictname() {
        return districtname;
    }

    public void setDistrictname(String districtname) {
        this.districtname = districtname;
    }
}
