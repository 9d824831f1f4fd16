/*
 * Backs the wait-for-net-bank-payment page. Every method reads or writes the bpzone.ws_ipay_order
 * row picked by the request's piid, through the sql helper inherited from UTO. openNetBank sets
 * netbank_opened to '1' and registers the chosen bank via iBankUtil, and checkNetBankOpened reads
 * that flag back. checkPayStateOnlyFromLocalDB reports paystate without any remote call.
 * pressSucceedBtn, pressFailBtn and queryOrderHeavy ask the payment platform for the order state
 * only while the local paystate is '1', write a 2 or 3 result with a guarded update, then re-read
 * the row and return its final paystate.
 */
package com.solvovex.apps.process.component.iPay.iPayProcess;

import com.solvovex.apps.process.component.iPay.iBankIconMap;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.iBank.ShopOrderBean;
import com.solvovex.framework.iBank.iBankUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.UTO;

import java.text.DecimalFormat;

public class IPayWaitNetBankPayUTO extends UTO{
    /**
     * Passes through only the stored values "1" or "0". Any other value, including a null column,
     * raises AppException instead of falling back to a default.
     */
    public DataObject checkNetBankOpened(DataObject request)throws Exception {
        StringBuffer sbf = new StringBuffer();
        sbf.setLength(0);
        sbf.append("select t.netbank_opened  ");
        sbf.append("  from bpzone.ws_ipay_order t  ");
        sbf.append("where t.piid=? ");
        // The shared sql helper is reused for every statement in this class, so each setSql must
        // come before the setString bindings for that statement.
        sql.setSql(sbf.toString());
        sql.setString(1, request.getString("piid"));
        DataStore dsIPayOrder = sql.executeQuery();
        if (dsIPayOrder == null || dsIPayOrder.rowCount() == 0){
            throw new AppException("根据PIID取工单信息出错：工单信息不存在！");
        }
        DataObject dataObject = new DataObject();
        String netBankOpened=dsIPayOrder.getString(0, "netbank_opened");
        if("1".equals(netBankOpened)){
            dataObject.put("netbank_opened", "1");
        }else if("0".equals(netBankOpened)) {
            dataObject.put("netbank_opened", "0");
        }else {
            throw new AppException("校验是否打开过网银失败：netbank_opened状态不合法！");
        }
        return dataObject;
    }

    /**输出缴费金额jfje(单位元，保留两位小数)、本地订单号orderid、描述及银行图标路径
     * @param request 包括piid*/
    public DataObject fwWaitNetBankPayUTC(DataObject request) throws Exception{
        StringBuffer sbf = new StringBuffer();
        sbf.setLength(0);
        sbf.append("select t.orderid, t.jfje, t.yhid, t.description from bpzone.ws_ipay_order t where t.piid=? ");
        sql.setSql(sbf.toString());
        sql.setString(1, request.getString("piid"));
        DataStore ds = sql.executeQuery();
        if (ds == null || ds.rowCount() == 0){
            throw new AppException("打开【等待网银支付】页面时出错：不存在piid为["+ request.getString("piid")+ "]的工单信息。");
        }
        String orderid=ds.getString(0, "orderid");
        // A null or empty orderid is refused before any output is built, so the page is never
        // handed a blank order number.
        if(orderid==null||"".equals(orderid)){
            throw new AppException("打开【等待网银支付】页面时出错：piid为["+ request.getString("piid")+ "]的工单中orderid为空。");
        }
        // This is the same integer-to-yuan conversion as elsewhere: a stored 100 gives "1.00" and
        // 250 gives "2.50".
        double jfje=Double.valueOf(ds.getInt(0, "jfje"));
        DecimalFormat df = new DecimalFormat("######0.00");
        String jfjeStr = df.format(jfje/100);
        DataObject ret = new DataObject();
        ret.put("jfje", jfjeStr);
        ret.put("orderid", orderid);
        ret.put("description", ds.getString(0, "description"));
        ret.put("yhiconpath",iBankIconMap.iconPath.get(ds.getString(0, "yhid")));
        return ret;
    }

