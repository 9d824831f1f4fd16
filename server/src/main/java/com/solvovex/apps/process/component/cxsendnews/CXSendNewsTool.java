/*
 * Pushes the lifecycle messages of a workflow item to an external reporting platform and keeps a
 * per-item log so those messages can be replayed; licence messages (types 1 to 5) go through
 * SpApiCaller and fee messages (types 6 to 10) through JfApiCaller. sendNews resolves the task's
 * piid and eid from bpzone.ti_addition and records the type in bpzone.cx_send_news_log. It then
 * runs the method of the process's WSO class to build the message body, stores that body as JSON
 * in the log row, and only after that calls the matching send method. reSendNews cancels every
 * live log row of the item, tells the platform to void the completion, and replays the cancelled
 * rows of lower types from their stored bodies. Both paths share the project code kept in the
 * eid-scoped variable _process_cx_projid, which genProjid creates on first use and reuses
 * afterwards.
 */
package com.solvovex.apps.process.component.cxsendnews;

import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DBUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.TransactionManager;
import com.solvovex.framework.workFlow.WSO;

import java.lang.reflect.InvocationTargetException;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;

import soa.report.domain.biz.jfjl.JfjlAcceptData;
import soa.report.domain.biz.jfjl.JfjlJdxxData;
import soa.report.domain.biz.jfjl.JfjlNodeData;
import soa.report.domain.biz.jfjl.JfjlSqxxData;
import soa.report.domain.biz.jfjl.JfjlZxqkData;
import soa.report.domain.biz.pre.PreAcceptData;
import soa.report.domain.biz.pre.PreApasinfoData;
import soa.report.domain.biz.pre.PreNodeData;
import soa.report.domain.biz.pre.PrePhaseData;
import soa.report.domain.biz.pre.PreTakeData;
import soa.report.domain.biz.pre.PreTransactData;
import soa.report.sdk.api.JfApiCaller;
import soa.report.sdk.api.SpApiCaller;

/**
 * <p>
 * Description: 发送事项及办结信息到平台
 * </p>
 */


public class CXSendNewsTool
{
    //平台接口入参常量
    public static final String BELONG_SYSTEM   = "33052216003";
    /**
     * Mask passed to DateUtil for every string timestamp this class writes, both into the log
     * table and into the Sp payloads; the Jf payloads take Date objects instead.
     */
    public static final String DEFAULT_DATE_TIME_MASK="yyyy-mm-dd hh24:mi:ss";  //默认时间格式
    /**
     * Sync status put on every payload record built below, for both callers.
     */
    public static final String SYNC_STATUS     = "I";
    /**
     * Version for the Sp record builders, which take an int; DATA_VERSION_L carries the same value
     * for the Jf builders, which take a long.
     */
    public static final int    DATA_VERSION    = 1;
    public static final long DATA_VERSION_L = 1L;
    /**
     * Not final, so a change made at run time goes into every project code genProjid creates
     * afterwards, while codes already stored in an eid variable keep the digit they were built
     * with.
     */
    public static       String APPLY_FROM     = "0";
    /**
     * AREA_CODE, DEPT_ID, DEPT_NAME and SS_ORG_CODE are fixed values written into the payloads
     * rather than read from the message body; DEPT_NAME also fills the department fields of the Jf
     * submit, completion, void and execution records.
     */
    public static final String AREA_CODE     = "330522";
    public static final String DEPT_ID       = "001008005004016";
    public static final String DEPT_NAME     = "示例单位";
    public static final String SS_ORG_CODE   = "002571800";


    //消息类型：1-5为行政许可的收件、受理、审核、办结、送达；6-10为行政缴费的收件、受理、审核、办结、执行情况
    public static final String NEWS_YTPE_XZXKSJ="1";
    /**
     * sendAheadAbortNews dispatches on these constants, while sendNews compares the same values as
     * literals "1" to "10", so a changed code has to be changed in both places.
     */
    public static final String NEWS_YTPE_XZXKSL="2";
    public static final String NEWS_YTPE_XZXKSH="3";
    public static final String NEWS_YTPE_XZXKBJ="4";
    public static final String NEWS_YTPE_XZXKSD="5";
    /**
     * Fee types start at 6; reSendNews picks the fee void call for any type above 5, so the split
     * between the two tracks has to stay at this boundary.
     */
    public static final String NEWS_YTPE_XZJFSJ="6";
    public static final String NEWS_YTPE_XZJFSL="7";
    public static final String NEWS_YTPE_XZJFSH="8";
    public static final String NEWS_YTPE_XZJFBJ="9";
    public static final String NEWS_YTPE_XZJFZX="10";

    /**
     * 业务系统重新申报行政许可、行政缴费时调用此函数（重发事项）
     * 流程如下：1、终止当前事项已发送的消息（cancel_flag=1） 2、通知平台作废办结 3、重发类型小于newsType的已终止消息
     * @param tid
     * @param newsType
     * @throws com.solvovex.framework.exception.AppException
     */
    public void reSendNews(String tid,String newsType) throws AppException
    {
        StringBuffer buffer = new StringBuffer();
        DataStore selectedData = new DataStore();
        Sql sql = new Sql();
        String piid;

        buffer.setLength(0);
        // Same ti_addition lookup as sendNews; an unknown tid throws before any log row is
        // cancelled or any platform call is made.
        sql.setSql(buffer.append("select a.piid,a.eid from bpzone.ti_addition a where a.tid = ? ").toString());
        sql.setString(1,tid);
        selectedData = sql.executeQuery();
        if(selectedData.rowCount()==0)
        {
            throw new AppException("发送消息失败：在ti_addition不存在tid为["+tid+"]的任务信息！");
        }
        // eid keys the stored project code and piid keys the log rows, so both are needed for the
        // steps below.
        String eid = selectedData.getString(0, "eid");
        piid= selectedData.getString(0, "piid");

        // Nothing is cancelled or replayed unless a live row (cancel_flag '0') of exactly this
        // type exists. A second call for the same type therefore does nothing until sendNews logs
        // that type again, because the update in logCZSendNewsInfo resets cancel_flag to '0'.
        if(!checkNewsExists(piid,newsType))
           return;

        //设置当前事项所有未终止消息的终止标志
        setNewsAbort(piid);

        //通知平台作废办结
        String projid = genProjid(eid);
        // unid joins projid and tid with no separator, for example projid ABC and tid 57 give
        // ABC57; because tid is part of it, messages sent under different tasks of one item carry
        // different unids.
        String unid = projid + tid;  //流程各阶段节点唯一标识
        // Types 1 to 5 void through SpApiCaller and anything above 5 through JfApiCaller; a
        // non-numeric newsType throws NumberFormatException here, after setNewsAbort has already
        // cancelled the rows. Once the void call returns, sendAheadAbortNews replays the cancelled
        // rows of lower types.
        if((Integer.parseInt(newsType))<=5){
            TZSetXzxkAbort(unid,projid);
        }else{
            TZSetXzjfAbort(unid,projid);
        }
        //前移
        sendAheadAbortNews(piid,newsType);
    }

