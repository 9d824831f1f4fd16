/*
 * Holds, in one process-wide object, what the certification steps gather one after another.
 * Screens set fields through the shared instance, the face check's results go into certField, and
 * clear resets everything for a new attempt. Nothing here persists, so the data lasts only while
 * the process lives.
 */
package cn.com.solvovex.unicornaged.base.certification;

import java.util.HashMap;
import java.util.Map;

/**
 * What the certification screens collect on the way: the person, the address and the fields the face
 * check returns (certField: biz_no, url). certType 1 means the face check was started.
 */
public class CertificationInfo {
    /**
     * Created eagerly with the class, so getInstance never returns null. Every screen sees the
     * same object.
     */
    private static final CertificationInfo INSTANCE = new CertificationInfo();

    /**
     * 0 by default and after clear. It is 1 once the face check has started.
     */
    private int certType;
    private String xm;
    private String sfzhm;
    private String sbszdq;
    private String jtzz;
    private String provincecode;
    private String provincename;
    private String citycode;
    private String cityname;
    private String districtcode;
    private String districtname;
    private String detailaddress;
    /**
     * Final, so getCertField always returns this same live map. Callers write into it directly,
     * and clear empties it in place, so a reference held earlier sees the cleared map.
     */
    private final Map<String, Object> certField = new HashMap<>();

    public static CertificationInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Every field is reset, including the map's entries. Call this before a new certification so
     * values from an earlier attempt are not reused.
     */
    public void clear() {
        certType = 0;
        xm = sfzhm = sbszdq = jtzz = null;
        provincecode = provincename = citycode = cityname = districtcode = districtname = detailaddress = null;
        certField.clear();
    }

    public Map<String, Object> getCertField() { return certField; }
    public int getCertType() { return certType; }
    public void setCertType(int certType) { this.certType = certType; }
    public String getXm() { return xm; }
    public void setXm(String xm) { this.xm = xm; }
    public String getSfzhm() { return sfzhm; }
    public void setSfzhm(String sfzhm) { this.sfzhm = sfzhm; }
    public String getSbszdq() { return sbszdq; }
    public void setSbszdq(String sbszdq) { this.sbszdq = sbszdq; }
    public String getJtzz() { return jtzz; }
    public void setJtzz(String jtzz) { this.jtzz = jtzz; }
    public String getProvincecode() { return provincecode; }
    public void setProvincecode(String provincecode) { this.provincecode = provincecode; }
    public String getProvincename() { return provincename; }
    public void setProvincename(String provincename) { this.provincename = provincename; }
    public String getCitycode() { return citycode; }
    public void setCitycode(String citycode) { this.citycode = citycode; }
    public String getCityname() { return cityname; }
    public void setCityname(String cityname) { this.cityname = cityname; }
    public String getDistrictcode() { return districtcode; }
    public void setDistrictcode(String districtcode) { this.districtcode = districtcode; }
    public String getDistrictname() { return districtname; }
    public void setDistrictname(String districtname) { this.districtname = districtname; }
    public String getDetailaddress() { return detailaddress; }
    public void setDetailaddress(String detailaddress) { this.detailaddress = detailaddress; }
}