    /**打开网银并更新缴费银行
     * @param request  包括piid
     * @return*/
    public DataObject openNetBank(DataObject request) throws Exception {
        StringBuffer sbf = new StringBuffer();
        sbf.setLength(0);
        sbf.append("update bpzone.ws_ipay_order t  ");
        sbf.append("set t.netbank_opened='1'  ");
        sbf.append("where t.piid=?  ");
        sql.setSql(sbf.toString());
        sql.setString(1, request.getString("piid"));
        // The flag is written before the row is read back, so it stays '1' even if the bank
        // selection below throws. When no row matches the piid, this update changes nothing and
        // the select below raises AppException.
        sql.executeUpdate();
        // The buffer must be cleared here, otherwise the select text would be appended after the
        // update statement.
        sbf.setLength(0);
        sbf.append("select t.yhid, t.orderid, jym  ");
        sbf.append("from bpzone.ws_ipay_order t  ");
        sbf.append("where t.piid=? ");
        sql.setSql(sbf.toString());
        sql.setString(1, request.getString("piid"));
        DataStore ds = sql.executeQuery();
        if (ds == null || ds.rowCount() == 0){
            throw new AppException("打开网银时出错：不存在piid为["+ request.getString("piid")+ "]的工单信息。");
        }
        String yhid=ds.getString(0, "yhid");
        // setSelectedBank receives this row's orderid, yhid and jym. An empty result is treated as
        // failure and raises BusinessException; otherwise yhid is added to that same object, which
        // is then returned.
        DataObject dataObject= iBankUtil.setSelectedBank(ds.getString(0, "orderid"),yhid,ds.getString(0, "jym"));
        if(dataObject.isEmpty()){
            throw new BusinessException("选中银行，更新缴费银行失败");
        }else{
            dataObject.put("yhid", ds.getString(0, "yhid"));
        }
        return dataObject;
    }

    /**检查本网银支付状态，直接从数据库中获取，不向网银平台发起银行状态查询。*/
    public DataObject checkPayStateOnlyFromLocalDB(DataObject request)throws Exception {
        StringBuffer sbf = new StringBuffer();
        sbf.setLength(0);
        // nvl makes a null paystate read as '1', so a row that no button has updated yet reports
        // state 1 instead of failing the check below.
        sbf.append("select nvl(t.paystate, '1') paystate  ");
        sbf.append("from bpzone.ws_ipay_order t  ");
        sbf.append("where t.piid=? ");
        sql.setSql(sbf.toString());
        sql.setString(1, request.getString("piid"));
        DataStore dsIpayOrder = sql.executeQuery();
        if(dsIpayOrder==null || dsIpayOrder.rowCount()==0){
            throw new AppException("校验网银支付状态时出错：不存在piid为["+ request.getString("piid")+ "]的工单信息。");
        }
        // Only "1", "2" or "3" are returned, each as a fresh DataObject; any other value throws
        // AppException with the stored value in the message.
        String payState = dsIpayOrder.getString(0, "paystate");
        if ("1".equals(payState)) {
            DataObject dataObject=new DataObject();
            dataObject.put("paystate", "1");
            return dataObject;
        }else if ("2".equals(payState)) {
            DataObject dataObject=new DataObject();
            dataObject.put("paystate", "2");
            return dataObject;
        }else if ("3".equals(payState)) {
            DataObject dataObject=new DataObject();
            dataObject.put("paystate", "3");
            return dataObject;
        } else{
            throw new AppException("校验网银支付状态时出错：piid为["+ request.getString("piid")+
                    "]的工单记录的网银支付状态不合法，当前支付状态为["+ payState+ "]，允许的合法值为1或2或3。");
        }
    }