    /**
     * 业务系统用此方法发送消息到平台------行政许可、行政缴费
     * 流程如下：1、根据tid获取piid、eid，不存在时抛出异常
     *           2、记录发送的newsType
     *           3、执行newsType对应的ATO方法获取消息体（具体参考executeSendNewsATO注释）
     *           4、生成项目编码
     *           5、记录消息体（用于异常重发）
     *           6、发送消息，newsType不存在时抛出异常
     * @param tid         任务id
     * @param newsType    消息类型
     * @param user        当前用户
     */
  public void sendNews(String tid,String newsType,CurrentUser user) throws Exception
  {
      StringBuffer buffer = new StringBuffer();
      DataStore selectedData = new DataStore();
      Sql sql = new Sql();
      String piid;

      //1、获取piid
      buffer.setLength(0);
      // Looked up first so an unknown tid fails before logCZSendNewsInfo writes the eid variable
      // or a log row.
      sql.setSql(buffer.append("select a.piid,a.eid from bpzone.ti_addition a where a.tid = ? ").toString());
      sql.setString(1,tid);
      selectedData = sql.executeQuery();
      if(selectedData.rowCount()==0)
      {
           throw new AppException("发送消息失败：在ti_addition不存在tid为["+tid+"]的任务信息！");
      }
      piid= selectedData.getString(0, "piid");
      // The type is logged before the body is built, so if executeSendNewsATO or the send throws,
      // the log row still exists with the placeholder body '无'. A type that ends in the final
      // exception has been logged too.
      String eid = selectedData.getString(0, "eid");

      //2、保存发送的newsType
      logCZSendNewsInfo(tid, eid, piid, newsType);

      //3、按消息类型生成、记录并发送消息体
      if("1".equals(newsType))
      {
          //3.1执行消息体对象并获取消息体结果
          DataObject newsData = executeSendNewsATO(tid,"xzxksj",user);

          //3.2生成项目编码
          String projid = genProjid(eid);
          // unid is computed the same way here, in reSendNews and in sendAheadAbortNews, so a
          // replayed message keeps the unid of its first send as long as the stored projid and the
          // row's tid are unchanged.
          String unid = projid + tid;  //流程各阶段节点唯一标识

          //3.3记录发送消息体，用于通知异常重发
          logCZSendNewsBody(tid,piid,newsType,newsData);

          //发送收件消息
          sendXzxksj(unid, projid, newsData);
      }
      else if("2".equals(newsType))
      {
          // Every branch keeps the same order: build the body with the WSO method named for the
          // type, get the project code, store the body, then send. Because the body is stored
          // before the platform call, sendAheadAbortNews can replay it even when that call throws.
          DataObject newsData = executeSendNewsATO(tid,"xzxksl",user);

          String projid = genProjid(eid);
          String unid = projid + tid;  //流程各阶段节点唯一标识

          //记录发送消息体，用于通知异常重发
          logCZSendNewsBody(tid,piid,newsType,newsData);

          // sendXzxksl reads AcceptMan, AcceptTime, Promisevalue, Promisetype and PromiseEtime
          // from the body as strings, so the xzxksl method is where those keys come from.
          sendXzxksl(unid, projid, newsData);
      }
      else if("3".equals(newsType))
      {
          // The xzxksh body feeds Name, Opinion, StartTime and EndTime into the node record of
          // sendXzxksh.
          DataObject newsData = executeSendNewsATO(tid,"xzxksh",user);

          String projid = genProjid(eid);
          String unid = projid + tid;  //流程各阶段节点唯一标识

          //记录发送消息体，用于通知异常重发
          logCZSendNewsBody(tid,piid,newsType,newsData);

          sendXzxksh(unid, projid, newsData);
      }
      else if("4".equals(newsType))
      {
          // The xzxkbj body feeds TransactUser and TransactDescribe; the completion times
          // themselves are generated in sendXzxkbj, not taken from the body.
          DataObject newsData = executeSendNewsATO(tid,"xzxkbj",user);

          String projid = genProjid(eid);
          String unid = projid + tid;  //流程各阶段节点唯一标识

          //记录发送消息体，用于通知异常重发
          logCZSendNewsBody(tid,piid,newsType,newsData);

          sendXzxkbj(unid, projid, newsData);
      }
      else if("5".equals(newsType))
      {
          // The xzxksd body feeds TakeReceiveName, TakeWay and TakeAddress; the take time is
          // generated in sendXzxksd.
          DataObject newsData = executeSendNewsATO(tid,"xzxksd",user);

          String projid = genProjid(eid);
          String unid = projid + tid;  //流程各阶段节点唯一标识

          //记录发送消息体，用于通知异常重发
          logCZSendNewsBody(tid,piid,newsType,newsData);

          sendXzxksd(unid, projid, newsData);
      }
      else if("6".equals(newsType))
      {
          // The xzjfsj body needs the same application keys as type 1 except Infotype and BusType,
          // plus ApplyReason.
          DataObject newsData = executeSendNewsATO(tid,"xzjfsj",user);

          String projid = genProjid(eid);
          String unid = projid + tid;  //流程各阶段节点唯一标识

          //记录发送消息体，用于通知异常重发
          logCZSendNewsBody(tid,piid,newsType,newsData);

          sendXzjfsj(unid,projid,newsData);
      }
      else if("7".equals(newsType))
      {
          // Unlike type 2, sendXzjfsl reads AcceptTime and PromiseEtime with getDate, so the
          // xzjfsl body has to hold values DataObject can return as dates.
          DataObject newsData = executeSendNewsATO(tid,"xzjfsl",user);

          String projid = genProjid(eid);
          String unid = projid + tid;  //流程各阶段节点唯一标识

          //记录发送消息体，用于通知异常重发
          logCZSendNewsBody(tid,piid,newsType,newsData);

          sendXzjfsl(unid,projid,newsData);
      }
      else if("8".equals(newsType))
      {
          // sendXzjfsh reads StartTime and EndTime with getDate, where the licence review reads
          // them as strings.
          DataObject newsData = executeSendNewsATO(tid,"xzjfsh",user);

          String projid = genProjid(eid);
          String unid = projid + tid;  //流程各阶段节点唯一标识

          //记录发送消息体，用于通知异常重发
          logCZSendNewsBody(tid,piid,newsType,newsData);

          sendXzjfsh(unid,projid,newsData);
      }
      else if("9".equals(newsType))
      {
          // The xzjfbj body feeds Clrxm, Jdyj, Jfxs and Sqnrms into the completion record.
          DataObject newsData = executeSendNewsATO(tid,"xzjfbj",user);

          String projid = genProjid(eid);
          String unid = projid + tid;  //流程各阶段节点唯一标识

          //记录发送消息体，用于通知异常重发
          logCZSendNewsBody(tid,piid,newsType,newsData);

          sendXzjfbj(unid,projid,newsData);
      }
      else if("10".equals(newsType))
      {
          // The xzjfzx body feeds Zxcfry and Blryxm; the execution time is generated in
          // sendXzjfzx.
          DataObject newsData = executeSendNewsATO(tid,"xzjfzx",user);

          String projid = genProjid(eid);
          String unid = projid + tid;  //流程各阶段节点唯一标识

          //记录发送消息体，用于通知异常重发
          logCZSendNewsBody(tid,piid,newsType,newsData);

          sendXzjfzx(unid,projid,newsData);
      }
      else
      {
          // Reached for any other value, including null, after logCZSendNewsInfo has already
          // stored this type in the eid variable and in the log table.
          throw new AppException("发送消息时出错：news_type不存在");
      }
  }

