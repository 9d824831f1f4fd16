package com.solvovex.apps.process;

import com.solvovex.apps.process.component.followedProcess.FollowedProcessBPO;
import com.solvovex.apps.process.component.submitUT.SubmitUTBPO;
import com.solvovex.apps.process.component.worklist.WorklistAboutEidBPO;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.ActionUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.JsonUtil;
import com.solvovex.framework.workFlow.BizDispatchControler;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.web.servlet.ModelAndView;

/**
 * Every handler passes params and the current user to a BPO method under GlobalNames.DEFAULT_BIZ.
 * Each handler then does one of two things. It either writes a plain text or JSON body and returns
 * null, or it forwards to a workflow page with values set on the request.
 */
public class ProcessController extends BizDispatchControler
{
    
    /**
     * 进入workflow面板
     *
     * @param request the request
     * @param response the response
     * @param params the params:{piid,eid,tid}
     * @return the model and view
     * @throws Exception the exception
     */
    public ModelAndView enterWorkflowPanel ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        // The prepareDoTask result is not written to the response; it reaches the panel page as a
        // request attribute.
        DataObject ret= this
                .newBPO ( ProcessBPO.class ).doMethod ( GlobalNames.DEFAULT_BIZ, "prepareDoTask", params,
                        getUser ( request ) );
        
        // remoteurl is read from the raw request parameter, not from params. It is added to the
        // prepareDoTask result, and the panel page receives that whole result as utp_para. When
        // the parameter is absent, the servlet API returns null and null is stored.
        String remoteurl=request.getParameter ( "remoteurl" );
        ret.put ( "remoteurl", remoteurl );
        
        request.setAttribute ( "utp_para",  ret);
        
