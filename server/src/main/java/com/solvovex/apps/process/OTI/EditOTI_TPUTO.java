/*
 * Serves the screens that edit the task steps of a work item. It reads one step's stored label,
 * description, due date, warning days and flag together with its assigned users. It searches users
 * in the workflow engine's identity table and checks that every step has a label and at least one
 * user. analysisBPMNElementColor takes a JSON diagram and, by bpmntype, gives each activity a
 * running, finished or not-done icon path by matching activity ids against the ti_view rows and
 * the completed task history, which is read from the archive when the instance is archived.
 * checkTime compares a due date and its warning offset with today. Every query goes through the
 * inherited sql object, reset by setSql before each statement, so the queries in a method run
 * strictly one after another.
 */
package com.solvovex.apps.process.OTI;

import com.solvovex.apps.process.component.bizscene.BizsceneBPO;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.apps.process.util.ProcessTool;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.workFlow.UTO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.dom4j.Element;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************************************************************************************************
 * 临时工作事项任务环节编辑的UTO。
 * getSingleOTI_TP 获取单个环节信息
 * getUserInfor 获取所有人员信息，根据userid模糊查询
 * checkOTITPInfor 检查每一个任务环节是否命名和配置人员
 *
 *******************************************************************************************************************************************************************/
public class EditOTI_TPUTO extends UTO {
    /**
     * 获取单个环节信息及该环节的人员信息。
     *
     * @param dao
     * @return
     * @throws AppException
     * @throws BusinessException
     */

    public DataObject getSingleOTI_TP(DataObject dao) throws AppException, BusinessException {
        String piid = dao.getString("piid");
        String elementid = dao.getString("elementid");
        String elementname = dao.getString("elementName");
        StringBuffer sqlBuf = new StringBuffer();
        sqlBuf.setLength(0);
        //获取环节信息
        sqlBuf.append(" select a.oti_tp_label elementname,a.task_description, a.cqsj,a.gjts,a.yyzb  ");
        sqlBuf.append("    from bpzone.ws_oti_d_tp a ");
        sqlBuf.append("     where a.piid = ?  ");
        sqlBuf.append("       and a.oti_tp_elementid = ?  ");
        // The step row is keyed by process instance id and diagram element id, and only its first
        // row is used below.
        sql.setSql(sqlBuf.toString());
        sql.setString(1, piid);
        sql.setString(2, elementid);
        DataStore tpinfor = sql.executeQuery();
        // Starts as an empty DataObject so the defaulted getters below still work when the step
        // has no saved row. A newly drawn step then returns the caller's elementName, an empty
        // description, gjts 0 and yyzb false.
        DataObject tppinfor = new DataObject();
        if (tpinfor != null && tpinfor.rowCount() != 0) {
            tppinfor = tpinfor.get(0);
        }
        //获取环节人员信息
        sqlBuf.setLength(0);
        // The display name joins family name and given name with the SQL || operator. Users are
        // matched to the identity table by id, so an assigned id with no user row drops out of
        // userinfor.
        sqlBuf.append(" select a.last_||a.first_ username,b.userid  ");
        sqlBuf.append("    from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_user a,bpzone.ws_oti_d_task_users b ");
        sqlBuf.append("     where a.id_ = b.userid  ");
        sqlBuf.append("       and b.piid = ?  ");
        sqlBuf.append("       and b.oti_tp_elementid = ?  ");
        sql.setSql(sqlBuf.toString());
        sql.setString(1, piid);
        sql.setString(2, elementid);
        DataStore userinfor = sql.executeQuery();

        DataObject result = new DataObject();
        result.put("tpinfor", tpinfor);
        result.put("elementid", elementid);
        result.put("elementname", tppinfor.getString("elementname", elementname));
        result.put("task_description", tppinfor.getString("task_description", ""));
        // cqsj is added only when the step row carries that key, so an unsaved step yields no cqsj
        // entry at all rather than a default value.
        if (tppinfor.containsKey("cqsj")) {
            result.put("cqsj", tppinfor.getString("cqsj"));
        }
        result.put("gjts", tppinfor.getInt("gjts", 0));
        // yyzb becomes a boolean: any stored value other than the string 0 is true, and a missing
        // value defaults to 0, which gives false.
        result.put("yyzb", !tppinfor.getString("yyzb", "0").equals("0"));
        result.put("userinfor", userinfor);
        return result;
    }

