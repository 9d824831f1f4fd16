/*
 * Supports starting a workflow process instance. It checks whether a user's engine group
 * membership grants a role configured for the business definition and post, and lists the roles so
 * configured. It also applies the one-subject-multiple-process setting (yztdlc) by looking up
 * existing instances for the same subject. Finally, it builds the start variables and starts the
 * instance. createPI runs the chain in order: required-variable check, variable building, then the
 * shared WorkflowAPI field. Variable building removes some keys from the caller's request
 * DataObject.
 */
package com.solvovex.apps.process.component.request;

import com.solvovex.apps.process.bean.PDABean;
import com.solvovex.apps.process.bean.PDBean;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessTool;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.lesb.serviceclient.LocalServiceClient;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/**
 * 开启流程组件
 */
public class NewProcess {

    /**
     * Taken once per NewProcess instance from WorkflowAPI.getDefaultWorkflowAPI(); createPI uses
     * it to start the instance.
     */
    WorkflowAPI wfAPI = WorkflowAPI.getDefaultWorkflowAPI();

    /**
     * 判断当前用户是否具有开启流程的权限
     *
     * @param userId 当前用户id
     * @param bljgid 当前用户所属办理机构id
     * @param pdid   当前开启流程的业务定义id
     * @param dptdid 当前开启流程的岗位id
     * @param toccode 岗位所属部门
     */
    public boolean checkNewProcessAuth(String userId, String bljgid, String pdid, String dptdid,String toccode)
            throws AppException {
        // userId, bljgid, pdid and dptdid must be non-empty or an AppException is thrown. toccode
        // is optional, and null or empty simply drops the toccode filter.
        if (userId == null || "".equals(userId)) {
            throw new AppException("校验流程开启权限时出现异常：入参userid为空。");
        }
        if (bljgid == null || "".equals(bljgid)) {
            throw new AppException("校验流程开启权限时出现异常：入参bljgid为空。");
        }
        if (pdid == null || "".equals(pdid)) {
            throw new AppException("校验流程开启权限时出现异常：入参pdid为空。");
        }
        if (dptdid == null || "".equals(dptdid)) {
            throw new AppException("校验流程开启权限时出现异常：入参dptdid为空。");
        }
        Sql sql = new Sql();
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("select 1\t\t\t\t ");
        sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_membership a ,\t\t\t\t ");
        sb.append("     bpzone.dutyposition_task_role e\t\t\t\t ");
        // The engine group id is the SQL concatenation of roleid, roleeffectmode and bljgid. For
        // example, roleid "R1", mode "A" and bljgid "100" match group "R1A100".
        sb.append("where a.group_id_=e.roleid||e.roleeffectmode||?\t\t\t\t ");
        sb.append("      and e.pdid=?\t\t\t\t ");
        sb.append("      and e.dptdid=?\t\t\t\t ");
        sb.append("      and a.user_id_=? ");
        // Placeholder 5 exists only when toccode is non-empty, and the bind below uses the same
        // test, so the placeholder count and the bound values stay equal.
        if(toccode != null && !"".equals(toccode)){
            sb.append("      and e.toccode=? ");
        }
        sql.setSql(sb.toString());
        sql.setString(1, bljgid);
        sql.setString(2, pdid);
        sql.setString(3, dptdid);
        sql.setString(4, userId);
        if(toccode != null && !"".equals(toccode)){
            sql.setString(5, toccode);
        }
        DataStore ds = sql.executeQuery();
        // One matching membership row is enough to grant the right.
        if (ds == null || ds.rowCount() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 根据机构id 业务定义 和 岗位id，查询有权限的角色信息
     *
     * @param bljgid 办理机构
     * @param pdid   业务定义
     * @param dptdid 岗位id
     * @return json数组 一部分数据为[角色id]:[角色名称]
     */
    public JSONArray getNewProcessRoleInfo(String bljgid, String pdid, String dptdid,String toccode)
            throws AppException, BusinessException {
        if (bljgid == null || "".equals(bljgid)) {
            throw new AppException("获取有权开启流程的角色时出现异常：入参bljgid为空。");
        }
        if (pdid == null || "".equals(pdid)) {
            throw new AppException("获取有权开启流程的角色时出现异常：入参pdid为空。");
        }
        if (dptdid == null || "".equals(dptdid)) {
            throw new AppException("获取有权开启流程的角色时出现异常：入参dptdid为空。");
        }
        Sql sql = new Sql();
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("select a.id_ roleid, a.name_ rolename  ");
        sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_group a ,    ");
        sb.append("     bpzone.dutyposition_task_role e ");
        // The same roleid, roleeffectmode and bljgid concatenation is matched against act_id_group
        // ids, so the returned roleid is that combined group id.
        sb.append("where a.id_=e.roleid||e.roleeffectmode||?  ");
        sb.append("      and e.pdid=? ");
        sb.append("      and e.dptdid=? ");
        if(toccode != null && !"".equals(toccode)){
            sb.append("      and e.toccode=? ");
        }
        sql.setSql(sb.toString());
        sql.setString(1, bljgid);
        sql.setString(2, pdid);
        sql.setString(3, dptdid);
        if(toccode != null && !"".equals(toccode)){
            sql.setString(4, toccode);
        }
        DataStore ds = sql.executeQuery();
        // No configured role raises a BusinessException instead of returning an empty array.
        if (ds == null || ds.rowCount() == 0) {
            throw new BusinessException("获取有权开启流程的角色时出错：当前系统中未配置在机构[" + bljgid + "]下办理业务[" + pdid + "]的角色。");
        } else {
            JSONArray result = new JSONArray();
            for (int i = 0; i < ds.rowCount(); i++) {
                // Each element is a string such as "[R1A100]:Clerk", built from the group id and
                // name.
                result.put("[" + ds.getString(i, "roleid") + "]:" + ds.getString(i, "rolename"));
            }
            return result;
        }
    }

    /**
     * 校验流程一主体是否允许创建多个流程实例
     *
     * @param pdb  业务定义bean
     * @param para 开启流程所需参数
     * @return 校验通过时{"yztdlc":"0"}；不通过时{"yztdlc":"1","picount":1,"pdaid":"xxx","piid":"xxx"}
     * @throws AppException
     */
    public DataObject checkYztdlc(PDABean pdb, DataObject para) throws AppException {
        String yztdlc = pdb.getYztdlc();
        // A missing yztdlc is a configuration error. Value "0" means several instances per subject
        // are allowed; any other value triggers the lookup below.
        if (yztdlc == null || "".equals(yztdlc)) {
            throw new AppException("流程定义[" + pdb.getPdaid() + "]未配置一主体多流程。");
        }
        DataObject out = new DataObject();
        if ("0".equals(yztdlc)) {
            //若允许开启多流程，直接返回
            out.put("yztdlc", "0");
            out.put("picount", 0);
            return out;
        } else {
            //若不允许开启多流程，查询当前主体是否已有开启的流程。
            String poid = pdb.getPoid();
            // If no subject id (poid) is configured, the check passes and reports yztdlc "0", even
            // though the configured value was not "0".
            if (poid == null || "".equals(poid)) {
                out.put("yztdlc", "0");
                out.put("picount", 0);
                return out;
            }
            //poid需要解析外部传入的参数
            ProcessTool processTool = new ProcessTool();
            // Variable names inside the configured poid are replaced with values from para, giving
            // the concrete subject id to search for.
            poid = processTool.replaceVarnameInConfig(poid, para);
            //根据业务定义或标准业务定义查已经开启的同一主体的流程
            Sql sql = new Sql();
            StringBuffer sb = new StringBuffer();
            sb.setLength(0);
            sb.append("select t.piid   ");
            sb.append("from bpzone.pi_view t  ");
            sb.append("where t.standardpdid=? and t.poid=? ");
            sql.setSql(sb.toString());
            sql.setString(1, pdb.getStandardPdid());
            sql.setString(2, poid);
            DataStore ds = sql.executeQuery();
            // Only the first row's piid is returned, while picount is the total row count. This
            // method does not refuse; the caller decides what to do with a nonzero picount.
            if (ds != null && ds.rowCount() != 0) {
                //如果查到了已经开启的同一主体的流程
                String piid = ds.getString(0, "piid");
                int picount = ds.rowCount();
                out.put("yztdlc", yztdlc);
                out.put("picount", picount);
                out.put("pdaid", pdb.getPdaid());
                out.put("piid", piid);
                return out;
            } else {
                // With no existing instance, the configured yztdlc is echoed back with picount 0.
                out.put("yztdlc", yztdlc);
                out.put("picount", 0);
                return out;
            }
        }
    }

    /**
     * 根据流程类别pdaid开启新流程；开启流程的参数由genCreatePIPara方法生成。
     *
     * @param pdb    业务定义实体bean
     * @param para   开启流程所需的参数
     * @return 新建的流程实例id
     * @throws AppException
     * @throws UnsupportedEncodingException
     */
    public String createPI(PDABean pdb, DataObject para) throws AppException, UnsupportedEncodingException {
        // Required variables are checked before genCreatePIPara runs, because that method removes
        // tocdmbh, toccode, _user, _random and pdaid from para.
        checkCreatePIPara(pdb, para);
        DataObject dataObject = genCreatePIPara(pdb, para);
        String pdaid = pdb.getPdaid();
        return wfAPI.createPI(pdaid, dataObject);
    }

    /**
     * createPI方法前校验参数中是否包含requiredVarList中所有参数。
     *
     * @param pdb
     * @param para
     * @throws AppException
     */
    private void checkCreatePIPara(PDABean pdb, DataObject para) throws AppException {
        // An empty or null list passes. Otherwise the first name that is not a key of para throws,
        // and only key presence is checked, not the value.
        List<String> requiredVarList = pdb.getRequiredVarList();
        if (requiredVarList == null || requiredVarList.size() == 0) {
            return;
        } else {
            for (int i = 0; i < requiredVarList.size(); i++) {
                String var = requiredVarList.get(i);
                if (!para.containsKey(var)) {
                    throw new AppException("开启流程时未传入参数[" + var + "]。");
                }
            }
        }
    }

    /**
     * 校验开启流程参数是否包含所有必需参数
     * @param requiredVarList
     * @param para
     * @throws AppException
     */
    public void checkCreatePIPara(List<String> requiredVarList, DataObject para) throws AppException {
        // Same check as the private overload, but it takes the required-name list directly instead
        // of reading it from a PDABean.
        if (requiredVarList == null || requiredVarList.size() == 0) {
            return;
        } else {
            for (int i = 0; i < requiredVarList.size(); i++) {
                String var = requiredVarList.get(i);
                if (!para.containsKey(var)) {
                    throw new AppException("开启流程时未传入参数[" + var + "]。");
                }
            }
        }
    }

    /**
     * 生成开启一个流程的相关参数，包括流程id等通通设置为流程变量。
     *
     * @param pdb       业务定义实体
     * @param reqParams 请求中带的参数
     * @return
     */
    public DataObject genCreatePIPara(PDABean pdb, DataObject reqParams) throws AppException,
            UnsupportedEncodingException {
        String pdname = pdb.getPdlabel();
        String pdid = pdb.getPdid();
        String pdaid = pdb.getPdaid();
        String wso_appid = pdb.getWso_appid();
        String appid = BusinessNames.APPID;
        // A non-empty current application id replaces the bean's wso_appid in _process_appid.
        if (appid != null && !"".equals(appid)) {
            wso_appid = appid;
        }
        // The pattern puts two spaces between the date and the hour:minute part; formatting uses
        // the JVM default time zone.
        String sdfpath = "yyyy-MM-dd  HH:mm";
        DataObject requestPara = new DataObject();
        SimpleDateFormat sdf = new SimpleDateFormat(sdfpath);
        String starttime = sdf.format(new Date());
        requestPara.put("_process_start_time", starttime);
        requestPara.put("_process_pdid", pdid);
        // The standard pdid comes from the request's _process_standard_pdid when non-empty, else
        // from PDBean's standard pdid, else from pdid itself. _process_pdid was already stored
        // with the original pdid.
        String standardPdid = reqParams.getString("_process_standard_pdid","");
        if(standardPdid==null || "".equals(standardPdid)){
            standardPdid = PDBean.createPDBean(pdid).getStandardPdid();
            if(standardPdid!=null && !"".equals(standardPdid)){
                pdid = standardPdid;
            }
        }else{
            pdid = standardPdid;
        }
        requestPara.put("_process_standard_pdid", pdid);
        requestPara.put("_process_name", pdname);
        requestPara.put("_process_pdaid", pdaid);
        requestPara.put("_process_appid", wso_appid);
		// pathkey starts empty; a pathkey key in reqParams replaces it in the copy loop.
		requestPara.put("pathkey","");


        // Both keys are needed. For example, tocdmbh "ORG" and toccode "123" add "_process_org" =
        // "123", and both raw keys are removed from the caller's reqParams.
        if(reqParams.containsKey("tocdmbh") && reqParams.containsKey("toccode")){
            String tocdmbh = reqParams.getString("tocdmbh");
            String toccode = reqParams.getString("toccode");
            requestPara.put(("_process_"+tocdmbh).toLowerCase(),toccode);
            reqParams.remove("tocdmbh");
            reqParams.remove("toccode");
        }

        // _user, _random and pdaid are deleted from the caller's reqParams, so they never become
        // process variables.
        if(reqParams.containsKey("_user")){
            reqParams.remove("_user");
        }
        if(reqParams.containsKey("_random")){
            reqParams.remove("_random");
        }
        if(reqParams.containsKey("pdaid")){
            reqParams.remove("pdaid");
        }
        // The remaining request keys are copied last, so any key equal to one set above, such as
        // _process_name, overwrites that earlier value.
        for (String key : (Set<String>) reqParams.keySet()) {
            Object value = reqParams.get(key);
            requestPara.put(key, value);
        }

        return requestPara;
    }

    /**
     * @param pdid
     * @param pdaid
     * @param appid
     * @param reqParams
     * @return
     * @throws AppException
     */
    public DataObject genCreatePIPara(String pdid, String pdaid, String appid, DataObject reqParams) throws AppException {
        // Unlike the PDABean overload, this one needs a configured application id, always uses it
        // for _process_appid, and sets no start time or process name.
        String currentAppid = BusinessNames.APPID;
        if (currentAppid == null || "".equals(currentAppid)) {
            throw new AppException("生成开启流程参数时出现异常：当前系统未配置appid。");
        }
        DataObject requestPara = new DataObject();
        requestPara.put("_process_pdid", pdid);
        // The standard pdid resolves the same way: request value, then PDBean lookup, then the
        // given pdid.
        String standardPdid = reqParams.getString("_process_standard_pdid","");
        if(standardPdid==null || "".equals(standardPdid)){
            standardPdid = PDBean.createPDBean(pdid).getStandardPdid();
            if(standardPdid!=null && !"".equals(standardPdid)){
                pdid = standardPdid;
            }
        }else{
            pdid = standardPdid;
        }
        requestPara.put("_process_standard_pdid", pdid);
        requestPara.put("_process_pdaid", pdaid);
        requestPara.put("_process_appid", currentAppid);
        requestPara.put("pathkey","");
        if(reqParams.containsKey("tocdmbh") && reqParams.containsKey("toccode")){
            String tocdmbh = reqParams.getString("tocdmbh");
            String toccode = reqParams.getString("toccode");
            requestPara.put(("_process_"+tocdmbh).toLowerCase(),toccode);
            reqParams.remove("tocdmbh");
            reqParams.remove("toccode");
        }
        if(reqParams.containsKey("_user")){
            reqParams.remove("_user");
        }
        if(reqParams.containsKey("_random")){
            reqParams.remove("_random");
        }
        if(reqParams.containsKey("pdaid")){
            reqParams.remove("pdaid");
        }
        // This loop has the same copy rules as the PDABean overload.
        for (String key : (Set<String>) reqParams.keySet()) {
            Object value = reqParams.get(key);
            requestPara.put(key, value);
        }
        return requestPara;
    }

    /**
     * 根据poid查询流程主体中的polabel
     * @param poid
     * @param pdb
     * @return
     */
    private String getPolabelByPoid(String poid, PDABean pdb) throws AppException {
        String wso_fullname = pdb.getWso_fullname();
        String wso_appid = pdb.getWso_appid();
        String polabel;
        // For the current application or "SEFSupportApp", the label comes from a reflective call
        // of getPolabel(String) on a new instance of the class named by wso_fullname, which needs
        // a no-argument constructor.
        if(wso_appid.equals(BusinessNames.APPID) || wso_appid.equals("SEFSupportApp")){
            try {
                Class<?> stu = Class.forName(wso_fullname);
                Method m = stu.getDeclaredMethod("getPolabel", String.class);
                Object obj = stu.newInstance();
                polabel = (String)m.invoke(obj,poid);
            } catch (Exception e) {
                // Any failure in class loading, instantiation or the call yields "未定义" instead of
                // an exception.
                return "未定义";
            }
        }else{
            try {
                // Other applications are asked through the local service named wso_appid +
                // "_AFSService", with the class name and poid as inputs.
                String appServiceName = wso_appid+"_AFSService";
                DataObject inPara = new DataObject();
                inPara.put("wsoFullName",wso_fullname);
                inPara.put("poid",poid);
                DataObject outPara = LocalServiceClient.invokeService(appServiceName,"getPolabel",inPara);
                // A reply without a polabel key gives "0"; a failed service call gives "未定义".
                polabel = outPara.getString("polabel","0");
            } catch (Exception e) {
                return "未定义";
            }
        }
        return polabel;
    }
}
