/*
 * Reads a task's logged outbound message and resends messages for a task. getNewsInfo fetches the
 * uncancelled log rows for a task id and exposes the first row's CLOB body as text. reSendNews
 * uses the caller's message type, or works one out from the task's definition when none is given,
 * and then hands the task id and type to CXSendNewsTool. Both methods read their parameters from
 * the DataObject and run each query through the sql helper by setting the SQL, binding the task id
 * and executing.
 */
package com.solvovex.apps.process.component.cxsendnews;

import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BPO;

public class CXSendNewsBPO extends BPO
{
    public CXSendNewsBPO()
    {
    }

    /**
     * 获取发送出错的消息内容
     */
    public DataObject getNewsInfo(DataObject parameterObject) throws AppException
    {
        String tid = parameterObject.getString("tid");

        StringBuffer sb = new StringBuffer();
        DataStore newsds = new DataStore();
        DataObject returnObject = new DataObject();

        //get news log
        sb.setLength(0);
        sb
                .append("select a.piid, a.news_body, a.news_sj, a.news_type ")
                .append("  from bpzone.cx_send_news_log a ")
                .append(" where a.tid = ? ")
                .append("   and a.cancel_flag = '0' ");
        // The task id is the only bound parameter, and rows whose cancel_flag is not '0' are left
        // out.
        sql.setSql(sb.toString());
        sql.setString(1, tid);
        newsds = sql.executeQuery();

        // With no rows the empty store is returned as is, so the caller gets newsds with no
        // newsbody column to read.
        if (newsds.rowCount() == 0)
        {
            returnObject.put("newsds", newsds);
            return returnObject;
        }

        // Only row 0 gets its CLOB converted into a newsbody string; any further rows keep only
        // the raw news_body value.
        newsds.put(0, "newsbody", newsds.getClobAsString(0, "news_body"));

        returnObject.put("newsds", newsds);
        return returnObject;
    }

    public DataObject reSendNews(DataObject parameterObject) throws Exception
    {
        StringBuffer sb = new StringBuffer();
        String tid = parameterObject.getString("tid");
        String newsType = parameterObject.getString("newsType");
        
        // When the send switch is off, nothing is queried or sent and null is returned, the same
        // value as on success.
        if(!ProcessConstants.CX_SEND_NEWS)
        {
            return null;
        }
        
        // A supplied newsType skips the lookup; null or empty makes the type come from the task
        // point's tdid.
        if (newsType == null || newsType.equals(""))
        {
            sb.setLength(0);
            sb.append("select b.tdid ").append(
                    "  from bpzone.ti_addition a, bpzone.task_point b ")
                    .append(" where a.tpid = b.tpid ").append("   and a.tid = ? ");
            sql.setSql(sb.toString());
            sql.setString(1, tid);

            DataStore ds = sql.executeQuery();
            if (ds == null || ds.rowCount() == 0)
            {
                throw new AppException("发送消息时出错：任务实例[" + tid + "]不存在任务定义信息。");
            }

            // Only the first row's tdid is used, and it maps to the types 1 to 10 in order, e.g.
            // xzjfbj gives 9. A tdid outside these ten throws.
            String tdid = ds.getString(0, "tdid");
            if (tdid.equals("xzxksj"))
            {
                newsType = "1";
            }
            else if (tdid.equals("xzxksl"))
            {
                newsType = "2";
            }
            else if (tdid.equals("xzxksh"))
            {
                newsType = "3";
            }
            else if (tdid.equals("xzxkbj"))
            {
                newsType = "4";
            }
            else if (tdid.equals("xzxksd"))
            {
                newsType = "5";
            }
             else if (tdid.equals("xzjfsj"))
            {
                newsType = "6";
            }
             else if (tdid.equals("xzjfsl"))
            {
                newsType = "7";
            }
             else if (tdid.equals("xzjfsh"))
            {
                newsType = "8";
            }
             else if (tdid.equals("xzjfbj"))
            {
                newsType = "9";
            }
             else if (tdid.equals("xzjfzx"))
            {
                newsType = "10";
            }
            else
            {
                throw new AppException("发送消息时出错：tdid为["+tdid+"]，不存在对应的news_type。");
            }
        }

        CXSendNewsTool cxSendNewsTool = new CXSendNewsTool();
        // reSendNews runs before sendNews with the same task id and type, the same order the
        // automatic steps use.
        cxSendNewsTool.reSendNews(tid, newsType);
        cxSendNewsTool.sendNews(tid, newsType, this.getUser());

        return null;
    }
}
