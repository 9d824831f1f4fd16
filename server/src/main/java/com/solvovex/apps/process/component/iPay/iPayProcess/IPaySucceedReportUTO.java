/*
 * Looks up the bpzone.ws_ipay_order row for the request's piid and returns its order id, amount in
 * yuan, description and bank icon path for the payment result page. If no row matches, it throws
 * AppException.
 */
package com.solvovex.apps.process.component.iPay.iPayProcess;

import com.solvovex.apps.process.component.iPay.iBankIconMap;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.UTO;

import java.text.DecimalFormat;

public class IPaySucceedReportUTO extends UTO {
    /**打开缴费结果报告
     * @param request 包括piid
     * @return orderid、jfje、description、yhiconpath
     * @throws Exception*/
    public DataObject getSucceedReport(DataObject request) throws Exception {
        StringBuffer sbf = new StringBuffer();
        sbf.setLength(0);
        sbf.append("select t.jfje , t.yhid,t.orderid, t.description  ");
        sbf.append("from bpzone.ws_ipay_order t  ");
        sbf.append("where t.piid=? ");
        // The inherited sql helper holds one statement at a time, so setSql has to run before its
        // parameter is bound.
        sql.setSql(sbf.toString());
        sql.setString(1, request.getString("piid"));
        DataStore dsIpayOrder = sql.executeQuery();
        if (dsIpayOrder == null || dsIpayOrder.rowCount() == 0){
            throw new AppException("打开网银时出错：不存在piid为["+ request.getString("piid")+ "]的工单信息。");
        }
        DataObject dataObject = new DataObject();
        // jfje is stored as an integer that the division by 100 below turns into yuan; with
        // pattern ######0.00 a stored 12345 becomes "123.45" and 5 becomes "0.05".
        double jfje=Double.valueOf(dsIpayOrder.getInt(0, "jfje"));
        DecimalFormat df = new DecimalFormat("######0.00");
        String jfjeStr = df.format(jfje/100);
        dataObject.put("orderid", dsIpayOrder.getString(0, "orderid"));
        dataObject.put("jfje", jfjeStr);
        dataObject.put("description", dsIpayOrder.getString(0, "description"));
        dataObject.put("yhiconpath",iBankIconMap.iconPath.get(dsIpayOrder.getString(0, "yhid")));
        return dataObject;
    }
}
