/*
 * Spring MVC handler methods for a system-monitor console, each taking the request, the response
 * and a DataObject of request arguments. A handler does one of three things. It forwards to a JSP
 * under /jsp/systemmonitor or /jsp/lane. It asks a BPO to run a named method and passes the result
 * on. Or it calls ActiveThread directly with a thread uuid or client IP taken from the arguments.
 * Page opens return forward(...) with a model, data refreshes return fillData(...), and the
 * remaining methods return null after writing the response body themselves or when there is
 * nothing to send back.
 */
package com.solvovex.framework.systemmonitor;

import com.solvovex.framework.cert.CertManageBPO;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.workFlow.BPO;
import com.solvovex.framework.workFlow.BizDispatchControler;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * Every public method shares the signature (request, response, args) and throws Exception. BPO
 * calls go through newBPO(...).doMethod with GlobalNames.DEFAULT_BIZ, a method name, args and
 * getUser(request), so the BPO always sees the calling user alongside the request's arguments.
 */
public class SystemMonitorControler extends BizDispatchControler
{
	/**
	 * Forwards to the monitor's resource page with no model data, and args is not read.
	 */
	public ModelAndView openSystemMonitor(HttpServletRequest request, 
                                          HttpServletResponse response,
                                          DataObject args)
                                   throws Exception
    {
		
        return forward(GlobalNames.DEFAULT_BIZ,"/jsp/systemmonitor/systemMonitorRes.jsp");

    }
	/**
	 * Certificate issue information comes from CertManageBPO's getCertIssueInfo rather than
	 * SystemMonitorBPO, and it becomes the model of the lane system-info page.
	 */
	public ModelAndView openSysInfoPage(HttpServletRequest request, 
            HttpServletResponse response,
            DataObject args)
	throws Exception
{
	DataObject dataObject = newBPO(CertManageBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,
			"getCertIssueInfo", args, getUser(request));
	
		
		return forward(GlobalNames.DEFAULT_BIZ,"/jsp/lane/enterSysInfoPage.jsp",dataObject);
	
}

