/*
 * Loads one aggregation definition by adid from the bpzone tables and holds it as a snapshot: its
 * header fields, the task_appid of one task point, its buttons, and the tpids of task points that
 * belong to it either directly or through a decision linked in ad_td. All queries run inside the
 * private constructor, so a bean is either fully loaded or its construction throws. createADBean
 * serves instances through BeanCacheUtil, while createNewADBean always queries afresh.
 */
package com.solvovex.apps.process.bean;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;

import java.util.ArrayList;
import java.util.List;

public class ADBean
{
    /**
     * One DataObject per aggdefine_btn row, with btnsn held as an int and the other columns as
     * strings; stays empty when the aggregation has no buttons.
     */
    private  List<DataObject> buttons = new ArrayList<DataObject>();
    private  String adid;
    private  String jjms;
    private  String adcurl;
    private  String jjfs;
    private  String adptitle;
    private  String wsdid;

    /**
     * Never null once construction finishes: it is the empty string when no task point qualifies.
     */
    private String wso_appid;  //该聚集第一个节点的task_appid
    /**
     * Distinct tpids, with direct members first and then those found through ad_td.
     */
    private List<String> tpidlist;//该聚集包含的节点tpid
    /**
     * Runs five queries through one reused Sql object, setting a new statement and rebinding
     * parameter 1 before each; a failed check throws and aborts construction.
     */
    private ADBean(String adid)throws AppException
    {
        this.adid = adid;
        Sql sql = new Sql();
        sql.setSql("select distinct t.adid, t.adlabel, t.jjfs, t.jjms, t.adcurl, adptitle ,t.wsdid   from bpzone.aggregation_define t   where t.adid=?  ");
        sql.setString(1, adid);
        DataStore vdsADInfo = sql.executeQuery();
        // Exactly one definition row is required. The select is distinct, so identical duplicate
        // rows collapse to one, and only rows that differ in some column reach the second error.
        if(vdsADInfo == null || vdsADInfo.rowCount() == 0)
        {
            throw new AppException("获取聚集定义信息时出错：不存在adid为[" + adid + "]的聚集定义信息。");
        }
        if(vdsADInfo.rowCount() > 1)
        {
            throw new AppException("获取聚集定义信息时出错：存在多条adid为[" + adid + "]的聚集定义信息。");
        }
        this.jjms = vdsADInfo.getString(0, "jjms");
        this.adcurl = vdsADInfo.getString(0, "adcurl");
        this.jjfs = vdsADInfo.getString(0, "jjfs");
        this.adptitle = vdsADInfo.getString(0, "adptitle");
        this.wsdid = vdsADInfo.getString(0, "wsdid");

        StringBuffer sbSQL = new StringBuffer();
        sbSQL.setLength(0);
        // 0: oracle, 1: postgre
        if (DatabaseSessionUtil.getDBType() == 0)
        {
            sbSQL.append("select t.tpid, t.task_appid  ");
            sbSQL.append("from bpzone.task_point t ");
            sbSQL.append("where t.adid=? ");
            sbSQL.append("      and t.task_appid is not null  ");
            sbSQL.append("  and rownum=1 ");
        }
        else
        {
            if (DatabaseSessionUtil.getDBType() == 1)
            {
                sbSQL.append("select t.tpid, t.task_appid  ");
                sbSQL.append("from bpzone.task_point t ");
                sbSQL.append("where t.adid=? ");
                sbSQL.append("      and t.task_appid is not null  ");
                sbSQL.append("      and t.task_appid <>''  ");
                sbSQL.append("  limit 1   ");
            }
            else 
            {
            	
                // Any other type code stops construction, so no aggregation can be loaded on such
                // a database.
                throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
            }
        }
        
        sql.setSql(sbSQL.toString());
        sql.setString(1, adid);
        DataStore vds = sql.executeQuery();
        // A null column value and an empty result both end as "", so callers can compare wso_appid
        // without a null check.
        if(vds != null &&  vds.rowCount()!=0)
        {
            this.wso_appid = vds.getString(0, "task_appid");
            if(wso_appid==null)wso_appid="";
        }else
        {
            this.wso_appid = "";            
        }       

        sbSQL.setLength(0);
        sbSQL.append("SELECT ab.btnid,  ");
        sbSQL.append("       ab.btnlabel,  ");
        sbSQL.append("       ab.btnactionmethod,  ");
        sbSQL.append("       ab.tosubmit,  ");
        sbSQL.append("       ab.btnname,  ");
        sbSQL.append("       ab.btnsn,  ");
        sbSQL.append("       ab.iconid  ");
        sbSQL.append("  FROM bpzone.aggdefine_btn ab  ");
        sbSQL.append(" WHERE ab.adid = ? ");
        sql.setSql(sbSQL.toString());
        sql.setString(1, adid);
        vds = sql.executeQuery();

        // Rows are copied in the order the query returns them; with no ORDER BY, btnsn is the only
        // ordering data kept per button.
        if(vds!=null && vds.rowCount()>0)
        {
            for(int i=0;i<vds.rowCount();i++)
            {
                DataObject dao = new DataObject();
                dao.put("btnid", vds.getString(i,"btnid"));
                dao.put("btnlabel", vds.getString(i,"btnlabel"));
                dao.put("btnactionmethod", vds.getString(i,"btnactionmethod"));
                dao.put("tosubmit", vds.getString(i,"tosubmit"));
                dao.put("btnname", vds.getString(i,"btnname"));
                dao.put("btnsn", vds.getInt(i, "btnsn"));
                dao.put("iconid", vds.getString(i,"iconid"));
                this.buttons.add(dao);
            }
        }
        this.tpidlist = new ArrayList<String>();
        sbSQL.setLength(0);
        sbSQL.append(" SELECT t.tpid   FROM bpzone.task_point t  WHERE t.adid=? ");
        sql.setSql(sbSQL.toString());
        sql.setString(1, adid);
        vds = sql.executeQuery();
        if(vds!=null && vds.rowCount()>0)
        {
            for(int i=0;i<vds.rowCount();i++)
            {
                String tpid=vds.getString(i,"tpid");
                // The contains test skips tpids already added, e.g. rows A, B, A yield [A, B].
                if(!this.tpidlist.contains(tpid))
                {
                	this.tpidlist.add(tpid);
                }
            }
        }
        
        //获得挂节点子决策的节点的tpid，考虑主子聚集 
        sbSQL.setLength(0);
        // Adds task points whose tdid is linked to this adid through ad_td, still skipping tpids
        // already collected by the direct query.
        sbSQL.append(" SELECT a.tpid  ");
        sbSQL.append(" FROM bpzone.task_point a, ");
        sbSQL.append("      bpzone.ad_td b ");
        sbSQL.append(" WHERE a.tdid=b.tdid ");
        sbSQL.append(" AND b.adid=? "); 
        sql.setSql(sbSQL.toString());
        sql.setString(1, adid);
        vds = sql.executeQuery();
        if(vds!=null && vds.rowCount()>0)
        {        	
            for(int i=0;i<vds.rowCount();i++)
            {
                String tpid=vds.getString(i,"tpid");
                if(!this.tpidlist.contains(tpid))
                {
                	this.tpidlist.add(tpid);
                }
            }
        }
    }
    
