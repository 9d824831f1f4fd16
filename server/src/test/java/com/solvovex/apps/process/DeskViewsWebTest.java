/*
 * Starts one embedded web application for the whole class and drives the process engine's desk
 * pages over HTTP as a logged-on browser would. Each test deploys a fresh one-task process, and
 * most start an instance through process.do, then open a controller page and read its widgets out
 * of the rendered script with EmbeddedWebapp.widget. Grid data is fetched the way a page's script
 * fetches it: the grid session id comes from the page, a data call returns a key, sGridController
 * fills the grid from it, and virtualScrollView returns page one. Some states are set straight in
 * the database through ProcessFixture.update.
 */
package com.solvovex.apps.process;

import static com.solvovex.apps.process.ProcessFixture.one;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvovex.apps.process.engine.ProcessEngineAPI;
import com.solvovex.framework.web.EmbeddedWebapp;
import com.solvovex.framework.web.Http;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The desktop views of the process engine over HTTP, opened through their controllers as the
 * engine's pages link them: what the tags render of the data each controller hands its page, and
 * the data the page's grids load from the controllers it names.
 */
public class DeskViewsWebTest {

    /**
     * Shared by every test of the class; it is started once before them and closed after.
     */
    private static EmbeddedWebapp web;

    @BeforeClass
    public static void start() throws Exception {
        web = EmbeddedWebapp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        web.close();
    }

    /** a one-task process of the zone, deployed to the engine as the designer deploys it */
    private static ProcessFixture deployed() throws Exception {
        ProcessFixture f = new ProcessFixture().define("ADMIN");
        ProcessFixture.startPlugins();
        // Deploys the fixture's BPMN text as resource pdaid.bpmn, in a deployment named by the
        // pdaid, after the plugins have been started.
        ProcessEngineAPI.getProcessEngine().getRepositoryService().createDeployment().name(f.pdaid)
                .addString(f.pdaid + ".bpmn", f.bpmn()).deploy();
        return f;
    }

    /** the browser of a user logged on; the user's __usersession_uuid in uuid */
    private static final class Browser {
        final Http http = new Http();
        final String uuid;

        Browser(String user, String password) throws Exception {
            // logon returns the __usersession_uuid that every later call of this browser sends.
            uuid = web.logon(http, user, password);
        }

        /** a call as the pages make it: the page's size and the session user with the parameters */
        Http.Response call(String path, String... params) throws Exception {
            // Pairs params as name and value, then appends three fixed fields, so params must have
            // an even count. For example, ("method","x","piid","5") gives 4/2+3 = 5 entries:
            // method, piid, _width 1000, _height 700 and __usersession_uuid.
            String[][] form = new String[params.length / 2 + 3][];
            for (int i = 0; i < params.length; i += 2) {
                form[i / 2] = new String[] {params[i], params[i + 1]};
            }
            form[form.length - 3] = new String[] {"_width", "1000"};
            form[form.length - 2] = new String[] {"_height", "700"};
            form[form.length - 1] = new String[] {"__usersession_uuid", uuid};
            return http.post(web.url(path), form);
        }

        String ok(String path, String... params) throws Exception {
            Http.Response r = call(path, params);
            // Fails the test on any status other than 200, with the response body as the message.
            assertEquals(r.body, 200, r.status);
            return r.body;
        }

        /** the rows of a grid of the page, filled as its script fills it: data key, then the grid controller */
        JSONArray loadGrid(String page, String grid, String dataPath, String dsname, String columns, String... params)
                throws Exception {
            // The grid session id comes from the Grid widget in the already rendered page's
            // script.
            String session = EmbeddedWebapp.widget(page, "Grid", grid).getString("gridSessionID");
            // The data call answers with the key that the grid controller then takes as
            // tagsessionid, trimmed of surrounding whitespace.
            String key = ok(dataPath, params).trim();
            // fillSGridData loads the data set dsname found under that key into the grid session,
            // passing the listed columns.
            ok("/sGridController.do", "method", "fillSGridData", "gridSessionid", session, "tagdsname", dsname,
                    "tagsessionid", key, "columnname", columns);
            return rows(session);
        }

        JSONArray rows(String gridSession) throws Exception {
            // virtualScrollView returns only page 1 of the grid session, as JSON whose rows array
            // holds one object per row.
            return new JSONObject(ok("/sGridController.do", "method", "virtualScrollView", "gridSessionid", gridSession,
                    "page", "1")).getJSONArray("rows");
        }

