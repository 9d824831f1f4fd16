/*
 * An end-to-end web test of the planner process assign_oti.1. It creates a planner instance and
 * runs its automatic steps, which record a new process id. It then plans one task in the editor,
 * names the user who works it, and completes the plan step. A second run of the automatic steps
 * deploys and opens the planned process. A per-run worker user, inserted before the webapp starts,
 * logs on separately and completes that task. Finally the planned-work call pwe.do moves the
 * planner to its end. Each request goes through call(), which fails the test on any status other
 * than 200.
 */
package com.solvovex.apps.process.OTI;

import static com.solvovex.apps.process.ProcessFixture.one;
import static com.solvovex.apps.process.ProcessFixture.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvovex.framework.web.EmbeddedWebapp;
import com.solvovex.framework.web.Http;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An ad-hoc task through the planner process that ships (db/65-process-seed.sql, assign_oti):
 * planned in the OTI editor, published and opened by the planner's automatic steps, worked by the
 * user it names, and the planner ends once the task has ended.
 */
public class AdHocTaskWebTest {

    private static EmbeddedWebapp web;
    /**
     * Base 36 of System.nanoTime(), uppercased behind WK, gives a userid that changes with each
     * run, so repeated runs do not collide. For example, nanoTime 36 gives WK10.
     */
    private static final String WORKER = "WK" + Long.toString(System.nanoTime(), 36).toUpperCase();

    @BeforeClass
    public static void start() throws Exception {
        // The user needs two rows: one in the app's user table, with the md5 of work123 for logon,
        // and one in the Activiti identity table.
        update("insert into sep.user_info (userid, loginname, username, passwd, jbjgid) values (?, ?, 'Worker', md5('work123'), '0001')",
                WORKER, WORKER);
        update("insert into activiti.act_id_user (id_, rev_, first_, last_) values (?, 1, 'ker', 'Wor')", WORKER);
        web = EmbeddedWebapp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        web.close();
    }

    private static String call(Http browser, String uuid, String path, String... params) throws Exception {
        // The layout is the same as a pairs-then-fixed-rows form, but with a 1000-wide screen and
        // the session uuid last. Every call asserts status 200 before its body is used.
        String[][] form = new String[params.length / 2 + 3][];
        for (int i = 0; i < params.length; i += 2) {
            form[i / 2] = new String[] {params[i], params[i + 1]};
        }
        form[form.length - 3] = new String[] {"_width", "1000"};
        form[form.length - 2] = new String[] {"_height", "700"};
        form[form.length - 1] = new String[] {"__usersession_uuid", uuid};
        Http.Response r = browser.post(web.url(path), form);
        assertEquals(r.body, 200, r.status);
        return r.body;
    }

    private static String taskOf(String piid) throws Exception {
        // The runtime task of an instance. The test relies on it being null once the instance has
        // ended.
        return one("select id_ from activiti.act_ru_task where proc_inst_id_ = ?", piid);
    }

    /** the task panel claims the task; the button of the path completes it */
    private static void work(Http browser, String uuid, String piid, String tid, String path) throws Exception {
        // The panel has to be opened first to claim the task. completeTask then needs the
        // execution, task point and process version, each read fresh from the tables, and it
        // answers 1 on success.
        call(browser, uuid, "/process.do", "method", "enterWorkflowPanel", "tid", tid);
        assertEquals("1", call(browser, uuid, "/process.do", "method", "completeTask", "tid", tid,
                "eid", one("select execution_id_ from activiti.act_ru_task where id_ = ?", tid), "piid", piid,
                "tpid", one("select tpid from bpzone.ti_addition where tid = ?", tid),
                "pdaid", one("select pdaid from bpzone.pi_addition where piid = ?", piid), "FlowPath", path).trim());
    }

