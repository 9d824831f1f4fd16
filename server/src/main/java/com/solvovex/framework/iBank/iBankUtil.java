/*
 * Static helpers that create, query and pay orders through an external iBank order service and
 * prepare the seed data of payment sub-processes in the workflow engine. Each remote method first
 * reads the configured version through getIBankVersion. For "1.0" it looks up the service address
 * in sep.syspara under csbh 'IBank_URL' and calls IBankService through DirectServiceClient. For
 * "2.0" it calls IBank20Service through LocalServiceClient and turns errcode "-1" into an
 * AppException. The two seed methods check arguments and process variables, reject an already paid
 * third-party order id, collect the task's candidates and store the seed by execution id.
 */
package com.solvovex.framework.iBank;

import com.solvovex.apps.process.bean.TIBean;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.apps.process.util.TaskUtil;
import com.solvovex.apps.serviceclient.DirectServiceClient;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.lesb.serviceclient.LocalServiceClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own. Every method is static and, on each call, reads the version from
 * iBankNames.iBankVersion and service addresses and orders from the database.
 */
public class iBankUtil {
	/**
	 * <p>
	 * 【获取iBank版本号】
	 * </p>
	 *
	 * @return iBank版本号，值为"1.0"或"2.0"
	 * @throws AppException
	 *             组件异常
	 */
	public static String getIBankVersion() throws AppException {
		// Only the exact strings "1.0" and "2.0" pass. Null or "" fails here, and a value such as
		// "2" or " 2.0" fails the next check, so each remote method below stops before sending
		// anything when the setting is wrong.
		if (iBankNames.iBankVersion == null || "".equals(iBankNames.iBankVersion)) {
			throw new AppException("应用系统中没有配置iBank版本号变量【iBankNames.iBankVersion】，请检查!");
		}
		if (!"1.0".equals(iBankNames.iBankVersion) && !"2.0".equals(iBankNames.iBankVersion)) {
			throw new AppException("应用系统中配置的iBank版本号为【" + iBankNames.iBankVersion + "】，"
					+ "正确的值可选择【1.0】或【2.0】，请检查!");
		}
		return iBankNames.iBankVersion;
	}

	/**
	 * <p>
	 * 【单边帐重生为新订单】
	 * </p>
	 *
	 * @param appid
	 *            业务系统
	 * @param oldOrderId
	 *            原订单号
	 * @param oldJym
	 *            原校验码
	 * @param newOrderId
	 *            新订单号
	 * @param newJym
	 *            新校验码
	 * @throws AppException
	 *             组件异常
	 * @throws BusinessException
	 *             业务异常
	 */
	public static void rollUnilateralAccountToNewOrder(String appid, String oldOrderId, String oldJym, String newOrderId, String newJym) throws AppException, BusinessException {

		// Puts the old and new order id and check-code pairs into the request under lower-case
		// keys. The method returns nothing, so a caller learns of a failure only through the
		// exception below.
		DataObject request = new DataObject();
		request.put("appid", appid);
		request.put("oldorderid", oldOrderId);
		request.put("neworderid", newOrderId);
		request.put("oldjym", oldJym);
		request.put("newjym", newJym);

		// There is no version switch here: this call always goes to IBank20Service, its reply is
		// checked only for errcode "-1", and the arguments are passed unvalidated.
		DataObject response = LocalServiceClient.invokeService("IBank20Service", "appRequestRebirthOrder", request);
		if ("-1".equals(response.getString("errcode", ""))) {
			throw new AppException(response.getString("errtext"));
		}
	}

	/**
	 * <p>
	 * 【生成订单】
	 * </p>
	 *
	 * @param appid
	 *            业务系统
	 * @param dsforid
	 *            第三方订单id
	 * @param jgid
	 *            收费机构id
	 * @param ywlxid
	 *            业务类型id
	 * @param jfje
	 *            缴费金额(分)
	 * @param customtype
	 *            客户类型
	 * @param customid
	 *            客户id
	 * @param customName
	 *            客户名称
	 * @param description
	 *            描述
	 * @return 订单对象
	 * @throws AppException
	 *             组件异常
	 * @throws BusinessException
	 *             业务异常
	 */
	public static ShopOrderHeadBean generateOrder(String appid, String dsforid, String jgid, String ywlxid, String jfje, String customtype, String customid, String customName, String description) throws AppException, BusinessException {
		// Required fields are checked in this order, and the first blank one ends the call with a
		// BusinessException. A value made only of whitespace counts as blank.
		if (appid == null || appid.trim().isEmpty()) {
			throw new BusinessException("初始化订单异常：业务系统appid为空");
		}
		if (jgid == null || jgid.trim().isEmpty()) {
			throw new BusinessException("初始化订单异常：收费机构ID为空");
		}
		if (ywlxid == null || ywlxid.trim().isEmpty()) {
			throw new BusinessException("初始化订单异常：业务类型ID为空");
		}
		// jfje is an integer amount in fen held as a string. "150" passes both checks, "1.50" is
		// rejected here by the dot test, and "0" or "-5" by the sign test below. A value
		// Long.valueOf cannot parse, such as "12a", raises NumberFormatException instead of a
		// BusinessException.
		if (jfje == null || jfje.trim().isEmpty() || jfje.contains(".")) {
			throw new BusinessException("初始化订单异常：缴费金额为空");
		}
		if (Long.valueOf(jfje) <= 0L) {
			throw new BusinessException("初始化订单异常：缴费金额为负数或0");
		}
		// The optional fields dsforid, customName and description become "" when null, so the
		// request never carries null for them. customtype and customid, checked in between, stay
		// mandatory.
		if (dsforid == null) {
			dsforid = "";
		}
		if (customtype == null || customtype.trim().isEmpty()) {
			throw new BusinessException("初始化订单异常：客户类型为空");
		}
		if (customid == null || customid.trim().isEmpty()) {
			throw new BusinessException("初始化订单异常：客户ID为空");
		}
		if (customName == null) {
			customName = "";
		}
		if (description == null) {
			description = "";
		}

		DataObject request = new DataObject();
		request.put("appid", appid);// 业务系统
		request.put("jgid", jgid);// 收费机构id
		request.put("ywlxid", ywlxid);// 业务类型id
		request.put("jfje", jfje);// 缴费金额(分)
		request.put("dsforderid", dsforid);// 第三方订单id
		request.put("customtype", customtype);// 客户类型
		request.put("customid", customid);// 客户id
		request.put("customname", customName);// 客户名
		request.put("description", description);// 备注

		DataObject response = new DataObject();

		// getIBankVersion is called again for each branch. It throws before either branch runs if
		// the setting is invalid.
		if (iBankUtil.getIBankVersion().equals("1.0")) {
			// 取访问iBank维护的URL
			StringBuffer sb = new StringBuffer();
			Sql sql = new Sql();
			sb.setLength(0);
			// Version 1.0 takes the service address from the first row of sep.syspara whose csbh
			// is 'IBank_URL'. If there is no such row there is no address, and the call stops.
			sql.setSql(sb.append(" select csz ").append(" from sep.syspara ").append(" where csbh = 'IBank_URL' ").toString());
			DataStore ds = sql.executeQuery();
			if (ds.rowCount() == 0) {
				throw new AppException("数据库配置的IBank_URL为空，请检查！");
			}
			String serviceIP = ds.getString(0, "csz");
			// The 1.0 reply is not checked for errcode. Whatever orderid and jym it carries go
			// into the returned bean.
			response = DirectServiceClient.invokeService(serviceIP, "IBankService", "generateOrder20", request);
		} else if (iBankUtil.getIBankVersion().equals("2.0")) {
			response = LocalServiceClient.invokeService("IBank20Service", "generateOrder", request);
			if ("-1".equals(response.getString("errcode", ""))) {
				throw new AppException(response.getString("errtext"));
			}
		} else {
			throw new AppException("应用系统中配置的iBank版本号为【" + iBankNames.iBankVersion + "】，"
					+ "正确的值可选择【1.0】或【2.0】，请检查!");
		}


		// Only orderid and jym are copied to the result. The query methods below require both
		// values to be non-blank, so the caller has to keep them.
		ShopOrderHeadBean bean = new ShopOrderHeadBean();
		bean.setOrderid(response.getString("orderid"));
		bean.setJym(response.getString("jym"));

		return bean;
	}