        String startInstance(ProcessFixture f) throws Exception {
            // createPI answers the new instance id as text, with biz 0 passed as the instance's
            // start data.
            String piid = ok("/process.do", "method", "createPI", "pdaid", f.pdaid, "bljgid", ProcessFixture.BLJGID,
                    "biz", "0").trim();
            // A digits-only answer rules out an error page that was sent with status 200.
            assertTrue(piid, piid.matches("[0-9]+"));
            return piid;
        }
    }

    static boolean hasWidget(String page, String type, String name) {
        // Looks anywhere in the page for a constructor call of the widget type and for the name
        // inside JSON.
        return page.contains("new " + type + "(") && page.contains("\"name\":\"" + name + "\"");
    }

    private static String taskOf(String piid) throws Exception {
        // Reads the id of the instance's task from the engine's runtime task table; the deployed
        // process has a single task.
        return one("select id_ from activiti.act_ru_task where proc_inst_id_ = ?", piid);
    }

    @Test
    public void theInstancePagesShowItsSummaryTasksAndApprovalsAndClaimFromThere() throws Exception {
        ProcessFixture f = deployed();
        Browser admin = new Browser("admin", "admin123");
        String piid = admin.startInstance(f);
        String tid = taskOf(piid);

        // forwardTabBussinessSummary renders the summary tab, whose STextInput widgets carry the
        // instance's values.
        String summary = admin.ok("/processDetailController.do", "method", "forwardTabBussinessSummary", "piid", piid);
        assertEquals(piid, EmbeddedWebapp.widget(summary, "STextInput", "piid_sum").getString("value"));
        assertEquals("test process " + f.sfx, EmbeddedWebapp.widget(summary, "STextInput", "pdlabel_sum").getString("value"));
        // unclaimed, running: claim and recall, no waiting tasks, no parent
        assertEquals("签收", EmbeddedWebapp.widget(summary, "SButton", "claim").getString("value"));
        assertTrue(summary, hasWidget(summary, "SButton", "recall"));
        assertFalse(summary, summary.contains("\"name\":\"waiting\"") || summary.contains("\"name\":\"parent\""));
        // The active-task grid is filled from getBusinessGridPI through the gridvds data set, with
        // four summary columns.
        JSONArray tasks = admin.loadGrid(summary, "activeTaskGrid", "/processDetailController.do", "gridvds",
                "tid_sum,tdlabel_sum,assigneename_sum,candidatename_sum", "method", "getBusinessGridPI", "piid", piid);
        assertEquals(1, tasks.length());
        assertEquals(tid, tasks.getJSONObject(0).getString("tid_sum"));
        // While unclaimed, the task shows only its candidate group.
        assertEquals("clerks", tasks.getJSONObject(0).getString("candidatename_sum"));

        // the claim button's calls
        assertTrue(new JSONObject(admin.ok("/processDetailController.do", "method", "checkClaimTaskInActiveTaskGrid",
                "piid", piid, "tid", tid)).getBoolean("enable"));
        // Claiming as admin makes the task's assignee ADMIN in the engine.
        admin.ok("/processDetailController.do", "method", "claimTaskInActiveTaskGrid", "piid", piid, "tid", tid);
        assertEquals("ADMIN", one("select assignee_ from activiti.act_ru_task where id_ = ?", tid));
        // The tab is rendered again, so its grid gets a new session that reflects the claim.
        summary = admin.ok("/processDetailController.do", "method", "forwardTabBussinessSummary", "piid", piid);
        tasks = admin.loadGrid(summary, "activeTaskGrid", "/processDetailController.do", "gridvds",
                "tid_sum,tdlabel_sum,assigneename_sum,candidatename_sum", "method", "getBusinessGridPI", "piid", piid);
        // the engine's user admin, with its name, is in the seed (db/65-process-seed.sql)
        assertEquals("系统管理员", tasks.getJSONObject(0).getString("assigneename_sum"));

        // the approval log tab: a saved opinion shows once it is valid
        admin.ok("/process.do", "method", "doSaveApproveLog", "tid", tid, "piid", piid, "tpid", f.tpid, "spjg", "agreed",
                "spyj", "fine by me");
        String log = admin.ok("/processDetailController.do", "method", "forwardTabApproveLog", "piid", piid);
        // Shared, so both loads of the log grid query the same instance.
        String[] logData = {"method", "getApproveLog", "piid", piid};
        // The opinion is saved but not yet valid, so the log grid is still empty.
        assertEquals(0, admin.loadGrid(log, "approveLogGrid", "/processDetailController.do", "approvelogvds",
                "tdlabel,spjg,spyj,spr,spsj", logData).length());
        // Marks the saved opinion valid directly in the database, which is the state the log grid
        // lists.
        ProcessFixture.update("update bpzone.approvelog set isvalid = '1' where tiid = ?", tid);
        JSONArray approvals = admin.loadGrid(log, "approveLogGrid", "/processDetailController.do", "approvelogvds",
                "tdlabel,spjg,spyj,spr,spsj", logData);
        assertEquals(1, approvals.length());
        // tdlabel is the label of the fixture's single task.
        assertEquals("approve", approvals.getJSONObject(0).getString("tdlabel"));
        assertEquals("fine by me", approvals.getJSONObject(0).getString("spyj"));
    }