    /**
     * A minimal BPMN process with the id oti: start, then task1, then end. Its flows are toTask
     * and toEnd, and toEnd is the path the worker later completes on. Its diagram interchange
     * shapes and edges give each element a position.
     */
    private static final String DIAGRAM = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" xmlns:bpmndi=\"http://www.omg.org/spec/BPMN/20100524/DI\""
            + " xmlns:omgdc=\"http://www.omg.org/spec/DD/20100524/DC\" xmlns:omgdi=\"http://www.omg.org/spec/DD/20100524/DI\""
            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:activiti=\"http://activiti.org/bpmn\" targetNamespace=\"http://solvovex.example/oti\">"
            + "<process id=\"oti\" name=\"forms\" isExecutable=\"true\"><startEvent id=\"start\"/>"
            + "<sequenceFlow id=\"toTask\" sourceRef=\"start\" targetRef=\"task1\"/>"
            + "<userTask id=\"task1\" name=\"collect\"/>"
            + "<sequenceFlow id=\"toEnd\" sourceRef=\"task1\" targetRef=\"end\"/><endEvent id=\"end\"/></process>"
            + "<bpmndi:BPMNDiagram id=\"d\"><bpmndi:BPMNPlane id=\"p\" bpmnElement=\"oti\">"
            + "<bpmndi:BPMNShape id=\"s1\" bpmnElement=\"start\"><omgdc:Bounds x=\"20\" y=\"45\" width=\"30\" height=\"30\"/></bpmndi:BPMNShape>"
            + "<bpmndi:BPMNShape id=\"s2\" bpmnElement=\"task1\"><omgdc:Bounds x=\"100\" y=\"30\" width=\"100\" height=\"60\"/></bpmndi:BPMNShape>"
            + "<bpmndi:BPMNShape id=\"s3\" bpmnElement=\"end\"><omgdc:Bounds x=\"250\" y=\"45\" width=\"30\" height=\"30\"/></bpmndi:BPMNShape>"
            + "<bpmndi:BPMNEdge id=\"e1\" bpmnElement=\"toTask\"><omgdi:waypoint x=\"50\" y=\"60\"/><omgdi:waypoint x=\"100\" y=\"60\"/></bpmndi:BPMNEdge>"
            + "<bpmndi:BPMNEdge id=\"e2\" bpmnElement=\"toEnd\"><omgdi:waypoint x=\"200\" y=\"60\"/><omgdi:waypoint x=\"250\" y=\"60\"/></bpmndi:BPMNEdge>"
            + "</bpmndi:BPMNPlane></bpmndi:BPMNDiagram></definitions>";

