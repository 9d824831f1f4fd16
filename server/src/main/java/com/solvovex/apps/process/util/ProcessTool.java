/*
 * Helper methods for the process engine. They convert DataStore and DataObject data into a
 * JSONArray of {name, value, optional type} elements and back into maps, escape strings, and build
 * role lists and button objects. They also look up records in bpzone tables and in the engine
 * tables under ProcessConstants.ACTIVITI_DB_NAME. dsToJSON and doToJSON produce the same element
 * shape, which jsonToMap reads back into a name-to-value map. Every query method works through the
 * one shared Sql field: it sets the statement text, binds parameters by position and executes.
 */
package com.solvovex.apps.process.util;

import com.solvovex.apps.process.bean.DPBean;
import com.solvovex.apps.process.bean.ProcessButton;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.SecUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.DatabaseSessionUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hsqldb.types.Binary;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流程引擎工具类。
 */
public class ProcessTool {
    /**
     * Each query method overwrites the statement text and parameters left here by the previous
     * call before executing, so none of them depends on an earlier call's state.
     */
    Sql sql = new Sql();
    /**
     * 将dataStore类型的vds对象转换成JSONArray对象。
     * 例如：（1）DP_A的附加信息1. {"name":"attrName1","value":"attrValue1"}；2. {"name":"attrName2","value":"attrValue2"}
     *      DP_B的附加信息1. {"name":"attrName1","value":"attrValue1"}；2. {"name":"attrName3","value":"attrValue3"}
     * DataStore ds；JSONArray ja；
     * ds = DPBean.createDPBean(dpid,dpvid).getVdsAttr();
     * ja = dsToJSON(ds);  *
     * @param ds    VDS类型的数据。
     * @return      返回JSONArray对象。
     * @throws AppException
     */
    public JSONArray dsToJSON(DataStore ds) throws AppException, JSONException, BusinessException {
        // One JSON object is built per row, and a null or empty store yields an empty array.
        JSONArray ja = new JSONArray();
        if (ds!=null && ds.rowCount()>0){
            for(int i=0;i<ds.rowCount();i++) {
                JSONObject jo = new JSONObject();
                String name = ds.getString(i,"name");
                // A row with a type column gets a typed value and the type is written back. For
                // example, type integer with value 5 stores the number 5. An unknown type such as
                // text stops the whole conversion with a BusinessException that names the row's
                // parameter.
                if (ds.containsItem(i,"type")){
                    String type = ds.getString(i,"type");
                    jo.put("type",type);
                    if ("string".equals(type)){
                        jo.put("value",ds.getString(i,"value"));
                    }else if("integer".equals(type)||"short".equals(type)){
                        jo.put("value",ds.getInt(i,"value"));
                    }else if("long".equals(type)||"double".equals(type)){
                        // A long is read through getDouble, so long and double both end up as a
                        // JSON double value.
                        jo.put("value",ds.getDouble(i,"value"));
                    }else if("boolean".equals(type)){
                        jo.put("value",ds.getBoolean(i,"value"));
                    }else if("date".equals(type)){
                        jo.put("value", ds.getDate(i,"value"));
                    }else if("binary".equals(type)){
                        // The value is cast to HSQLDB's Binary, so a binary row must hold such an
                        // object or the cast throws ClassCastException.
                        jo.put("value", (Binary) ds.getObject(i,"value"));
                    }else{
                        throw new BusinessException("参数【"+name+"】的类型不正确，请检查！");
                    }
                }else {
                    // Without a type column the value is kept as a string and no type key is
                    // written.
                    jo.put("value",ds.getString(i,"value"));
                }
                jo.put("name",name);
                ja.put(jo);
            }
        }
        return  ja;
    }

