package com.solvovex.apps.process;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import com.solvovex.framework.plugin.AppContextPlugIn;
import com.solvovex.framework.web.EmbeddedWebapp;

/**
 * What the process designer leaves in the database for one process definition (the process zone
 * rows and, where it deploys, the engine's definition), for the tests. Every name carries a suffix of
 * its own, so the tests of one run and the rows of earlier runs never meet.
 */
public final class ProcessFixture {

    public static final String BLJGID = "0001";

    public final String sfx = Long.toString(System.nanoTime(), 36);
    public final String pdid = "WF" + sfx;
    public final String pdaid = pdid + ".1";
    public final String dptdid = "DP" + sfx;
    public final String roleid = "R" + sfx;
    /** the Activiti group of the role in agency BLJGID: roleid || roleeffectmode || bljgid */
    public final String groupid = roleid + "M" + BLJGID;
    public final String taskKey = "approve_" + sfx;
    public final String tpid = "TP" + sfx;
    public final String tdid = "TD" + sfx;

    private static boolean started;

    /**
     * The plugins of xml/frameAppPlugin.xml run in its order, as AppContextPlugIn runs them when the
     * web app starts (FramePlugIn, FormalRunDBPlugin, SEWEnginePlugin, ...); once in a JVM.
     */
    public static synchronized void startPlugins() throws Exception {
        if (started) {
            return;
        }
        started = true;
        Element root = new SAXReader().read(ProcessFixture.class.getClassLoader().getResource("xml/frameAppPlugin.xml"))
                .getRootElement();
        AppContextPlugIn runner = new AppContextPlugIn();
        for (Iterator<?> it = root.elementIterator(); it.hasNext();) {
            Element plugin = (Element) it.next();
            runner.execute(null, plugin.attributeValue("name"), plugin.attributeValue("className"));
        }
    }

    public static Connection connect() throws SQLException {
        return EmbeddedWebapp.db();
    }

