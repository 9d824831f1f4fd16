/*
 * Reads and saves the settings of one process definition, keyed by the pdid in the request data,
 * for the pages of the process designer. Each public method builds SQL in a StringBuffer and binds
 * its parameters to the sql statement object inherited from BPO. It then runs the query and packs
 * the resulting DataStores into a new DataObject under fixed keys that the pages read. One
 * statement object serves several queries in a row, so each setSql must come before that query's
 * bindings and execution. Where Oracle and PostgreSQL need different SQL,
 * DatabaseSessionUtil.getDBType() picks the form, and any other type raises an AppException.
 */
package com.solvovex.apps.process.detail.debug;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.workFlow.BPO;

public class PdVAPBPO extends BPO
{
	/**
	 * Collects the header row and the published version list for one process. The header query
	 * outer-joins the time limits, so a process with no pd_timelimit row still yields a row with 0
	 * for both times. The standard flag codes 0, 1 and 2 are turned into display labels inside the
	 * SQL.
	 */
	public final DataObject fwPageProVerInfo(DataObject dlbl) throws Exception
	{
		StringBuffer sbsql = new StringBuffer();
		String pdid = dlbl.getString("pdid");
		
		sbsql.setLength(0);
		
		// 0: oracle, 1: postgre
		if (DatabaseSessionUtil.getDBType() == 0)
		{
			sbsql.append(" select pd.pdid,pd.pdlabel,nvl(pt.gjsj,'0') gjsj,nvl(pt.cqsj,'0') cqsj ,decode(pd.standardflag,'0','普适','1','专用','2','客户化') standardflag,pd.standard_pdid ,pd.wsdataurl,pd.status ");
			sbsql.append("   from bpzone.pd_timelimit pt,bpzone.process_define pd              ");
			sbsql.append("  where  pd.pdid = ?    and     pd.pdid = pt.pdid(+)       ");
		}
		else if (DatabaseSessionUtil.getDBType() == 1)
		{
			// PostgreSQL form of the same query. LEFT JOIN stands in for the (+) join, COALESCE
			// for nvl and CASE for decode, so the page sees the same column names as in the Oracle
			// branch.
			sbsql.append("select pd.pdid,pd.pdlabel, pd.standard_pdid ,pd.wsdataurl,pd.status, ");  
			sbsql.append("       COALESCE(pt.gjsj, 0) as  gjsj , ");                               
			sbsql.append("       COALESCE(pt.cqsj, 0) as cqsj  , ");                               
			sbsql.append("       (case  when pd.standardflag='0' then '普适' when pd.standardflag='1' then '专用' when pd.standardflag='2' then '客户化' end ) as standardflag  ");                                            
			sbsql.append("from bpzone.process_define pd left join bpzone.pd_timelimit pt  ");                    
			sbsql.append("     on pd.pdid = pt.pdid              ");                       
			sbsql.append("where  pd.pdid = ? ");
		}
		else
		{
			throw new com.solvovex.framework.exception.AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
		}
		
		sql.setSql(sbsql.toString());
		sql.setString(1, pdid);
		DataStore tops = sql.executeQuery();

		// A missing process stops here with an AppException, so the url read below always has a
		// row 0 to come from.
		if (tops == null || tops.rowCount() == 0)
		{
			throw new AppException("不存在流程定义["+pdid+"]的信息。");
		}
		
		String url = tops.getString(0, "wsdataurl");

		sbsql.setLength(0);
		sbsql.append(" select bp.pdaid,bp.publish_time, bp.bv , bp.mv, bp.sv ")
		     .append("   from bpzone.process_define_in_activiti bp  ")
		     .append("  where pdid = ?       order by bp.publish_time desc "); 

		sql.setSql(sbsql.toString());
		sql.setString(1, pdid);
		DataStore vds = sql.executeQuery();
		// Sorts again on the DataStore by publish_time, descending, so the newest publication is
		// row 0 in the returned list.
		vds = vds.sortdesc("publish_time");
		for (int i = 0; i < vds.rowCount(); i++)
		{
			// Joins the three version parts with dots, e.g. bv 2, mv 1, sv 0 gives "2.1.0". Every
			// row gets the same active mark.
			vds.put(i, "version", vds.getString(i, "bv") + "." + vds.getString(i, "mv") + "." + vds.getString(i, "sv"));
			vds.put(i, "active", "√");
		}
		
		DataObject ret = new DataObject();
		
		ret.put("wsdataurl", url);
		ret.put("topform", tops);
		ret.put("vds", vds);

		return ret;
	}
	