    /**
     * 根据userid，模糊查询所有相关人员信息
     *
     * @param dao
     * @return
     * @throws AppException
     * @throws BusinessException
     */
    public DataObject getUserInfor(DataObject dao) throws AppException, BusinessException {
        String userid = dao.getString("userid");
        DataStore user = new DataStore();
        StringBuffer sqlBuf = new StringBuffer();
        // A non-empty term is upper-cased and wrapped in % wildcards, then matched as a substring
        // against id, family name and given name with OR. For example, the input li becomes %LI%
        // in all three placeholders.
        if (userid != null && !userid.equals("")) {
            sqlBuf.setLength(0);
            sqlBuf.append(" select a.last_||a.first_ username,a.id_ userid  ");
            sqlBuf.append("    from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_user a ");
            sqlBuf.append("     where a.id_ like ? or a.last_ like ? or a.first_ like ?  ");
            sqlBuf.append("   order by userid	 ");
            sql.setSql(sqlBuf.toString());
            sql.setString(1, "%" + userid.toUpperCase() + "%");
            sql.setString(2, "%" + userid.toUpperCase() + "%");
            sql.setString(3, "%" + userid.toUpperCase() + "%");
            user = sql.executeQuery();
        } else {
            // An empty or missing term returns every user, ordered by id.
            sqlBuf.setLength(0);
            sqlBuf.append(" select a.last_||a.first_ username,a.id_ userid  ");
            sqlBuf.append("    from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_user a ");
            sqlBuf.append("   order by userid	 ");
            sql.setSql(sqlBuf.toString());
            user = sql.executeQuery();
        }
        DataObject result = new DataObject();
        result.put("userinfor", user);
        return result;
    }

    /**
     * 检查任务名称和人员配置是否都存在
     *
     * @param dao
     * @return
     * @throws AppException
     * @throws BusinessException
     */
    public DataObject checkOTITPInfor(DataObject dao) throws AppException, BusinessException {
        // The method stops at the first failing row by throwing BusinessException with a message
        // meant for the user. The label check runs before the user check, so an unnamed step is
        // reported first.
        String piid = dao.getString("piid");
        StringBuffer sqlBuf = new StringBuffer();
        sqlBuf.setLength(0);
        //流程图中任务环节命名检查
        sqlBuf.append(" select a.oti_tp_label,a.task_description, a.cqsj,a.gjts  ");
        sqlBuf.append("    from bpzone.ws_oti_d_tp a ");
        sqlBuf.append("     where a.piid = ?  ");
        sql.setSql(sqlBuf.toString());
        sql.setString(1, piid);
        DataStore tpinfor = sql.executeQuery();
        for (int i = 0; i < tpinfor.rowCount(); i++) {
            String oti_tp_label = tpinfor.getString(i, "oti_tp_label");
            if (oti_tp_label == null || oti_tp_label.equals("")) {
                throw new BusinessException("存在名称为空的任务，请点击流程图中空白任务配置节点名称。");
            }
        }
        //任务环节配置人员检查
        sqlBuf.setLength(0);
        // The left join keeps steps that have no user rows, giving them a null userid, which the
        // loop reports by step label. A step with several users yields several rows, and each row
        // must have a non-empty id.
        sqlBuf.append(" select a.userid,b.oti_tp_label  ");
        sqlBuf.append("    from bpzone.ws_oti_d_tp b left join bpzone.ws_oti_d_task_users a ");
        sqlBuf.append("      on a.piid = b.piid and a.oti_tp_elementid = b.oti_tp_elementid  ");
        sqlBuf.append("     where b.piid = ?  ");
        sql.setSql(sqlBuf.toString());
        sql.setString(1, piid);
        DataStore tpUserinfor = sql.executeQuery();
        for (int i = 0; i < tpUserinfor.rowCount(); i++) {
            String userid = tpUserinfor.getString(i, "userid");
            if (userid == null || userid.equals("")) {
                String label = tpUserinfor.getString(i, "oti_tp_label");
                throw new BusinessException("【" + label + "】没有配置责任人，请点击该任务配置责任人。");
            }
        }
        // Null means both checks passed. Callers learn of a failure only through the thrown
        // exception.
        return null;
    }

