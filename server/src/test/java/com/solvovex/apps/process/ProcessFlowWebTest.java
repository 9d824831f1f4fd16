/*
 * Tests that drive the web app's process jobs over HTTP against one embedded server per class,
 * checking their effects in the engine's and the zone's tables. Each test builds a new
 * ProcessFixture, whose suffix keeps its rows apart from every other test's. The test then deploys
 * the fixture's BPMN to the engine, logs a browser session on and posts form calls carrying that
 * session's uuid. Results are read from response bodies and through the fixture's static SQL
 * helpers. The plugins must have run before the engine is asked for, so deploy starts them first.
 */
package com.solvovex.apps.process;

import static com.solvovex.apps.process.ProcessFixture.column;
import static com.solvovex.apps.process.ProcessFixture.one;
import static com.solvovex.apps.process.ProcessFixture.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvovex.apps.process.component.at.pwo.ReDoATWhenExceptionPWO;
import com.solvovex.apps.process.engine.ProcessEngineAPI;
import com.solvovex.apps.process.util.ProcessUtil;
import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.web.EmbeddedWebapp;
import com.solvovex.framework.web.Http;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The process jobs of the web app over HTTP, as its pages call them: start an instance of a
 * deployed process, the worklist of its task, claim the task in the task panel and complete it.
 */
public class ProcessFlowWebTest {

    /**
     * Shared by every test of the class: opened once in start and closed once in stop.
     */
    private static EmbeddedWebapp web;

    @BeforeClass
    public static void start() throws Exception {
        // A second logon user in agency 0001, used where a test needs someone other than admin.
        // The password is stored as the md5 of "clerk2pw", the text the tests log on with. With
        // "on conflict do nothing", a row left by an earlier run against the same database is kept
        // and the insert does not fail.
        update("insert into sep.user_info (userid, loginname, username, passwd, jbjgid) "
                + "values ('clerk2', 'clerk2', 'second clerk', md5('clerk2pw'), '0001') on conflict do nothing");
        web = EmbeddedWebapp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        web.close();
    }

    /** a one-task process of the zone, deployed to the engine as the designer deploys it */
    private static ProcessFixture deployed() throws Exception {
        // ADMIN joins the role's group here, so the admin session is a candidate for the task the
        // instance creates.
        ProcessFixture f = new ProcessFixture().define("ADMIN");
        // Deploys the plain one-task BPMN; tests that need another shape call deploy directly.
        return deploy(f, f.bpmn());
    }

    private static ProcessFixture deploy(ProcessFixture f, String bpmn) throws Exception {
        // Runs the app's plugins at most once per JVM; later calls return at once, so deploying
        // many fixtures costs one start.
        ProcessFixture.startPlugins();
        // The resource name ends in ".bpmn", which the Activiti engine needs before it parses a
        // resource as a process. The process id inside it, pdaid, becomes the definition key that
        // createPI is given.
        ProcessEngineAPI.getProcessEngine().getRepositoryService().createDeployment().name(f.pdaid)
                .addString(f.pdaid + ".bpmn", bpmn).deploy();
        return f;
    }

    /** logs the user on in the browser; answers its __usersession_uuid */
    private static String logon(Http browser, String user, String password) throws Exception {
        return web.logon(browser, user, password);
    }

    private static Http.Response call(Http browser, String uuid, String path, String... params) throws Exception {
        // One row per name/value pair plus a last row for the session uuid. For example, four
        // params give 4 / 2 + 1 = 3 rows, and the uuid goes into row 2. Params must come in pairs:
        // with an odd count, the last name has no value and reading params[i + 1] fails.
        String[][] form = new String[params.length / 2 + 1][];
        for (int i = 0; i < params.length; i += 2) {
            form[i / 2] = new String[] {params[i], params[i + 1]};
        }
        form[form.length - 1] = new String[] {"__usersession_uuid", uuid};
        Http.Response r = browser.post(web.url(path), form);
        // Every call must answer 200, even a refused one, so refusals are checked by the body
        // alone. The body is the failure message, to show what the server sent.
        assertEquals(r.body, 200, r.status);
        return r;
    }

