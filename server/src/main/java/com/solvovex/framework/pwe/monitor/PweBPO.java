package com.solvovex.framework.pwe.monitor;

import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.pwe.core.PWO;
import com.solvovex.framework.pwe.core.PlanedWorkReport;
import com.solvovex.framework.pwe.core.ServerAddr;
import com.solvovex.framework.pwe.core.WorkException;
import com.solvovex.framework.util.DBUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;
import com.solvovex.framework.util.database.Transaction;
import com.solvovex.framework.util.database.TransactionManager;
import com.solvovex.framework.workFlow.BPO;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Monitor operations over the pwe tables: lists and details of this application's work
 * definitions, pausing and resuming, run and log queries, a manual run of an instance, and marking
 * errors handled. The status strings serve two uses. "0" and "1" are also the pause flags returned
 * to the pages, while "2", "3" and "4" appear only as run statuses in run_info and
 * planed_work_log.
 */
public class PweBPO extends BPO
{
    /** work状态:正在运行 */
    private static final String WORK_RUNNING = "0";
    /** work状态:暂停 */
    private static final String WORK_PAUSED = "1";
    /** work状态:失败 */
    private static final String WORK_FAIL = "2";
    /** work状态:成功 */
    private static final String WORK_SUCCESS = "3";
    /** work状态:未结束 */
    private static final String WORK_NOTEND = "4";

    public PweBPO()
    {
    }

    /**
     * 加载可用的计划任务清单
     * @return DataObject
     * <div style="width:800px">
     * 
     * 
     * <table border=0 cellspacting=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 请求参数：(paras=params)</td> </tr>  
     * <tr> <td align=left> 名称</td> <td align=left> 类型</td> <td align=left> 含义</td> </tr>
     * <tr><td>null </td><td>null </td><td> null</td> </tr>                 
     * </table>                                       
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 返回参数：(paras=DataObject)</td> </tr> 
     * <tr> <td align=left> 名称</td> <td align=left> 类型</td> <td align=left> 含义</td> </tr>
     * 
     * <tr><td>dsworklist </td><td>dsworklist  </td><td> dsworklist </td> </tr>
     * </table>
     *
     * </div>
     * <b>功    能 </b>:加载可用的计划任务清单<br>
     * <br>
     * <b>逻辑说明 </b>:无<br>
     * <br>
     *
     */
    public DataObject loadEnableWorkList(DataObject params) throws Exception
    {
        StringBuffer msg = new StringBuffer();
        Sql sql = new Sql();
        // Only definitions of this application (BusinessNames.APPID) with availableflag '1' are
        // loaded. The empty pauseflag, comments and errornum columns are placeholders filled in
        // per row below.
        sql.setSql(
            " select pwdid, pwdname, pausebegintime, pauseendtime,pauseuser,'' pauseflag,'' as comments, '' errornum "
            + " from pwe.planed_work_define where appinstanceid = ? and availableflag = '1' ");
        sql.setString(1, BusinessNames.APPID);
        DataStore workStore = sql.executeQuery();
        if (workStore.rowCount() != 0)
        {
            for (int i = 0; i < workStore.rowCount(); i++)
            {
                String pwdid;
                Date pauseEnd;
                Date pauseBegin;
                pauseEnd = workStore.getDate(i, "pauseendtime");
                pauseBegin = workStore.getDate(i, "pausebegintime");
                pwdid = workStore.getString(i, "pwdid");

                // Reset per row so notes for one definition do not carry into the next.
                msg.setLength(0);
                if (isPaused(pauseBegin, pauseEnd) == true)
                {
                    //是暂停生效期
                    workStore.put(i, "pauseflag", WORK_PAUSED);
                }
                else
                {
                    // Outside an active pause the stored pause columns are blanked in the result
                    // so an expired pause does not show. The table itself is not changed.
                    workStore.put(i, "pauseflag", WORK_RUNNING);
                    workStore.put(i, "pausebegintime", null);
                    workStore.put(i, "pauseendtime", null);
                    workStore.put(i, "pauseuser", null);

                }
                // A definition with no instance or no trigger gets a note in comments, and both
                // notes can apply to the same row.
                sql.setSql(" select * from pwe.planed_work_instance where pwdid = ? ");
                sql.setString(1, pwdid);
                if (sql.executeQuery().rowCount() == 0)
                {
                    msg.append(" 没有配置应任务实例");
                }

                sql.setSql(" select * from pwe.planed_work_trigger where pwdid = ? ");
                sql.setString(1, pwdid);
                if (sql.executeQuery().rowCount() == 0)
                {
                    msg.append(" 没有配置执行计划");
                }
                // errornum counts unhandled exception log rows (isdealflag '0') across every
                // instance of the definition.
                sql.setSql(
                    " select count(*) errornum from pwe.planed_work_exception_log a,pwe.planed_work_instance b "
                    + " where b.pwdid = ? and a.pwiid = b.pwiid and a.isdealflag = '0' ");
                sql.setString(1, pwdid);
                DataStore errorStore = sql.executeQuery();
                if (errorStore.rowCount() == 0)
                {
                    workStore.put(i, "errornum", "0");
                }
                else
                {
                    workStore.put(i, "errornum", errorStore.getInt(0, "errornum"));
                }
                workStore.put(i, "comments", msg.toString());

            }

        }
        DataObject result = new DataObject();
        result.put("dsworklist", workStore);
        return result;
    }

    /**
     * 加载禁用的计划任务清单
     * @return DataObject
     * <div style="width:800px">
     * 
     * 
     * <table border=0 cellspacting=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 请求参数：(paras=params)</td> </tr>  
     * <tr> <td align=left> 名称</td> <td align=left> 类型</td> <td align=left> 含义</td> </tr>
     * <tr><td>null </td><td>null </td><td> null</td> </tr>                 
     * </table>                                       
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 返回参数：(paras=DataObject)</td> </tr> 
     * <tr> <td align=left> 名称</td> <td align=left> 类型</td> <td align=left> 含义</td> </tr>
     * 
     * <tr><td>dswork </td><td>Datastore  </td><td> 禁用的计划任务清单</td> </tr>
     * </table>
     *
     * </div>
     * <b>功    能 </b>:加载禁用的计划任务清单<br>
     * <br>
     * <b>逻辑说明 </b>:无<br>
     * <br>
     *
     */
    public DataObject loadDisableWorkList(DataObject params) throws AppException
    {
        // Disabled definitions (availableflag '0') get no pause evaluation; only the unhandled
        // exception count is added.
        Sql sql = new Sql();
        sql.setSql(
            " select pwdid, pwdname from pwe.planed_work_define where appinstanceid = ? and availableflag = '0' ");
        sql.setString(1, BusinessNames.APPID);
        DataStore workStore = sql.executeQuery();
        if (workStore.rowCount() != 0)
        {
            for (int i = 0; i < workStore.rowCount(); i++)
            {
                String pwdid;

                pwdid = workStore.getString(i, "pwdid");

                sql.setSql(
                    " select count(*) errornum from pwe.planed_work_exception_log a,pwe.planed_work_instance b "
                    + " where b.pwdid = ? and a.pwiid = b.pwiid and a.isdealflag = '0' ");
                sql.setString(1, pwdid);
                DataStore errorStore = sql.executeQuery();
                if (errorStore.rowCount() == 0)
                {
                    workStore.put(i, "errornum", "0");
                }
                else
                {
                    workStore.put(i, "errornum", errorStore.getInt(0, "errornum"));
                }

            }

        }
        DataObject result = new DataObject();
        result.put("dswork", workStore);
        return result;
    }

