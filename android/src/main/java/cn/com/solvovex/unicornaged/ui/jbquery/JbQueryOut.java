/*
 * Response for the relationship query. It adds the ds_result row list to RequestOutBase, and
 * JbQueryActivity iterates that list with no null check.
 */
package cn.com.solvovex.unicornaged.ui.jbquery;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import java.util.List;

public class JbQueryOut extends RequestOutBase {

    List<JbQueryInfo> ds_result;

    public List<JbQueryInfo> getDs_result() {
        return ds_result;
    }

    public void setDs_result(List<JbQueryInfo> ds_result) {
        this.ds_result = ds_result;
    }

}