    /**
     * 将DataObject类型的数据转换成JSONArray对象
     *
     *  例如：（1）DataOject：{attrName1:"attrValue1",attrName2:"attrValue2"}
     * DataObject f；JSONArray ja；p.put("attrName1","attrValue1"); p.put("attrName2","attrValue2");
     * ja = doToJSON(f);
     * @param f 封装了表单域的dataObject。
     * @return
     * @throws AppException
     */
    public JSONArray doToJSON(DataObject f) throws AppException, JSONException, BusinessException {
        // Emits the same element shape as dsToJSON for every key of the DataObject, and infers the
        // type from the value's Java class instead of reading a type column.
        JSONArray ja = new JSONArray();
        for(String key:(Set<String>) f.keySet()){
            Object value = f.get(key);
            // A null value becomes an empty string, which gets no type entry and so reads back as
            // an untyped string.
            if (value==null){
                value="";
            }
            JSONObject jo = new JSONObject();
            jo.put("name",key);
            jo.put("value",value);
            // String values match no branch and get no type. For example, {a:5, b:"x"} yields
            // {name:a, value:5, type:integer} and {name:b, value:x}, in the DataObject's key
            // order.
            if (value instanceof Integer){
                jo.put("type","integer");
            }else if(value instanceof Double){
                jo.put("type","double");
            }else if(value instanceof Short){
                jo.put("type","short");
            }else if(value instanceof Boolean){
                jo.put("type","boolean");
            }else if(value instanceof Long){
                jo.put("type","long");
            }else if(value instanceof Byte){
                jo.put("type","binary");
            }else if(value instanceof Date){
                //日期类型不设置type。
            }
            ja.put(jo);
        }
        return ja;
    }

    /**
     * 将字符串中的特殊符号替换成对应的转义字符。
     * @param form 待编码的字符串。
     * @return  返回编码后的字符串对象。
     * @throws AppException
     */
    public String JsonEncode(String form)throws AppException {
        // A null input is treated as an empty string, so the replacements below never receive
        // null.
        if(form==null){
            form="";
        }
        // Each replaceAll takes a regex, so the backslash pattern is written as four characters to
        // match one backslash. The replacements hold no backslash or dollar sign, so they are
        // inserted literally. Example: a"b becomes a&quot;b, and a null input becomes "".
        form=form.replaceAll("\r","&#xD;");
        form=form.replaceAll("\n","&#xA;");
        form=form.replaceAll("\t","&#x9;");
        form=form.replaceAll("'","&apos;");
        form=form.replaceAll("\"","&quot;");
        form=form.replaceAll("\b","&back;");
        form=form.replaceAll("\f","&page;");
        form=form.replaceAll("\\\\","&slash;");
        return form;
    }

    /**
     * Base64编码。
     * @param b
     * @return
     * @throws AppException
     */
    public String ioToBase64(byte[] b) throws AppException{
        // Delegates straight to SecUtil.base64Encode.
        return SecUtil.base64Encode(b);
    }

    /**
     * [JSONArray --> Map]
     * 通过该方法将需要设置成assignee或candidateUser的jsonDS对象转换成map对象。
     * @param assignees    [assignees是一个符合jsonDS的JSONArray对象]
     * @return             [处理结果，返回Map对象]
     * @throws JSONException 抛出异常。
     */
    public Map<String,Object> jsonToMap(JSONArray assignees) throws JSONException {
        // Reads back elements in the {name, value} shape produced by dsToJSON or doToJSON. Any
        // type key is ignored, and each value keeps the form JSONObject.get returns.
        Map<String,Object> assigneesMap = new HashMap<String,Object>();
        for(int i=0;i<assignees.length();i++){
            JSONObject jo = assignees.getJSONObject(i);
            // getString and get throw JSONException when an element lacks name or value. When a
            // name repeats, the later element's value wins.
            String name = jo.getString("name");
            Object value = jo.get("value");
            assigneesMap.put(name,value);
        }
        return assigneesMap;
    }

    /**
     * 将dataObject类型的变量转换成Map<String,Object>。
     * @param dataObject
     * @return
     * @throws AppException
     */
    public Map<String,Object> doToMap(DataObject dataObject) throws AppException{
        // Puts each key and the value returned by DataObject.get into a new HashMap.
        Map<String,Object> map = new HashMap<String,Object>();
        for(String key : (Set<String>) dataObject.keySet()){
            map.put(key,dataObject.get(key));
        }
        return map;
    }