    private static String startInstance(Http browser, String uuid, ProcessFixture f) throws Exception {
        // createPI answers the new instance id as the whole body. It is trimmed of surrounding
        // whitespace and then must be all digits.
        String piid = call(browser, uuid, "/process.do", "method", "createPI", "pdaid", f.pdaid, "bljgid",
                ProcessFixture.BLJGID, "biz", "0").body.trim();
        assertTrue(piid, piid.matches("[0-9]+"));
        return piid;
    }

    private static String taskOf(String piid) throws Exception {
        // Null when the instance has no running task, for example once it has ended. With several
        // running tasks, only the first row found is taken.
        return one("select id_ from activiti.act_ru_task where proc_inst_id_ = ?", piid);
    }

    @Test
    public void startingAnInstanceCreatesItsTaskForTheRoleOfTheTaskPoint() throws Exception {
        ProcessFixture f = deployed();
        Http browser = new Http();
        String piid = startInstance(browser, logon(browser, "admin", "admin123"), f);

        // Starting writes both the runtime row (pi_addition) and the history row (pi_hi_addition)
        // of the instance.
        assertEquals(f.pdaid, one("select pdaid from bpzone.pi_addition where piid = ?", piid));
        assertEquals(f.pdid, one("select pdid from bpzone.pi_hi_addition where piid = ?", piid));
        String tid = taskOf(piid);
        assertNotNull("no task", tid);
        assertEquals(f.tpid, one("select tpid from bpzone.ti_addition where tid = ?", tid));
        assertEquals(piid, one("select rootpiid from bpzone.ti_addition where tid = ?", tid));
        // The candidate group is groupid, the role id followed by its effect mode "M" and agency
        // 0001, the agency passed to createPI.
        assertEquals(f.groupid, one("select group_id_ from activiti.act_ru_identitylink where task_id_ = ? and type_ = 'candidate'", tid));
        // the duty position's log has begun
        assertEquals(f.dptdid, one("select dptdid from bpzone.pi_dp_list where piid = ? and endtime is null", piid));
    }

    @Test
    public void theRequestsTextGoesIntoTheInstanceAsItWasSent() throws Exception {
        ProcessFixture f = deployed();
        Http browser = new Http();
        String piid = call(browser, logon(browser, "admin", "admin123"), "/process.do", "method", "createPI", "pdaid",
                f.pdaid, "bljgid", ProcessFixture.BLJGID, "biz", "0", "applicant", "张三").body.trim();

        // A non-ASCII value checks that the request's characters reach the engine's variable table
        // without change.
        assertEquals("张三", one("select text_ from activiti.act_ru_variable where proc_inst_id_ = ? and name_ = 'applicant'", piid));
    }

    @Test
    public void aTOCCodeOfItsListIsKeptForTheExecutionOfTheTask() throws Exception {
        ProcessFixture f = deployed();
        Http browser = new Http();
        String piid = startInstance(browser, logon(browser, "admin", "admin123"), f);
        String eid = one("select execution_id_ from activiti.act_ru_task where id_ = ?", taskOf(piid));
        // Lists the code TOC+suffix with value N1 under BusinessNames.DBID before setTOCCode is
        // called with that code and value.
        update("insert into bpzone.syscode (code, dbid, name, value) values ('TOC" + f.sfx + "', ?, 'north', 'N1')",
                BusinessNames.DBID);

        ProcessUtil.setTOCCode(eid, "TOC" + f.sfx, "N1");
        // The value is kept under the code's name with a "_process_" prefix, in lower case.
        assertEquals("N1", one("select varvalue_text from bpzone.process_boundary_vars where eid = ? and varname = ?", eid,
                ("_process_TOC" + f.sfx).toLowerCase()));
    }

