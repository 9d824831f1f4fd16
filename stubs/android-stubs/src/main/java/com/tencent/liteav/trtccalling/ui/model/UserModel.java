/*
 * Stand-in for the TRTC calling demo module's UserModel (com.tencent.liteav.trtccalling, Tencent demo code,
 * not published): a user of the call service.
 */
package com.tencent.liteav.trtccalling.ui.model;

import java.io.Serializable;

public class UserModel implements Serializable {

    public String phone = "";
    public String userId = "";
    public String userSig = "";
    public String userName = "";
    public String userAvatar = "";
}