	/**
	 * <p>
	 * 【查询订单信息】
	 * </p>
	 *
	 * @param orderid
	 *            订单id
	 * @param jym
	 *            校验码
	 * @param appid
	 *            业务系统
	 * @param jfje
	 *            交费金额
	 * @return 订单对象
	 * @throws AppException
	 *             组件异常
	 * @throws BusinessException
	 *             业务异常
	 */
	public static ShopOrderBean queryOrderState(String orderid, String jym, String appid, int jfje) throws AppException, BusinessException {
		// orderid, jym and appid must each be non-blank. jfje is the amount in fen that the caller
		// expects, and it is compared with the order's amount at the end.
		if (orderid == null || orderid.trim().isEmpty()) {
			throw new BusinessException("订单查询异常：订单号为空！");
		}
		if (jym == null || jym.trim().isEmpty()) {
			throw new BusinessException("订单查询异常：校验码为空！");
		}
		if (appid == null || appid.trim().isEmpty()) {
			throw new BusinessException("订单查询异常：业务系统APPID为空！");
		}

		DataObject request = new DataObject();
		request.put("orderid", orderid);
		request.put("jym", jym);
		request.put("appid", appid);

		DataObject response = new DataObject();

		ShopOrderBean bean = new ShopOrderBean();

		if (iBankUtil.getIBankVersion().equals("1.0")) {
			// 取访问iBank维护的URL
			StringBuffer sb = new StringBuffer();
			Sql sql = new Sql();
			sb.setLength(0);
			sql.setSql(sb.append(" select csz ").append(" from sep.syspara ").append(" where csbh = 'IBank_URL' ").toString());
			DataStore ds = sql.executeQuery();
			if (ds.rowCount() == 0) {
				throw new AppException("数据库配置的IBank_URL为空，请检查！");
			}
			String serviceIP = ds.getString(0, "csz");
			// In version 1.0 all three query methods send this same queryOrder request and map the
			// reply the same way, so their 1.0 results are identical.
			response = DirectServiceClient.invokeService(serviceIP, "IBankService", "queryOrder", request);

			String statecontent = null;
			String orderzt = response.getString("orderzt");

			// Maps the numeric state orderzt to text: "1" becomes waiting, "2" successed and "3"
			// failed. Null or any other value throws, so no bean with an unknown 1.0 state is ever
			// returned.
			if ("1".equals(orderzt)) {

				statecontent = "waiting";

			} else if ("2".equals(orderzt)) {

				statecontent = "successed";

			} else if ("3".equals(orderzt)) {

				statecontent = "failed";

			} else {
				throw new AppException("查询订单异常：订单状态返回非法！");
			}

			// orderid and jym come from the arguments rather than from the reply. The fields the
			// 1.0 reply does not supply are set to "" instead of being left null.
			bean.setOrderid(orderid);
			bean.setJym(jym);
			bean.setAppid(response.getString("appid"));
			bean.setJgid(response.getString("jgid"));
			bean.setYwlxid(response.getString("ywlxid"));
			bean.setJfjeFen((int) (response.getDouble("jfje")));
			bean.setStatecode(orderzt);
			bean.setStatecontent(statecontent);
			bean.setJfdzsj(response.getString("jfsj"));

			bean.setDsforderid("");
			bean.setCustomtype("");
			bean.setCustomid("");
			bean.setCustomname("");
			bean.setDescription("");
			bean.setYhid("");

		} else if (iBankUtil.getIBankVersion().equals("2.0")) {
			// Version 2.0 takes every field from the reply, including statecode and statecontent
			// as sent. yhid defaults to "" when it is absent.
			response = LocalServiceClient.invokeService("IBank20Service", "appQueryOrder", request);
			if ("-1".equals(response.getString("errcode", ""))) {
				throw new AppException(response.getString("errtext"));
			}

			bean.setOrderid(response.getString("orderid"));
			bean.setJym(response.getString("jym"));
			bean.setAppid(response.getString("appid"));
			bean.setDsforderid(response.getString("dsforderid"));
			bean.setJgid(response.getString("jgid"));
			bean.setYwlxid(response.getString("ywlxid"));
			// Integer.parseInt needs a plain integer string such as "1500".
			bean.setJfjeFen(Integer.parseInt(response.getString("jfje")));
			bean.setCustomtype(response.getString("customtype"));
			bean.setCustomid(response.getString("customid"));
			bean.setCustomname(response.getString("customname"));
			bean.setDescription(response.getString("description"));
			bean.setStatecode(response.getString("statecode"));
			bean.setStatecontent(response.getString("statecontent"));
			bean.setJfdzsj(response.getString("jfdzsj"));
			bean.setYhid(response.getString("yhid", ""));

		} else {
			throw new AppException("应用系统中配置的iBank版本号为【" + iBankNames.iBankVersion + "】，"
					+ "正确的值可选择【1.0】或【2.0】，请检查!");
		}

		// This final guard applies to both versions. For example, an order of 1500 fen queried
		// with jfje 15 throws here even though the lookup succeeded, so callers must pass the
		// amount in fen.
		if (bean.getJfjeFen() != jfje) {
			throw new AppException("调用iBankUtil.queryOrderState异常：传入的缴费金额与查询的订单金额不一致！");
		}

		return bean;
	}

