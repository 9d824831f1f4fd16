/*
 * Prepares the seed data for a background task from a task id. It reads the task's eid, piid and
 * tpid from ti_view, then reads the target class, method, appid and label from the extra
 * attributes of the task definition. Any ${code} placeholders in the label are resolved against
 * eid variables. It then stores a DataObject holding these values, the caller ids and the task's
 * handler ids through ProcessUtil.setCalleeSeedByEid. Missing task data raises BusinessException;
 * bad configuration or an unloadable class raises AppException.
 */
package com.solvovex.apps.process.component.bt.publicUT.prepareBTSeed;

import com.solvovex.apps.process.bean.TDBean;
import com.solvovex.apps.process.engine.WorkflowAPI;
import com.solvovex.apps.process.util.ProcessTool;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.workFlow.ATO;
import com.solvovex.framework.workFlow.BKO;
import com.solvovex.framework.workFlow.WSO;

import java.util.ArrayList;
import java.util.List;

public class PrepareBTSeedATO extends ATO{

    @Override
    public PRBean autoExcuteMethod(String tid, CurrentUser currentUser) throws AppException, BusinessException {
        WorkflowAPI workflowAPI = WorkflowAPI.getDefaultWorkflowAPI();

        try{
            //准备后台任务种子数据需要完成下面几件事：
            //1. 根据tid查询任务视图，获取eid，piid和tpid
            Sql sql = new Sql();
            sql.setSql(" select eid,piid,tpid from bpzone.ti_view t where t.tid=? ");
            sql.setString(1,tid);
            DataStore ds = sql.executeQuery();

            // A missing row means the task id is unknown; when rows exist, only the first one is
            // read.
            if(ds == null || ds.rowCount() == 0){
                throw new BusinessException("执行PrepareBTSeedATO时出错，任务号" + tid + "在ti_view中不存在，请联系开发法人员！");
            }

            String tpid = ds.getString(0,"tpid");
            String piid = ds.getString(0,"piid");
            String eid = ds.getString(0,"eid");

            // tpid and piid are required, but eid is not checked and goes on to getMainPoidByEid
            // exactly as read.
            if(tpid == null || tpid.equals("")){
                throw new BusinessException("执行PrepareBTSeedATO时出错，任务号" + tid + "在的tpid为空，请联系开发法人员！");
            }
            if(piid == null || piid.equals("")){
                throw new BusinessException("执行PrepareBTSeedATO时出错，任务号" + tid + "在的piid为空，请联系开发法人员！");
            }

            //2. 根据eid查询poid
            ProcessTool processTool = new ProcessTool();
            String poid = processTool.getMainPoidByEid(eid);

            //3. 获取后台任务处理规则和后台任务方法
            Class<BKO> ownerClass = BKO.class;
            TDBean tdBean = TDBean.createTDBean(tpid);

            // The class is loaded only to check its type; the seed stores the class name string,
            // not the Class object.
            String bkoClassFullName = tdBean.getFjsxMap().get("BKOClassFullName");

            Class btoClass = Class.forName(bkoClassFullName);

            //处理类必须是BKO或WSO
            if(!ownerClass.isAssignableFrom(btoClass) && !WSO.class.isAssignableFrom(btoClass)){
                throw new AppException("在tdid为[PrepareBTSeed]的任务上注册的附加属性[BKOClassFullName]错误：【"+btoClass+"】不是BKO。");
            }

            // These three attributes are not checked and are stored exactly as read, except that
            // the label first goes through placeholder replacement.
            String bkoMethodName = tdBean.getFjsxMap().get("BKOMethodName");
            String bkoAppid = tdBean.getFjsxMap().get("BKOAppid");
            String btLabel = tdBean.getFjsxMap().get("BTLabel");
            //如果btLabel中含有变量，就需要去取，进行一次转换。
            btLabel = convertBTLabel(eid,btLabel);

            //4. 获取eid中的必要数据
            String bljgid = (String)workflowAPI.getEVarByEid(eid,"bljgid");
            String biz = (String)workflowAPI.getEVarByEid(eid,"biz");

            //5. 定义一个DataObject种子对象，以便存储准备的数据
            DataObject calleeDO = new DataObject();

            calleeDO.put("bljgid",bljgid);
            calleeDO.put("biz",biz);
            // Keys prefixed _process_bt_ carry the configured target, and keys prefixed
            // _process_btcaller_ carry the ids of the process that prepared the seed.
            calleeDO.put("_process_bt_bkoclass",bkoClassFullName);
            calleeDO.put("_process_bt_bkomethod",bkoMethodName);
            calleeDO.put("_process_bt_bkoappid",bkoAppid);
            calleeDO.put("_process_bt_btlabel",btLabel);

            calleeDO.put("_process_btcaller_piid",piid);
            calleeDO.put("_process_btcaller_eid",eid);
            calleeDO.put("_process_btcaller_poid",poid);

            //6. 获取任务处理人，作为候选角色列表
            DataStore tidInfoDS = workflowAPI.getTaskHandlerBytid(tid,piid);
            // Each handler row adds its handlerid, and duplicates are kept. When there are no
            // handlers, an empty list is still stored under the key.
            List<String> roleidList = new ArrayList<String>();
            if(tidInfoDS != null && tidInfoDS.rowCount() > 0){
                for(int i=0;i<tidInfoDS.rowCount();i++){
                    roleidList.add(tidInfoDS.getString(i,"handlerid"));
                }
            }
            calleeDO.put("_process_candidaterolelist",roleidList);

            //7. 保存种子数据
            ProcessUtil.setCalleeSeedByEid(eid,calleeDO);

            return setReport(PRBean.ALLDONE,"准备后台任务初始化的数据成功。");
        }catch(ClassNotFoundException e){
            throw new AppException(e);
        }

    }

