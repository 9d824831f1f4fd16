/*
 * Picks the outgoing path of a workflow step from the result of a background task. It reads the
 * task's eid, piid and tpid from ti_view, then takes _process_btid from the callee result fetched
 * by eid. It looks up that btid's btflag in btlist and stores "completed" or "aborted" in the step
 * variable pathkey.
 */
package com.solvovex.apps.process.component.bt.publicUT.analysisBTFruit;

import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.workFlow.ATO;

/**
 * 说明：根据后台事务读取结果变量，并设置路径选择变量
 */
public class AnalysisBTFruitATO extends ATO {

    @Override
    public PRBean autoExcuteMethod(String tid, CurrentUser currentUser)
            throws AppException, BusinessException {

        String tpid = "";
        String piid = "";
        String eid = "";
        String processBtid = "";

        Sql sql = new Sql();
        sql.setSql(" select eid,piid,tpid from bpzone.ti_view t where t.tid=? ");
        sql.setString(1, tid);
        DataStore queryds = sql.executeQuery();

        // A task id with no row in ti_view stops the run before any variable is set.
        if (queryds == null || queryds.rowCount() == 0) {
            throw new BusinessException("执行AnalysisBTFruitATO时出错，任务号"
                    + tid + "在ti_view中不存在，请联系开发法人员！");
        }

        tpid = queryds.getString(0, "tpid");
        piid = queryds.getString(0, "piid");
        eid = queryds.getString(0, "eid");

        // tpid and piid are only checked here; the later lookups go by eid.
        if (tpid == null || tpid.equals("")) {
            throw new BusinessException("执行AnalysisBTFruitATO时出错，任务号"
                    + tid + "在的tpid为空，请联系开发法人员！");
        }
        if (piid == null || piid.equals("")) {
            throw new BusinessException("执行AnalysisBTFruitATO时出错，任务号"
                    + tid + "在的piid为空，请联系开发法人员！");
        }

        DataObject calleeFruit = ProcessUtil.getCalleeFruitByEid(eid);

        // Without _process_btid there is no btid to look up, so the run fails with an AppException
        // instead of choosing a path.
        if (!calleeFruit.containsKey("_process_btid")) {
            throw new AppException("calleeFruit中不存在变量_process_btid");
        }

        // The btid is kept as a string so it can go into the error message below, and it is parsed
        // back so it binds as an int.
        processBtid = calleeFruit.getInt("_process_btid") + "";

        // 根据btid来获取btlist中的btflag
        sql.setSql(new StringBuffer()
                .append(" select t.btflag ").append(" from bpzone.btlist t ")
                .append(" where t.btid=? ").toString());
        sql.setInt(1, Integer.parseInt(processBtid));
        DataStore btlistds = sql.executeQuery();

        if (btlistds == null || btlistds.rowCount() == 0) {
            throw new AppException("不存在btid为[" + processBtid + "]的后台任务信息。");
        }

        String btFlag = btlistds.getString(0, "btflag");

        String pathKey = "";

        // Only btflag "2" leads to completed; any other value, including null, leads to aborted.
        if ("2".equals(btFlag)) {

            pathKey = "completed";

        } else {

            pathKey = "aborted";

        }

        // The path choice reaches the workflow only through this step variable, set on the same
        // eid the callee result was read from.
        ProcessUtil.setEVarByEid(eid, "pathkey", pathKey);

        return setReport(PRBean.ALLDONE, "处理后台任务执行结果成功。");

    }
}