	/**
	 * <p>
	 * 【轻量级查询订单信息】
	 * </p>
	 *
	 * @param orderid
	 *            订单id
	 * @param jym
	 *            校验码
	 * @param appid
	 *            业务系统
	 * @param jfje
	 *            交费金额
	 * @return 订单对象
	 * @throws AppException
	 *             组件异常
	 * @throws BusinessException
	 *             业务异常
	 */
	public static ShopOrderBean queryOrderStateLightly(String orderid, String jym, String appid, int jfje) throws AppException, BusinessException {
		// Works the same as queryOrderState, except that version 2.0 calls appQueryOrderLightly.
		// The checks, the field mapping and the amount guard are the same.
		if (orderid == null || orderid.trim().isEmpty()) {
			throw new BusinessException("订单查询异常：订单号为空！");
		}
		if (jym == null || jym.trim().isEmpty()) {
			throw new BusinessException("订单查询异常：校验码为空！");
		}
		if (appid == null || appid.trim().isEmpty()) {
			throw new BusinessException("订单查询异常：业务系统APPID为空！");
		}

		DataObject request = new DataObject();
		request.put("orderid", orderid);
		request.put("jym", jym);
		request.put("appid", appid);

		DataObject response = new DataObject();

		ShopOrderBean bean = new ShopOrderBean();

		if (iBankUtil.getIBankVersion().equals("1.0")) {
			// 取访问iBank维护的URL
			StringBuffer sb = new StringBuffer();
			Sql sql = new Sql();
			sb.setLength(0);
			sql.setSql(sb.append(" select csz ").append(" from sep.syspara ").append(" where csbh = 'IBank_URL' ").toString());
			DataStore ds = sql.executeQuery();
			if (ds.rowCount() == 0) {
				throw new AppException("数据库配置的IBank_URL为空，请检查！");
			}
			String serviceIP = ds.getString(0, "csz");
			response = DirectServiceClient.invokeService(serviceIP, "IBankService", "queryOrder", request);

			String statecontent = null;
			String orderzt = response.getString("orderzt");

			if ("1".equals(orderzt)) {

				statecontent = "waiting";

			} else if ("2".equals(orderzt)) {

				statecontent = "successed";

			} else if ("3".equals(orderzt)) {

				statecontent = "failed";

			} else {
				throw new AppException("查询订单异常：订单状态返回非法！");
			}

			bean.setOrderid(orderid);
			bean.setJym(jym);
			bean.setAppid(response.getString("appid"));
			bean.setJgid(response.getString("jgid"));
			bean.setYwlxid(response.getString("ywlxid"));
			bean.setJfjeFen((int) (response.getDouble("jfje")));
			bean.setStatecode(orderzt);
			bean.setStatecontent(statecontent);
			bean.setJfdzsj(response.getString("jfsj"));

			bean.setDsforderid("");
			bean.setCustomtype("");
			bean.setCustomid("");
			bean.setCustomname("");
			bean.setDescription("");
			bean.setYhid("");

		} else if (iBankUtil.getIBankVersion().equals("2.0")) {
			response = LocalServiceClient.invokeService("IBank20Service", "appQueryOrderLightly", request);
			if ("-1".equals(response.getString("errcode", ""))) {
				throw new AppException(response.getString("errtext"));
			}

			bean.setOrderid(response.getString("orderid"));
			bean.setJym(response.getString("jym"));
			bean.setAppid(response.getString("appid"));
			bean.setDsforderid(response.getString("dsforderid"));
			bean.setJgid(response.getString("jgid"));
			bean.setYwlxid(response.getString("ywlxid"));
			bean.setJfjeFen(Integer.parseInt(response.getString("jfje")));
			bean.setCustomtype(response.getString("customtype"));
			bean.setCustomid(response.getString("customid"));
			bean.setCustomname(response.getString("customname"));
			bean.setDescription(response.getString("description"));
			bean.setStatecode(response.getString("statecode"));
			bean.setStatecontent(response.getString("statecontent"));
			bean.setJfdzsj(response.getString("jfdzsj"));
			bean.setYhid(response.getString("yhid", ""));

		} else {
			throw new AppException("应用系统中配置的iBank版本号为【" + iBankNames.iBankVersion + "】，"
					+ "正确的值可选择【1.0】或【2.0】，请检查!");
		}

		if (bean.getJfjeFen() != jfje) {
			throw new AppException("调用iBankUtil.queryOrderState异常：传入的缴费金额与查询的订单金额不一致！");
		}

		return bean;
	}