    @Test
    public void aRoleTakenOffTheTaskPointLeavesItsRunningTasks() throws Exception {
        ProcessFixture f = deployed();
        Http browser = new Http();
        String tid = taskOf(startInstance(browser, logon(browser, "admin", "admin123"), f));

        // the role's configuration is cleared: its rows go, and so does its group on the running task
        ProcessUtil.setDPRole(f.roleid, "clerks", new DataStore());
        // setDPRole is given an empty DataStore for the role, and afterwards none of the role's
        // task rows are left.
        assertTrue(column("select dptdid from bpzone.dutyposition_task_role where roleid = ?", f.roleid).isEmpty());
        // The running task loses its candidate group too, not just the configuration rows.
        assertTrue(column("select group_id_ from activiti.act_ru_identitylink where task_id_ = ? and type_ = 'candidate'", tid)
                .isEmpty());
    }

    @Test
    public void theBackgroundTasksOfAnObjectAreAllListed() throws Exception {
        ProcessFixture f = deployed();
        Http browser = new Http();
        String uuid = logon(browser, "admin", "admin123");
        String piid = startInstance(browser, uuid, f);
        // Names the instance's object: the list query is asked for type ORDER and this object id
        // and must find the instance's rows.
        ProcessEngineAPI.getProcessEngine().getRuntimeService().setVariable(piid, "_process_pso_order", "O" + f.sfx);
        // Two rows with different btflag values ('0' and '2'); the eid column is given the piid.
        // Both must be listed.
        update("insert into bpzone.btlist (piid, eid, btlabel, btflag, createtime) values (?, ?, 'first bt', '0', localtimestamp),"
                + " (?, ?, 'second bt', '2', localtimestamp)", piid, piid, piid, piid);

        String list = call(browser, uuid, "/btListController.do", "method", "queryBtlist", "_bt_potypeid", "ORDER",
                "_bt_objectid", "O" + f.sfx).body;
        assertTrue(list, list.contains("first bt") && list.contains("second bt"));
    }

    @Test
    public void theWorklistHoldsTheTaskForMembersOfItsRoleOnly() throws Exception {
        ProcessFixture f = deployed();
        Http browser = new Http();
        String uuid = logon(browser, "admin", "admin123");
        String tid = taskOf(startInstance(browser, uuid, f));

        // An unclaimed task shows in scopes 3 and 2 but not in scope 1, which later holds it once
        // the task is claimed.
        String mine = call(browser, uuid, "/worklist.do", "method", "queryWorklist", "scope", "3").body;
        assertTrue(mine, mine.contains("\"tid\":\"" + tid + "\""));
        assertTrue(mine, call(browser, uuid, "/worklist.do", "method", "queryWorklist", "scope", "2").body.contains(tid));
        assertFalse(mine, call(browser, uuid, "/worklist.do", "method", "queryWorklist", "scope", "1").body.contains(tid));

        Http other = new Http();
        String clerk2 = logon(other, "clerk2", "clerk2pw");
        // clerk2 is not in the role's group in this test, so the same query in its own session
        // leaves the task out.
        assertFalse(call(other, clerk2, "/worklist.do", "method", "queryWorklist", "scope", "3").body.contains(tid));

        // the page of all work items: the worklist tag, whose script fetches them
        Http.Response page = call(browser, uuid, "/worklist.do", "method", "fwDispAllWorklistRes", "scope", "2",
                "_width", "800", "_height", "600");
        // The page does not list the items itself: it embeds the Worklist script with the
        // requested scope and the item constructors, and the script fetches them.
        assertTrue(page.body, page.body.contains("new Worklist(") && page.body.contains("\"scope\":\"2\""));
        assertTrue(page.body, page.body.contains("new ListTitle(") && page.body.contains("new NormalItem("));
    }