    /**
   * 执行发送消息的ato函数,传入的参数是要调用的ATO方法名，返回值是消息体
   * 流程如下： 1、根据tid查询piid、eid及流程的wso类名
   *           2、通过反射创建wso对象并执行对应的ATO方法，在结果中放入piid、eid后返回
   * 备注：反射过程中的异常转为AppException抛出；ATO方法内部抛出的BusinessException、AppException原样抛出。
   * @param tid 任务ID
   * @param methodName  ATO方法名
   * @param user CurrentUser--当前登录用户
   * @return DataObject--ATO方法返回的消息体
   * @throws com.solvovex.framework.exception.BusinessException
   */
  public DataObject executeSendNewsATO(String tid,String methodName,CurrentUser user) throws Exception
  {
      Sql sql = new Sql();
      StringBuffer sbSql=new StringBuffer();
      DataObject ret=new DataObject();

      //1、获取任务ID对应的piid，eid和wso类名
      sbSql.setLength(0);
      // Joins the task to its task point and process definition to find the WSO class configured
      // for the process; a tid with no matching task point or definition gives no row and the same
      // error as an unknown tid.
      sbSql.append("select a.piid, a.eid, c.wso_fullname   ");
      sbSql.append("from bpzone.ti_addition a, ");
      sbSql.append("     bpzone.task_point b, ");
      sbSql.append("     bpzone.process_define_in_activiti c  ");
      sbSql.append("where a.tpid=b.tpid  ");
      sbSql.append("      and b.pdaid=c.pdaid  ");
      sbSql.append("      and a.tid=? ");
      sql.setSql(sbSql.toString());
      sql.setString(1,tid);

      DataStore ds = sql.executeQuery();//查出piid
      if (ds == null || ds.rowCount() == 0)
      {
          throw new AppException("发送消息时出错：不存在tid为["+tid+"]的任务信息。");
      }
      String piid = ds.getString(0, "piid");
      String eid = ds.getString(0, "eid");
      // wso_fullname must be a class name that Class.forName can load.
      String wso_fullname = ds.getString(0, "wso_fullname");

      //try/catch中是反射方法，当利用反射执行方法过程中发生错误则抛出异常
      try
      {
          // Class.forName loads the class by its stored full name, and newInstance needs an
          // accessible no-argument constructor; a new instance is made on each call, so no WSO
          // object is shared between messages.
          Class wsoTest = Class.forName(wso_fullname);
          // A class that is not a WSO fails this cast with ClassCastException, which none of the
          // specific catch clauses match, so the final catch rethrows it unchanged.
          WSO wso = (WSO) (wsoTest.newInstance());
          //2、执行ATO对象方法，参数分别为方法名、任务ID（tid）、eid、piid、当前登陆用户
          ret = wso.doSTMMethod(methodName,tid,eid,piid,user);
          //3：存放一些自定的字段
          ret.put("piid",piid);
          // piid and eid are put after the method returns, so they overwrite any same-named keys
          // from the method and travel with the body into the JSON stored by logCZSendNewsBody.
          ret.put("eid",eid);
      }

      //当反射失败是抛出异常
      catch (SecurityException e)
      {
          // Failures to load, create or call the class are wrapped with the class and method name
          // in the message so the failing configuration can be found.
          throw new AppException("调用["+wso_fullname+"."+methodName+"]出错："+e);
      } catch (IllegalArgumentException e)
      {
          throw new AppException("调用["+wso_fullname+"."+methodName+"]出错："+e);
      } catch (ClassNotFoundException e)
      {
          throw new AppException("调用["+wso_fullname+"."+methodName+"]出错："+e);
      } catch (NoSuchMethodException e)
      {
          throw new AppException("调用["+wso_fullname+"."+methodName+"]出错："+e);
      } catch (IllegalAccessException e)
      {
          throw new AppException("调用["+wso_fullname+"."+methodName+"]出错："+e);
      } catch (InvocationTargetException e)
      {
          //ATO方法内部抛出的业务异常原样抛出，其他异常包装为AppException
          Throwable cause = e.getCause();
          // The target exception is unwrapped; BusinessException is tested before AppException,
          // and anything else, including a runtime exception from the method, is wrapped in a new
          // AppException without the class and method name.
          if(cause instanceof BusinessException)
          {
              throw (BusinessException)cause;
          }
          else if (cause instanceof AppException)
          {
              throw (AppException)cause;
          }
          else
          {
              throw new AppException(cause);
          }
      } catch (InstantiationException e)
      {
          throw new AppException("调用["+wso_fullname+"."+methodName+"]出错："+e);
      }
      catch (Exception e)
      {
          // Any other exception, such as the ClassCastException above or the NullPointerException
          // Class.forName throws for a null class name, passes through unchanged.
          throw e;
      }

      return ret;
  }