    /**
     * 加载计划任务瞬时信息
     * @param params DataObject
     * <div style="width:800px">
     * 
      * 
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 请求参数：(paras=params)</td> </tr>  
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>pwdid </td><td>pwdid </td><td> 任务定义id</td> </tr>          
     * </table>
     *
     *   
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 返回参数：(paras=DataObject)</td> </tr> 
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>pwdds </td><td>DataStore  </td><td> 任务定义Datastore</td> </tr>
     * <tr><td>pwids </td><td>DataStore  </td><td> 任务实例的Datastore</td> </tr>
     * </table>
     *
     * </div>
     * <b>功    能 </b>:加载计划任务关联的数据，主要是任务，任务实例<br>
     * <br>
     * <b>逻辑说明 </b>:<br>
     * <br>
     *
     */
    public DataObject loadEnableWork(DataObject params) throws Exception
    {
        // Precondition: pwdid must name a definition of this application, because row 0 of the
        // result is read without checking that it exists.
        StringBuffer sqlBuffer = new StringBuffer();
        String pwdid = params.getString("pwdid");
        Sql sql = new Sql();
        StringBuffer comment = new StringBuffer();
        sql.setSql(
            " select pwdid,pwdname,pausebegintime,pauseendtime,pauseuser,executeWorkclass,'' as time,'' pauseFlag,'' as comments from pwe.planed_work_define "
            + " where pwdid = ? and appinstanceid = ? ");
        sql.setString(1, pwdid);
        sql.setString(2, BusinessNames.APPID);
        DataStore defineStore = sql.executeQuery();
        Date pauseEnd = defineStore.getDate(0, "pauseendtime");
        Date pauseBegin = defineStore.getDate(0, "pausebegintime");
        comment.setLength(0);

        if (isPaused(pauseBegin, pauseEnd) == true)
        {
            //是暂停生效期
            defineStore.put(0, "pauseflag", WORK_PAUSED);

        }
        else
        {
            // As in the list, an inactive pause is blanked in the result only.
            defineStore.put(0, "pauseflag", WORK_RUNNING);
            defineStore.put(0, "pausebegintime", null);
            defineStore.put(0, "pauseendtime", null);
            defineStore.put(0, "pauseuser", null);

        }

        //trigger判断
        sql.setSql(" select * from pwe.planed_work_trigger where pwdid = ? order by startclock,startminute ");
        sql.setString(1, pwdid);
        // Triggers come ordered by start, so the time text lists windows in the order they open
        // during the day.
        DataStore triggerStore = sql.executeQuery();

        StringBuffer time = new StringBuffer();
        if (triggerStore.rowCount() == 0)
        {
            //没有配置
            comment.append(" 没有配置执行计划  ");
        }
        else
        {

            for (int i = 0; i < triggerStore.rowCount(); i++)
            {
                int startClock = triggerStore.getInt(i, "startclock");
                int startMinute = triggerStore.getInt(i, "startminute");
                int endClock = triggerStore.getInt(i, "endclock");
                int endMinute = triggerStore.getInt(i, "endminute");
                int interval = triggerStore.getInt(i, "interval");
                int serial = triggerStore.getInt(i, "serial");
                Calendar calendar = new GregorianCalendar();

                calendar.set(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    endClock,
                    endMinute,
                    0);
                Date endDate = DateUtil.addDay(calendar.getTime(), 1);

                calendar.set(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    startClock,
                    startMinute,
                    0);
                // The same day is added to both end and start, which keeps their order. The check
                // flags a trigger whose end time of day is before its start, for example 22:00 to
                // 06:00, which getCurrentIntervalByPwiid can never match.
                if (endDate.before(DateUtil.addDay(calendar.getTime(), 1)))
                {
                    comment.append(" " + serial + "的计划时间设置不合理。\n ");
                }
                // One line per trigger. For example, startclock 8, startminute 0, endclock 17,
                // endminute 30 and interval 30 give "从8点0分  到  17点30分，每30分钟执行一次。". Minutes are not
                // zero-padded.
                time.append("从" + startClock + "点" + startMinute + "分  到  " + endClock + "点" + endMinute + "分，");
                // An interval of 0 means the window runs the work once.
                if (interval == 0)
                {
                    time.append("只执行一次。 \n");
                }
                else
                {
                    time.append("每" + interval + "分钟执行一次。 \n");
                }
            }

        }

        sqlBuffer.setLength(0);
        sqlBuffer.append(" select a.pwiid,a.pwiname,a.paras,'' starttime,'' endtime,'' dualobjectnum,'' status,'' errornum ");
        sqlBuffer.append("   from pwe.planed_work_instance a                                    ");
        sqlBuffer.append("  where a.pwdid = ?                                                    ");
        sql.setSql(sqlBuffer.toString());
        sql.setString(1, pwdid);
        DataStore instanceStore = sql.executeQuery();
        if (instanceStore.rowCount() == 0)
        {
            comment.append(" 没有配置任务实例 ");
        }
        else
        {

            for (int i = 0; i < instanceStore.rowCount(); i++)
            {
                String pwiid = instanceStore.getString(i, "pwiid");

                //增加run_info数据
                sqlBuffer.setLength(0);
                sqlBuffer.append(" select * from pwe.planed_work_run_info where pwiid= ? ");
                sql.setSql(sqlBuffer.toString());
                sql.setString(1, pwiid);
                DataStore runInfoStore = sql.executeQuery();
                // run_info holds at most one row per pwiid, so row 0 is the latest run. An
                // instance that has never run keeps the empty placeholders.
                if (runInfoStore.rowCount() != 0)
                {
                    instanceStore.put(i, "starttime", runInfoStore.getDate(0, "starttime"));
                    instanceStore.put(i, "endtime", runInfoStore.getDate(0, "endtime"));
                    instanceStore.put(i, "dualobjectnum", runInfoStore.getInt(0, "dualobjectnum"));
                    instanceStore.put(i, "status", runInfoStore.getString(0, "status"));
                }
                //获取异常数量
                sqlBuffer.setLength(0);
                sqlBuffer.append(" select count(*) errornum ");
                sqlBuffer.append("   from pwe.planed_work_exception_log a   ");
                sqlBuffer.append("  where a.pwiid = ?                        ");
                sqlBuffer.append("  and a.isdealflag = '0'                        ");
                sql.setSql(sqlBuffer.toString());
                sql.setString(1, pwiid);
                DataStore errorStore = sql.executeQuery();

                if (errorStore.rowCount() != 0)
                {
                    int errorNum = errorStore.getInt(0, "errornum");
                    // In this method a zero count is stored as the text "0"; refreshperminutes
                    // leaves the placeholder empty instead.
                    if (errorNum != 0)
                    {
                        instanceStore.put(i, "errornum", errorNum);
                    }
                    else
                    {
                        instanceStore.put(i, "errornum", "0");
                    }
                }

            }

        }

        // Notes from missing triggers, bad trigger times and missing instances end up in one
        // string under the key comment.
        defineStore.put(0, "comment", comment.toString());

        defineStore.put(0, "time", time.toString());

        DataObject result = new DataObject();
        result.put("pwdds", defineStore);
        result.put("pwids", instanceStore);
        return result;
    }

    /**
     * 获取密集每分钟数据
     * @param params DataObject
     * <div style="width:800px">
     * 
      * 
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 请求参数：(paras=params)</td> </tr>  
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>pwdid </td><td>pwdid </td><td> 任务定义id</td> </tr>          
     * </table>
     *
     *   
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 返回参数：(paras=DataObject)</td> </tr> 
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>pwids </td><td>DataStore  </td><td> 任务实例的Datastore</td> </tr>
     * </table>
     *
     * </div>
     * <b>功    能 </b>:每分钟更新状态<br>
     * <br>
     * <b>逻辑说明 </b>:<br>
     * <br>
     *
     */
    public DataObject refreshperminutes(DataObject params) throws AppException
    {
        // Same instance and run_info gathering as loadEnableWork, without the definition and
        // trigger parts, for the per-minute refresh of the instance list.
        StringBuffer sqlBuffer = new StringBuffer();
        String pwdid = params.getString("pwdid");
        Sql sql = new Sql();
        StringBuffer msg = new StringBuffer();

        sqlBuffer.setLength(0);
        sqlBuffer.append(" select a.pwiid,a.pwiname,a.paras,'' starttime,'' endtime,'' dualobjectnum,'' status,'' errornum ");
        sqlBuffer.append("   from pwe.planed_work_instance a                                    ");
        sqlBuffer.append("  where a.pwdid = ?                                                    ");
        sql.setSql(sqlBuffer.toString());
        sql.setString(1, pwdid);
        DataStore instanceStore = sql.executeQuery();
        if (instanceStore.rowCount() == 0)
        {
            msg.append(" 没有配置任务实例 ");
        }
        else
        {

            for (int i = 0; i < instanceStore.rowCount(); i++)
            {
                String pwiid = instanceStore.getString(i, "pwiid");

                //增加run_info数据
                sqlBuffer.setLength(0);
                sqlBuffer.append(" select * from pwe.planed_work_run_info where pwiid= ? ");
                sql.setSql(sqlBuffer.toString());
                sql.setString(1, pwiid);
                DataStore runInfoStore = sql.executeQuery();
                if (runInfoStore.rowCount() != 0)
                {
                    instanceStore.put(i, "starttime", runInfoStore.getDate(0, "starttime"));
                    instanceStore.put(i, "endtime", runInfoStore.getDate(0, "endtime"));
                    instanceStore.put(i, "dualobjectnum", runInfoStore.getInt(0, "dualobjectnum"));
                    instanceStore.put(i, "status", runInfoStore.getString(0, "status"));
                }
                //获取异常数量
                sqlBuffer.setLength(0);
                sqlBuffer.append(" select count(*) errornum ");
                sqlBuffer.append("   from pwe.planed_work_exception_log a   ");
                sqlBuffer.append("  where a.pwiid = ?                        ");
                sqlBuffer.append("  and a.isdealflag = '0'                        ");
                sql.setSql(sqlBuffer.toString());
                sql.setString(1, pwiid);
                DataStore errorStore = sql.executeQuery();

                if (errorStore.rowCount() != 0)
                {
                    int errorNum = errorStore.getInt(0, "errornum");
                    // A zero count leaves errornum as the empty placeholder.
                    if (errorNum != 0)
                    {
                        instanceStore.put(i, "errornum", errorNum);
                    }
                }

            }

        }

        DataObject result = new DataObject();
        result.put("pwids", instanceStore);
        return result;
    }

    /**
     * 获取密集每分钟数据
     * @param params DataObject
     * <div style="width:800px">
     * 
      * 
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 请求参数：(paras=params)</td> </tr>  
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>pwiid </td><td>pwiid </td><td> 任务实例id</td> </tr>          
     * </table>
     *
     *   
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 返回参数：(paras=DataObject)</td> </tr> 
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>runinfods </td><td>DataStore  </td><td> 任务实例相关信息的Datastore</td> </tr>
     * </table>
     *
     * </div>
     * <b>功    能 </b>:每分钟更新状态<br>
     * <br>
     * <b>逻辑说明 </b>:<br>
     * <br>
     *
     */
    public DataObject refreshpwiperminutes(DataObject params) throws AppException
    {
        // Run state of one instance for the per-minute refresh. When the instance has no run_info
        // row, the returned store is empty and no exception count is read.
        StringBuffer sqlBuffer = new StringBuffer();
        String pwiid = params.getString("pwiid");
        Sql sql = new Sql();
        sqlBuffer.setLength(0);
        sqlBuffer.append(" select starttime,endtime,dualobjectnum,status,'' errornum ");
        sqlBuffer.append(" from pwe.planed_work_run_info where pwiid= ? ");
        sql.setSql(sqlBuffer.toString());
        sql.setString(1, pwiid);
        DataStore runInfoStore = sql.executeQuery();
        if (runInfoStore.rowCount() != 0)
        {
            //获取异常数量
            sqlBuffer.setLength(0);
            sqlBuffer.append(" select count(*) errornum ");
            sqlBuffer.append("   from pwe.planed_work_exception_log a   ");
            sqlBuffer.append("  where a.pwiid = ?                        ");
            sqlBuffer.append("  and a.isdealflag = '0'                        ");
            sql.setSql(sqlBuffer.toString());
            sql.setString(1, pwiid);
            DataStore errorStore = sql.executeQuery();

            // errornum is filled only when the count is nonzero; otherwise it stays empty.
            if (errorStore.rowCount() != 0)
            {
                int errorNum = errorStore.getInt(0, "errornum");
                if (errorNum != 0)
                {
                    runInfoStore.put(0, "errornum", errorNum);
                }
            }
        }

        DataObject result = new DataObject();
        result.put("runinfods", runInfoStore);
        return result;
    }

