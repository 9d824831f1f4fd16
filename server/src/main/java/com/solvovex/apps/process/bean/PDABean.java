/*
 * Loads one process version, keyed by pdaid, from the bpzone tables and holds it as read-only
 * data. The private constructor does all the work. It reads the version row joined with its time
 * limits, looks up the first duty position's tocdmbh, and takes the standard pdid from the owning
 * PDBean. It then collects the version's vap rows, the names of its required variables and its
 * additional po pairs. No setters exist, so values change only by building a new instance:
 * createPDABean goes through BeanCacheUtil, while createNewPDABean always runs the queries again.
 * One Sql object is reused for every query, and parameters are rebound after each setSql.
 */
package com.solvovex.apps.process.bean;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述流程版本结构
 * 
 */
public class PDABean
{
	private String pdaid;

	private String pdid;

	private String pdlabel;

	private String wsdid;

	private String wso_fullname;

	private String wso_appid;

	private String poid;
	
	private String potypeid;
	
	private String firstdptdid;
	
	private int gjsj;
	
	private int cqsj;
	
	private String yztdlc;
	
	private String versionType;
	
	private String peqlabel;
	
	private String pequrl;
	
	private String status ;
	
	private String firstdp_tocdmbh;
	
	private String standardPdid;
	
	private List<DataObject> vapList;
	
	private List<String> requiredVarList;
	
	private List<DataObject> additionalPOList;
	
	/**
	 * Returns whatever BeanCacheUtil.getPDABean yields for pdaid; the constructor's queries run
	 * only when that call builds a new instance.
	 */
	public static final PDABean createPDABean(String pdaid) throws AppException
	{
		PDABean pDABean=BeanCacheUtil.getPDABean(pdaid);
		return pDABean;
	}
	
	/**
	 * Bypasses the cache and runs every constructor query, so the result reflects the current
	 * table contents.
	 */
	public static PDABean createNewPDABean(String pdaid) throws AppException
	{
		PDABean pDABean=new PDABean(pdaid);
		return pDABean;
	}
	