    /**
     * 通过eid获取申请项目编码，如无申请项目编码则自动产生一个新的申请项目编码。
     * 流程如下：1、首先从eVar读取项目编号（eid为主键）
     *          2、如果存在则返回该编号
     *          3、如果不存在则生成编号
     *          4、申请项目编码规则：区划代码+项目登记时间（yyMMdd）+申请来源+业务类型+流水号
     *          5、将编号存入eVar并返回
     * @param eid
     * @return String
     */

     public String genProjid(String eid) throws AppException
     {
         WorkflowAPI api = WorkflowAPI.getDefaultWorkflowAPI();
         // The code is cached per eid in this workflow variable, so every message of one item and
         // its void notice share one projid.
         Object value = api.getEVarByEid(eid, "_process_cx_projid");
         if (value != null)
         {
             String projid = (String) value ;
             // An empty string counts as missing and leads to a new code; a stored value that is
             // not a String fails the cast above.
             if (projid != null && !"".equals(projid))
             {
                 return projid;
             }
         }

         // The code is a fixed prefix, six digits of today as yyMMdd, APPLY_FROM, the digit 3,
         // then whatever DBUtil.getSequence returns for BPZONE.SEQ_CX_SEND_NEWS. For example, with
         // APPLY_FROM "0" and sequence value 57, the part after the date is 0357. Each new code
         // uses up one sequence value.
         String projid = "33052216" + DateUtil.getCurrentDateToString("yyMMdd") + APPLY_FROM + "3"
                 + DBUtil.getSequence("BPZONE.SEQ_CX_SEND_NEWS");
         // Stored before returning so the next call for the same eid takes the early return above.
         api.setEVarByEid(eid, "_process_cx_projid", projid);
         return projid;
     }

    /**
     * 产生申请密码：6位随机数字（100000-999999）
     * @return String
     */
    public static String genProjPwd()
    {
        // nextInt(900000) gives 0 to 899999, so adding 100000 always yields six digits from 100000
        // to 999999. Each call draws a new value, so a submit message replayed by
        // sendAheadAbortNews carries a different password from its first send.
        return Integer.toString(new SecureRandom().nextInt(900000) + 100000);
    }

    /**
     * 记录发送消息时的news_body，以备消息终止后重新发送使用。
     * 流程如下：根据piid、newsType更新cx_send_news_log中的消息体
     * 流程详见sendNews
     * @param tid
     * @param piid
     * @param newsType
     * @param newsData
     * @throws com.solvovex.framework.exception.AppException
     */
  public void logCZSendNewsBody(String tid,String piid,String newsType,DataObject newsData) throws AppException
  {
      Sql sql = new Sql();
      StringBuffer buffer = new StringBuffer();

      buffer.setLength(0);
      // Only updates: it relies on logCZSendNewsInfo having created the row for this piid and
      // type, and with no such row nothing is stored and no error is raised. Every row of the item
      // with that type gets the body, whatever its tid.
      sql.setSql(buffer.append("update bpzone.cx_send_news_log t  ")
         .append("set t.news_body=?  ")
         .append("where t.piid=? and t.news_type=?")
         .toString());
      // This JSON is what sendAheadAbortNews reads back with DataObject.parseJSON, so the body has
      // to survive that round trip to be replayable.
      sql.setString(1,newsData.toJSON());
      sql.setString(2,piid);
      sql.setString(3,newsType);
      sql.executeUpdate();
  }

    /**
     * 记录发送消息的newsType，或update或insert（存在修改,不存在insert）
     * 流程如下：1、将newsType存入eVar
     *           2、修改已有的记录，更新到数据则返回
     *           3、没有记录则插入新记录并提交事务
     * @param tid          任务ID
     * @param eid          实体ID
     * @param piid         任务实例ID
     * @param newsType     消息类型
     * @throws com.solvovex.framework.exception.AppException
     */
  public void logCZSendNewsInfo(String tid,String eid,String piid,String newsType)
                                throws AppException
  {
      WorkflowAPI api = WorkflowAPI.getDefaultWorkflowAPI();
      //记录当前消息类型
      api.setEVarByEid(eid, "_process_news_type", newsType);

      Sql sql = new Sql();
      StringBuffer buffer = new StringBuffer();

      //修改操作
      buffer.setLength(0);
      // Logging a type again resets its row. The body goes back to the placeholder '无' until
      // logCZSendNewsBody runs, news_sj gets a fresh time, and cancel_flag becomes '0' with
      // cancel_sj cleared, which makes a cancelled row live again.
      buffer.append("update bpzone.cx_send_news_log t  ");
      buffer.append("set t.news_type=?,  ");
      buffer.append("    t.news_body='无', ");
      buffer.append("    t.news_sj=?, ");
      buffer.append("    t.cancel_flag='0', ");
      buffer.append("    t.cancel_sj='' ");
      buffer.append("where t.piid=? and t.news_type=?");

      sql.setSql(buffer.toString());
      sql.setString(1, newsType);
      // news_sj is taken from DateUtil.getDBTime, while setNewsAbort stamps cancel_sj from
      // DateUtil.getCurrentDateToString; both use DEFAULT_DATE_TIME_MASK.
      sql.setString(2, DateUtil.dateToString(DateUtil.getDBTime(),DEFAULT_DATE_TIME_MASK));
      sql.setString(3, piid);
      sql.setString(4, newsType);
      int rowCount = sql.executeUpdate();
      // When one or more rows were updated the method returns here without committing; only the
      // insert path below commits.
      if (rowCount > 0)
      {
          return;
      }

      //插入操作
      buffer.setLength(0);
      // The insert lists neither cancel_flag nor cancel_sj, so a new row gets whatever values the
      // table definition gives those columns.
      sql.setSql(buffer.append("insert into bpzone.cx_send_news_log ")
                       .append("(tid, eid, piid, news_type, news_body, news_sj) values  ")
                       .append("(?,   ?,   ?,    ?,          '无',         ? ) ")
                       .toString());
      sql.setString(1, tid);
      sql.setString(2, eid);
      sql.setString(3, piid);
      sql.setString(4, newsType);
      sql.setString(5, DateUtil.dateToString(DateUtil.getDBTime(),DEFAULT_DATE_TIME_MASK));
      sql.executeUpdate();

      // Commits the transaction returned by TransactionManager.getTransaction(); this happens only
      // when a new row was inserted.
      TransactionManager.getTransaction().commit();
  }

