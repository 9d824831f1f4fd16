/*
 * Request object carrying identity fields and an address split into parts, added to the shared
 * fields inherited from RequestInBase. Every field is a String with a plain getter and setter and
 * no checks, so any format rule is left to whoever fills it. Fields start null and stay null
 * unless set.
 */
package cn.com.solvovex.unicornaged.httpcalls.certification.bean;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * A person's identity and address for certification, qualification checks and account cancellation.
 */
public class QueryZhimaCertIn extends RequestInBase {
    /**
     * biz_no, rzlx, sbszdq and jtzz are set independently of the address fields below; nothing
     * here requires any of them to be present.
     */
    private String biz_no;
    private String rzlx;
    private String xm;
    /**
     * sfzhm is stored as given: no length, checksum or case check is made.
     */
    private String sfzhm;
    private String sbszdq;
    private String jtzz;
    /**
     * The address is held as code and name pairs for province, city and district. Nothing links a
     * code to its name, so both setters must be called with matching values, and a city code must
     * belong to the chosen province.
     */
    private String provincecode;
    private String provincename;
    private String citycode;
    private String cityname;
    private String districtcode;
    private String districtname;
    /**
     * detailaddress is set on its own, apart from the code and name pairs, and is not combined
     * with them here.
     */
    private String detailaddress;

    public String getBiz_no() {
        return biz_no;
    }

    public void setBiz_no(String biz_no) {
        this.biz_no = biz_no;
    }

    public String getRzlx() {
        return rzlx;
    }

    public void setRzlx(String rzlx) {
        this.rzlx = rzlx;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getSfzhm() {
        return sfzhm;
    }

    public void setSfzhm(String sfzhm) {
        this.sfzhm = sfzhm;
    }

    public String getSbszdq() {
        return sbszdq;
    }

    public void setSbszdq(String sbszdq) {
        this.sbszdq = sbszdq;
    }

    public String getJtzz() {
        return jtzz;
    }

    public void setJtzz(String jtzz) {
        this.jtzz = jtzz;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getDistrictcode() {
        return districtcode;
    }

    public void setDistrictcode(String districtcode) {
        this.districtcode = districtcode;
    }

    public String getDistrictname() {
        return districtname;
    }

    public void setDistrictname(String districtname) {
        this.districtname = districtname;
    }

    public String getDetailaddress() {
        return detailaddress;
    }

    public void setDetailaddress(String detailaddress) {
        this.detailaddress = detailaddress;
    }
}