    /**成功按钮：轻量级查询订单支付状态并更新本地工单，返回最终支付状态*/
    public DataObject pressSucceedBtn(DataObject request) throws Exception {
        StringBuffer sbf = new StringBuffer();
        sbf.setLength(0);
        sbf.append("select t.paystate,t.orderid, t.jym, t.appid, t.jfje  ");
        sbf.append("from bpzone.ws_ipay_order t  ");
        sbf.append("where t.piid=? ");
        sql.setSql(sbf.toString());
        sql.setString(1, request.getString("piid"));
        DataStore ds = sql.executeQuery();
        if (ds == null || ds.rowCount() == 0){
            throw new AppException("校验网银支付状态时出错：不存在piid为["+ request.getString("piid")+ "]的工单信息。");
        }
        String payState;
        // Unlike checkPayStateOnlyFromLocalDB, this select has no nvl. A null paystate therefore
        // skips the remote query and ends in the exception at the end of the method.
        payState=ds.getString(0, "paystate");
        //轻量级查询订单支付状态
        if ("1".equals(payState)) {
            // Only a row still at exactly '1' triggers the light-weight platform query, using its
            // orderid, jym, appid and integer jfje. Rows already at 2 or 3 skip straight to the
            // re-read.
            ShopOrderBean shopOrderBean = iBankUtil.queryOrderStateLightly(
                    ds.getString(0,"orderid"), ds.getString(0,"jym"), ds.getString(0,"appid"), ds.getInt(0,"jfje"));
            String stateCode= shopOrderBean.getStatecode();
            // The settlement time is taken before the branch but is written only when stateCode is
            // "2".
            String Jfdzsj=shopOrderBean.getJfdzsj();
            // A stateCode of "1" leaves the row untouched. A null or unknown code reaches the
            // final else and throws, with the code shown in the message.
            if("1".equals(stateCode)){
                //仍未支付，不更新本地工单
            }
            else if("2".equals(stateCode)){
                //查询到了交费成功，再从本地库更新就好了
                sbf.setLength(0);
                sbf.append("update bpzone.ws_ipay_order t ");
                sbf.append("   set t.paystate='2', t.jfdzsj=?  ");
                sbf.append(" where t.piid=? ");
                // This guard applies the update only while the row is still at 1 (or null). If
                // another request moved the row to 2 or 3 between the select and this update, its
                // value is kept.
                sbf.append("   and nvl(t.paystate, '1') = '1' ");
                sql.setSql(sbf.toString());
                sql.setString(1, Jfdzsj);
                sql.setString(2, request.getString("piid"));
                sql.executeUpdate();
            }
            else if("3".equals(stateCode)){
                sbf.setLength(0);
                sbf.append("update bpzone.ws_ipay_order t ");
                sbf.append("set t.paystate='3'  ");
                sbf.append("where t.piid=? ");
                // The same still-at-1 guard applies to the "3" update, and jfdzsj is left
                // unchanged.
                sbf.append("   and nvl(t.paystate, '1') = '1' ");
                sql.setSql(sbf.toString());
                sql.setString(1, request.getString("piid"));
                sql.executeUpdate();
            }
            else{
                throw new AppException("校验网银支付状态时出错：piid为["+ request.getString("piid")+ "]的工单查询到的网银支付状态不合法，查询到的支付状态为["
                        +stateCode+"]，允许的合法值为1或2或3。");
            }
        }
        //将最终的状态返回
        sbf.setLength(0);
        // The row is read again instead of trusting stateCode, so the result shows what the
        // guarded update actually left. For example, local 1 with platform "2" returns "2", while
        // local 1 with platform "1" returns "1".
        sbf.append("select t.paystate,t.orderid, t.jym, t.appid, t.jfje  ");
        sbf.append("from bpzone.ws_ipay_order t  ");
        sbf.append("where t.piid=? ");
        sql.setSql(sbf.toString());
        sql.setString(1, request.getString("piid"));
        DataStore ds2 = sql.executeQuery();
        if (ds2 == null || ds2.rowCount() == 0){
            throw new AppException("校验网银支付状态时出错：不存在piid为["+ request.getString("piid")+ "]的工单信息。");
        }
        // Returns 2, 3 or 1; any other stored value, including null, throws AppException.
        payState=ds2.getString(0, "paystate");
        if ("2".equals(payState)) {
            DataObject dataObject=new DataObject();
            dataObject.put("paystate", "2");
            return dataObject;
        }else if ("3".equals(payState)) {
            DataObject dataObject=new DataObject();
            dataObject.put("paystate", "3");
            return dataObject;
        }else if ("1".equals(payState)) {
            DataObject dataObject=new DataObject();
            dataObject.put("paystate", "1");
            return dataObject;
        }else{
            throw new AppException("校验网银支付状态时出错：piid为["+ request.getString("piid")+
                    "]的工单记录的网银支付状态不合法，当前支付状态为["+ payState+ "]，允许的合法值为1或2或3。");
        }
    }