        return forward( GlobalNames.DEFAULT_BIZ, "/jsp/workflow/workflowPanel.jsp" );
    }
    

    /**
     * 启动流程，直接返回流程实例号
     *
     * @param request the request
     * @param response the response
     * @param params the params:{processName,para}//para示例：{"s'rstbh':"00D00001","s'xxx":"11",...}
     * @return the model and view
     * @throws Exception the exception
     */
    public ModelAndView createPI ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        DataObject vo=new DataObject();
        // Handlers that write the body themselves return null, which tells Spring MVC that no view
        // is rendered. The piid is written as plain text, not wrapped in JSON.
        String piid=this.newBPO ( ProcessBPO.class )
                .doMethod ( GlobalNames.DEFAULT_BIZ, "createPI", params, this.getUser ( request ) )
                .getString ( "piid" );
        
        ActionUtil.writeMessageToResponse ( response, piid );
        
        return null;
    }
    
    
    
    
    /**
     * 双向异步集成容错机制
     * 启动流程，直接返回流程实例号
     *
     * @param request the request
     * @param response the response
     * @param params the params:{newprocess_code,pdid,para}//para示例：{"s'rstbh':"00D00001","s'xxx":"11",...}
     * @return the model and view
     * @throws Exception the exception
     */
    public ModelAndView createPIForMe ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        DataObject vo=new DataObject();
        String piid=this.newBPO ( ProcessBPO.class )
                .doMethod ( GlobalNames.DEFAULT_BIZ, "createPIForMe", params, this.getUser ( request ) )
                .getString ( "piid" );
        
        // Same plain-text piid reply as createPI, from the createPIForMe BPO method.
        ActionUtil.writeMessageToResponse ( response, piid );
        
        return null;
    }
    
    
    /**
     * @Description  已知pdid获取流程定义名称pdlabel
     */
    public ModelAndView getPdlabelByPdid ( HttpServletRequest request, HttpServletResponse response,
            DataObject params ) throws Exception
    {
        DataObject ret = this.newBPO ( ProcessBPO.class )
                .doMethod ( GlobalNames.DEFAULT_BIZ, "getPdlabelByPdid", params,
                        this.getUser ( request ) );
        
        // The label is written as plain text, not JSON.
        String result=ret.getString ( "pdlabel");
        
        ActionUtil.writeMessageToResponse ( response, result);
        
        return null;
    }
    
    /**
     * @Description  已知piid获取当前正在运行的Task信息
     */
    public ModelAndView getActiveTaskByPiid ( HttpServletRequest request, HttpServletResponse response,
            DataObject params ) throws Exception
    {
    	// The body is always a JSON array holding exactly one object. That object has piid, eid,
    	// tid, windowtitle, pdlabel and dptdlabel. When nothing is running it is
    	// [{"piid":"","eid":"",...}].
    	JSONArray ja=new JSONArray();
        JSONObject jpara=new JSONObject();
        DataObject ret=this
                .newBPO ( ProcessBPO.class ).doMethod ( GlobalNames.DEFAULT_BIZ, "getActiveTask", params,
                        getUser ( request ) );
        // All six fields start as empty strings. When no active task is found and the result is
        // null, the client still gets every key, with "" as its value.
        String piid="",eid="", tid="", windowtitle="",pdlabel="",dptdlabel="";
      //通过piid查询到对应的活动task，获取对应的信息
        if(ret!=null){
        	piid=ret.getString ( "piid" );
            eid=ret.getString ( "eid" );
            tid=ret.getString ( "tid" );
            windowtitle=ret.getString ( "windowtitle" );
            pdlabel=ret.getString("pdlabel");
            dptdlabel=ret.getString("dptdlabel");
        }
        //未查询到活动task时各项为空字符串，否则返回查询到的piid，eid,tid等信息
        jpara.put ( "piid", piid );
        jpara.put ( "eid", eid );
        jpara.put ( "tid", tid );
        jpara.put ( "windowtitle", windowtitle );
        jpara.put ( "pdlabel", pdlabel );
        jpara.put ( "dptdlabel", dptdlabel );
        ja.put ( jpara );
        ActionUtil.writeMessageToResponse ( response, ja.toString () );
        
        return null;
    }
    
    
    /**
     * 提交任务
     *
     * @param request the request
     * @param response the response
     * @param params the params:{tid,para}//para示例：{"s'rstbh':"00D00001","s'xxx":"11",...},视具体情况看是否需要附加参数
     * @return the model and view
     * @throws Exception the exception
     */
    
    public ModelAndView completeTask ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        // "1" is written only after submitUT returns. If it throws, the exception leaves this
        // method and no "1" is written.
        this.newBPO ( SubmitUTBPO.class ).doMethod ( GlobalNames.DEFAULT_BIZ, "submitUT", params,
                this.getUser ( request ) );
        ActionUtil.writeMessageToResponse ( response, "1" );
        
        return null;
    }
    
    
    /**
     * 双向异步集成容错机制
     * 获取工作任务的各种信息
     *
     * @param request the request
     * @param response the response
     * @param params the params:( toid )//  toid:任务编号
     * @return the model and view
     * @throws Exception the exception
     */
    
    public ModelAndView getTaskAllInfo( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        DataObject ret=this.newBPO ( ProcessBPO.class )
                .doMethod ( GlobalNames.DEFAULT_BIZ, "getTaskAllInfo",
                        params, this.getUser ( request ) );
        
        // The whole result object is serialized, so every key the BPO returns reaches the client.
        JSONObject json=JsonUtil.doToJson ( ret );
        
        ActionUtil.writeMessageToResponse ( response, json.toString () );
        
        return null;
    }    
    
    
    /**
     * 根据piid、eid、name获取ProcessVar中的数据
     *
     * @param request the request
     * @param response the response
     * @param params the params
     * @return the model and view
     * @throws Exception the exception
     */
    
    public ModelAndView  getProcessVar( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
    	DataObject ret=this
                .newBPO ( ProcessBPO.class ).doMethod ( GlobalNames.DEFAULT_BIZ, "getProcessVar", params,
                        getUser ( request ) );
        // A missing processVar yields an empty body rather than a failure.
        String result=ret.getString ( "processVar","" );
        
        
        ActionUtil.writeMessageToResponse ( response, result);
        
    	return null;
    }
    
    
    /**
     * 旧工作流回退任务
     * @param request
     * @param response
     * @param params
     * @return
     * @throws Exception
     */
    public ModelAndView unclaimTask(HttpServletRequest request, HttpServletResponse response,
            DataObject params) throws Exception
    {
        // No body is written and null is returned; the effect of this call is only on the process
        // side.
        this.newBPO ( ProcessBPO.class ).doMethod ( GlobalNames.DEFAULT_BIZ, "unclaimTask",
                params, this.getUser ( request ) );
        return null;
    }
    
    /**
     * 旧工作流提交任务备注
     * @param request
     * @param response
     * @param params
     * @return
     * @throws Exception
     */
    public ModelAndView doSaveApproveLog(HttpServletRequest request, HttpServletResponse response,
            DataObject params) throws Exception
    {
        this.newBPO ( ProcessBPO.class ).doMethod ( GlobalNames.DEFAULT_BIZ, "doSaveApproveLog",
                params, this.getUser ( request ) );
        return null;
    }
    
    /**
     * 旧工作流备注信息保存并备份
     * @param request
     * @param response
     * @param params
     * @return
     * @throws Exception
     */
    public ModelAndView setTaskComment(HttpServletRequest request, HttpServletResponse response,
            DataObject params) throws Exception
    {
        newBPO ( ProcessBPO.class ).doMethod ( GlobalNames.DEFAULT_BIZ, "setTaskComment", params,
                getUser ( request ) );
        return null;
    }
    
    
    /**
     * 查看任务备注
     *
     * @param request the request
     * @param response the response
     * @param params the params {tby：任务名称：如一审、二审；tid：任务编号；piid：流程实例编号} 
     * @return the model and view
     * @throws Exception the exception
     */
    public final ModelAndView viewTaskComment(HttpServletRequest request, HttpServletResponse response,
            DataObject params) throws Exception
    {
        // Each field defaults to "" so the page never gets a null attribute for a missing value.
        // The full result is also passed to forward as the model.
        DataObject ret=this.newBPO ( ProcessBPO.class ).doMethod ( GlobalNames.DEFAULT_BIZ,
                "viewTaskComment", params,this.getUser ( request ) );
        
        String tetime="";
        String assigneename="";
        String comment="";
        String tname="";
        
        tetime=ret.getString ( "tetime","" );
        assigneename=ret.getString ( "assigneename","" );
        comment=ret.getString ( "comment","" );
        tname=ret.getString ( "tname","" );
        
        request.setAttribute("tetime" ,tetime);
        request.setAttribute("assigneename" ,assigneename);
        request.setAttribute("comment" ,comment);
        request.setAttribute("tname" , tname);
        
        return forward( GlobalNames.DEFAULT_BIZ, "/jsp/workflow/viewTaskComment.jsp" , ret);       
    }
    
    /**
     * 判断用户是否有权限执行任务
     * @param request
     * @param response
     * @param params
     * @return
     * @throws Exception
     */
    public ModelAndView checkDoProcessAuth(HttpServletRequest request, HttpServletResponse response,
            DataObject params) throws Exception
    {
        DataObject ret = this.newBPO ( ProcessBPO.class ).doMethod ( GlobalNames.DEFAULT_BIZ,
                "checkDoProcessAuth", params,getUser ( request ) );
        
        // The boolean is turned into the literal text "true" or "false", so callers compare
        // strings.
        boolean result=ret.getBoolean ( "checkResult" );
        
        if(result){
            ActionUtil.writeMessageToResponse ( response, "true");
        }
        else{  
            ActionUtil.writeMessageToResponse ( response, "false");
        }
        return null;
    }
    
    
    /**
     * @param request
     * @param response
     * @param params -> piid
     * @return
     * @throws AppException
     */
    public ModelAndView checkPIExsit(HttpServletRequest request, HttpServletResponse response,
            DataObject params) throws AppException {        
        // The body defaults to "0". Any exception from the lookup is caught here. So a failed
        // call, an empty "isexsit" and a missing "isexsit" all answer "0". Only a non-empty value
        // replaces it.
        String result="0";
        try {
            DataObject ret = this.newBPO(ProcessBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "checkPIExsit", params,
                    getUser(request));
            String isExsit = ret.getString("isexsit","");
            if (isExsit != null){
                if (!"".equals(isExsit)){
                    result=isExsit;
                }
            }
        } catch (Exception e) {
        }
       ActionUtil.writeMessageToResponse ( response,  result);            
       return null;
    }
    
    /**
     * @param request
     * @param response
     * @param params -> piid
     * @return
     * @throws AppException
     */
    public ModelAndView checkPIIsRun(HttpServletRequest request, HttpServletResponse response,
            DataObject params) throws AppException {        
        // Same contract as checkPIExsit. The body is "0" on any exception or on an empty or
        // missing "isrun", otherwise the returned value as it is.
        String result="0";
        try {
            DataObject ret = this.newBPO(ProcessBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "checkPIIsRun", params,
                    getUser(request));
            String isRun = ret.getString("isrun","");
            if (isRun != null){
                if (!"".equals(isRun)){
                    result=isRun;
                }
            }
        } catch (Exception e) {
        }
       ActionUtil.writeMessageToResponse ( response,  result);            
       return null;
    }
    
    /**
     * 
     * 判断TP启动流程前是否已经存在改流程实例
     * 
     * params : pdid，自定义参数，prevalidateflag
     * prevalidateflag : 1进行验证，0不验证
     */
    public ModelAndView checkTiIsActive(HttpServletRequest request, HttpServletResponse response,
            DataObject params) throws Exception
    {
        JSONObject json =new JSONObject();
        DataObject ret=this.newBPO ( ProcessBPO.class ).doMethod ( GlobalNames.DEFAULT_BIZ,
                "checkTiIsActive", params,getUser ( request ) );
        
        // The key is renamed from "isactive" in the result to "isActive" in the reply, so the
        // client reads the camel-case form.
        String isActive=ret.getString ( "isactive" );
        String piid=ret.getString ( "piid" );
        
        json.put ( "isActive", isActive );
        json.put ( "piid", piid );
        
        ActionUtil.writeMessageToResponse ( response, json.toString () );
        return null;
    }
    
    
    /**
     * 
     * 
     * 通过pdid,系统编号，功能编号，获取是否存在符合条件的pdaid
     *
     * @param request the request
     * @param response the response
     * @param params the params:{pdid,xtbh(系统编号),gnbh(功能编号)}//para示例：{"pdid":"pj_10_00000009","xtbh":"10","gnbh":"00000.99"}
     * @return the model and view：true或者false
     * @throws Exception the exception
     */
    public ModelAndView queryPdaidFromBPtz ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        // Same text contract as checkDoProcessAuth: the body is "true" or "false".
        boolean r=this.newBPO ( ProcessBPO.class )
                .doMethod ( GlobalNames.DEFAULT_BIZ, "queryPdaidFromBPtz", params, this.getUser ( request ) )
                .getBoolean ( "result" );
        
        if(r==true){
            ActionUtil.writeMessageToResponse ( response, "true");
        }
        else{
            ActionUtil.writeMessageToResponse ( response, "false");
        }       
        
        return null;
    }
    
    
    /**
     * 
     * 
     * 通过pdid,系统编号，功能编号，获取是否存在符合条件的pdaid
     *
     * @param request the request
     * @param response the response
     * @param params the params:{pdid,xtbh(系统编号),gnbh(功能编号)}//para示例：{"pdid":"pj_10_00000009","xtbh":"10","gnbh":"00000.99"}
     * @return the model and view：null或者  默认的pdaid
     * @throws Exception the exception
     */
    public ModelAndView getActivePdaid ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        String pdaid=this.newBPO ( ProcessBPO.class )
                .doMethod ( GlobalNames.DEFAULT_BIZ, "getActivePdaid", params, this.getUser ( request ) )
                .getString ( "pdaid" );
        
        // The pdaid is written as plain text.
        ActionUtil.writeMessageToResponse ( response, pdaid );
        
        return null;
    }
    
    
    
    /**
     * 
     * 
     * 选择回评环节的PDA
     * @param request the request
     * @param response the response
     * @param params the params
     * @return the model and view
     * @throws Exception the exception
     */
    public ModelAndView chosePdaVersion ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        String pdid,jpara;
        
        // pdid and jpara are taken from the incoming params and set as request attributes. The
        // page thus gets the same values the caller sent, next to the chosePdaVersion result.
        pdid=params.getString ( "pdid" ); 
        jpara=params.getString ( "jpara" ); 
        
        DataObject ret=this.newBPO ( ProcessBPO.class )
                .doMethod ( GlobalNames.DEFAULT_BIZ, "chosePdaVersion", params, this.getUser ( request ) );
        
        request.setAttribute ( "pdid", pdid );
        request.setAttribute ( "jpara", jpara );
                
        return forward( GlobalNames.DEFAULT_BIZ, "/jsp/workflow/chosePdaVersion.jsp" ,ret);  
    }
    
    
    /**
     * 
     * 
     * 通过pdid、itid、sbyte11获取自定义的PDID（在现有PDID后面+20位项目编号）
     *
     * @param request the request
     * @param response the response
     * @param params the params:{pdid,itid,sbyte11}
     * @return the model and view
     * @throws Exception the exception
     */
    public ModelAndView getCustomPdid ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        String pdid=this.newBPO ( ProcessBPO.class )
                .doMethod ( GlobalNames.DEFAULT_BIZ, "getCustomPdid", params, this.getUser ( request ) )
                .getString ( "pdid" );
        
        ActionUtil.writeMessageToResponse ( response, pdid );
        
        return null;
    }
    
    
    
    /**
     * 
     * 
     * 获取附加属性的取值
     * 
     * 附加属性编号：
     * 		01  代表事项措施名称(字段)
     * 		02   承办部门编号(字段)
     * 		其他  对应的指标名称
     * 
     * 其他属性 返回对应格式的json 串{"04":"xxx","05","xx"...}
     *
     * @param request the request
     * @param response the response
     * @param params the params:{piid,eid,addsxbh}
     * @return the model and view
     * @throws Exception the exception
     */
    public ModelAndView getAdditiveAttributeValue ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        // The value is written as plain text. For attribute codes other than 01 and 02, that text
        // is itself a JSON string the client must parse again.
        String attributeValue=this.newBPO ( ProcessBPO.class )
                .doMethod ( GlobalNames.DEFAULT_BIZ, "getAdditiveAttributeValue", params, this.getUser ( request ) )
                .getString ( "attributeValue" );
        
        ActionUtil.writeMessageToResponse ( response, attributeValue );
        
        return null;
    }
    
    
    
    /**
     * 无框架进入webbusiness统一访问入口
     *
     * @param request the request
     * @param response the response
     * @param params the params:{piid,eid,tid}
     * @return the model and view
     * @throws Exception the exception
     */
    public ModelAndView forwardDoTaskWithoutFrameEntrance ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {        
        // params is not read, and nothing is added to the request before forwarding to the
        // entrance page.
        return forward( GlobalNames.DEFAULT_BIZ, "/jsp/workflow/entrance/doTaskWithoutFrame.jsp" ); 
    }
    /**
     * 带有面板进入webbusiness统一访问入口
     *
     * @param request the request
     * @param response the response
     * @param params the params:{piid,eid,tid}
     * @return the model and view
     * @throws Exception the exception
     */
    public ModelAndView forwardDoTaskWithFrameEntrance ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {        
        // Same as the frameless entrance, but forwards to the framed page.
        return forward( GlobalNames.DEFAULT_BIZ, "/jsp/workflow/entrance/doTaskWithFrame.jsp" ); 
    }
    
    
    /**
     * 设置关注的流程信息
     *
     * @param request the request
     * @param response the response
     * @param params the params
     * @return the model and view
     * @throws Exception the exception
     */
    public ModelAndView  setFollowedProcess( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        // Like the other update handlers here, nothing is written to the response.
        this.newBPO ( FollowedProcessBPO.class )
        .doMethod ( GlobalNames.DEFAULT_BIZ, "setFollowedProcess", params, this.getUser ( request ) );
        
        return null;
    }
    
    
    
    
    /**
     * 清空关注的流程信息
     *
     * @param request the request
     * @param response the response
     * @param params the params
     * @return the model and view
     * @throws Exception the exception
     */
    public ModelAndView  clearFollowedProcess ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        this.newBPO ( FollowedProcessBPO.class )
        .doMethod ( GlobalNames.DEFAULT_BIZ, "clearFollowedProcess", params, this.getUser ( request ) );
        
        
        return null;
    }
    
    /**
     * 判断当前人是否有关注的流程
     *
     * @param request the request
     * @param response the response
     * @param params the params{tid:xx}
     * @return 向response写出flag
     * @throws Exception the exception
     */
    public ModelAndView  isHaveFollowedProcess ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        DataObject ret=this.newBPO ( FollowedProcessBPO.class )
        .doMethod ( GlobalNames.DEFAULT_BIZ, "isHaveFollowedProcess", params, this.getUser ( request ) );
        
        // flag is written verbatim, so whatever text the BPO sets is the reply.
        String flag=ret.getString ( "flag" );
        
        
        ActionUtil.writeMessageToResponse ( response, flag);
        
        return null;
    }
    
    
    /**
     * 获取当前人关注的流程信息
     *
     * @param request the request
     * @param response the response
     * @param params the params{wftid:xx}
     * @return returns:{piid:{tid:xx,eid:xxx},piid:{}...}
     * @throws Exception the exception
     */
    public ModelAndView  getFollowedProcess ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        DataObject ret=this.newBPO ( FollowedProcessBPO.class )
        .doMethod ( GlobalNames.DEFAULT_BIZ, "getFollowedProcess", params, this.getUser ( request ) );
        
        // The whole result object is sent as JSON with no keys filtered.
        String str = ret.toJSON ();
        
        ActionUtil.writeMessageToResponse ( response, str);
        
        return null;
    }
    
    
    
    /**
     * 对流程实例执行doAUTAboutPI处理
     *
     * @param request the request
     * @param response the response
     * @param params the params{piid:xx}
     * @return null
     * @throws Exception the exception
     */
    public ModelAndView  doAUTAboutPI ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        // No body is written; only the BPO call has an effect.
        this.newBPO ( ProcessBPO.class ).doMethod ( GlobalNames.DEFAULT_BIZ, "doAUTAboutPI",
                params, this.getUser ( request ) );
        
        return null;
    }
    
    /**
     * 判断申领权限
     *
     * @param request the request
     * @param response the response
     * @param params the params{piid:xx}
     * @return 向response写出true或false
     * @throws Exception the exception
     */
    public ModelAndView  checkClaim ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        DataObject ret =  this.newBPO ( ProcessBPO.class ).doMethod ( GlobalNames.DEFAULT_BIZ, "checkClaim",
                params, this.getUser ( request ) );
        
        // Same "true"/"false" text as checkDoProcessAuth, read here from the "auth" flag.
        boolean auth=ret.getBoolean ( "auth" );
        
        if(auth){
            ActionUtil.writeMessageToResponse ( response, "true");
        }
        else{  
            ActionUtil.writeMessageToResponse ( response, "false");
        }
        return null;
    } 
    
    
    /**
     * 获取申领信息
     *
     * @param request the request
     * @param response the response
     * @param params the params{pdid:xx}
     * @return 向response写出{auth,showmsg}
     * @throws Exception the exception
     */
    public ModelAndView  getClaimInfo ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        DataObject ret =  this.newBPO ( ProcessBPO.class ).doMethod ( GlobalNames.DEFAULT_BIZ, "getClaimInfo",
                params, this.getUser ( request ) );
        
        JSONObject json = new JSONObject();
        // Here auth is read as a string and copied into the JSON unchanged. checkClaim, by
        // contrast, reads "auth" as a boolean.
        String auth=ret.getString ( "auth" );
        String showmsg=ret.getString ( "showmsg" );
        
        json.put ( "auth", auth );
        json.put ( "showmsg", showmsg );
        
        ActionUtil.writeMessageToResponse ( response, json.toString () );
        return null;
    }
    
    
    /**
     * 双向异步集成容错机制
     * 启动流程前的判断
     *
     * @param request the request
     * @param response the response
     * @param params the params:{
     *                           "bhslid":受理编号,
     *                           "newprocess_code":幂等性标识,
     *                           "pdid":流程模型
     *                           "businessinfo":{各类指标}
     *                          }
     * @return the model and view
     * @throws Exception the exception
     */
    public ModelAndView doNewProcess ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        
        // The body always has the shape {"newprocess_code":..., "newprocess_info":...}.
        // doNewProcessByPdaid and doNewProcessForMe share this shape, so one client parser serves
        // all three. In org.json, putting a null value removes the key, so a field with no value
        // is absent rather than null.
        DataObject ret=this.newBPO ( ProcessBPO.class )
                .doMethod ( GlobalNames.DEFAULT_BIZ, "doNewProcess", params, this.getUser ( request ) );
        
        String newprocess_code=ret.getString ( "newprocess_code" );
        String newprocess_info=ret.getString ( "newprocess_info" );
        
        JSONObject json = new JSONObject();
        json.put ( "newprocess_code", newprocess_code );
        json.put ( "newprocess_info", newprocess_info );
        
        
        ActionUtil.writeMessageToResponse ( response, json.toString () );
        return null;
    }
    
    /**
     * 双向异步集成容错机制
     * 启动流程前的判断
     *
     * @param request the request
     * @param response the response
     * @param params the params:{
     *                           "newprocess_code":幂等性标识,
     *                           "pdid":流程模型
     *                           "pdaid":流程版本模型
     *                           "businessinfo":{各类指标}
     *                          }
     * @return the model and view
     * @throws Exception the exception
     */
    public ModelAndView doNewProcessByPdaid ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        
        // Differs from doNewProcess only in the BPO method called; the response keys are
        // identical.
        DataObject ret=this.newBPO ( ProcessBPO.class )
                .doMethod ( GlobalNames.DEFAULT_BIZ, "doNewProcessByPdaid", params, this.getUser ( request ) );
        
        String newprocess_code=ret.getString ( "newprocess_code" );
        String newprocess_info=ret.getString ( "newprocess_info" );
        
        JSONObject json = new JSONObject();
        json.put ( "newprocess_code", newprocess_code );
        json.put ( "newprocess_info", newprocess_info );
        
        
        ActionUtil.writeMessageToResponse ( response, json.toString () );
        return null;
    }
    
    /**
     * 双向异步集成容错机制
     * 启动流程前的判断
     *
     * @param request the request
     * @param response the response
     * @param params the params:{
     *                           "newprocess_code":幂等性标识,
     *                           "pdid":流程模型,
     *                           "businessinfo":{各类指标}
     *                          }
     * @return the model and view
     * @throws Exception the exception
     */
    public ModelAndView doNewProcessForMe ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        
        // Same response shape as doNewProcess.
        DataObject ret=this.newBPO ( ProcessBPO.class )
                .doMethod ( GlobalNames.DEFAULT_BIZ, "doNewProcessForMe", params, this.getUser ( request ) );
        
        String newprocess_code=ret.getString ( "newprocess_code" );
        String newprocess_info=ret.getString ( "newprocess_info" );
        
        JSONObject json = new JSONObject();
        json.put ( "newprocess_code", newprocess_code );
        json.put ( "newprocess_info", newprocess_info );
        
        
        ActionUtil.writeMessageToResponse ( response, json.toString () );
        return null;
    }
    
    /**
     * 双向异步集成容错机制
     * 关闭UTP事件
     *
     * @param request the request
     * @param response the response
     * @param params the params:{
     *                           "eventcode":事件编号,
     *                           "businessinfo":{各类指标}
     *                          }
     * @return the model and view
     * @throws Exception the exception
     */
    public ModelAndView closeUTPEvent ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        
        // The response keys are closeutp_code and closeutp_info, not the newprocess_ pair used by
        // the start calls.
        DataObject ret=this.newBPO ( ProcessBPO.class )
                .doMethod ( GlobalNames.DEFAULT_BIZ, "closeUTPEvent", params, this.getUser ( request ) );
        
        String closeutp_code=ret.getString ( "closeutp_code" );
        String closeutp_info=ret.getString ( "closeutp_info" );
        
        JSONObject json = new JSONObject();
        json.put ( "closeutp_code", closeutp_code );
        json.put ( "closeutp_info", closeutp_info );
        
        
        ActionUtil.writeMessageToResponse ( response, json.toString () );
        return null;
    }
    
    /**
     * 获取流程变量，略去以"_"开头的及FlowPath、pathkey，并附带piid一起返回
     *
     * @param request the request
     * @param response the response
     * @param params the params:{piid}
     * @return the model and view
     * @throws Exception the exception
     */
    public ModelAndView getCBProcessVars( HttpServletRequest request, HttpServletResponse response, DataObject params)
            throws Exception
    {

        // piid is read from the incoming params, not from the returned variables, and is held
        // until the loop has finished.
        String piid=params.getString ( "piid" );
        DataObject ret = this.newBPO(ProcessBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "getProcessVars", params,
                getUser(request));
        JSONObject json = new JSONObject();
        // Only keys that start with "_" and keys exactly equal to "FlowPath" or "pathkey" are
        // dropped. The match is case-sensitive, so "flowpath" or "PathKey" would pass through.
        // Every other variable is copied with its value unchanged.
        for (String key : (Set<String>) ret.keySet()) {
            if (key.startsWith("_")){
                
            }
            else if(key.equals ( "FlowPath" )){
                
            }
            else if(key.equals ( "pathkey" )){
                
            }
            else{
                json.put(key, ret.get(key));
            }
        }
        // piid is put after the loop, so the value sent in the request replaces any process
        // variable also named piid. For variables {_s:1, FlowPath:x, pathkey:y, a:2, piid:p0} and
        // request piid p1, the body is {"a":2,"piid":"p1"}.
        json.put ( "piid", piid );
        ActionUtil.writeMessageToResponse(response, json.toString());
            
        return null;
    }
    
    
    /**
     * 
     * 
     * RES 选择正确版本的PDID
     *
     * @param request the request
     * @param response the response
     * @param params the params:{pdid,jpara}
     * @return the model and view
     * @throws Exception the exception
     */
    public ModelAndView fwSelectPDARES( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        DataStore vds=null;
        String pdid,jpara;
        
        // pdid and jpara go to the page unchanged. The version list from getPDAVersion goes to the
        // page under the name "vds".
        pdid=params.getString ( "pdid" ); 
        jpara=params.getString ( "jpara" ); 
        
        DataObject ret =this.newBPO ( ProcessBPO.class )
                .doMethod ( GlobalNames.DEFAULT_BIZ, "getPDAVersion", params, this.getUser ( request ) );
        
        vds=ret.getDataStore ( "vds" );
        
        request.setAttribute ( "pdid", pdid );
        request.setAttribute ( "jpara", jpara );
                
        return forward( GlobalNames.DEFAULT_BIZ, "/jsp/workflow/selectPdaVersionRES.jsp","vds",vds);
    }
    
    
    /**
     * 
     * 
     * RES 选择正确版本的PDID
     *
     * @param request the request
     * @param response the response
     * @param params the params:{pdid,jpara}
     * @return the model and view
     * @throws Exception the exception
     */
    public ModelAndView fwSelectPDARESForMe( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        DataStore vds=null;
        String pdid,jpara;
        
        // Same lookup and attributes as fwSelectPDARES; only the target page differs.
        pdid=params.getString ( "pdid" ); 
        jpara=params.getString ( "jpara" ); 
        
        DataObject ret =this.newBPO ( ProcessBPO.class )
                .doMethod ( GlobalNames.DEFAULT_BIZ, "getPDAVersion", params, this.getUser ( request ) );
        
        vds=ret.getDataStore ( "vds" );
        
        request.setAttribute ( "pdid", pdid );
        request.setAttribute ( "jpara", jpara );
                
        return forward( GlobalNames.DEFAULT_BIZ, "/jsp/workflow/selectPdaVersionRESForMe.jsp","vds",vds);
    }
    
    
    
    /**
     * 双向异步集成容错机制
     * 获取事件相关的工作任务
     *
     * @param request the request
     * @param response the response
     * @param params the params:{
     *                           "newprocess_code":幂等性标识,
     *                          }
     * @return the model and view
     * @throws Exception the exception
     */
    public ModelAndView getWorklistAboutEid ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        
        // Answers with the pair gettask_code and gettask_info, built the same way as the
        // newprocess_ replies.
        DataObject ret=this.newBPO ( ProcessBPO.class )
                .doMethod ( GlobalNames.DEFAULT_BIZ, "getWorklistAboutEid", params, this.getUser ( request ) );
        
        String getTask_code=ret.getString ( "gettask_code" );
        String getTask_info=ret.getString ( "gettask_info" );
        
        JSONObject json = new JSONObject();
        json.put ( "gettask_code", getTask_code );
        json.put ( "gettask_info", getTask_info );
        
        
        ActionUtil.writeMessageToResponse ( response, json.toString () );
        return null;
    }
    
    
    
    /**
     * 双向异步集成容错机制
     * 获取流程实例相关的一个工作任务
     *
     * @param request the request
     * @param response the response
     * @param params the params:{
     *                           "newprocess_code":幂等性标识,
     *                          }
     * @return the model and view
     * @throws Exception the exception
     */
    public ModelAndView getOneTaskAboutPiForMe ( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        
        // Calls WorklistAboutEidBPO rather than ProcessBPO, yet writes the same gettask_code and
        // gettask_info pair as getWorklistAboutEid.
        DataObject ret=this.newBPO ( WorklistAboutEidBPO.class )
                .doMethod ( GlobalNames.DEFAULT_BIZ, "getWorklistAboutEidForMe", params, this.getUser ( request ) );
        
        String getTask_code=ret.getString ( "gettask_code" );
        String getTask_info=ret.getString ( "gettask_info" );
        
        JSONObject json = new JSONObject();
        json.put ( "gettask_code", getTask_code );
        json.put ( "gettask_info", getTask_info );
        
        
        ActionUtil.writeMessageToResponse ( response, json.toString () );
        return null;
    }   
    
    
    /**
     * 
     * 
     * RES 查看TP的Watchdog超时记录
     *
     * @param request the request
     * @param response the response
     * @param params the params:{tid}//
     * @return the model and view
     * @throws Exception the exception
     */
    public ModelAndView fwViewTPWatchdogExceptionInfoRES( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        // The watchdog result goes to the page as its model.
        DataObject ret=this
                .newBPO ( ProcessBPO.class ).doMethod ( GlobalNames.DEFAULT_BIZ, "queryTPWatchdogExceptionInfo", params, this.getUser ( request ) );
        
        return forward( GlobalNames.DEFAULT_BIZ, "jsp/workflow/resViewTPWatchdogExceptionInfo.jsp",ret);
        
    }
    
    
    /**
     * 设置UTP显示标题
     *
     * @param request the request
     * @param response the response
     * @param params the params:{UTPDIS}//
     * @return the model and view
     * @throws Exception the exception
     */
    public ModelAndView setUTPDisTitle( HttpServletRequest request, HttpServletResponse response, DataObject params )
            throws Exception
    {
        this.newBPO ( ProcessBPO.class ).doMethod ( GlobalNames.DEFAULT_BIZ, "setUTPDisTitle",
                params, this.getUser ( request ) );
        
        return null;
    }

    /**
     * 在TZ中初始化PO
     * @param request
     * @param response
     * @param params
     * @return
     * @throws Exception
     */
    public ModelAndView initPOInTZ(HttpServletRequest request, HttpServletResponse response,
        DataObject params) throws Exception
{

this.newBPO ( ProcessBPO.class ).doMethod ( GlobalNames.DEFAULT_BIZ, "initPOInTZ",
            params, this.getUser ( request ) );

return null;
}

}