   /**
     * 检查事项是否存在该类型未终止的消息记录
     * @param piid
     * @param newsType
     * @return
     * @throws com.solvovex.framework.exception.AppException
     */
    public boolean checkNewsExists(String piid,String newsType) throws AppException
    {
        StringBuffer buffer = new StringBuffer();
        DataStore selectedData = new DataStore();
        Sql sql = new Sql();

        buffer.setLength(0);
        // Counts only live rows of this piid and type, so an item whose rows of this type were all
        // cancelled returns false.
        sql.setSql(buffer.append("select 1 ")
                         .append("  from bpzone.cx_send_news_log a ")
                         .append(" where a.piid = ? ")
                         .append("   and a.news_type = ? ")
                         .append("   and a.cancel_flag = '0' ")
                         .toString());
        sql.setString(1,piid);
        sql.setString(2,newsType);
        selectedData = sql.executeQuery();
        return selectedData.rowCount()>0;
    }


    /**
     * 设置事项所有未终止消息的终止标志
     * @param piid
     * @throws com.solvovex.framework.exception.AppException
     */
    public void setNewsAbort(String piid ) throws AppException
    {
        StringBuffer buffer = new StringBuffer();
        Sql sql = new Sql();

        buffer.setLength(0);
        // Cancels rows of every type for the item, not only one type. The cancel_flag filter keeps
        // rows already cancelled from having their earlier cancel_sj overwritten.
        sql.setSql(buffer.append("update bpzone.cx_send_news_log ")
                         .append("   set cancel_flag = '1', cancel_sj = ? ")
                         .append(" where piid = ? ")
                         .append("   and cancel_flag = '0' ")
                         .toString());
        // cancel_sj is the current time formatted with the same mask used for news_sj.
        sql.setString(1,DateUtil.getCurrentDateToString(DEFAULT_DATE_TIME_MASK));
        sql.setString(2,piid);
        sql.executeUpdate();

    }

    /**
     * 重发已终止且类型小于指定类型的消息 如：指定类型为3，则重发已终止的类型1、2的消息
     * @param piid
     * @param newsType
     * @throws com.solvovex.framework.exception.AppException
     */
    public void  sendAheadAbortNews(String piid,String newsType) throws AppException
    {
        StringBuffer buffer = new StringBuffer();
        DataStore selectedData = new DataStore();
        Sql sql = new Sql();

        buffer.setLength(0);
        // Picks the cancelled rows of the item whose news_type is below the given type; rows of
        // the given type and above stay cancelled.
        sql.setSql(buffer.append("select a.tid,a.eid,a.piid,a.news_type,a.news_body ")
                         .append("  from bpzone.cx_send_news_log a ")
                         .append(" where a.news_type < ? ")
                         .append("   and a.cancel_flag = '1' ")
                         .append("   and a.piid = ? ")
                         .toString());
        sql.setString(1,newsType);
        sql.setString(2,piid);
        selectedData = sql.executeQuery();

        int rowCount = selectedData.rowCount();
        // With no such row nothing is replayed and no platform call is made.
        if(rowCount==0)
        {
            return;
        }

        // Rows are sent in the order the query returns them, and the query has no ORDER BY, so
        // that order is left to the database.
        for (int rowNum = 0; rowNum < rowCount; rowNum++)
        {
            String tid =selectedData.getString(rowNum,"tid");
            String eid =selectedData.getString(rowNum,"eid");
            String rowPiid =selectedData.getString(rowNum,"piid");
            String rowNewsType =selectedData.getString(rowNum,"news_type");
            String newsBody = selectedData.getClobAsString(rowNum,"news_body");
            // The body is read as a CLOB and parsed back into the DataObject stored by
            // logCZSendNewsBody. cancelAbort then runs before the send, so a row is live again
            // even if its send throws; such an exception ends the loop, and the rows after it stay
            // cancelled.
            DataObject newsData = DataObject.parseJSON(newsBody);
            //1、将数据复原
            cancelAbort(rowPiid,rowNewsType);

            // genProjid uses the eid stored on the row, and unid uses the row's own tid, so the
            // replay rebuilds the projid and unid of the first send when the project code is still
            // stored.
            String projid = genProjid(eid);
            String unid = projid + tid;  //流程各阶段节点唯一标识
            //2、依次发送消息
            if (NEWS_YTPE_XZXKSJ.equals(rowNewsType))
            {
                sendXzxksj(unid, projid, newsData);
            }
            else if (NEWS_YTPE_XZXKSL.equals(rowNewsType))
            {
                sendXzxksl(unid, projid, newsData);
            }
            else if (NEWS_YTPE_XZXKSH.equals(rowNewsType))
            {
                sendXzxksh(unid, projid, newsData);
            }
            else if (NEWS_YTPE_XZXKBJ.equals(rowNewsType))
            {
                sendXzxkbj(unid, projid, newsData);
            }
            else if (NEWS_YTPE_XZXKSD.equals(rowNewsType))
            {
                sendXzxksd(unid, projid, newsData);
            }
            else if (NEWS_YTPE_XZJFSJ.equals(rowNewsType))
            {
                sendXzjfsj(unid,projid,newsData);
            }
            else if (NEWS_YTPE_XZJFSL.equals(rowNewsType))
            {
                sendXzjfsl(unid,projid,newsData);
            }
            else if (NEWS_YTPE_XZJFSH.equals(rowNewsType))
            {
                sendXzjfsh(unid,projid,newsData);
            }
            else if (NEWS_YTPE_XZJFBJ.equals(rowNewsType))
            {
                sendXzjfbj(unid,projid,newsData);
            }
            else if (NEWS_YTPE_XZJFZX.equals(rowNewsType))
            {
                sendXzjfzx(unid,projid,newsData);
            }
            else
            {
                // An unknown stored type stops the loop with an exception after cancelAbort has
                // already restored that row.
                throw new AppException("发送消息时出错：news_type["+rowNewsType+"]不存在");
            }
        }

    }

