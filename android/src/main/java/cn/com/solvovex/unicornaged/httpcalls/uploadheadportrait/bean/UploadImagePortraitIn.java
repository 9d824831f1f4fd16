/*
 * Bean with a file and three string fields, rzlb, sfzhm and sbszdq, each with a getter and setter;
 * it extends RequestInBase, not RequestWithFileInBase.
 */
package cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

import java.io.File;

public class UploadImagePortraitIn extends RequestInBase {

    /**
     * Held as an ordinary field rather than passed to setUploadFile, which is how
     * UploadHeadPortraitIn attaches its file.
     */
    private File file;
    private String rzlb;
    private String sfzhm;
    private String sbszdq;


    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getRzlb() {
        return rzlb;
    }

    public void setRzlb(String rzlb) {
        this.rzlb = rzlb;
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
}
