/*
 * Turns a stored BPMN diagram into a deployable Activiti process definition keyed by a PDAID.
 * generateActivitiBPMNForPdaid loads the diagram XML from bpzone, parses it into the shared
 * document field, and runs a fixed series of rewrite steps. Those steps attach the platform's
 * listener classes to events, gateways and tasks, enforce call-activity and multi-instance
 * settings, and rename user and receive task ids to task-point ids checked against
 * bpzone.task_point. A trial deployment under a throwaway key then validates the result before its
 * XML is returned. Every step reads and replaces the same document field, so the steps must run in
 * the order the public method calls them.
 */
package com.solvovex.apps.process.OTI;

import com.solvovex.apps.process.engine.ProcessEngineAPI;
import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.RepositoryService;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 根据OTI的界面流程图，产生activiti的BPMN图
 */

public class OTIActivitiBPMN {

    /**
     * Working DOM shared by every step. It is replaced, not edited in place, when task ids are
     * renamed, so Element lists gathered before a rename refer to the old tree. Calls on one
     * instance must not overlap, because each call resets this field.
     */
    private Document document;

    /**
     * 
     * 根据PDAID生成ActivitiBPMN
     * @param pdaid
     * @return ActivitiBPMN
     * @throws AppException
     * @throws BusinessException
     */
    public String generateActivitiBPMNForPdaid(String pdaid)
            throws AppException, BusinessException {

        /**
         * 从bpzone表取出描述流程图的原始BPMN
         */
        Sql sql = new Sql();
        // Fetches the original diagram XML for the PDAID. Only row 0 is used if several rows
        // match.
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("select t.bpmn_orig  ");
        sb.append("  from bpzone.process_define_in_activiti t  ");
        sb.append(" WHERE t.pdaid = ? ");
        sql.setSql(sb.toString());
        sql.setString(1, pdaid);
        DataStore ds = sql.executeQuery();
        // An unknown PDAID stops the whole generation before any parsing or rewriting.
        if (ds == null || ds.rowCount() == 0) {
            throw new AppException("BPZone中不存在PDAID为[" + pdaid + "]的BPMN图信息");
        }

        String bpmelXML = null;

        /**
         * 将原始XML(byte[])转换成String
         */
        byte[] bpmelBytes = ds.getBlobAsByteArray(0, "bpmn_orig");
        // The BLOB holds UTF-8 bytes, and the text is decoded before dom4j parses it as a string.
        try {
            bpmelXML = new String(bpmelBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new BusinessException("generateActivitiBPMNForPdaid" + "根据【"
                    + pdaid + "】取流程图时出现错误");
        }

        // 解析以UTF-8格式编码的XML文件
        document = null;
        // Malformed XML is reported as a BusinessException naming the PDAID. Every later step
        // assumes a root with a process child element.
        try {
            document = DocumentHelper.parseText(bpmelXML);
        } catch (DocumentException e) {
            throw new BusinessException("【" + pdaid + "】对应bpmn图不合法");
        }

        //验证原始图格式，否则抛异常
        validateOrigBPMN();

        //将所有用于开始的startEvent的监听器设置成com.solvovex.apps.process.listener.DealCalleeSeedListener
        makeStartMatchRequire();

        //将所有用于结束的endEvent的监听器设置成com.solvovex.apps.process.listener.GenerateCalleeFruitListener
        //添加进监听的class，如果有已经存在的监听class，首先将其删除，保证只有一个监听class存在
        makeEndMatchRequire();

        //将中间抛出事件替换为非正常结束的endEvent
        replaceAbortEndMatchRequire();

        //将所有用于合并分支的parallelGateway的执行监听器设置成com.solvovex.apps.process.listener.ParallelListener
        makeParallelGatewayMatchRequire();

        //修改CMI，添加startEvent的listener，清除其他多余属性等
        makeCMIMatchRequire();

        //修改CAT 找到CAT 增加属性 和 监听器
        makeCATMatchRequire(pdaid);

        //将所有用于处理人工任务的userTask的监听器设置成com.solvovex.apps.process.listener.OTI_TaskCandidateListener
        //添加进监听的class，如果有已经存在的监听class，首先将其删除，保证只有一个监听class存在
        makeUserTaskMatchRequire(pdaid);

        //将所有用于RT的receiveTask的执行监听器设置成com.solvovex.apps.process.listener.SuspendTask
        makeReceiveTaskMatchRequire();

        //将所有与OTI流程图匹配的UserTask的DefKey替换成TPID
        replaceUserTaskDefKey(pdaid);

        //将receiveTask的id换成TPID
        replaceReceiveTaskDefKey(pdaid);

        //设置ToDoAbstractModel
        replaceToDoAbstractModel(pdaid);

        //对PdaID重新赋值
        document.getRootElement().element("process")
                .attribute("id").setValue(pdaid);
        document.asXML();

        // By now the process id equals the PDAID, so the trial key is, for example, "P1.validate"
        // for PDAID "P1". Validation works on a copy, so this renamed id never reaches the
        // returned XML.
        validateActivitiBPMN();

        // The returned XML is the final document after both task renames, so ids look like
        // "ut.P1.UserTask_1.T9" rather than the ids drawn in the editor.
        return document.asXML();
    }

    /**
     * 弹出的事件processSeed赋值
     */
    private void makeStartMatchRequire() {
        // Includes start events inside subProcess blocks. Those later get their listener replaced
        // by makeCMIMatchRequire, which clears executionListeners again, so only top-level start
        // events keep DealCalleeSeedListener.
        List<Element> startEventList = getAllElement("startEvent");

        for (int i = 0; i < startEventList.size(); i++) {
            Element userTask = startEventList.get(i);
            // Clearing also creates extensionElements when it is absent, which addElementListener
            // needs, because it does not check for null.
            clearElementExtensionElements("executionListener", userTask);
            addElementListener(userTask, "start", "activiti:executionListener",
                    "com.solvovex.apps.process.listener.DealCalleeSeedListener");
        }
    }

    /**
     * 返回的事件 产生calleefruit
     */
    private void makeEndMatchRequire() {
        // Includes end events of subProcess blocks. Each one gets exactly one executionListener,
        // because earlier ones are removed first.
        List<Element> endEventList = getAllElement("endEvent");

        // 遍历endEvent元素
        for (int i = 0; i < endEventList.size(); i++) {
            Element userTask = endEventList.get(i);
            clearElementExtensionElements("executionListener", userTask);
            addElementListener(userTask, "start", "activiti:executionListener",
                    "com.solvovex.apps.process.listener.GenerateCalleeFruitListener");
        }
    }

    /**
     * 将中间抛出事件替换为非正常结束的endEvent
     */
    private void replaceAbortEndMatchRequire() {
        // Runs after makeEndMatchRequire, so the endEvents created here keep AbortEndEventListener
        // and are not overwritten with GenerateCalleeFruitListener.
        List<Element> abortEndEventList = getAllElement("intermediateThrowEvent");

        for (int i = 0; i < abortEndEventList.size(); i++) {
            Element intEvent = abortEndEventList.get(i);
            String intEventId = intEvent.attributeValue("id");
            Element parent = intEvent.getParent();
            parent.remove(intEvent);
            // The replacement endEvent keeps the old id so that sequence flows pointing at it
            // still resolve. It is appended under the event's own parent with no name or other
            // children besides the listener.
            Element endEvent = parent.addElement("endEvent");
            endEvent.addAttribute("id", intEventId);
            // The new element has no extensionElements yet, so this call only creates the
            // container for the listener.
            clearElementExtensionElements("executionListener", endEvent);
            addElementListener(endEvent, "start", "activiti:executionListener",
                    "com.solvovex.apps.process.listener.AbortEndEventListener");
        }
    }

    /**
     * 合并分支 更改~
     */
    private void makeParallelGatewayMatchRequire() {
        // The listener fires on the gateway's "end" event, unlike the "start" used for events and
        // tasks. Every parallelGateway is treated this way, including forking ones.
        List<Element> parallelGatewayList = getAllElement("parallelGateway");

        for (int i = 0; i < parallelGatewayList.size(); i++) {
            Element parallelGateway = parallelGatewayList.get(i);
            clearElementExtensionElements("executionListener", parallelGateway);
            addElementListener(parallelGateway, "end",
                    "activiti:executionListener",
                    "com.solvovex.apps.process.listener.ParallelListener");
        }
    }

    /**
     * @throws BusinessException
     * @throws AppException 
     */
    private void makeCATMatchRequire(String calleePdid) throws BusinessException, AppException {
        // Each callActivity must carry an XML documentation block and a fixed calledElement
        // expression. Its extension content is then rebuilt from scratch with start/end listeners
        // and variable mappings.
        List<Element> callActivityList = getAllElement("callActivity");

        for (int i = 0; i < callActivityList.size(); i++) {

            Element callActivity = callActivityList.get(i);
            String labelName = callActivity.attributeValue("name");

            // The mere presence of an async attribute rejects the node, even "false". The CMI and
            // user-task checks reject only the value "true".
            if (callActivity.attribute("async") != null) {
                throw new BusinessException("流程图中名为" + labelName
                        + "的CAT的异步执行已勾选，请取消BPMN图上的Asynchronous勾选。");
            }

            // The documentation text is itself parsed as an XML document, for example a root
            // holding catid and calleepdid children.
            String callAcStr = callActivity.elementText("documentation");

            if (callAcStr == null || callAcStr.equals("")) {
                throw new BusinessException("CAT节点【" + labelName + "】没有配置documentation");
            }

            Document documentStr = null;
            try {
                documentStr = DocumentHelper.parseText(callAcStr);
            } catch (DocumentException e) {
                throw new BusinessException("流程图中名为" + labelName
                        + "的CAT上配置的XMl有错误，无法正确解析，请检查");
            }

            Element callActivity2 = documentStr.getRootElement();

            // catid and calleepdid are only checked for presence and non-emptiness here.
            String cat_id = callActivity2.elementText("catid");
            if (cat_id == null || cat_id.equals("")) {
                throw new BusinessException("CAT节点【" + labelName
                        + "】的documentation没有配置catid。");
            }

            String calleepdid = callActivity2.elementText("calleepdid");
            if (calleepdid == null || calleepdid.equals("")) {
                throw new BusinessException("CAT节点【" + labelName
                        + "】的documentation没有配置calleepdid。");
            }

            // The called process is chosen at run time from the _process_calleepdid variable, so
            // any literal calledElement is rejected rather than rewritten.
            String valueStr = callActivity.attributeValue("calledElement");
            if (valueStr == null
                    || !valueStr.equals("${_process_calleepdid}")) {
                throw new BusinessException("CAT节点【" + labelName + "】没有配置Called element属性");
            }

            Element element = callActivity.element("extensionElements");
            if (element != null) {
                // Removes every existing child, including older in/out mappings, so repeated
                // generation never duplicates them.
                element.clearContent();
            }
            clearElementExtensionElements("executionListener", callActivity);
            addElementListener(callActivity, "start",
                    "activiti:executionListener",
                    "com.solvovex.apps.process.listener.CATListener");
            addElementListener(callActivity, "end",
                    "activiti:executionListener",
                    "com.solvovex.apps.process.listener.CATListener");
            Element extensionElements = callActivity
                    .element("extensionElements");
            // Passes _process_calleeseed into the called process under the same name.
            Element in = extensionElements.addElement("activiti:in");
            in.addAttribute("source", "_process_calleeseed");
            in.addAttribute("target", "_process_calleeseed");
            // The caller's _process_calleepdid becomes the called process's pdaid variable.
            Element in2 = extensionElements.addElement("activiti:in");
            in2.addAttribute("source", "_process_calleepdid");
            in2.addAttribute("target", "pdaid");
            // Copies _process_calleefruit back from the called process when it finishes.
            Element out = extensionElements.addElement("activiti:out");
            out.addAttribute("source", "_process_calleefruit");
            out.addAttribute("target", "_process_calleefruit");
        }

    }

    /**
     * @throws BusinessException
     */
    private void makeCMIMatchRequire() throws BusinessException {

        // Only subProcess elements directly under process are handled. Nesting was already
        // rejected by validateOrigBPMN.
        List subProcessList = this.document.getRootElement()
                .element("process").elements("subProcess");
        for (int i = 0; i < subProcessList.size(); i++) {
            Element subProcessElement = (Element) subProcessList.get(i);
            String asyncVal=subProcessElement.attributeValue("async");
            if (asyncVal != null && asyncVal.equals("true")) {
                throw new BusinessException("流程图CMI框上的异步执行已勾选，请取消BPMN图上CMI的Asynchronous勾选");
            }

            Element multiInstanceLoopCharacteristicsElement = subProcessElement
                    .element("multiInstanceLoopCharacteristics");
            // Multi-instance loop characteristics are required, because a subProcess without them
            // cannot be turned into a parallel multi-instance block.
            if (multiInstanceLoopCharacteristicsElement == null) {
                throw new BusinessException("流程图CMI框上需要选择Sequential 为false");
            }
            Attribute sequentialProperty = multiInstanceLoopCharacteristicsElement
                    .attribute("isSequential");
            // When this branch runs, any existing isSequential attribute is removed and
            // isSequential="false" is added, so the instances run in parallel.
            if (sequentialProperty == null || !(sequentialProperty.equals("false"))) {
            	if (sequentialProperty != null) {
            		multiInstanceLoopCharacteristicsElement
            		.remove(sequentialProperty);
            	}
            	multiInstanceLoopCharacteristicsElement.addAttribute("isSequential",
                    	"false");
            }//否则 true删除，并赋值
            
            Attribute collectionProperty=multiInstanceLoopCharacteristicsElement.attribute("collection");
            // A collection other than _process_cmiseedset is removed and replaced by
            // activiti:collection, so the instance count comes from that variable.
            if(collectionProperty==null||!collectionProperty.getValue().equals("_process_cmiseedset")){
            	if (collectionProperty != null) {
            		multiInstanceLoopCharacteristicsElement
            		.remove(collectionProperty);
            	}
            	multiInstanceLoopCharacteristicsElement
            	.addAttribute("activiti:collection",
                       "_process_cmiseedset");
            }
            
            Attribute elementVariableProperty=multiInstanceLoopCharacteristicsElement.attribute("elementVariable");
            // Each instance receives its own element from the collection as the _process_cmiseed
            // variable.
            if(elementVariableProperty==null||!elementVariableProperty.getValue().equals("_process_cmiseed")){
            	if (elementVariableProperty != null) {
            		multiInstanceLoopCharacteristicsElement
            		.remove(elementVariableProperty);
            	}
            	multiInstanceLoopCharacteristicsElement
            	.addAttribute("activiti:elementVariable",
                        "_process_cmiseed");
            }
            
            // Only the first startEvent child is taken. Its listener becomes CMIListener, which
            // overrides the DealCalleeSeedListener set earlier by makeStartMatchRequire.
            Element startEventElement=subProcessElement.element("startEvent");
            if(startEventElement==null){
            	throw new BusinessException("流程图中CMI框中需要有StartEvent。");
            }else{
            	clearElementExtensionElements("executionListener", startEventElement);
                addElementListener(startEventElement, "start",
                                "activiti:executionListener",
                                "com.solvovex.apps.process.listener.CMIListener");
            }

        }
    }

    /**
     * 人工任务节点 增加监听器
     */
    private void makeUserTaskMatchRequire(String pdaid) throws AppException, BusinessException {
    	List<Element> userTaskList=getAllElement("userTask");
    	
    	for(int i=0;i<userTaskList.size();i++){
    		Element userTask=userTaskList.get(i);
    		// Every userTask needs a name attribute here, because the label goes into the async
    		// error message.
    		String labelName=userTask.attribute("name").getValue();
    		String userTaskAsyn=userTask.attributeValue("async");
    		if(userTaskAsyn!=null&&userTaskAsyn.equals("true")){
    			throw new BusinessException("流程图中名为["+labelName+"]的UT的异步执行已勾选，请取消BPMN图上的Asynchronous勾选");
    		}else{
    			// Only taskListeners are replaced, on the "create" event. Any executionListeners
    			// on the task are left as they are.
    			clearElementExtensionElements("taskListener", userTask);
                addElementListener(userTask, "create",
                                "activiti:taskListener",
                                "com.solvovex.apps.process.listener.OTI_TaskCandidateListener");
    		}
    	}
        
    }

    /**
     * 排队等待节点 修改监听器
     */
    private void makeReceiveTaskMatchRequire() throws BusinessException {
        // Applies to receive tasks at the top level and inside subProcess blocks alike.
        List<Element> receiveTaskList = getAllElement("receiveTask");

        for (int i = 0; i < receiveTaskList.size(); i++) {
            Element userTask = receiveTaskList.get(i);
            String labelName = userTask.attributeValue("name");

            if (userTask.attribute("async") != null) {
                throw new BusinessException("流程图中名为[" + labelName
                        + "]的RT的异步执行已勾选，请取消BPMN图上的Asynchronous勾选");
            } else {
                // A SuspendTask listener on "start" replaces any executionListener the diagram
                // carried.
                clearElementExtensionElements("executionListener", userTask);
                addElementListener(userTask, "start",
                        "activiti:executionListener",
                        "com.solvovex.apps.process.listener.SuspendTask");
            }
        }
    }

    /**
     * 将未映射的BPMN图中的人工任务节点定义的ID设置成TPID
     * 
     */
    private void replaceUserTaskDefKey(String pdaid) throws BusinessException,
            AppException {

        //把document里的xml文档转成字符串
        String activiti_bpmnXML = this.document.asXML();

        // Walks the current tree, while renames are applied to a serialized copy held in
        // activiti_bpmnXML. Each renamed id therefore reaches the DOM only after the re-parse at
        // the end.
        List<Element> userTaskList = getAllElement("userTask");
        for (int i = 0; i < userTaskList.size(); i++) {
            Element userTask = userTaskList.get(i);
            String defValue = userTask.attribute("id").getValue();
            String userTaskLabel = userTask.attribute("name").getValue();

            //documentation 里面配置了 Tdid和Alias
            String documentStr = userTask.elementText("documentation");
            // The documentation text must be XML with a Tdid element. A missing Tdid and missing
            // documentation give the same error.
            if (documentStr == null) {
                throw new BusinessException("BPMN图上userTask【" + defValue
                        + "】名称：【" + userTaskLabel + "】需要配置TDID");
            }
            Document documentValue = null;
            try {
                documentValue = DocumentHelper.parseText(documentStr);
            } catch (DocumentException e) {
                throw new BusinessException("BPMN图上UT:id[" + defValue + "]name["
                        + userTaskLabel + "]上配置的documentation不符合XML规范");
            }
            Element docElement = documentValue.getRootElement();

            String tdid = docElement.elementText("Tdid");
            String Alias = docElement.elementText("Alias");

            if (tdid == null) {
                throw new BusinessException("BPMN图上userTask【" + defValue
                        + "】名称：【" + userTaskLabel + "】需要配置TDID");
            }

            // A missing or empty Alias falls back to Tdid. For example, Tdid "T9" with no Alias
            // gives the suffix "T9".
            if (Alias == null) {
                Alias = "";
            }
            if (Alias.equals("")) {
                Alias = tdid;
            }

            // For PDAID "P1", id "UserTask_1" and alias "T9", the key is "ut.P1.UserTask_1.T9",
            // and it must already exist as a tpid.
            String pf_defkey = "ut." + pdaid + "." + defValue + "." + Alias;

            StringBuffer sbSql = new StringBuffer();
            Sql sqlSql = new Sql();
            sbSql.setLength(0);
            sbSql.append(" SELECT t.tdid FROM bpzone.task_point t WHERE t.tpid = ? ");

            sqlSql.setSql(sbSql.toString());
            sqlSql.setString(1, pf_defkey);
            DataStore ds = sqlSql.executeQuery();
            if (ds == null || ds.rowCount() == 0) {
                throw new BusinessException("BPZone中缺少BPMN图上的userTask节点id["
                        + defValue + "],名称：[" + userTaskLabel + "]");
            }
            String tdidFromBpzone = ds.getString(0, "tdid");
            // The tdid stored for that tpid must equal the one in the diagram, which keeps the
            // editor and bpzone in step.
            if (!tdidFromBpzone.equals(tdid)) {
                throw new BusinessException(
                        "BPMN图上userTask:ID节点id[" + defValue + "]配置的tdid："
                                + tdid + "与BPZone上记录的tdid:" + tdidFromBpzone
                                + "不相符");
            }

            // Every double-quoted occurrence of the old id is replaced throughout the XML text.
            // This also renames sequenceFlow sourceRef/targetRef values that point to the task, so
            // the flows stay connected.
            activiti_bpmnXML = activiti_bpmnXML.replaceAll("\"" + defValue
                    + "\"", "\"" + pf_defkey + "\"");
        }
        // Re-parsing swaps in a new tree, and all later steps must fetch their elements again
        // through getAllElement.
        document = null;
        try {
            document = DocumentHelper.parseText(activiti_bpmnXML);
        } catch (DocumentException e) {
            throw new BusinessException("替换UserTask的id后bpmn图不合法");
        }
    }

    /**
     * 将未映射的BPMN图中的排队等待节点定义的ID设置成TPID
     * 
     */
    private void replaceReceiveTaskDefKey(String pdaid)
            throws BusinessException, AppException {

        // Follows the same pattern as replaceUserTaskDefKey with an "rt." prefix, and runs after
        // it, so it serializes the tree that already holds the renamed user tasks.
        String activiti_bpmnXML = this.document.asXML();

        List<Element> receiveTaskList = getAllElement("receiveTask");
        for (int i = 0; i < receiveTaskList.size(); i++) {
            Element userTask = receiveTaskList.get(i);
            String defValue = userTask.attribute("id").getValue();
            String userTaskLabel = userTask.attribute("name").getValue();

            //documentation 里面配置了 Tdid和Alias
            String documentStr = userTask.elementText("documentation");
            if (documentStr == null) {
                throw new BusinessException("BPMN图上receiveTask:ID【" + defValue
                        + "】名称：【" + userTaskLabel + "】需要配置TDID");
            }
            Document documentValue = null;
            try {
                documentValue = DocumentHelper.parseText(documentStr);
            } catch (DocumentException e) {
                throw new BusinessException("BPMN图上RT:id[" + defValue + "]name["
                        + userTaskLabel + "]上配置的documentation不符合XML规范");
            }
            Element docElement = documentValue.getRootElement();

            String tdid = docElement.elementText("Tdid");
            String Alias = docElement.elementText("Alias");

            if (tdid == null) {
                throw new BusinessException("BPMN图上receiveTask:ID【" + defValue
                        + "】名称：【" + userTaskLabel + "】需要配置TDID");
            }

            if (Alias == null) {
                Alias = "";
            }
            if (Alias.equals("")) {
                Alias = tdid;
            }

            // For PDAID "P1", id "ReceiveTask_2" and Tdid "T4" with no Alias, the key is
            // "rt.P1.ReceiveTask_2.T4".
            String pf_defkey = "rt." + pdaid + "." + defValue + "." + Alias;

            StringBuffer sbSql = new StringBuffer();
            Sql sqlSql = new Sql();
            sbSql.setLength(0);
            sbSql.append(" SELECT t.tdid FROM bpzone.task_point t WHERE t.tpid = ? ");

            sqlSql.setSql(sbSql.toString());
            sqlSql.setString(1, pf_defkey);
            DataStore ds = sqlSql.executeQuery();
            if (ds == null || ds.rowCount() == 0) {
                throw new BusinessException("BPZone中缺少BPMN图上的receiveTask:ID节点id["
                        + defValue + "],名称：[" + userTaskLabel + "]");
            }
            String tdidFromBpzone = ds.getString(0, "tdid");
            if (!tdidFromBpzone.equals(tdid)) {
                throw new BusinessException("BPMN图上receiveTask:ID节点id["
                        + defValue + "]配置的tdid：" + tdid + "与BPZone上记录的tdid:"
                        + tdidFromBpzone + "不相符");
            }

            activiti_bpmnXML = activiti_bpmnXML.replaceAll("\"" + defValue
                    + "\"", "\"" + pf_defkey + "\"");
        }
        document = null;
        try {
            document = DocumentHelper.parseText(activiti_bpmnXML);
        } catch (DocumentException e) {
            throw new BusinessException("替换ReceiveTask的id后bpmn图不合法");
        }
    }

    /**
     * 将task_point中的待办事项模板写入各userTask的documentation，
     * 并校验task_point中的人工任务节点都在BPMN图中
     */
    private void replaceToDoAbstractModel(String pdaid)
            throws BusinessException, AppException {
        // Must run after replaceUserTaskDefKey. Rows are matched by tpid against the userTask ids,
        // which equal the tpid only after that rename.
        StringBuffer sb = new StringBuffer();
        Sql sql = new Sql();
        sql.setSql(sb.append(
                " select tpid,todoabstractmodel,tdlabel,tdid ").append(
                "   from bpzone.task_point ").append(
                "  where pdaid = ? and task_type = '0' ").toString()); //0:人工任务
        sql.setString(1, pdaid);
        DataStore ds_task_point = sql.executeQuery();

        List<Element> userTaskList = getAllElement("userTask");
        String tdlabels = "";
        for (int i = 0; i < userTaskList.size(); i++) {
            Element userTask = userTaskList.get(i);
            String userTaskId = userTask.attributeValue("id");
            String userTaskName = userTask.attributeValue("name");
            Element documentation = userTask.element("documentation");

            // find returns the index of the row whose tpid equals the task id, and a negative
            // value means no such row.
            int row = ds_task_point
                    .find("tpid" + " == " + userTaskId);
            if (row < 0) {
                throw new BusinessException("BPZone中缺少BPMN图上的usertTask节点id：["
                        + userTaskId + "],名称：[" + userTaskName + "]的节点信息");
            }

            String todoabstractmodel = ds_task_point.getString(row,
                    "todoabstractmodel");
            if (todoabstractmodel == null
                    || "".equals(todoabstractmodel)) {
                throw new BusinessException("BPMN图中userTask的" + userTaskId + "的待办事项不能为空");
            }
            // Replaces the Tdid/Alias XML in documentation with the to-do template. Documentation
            // is guaranteed to exist, because the earlier rename step rejects user tasks without
            // it.
            documentation.setText(todoabstractmodel);

            // 已匹配的节点从结果中移除，剩下的即为不在BPMN图中的节点
            ds_task_point.remove(row);
        }

        if (ds_task_point != null && ds_task_point.rowCount() > 0) {
            for (int i = 0; i < ds_task_point.rowCount(); i++) {
                tdlabels = tdlabels + "," + ds_task_point.getString(i, "tdlabel");
            }
            // The labels are built with a leading comma, which is dropped here. Leftover labels
            // "A" and "B" give ",A,B", which becomes "A,B".
            String labels = tdlabels.substring(1);
            throw new BusinessException("BPZone中task_point含有不在BPMN图中的节点：" + labels);
        }
    }

    /**
     * Appends a listener of the given element type with event and class attributes. It expects
     * extensionElements to exist, so callers run clearElementExtensionElements first.
     */
    private void addElementListener(Element element, String event,
            String elementName, String className) {
        Element extensionElements = element.element("extensionElements");
        Element listener = extensionElements.addElement(elementName);
        listener.addAttribute("event", event);
        listener.addAttribute("class", className);
    }

    /**
     * Removes children of extensionElements named by the first argument, or creates the container
     * when it is missing. Other kinds of extension children stay in place.
     */
    private void clearElementExtensionElements(String executionListener,
            Element element) {
        Element extensionElements = element.element("extensionElements");
        if (extensionElements == null) {
            element.addElement("extensionElements");
        } else {
            List<Element> all_executionListener = extensionElements
                    .elements(executionListener);

            // The list was collected before any removal, so removing while looping visits every
            // listener.
            for (int j = 0; j < all_executionListener.size(); j++) {
                Element executionListener_inner = all_executionListener.get(j);
                element.element("extensionElements").remove(
                        executionListener_inner);
            }
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private List<Element> getAllElement(String key) {
        // Collects matching direct children of process, then those of each direct subProcess, in
        // that order. One level is enough, because nested subProcess blocks are rejected up front.
        Element root = this.document.getRootElement().element("process");
        List<Element> all = new ArrayList<Element>();
        List directElement = root.elements(key);
        List subProcessList = root.elements("subProcess");
        List inDirectElement = new ArrayList();
        for (int i = 0; i < subProcessList.size(); i++) {
            Element e_subProcess = (Element) subProcessList.get(i);
            List inDirectElement_sub = e_subProcess.elements(key);
            inDirectElement.addAll(inDirectElement_sub);
        }
        all.addAll(directElement);
        all.addAll(inDirectElement);
        return all;
    }

    /**
     * Rejects any subProcess that holds another subProcess, a case the one-level searches
     * elsewhere would otherwise miss.
     */
    private void validateOrigBPMN() throws BusinessException {
        List subProcessList = this.document.getRootElement()
                .element("process").elements("subProcess");
        for (int i = 0; i < subProcessList.size(); i++) {
            Element subProcessElement = (Element) subProcessList.get(i);
            List subProcessList2 = subProcessElement.elements("subProcess");
            if (subProcessList2 != null && subProcessList2.size() > 0) {
                throw new BusinessException("BPMN图中不允许在CMI中嵌套CMI");
            }
        }
    }

    private void validateActivitiBPMN() throws BusinessException, AppException {
        Document documentNew = null;
        try {
            // Works on a re-parsed copy, so changing its id to the trial key leaves this.document
            // and the returned XML unchanged.
            documentNew = DocumentHelper.parseText(this.document.asXML());
        } catch (DocumentException e1) {
            throw new BusinessException("增加Listener后要发布ActivitiBPMN不合法");
        }
        Element root = documentNew.getRootElement().element("process");
        Attribute attribute = root.attribute("id");
        String origId = attribute.getValue();
        String testId = origId + ".validate";
        attribute.setValue(testId);

        // Deploying makes the Activiti engine parse and check the definition, and any failure
        // becomes a BusinessException carrying the engine's message.
        RepositoryService repositoryService = ProcessEngineAPI.createProcessEngine().getRepositoryService();

        try {
            repositoryService
                    .createDeployment()
                    .name(testId)
                    .addString(testId + ".bpmn", documentNew.asXML()).deploy();
        } catch (Exception e) {
            e.printStackTrace();
            throw new BusinessException("产生的ActivitiBPMN图校验不合法，异常为："
                    + e.getMessage() + "。详见控制台。");
        }

        /**
         * 删除为校验而部署的流程定义
         */
        Sql sql = new Sql();
        // Cleanup removes the trial deployment's bytes first, then the deployment, and the process
        // definition last. The first two deletes locate their rows through act_re_procdef by key,
        // so those rows must still exist when they run.
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("delete from " + ProcessConstants.ACTIVITI_DB_NAME
                + ".act_ge_bytearray t  ");
        sb.append(" WHERE t.deployment_id_ in (select a.deployment_id_  ");
        sb.append("                              from "
        				+ ProcessConstants.ACTIVITI_DB_NAME
                        + ".act_re_procdef a  ");
        sb.append("                             where a.key_ = ?) ");
        sql.setSql(sb.toString());
        sql.setString(1, testId);
        sql.executeUpdate();

        sb.setLength(0);
        sb.append("delete from " + ProcessConstants.ACTIVITI_DB_NAME
                + ".act_re_deployment t  ");
        sb.append(" WHERE t.id_ in (select a.deployment_id_  ");
        sb.append("                   from "
				+ ProcessConstants.ACTIVITI_DB_NAME
                        + ".act_re_procdef a  ");
        sb.append("                  where a.key_ = ?)  ");
        sql.setSql(sb.toString());
        sql.setString(1, testId);
        sql.executeUpdate();

        // Removes the trial definition itself, keyed by "<PDAID>.validate", so no validation
        // artifact stays in the engine tables.
        sb.setLength(0);
        sb.append("delete from "
				+ ProcessConstants.ACTIVITI_DB_NAME
                + ".act_re_procdef a where a.key_ = ? ");
        sql.setSql(sb.toString());
        sql.setString(1, testId);
        sql.executeUpdate();
    }
}