    /**
     * 还原消息终止的状态
     * @param piid
     * @param newsType
     * @throws com.solvovex.framework.exception.AppException
     */
    public void cancelAbort(String piid,String newsType) throws AppException
    {
        StringBuffer buffer = new StringBuffer();
        Sql sql = new Sql();

        buffer.setLength(0);
        // Clears cancel_flag and cancel_sj on every row of the item with that type, not only the
        // row being replayed; news_body and news_sj are left as they were.
        sql.setSql(buffer.append("update bpzone.cx_send_news_log ")
                         .append("   set cancel_flag = '0', cancel_sj = '' ")
                         .append(" where piid = ? ")
                         .append("   and news_type = ? ")
                         .toString());
        sql.setString(1,piid);
        sql.setString(2,newsType);
        sql.executeUpdate();
    }

    //行政许可-------------------------------------------------
    /**
     * 通知平台作废办结行政许可事项
     * @param unid
     * @param projid
     * @throws com.solvovex.framework.exception.AppException
     */
    public void TZSetXzxkAbort(String unid,String projid) throws AppException
    {
        // Sends a completion (banjie) record in phase 04, the same phase code sendXzxkbj uses.
        // Here the handle state and the transact result hold the void text, the user and
        // description are fixed literals, and the result code is the projid. The remaining three
        // banjie arguments are passed as null, and all times are the moment of the call.
        SpApiCaller.banjie(
           PrePhaseData.create()
                       .addUnid(unid)
                       .addProjid(projid)
                       .addPhaseName("办结阶段")
                       .addPhaseCode("04")
                       .addHandlestart("作废办结")
                       .addNodeName("办结")
                       .addBelongsystem(BELONG_SYSTEM)
                       .addCreateTime(DateUtil.getCurrentDateToString(DEFAULT_DATE_TIME_MASK))
                       .addSyncStatus(SYNC_STATUS)
                       .addDataversion(DATA_VERSION),

           PreTransactData.create()
                          .addProjid(projid)
                          .addTransactUser("示例办结测试员")
                          .addAreacode(AREA_CODE)
                          .addTransactTime(DateUtil.getCurrentDateToString(DEFAULT_DATE_TIME_MASK))
                          .addTransactResult("作废办结")
                          .addTransactDescribe("示例作废原因测试")
                          .addResultCode(projid)
                          .addBelongsystem(BELONG_SYSTEM)
                          .addCreateTime(DateUtil.getCurrentDateToString(DEFAULT_DATE_TIME_MASK))
                          .addSyncStatus(SYNC_STATUS)
                          .addDataversion(DATA_VERSION),
           null,
          null,
          null);
    }

  //行政缴费-------------------------------------------------------------------------------
    /**
     * 通知平台作废办结行政缴费事项
     * @param unid
     * @param projid
     * @throws com.solvovex.framework.exception.AppException
     */
    public void TZSetXzjfAbort(String unid,String projid) throws AppException
    {
        // Voids through the same JfApiCaller.banjie that sendXzjfbj uses. Here bjjg is "2",
        // datastate is "0" and a void reason is set, where sendXzjfbj sends bjjg "0" and datastate
        // "1". Times are the current Date, without the 4-second offset sendXzjfbj applies.
        JfApiCaller.banjie(
           JfjlJdxxData.create()
                       .addProjid(projid)
                       .addBmmc(DEPT_NAME)
                       .addClrxm("示例处理人测试姓名")
                       .addJdyj("示例测试决定意见")
                       .addBjsj(DateUtil.getCurrentDate())
                       .addBjjg("2")
                       .addZfthyy("示例作废测试原因")
                       .addJfxs("1")
                       .addSqnrms("示例测试决定内容")
                       .addDatastate("0")
                       .addBelongsystem(BELONG_SYSTEM)
                       .addCreateTime(DateUtil.getCurrentDate())
                       .addSyncStatus(SYNC_STATUS)
                       .addDataversion(DATA_VERSION_L),
           null,
           null);
    }

    /**
     * Builds the phase 01 record and the application record from the body plus fixed constants and
     * submits them with SpApiCaller.shenbao. Receive and create times are the moment of the call,
     * so a replay through sendAheadAbortNews reports the replay time rather than the time of the
     * first send.
     */
    public void sendXzxksj(String unid, String projid, DataObject newsData) throws AppException
    {
        SpApiCaller.shenbao(
           PrePhaseData.create()
                       .addUnid(unid)
                       .addProjid(projid)
                       .addPhaseName("收件阶段")
                       .addPhaseCode("01")
                       .addHandlestart("收件")
                       .addNodeName("收件")
                       .addBelongsystem(BELONG_SYSTEM)
                       .addCreateTime(DateUtil.getCurrentDateToString(DEFAULT_DATE_TIME_MASK))
                       .addSyncStatus(SYNC_STATUS)
                       .addDataversion(DATA_VERSION),

           PreApasinfoData.create()
                          .addProjid(projid)
                          .addProjpwd(genProjPwd())
                          .addServicecode(newsData.getString("Servicecode"))
                          .addServiceversion(newsData.getInt("Serviceversion"))
                          .addServicename(newsData.getString("Servicename"))
                          .addProjectname(newsData.getString("Projectname"))
                          .addInfotype(newsData.getString("Infotype"))
                          .addBusType(newsData.getString("BusType"))
                          .addApplyname(newsData.getString("Applyname"))
                          .addContactman(newsData.getString("Contactman"))
                          .addTelphone(newsData.getString("Telphone"))
                          .addDeptid(DEPT_ID)
                          .addDeptname(DEPT_NAME)
                          .addSsOrgcode(SS_ORG_CODE)
                          .addReceiveName(newsData.getString("ReceiveName"))
                          .addApplyfrom(newsData.getString("Applyfrom"))
                          .addApproveType("01")
                          .addApplyPropertiy("99")
                          .addReceivetime(DateUtil.getCurrentDateToString(DEFAULT_DATE_TIME_MASK))
                          .addAreacode(AREA_CODE)
                          .addDatastate("1")
                          .addBelongsystem(BELONG_SYSTEM)
                          .addCreateTime(DateUtil.getCurrentDateToString(DEFAULT_DATE_TIME_MASK))
                          .addSyncStatus(SYNC_STATUS)
                          .addDataversion(DATA_VERSION),
           null,
           null);
    }

