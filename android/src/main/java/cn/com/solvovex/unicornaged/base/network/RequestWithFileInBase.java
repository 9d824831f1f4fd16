/*
 * Request bean that adds one file and several form strings to the common fields of RequestInBase,
 * keeping the file outside the serialized fields.
 */
package cn.com.solvovex.unicornaged.base.network;

import java.io.File;

/**
 * 请求(数据+文件)Java bean
 */

public class RequestWithFileInBase extends RequestInBase{
    /**
     * Being transient, the file is skipped by Java serialization and by serializers that honor the
     * modifier. It therefore moves only through setUploadFile and getUploadFile, not with the
     * string fields, and it stays null until set.
     */
    protected transient File uploadFile;

    private String rzlx;
    private String sfzhm;
    private String sbszdq;
    private String xm;
    private String jtzz;
    private String rzfs;

    public void setUploadFile(File uploadFile){
        this.uploadFile = uploadFile;
    }


    public File getUploadFile(){
        return uploadFile;
    }


    public String getRzlx() {
        return rzlx;
    }

    public void setRzlx(String rzlx) {
        this.rzlx = rzlx;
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

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getJtzz() {
        return jtzz;
    }

    public void setJtzz(String jtzz) {
        this.jtzz = jtzz;
    }

    public String getRzfs() {
        return rzfs;
    }

    public void setRzfs(String rzfs) {
        this.rzfs = rzfs;
    }


}