    /**
     * 将List类型转换成String类型变量。
     * @param expression
     * @return
     */
    public String ListToString(List<String> expression){
        // Joins the elements with commas: ["a","b"] first builds "a,b," and the trailing comma is
        // then cut to give "a,b". A null or empty list returns an empty string.
        String str="";
        if (expression!=null && expression.size()>0){
            for (int i=0;i<expression.size();i++){
                str += expression.get(i)+",";
            }
            // lastIndexOf finds the comma appended after the final element, even when the elements
            // themselves contain commas.
            str = str.substring(0,str.lastIndexOf(","));//去掉末尾的逗号。
        }
        return str;
    }

    /**
     * 获取流程引擎匿名用户信息。
     * @return
     */
    public CurrentUser getAnonymousUser(){
        // A new CurrentUser is built on every call, carrying only the fixed id and display name.
        CurrentUser currentUser = new CurrentUser();
        currentUser.setUserid("anonymous");
        currentUser.setUsername("匿名");
        return currentUser;
    }

    /**
     * 根据dpid和dpvid获取对应版本的角色列表
     * @param suffix 对应的后缀
     * @param dpid
     * @param dpvid
     * @return 角色列表，角色的格式为：roleid+roleeffectmode+suffix
     * @throws AppException
     */
    public List<String> getRoleList(String suffix,String dpid, String dpvid) throws AppException {
        // The role rows come from the DPBean of the given process definition and version.
        DPBean dpBean = DPBean.createDPBean(dpid,dpvid);
        DataStore sourceVdsRole = dpBean.getVdsRole();
        List<String> roleList=new ArrayList<String>();
        if (sourceVdsRole!=null && sourceVdsRole.rowCount()>0){
            String roleid;
            String roleeffectmode;
            for (int i=0;i<sourceVdsRole.rowCount();i++){
                roleid = sourceVdsRole.getString(i,"roleid");
                roleeffectmode = sourceVdsRole.getString(i,"roleeffectmode");
                // The parts are concatenated with no separator: roleid R1, mode 2 and suffix _a
                // give R12_a.
                roleList.add(roleid+roleeffectmode+suffix);
            }
        }
        return roleList;
    }

    /**
     * 将配置内容中的${变量名}替换为当前dataobject中对应变量的值。
     * @param nameInConfig  配置内容
     * @param currentDOData 当前dataobject
     * @return
     */
    public String replaceVarnameInConfig(String nameInConfig,DataObject currentDOData) throws AppException {
        // Placeholders are replaced left to right. The first ${...} is substituted, then the text
        // after its closing brace is processed recursively. For example, "a${x}-${y}" with x=1 and
        // y=2 becomes "a1-2".
        int index1 = nameInConfig.indexOf("${");
        if (index1<0){
            return nameInConfig;
        }
        // An opening ${ with no later } leaves the remainder unchanged, including the ${ itself.
        int index2 = nameInConfig.indexOf("}",index1);
        if (index2<0){
            return nameInConfig;
        }
        String varname = nameInConfig.substring(index1+2,index2);
        // The variable name is the text between the braces exactly as written, spaces included.
        String varvalue = currentDOData.getString(varname);
        return nameInConfig.substring(0,index1)+varvalue+this.replaceVarnameInConfig(nameInConfig.substring(index2+1),currentDOData);
    }

