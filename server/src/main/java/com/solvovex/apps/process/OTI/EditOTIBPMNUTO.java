/*
 * Reads and writes a work order's own BPMN diagram and per-task settings, keyed by piid, through
 * the inherited sql object. The diagram is a UTF-8 blob in ws_oti_d, task settings are rows in
 * ws_oti_d_tp, and assignees are rows in ws_oti_d_task_users. checkOTIConfig validates a submitted
 * diagram and task list and reports the first problem in msg, using OTIBPMNUtil for legality and,
 * once the instance is running, for compatibility. saveEditBPMN does not call that check itself:
 * it moves negative coordinates into positive space, stores the XML and rewrites all task rows for
 * the piid by delete-then-insert. getOTIInfo and getBPMNStrByPiid read the same data back, and the
 * latter builds a minimal one-start-event diagram when none is stored.
 */
package com.solvovex.apps.process.OTI;

import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.database.TransactionManager;
import com.solvovex.framework.workFlow.UTO;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 编辑工单的流程图
 */
public class EditOTIBPMNUTO extends UTO {
    /**
     * 根据编辑时bpmn图中所选择的任务，查询该任务所绑定好的相关信息
     * @param dobj
     * @return
     * @throws AppException
     */
    public DataObject getOTIInfo(DataObject dobj) throws AppException {
        // Result shape: retDo holds otido, which maps bpmn_xml to the diagram text and each task
        // element id to a DataObject of that task's settings plus a userinfor DataStore; an order
        // with no task rows still returns otido holding only bpmn_xml.
        String bpmn_xml = "";
        String piid = dobj.getString("piid", "");
        DataObject retDo = new DataObject();

        DataObject otidatado = new DataObject();

        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("select a.oti_bpmn from bpzone.ws_oti_d a where a.piid = ? ");
        sql.setSql(sb.toString());
        sql.setString(1, piid);
        DataStore ds_tp = sql.executeQuery();
        // Only a missing ws_oti_d row is an error; a row whose blob is null yields an empty
        // bpmn_xml.
        if (ds_tp == null || ds_tp.rowCount() == 0) {
            throw new AppException("未获取到业务实例(" + piid + ")信息。");
        }
        // Decoded as UTF-8 to match saveEditBPMN, which writes getBytes("UTF-8"); UTF-8 is a
        // charset every Java platform must support, so the catch is not reached in practice.
        byte[] b = ds_tp.getBlobAsByteArray(0, "oti_bpmn");
        if (b != null) {
            try {
                bpmn_xml = new String(b, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        otidatado.put("bpmn_xml", bpmn_xml);

        sb.setLength(0);
        // The aliases elementid and elementname are the same keys saveEditBPMN and checkOTIConfig
        // read from each submitted tp object, so data loaded here can be sent back unchanged.
        sb.append("select a.oti_tp_elementid elementid, ");
        sb.append("       a.task_description, ");
        sb.append("       a.cqsj, ");
        sb.append("       a.gjts, ");
        sb.append("       a.oti_tp_label elementname, ");
        sb.append("       a.yyzb ");
        sb.append("  from bpzone.ws_oti_d_tp a ");
        sb.append(" where a.piid = ? ");
        sql.setSql(sb.toString());
        sql.setString(1, piid);
        ds_tp = sql.executeQuery();
        if (ds_tp == null || ds_tp.rowCount() == 0) {

        } else {
            String elementid;
            String task_description;
            String cqsj;
            int gjts;
            String elementname;
            boolean yyzb;

            DataObject tpRow;
            DataObject tpData;
            for (int i = 0; i < ds_tp.rowCount(); i++) {
                tpRow = ds_tp.get(i);
                tpData = new DataObject();
                elementid = tpRow.getString("elementid");
                task_description = tpRow.getString("task_description");
                cqsj = tpRow.getString("cqsj");
                gjts = tpRow.getInt("gjts");
                elementname = tpRow.getString("elementname");
                // Stored as the text '0' or '1' by saveEditBPMN; '0' maps to false and any other
                // value to true.
                yyzb = !tpRow.getString("yyzb").equals("0");

                tpData.put("elementid", elementid);
                tpData.put("elementname", elementname);
                tpData.put("task_description", task_description);
                tpData.put("cqsj", cqsj);
                tpData.put("gjts", gjts);
                tpData.put("yyzb", yyzb);

                sb.setLength(0);
                // The username is last_ followed by first_ from the Activiti user table, joined by
                // || string concatenation. The join condition drops any assignee whose userid has
                // no matching id_ row.
                sb.append("select a.userid,b.last_||b.first_ username ");
                sb.append("  from bpzone.ws_oti_d_task_users a, " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_user b ");
                sb.append(" where a.userid = b.id_ ");
                sb.append("   and a.piid = ? ");
                sb.append("   and a.oti_tp_elementid = ? ");

                sql.setSql(sb.toString());
                sql.setString(1, piid);
                sql.setString(2, elementid);
                // One assignee query runs per task, so n tasks cost n + 2 queries in all.
                DataStore ds_userinfo = sql.executeQuery();
                tpData.put("userinfor", ds_userinfo);

                otidatado.put(elementid, tpData);
            }
            retDo.put("otido", otidatado);
            return retDo;

        }

        retDo.put("otido", otidatado);
        return retDo;
    }


    /**
     * 根据业务流水号 piid，查询轨迹图字符串后返回
     * @param d
     * @return
     * @throws AppException
     * @throws BusinessException
     */
    public DataObject getBPMNStrByPiid(DataObject d) throws AppException, BusinessException {
        // getString is given a default of "", so a missing key and an empty value are rejected the
        // same way.
        String piid = d.getString("piid","");
        if(piid==null||"".equals(piid)){
            throw new BusinessException("获取流程图信息时出错：业务流水号为空。");
        }
        sql.setSql(" select a.oti_pdlabel,a.oti_bpmn,a.oti_pdid from bpzone.ws_oti_d a where a.piid = ?");
        sql.setString(1, piid);
        DataStore ds = sql.executeQuery();
        // A missing instance is a BusinessException here, whereas getOTIInfo throws AppException
        // for the same case.
        if(ds.rowCount()==0){
            throw new BusinessException("获取流程图信息时出错：未获取到业务流水号【"+piid+"】的信息。");
        }
        String pdlabel = ds.getString(0,"oti_pdlabel");
        String pdid = ds.getString(0,"oti_pdid");
        byte[] b = ds.getBlobAsByteArray(0, "oti_bpmn");
        String bpmnstr = "";
        if(b!=null){
            try {
                bpmnstr = new String(b, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        //bpmn不为空时返回bpmn
        if(!"".equals(bpmnstr)){
            // A stored, non-empty diagram is returned verbatim; the label and pdid read above are
            // used only to build the fallback diagram below.
            DataObject retDo = new DataObject();
            retDo.put("bpmn_str",bpmnstr);
            return retDo;
        }

        //bpmn为空时，new一个空的bpmn
        if(bpmnstr.equals("")) {
            // Both values are placed inside double-quoted attributes, so they are escaped first;
            // for example a label R&D "v2" becomes R&amp;D &quot;v2&quot;.
            pdid = escapeXml(pdid);
            pdlabel = escapeXml(pdlabel);
            StringBuffer sb = new StringBuffer();
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            sb.append("<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\"");
            sb.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
            sb.append(" xmlns:activiti=\"http://activiti.org/bpmn\" ");
            sb.append(" xmlns:bpmndi=\"http://www.omg.org/spec/BPMN/20100524/DI\" ");
            sb.append(" xmlns:omgdc=\"http://www.omg.org/spec/DD/20100524/DC\" ");
            sb.append(" xmlns:omgdi=\"http://www.omg.org/spec/DD/20100524/DI\"  ");
            sb.append(" typeLanguage=\"http://www.w3.org/2001/XMLSchema\"  ");
            sb.append(" expressionLanguage=\"http://www.w3.org/1999/XPath\" ");
            sb.append(" targetNamespace=\"http://www.activiti.org/test\">\n ");
            // The ids tie the two layers together: BPMNPlane points at the process through
            // bpmnElement=pdid, and shape startevent1 points at the event startevent.
            sb.append("\t<process id=\"" + pdid + "\" name=\"" + pdlabel + "\" isExecutable=\"true\">\n");
            sb.append("\t\t<startEvent id=\"startevent\" />\n");
            sb.append("\t</process>\n");
            sb.append("\t<bpmndi:BPMNDiagram id=\"BPMNDiagram_" + pdid + "\">\n");
            sb.append("\t\t<bpmndi:BPMNPlane bpmnElement=\"" + pdid + "\" id=\"BPMNPlane_" + pdid + "\">\n");
            sb.append("\t\t\t<bpmndi:BPMNShape id=\"startevent1\" bpmnElement=\"startevent\">\n");
            // These bounds are non-negative, so checkAndFixPosition leaves the fallback diagram
            // unshifted if it is saved unchanged.
            sb.append("\t\t\t\t<omgdc:Bounds x=\"20\" y=\"100\" width=\"35\" height=\"35\"/>\n");
            sb.append("\t\t\t</bpmndi:BPMNShape>\n");
            sb.append("\t\t</bpmndi:BPMNPlane>\n");
            sb.append("\t</bpmndi:BPMNDiagram>\n");
            sb.append("</definitions>");
            bpmnstr = sb.toString();
        }

        // Only the generated fallback reaches this point, because a non-empty stored diagram was
        // already returned above.
        DataObject retDo = new DataObject();
        retDo.put("bpmn_str",bpmnstr);
        return retDo;
    }

    /**
     * & is replaced first so that the ampersands inside entities added by the later replacements
     * are not escaped again: <a> becomes &lt;a&gt;, not &amp;lt;a&amp;gt;. Null passes through,
     * and string concatenation then writes the text null into the XML.
     */
    private static String escapeXml(String s){
        if(s==null) return null;
        return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;")
                .replace("\"","&quot;").replace("'","&apos;");
    }

    /**
     * 保存流程图(bpmn)及各任务的配置和执行人
     * @param request
     * @return
     * @throws AppException
     */
    public DataObject saveEditBPMN(DataObject request) throws AppException{

        // The result carries only msg; failures are reported as text rather than thrown.
        DataObject retDo = new DataObject();
        StringBuffer sb = new StringBuffer();

        String msg="";
        // Every exception in this block is caught below, including the BusinessExceptions for an
        // empty piid or diagram. The caller therefore learns of success or failure only from msg.
        try {
            //获取参数
            //业务流水号
            String piid = request.getString("piid","");
            if(piid==null||"".equals(piid)){
                throw new BusinessException("保存流程图时出错：入参业务流水号为空。");
            }

            //bpmn xml
            String bpmn_xml = request.getString("bpmn_xml","");
            if(bpmn_xml==null||"".equals(bpmn_xml)){
                throw new BusinessException("保存流程图时出错：流程图为空。");
            }

            // Null means either that no coordinate was negative or that the XML could not be
            // parsed; in both cases the XML is saved exactly as received.
            String checkbpmn_xml = checkAndFixPosition(bpmn_xml);

            //坐标修正后的流程图
            if(checkbpmn_xml!=null){
                bpmn_xml = checkbpmn_xml;
            }

            //保存流程轨迹图
            sb.setLength(0);
            sb.append(" update bpzone.ws_oti_d ");
            sb.append(" set oti_bpmn = ? ");
            sb.append(" where piid=? ");
            sql.setSql(sb.toString());
            // Written as UTF-8 bytes, the encoding that getOTIInfo and getBPMNStrByPiid use to
            // decode it.
            sql.setBlob(1, bpmn_xml.getBytes("UTF-8"));
            sql.setString(2, piid);
            sql.executeUpdate();

            // Each row holds a DataObject in column tp, the same shape checkOTIConfig reads; a
            // missing tpds makes the loop below throw, and that is reported through msg.
            DataStore ds_elements = request.getDataStore("tpds");

            //先清除任务配置和执行人信息，以便重新保存
            sql.setSql("delete from bpzone.ws_oti_d_tp where piid = ? ");
            // Both tables are cleared for the piid before the inserts, so the stored tasks become
            // exactly the submitted list; a task left out of tpds loses its settings and
            // assignees.
            sql.setString(1,piid);
            sql.executeUpdate();

            sql.setSql("delete from bpzone.ws_oti_d_task_users where piid = ?");
            sql.setString(1, piid);
            sql.executeUpdate();

            DataObject everyelement;
            String elementid;
            String task_description;
            String cqsj;
            String elementname;
            int gjts;
            boolean yyzb;

            // Loops with size() here but tests rowCount() for the assignee store below; both index
            // the same rows.
            for(int i=0;i<ds_elements.size();i++){
                everyelement = (DataObject)ds_elements.getObject(i,"tp");
                elementid = everyelement.getString("elementid");

                //设置任务描述的保存
                task_description = everyelement.getString("task_description","");
                elementname = everyelement.getString("elementname","");

                // containsKey separates an absent overdue date, stored as SQL NULL, from a present
                // one.
                cqsj = null;
                if(everyelement.containsKey("cqsj"))
                    cqsj = everyelement.getString("cqsj");
                // An absent gjts is stored as 0, which checkOTIConfig treats as no alarm lead
                // time.
                gjts = everyelement.getInt("gjts",0);
                yyzb = everyelement.getBoolean("yyzb");

                sb.setLength(0);
                sb.append("insert into bpzone.ws_oti_d_tp(piid, oti_tp_elementid, task_description, cqsj, gjts, oti_tp_label, isused, yyzb)  ");
                sb.append("values(?,?,?,?,?,?,?,?) ");
                sql.setSql(sb.toString());
                sql.setString(1,piid);
                sql.setString(2, elementid);
                sql.setString(3, task_description);
                sql.setString(4, cqsj);
                sql.setInt(5, gjts);
                sql.setString(6, elementname);
                // isused is written as '1' for every saved task.
                sql.setString(7, "1");
                // Written as '1'/'0'; getOTIInfo turns anything except '0' back into true.
                sql.setString(8, yyzb?"1":"0");
                sql.executeUpdate();

                //保存执行人信息
                DataStore ds_task_executors = everyelement.getDataStore("userinfor");
                // A task without assignees still gets its ws_oti_d_tp row; checkOTIConfig rejects
                // such a task, but this method accepts it.
                if(ds_task_executors==null||ds_task_executors.rowCount()<=0){
                    continue;
                }
                sb.setLength(0);
                sb.append("insert into bpzone.ws_oti_d_task_users(piid, oti_tp_elementid, userid) ");
                sb.append("values(?,?,?) ");

                // The statement is set once per task, one parameter set per assignee is added to
                // the batch, and the batch is executed once per task.
                sql.setSql(sb.toString());
                for(int j=0;j<ds_task_executors.size();j++){
                    sql.setString(1,piid);
                    sql.setString(2, elementid);
                    sql.setString(3, ds_task_executors.getString(j,"userid"));
                    sql.addBatch();
                }
                sql.executeBatch();
            }


            msg="流程图保存成功。";

        } catch (Exception e) {
            //回滚事务
            TransactionManager.getTransaction().rollback();
            // The exception's message becomes the user-facing text after the current transaction
            // is rolled back.
            msg="流程图保存失败："+e.getMessage();
            e.printStackTrace();
        }

        retDo.put("msg",msg);
        return retDo;

    }



    /**
     * 保存前的检查
     *      1、检查流程图是否合法
     *      2、每个任务都配置了不重复的名称和责任人
     *      3、assign_oti流程的超期日期和告警日期不早于当前日期
     *      4、业务实例已运行时，检查流程图能否继续运行
     * @param request
     * @return
     * @throws AppException
     * @throws BusinessException
     * @throws UnsupportedEncodingException
     */
    public DataObject checkOTIConfig(DataObject request) throws AppException, BusinessException, UnsupportedEncodingException {

        // Each check returns at the first problem with elementid and msg. Success is signalled by
        // msg "true", so callers must compare the text of msg, not merely test whether it is
        // present.
        DataObject retDo = new DataObject();

        String piid = request.getString("piid","");
        if(piid==null||"".equals(piid)){
            throw new BusinessException("保存流程图时出错：入参业务流水号为空。");
        }

        String bpmn_xml = request.getString("bpmn_xml","");
        if(bpmn_xml==null||"".equals(bpmn_xml)){
            throw new BusinessException("保存流程图时出错：流程图为空。");
        }

        // The legality result is returned as it is when it carries msg; otherwise its
        // parallel-gateway DataStore is kept for the running-instance check.
        DataObject ret = OTIBPMNUtil.checkBPMNLegal(bpmn_xml);
        if(ret.containsKey("msg")){
            return ret;
        }

        DataStore ds = request.getDataStore("tpds");
        DataObject tp;
        String elementid;
        String elementname;
        Date cqsj;
        int gjts;

        StringBuffer sb = new StringBuffer();
        Sql dobj = new Sql();
        sb.setLength(0);
        sb.append("select a.pdid from bpzone.pi_view_with_define_info a where a.piid = ? ");
        dobj.setSql(sb.toString());
        dobj.setString(1, piid);
        // The instance's process definition id decides below whether the date rules apply; only
        // the first row is read.
        String pdid = dobj.executeQuery().getString(0, "pdid");

        // Tasks are checked in submitted order, and the first failing task stops validation.
        for(int i=0; i<ds.size(); i++){
            tp = (DataObject)ds.getObject(i, "tp");
            elementid = tp.getString("elementid");
            elementname = tp.getString("elementname","");
            cqsj = tp.getDate("cqsj");
            gjts = tp.getInt("gjts",0);
            //任务必须配置名称
            if(elementname==null||elementname.equals("")){
                retDo.put("elementid", elementid);
                retDo.put("msg", "任务没有配置名称。");
                return retDo;
            }
            //不能有重复的名称
            for(int j=0; j<ds.size(); j++){
                // Every task is compared with every other, skipping itself by element id. For
                // example, tasks id1 and id2 both named Review fail on id1, the first one reached.
                DataObject tmp = (DataObject)ds.getObject(j, "tp");
                String tmpElementName = tmp.getString("elementname","");
                String tmpElementId = tmp.getString("elementid");
                if(tmpElementName.equals(elementname)&&!tmpElementId.equals(elementid)){
                    retDo.put("elementid", elementid);
                    retDo.put("msg", "【"+elementname+"】任务名称重复，请修改。");
                    return retDo;
                }
            }

            // With a new DataStore as the default, a missing userinfor key reaches the empty check
            // instead of failing.
            DataStore userinfo = tp.getDataStore("userinfor", new DataStore());
            if(userinfo==null||userinfo.rowCount()==0){
                retDo.put("elementid", elementid);
                retDo.put("msg", "【"+elementname+"】没有配置责任人。");
                return retDo;
            }

            //流程为assign_oti时，超期日期和告警日期都不能早于当前日期
            if(pdid.equals("assign_oti")&&cqsj != null){
                // Formatting both dates as yyyyMMdd and comparing them as integers preserves
                // calendar order and ignores time of day, so an overdue date equal to today
                // passes. A null cqsj skips every date check.
                int cqsjInt = Integer.parseInt(DateUtil.dateToString(cqsj, "yyyyMMdd"));
                int currDate = Integer.parseInt(DateUtil.dateToString(DateUtil.getCurrentDate(), "yyyyMMdd"));
                if(cqsjInt < currDate){
                    retDo.put("elementid", elementid);
                    retDo.put("msg", "【"+elementname+"】超期日期早于当前日期。");
                    return retDo;
                }else{
                    // A gjts of 0 means no alarm lead time, so no alarm date is checked.
                    if(gjts!=0){
                        //告警日期为超期日期前推告警天数
                        Calendar alarmCal = Calendar.getInstance();
                        alarmCal.setTime(cqsj);
                        // The alarm date is the overdue date moved back gjts days. For example,
                        // with the overdue date two days ahead and gjts 3, the alarm date is one
                        // day in the past and the task is rejected.
                        alarmCal.add(Calendar.DATE, -gjts);
                        int gjsjInt = Integer.parseInt(DateUtil.dateToString(alarmCal.getTime(), "yyyyMMdd"));
                        if(gjsjInt < currDate){
                            retDo.put("elementid", elementid);
                            retDo.put("msg", "【"+elementname+"】告警日期早于当前日期。");
                            return retDo;
                        }
                    }

                }
            }

        }
        // The key is read with the spelling parallelGatewaytDs, as returned by checkBPMNLegal.
        DataStore parallelGatwayDs = ret.getDataStore("parallelGatewaytDs");

        //获取业务信息
        sb.setLength(0);
        dobj.setSql(sb.append("select oti_piid from bpzone.ws_oti_d t where t.piid=? ").toString());
        dobj.setString(1,piid);
        DataStore rsOTI = dobj.executeQuery();

        // A missing order row is thrown as an AppException rather than reported through msg.
        if(rsOTI.rowCount()==0){
            throw new AppException("该事项在工单表bpzone.ws_oti_d中的信息不存在。");
        }
        String oti_piid = rsOTI.getString(0,"oti_piid");
        if(oti_piid==null||oti_piid.equals("")){
            //业务实例尚未运行，无需比较
        }else{
            //业务实例已经运行，检查该bpmn能否承接正在运行的实例
            DataObject retCanRunInDo = OTIBPMNUtil.isPICanRunInBPMN(piid, bpmn_xml, parallelGatwayDs, ds);
            // When the compatibility check revises the diagram, it returns bpmn_xml and tpeditds,
            // which are passed on to the caller beside the success msg.
            if(retCanRunInDo.containsKey("msg")){
                return retCanRunInDo;
            }else{
                if(retCanRunInDo.containsKey("bpmn_xml")){
                    retDo.put("bpmn_xml", retCanRunInDo.getString("bpmn_xml"));
                    retDo.put("tpeditds", retCanRunInDo.getDataStore("tpeditds"));
                }
            }
        }

        // Reached only when every check passed.
        retDo.put("msg", "true");

        return retDo;

    }

    /**
     * Returns the diagram shifted so that no x or y is negative, or null when parsing fails or
     * every coordinate is already ≥ 0. A parsed document without BPMNDiagram or BPMNPlane throws
     * below, outside the try, and saveEditBPMN reports that through msg.
     */
    private String checkAndFixPosition(String xmlStr){
        Document doc;
        try {
            SAXReader reader = new SAXReader();
            // External general entities, parameter entities and external DTD loading are switched
            // off, so the reader parses only the given string.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            doc = reader.read(new StringReader(xmlStr));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Element root = doc.getRootElement();
        Element bpmnDi = root.element("BPMNDiagram");
        Element bpmnPlane = bpmnDi.element("BPMNPlane");
        List<Element> bpmnShapes = bpmnPlane.elements("BPMNShape");
        List<Element> bpmnLines = bpmnPlane.elements("BPMNEdge");
        // Collects every element that carries x and y: shape Bounds, edge waypoints, and the
        // Bounds of the first BPMNLabel of each shape or edge.
        List<Element> allBorders = new ArrayList<Element>();

        for(int i=0;i<bpmnShapes.size();i++){
            Element bpmnShape = bpmnShapes.get(i);
            allBorders.addAll(bpmnShape.elements("Bounds"));
            //节点上可能存在文本
            List<Element> bpmnLables = bpmnShape.elements("BPMNLabel");
            if(bpmnLables.size()>0){
                Element bpmnLable = bpmnLables.get(0);
                allBorders.addAll(bpmnLable.elements("Bounds"));
            }

        }
        for(int i=0;i<bpmnLines.size();i++){
            Element bpmnLine = bpmnLines.get(i);
            allBorders.addAll(bpmnLine.elements("waypoint"));
            //移动线路上可能存在文本
            List<Element> bpmnLables = bpmnLine.elements("BPMNLabel");
            if(bpmnLables.size()>0){
                Element bpmnLable = bpmnLables.get(0);
                allBorders.addAll(bpmnLable.elements("Bounds"));
            }

        }
        //找出小于0的最小坐标
        double yOffset = 0d;
        // Both offsets start at 0, so they end up holding the most negative coordinate or stay 0
        // when none is negative.
        double xOffset = 0d;
        for(int i=0;i<allBorders.size();i++){
            Element border = allBorders.get(i);
            if(Double.valueOf(border.attributeValue("y"))<yOffset){
                yOffset = Double.valueOf(border.attributeValue("y"));
            }
            if(Double.valueOf(border.attributeValue("x"))<xOffset){
                xOffset = Double.valueOf(border.attributeValue("x"));
            }
        }

        if(yOffset>=0&&xOffset>=0)
            return null;
        else{
            if(xOffset<0){
                //需要向右偏移
                double rightOffset = Math.abs(xOffset)+50d;
                // Each point moves right by |min x| + 50, so the leftmost lands at x = 50; for
                // example, min x -30 gives an offset of 80, moving -30 to 50 and 100 to 180. The y
                // axis is handled independently, so an axis with no negative values is not moved.
                for(int i=0;i<allBorders.size();i++){
                    Element border = allBorders.get(i);
                    border.attribute("x").setText(String.valueOf(Double.valueOf(border.attributeValue("x"))+rightOffset));
                }
            }

            if(yOffset<0){
                //需要向下偏移
                double downOffset = Math.abs(yOffset)+50d;
                // Same rule downward: with min y -10, every y gains 60 and the topmost point lands
                // at y = 50.
                for(int i=0;i<allBorders.size();i++){
                    Element border = allBorders.get(i);
                    border.attribute("y").setText(String.valueOf(Double.valueOf(border.attributeValue("y"))+downOffset));
                }
            }

            // Serialises the modified document, so the returned text reflects the shifted
            // coordinates.
            xmlStr = doc.asXML();
            return xmlStr;
        }

    }


    /**
     * 根据工单piid获取工单的流程信息，包括流程名称、说明、创建人、创建时间
     * @param bizdo
     * @return
     * @throws AppException
     */
    public DataObject getProcessInfo(DataObject bizdo) throws AppException
    {
        // The join to act_id_user means an order whose creator has no matching user row returns an
        // empty pdinfo rather than an error.
        String piid = bizdo.getString("piid");
        if(piid==null||piid.equals("")){
            throw new AppException("业务流水号为空。");
        }
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append("select a.oti_pdlabel, ");
        sb.append("       a.oti_pdcomments, ");
        sb.append("       b.last_||b.first_ oti_pd_createuser, ");
        sb.append("       a.oti_pd_create_sj ");
        sb.append("  from bpzone.ws_oti_d a, " + ProcessConstants.ACTIVITI_DB_NAME + ".act_id_user b ");
        sb.append(" where a.oti_pd_createuser = b.id_ ");
        sb.append("   and a.piid = ? ");

        sql.setSql(sb.toString());
        sql.setString(1, piid);

        DataStore ds = sql.executeQuery();

        DataObject retDo = new DataObject();
        // The DataStore is returned as queried, so it may be empty.
        retDo.put("pdinfo", ds);
        return retDo;
    }

    /**
     * 查询开始事件
     * @param bizdo
     * @return
     * @throws AppException
     */
    public DataObject fwStartEvent(DataObject bizdo) throws AppException, BusinessException{
        // Reads the same label and comments as getProcessInfo, but without the creator join and
        // without rejecting an empty piid; the result is under zdyxxinfo.
        String piid = bizdo.getString("piid");
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        sb.append(" select a.oti_pdlabel,a.oti_pdcomments ")
                .append("    from bpzone.ws_oti_d a ")
                .append("     where a.piid = ?  ");

        sql.setSql(sb.toString());
        sql.setString(1,piid);

        DataStore ds = sql.executeQuery();

        DataObject retDo = new DataObject();
        retDo.put("zdyxxinfo", ds);
        return retDo;
    }


}
