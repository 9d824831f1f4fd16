/*
 * Web tests that start a process instance through the running webapp, post to its mobile
 * controllers, and check the pages they render and the grid sessions those pages open. The static
 * webapp is started once, after a second user is inserted, and it is shared by every test. Each
 * test that needs a process deploys a fresh fixture definition, logs on as admin and creates an
 * instance over HTTP. It then reads the task and execution ids from the Activiti runtime tables
 * and calls the page. For a grid page, the test pulls its gridSessionID out of the body and asks
 * the grid controller for row counts and cell values.
 */
package com.solvovex.apps.process;

import static com.solvovex.apps.process.ProcessFixture.one;
import static com.solvovex.apps.process.ProcessFixture.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvovex.apps.process.engine.ProcessEngineAPI;
import com.solvovex.framework.web.EmbeddedWebapp;
import com.solvovex.framework.web.Http;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The process engine's mobile pages (jsp/workflow/wing, jsp/workflow/component) as their controllers
 * render them, with the data of a started process instance read from the database.
 */
public class MobileViewsWebTest {

    /**
     * Every helper builds its URLs from this field, so start() must have run before any test posts
     * a request.
     */
    private static EmbeddedWebapp web;

    @BeforeClass
    public static void start() throws Exception {
        // The clause on conflict do nothing lets the insert pass when clerk2 is already in the
        // table from an earlier run. The password is stored as the md5 of clerk2pw, the same
        // password that logon uses later.
        update("insert into sep.user_info (userid, loginname, username, passwd, jbjgid) "
                + "values ('clerk2', 'clerk2', 'second clerk', md5('clerk2pw'), '0001') on conflict do nothing");
        // The webapp starts only after the user row exists.
        web = EmbeddedWebapp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        web.close();
    }

    /**
     * Defines the fixture with ADMIN as the assignee, then starts the plugins. It then deploys the
     * fixture's BPMN under a deployment named after its pdaid, with the resource name pdaid.bpmn.
     * define has to come first because pdaid and bpmn() are read from the defined fixture.
     */
    private static ProcessFixture deployed() throws Exception {
        ProcessFixture f = new ProcessFixture().define("ADMIN");
        ProcessFixture.startPlugins();
        ProcessEngineAPI.getProcessEngine().getRepositoryService().createDeployment().name(f.pdaid)
                .addString(f.pdaid + ".bpmn", f.bpmn()).deploy();
        return f;
    }

    /** a page or an answer as the phone asks for it: with the user's session and its screen size */
    private static Http.Response call(Http browser, String uuid, String path, String... params) throws Exception {
        // params must come in name/value pairs. The form gets one row per pair plus three fixed
        // rows, so four params give 2 + 3 = 5 rows. With an odd count, params[i + 1] reads past
        // the array.
        String[][] form = new String[params.length / 2 + 3][];
        for (int i = 0; i < params.length; i += 2) {
            // i / 2 turns the flat index into the pair index: i = 0 fills row 0, and i = 2 fills
            // row 1.
            form[i / 2] = new String[] {params[i], params[i + 1]};
        }
        // The last three rows are always the session uuid and a 400 by 700 screen size. They come
        // after the caller's pairs.
        form[form.length - 3] = new String[] {"__usersession_uuid", uuid};
        form[form.length - 2] = new String[] {"_width", "400"};
        form[form.length - 1] = new String[] {"_height", "700"};
        return browser.post(web.url(path), form);
    }

    private static String startInstance(Http browser, String uuid, ProcessFixture f) throws Exception {
        // The body of createPI is the new instance id, trimmed of surrounding whitespace.
        String piid = call(browser, uuid, "/process.do", "method", "createPI", "pdaid", f.pdaid, "bljgid",
                ProcessFixture.BLJGID, "biz", "0").body.trim();
        // Only digits are accepted. On failure, the whole body becomes the assertion message.
        assertTrue(piid, piid.matches("[0-9]+"));
        return piid;
    }

    private static String param(String page, String key) {
        // Looks for the first "key":"value" pair whose value is letters, digits or underscores.
        // For example, "gridSessionID":"g_12" yields g_12. key goes into the regex unescaped, so
        // it must not contain regex metacharacters.
        Matcher m = Pattern.compile("\"" + key + "\":\"([0-9a-zA-Z_]+)\"").matcher(page);
        assertTrue(key + " in " + page, m.find());
        return m.group(1);
    }