    @Test
    public void theUsersBusinessesShowTheTasksTheyWaitFor() throws Exception {
        ProcessFixture f = deployed();
        Browser admin = new Browser("admin", "admin123");
        String piid = admin.startInstance(f);
        // The claim comes first, so the instance waits on the user's own task.
        admin.ok("/processDetailController.do", "method", "claimTaskInActiveTaskGrid", "piid", piid, "tid", taskOf(piid));

        // The worklist page's piGrid is filled when the page renders, so its rows are read
        // straight from its session.
        String page = admin.ok("/worklist.do", "method", "fwGetAllPIByUserInApp");
        JSONArray rows = admin.rows(EmbeddedWebapp.widget(page, "Grid", "piGrid").getString("gridSessionID"));
        JSONObject row = null;
        // Other instances of the user may be listed too, so the row is found by piid.
        for (int i = 0; i < rows.length(); i++) {
            if (piid.equals(rows.getJSONObject(i).getString("piid"))) {
                row = rows.getJSONObject(i);
            }
        }
        assertTrue(rows.toString(), row != null);
        // The waiting text embeds the task label approve in brackets.
        assertEquals("等待：【approve】", row.getString("tdlabel"));
    }

    @Test
    public void theEntranceLeadsToTheTaskPanelUnlessAnotherUserHasTheTask() throws Exception {
        ProcessFixture f = deployed();
        Browser admin = new Browser("admin", "admin123");
        String piid = admin.startInstance(f);
        String tid = taskOf(piid);

        // Both entrances, with and without the frame, must render a page bound to the task.
        for (String entrance : new String[] {"forwardDoTaskWithFrameEntrance", "forwardDoTaskWithoutFrameEntrance"}) {
            String page = admin.ok("/process.do", "method", entrance, "piid", piid, "tid", tid);
            // The page carries the task id as a data attribute and the getTaskAllInfo URL that its
            // script calls.
            assertTrue(page, page.contains("data-tid=\"" + tid + "\"") && page.contains("method=getTaskAllInfo&tid=" + tid));
        }
        // what the entrance's script asks: the task panel of the task
        JSONObject info = new JSONObject(admin.ok("/process.do", "method", "getTaskAllInfo", "tid", tid));
        // While unclaimed, the task is open to admin, and the answer carries the task panel URL.
        assertTrue(info.getBoolean("enable"));
        assertTrue(info.toString(), info.getString("currenturl").startsWith("process.do?method=enterWorkflowPanel&tid=" + tid));

        // the panel claims it; another user is then told who has it
        admin.ok("/process.do", "method", "enterWorkflowPanel", "tid", tid);
        // Adds a second user to log on as; on conflict do nothing keeps the insert from failing
        // when the row already exists.
        ProcessFixture.update("insert into sep.user_info (userid, loginname, username, passwd, jbjgid) "
                + "values ('clerk3', 'clerk3', 'third clerk', md5('clerk3pw'), '0001') on conflict do nothing");
        // A fresh browser, logged on as that user, asks for the same task.
        info = new JSONObject(new Browser("clerk3", "clerk3pw").ok("/process.do", "method", "getTaskAllInfo", "tid", tid));
        assertFalse(info.getBoolean("enable"));
        // The alert names the assignee in square brackets, and no URL comes with it.
        assertTrue(info.toString(), info.getString("alert").contains("[ADMIN]"));
        assertFalse(info.has("currenturl"));
    }

