/*
 * Looks up the mwsdataurl of the process definition behind a process instance. It joins the
 * instance view to process_define on pdid, filters by the given piid, and returns the value from
 * the first result row under the key mwsdataurl.
 */
package com.solvovex.apps.process.wing.mprocessdetail;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BPO;

public class MProcessDetailBPO extends BPO {
    public MProcessDetailBPO() {
    }

    /**
     * 获取流程实例所属流程定义的mwsdataurl
     * *
     *输入：
     *        piid:            流程实例id
     ***/
    public DataObject getMWsDataUrl(DataObject inputDo) throws AppException {
        DataObject outputDo;
        String mwsdataurl;
        String sql1;
        String piid;

        piid = inputDo.getString("piid");
        // A null or empty piid is rejected before any query runs, so callers get an AppException
        // rather than an empty result.
        if (piid == null || piid.equals("")) {
            throw new AppException("传入的piid为空");
        }
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.setLength(0);
        sql1 = sqlBuffer.append("select b.mwsdataurl ").append("  from bpzone.pi_hi_view_with_define_info a, bpzone.process_define b ").append(" where a.pdid = b.pdid ").append("   and a.piid = ? ").toString();

        this.sql.setSql(sql1);
        // piid is bound as parameter 1, not joined into the SQL text.
        this.sql.setString(1, piid);

        // Only row 0 of the result is read; any further rows are ignored.
        mwsdataurl = this.sql.executeQuery().getString(0, "mwsdataurl");

        outputDo = new DataObject();
        outputDo.put("mwsdataurl", mwsdataurl);
        return outputDo;
    }
}