    @Test
    public void theMobileWorklistShowsTheUsersTasksOfTheInstanceInItsGrid() throws Exception {
        ProcessFixture f = deployed();
        Http browser = new Http();
        String uuid = web.logon(browser, "admin", "admin123");
        String piid = startInstance(browser, uuid, f);
        // The instance has just started, so it holds a single task, and the execution it runs on
        // is read from that task's row.
        String tid = one("select id_ from activiti.act_ru_task where proc_inst_id_ = ?", piid);
        String eid = one("select execution_id_ from activiti.act_ru_task where id_ = ?", tid);

        // The mobile worklist for this instance and execution must render an MGrid whose markup
        // carries the instance id.
        Http.Response page = call(browser, uuid, "/mflowtoken.do", "method", "fwRESMultiWorklist", "piid", piid, "eid", eid);
        assertEquals(page.body, 200, page.status);
        assertTrue(page.body, page.body.contains("new MGrid(") && page.body.contains("data-piid=\"" + piid + "\""));
        String base = "/mGridController.do?gridSessionid=" + param(page.body, "gridSessionID");
        // Rows are numbered from 1. The one row is admin's own task.
        assertEquals("1", call(browser, uuid, base + "&method=getRowCount").body);
        assertEquals(tid, call(browser, uuid, base + "&method=getCellValue&rowNum=1&colName=tid").body);
        // The label and department values come from the fixture's definition.
        assertEquals("approve the request",
                call(browser, uuid, base + "&method=getCellValue&rowNum=1&colName=todoabstractmodel").body);
        assertEquals("clerk", call(browser, uuid, base + "&method=getCellValue&rowNum=1&colName=dptdlabel").body);

        // the worklist the flow token carries (tid, label) shows the same way
        page = call(browser, uuid, "/mflowtoken.do", "method", "fwBeaconMultiWorklist", "piid", piid, "worklist",
                "[{\"tid\":\"" + tid + "\",\"label\":\"approve it\"}]");
        base = "/mGridController.do?gridSessionid=" + param(page.body, "gridSessionID");
        assertEquals("approve it", call(browser, uuid, base + "&method=getCellValue&rowNum=1&colName=todoabstractmodel").body);

        // another user has no task there: the grid is empty
        Http other = new Http();
        // A separate Http keeps clerk2's session apart from admin's.
        String clerk2 = web.logon(other, "clerk2", "clerk2pw");
        page = call(other, clerk2, "/mflowtoken.do", "method", "fwRESMultiWorklist", "piid", piid, "eid", eid);
        base = "/mGridController.do?gridSessionid=" + param(page.body, "gridSessionID");
        assertEquals("0", call(other, clerk2, base + "&method=getRowCount").body);
    }

    @Test
    public void theMobileTaskPageShowsTheButtonsOfItsTaskPointAndTheFlowTokenPageWhatCameOfIt() throws Exception {
        ProcessFixture f = deployed();
        // These updates run before the instance starts. They point the task point's mobile page at
        // a test JSP and make its buttons visible on mobile.
        update("update bpzone.task_point set mutc_url = 'jsp/test/mapprove.jsp' where tpid = ?", f.tpid);
        update("update bpzone.task_btn set m_visible = '1' where tpid = ?", f.tpid);
        Http browser = new Http();
        String uuid = web.logon(browser, "admin", "admin123");
        String piid = startInstance(browser, uuid, f);
        String tid = one("select id_ from activiti.act_ru_task where proc_inst_id_ = ?", piid);
        String eid = one("select execution_id_ from activiti.act_ru_task where id_ = ?", tid);

        // the entrance asks where the task is done; the page it is sent to claims it and shows its buttons
        Http.Response entrance = call(browser, uuid, "/mprocess.do", "method", "doMTaskEntrance", "tid", tid);
        // The entrance page only hands off: it carries the tid and the handler name.
        assertTrue(entrance.body, entrance.body.contains("data-tid=\"" + tid + "\"") && entrance.body.contains("handleDoMTaskRequest"));
        Http.Response task = call(browser, uuid, "/mprocess.do", "method", "fwMUTP", "tid", tid);
        assertEquals(task.body, 200, task.status);
        // The task page embeds the task point's URL with piid and tid appended. The ampersand
        // appears HTML-escaped as &amp;.
        assertTrue(task.body, task.body.contains("jsp/test/mapprove.jsp?piid=" + piid + "&amp;tid=" + tid));
        assertTrue(task.body, task.body.contains("new MUTPButton(") && task.body.contains("mSubmit('btn_goNext')")
                && task.body.contains("go on"));
        // Opening the task page claimed the task, so ADMIN is now its assignee.
        assertEquals("ADMIN", one("select assignee_ from activiti.act_ru_task where id_ = ?", tid));

        // the user gives the task up: the token sends to the page that says so, with its message
        call(browser, uuid, "/process.do", "method", "unclaimTask", "tid", tid);
        // After the unclaim, the flow token for the same instance, execution and task points at
        // the give-up page.
        String token = call(browser, uuid, "/mflowtoken.do", "method", "getFlowToken", "piid", piid, "eid", eid, "tid", tid).body;
        assertTrue(token, token.contains("mflowtoken.do?method=fwGiveupClaimJSP"));
        // The give-up page echoes msgtext and the msgDetail entries of the msgdetail JSON.
        Http.Response message = call(browser, uuid, "/mflowtoken.do", "method", "fwGiveupClaimJSP",
                "msgtext", "\u60a8\u5df2\u9000\u9886\u4efb\u52a1", "msgdetail", "[{\"msgDetail\":\"line one\"}]");
        assertEquals(message.body, 200, message.status);
        assertTrue(message.body, message.body.contains("\u60a8\u5df2\u9000\u9886\u4efb\u52a1") && message.body.contains("line one"));
    }

