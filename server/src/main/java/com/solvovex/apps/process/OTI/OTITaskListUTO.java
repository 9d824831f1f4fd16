/*
 * Looks up OTI process data for pages. An instance id resolves to an oti_piid, which then keys
 * queries either for one diagram element's handling records, task point and assignees, or for the
 * whole handling history rendered as HTML. Each method runs parameterized SQL through the
 * inherited sql helper, resets one buffer between statements, and returns its results in a new
 * DataObject.
 */
package com.solvovex.apps.process.OTI;

import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.UTO;

public class OTITaskListUTO extends UTO {


    /**
     *
     * @param pageData
     *        piid：oti流程最上级节点的id
     * @return oti_piid:oti所有流程最上级节点的id
     * @throws AppException
     * @throws BusinessException
     */
    public DataObject fwdOTITaskList(DataObject pageData) throws AppException,
            BusinessException {
        // Only the first row's oti_piid is read, so when several rows match the piid, the first
        // one returned is used.
        String piid = pageData.getString("piid");
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append(" select a.oti_piid from bpzone.ws_oti_d a  ").
                append("     where a.piid = ?  ");
        sql.setSql(sb.toString());
        sql.setString(1, piid);
        DataStore ds = sql.executeQuery();
        String oti_piid = ds.getString(0, "oti_piid");
        DataObject pageVar = new DataObject();
        pageVar.put("oti_piid", oti_piid);
        return pageVar;

    }