    /**失败按钮*/
    public DataObject pressFailBtn(DataObject request) throws Exception {
        // This follows the same flow as pressSucceedBtn but calls iBankUtil.queryOrderState
        // instead of the light query. It also rejects a null or empty stateCode with its own
        // message before the branch.
        StringBuffer sbf = new StringBuffer();
        sbf.setLength(0);
        sbf.append("select t.paystate,t.orderid, t.jym, t.appid, t.jfje  ");
        sbf.append("from bpzone.ws_ipay_order t  ");
        sbf.append("where t.piid=? ");
        sql.setSql(sbf.toString());
        sql.setString(1, request.getString("piid"));
        DataStore ds = sql.executeQuery();
        if (ds == null || ds.rowCount() == 0){
            throw new AppException("校验网银支付状态时出错：不存在piid为["+ request.getString("piid")+ "]的工单信息。");
        }
        String payState=ds.getString(0, "paystate");
        // As in pressSucceedBtn, only an exact '1' leads to the platform query; a null paystate
        // skips it and then fails the final check.
        if ("1".equals(payState)) {
            //本地工单仍为未支付，查询订单支付状态
            ShopOrderBean shopOrderBean = iBankUtil.queryOrderState(
                    ds.getString(0,"orderid"), ds.getString(0,"jym"), ds.getString(0,"appid"), ds.getInt(0,"jfje"));
            String stateCode= shopOrderBean.getStatecode();
            if(stateCode==null || "".equals(stateCode)){
                throw new AppException("校验网银支付状态时出错：piid为["+ request.getString("piid")+"]的工单获取的网银支付状态为空。");
            }
            if("1".equals(stateCode)){
                //仍未支付，不更新本地工单
            }
            else if("2".equals(stateCode)){
                //查询到了交费成功，再从本地库更新就好了
                sbf.setLength(0);
                sbf.append("update bpzone.ws_ipay_order t ");
                sbf.append("   set t.paystate='2', t.jfdzsj=?  ");
                sbf.append(" where t.piid=? ");
                sbf.append("   and nvl(t.paystate,'1')='1' ");
                sql.setSql(sbf.toString());
                // Here the settlement time is read from the bean only in the "2" branch, and it is
                // written together with paystate.
                sql.setString(1, shopOrderBean.getJfdzsj());
                sql.setString(2, request.getString("piid"));
                sql.executeUpdate();
            }
            else if("3".equals(stateCode)){
                sbf.setLength(0);
                sbf.append("update bpzone.ws_ipay_order t ");
                sbf.append("   set t.paystate='3'  ");
                sbf.append(" where t.piid=? ");
                // The guard keeps any 2 or 3 already stored by a concurrent request instead of
                // overwriting it with 3.
                sbf.append("   and nvl(t.paystate,'1')='1' ");
                sql.setSql(sbf.toString());
                sql.setString(1, request.getString("piid"));
                sql.executeUpdate();
            }
            else{
                throw new AppException("校验网银支付状态时出错：piid为["+ request.getString("piid")+ "]的工单查询到的网银支付状态不合法，查询到的支付状态为["
                        +stateCode+"]，允许的合法值为1或2或3。");
            }
        }
        //取最终状态，以确定页面工作流跳转方向
        sbf.setLength(0);
        sbf.append("select t.paystate,t.orderid, t.jym, t.appid, t.jfje  ");
        sbf.append("from bpzone.ws_ipay_order t  ");
        sbf.append("where t.piid=? ");
        sql.setSql(sbf.toString());
        sql.setString(1, request.getString("piid"));
        DataStore ds2 = sql.executeQuery();
        if (ds2 == null || ds2.rowCount() == 0){
            throw new AppException("校验网银支付状态时出错：不存在piid为["+ request.getString("piid")+ "]的工单信息。");
        }
        // The three accepted values are returned unchanged; anything else throws with the current
        // value in the message.
        payState=ds2.getString(0, "paystate");
        if ("2".equals(payState)) {
            DataObject dataObject=new DataObject();
            dataObject.put("paystate", "2");
            return dataObject;
        }else	if ("3".equals(payState)) {
            DataObject dataObject=new DataObject();
            dataObject.put("paystate", "3");
            return dataObject;
        }else if ("1".equals(payState)) {
            DataObject dataObject=new DataObject();
            dataObject.put("paystate", "1");
            return dataObject;
        }else{
            throw new AppException("校验网银支付状态时出错：piid为["+ request.getString("piid")+
                    "]的工单记录的网银支付状态不合法，当前支付状态为["+ payState+ "]，允许的合法值为1或2或3。");
        }
    }

