/*
 * Copies selected results of a called subprocess into the calling process's variables as an
 * automatic workflow step. autoExcuteMethod looks up the task's eid, piid and tpid in
 * BPZONE.ti_view. It then reads the comma-separated variable list configured on the task
 * definition. For each listed key it copies the value from the _process_calleefruit process
 * variable onto the same eid. Both return paths report ALLDONE, and lookup failures come out as
 * exceptions instead.
 */
package com.solvovex.apps.process.component.cat.publicUT.analysisCATFruit;

import com.solvovex.apps.process.bean.TDBean;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.workFlow.ATO;

public class AnalysisCATFruitATO extends ATO {

    @Override
    protected PRBean autoExcuteMethod(String tid, CurrentUser user) throws AppException, BusinessException {

        /***********根据tid，从BPZONE.ti_view中获取到eid、piid、tpid这三个属性值****************/
        Sql sql = new Sql();
        sql.setSql(" select eid,piid,tpid from bpzone.ti_view t where t.tid=? ");
        sql.setString(1, tid);
        DataStore ds = sql.executeQuery();
        // A task id with no view row is a setup error, so the step stops instead of continuing
        // without keys.
        if (ds == null || ds.rowCount() == 0) {
            throw new BusinessException("执行AnalysisCATFruitATO时出错：任务号" + tid + "在ti_view中不存在，请联系开发法人员！");
        }
        String tpid = ds.getString(0, "tpid");
        String piid = ds.getString(0, "piid");
        String eid = ds.getString(0, "eid");
        // tpid is needed for the TDBean lookup below, so an empty value stops the step early.
        if (tpid == null || tpid.equals("")) {
            throw new BusinessException("执行AnalysisCATFruitATO时出错：任务号" + tid + "的tpid为空，请联系开发法人员！");
        }
        if (piid == null || piid.equals("")) {
            throw new BusinessException("执行AnalysisCATFruitATO时出错：任务号" + tid + "的piid为空，请联系开发法人员！");
        }

        /***************获取返回结果映射变量的相关配置：varkey_from_catfruit=var1,var2.... **************/
        TDBean tdBean = TDBean.createTDBean(tpid);
        String varkeyFromCatfruit = tdBean.getFjsxMap().get("varkey_from_catfruit");
        // With no varkey_from_catfruit entry there is nothing to copy, and the step still counts
        // as done.
        if (varkeyFromCatfruit == null || "".equals(varkeyFromCatfruit)) {
            //not config
            PRBean prBean = new PRBean();
            prBean.setWorkFlag(PRBean.ALLDONE);
            prBean.setReportText("执行AnalysisCATFruitATO成功。");
            return prBean;
        } else {
            // Keys are used exactly as written: for "a,b" the variables a and b are copied, and
            // since nothing is trimmed, "a, b" looks up " b".
            String[] varKeys = varkeyFromCatfruit.split(",");

            //把子流程返回结果中配置的变量写入当前流程变量
            Object calleeFruitObject = ProcessUtil.getEVarByEid(eid, "_process_calleefruit");
            if (calleeFruitObject == null) {
                throw new AppException("执行AnalysisCATFruitATO时出错：不存在流程变量[_process_calleefruit]！");
            }
            DataObject dofruit = (DataObject) calleeFruitObject;
            for (int i = 0; i < varKeys.length; i++) {
                String varKey = varKeys[i];
                Object varValue = dofruit.get(varKeys[i]);
                // A key missing from the subprocess result is written as an empty string, so every
                // configured variable exists afterwards.
                if (varValue == null) {
                    varValue = "";
                }
                ProcessUtil.setEVarByEid(eid, varKey, varValue);
            }

            PRBean prBean = new PRBean();
            prBean.setWorkFlag(PRBean.ALLDONE);
            prBean.setReportText("执行AnalysisCATFruitATO成功");
            return prBean;
        }
    }

}
