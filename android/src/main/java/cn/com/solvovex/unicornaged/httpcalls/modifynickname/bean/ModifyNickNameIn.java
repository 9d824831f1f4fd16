package cn.com.solvovex.unicornaged.httpcalls.modifynickname.bean;

import cn.com.solvovex.unicornaged.base.network.RequestInBase;

/**
 * A new nickname for the account with the given phone number.
 */
public class ModifyNickNameIn extends RequestInBase {
    private String nickname;
    private String cellphone;

    public ModifyNickNameIn(String nickname, String cellphone) {
        this.nickname = nickname;
        this.cellphone = cellphone;
    }

    public String getNickname() {
        return nickname;
    }
}