	/**
	 * <p>
	 * 【重量级查询订单信息】
	 * </p>
	 *
	 * @param orderid
	 *            订单id
	 * @param jym
	 *            校验码
	 * @param appid
	 *            业务系统
	 * @param jfje
	 *            交费金额
	 * @return 订单对象
	 * @throws AppException
	 *             组件异常
	 * @throws BusinessException
	 *             业务异常
	 */
	public static ShopOrderBean queryOrderStateHeavy(String orderid, String jym, String appid, int jfje) throws AppException, BusinessException {
		// Works the same as queryOrderState, except that version 2.0 calls appQueryOrderHeavy.
		if (orderid == null || orderid.trim().isEmpty()) {
			throw new BusinessException("订单查询异常：订单号为空！");
		}
		if (jym == null || jym.trim().isEmpty()) {
			throw new BusinessException("订单查询异常：校验码为空！");
		}
		if (appid == null || appid.trim().isEmpty()) {
			throw new BusinessException("订单查询异常：业务系统APPID为空！");
		}

		DataObject request = new DataObject();
		request.put("orderid", orderid);
		request.put("jym", jym);
		request.put("appid", appid);

		DataObject response = new DataObject();

		ShopOrderBean bean = new ShopOrderBean();

		if (iBankUtil.getIBankVersion().equals("1.0")) {
			// 取访问iBank维护的URL
			StringBuffer sb = new StringBuffer();
			Sql sql = new Sql();
			sb.setLength(0);
			sql.setSql(sb.append(" select csz ").append(" from sep.syspara ").append(" where csbh = 'IBank_URL' ").toString());
			DataStore ds = sql.executeQuery();
			if (ds.rowCount() == 0) {
				throw new AppException("数据库配置的IBank_URL为空，请检查！");
			}
			String serviceIP = ds.getString(0, "csz");
			response = DirectServiceClient.invokeService(serviceIP, "IBankService", "queryOrder", request);

			String statecontent = null;
			String orderzt = response.getString("orderzt");

			if ("1".equals(orderzt)) {

				statecontent = "waiting";

			} else if ("2".equals(orderzt)) {

				statecontent = "successed";

			} else if ("3".equals(orderzt)) {

				statecontent = "failed";

			} else {
				throw new AppException("查询订单异常：订单状态返回非法！");
			}

			bean.setOrderid(orderid);
			bean.setJym(jym);
			bean.setAppid(response.getString("appid"));
			bean.setJgid(response.getString("jgid"));
			bean.setYwlxid(response.getString("ywlxid"));
			// As in the other two query methods, version 1.0 reads jfje as a double and truncates
			// it toward zero.
			bean.setJfjeFen((int) (response.getDouble("jfje")));
			bean.setStatecode(orderzt);
			bean.setStatecontent(statecontent);
			bean.setJfdzsj(response.getString("jfsj"));

			bean.setDsforderid("");
			bean.setCustomtype("");
			bean.setCustomid("");
			bean.setCustomname("");
			bean.setDescription("");
			bean.setYhid("");

		} else if (iBankUtil.getIBankVersion().equals("2.0")) {
			response = LocalServiceClient.invokeService("IBank20Service", "appQueryOrderHeavy", request);
			if ("-1".equals(response.getString("errcode", ""))) {
				throw new AppException(response.getString("errtext"));
			}

			bean.setOrderid(response.getString("orderid"));
			bean.setJym(response.getString("jym"));
			bean.setAppid(response.getString("appid"));
			bean.setDsforderid(response.getString("dsforderid"));
			bean.setJgid(response.getString("jgid"));
			bean.setYwlxid(response.getString("ywlxid"));
			bean.setJfjeFen((int) Integer.parseInt(response.getString("jfje")));
			bean.setCustomtype(response.getString("customtype"));
			bean.setCustomid(response.getString("customid"));
			bean.setCustomname(response.getString("customname"));
			bean.setDescription(response.getString("description"));
			bean.setStatecode(response.getString("statecode"));
			bean.setStatecontent(response.getString("statecontent"));
			bean.setJfdzsj(response.getString("jfdzsj"));
			bean.setYhid(response.getString("yhid", ""));

		} else {
			throw new AppException("应用系统中配置的iBank版本号为【" + iBankNames.iBankVersion + "】，"
					+ "正确的值可选择【1.0】或【2.0】，请检查!");
		}

		if (bean.getJfjeFen() != jfje) {
			throw new AppException("调用iBankUtil.queryOrderState异常：传入的缴费金额与查询的订单金额不一致！");
		}

		return bean;
	}

	/**
	 * <p>
	 * 准备IPayProcess流程的种子数据，适用于第三方系统的订单支付
	 * </p>
	 *
	 * @param tid
	 *            任务id
	 * @param dsforid
	 *            第三方订单id
	 * @param jgid
	 *            收费机构id
	 * @param ywlxid
	 *            业务类型id
	 * @param jfje
	 *            缴费金额
	 * @param customtype
	 *            客户类型
	 * @param customid
	 *            客户id
	 * @param customName
	 *            客户名
	 * @param description
	 *            备注
	 * @param rebirthPdid
	 *            订单重生流程pdid
	 * @param jfjzrq
	 *            截止日期
	 * @throws AppException
	 *             组件异常
	 * @throws BusinessException
	 *             业务异常
	 */
	public static void prepareIPayProcessSeed(String tid, String dsforid, String jgid, String ywlxid, int jfje, String customtype, String customid, String customName, String description, String rebirthPdid, String jfjzrq) throws AppException, BusinessException {

		// tid is the running task. Its execution id eid is looked up in bpzone.ti_addition, and if
		// there are several rows the first is used. Every later read of a process variable, and
		// the final write of the seed, goes through that eid.
		if (tid == null || "".equals(tid)) {
			throw new AppException("调用IBankUtil.prepareIPayProcessSeed出错：tid不能为空。");
		}

		Sql sql = new Sql();
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);

		sb.append("select t.eid from bpzone.ti_addition t where t.tid=? ");
		sql.setSql(sb.toString());
		sql.setString(1, tid);

		DataStore ds = sql.executeQuery();
		if (ds == null || ds.rowCount() == 0) {
			throw new AppException("调用IBankUtil.prepareIPayProcessSeed出错：在BPZone.ti_addtion中未创建tid为[" + tid + "]的记录。");
		}
		String eid = ds.getString(0, "eid");

		// biz and bljgid must be present as non-empty strings among the process variables. They
		// are copied into the seed before any argument is checked.
		DataObject seed = new DataObject();

		// 流程变量biz
		Object obj = ProcessUtil.getEVarByEid(eid, "biz");
		if (obj == null) {
			throw new AppException("调用IBankUtil.prepareIPayProcessSeed出错：流程变量biz为空。");
		}
		String eVar = (String) obj;
		if ("".equals(eVar)) {
			throw new AppException("调用IBankUtil.prepareIPayProcessSeed出错：流程变量biz为空。");
		}
		seed.put("biz", eVar);