    /**
     * Replaces the leftmost ${code} placeholder on each call and recurses for the rest. For
     * example, with "A ${x} B ${y}": the first '$' is at 2 and the first '}' at 5, so oldText is
     * "${x}" and varCode is "x". After x is replaced, all three markers are still present, so the
     * recursive call handles ${y}.
     */
    private String convertBTLabel(String eid, String btLabel) throws AppException{
        // Markers are located by their last occurrence. A '{' or '}' at index 0, or any one
        // of them without the other two, is rejected below.
        int labelIndex = btLabel.lastIndexOf("$");
        int startIndex = btLabel.lastIndexOf("{");
        int endIndex = btLabel.lastIndexOf("}");
        //先看一下没有变量，如果没有，就直接返回
        if(labelIndex < 0 && startIndex < 0 && endIndex < 0){
            return btLabel;
        }
        //如果有一个不正常，我们就报错
        if(labelIndex < 0 || startIndex <= 0 || endIndex <= 0){
            throw new AppException("BTLabel中定义的变量格式有错误，值应该为${XXX}。");
        }

        //如果有，就取值，然后判断再替换
        int labelFirstIndex = btLabel.indexOf("$");
        int endFirstIndex = btLabel.indexOf("}");
        String oldText = btLabel.substring(labelFirstIndex,endFirstIndex + 1);
        String varCode = btLabel.substring(labelFirstIndex + 2,endFirstIndex);
        String varValue = (String)ProcessUtil.getEVarByEid(eid,varCode);
        // String.replace substitutes every occurrence, so a placeholder that repeats is resolved
        // in a single pass.
        btLabel = btLabel.replace(oldText,varValue);
        labelIndex = btLabel.lastIndexOf("$");
        startIndex = btLabel.lastIndexOf("{");
        endIndex = btLabel.lastIndexOf("}");
        // The same rules apply here too. Recursion stops once the three markers are no longer
        // all present.
        if(labelIndex >= 0 && startIndex > 0 && endIndex > 0){
            btLabel = convertBTLabel(eid,btLabel);
        }

        return btLabel;
    }

}