    /**
     * 加载计划任务瞬时信息
     * @param params DataObject
     * <div style="width:800px">
     * 
      * 
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 请求参数：(paras=params)</td> </tr>  
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>pwdid </td><td>pwdid </td><td> 任务定义id</td> </tr>          
     * </table>
     *
     *   
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 返回参数：(paras=DataObject)</td> </tr> 
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>pwdds </td><td>DataStore  </td><td> 任务定义Datastore</td> </tr>
     * <tr><td>pwids </td><td>DataStore  </td><td> 任务实例的Datastore</td> </tr>
     * </table>
     *
     * </div>
     * <b>功    能 </b>:加载计划任务关联的数据，主要是任务，任务实例<br>
     * <br>
     * <b>逻辑说明 </b>:<br>
     * <br>
     *
     */
    public DataObject loadDisableWork(DataObject params) throws AppException
    {
        // Like loadEnableWork but without pause evaluation. comments is read from the table, and
        // the computed notes go under comment.
        String pwdid = params.getString("pwdid");

        Sql sql = new Sql();
        StringBuffer comment = new StringBuffer();
        StringBuffer sqlBuffer = new StringBuffer();
        sql.setSql(
            " select pwdid,pwdname,executeWorkclass,'' as time,comments from pwe.planed_work_define "
            + " where pwdid = ? and appinstanceid = ? ");
        sql.setString(1, pwdid);
        sql.setString(2, BusinessNames.APPID);
        DataStore defineStore = sql.executeQuery();

        //trigger判断
        sql.setSql(" select * from pwe.planed_work_trigger where pwdid = ? order by startclock,startminute ");
        sql.setString(1, pwdid);
        DataStore triggerStore = sql.executeQuery();

        StringBuffer time = new StringBuffer();
        if (triggerStore.rowCount() == 0)
        {
            //没有配置
            comment.append(" 没有配置执行计划  ");
            // Here time also carries the no-trigger note, so the page shows it in the time field.
            time.append(" 没有配置执行计划  ");
        }
        else
        {

            for (int i = 0; i < triggerStore.rowCount(); i++)
            {
                int startClock = triggerStore.getInt(i, "startclock");
                int startMinute = triggerStore.getInt(i, "startminute");
                int endClock = triggerStore.getInt(i, "endclock");
                int endMinute = triggerStore.getInt(i, "endminute");
                int interval = triggerStore.getInt(i, "interval");
                int serial = triggerStore.getInt(i, "serial");
                Calendar calendar = new GregorianCalendar();

                calendar.set(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    endClock,
                    endMinute,
                    0);
                Date endDate = DateUtil.addDay(calendar.getTime(), 1);

                calendar.set(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    startClock,
                    startMinute,
                    0);
                if (endDate.before(DateUtil.addDay(calendar.getTime(), 1)))
                {
                    comment.append(" " + serial + "的计划时间设置不合理。\n ");
                }
                time.append("从" + startClock + "点" + startMinute + "分  到  " + endClock + "点" + endMinute + "分，");
                if (interval == 0)
                {
                    time.append("只执行一次。\n");
                }
                else
                {
                    time.append("每" + interval + "分钟执行一次。\n");
                }
            }

        }

        sqlBuffer.setLength(0);
        sqlBuffer.append(" select a.pwiid,a.pwiname,a.paras,'' starttime,'' endtime,'' dualobjectnum,'' status,'' errornum ");
        sqlBuffer.append("   from pwe.planed_work_instance a                                    ");
        sqlBuffer.append("  where a.pwdid = ?                                                    ");
        sql.setSql(sqlBuffer.toString());
        sql.setString(1, pwdid);
        DataStore instanceStore = sql.executeQuery();
        if (instanceStore.rowCount() == 0)
        {
            comment.append(" 没有配置任务实例 ");
        }
        else
        {

            for (int i = 0; i < instanceStore.rowCount(); i++)
            {
                String pwiid = instanceStore.getString(i, "pwiid");

                //增加run_info数据
                sqlBuffer.setLength(0);
                sqlBuffer.append(" select * from pwe.planed_work_run_info where pwiid= ? ");
                sql.setSql(sqlBuffer.toString());
                sql.setString(1, pwiid);
                DataStore runInfoStore = sql.executeQuery();
                if (runInfoStore.rowCount() != 0)
                {
                    instanceStore.put(i, "starttime", runInfoStore.getDate(0, "starttime"));
                    instanceStore.put(i, "endtime", runInfoStore.getDate(0, "endtime"));
                    instanceStore.put(i, "dualobjectnum", runInfoStore.getInt(0, "dualobjectnum"));
                    instanceStore.put(i, "status", runInfoStore.getString(0, "status"));
                }
                //获取异常数量
                sqlBuffer.setLength(0);
                sqlBuffer.append(" select count(*) errornum ");
                sqlBuffer.append("   from pwe.planed_work_exception_log a   ");
                sqlBuffer.append("  where a.pwiid = ?                        ");
                sqlBuffer.append("  and a.isdealflag = '0'                        ");
                sql.setSql(sqlBuffer.toString());
                sql.setString(1, pwiid);
                DataStore errorStore = sql.executeQuery();

                if (errorStore.rowCount() != 0)
                {
                    int errorNum = errorStore.getInt(0, "errornum");
                    if (errorNum != 0)
                    {
                        instanceStore.put(i, "errornum", errorNum);
                    }
                }

            }

        }

        defineStore.put(0, "comment", comment.toString());

        defineStore.put(0, "time", time.toString());

        DataObject result = new DataObject();
        result.put("pwdds", defineStore);
        result.put("pwids", instanceStore);
        return result;
    }

    /**
     * 加载计划任务关联数据
     * @param params DataObject
     * <div style="width:800px">
     * 
      * 
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 请求参数：(paras=params)</td> </tr>  
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>pwiid </td><td>pwiid </td><td> 任务实例id</td> </tr>          
     * </table>
     *
     *   
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 返回参数：(paras=DataObject)</td> </tr> 
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>runinfods </td><td>DataStore  </td><td> 任务实例运行信息的DataStore</td> </tr>
     * <tr><td>pwids </td><td>DataStore  </td><td> 任务定义及实例的DataStore</td> </tr>
     * </table>
     *
     * </div>
     * <b>功    能 </b>:加载计划任务关联的数据，主要是任务，任务实例<br>
     * <br>
     * <b>逻辑说明 </b>:<br>
     * <br>
     *
     */
    public DataObject loadPwi(DataObject params) throws Exception
    {
        StringBuffer sqlBuffer = new StringBuffer();
        Sql sql = new Sql();

        String pwiid = params.getString("pwiid");
        StringBuffer comment = new StringBuffer();
        sqlBuffer.setLength(0);
        sqlBuffer.append(
            " select a.pwdid,a.pwdname,a.pausebegintime,a.pauseendtime,a.pauseuser,a.executeWorkclass,'' as time,'' pauseFlag,'' as comments,b.pwiid,b.pwiname ");
        sqlBuffer.append(" from pwe.planed_work_define a,pwe.planed_work_instance b        ");
        // Joins the instance to its definition and keeps only definitions of this application. For
        // another application's pwiid the definition store is empty.
        sqlBuffer.append("  where b.pwdid = a.pwdid and b.pwiid = ?  and a.appinstanceid = ?    ");
        sql.setSql(sqlBuffer.toString());
        sql.setString(1, pwiid);
        sql.setString(2, BusinessNames.APPID);
        DataStore defineStore = sql.executeQuery();

        // With no definition row the trigger part is skipped, but run_info is still read by pwiid
        // below.
        if (defineStore.rowCount() != 0)
        {
            String pwdid = defineStore.getString(0, "pwdid");
            Date pauseEnd = defineStore.getDate(0, "pauseendtime");
            Date pauseBegin = defineStore.getDate(0, "pausebegintime");
            if (isPaused(pauseBegin, pauseEnd) == true)
            {
                //是暂停生效期
                defineStore.put(0, "pauseFlag", WORK_PAUSED);

            }
            else
            {
                // "0" is the same code as WORK_RUNNING. Unlike the list, the stored pause columns
                // are kept in the result.
                defineStore.put(0, "pauseFlag", "0");

            }
            //trigger判断
            sql.setSql(" select * from pwe.planed_work_trigger where pwdid = ? order by startclock,startminute ");
            sql.setString(1, pwdid);
            DataStore triggerStore = sql.executeQuery();

            StringBuffer time = new StringBuffer();
            if (triggerStore.rowCount() == 0)
            {
                //没有配置
                time.append(" 没有配置执行计划  ");
            }
            else
            {

                for (int i = 0; i < triggerStore.rowCount(); i++)
                {
                    int startClock = triggerStore.getInt(i, "startclock");
                    int startMinute = triggerStore.getInt(i, "startminute");
                    int endClock = triggerStore.getInt(i, "endclock");
                    int endMinute = triggerStore.getInt(i, "endminute");
                    int interval = triggerStore.getInt(i, "interval");
                    int serial = triggerStore.getInt(i, "serial");
                    Calendar calendar = new GregorianCalendar();

                    calendar.set(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH),
                        endClock,
                        endMinute,
                        0);
                    Date endDate = DateUtil.addDay(calendar.getTime(), 1);

                    calendar.set(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH),
                        startClock,
                        startMinute,
                        0);
                    if (endDate.before(DateUtil.addDay(calendar.getTime(), 1)))
                    {
                        comment.append(" " + serial + "的计划时间设置不合理。\n ");
                    }
                    time.append(
                        "从" + startClock + "点" + startMinute + "分  到  " + endClock + "点" + endMinute + "分，");
                    if (interval == 0)
                    {
                        time.append("只执行一次。\n");
                    }
                    else
                    {
                        time.append("每" + interval + "分钟执行一次。\n");
                    }
                }

            }

