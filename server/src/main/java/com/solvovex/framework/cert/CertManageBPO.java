/*
 * Stores and checks the licence certificate for the running application id and database id.
 * importDigitalCert decodes the uploaded bytes with CertHelper.verifyDigitalCert and requires the
 * decoded sqxtId and sqdsId to equal BusinessNames.APPID and DBID, ignoring case. It then inserts
 * or updates the row in sep.digitalcertinfo keyed by those ids in upper case. getCertIssueInfo and
 * isShowCertWarn both read that row back through getActiveCert and compare today with the range
 * sqqsrq to sqzzrq. Every query goes through the inherited sql object, so its text is set before
 * its parameters and each execute.
 */
package com.solvovex.framework.cert;

import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.workFlow.BPO;

import java.util.Date;

public class CertManageBPO extends BPO {
	/**
	 * Always returns null when it succeeds. It throws BusinessException when the bytes are null,
	 * when verification fails, or when either decoded id differs from the configured one.
	 */
	public DataObject importDigitalCert(DataObject parameter) throws AppException, BusinessException {
		byte[] digitalCertBytes = (byte[]) parameter.getObject("digitalcertbytes");
		if (digitalCertBytes == null) {
			throw new BusinessException("上传的数字证书内容为空！");
		}

		String appId = BusinessNames.APPID;
		String dbId = BusinessNames.DBID;

		DataObject dwCertInfo = new DataObject();
		try {
			// Any verification error is logged and turned into a BusinessException with the
			// original message appended, so callers only ever see this one business error type.
			dwCertInfo = CertHelper.verifyDigitalCert(digitalCertBytes);
		} catch (Exception e) {
			e.printStackTrace();
			LogHandler.saveException(e);
			throw new BusinessException("证书异常，请上传正确的数字证书!" + e.getMessage());
		}

		// The application id is checked before the database id, so a certificate that matches
		// neither one is reported as belonging to another system.
		if (!dwCertInfo.getString("sqxtId").equalsIgnoreCase(appId)) {
			throw new BusinessException("上传的数字证书不是本系统的数字证书，请检查！");
		}

		if (!dwCertInfo.getString("sqdsId").equalsIgnoreCase(dbId)) {
			throw new BusinessException("上传的数字证书不是本地市的数字证书，请检查！");
		}

		StringBuffer sb = new StringBuffer();
		DataStore ds = new DataStore();

		sb.setLength(0);
		// Both the columns and the parameters are upper-cased, so a row matches whatever case the
		// ids were stored in.
		sb.append("select 1 from sep.digitalcertinfo where upper(apptypeid) = ? and upper(dsid) = ?");
		sql.setSql(sb.toString());
		sql.setString(1, appId.toUpperCase());
		sql.setString(2, dbId.toUpperCase());
		ds = sql.executeQuery();

		// No row yet means insert; otherwise every row matching both ids has its certificate blob
		// replaced, which keeps this an upsert.
		if (ds.size() == 0) {
			sb.setLength(0);
			sb.append("insert into sep.digitalcertinfo(apptypeid,dsid,digitalcert) values(?,?,?) ");
			sql.setSql(sb.toString());
			sql.setString(1, appId.toUpperCase());
			sql.setString(2, dbId.toUpperCase());
			sql.setBlob(3, digitalCertBytes);
			sql.executeUpdate();
		} else {
			sb.setLength(0);
			sb.append("update sep.digitalcertinfo set digitalcert = ? where upper(apptypeid) = ? and upper(dsid) = ? ");
			sql.setSql(sb.toString());
			sql.setBlob(1, digitalCertBytes);
			sql.setString(2, appId.toUpperCase());
			sql.setString(3, dbId.toUpperCase());
			sql.executeUpdate();
		}

		return null;
	}