    @Test
    public void theListPagesShowTheBusinessesOfTheQueryAndItsConditions() throws Exception {
        ProcessFixture f = deployed();
        Browser admin = new Browser("admin", "admin123");
        String piid = admin.startInstance(f);

        // Opens the business list of the fixture's process definition, to which only the instance
        // started here belongs.
        String page = admin.ok("/businessListController.do", "method", "fwbusinessListRes", "_business_pdid", f.pdid);
        JSONObject grid = EmbeddedWebapp.widget(page, "Grid", "businessGrid");
        assertEquals(1, grid.getInt("rowCount"));
        JSONObject row = admin.rows(grid.getString("gridSessionID")).getJSONObject(0);
        assertEquals(piid, row.getString("piid"));
        // the state and the alarm in words
        assertEquals("在办", row.getString("pistatus"));
        assertEquals("正常", row.getString("alarmtype"));
        assertEquals("查看", EmbeddedWebapp.widget(page, "SButton", "view").getString("value"));

        // The query-condition page lists the conditions of the list query, here a single one built
        // from the pdid.
        page = admin.ok("/businessListController.do", "method", "fwBLQueryCondition", "_business_pdid", f.pdid);
        JSONArray conditions = admin.rows(EmbeddedWebapp.widget(page, "Grid", "conditionGrid").getString("gridSessionID"));
        assertEquals(1, conditions.length());
        // The expression is a setPdid call with the pdid in double quotes.
        assertEquals("setPdid(\"" + f.pdid + "\")", conditions.getJSONObject(0).getString("expression"));
    }

    @Test
    public void theViewerDebugTreeOpensThePagesOfTheInstance() throws Exception {
        ProcessFixture f = deployed();
        Browser admin = new Browser("admin", "admin123");
        String piid = admin.startInstance(f);

        String viewer = admin.ok("/processDetailController.do", "method", "forwardViewerDebugPage", "piid", piid);
        // The diagram link is HTML-escaped, hence &amp; between its parameters.
        assertTrue(viewer, viewer.contains("method=viewProcessDiagram&amp;piid=" + piid));
        assertEquals("openTree('pi')", EmbeddedWebapp.widget(viewer, "LinkButton", "pi").getString("onclick"));

        // the tree of the instance, as its script builds it from the tree controller
        String page = admin.ok("/viewerDebugController.do", "method", "fwdProcessInforTree", "piid", piid, "menu_type", "pi");
        // The SmartTree widget names the tree session, the class and init method that build the
        // tree, and the initPara that holds the piid.
        JSONObject tree = EmbeddedWebapp.widget(page, "SmartTree", "piTree");
        assertEquals(piid, tree.getJSONObject("initPara").getString("piid"));
        // The first request passes the class, init method and user parameters as the tree's script
        // does, and answers the root nodes.
        JSONArray roots = new JSONArray(admin.ok("/smartTreeController.do", "method", "getChildNodesByNodeId",
                "treeSessionId", tree.getString("treeSessionId"), "className", tree.getString("className"),
                "initMethod", tree.getString("initMethod"), "userParameter", tree.getJSONObject("initPara").toString()));
        assertEquals(roots.toString(), 1, roots.length());
        JSONObject root = roots.getJSONObject(0);
        // The root's onFocusUrl is relative, so the test prefixes a slash to open it.
        assertEquals("sefpivap.do?method=fwPageBusinessSummaryJsp&piid=" + piid, root.getString("onFocusUrl"));

        // the root's page: the instance and its active task
        String summary = admin.ok("/" + root.getString("onFocusUrl"));
        // formvds holds the instance's summary row.
        JSONArray instance = admin.rows(EmbeddedWebapp.widget(summary, "Grid", "formvds").getString("gridSessionID"));
        assertEquals(piid, instance.getJSONObject(0).getString("piid_sum"));
        assertEquals("test process " + f.sfx, instance.getJSONObject(0).getString("pdlabel_sum"));
        // gridvds holds the active tasks, so the single task gives a row count of 1.
        assertEquals(1, EmbeddedWebapp.widget(summary, "Grid", "gridvds").getInt("rowCount"));

        // a node below it: the variables of the instance, the defined one with its value
        ProcessFixture.update("insert into bpzone.process_var (pdaid, var_name, var_chname, var_type) values (?, 'biz', 'business', 'string')",
                f.pdaid);
        // Later requests name only the tree session and the node.
        JSONArray nodes = new JSONArray(admin.ok("/smartTreeController.do", "method", "getChildNodesByNodeId",
                "treeSessionId", tree.getString("treeSessionId"), "nodeId", root.getString("nodeId")));
        String vars = null;
        // The variables node is found by its page URL, without relying on node order.
        for (int i = 0; i < nodes.length(); i++) {
            if (nodes.getJSONObject(i).getString("onFocusUrl").contains("fwPageProcessVarJsp")) {
                vars = nodes.getJSONObject(i).getString("onFocusUrl");
            }
        }
        assertTrue(nodes.toString(), vars != null);
        String varPage = admin.ok("/" + vars);
        JSONArray rows = admin.rows(EmbeddedWebapp.widget(varPage, "Grid", "vds").getString("gridSessionID"));
        assertEquals("biz", rows.getJSONObject(0).getString("varname"));
        assertEquals("business", rows.getJSONObject(0).getString("varchname"));
        // The value 0 is the biz value that createPI was given when the instance started.
        assertEquals("0", rows.getJSONObject(0).getString("varvalue"));

        // an instance that does not exist has no tree, and its entrance check says so
        tree = EmbeddedWebapp.widget(admin.ok("/viewerDebugController.do", "method", "fwdProcessInforTree", "piid", "0", "menu_type", "pi"),
                "SmartTree", "piTree");
        roots = new JSONArray(admin.ok("/smartTreeController.do", "method", "getChildNodesByNodeId",
                "treeSessionId", tree.getString("treeSessionId"), "className", tree.getString("className"),
                "initMethod", tree.getString("initMethod"), "userParameter", tree.getJSONObject("initPara").toString()));
        assertEquals(roots.toString(), 0, roots.length());
        assertEquals("0", new JSONObject(admin.ok("/sefpivap.do", "method", "checkPiExist", "piid", "0")).getString("exist"));
    }