    @Test
    public void anAdHocTaskIsPlannedPublishedAndRunsToItsEnd() throws Exception {
        // The alias changes per run because it uses the same base-36 nanoTime suffix.
        String alias = "forms " + Long.toString(System.nanoTime(), 36);
        Http planner = new Http();
        String uuid = web.logon(planner, "admin", "admin123");

        // the planner starts; its first step makes the plan's work sheet
        String piid = call(planner, uuid, "/process.do", "method", "createPI", "pdaid", "assign_oti.1", "bljgid", "0001",
                "biz", "0", "oti_pdalias", alias).trim();
        // The first automatic step writes the work-sheet row that holds the new process id. It
        // then leaves the planner at its plan task.
        call(planner, uuid, "/process.do", "method", "doAUTAboutPI", "piid", piid);
        String pdid = one("select oti_pdid from bpzone.ws_oti_d where piid = ?", piid);
        assertNotNull(pdid);
        assertEquals("ut.assign_oti.1.plan", one("select tpid from bpzone.ti_addition where tid = ?", taskOf(piid)));

        // the user's plans in progress list it
        String planning = call(planner, uuid, "/oti.do", "method", "getPlaningOTI");
        // Page 1 of the virtual-scroll view of the planning grid must include this instance's row.
        JSONArray rows = new JSONObject(call(planner, uuid, "/sGridController.do", "method", "virtualScrollView",
                "gridSessionid", EmbeddedWebapp.widget(planning, "Grid", "planingGrid").getString("gridSessionID"),
                "page", "1")).getJSONArray("rows");
        assertTrue(rows.toString(), rows.toString().contains("\"piid\":\"" + piid + "\""));

        // planned in the editor: the diagram, its task and the user who does it
        call(planner, uuid, "/oti.do", "method", "fwBPMNEdit", "piid", piid);
        call(planner, uuid, "/oti.do", "method", "saveBPMNToSession", "piid", piid, "bpmn_xml", DIAGRAM);
        // the task's page adds the user chosen from the list as a new last row of its grid
        String users = EmbeddedWebapp.widget(call(planner, uuid, "/oti.do", "method", "fwTPEdit", "piid", piid,
                "elementid", "task1", "elementname", "collect", "current_xml", DIAGRAM), "Grid", "userGrid").getString("gridSessionID");
        // appendRow followed by getRowCount gives the 1-based number of the new last row. On an
        // empty grid this is 1, so the cells of row 1 get the worker's id and name.
        call(planner, uuid, "/sGridController.do", "method", "appendRow", "gridSessionid", users);
        String last = call(planner, uuid, "/sGridController.do", "method", "getRowCount", "gridSessionid", users);
        call(planner, uuid, "/sGridController.do", "method", "setCellValue", "gridSessionid", users, "rowNum", last,
                "colName", "userid", "value", WORKER);
        call(planner, uuid, "/sGridController.do", "method", "setCellValue", "gridSessionid", users, "rowNum", last,
                "colName", "username", "value", "Worker");
        String userinfor = call(planner, uuid, "/sGridController.do", "method", "getAllData", "gridSessionid", users);
        // Exactly one user may be listed for the task.
        assertEquals(1, new JSONArray(userinfor).length());
        // The values saved here are the task's description, its cqsj date, gjts 0, yyzb false, and
        // the user JSON read back from the grid.
        call(planner, uuid, "/oti.do", "method", "setCurrentTP", "piid", piid, "elementid", "task1", "elementname", "collect",
                "task_description", "collect the forms", "cqsj", "2099-01-01", "gjts", "0", "yyzb", "false",
                "userinfor", userinfor);
        // The config check must answer with msg="true" before the edited diagram is saved.
        String checked = call(planner, uuid, "/oti.do", "method", "checkOTIConfig", "piid", piid);
        assertTrue(checked, checked.contains("msg=\"true\""));
        call(planner, uuid, "/oti.do", "method", "saveEditBPMN", "piid", piid);

        // the plan step done, the planner's automatic steps publish and open the task; it waits for it
        work(planner, uuid, piid, taskOf(piid), "btn_goNext");
        call(planner, uuid, "/process.do", "method", "doAUTAboutPI", "piid", piid);
        String otiPiid = one("select oti_piid from bpzone.ws_oti_d where piid = ?", piid);
        // The assertion message includes the automatic step's report, so a failure shows why the
        // task was not opened.
        assertNotNull("not opened: " + one("select atoreport from bpzone.ti_addition where piid = ?", piid), otiPiid);
        // Version 1 of the planned process, pdid.1, must be marked as deployed.
        assertEquals("1", one("select deployedflag from bpzone.process_define_in_activiti where pdaid = ?", pdid + ".1"));
        assertEquals("ut.assign_oti.1.wait", one("select act_id_ from activiti.act_ru_execution where proc_inst_id_ = ? "
                + "and act_id_ is not null", piid));

        // the planner (the seed's admin) adds the task's user as its watcher: the watchers' page lists him
        call(planner, uuid, "/oti.do", "method", "addOTIWatcher", "piid", otiPiid, "userid", WORKER);
        JSONArray watchers = new JSONObject(call(planner, uuid, "/sGridController.do", "method", "virtualScrollView",
                "gridSessionid", EmbeddedWebapp.widget(call(planner, uuid, "/oti.do", "method", "fwdPzsxgzr", "oti_piid", otiPiid),
                "Grid", "watcherGrid").getString("gridSessionID"), "page", "1")).getJSONArray("rows");
        assertTrue(watchers.toString(), watchers.toString().contains("\"watchername\":\"Worker\""));

        // the task's user does it along its path
        Http worker = new Http();
        String workerUuid = web.logon(worker, WORKER, "work123");
        String tid = taskOf(otiPiid);
        // The worker's worklist queried with scope 2 must include the opened task.
        assertTrue(call(worker, workerUuid, "/worklist.do", "method", "queryWorklist", "scope", "2").contains(tid));
        // toEnd is the id of DIAGRAM's flow from task1 to end.
        work(worker, workerUuid, otiPiid, tid, "toEnd");
        assertNotNull(one("select end_time_ from activiti.act_hi_procinst where proc_inst_id_ = ?", otiPiid));

        // the planned work of waiting steps finds it ended: the planner goes on to its end
        String run = new String(planner.post(web.url("/pwe.do"), new String[][] {{"method", "dowork"},
                {"pwiid", "sef_receivetask"}, {"__usersession_uuid", uuid}}).bytes, "GBK");
        assertTrue(run, run.startsWith("执行成功"));
        // The planner has no runtime task left, and its history row carries an end time.
        assertNull(taskOf(piid));
        assertNotNull(one("select end_time_ from activiti.act_hi_procinst where proc_inst_id_ = ?", piid));
    }
}