    @Test
    public void aWorklistThatNeedsNoMobileSupportHoldsEveryTask() throws Exception {
        ProcessFixture f = deployed();
        Http browser = new Http();
        String uuid = logon(browser, "admin", "admin123");
        String tid = taskOf(startInstance(browser, uuid, f));

        // With mobile support not required, the task shows; with it required, the task point's
        // missing mobile page keeps it out.
        String all = call(browser, uuid, "/worklist.do", "method", "queryWorklist", "scope", "3", "_process_m_support", "false").body;
        assertTrue(all, all.contains("\"tid\":\"" + tid + "\""));
        // the task point has no mobile page: a worklist of mobile tasks leaves it out
        assertFalse(call(browser, uuid, "/worklist.do", "method", "queryWorklist", "scope", "3", "_process_m_support", "true")
                .body.contains(tid));
    }

    @Test
    public void theTaskPanelClaimsTheTaskForItsUserAndNoOtherMayTakeIt() throws Exception {
        ProcessFixture f = deployed();
        // clerk2 joins the role's group, so the later refusal comes from the claim, not from a
        // missing role.
        f.member("clerk2");
        Http browser = new Http();
        String uuid = logon(browser, "admin", "admin123");
        String tid = taskOf(startInstance(browser, uuid, f));

        // Entering the panel claims the task for the session's user: the assignee becomes ADMIN,
        // the user id, while the logon name is "admin".
        Http.Response panel = call(browser, uuid, "/process.do", "method", "enterWorkflowPanel", "tid", tid);
        assertTrue(panel.body, panel.body.contains("data-tid=\"" + tid + "\""));
        assertTrue(panel.body, panel.body.contains("jsp/test/approve.jsp?piid="));
        assertEquals("ADMIN", one("select assignee_ from activiti.act_ru_task where id_ = ?", tid));
        // checkClaim answers the plain text "true" or "false" as its body.
        assertEquals("true", call(browser, uuid, "/process.do", "method", "checkClaim", "tid", tid).body);
        // claimed: out of the candidates' worklist, in the assignee's
        assertTrue(call(browser, uuid, "/worklist.do", "method", "queryWorklist", "scope", "1").body.contains(tid));

        Http other = new Http();
        String clerk2 = logon(other, "clerk2", "clerk2pw");
        // clerk2 is a candidate, but the task is already claimed by ADMIN.
        assertEquals("false", call(other, clerk2, "/process.do", "method", "checkClaim", "tid", tid).body);
        // the claim is refused (a business exception, which no custom handler of this app shows)
        Http.Response refused = call(other, clerk2, "/process.do", "method", "enterWorkflowPanel", "tid", tid);
        // The refused panel still answers 200, but without the task's data-tid. The assignee is
        // checked next to show it was not taken over.
        assertFalse(refused.body, refused.body.contains("data-tid"));
        assertEquals("ADMIN", one("select assignee_ from activiti.act_ru_task where id_ = ?", tid));
    }

    @Test
    public void anUnclaimedTaskGoesBackToTheCandidates() throws Exception {
        ProcessFixture f = deployed();
        f.member("clerk2");
        Http browser = new Http();
        String uuid = logon(browser, "admin", "admin123");
        String tid = taskOf(startInstance(browser, uuid, f));
        // The panel claims the task first, so unclaimTask has an assignee to clear.
        call(browser, uuid, "/process.do", "method", "enterWorkflowPanel", "tid", tid);

        call(browser, uuid, "/process.do", "method", "unclaimTask", "tid", tid);
        // Unclaiming clears the assignee, and the task returns to the candidates' scope-2
        // worklist.
        assertNull(one("select assignee_ from activiti.act_ru_task where id_ = ?", tid));
        Http other = new Http();
        String clerk2 = logon(other, "clerk2", "clerk2pw");
        assertTrue(call(other, clerk2, "/worklist.do", "method", "queryWorklist", "scope", "2").body.contains(tid));
        // and another candidate may claim it now
        assertTrue(call(other, clerk2, "/process.do", "method", "enterWorkflowPanel", "tid", tid).body.contains("data-tid"));
        // The second candidate's panel call claims it, and the assignee becomes clerk2.
        assertEquals("clerk2", one("select assignee_ from activiti.act_ru_task where id_ = ?", tid));
    }