    /**
     * 分析BPMN各个组件的颜色。
     * 保存各个组件颜色的信息：UT的颜色、start_event_body的颜色。
     *
     * @param dao
     * @return
     * @throws Exception
     */
    public DataObject analysisBPMNElementColor(DataObject dao) throws Exception {
        String processDataStr = dao.getString("process_data", "");
        String piid = dao.getString("piid", "");
        // process_data is required before any parsing. piid is checked next through the inherited
        // bizException helper.
        if (processDataStr == null || "".equals(processDataStr)) {
            throw new BusinessException("分析BPMN各个组件的颜色时出错：入参[process_data]为空。");
        }
        if (piid == null || piid.equals("")) bizException("分析bpmn出错，传入的业务流水号为空。");
        String bpmnType = dao.getString("bpmntype", "");//bpmnType: JSON形式的bpmn数据类型。1 表示OTI、2 业务场景。
        // Type 1 matches running activities by element id and also colours start events. Type 2
        // matches them by task point id. Any other or missing type returns the input text
        // unchanged.
        if (bpmnType != null && !"".equals(bpmnType)) {
            if ("1".equals(bpmnType)) {
                processDataStr = dealBPMNForOTI(piid, processDataStr);
            } else if ("2".equals(bpmnType)) {
                processDataStr = dealBPMNForBizscene(piid, processDataStr);
            }
        }
        DataObject result = new DataObject();
        result.put("process_data_str", processDataStr);
        return result;
    }

    /**
     * 处理bpmn：针对OTI的图形显示
     *
     * @param piid           业务流水号
     * @param processDataStr JSON形式的bpmn数据
     * @return
     * @throws BusinessException
     * @throws AppException
     */
    private String dealBPMNForOTI(String piid, String processDataStr) throws BusinessException, AppException {
        //******************************************************************************
        //设置当前任务组件的ut的颜色。
        //******************************************************************************
        //获取当前任务组件的关联信息。
        try {
            // Parsing happens first, so text that is not JSON is rethrown as a BusinessException
            // that quotes the raw process_data. The running list here holds task_point.elementid
            // values, which are compared with each activity's activityId.
            JSONObject bpmnObj = new JSONObject(processDataStr);
            DataObject curComponent = getCurrentComponent(piid);
            DataStore curComponentDs = curComponent.getDataStore("componentds");
            List<String> ruElementIdList = new ArrayList<String>();
            if (curComponentDs != null && curComponentDs.rowCount() != 0) {
                for (int i = 0; i < curComponentDs.rowCount(); i++) {
                    ruElementIdList.add(curComponentDs.getString(i, "elementid"));
                }
            }
            // 取得已执行完的任务元素的hiUTList。
            List<String> hiUTList = getHiUTList(piid);

            // 设置UT的颜色：
            JSONArray activitiesArray = bpmnObj.getJSONArray("activities");
            // Only the completed element id list is given as the finished list, and the fourth
            // argument is null. In this diagram, a finished activity is therefore one whose
            // element id appears in completed task history.
            setUTIconPath(activitiesArray, ruElementIdList, hiUTList, null);
            //******************************************************************************
            //设置开始任务组件的背景颜色。
            //******************************************************************************
            setStartEventBodyColor(activitiesArray);
            // The changed JSON is serialised again, so the returned text carries the added
            // ut_icon_path and start_event_body_color fields.
            processDataStr = bpmnObj.toString();
        } catch (JSONException e) {
            throw new BusinessException("分析BPMN各个组件的颜色时出错：入参[process_data]不是合法的JSON。[process_data]的值为：" + processDataStr);
        }
        return processDataStr;
    }