    /**
     * 打开当前活动线程详细信息界面
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView viewActiveThreadDetail(HttpServletRequest request,
                                               HttpServletResponse response,
                                               DataObject args) throws Exception {
        DataObject dob=new DataObject();
        // The getFlag result becomes the whole model of the active-thread page, and args reach the
        // BPO unchanged.
        DataObject dataObject = newBPO(SystemMonitorBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,
                                                                        "getFlag", args,
                                                                        getUser(request));
        return forward(GlobalNames.DEFAULT_BIZ,
                       "/jsp/systemmonitor/activethread/viewActiveThreadInRes.jsp", dataObject);
    }

    /**
     * 刷新所有活动线程信息，即重新发起对活动线程信息的查询请求
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView refreshActiveThreadInfo(HttpServletRequest request,
                                                HttpServletResponse response,
                                                DataObject args) throws Exception {
        DataObject ds=new DataObject();
        // Rows come from getActiveThreadInfo and are handed to fillData instead of a forward, so
        // this answers a data refresh rather than opening a page.
        DataObject dataObject = newBPO(SystemMonitorBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,
                                                                        "getActiveThreadInfo", args,
                                                                        getUser(request));
        return fillData(request, response, dataObject);
    }

    /**
     * 根据线程id查询当前指定线程详细信息
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView getDetailInfoByThreadId(HttpServletRequest request,
                                                HttpServletResponse response,
                                                DataObject args) throws Exception {
        DataObject dop=new DataObject();
        // The BPO result is sent back as JSON text instead of through a view.
        DataObject dataObject = newBPO(SystemMonitorBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,
                                                                        "getDetailInfoByThreadId",
                                                                        args, getUser(request));
        // A null result is answered with a JSON object whose closeflag is 1, so the client still
        // receives a parseable object instead of an empty body.
        if(dataObject!=null)
        {
            ActionUtil.writeMessageToResponse(response, dataObject.toJSON());
        }
        else
        {
            ActionUtil.writeMessageToResponse(response, "{\"closeflag\":1}");
        }
        // Returns null because the body has already been written through ActionUtil, so no view is
        // rendered.
        return null;
    }

    /**
     * 查看活动线程的TRACE详细信息 ，即sql执行汇总信息
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView viewThreadTarceDetail(HttpServletRequest request,
                                              HttpServletResponse response,
                                              DataObject args) throws Exception {
        // The request's own arguments become the model of the trace page, and no BPO call is made.
        return forward(GlobalNames.DEFAULT_BIZ,
                       "/jsp/systemmonitor/activethread/traceThreadDetailInRes.jsp", args);
    }

    /**
     * 查看某一线程SQL跟踪
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView viewThreadSQLTarce(HttpServletRequest request,
                                           HttpServletResponse response,
                                           DataObject args)
                                    throws Exception {
        // Same pattern as the trace page: args are forwarded unchanged as the model of the SQL
        // trace page.
        return forward(GlobalNames.DEFAULT_BIZ,
                       "/jsp/systemmonitor/activethread/traceSqlDetailInRes.jsp", args);
    }

    /**
     * 查询当前线程sql跟踪信息
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView queryTraceSqlDetail(HttpServletRequest request,
                                            HttpServletResponse response,
                                            DataObject args) throws Exception {
        DataObject dop=new DataObject();
        // queryTraceSqlDetail receives args as sent, and its result goes out through fillData.
        DataObject  dataObject = newBPO(SystemMonitorBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,
                                                                                                   "queryTraceSqlDetail",
                                                                                                   args,
                                                                                                   getUser(request));

        return fillData(request, response, dataObject);
    }

    /**
     *获取当前线程最后一个sql的执行信息，并打开sql详细执行信息查看界面
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView queryThreadLastSqlDetail(HttpServletRequest request,
                                                 HttpServletResponse response,
                                                 DataObject args)
                                          throws Exception {
        // uuid is read before the BPO calls and put back into the model, so the last-SQL page
        // finds it under that key.
        String uuid=args.getString("uuid");
        DataObject dop1=new DataObject();
           // One BPO instance serves both calls below.
           BPO BPO_adpt = newBPO(SystemMonitorBPO.class);
         // The queryLastSqlDetail result becomes the model, so it must be non-null for the put
         // calls below.
         DataObject dataObject = BPO_adpt.doMethod(GlobalNames.DEFAULT_BIZ,
                                                                        "queryLastSqlDetail", args,
                                                                        getUser(request));
        // getDetailInfoByuuid returns one DataObject. It is wrapped as the only row of a new
        // DataStore and stored under threadinfo.
        DataStore f=new DataStore();
        f.addRow((BPO_adpt.doMethod(GlobalNames.DEFAULT_BIZ,
                "getDetailInfoByuuid",args,getUser(request))));
        dataObject.put("threadinfo",f);
        dataObject.put("uuid",uuid);
        return forward(GlobalNames.DEFAULT_BIZ,
                       "/jsp/systemmonitor/activethread/viewlastSqlInRes.jsp", dataObject);
    }
    /**
     * 打开当前线程执行的最后一个sql详细控制信息，将最后一个语句所有信息填充
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView queryLastSqlDetail(HttpServletRequest request,
                                           HttpServletResponse response,
                                           DataObject args) throws Exception {
        // Builds the same model as queryThreadLastSqlDetail for the same JSP: the
        // queryLastSqlDetail result plus threadinfo and uuid. Only the local holding the thread
        // row differs.
        String uuid=args.getString("uuid");
        DataObject dop1=new DataObject();
        BPO BPO_adpt = newBPO(SystemMonitorBPO.class);
        DataObject dataObject = BPO_adpt.doMethod(GlobalNames.DEFAULT_BIZ,
                                                  "queryLastSqlDetail", args,
                                                  getUser(request));
        DataObject dop=BPO_adpt.doMethod(GlobalNames.DEFAULT_BIZ,
                "getDetailInfoByuuid",args,getUser(request));
        DataStore f=new DataStore();
        f.addRow(dop);
        dataObject.put("threadinfo", f);
        dataObject.put("uuid",uuid);
        return forward(GlobalNames.DEFAULT_BIZ,
                       "/jsp/systemmonitor/activethread/viewlastSqlInRes.jsp", dataObject);
    }
    /**
     * 刷新当前所选时线程正在执行的sql语句和线程的执行情况
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView refreshThreadLastSql(HttpServletRequest request,
                                             HttpServletResponse response,
                                             DataObject args) throws Exception {
        // Combines two sources for the same uuid: thread details from the BPO and the last SQL
        // from ActiveThread.
        String uuid=args.getString("uuid");
        DataObject dop=new DataObject();
        DataStore f=new DataStore();
        DataStore kk= new DataStore();
        DataObject dop1=new DataObject();
      f.addRow((newBPO(SystemMonitorBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,
                                                                        "getDetailInfoByuuid", args,
                                                                        getUser(request))));

        // The last SQL is read from ActiveThread directly, not through the BPO, and is wrapped as
        // a single row under sqldetail.
        kk.addRow(ActiveThread.getLastSqlInfoOfActiveThread(uuid));
        dop.put("sqldetail",kk);
        dop.put("threadinfo",f);
        // Both one-row DataStores travel to fillData in a new DataObject, under the keys
        // threadinfo and sqldetail.
        return fillData(request, response, dop);
    }

    /**
     * 终止当前进程
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView endThread(HttpServletRequest request,
                                  HttpServletResponse response,
                                  DataObject args) throws Exception {
        String uuid=args.getString("uuid");
        // Hands the uuid to ActiveThread.setThreadToClose. Nothing is written to the response body
        // here.
        ActiveThread.setThreadToClose(uuid);
        return null;
    }

    /**
     * 开始对当前进程的sql进行跟踪
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView trackSql(HttpServletRequest request,
                                 HttpServletResponse response,
                                 DataObject args) throws Exception {
        String uuid=args.getString("uuid");
        // Tracing for this uuid starts through ActiveThread.beginTraceSql. endTrackSql below
        // passes the same key to endTraceSql.
        ActiveThread.beginTraceSql(uuid);
        return null;
    }

    /**
     * 结束当前进程的sql跟踪
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView endTrackSql(HttpServletRequest request,
                                    HttpServletResponse response,
                                    DataObject args)
                             throws Exception {
        String uuid=args.getString("uuid");
        ActiveThread.endTraceSql(uuid);
        return null;
    }

    /**
     * 删除全部活动线程跟踪
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView delAllEndThread(HttpServletRequest request,
                                        HttpServletResponse response,
                                        DataObject args)
                                 throws Exception {
        // Makes the same call as deleteAllThreadSQLTrace further down, and args are not read.
        ActiveThread.deleteAllThreadSQLTrace();
        return null;

    }

    /**
     * 打开指定已关闭的线程详细信息查询界面，并显示线程基本信息
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView viewClosedThreadDetail(HttpServletRequest request,
                                               HttpServletResponse response,
                                               DataObject args) throws Exception {
        // The closed-thread page receives args unchanged as its model.
        return forward(GlobalNames.DEFAULT_BIZ,
                       "/jsp/systemmonitor/closetread/viewCloseThreadInRes.jsp",args);

    }

    /**
     * 反复执行测试sql语句，第三次执行一条错误的sql语句
     *
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView startThread(HttpServletRequest request,
                                    HttpServletResponse response,
                                    DataObject args) throws Exception {
        // One Sql object is reused for all 10,000 passes, and each pass replaces its statement
        // text before executeQuery.
        Sql dop=new Sql();
      for(int i=0;i<10000;i++) {
          // i == 2 is the third pass, so 9,999 passes run select 1 from dual and one runs the
          // other statement. Only that one is wrapped in try: its AppException is printed and
          // swallowed so the loop continues, while an AppException on any other pass ends the
          // method.
          if(i==2)
          {
              try {
                  dop.setSql("select 1 from be3.xxx;");
                  dop.executeQuery();
              } catch (AppException e) {
                  e.printStackTrace();
              }
          }
          else
          {
              dop.setSql("select 1 from dual");
              dop.executeQuery();
              }

        }
        return null;

    }

    /**
     * 刷新所有已关闭的线程
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView refreshClosedThreadInfo(HttpServletRequest request,
                                                HttpServletResponse response,
                                                DataObject args) throws Exception {
        DataObject dop=new DataObject();
        // The fresh DataObject is replaced by the BPO result, so fillData receives exactly what
        // getClosedThreadInfo returns.
        dop=newBPO(SystemMonitorBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"getClosedThreadInfo",args,getUser(request));
        return fillData(request, response, dop);
    }

    /**
     * 获取指定已关闭的线程详细信息
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView getClosedThreadInfoById(HttpServletRequest request,
                                                HttpServletResponse response,
                                                DataObject args) throws Exception {
        DataObject dop=new DataObject();
        dop=newBPO(SystemMonitorBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"getClosedThreadInfoById",args,getUser(request));
        // A null result writes the empty JSON array [], whereas getDetailInfoByThreadId writes a
        // closeflag object. Clients of the two methods therefore see different empty shapes.
        if(dop!=null)
        {
        ActionUtil.writeMessageToResponse(response, dop.toJSON());}
        else
        {
            ActionUtil.writeMessageToResponse(response, "[]");
        }
        return null;
    }

    /**
     * 删除当前指定线程sql
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView delCurrentTreadTrace(HttpServletRequest request,
                                             HttpServletResponse response,
                                             DataObject args) throws Exception {
        String uuid=args.getString("uuid");
        // Removes the stored trace of one uuid through ActiveThread.deleteThreadSQLTrace.
        ActiveThread.deleteThreadSQLTrace(uuid);
        return null;

    }

    /**
     * 指定已关闭的线程SQL跟踪查看
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView viewclosedThreadSQLTarce(HttpServletRequest request,
                                                 HttpServletResponse response,
                                                 DataObject args) throws Exception {

        // The closed-thread SQL page receives args unchanged as its model.
        return forward(GlobalNames.DEFAULT_BIZ,
                "/jsp/systemmonitor/closetread/viewclosedThreadSQLInRes.jsp",args);
    }

    /**
     * 根据uuid查找已关闭线程下全部sql信息
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView queryclosedThreadSQLDetail(HttpServletRequest request,
                                                   HttpServletResponse response,
                                                   DataObject args)
                                            throws Exception {

        DataObject dop=new DataObject();
        // queryclosedThreadSQLDetail reads the selection from args, and its result goes out
        // through fillData.
        dop=newBPO(SystemMonitorBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"queryclosedThreadSQLDetail",args,getUser(request));
        return fillData(request, response, dop);

    }

    /**
     * 下载sql跟踪信息文件
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView printSqlByDsToTxt(HttpServletRequest request,
                                          HttpServletResponse response,
                                          DataObject args)
                                   throws Exception {
        // The BPO result must hold a byte array under result, otherwise the cast below fails
        // before anything is written.
        DataObject op =newBPO(SystemMonitorBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"printSqlByDsToTxt",args,getUser(request));
        // Headers are set before the output stream is opened, because they cannot change once
        // bytes are committed. The attachment disposition with filename sql.txt makes the browser
        // save the body as a file.
        response.setHeader("Content-disposition","attachment;filename=sql.txt");
        // The content type names the GBK charset, but the bytes themselves are written exactly as
        // the BPO produced them.
        response.setContentType("application/octet-stream; charset=GBK");
        OutputStream out = null;
        try {
            out = response.getOutputStream();
            out.write((byte[])op.get("result"));
        } catch (IOException e) {
            // An IOException is wrapped in AppException so callers see the framework's exception
            // type.
            throw new AppException(e);
        }finally{
            // The stream is closed in finally on success and failure alike, but only if
            // getOutputStream returned one.
            if(out!=null)
                out.close();
        }
        return null;
    }

    /**
     * 打开线程配置查看界面
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView fwdThreadConfig(HttpServletRequest request,
                                        HttpServletResponse response,
                                        DataObject args)
                                 throws Exception {
        // The thread-configuration page receives args unchanged as its model.
        return forward(GlobalNames.DEFAULT_BIZ,
                "/jsp/systemmonitor/config/threadConfigInRes.jsp",args);
    }

    /**
     * 刷新线程配置信息
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView refreshThreadConfig(HttpServletRequest request,
                                            HttpServletResponse response,
                                            DataObject args)
                                     throws Exception {
        DataObject dop=new DataObject();
        // refreshThreadConfig's result replaces the empty DataObject and goes out through
        // fillData.
        dop=newBPO(SystemMonitorBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"refreshThreadConfig",args,getUser(request));
        return fillData(request, response, dop);
    }

    /**
     * 在新线程中开启/关闭指定的客户端请求的ASO服务调用
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView beginTraceASOInNewThreadByClient(HttpServletRequest request,
                                                         HttpServletResponse response,
                                                         DataObject args)
                                                  throws Exception {
        // The boolean alone decides the direction. True calls beginTraceASOInNewThreadByClient and
        // false calls endTraceAsoInNewThreadByClient, both keyed by clientip.
        boolean bln=args.getBoolean("trackaso");
        String  ip=args.getString("clientip");
        if( bln == true) {
            ActiveThread.beginTraceASOInNewThreadByClient(ip);
        }
        else
        {
            ActiveThread.endTraceAsoInNewThreadByClient(ip);
        }
        return null;

    }

/**
 * 在新开线程中开启/关闭指定的客户端请求的sql跟踪记录
 * @param request
 * @param response
 * @param args
 * @return
 * @throws Exception
 */
    public ModelAndView beginTraceNewThreadSQLByClient(HttpServletRequest request,
                                                       HttpServletResponse response,
                                                       DataObject args)
                                                throws Exception {
         // Same switch as the ASO method, driven by trackthread: true begins SQL tracing for
         // clientip and false ends it.
         boolean bln=args.getBoolean("trackthread");
        String  ip=args.getString("clientip");
        if( bln == true) {
            ActiveThread.beginTraceNewThreadSQLByClient(ip);
        }
        else
        {
            ActiveThread.endTraceNewThreadSQLByClient(ip);
        }
        return null;

    }