    @Test
    public void completingTheLastTaskEndsTheInstance() throws Exception {
        ProcessFixture f = deployed();
        Http browser = new Http();
        String uuid = logon(browser, "admin", "admin123");
        String piid = startInstance(browser, uuid, f);
        String tid = taskOf(piid);
        call(browser, uuid, "/process.do", "method", "enterWorkflowPanel", "tid", tid);
        String eid = one("select execution_id_ from activiti.act_ru_task where id_ = ?", tid);

        // FlowPath btn_goNext is the button the task point offers; completeTask answers "1" when
        // the task is done.
        assertEquals("1", call(browser, uuid, "/process.do", "method", "completeTask", "tid", tid, "eid", eid, "piid", piid,
                "tpid", f.tpid, "pdaid", f.pdaid, "FlowPath", "btn_goNext").body);

        // No running task is left, and the instance has an end time in the engine's history.
        assertNull(taskOf(piid));
        assertNotNull(one("select end_time_ from activiti.act_hi_procinst where proc_inst_id_ = ?", piid));
        assertEquals("btn_goNext", one("select text_ from activiti.act_hi_varinst where proc_inst_id_ = ? and name_ = 'FlowPath'", piid));
        // the runtime additions are gone, the history stays
        assertTrue(column("select tid from bpzone.ti_addition where tid = ?", tid).isEmpty());
        assertTrue(column("select piid from bpzone.pi_addition where piid = ?", piid).isEmpty());
        assertEquals(f.pdaid, one("select pdaid from bpzone.pi_hi_addition where piid = ?", piid));
        // ei_dp_user records, per execution and duty position, who did the work: ADMIN, the
        // claiming user.
        assertEquals("ADMIN", one("select userid from bpzone.ei_dp_user where eid = ? and dptdid = ?", eid, f.dptdid));

        // the instance's page and its task history
        Http.Response detail = call(browser, uuid, "/processDetailController.do", "method", "enterViewProcess", "piid", piid);
        // The link's "&" appears HTML-escaped in the page body.
        assertTrue(detail.body, detail.body.contains("method=forwardTabProcessDoneTasks&amp;piid=" + piid));
        Http.Response done = call(browser, uuid, "/processDetailController.do", "method", "forwardTabProcessDoneTasks", "piid", piid);
        assertTrue(done.body, done.body.contains("data-tid=\"" + tid + "\"") && done.body.contains("approve"));
    }

    @Test
    public void theDiagramOfAnInstanceIsAPicture() throws Exception {
        ProcessFixture f = deployed();
        Http browser = new Http();
        String uuid = logon(browser, "admin", "admin123");
        String piid = startInstance(browser, uuid, f);

        Http.Response png = call(browser, uuid, "/processDetailController.do", "method", "viewProcessDiagram", "piid", piid);
        assertTrue(png.bytes.length > 100);
        // A PNG starts with byte 0x89 followed by "PNG". ISO-8859-1 maps each byte to one char, so
        // the four bytes compare as a string.
        assertEquals("\u0089PNG", new String(png.bytes, 0, 4, java.nio.charset.StandardCharsets.ISO_8859_1));
    }

