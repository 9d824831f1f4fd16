/*
 * Base controller that subclasses extend to share one exception handler, data-binding setup and a
 * set of view and response helpers. When an action throws, handleException chooses a
 * client-specific reply from the CLIENT_TYPE request parameter: a client sending the CS_CLIENT
 * value gets an error XML document written straight to the response, and any other client gets a
 * view from the custom handler or an error JSP, after logging. Grid data is returned either as a
 * JSON body or by storing the DataObject in the session under a fresh UUID and writing only that
 * UUID. The forward overloads pass every view path through getCustomJSP, so an entry in
 * CustomizationCache replaces the base JSP.
 */
package com.solvovex.framework.workFlow;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.custom.BusinessCustomHandler;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.exception.ExceptionCode;
import com.solvovex.framework.exception.ExceptionSolution;
import com.solvovex.framework.exception.RemoteException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.log.LogWriter4DB;
import com.solvovex.framework.plugin.CustomizationCache;
import com.solvovex.framework.taglib.lanePrompt.LanePromptUtil;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.MyCustomNumberEditor;
import com.solvovex.framework.util.SessionUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.StringUtil;
import com.solvovex.framework.util.XMLUtil;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.util.HtmlUtils;

/**
 * Declares no fields, so all state passes through the request, response, session and static
 * utilities.
 */
public abstract class BizDispatchControler extends MultiActionController
{
    /**
     * Any AppException from SessionUtil propagates; in the RemoteException branch below that sends
     * control to the fallback error page.
     */
    public CurrentUser getUser(HttpServletRequest request) throws AppException
    {
        return SessionUtil.getUser(request);
    }