    /**
     * 通过eid获取对应流程实例的poid。
     * @param eid
     * @return
     * @throws AppException
     */
    public String getMainPoidByEid(String eid) throws AppException {
        // eid is matched against act_ru_execution.id_, so only executions still in the runtime
        // table resolve. The join to bpzone.pi_addition through proc_inst_id_ supplies the poid.
        if (eid==null||"".equals(eid)){
            throw new AppException("调用ProcessTool.getMainPoidByEid时出错：入参eid为空。");
        }
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("select a.poid   ");
        sb.append("from bpzone.pi_addition a,  ");
        sb.append("     "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_execution b  ");
        sb.append("where a.piid=b.proc_inst_id_  ");
        sb.append("      and b.id_=? ");
        sql.setSql(sb.toString());
        sql.setString(1,eid);
        DataStore dsPoid = sql.executeQuery();
        // No matching row returns null rather than throwing. When several rows match, the first
        // row's poid is used.
        if (dsPoid==null||dsPoid.rowCount()<=0){
            return null;
        }else{
            return dsPoid.getString(0,"poid");
        }
    }

    /**
     * 根据提供的Dataobject产生ProcessButton对象。
     * @param f
     * @return
     * @throws AppException
     */
    public ProcessButton genProcessButtonByDataObject(DataObject f) throws AppException {
        // label and name are read without a default, while every other field falls back to an
        // empty string when absent.
        ProcessButton pn = new ProcessButton();
        //必须有的字段。
        pn.setLabel(f.getString("label"));
        pn.setName(f.getString("name"));
        //非必须字段。
        pn.setBPMethod(f.getString("bpmethod",""));
        pn.setCheckPreSubmit(f.getString("checkPreSubmit",""));
        pn.setToSubmit(f.getString("tosubmit",""));
        pn.setCloseWindow(f.getString("closewindow",""));
        pn.setIconid(f.getString("iconid",""));
        pn.setM_Iconid(f.getString("m_iconid",""));
        pn.setIsvisible(f.getString("isvisible",""));
        pn.setDesktopadjustjsp(f.getString("desktopadjustjsp",""));
        pn.setDesktopadjustjs(f.getString("desktopadjustjs",""));

        return pn;
    }

    /**
     * 检查syscode中TOC和对应的VALUE下是否存在记录。
     * @param TOC   syscode中的TOC。
     * @param VALUE syscode中的VALUE。
     * @return
     * @throws AppException
     */
    public boolean checkTOCCodeVaild(String TOC,String VALUE) throws AppException {
        // Returns true when bpzone.syscode has a row with this code and value for the current
        // BusinessNames.DBID. The DataStore created here is replaced by the query result.
        DataStore ds_syscode = new DataStore();
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("select 1  ");
        sb.append("from bpzone.syscode t  ");
        sb.append("where t.code=?  ");
        sb.append("      and t.value=?  ");
        sb.append("      and t.dbid=? ");
        sql.setSql(sb.toString());
        sql.setString(1,TOC);
        sql.setString(2,VALUE);
        sql.setString(3, BusinessNames.DBID);
        ds_syscode = sql.executeQuery();
        if (ds_syscode==null||ds_syscode.rowCount()==0){
            return false;
        }else{
            return true;
        }
    }

    /**
     * 根据PDID判断流程定义是否登记在sep.pdid_runnable_in_tz中。
     * @param pdid    流程定义id。
     * @return
     * @throws AppException
     */
    public boolean isRunnableInTZ(String pdid) throws AppException{
        if (pdid==null||"".equals(pdid)){
            throw new AppException("调用ProcessTool.isRunnableInTZ时出错：入参pdid为空。");
        }
        // Only the presence of a row in sep.pdid_runnable_in_tz matters; the selected constant is
        // never read.
        DataStore dsFlag = new DataStore();
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("select 1  ");
        sb.append("from sep.pdid_runnable_in_tz t  ");
        sb.append("where t.pdid=?  ");
        sql.setSql(sb.toString());
        sql.setString(1,pdid);
        dsFlag = sql.executeQuery();
        if (dsFlag==null||dsFlag.rowCount()==0){
            return false;
        }else{
            return true;
        }
    }

    /**
     * 判断跳转前后的任务节点是否对应于不同的处理方案。
     * @param ptid    跳转前的taskid。
     * @param ctid    跳转后的taskid。
     * @return
     * @throws AppException
     */
    public boolean isChangeDP(String ptid,String ctid) throws AppException {
        // Both ids are required, and an empty one throws before any query runs.
        if (ptid==null||"".equals(ptid)){
            throw new AppException("调用ProcessTool.isChangeDP时出错：入参ptid为空。");
        }
        if (ctid==null||"".equals(ctid)){
            throw new AppException("调用ProcessTool.isChangeDP时出错：入参ctid为空。");
        }
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        // The earlier task is read from act_hi_taskinst, which keeps completed tasks. The later
        // task is read from act_ru_task, so ctid must still be an active task.
        sb.append("select b.dptdid  ");
        sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_hi_taskinst a , ");
        sb.append("     bpzone.task_point b ");
        sb.append("where a.task_def_key_=b.task_def_key_  ");
        sb.append("      and a.id_=? ");
        sql.setSql(sb.toString());
        sql.setString(1,ptid);
        DataStore ptStore = sql.executeQuery();
        // A task whose task_def_key_ has no bpzone.task_point row is reported as an error, not as
        // a change.
        if (ptStore==null||ptStore.rowCount()==0){
            throw new AppException("调用ProcessTool.isChangeDP时出错：tid"+ptid+"对应的任务节点不存在定义信息。");
        }
        String ptDptdid = ptStore.getString(0,"dptdid");

        // The same buffer and Sql object are reset and reused for the second lookup.
        sb.setLength(0);
        sb.append("select b.dptdid  ");
        sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_ru_task a , ");
        sb.append("     bpzone.task_point b ");
        sb.append("where a.task_def_key_=b.task_def_key_  ");
        sb.append("      and a.id_=? ");
        sql.setSql(sb.toString());
        sql.setString(1,ctid);
        DataStore ctStore = sql.executeQuery();
        if (ctStore==null||ctStore.rowCount()==0){
            throw new AppException("调用ProcessTool.isChangeDP时出错：tid"+ctid+"对应的任务节点不存在定义信息。");
        }
        String ctDptdid = ctStore.getString(0,"dptdid");
        // A null dptdid on either side counts as a change. For example, P1 against P1 gives false,
        // while P1 against P2, or null against P1, gives true.
        if (ptDptdid==null || ctDptdid==null || !ptDptdid.equals(ctDptdid)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 根据piid判断对应的流程实例是否已经归档。
     * @param piid 流程实例id。 
     * @return
     * @throws AppException
     */
    public boolean isPIArchive(String piid) throws AppException {
        if (piid==null||"".equals(piid)){
            throw new AppException("调用ProcessTool.isPIArchive时出错：入参piid为空。");
        }
        // archive_flag is read from bpzone.pi_hi_addition. A missing instance throws, and a null
        // flag or any value other than "1" means not archived.
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("select t.archive_flag   ");
        sb.append("from bpzone.pi_hi_addition t   ");
        sb.append("where t.piid=? ");
        sql.setSql(sb.toString());
        sql.setString(1,piid);
        DataStore hiAddition = sql.executeQuery();
        if (hiAddition==null||hiAddition.rowCount()==0){
            throw new AppException("调用ProcessTool.isPIArchive时出错：不存在piid为["+piid+"]的流程实例。");
        }else{
            String archiveFlag = hiAddition.getString(0,"archive_flag");
            if (archiveFlag==null){
                return false;
            }else{
                if ("1".equals(archiveFlag)){
                    return true;
                }else{
                    return false;
                }
            }
        }

    }

    /**
     * 针对指定的用户id，获取用户姓名。
     *
     * @param userid [用户id]
     *
     * @return [用户姓名；姓名为空时返回用户id，用户不存在时返回空串]
     * @throws AppException 抛出异常。
     */
    public String getAssigneeName(String userid) throws AppException {
        // A null or empty id returns an empty string without querying.
        if (userid==null||"".equals(userid)){
            return "";
        }
        DataStore dsNames = new DataStore();
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        // The name expression differs by database type. Type 1 wraps each part in COALESCE, so a
        // null last_ or first_ does not make the whole name null. Any type other than 0 or 1 is
        // rejected.
        if(DatabaseSessionUtil.getDBType()==0){
            sb.append("select a.last_||a.first_ assigneesname ");
            sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user a  ");
            sb.append("where a.id_=? ");
        }else if(DatabaseSessionUtil.getDBType()==1){
            sb.append("select COALESCE(a.last_,'') || COALESCE(a.first_,'') assigneesname ");
            sb.append("from "+ProcessConstants.ACTIVITI_DB_NAME+".act_id_user a  ");
            sb.append("where a.id_=? ");
        }else{
            throw new AppException("支持的数据库类型有：oracle、postgre，当前数据库类型为【"+DatabaseSessionUtil.getDBType()+"】，不支持。");
        }
        sql.setSql(sb.toString());
        sql.setString(1,userid);
        dsNames = sql.executeQuery();
        // No user row gives an empty string. A row whose combined name is null or empty gives the
        // userid itself. Otherwise the result is last_ followed by first_.
        if (dsNames!=null && dsNames.rowCount()>0){
            String name = dsNames.getString(0,"assigneesname");
            if (name==null||"".equals(name)){
                return userid;
            }else{
                return name;
            }
        }else {
            return "";
        }
    }
}