            // time is set only when a definition row exists.
            defineStore.put(0, "time", time.toString());

        }

        //增加run_info数据
        sqlBuffer.setLength(0);
        sqlBuffer.append(" select starttime,endtime,dualobjectnum,status,'' errornum ");
        sqlBuffer.append(" from pwe.planed_work_run_info where pwiid= ? ");
        sql.setSql(sqlBuffer.toString());
        sql.setString(1, pwiid);
        DataStore runInfoStore = sql.executeQuery();
        if (runInfoStore.rowCount() != 0)
        {
            //获取异常数量
            sqlBuffer.setLength(0);
            sqlBuffer.append(" select count(*) errornum ");
            sqlBuffer.append("   from pwe.planed_work_exception_log a   ");
            sqlBuffer.append("  where a.pwiid = ?                        ");
            sqlBuffer.append("  and a.isdealflag = '0'                        ");
            sql.setSql(sqlBuffer.toString());
            sql.setString(1, pwiid);
            DataStore errorStore = sql.executeQuery();

            if (errorStore.rowCount() != 0)
            {
                int errorNum = errorStore.getInt(0, "errornum");
                if (errorNum != 0)
                {
                    runInfoStore.put(0, "errornum", errorNum);
                }
            }
        }

        DataObject result = new DataObject();
        result.put("runinfods", runInfoStore);

        // pwids here carries the single joined definition and instance row, not a list of
        // instances.
        result.put("pwids", defineStore);

        return result;
    }

    /**
     * 判断是否暂停中
     * @param pwdid 任务定义id
     * @throws Exception 异常
     * @return 是否暂停中"1"已经在暂停中，"0"没有在暂停中
     * <b>功    能 </b>:判断是否暂停中<br>
     * <br>
     * <b>逻辑说明 </b>:<br>
     * <br>
     */
    public String getPausedFlag(String pwdid) throws Exception
    {
        // Looks up by pwdid alone, without the application filter the list queries use. Returns
        // "1" while isPaused holds and "0" otherwise.
        sql.setSql(" select pausebegintime,pauseendtime from pwe.planed_work_define where pwdid = ? ");
        sql.setString(1, pwdid);
        DataStore defineStore = sql.executeQuery();

        Date pauseEnd = defineStore.getDate(0, "pauseendtime");
        Date pauseBegin = defineStore.getDate(0, "pausebegintime");
        return isPaused(pauseBegin, pauseEnd) ? WORK_PAUSED : WORK_RUNNING;
    }

    /**
     * 暂停一个计划任务
     * @param params DataObject
     * <div style="width:800px">
     * 
      * 
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 请求参数：(paras=params)</td> </tr>  
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>pwdid </td><td>pwdid </td><td> 任务定义id</td> </tr>          
     * <tr><td>pausetime </td><td>pausetime </td><td> 暂停期限</td> </tr>          
     * </table>
     *
     *   
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 返回参数：(paras=DataObject)</td> </tr> 
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>pauseFlag </td><td>String  </td><td> 是否成功暂停1已经在暂停中，0没有在暂停中</td> </tr>
     * </table>
     *
     * </div>
     * <b>功    能 </b>:暂停一个计划任务<br>
     * <br>
     * <b>逻辑说明 </b>:<br>
     * <br>
     *
     */
    public DataObject pause(DataObject params) throws Exception
    {
        String pwdid = params.getString("pwdid");
        DataObject result = new DataObject();
        // An active pause is left as it is. The returned "1" tells the caller nothing was written.
        String pausedFlag = getPausedFlag(pwdid);
        if (pausedFlag.equals(WORK_PAUSED))
        {
            //已经在暂停状态了，直接返回
            result.put("pauseFlag", pausedFlag);

            return result;
        }
        else
        {
            String pauseTime = params.getString("pausetime");
            int addDays = 0;
            // "1", "2" and "3" select that many days. Any other value leaves addDays at 0, so the
            // stored end equals the current database time.
            if (pauseTime.equals("1"))
            {
                addDays = 1;
            }
            else if (pauseTime.equals("2"))
            {
                addDays = 2;
            }
            else if (pauseTime.equals("3"))
            {
                addDays = 3;
            }
            // For example, pausetime "2" stores an end two days after now. isPaused caps any pause
            // at three days, which these options never exceed.
            Date pauseEnd = DateUtil.addDay(DateUtil.getDBTime(), addDays);
            sql.setSql(
                " update pwe.planed_work_define set pausebegintime = ?, pauseendtime = ? "
                + " ,pauseuser = ? where pwdid = ? ");
            // Begin is the current database time and pauseuser the logged-in user's name, so the
            // monitor can show who paused the work.
            sql.setDateTime(1, DateUtil.getDBTime());
            sql.setDateTime(2, pauseEnd);
            sql.setString(3, getUser().getUsername());
            sql.setString(4, pwdid);
            sql.executeUpdate();
            // "0" here means the pause was just written, not that the work is running.
            result.put("pauseFlag", "0");
            return result;

        }

    }

    /**
     * 取消一个暂停
     * @param params DataObject
     * <div style="width:800px">
     * 
      * 
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 请求参数：(paras=params)</td> </tr>  
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>pwdid </td><td>pwdid </td><td> 任务定义id</td> </tr>          
     * </table>
     *
     *   
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 返回参数：(paras=DataObject)</td> </tr> 
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>canCancelPauseFlag </td><td>String  </td><td> 1成功取消，0失败没有在暂停状态</td> </tr>
     * </table>
     *
     * </div>
     * <b>功    能 </b>:取消一个暂停<br>
     * <br>
     * <b>逻辑说明 </b>：<br>
     * <br>
     *
     */
    public DataObject cancelPause(DataObject params) throws Exception
    {
        String pwdid = params.getString("pwdid");
        DataObject result = new DataObject();
        String pausedFlag = getPausedFlag(pwdid);
        // When no pause is active there is nothing to cancel, so "0" is returned and no row
        // changes. This also covers an expired pause, whose stored columns stay in place.
        if (pausedFlag.equals(WORK_RUNNING))
        {

            //已经在非暂停的活跃状态了，直接返回
            result.put("canCancelPauseFlag", pausedFlag);
            return result;
        }
        else
        {

            sql.setSql(
                " update pwe.planed_work_define set pausebegintime = ?, pauseendtime = ? "
                + " ,pauseuser = ? where pwdid = ? ");
            // Clearing all three columns makes isPaused see a null bound and report not paused.
            sql.setDate(1, null);
            sql.setDate(2, null);
            sql.setString(3, null);
            sql.setString(4, pwdid);
            sql.executeUpdate();
            // "1" means the pause columns were cleared.
            result.put("canCancelPauseFlag", "1");
            return result;

        }

    }

    /**
     * 加载任务定义
     * @param params DataObject
     * <div style="width:800px">
     * 
      * 
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 请求参数：(paras=params)</td> </tr>  
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>pwdid </td><td>pwdid </td><td> 任务定义id</td> </tr>          
     * </table>
     *
     *   
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 返回参数：(paras=DataObject)</td> </tr> 
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>dspwd </td><td>DataStore  </td><td> 任务定义数据</td> </tr>
     * </table>
     *
     * </div>
     * <b>功    能 </b>:加载任务定义<br>
     * <br>
     * <b>逻辑说明 </b>:除了定义数据，包含暂停数据的处理，执行计划数据的处理<br>
     * <br>
     *
     */
    public DataObject loadPwd(DataObject params) throws Exception
    {
        String pwdid = params.getString("pwdid");

        Sql sql = new Sql();

        StringBuffer comment = new StringBuffer();

        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.setLength(0);
        sqlBuffer.append(
            " select a.pwdid,a.pwdname,a.executeWorkclass,'' as time,'' as comments,a.pausebegintime,a.pauseendtime,'' pauseflag,pauseuser ");
        sqlBuffer.append(" from pwe.planed_work_define a       ");
        // Looked up by pwdid alone, without the application filter.
        sqlBuffer.append("  where a.pwdid = ?                   ");
        sql.setSql(sqlBuffer.toString());
        sql.setString(1, pwdid);
        DataStore defineStore = sql.executeQuery();

        if (defineStore.rowCount() != 0)
        {
            Date pauseEnd = defineStore.getDate(0, "pauseendtime");
            Date pauseBegin = defineStore.getDate(0, "pausebegintime");
            if (isPaused(pauseBegin, pauseEnd) == true)
            {
                //是暂停生效期
                defineStore.put(0, "pauseflag", WORK_PAUSED);

            }
            else
            {
                defineStore.put(0, "pauseflag", WORK_RUNNING);

            }

            //trigger判断
            sql.setSql(" select * from pwe.planed_work_trigger where pwdid = ? order by startclock,startminute ");
            sql.setString(1, pwdid);
            DataStore triggerStore = sql.executeQuery();

            StringBuffer time = new StringBuffer();

            // time is filled only when triggers exist; with none, the time column stays empty.
            if (triggerStore.rowCount() == 0)
            {
                //没有配置
                comment.append(" 没有配置执行计划 ");

            }
            else
            {

                for (int i = 0; i < triggerStore.rowCount(); i++)
                {
                    int startClock = triggerStore.getInt(i, "startclock");
                    int startMinute = triggerStore.getInt(i, "startminute");
                    int endClock = triggerStore.getInt(i, "endclock");
                    int endMinute = triggerStore.getInt(i, "endminute");
                    int interval = triggerStore.getInt(i, "interval");

                    // For example, "从8点0分  到  17点30分每30分钟执行一次。" for an 8:00 to 17:30 window with
                    // interval 30.
                    time.append(
                        "从" + startClock + "点" + startMinute + "分  到  " + endClock + "点" + endMinute + "分");
                    if (interval == 0)
                    {
                        time.append("只执行一次。\n");
                    }
                    else
                    {
                        time.append("每" + interval + "分钟执行一次。\n");
                    }
                }

                defineStore.put(0, "time", time.toString());

            }

        }

        DataObject result = new DataObject();
        result.put("dspwd", defineStore);

        return result;
    }

    /**
     * 加载业务运行日志
     * @param params DataObject
     * <div style="width:800px">
     * 
      * 
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 请求参数：(paras=params)</td> </tr>  
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>pwiid </td><td>pwiid </td><td> 任务实例id</td> </tr>          
     * <tr><td>setedstarttime </td><td>Date </td><td> 查询的开始时间</td> </tr>
     * <tr><td>setedendtime </td><td>Date </td><td> 查询的结束时间</td> </tr>
     * </table>
     *   
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 返回参数：(paras=DataObject)</td> </tr> 
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>timeds </td><td>DataStore  </td><td> 查询条件Datastore</td> </tr>
     *<tr><td>hisds </td><td>DataStore  </td><td> 历史记录的Datastore</td> </tr>
     * </table>
     *
     * </div>
     * <b>功    能 </b>:加载业务运行日志<br>
     * <br>
     * <b>逻辑说明 </b>:<br>
     * <br>
     *
     */
    public DataObject loadBusinessLog(DataObject params) throws AppException
    {
        StringBuffer sqlBuffer = new StringBuffer();
        String pwiid = params.getString("pwiid");
        Date startDate = params.getDate("setedstarttime", DateUtil.addDay(DateUtil.getCurrentDate(), -6));

        Date endDate = params.getDate("setedendtime", DateUtil.getCurrentDate());

        // A null start becomes six days before today, and a null end becomes tomorrow.
        if (startDate == null)
        {
            startDate = DateUtil.addDay(DateUtil.getCurrentDate(), -6);
        }
        if (endDate == null)
        {
            endDate = DateUtil.addDay(DateUtil.getCurrentDate(), 1);
        }
        Sql sql = new Sql();
        // Newest entries first by logtime.
        sql.setSql(
            sqlBuffer.append(" select * from pwe.planed_work_business_log a ")
                     .append(" where a.pwiid = ? ")
                     .append(" and (a.logtime between ? and ?) ")
                     .append(" order by logtime desc ")
                     .toString());
        sql.setString(1, pwiid);
        // The query widens the range by a day on each side. A start of day D and an end of day E
        // select logtime from D-1 to E+1, and between includes both bounds.
        sql.setDate(2, DateUtil.addDay(startDate, -1));
        sql.setDate(3, DateUtil.addDay(endDate, 1));
        DataStore logStore = sql.executeQuery();

        // timeds echoes the dates actually used, before widening, so the page can show the current
        // filter.
        DataStore timeStore = new DataStore();
        timeStore.put(0, "setedstarttime", startDate);
        timeStore.put(0, "setedendtime", endDate);

        DataObject result = new DataObject();
        result.put("timeds", timeStore);
        result.put("hisds", logStore);

        return result;
    }

    /**
    * 加载运行历史数据
    * @param params DataObject
    * <div style="width:800px">
    * 
     * 
    * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
    * <tr><td align=left colspan="3"> 请求参数：(paras=params)</td> </tr>  
    * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
    * <tr><td>pwiid </td><td>pwiid </td><td> 任务实例id</td> </tr>          
    * <tr><td>setedstarttime </td><td>Date </td><td> 查询的开始时间</td> </tr>
    * <tr><td>setedendtime </td><td>Date </td><td> 查询的结束时间</td> </tr>
    * </table>
    *   
    * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
    * <tr><td align=left colspan="3"> 返回参数：(paras=DataObject)</td> </tr> 
    * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
    * <tr><td>timeds </td><td>DataStore  </td><td> 查询条件Datastore</td> </tr>
    *<tr><td>hisds </td><td>DataStore  </td><td> 历史记录的Datastore</td> </tr>
    * </table>
    *
    * </div>
    * <b>功    能 </b>:加载运行历史数据<br>
    * <br>
    * <b>逻辑说明 </b>:<br>
    * <br>
    *
    */
    public DataObject loadHistory(DataObject params) throws AppException
    {
        StringBuffer sqlBuffer = new StringBuffer();
        String pwiid = params.getString("pwiid");
        Date startDate = params.getDate("setedstarttime", DateUtil.addDay(DateUtil.getCurrentDate(), -6));

        Date endDate = params.getDate("setedendtime", DateUtil.getCurrentDate());
        if (startDate == null)
        {
            startDate = DateUtil.addDay(DateUtil.getCurrentDate(), -6);
        }
        if (endDate == null)
        {
            endDate = DateUtil.addDay(DateUtil.getCurrentDate(), 1);
        }

        Sql sql = new Sql();

        // A run matches when either its start or its end falls in the widened range, so a run that
        // began before the range but ended inside it is listed. The join keeps only this
        // application's definitions.
        sql.setSql(
            sqlBuffer.append(" select * from pwe.planed_work_log a, ")
                     .append(" pwe.planed_work_define b, ")
                     .append(" pwe.planed_work_instance c ")
                     .append(" where a.pwiid = ? ")
                     .append(" and (a.starttime between ? and ?")
                     .append(" or a.endtime between ? and ? )")
                     .append(" and a.pwiid = c.pwiid ")
                     .append(" and b.pwdid = c.pwdid ")
                     .append(" and b.appinstanceid = ? ")
                     .toString());

        sql.setString(1, pwiid);

        sql.setDate(2, DateUtil.addDay(startDate, -1));
        sql.setDate(3, DateUtil.addDay(endDate, 1));
        sql.setDate(4, DateUtil.addDay(startDate, -1));
        sql.setDate(5, DateUtil.addDay(endDate, 1));
        sql.setString(6, BusinessNames.APPID);

        DataStore historyStore = sql.executeQuery();

        // Sorted in memory by run_log_id descending. run_log_id values come from pwe.seq_logid in
        // saveStartLog.
        historyStore.sortdesc("run_log_id");
        if (historyStore.rowCount() != 0)
        {
            for (int i = 0; i < historyStore.rowCount(); i++)
            {

                Date startTime = historyStore.getDate(i, "starttime");

                Date endTime = historyStore.getDate(i, "endtime");

                // time is the run length in whole seconds. For example, a start at 10:00:00 and an
                // end at 10:02:30 give 150, and a run with no endtime yet shows 0.
                historyStore.put(i, "time", ((endTime == null ? 0L : endTime.getTime() - startTime.getTime()) / 1000L));
            }
        }

        DataStore timeStore = new DataStore();
        timeStore.put(0, "setedstarttime", startDate);
        timeStore.put(0, "setedendtime", endDate);

        DataObject result = new DataObject();
        result.put("timeds", timeStore);
        result.put("hisds", historyStore);

        return result;
    }

    /**
     * 加载错误运行历史数据
     * @param params DataObject
     * <div style="width:800px">
     * 
                      * 
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 请求参数：(paras=params)</td> </tr>  
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>pwiid </td><td>pwiid </td><td> 任务实例id</td> </tr>          
     * <tr><td>isdeal </td><td>all dealed notdeal </td><td> 是否已处理</td> </tr>         
     * <tr><td>setedstarttime </td><td>Date </td><td> 查询的开始时间</td> </tr>
     * <tr><td>setedendtime </td><td>Date </td><td> 查询的结束时间</td> </tr>
     * </table>
     *   
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 返回参数：(paras=DataObject)</td> </tr> 
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>timeds </td><td>DataStore  </td><td> 查询条件Datastore</td> </tr>
     *<tr><td>errords </td><td>DataStore  </td><td> 错误日志Datastore</td> </tr>
     * </table>
     *
     * </div>
     * <b>功    能 </b>:加载错误运行历史数据<br>
     * <br>
     * <b>逻辑说明 </b>:<br>
     * <br>
     *
     */
    public DataObject loadError(DataObject params) throws AppException
    {
        String pwiid = params.getString("pwiid");
        Date startDate = params.getDate("setedstarttime", DateUtil.addDay(DateUtil.getCurrentDate(), -6));

        Date endDate = params.getDate("setedendtime", DateUtil.getCurrentDate());
        // isdeal defaults to notdeal. "dealed" keeps rows with isdealflag '1', "notdeal" keeps
        // rows with '0', and "all" or any other value applies no filter.
        String isDeal = params.getString("isdeal", "notdeal");
        StringBuffer sqlBuffer = new StringBuffer();
        if (startDate == null)
        {
            startDate = DateUtil.addDay(DateUtil.getCurrentDate(), -6);
        }
        if (endDate == null)
        {
            endDate = DateUtil.addDay(DateUtil.getCurrentDate(), 1);
        }
        Sql sql = new Sql();
        sqlBuffer.append(" select * from pwe.planed_work_exception_log a, ");
        sqlBuffer.append(" pwe.planed_work_define b, ");
        sqlBuffer.append(" pwe.planed_work_instance c ");
        sqlBuffer.append(" where a.pwiid = ? ");
        sqlBuffer.append(" and (a.starttime between ? and ?");
        sqlBuffer.append(" or a.endtime between ? and ? )");
        sqlBuffer.append(" and a.pwiid = c.pwiid ");
        sqlBuffer.append(" and b.pwdid = c.pwdid ");
        sqlBuffer.append(" and b.appinstanceid = ? ");
        if (isDeal.equals("dealed"))
        {
            sqlBuffer.append(" and a.isdealflag = '1' ");
        }
        if (isDeal.equals("notdeal"))
        {
            sqlBuffer.append(" and a.isdealflag = '0' ");
        }
        if (isDeal.equals("all"))
        {
            //all ，这是全部的，没有任何区别，这里不做处理直接执行
        }
        sql.setSql(sqlBuffer.toString());
        sql.setString(1, pwiid);
        sql.setDate(2, DateUtil.addDay(startDate, -1));
        sql.setDate(3, DateUtil.addDay(endDate, 1));
        sql.setDate(4, DateUtil.addDay(startDate, -1));
        sql.setDate(5, DateUtil.addDay(endDate, 1));
        sql.setString(6, BusinessNames.APPID);

        DataStore errorStore = sql.executeQuery();
        // Sorted in memory by run_log_id descending, as in loadHistory.
        errorStore.sortdesc("run_log_id");

        DataStore timeStore = new DataStore();
        timeStore.put(0, "setedstarttime", startDate);
        timeStore.put(0, "setedendtime", endDate);
        // isdeal is echoed with the dates so the page can restore the chosen filter.
        timeStore.put(0, "isdeal", isDeal);

        DataObject result = new DataObject();
        result.put("timeds", timeStore);
        result.put("errords", errorStore);

        return result;
    }

    /**
     * 加载业务异常日志
     * @param params DataObject
     * <div style="width:800px">
     * 
                      * 
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 请求参数：(paras=params)</td> </tr>  
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>pwiid </td><td>pwiid </td><td> 任务实例id</td> </tr>          
     * <tr><td>isdeal </td><td>all dealed notdeal </td><td> 是否已处理</td> </tr>         
     * <tr><td>setedstarttime </td><td>Date </td><td> 查询的开始时间</td> </tr>
     * <tr><td>setedendtime </td><td>Date </td><td> 查询的结束时间</td> </tr>
     * </table>
     *   
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 返回参数：(paras=DataObject)</td> </tr> 
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>timeds </td><td>DataStore  </td><td> 查询条件Datastore</td> </tr>
     *<tr><td>errords </td><td>DataStore  </td><td> 错误日志Datastore</td> </tr>
     * </table>
     *
     * </div>
     * <b>功    能 </b>:加载业务异常日志<br>
     * <br>
     * <b>逻辑说明 </b>:<br>
     * <br>
     *
     */
    public DataObject loadBusinessExcpLog(DataObject params) throws AppException
    {
        String pwiid = params.getString("pwiid");
        Date startDate = params.getDate("setedstarttime", DateUtil.addDay(DateUtil.getCurrentDate(), -6));

        Date endDate = params.getDate("setedendtime", DateUtil.getCurrentDate());
        // Same isdeal rules as loadError.
        String isDeal = params.getString("isdeal", "notdeal");
        StringBuffer sqlBuffer = new StringBuffer();
        if (startDate == null)
        {
            startDate = DateUtil.addDay(DateUtil.getCurrentDate(), -6);
        }
        if (endDate == null)
        {
            endDate = DateUtil.addDay(DateUtil.getCurrentDate(), 1);
        }
        Sql sql = new Sql();
        sqlBuffer.append(" select * from pwe.business_exception_log a ");
        sqlBuffer.append(" where a.pwiid = ? ");
        // Only logtime is compared, with the same one-day widening on each side as
        // loadBusinessLog.
        sqlBuffer.append(" and (a.logtime between ? and ?) ");
        if (isDeal.equals("dealed"))
        {
            sqlBuffer.append(" and a.isdealflag = '1' ");
        }
        if (isDeal.equals("notdeal"))
        {
            sqlBuffer.append(" and a.isdealflag = '0' ");
        }
        if (isDeal.equals("all"))
        {
            //all ，这是全部的，没有任何区别，这里不做处理直接执行
        }
        sql.setSql(sqlBuffer.toString());
        sql.setString(1, pwiid);
        sql.setDate(2, DateUtil.addDay(startDate, -1));
        sql.setDate(3, DateUtil.addDay(endDate, 1));

        DataStore errorStore = sql.executeQuery();
        errorStore.sortdesc("run_log_id");

        DataStore timeStore = new DataStore();
        timeStore.put(0, "setedstarttime", startDate);
        timeStore.put(0, "setedendtime", endDate);
        timeStore.put(0, "isdeal", isDeal);

        DataObject result = new DataObject();
        result.put("timeds", timeStore);
        result.put("errords", errorStore);

        return result;
    }

    /**
     * 加载密集执行
     * @param params DataObject
     * <div style="width:800px">
     * 
     * 
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 请求参数：(paras=params)</td> </tr>  
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>pwiid </td><td>pwiid </td><td> 任务实例ID</td> </tr>          
     * </table>
     *
     *   
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 返回参数：(paras=DataObject)</td> </tr> 
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>msg </td><td>String  </td><td> 处理信息</td> </tr>
     * </table>
     *
     * </div>
     * <b>功    能 </b>: 加载密集执行<br>
     * <br>
     * <b>逻辑说明 </b> :<br>
     * <br>
     *
     */
    public DataObject dowork(DataObject params) throws AppException
    {
        String pwiid = params.getString("pwiid");
        StringBuffer sqlBuffer = new StringBuffer();
        Sql sql = new Sql();
        sql.setSql(
            sqlBuffer.append(" select a.executeworkclass,b.paras  ")
                     .append("   from pwe.planed_work_define a,   ")
                     .append("        pwe.planed_work_instance b  ")
                     .append("  where a.pwdid = b.pwdid           ")
                     .append("    and b.pwiid = ?                 ")
                     .toString());
        sql.setString(1, pwiid);
        DataStore info = sql.executeQuery();
        int rowCount = info.rowCount();
        String className;
        String paras;
        int doneTotal;
        if (rowCount != 0)
        {
            //强制只做处理分组中的第一个
            DataObject row = info.getRow(0);
            // Only the first row is used if the join returns several. executeworkclass comes from
            // the definition and paras from the instance, with paras defaulting to "".
            className = row.getString("executeworkclass");
            paras = row.getString("paras", "");
        }
        else
        {
            //info is empty
            className = "";
            paras = "";
        }
        int segment = 0;
        doneTotal = 0;

        // One transaction object serves the whole request. The commits below split it into one
        // unit for the start record, one per segment start and one per segment body.
        Transaction transaction = TransactionManager.getTransaction();

        //在第一次运行时，添加run_log记录
        String runLogId = saveStartLog(pwiid);
        // Committing right after saveStartLog makes the new run_info and planed_work_log rows
        // durable before any business code runs. A later rollback in the catch block therefore
        // cannot remove the run record that saveEndLog and saveExceptionLog update.
        transaction.commit();

        // Each pass of this loop creates a fresh work class instance, runs it once and commits.
        // The loop ends only when a report says nothing is left to handle or a pass throws. A PWO
        // that always reports more objects keeps this request looping.
        while (true)
        {
            segment += 1;
            //在每一段的实例中添加log记录,开始一段的时候
            saveSegmentStartLog(segment, pwiid);
            // Committed on its own so the segment's start time, number and running status are
            // visible to the per-minute refresh queries while the segment is still executing.
            transaction.commit();
            try
            {
                Object instance;
                //step 1
                try
                {
                    // With no matching instance row className is "", and Class.forName("") throws
                    // ClassNotFoundException. A missing pwiid therefore ends as a failed run with
                    // an exception log row.
                    instance = Class.forName(className).newInstance();
                }
                catch (ClassNotFoundException e)
                {
                    // Only ClassNotFoundException is rewrapped here. Other reflective failures
                    // from newInstance reach the outer catch with their own message.
                    throw new Exception("初始化本任务的类" + className + "失败，原因：" + e.getMessage());
                }
                //step 2
                if (!(instance instanceof PWO))
                {
                    // Checked before the cast so a class of the wrong type fails with a readable
                    // message instead of a ClassCastException.
                    throw new WorkException("任务类没有继承自PWO超类，不能执行");
                }
                PWO pwo = (PWO) instance;
                pwo.setPwiid(pwiid);
                pwo.setStarttime(DateUtil.getDBTime());
                // The interval is read from the trigger window the database clock falls in at the
                // start of each segment. A run that crosses into another window picks up that
                // window's interval on its next pass, and gets 0 when no window matches.
                pwo.setInterval(getCurrentIntervalByPwiid(pwiid));
                PlanedWorkReport report = new PlanedWorkReport();
                try
                {
                    // If execute returns null, the getObjectDoneNumber call below throws a
                    // NullPointerException, which the outer catch records as a failed run.
                    report = pwo.execute(paras);
                }
                catch (Exception e)
                {
                    throw new Exception("执行计划任务类" + className + "内部出错，信息：" + e.getMessage());
                }
                int objectDoneNumber = report.getObjectDoneNumber();
                boolean existsObjectToDual = report.getExistsObjectToDual();

                // doneTotal sums across segments. For example, passes handling 500, 500 and 120
                // objects give 1120 in the success message and in planed_work_log.dualobjectnum.
                doneTotal += objectDoneNumber;
                //业务代码处理完成后，记录两部分日志
                DataObject log = pwo.getLog();
                // getLog may return null or a map holding only one of the two keys. Each store is
                // written only when present, and all rows go under the same runLogId.
                if (log != null)
                {
                    if (log.containsKey("log"))
                    {
                        addlog(log.getDataStore("log"), pwiid, runLogId);
                    }

                    if (log.containsKey("exception"))
                    {
                        addException(log.getDataStore("exception"), pwiid, runLogId);
                    }
                }
                //结束一段的时候更新运行实例中该段的记录
                saveSegmentEndLog(objectDoneNumber, pwiid);
                // This commit covers the segment's business work, its business log rows and the
                // segment end update, so they stand or fall as one unit.
                transaction.commit();
                if (!existsObjectToDual)
                {
                    //已经处理完毕,流程结束
                    saveEndLog(doneTotal, segment, WORK_SUCCESS, pwiid, runLogId);
                    // Last commit of a successful run; the method returns without starting another
                    // pass.
                    transaction.commitWithoutStart();
                    DataObject result = new DataObject();
                    result.put("msg", "执行成功，处理了" + doneTotal + "个对象");
                    return result;
                }

            }
            catch (Exception e)
            {
                // The rollback discards only what happened since the last commit, which is the
                // failing segment's business work and its log rows. Earlier segments stay
                // committed and are not undone.
                transaction.rollback();
                // The segment number records which pass failed; for example 3 when two passes
                // finished and the third threw. The failure branch of saveEndLog does not write
                // dualobjectnum, so the 0 passed here is not stored.
                saveEndLog(0, segment, WORK_FAIL, pwiid, runLogId);
                saveExceptionLog(pwiid, runLogId, segment, e.getMessage());
                // The end and exception rows are committed as the last step. Failure is reported
                // through msg instead of an exception, so callers must read msg to tell success
                // from failure.
                transaction.commitWithoutStart();
                DataObject result = new DataObject();
                result.put("msg", "执行出现异常，异常信息:" + e.getMessage());
                return result;

            }
        }
    }

    /**
     * 处理业务错误
     * @param params DataObject
     * <div style="width:800px">
     * 
                      * 
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 请求参数：(paras=params)</td> </tr>  
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>logid </td><td>logid </td><td> 错误日志ID</td> </tr>      
     * <tr><td>pwiid </td><td>pwiid </td><td> 任务实例ID</td> </tr>          
     * <tr><td>isdealflag </td><td>0,没有处理；1处理 </td><td> </td> </tr>
     * </table>
     *   
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 返回参数：(paras=DataObject)</td> </tr> 
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * </table>
     *
     * </div>
     * <b>功    能 </b>:处理业务错误<br>
     * <br>
     * <b>逻辑说明 </b>:<br>
     * <br>
     *
     */
    public DataObject dealBusinessError(DataObject params) throws Exception
    {
        StringBuffer sqlBuffer = new StringBuffer();
        String logId = params.getString("logid");
        String pwiid = params.getString("pwiid");
        String isDealFlag = params.getString("isdealflag");

        Sql sql = new Sql();
        // "1" marks the entry handled with the current database time and user. Any other value
        // returns it to unhandled and clears dealtime and dealuser.
        if (isDealFlag.equals("1"))
        {
            sqlBuffer.setLength(0);
            // Matching both logid and pwiid means a logid paired with another instance's pwiid
            // updates nothing.
            sql.setSql(
                sqlBuffer.append(" update pwe.business_exception_log  ")
                         .append("    set isdealflag = '1',   ")
                         .append("     dealtime = ?,  ")
                         .append("     dealuser = ?  ")
                         .append("  where logid = ?           ")
                         .append("  and pwiid = ?           ")
                         .toString());
            sql.setDateTime(1, DateUtil.getDBTime());
            sql.setString(2, getUser().getUsername());
            sql.setString(3, logId);
            sql.setString(4, pwiid);
            sql.executeUpdate();
        }
        else
        {
            sqlBuffer.setLength(0);
            sql.setSql(
                sqlBuffer.append(" update pwe.business_exception_log  ")
                         .append("    set isdealflag = '0',   ")
                         .append("     dealtime = ?,  ")
                         .append("     dealuser = ?  ")
                         .append("  where logid = ?           ")
                         .append("  and pwiid = ?           ")
                         .toString());
            sql.setString(1, null);
            sql.setDate(2, null);
            sql.setString(3, logId);
            sql.setString(4, pwiid);
            sql.executeUpdate();
        }
        DataObject result = new DataObject();
        return result;
    }

    /**
     * 处理错误
     * @param params DataObject
     * <div style="width:800px">
     * 
                      * 
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 请求参数：(paras=params)</td> </tr>  
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * <tr><td>run_log_id </td><td>run_log_id </td><td> 错误日志ID</td> </tr>          
     * <tr><td>isdealflag </td><td>0,没有处理；1处理 </td><td> </td> </tr>
     * </table>
     *   
     * <table border=0 cellspacing=0 cellpadding=0 bgcolor=#cccccc cellspacing=1 cellpadding=4>
     * <tr><td align=left colspan="3"> 返回参数：(paras=DataObject)</td> </tr> 
     * <tr> <td> 名称</td> <td> 类型</td> <td> 含义</td> </tr>
     * </table>
     *
     * </div>
     * <b>功    能 </b>:处理错误<br>
     * <br>
     * <b>逻辑说明 </b>:<br>
     * <br>
     *
     */
    public DataObject dealError(DataObject params) throws Exception
    {
        StringBuffer sqlBuffer = new StringBuffer();
        String runLogId = params.getString("run_log_id");
        String isDealFlag = params.getString("isdealflag");

        Sql sql = new Sql();
        // The update covers every exception row with this run_log_id; dowork writes one per failed
        // run. Changing isdealflag changes the errornum counts the list queries show.
        if (isDealFlag.equals("1"))
        {
            sqlBuffer.setLength(0);
            sql.setSql(
                sqlBuffer.append(" update pwe.planed_work_exception_log  ")
                         .append("    set isdealflag = '1',   ")
                         .append("     dealtime = ?,  ")
                         .append("     dealuser = ?  ")
                         .append("  where run_log_id = ?           ")
                         .toString());
            sql.setDateTime(1, DateUtil.getDBTime());
            sql.setString(2, getUser().getUsername());
            // run_log_id must be numeric. Integer.parseInt throws NumberFormatException otherwise,
            // before any update runs.
            sql.setInt(3, Integer.parseInt(runLogId));
            sql.executeUpdate();
        }
        else
        {
            sqlBuffer.setLength(0);
            sql.setSql(
                sqlBuffer.append(" update pwe.planed_work_exception_log  ")
                         .append("    set isdealflag = '0',   ")
                         .append("     dealtime = ?,  ")
                         .append("     dealuser = ?  ")
                         .append("  where run_log_id = ?           ")
                         .toString());
            sql.setString(1, null);
            sql.setDate(2, null);
            sql.setInt(3, Integer.parseInt(runLogId));
            sql.executeUpdate();
        }
        DataObject result = new DataObject();
        return result;
    }

    /**
     * 检查是否仍然处于暂停有效期
     * @param pauseBegin 开始日期
     * @param pauseEnd 结束日期
     * @throws Exception 异常
     * @return true 暂停，false 未暂停
     * <b>功    能 </b>:检查是否仍然处于暂停有效期<br>
     * <br>
     * <b>逻辑说明 </b>:无<br>
     * <br>
     */
    private boolean isPaused(Date pauseBegin, Date pauseEnd) throws Exception
    {
        Sql sql = new Sql();
        // Either bound missing means no pause is set.
        if ((pauseBegin == null) || (pauseEnd == null))
        {
            return false;
        }
        else
        //has check if begin is after end
        if (pauseBegin.after(pauseEnd))
        {
            // A begin later than its end is treated as no pause.
            return false;
        }
        //future 3 days only.
        if (pauseEnd.after(DateUtil.addDay(pauseBegin, 3)))
        {
            // A pause is capped at three days after its begin, whatever end is stored. For
            // example, begin B with a stored end of B+5 days counts as paused only until B+3 days.
            // The cap changes only the local value, not the row.
            pauseEnd = DateUtil.addDay(pauseBegin, 3);
        }
        Date dbTime;
        // Compared against database time, the same clock pause() writes begin and end with.
        dbTime = DateUtil.getDBTime();
        // Both bounds are inclusive: at exactly pauseBegin or pauseEnd the work counts as paused,
        // since before and after are strict.
        if (dbTime.before(pauseBegin))
        {
            return false;
        }
        else if (dbTime.after(pauseEnd))
        {
            return false;
        }
        else
        {
            return true;

        }

    }

    /**
     * 获取log_id
     * @throws AppException 异常
     * @return String logid
     */
    private String getLogId() throws AppException
    {
        // The same sequence supplies run_log_id values and the logid of each business log and
        // business exception log row.
        String logId = DBUtil.getSequence("pwe.seq_logid");
        return logId;
    }

    /**
     * 在任务执行初始时写日志
     * @param pwiid 任务实例ID
     * @throws AppException 异常
     * @return 任务ID
     * <b>功    能 </b>:在任务执行初始时写日志<br>
     * <br>
     * <b>逻辑说明 </b> :<br>
     * <br>
     */
    private String saveStartLog(String pwiid) throws AppException
    {
        String logId = getLogId();
        Sql sql = new Sql();
        StringBuffer sqlBuffer = new StringBuffer();
        try
        {
            // 0: oracle, 1: postgres
            if (DatabaseSessionUtil.getDBType() == 0)
            {
                // Marks the previous run of this instance as not ended ('4') when run_info still
                // points at it and its status is still null. This must run before the delete
                // below, because the match goes through the run_info row that is about to be
                // removed.
                sqlBuffer.append(" update pwe.planed_work_log a                ");
                sqlBuffer.append("    set a.status = ?                         ");
                sqlBuffer.append("  where exists (select 1                     ");
                sqlBuffer.append("           from pwe.planed_work_run_info b   ");
                sqlBuffer.append("          where a.pwiid = b.pwiid            ");
                sqlBuffer.append("            and a.run_log_id = b.run_log_id) ");
                sqlBuffer.append("    and a.pwiid = ?                          ");
                sqlBuffer.append("    and a.status is null                     ");
            }
            else
                if (DatabaseSessionUtil.getDBType() == 1)
                {
                    // Same update in PostgreSQL form, which joins with UPDATE ... FROM instead of
                    // an EXISTS subquery. Both forms take status as the first parameter and pwiid
                    // as the second.
                    sqlBuffer.append(" update pwe.planed_work_log as a          ");
                    sqlBuffer.append("    set status = ?                        ");
                    sqlBuffer.append(" from pwe.planed_work_run_info as b   \t");
                    sqlBuffer.append("    where a.pwiid = b.pwiid            \t");
                    sqlBuffer.append("          and a.run_log_id = b.run_log_id ");
                    sqlBuffer.append("    \t\tand a.pwiid = ?                 ");
                    sqlBuffer.append("    \t\tand a.status is null            ");

                }
            sql.setSql(sqlBuffer.toString());
            sql.setString(1, WORK_NOTEND);
            sql.setString(2, pwiid);
            sql.executeUpdate();

            //删除配置的运行实例
            sql.setSql(" delete from pwe.planed_work_run_info where pwiid =  ?  ");
            // Deleting before inserting keeps at most one run_info row per pwiid. The monitor
            // queries read row 0 of it as the current state.
            sql.setString(1, pwiid);
            sql.executeUpdate();

            //增加run_info数据
            sql.setSql(
                " insert into pwe.planed_work_run_info(pwiid,run_log_id,serveraddr,serverport) "
                + " values ( ? , ? ,?,? ) ");
            sql.setString(1, pwiid);
            // The same sequence value links run_info, planed_work_log and all later log rows of
            // this run. It is parsed with Integer.parseInt, so it must fit in an int.
            sql.setInt(2, Integer.parseInt(logId));
            // Records which server address and port ran this work, as held in ServerAddr.
            sql.setString(3, ServerAddr.serverAddr);
            sql.setInt(4, ServerAddr.serverPort);
            sql.executeUpdate();

            //增加log数据
            sql.setSql(
                " insert into pwe.planed_work_log(pwiid,run_log_id,starttime,serveraddr,serverport,status) "
                + " values ( ? , ? , ?,?,? ,? ) ");
            sql.setString(1, pwiid);
            sql.setInt(2, Integer.parseInt(logId));
            sql.setDateTime(3, DateUtil.getDBTime());
            sql.setString(4, ServerAddr.serverAddr);
            sql.setInt(5, ServerAddr.serverPort);
            // The log row starts as running ('0'). saveEndLog later sets endtime and the final
            // status for this run_log_id.
            sql.setString(6, WORK_RUNNING);
            sql.executeUpdate();
            return logId;
        }
        catch (Exception e)
        {
            // Any failure is rethrown as AppException. dowork calls this outside its try block, so
            // a failure here leaves no run record and propagates to the caller.
            throw new AppException("任务开始记录log出错，原因：" + e.getMessage());
        }

    }

    /**
     * 保存异常日志
     * @param pwiid 任务实例id
     * @param runLogId 业务log
     * @param segmentNum 段序号
     * @param info 异常信息
     * @throws AppException 异常
     * <b>功    能 </b>:保存异常日志<br>
     * <br>
     * <b>逻辑说明 </b> :<br>
     * <br>
     */
    private void saveExceptionLog(String pwiid, String runLogId, int segmentNum, String info) throws AppException
    {
        // Messages longer than 2000 characters are cut to their first 1999. For example, 2500
        // characters give 1999, while exactly 2000 are stored whole.
        String exceptionInfo = (info != null && info.length() > 2000) ? info.substring(0, 1999) : info;

        try
        {
            Sql sql = new Sql();
            sql.setSql(
                " insert into pwe.planed_work_exception_log(pwiid,run_log_id,segmentnum,exceptioninfo,starttime) "
                + "values (?,?,?,?,?) ");
            sql.setString(1, pwiid);
            sql.setInt(2, Integer.parseInt(runLogId));
            sql.setInt(3, segmentNum);
            sql.setString(4, exceptionInfo);
            // starttime is the database time of the failure, which loadError's date filter reads.
            sql.setDateTime(5, DateUtil.getDBTime());
            sql.executeUpdate();
        }
        catch (Exception e)
        {
            throw new AppException("记录异常信息出错,原因：" + e.getMessage());
        }

    }

    /**
    *一段任务的开始记录log
     * @param pwiid 任务实例id
     * @param segmentNum 段序号
     * @throws AppException  异常
     * <b>功    能 </b>:一段任务的开始记录log<br>
     * <br>
     * <b>逻辑说明 </b>：<br>
     * <br>
     */
    private void saveSegmentStartLog(int segmentNum, String pwiid) throws AppException
    {

        try
        {
            Sql sql = new Sql();
            // Concatenating null yields the text "endtime = null", so the SQL sets endtime to
            // NULL. The previous segment's end time then no longer shows while the new segment
            // runs.
            sql.setSql(
                " update pwe.planed_work_run_info set starttime = ? ,segmentnum = ? ,status = ?,endtime = " + null
                + " where pwiid = ? ");
            // Updates the single run_info row for pwiid written by saveStartLog. The segment
            // number lets the monitor show how many passes the run has reached.
            sql.setDateTime(1, DateUtil.getDBTime());
            sql.setInt(2, segmentNum);
            sql.setString(3, WORK_RUNNING);

            sql.setString(4, pwiid);
            sql.executeUpdate();
        }
        catch (Exception e)
        {
            throw new AppException("记录segment开始日志出错,原因：" + e.getMessage());
        }

    }

    /**
     * 一段任务的结束记录log
     * @param doneNum dualObjectNum该段处理的对象数目
     * @param pwiid 任务实例id
     * @throws AppException 异常
     * <b>功    能 </b>: 一段任务的结束记录log<br>
     * <br>
     * <b>逻辑说明 </b>：<br>
     * <br>
     */
    private void saveSegmentEndLog(int doneNum, String pwiid) throws AppException
    {
        try
        {
            Sql sql = new Sql();
            // dualobjectnum here is the count of the segment just finished, not the running total.
            // Status '3' marks this segment as done, not the whole run.
            sql.setSql(
                " update pwe.planed_work_run_info set endtime = ? ,dualobjectnum = ? , status = ? "
                + " where pwiid = ? ");
            sql.setDateTime(1, DateUtil.getDBTime());
            sql.setInt(2, doneNum);
            sql.setString(3, WORK_SUCCESS);
            sql.setString(4, pwiid);
            sql.executeUpdate();
        }
        catch (Exception e)
        {
            throw new AppException("记录segment结束日志出错,原因：" + e.getMessage());
        }

    }

    /**
     * 任务结束部分记录log
     * 1,记录结束时间
     * 2，记录dualObjectNum处理对象数量
     * 3，记录status
     * @param doneNum dualObjectNum该段处理的对象数目
     * @param segmentNum 段序号数目
     * @param status 当前状态
     * @param pwiid 任务实例id
     * @param runLogId 业务log
     * @throws AppException  异常
     * <b>功    能 </b>:任务结束部分记录log，<br>
     * <br>
     * <b>逻辑说明 </b>:<br>
     * <br>
     */
    private void saveEndLog(
            int doneNum,
            int segmentNum,
            String status,
            String pwiid,
            String runLogId) throws AppException
    {
        StringBuffer sqlBuffer = new StringBuffer();
        Sql sql = new Sql();
        try
        {

            // Only the failure branch touches run_info. On success run_info keeps the '3' set by
            // saveSegmentEndLog for the last segment.
            if (status.equals(WORK_FAIL))
            {
                //在出现失败的情况下，只记录业务日志，异常日志在catch代码块里面记录。
                //只将本次的业务日志设置为失败
                sql.setSql(" update pwe.planed_work_run_info set status = '2' where pwiid = ? ");
                // The literal '2' is the same code as WORK_FAIL.
                sql.setString(1, pwiid);
                sql.executeUpdate();
                sqlBuffer.setLength(0);
                sql.setSql(
                    sqlBuffer.append(" update pwe.planed_work_log ")
                             .append(" set endtime = ?, ")
                             .append("     segmentnum = ?, ")
                             .append("     status = ?  ")
                             .append(" where pwiid = ?  ")
                             .append("   and run_log_id = ? ")
                             .toString());
                sql.setDateTime(1, DateUtil.getDBTime());
                sql.setInt(2, segmentNum);
                sql.setString(3, WORK_FAIL);
                sql.setString(4, pwiid);
                sql.setInt(5, Integer.parseInt(runLogId));
                sql.executeUpdate();
            }
            else
            {
                // On success the total handled across all segments and the number of segments go
                // into this run's planed_work_log row.
                sqlBuffer.setLength(0);
                sql.setSql(
                    sqlBuffer.append(" update pwe.planed_work_log ")
                             .append(" set endtime = ?, ")
                             .append("     dualobjectnum = ?, ")
                             .append("     segmentnum = ?, ")
                             .append("     status = ? ")
                             .append(" where pwiid = ? ")
                             .append("   and run_log_id = ? ")
                             .toString());

                sql.setDateTime(1, DateUtil.getDBTime());
                sql.setInt(2, doneNum);
                sql.setInt(3, segmentNum);
                sql.setString(4, status);
                sql.setString(5, pwiid);
                sql.setInt(6, Integer.parseInt(runLogId));
                sql.executeUpdate();
            }
        }
        catch (Exception e)
        {
            // The stack trace is printed here because only the message text is passed on in the
            // new AppException.
            e.printStackTrace();
            throw new AppException("记录任务结束日志出错,原因：" + e.getMessage());
        }

    }

    /**
     * 记录业务日志
     * @param logStore 业务日志的数据
     * @param pwiid 任务实例id
     * @param runLogId 业务log
     * @throws AppException 异常
     * <b>功    能 </b>:记录业务日志<br>
     * <br>
     * <b>逻辑说明 </b>:记录业务日志<br>
     * <br>
     */
    private void addlog(DataStore logStore, String pwiid, String runLogId) throws AppException
    {

        // Only AppException is rewrapped; other runtime exceptions reach dowork's catch unchanged.
        Sql sql = new Sql();
        try
        {

            if (logStore.rowCount() != 0)
            {
                for (int i = 0; i < logStore.rowCount(); i++)
                {
                    String logInfo = logStore.getString(i, "loginfo");
                    // Entries over 1000 characters are cut to 600. For example, 1200 characters
                    // give 600, while exactly 1000 are kept whole.
                    if (logInfo.length() > 1000)
                    {
                        logInfo = logInfo.substring(0, 600);
                    }

                    sql.setSql(
                        " insert into pwe.planed_work_business_log (run_log_id,pwiid,logtime,loginfo,logid) "
                        + "values(?,?,?,?,?) ");
                    sql.setInt(1, Integer.parseInt(runLogId));
                    sql.setString(2, pwiid);
                    sql.setDateTime(3, DateUtil.getDBTime());
                    sql.setString(4, logInfo);
                    // Each entry gets its own logid from the sequence, while all rows of one run
                    // share runLogId.
                    sql.setString(5, getLogId());
                    sql.executeUpdate();
                }
            }

        }
        catch (AppException e)
        {
            throw new AppException("记录业务日志出错，原因：" + e.getMessage());

        }

    }

    /**
     * 记录业务异常日志
     * @param exceptionStore 日志数据
     * @param pwiid 任务ID
     * @param runLogId 业务log
     * @throws AppException 异常
     * <b>功    能 </b>:记录业务异常日志<br>
     * <br>
     * <b>逻辑说明 </b>:<br>
     * <br>
     */
    private void addException(DataStore exceptionStore, String pwiid, String runLogId) throws AppException
    {
        Sql sql = new Sql();
        try
        {
            if (exceptionStore.rowCount() != 0)
            {
                for (int i = 0; i < exceptionStore.rowCount(); i++)
                {
                    String logInfo = exceptionStore.getString(i, "loginfo");
                    if (logInfo.length() > 2000)
                    {
                        // Entries over 2000 characters are cut to 1100. For example, 2400
                        // characters give 1100, while exactly 2000 are kept whole.
                        logInfo = logInfo.substring(0, 1100);
                    }

                    sql.setSql(
                        " insert into pwe.BUSINESS_EXCEPTION_LOG (run_log_id,pwiid,logtime,exceptioninfo,logid) "
                        + "values(?,?,?,?,?) ");
                    sql.setInt(1, Integer.parseInt(runLogId));
                    sql.setString(2, pwiid);
                    sql.setDateTime(3, DateUtil.getDBTime());
                    sql.setString(4, logInfo);
                    // Each entry gets its own logid; loadBusinessExcpLog and dealBusinessError
                    // address single rows by it.
                    sql.setString(5, getLogId());

                    sql.executeUpdate();
                }
            }

        }
        catch (AppException e)
        {
            throw new AppException("记录业务异常日志出错，原因：" + e.getMessage());

        }

    }

    /**
     * 查询当前运行的时间间隔
     * @param pwiid 任务ID
     * @return interval
     * @throws AppException 异常
     * <b>功    能 </b>:查询当前运行的时间间隔<br>
     * <br>
     * <b>逻辑说明 </b>:<br>
     * <br>
     */
    private int getCurrentIntervalByPwiid(String pwiid) throws AppException
    {
        StringBuffer sqlBuffer = new StringBuffer();
        int dbType = DatabaseSessionUtil.getDBType();
        int defaultInterval = 0;
        // 0: oracle, 1: postgres
        if (dbType == 0)
        {
            sqlBuffer.setLength(0);
            sqlBuffer.append(" select a.interval ");
            sqlBuffer.append("   from pwe.planed_work_trigger a, pwe.planed_work_instance b ");
            // A window matches when the current hour and minute are at or after its start and
            // before its end. For 8:00 to 17:30, 17:29 matches and 17:30 does not. A window whose
            // end is earlier in the day than its start never matches.
            sqlBuffer.append("  where (to_number(to_char(sysdate,'hh24'), '99')>a.startclock    ");
            sqlBuffer.append(
                "        or  to_number(to_char(sysdate,'hh24'), '99')=a.startclock and to_number(to_char(sysdate,'mi'), '99')>=a.startminute)   ");
            sqlBuffer.append("        and  ");
            sqlBuffer.append("        (to_number(to_char(sysdate,'hh24'), '99')<a.endclock    ");
            sqlBuffer.append(
                "        or  to_number(to_char(sysdate,'hh24'), '99')=a.endclock and to_number(to_char(sysdate,'mi'), '99')<a.endminute)     ");
            sqlBuffer.append("    and a.pwdid = b.pwdid    ");
            sqlBuffer.append("    and b.pwiid = ?    ");
            // Ordering by start means overlapping windows resolve to the earliest-starting one,
            // since only row 0's interval is used.
            sqlBuffer.append(" order by a.startclock,a.startminute      ");
        }
        else
            if (DatabaseSessionUtil.getDBType() == 1)
            {
                // PostgreSQL form of the same filter, using current_timestamp in place of sysdate;
                // both read the database clock.
                sqlBuffer.setLength(0);
                sqlBuffer.append(" select a.interval ");
                sqlBuffer.append("   from pwe.planed_work_trigger a, pwe.planed_work_instance b ");
                sqlBuffer.append(
                    "  where (to_number(to_char(current_timestamp,'hh24'), '99')>a.startclock    ");
                sqlBuffer.append(
                    "        or  to_number(to_char(current_timestamp,'hh24'), '99')=a.startclock and to_number(to_char(current_timestamp,'mi'), '99')>=a.startminute)   ");
                sqlBuffer.append("        and  ");
                sqlBuffer.append(
                    "        (to_number(to_char(current_timestamp,'hh24'), '99')<a.endclock    ");
                sqlBuffer.append(
                    "        or  to_number(to_char(current_timestamp,'hh24'), '99')=a.endclock and to_number(to_char(current_timestamp,'mi'), '99')<a.endminute)     ");
                sqlBuffer.append("    and a.pwdid = b.pwdid    ");
                sqlBuffer.append("    and b.pwiid = ?    ");
                sqlBuffer.append(" order by a.startclock,a.startminute      ");

            }
        sql.setSql(sqlBuffer.toString());
        sql.setString(1, pwiid);
        DataStore store = sql.executeQuery();
        if (store != null && store.rowCount() != 0)
        {
            return store.getInt(0, "interval");
        }
        else
        {
            // No matching window yields 0, the same value the monitor texts show as running once.
            return defaultInterval;
        }
    }
}
