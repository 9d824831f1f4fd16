/*
 * Response for DbQueryInfoCall holding a list of DbQueryInfo items.
 */
package cn.com.solvovex.unicornaged.httpcalls.dbquery;

import cn.com.solvovex.unicornaged.base.dbquery.DbQueryInfo;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import java.util.List;

/**
 * 待遇领取资格和待遇申请共同接口模型
 */

public class DbQueryInfoOut extends RequestOutBase {

    /**
     * getData hands back this same list object, not a copy.
     */
    private List<DbQueryInfo> data;

    public List<DbQueryInfo> getData() {
        return data;
    }

    public void setData(List<DbQueryInfo> data) {
        this.data = data;
    }
}