    public static int update(String sql, Object... args) throws SQLException {
        try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            return ps.executeUpdate();
        }
    }

    /** the first column of every row */
    public static List<String> column(String sql, Object... args) throws SQLException {
        try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            List<String> out = new ArrayList<String>();
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    out.add(rs.getString(1));
                }
            }
            return out;
        }
    }

    public static String one(String sql, Object... args) throws SQLException {
        List<String> rows = column(sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The definition of a one-task process: a process (pd), its version (pda), the duty position of
     * its task with one role, and the task point with a "go on" button; the user is a member of the
     * role's group in agency BLJGID.
     */
    public ProcessFixture define(String userid) throws SQLException {
        update("insert into bpzone.process_define (pdid, pdaid, pdlabel, status) values (?, ?, ?, '1')", pdid, pdaid,
                "test process " + sfx);
        update("insert into bpzone.process_define_in_activiti (pdaid, pdid, pdlabel, status, wso_appid, yztdlc, firstdptdid) "
                + "values (?, ?, ?, '1', 'sef', '0', ?)", pdaid, pdid, "test process " + sfx, dptdid);
        update("insert into bpzone.dutyposition_task (pdid, dptdid, dptdlabel, status) values (?, ?, 'clerk', '1')", pdid,
                dptdid);
        update("insert into bpzone.dutyposition_task_role (pdid, dptdid, roleid, rolelabel, roleeffectmode, toccode) "
                + "values (?, ?, ?, 'clerks', 'M', '-')", pdid, dptdid, roleid);
        update("insert into bpzone.task_point (tpid, pdaid, pdid, task_def_key_, tdid, tdlabel, dptdid, task_type, "
                + "task_operation, task_appid, todoabstractmodel) values (?, ?, ?, ?, ?, 'approve', ?, '0', "
                + "'jsp/test/approve.jsp', 'sef', 'approve the request')", tpid, pdaid, pdid, taskKey, tdid, dptdid);
        update("insert into bpzone.task_btn (tpid, btn_name, btn_label, is_tosubmit, isvisible, btn_order) "
                + "values (?, 'btn_goNext', 'go on', '1', '1', '1')", tpid);
        update("insert into activiti.act_id_group (id_, rev_, name_, type_) values (?, 1, 'clerks', 'assignment')", groupid);
        member(userid);
        return this;
    }

    /** the task point's task is an automatic one: AutoUserTaskATO runs the test BKO's method */
    public ProcessFixture automatic(String method) throws SQLException {
        update("update bpzone.task_point set atofullname = 'com.solvovex.apps.process.component.at.aut.AutoUserTaskATO' "
                + "where tpid = ?", tpid);
        update("insert into bpzone.task_fjsx (tpid, fjsx, fjsxz) values (?, 'executeclass', "
                + "'com.solvovex.apps.process.component.at.aut.StampBKO')", tpid);
        update("insert into bpzone.task_fjsx (tpid, fjsx, fjsxz) values (?, 'executemethod', ?)", tpid, method);
        return this;
    }

    /** the user (an Activiti user from here on) joins the role's group */
    public void member(String userid) throws SQLException {
        update("insert into activiti.act_id_user (id_, rev_, first_, last_) values (?, 1, ?, '') on conflict do nothing",
                userid, userid);
        update("insert into activiti.act_id_membership (user_id_, group_id_) values (?, ?)", userid, groupid);
    }

    /**
     * The task point also offers "send back" (btn_goBack), and its process returns to the task along
     * that path: a gateway after the task chooses by FlowPath.
     */
    public String bpmnWithSendBack() throws SQLException {
        update("insert into bpzone.task_btn (tpid, btn_name, btn_label, is_tosubmit, isvisible, btn_order) "
                + "values (?, 'btn_goBack', 'send back', '1', '1', '2')", tpid);
        return bpmn().replace("    <sequenceFlow id=\"toEnd\" sourceRef=\"" + taskKey + "\" targetRef=\"end\"/>\n",
                "    <sequenceFlow id=\"toChoice\" sourceRef=\"" + taskKey + "\" targetRef=\"choice\"/>\n"
                + "    <exclusiveGateway id=\"choice\"/>\n"
                + "    <sequenceFlow id=\"toEnd\" sourceRef=\"choice\" targetRef=\"end\">"
                + "<conditionExpression xsi:type=\"tFormalExpression\">${FlowPath == 'btn_goNext'}</conditionExpression></sequenceFlow>\n"
                + "    <sequenceFlow id=\"back\" sourceRef=\"choice\" targetRef=\"" + taskKey + "\">"
                + "<conditionExpression xsi:type=\"tFormalExpression\">${FlowPath == 'btn_goBack'}</conditionExpression></sequenceFlow>\n")
                .replaceAll("(?s)  <bpmndi:BPMNDiagram.*</bpmndi:BPMNDiagram>\n", "")
                .replace(" targetNamespace=", " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" targetNamespace=");
    }

    /** the engine's process of the definition, as the designer deploys it: key = pdaid */
    public String bpmn() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" xmlns:activiti=\"http://activiti.org/bpmn\""
                + " xmlns:bpmndi=\"http://www.omg.org/spec/BPMN/20100524/DI\" xmlns:omgdc=\"http://www.omg.org/spec/DD/20100524/DC\""
                + " xmlns:omgdi=\"http://www.omg.org/spec/DD/20100524/DI\" targetNamespace=\"http://solvovex.example/test\">\n"
                + "  <process id=\"" + pdaid + "\" name=\"test process\" isExecutable=\"true\">\n"
                + "    <startEvent id=\"start\"><extensionElements><activiti:executionListener event=\"start\""
                + " class=\"com.solvovex.apps.process.listener.DealCalleeSeedListener\"/></extensionElements></startEvent>\n"
                + "    <sequenceFlow id=\"toTask\" sourceRef=\"start\" targetRef=\"" + taskKey + "\"/>\n"
                + "    <userTask id=\"" + taskKey + "\" name=\"approve\"><documentation>approve the request</documentation>"
                + "<extensionElements><activiti:taskListener event=\"create\""
                + " class=\"com.solvovex.apps.process.listener.TaskCandidateGroupsListener\"/></extensionElements></userTask>\n"
                + "    <sequenceFlow id=\"toEnd\" sourceRef=\"" + taskKey + "\" targetRef=\"end\"/>\n"
                + "    <endEvent id=\"end\"><extensionElements><activiti:executionListener event=\"start\""
                + " class=\"com.solvovex.apps.process.listener.GenerateCalleeFruitListener\"/></extensionElements></endEvent>\n"
                + "  </process>\n"
                + "  <bpmndi:BPMNDiagram id=\"diagram\"><bpmndi:BPMNPlane id=\"plane\" bpmnElement=\"" + pdaid + "\">\n"
                + "    <bpmndi:BPMNShape id=\"start_di\" bpmnElement=\"start\"><omgdc:Bounds x=\"20\" y=\"45\" width=\"30\" height=\"30\"/></bpmndi:BPMNShape>\n"
                + "    <bpmndi:BPMNShape id=\"task_di\" bpmnElement=\"" + taskKey + "\"><omgdc:Bounds x=\"100\" y=\"30\" width=\"100\" height=\"60\"/></bpmndi:BPMNShape>\n"
                + "    <bpmndi:BPMNShape id=\"end_di\" bpmnElement=\"end\"><omgdc:Bounds x=\"250\" y=\"45\" width=\"30\" height=\"30\"/></bpmndi:BPMNShape>\n"
                + "    <bpmndi:BPMNEdge id=\"toTask_di\" bpmnElement=\"toTask\"><omgdi:waypoint x=\"50\" y=\"60\"/><omgdi:waypoint x=\"100\" y=\"60\"/></bpmndi:BPMNEdge>\n"
                + "    <bpmndi:BPMNEdge id=\"toEnd_di\" bpmnElement=\"toEnd\"><omgdi:waypoint x=\"200\" y=\"60\"/><omgdi:waypoint x=\"250\" y=\"60\"/></bpmndi:BPMNEdge>\n"
                + "  </bpmndi:BPMNPlane></bpmndi:BPMNDiagram>\n"
                + "</definitions>\n";
    }

    public static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