    /**
     * A missing CLIENT_TYPE parameter makes the equals check false, so such requests take the
     * browser branch. A null return means the reply was already written to the response and no
     * view is to be rendered.
     */
    public ModelAndView handleException(HttpServletRequest request,
                                        HttpServletResponse response, Throwable ex)
    {
        String clientType = request.getParameter(GlobalNames.CLIENT_TYPE);
        boolean isCSClient = GlobalNames.CS_CLIENT.equals(clientType); // 客户端类型是否是cs方式
        if (isCSClient) // 如果是cs客户端调用，返回符合约定格式的出错信息xml
        {
            // These three keys are the fields XMLUtil turns into the error XML for the CS client.
            Map output = new HashMap();
            // The stack trace is captured in memory so it can go into the reply instead of only to
            // the console.
            CharArrayWriter caw = new CharArrayWriter();
            PrintWriter pw = new PrintWriter(caw, true);
            ex.printStackTrace(pw);
            int clientErrorCode = -1;
            String errorPrompt;
            // The instanceof checks run in this order, so an exception matching several branches
            // takes the first one that matches.
            if (ex instanceof BusinessException)
            {
                // Business errors always report the fixed code -10001 and the raw exception
                // message, not a client description.
                clientErrorCode = -10001;
                errorPrompt = ex.getMessage();
            } else if (ex instanceof RemoteException)
            {
                RemoteException remoteException = (RemoteException) ex;
                clientErrorCode = remoteException.getErrorCode();
                errorPrompt = remoteException.getClientDesc();
            } else if (ex instanceof AppException)
            {
                AppException appException = (AppException) ex;
                clientErrorCode = appException.getErrorCode();
                errorPrompt = appException.getClientDesc();
            } else
            {
                // Any other throwable gets ExceptionCode.defaultCode and its own message.
                clientErrorCode = ExceptionCode.defaultCode;
                errorPrompt = ex.getMessage();
            }
            output.put("__error__code__", clientErrorCode);
            output.put("__error__info__", errorPrompt);
            output.put("__error__stack__", caw.toString());
            PrintWriter out = null;
            try
            {
                // The cast holds because output was created as a HashMap above.
                DataObject errorDataObj = new DataObject((HashMap) output);
                String xmlString = XMLUtil.DataObjectToXmlString(errorDataObj);
                // The content length is measured in GBK bytes of the same string, so the header
                // matches the encoding set just before it.
                response.setCharacterEncoding("GBK");
                response.setContentLength(xmlString.getBytes("GBK").length);
                out = response.getWriter();
                out.println(xmlString);
                out.flush();
                return null;
            }
            catch (Exception e)
            {
                // Appending to the same writer places this failure's trace after the original one,
                // so caw now holds both.
                e.printStackTrace(pw);
                // This fallback reply is built by hand rather than through XMLUtil, because the
                // XMLUtil path is the one that just failed. It packs the code, a fixed label and
                // the traces into one "__errorinfo" attribute, separated by "|".
                // The traces are escaped for the attribute; with a UTF charset only the five markup
                // characters are replaced, so the Chinese text stays as it is.
                String errorXmlString = "<?xml version=\"1.0\" encoding=\"GBK\" ?><p><s __errorinfo=\""
                        + ExceptionCode.defaultCode + "|IO错误|"
                        + HtmlUtils.htmlEscape(caw.toString(), "UTF-8") + "\" /></p>";
                // If GBK were unavailable, the length header is skipped and only a trace is
                // printed; the fallback reply is still sent.
                response.setCharacterEncoding("GBK");
                try
                {
                    response.setContentLength(errorXmlString.getBytes("GBK").length);
                }
                catch (UnsupportedEncodingException e1)
                {
                    e1.printStackTrace();
                }
                // 出错时可能尚未取得输出流
                if (out == null)
                {
                    try
                    {
                        // If the writer cannot be obtained either, the method gives up and returns
                        // null with no body written.
                        out = response.getWriter();
                    }
                    catch (IOException e2)
                    {
                        e2.printStackTrace();
                        return null;
                    }
                }
                out.println(errorXmlString);
                out.flush();
                return null;
            }
        } else // 如果是bs客户端调用
        {
            // An unfinished LanePromptUtil run is terminated before any error view is chosen.
            if (!LanePromptUtil.isComplete())
            {
                LanePromptUtil.terminate();
            }
            if (ex instanceof BusinessException)
            {
                // 若为BusinessException，则自定制中进行统一处理即可
                try
                {
                    // Only the message is passed on; whatever view the custom handler returns is
                    // used unchanged.
                    DataObject parameter = new DataObject();
                    parameter.put("message", ((BusinessException) ex).getMessage());
                    // 如果存在自定制的异常处理器，则进行统一处理
                    return BusinessCustomHandler.handleApplicationException(parameter);
                }
                catch (Exception customhandlerEx) // 如果自定制异常处理出错，则作为普通Exception对待
                {
                    // Throwable.toString gives the class name followed by the message, so the page
                    // shows more than the bare message.
                    String errorMessage = ex.toString();
                    LogHandler.saveException(errorMessage); // 保存异常日志
                    // 把异常对象放到request中
                    request.setAttribute("exception", ex);
                    return new ModelAndView("/jsp/errorPage.jsp", "message",
                            errorMessage);
                }
            } else if (ex instanceof RemoteException)
            {
                // The client description is used both for the custom handler and for the fallback
                // page and log, so all three show the same text.
                RemoteException ex1 = (RemoteException) ex;
                String errorMessage = ex1.getClientDesc();
                try
                {
                    DataObject parameter = new DataObject();
                    // getUser sits inside the try, so a session lookup failure is also handled by
                    // the fallback page.
                    parameter.put("user", getUser(request));
                    parameter.put("message", errorMessage);
                    // 如果存在自定制的异常处理器，则进行统一处理
                    return BusinessCustomHandler.handleApplicationException(parameter);
                }
                catch (Exception customhandlerEx) // 如果自定制异常处理出错，则作为普通Exception对待
                {
                    // 保存异常日志
                    LogHandler.saveException(errorMessage);
                    // 把异常对象放到request中
                    request.setAttribute("exception", ex);
                    return new ModelAndView("/jsp/errorPage.jsp", "message",
                            errorMessage);
                }
            } else if (ex instanceof AppException)
            {
                AppException ex1 = (AppException) ex;
                int errorCode = ex1.getErrorCode();
                // The solution text comes from the database; no row or a failed query yields null
                // and the CONNECTDW default. Error code -105 then overrides either value with the
                // NET text.
                String solutionStr = getAppExceptionSolutionStr();
                if (solutionStr == null)
                {
                    solutionStr = ExceptionSolution.CONNECTDW;
                }
                if (errorCode == -105)
                {
                    solutionStr = ExceptionSolution.NET;
                }
                String errorMessage = ex1.getClientDesc();
                // The trace is captured once and used for both the database log and the LogHandler
                // entry.
                CharArrayWriter caw = new CharArrayWriter();
                PrintWriter pw = new PrintWriter(caw, true);
                ex.printStackTrace(pw);

                // 记录错误日志
                try
                {
                    // Each parameter is written as one "name=value" line ending in CRLF. For
                    // example, a=1&b=x gives "a=1\r\nb=x\r\n". getParameter returns only the first
                    // value of a parameter that has several.
                    StringBuffer parameterList = new StringBuffer();
                    Enumeration eum = request.getParameterNames();
                    while (eum.hasMoreElements())
                    {
                        String name = (String) eum.nextElement();
                        String value = request.getParameter(name);
                        parameterList.append(name).append("=").append(value).append("\r\n");
                    }
                    // A failure while writing the database log is caught and logged, so the error
                    // page is still returned.
                    LogWriter4DB.saveLog(request.getRequestURI(),
                            parameterList.toString(), ex.getMessage(),
                            caw.toString(), new Date());
                }
                catch (Exception logException)
                {
                    logException.printStackTrace();
                    LogHandler.saveException(logException);
                }

                // 保存异常日志
                LogHandler.saveException(errorMessage + "\n" + caw.toString());
                // 把异常对象放到request中
                request.setAttribute("exception", ex);
                // The message and the solution are joined with an HTML line break for display on
                // the page.
                return new ModelAndView("/jsp/errorPage.jsp", "message",
                        errorMessage + "<br>" + solutionStr);
            } else if (ex instanceof Exception)
            {
                // A null message appears as the text "null" in the log entry, because it is joined
                // with a string.
                String errorMessage = ex.getMessage();
                CharArrayWriter caw = new CharArrayWriter();
                PrintWriter pw = new PrintWriter(caw, true);
                ex.printStackTrace(pw);
                // 保存异常日志
                LogHandler.saveException(errorMessage + "\n" + caw.toString());
                // 把异常对象放到request中
                request.setAttribute("exception", ex);
                return new ModelAndView("/jsp/errorPage.jsp", "message",
                        errorMessage);
            } else
            {
                // 系统预留
                return null;
            }
        }
    }

