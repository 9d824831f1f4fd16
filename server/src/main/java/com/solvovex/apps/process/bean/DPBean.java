/*
 * Loads one duty position definition, identified by the pair pdid and dptdid, from
 * bpzone.dutyposition_task together with its rows from dutyposition_task_role. Loading happens in
 * the private constructor, which throws unless exactly one definition row matches. Both static
 * factories construct directly; caching applies only when BeanCacheUtil.getDPBean is used.
 */
package com.solvovex.apps.process.bean;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

public class DPBean
{
    private  String dptdid;   //岗位id
    private  String pdid;  //所属业务id
    private  String dptdlabel;  //岗位表头
    private  String status;  //岗位的状态
  
    /**
     * Holds roleid and roleeffectmode rows as the query returns them, with no count check, so a
     * position with no role rows still loads.
     */
    private  DataStore vdsRole;  //角色及其有效方式
    /**
	 * 创建岗位对象
	 * @param pdid
	 * @param dptdid
	 * @return 岗位对象
     * @throws AppException 
	 */
	public static final DPBean createDPBean(String pdid,String dptdid) throws AppException
	{
	    return new DPBean(pdid,dptdid);
	}
    public static DPBean createNewDPBean(String pdid,String dptdid) throws AppException
    {
        return new DPBean(pdid,dptdid);
    }
    
	/**
	 * Both queries bind dptdid as parameter 1 and pdid as parameter 2, matching the order of their
	 * where clauses.
	 */
	private DPBean(String _pdid,String _dptdid) throws AppException
	{
        this.pdid=_pdid;
	    this.dptdid = _dptdid;
	    Sql sql=new Sql();
	    StringBuffer sb=new StringBuffer();
	    
	    sb.append(" select t.dptdlabel,t.status ");
	    sb.append(" from bpzone.dutyposition_task t ");
	    sb.append(" where t.dptdid=?  ");
	    sb.append("       and t.pdid=? ");	    
	    sql.setSql(sb.toString());
	    sql.setString(1, this.dptdid);	    
	    sql.setString(2, this.pdid);	    
	    DataStore vds=sql.executeQuery();
	    
	    
	    // Zero or several matching definitions both throw, naming the business and the position in
	    // the message.
	    if(vds == null || vds.rowCount() == 0)
        {
            throw new AppException("获取岗位信息时出错：业务[" + _pdid + "]不存在dptdid为[" + this.dptdid
                    + "]的岗位定义。");
        }

        if(vds.rowCount() > 1)
        {
            throw new AppException("获取岗位信息时出错：业务[" + _pdid + "]存在多条dptdid为[" + this.dptdid
                    + "]的岗位定义。");
        }
        
        this.dptdlabel = vds.getString(0, "dptdlabel");
        this.status = vds.getString(0, "status");
        
        sb.setLength(0);
        sb.append(" select t.roleid, t.roleeffectmode ");
        sb.append(" from bpzone.dutyposition_task_role t ");
        sb.append(" where t.dptdid=?  ");
        sb.append("       and t.pdid=? ");
        sql.setSql(sb.toString());
        sql.setString(1, this.dptdid);     
        sql.setString(2, this.pdid);   
        vdsRole=sql.executeQuery();
        
	}
	
	public String getDptdid()
	{
		return dptdid;
	}
	
	public String getPdid()
	{
		return pdid;
	}
	
	public String getDptdlabel()
	{
		return dptdlabel;
	}
	
	public String getDpStatus()
	{
		return status;
	}
    public DataStore getVdsRole() {
		return vdsRole;
	}
}
