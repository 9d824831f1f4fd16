/*
 * Reads and changes rows of the bpzone.btlist task table for the task bound to a workflow step.
 * Each method finds that task through the step's process variable _process_btid, which
 * DoBTWSO.initBTSTM stores, and where needed through _process_objectid. Statements run through the
 * inherited sql helper. For each statement, setSql, the parameter setters and the execute call
 * must come in that order. Flags used here: 0 waiting and 1 running (per the list labels), 5
 * cancelled, and 6 for a task this class terminates itself.
 */
package com.solvovex.apps.process.component.bt.doBTProcess;

import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.workFlow.UTO;

public class DoBTUTO extends UTO {

    /**
     * 查询BT任务信息
     */
    public DataObject fwBTControllerUTC(DataObject param) throws AppException {
        // The cast and unboxing need _process_btid to be set on the step. A null value throws
        // NullPointerException before any query runs.
        int btid = (Integer)ProcessUtil.getEVarByEid(param.getString("eid"), "_process_btid");
        StringBuffer sb = new StringBuffer();
        sb.append(" select t.btflag, t.btreporttext, t.starttime executetime, t.bkoclass, t.bkomethod ").append(" from bpzone.btlist t ").append(" where t.btid=? ");
        this.sql.setSql(sb.toString());
        this.sql.setInt(1, btid);
        DataStore ds = this.sql.executeQuery();
        // A missing row ends the call with an AppException naming the btid.
        if (ds == null || ds.rowCount() == 0)
            throw new AppException("不存在btid为[" + btid + "]的后台任务信息。");
        String btflag = ds.getString(0, "btflag");
        String btreporttext = ds.getString(0, "btreporttext");
        // starttime is returned under the name executetime, formatted with yyyy-MM-dd HH:mm, so
        // seconds are dropped.
        String executetime = ds.getDateToString(0, "executetime", "yyyy-MM-dd HH:mm");
        String bkoclass = ds.getString(0, "bkoclass");
        String bkomethod = ds.getString(0, "bkomethod");
        DataObject result = new DataObject();
        result.put("btflag", btflag);
        result.put("btreporttext", btreporttext);
        result.put("executetime", executetime);
        result.put("bkoclass", bkoclass);
        result.put("bkomethod", bkomethod);
        return result;

    }


    /**
     * 查询同一业务对象下是否有btid更大且待执行或执行中的BT，如果有返回1，否则终结当前BT并返回0
     */
    public DataObject checkBTCountByPoid(DataObject param) throws Exception {
        String eid = param.getString("eid");
        String objectId = (String)ProcessUtil.getEVarByEid(eid, "_process_objectid");
        int btid = (Integer)ProcessUtil.getEVarByEid(eid, "_process_btid");

        StringBuffer sql = new StringBuffer();
        // Only the existence of a row matters. Any task on the same business object with a larger
        // btid and flag 0 or 1 blocks the current one. For btid 100, a waiting row 105 on the same
        // poid gives openres 1 and leaves row 100 untouched.
        sql.append(" select t.btid ").append(" from bpzone.btlist t  ").append(" where t.poid=? ").append("       and (t.btflag=? or t.btflag=?) ")
                .append("       and t.btid>? ").append(" order by t.btid asc ");
        this.sql.setSql(sql.toString());
        this.sql.setString(1, objectId);
        this.sql.setString(2, "0");
        this.sql.setString(3, "1");
        this.sql.setInt(4, btid);
        DataStore ds = this.sql.executeQuery();

        DataObject result = new DataObject();
        // Returning here skips the terminate update below, so the current task stays as it was.
        if (ds != null && ds.rowCount() > 0) {
            result.put("openres", "1");
            return result;
        }
        // 将当前BT标志位置为6并终结
        sql.setLength(0);
        // Runs only when no later task is pending. isterminate 1 removes the row from the set that
        // DoBTWSO.initBTSTM treats as open for the same caller eid.
        sql.append(" update bpzone.btlist  ").append(" set btflag=?, ").append("     isterminate = '1' ").append(" where btid=? ");
        this.sql.setSql(sql.toString());
        this.sql.setString(1, "6");
        this.sql.setInt(2, btid);
        this.sql.executeUpdate();

        result.put("openres", "0");
        return result;
    }


