/*
 * Response for QueryUserInfoCall; vds holds UserInfoBean entries, has no setter and stays null
 * unless filled from the reply.
 */
package cn.com.solvovex.unicornaged.httpcalls.queryuserinfo;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import java.util.List;

public class QueryUserInfoOut extends RequestOutBase {

    private java.util.List<cn.com.solvovex.unicornaged.httpcalls.queryuserinfo.UserInfoBean> vds;

    public List<UserInfoBean> getVds() {
        return vds;
    }
}