    /**
     * Sends the phase 02 record and the accept record through SpApiCaller.shouli. Accept time and
     * promise end time are passed on from the body as strings unchanged; only the create time is
     * taken from the current date held in PromiseTime.
     */
    public void sendXzxksl(String unid, String projid, DataObject newsData) throws AppException
    {

        PrePhaseData prePhaseData=PrePhaseData.create()
                                              .addUnid(unid)
                                              .addProjid(projid)
                                              .addPhaseName("受理阶段")
                                              .addPhaseCode("02")
                                              .addHandlestart("受理")
                                              .addNodeName("受理")
                                              .addBelongsystem(BELONG_SYSTEM)
                                              .addCreateTime(DateUtil.getCurrentDateToString(DEFAULT_DATE_TIME_MASK))
                                              .addSyncStatus(SYNC_STATUS)
                                              .addDataversion(DATA_VERSION);
        Date PromiseTime=DateUtil.getCurrentDate();

       PreAcceptData preAcceptData=PreAcceptData.create()
                .addProjid(projid)
                .addAcceptMan(newsData.getString("AcceptMan"))
                .addAcceptTime(newsData.getString("AcceptTime"))
                .addPromisevalue(newsData.getString("Promisevalue"))
                .addPromisetype(newsData.getString("Promisetype"))
                .addPromiseEtime(newsData.getString("PromiseEtime"))
                .addBelongsystem(BELONG_SYSTEM)
                .addCreateTime(DateUtil.FormatDate(PromiseTime,DEFAULT_DATE_TIME_MASK))
                .addSyncStatus(SYNC_STATUS)
                .addDataversion(DATA_VERSION);
        SpApiCaller.shouli(
           prePhaseData,
           preAcceptData,
           null);
    }

    /**
     * The phase 03 record and the node record share unid and projid. The node's action and node
     * name are fixed, while its handler name, opinion and start and end times come from the body
     * as strings; the three trailing banli arguments are null.
     */
    public void sendXzxksh(String unid, String projid, DataObject newsData) throws AppException
    {

        SpApiCaller.banli(
           PrePhaseData.create()
                       .addUnid(unid)
                       .addProjid(projid)
                       .addPhaseName("审核阶段")
                       .addPhaseCode("03")
                       .addHandlestart("审核")
                       .addNodeName("审核")
                       .addBelongsystem(BELONG_SYSTEM)
                       .addCreateTime(DateUtil.getCurrentDateToString(DEFAULT_DATE_TIME_MASK))
                       .addSyncStatus(SYNC_STATUS)
                       .addDataversion(DATA_VERSION),

           PreNodeData.create()
                      .addUnid(unid)
                      .addProjid(projid)
                      .addAction("提交")
                      .addNodeName("审核")
                      .addName(newsData.getString("Name"))
                      .addOpinion(newsData.getString("Opinion"))
                      .addStartTime(newsData.getString("StartTime"))
                      .addEndTime(newsData.getString("EndTime"))
                      .addBelongsystem(BELONG_SYSTEM)
                      .addCreateTime(DateUtil.getCurrentDateToString(DEFAULT_DATE_TIME_MASK))
                      .addSyncStatus(SYNC_STATUS)
                      .addDataversion(DATA_VERSION),
           null,null,null);
    }

    /**
     * Sends the phase 04 completion record and the transact record through SpApiCaller.banjie; the
     * transact user and description come from the body, and the result code is the projid.
     */
    public void sendXzxkbj(String unid, String projid, DataObject newsData)
                    throws AppException
    {
        Date transactTime = DateUtil.getCurrentDate();

        Calendar cal = Calendar.getInstance();
        cal.setTime(transactTime);
        // Calendar.add carries the offset across minute and hour boundaries, so 10:59:58 becomes
        // 11:00:02. The one shifted instant is reused for every timestamp below, so they are all
        // equal.
        cal.add(Calendar.SECOND, 4); //当前时间后推4秒

        SpApiCaller.banjie(
           PrePhaseData.create()
                       .addUnid(unid)
                       .addProjid(projid)
                       .addPhaseName("办结阶段")
                       .addPhaseCode("04")
                       .addHandlestart("办结")
                       .addNodeName("办结")
                       .addBelongsystem(BELONG_SYSTEM)
                       .addCreateTime(DateUtil.FormatDate(cal.getTime(),DEFAULT_DATE_TIME_MASK))
                       .addSyncStatus(SYNC_STATUS)
                       .addDataversion(DATA_VERSION),

           PreTransactData.create()
                          .addProjid(projid)
                          .addTransactUser(newsData.getString("TransactUser"))
                          .addAreacode(AREA_CODE)
                          .addTransactTime(DateUtil.FormatDate(cal.getTime(),DEFAULT_DATE_TIME_MASK))
                          .addTransactResult("办结")
                          .addTransactDescribe(newsData.getString("TransactDescribe"))
                          .addResultCode(projid)
                          .addBelongsystem(BELONG_SYSTEM)
                          .addCreateTime(DateUtil.FormatDate(cal.getTime(),DEFAULT_DATE_TIME_MASK))
                          .addSyncStatus(SYNC_STATUS)
                          .addDataversion(DATA_VERSION),
           null,
           null,
           null);
    }

    /**
     * Sends the delivery record through SpApiCaller.songda, which takes only the phase record and
     * the take record; the take code is the projid itself.
     */
    public void sendXzxksd(String unid, String projid, DataObject newsData)
                    throws AppException
    {
        Date currentDate = DateUtil.getCurrentDate();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        // Five seconds here against four in sendXzxkbj, so a delivery sent right after its
        // completion is stamped at least one second after the completion time.
        cal.add(Calendar.SECOND, 5);//当前时间后推5秒

        SpApiCaller.songda(PrePhaseData.create()
                                       .addUnid(unid)
                                       .addProjid(projid)
                                       .addPhaseName("送达阶段")
                                       .addPhaseCode("05")
                                       .addHandlestart("送达")
                                       .addNodeName("送达")
                                       .addBelongsystem(BELONG_SYSTEM)
                                       .addCreateTime(DateUtil.FormatDate(cal.getTime(),DEFAULT_DATE_TIME_MASK))
                                       .addSyncStatus(SYNC_STATUS)
                                       .addDataversion(DATA_VERSION),

                           PreTakeData.create()
                                      .addProjid(projid)
                                      .addTakeReceiveName(newsData.getString("TakeReceiveName"))
                                      .addTakeTime(DateUtil.FormatDate(cal.getTime(),DEFAULT_DATE_TIME_MASK))
                                      .addTakeCode(projid)
                                      .addTakeWay(newsData.getString("TakeWay"))
                                      .addTakeAddress(newsData.getString("TakeAddress"))
                                      .addBelongsystem(BELONG_SYSTEM)
                                      .addCreateTime(DateUtil.FormatDate(cal.getTime(),DEFAULT_DATE_TIME_MASK))
                                      .addSyncStatus(SYNC_STATUS)
                                      .addDataversion(DATA_VERSION));
    }


