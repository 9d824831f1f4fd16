/*
 * Carries the registration form, hashing the password before it is stored, so the plain password
 * is never kept in the object.
 */
package cn.com.solvovex.unicornaged.httpcalls.register.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.utils.MD5Util;

public class RegisterIn extends RequestInBase {
    private String sfzhm;
    private String xm;
    private String phone;
    private String nickName;
    private String password;
    private String id;
    private String verCode;
    private String txyqm;

    /**
     * Callers pass the plain password; passing one that is already hashed would hash it twice and
     * send a different value.
     */
    public RegisterIn(String sfzhm, String xm, String phone, String nickName, String password, String id, String verCode, String txyqm) {
        this.sfzhm = sfzhm;
        this.xm = xm;
        this.phone = phone;
        this.nickName = nickName;
        // Only the password goes through MD5Util.getMD5; the other seven values are stored exactly
        // as given.
        this.password = MD5Util.getMD5(password);
        this.id = id;
        this.verCode = verCode;
        this.txyqm = txyqm;
    }
}
