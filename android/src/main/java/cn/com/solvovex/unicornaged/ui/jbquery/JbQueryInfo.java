/*
 * Holder for one row of the relationship table: eight strings with getters and setters, taken from
 * the response's ds_result entries. JbQueryActivity reads them in the order name, ID number,
 * phone, home address, retirement status, authenticated, authentication time and validity,
 * matching its header labels. Any field can be null if the response leaves it out.
 */
package cn.com.solvovex.unicornaged.ui.jbquery;

public class JbQueryInfo {
    private String xm;
    private String sfzhm;
    private String phone;
    private String jtzz;
    private String txzt;
    private String sfrz;
    private String rzsj;
    private String rzyxq;
    public String getSfzhm() {
        return sfzhm;
    }

    public void setSfzhm(String sfzhm) {
        this.sfzhm = sfzhm;
    }
    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getJtzz() {
        return jtzz;
    }

    public void setJtzz(String jtzz) {
        this.jtzz = jtzz;
    }
    public String getTxzt() {
        return txzt;
    }

    public void setTxzt(String txzt) {
        this.txzt = txzt;
    }
    public String getSfrz() {
        return sfrz;
    }

    public void setSfrz(String sfrz) {
        this.sfrz = sfrz;
    }
    public String getRzsj() {
        return rzsj;
    }

    public void setRzsj(String rzsj) {
        this.rzsj = rzsj;
    }
    public String getRzyxq() {
        return rzyxq;
    }

    public void setRzyxq(String rzyxq) {
        this.rzyxq = rzyxq;
    }
}