    /**
     * Returns the csz value of the first row for key APPEXCEPTIONINFO, or null when there is no
     * row. Any exception is logged and also yields null, which the caller replaces with a default.
     */
    private String getAppExceptionSolutionStr()
    {
        String result = null;
        try
        {
            Sql sql = new Sql();
            sql.setSql(" SELECT csz FROM sep.exceptioninfo where csbh = 'APPEXCEPTIONINFO' ");
            DataStore ds = sql.executeQuery();
            if (ds.size() > 0)
            {
                result = ds.getString(0, "csz");
            }
        }
        catch (Exception e)
        {
            LogHandler.log(e.getMessage());
            return null;
        }
        return result;
    }

    /**
     * Each message helper below returns its own JSP with the text under the model key "message";
     * the alert variants simply delegate.
     */
    public ModelAndView showErrorMessage(String message)
    {
        return new ModelAndView("/jsp/errorMessage.jsp", "message", message);
    }

    public ModelAndView showMessage(String message)
    {
        return new ModelAndView("/jsp/message.jsp", "message", message);
    }

    /**
     * Same view as showMessage.
     */
    public ModelAndView alertMessage(String message)
    {
        return showMessage(message);
    }

    public ModelAndView showSuccessMessage(String message)
    {
        return new ModelAndView("/jsp/successMessage.jsp", "message", message);
    }

