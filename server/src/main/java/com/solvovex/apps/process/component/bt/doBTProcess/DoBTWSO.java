/*
 * Holds the workflow-side steps for a background task. initBTSTM registers a new bpzone.btlist row
 * from variables set by the calling activity and records its id on the step as _process_btid.
 * waitBTWatchdog later reads that row's flag and turns it into a path key for the next transition.
 * The watchdog and DoBTUTO both find the task through _process_btid, which initBTSTM writes only
 * when it inserts a row. The two WSO overrides just return null.
 */
package com.solvovex.apps.process.component.bt.doBTProcess;

import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DBUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.workFlow.WSO;

public class DoBTWSO extends WSO {
    @Override
    public DataObject getWSData(DataObject dataobject) throws Exception {
        return null;
    }

    @Override
    public DataObject getProcessVarFromWS(DataObject dataobject)
            throws Exception {
        return null;
    }

    /**
     * Needs the caller's piid, eid and poid, plus the target class, method, app id and label, as
     * process variables on this step. They are copied unchanged into the new row.
     */
    public PRBean initBTSTM(DataObject param) throws AppException {

        String eid = param.getString("eid");
        //获取调用BT活动前定义的参数
        String calleepiid = (String) ProcessUtil.getEVarByEid(eid, "_process_btcaller_piid");
        String calleeeid = (String) ProcessUtil.getEVarByEid(eid, "_process_btcaller_eid");
        String calleepoid = (String) ProcessUtil.getEVarByEid(eid, "_process_btcaller_poid");
        String callerbkoclass = (String) ProcessUtil.getEVarByEid(eid, "_process_bt_bkoclass");
        String callerbkomethod = (String) ProcessUtil.getEVarByEid(eid, "_process_bt_bkomethod");
        String bkoappid = (String) ProcessUtil.getEVarByEid(eid, "_process_bt_bkoappid");
        String btlabel = (String) ProcessUtil.getEVarByEid(eid, "_process_bt_btlabel");

        //同一调用方已有未终结的BT时不再重复添加
        StringBuffer sbSelect = new StringBuffer();
        // Duplicates are keyed on the caller eid, not this step's eid. If that eid already has a
        // row with isterminate 0, the method reports success without inserting and without writing
        // _process_btid here.
        sbSelect.append(" select t.btid ").append(" from bpzone.btlist t ").append(" where t.eid=? and t.isterminate = '0' ");
        this.sql.setSql(sbSelect.toString());
        this.sql.setString(1, calleeeid);
        DataStore ds = this.sql.executeQuery();
        if (ds != null && ds.rowCount() > 0) {
            return this.setReport(PRBean.ALLDONE, "初始化后台任务成功");
        }

        //插入BT任务记录
        int btid = Integer.parseInt(DBUtil.getSequence("bpzone.btid_seq"));

        StringBuffer sb = new StringBuffer();
        sb.append("insert into bpzone.btlist (BTID, POID, BKOCLASS, BKOMETHOD, BKOAPPID, BTLABEL, PIID, EID, BTFLAG, BTREPORTTEXT, ISTERMINATE, CREATETIME)");
        sb.append("values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        this.sql.setSql(sb.toString());
        this.sql.setInt(1, btid);
        this.sql.setString(2, calleepoid);
        this.sql.setString(3, callerbkoclass);
        this.sql.setString(4, callerbkomethod);
        this.sql.setString(5, bkoappid);
        this.sql.setString(6, btlabel);
        this.sql.setString(7, calleepiid);
        this.sql.setString(8, calleeeid);
        // A new task starts waiting (flag 0), with an empty report, not terminated, and stamped
        // with the database time.
        this.sql.setString(9, "0");
        this.sql.setString(10, "");
        this.sql.setString(11, "0");
        this.sql.setDateTime(12, DateUtil.getDBTime());
        this.sql.executeUpdate();

        //插入行锁加锁表
        sb.setLength(0);
        // Each inserted task also gets a row with the same btid in bpzone.btlocker.
        sb.append(" insert into bpzone.btlocker(btid) values(?) ");
        this.sql.setSql(sb.toString());
        this.sql.setInt(1, btid);
        this.sql.executeUpdate();


        //将后台任务与业务主PO绑定
        if (null != calleepoid && !"".equals(calleepoid)) {
            ProcessUtil.setMainPO(eid, calleepoid);
        }

        //将btid记入流程变量
        WorkflowAPI api = WorkflowAPI.getDefaultWorkflowAPI();
        // Stored after both inserts, so later steps, including waitBTWatchdog and DoBTUTO, find
        // this task through _process_btid.
        api.setEVarByEid(eid, "_process_btid", btid);
        return this.setReport(PRBean.ALLDONE, "初始化后台任务成功");
    }


    /**
     * 用于BT执行完后，根据执行状态返回路径标识，状态不明时将BT标记为异常
     */
    public DataObject waitBTWatchdog(DataObject param) throws AppException {
        int btid = (Integer)ProcessUtil.getEVarByEid(param.getString("eid"), "_process_btid");
        StringBuffer sb = new StringBuffer();
        sb.append(" select t.btflag ").append(" from bpzone.btlist t ").append(" where t.btid=? ");
        this.sql.setSql(sb.toString());
        this.sql.setInt(1, btid);
        DataStore ds = this.sql.executeQuery();
        if (ds == null || ds.rowCount() == 0)
            throw new AppException("DoBTWSO.waitBTWatchdog出错：不存在btid为[" + btid + "]的后台任务信息。");
        String btflag = ds.getString(0, "btflag");
        // Flag 2 selects path cg. Flags 3, 4, 5 and 6 keep sb, and 0 and 1 give an empty key. Any
        // other value, such as null or 7, is rewritten to flag 4 and still returns sb.
        boolean goto2res = "2".equals(btflag);
        String pathKey = "sb";
        if (goto2res) {
            pathKey = "cg";
        } else {
            if (!"6".equals(btflag) && !"3".equals(btflag)&& !"4".equals(btflag)&& !"5".equals(btflag)) {
                if ("0".equals(btflag) || "1".equals(btflag)) {
                    pathKey = "";
                } else {
                    //将BT任务标记为“异常”，“不终结”
                    sb.setLength(0);
                    // ISTERMINATE stays 0, so the row remains open and initBTSTM will skip
                    // inserting a new task for the same caller eid.
                    sb.append(" update bpzone.btlist  ").append(" set BTFLAG=?, BTREPORTTEXT=?, ISTERMINATE=? ").append(" where btid=? ");
                    this.sql.setSql(sb.toString());
                    this.sql.setString(1, "4");
                    this.sql.setString(2, "后台任务状态异常");
                    this.sql.setString(3, "0");
                    this.sql.setInt(4, btid);
                    this.sql.executeUpdate();
                }
            }
        }
        DataObject res = new DataObject();
        // The key is returned under pathkey even when it is empty.
        res.put("pathkey", pathKey);
        return res;
    }
}