    /**重量级刷新按钮：把重量级查询查单方法封装在一起*/
    public DataObject queryOrderHeavy(DataObject request) throws Exception {
        // Uses iBankUtil.queryOrderStateHeavy, and unlike the other two buttons it accepts only 2
        // or 3. A platform code "1" throws, and a row that is still at 1 fails the final check.
        StringBuffer sbf = new StringBuffer();
        sbf.setLength(0);
        sbf.append("select t.paystate,t.orderid, t.jym, t.appid, t.jfje  ");
        sbf.append("from bpzone.ws_ipay_order t  ");
        sbf.append("where t.piid=? ");
        sql.setSql(sbf.toString());
        sql.setString(1, request.getString("piid"));
        DataStore ds = sql.executeQuery();
        if (ds == null || ds.rowCount() == 0){
            throw new AppException("校验网银支付状态时出错：不存在piid为["+ request.getString("piid")+ "]的工单信息。");
        }
        // A row already at 2 or 3 skips the heavy query, and its stored state is returned
        // unchanged by the re-read below.
        String payState=ds.getString(0, "paystate");
        if ("1".equals(payState)) {
            ShopOrderBean shopOrderBean = iBankUtil.queryOrderStateHeavy(
                    ds.getString(0,"orderid"), ds.getString(0,"jym"), ds.getString(0,"appid"), ds.getInt(0,"jfje"));
            String stateCode= shopOrderBean.getStatecode();
            // A null or empty stateCode is rejected before the branch, so an empty platform answer
            // never reaches the else branch below.
            if(stateCode==null || "".equals(stateCode)){
                throw new AppException("校验网银支付状态时出错：piid为["+ request.getString("piid")+"]的工单获取的网银支付状态为空。");
            }
            // No "1" branch exists here, so a still-unpaid answer from the platform is treated as
            // invalid and reported with allowed values 2 or 3.
            if("2".equals(stateCode)){
                sbf.setLength(0);
                sbf.append("update bpzone.ws_ipay_order t ");
                sbf.append("   set t.paystate='2', t.jfdzsj=?  ");
                sbf.append(" where t.piid=? ");
                // The same still-at-1 guard as in the other buttons keeps a concurrent result in
                // place.
                sbf.append("   and nvl(t.paystate,'1')='1' ");
                sql.setSql(sbf.toString());
                sql.setString(1, shopOrderBean.getJfdzsj());
                sql.setString(2, request.getString("piid"));
                sql.executeUpdate();
            }
            else if("3".equals(stateCode)){
                sbf.setLength(0);
                sbf.append("update bpzone.ws_ipay_order t ");
                sbf.append("   set t.paystate='3'  ");
                sbf.append(" where t.piid=? ");
                sbf.append("   and nvl(t.paystate,'1')='1' ");
                sql.setSql(sbf.toString());
                sql.setString(1, request.getString("piid"));
                sql.executeUpdate();
            }
            else{
                throw new AppException("校验网银支付状态时出错：piid为["+ request.getString("piid")+ "]的工单查询到的网银支付状态不合法，查询到的支付状态为["
                        +stateCode+"]，允许的合法值为2或3。");
            }
        }
        sbf.setLength(0);
        sbf.append("select t.paystate,t.orderid, t.jym, t.appid, t.jfje  ");
        sbf.append("from bpzone.ws_ipay_order t  ");
        sbf.append("where t.piid=? ");
        sql.setSql(sbf.toString());
        sql.setString(1, request.getString("piid"));
        DataStore ds2 = sql.executeQuery();
        if (ds2 == null || ds2.rowCount() == 0){
            throw new AppException("校验网银支付状态时出错：不存在piid为["+ request.getString("piid")+ "]的工单信息。");
        }
        // When the local row started at 1, reaching this point means the platform returned 2 or 3.
        // The guarded update, or a concurrent one, has then moved the row out of 1. A null
        // paystate skips the query and throws here.
        payState=ds2.getString(0, "paystate");
        if ("2".equals(payState)) {
            DataObject dataObject=new DataObject();
            dataObject.put("paystate", "2");
            return dataObject;
        }else	if ("3".equals(payState)) {
            DataObject dataObject=new DataObject();
            dataObject.put("paystate", "3");
            return dataObject;
        }else{
            throw new AppException("校验网银支付状态时出错：piid为["+ request.getString("piid")+
                    "]的工单记录的网银支付状态不合法，当前支付状态为["+ payState+ "]，允许的合法值为2或3。");
        }
    }
}