    /**
     * 删除所有sql跟踪记录
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView deleteAllThreadSQLTrace(HttpServletRequest request,
                                                HttpServletResponse response,
                                                DataObject args)
                                         throws Exception {
        // Clears every trace held by ActiveThread, and args are not read.
        ActiveThread.deleteAllThreadSQLTrace();
        return null;

    }

/**
 * 删除某一客户端请求的sql跟踪记录
 * @param request
 * @param response
 * @param args
 * @return
 * @throws Exception
 */
    public ModelAndView deleteAllThreadSQlTraceByClient(HttpServletRequest request,
                                                        HttpServletResponse response,
                                                        DataObject args)
                                                 throws Exception {
        // clientip from args is the only key passed to ActiveThread.
        ActiveThread.deleteAllThreadSQlTraceByClient(args.getString("clientip"));
        return null;
    }

/**
 * 查看内存中指定线程ID下sql跟踪信息
 * @param request
 * @param response
 * @param args
 * @return
 * @throws Exception
 */
    public ModelAndView fwdSQLinClosedTread(HttpServletRequest request,
                                            HttpServletResponse response,
                                            DataObject args)
                                     throws Exception {
        // The in-memory SQL page receives args unchanged as its model.
        return forward(GlobalNames.DEFAULT_BIZ,
                "/jsp/systemmonitor/sqlinclosedtread/viewSqlInclosedThread.jsp",args);

    }

