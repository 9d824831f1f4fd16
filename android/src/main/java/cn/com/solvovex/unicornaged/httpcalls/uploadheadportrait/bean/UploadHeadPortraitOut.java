/*
 * Reply of the head-portrait upload: the base reply plus the stored photo URL, a photo-exists
 * marker and authenticationflag, all kept as strings.
 */
package cn.com.solvovex.unicornaged.httpcalls.uploadheadportrait.bean;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

public class UploadHeadPortraitOut extends RequestOutBase {

    private String photourl; //图片url
    private String isexistphoto; //是否存在照片标识
    private String authenticationflag;

    /**
     * The getter name differs in case from the field photourl, and the class declares no setter
     * for it.
     */
    public String getPhotoUrl() {
        return photourl;
    }

    public String getIsexistphoto() {
        return isexistphoto;
    }

    public void setIsexistphoto(String isexistphoto) {
        this.isexistphoto = isexistphoto;
    }

    public String getAuthenticationflag() {
        return authenticationflag;
    }

    public void setAuthenticationflag(String authenticationflag) {
        this.authenticationflag = authenticationflag;
    }
}
