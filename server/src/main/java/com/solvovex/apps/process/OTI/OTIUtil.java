/*
 * Manages Activiti group membership and watcher rows for one-off items (OTI) with direct SQL, and
 * checks item labels for duplicates. Each method builds its own Sql object and runs its statements
 * in order; only createActivitiUser wraps its writes in a transaction from TransactionManager. The
 * watcher methods call isUserOTIAssignerByPiid, which treats the item's creating user in
 * oti_d_view as its assigner, so that this user stays on the watcher list. User ids passed to
 * these methods are upper-cased before they are bound into SQL.
 */
package com.solvovex.apps.process.OTI;

import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;

public class OTIUtil {
	/**
	 * 将用户加入Activiti的MEMBER@ORGROOT组，组不存在时先创建
	 * 
	 * 参数
	 * @param userId 用户ID，不用考虑是否存在重复
	 * @throws AppException
	 */
	public static void createActivitiUser(String userId) throws AppException{
		// A null userId throws NullPointerException here. Upper-casing keeps the stored ids
		// consistent with the other methods, which upper-case too.
		userId = userId.toUpperCase();
		
		Sql sql = new Sql();
		Transaction tran = TransactionManager.getTransaction();
		
		// The group is checked before the transaction starts, and the result decides below whether
		// the group row must be inserted.
		sql.setSql("select 1 from "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_group where id_ = 'MEMBER@ORGROOT' ");
		DataStore ds = sql.executeQuery();
		tran.begin();
		// Removing any existing membership first makes the later insert repeatable: calling this
		// twice for the same user still leaves one membership row.
		sql.setSql(" delete from "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_membership where user_id_ = ? and group_id_ = 'MEMBER@ORGROOT'  ");
		sql.setString(1,userId);
		sql.executeUpdate();
		
		if(ds == null || ds.rowCount()==0){//group不存在进行创建
			sql.setSql(" insert into "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_group(id_,rev_,name_,type_) "
					+ " values('MEMBER@ORGROOT','2','成员@顶级机构','security-role')  ");
			sql.executeUpdate();
		}
		
		sql.setSql(" insert into "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_membership(user_id_,group_id_) "
				+ " values(?,'MEMBER@ORGROOT')  ");
		sql.setString(1,userId);
		sql.executeUpdate();
		
		// Commits the delete and the inserts made since tran.begin() together.
		tran.commitWithoutStart();
	}
	
	/**
	 * 添加事项关注人
	 * @param piid
	 * @throws AppException
	 */
	public static void addOTIWatcher(String piid,String userId) throws AppException{
		userId = userId.toUpperCase();
		Sql sql = new Sql();
		
		// Delete-then-insert leaves a single watcher row for this piid and user, even if the user
		// already watched the item.
		sql.setSql("delete from bpzone.oti_i_watcher a where a.oti_piid = ? and a.userid = ? ");
		sql.setString(1,piid);
		sql.setString(2, userId);
		sql.executeUpdate();
		
		sql.setSql("insert into bpzone.oti_i_watcher(oti_piid, userid) values(?,?) ");
		sql.setString(1,piid);
		sql.setString(2, userId);
		sql.executeUpdate();
	}
	
	/**
	 * 删除事项关注人
	 * @param piid
	 * @throws AppException
	 */
	public static void deleteOTIWatcher(String piid,String userId) throws AppException, BusinessException{
		userId = userId.toUpperCase();
		Sql sql = new Sql();
		
		//判断是否是创建人
		if(isUserOTIAssignerByPiid(piid,userId)){
			throw new BusinessException("用户为事项安排人,不允许从事项关注人中删除。");
		}
		sql.setSql("delete from bpzone.oti_i_watcher a where a.oti_piid = ? and a.userid = ? ");
		sql.setString(1,piid);
		sql.setString(2, userId);
		sql.executeUpdate();
		
	}
	
	/**
	 * 设置事项关注人，覆盖现有的事项关注人
	 * @param piid 事项piid
	 * @param watchers 关注人
	 */
	public static void setOTIWatchers(String currentUID,String piid,DataStore watchers) throws AppException, BusinessException{
		Sql sql = new Sql();
		StringBuffer sb = new StringBuffer();
		
		//判断是否是创建人
		if(!isUserOTIAssignerByPiid(piid,currentUID)){
			throw new BusinessException("当前用户不是事项的安排人，无权修改事项关注人。");
		}
		
		sb.setLength(0);
		//删除安排人以外的关注人
		sql.setSql(sb.append("delete  from bpzone.oti_i_watcher a ")
		.append(" where a.oti_piid = ? ")
		.append("   and not exists (select * ").append("          from bpzone.oti_d_view b ")
		.append("         where b.oti_piid = a.oti_piid ")
		.append("           and a.userid = b.oti_pd_createuser) ")
		.toString());
		sql.setString(1,piid);
		sql.executeUpdate();
		
		//设置关注人
		sql.setSql("insert into bpzone.oti_i_watcher(oti_piid, userid) values(?,?)");
		for(int i=0;i<watchers.size();i++){
			String userId = watchers.getString(i, "userid").toUpperCase();
			// The delete above kept the assigner's row, so inserting it again would duplicate it.
			// Each check runs its own query. Example: watchers [A, B] where A created the item
			// give one batched insert, for B.
			if(isUserOTIAssignerByPiid(piid, userId)){
				continue;
			}
			sql.setString(1, piid);
			sql.setString(2, userId);
			sql.addBatch();
		}
		sql.executeBatch();
			
	}
	
	/**
	 * 判断用户是不是事项的安排人
	 * @param piid
	 * @param userId
	 * @return
	 * @throws AppException
	 */
	public static boolean isUserOTIAssignerByPiid(String piid,String userId) throws AppException{
		userId = userId.toUpperCase();
		Sql sql = new Sql();
		DataStore ds;
		StringBuffer sb = new StringBuffer();
		
		sb.setLength(0);
		// Any row for this piid whose creating user equals userId gives true, and several matching
		// rows still give true.
		sql.setSql(sb.append(" select 1 ").append("from bpzone.oti_d_view a ")
				.append("where a.oti_piid = ? and a.oti_pd_createuser = ?  ").toString());
		sql.setString(1, piid);
		sql.setString(2, userId);
		ds = sql.executeQuery();
		if(ds == null || ds.rowCount()==0){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * 事项名称断重的判断
	 * @param pdlabel 事项名称
	 * @throws AppException
	 */
	public static String isOTI_PdlabelExistsExceptPdid(String pdlabel,String pdid) throws AppException{
		DataStore ds;
		StringBuffer sb = new StringBuffer();
		Sql sql = new Sql();
		
		sb.setLength(0);
		// Returns "" when no other definition uses this label, otherwise a ready-to-show message.
		// Excluding pdid lets a definition being edited keep its own name.
		sb.append("select a.oti_pd_createuser, a.oti_piid ")
		.append("  from bpzone.oti_d_view a ")
		.append(" where a.oti_pdlabel = ? and a.oti_pdid <> ? "); //同名事项中，排除指定的事项定义Id
		sql.setSql(sb.toString());
		sql.setString(1, pdlabel);
		sql.setString(2, pdid);
		ds = sql.executeQuery();
		if(ds==null || ds.rowCount()==0){
			return "";
		}else{
			// Only the first matching row is used to build the message.
			String userid = ds.getString(0, "oti_pd_createuser");
			if(userid!=null && !userid.equals("")){
				String piid = ds.getString(0,"oti_piid");
				sb.setLength(0);
				// Replaces the raw id with the user's last_ name when act_id_user has that user;
				// otherwise the id itself appears in the message.
				sql.setSql(sb.append("select b.last_ from "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user b ")
				         .append("where b.id_ = ? ").toString());
				sql.setString(1, userid);
				DataStore ds2 = sql.executeQuery();
				if(ds2!=null && ds2.rowCount()!=0){
					userid = ds2.getString(0,"last_");
				}
				// An empty oti_piid means the definition has no instance yet, so the message says
				// arranging is in progress rather than finished. Example: creator U1 with last_
				// "Li" and a null oti_piid gives the "正在由【Li】安排" text.
				if(piid==null || piid.equals("")){//尚未生成事项实例
					return "事项【"+pdlabel+"】正在由【"+userid+"】安排，请修改名称后继续安排或放弃安排！";
				}else{
					return "事项【"+pdlabel+"】已经由【"+userid+"】完成安排，请修改名称后继续安排或放弃安排！";
				}
			}else{
				// A matching row with no creating user still counts as a clash, but it gets a
				// generic message.
				return "事项【"+pdlabel+"】已经被安排，请修改名称后继续安排或放弃安排！";
			}
		}
	}
	
	/**
	 * 事项名称断重的判断
	 * @param pdlabel 事项名称
	 * @throws AppException
	 */
	public static String isOTI_PdlabelExists(String pdlabel) throws AppException{
		DataStore ds;
		StringBuffer sb = new StringBuffer();
		Sql sql = new Sql();
		
		sb.setLength(0);
		// Same check as isOTI_PdlabelExistsExceptPdid but across all definitions, so a
		// definition's own label also counts as taken. An empty string means the label is free.
		sb.append("select a.oti_pd_createuser, a.oti_piid ")
		.append("  from bpzone.oti_d_view a ")
		.append(" where a.oti_pdlabel = ? ");
		sql.setSql(sb.toString());
		sql.setString(1, pdlabel);
		ds = sql.executeQuery();
		if(ds==null || ds.rowCount()==0){
			return "";
		}else{
			String userid = ds.getString(0, "oti_pd_createuser");
			if(userid!=null && !userid.equals("")){
				String piid = ds.getString(0,"oti_piid");
				sb.setLength(0);
				sql.setSql(sb.append("select b.last_ from "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user b ")
				         .append("where b.id_ = ? ").toString());
				sql.setString(1, userid);
				DataStore ds2 = sql.executeQuery();
				if(ds2!=null && ds2.rowCount()!=0){
					userid = ds2.getString(0,"last_");
				}
				if(piid==null || piid.equals("")){//尚未生成事项实例
					return "事项【"+pdlabel+"】正在由【"+userid+"】安排，请修改名称后继续安排或放弃安排！";
				}else{
					return "事项【"+pdlabel+"】已经由【"+userid+"】完成安排，请修改名称后继续安排或放弃安排！";
				}
			}else{
				return "事项【"+pdlabel+"】已经被安排，请修改名称后继续安排或放弃安排！";
			}
		}
	}
}