	/**
	 * Always returns one row under "certinfo" with showcertinfo true. sqm and sqyxq stay empty
	 * strings when no valid certificate exists, and redtip holds the warning when showredtip is
	 * true.
	 */
	public DataObject getCertIssueInfo(DataObject parameter) throws Exception {
		DataObject retVal = new DataObject();
		DataStore certInfo = new DataStore();

		DataObject dwCertInfo = getActiveCert(parameter);

		String sqm = "";
		String sqyxq = "";
		boolean showRedTip = false;
		String redTip = "";
		if (dwCertInfo == null) {
			showRedTip = true;
			redTip = "软件未授权，请及时联系示例公司申请软件授权";
		} else {
			sqm = dwCertInfo.getString("sqm");
			Date sqqsrq = dwCertInfo.getDate("sqqsrq");
			Date sqzzrq = dwCertInfo.getDate("sqzzrq");
			// The period is shown as two yyyy.MM.dd dates joined by a hyphen.
			sqyxq = DateUtil.FormatDate(sqqsrq, "yyyy.MM.dd") + "-"
					+ DateUtil.FormatDate(sqzzrq, "yyyy.MM.dd");
			Date currentDate = DateUtil.getCurrentDate();
			// before and after are strict, so today counts as inside the range on both the start
			// day and the end day, and then no tip is shown.
			if (currentDate.before(sqqsrq)) {
				showRedTip = true;
				redTip = "软件使用授权还未开启，请使用包含当前日期的软件授权";
			} else if (currentDate.after(sqzzrq)) {
				showRedTip = true;
				redTip = "软件使用授权已过期，请及时联系示例公司申请新的授权";
			}
		}

		certInfo.put(0, "showcertinfo", true);
		certInfo.put(0, "sqm", sqm);
		certInfo.put(0, "sqyxq", sqyxq);
		certInfo.put(0, "showredtip", showRedTip);
		certInfo.put(0, "redtip", redTip);
		retVal.put("certinfo", certInfo);
		return retVal;
	}

	/**
	 * showcertwarn is true when there is no usable certificate or the end date has passed, and
	 * false inside the range. Before the start date the key is never set.
	 */
	public DataObject isShowCertWarn(DataObject parameter) throws Exception {
		DataObject retVal = new DataObject();
		DataObject dwCertInfo = getActiveCert(parameter);
		if (dwCertInfo == null) {
			retVal.put("showcertwarn", true);
		} else {
			Date sqqsrq = dwCertInfo.getDate("sqqsrq");
			Date sqzzrq = dwCertInfo.getDate("sqzzrq");
			Date currentDate = DateUtil.getCurrentDate();
			if (currentDate.after(sqzzrq)) {
				retVal.put("showcertwarn", true);
			} else if (!currentDate.before(sqqsrq)) {
				// before the start date the flag is left unset
				retVal.put("showcertwarn", false);
			}
		}

		return retVal;
	}

	/**
	 * 获取当前系统生效的证书
	 */
	private DataObject getActiveCert(DataObject parameter) throws Exception {
		// Returns null both when no row exists and when the stored bytes fail verification, so
		// callers treat a corrupt certificate the same as a missing one.
		String appId = BusinessNames.APPID;
		String dbId = BusinessNames.DBID;

		DataStore ds = new DataStore();
		StringBuffer sb = new StringBuffer();

		sb.setLength(0);
		sb.append("select digitalcert from sep.digitalcertinfo where upper(apptypeid) = ? and upper(dsid) = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, appId.toUpperCase());
		sql.setString(2, dbId.toUpperCase());
		ds = sql.executeQuery();

		if (ds.size() == 0) {
			return null;
		} else {
			// Only the first matching row is read.
			byte[] digitalCertBytes = ds.getBlobAsByteArray(0, "digitalcert");
			DataObject dwCertInfo = new DataObject();
			try {
				dwCertInfo = CertHelper.verifyDigitalCert(digitalCertBytes);
			} catch (Exception e) {
				LogHandler.saveException(e);
				// The error is logged and swallowed here, unlike in importDigitalCert.
				return null;
			}
			return dwCertInfo;
		}
	}
}