    //行政缴费-------------------------------------------------------------------------------------------
    public void sendXzjfsj(String unid, String projid, DataObject newsData)
            throws AppException
           {
               // Fee submit: same shape as sendXzxksj but through JfApiCaller.shenbao, with Date
               // times, the long data version, ApplyReason from the body and no Infotype or
               // BusType. A new password is drawn on every call.
               JfApiCaller.shenbao(
               JfjlSqxxData.create()
                           .addProjid(projid)
                           .addProjpwd(genProjPwd())
                           .addServicecode(newsData.getString("Servicecode"))
                           .addServiceversion(newsData.getInt("Serviceversion"))
                           .addServicename(newsData.getString("Servicename"))
                           .addProjectname(newsData.getString("Projectname"))
                           .addApplyname(newsData.getString("Applyname"))
                           .addContactman(newsData.getString("Contactman"))
                           .addTelphone(newsData.getString("Telphone"))
                           .addDeptid(DEPT_ID)
                           .addDeptname(DEPT_NAME)
                           .addSsOrgcode(SS_ORG_CODE)
                           .addReceiveName(newsData.getString("ReceiveName"))
                           .addApplyfrom(newsData.getString("Applyfrom"))
                           .addReceivetime(DateUtil.getCurrentDate())
                           .addAreacode(AREA_CODE)
                           .addApplyReason(newsData.getString("ApplyReason"))
                           .addDatastate("1")
                           .addBelongsystem(BELONG_SYSTEM)
                           .addCreateTime(DateUtil.getCurrentDate())
                           .addSyncStatus(SYNC_STATUS)
                           .addDataversion(DATA_VERSION_L),
               null,
               null);
           }

           /**
            * Only the accept record is sent, with null for the second argument; AcceptTime and
            * PromiseEtime are read with getDate, unlike the string values sendXzxksl passes.
            */
           public void sendXzjfsl(String unid, String projid, DataObject newsData)
                   throws AppException
           {
               JfApiCaller.shouli(JfjlAcceptData.create()
                                                .addProjid(projid)
                                                .addAcceptMan(newsData.getString("AcceptMan"))
                                                .addAcceptTime(newsData.getDate("AcceptTime"))
                                                .addPromisevalue(newsData.getString("Promisevalue"))
                                                .addPromisetype(newsData.getString("Promisetype"))
                                                .addPromiseEtime(newsData.getDate("PromiseEtime"))
                                                .addBelongsystem(BELONG_SYSTEM)
                                                .addCreateTime(DateUtil.getCurrentDate())
                                                .addSyncStatus(SYNC_STATUS)
                                                .addDataversion(DATA_VERSION_L),
               null);
           }

           /**
            * Carries the same node fields as sendXzxksh, with fixed action and node name, but sent
            * alone through JfApiCaller.banli with StartTime and EndTime read as dates.
            */
           public void sendXzjfsh(String unid, String projid, DataObject newsData)
                   throws AppException
           {

               JfApiCaller.banli(JfjlNodeData.create()
                                             .addUnid(unid)
                                             .addProjid(projid)
                                             .addAction("提交")
                                             .addNodeName("审核")
                                             .addName(newsData.getString("Name"))
                                             .addOpinion(newsData.getString("Opinion"))
                                             .addStartTime(newsData.getDate("StartTime"))
                                             .addEndTime(newsData.getDate("EndTime"))
                                             .addBelongsystem(BELONG_SYSTEM)
                                             .addCreateTime(DateUtil.getCurrentDate())
                                             .addSyncStatus(SYNC_STATUS)
                                             .addDataversion(DATA_VERSION_L),
               null,
               null);
           }

           public void sendXzjfbj(String unid, String projid, DataObject newsData)
                   throws AppException
           {
               Date currentDate = DateUtil.getCurrentDate();
               Calendar cal = Calendar.getInstance();
               cal.setTime(currentDate);
               // Same 4-second shift as sendXzxkbj; bjsj and the create time are the same shifted
               // Date, and bjjg "0" with datastate "1" mark the normal completion against the
               // values sent by TZSetXzjfAbort.
               cal.add(Calendar.SECOND, 4);
               JfApiCaller.banjie(JfjlJdxxData.create()
                                              .addProjid(projid)
                                              .addBmmc(DEPT_NAME)
                                              .addClrxm(newsData.getString("Clrxm"))
                                              .addJdyj(newsData.getString("Jdyj"))
                                              .addBjsj(cal.getTime())
                                              .addBjjg("0")
                                              .addJfxs(newsData.getString("Jfxs"))
                                              .addSqnrms(newsData.getString("Sqnrms"))
                                              .addDatastate("1")
                                              .addBelongsystem(BELONG_SYSTEM)
                                              .addCreateTime(cal.getTime())
                                              .addSyncStatus(SYNC_STATUS)
                                              .addDataversion(DATA_VERSION_L),
               null,
               null);
           }

           public void sendXzjfzx(String unid, String projid, DataObject newsData)
                   throws AppException
           {
               Date currentDate = DateUtil.getCurrentDate();
               Calendar cal = Calendar.getInstance();
               cal.setTime(currentDate);
               // Five seconds, one more than sendXzjfbj, so an execution record sent right after
               // the completion is stamped later; jfxs "1" and zxjgdm "0" are fixed here rather
               // than read from the body.
               cal.add(Calendar.SECOND, 5);
               JfApiCaller.zhixingqingkuang(JfjlZxqkData.create()
                                                        .addProjid(projid)
                                                        .addJfxs("1")
                                                        .addZxjgdm("0")
                                                        .addZxcfry(newsData.getString("Zxcfry"))
                                                        .addZxsj(cal.getTime())
                                                        .addBlryxm(newsData.getString("Blryxm"))
                                                        .addBlbmmc(DEPT_NAME)
                                                        .addDatastate("1")
                                                        .addBelongsystem(BELONG_SYSTEM)
                                                        .addCreateTime(cal.getTime())
                                                        .addSyncStatus(SYNC_STATUS)
                                                        .addDataversion(DATA_VERSION_L),
               null,
               null);
           }
}