    @Test
    public void theMobileTaskPageNeedsItsTask() throws Exception {
        Http browser = new Http();
        String uuid = web.logon(browser, "admin", "admin123");
        // With an empty tid, the page must show its error text and render no buttons.
        Http.Response r = call(browser, uuid, "/mprocess.do", "method", "fwMUTP", "tid", "");
        assertTrue(r.body, r.body.contains("\u5165\u53c2tid\u4e3a\u7a7a"));
        assertTrue(r.body, !r.body.contains("new MUTPButton("));
    }

    @Test
    public void theMobileInstancePageLeadsToItsSummaryAndDiagrams() throws Exception {
        ProcessFixture f = deployed();
        Http browser = new Http();
        String uuid = web.logon(browser, "admin", "admin123");
        String piid = startInstance(browser, uuid, f);

        Http.Response detail = call(browser, uuid, "/mProcessDetailController.do", "method", "enterViewProcess", "piid", piid);
        assertEquals(detail.body, 200, detail.status);
        // The instance page links to its summary tab with the piid; the & in the link is
        // HTML-escaped as &amp;.
        assertTrue(detail.body, detail.body.contains("mProcessDetailController.do?method=forwardTabBussinessSummary&amp;piid=" + piid));
        Http.Response summary = call(browser, uuid, "/mProcessDetailController.do", "method", "forwardTabBussinessSummary",
                "piid", piid);
        assertEquals(summary.body, 200, summary.status);
        // The summary renders an MForm that shows the fixture's process label together with the
        // instance's status text.
        assertTrue(summary.body, summary.body.contains("new MForm(") && summary.body.contains("test process " + f.sfx)
                && summary.body.contains("\u4e1a\u52a1\u5728\u529e"));
        Http.Response diagram = call(browser, uuid, "/mProcessDetailController.do", "method", "forwardTabProcessDiagram",
                "piid", piid);
        assertTrue(diagram.body, diagram.body.contains("method=viewProcessDiagram&amp;piid=" + piid));
    }

