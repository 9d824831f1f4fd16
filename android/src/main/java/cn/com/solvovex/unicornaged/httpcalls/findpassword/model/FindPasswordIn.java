/*
 * Request body holding a phone number and a password; the constructor keeps only the MD5Util hash
 * of the password, never the plain text.
 */
package cn.com.solvovex.unicornaged.httpcalls.findpassword.model;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;
import cn.com.solvovex.unicornaged.utils.MD5Util;

public class FindPasswordIn extends RequestInBase {

    private String  phone;
    private String password;

    public FindPasswordIn(String phone, String password) {
        this.phone = phone;
        // Hashing happens here, so callers must pass the plain password, since a value that is
        // already hashed would be hashed a second time.
        this.password = MD5Util.getMD5(password);
    }
}