    /**
     * 处理bpmn：针对业务场景的图形显示
     *
     * @param piid           业务流水号
     * @param processDataStr JSON形式的bpmn数据
     * @return
     * @throws BusinessException
     * @throws AppException
     */
    private String dealBPMNForBizscene(String piid, String processDataStr) throws BusinessException, AppException {
        //******************************************************************************
        //设置当前任务组件的ut的颜色。
        //******************************************************************************
        //获取当前任务组件的关联信息。
        try {
            JSONObject bpmnObj = new JSONObject(processDataStr);
            DataObject curComponent = getCurrentComponent(piid);
            DataStore curComponentDs = curComponent.getDataStore("componentds");
            List<String> ruElementIdList = new ArrayList<String>();
            if (curComponentDs != null && curComponentDs.rowCount() != 0) {
                for (int i = 0; i < curComponentDs.rowCount(); i++) {
                    // Here the running list holds tpid values, so activity ids are matched against
                    // task point ids for running status. For finished status they are matched
                    // against both task point ids and element ids.
                    ruElementIdList.add(curComponentDs.getString(i, "tpid"));
                }
            }
            // 取得已执行完的任务组件的hiTPList。
            List<String> hiTPList = getHiTPList(piid);
            //******************************************************************************
            // 取得已执行完的任务元素的hiUTList。
            List<String> hiUTList = getHiUTList(piid);
            // 设置UT的颜色：
            JSONArray activitiesArray = bpmnObj.getJSONArray("activities");
            // An activity counts as finished if its id is in either the finished tpid list or the
            // finished element id list.
            setUTIconPath(activitiesArray, ruElementIdList, hiTPList, hiUTList);
            processDataStr = bpmnObj.toString();
        } catch (JSONException e) {
            throw new BusinessException("分析BPMN各个组件的颜色时出错：入参[process_data]不是合法的JSON。[process_data]的值为：" + processDataStr);
        }
        return processDataStr;
    }

    /**
     * 获取当前任务组件的关联信息。
     *
     * @param piid
     * @return
     * @throws AppException
     */
    private DataObject getCurrentComponent(String piid) throws AppException {
        // Joins ti_view with task_point for the instance and returns both elementid and tpid for
        // each row, so each caller can pick the column its diagram uses. The rows are wrapped in a
        // DataObject under componentds.
        StringBuffer sqlBuf = new StringBuffer();
        DataObject result = new DataObject();
        sqlBuf.setLength(0);
        sqlBuf.append(" select b.elementid, b.tpid  ");
        sqlBuf.append("     from bpzone.ti_view a, bpzone.task_point b  ");
        sqlBuf.append("    where a.tpid = b.tpid  ");
        sqlBuf.append("      and a.piid = ?  ");
        sql.setSql(sqlBuf.toString());
        sql.setString(1, piid);
        DataStore componentds = sql.executeQuery();
        result.put("componentds", componentds);
        return result;
    }