    @Test
    public void theDefinitionPageOfAProcessWithoutTimeLimitsShowsZeroLimitsAndItsVersion() throws Exception {
        ProcessFixture f = deployed();
        Browser admin = new Browser("admin", "admin123");

        // On the version info page, the topform grid holds the process row and vds holds its
        // deployed versions.
        String page = admin.ok("/sefpdvap.do", "method", "fwPageProVerInfoJsp", "pdid", f.pdid);
        JSONArray top = admin.rows(EmbeddedWebapp.widget(page, "Grid", "topform").getString("gridSessionID"));
        assertEquals(1, top.length());
        assertEquals(f.pdid, top.getJSONObject(0).getString("pdid"));
        // gjsj and cqsj are 0 because the fixture's process defines no time limits.
        assertEquals(0, top.getJSONObject(0).getInt("gjsj"));
        assertEquals(0, top.getJSONObject(0).getInt("cqsj"));
        JSONArray versions = admin.rows(EmbeddedWebapp.widget(page, "Grid", "vds").getString("gridSessionID"));
        assertEquals(1, versions.length());
        assertEquals(f.pdaid, versions.getJSONObject(0).getString("pdaid"));
    }

    @Test
    public void theVersionChooserListsTheVersionsOfTheProcessForTheWindowThatAsked() throws Exception {
        ProcessFixture f = deployed();
        // bv, mv and sv are the version parts, shown joined by dots: 1, 0, 0 gives 1.0.0.
        ProcessFixture.update("update bpzone.process_define_in_activiti set bv = '1', mv = '0', sv = '0' where pdaid = ?", f.pdaid);
        // Adds a second version row, 1.1.2, with pdaid pdid.2 for the same pdid; it exists only in
        // the definition table, not in the engine.
        ProcessFixture.update("insert into bpzone.process_define_in_activiti (pdaid, pdid, pdlabel, status, bv, mv, sv) "
                + "values (?, ?, ?, '1', '1', '1', '2')", f.pdid + ".2", f.pdid, "test process " + f.sfx);
        Browser admin = new Browser("admin", "admin123");

        // jpara is the JSON of the window that asked, carried through the page.
        String page = admin.ok("/process.do", "method", "chosePdaVersion", "pdid", f.pdid, "jpara", "{\"bljgid\":\"0001\"}");
        JSONArray versions = admin.rows(EmbeddedWebapp.widget(page, "Grid", "versionGrid").getString("gridSessionID"));
        // Both versions are listed, with the deployed one first.
        assertEquals(2, versions.length());
        assertEquals(f.pdaid, versions.getJSONObject(0).getString("pdaid"));
        assertEquals("1.0.0", versions.getJSONObject(0).getString("version"));
        assertEquals("1.1.2", versions.getJSONObject(1).getString("version"));
        // what goes back with the chosen version
        assertTrue(page, page.contains("map.put('pdid', '" + f.pdid + "')"));
        // jpara is echoed into the input with id jpara, its quotes written as &#034;.
        assertTrue(page, page.contains("id=\"jpara\" value=\"{&#034;bljgid&#034;:&#034;0001&#034;}\""));
    }
}