    /**
     * 查询可取消执行的BT列表
     */
    public DataObject fwSelectCancelBTRES(DataObject param) throws AppException {
        String eid = param.getString("eid");
        int btid = (Integer) ProcessUtil.getEVarByEid(eid, "_process_btid");
        String objectid = (String) ProcessUtil.getEVarByEid(eid, "_process_objectid");
        StringBuffer sb = new StringBuffer();
        //未执行与执行中状态的BT任务
        sb.append(" select t.btid, t.poid, t.btlabel, t.piid, t.createtime, t.btflag, ")
                .append(" \t   (case when t.btflag=? then ?  when  t.btflag=? then ?  end) as btflagtext ")
                .append(" from bpzone.btlist t ")
                .append(" where (t.btflag=? or t.btflag=?) ").append("       and t.poid=?  ").append("       and t.btid>? ");
        // Parameters bind in placeholder order. The first four fill the CASE labels, the next two
        // the flag filter, then poid and the current btid. Only later waiting or running tasks on
        // the same object are listed, and with no ORDER BY the row order is left to the database.
        this.sql.setSql(sb.toString());
        this.sql.setString(1, "0");
        this.sql.setString(2, "等待执行");
        this.sql.setString(3, "1");
        this.sql.setString(4, "执行中");
        this.sql.setString(5, "0");
        this.sql.setString(6, "1");
        this.sql.setString(7, objectid);
        this.sql.setInt(8, btid);
        DataStore ds = this.sql.executeQuery();
        DataObject result = new DataObject();
        // The query result is stored unchecked, so an empty list reaches the page as returned.
        result.put("btlist", ds);
        return result;

    }

    /**
     * 取消多条BT任务
     */
    public DataObject cancelSelectedBT(DataObject param) throws AppException {
        String eid = param.getString("eid");
        int btid = (Integer) ProcessUtil.getEVarByEid(eid, "_process_btid");
        String objectid = (String) ProcessUtil.getEVarByEid(eid, "_process_objectid");
        // 将当前BT标志位置为6并终结
        StringBuffer sb = new StringBuffer();
        // The current task is terminated first, before any selected task is cancelled, and even
        // when btgrid is empty.
        sb.append(" update bpzone.btlist  ").append(" set btflag=?, ").append("  isterminate = '1' ").append(" where btid=? ");
        this.sql.setSql(sb.toString());
        this.sql.setString(1, "6");
        this.sql.setInt(2, btid);
        this.sql.executeUpdate();

        DataStore btgrid = param.getDataStore("btgrid");
        // A null or empty btgrid leaves only the termination above done.
        if (btgrid != null && btgrid.rowCount() != 0) {
            String userid = this.getUser().getUserid();
            for (int ii = 0; ii < btgrid.rowCount(); ii++) {
                int cancelbtid = btgrid.getInt(ii, "btid");
                sb.setLength(0);
                // The poid and btid>current conditions limit cancellation to later tasks of the
                // same object. With current btid 100, a selected btid 90, or one on another
                // object, matches no row and is skipped without error.
                sb.append(" update bpzone.btlist  ").append(" set btflag=?, btreporttext=?, starttime=? ").append(" where btid=? ")
                        .append("       and poid=? ").append("       and btid>? ");
                this.sql.setSql(sb.toString());
                this.sql.setString(1, "5");
                // The report text names the cancelling user. starttime is set to the database
                // time, which fwBTControllerUTC later shows as executetime.
                this.sql.setString(2, "被用户" + userid + "取消执行");
                this.sql.setDateTime(3, DateUtil.getDBTime());
                this.sql.setInt(4, cancelbtid);
                this.sql.setString(5, objectid);
                this.sql.setInt(6, btid);
                this.sql.executeUpdate();
            }
        }
        // Returns null; the controller ignores the result.
        return null;
    }


    /**
     * BT重执行
     */
    public DataObject redoBT(DataObject param) throws AppException {
        String eid = param.getString("eid");
        int btid = (Integer) ProcessUtil.getEVarByEid(eid, "_process_btid");
        // 将当前BT任务标志位置为0
        StringBuffer sb = new StringBuffer();
        // Only btflag changes. isterminate, the report text and starttime keep their old values.
        sb.append(" update bpzone.btlist  ").append(" set btflag=? ").append(" where btid=? ");
        this.sql.setSql(sb.toString());
        this.sql.setString(1, "0");
        this.sql.setInt(2, btid);
        this.sql.executeUpdate();
        return null;
    }
}