    @Test
    public void thePathOfTheSubmitButtonLeadsTheInstanceOn() throws Exception {
        // Defined and deployed by hand: bpmnWithSendBack adds the btn_goBack button row and the
        // gateway that loops back to the task.
        ProcessFixture f = new ProcessFixture().define("ADMIN");
        deploy(f, f.bpmnWithSendBack());
        Http browser = new Http();
        String uuid = logon(browser, "admin", "admin123");
        String piid = startInstance(browser, uuid, f);
        String tid = taskOf(piid);
        String eid = one("select execution_id_ from activiti.act_ru_task where id_ = ?", tid);

        // sent back: the task point has a task again, a new one for the candidates
        call(browser, uuid, "/process.do", "method", "enterWorkflowPanel", "tid", tid);
        // The gateway after the task reads FlowPath. btn_goBack takes the flow back to the task,
        // and the engine creates a new task there.
        assertEquals("1", call(browser, uuid, "/process.do", "method", "completeTask", "tid", tid, "eid", eid, "piid", piid,
                "tpid", f.tpid, "pdaid", f.pdaid, "FlowPath", "btn_goBack").body);
        String again = taskOf(piid);
        assertNotNull(again);
        assertFalse(again.equals(tid));
        assertEquals(f.tpid, one("select tpid from bpzone.ti_addition where tid = ?", again));
        // The new task is unclaimed, and the old task's addition row is gone.
        assertNull(one("select assignee_ from activiti.act_ru_task where id_ = ?", again));
        assertTrue(column("select tid from bpzone.ti_addition where tid = ?", tid).isEmpty());
        // what the user is shown next: the new task
        String token = call(browser, uuid, "/flowTokenController.do", "method", "getFlowToken", "piid", piid, "eid", eid,
                "tid", tid).body;
        assertTrue(token, token.contains(again));

        // gone on: the instance ends
        eid = one("select execution_id_ from activiti.act_ru_task where id_ = ?", again);
        assertEquals("1", call(browser, uuid, "/process.do", "method", "completeTask", "tid", again, "eid", eid, "piid", piid,
                "tpid", f.tpid, "pdaid", f.pdaid, "FlowPath", "btn_goNext").body);
        assertNull(taskOf(piid));
        assertNotNull(one("select end_time_ from activiti.act_hi_procinst where proc_inst_id_ = ?", piid));
        token = call(browser, uuid, "/flowTokenController.do", "method", "getFlowToken", "piid", piid, "eid", eid,
                "tid", again).body;
        // Once the instance has ended, the token answers with status "2" and the ended text.
        assertTrue(token, token.contains("业务已结束") && token.contains("\"tzFlowTokenStatus\":\"2\""));
    }

    @Test
    public void anAutomaticTaskThatDoesItsWorkGoesOnByItself() throws Exception {
        // automatic("stamp") makes the task point automatic, with StampBKO's method "stamp" as the
        // work.
        ProcessFixture f = new ProcessFixture().define("ADMIN").automatic("stamp");
        deploy(f, f.bpmn());
        Http browser = new Http();
        String uuid = logon(browser, "admin", "admin123");
        String piid = startInstance(browser, uuid, f);
        String tid = taskOf(piid);

        // Runs the instance's automatic tasks. The instance then has no running task and has
        // ended.
        call(browser, uuid, "/process.do", "method", "doAUTAboutPI", "piid", piid);
        assertNull(taskOf(piid));
        assertNotNull(one("select end_time_ from activiti.act_hi_procinst where proc_inst_id_ = ?", piid));
        // The finished task's history shows ADMIN, the user whose call ran it, as its assignee.
        assertEquals("ADMIN", one("select assignee_ from activiti.act_hi_taskinst where id_ = ?", tid));
    }

    @Test
    public void anAutomaticTaskThatDidNothingWaitsWithItsReport() throws Exception {
        ProcessFixture f = new ProcessFixture().define("ADMIN").automatic("decline");
        deploy(f, f.bpmn());
        Http browser = new Http();
        String uuid = logon(browser, "admin", "admin123");
        String piid = startInstance(browser, uuid, f);
        String tid = taskOf(piid);

        call(browser, uuid, "/process.do", "method", "doAUTAboutPI", "piid", piid);
        assertEquals(tid, taskOf(piid));
        // A run that does nothing leaves work flag "0" and the method's report, which names the
        // task.
        assertEquals("0", one("select atoworkflag from bpzone.ti_addition where tid = ?", tid));
        assertEquals("not stamped " + tid, one("select atoreport from bpzone.ti_addition where tid = ?", tid));
        // it is not run again
        call(browser, uuid, "/process.do", "method", "doAUTAboutPI", "piid", piid);
        assertEquals(tid, taskOf(piid));
    }

