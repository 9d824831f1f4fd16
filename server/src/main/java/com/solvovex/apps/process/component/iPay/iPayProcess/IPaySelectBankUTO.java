/*
 * Reads and updates the payment order row in bpzone.ws_ipay_order keyed by piid, using the
 * inherited sql helper: set the SQL, bind the parameters, then execute. fwSelectBankUTC checks
 * that the order and its orderid and jym exist, fetches the banks allowed for the order, maps each
 * to an icon, formats the amount and may hide some banks. saveSelectedYh stores the chosen bank
 * only once, and checkYhidExists reports whether a bank has already been stored.
 */
package com.solvovex.apps.process.component.iPay.iPayProcess;

import com.solvovex.apps.process.component.iPay.iBankIconMap;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.iBank.iBankNames;
import com.solvovex.framework.iBank.iBankUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.UTO;

import java.text.DecimalFormat;
import java.util.HashMap;

public class IPaySelectBankUTO extends UTO {
	
	//选银行界面需要用到的数据
	public DataObject fwSelectBankUTC(DataObject express) throws Exception {		
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		
		sb.append("select t.orderid, t.jym, t.jfje,t.description,t.jfjzrq ")
		  .append("from bpzone.ws_ipay_order t ")
		  .append("where t.piid=? ");

		sql.setSql(sb.toString());
		sql.setString(1, express.getString("piid"));

		DataStore vds = sql.executeQuery();
		
		// The checks run in order: missing row, then empty orderid, then empty jym. Each one
		// throws AppException naming the piid.
		if(vds == null || vds.rowCount() == 0) {
			throw new AppException("打开【选择银行】页面时出错：不存在piid为[" + express.getString("piid") + "]的工单信息。");
		}
		
		String orderid = vds.getString(0, "orderid");
		
		if(orderid == null || "".equals(orderid)) {
			throw new AppException("打开【选择银行】页面时出错：piid为[" + express.getString("piid") + "]的工单中orderid为空。");
		}
		
		String jfjzrq = "";
		
		String jym = vds.getString(0, "jym"); //任务码
		
		if(jym == null || "".equals(jym)) {
			throw new AppException("打开【选择银行】页面时出错：piid为[" + express.getString("piid") + "]的工单中jym为空。");
		}
	
		String str = vds.getString(0, "jfjzrq"); //交费截至日期
		jfjzrq = (str == null) ? jfjzrq : str; //如果为空,则缺省为空字符串

		String description = vds.getString(0, "description"); //交费信息备注
		
		// Read as a double here; 250 fen formats below to "2.50".
		double fjje = vds.getDouble(0, "jfje"); //交费金额,单位:分
		HashMap<String, String> yhidmap = new HashMap<String, String>();
		//获取可选银行
		DataStore dataStore = iBankUtil.getOrderOptionalBanks(orderid, jym);

		// The icon map is built from the full bank list before the filter below, so it keeps
		// entries for banks the filter removes.
		for(int i=0; i<dataStore.rowCount(); i++) {
			String yhid = dataStore.getString(i, "yhid");
			yhidmap.put(yhid, iBankIconMap.iconPath.get(yhid));
		}

		double value = fjje;
		DecimalFormat di = new DecimalFormat("######0.00");
		String jfje = di.format(value / 100); //交费单位:元

		//如果iBankNames.SFXSQBYH为0, 则不显示jsbz为0的银行
		if("0".equals(iBankNames.SFXSQBYH)) {
			for(int i = 0; i < dataStore.rowCount(); i++) {
				// A row with no jsbz defaults to "1" and is kept.
				if("0".equals(dataStore.getRow(i).getString("jsbz", "1"))) {
					dataStore.remove(i);
					// Removing a row shifts the later rows down by one, so the index steps back;
					// without that, the row right after each removed one would be skipped.
					i--;
				}
			}
		}

		DataObject vo = new DataObject();
		vo.put("jfje", jfje);
		vo.put("orderid", orderid);
		vo.put("jfjzrq", jfjzrq);
		vo.put("description", description);
		vo.put("yhidvds", dataStore);
		vo.put("yhidmap", yhidmap);
		
		return vo;
	}
	
	// 保存选中的银行id和支付状态为未支付和网银未弹出
	public DataObject saveSelectedYh(DataObject express) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);

		// The yhid is null condition makes the update a no-op once a bank is stored, and
		// executeUpdate's row count is not checked.
		sb.append("update bpzone.ws_ipay_order t ")
		  .append("   set t.yhid=?, t.paystate = '1', t.netbank_opened = '0'  ")
		  .append(" where t.piid=? ")
		  .append("   and t.yhid is null ");

		sql.setSql(sb.toString());
		sql.setString(1, express.getString("yhid"));
		sql.setString(2, express.getString("piid"));
		sql.executeUpdate();

		return null;
	}
	
	// 	检验该工单的选银行笔是否存在
	public DataObject checkYhidExists(DataObject express) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		
		sb.append("select t.yhid  ")
		  .append("from bpzone.ws_ipay_order t  ")
		  .append("where t.piid=? ");

		sql.setSql(sb.toString());
		sql.setString(1, express.getString("piid"));
		
		DataStore vds = sql.executeQuery();

		if (vds == null || vds.rowCount() == 0) {
			throw new AppException("打开【选择银行】页面时出错：不存在piid为[" + express.getString("piid") + "]的工单信息。");
		}

		String yhid = vds.getString(0, "yhid");
		DataObject vo = new DataObject();
		// An empty-string yhid counts as not chosen, the same as null.
		if (yhid != null && !"".equals(yhid)) {
			vo.put("yhidExists", true);
		} else {
			vo.put("yhidExists", false);
		}
		return vo;
	}

}
