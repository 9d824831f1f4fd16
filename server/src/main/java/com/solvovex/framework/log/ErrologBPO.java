/*
 * Writes one ErrorMessage, passed under the key "error", as a row of sep.error_log with an id
 * drawn from the sep.seq_errorlogid sequence.
 */
package com.solvovex.framework.log;

import com.solvovex.framework.bubanStandard.BubanStandard;
import com.solvovex.framework.util.DBUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BPO;

public class ErrologBPO extends BPO {
	public DataObject saveErroLog(DataObject dataobject1) throws Exception{
		ErrorMessage message = (ErrorMessage)dataobject1.get("error");
		String seq_errorlogid = DBUtil.getSequence("sep.seq_errorlogid");
		// Both branches run the same insert; they differ only in binding the id as a BigDecimal
		// when BUBAN_STANDARD is set and as a string otherwise. Request parameters and the stack
		// trace go in as CLOBs.
		if(BubanStandard.BUBAN_STANDARD) {
			sql.setSql(" insert into sep.error_log (errorlogid, requri, reqpara, errormsg, errorstack, createtime) values (?, ?, ?, ?, ?, ?)");
			sql.setBigDecimal(1, seq_errorlogid);
			sql.setString(2, message.getReqUri());
			sql.setClob(3, message.getReqPara());
			sql.setString(4, message.getErrorMsg());
			sql.setClob(5, message.getErrorStack());
			sql.setDateTime(6, message.getCreateTime());
		}else {
			sql.setSql(" insert into sep.error_log (errorlogid, requri, reqpara, errormsg, errorstack, createtime) values (?, ?, ?, ?, ?, ?)");
			sql.setString(1, seq_errorlogid);
			sql.setString(2, message.getReqUri());
			sql.setClob(3, message.getReqPara());
			sql.setString(4, message.getErrorMsg());
			sql.setClob(5, message.getErrorStack());
			sql.setDateTime(6, message.getCreateTime());
		}
		sql.executeUpdate();
		return null;
	}
}