    /**
     * 内存中指定的线程sql跟踪
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView querySQLinClosedTread(HttpServletRequest request,
                                              HttpServletResponse response,
                                              DataObject args)
                                       throws Exception {

        DataObject dop=new DataObject();
        // querySQLinClosedTread's result replaces the empty DataObject and goes out through
        // fillData.
        dop=newBPO(SystemMonitorBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"querySQLinClosedTread",args,getUser(request));
        return fillData(request, response, dop);

    }

    /**
     *检查sql如果直接执行，是否会被禁止执行
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView checkSqlCanExecute(HttpServletRequest request,
                                           HttpServletResponse response,
                                           DataObject args)
                                    throws Exception {
        // Only the errormessage string of the BPO result is written to the response, as plain
        // text, not the whole object as JSON.
        DataObject op =newBPO(SystemMonitorBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"checkSqlCanExecute",args,getUser(request));
        String s=op.getString("errormessage");
        ActionUtil.writeMessageToResponse(response,s);
        return null;
    }

    /**
     * 尝试执行sql语句
     * @param request
     * @param response
     * @param args
     * @return
     * @throws Exception
     */
    public ModelAndView tryToExecuteSql(HttpServletRequest request,
                                        HttpServletResponse response,
                                        DataObject args)
                                 throws Exception {
        DataObject op=new DataObject();
        // The tryToExecuteSql result overwrites the empty DataObject above and becomes the JSP
        // model.
        op =newBPO(SystemMonitorBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"tryToExecuteSql",args,getUser(request));
        return forward(GlobalNames.DEFAULT_BIZ,
                "/jsp/systemmonitor/closetread/tryToExecuteSql.jsp",op);
    }

}
