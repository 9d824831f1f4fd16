/*
 * Reads and saves the name and description of a work item's row in bpzone.ws_oti_d for one process
 * instance. saveOTIInfor checks the name and rejects it when another definition already uses it.
 * It then writes the name into two process variables and the table. When a task id is given, it
 * rebuilds that running task's description from its task point's template using the new name.
 */
package com.solvovex.apps.process.OTI;

import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.UTO;

/*******************************************************************************************************************************************************************
 * 临时工作事项自定义信息（名称、说明）编辑的UTO。
 *
 *******************************************************************************************************************************************************************/
public class EditOTI_ZDYXXUTO extends UTO {

    /**
     * 获取事项的自定义信息
     *
     * @param dao
     * @return
     * @throws AppException
     * @throws BusinessException
     */
    public DataObject fwdTxzdyxx(DataObject dao) throws AppException, BusinessException {
        String piid = dao.getString("piid");
        StringBuffer sqlBuf = new StringBuffer();
        sqlBuf.setLength(0);
        sqlBuf.append(" select a.oti_pdalias,a.oti_pdlabel,a.oti_pdcomments ");
        sqlBuf.append("    from bpzone.ws_oti_d a ");
        sqlBuf.append("     where a.piid = ?  ");
        sql.setSql(sqlBuf.toString());
        sql.setString(1, piid);

        // All rows for the instance are returned as a DataStore under zdyxxinfo, with no further
        // processing.
        DataStore zdyxxinfo = sql.executeQuery();
        DataObject result = new DataObject();
        result.put("zdyxxinfo", zdyxxinfo);
        return result;
    }

    /**
     * 保存事项名称和说明
     *
     * @param dao
     * @return
     * @throws AppException
     * @throws BusinessException
     */
    public DataObject saveOTIInfor(DataObject dao) throws AppException, BusinessException {
        String piid = dao.getString("piid");
        String tid = dao.getString("tid", "");
        String oti_pdlabel = dao.getString("oti_pdlabel", "");
        String oti_pdcomments = dao.getString("oti_pdcomments", "");
        DataObject result = new DataObject();
        StringBuffer sqlBuf = new StringBuffer();
        // A missing piid raises AppException, while an empty name comes back as msg. Callers must
        // check msg as well as catch exceptions.
        if (piid == null || piid.equals("")) {
            throw new com.solvovex.framework.exception.AppException("事项未创建成功");
        }
        if (oti_pdlabel == null || oti_pdlabel.equals("")) {
            result.put("msg", "事项名称不能为空，请重新填写！");
            return result;
        }

        //检查名称重复
        sqlBuf.setLength(0);
        sqlBuf.append("select a.oti_pdid from bpzone.ws_oti_d a where a.piid = ? ");
        sql.setSql(sqlBuf.toString());
        sql.setString(1, piid);
        // The instance's own definition id is read so the duplicate check can leave it out. Any
        // non-empty message from OTIUtil means the name is taken, and nothing is written.
        String pdid = sql.executeQuery().getString(0, "oti_pdid");
        String msg = OTIUtil.isOTI_PdlabelExistsExceptPdid(oti_pdlabel, pdid);
        if (msg != null && !msg.equals("")) {
            result.put("msg", msg);
            return result;
        }


        // 设置事项名称的信息: 流程变量、主数据表。
        ProcessUtil.setEVarByEid(piid, "oti_pdlabel", oti_pdlabel);
        ProcessUtil.setEVarByEid(piid, "oti_pdalias", oti_pdlabel);


        sqlBuf.setLength(0);
        sqlBuf.append(" update bpzone.ws_oti_d ");
        sqlBuf.append("    set oti_pdlabel = ?,oti_pdalias = ?, oti_pdcomments = ?  ");
        sqlBuf.append("     where piid = ?  ");
        sql.setSql(sqlBuf.toString());
        sql.setString(1, oti_pdlabel);
        sql.setString(2, oti_pdlabel);
        sql.setString(3, oti_pdcomments);
        sql.setString(4, piid);
        sql.executeUpdate();
        //根据事项名称替换消息的代办描述
        if (tid != null && !tid.equals("")) {
            sqlBuf.setLength(0);
            sqlBuf.append("select b.todoabstractmodel from bpzone.ti_view a,bpzone.task_point b where a.tid = ? and a.tpid = b.tpid ");
            sql.setSql(sqlBuf.toString());
            sql.setString(1, tid);
            String todoabstractmodel = sql.executeQuery().getString(0, "todoabstractmodel");
            //替换描述里的事项名称
            String description = todoabstractmodel.replaceAll("\\$\\{oti\\_pdalias\\}", java.util.regex.Matcher.quoteReplacement(oti_pdlabel));
            sqlBuf.setLength(0);
            // Only the running task row whose id equals tid is updated, so task history keeps its
            // old text.
            StringBuffer sb = sqlBuf.append("update " + ProcessConstants.ACTIVITI_DB_NAME + ".act_ru_task set description_ = ? where id_ = ? ");
            sql.setSql(sb.toString());
            sql.setString(1, description);
            sql.setString(2, tid);
            sql.executeUpdate();
        }
        // The string true tells the caller that the save succeeded.
        result.put("msg", "true");
        return result;
    }
}