    /**
     * Same view as showSuccessMessage.
     */
    public ModelAndView alertSuccessMessage(String message)
    {
        return showSuccessMessage(message);
    }

    public ModelAndView showMessageForFileUpLoad(String message)
    {
        return new ModelAndView("/jsp/messageForFileUpload.jsp", "message",
                message);
    }

    /**
     * Same view as showMessageForFileUpLoad.
     */
    public ModelAndView alertMessageForFileUpLoad(String message)
    {
        return showMessageForFileUpLoad(message);
    }

    public ModelAndView showSuccessMessageForFileUpLoad(String message)
    {
        return new ModelAndView("/jsp/successMessageForFileUpload.jsp",
                "message", message);
    }

    //文件上传完成后，显示完成信息及后续处理按钮
    public ModelAndView showMessageForFileUploadWithAfterAction(String message)
    {
        return new ModelAndView("/jsp/messageForFileUploadWithAfterAction.jsp",
                "message", message);
    }

    /**
     * Runs the parent setup first, then adds these editors on top of it.
     */
    @Override
    protected void initBinder(HttpServletRequest request,
                              ServletRequestDataBinder binder) throws Exception
    {
        super.initBinder(request, binder);
        // allowEmpty is true, so an empty date field binds as null instead of failing on
        // GlobalNames.DateFormatString.
        SimpleDateFormat dateFormat = new SimpleDateFormat(GlobalNames.DateFormatString);
        CustomDateEditor customDateEditor = new CustomDateEditor(dateFormat,
                true);
        binder
                .registerCustomEditor(java.util.Date.class,
                        customDateEditor);
        // A null property path registers the editor for every field of the primitive type, not for
        // one named field.
        binder.registerCustomEditor(int.class, null,
                new MyCustomNumberEditor(Integer.class, null, true));
        binder.registerCustomEditor(double.class, null,
                new MyCustomNumberEditor(Double.class, null, true));
        binder.registerCustomEditor(BigDecimal.class, null,
                new MyCustomNumberEditor(BigDecimal.class, null, true));
    }

    /**
     * Every entry of ps becomes a model attribute and no view name is set.
     */
    public ModelAndView flushResult2Client(DataObject ps)
    {
        return new ModelAndView().addAllObjects(ps);
    }

