/*
 * Serves lookup views of a process version, identified by pdaid, or of a process, identified by
 * pdid. Each public method reads its keys from the incoming DataObject and runs one or more
 * parameterized queries against the bpzone schema. It returns the result DataStores under fixed
 * keys for a page to bind. Every statement goes through the inherited sql helper, so each step
 * sets the SQL text, then binds its parameters, then executes before the next statement reuses the
 * helper. Many queries map stored codes to display text in SQL, for example '0'/'1' to 否/是 or ×/√.
 * The only update, in modifyHsuProcssMedel, derives the execution mode from the newest version's
 * switches before writing process_define.
 */
package com.solvovex.apps.process.detail.debug;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BPO;
import com.lowagie.text.DocumentException;

import java.sql.SQLException;
import java.util.Iterator;

/**
 * Every method here shares the single sql statement object inherited from BPO, so none of them
 * keeps state of its own between calls.
 */
public class PdaVAPBPO extends BPO {
	public PdaVAPBPO() {
		super();
	}

	/**
	 * Returns the basic definition of one process version under "vds", with the coded columns
	 * turned into display labels, plus its versiontype as a separate value.
	 */
	public DataObject fwPagePdvInfo(DataObject dataObject) throws Exception {
		String pdaid = dataObject.getString("pdaid");
		StringBuffer sb = new StringBuffer();
		sb.append(
				"  select bp.pdid, bp.pdlabel, bp.wsdid, bp.wsdlabel, bp.wso_fullname, bp.wso_appid, bp.pdaid, bp.bv, bp.mv, bp.sv, " + " (case when  bp.yztdlc='0' then '允许' when  bp.yztdlc='1' then '禁止'  when  bp.yztdlc='2' then '警告' end ) as  "
						+ " yztdlc, " + " (case when bp.deployedflag='0' then '否' when bp.deployedflag='1' then '是'  end) as deployedflag, "
						+ " bp.deployed_bpmn_activiti_ver, " + " bp.firstdptdid, " + " (case when bp.allowbiz='0' then '否' when bp.allowbiz='1' then '是' end) allowbiz, "
						+ "(case when bp.usewso='0' then '否' when bp.usewso='1' then '是' end ) usewso,bp.poid,bp.potypeid,  bp.versiontype ");

		sb.append("  from bpzone.process_define_in_activiti bp ");
		sb.append(" where pdaid = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		DataStore res = sql.executeQuery();
		// An unknown pdaid gives no rows, and the method throws here rather than return an empty
		// grid, so the version and versiontype reads below always see a row 0.
		if (res == null || res.rowCount() == 0) {
			throw new AppException("不存在定义为" + pdaid + "的流程。");
		}
		// Adds a display-only "version" column to row 0 by joining bv, mv and sv with dots; for
		// example bv=2, mv=1, sv=3 gives "2.1.3".
		res.put(0, "version", res.getString(0, "bv") + "." + res.getString(0, "mv") + "." + res.getString(0, "sv"));
		DataObject out = new DataObject();
		out.put("vds", res);
		out.put("versiontype", res.getString(0, "versiontype"));
		return out;
	}

	/*查询岗位详细信息*/
	public DataObject fwdutyPosition(DataObject dataObject) throws Exception {
		StringBuffer sb = new StringBuffer();
		String pdaid = dataObject.getString("pdaid");
		sb.append(" select  bt.tpid,bt.tdlabel,bt.task_type ");
		sb.append("  from bpzone.task_point bt");
		sb.append(" where bt.pdaid = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		DataStore res = sql.executeQuery();
		DataObject out = new DataObject();
		out.put("vds", res);
		return out;
	}

	/**
	 * 查询工单主表和涉及到的工单，并返回grid
	 * @param dataObject
	 * @return
	 * @throws Exception
	 */
	public DataObject fwPageWorkSheet(DataObject dataObject) throws Exception {
		String pdaid = dataObject.getString("pdaid");
		StringBuffer sb = new StringBuffer();
		sb.append(" select (case when bw.is_mastertable='0' then ' ' when bw.is_mastertable='1' then '√' end ) is_mastertable, bw.table_name ");
		sb.append("  from bpzone.ws_table bw");
		sb.append(" where pdaid = ? ");
		sb.append(" order by is_mastertable desc ");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		DataStore res = sql.executeQuery();
		int j;
		String table_name;
		String is_mastertable;

		// The buffer is cleared before each new statement, because the same StringBuffer carries
		// every query in this method.
		sb.setLength(0);
		sb.append("select lws.wsdid,lws.wso_appid from  bpzone.loadws lws");
		sb.append(" where lws.pdaid =? ");

		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		DataStore ds = sql.executeQuery();
		DataStore ds0 = new DataStore();
		String wsdid = "";

		// For each loaded work sheet (wsdid), fetches the tables of every process version that
		// uses that work sheet, and appends them all into ds0; distinct removes repeats only
		// within one wsdid's query, not across loaded sheets.
		for (j = 0; j < ds.size(); j++) {
			wsdid = ds.getString(j, "wsdid");
			sb.setLength(0);
			sb.append(" select distinct * from ( ");
			sb.append(" select lower(wt.table_name) table_name,( case when wt.is_mastertable='0' then '' when wt.is_mastertable='1' then '√' end ) is_mastertable ");
			sb.append("from bpzone.ws_table wt ");
			sb.append("where wt.pdaid in (select pdia.pdaid ");
			sb.append("from bpzone.process_define_in_activiti pdia ");
			sb.append("where pdia.wsdid = ?) ");
			sb.append(" ) tt order by is_mastertable asc ");
			sql.setSql(sb.toString());
			sql.setString(1, wsdid);
			sql.getSqlString();
			ds0.combineDatastore(sql.executeQuery());
		}

		// Appending starts at the current row count, so the loaded tables land after the version's
		// own rows; with 2 own rows, the first loaded table is written at index 2.
		int count = res.size();
		for (j = 0; j < ds0.size(); j++) {
			table_name = ds0.getString(j, "table_name");
			is_mastertable = ds0.getString(j, "is_mastertable");
			table_name = table_name + "(载入工单";
			// A null master flag gives the suffix "(载入工单辅表)" and "√" gives "(载入工单主表)", so a loaded
			// master table "emp" shows as "emp(载入工单主表)".
			if (is_mastertable == null) {
				table_name = table_name + "辅表)";
			} else if ("√".equals(is_mastertable)) {
				table_name = table_name + "主表)";
			}

			res.put(count, "table_name", table_name);
			count++;
		}

		DataObject out = new DataObject();
		out.put("vds", res);
		return out;
	}

	/**
	 * Lists the work sheets the version loads, with their id, name and app id, under "vds".
	 */
	public DataObject fwPageLoadWorkSheetTableJsp(DataObject dataObject) throws Exception {
		String pdaid = dataObject.getString("pdaid");
		StringBuffer sb = new StringBuffer();
		sb.append(" select lw.wsdid,lw.wsoname,lw.wso_appid ");
		sb.append("  from bpzone.loadws lw");
		sb.append(" where lw.pdaid = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		DataStore res = sql.executeQuery();
		DataObject out = new DataObject();
		out.put("vds", res);
		return out;
	}

	/**
	 * 流程变量
	 * @param dataObject
	 * @return
	 * @throws Exception
	 */
	public DataObject fwPageProcessVar(DataObject dataObject) throws Exception {
		String pdaid = dataObject.getString("pdaid");
		StringBuffer sb = new StringBuffer();
		sb.append(" select bp.var_name, bp.var_type, bp.var_chname, bp.comments, bp.pdaid, (case when bp.isnotnull='0' then ' ' when bp.isnotnull='1' then '√' end ) isnotnull");
		sb.append("  from bpzone.process_var bp");
		sb.append(" where pdaid = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		DataStore res = sql.executeQuery();
		DataObject out = new DataObject();
		out.put("processvar", res);
		return out;
	}

	//岗位自动工单认领
	public DataObject fwPagePostTask(DataObject dataObject) throws Exception {
		String pdaid = dataObject.getString("pdaid");
		StringBuffer sb = new StringBuffer();
		sb.append(" select distinct dpt.dptdlabel,dpt.dptdid, "
				+ " (case when tp.zcyqclr='0' then '×' when tp.zcyqclr='1' then '√' end ) zcyqclr, " + " (case when tp.autodpclaim='0' then '×' when tp.autodpclaim='1' then '√' end) autodpclaim,"
				+ "tp.exclusivedp,dpt.status");
		sb.append("  from bpzone.dutyposition_task dpt,bpzone.task_point tp,bpzone.process_define_in_activiti pdia ");
		sb.append(" where tp.pdaid = ? and dpt.dptdid = tp.dptdid and pdia.pdaid = tp.pdaid and pdia.pdid = dpt.pdid ");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		DataStore res = sql.executeQuery();
		String dptdid = "";
		int row = res.rowCount();
		// exclusivedp holds a dptdid; each non-empty one is replaced by the label of the row in
		// this same result that has that dptdid. If no row matches, the raw id stays in place.
		for (int i = 0; i < row; i++) {
			dptdid = res.getString(i, "exclusivedp");
			if (dptdid != null && !dptdid.equals("")) {
				int found = res.find("dptdid == " + dptdid);
				if (found >= 0) {
					String dptdlabel = res.getString(found, "dptdlabel");
					res.put(i, "exclusivedp", dptdlabel);
				}
			}
		}

		DataObject out = new DataObject();
		out.put("vds", res);
		return out;
	}

	/**
	 * Gathers three views of one duty position (dptdid) within the version's process: its label
	 * ("vds1"), its roles with the effect-mode name from syscode ("vds2"), and its role types
	 * ("vds3").
	 */
	public DataObject dutypos(DataObject dataObject) throws Exception {
		String pdaid = dataObject.getString("pdaid");
		String dptdid = dataObject.getString("dptdid");
		StringBuffer sb = new StringBuffer();
		sb.append(" select bd.dptdlabel, bd.dptdid ");
		sb.append("  from bpzone.dutyposition_task bd ,bpzone.process_define_in_activiti pdia");
		sb.append(" where pdia.pdaid = ? and bd.dptdid = ? and pdia.pdid = bd.pdid ");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		sql.setString(2, dptdid);
		DataStore res1 = sql.executeQuery();
		DataObject out = new DataObject();
		out.put("vds1", res1);

		// Each follow-up query rebinds both parameters after setSql, since a new statement starts
		// without the earlier bindings.
		sb.setLength(0);
		sb.append(" select dptr.roleid, bs.name ");
		sb.append("  from bpzone.dutyposition_task_role dptr, bpzone.syscode bs ,bpzone.process_define_in_activiti pdia");
		sb.append(" where pdia.pdaid = ? and dptr.dptdid = ? and dptr.roleeffectmode = bs.value and pdia.pdid = dptr.pdid ");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		sql.setString(2, dptdid);
		DataStore res2 = sql.executeQuery();
		out.put("vds2", res2);

		sb.setLength(0);
		sb.append(" SELECT dptr.roletypeid,dptr.roletypelabel ");
		sb.append("  from bpzone.dproletype dptr ,bpzone.process_define_in_activiti pdia ");
		sb.append(" where pdia.pdaid = ? and dptr.dptdid = ?  and pdia.pdid = dptr.pdid ");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		sql.setString(2, dptdid);
		DataStore res3 = sql.executeQuery();
		out.put("vds3", res3);
		return out;
	}

	/**
	 * Loads the stored PNG blob of one duty position's task point and returns it as a byte array
	 * under "imageStream"; only the first matching row is read.
	 */
	public DataObject viewDptDiagramWithRed(DataObject dataObject) throws AppException, DocumentException, SQLException {
		String pdaid = dataObject.getString("pdaid");
		String dptdid = dataObject.getString("dptdid");
		sql.setSql(" select dpmnpng "
				+ " from bpzone.task_point dpt "
				+ " where dpt.pdaid = ? and dpt.dptdid = ? ");
		sql.setString(1, pdaid);
		sql.setString(2, dptdid);
		DataStore ds_image = sql.executeQuery();
		byte[] imageStream = ds_image.getBlobAsByteArray(0, "dpmnpng");

		DataObject dataObject_res = new DataObject();
		dataObject_res.put("imageStream", imageStream);
		return dataObject_res;
	}

	/*查看岗位响应环节流程图(单个)*/
	public DataObject viewDPMNPng(DataObject dataObject) throws AppException, DocumentException, SQLException {
		String pdaid = dataObject.getString("pdaid");
		sql.setSql(" select pdia.dpmnpng " + " from bpzone.process_define_in_activiti pdia where pdia.pdaid = ?  ");
		sql.setString(1, pdaid);
		DataStore ds_image = sql.executeQuery();
		byte[] imageStream = ds_image.getBlobAsByteArray(0, "dpmnpng");
		DataObject dataObject_res = new DataObject();
		dataObject_res.put("imageStream", imageStream);
		return dataObject_res;
	}

	/*选择PDA下指定的VAP*/
	public DataObject fwPageProcessVapJsp(DataObject dataObject) throws AppException {
		String pdaid = dataObject.getString("pdaid");
		StringBuffer sb = new StringBuffer();
		sb.append("select pv.vapsn,pv.vapwintitle,pv.vaplabel,pv.vapid ");
		sb.append("from bpzone.process_vapinfor pv ");
		sb.append("where pv.pdaid=?");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		DataStore vapGridDatastore = sql.executeQuery();
		DataObject dataObject_res = new DataObject();
		dataObject_res.put("vapGrid", vapGridDatastore);
		dataObject_res.put("pdaid", pdaid);
		return dataObject_res;
	}

	/*根据VAP序列号对应基本信息表单数据*/
	public DataObject fillVapInfoPanelData(DataObject dataObject) throws AppException {
		String vapsn = dataObject.getString("vapsn");
		String pdaid = dataObject.getString("pdaid");
		StringBuffer sb = new StringBuffer();
		sb.append(
				"select pv.vapid, (case when pv.vaptype='0' then 'VapByURL' when pv.vaptype='1' then 'VapTreeView' end ) vaptype,pv.vapwintitle,pv.vapurl,pv.vaptreeclassname,pv.vaptreeinitmethod,pv.vaptreepara,pv.vaptreekey,pv.vaplabel,pv.iconname ");
		sb.append("from bpzone.process_vapinfor pv ");
		sb.append("where pv.vapsn=? and pdaid = ?");
		sql.setSql(sb.toString());
		sql.setString(1, vapsn);
		sql.setString(2, pdaid);
		DataStore processVapInfoDatastore = sql.executeQuery();
		DataObject dataObject_res = new DataObject();
		dataObject_res.put("vapinfo", processVapInfoDatastore);
		return dataObject_res;
	}

	/*取得VAP的行数值*/
	public DataObject getVapRow(DataObject dataObject) throws AppException {
		String pdaid = dataObject.getString("pdaid");
		StringBuffer sb = new StringBuffer();
		sb.append(" select  pv.vapsn ");
		sb.append(" from bpzone.process_vapinfor pv ");
		sb.append(" where pv.pdaid=? ");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		String rowNum = sql.executeQuery().rowCount() + "";
		DataObject dataObject_res = new DataObject();
		dataObject_res.put("rowNum", rowNum);
		return dataObject_res;
	}

	//内部转存跳转到内部转存界面
	public final DataObject fwPageHsuPortal(DataObject dataObject) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append(" select bp.pdid, bp.pdlabel,bp.pdaid,"
				+ "(case when bp.qsyth='0' then '×' when bp.qsyth='1' then '√' end ) qsyth,"
				+ "(case when bp.ptms='0' then '×' when bp.ptms='1' then '√' end ) ptms ,"
				+ "(case when bpd.yhpzkqlcms='0' then '停开' when bpd.yhpzkqlcms='1' then '普通模式' when bpd.yhpzkqlcms='2' then '全市一体化' end)  yhpzkqlcms," + "" + "(case when bpd.xtkqlczxms='0' then '停开' when bpd.xtkqlczxms='1' then '普通模式' when bpd.xtkqlczxms='2' then '全市一体化' end ) xtkqlczxms");
		sb.append("  from bpzone.process_define_in_activiti bp, bpzone.process_define bpd ");
		sb.append("  where bp.pdid = bpd.pdid order by bp.pdid");
		sql.setSql(sb.toString());
		DataStore res = sql.executeQuery();
		DataObject out = new DataObject();
		out.put("processmodel", res);
		return out;
	}

	//查询按钮
	public final DataObject fwHsuPortalSearchPdid(DataObject dataObject) throws Exception {
		String pdid = dataObject.getString("pdid");
		StringBuffer sb = new StringBuffer();
		sb.append(" select bp.pdid, bp.pdlabel,bp.pdaid,"
				+ "(case when bp.qsyth='0' then '×' when bp.qsyth='1' then '√' end ) qsyth,"
				+ "(case when bp.ptms='0' then '×' when bp.ptms='1' then '√' end ) ptms ,"
				+ "(case when bpd.yhpzkqlcms='0' then '停开' when bpd.yhpzkqlcms='1' then '普通模式' when bpd.yhpzkqlcms='2' then '全市一体化' end ) yhpzkqlcms," + "" + "(case when bpd.xtkqlczxms='0' then '停开' when bpd.xtkqlczxms='1' then '普通模式' when bpd.xtkqlczxms='2' then '全市一体化' end ) xtkqlczxms");
		sb.append("  from bpzone.process_define_in_activiti bp, bpzone.process_define bpd ");
		sb.append("  where bp.pdid = bpd.pdid and upper(bp.pdid) like ?");
		sb.append("order by bp.pdid");
		sql.setSql(sb.toString());
		sql.setString(1, pdid != null && !"".equals(pdid) ? pdid.toUpperCase() + "%" : "%");
		DataStore res = sql.executeQuery();
		DataObject out = new DataObject();
		out.put("processmodel", res);
		return out;
	}

	/**
	 * Same columns as fwPageHsuPortal, but without filtering or ordering.
	 */
	public final DataObject searchHsuBP(DataObject dataObject) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append(" select bp.pdid, bp.pdlabel,bp.pdaid,"
				+ "(case when bp.qsyth='0' then '×' when bp.qsyth='1' then '√' end) qsyth,"
				+ "(case when bp.ptms='0' then '×' when bp.ptms='1' then '√' end ) ptms ,"
				+ "(case when bpd.yhpzkqlcms='0' then '停开' when bpd.yhpzkqlcms='1' then '普通模式' when bpd.yhpzkqlcms='2' then '全市一体化' end ) yhpzkqlcms," + "" + "(case when bpd.xtkqlczxms='0' then '停开' when bpd.xtkqlczxms='1' then '普通模式' when bpd.xtkqlczxms='2' then '全市一体化' end) xtkqlczxms");
		sb.append("  from bpzone.process_define_in_activiti bp, bpzone.process_define bpd ");
		sb.append("  where bp.pdid = bpd.pdid ");
		sql.setSql(sb.toString());
		DataStore res = sql.executeQuery();

		DataObject out = new DataObject();
		out.put("processmodel", res);
		return out;
	}

	//内部转存界面修改
	public final DataObject modifyHsuProcssMedel(DataObject dataObject) throws Exception {
		String pdid = dataObject.getString("pdid");
		String yhpzkqlcms = dataObject.getString("yhpzkqlcms");
		StringBuffer sb = new StringBuffer();
		String qsyth, ptms, xtkqlczxms;
		// Mode "0" skips the lookup, so all three values stay "0" and the update writes xtkqlczxms
		// "0".
		qsyth = ptms = xtkqlczxms = "0";
		if (!yhpzkqlcms.equals("0")) {
			sb.append(" select pdia.qsyth,pdia.ptms");
			sb.append(" from bpzone.process_define_in_activiti pdia ");
			sb.append(" where pdid = ? ");
			sb.append(" order by pdia.publish_time desc ");
			sql.setSql(sb.toString());
			sql.setString(1, pdid);
			// Rows are ordered by publish_time descending, so row 0 is the most recently published
			// version, and only its qsyth and ptms decide the result.
			DataStore qwstore = sql.executeQuery();//查询qsyth, ptms是否启用
			qsyth = qwstore.getString(0, "qsyth");
			// A null or blank switch is treated as off ("0"), so the comparisons below only see
			// explicit values.
			if (qsyth == null || qsyth.equals("")) {
				qsyth = "0";
			}
			ptms = qwstore.getString(0, "ptms");
			if (ptms == null || ptms.equals("")) {
				ptms = "0";
			}
			// The decision works as follows. Mode "1" with ptms "1" gives "1", and with ptms "0"
			// gives "0". Mode "2" with qsyth "1" gives "2", and with qsyth "0" gives "0". Any
			// other mode, or a switch other than "0"/"1", leaves xtkqlczxms as an empty string.
			if ((ptms.equals("0") && yhpzkqlcms.equals("1")) || (qsyth.equals("0") && yhpzkqlcms.equals("2"))) {
				//所选模式对应的开关未开启，不启用内部转存
				xtkqlczxms = "0";
			} else if (ptms.equals("1") && yhpzkqlcms.equals("1")) {//ptms开启，启用普通模式内部转存
				xtkqlczxms = "1";
			} else if (qsyth.equals("1") && yhpzkqlcms.equals("2")) {//qsyth开启，启用全市一体化内部转存
				xtkqlczxms = "2";
			} else {
				xtkqlczxms = "";
			}
		}
		// The update runs on every call and is keyed by pdid alone, writing both modes to the
		// process_define row of that process.
		sb.setLength(0);
		sb.append(" update bpzone.process_define ");
		sb.append("    set xtkqlczxms = ? ,yhpzkqlcms=?");
		sb.append("  where pdid = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, xtkqlczxms);
		sql.setString(2, yhpzkqlcms);
		sql.setString(3, pdid);
		sql.executeUpdate();
		DataObject out = new DataObject();
		return out;
	}

	/*根据内部转存页面-模板标识查询表单数据*/
	public final DataObject fwPageHsuProcess(DataObject dataObject) throws Exception {
		String pdid = dataObject.getString("pdid");
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		sb.append(" select pdia.ddlb,pdia.pdid,pdia.pdaid, "
				+ " (case when pdia.filterbiz='0' then '否' when pdia.filterbiz='1' then '是' end ) filterbiz,"
				+ "pdia.ywbljglx,(case when pdia.qsyth='0' then '×' when pdia.qsyth='1' then '√' end ) qsyth ,"
				+ "(case when pdia.ptms='0' then '×' when pdia.ptms='1' then '√' end ) ptms  ,"
				+ "(case when pd.yhpzkqlcms='0' then '停开' when pd.yhpzkqlcms='1' then '普通模式' when pd.yhpzkqlcms='2' then '全市一体化' end ) yhpzkqlcms,"
				+ "" + "(case when pd.xtkqlczxms='0' then '停开' when pd.xtkqlczxms='1' then '普通模式' when pd.xtkqlczxms='2' then '全市一体化' end ) xtkqlczxms");
		sb.append("  from bpzone.process_define_in_activiti pdia,bpzone.process_define pd");
		sb.append(" where pdia.pdid = ? and pdia.pdaid=pd.pdaid ");
		sb.append(" order by publish_time desc");
		sql.setSql(sb.toString());
		sql.setString(1, pdid);
		DataStore res = sql.executeQuery();
		DataObject pda = new DataObject();

		// Rows are newest first. When there are two or more, only the row at index 0 is kept, so
		// vds1 ends up with a single row.
		if (res.rowCount() > 1) {
			pda = res.getRow(0);
			res.clear();

			res.addRow(pda);
		}
		sb.setLength(0);
		sb.append("select (case when pd.yhpzkqlcms='0' then '停开' when pd.yhpzkqlcms='1' then '普通模式' when pd.yhpzkqlcms='2' then '全市一体化' end ) yhpzkqlcms ,"
				+ "( case when pd.xtkqlczxms='0' then '停开' when  pd.xtkqlczxms='1' then '普通模式' when pd.xtkqlczxms='2' then '全市一体化' end ) xtkqlczxms ");
		sb.append(" from bpzone.process_define pd ");
		sb.append(" where pd.pdid = ?");
		sql.setSql(sb.toString());
		sql.setString(1, pdid);
		DataStore res3 = sql.executeQuery();
		// pdaid comes from row 0, which is the newest version; for pdaid "P1" the title reads
		// "(最新)流程版本定义(P1)的开启流程信息".
		String pdaid = res.getString(0, "pdaid");
		DataObject out = new DataObject();
		out.put("vds1", res);
		out.put("vds3", res3);
		String formtitle = "(最新)流程版本定义(" + pdaid + ")的开启流程信息";
		out.put("formtitle", formtitle);
		return out;
	}

	/*根据pdaid查询表单数据*/
	public final Object fwPagePDAHsuProcess(DataObject dataObject) throws AppException {
		String pdaid = dataObject.getString("pdaid");
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		sb.append(" select pda.ddlb,pda.pdid,pda.pdaid,  " + "(case when pda.filterbiz='0' then '否' when pda.filterbiz='1' then '是' end ) filterbiz,"
				+ "pda.ywbljglx,(case when pda.qsyth='0' then '×' when pda.qsyth='1' then '√' end ) qsyth ,"
				+ "(case when pda.ptms='0' then '×' when pda.ptms='1' then '√' end ) ptms ");
		sb.append("  from bpzone.process_define_in_activiti pda");
		sb.append(" where pda.pdaid = ?");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		DataStore res = sql.executeQuery();
		// The second query depends on this pdid, so it has to run after the version lookup.
		String pdid = res.getString(0, "pdid");
		sb.setLength(0);
		sb.append("select (case when pd.yhpzkqlcms='0' then '停开' when pd.yhpzkqlcms='1' then '普通模式' when pd.yhpzkqlcms='2' then '全市一体化' end ) yhpzkqlcms ,"
				+ "(case when pd.xtkqlczxms='0' then '停开' when pd.xtkqlczxms='1' then '普通模式' when pd.xtkqlczxms='2' then '全市一体化' end ) xtkqlczxms ");
		sb.append(" from bpzone.process_define pd ");
		sb.append(" where pd.pdid = ?");
		sql.setSql(sb.toString());
		sql.setString(1, pdid);
		DataStore res3 = sql.executeQuery();
		DataObject out = new DataObject();
		out.put("vds1", res);
		out.put("vds3", res3);
		return out;
	}

	/**
	 * Builds two business-scope grids for the version and marks each business type id that the
	 * version has a row for in process_businesstype. The "vdsywfc" grid has ten rows (income and
	 * payout for five insurance kinds), each with up to three ids. The "dsotherscope" grid has
	 * seven single-id rows.
	 */
	public DataObject queryYwfcEjdw(DataObject dataObject) throws AppException, BusinessException {
		String pdaid = dataObject.getString("pdaid");
		// A null or blank pdiad is rejected up front; otherwise the marking queries would bind it
		// and every row would stay unmarked.
		if (pdaid == null || "".equals(pdaid.trim())) {
			throw new AppException("传入的pdaid为空");
		}
		DataObject row;
		DataStore ds = new DataStore();

		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		//0
		row = new DataObject();
		// Each row carries up to three ids, ywlxid1 to ywlxid3. Its selected flag is "1" when the
		// id exists and "0" when the slot is empty, as for ywlxid3 of 工伤收. The helper raises a
		// flag to "2" when the version uses that id.
		row.put("ywmc", "养老收");
		row.put("ywlxid1", "101");
		row.put("selected1", "1");
		row.put("ywlxid2", "201");
		row.put("selected2", "1");
		row.put("ywlxid3", "701");
		row.put("selected3", "1");
		ds.addRow(row);
		sb.append("('101','201','701',");
		//1
		row = new DataObject();
		row.put("ywmc", "医疗收");
		row.put("ywlxid1", "102");
		row.put("selected1", "1");
		row.put("ywlxid2", "202");
		row.put("selected2", "1");
		row.put("ywlxid3", "801");
		row.put("selected3", "1");
		ds.addRow(row);
		sb.append("'102','202','801',");
		//2
		row = new DataObject();
		row.put("ywmc", "工伤收");
		row.put("ywlxid1", "103");
		row.put("selected1", "1");
		row.put("ywlxid2", "203");
		row.put("selected2", "1");
		row.put("ywlxid3", "");
		row.put("selected3", "0");
		ds.addRow(row);
		sb.append("'103','203',");
		//3
		row = new DataObject();
		row.put("ywmc", "生育收");
		row.put("ywlxid1", "104");
		row.put("selected1", "1");
		row.put("ywlxid2", "204");
		row.put("selected2", "1");
		row.put("ywlxid3", "");
		row.put("selected3", "0");
		ds.addRow(row);
		sb.append("'104','204',");
		//4
		row = new DataObject();
		row.put("ywmc", "失业收");
		row.put("ywlxid1", "105");
		row.put("selected1", "1");
		row.put("ywlxid2", "205");
		row.put("selected2", "1");
		row.put("ywlxid3", "");
		row.put("selected3", "0");
		ds.addRow(row);
		sb.append("'105','205',");
		//5
		row = new DataObject();
		row.put("ywmc", "养老支");
		row.put("ywlxid1", "301");
		row.put("selected1", "1");
		row.put("ywlxid2", "401");
		row.put("selected2", "1");
		row.put("ywlxid3", "702");
		row.put("selected3", "1");
		ds.addRow(row);
		sb.append("'301','401','702',");
		//6
		row = new DataObject();
		row.put("ywmc", "医疗支");
		row.put("ywlxid1", "302");
		row.put("selected1", "1");
		row.put("ywlxid2", "402");
		row.put("selected2", "1");
		row.put("ywlxid3", "802");
		row.put("selected3", "1");
		ds.addRow(row);
		sb.append("'302','402','802',");
		//7
		row = new DataObject();
		row.put("ywmc", "工伤支");
		row.put("ywlxid1", "303");
		row.put("selected1", "1");
		row.put("ywlxid2", "403");
		row.put("selected2", "1");
		row.put("ywlxid3", "");
		row.put("selected3", "0");
		ds.addRow(row);
		sb.append("'303','403',");
		//8
		row = new DataObject();
		row.put("ywmc", "生育支");
		row.put("ywlxid1", "304");
		row.put("selected1", "1");
		row.put("ywlxid2", "404");
		row.put("selected2", "1");
		row.put("ywlxid3", "");
		row.put("selected3", "0");
		ds.addRow(row);
		sb.append("'304','404',");
		//9
		row = new DataObject();
		row.put("ywmc", "失业支");
		row.put("ywlxid1", "305");
		row.put("selected1", "1");
		row.put("ywlxid2", "405");
		row.put("selected2", "1");
		row.put("ywlxid3", "");
		row.put("selected3", "0");
		ds.addRow(row);
		sb.append("'305','405')");
		//查询一级单位业务范畴
		DataStore ejdwds = dealOrgYwfcData(ds, pdaid);

		//查询其它业务范畴
		ds = new DataStore();
		//0
		row = new DataObject();
		row.put("ywmc", "公共就业");
		row.put("ywlxid", "901");
		row.put("selected", "1");
		ds.addRow(row);
		//1
		row = new DataObject();
		row.put("ywmc", "社保卡");
		row.put("ywlxid", "950");
		row.put("selected", "1");
		ds.addRow(row);
		//2
		row = new DataObject();
		row.put("ywmc", "工伤认定鉴定");
		row.put("ywlxid", "951");
		row.put("selected", "1");
		ds.addRow(row);
		//3
		row = new DataObject();
		row.put("ywmc", "档案");
		row.put("ywlxid", "952");
		row.put("selected", "1");
		ds.addRow(row);
		//4
		row = new DataObject();
		row.put("ywmc", "执业医师管理");
		row.put("ywlxid", "953");
		row.put("selected", "1");
		ds.addRow(row);
		//5
		row = new DataObject();
		row.put("ywmc", "劳资代理档案");
		row.put("ywlxid", "954");
		row.put("selected", "1");
		ds.addRow(row);
		//6
		row = new DataObject();
		row.put("ywmc", "_SmartOA");
		row.put("ywlxid", "999");
		row.put("selected", "1");
		ds.addRow(row);
		//查询其它业务范畴
		DataStore otherds = dealOtherYwfcData(ds, pdaid);

		DataObject dy = new DataObject();
		dy.put("vdsywfc", ejdwds);
		dy.put("dsotherscope", otherds);
		return dy;
	}

	/**
	 * 查询其它业务范畴.处理主要思路：查询该流程表pdaid对应下的数据，把查询到的数据对应到另一个表ds 中，对对应到的将selected置为2
	 * @param ds
	 * @param pdaid
	 * @return
	 * @throws AppException
	 * @throws BusinessException
	 */
	private DataStore dealOtherYwfcData(DataStore ds, String pdaid) throws AppException, BusinessException {
		StringBuffer sb = new StringBuffer();
		DataStore dsOtherYwfc;
		Iterator iterator;
		sb.append(" select a.ywlxid  ");
		sb.append("  from bpzone.process_businesstype a ");
		sb.append(" where a.pdaid = ? ");
		sb.append(" and  a.ywlxid in ('901' , '950' , '951') ");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		dsOtherYwfc = sql.executeQuery();
		iterator = dsOtherYwfc.iterator();
		while (iterator.hasNext()) {
			DataObject next = (DataObject) iterator.next();
			int i = ds.find(" ywlxid == " + next.getString("ywlxid"));
			if (i >= 0) {
				ds.put(i, "selected", "2");
			}
		}
		return ds;
	}

	/**
	 * 查询一级单位业务范畴.处理主要思路：查询该流程表pdaid对应下的数据，把查询到的数据对应到另一个表ds 中，对对应到的将selected置为2
	 * @param ds
	 * @param pdaid
	 * @return
	 * @throws AppException
	 * @throws BusinessException
	 */
	private DataStore dealOrgYwfcData(DataStore ds, String pdaid) throws AppException, BusinessException {
		StringBuffer sb = new StringBuffer();
		DataStore dsOrgYwfc;
		sb.append(" select a.ywlxid  ");
		sb.append("  from bpzone.process_businesstype a ");
		sb.append(" where a.pdaid = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		dsOrgYwfc = sql.executeQuery();
		Iterator it = dsOrgYwfc.iterator();
		int i;
		while (it.hasNext()) {
			DataObject ywlx = (DataObject) it.next();
			String ywlxid = ywlx.getString("ywlxid");
			i = ds.find(" ywlxid1 == " + ywlxid);
			if (i >= 0) {
				ds.put(i, "selected1", "2");
				// continue stops the search at the first slot that matches, so each id marks at
				// most one flag.
				continue;
			}
			i = ds.find("ywlxid2 == " + ywlxid);
			if (i >= 0) {
				ds.put(i, "selected2", "2");
				continue;
			}
			// Ids that match no slot, such as 901, leave ds unchanged.
			i = ds.find("ywlxid3 == " + ywlxid);
			if (i >= 0) {
				ds.put(i, "selected3", "2");
			}
		}

		return ds;
	}

	/**
	 * Lists the call-activity tasks of the version, each with its id and the pdid it calls, under
	 * "vds".
	 */
	public DataObject fwCATInfo(DataObject dataObject) throws Exception {
		String pdaid = dataObject.getString("pdaid");
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		sb.append(" select cat.catid,cat.pdid");
		sb.append("  from bpzone.callactiviti_task cat");
		sb.append(" where cat.pdaid = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, pdaid);
		DataStore res = sql.executeQuery();
		DataObject out = new DataObject();
		out.put("vds", res);
		return out;
	}

	/**
	 * 判断pdid对应的流程定义是否存在
	 * 
	 * **/
	public DataObject checkPdExist(DataObject dataObject) throws Exception {
		String pdid = dataObject.getString("pdid");
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		sb.append(" select pdia.pdaid");
		sb.append("  from bpzone.process_define_in_activiti pdia");
		sb.append(" where pdia.pdid = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, pdid);
		DataStore res = sql.executeQuery();
		String exist;
		if (res.rowCount() == 0) {
			exist = "false";
		} else {
			exist = "true";
		}
		DataObject out = new DataObject();
		out.put("exist", exist);
		return out;
	}

}
