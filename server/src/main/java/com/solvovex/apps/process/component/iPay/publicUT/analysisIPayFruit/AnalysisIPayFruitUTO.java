/*
 * Reads, and on request re-runs, the automatic result of a workflow task from bpzone.ti_view,
 * keyed by the tid in the incoming DataObject. fwAnalysisIPayFruitUTC and reAnalysisIPayFruit both
 * return workflag, reporttext and exetime; the latter first runs AnalysisIPayFruitATO again.
 * canDoNext reports whether at least ten minutes have passed since atoexetime. When the ti_view
 * row is missing, each method throws a BusinessException asking the user to close the page.
 */
package com.solvovex.apps.process.component.iPay.publicUT.analysisIPayFruit;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.workFlow.UTO;

public class AnalysisIPayFruitUTO extends UTO {

    /**
     * 取自动处理之后的结果<br>
     *
     * @param dto DataObject
     * @return result
     * @throws Exception e
     */
    @SuppressWarnings("SpellCheckingInspection")
    public DataObject fwAnalysisIPayFruitUTC(DataObject dto) throws Exception {
        String tid = dto.getString("tid");
        Sql sql = new Sql();
        // to_char formats the time down to minutes, and nvl turns a null report into a single
        // space so the replace call below always gets a string.
        sql.setSql(" select atoworkflag,to_char(atoexetime,'yyyy-MM-dd HH24:mi') atoexetime,nvl(atoreport,' ') atoreport from BPZONE.ti_view where  tid = ? ");
        sql.setString(1, tid);
        DataStore ds = sql.executeQuery();
        if (ds == null || ds.rowCount() == 0) {
            throw new BusinessException("该任务已经被处理，无法进行业务流转，请关闭当前页面。");
        }
        String atoWorkFlag = ds.getString(0, "atoworkflag");
        // Newlines are removed from the report text, so "a\nb" becomes "ab".
        String atoReport = ds.getString(0, "atoreport").replace("\n", "");
        String atoExeTime = ds.getString(0, "atoexetime");

        // A null or empty atoworkflag is reported as "3".
        String t = (atoWorkFlag == null || atoWorkFlag.equals("")) ? "3" : atoWorkFlag;

        DataObject result = new DataObject();
        result.put("workflag", t);
        result.put("reporttext", atoReport);
        result.put("exetime", atoExeTime);
        return result;
    }

    /**
     * 查询距上次自动处理是否已超过10分钟
     */
    public DataObject canDoNext(DataObject dto) throws AppException, BusinessException {
        String tid = dto.getString("tid");
        Sql sql = new Sql();
        // Oracle date subtraction gives days, and multiplying by 24*60 turns that into minutes: a
        // run 15 minutes ago gives 1/96 day × 1440 = 15.
        sql.setSql(" select (sysdate - atoexetime)*24*60 atoexetime from bpzone.ti_view where tid = ?  ");
        sql.setString(1, tid);
        DataStore ds = sql.executeQuery();
        if (ds == null || ds.rowCount() == 0) {
            throw new BusinessException("该任务已经被处理，无法进行业务流转，请关闭当前页面。");
        }

        String candoFlag = "false";
        // The threshold is inclusive, so exactly ten minutes already returns "true".
        if(ds.getInt(0, "atoexetime")>=10)
        {
            candoFlag = "true";
        }

        DataObject result = new DataObject();
        // The key is spelled candofalg, which is the same spelling the controller reads.
        result.put("candofalg", candoFlag);
        return result;
    }

    /**
     * 再次执行自动处理
     */
    @SuppressWarnings("SpellCheckingInspection")
    public DataObject reAnalysisIPayFruit(DataObject dto) throws Exception {
        String tid = dto.getString("tid");
        AnalysisIPayFruitATO atoObject = new AnalysisIPayFruitATO();
        // The ATO is started through doATMethod and its returned bean is not used; the result is
        // read back from ti_view below.
        atoObject.doATMethod(tid, this.getUser());

        Sql sql = new Sql();
        sql.setSql(" select atoworkflag,to_char(atoexetime,'yyyy-MM-dd HH24:mi') atoexetime,nvl(atoreport,' ') atoreport from BPZONE.ti_view where tid = ? ");
        sql.setString(1, tid);
        DataStore ds = sql.executeQuery();
        if (ds == null || ds.rowCount() == 0) {
            throw new BusinessException("该任务已经被处理，无法进行业务流转，请关闭当前页面。");
        }
        String atoWorkFlag = ds.getString(0, "atoworkflag");
        String atoReport = ds.getString(0, "atoreport").replace("\n", "");
        String atoExeTime = ds.getString(0, "atoexetime");

        String t = (atoWorkFlag == null || atoWorkFlag.equals("")) ? "3" : atoWorkFlag;

        DataObject result = new DataObject();
        result.put("workflag", t);
        result.put("reporttext", atoReport);
        result.put("exetime", atoExeTime);
        return result;
    }
}