	/**
	 * 保存流程的告警时间和超期时间
	 * 
	 * @param tops
	 * @throws Exception
	 */
	public final void savePdTimeLimit(DataObject tops) throws Exception
	{
		StringBuffer sbsql = new StringBuffer();
		
		String pdid = tops.getString("pdid");
		//获取流程设计页面流程告警时间
		int gjsj = tops.getInt("gjsj");
		//获取流程设计页面流程超期时间
		int cqsj = tops.getInt("cqsj");
		// The checks run in order. Equal values fail first, even when both are 0. Then each value
		// above 999 days fails, then a warning time later than the overdue time, e.g. gjsj 12 with
		// cqsj 10 throws while 5 with 10 passes.
		if(gjsj == cqsj)
			throw new BusinessException("告警时间不能与超期时间相同");
		if(gjsj>999)
			throw new BusinessException("告警时间不能大于999天");
		if(cqsj>999)
			throw new BusinessException("超期时间不能大于999天");
		if(gjsj>cqsj)
			throw new BusinessException("告警时间不能大于超期时间");
		else if(gjsj ==cqsj && gjsj !=0){
			throw new BusinessException("告警时间不能等于超期时间");
		}
		// The save is an upsert: this probe decides between updating the existing row for pdid and
		// inserting a new one.
		sbsql.append(" select 1 ")
		     .append("   from bpzone.pd_timelimit  ")
		     .append("  where pdid = ? ");
		sql.setSql(sbsql.toString());
		sql.setString(1, pdid);
		DataStore ds = sql.executeQuery();
		if(ds.rowCount()>0){
			sbsql.setLength(0);
			sbsql.append(" update bpzone.pd_timelimit ")
		     	 .append("  set gjsj=?, cqsj=?  ")
		     	 .append("  where pdid=?");

			sql.setSql(sbsql.toString());
			sql.setInt(1, gjsj);
			sql.setInt(2, cqsj);
			sql.setString(3, pdid);
			sql.executeUpdate();
		}else{
			sbsql.setLength(0);
			sbsql.append(" insert into bpzone.pd_timelimit (pdid,gjsj,cqsj)")
		    	 .append("                                values (  ? ,  ? ,? )");
			sql.setSql(sbsql.toString());
			sql.setString(1, pdid);
			sql.setInt(2, gjsj);
			sql.setInt(3, cqsj);
			sql.executeUpdate();
		}
	}
	
	/**
	 * Re-reads only the header row, joining published process rows to process_define through
	 * pdaid. It uses the same 0 defaults and flag labels as fwPageProVerInfo, and an empty result
	 * is returned as is under topform.
	 */
	public final DataObject refrehTopForm(DataObject dlbl) throws Exception
	{
		String pdid = dlbl.getString("pdid");

		StringBuffer sbsql = new StringBuffer();
		
		sbsql.setLength(0);
		if (DatabaseSessionUtil.getDBType() == 0)
		{
		sbsql.append(" select bp.pdid,bp.pdlabel,nvl(pt.gjsj,'0') gjsj,nvl(pt.cqsj,'0') cqsj ,decode(pd.standardflag,'0','普适','1','专用','2','客户化') standardflag,pd.standard_pdid ,pd.wsdataurl");
		sbsql.append("   from bpzone.process_define_in_activiti bp ,bpzone.pd_timelimit pt,bpzone.process_define pd              ")
		     .append("  where  bp.pdid = ?   and bp.pdid = pt.pdid (+) and     pd.pdaid = bp.pdaid                        ");
		
		}else if (DatabaseSessionUtil.getDBType() == 1)
		{
			sbsql.append(" select bp.pdid,bp.pdlabel,COALESCE(pt.gjsj,'0') gjsj,COALESCE(pt.cqsj,'0') cqsj , ");                                                                                                                                                            
			sbsql.append("        (case when pd.standardflag='0' then '普适' when pd.standardflag='1' then '专用' when pd.standardflag='2' then '客户化' end) standardflag,pd.standard_pdid ,pd.wsdataurl ");  
			// Here the LEFT JOIN covers only pd_timelimit. process_define is joined by the comma
			// and the pdaid condition in the WHERE clause.
			sbsql.append(" from bpzone.process_define_in_activiti bp  left join bpzone.pd_timelimit pt on bp.pdid = pt.pdid , bpzone.process_define pd     ");                                                                                                                         
			sbsql.append("  where  bp.pdid = ?   and     pd.pdaid = bp.pdaid                        ");
		}
		else
		{
			throw new com.solvovex.framework.exception.AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");		
		}
		sql.setSql(sbsql.toString());
		sql.setString(1, pdid);
		DataStore ds2 = sql.executeQuery();

		
		DataObject ret = new DataObject();
		
		ret.put("topform", ds2);
		
		return ret;
	}
	
