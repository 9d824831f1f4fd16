/*
 * Runs as an automatic workflow step that checks a payment result and records it. It first loads
 * the task's eid, piid and tpid from ti_view. It then reads the callee fruit and the
 * _process_calleeseed process variable and requires both to carry the same dsforderid. Next it
 * reads the order row from ws_ipay_order by that dsforderid and the application id, and requires
 * the order's jfje to equal the seed's. Based on the order's paystate, it writes paystate, jfdzsj,
 * orderid and, on success, a mapped bank code into process variables under the eid; every failed
 * check throws before any variable is written.
 */
package com.solvovex.apps.process.component.iPay.publicUT.analysisIPayFruit;

import com.solvovex.apps.process.component.iPay.BankCodeMap;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.workFlow.ATO;

public class AnalysisIPayFruitATO extends ATO {

    /**
     * 自动执行方法<br>
     *
     * @param tid  任务ID<br>
     * @param user 当前用户<br>
     * @return 处理过程与结果
     * @throws AppException      <br>
     * @throws BusinessException <br>
     */
    @Override
    protected PRBean autoExcuteMethod(String tid, CurrentUser user) throws AppException, BusinessException {
        // The eid read here is the key for every process variable read and written below, so this
        // lookup must succeed before anything else runs.
        Sql sql = new Sql();
        sql.setSql(" select eid,piid,tpid from bpzone.ti_view t where t.tid=? ");
        sql.setString(1,tid);
        DataStore taskds = sql.executeQuery();
        // An unknown tid throws BusinessException; the later data checks throw AppException
        // instead.
        if (taskds == null || taskds.rowCount() == 0){
            throw new BusinessException("执行AnalysisIPayFruitATO时出错：任务号" + tid + "在ti_view中不存在，请联系开发法人员！");
        }
        String tpid = taskds.getString(0, "tpid");
        String piid = taskds.getString(0, "piid");
        String eid = taskds.getString(0, "eid");
        if (tpid == null || "".equals(tpid)) {
            throw new BusinessException("执行AnalysisIPayFruitATO时出错：任务号" + tid + "的tpid为空，请联系开发法人员！");
        }
        // Value stored in the yhid process variable when the order's yhid has no entry in
        // BankCodeMap.
        String defaultBankCode = "";

        if (piid == null || "".equals(piid)) {
            throw new BusinessException("执行AnalysisIPayFruitATO时出错：任务号" + tid + "的piid为空，请联系开发法人员！");
        }

        //<editor-fold desc="1、解析Fruit">
        DataObject calleeFruit = ProcessUtil.getCalleeFruitByEid(eid);
        if (calleeFruit == null) {
            throw new AppException("执行AnalysisIPayFruitATO时出错：流程变量中CalleeFruit为空。");
        }
        String fruitDsforderid = calleeFruit.getString("dsforderid");
        // The fruit's dsforderid links this result to the seed and to the order row queried in
        // step 3.
        if ("".equals(fruitDsforderid)) {
            throw new AppException("执行AnalysisIPayFruitATO时出错：Fruit中dsforderid为空。");
        }
        //</editor-fold>

        //<editor-fold desc="2、获取流程变量-种子">
        Object calleeSeedVar = ProcessUtil.getEVarByEid(eid, "_process_calleeseed");
        if (calleeSeedVar == null) {
            throw new AppException("执行AnalysisIPayFruitATO时出错：流程变量中_process_calleeseed为空。");
        }
        // The variable is cast directly, so it must have been stored as a DataObject; any other
        // type fails here with ClassCastException.
        DataObject seed = (DataObject) calleeSeedVar;
        int seedJfje = seed.getInt("jfje");
        String seedDsforderid = seed.getString("dsforderid");
        if (seedDsforderid == null || "".equals(seedDsforderid)) {
            throw new AppException("执行AnalysisIPayFruitATO时出错：Seed中dsforderid为空。");
        }
        // Ties the fruit to the order the seed started; a seed of "A1" against a fruit of "A2"
        // aborts with both values in the message.
        if (!fruitDsforderid.equals(seedDsforderid)) {
            throw new AppException("执行AnalysisIPayFruitATO时出错：Seed中dsforderid与Fruit中dsforderid不一致，" +
                    "Seed中dsforderid为[" + seedDsforderid + "]，Fruit中dsforderid为[" + fruitDsforderid + "]。");
        }
        //</editor-fold>

        //<editor-fold desc="3、去数据库查询相关订单信息（paystate、dsforderid、appid、jfje），主要是用来判断paystate和jfje">
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.setLength(0);
        sqlBuffer.append("select t.paystate, jfdzsj, orderid, jfje, t.yhid ")
                .append("from bpzone.ws_ipay_order t  ")
                .append("where t.dsforderid=? and t.appid=?  ");
        String sql4PayOrderInfo;
        sql4PayOrderInfo = sqlBuffer.toString();
        // This query runs on the sql field inherited from ATO, not on the local Sql created above.
        this.sql.setSql(sql4PayOrderInfo);
        this.sql.setString(1, fruitDsforderid);
        this.sql.setString(2, BusinessNames.APPID);
        DataStore payOrderInfoDS = this.sql.executeQuery();
        if (payOrderInfoDS == null || payOrderInfoDS.rowCount() == 0) {
            throw new AppException("执行AnalysisIPayFruitATO时出错：不存在dsforderid为["
                    + fruitDsforderid + "]，appid为["
                    + BusinessNames.APPID + "]的订单信息。");
        }
        // Amounts are compared as ints, so seed 100 against order 100 passes, while 100 against 99
        // throws before any process variable changes.
        int orderJfje = payOrderInfoDS.getInt(0, "jfje");
        if (seedJfje != orderJfje) {
            throw new AppException("执行AnalysisIPayFruitATO时出错：Seed中jfje与数据库中jfje不一致，" +
                    "Seed中jfje为[" + seedJfje + "]，数据库中jfje为[" + orderJfje + "]。");
        }
        //</editor-fold>

        //<editor-fold desc="4、根据支付状态paystate分情况处理">
        String payState = payOrderInfoDS.getString(0, "paystate");
        if (payState == null || "".equals(payState)) {
            throw new AppException("执行AnalysisIPayFruitATO时出错：dsforderid为["
                    + fruitDsforderid + "]，appid为["
                    + BusinessNames.APPID + "]的订单的支付状态为空。");
        }
        // Only row 0 is read, and only paystate "2" (success) and "3" (failure) lead to a result.
        if ("2".equals(payState)) {
            // 支付成功，获取到账时间
            String jfdzsj = payOrderInfoDS.getString(0, "jfdzsj");
            if (jfdzsj == null || jfdzsj.equals("")) {
                throw new AppException("执行AnalysisIPayFruitATO时出错：支付成功，但是支付到账时间为空");
            }
            String orderId = payOrderInfoDS.getString(0, "orderid");
            if (orderId == null || orderId.equals("")) {
                throw new AppException("执行AnalysisIPayFruitATO时出错：支付成功，但是订单ID为空");
            }
            String yhid = payOrderInfoDS.getString(0, "yhid");
            if (yhid == null) {
                yhid = "";
            }
            // yhid is set to an empty string first so the map lookup never uses a null key; the
            // mapped code, not the raw yhid, is what gets stored.
            String bankCode = (BankCodeMap.bankCodeMap.get(yhid) != null) ?
                    BankCodeMap.bankCodeMap.get(yhid) : defaultBankCode;

            // All four variables are written only after jfdzsj and orderid have passed their
            // checks.
            ProcessUtil.setEVarByEid(eid, "paystate", payState);
            ProcessUtil.setEVarByEid(eid, "jfdzsj", jfdzsj);
            ProcessUtil.setEVarByEid(eid, "orderid", orderId);
            ProcessUtil.setEVarByEid(eid, "yhid", bankCode);
            PRBean bean = new PRBean();
            bean.setWorkFlag(PRBean.ALLDONE);
            bean.setReportText("执行AnalysisIPayFruitATO成功");
            return bean;
        } else if ("3".equals(payState)) {
            // On failure orderid is still required, jfdzsj is overwritten with an empty string so
            // an earlier value does not remain, and yhid is left as it was.
            String orderId = payOrderInfoDS.getString(0, "orderid");
            if (orderId == null || orderId.equals("")) {
                throw new AppException("执行AnalysisIPayFruitATO时出错：支付失败，但是订单ID为空");
            }
            ProcessUtil.setEVarByEid(eid, "paystate", payState);
            ProcessUtil.setEVarByEid(eid, "jfdzsj", "");
            ProcessUtil.setEVarByEid(eid, "orderid", orderId);
            PRBean bean = new PRBean();
            bean.setWorkFlag(PRBean.ALLDONE);
            bean.setReportText("执行AnalysisIPayFruitATO成功");
            return bean;
        } else {
            // Any other state, such as "1", throws with the current value and the two accepted
            // states in the message.
            throw new AppException("执行AnalysisIPayFruitATO时出错：dsforderid为["
                    + fruitDsforderid + "]，appid为["
                    + BusinessNames.APPID + "]的订单的支付状态不合法，当前支付状态为["
                    + payState + "]，合法支付状态为2或3。");
        }
        //</editor-fold>
    }
}
