/*
 * Writes business log rows into sep.biz_log_today. Each public saveLog or saveLogPart variant
 * fills a DataObject with the caller's fields, the current user's id and client IP, and a start
 * time. It then hands the object to saveBizLog, which validates the fields, builds a date-prefixed
 * id, works out the elapsed milliseconds and inserts one row. Start times come from
 * BizLogThreadUtil, from the caller, or from the per-thread phase time, which saveLogPart moves
 * forward after each call.
 */
package com.solvovex.framework.util.bizLog;

import com.solvovex.framework.bubanStandard.BubanStandard;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DBUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.StringUtil;

import java.util.Date;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class BizLogUtil {

    /**
     * 保存信息到业务日志。<br>
     * 从记录开始到方法结束的时间长度作为方法耗时
     *
     * @param appid 系统名称
     * @param czlx  操作类型
     * @param ywdx  业务对象
     * @param ywdxbs  业务对象标识
     * @param data  消息内容，超出部分将被截断
     */
    public static void saveLog(String appid, String czlx, String ywdx, String ywdxbs, String data) throws Exception {
        // Delegates with an empty bz, so bz is never null on this path.
        saveLog(appid, czlx, ywdx, ywdxbs, data, "");
    }

    /**
     * 保存信息到业务日志。<br>
     * 从记录开始到方法结束的时间长度作为方法耗时
     *
     * @param appid  系统名称
     * @param czlx   操作类型
     * @param ywdx   业务对象
     * @param ywdxbs 业务对象标识
     * @param data   消息内容，超出部分将被截断
     * @param bz     重要标志信息，可以为空串
     */
    public static void saveLog(String appid, String czlx, String ywdx, String ywdxbs, String data, String bz) throws Exception {

        // This is null outside a web request or when there is no logged-in user, and jbr and ip
        // are then stored as empty strings.
        CurrentUser currentUser = getCurrentUser();
        String userid = ""; //记录登录日志用的字段
        String ip = ""; //记录客户端登录IP
        if (currentUser != null) {
            userid = currentUser.getUserid();
            ip = currentUser.getIp();
        }
        DataObject in = new DataObject();
        in.put("appid", appid);
        in.put("czlx", czlx);
        in.put("ywdx", ywdx);
        in.put("ywdxbs", ywdxbs);
        in.put("data", data);
        in.put("jbr", userid);
        in.put("bz", bz);
        // The start time is the per-thread request start set through BizLogThreadUtil, and it is
        // null when none was set on this thread.
        in.put("begintime", BizLogThreadUtil.getBeginTime());
        in.put("ip", ip);
        saveBizLog(in);
    }

    /**
     * 保存信息到业务日志。<br>
     * 从begintime到方法结束的时间长度作为方法耗时
     *
     * @param appid     系统名称
     * @param czlx      操作类型
     * @param ywdx      业务对象
     * @param ywdxbs    业务对象标识
     * @param data      消息内容，超出部分将被截断
     * @param bz        重要标志信息，可以为空串
     * @param begintime 业务操作开始时间
     */
    public static void saveLog(String appid, String czlx, String ywdx, String ywdxbs, String data, String bz, Date begintime) throws Exception {
        // Works like the six-argument saveLog, except that the caller supplies the start time
        // instead of the per-thread one.
        CurrentUser currentUser = getCurrentUser();
        String userid = ""; //记录登录日志用的字段
        String ip = ""; //记录客户端登录IP
        if (currentUser != null) {
            userid = currentUser.getUserid();
            ip = currentUser.getIp();
        }
        DataObject in = new DataObject();
        in.put("appid", appid);
        in.put("czlx", czlx);
        in.put("ywdx", ywdx);
        in.put("ywdxbs", ywdxbs);
        in.put("data", data);
        in.put("jbr", userid);
        in.put("bz", bz);
        in.put("begintime", begintime);
        in.put("ip", ip);
        saveBizLog(in);
    }

    /**
     * 保存信息到业务日志<br>
     * 从begintime到方法结束的时间长度作为方法耗时
     *
     * @param appid       系统名称
     * @param czlx        操作类型
     * @param ywdx        业务对象
     * @param ywdxbs      业务对象标识
     * @param data        消息内容，超出部分将被截断
     * @param bz          重要标志信息，可以为空串
     * @param begintime   业务操作开始时间
     * @param currentUser 业务操作用户信息
     */
    public static void saveLog(String appid, String czlx, String ywdx, String ywdxbs, String data, String bz, Date begintime, CurrentUser currentUser) throws Exception {
        // Takes the user from the caller instead of the request, so the user is recorded even
        // where no request is bound to the thread; a null user gives an empty jbr and ip.
        String userid = ""; //记录登录日志用的字段
        String ip = ""; //记录客户端登录IP
        if (currentUser != null) {
            userid = currentUser.getUserid();
            ip = currentUser.getIp();
        }
        DataObject in = new DataObject();
        in.put("appid", appid);
        in.put("czlx", czlx);
        in.put("ywdx", ywdx);
        in.put("ywdxbs", ywdxbs);
        in.put("data", data);
        in.put("jbr", userid);
        in.put("bz", bz);
        in.put("begintime", begintime);
        in.put("ip", ip);
        saveBizLog(in);
    }

    /**
     * 保存信息到业务日志
     * 从阶段开始到方法结束的时间长度作为方法耗时
     *
     * @param appid  系统名称
     * @param czlx   操作类型
     * @param ywdx   业务对象
     * @param ywdxbs 业务对象标识
     * @param data   消息内容，超出部分将被截断
     * @param bz     重要标志信息，可以为空串
     */
    public static void saveLogPart(String appid, String czlx, String ywdx, String ywdxbs, String data, String bz) throws Exception {
        CurrentUser currentUser = getCurrentUser();
        String userid = ""; //记录登录日志用的字段
        String ip = ""; //记录客户端登录IP
        if (currentUser != null) {
            userid = currentUser.getUserid();
            ip = currentUser.getIp();
        }
        DataObject in = new DataObject();
        in.put("appid", appid);
        in.put("czlx", czlx);
        in.put("ywdx", ywdx);
        in.put("ywdxbs", ywdxbs);
        in.put("data", data);
        in.put("jbr", userid);
        in.put("bz", bz);
        // Uses the phase start time, so consecutive calls on one thread each measure from the
        // previous call.
        in.put("begintime", BizLogThreadUtil.getBeginTimeForPart());
        in.put("ip", ip);
        saveBizLog(in);
        // The phase start is reset only after the insert succeeds; if saveBizLog throws, the old
        // start remains and the next call measures from it.
        BizLogThreadUtil.setBeginTimeForPart(DateUtil.getCurrentDate());    //重新记录时间，供下次记录阶段监控时间用
    }

    /**
     * Looks up the user from the request bound to the current thread. An AppException from
     * SessionUtil is logged and treated as no user, so a missing login does not stop the entry
     * from being written.
     */
    private static CurrentUser getCurrentUser() {
        CurrentUser currentUser = null;
        try {
            if (RequestContextHolder.getRequestAttributes() != null) {
                currentUser = SessionUtil.getUser(((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest());
            }
        } catch (AppException e) {
            LogHandler.log("当前操作无登录用户。");
            currentUser = null;
        }
        return currentUser;
    }

    private static void saveBizLog(DataObject in) throws AppException {
        // Taken before the sequence lookup and the checks, so the elapsed time ends when this
        // method is entered.
        Date now = DateUtil.getCurrentDate();
        // A DataObject without an appid key is dropped silently, while one whose appid is present
        // but empty raises an error further down.
        if (in == null || !in.containsKey("appid")) {
            return;
        }
        String id;
        String appid;
        String czlx;
        String ywdx;
        String ywdxbs;
        String data;
        Date beginTime;
        String bz;
        long hs;
        String jbr;
        String ip;
        //取得序列号
        id = DBUtil.getSequence("SEP.SQ_BIZLOG_ID");
        // A null or empty sequence value aborts before anything is written.
        if (id == null || "".equals(id))
            throw new AppException("记录业务日志时生成Sequence出错！");
        // The date prefix comes from the database clock, not the server clock, so the id is six
        // yyMMdd digits followed by the sequence value; sequence 42, for example, becomes the
        // day's six digits then 42.
        Date t = DateUtil.getDBDate();
        String today = DateUtil.dateToString(t, "yyMMdd");
        id = today + id;
        appid = in.getString("appid");
        czlx = in.getString("czlx");
        ywdx = in.getString("ywdx");
        ywdxbs = in.getString("ywdxbs");
        // Missing data, bz, jbr and ip default to empty strings, while appid, czlx, ywdx and
        // ywdxbs get no default and are checked below.
        data = in.getString("data", "");
        beginTime = in.getDate("beginTime");
        bz = in.getString("bz", "");
        jbr = in.getString("jbr", "");
        ip = in.getString("ip", "");
        //如果data的长度超过最大长度，则将其自动截掉
        if (StringUtil.chnStrLen(data) > BizLogNames.BIZ_LOG_MESSAGE_MAX_LENGTH) {
            data = StringUtil.chnSubstring(data, 0, BizLogNames.BIZ_LOG_MESSAGE_MAX_LENGTH);
        }
        //判断参数的有效性
        if (appid == null || appid.equalsIgnoreCase("")) {
            throw new AppException("记录业务日志出错：传入的参数appid为空");
        }
        if (czlx == null || czlx.equalsIgnoreCase("")) {
            throw new AppException("记录业务日志出错：传入的参数czlx为空");
        }
        if (ywdx == null || ywdx.equalsIgnoreCase("")) {
            throw new AppException("记录业务日志出错：传入的参数ywdx为空");
        }
        if (ywdxbs == null || ywdxbs.equalsIgnoreCase("")) {
            throw new AppException("记录业务日志出错：传入的参数ywdxbs为空!");
        }
        // Without a start time the elapsed value is 0. Otherwise it is the milliseconds from the
        // start time to entry into this method, so a start 1500 ms earlier gives 1500.
        if (beginTime == null) {
            hs = 0;
        } else {
            hs = now.getTime() - beginTime.getTime();
        }
        StringBuffer sqlBuf = new StringBuffer();
        Sql sql = new Sql();
        sqlBuf.setLength(0);
        // Both branches run the same insert and differ only in binding the id as a decimal number
        // or as a string, as chosen by BubanStandard.BUBAN_STANDARD.
        if (BubanStandard.BUBAN_STANDARD) {
            sql.setSql(sqlBuf.append(" insert into sep.biz_log_today ")
                    .append("       (ID,APPID,CZLX,YWDX,YWDXBS,DATA,HS,BZ,JBR,JBSJ,IP)")
                    .append(" values (?,?,?,?,?,?,?,?,?,?,?) ").toString());
            sql.setBigDecimal(1, id);
            sql.setString(2, appid);
            sql.setString(3, czlx);
            sql.setString(4, ywdx);
            sql.setString(5, ywdxbs);
            sql.setString(6, data);
            sql.setInt(7, (int) hs);
            sql.setString(8, bz);
            sql.setString(9, jbr);
            // JBSJ takes the database time at insert, not the start time or the earlier now value.
            sql.setDateTime(10, DateUtil.getDBTime());
            sql.setString(11, ip);
        } else {
            sql.setSql(sqlBuf.append(" insert into sep.biz_log_today ")
                    .append("       (ID,APPID,CZLX,YWDX,YWDXBS,DATA,HS,BZ,JBR,JBSJ,IP)")
                    .append(" values (?,?,?,?,?,?,?,?,?,?,?) ").toString());
            sql.setString(1, id);
            sql.setString(2, appid);
            sql.setString(3, czlx);
            sql.setString(4, ywdx);
            sql.setString(5, ywdxbs);
            sql.setString(6, data);
            sql.setInt(7, (int) hs);
            sql.setString(8, bz);
            sql.setString(9, jbr);
            sql.setDateTime(10, DateUtil.getDBTime());
            sql.setString(11, ip);
        }
        // Any result other than exactly one affected row is treated as failure.
        int r = sql.executeUpdate();
        if (r != 1) {
            throw new AppException("记录业务日志时，插入数据库时出错!");
        }
    }
}