    @Test
    public void theAutomaticTaskPagesShowItsReportAndRefuseATaskThatIsGone() throws Exception {
        // This is the same setup as deployed(), but the fixture also gets an automatic step
        // configured with decline.
        ProcessFixture f = new ProcessFixture().define("ADMIN").automatic("decline");
        ProcessFixture.startPlugins();
        ProcessEngineAPI.getProcessEngine().getRepositoryService().createDeployment().name(f.pdaid)
                .addString(f.pdaid + ".bpmn", f.bpmn()).deploy();
        Http browser = new Http();
        String uuid = web.logon(browser, "admin", "admin123");
        String piid = startInstance(browser, uuid, f);
        String tid = one("select id_ from activiti.act_ru_task where proc_inst_id_ = ?", piid);
        // doAUTAboutPI runs the instance's automatic steps, so their report exists before the
        // pages are opened.
        call(browser, uuid, "/process.do", "method", "doAUTAboutPI", "piid", piid);

        // The desktop page and the mobile page must show the same report, status text and redo
        // action.
        for (String method : new String[] {"fwAUTUTC", "fwMAUTUTC"}) {
            Http.Response page = call(browser, uuid, "/autController.do", "method", method, "tid", tid);
            assertEquals(page.body, 200, page.status);
            assertTrue(page.body, page.body.contains("not stamped " + tid)
                    && page.body.contains("\u672a\u6267\u884c\u5b8c\u6210") && page.body.contains("redoAUT"));
        }
        // Prefixing 0 gives a tid that differs from the real task's id.
        Http.Response gone = call(browser, uuid, "/autController.do", "method", "fwMAUTUTC", "tid", "0" + tid);
        // a business exception, which no custom handler of this app shows: no page
        assertTrue(gone.body, !gone.body.contains("redoAUT") && !gone.body.contains("new MForm("));
    }

    @Test
    public void theWorklistChoiceOfTheDesktopListsTheUsersTasksOfTheBranch() throws Exception {
        ProcessFixture f = deployed();
        Http browser = new Http();
        String uuid = web.logon(browser, "admin", "admin123");
        String piid = startInstance(browser, uuid, f);
        String tid = one("select id_ from activiti.act_ru_task where proc_inst_id_ = ?", piid);
        String eid = one("select execution_id_ from activiti.act_ru_task where id_ = ?", tid);

        // This is the desktop counterpart of the mobile worklist. Its grid is served by
        // sGridController instead of mGridController.
        Http.Response page = call(browser, uuid, "/worklistAboutEidController.do", "method", "fwRESMultiWorklist",
                "piid", piid, "eid", eid);
        assertEquals(page.body, 200, page.status);
        String base = "/sGridController.do?gridSessionid=" + param(page.body, "gridSessionID");
        assertEquals("1", call(browser, uuid, base + "&method=getRowCount").body);
        assertEquals(tid, call(browser, uuid, base + "&method=getCellValue&rowNum=1&colName=tid").body);
        assertTrue(page.body, page.body.contains("getRES().closeRES(map)"));
    }

    @Test
    public void aNewBusinessOnThePhoneOffersTheVersionsOfItsProcessOrSaysWhoMayStartIt() throws Exception {
        ProcessFixture f = deployed();
        Http browser = new Http();
        String uuid = web.logon(browser, "admin", "admin123");

        // the entrance hands the request's parameters on to the new-process request
        Http.Response entrance = call(browser, uuid, "/mprocess.do", "method", "doMNewProcessEntrance", "pdid", f.pdid,
                "bljgid", ProcessFixture.BLJGID);
        // The entrance embeds the parameters as JSON, with the quotes HTML-escaped as &#034;.
        assertTrue(entrance.body, entrance.body.contains("&#034;pdid&#034;:&#034;" + f.pdid + "&#034;")
                && entrance.body.contains("mprocess.do?method=handleDoMNewProcessRequest"));

        // jpara carries the same pdid as JSON. The grid lists one row, for the single version this
        // fixture deployed.
        Http.Response versions = call(browser, uuid, "/mprocess.do", "method", "fwSelectPDARES", "pdid", f.pdid,
                "bljgid", ProcessFixture.BLJGID, "jpara",
                "{\"pdid\":\"" + f.pdid + "\"}");
        assertEquals(versions.body, 200, versions.status);
        String base = "/mGridController.do?gridSessionid=" + param(versions.body, "gridSessionID");
        assertEquals("1", call(browser, uuid, base + "&method=getRowCount").body);
        assertEquals(f.pdaid, call(browser, uuid, base + "&method=getCellValue&rowNum=1&colName=pdaid").body);
        assertTrue(versions.body, versions.body.contains("newProcessOfVersion") && versions.body.contains("doNewProcessByPdaid"));

        // The no-right page echoes the process label and the role list it is given.
        Http.Response noRight = call(browser, uuid, "/mprocess.do", "method", "fwNoRightNewProcessJSP", "pdid", f.pdid,
                "pdlabel", "test process " + f.sfx, "bljgid", ProcessFixture.BLJGID, "rolelist", "clerks");
        assertEquals(noRight.body, 200, noRight.status);
        assertTrue(noRight.body, noRight.body.contains("test process " + f.sfx) && noRight.body.contains("clerks"));
    }
}