    /**
     * 取得已执行完的任务元素的hiUTList。
     *
     * @param piid
     * @return
     * @throws AppException
     */
    private List<String> getHiUTList(String piid) throws AppException {
        List<String> hiUTList = new ArrayList<String>();
        StringBuffer sqlBuf = new StringBuffer();
        DataStore hiUT = new DataStore();
        // Archived instances take task_def_key_ values from the archive through BizsceneBPO and
        // look up each key in task_point with one query per row, skipping keys that have no
        // task_point. Live instances join the engine's task history with task_point and keep only
        // tasks with an end time.
        boolean isPIArchive = new ProcessTool().isPIArchive(piid);
        if (isPIArchive) {
            //如果已归档，通过归档表获取hi_taskinst信息。
            DataStore dArchiveTIDS = new BizsceneBPO().getArchiveTIDS(piid);
            for (int i = 0; i < dArchiveTIDS.rowCount(); i++) {
                //获取环节ID
                sqlBuf.setLength(0);
                sqlBuf.append("select a.elementid from bpzone.task_point a where a.task_def_key_ = ? ");
                sql.setSql(sqlBuf.toString());
                sql.setString(1, dArchiveTIDS.getString(i, "task_def_key_"));
                DataStore ds = sql.executeQuery();
                if (ds != null && ds.rowCount() != 0) {
                    DataObject d = new DataObject();
                    d.put("elementid", ds.getString(0, "elementid"));
                    hiUT.addRow(d);
                }
            }
        } else {
            //如果未归档，通过已完成的hi_taskinst信息。
            sqlBuf.setLength(0);
            sqlBuf.append("select b.elementid    ");
            sqlBuf.append("from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_hi_taskinst a , ");
            sqlBuf.append("     bpzone.task_point b  ");
            sqlBuf.append("where a.task_def_key_=b.task_def_key_ ");
            sqlBuf.append("      and a.end_time_ is not null ");
            sqlBuf.append("      and a.proc_inst_id_=?  ");
            sql.setSql(sqlBuf.toString());
            sql.setString(1, piid);
            hiUT = sql.executeQuery();
        }

        // Duplicates are dropped and first-seen order is kept, because a step that ran more than
        // once yields several history rows. For example, ids A, B, A give [A, B]. No rows leaves
        // the list empty.
        if (hiUT == null || hiUT.rowCount() == 0) {
            // hiUT = null，表明所有任务节点都不是已执行的。
        } else {
            // hiUT <> null，表明有已执行的任务节点。
            for (int i = 0; i < hiUT.rowCount(); i++) {
                String  elementid  =    hiUT.getString(i, "elementid");
                if (!hiUTList.contains(elementid)) hiUTList.add(elementid);
            }

        }
        return hiUTList;
    }

    /**
     * 取得已执行完的任务组件的hiTPList。
     *
     * @param piid
     * @return
     * @throws AppException
     */
    private List<String> getHiTPList(String piid) throws AppException {
        List<String> hiTPList = new ArrayList<String>();
        StringBuffer sqlBuf = new StringBuffer();
        DataStore hiTP = new DataStore();
        // Follows the same archived and live branches as getHiUTList but reads tpid, so the list
        // holds task point ids instead of element ids.
        boolean isPIArchive = new ProcessTool().isPIArchive(piid);
        if (isPIArchive) {
            //如果已归档，通过归档表获取hi_taskinst信息。
            DataStore dArchiveTIDS = new BizsceneBPO().getArchiveTIDS(piid);
            for (int i = 0; i < dArchiveTIDS.rowCount(); i++) {
                //获取环节ID
                sqlBuf.setLength(0);
                sqlBuf.append("select a.tpid from bpzone.task_point a where a.task_def_key_ = ? ");
                sql.setSql(sqlBuf.toString());
                sql.setString(1, dArchiveTIDS.getString(i, "task_def_key_"));
                DataStore ds = sql.executeQuery();
                if (ds != null && ds.rowCount() != 0) {
                    DataObject d = new DataObject();
                    d.put("tpid", ds.getString(0, "tpid"));
                    hiTP.addRow(d);
                }
            }
        } else {
            //如果未归档，通过已完成的hi_taskinst信息。
            sqlBuf.setLength(0);
            sqlBuf.append("select b.tpid    ");
            sqlBuf.append("from " + ProcessConstants.ACTIVITI_DB_NAME + ".act_hi_taskinst a , ");
            sqlBuf.append("     bpzone.task_point b  ");
            sqlBuf.append("where a.task_def_key_=b.task_def_key_ ");
            sqlBuf.append("      and a.end_time_ is not null ");
            sqlBuf.append("      and a.proc_inst_id_=?  ");
            sql.setSql(sqlBuf.toString());
            sql.setString(1, piid);
            hiTP = sql.executeQuery();
        }

        if (hiTP == null || hiTP.rowCount() == 0) {
            // hiTP = null，表明所有任务组件都不是已执行的。
        } else {
            // hiTP <> null，表明有已执行的任务组件。
            for (int i = 0; i < hiTP.rowCount(); i++) {
                String tpid = hiTP.getString(i, "tpid");
                // The same first-seen de-duplication applies, so repeated runs of one task point
                // add a single entry.
                if (!hiTPList.contains(tpid)) hiTPList.add(tpid);
            }

        }
        return hiTPList;
    }