		// 办理机构
		obj = ProcessUtil.getEVarByEid(eid, "bljgid");
		if (obj == null) {
			throw new AppException("调用IBankUtil.prepareIPayProcessSeed出错：流程变量bljgid为空。");
		}
		eVar = (String) obj;
		if ("".equals(eVar)) {
			throw new AppException("调用IBankUtil.prepareIPayProcessSeed出错：流程变量bljgid为空。");
		}
		seed.put("bljgid", eVar);

		// 第三方订单id
		if (dsforid == null || "".equals(dsforid)) {
			throw new AppException("调用IBankUtil.prepareIPayProcessSeed出错：入参dsforderid为空。");
		}
		// Each mandatory argument is checked just before it is stored, and the AppException names
		// the first blank one. customName is required here, unlike in generateOrder.
		seed.put("dsforderid", dsforid);

		// 收费机构id
		if (jgid == null || "".equals(jgid)) {
			throw new AppException("调用IBankUtil.prepareIPayProcessSeed出错：入参jgid为空。");
		}
		seed.put("jgid", jgid);

		// 业务类型id
		if (ywlxid == null || "".equals(ywlxid)) {
			throw new AppException("调用IBankUtil.prepareIPayProcessSeed出错：入参ywlxid为空。");
		}
		seed.put("ywlxid", ywlxid);

		// 缴费金额
		seed.put("jfje", jfje);

		// 客户类型
		if (customtype == null || "".equals(customtype)) {
			throw new AppException("调用IBankUtil.prepareIPayProcessSeed出错：入参customtype为空。");
		}
		seed.put("customtype", customtype);

		// 客户id
		if (customid == null || "".equals(customid)) {
			throw new AppException("调用IBankUtil.prepareIPayProcessSeed出错：入参customid为空。");
		}
		seed.put("customid", customid);

		// 客户名称
		if (customName == null || "".equals(customName)) {
			throw new AppException("调用IBankUtil.prepareIPayProcessSeed出错：入参customname为空。");
		}
		seed.put("customname", customName);

		// 备注
		if (description == null) {
			description = "";
		}
		seed.put("description", description);

		// A null or blank deadline skips the check. Otherwise the string is compared with today's
		// date formatted as yyyyMMdd. Both are fixed-width digit strings, so text order matches
		// date order and only a deadline before today fails. A value in another format is still
		// compared as text.
		jfjzrq = jfjzrq == null ? "" : jfjzrq;// 截止日期

		if (!jfjzrq.trim().isEmpty() && jfjzrq.compareTo(DateUtil.getCurrentDateToString("yyyyMMdd")) < 0) {
			throw new BusinessException("缴费截止日期【" + jfjzrq + "】小于当前日期！");
		}

		// The deadline is stored as given, or "" when absent. rebirthPdid is stored right after it
		// without any check, null included.
		seed.put("jfjzrq", jfjzrq);

		// 订单重生流程需要
		seed.put("rebirthPdid", rebirthPdid);

		// 判断第三方订单id是否已经做过支付业务
		sb.setLength(0);
		// A row with this dsforderid under the application's own BusinessNames.APPID means the
		// order has already been paid. The check uses that constant, not an argument.
		sb.append("select 1 from bpzone.ws_ipay_order t ");
		sb.append("where t.dsforderid=?  ");
		sb.append("      and t.appid=? ");
		sql.setSql(sb.toString());
		sql.setString(1, dsforid);
		sql.setString(2, BusinessNames.APPID);

		DataStore queryDs = sql.executeQuery();
		if (queryDs != null && queryDs.rowCount() > 0) {
			throw new BusinessException("调用IBankUtil.prepareIPayProcessSeed出错：对于第三方订单id，已经办理过支付业务，请检查。");
		}

		// 查询当前任务节点的有权处理人
		sb.setLength(0);
		// Collects the task's candidates from the Activiti runtime identity links. Group ids are
		// joined to act_id_group and user ids to act_id_user, so links to groups or users that do
		// not exist are dropped, and UNION removes duplicate ids. The schema comes from
		// ProcessConstants.ACTIVITI_DB_NAME, and tid is bound to both placeholders.
		sql.setSql(sb.append("select a.group_id_ candidateid ").append("from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_identitylink a, ").append("     " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_group m ").append("where a.task_id_=? ").append("      and a.group_id_=m.id_ ").append("union        ").append("select a.user_id_ candidateid ").append("from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_identitylink a, ").append("     " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_user m  ").append("where a.task_id_=? ").append("      and a.user_id_=m.id_ ").toString());
		sql.setString(1, tid);
		sql.setString(2, tid);

		DataStore ds2 = sql.executeQuery();
		// A task with no valid candidate fails here. Otherwise every id, whether group or user,
		// goes into one list.
		if (ds2 == null || ds2.rowCount() == 0) {
			throw new AppException("调用IBankUtil.prepareIPayProcessSeed出错：当前任务节点[" + tid + "]上没有设置有效的有权处理人。");
		}