    /**
     * 分页模式的GRID在返回数据时，除了需要GRID的数据Model之外，还需要给GRID指定总的记录数目。该方法流程化的将总数目的信息，不需要编码人员处理，简化了开发过程.<br>
     * 使用示例:controler中: <br>
     * <code>
     * s.setSql(...);<br>
     * GlobalDataStore ds = s.executeBigQuery();<br>
     * int rowCount = s.getStatisticsResultCount<br>
     * DataObject pagerSummaryInfo = new DataObject();<br>
     * pagerSummaryInfo.put(GlobalNames.MODEL_KEY, ds);<br>
     * pagerSummaryInfo.put(GlobalNames.GRID_ROW_COUNT, rowCount);<br>
     * <BR>
     * fillPagerGridInfo(request,response,pagerSummaryInfo);<br>
     *         return null;
     * </code> <br><br>
     * 页面js中通过<span style='text-indent:2em '>filldata</span>方法获取到pagerSummaryInfo中的数据,js示例:<br>
     * <code>
     * var pagerSummaryInfo = new dr_DataObject();<br>
     * pagerSummaryInfo = await this.filldata('myGlobal',actionPath,null);<br>
     * var gridModel = pagerSummaryInfo.getObject(GlobalNames.MODEL_KEY);//获取原有的数据值<br>
     * var gridStoreCount = pagerSummaryInfo.getInt(GlobalNames.GRID_ROW_COUNT);//获取总的记录数<br>
     * myGrid.toCustomStore(gridModel, gridStoreCount);//填充grid，填充完成后自动绘制grid到html中
     * </code>
     */
    public ModelAndView fillPagerGridInfo(HttpServletRequest request,
                                          HttpServletResponse response, DataObject pagerSummaryInfo)
            throws AppException
    {
        // Both checks throw before anything is written, so an invalid call leaves the response
        // untouched.
        if (pagerSummaryInfo == null)
        {
            throw new AppException(
                    "分页模式GRID，入参【pagerSummaryInfo】不能为null，请检查!");
        }
        // The key checked is the literal "row_count", so the total must be stored under exactly
        // that name.
        if (!pagerSummaryInfo.containsKey("row_count"))
        {
            throw new AppException(
                    "分页模式GRID，入参【pagerSummaryInfo】中必须包含关键字【row_count】，用以指明分页GRID的总行数，请检查!");
        }
        JSONObject jsonObj = new JSONObject();
        if (pagerSummaryInfo != null)
        {
            try
            {
                // Every entry is copied into one JSON object. For example, {row_count=25, rows=ds}
                // gives a JSON object with the keys row_count and rows. A JSONException is wrapped
                // in an AppException.
                Set<String> set = (Set<String>) pagerSummaryInfo.keySet();
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext())
                {
                    String key = iterator.next();
                    jsonObj.put(key, pagerSummaryInfo.getObject(key));
                }
            }
            catch (JSONException e)
            {
                throw new AppException(e);
            }
        }
        // The JSON is written straight to the response, so the method returns null and no view is
        // rendered.
        ActionUtil.writeMessageToResponse(response, jsonObj.toString());
        return null;
    }

    /**
     * The DataStore is wrapped under "__pageablegridds" and then sent through the same session-key
     * path as fillData.
     */
    public ModelAndView fillGrid(HttpServletRequest request,
                                 HttpServletResponse response, DataStore ds) throws AppException
    {
        DataObject ps = new DataObject();
        ps.put("__pageablegridds", ds);
        return fillData(request, response, ps);
    }

    /**
     * The DataObject stays in the session under a new UUID and only that UUID is written to the
     * response. The checked AppException is rethrown unchecked so this method declares no
     * exceptions.
     */
    public ModelAndView fillData(HttpServletRequest request,
                                 HttpServletResponse response, DataObject ps)
    {
        try
        {
            String uid = StringUtil.getUUID();
            SessionUtil.putObjectAlone(request, uid, ps);
            ActionUtil.writeMessageToResponse(response, uid);
            return null;
        }
        catch (AppException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * 查找lov查找<br>
     * Service中编码样例:
     * <code>
     *   DataStore ds = new DataStore();<br>
     *
     DataObject auxData = new DataObject();<br>
     auxData.put("dbid", StringUtil.getUUID());<br>
     auxData.put("dbmc", "产权登记");<br>
     DataObject searchConditionParas = new DataObject();<br>
     searchConditionParas.put("dbid", "产权");<br>
     ds.setAuxInfo(auxData);<br>
     ds.setSearchConditionParas(searchConditionParas);<br>
     addSearchOption(ds, SearchLovObjDefinition.__VAR__TYPE__TEXT, "startIndex", "起始行号");<br>
     addSearchOption(ds, SearchLovObjDefinition.__VAR__TYPE__TEXT, "countperpage", "每页行数");<br>
     </code>
     * @throws AppException
     */
    public ModelAndView fillSearchLovObject(HttpServletRequest request,
                                            HttpServletResponse response, DataStore ds) throws AppException
    {
        // Same session-key path as fillGrid, with the DataStore stored under "__searchlovobjds__".
        DataObject auxPara = new DataObject();
        auxPara.put("__searchlovobjds__", ds);
        return fillData(request, response, auxPara);
    }

    /**
     * 生成BP持久层对象，使用示例：<br>
     * <code>//新建一个区划代码对象，无默认参数，此种方式生成的BPO是空的。<br>
     *     DY00BPO dy00BPO = newBPO(DY00BPO.class);
     *     </code>
     */
    protected <T extends BPO> T newBPO(Class<T> clz)
    {
        // The class needs an accessible no-argument constructor; if instantiation fails, the trace
        // is printed and null is returned, so callers receive null.
        T bpo = null;
        try
        {
            bpo = clz.newInstance();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        return bpo;
    }

    /**
     * 生成UTO持久层对象 使用示例:
     * <code>//新建一个区划代码对象，无默认参数，此种方式生成的uto是空的。<br>
     *     DY00UTO dy00UTO = newUTO(bpo.DY00UTO.class);
     *     </code>
     */
    protected <T extends UTO> T newUTO(Class<T> clz)
    {
        // Same contract as newBPO: null is returned when the class cannot be instantiated.
        T uto = null;
        try
        {
            uto = clz.newInstance();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        return uto;
    }


    /**
     * 转向jsp
     *
     * @return ModelAndView
     */
    protected ModelAndView forward(String customizationSer, String viewPath)
    {
        // The path is resolved through getCustomJSP before the view is built, as in every forward
        // overload.
        viewPath = getCustomJSP(customizationSer, viewPath);
        return new ModelAndView(viewPath);
    }

    /**
     * 转向jsp,携带数据模型
     *
     * @param ps 要携带的数据模型
     * @return ModelAndView
     */
    protected ModelAndView forward(String customizationSer, String viewPath,
                                   DataObject ps)
    {
        viewPath = getCustomJSP(customizationSer, viewPath);
        // ps is used as the whole model map, so each of its keys is visible to the JSP.
        return new ModelAndView(viewPath, ps);
    }

    /**
     * 转向jsp,携带单个Grid或List数据模型，携带数据需要在jsp中指定一个key。
     *
     * @param key 要携带的grid或list所对应的key
     * @param ds  要携带的grid或list
     * @return ModelAndView 对象
     */
    protected ModelAndView forward(String customizationSer, String viewPath,
                                   String key, DataStore ds)
    {
        viewPath = getCustomJSP(customizationSer, viewPath);
        // The model holds this single entry, which the JSP reads by key.
        return new ModelAndView(viewPath, key, ds);
    }

    /**
     * 转向jsp,携带数据模型：可以包含数据模型GRID/LIST，或者直接传递jsp控件的值或传递值，另外在pageParam中专门设置了一个键值__jsp_custom_para，
     * 主要用于解决传递客制数据到jsp中使用
     *
     * @param pageParam 要携带的数据模型，包括grid/list或普通键值对等，且允许pageParam为null以适应用户定制参数化调用
     * @param customPara 要传递的客制化参数内容
     * @return ModelAndView
     * @throws AppException
     */
    protected ModelAndView forward(String customizationSer, String viewPath,
                                   DataObject pageParam, DataObject customPara) throws AppException {
        viewPath = getCustomJSP(customizationSer, viewPath);
        // A null pageParam is replaced by an empty DataObject, so the custom parameters can always
        // be attached.
        if (pageParam == null) {
            pageParam = new DataObject();
        }
        // This put replaces any existing "__jsp_custom_para" entry in pageParam, and a null
        // customPara is stored as null.
        pageParam.put("__jsp_custom_para", customPara);
        return new ModelAndView(viewPath, pageParam);
    }

    /**
     * 获取客制化后的jsp路径，若找不到客制化的jsp，则返回基本的jsp路径。
     */
    protected String getCustomJSP(String customizationSer, String viewPath) {
        // viewPath must not be null. Trimming first means the cache lookup and the fallback both
        // use the trimmed path.
        viewPath = viewPath.trim();
        // Returns the cached path for this customizationSer and viewPath pair when one exists;
        // otherwise the base path is kept.
        String cusomerizedJSP = CustomizationCache.getCustomization(customizationSer, viewPath);
        if (cusomerizedJSP == null) {
            return viewPath;
        }
        return cusomerizedJSP;
    }

}