    /**
     * 设置UT对象的icon路径
     *
     * @param activitiesArray BPMN的JSON数据中的，activities属性的JSONArray。
     * @param ruList          运行中的组件列表。真正的对象是否为ut或其他组件，根据具体应用场景确定。
     * @param hiList          已执行的组件列表。真正的对象是否为ut或其他组件，根据具体应用场景确定。
     * @param hiUTList        已执行的ut组件列表。
     * @throws AppException
     * @throws BusinessException
     */
    private void setUTIconPath(JSONArray activitiesArray, List<String> ruList, List<String> hiList, List<String> hiUTList) throws AppException, BusinessException {
        // Every activity gets exactly one ut_icon_path, which overwrites any value already there.
        // Running takes precedence over finished, and finished over not done, so an activity that
        // is both running and in history shows the running icon.
        for (int index = 0; index < activitiesArray.length(); index++) {
            try {
                JSONObject activitie = (JSONObject) activitiesArray.get(index);
                // A missing activityId raises JSONException. That stops the loop and is rethrown
                // with the whole array text.
                String activityId = activitie.getString("activityId");
                if (ruList != null && ruList.size() > 0 && ruList.contains(activityId)) {
                    //如果  ruList 不为空且 ruList 中包含当前的activityId 。
                    activitie.put("ut_icon_path", DWProcessDiagramConfig.UT_ICON_PATH_RU);
                } else if ((hiList != null && hiList.size() > 0 && hiList.contains(activityId))
                        || (hiUTList != null && hiUTList.size() > 0 && hiUTList.contains(activityId))) {
                    //如果  hiList 或 hiUTList 不为空且包含当前的activityId 。
                    activitie.put("ut_icon_path", DWProcessDiagramConfig.UT_ICON_PATH_HI);
                } else {
                    activitie.put("ut_icon_path", DWProcessDiagramConfig.UT_ICON_PATH_NODONE);
                }
            } catch (JSONException e) {
                throw new BusinessException("分析BPMN各个组件的颜色时出错：BPMN数据不是合法的JSON格式。BPMN值为：" + activitiesArray.toString());
            }
        }
    }

    private void setStartEventBodyColor(JSONArray activitiesArray) throws AppException, BusinessException {
        for (int index = 0; index < activitiesArray.length(); index++) {
            try {
                JSONObject activitie = (JSONObject) activitiesArray.get(index);
                // properties is read as a string and parsed as its own JSON object. An empty
                // string is skipped, but a missing properties key, or a missing type inside it,
                // aborts the whole pass as a BusinessException.
                String propertiesStr = activitie.getString("properties");
                if (propertiesStr != null && !"".equals(propertiesStr)) {
                    JSONObject propertiesObject = new JSONObject(propertiesStr);
                    String type = propertiesObject.getString("type");
                    // Only activities whose type is exactly startEvent get the selected body
                    // colour, and all others are left untouched.
                    if (type != null && "startEvent".equals(type)) {
                        activitie.put("start_event_body_color", DWProcessDiagramConfig.START_EVENT_BODY_COLOR_SELECTED);
                    }
                }
            } catch (JSONException e) {
                throw new BusinessException("分析BPMN各个组件的颜色时出错：BPMN数据不是合法的JSON格式。BPMN值为：" + activitiesArray.toString());
            }
        }
    }