    /**
     * Delegates to BeanCacheUtil.getADBean, which builds the bean with createNewADBean on a miss,
     * so repeated calls with one adid can return one shared object.
     */
    public static final ADBean createADBean(String adid) throws AppException
    {
        return  BeanCacheUtil.getADBean(adid);
    }
    
    /**
     * Always builds a new bean and runs every constructor query, bypassing the cache.
     */
    public static ADBean createNewADBean(String adid) throws AppException
    {

        return new ADBean(adid);
    }
	public String getAdid() {
		return adid;
	}
	
	public String getJjms() {
		return jjms;
	}
	
	public String getJjfs() {
		return jjfs;
	}
	
	public String getAdptitle() {
		return adptitle;
	}
	public String getAdcurl() {
		return adcurl;
	}
	public String getWsdid(){
		return wsdid;
	}
	
	public String getWsoAppid(){  ///返回的是处理该聚集的第一个节点的task_appid
		return wso_appid;
	}
	
	/**
	 * Returns the list itself, not a copy, so a caller that changes it changes this bean, and
	 * every holder of it when the bean came from the cache.
	 */
	public List<String> getTpidlist() {  ///获取该聚集包含的节点的tpid
		return tpidlist;
	}
    
    /**
     * Same as the tpid list: the returned list is the bean's own button list.
     */
    public List<DataObject> getADButtons(){
    	return this.buttons;
    }
}