	/**
	 * Throws AppException in these cases: the database type is neither 0 nor 1, no version row or
	 * several version rows match pdaid, the first duty position has no task row, or the owning
	 * PDBean cannot be built.
	 */
	private PDABean(String pdaid) throws AppException
	{
		this.pdaid = pdaid;

		DataStore ds;
		Sql sql = new Sql();
		StringBuffer _SB = new StringBuffer();
		_SB.setLength(0);
		// Type 0 uses Oracle's (+) outer-join syntax and type 1 a standard left outer join. Both
		// select the same columns, so a version without a pd_timelimit row still yields its row.
		if (DatabaseSessionUtil.getDBType() == 0) // oracle
		{
			_SB.append("select t.pdid, t.pdlabel, t.wsdid, t.wso_fullname, t.wso_appid, t.poid,t.potypeid,  ");
			_SB.append("       t.firstdptdid, t.yztdlc, m.gjsj, m.cqsj, t.versiontype,t.peqlabel,t.pequrl,status  ");
			_SB.append("from bpzone.process_define_in_activiti t,  ");
			_SB.append("      bpzone.pd_timelimit m   ");
			_SB.append("where t.pdid=m.pdid(+) and  t.pdaid=? ");
		} else if (DatabaseSessionUtil.getDBType() == 1) // postgre
		{
			_SB.append("select t.pdid, t.pdlabel, t.wsdid, t.wso_fullname, t.wso_appid, t.poid,t.potypeid,  ");
			_SB.append("       t.firstdptdid, t.yztdlc, m.gjsj, m.cqsj, t.versiontype,t.peqlabel,t.pequrl,status   ");
			_SB.append("from bpzone.process_define_in_activiti t  ");
			_SB.append("     left outer join bpzone.pd_timelimit m   ");
			_SB.append("     on t.pdid=m.pdid  ");
			_SB.append("where t.pdaid=? ");
		} else
			throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【" + DatabaseSessionUtil.getDBType() + "】，不支持。");
		sql.setSql(_SB.toString());
		sql.setString(1, pdaid);
		ds = sql.executeQuery();
		// The version must exist exactly once; zero rows or duplicate rows abort construction.
		if (ds == null || ds.rowCount() == 0)
			throw new AppException("获取流程信息时出错：不存在pdaid为[" + pdaid + "]的流程定义信息。");
		if (ds.rowCount() > 1)
			throw new AppException("获取流程信息时出错：存在多条pdaid为[" + pdaid + "]的流程定义信息。");
		pdid = ds.getString(0, "pdid");
		pdlabel = ds.getString(0, "pdlabel");
		wsdid = ds.getString(0, "wsdid");
		wso_fullname = ds.getString(0, "wso_fullname");
		wso_appid = ds.getString(0, "wso_appid");
		poid = ds.getString(0, "poid");
		potypeid=ds.getString(0, "potypeid");
		firstdptdid=ds.getString(0, "firstdptdid");
		gjsj=ds.getInt(0, "gjsj");
		cqsj=ds.getInt(0, "cqsj");
		yztdlc=ds.getString(0, "yztdlc");
		versionType=ds.getString(0, "versiontype");
		peqlabel=ds.getString(0, "peqlabel");
		pequrl=ds.getString(0, "pequrl");
		status=ds.getString(0, "status");
		
		// A zero gjsj or cqsj is replaced by 10000, so callers never see 0. For example, gjsj 0
		// becomes 10000, while gjsj 5 stays 5.
		if(gjsj==0)
		{
			gjsj=10000;
		}
		if(cqsj==0)
		{
			cqsj=10000;
		}
		
		// The lookup runs only when firstdptdid is non-empty. A null or empty firstdptdid leaves
		// firstdp_tocdmbh as "" rather than null.
		if(firstdptdid!=null && !"".equals(firstdptdid))
		{
			_SB.setLength(0);
			_SB.append("select t.tocdmbh   ");
			_SB.append("from bpzone.dutyposition_task t  ");
			_SB.append("where t.pdid=?  ");
			_SB.append("      and t.dptdid=? ");
			// Both parameters are rebound after setSql: the pdid read from the version row and
			// firstdptdid.
			sql.setSql(_SB.toString());
			sql.setString(1, pdid);
			sql.setString(2, firstdptdid);
			DataStore ds_temp=sql.executeQuery();
			if(ds_temp==null || ds_temp.rowCount()==0)
			{
				throw new AppException("获取流程信息时出错：流程版本["+pdaid+"]的首个岗位["+firstdptdid+"]不存在岗位定义信息。");
			}
			// Only row 0 is read, even if several task rows match. A null or "-" value is
			// normalised to "", so getFirstDPTocdmbh never returns null.
			String tocdmbh=ds_temp.getString(0, "tocdmbh");
			firstdp_tocdmbh=tocdmbh;
			if(tocdmbh==null || "-".equals(tocdmbh))
			{
				firstdp_tocdmbh="";
			}
		}
		else
		{
			firstdp_tocdmbh="";
		}
		
		// Goes through PDBean's cache factory. For a standard process, PDBean reports the
		// process's own pdid as its standard pdid. Failures in PDBean's checks propagate out of
		// this constructor.
		PDBean pdBean=PDBean.createPDBean(pdid);
		standardPdid=pdBean.getStandardPdid();
		
		
		// Every process_vapinfor row for this version is kept as its full DataObject row. With no
		// rows the list is empty, not null.
		sql.setSql("select t.vapsn, t.vapid, t.vaptype, t.vapwintitle, t.vapurl, "
				+ " t.vaptreeclassname, t.vaptreeinitmethod, t.vaptreepara, t.vaptreekey, t.vaplabel, t.iconid "
				+ " from bpzone.process_vapinfor t " + " where t.pdaid=? ");
		sql.setString(1, pdaid);
		ds = sql.executeQuery();
		List<DataObject> vapList=new ArrayList<DataObject>();
		if(ds!=null && ds.rowCount()>0)
		{
			for(int i=0;i<ds.rowCount();i++)
			{
				vapList.add(ds.get(i));
			}
		}
		this.vapList=vapList;
		
		// Collects the var_name of every variable flagged isnotnull='1'. An empty result still
		// leaves requiredVarList as an empty list.
		StringBuffer sb = new StringBuffer();
		sb.append(" select t.var_name ");
		sb.append(" from bpzone.process_var t ");
		sb.append(" where t.isnotnull='1' ");
		sb.append(" \t  and t.pdaid=? ");
		sql.setSql(sb.toString());
		sql.setString(1, this.pdaid);
		ds = sql.executeQuery();
		
		List<String> requiredList=new ArrayList<String>();
		if(ds==null || ds.rowCount()==0)
		{
			requiredVarList=requiredList;
		}
		else
		{
			for(int i=0;i<ds.rowCount();i++)
			{
				requiredList.add(ds.getString(i, "var_name"));
			}
			requiredVarList=requiredList;
		}
		
		
		// Each additionalpo row is copied into a new DataObject holding only potypeid and poid; no
		// rows gives an empty list.
		sb.setLength(0);
		sb.append(" select ap.potypeid,ap.poid ");
		sb.append(" from bpzone.additionalpo ap ");
		sb.append(" where ap.pdaid=? ");
		sql.setSql(sb.toString());
		sql.setString(1, this.pdaid);
		ds=sql.executeQuery();
		List<DataObject> additionalPOList=new ArrayList<DataObject>();
		if(ds==null || ds.rowCount()==0)
		{
			this.additionalPOList=additionalPOList;
		}
		else
		{
			for(int i=0;i<ds.rowCount();i++)
			{
				DataObject temp=new DataObject();
				String potypeid=ds.getString(i, "potypeid");
				String poid=ds.getString(i, "poid");
				temp.put("potypeid", potypeid);
				temp.put("poid", poid);
				additionalPOList.add(temp);
			}
			this.additionalPOList=additionalPOList;
		}
	}
	
	