	/**
	 * Returns the database ids configured for the process under dbds, and the process's
	 * alldbidflag under flagds as a check or cross mark. Any code other than 0 or 1 yields null
	 * from the CASE.
	 */
	public final DataObject fwPageDBID(DataObject dlbl) throws Exception
	{
		String pdid = dlbl.getString("pdid");
		StringBuffer buff = new StringBuffer();
        
		buff.setLength(0);
		buff.append(" select pd.pdid,pd.dbid\t,pd.dbidmc\t\t ")
		    .append("   from bpzone.pd_dbid      pd       ")
		    .append("  where pd.pdid = ?         ");

		sql.setSql(buff.toString());
		sql.setString(1, pdid);
		DataStore ds = sql.executeQuery();
		
		buff.setLength(0);
		buff.append(" select (case when p.alldbidflag='0' then '×' when p.alldbidflag='1' then '√' end )\talldbidflag\t ")
		    .append("   from bpzone.process_define p        ")
		    .append("  where p.pdid = ?         ");
		
		sql.setSql(buff.toString());
		sql.setString(1, pdid);
		DataStore ds1 = sql.executeQuery();
         
		DataObject dlblnew = new DataObject();
		
		dlblnew.put("dbds", ds);  
		dlblnew.put("flagds", ds1);  
		
		return dlblnew;
	}
	
	/**
	 * Lists customised copies whose customed_pdid is the given pdid, keeping only those whose dbid
	 * also appears in pd_customed_pdid. DISTINCT removes the duplicates that several matching
	 * pd_customed_pdid rows would produce. The second query supplies the standard_pdid of the
	 * process itself.
	 */
	public final DataObject fwPagePDCustom(DataObject dlbl) throws Exception
	{
		String pdid = dlbl.getString("pdid");
		StringBuffer buff = new StringBuffer();
        
		buff.setLength(0);
		buff.append(" select distinct pc.orgno,pc.customed_pdid,pc.orgname,pc.dbid,(case when pc.ywjbjg='0' then '' when pc.ywjbjg='1' then '√' end ) ywjbjg")
		    .append("   from bpzone.pd_customed  pc,\t\tbpzone.pd_customed_pdid pcp      ")
		    .append("  where pc.customed_pdid = ?    and   pcp.dbid = pc.dbid               ");

		sql.setSql(buff.toString());
		sql.setString(1, pdid);
		DataStore ds = sql.executeQuery();
		          
		buff.setLength(0);
		buff.append(" select pd.standard_pdid ")
		    .append("   from bpzone.process_define pd\t\t      ")
		    .append("  where pd.pdid = ?                     ");
		sql.setSql(buff.toString());
		sql.setString(1, pdid);
		DataStore ds1 = sql.executeQuery();
		
		DataObject dlblnew = new DataObject();
		
		dlblnew.put("pcds", ds);  
		dlblnew.put("spdds", ds1);  
		
		return dlblnew;
	}
	