    @Test
    public void anAutomaticTaskWhoseRunStoppedIsRunAgainTenMinutesLater() throws Exception {
        ProcessFixture f = new ProcessFixture().define("ADMIN").automatic("stamp");
        deploy(f, f.bpmn());
        Http browser = new Http();
        String uuid = logon(browser, "admin", "admin123");
        String piid = startInstance(browser, uuid, f);
        String tid = taskOf(piid);
        // isPWIEEXceed is overridden to answer true for the whole test.
        ReDoATWhenExceptionPWO redo = new ReDoATWhenExceptionPWO() {
            @Override
            public boolean isPWIEEXceed() {
                return true;
            }
        };

        // its run began five minutes ago and has not ended: it waits
        update("update bpzone.ti_addition set atoworkflag = '4', atoexetime = localtimestamp - interval '5 minutes' "
                + "where tid = ?", tid);
        redo.execute(null);
        assertEquals(tid, taskOf(piid));
        // a quarter of an hour ago: it is run again and the process goes on
        update("update bpzone.ti_addition set atoexetime = localtimestamp - interval '15 minutes' where tid = ?", tid);
        redo.execute(null);
        assertNull(taskOf(piid));
    }

    @Test
    public void theMobileEntranceSendsToTheTaskOnlyWhereItCanBeDoneThere() throws Exception {
        ProcessFixture f = deployed();
        f.member("clerk2");
        Http browser = new Http();
        String uuid = logon(browser, "admin", "admin123");
        String tid = taskOf(startInstance(browser, uuid, f));

        // the task point has no mobile page
        String answer = call(browser, uuid, "/mprocess.do", "method", "handleDoMTaskRequest", "tid", tid).body;
        assertTrue(answer, answer.contains("fwNotSupportMobileJSP"));
        // Giving the task point a mobile page changes the answer to a link to the task, with its
        // abstract text.
        update("update bpzone.task_point set mutc_url = 'jsp/test/mapprove.jsp' where tpid = ?", f.tpid);
        answer = call(browser, uuid, "/mprocess.do", "method", "handleDoMTaskRequest", "tid", tid).body;
        assertTrue(answer, answer.contains("mprocess.do?method=fwMUTP&tid=" + tid) && answer.contains("approve the request"));

        // claimed by another user, or done
        Http other = new Http();
        String clerk2 = logon(other, "clerk2", "clerk2pw");
        // clerk2 claims the task, so admin's mobile request is now refused as an invalid claim.
        call(other, clerk2, "/process.do", "method", "enterWorkflowPanel", "tid", tid);
        answer = call(browser, uuid, "/mprocess.do", "method", "handleDoMTaskRequest", "tid", tid).body;
        assertTrue(answer, answer.contains("fwClaimInvalidJSP"));
        // Prefixing "0" gives a task id no running task has.
        answer = call(browser, uuid, "/mprocess.do", "method", "handleDoMTaskRequest", "tid", "0" + tid).body;
        assertTrue(answer, answer.contains("fwTiNotExistJSP"));
    }

    @Test
    public void aTaskIsNotCompletedAlongAPathItsTaskPointDoesNotOffer() throws Exception {
        ProcessFixture f = deployed();
        Http browser = new Http();
        String uuid = logon(browser, "admin", "admin123");
        String piid = startInstance(browser, uuid, f);
        String tid = taskOf(piid);
        String eid = one("select execution_id_ from activiti.act_ru_task where id_ = ?", tid);

        Http.Response r = call(browser, uuid, "/process.do", "method", "completeTask", "tid", tid, "eid", eid, "piid", piid,
                "tpid", f.tpid, "pdaid", f.pdaid, "FlowPath", "btn_goBack");
        // btn_goBack is not a button of this task point. The answer is still 200, with the error
        // page naming the path, and the task stays.
        assertTrue(r.body, r.body.contains("errorPage") && r.body.contains("btn_goBack"));
        assertEquals(tid, taskOf(piid));
    }
}