	public String getPdaid()
	{
		return pdaid;
	}

	public String getPdid()
	{
		return pdid;
	}

	public String getPdlabel()
	{
		return pdlabel;
	}

	public String getWsdid()
	{
		return wsdid;
	}

	public String getWso_fullname()
	{
		return wso_fullname;
	}

	public String getWso_appid()
	{
		return wso_appid;
	}

	public String getPoid()
	{
		return poid;
	}

	public String getFirstdptdid()
	{
		return firstdptdid;
	}
	
	public String getPotypeid()
	{
		return potypeid;
	}

	public String getYztdlc()
	{
		return yztdlc;
	}

	public String getPeqlabel() {
		return peqlabel;
	}

	public String getPequrl() {
		return pequrl;
	}
	
	/**
	 * This is the status column of the version row, separate from PDBean.getPDStatus.
	 */
	public String getPDAStatus()
	{
		return status;
	}

	
	public int getGjsj() {
		return gjsj;
	}
	
	public int getCqsj() {
		return cqsj;
	}
	
	public String getVersionType() {
		return versionType;
	}

	/**
	 * Returns the held list itself, not a copy, so a caller's changes are seen by every other
	 * holder of this instance.
	 */
	public List<DataObject> getVapList() {
		return vapList;
	}

	public List<String> getRequiredVarList() {
		return requiredVarList;
	}

	public List<DataObject> getAdditionalPOList() {
		return additionalPOList;
	}
	
	public String getStandardPdid()
	{
		return standardPdid;
	}
	
	public String getFirstDPTocdmbh()
	{
		return this.firstdp_tocdmbh;
	}
}
