/*
 * Plain holder for one item's fields, all kept as strings, so a caller must parse any price or
 * count before using it as a number. Several names, such as ypid, ypmc, jg and yptp, match the
 * keys MedicalRvAdapter reads from raw JSON. It also carries a selection flag and a count that a
 * cart screen can set.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.bean;

public class MedicalBean {

    /**
     * Every string field is null until its setter is called, and the getters return that null
     * unchanged.
     */
    private String yplbdm;
    private String jj;
    /**
     * The same name appears as a top-level field of QueryDrugstoreInfoOut.
     */
    private String ypsl;
    private String yptymc;
    private String ypgg;
    private String blfy;
    private String sccs;
    private String cf;
    private String ppmc;
    private String jgsm;
    private String ywxhzy;
    private String jx;
    private String zcff;
    private String yxq;
    /**
     * Kept as text. MedicalRvAdapter treats an empty value under this key as "no price" and shows
     * its alternate view.
     */
    private String jg;
    private String pzwh;
    private String yfyl;
    private String bz;
    private String yplb;
    private String zysx;
    private String spxq;
    private String syz;
    /**
     * The id MedicalRvAdapter hands to the add callback when read from JSON under the same key.
     */
    private String ypid;
    private String wxts;
    /**
     * An empty value under this key makes MedicalRvAdapter show a placeholder instead of loading
     * an image.
     */
    private String yptp;
    private String ypmc;
    /**
     * Public and also reachable through accessors, so either path changes the same value; defaults
     * to false.
     */
    public boolean isSelectShop;

    /**
     * Java allows a method to share a field's name, so isSelectShop() and the field isSelectShop
     * do not clash.
     */
    public boolean isSelectShop() {
        return isSelectShop;
    }

    public void setSelectShop(boolean selectShop) {
        isSelectShop = selectShop;
    }

    /**
     * A String, not a number, so 2 is stored as "2" and must be parsed to add or compare. It is
     * null until set.
     */
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getYpsl() {
        return ypsl;
    }

    public void setYpsl(String ypsl) {
        this.ypsl = ypsl;
    }

    public String getJj() {
        return jj;
    }

    public void setJj(String jj) {
        this.jj = jj;
    }

    public String getYplbdm() {
        return yplbdm;
    }

    public void setYplbdm(String yplbdm) {
        this.yplbdm = yplbdm;
    }

    public String getPpmc() {
        return ppmc;
    }

    public void setPpmc(String ppmc) {
        this.ppmc = ppmc;
    }

    public String getSpxq() {
        return spxq;
    }

    public void setSpxq(String spxq) {
        this.spxq = spxq;
    }

    public String getCf() {
        return cf;
    }

    public void setCf(String cf) {
        this.cf = cf;
    }

    public String getJgsm() {
        return jgsm;
    }

    public void setJgsm(String jgsm) {
        this.jgsm = jgsm;
    }

    public String getYptymc() {
        return yptymc;
    }

    public void setYptymc(String yptymc) {
        this.yptymc = yptymc;
    }

    public String getYpid() {
        return ypid;
    }

    public void setYpid(String ypid) {
        this.ypid = ypid;
    }

    public String getJx() {
        return jx;
    }

    public void setJx(String jx) {
        this.jx = jx;
    }

    public String getPzwh() {
        return pzwh;
    }

    public void setPzwh(String pzwh) {
        this.pzwh = pzwh;
    }

    public String getYpgg() {
        return ypgg;
    }

    public void setYpgg(String ypgg) {
        this.ypgg = ypgg;
    }

    public String getZcff() {
        return zcff;
    }

    public void setZcff(String zcff) {
        this.zcff = zcff;
    }

    public String getYwxhzy() {
        return ywxhzy;
    }

    public void setYwxhzy(String ywxhzy) {
        this.ywxhzy = ywxhzy;
    }

    public String getBlfy() {
        return blfy;
    }

    public void setBlfy(String blfy) {
        this.blfy = blfy;
    }

    public String getYxq() {
        return yxq;
    }

    public void setYxq(String yxq) {
        this.yxq = yxq;
    }

    public String getYplb() {
        return yplb;
    }

    public void setYplb(String yplb) {
        this.yplb = yplb;
    }

    public String getYpmc() {
        return ypmc;
    }

    public void setYpmc(String ypmc) {
        this.ypmc = ypmc;
    }

    public String getSyz() {
        return syz;
    }

    public void setSyz(String syz) {
        this.syz = syz;
    }

    public String getSccs() {
        return sccs;
    }

    public void setSccs(String sccs) {
        this.sccs = sccs;
    }

    public String getWxts() {
        return wxts;
    }

    public void setWxts(String wxts) {
        this.wxts = wxts;
    }

    public String getYfyl() {
        return yfyl;
    }

    public void setYfyl(String yfyl) {
        this.yfyl = yfyl;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getJg() {
        return jg;
    }

    public void setJg(String jg) {
        this.jg = jg;
    }

    public String getZysx() {
        return zysx;
    }

    public void setZysx(String zysx) {
        this.zysx = zysx;
    }

    public String getYptp() {
        return yptp;
    }

    public void setYptp(String yptp) {
        this.yptp = yptp;
    }
}