    /**
     *
     * @param pageData
     *        oti_piid:oti所有流程最上级节点的id
     *        oti_pdid：oti流程图id
     *        elementid:oti_pdid对应的流程图的某一个节点
     * @return sjngletplist ：oti_piid对应的所有子流程在本元素位置的任务处理
     *         结果
     *         tpinfor:pdid和elementid对应的该元素事由，处理人
     * @throws AppException
     * @throws BusinessException
     */
    public DataObject fwdOTISingleTP(DataObject pageData) throws AppException,
            BusinessException {
        String oi_piid = pageData.getString("oti_piid");
        String oi_pdid = pageData.getString("oti_pdid");
        String elementid = pageData.getString("elementid");
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append(" select b.name_, a.handler,a.handle_sj, a.work_summary  ");
        // Joins handling records to the history task instances in the schema named by
        // ProcessConstants.ACTIVITI_DB_NAME, and then to task points through task_def_key_. Only
        // records of instance oti_piid at this diagram element are kept.
        sb.append("      from bpzone.ws_oti_i_ti a, "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_taskinst b, bpzone.task_point c  ");
        sb.append("     where a.tid = b.id_  ");
        sb.append("       and b.task_def_key_ = c.task_def_key_  ");
        sb.append("       and b.proc_inst_id_ = ?  ");
        sb.append("       and c.elementid = ?  ");
        sql.setSql(sb.toString());
        sql.setString(1, oi_piid);
        sql.setString(2, elementid);
        DataStore singlelist = sql.executeQuery();
        sb.setLength(0);
        // Reads the task point row for this diagram and element. Only row 0 supplies tpid for the
        // assignee query, and the username column is added to that same row below.
        sb.append(" select a.tpid,a.tdlabel oti_tp_label,b.cqsj,b.gjsj,b.task_description ");
        sb.append("   from bpzone.task_point a,bpzone.oti_d_tp b  ");
        sb.append("  where a.tpid = b.tpid  ");
        sb.append("    and a.pdid = ?  ");
        sb.append("    and a.elementid = ?  ");
        sql.setSql(sb.toString());
        sql.setString(1, oi_pdid);
        sql.setString(2, elementid);
        DataStore tpinfor = sql.executeQuery();
        String tpid = tpinfor.getString(0, "tpid");
        sb.setLength(0);
        // The SQL || operator joins last_ and first_ into one username per assigned user.
        sb.append("  select b.last_ || b.first_ username ").
                append("    from bpzone.oti_d_task_users a, "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user b  ").
                append("   where a.userid = b.id_  ").
                append("     and a.tpid = ?  ");
        sql.setSql(sb.toString());
        sql.setString(1,tpid);
        DataStore userstore = sql.executeQuery();
        String username = "";
        // Joins names with commas, so rows A, B and C give "A,B,C", and with no rows tpinfor gets
        // "".
        for(int j = 0;j<userstore.rowCount();j++){
              if (j == 0) {
                username = userstore.getString(j, "username");
              }else {
                username = username + "," +
                            userstore.getString(j, "username");
              }
        }
        tpinfor.put(0,"username",username);
        DataObject pageVar = new DataObject();
        pageVar.put("sjngletplist", singlelist);
        pageVar.put("tpinfor", tpinfor);
        return pageVar;
    }


    /**
     *
     * @param pageData :
     *        oti_piid:oti最上节点流程id
     * @return otialltask:parseHtml
     * @throws AppException
     * @throws BusinessException
     */
    public DataObject fwdTaskListForOTI(DataObject pageData) throws AppException,
            BusinessException {
        String oiPiid = pageData.getString("oti_piid");
        String name = "";
        String username = "";
        String write_time = "";
        String content = "";
        StringBuffer str = new StringBuffer();
        StringBuffer sbsql = new StringBuffer();
        sbsql.setLength(0);
        // Fetches all handled tasks of the instance with the newest handle_sj first, so the HTML
        // shows the latest entry on top.
        sbsql.append(" select b.name_, a.handler, a.handle_sj, a.work_summary  ");
        sbsql.append("      from bpzone.ws_oti_i_ti a, "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_taskinst b  ");
        sbsql.append("     where a.tid = b.id_  ");
        sbsql.append("       and b.proc_inst_id_ = ?  ");
        sbsql.append("       order by a.handle_sj desc  ");
        sql.setSql(sbsql.toString());
        sql.setString(1, oiPiid);
        DataStore tasklist = sql.executeQuery();
        DataObject pageVar = new DataObject();
        if(tasklist!=null&&tasklist.rowCount()>0){
            for (int i=0;i<tasklist.rowCount();i++){
                name=tasklist.getString(i,"name_");
                username=tasklist.getString(i,"handler");
                sbsql.setLength(0);
                // handler holds a user id. When the user table has that id, its last_ replaces the
                // id for display; otherwise the raw handler value is shown.
                sbsql.append("select b.last_ from "+ ProcessConstants.ACTIVITI_DB_NAME+".act_id_user b where b.id_ = ? ");
                sql.setSql(sbsql.toString());
                sql.setString(1, username);
                DataStore workingUserStore = sql.executeQuery();
                if (workingUserStore != null && workingUserStore.rowCount() != 0) {
                    username = workingUserStore.getString(0,"last_");
                }

                write_time=tasklist.getString(i,"handle_sj");
                content=tasklist.getString(i,"work_summary");
                // Each database value goes through escapeHtml, so stored text appears as literal
                // characters rather than markup.
                str.append("<font size=4 color=#4682B4>&nbsp&nbsp&nbsp&nbsp"
                +escapeHtml(name)+"</font><br/>");
                str.append("&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp"+
                 escapeHtml(write_time)+"  \u7531\u3010"+escapeHtml(username)+"\u3011\u529e\u7406<br/>");
                str.append("&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp\u4efb\u52a1\u529e\u7406\u7eaa\u8981\uff1a"+
                    "<div style=padding-left:70px;padding-right:40px;padding-bottom:0px;white-space:pre-wrap>"+
                    escapeHtml(content)+"</div>");
                str.append("<div style='height:20px;'></div>");
            }
            // Both branches store the same buffer, so otialltask is always present and is "" when
            // the instance has no handled tasks.
            pageVar.put("otialltask",str.toString());
        }else{
            pageVar.put("otialltask",str.toString());
        }
        return pageVar;
    }

    /**
     * Escapes the five HTML-significant characters, e.g. a<b & "c" becomes a&lt;b &amp;
     * &quot;c&quot;. Null stays null, and string concatenation then renders it as the text "null".
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        // The capacity starts at the input length and grows when entities lengthen the output.
        StringBuilder out = new StringBuilder(s.length());
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

}
