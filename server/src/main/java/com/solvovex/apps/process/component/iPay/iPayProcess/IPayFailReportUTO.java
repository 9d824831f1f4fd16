/*
 * Loads the one payment order for a piid and turns it into the fields the payment-failure page
 * shows. The amount is converted from fen to a two-decimal yuan string, a null deadline becomes
 * "", and the bank id is turned into an icon path.
 */
package com.solvovex.apps.process.component.iPay.iPayProcess;

import com.solvovex.apps.process.component.iPay.iBankIconMap;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.UTO;

import java.text.DecimalFormat;

public class IPayFailReportUTO extends UTO {

	//获取打开支付失败通知页面需要的数据
	public DataObject getFailReport(DataObject express) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		
		sb.append("select t.jfje,t.yhid,t.orderid, t.description,t.jfjzrq  ")
		  .append("from bpzone.ws_ipay_order t  ")
		  .append("where t.piid=? ");

		sql.setSql(sb.toString());
		sql.setString(1, express.getString("piid"));

		DataStore vds = sql.executeQuery();

		if (vds == null || vds.rowCount() == 0) {
			// A piid with no order row is an error, not an empty report.
			throw new AppException("打开网银时出错：不存在piid为[" + express.getString("piid") + "]的工单信息。");
		}
		
		DataObject vo = new DataObject();
		// The stored amount is in fen and is read as an int, then divided by 100; for example,
		// 12345 becomes "123.45" and 5 becomes "0.05".
		double value = Double.valueOf(vds.getInt(0, "jfje"));
		DecimalFormat di = new DecimalFormat("######0.00");
		String jfje = di.format(value / 100);
		vo.put("orderid", vds.getString(0, "orderid"));
		vo.put("jfje", jfje);
		vo.put("description", vds.getString(0, "description"));
		vo.put("jfjzrq", (vds.getString(0, "jfjzrq") == null ? "" : vds.getString(0, "jfjzrq")));
		// Gives null when the map has no icon for this yhid.
		vo.put("yhiconpath", iBankIconMap.iconPath.get(vds.getString(0, "yhid")));
		
		return vo;
	}

}