		// 将当前处理人放入流程种子数据
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < ds2.rowCount(); i++) {
			list.add(ds2.getString(i, "candidateid"));
		}
		// The candidate list is the last seed entry. The seed is written only after all the checks
		// above have passed, so any failure leaves the stored seed as it was.
		seed.put("_process_candidaterolelist", list);

		// 将种子数据放入流程变量中
		ProcessUtil.setCalleeSeedByEid(eid, seed);
	}

	/**
	 * <p>
	 * 准备IPayRebirthProcess流程的种子数据，适用于第三方系统的订单重生支付
	 * </p>
	 *
	 * @param tid
	 *            任务id
	 * @param oldDsforderid
	 *            第三方的原订单id
	 * @param newDsforderid
	 *            第三方的新订单id
	 * @param jgid
	 *            收费机构id
	 * @param ywlxid
	 *            业务类型id
	 * @param jfje
	 *            新订单号缴款金额，须与原订单一致
	 * @param customtype
	 *            客户类型
	 * @param customid
	 *            客户ID
	 * @param customName
	 *            客户名称
	 * @param description
	 *            备注字段
	 * @throws AppException
	 *             组件异常
	 * @throws BusinessException
	 *             业务异常
	 */
	public static void prepareIPayRebirthProcessSeed(String tid, String oldDsforderid, String newDsforderid, String jgid, String ywlxid, int jfje, String customtype, String customid, String customName, String description) throws AppException, BusinessException {

		// Uses the same task-to-eid lookup as prepareIPayProcessSeed.
		if (tid == null || "".equals(tid)) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：tid不能为空。");
		}

		Sql sql = new Sql();
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);

		sb.append("select t.eid from bpzone.ti_addition t where t.tid=? ");
		sql.setSql(sb.toString());
		sql.setString(1, tid);

		DataStore ds = sql.executeQuery();
		if (ds == null || ds.rowCount() == 0) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：在BPZone.ti_addtion中未创建tid为[" + tid + "]的记录。");
		}
		String eid = ds.getString(0, "eid");

		// 流程变量oldorderid和oldjym的读取和校验

		// 获取旧的orderid
		Object obj = ProcessUtil.getEVarByEid(eid, "oldorderid");
		// oldorderid and oldjym come from the process variables, not from the arguments. At this
		// point only null is rejected.
		if (obj == null) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：流程变量中oldorderid为空。");
		}
		String oldOrderid = (String) obj;

		// 获取旧的jym
		obj = ProcessUtil.getEVarByEid(eid, "oldjym");
		if (obj == null) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：流程变量中oldjym为空。");
		}
		String oldJym = (String) obj;

		/* 根据orderid读取数据库中的订单信息，与流程变量中的值进行校验 */
		DataObject seed = new DataObject();

		StringBuffer sql2 = new StringBuffer();
		sql2.setLength(0);
		// The old order may be in ws_ipay_order or in ws_ipay_abandon_order. UNION reads both
		// tables with the same id bound twice, and only the first row is compared below.
		sql2.append("select t.jym, t.dsforderid, t.jgid, t.ywlxid, t.jfje, t.customtype, t.customid, t.customname   ");
		sql2.append("\t\tfrom bpzone.ws_ipay_order t ");
		sql2.append("\t\twhere t.orderid=? union  ");
		sql2.append("select t2.jym, t2.dsforderid, t2.jgid, t2.ywlxid, t2.jfje, t2.customtype, t2.customid, t2.customname   ");
		sql2.append("    from  bpzone.ws_ipay_abandon_order t2  ");
		sql2.append("    where t2.orderid=? ");

		sql.setSql(sql2.toString());
		sql.setString(1, oldOrderid);
		sql.setString(2, oldOrderid);
		DataStore ds2 = sql.executeQuery();
		if (ds2 == null || ds2.rowCount() == 0) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：不存在orderid为[" + oldOrderid + "]的订单信息。");
		}

		// 检验原订单号校验码
		String eVar = ds2.getString(0, "jym");
		if (eVar == null || "".equals(eVar)) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：orderid为[" + oldOrderid + "]的订单在数据库中记录的校验码为空。");
		}
		if (!oldJym.equals(eVar)) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：orderid为[" + oldOrderid + "]的订单在数据库中记录的校验码为[" + eVar + "]，与流程变量中的校验码[" + oldJym + "]不一致。");
		}
		seed.put("oldorderid", oldOrderid);
		seed.put("oldjym", oldJym);

		// 第三方订单号校验
		eVar = ds2.getString(0, "dsforderid");
		if (eVar == null || "".equals(eVar)) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：orderid为[" + oldOrderid + "]的订单在数据库中记录的第三方订单号为空。");
		}
		if (!eVar.equals(oldDsforderid)) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：orderid为[" + oldOrderid + "]的订单在数据库中记录的第三方订单号为[" + eVar + "]，与入参中的第三方订单号[" + oldDsforderid + "]不一致。");
		}

		// 收费机构ID校验
		eVar = ds2.getString(0, "jgid");
		if (eVar == null || "".equals(eVar)) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：orderid为[" + oldOrderid + "]的订单在数据库中记录的机构编号为空。");
		}
		if (!eVar.equals(jgid)) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：orderid为[" + oldOrderid + "]的订单在数据库中记录的机构编号为[" + eVar + "]，与入参中的机构编号[" + jgid + "]不一致。");
		}
		// The seed keeps the argument values, which by now equal the stored ones.
		seed.put("jgid", jgid);

		// 业务类型ID校验
		eVar = ds2.getString(0, "ywlxid");
		if (eVar == null || "".equals(eVar)) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：orderid为[" + oldOrderid + "]的订单在数据库中记录的业务类型编号为空。");
		}
		if (!ywlxid.equals(eVar)) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：orderid为[" + oldOrderid + "]的订单在数据库中记录的业务类型编号为[" + eVar + "]，与流程变量中的业务类型编号[" + ywlxid + "]不一致。");
		}
		seed.put("ywlxid", ywlxid);

		// 缴费金额校验
		int eVar_int = ds2.getInt(0, "jfje");
		// The amount is compared as an int, with no emptiness check, unlike the string fields.
		if (eVar_int != jfje) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：orderid为[" + oldOrderid + "]的订单在数据库中记录的缴费金额为[" + eVar_int + "]，与流程变量中的缴费金额[" + jfje + "]不一致。");
		}
		seed.put("jfje", jfje);

		// 客户类型校验
		eVar = ds2.getString(0, "customtype");
		if (eVar == null || "".equals(eVar)) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：orderid为[" + oldOrderid + "]的订单在数据库中记录的客户类型为空。");
		}
		if (!customtype.equals(eVar)) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：orderid为[" + oldOrderid + "]的订单在数据库中记录的客户类型为[" + eVar + "]，与流程变量中的客户类型[" + customtype + "]不一致。");
		}
		seed.put("customtype", customtype);

		// 客户编号校验
		eVar = ds2.getString(0, "customid");
		if (eVar == null || "".equals(eVar)) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：orderid为[" + oldOrderid + "]的订单在数据库中记录的客户编号为空。");
		}
		if (!customid.equals(eVar)) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：orderid为[" + oldOrderid + "]的订单在数据库中记录的客户编号为[" + eVar + "]，与流程变量中的客户编号[" + customid + "]不一致。");
		}
		seed.put("customid", customid);

		// 获取流程变量biz
		obj = ProcessUtil.getEVarByEid(eid, "biz");
		// biz and bljgid are read only after the old order has matched, which is the reverse of
		// the order used in prepareIPayProcessSeed.
		if (obj == null) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：流程变量biz为空。");
		}
		eVar = (String) obj;
		if ("".equals(eVar)) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：流程变量biz为空。");
		}
		seed.put("biz", eVar);

		// 获取办理机构
		obj = ProcessUtil.getEVarByEid(eid, "bljgid");
		if (obj == null) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：流程变量bljgid为空。");
		}
		eVar = (String) obj;
		if ("".equals(eVar)) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：流程变量bljgid为空。");
		}
		seed.put("bljgid", eVar);

		// 新订单号的第三方订单号
		if (newDsforderid == null || "".equals(newDsforderid)) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：入参newDsforderid为空。");
		}
		// The seed's dsforderid is the new third-party id. The old one is used only for matching
		// and is not stored.
		seed.put("dsforderid", newDsforderid);

		// 客户名称
		if (customName == null || "".equals(customName)) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：入参customname为空。");
		}
		// customName is required, but unlike customtype and customid it is not compared with the
		// stored order.
		seed.put("customname", customName);

		// 备注
		if (description == null) {
			description = "";
		}
		seed.put("description", description);

		// 判断第三方订单id是否已经做过支付业务
		sb.setLength(0);
		// The duplicate-payment check uses newDsforderid. If the old third-party id is reused as
		// the new one while the old order still has a row in ws_ipay_order, the call fails here.
		sb.append("select 1 from bpzone.ws_ipay_order t ");
		sb.append("where t.dsforderid=?  ");
		sb.append("      and t.appid=? ");
		sql.setSql(sb.toString());
		sql.setString(1, newDsforderid);
		sql.setString(2, BusinessNames.APPID);

		DataStore queryDs = sql.executeQuery();
		if (queryDs != null && queryDs.rowCount() > 0) {
			throw new BusinessException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：对于第三方订单id，已经办理过支付业务，请检查。");
		}

		// 查询当前任务节点的有权处理人
		sb.setLength(0);
		// Runs the same candidate query as prepareIPayProcessSeed. The result goes into ds2q
		// because ds2 still holds the old order.
		sql.setSql(sb.append("select a.group_id_ candidateid ").append("from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_identitylink a, ").append("     " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_group m ").append("where a.task_id_=? ").append("      and a.group_id_=m.id_ ").append("union        ").append("select a.user_id_ candidateid ").append("from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_identitylink a, ").append("     " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_user m  ").append("where a.task_id_=? ").append("      and a.user_id_=m.id_ ").toString());
		sql.setString(1, tid);
		sql.setString(2, tid);

		DataStore ds2q = sql.executeQuery();
		if (ds2q == null || ds2q.rowCount() == 0) {
			throw new AppException("调用IBankUtil.prepareIPayRebirthProcessSeed出错：当前任务节点[" + tid + "]上没有设置有效的有权处理人。");
		}

		// 将当前处理人放入流程种子数据
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < ds2q.rowCount(); i++) {
			list.add(ds2q.getString(i, "candidateid"));
		}
		seed.put("_process_candidaterolelist", list);

		// 将种子数据放入流程变量中
		ProcessUtil.setCalleeSeedByEid(eid, seed);
	}

	/**
	 * <p>
	 * 【获取订单对应的缴费银行】
	 * </p>
	 *
	 * @param orderid
	 *            订单号
	 * @param jym
	 *            校验码
	 * @return 银行id数据集
	 * @throws AppException
	 *             组件异常
	 * @throws BusinessException
	 *             业务异常
	 */
	public static DataStore getOrderOptionalBanks(String orderid, String jym) throws AppException, BusinessException {

		// In either version branch, ds is replaced by the reply's yhidvds store, or the method
		// throws.
		DataStore ds = new DataStore();

		if (orderid == null || orderid.trim().isEmpty()) {
			throw new BusinessException("订单查询异常：订单号为空！");
		}
		if (jym == null || jym.trim().isEmpty()) {
			throw new BusinessException("订单查询异常：校验码为空！");
		}

		DataObject request = new DataObject();
		DataObject response = new DataObject();

		String serviceIP;

		if (iBankUtil.getIBankVersion().equals("1.0")) {
			// 取访问iBank维护的URL
			StringBuffer sb = new StringBuffer();
			Sql sql = new Sql();
			sb.setLength(0);
			sql.setSql(sb.append(" select csz ").append(" from sep.syspara ").append(" where csbh = 'IBank_URL' ").toString());
			DataStore ds2 = sql.executeQuery();
			if (ds2.rowCount() == 0) {
				throw new AppException("数据库配置的IBank_URL为空，请检查！");
			}
			serviceIP = ds2.getString(0, "csz");

			request.put("orderid", orderid);
			request.put("jym", jym);
			response = DirectServiceClient.invokeService(serviceIP, "IBankService", "getOrderOptionBanks20", request);

			// An empty reply counts as a failure in both versions. In 2.0 the errcode test runs
			// first, so the service's own message takes precedence.
			if (response.isEmpty()) {
				throw new BusinessException("取订单对应的缴费银行失败！");
			}
			ds = response.getDataStore("yhidvds");

		} else if (iBankUtil.getIBankVersion().equals("2.0")) {
			request.put("orderid", orderid);
			request.put("jym", jym);

			response = LocalServiceClient.invokeService("IBank20Service", "getOrderOptionalBanks", request);
			if ("-1".equals(response.getString("errcode", ""))) {
				throw new AppException(response.getString("errtext"));
			}

			if (response.isEmpty()) {
				throw new BusinessException("取订单对应的缴费银行失败！");
			}
			ds = response.getDataStore("yhidvds");

		} else {
			throw new AppException("应用系统中配置的iBank版本号为【" + iBankNames.iBankVersion + "】，"
					+ "正确的值可选择【1.0】或【2.0】，请检查!");
		}

		return ds;
	}

	/**
	 * <p>
	 * 【设置支付银行】
	 * </p>
	 *
	 * @param orderid
	 *            订单号
	 * @param yhid
	 *            银行id
	 * @param jym
	 *            校验码
	 * @return 支付银行信息
	 * @throws AppException
	 *             组件异常
	 * @throws BusinessException
	 *             业务异常
	 */
	public static DataObject setSelectedBank(String orderid, String yhid, String jym) throws AppException, BusinessException {

		// In both versions the request carries yhid, orderid and jym. The service reply is
		// returned whole rather than mapped to a bean.
		DataObject response = new DataObject();

		if (orderid == null || orderid.trim().isEmpty()) {
			throw new BusinessException("获取支付银行信息异常：订单号为空！");
		}
		if (yhid == null || yhid.trim().isEmpty()) {
			throw new BusinessException("获取支付银行信息异常：传入的银行ID为空！");
		}
		if (jym == null || jym.trim().isEmpty()) {
			throw new BusinessException("获取支付银行信息异常：传入的校验码为空！");
		}

		String serviceIP;

		if (iBankUtil.getIBankVersion().equals("1.0")) {
			// 取访问iBank维护的URL
			StringBuffer sb = new StringBuffer();
			Sql sql = new Sql();
			sb.setLength(0);
			sql.setSql(sb.append(" select csz ").append(" from sep.syspara ").append(" where csbh = 'IBank_URL' ").toString());
			DataStore ds2 = sql.executeQuery();
			if (ds2.rowCount() == 0) {
				throw new AppException("数据库配置的IBank_URL为空，请检查！");
			}
			serviceIP = ds2.getString(0, "csz");

			DataObject request = new DataObject();
			request.put("yhid", yhid);
			request.put("orderid", orderid);
			request.put("jym", jym);

			response = DirectServiceClient.invokeService(serviceIP, "IBankService", "setSelectedBank20", request);

		} else if (iBankUtil.getIBankVersion().equals("2.0")) {
			DataObject request = new DataObject();
			request.put("yhid", yhid);
			request.put("orderid", orderid);
			request.put("jym", jym);

			response = LocalServiceClient.invokeService("IBank20Service", "setSelectedBank", request);
			if ("-1".equals(response.getString("errcode", ""))) {
				throw new AppException(response.getString("errtext"));
			}

		} else {
			throw new AppException("应用系统中配置的iBank版本号为【" + iBankNames.iBankVersion + "】，"
					+ "正确的值可选择【1.0】或【2.0】，请检查!");
		}


		// This emptiness test comes after the branches, so it applies to both versions. A 1.0
		// reply is not checked for errcode.
		if (response.isEmpty()) {
			throw new BusinessException("获取支付银行信息失败！");
		}

		return response;
	}

	/**
	 * <p>
	 * 【终止支付流程，适用于某笔订单支付成功后】
	 * </p>
	 *
	 * @param orderid
	 *            订单号
	 * @return 支付流程的piid
	 * @throws AppException
	 *             组件异常
	 * @throws BusinessException
	 *             业务异常
	 */
	public static String endPayProcessAboutSuccessOrder(String orderid) throws AppException, BusinessException {
		// Reads the order's payment process id piid. An unknown orderid ends in the no-row
		// AppException below.
		Sql sql = new Sql();

		sql.setSql("  select a.piid, a.paystate from bpzone.ws_ipay_order a where a.orderid = ? ");
		sql.setString(1, orderid);
		DataStore ds = sql.executeQuery();
		if (ds.rowCount() == 0) {
			throw new AppException("调用iBankUtil.endPayProcessAboutSuccessOrder时出错：不存在orderid为[" + orderid + "]的订单信息。");
		}

		// An isrun of "0" is treated as a finished process: the method returns piid at once
		// without acting. A second call for the same order therefore returns the same piid and
		// changes nothing.
		String piid = ds.getString(0, "piid");
		String paystate = ds.getString(0, "paystate");

		// 若流程已终止，则直接退出该方法
		if ("0".equals(ProcessUtil.getPIBean(piid).getIsrun())) {
			return piid;
		}

		// ProcessUtil.doAT runs on the live process before the task check. paystate is then read
		// again, so the decision below uses the value stored after that call rather than the one
		// read above.
		ProcessUtil.doAT(piid);

		sql.setSql("  select a.paystate from bpzone.ws_ipay_order a where a.orderid = ? ");
		sql.setString(1, orderid);
		paystate = sql.executeQuery().getString(0, "paystate");

		// 若流程已终止，则直接退出该方法
		if ("0".equals(ProcessUtil.getPIBean(piid).getIsrun())) {
			// If the process is no longer running after doAT, its piid is returned without
			// completing a task.
			return piid;
		}

		// 获取当前正在运行的tid
		List<String> tidList = ProcessUtil.getActiveTidList(piid);
		// Exactly one active task is required. Zero tasks or several tasks raise an AppException.
		if (tidList == null || tidList.size() != 1) {
			throw new AppException("调用iBankUtil.endPayProcessAboutSuccessOrder时出错：根据PIID查询tid信息出错。");
		}
		String tid = tidList.get(0);

		TIBean tiBean = new TIBean(tid);
		String tdid = tiBean.getTdid();
		String tname = tiBean.getTname();

		// The task is completed only when paystate is "2" and the task definition id is
		// waitNetBankPay or paySucceedReport. Any other combination throws an exception that names
		// the task. For example, paystate "2" at waitNetBankPay completes the task, while paystate
		// "1" there throws.
		if ("2".equals(paystate) && ("waitNetBankPay".equals(tdid) || "paySucceedReport".equals(tdid))) {
			// 当前流程处在等待网银支付节点，或者处在支付成功汇报节点，可最终结束流程
			try {
				// Completes the task with the "btn_goNext" action as the anonymous user. Any
				// exception is wrapped in an AppException.
				TaskUtil.completeTask(tid, "btn_goNext", iBankUtil.getAnonymousUser());
			} catch (Exception e) {
				throw new AppException(e);
			}
		} else {
			throw new AppException("调用iBankUtil.endPayProcessAboutSuccessOrder时出错：支付子流程处在节点" + tname);
		}

		return piid;
	}

	private static CurrentUser getAnonymousUser() {

		// Builds a new CurrentUser on each call, with user id "anonymous" and display name 匿名.
		// Nothing is cached.
		CurrentUser cu = new CurrentUser();
		cu.setUserid("anonymous");
		cu.setUsername("匿名");

		return cu;
	}

}