    /**
     * 获取元素及其subProcess层内，所有的target元素内容
     *
     * @param process
     * @param targetElementName
     * @return
     */
    @SuppressWarnings("unchecked")
    public static List<Element> getAllElement(Element process, String targetElementName) {
        // Collects the direct children named targetElementName, then those one level down inside
        // each direct subProcess child. Matches in the process itself come before subprocess
        // matches, and subProcess elements nested deeper are not searched.
        List<Element> allElement = new ArrayList<Element>();
        List<Element> ActivitiList = process.elements(targetElementName);    //获取流程中所有的target节点
        List<Element> subProcessList = process.elements("subProcess");    //获取流程中所有的subProcess节点
        List<Element> subProcessChildList = new ArrayList<Element>();
        for (int i = 0; i < subProcessList.size(); i++) {    //获取各subProcess内的target节点
            Element e = subProcessList.get(i);
            subProcessChildList.addAll(e.elements(targetElementName));
        }
        allElement.addAll(ActivitiList);
        allElement.addAll(subProcessChildList);
        return allElement;
    }

    /**
     * 告警日期与超期日期检查
     * 告警日期或超期日期早于当前日期时返回提示信息。
     *
     * @param dao
     * @return
     * @throws AppException
     * @throws BusinessException
     */
    public DataObject checkTime(DataObject dao) throws AppException, BusinessException {
        Date cqsj = dao.getDate("cqsj");
        DataObject result = new DataObject();
        String msg = "true";
        String okMsg = "true";
        // msg is the string true when the dates pass and a warning text otherwise. With no cqsj
        // nothing is checked and true is returned at once.
        if (cqsj == null) {
            result.put("msg", msg);
            return result;
        } else {
            StringBuffer sqlBuf = new StringBuffer();
            sqlBuf.setLength(0);
            // pdid 为 modify_oti 的流程不做检查
            sqlBuf.append("select a.pdid from bpzone.pi_view_with_define_info a where a.piid = ? ");
            sql.setSql(sqlBuf.toString());
            sql.setString(1, dao.getString("piid"));
            // The pdid of the first row decides. Instances of the modify_oti definition skip the
            // date checks and pass.
            String pdid = sql.executeQuery().getString(0, "pdid");
            if (pdid.equals("modify_oti")) {
                result.put("msg", okMsg);
                return result;
            }
            // Both dates are turned into yyyyMMdd integers, so the time of day is ignored and
            // numeric order follows calendar order. A later day of the same month always compares
            // higher.
            int cqsjInt = Integer.parseInt(DateUtil.dateToString(cqsj, "yyyyMMdd"));
            int currentTime = Integer.parseInt(DateUtil.dateToString(DateUtil.getCurrentDate(), "yyyyMMdd"));
            int gjts = dao.getInt("gjts");
            // With a non-zero gjts, the warning date is cqsj minus gjts days and must not be
            // before today, and cqsj is not compared separately. For example, gjts 3 passes only
            // when the due date is at least three days after today. A negative gjts moves the
            // warning date after cqsj.
            if (gjts != 0) {
                // 告警日期 = 超期日期前 gjts 天
                Calendar gjrq = Calendar.getInstance();
                gjrq.setTime(cqsj);
                gjrq.add(Calendar.DATE, -gjts);
                int gjrqInt = Integer.parseInt(DateUtil.dateToString(gjrq.getTime(), "yyyyMMdd"));
                if (gjrqInt < currentTime) {
                    msg = "告警日期不能早于当前日期，请重新填写！";
                } else {
                    msg = "true";
                }
            } else {
                if (cqsj != null) {
                    // With gjts 0, the due date itself passes when it is today or later.
                    if (cqsjInt < currentTime) {
                        msg = "超期日期不能早于当前日期，请重新填写！";
                    } else {
                        msg = "true";
                    }
                } else {
                    msg = "true";
                }
            }
            result.put("msg", msg);
        }
        return result;
    }
}
