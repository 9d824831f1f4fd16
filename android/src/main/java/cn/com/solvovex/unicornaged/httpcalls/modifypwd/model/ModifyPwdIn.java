/*
 * Request body for a password change, holding the old, new and confirmation passwords.
 */
package cn.com.solvovex.unicornaged.httpcalls.modifypwd.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.utils.MD5Util;

/**
 * 修改密码请求体
 */
public class ModifyPwdIn extends RequestInBase {
    /**
     * 老密码
     */
    private String oldpw;
    /**
     * 新密码
     */
    private String newpw;
    /**
     * 确认密码
     */
    private String confirmpw;

    public ModifyPwdIn(String oldpw, String newpw, String confirmpw) {
        // Each value is hashed with MD5Util before it is stored, so none of the three plain
        // passwords is kept in the object.
        this.oldpw = MD5Util.getMD5(oldpw);
        this.newpw = MD5Util.getMD5(newpw);
        this.confirmpw = MD5Util.getMD5(confirmpw);
    }
}