	/**
	 * 岗责任务数据获取
	 * 
	 * @param dlbl
	 * @throws Exception
	 */
	public DataObject fwPagePostTask(DataObject dlbl) throws Exception
	{
		StringBuffer buff = new StringBuffer();
		
		// 1.获取岗位信息列表
		String pdid = dlbl.getString("pdid");
		// Joins each duty position task of the process to its task_point, whose 0/1 flags become
		// cross or check marks for display.
		buff.append(" select distinct dpt.dptdlabel,dpt.dptdid, (case when tp.zcyqclr='0' then '×' when tp.zcyqclr='1' then '√' end ) zcyqclr,(case when tp.autodpclaim='0' then '×' when tp.autodpclaim='1' then '√' end ) autodpclaim,tp.exclusivedp,status")
		    .append("   from bpzone.dutyposition_task dpt,bpzone.task_point tp ").append(" where dpt.pdid = ? and dpt.dptdid = tp.dptdid");
		
		sql.setSql(buff.toString());
		sql.setString(1, pdid);
		DataStore ds = sql.executeQuery();
		
		// 互斥岗位的编号换成岗位名称，找不到时保留原编号
		for(int i=0;i<ds.rowCount();i++){
			String exclusivedppk = ds.getString(i, "exclusivedp");
			if(exclusivedppk!=null && !exclusivedppk.equals("")){
				// Only rows of this result are searched, so an exclusive position from outside
				// this process keeps its raw id. For example, exclusivedp D2 becomes the label of
				// the row whose dptdid is D2. Matching is on dptdid, which the loop never changes,
				// so earlier replacements do not disturb later lookups.
				int loc = ds.find("dptdid == "+exclusivedppk);
				String exclusivedpmc = exclusivedppk;
				if(loc!=-1){
					exclusivedpmc = ds.getString(loc, "dptdlabel");
				}
				ds.put(i, "exclusivedp", exclusivedpmc);
			}
		}

		DataObject dlblnew = new DataObject();
		
		dlblnew.put("vds", ds); 

		return dlblnew;
	}	
	
/**
	 * 岗位信息获取
	 * 
	 * @param dlbl
	 * @throws Exception
	 */
	public DataObject dutypos(DataObject dlbl) throws Exception
	{
		// Loads one duty position and its assignments, with every query filtered by the same pdid
		// and dptdid pair.
		String pdid = dlbl.getString("pdid");
		String dptdid = dlbl.getString("dptdid");
		StringBuffer sbsql = new StringBuffer();
		
		sbsql.append(" select bd.dptdlabel, bd.dptdid ")
		     .append("   from bpzone.dutyposition_task bd ")
		     .append(" where bd.pdid = ? and bd.dptdid = ?  ");
		
		sql.setSql(sbsql.toString());
		sql.setString(1, pdid);
		sql.setString(2, dptdid);
		DataStore ds = sql.executeQuery();
		
		DataObject dlblnew = new DataObject();
		dlblnew.put("vds1", ds); 
		
		// 岗位分配
		sbsql.setLength(0);
		sbsql.append(" select dptr.roleid, bs.name ");
		sbsql.append("   from bpzone.dutyposition_task_role dptr, bpzone.syscode bs  ");
		// Matches roleeffectmode against syscode values to obtain a display name for the mode.
		sbsql.append(" where dptr.pdid = ? and dptr.dptdid = ? and dptr.roleeffectmode = bs.value ");
		sql.setSql(sbsql.toString());
		sql.setString(1, pdid);
		sql.setString(2, dptdid);
		// ds is reassigned only after the previous DataStore has been stored in dlblnew, so vds1,
		// vds2 and vds3 each keep their own result.
		ds = sql.executeQuery();
		dlblnew.put("vds2", ds);

		// 流程角色分配
		sbsql.setLength(0);
		sbsql.append(" SELECT dr.roletypeid,dr.roletypelabel ")
		     .append("   from bpzone.dproletype dr  ")
		     .append(" where dr.pdid = ? and dr.dptdid = ?  ");
		sql.setSql(sbsql.toString());
		sql.setString(1, pdid);
		sql.setString(2, dptdid);
		ds = sql.executeQuery();
		
		dlblnew.put("vds3", ds);

		return dlblnew;
	}
	
}
