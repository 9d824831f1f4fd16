/*
 * Loads a process definition, keyed by pdid, from bpzone.process_define and lists its versions
 * from process_define_in_activiti. It decides from standardflag whether the process is standard
 * and checks standard_pdid against that decision. All queries run in the private constructor:
 * createPDBean obtains instances through BeanCacheUtil, and createNewPDBean builds one directly.
 * PDABean relies on getStandardPdid to resolve each version's standard process.
 */
package com.solvovex.apps.process.bean;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述流程结构
 * 该类实质上是一个PDBean版本的管理者
 */
public class PDBean
{
	/**
	 * Filled in query order. pdaDS keeps the same rows together with publish_time.
	 */
	private List<String> pdaidList=new ArrayList<String>();
	
	private DataStore pdaDS=null;
	
	private String pdid;
	
	private String standard_pdid;
	
	private boolean standard;
	
	private String activePdaid;

	private String wsdataurl;

	private String pdlabel;

	private String pdalias;
	
	private String status;
	
	private String classificationbh;

	/**
	 * Throws AppException when the definition row is missing or duplicated, when the standard_pdid
	 * configuration contradicts standardflag, or when the process has no version rows.
	 */
	private PDBean(String pdid) throws AppException
	{
		this.pdid = pdid;

		DataStore ds;
		Sql sql = new Sql();
		sql.setSql(" select t.pdaid activepdaid, t.standardflag, t.wsdataurl,t.pdlabel,t.pdalias,t.status,t.standard_pdid,t.classificationbh " 
				+ " from bpzone.process_define t " 
				+ " where t.pdid=? ");
		sql.setString(1, this.pdid);
		ds = sql.executeQuery();
		if (ds == null || ds.rowCount() == 0)
			throw new AppException("获取流程信息时出错：不存在pdid为[" + pdid + "]的流程定义信息。");
		if (ds.rowCount() > 1)
			throw new AppException("获取流程信息时出错：存在多条pdid为[" + pdid + "]的流程定义信息。");
		
		
		//判断本流程的standardflag
		String standardflag=ds.getString(0, "standardflag");
		standard_pdid=ds.getString(0, "standard_pdid");
		// A standardflag of null, "", "0" or "1" marks the process as standard; any other value,
		// such as "2", marks it as customised. A standard process must have a blank standard_pdid
		// or one equal to its own pdid, and it is then set to pdid. For example, pdid P1 with
		// standard_pdid P2 throws, while P1 with a blank value gets P1. A customised process must
		// name a non-blank standard_pdid, which is kept as configured.
		if(standardflag==null || "".equals(standardflag) || "0".equals(standardflag) || "1".equals(standardflag))//此流程是标准流程
		{
			standard=true;
			if(standard_pdid!=null && !standard_pdid.equals("") && !standard_pdid.equals(this.pdid))
			{
				throw new AppException("获取流程信息时出错：流程["+this.pdid+"]是标准流程，但其配置的标准流程定义为["+standard_pdid+"]，请检查。");
			}
			standard_pdid=this.pdid;
		}
		else
		{
			standard=false;
			if(standard_pdid==null || standard_pdid.equals(""))
			{
				throw new AppException("获取流程信息时出错：流程["+this.pdid+"]是客户化流程，但未配置标准流程，请检查。");
			}
		}


		// activepdaid is process_define's own pdaid column, selected under an alias.
		activePdaid = ds.getString(0, "activepdaid");
		wsdataurl = ds.getString(0, "wsdataurl");
		pdlabel=ds.getString(0, "pdlabel");
		pdalias=ds.getString(0, "pdalias");
		status=ds.getString(0, "status");
		classificationbh=ds.getString(0, "classificationbh");

		sql.setSql(" select t.pdaid, t.publish_time " + " from bpzone.process_define_in_activiti t " + " where t.pdid=?");
		sql.setString(1, this.pdid);
		ds = sql.executeQuery();
		// A definition with no version rows is rejected with the same message as a missing
		// definition.
		if (ds == null || ds.rowCount() == 0)
			throw new AppException("获取流程信息时出错：不存在pdid为[" + pdid + "]的流程定义信息。");
		for (int i = 0; i < ds.rowCount(); i++)
		{
			pdaidList.add(ds.getString(i, "pdaid"));
		}
		pdaDS = ds;
	}
	
	

	public static final PDBean createPDBean(String pdid) throws AppException
	{
		PDBean pDBean=BeanCacheUtil.getPDBean(pdid);
		return pDBean;
	}

	/**
	 * 获取一个全新的pdbean，不走cache
	 */
	public static PDBean createNewPDBean(String pdid) throws AppException
	{
		PDBean pdBean=new PDBean(pdid);
		return pdBean;
	}
	
	public String getPdid()
	{
		return pdid;
	}

	public String getActivePdaid()
	{
		return activePdaid;
	}

	public String getPdlabel() {
		return pdlabel;
	}

	public String getPdalias() {
		return pdalias;
	}

	public String getPDStatus() {
		return status;
	}
	
	public String getClassificationBH()
	{
		return classificationbh;
	}


	/**
	 * Returns the internal list, not a copy.
	 */
	public List<String> getPdaidList() {
		return pdaidList;
	}

	public DataStore getPdaDS() {
		return pdaDS;
	}
	
	public boolean isStandard()
	{
		return standard;
	}
	
	public String getStandardPdid()
	{
		return standard_pdid;
	}

	public String getWsdataurl() {
		return wsdataurl;
	}

}
