/*
 * Drives the seeded wf_demo process end to end over HTTP against an embedded web app. The admin
 * starts an instance and submits its apply task. A second user, a member of the approval role's
 * group, finds and claims the approval and sends it back. The admin resubmits, and the clerk opens
 * the approval on the mobile pages and approves it, which ends the instance. The static web app is
 * shared by all helpers: call posts a form and appends the session uuid, taskOf reads the
 * instance's open task, and work opens the task panel before completing the task along a button's
 * path. A second test checks that the diagram endpoint returns a decodable image.
 */
package com.solvovex.apps.process;

import static com.solvovex.apps.process.ProcessFixture.one;
import static com.solvovex.apps.process.ProcessFixture.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvovex.framework.web.EmbeddedWebapp;
import com.solvovex.framework.web.Http;

import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The process that ships in the seed data (db/65-process-seed.sql, wf_demo): started by one user,
 * worked by another who holds its role, sent back and on to its end, with its approval log.
 */
public class ShippedProcessWebTest {

    /**
     * Started once for the class in start and closed in stop; every request builds its URL from
     * it.
     */
    private static EmbeddedWebapp web;
    /** a second user of the role WFCLERK, which admin holds too */
    private static final String CLERK = "CL" + Long.toString(System.nanoTime(), 36).toUpperCase();

    /**
     * Creates the clerk before the web app starts, in the application's user table and in the
     * engine's own user and membership tables. The base-36 nanoTime suffix gives each run a new
     * login, so rows left by earlier runs do not collide.
     */
    @BeforeClass
    public static void start() throws Exception {
        update("insert into sep.user_info (userid, loginname, username, passwd, jbjgid) values (?, ?, 'Clerk', md5('clerk123'), '0001')",
                CLERK, CLERK);
        update("insert into activiti.act_id_user (id_, rev_, first_, last_) values (?, 1, 'Clerk', '')", CLERK);
        // Membership of this group is what puts the role's approval task in the clerk's worklist
        // and lets the clerk claim it.
        update("insert into activiti.act_id_membership (user_id_, group_id_) values (?, 'WFCLERKM0001')", CLERK);
        web = EmbeddedWebapp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        web.close();
    }

    /**
     * params are name/value pairs in order, so their count must be even. With four params, form
     * gets three rows: two pairs, then the session uuid in the last row. The body is the assertion
     * message, so a failed call shows the server's answer.
     */
    private static Http.Response call(Http browser, String uuid, String path, String... params) throws Exception {
        String[][] form = new String[params.length / 2 + 1][];
        for (int i = 0; i < params.length; i += 2) {
            form[i / 2] = new String[] {params[i], params[i + 1]};
        }
        // Every request carries the uuid that logon returned for this browser's user.
        form[form.length - 1] = new String[] {"__usersession_uuid", uuid};
        Http.Response r = browser.post(web.url(path), form);
        assertEquals(r.body, 200, r.status);
        return r;
    }

    /**
     * one yields the first column of the first row. This relies on the instance having at most one
     * open task, and it gives null once none is left (see the end of the first test).
     */
    private static String taskOf(String piid) throws Exception {
        return one("select id_ from activiti.act_ru_task where proc_inst_id_ = ?", piid);
    }

    /** the task panel claims the task; its button's path completes it */
    private static void work(Http browser, String uuid, String piid, String tid, String tpid, String path) throws Exception {
        // The panel must name this task in data-tid and have a button named after the path that
        // calls submitTask.
        String panel = call(browser, uuid, "/process.do", "method", "enterWorkflowPanel", "tid", tid).body;
        assertTrue(panel, panel.contains("data-tid=\"" + tid + "\"") && panel.contains("name=\"" + path + "\" onclick=\"submitTask("));
        // The execution id comes from the engine's task row, so completeTask is sent the task's
        // own execution.
        String eid = one("select execution_id_ from activiti.act_ru_task where id_ = ?", tid);
        // completeTask answers "1" on success. pdaid is fixed to wf_demo.1, so this helper only
        // fits the shipped process.
        assertEquals("1", call(browser, uuid, "/process.do", "method", "completeTask", "tid", tid, "eid", eid, "piid", piid,
                "tpid", tpid, "pdaid", "wf_demo.1", "FlowPath", path).body);
    }

    @Test
    public void theShippedProcessIsSentBackAndOnToItsEndWithItsApprovalLog() throws Exception {
        // One Http instance per user, each logged on separately, so the admin and the clerk act in
        // two sessions.
        Http admin = new Http();
        String adminUuid = web.logon(admin, "admin", "admin123");
        Http clerk = new Http();
        String clerkUuid = web.logon(clerk, CLERK, "clerk123");

        // createPI answers the new instance id as its body, which must be all digits. bljgid 0001
        // is the same unit given to the clerk in start.
        String piid = call(admin, adminUuid, "/process.do", "method", "createPI", "pdaid", "wf_demo.1", "bljgid", "0001",
                "biz", "0").body.trim();
        assertTrue(piid, piid.matches("[0-9]+"));
        work(admin, adminUuid, piid, taskOf(piid), "ut.wf_demo.1.apply", "btn_goNext");

        // the approval is in the other member's worklist, for the role; claimed, it is the clerk's
        String approve = taskOf(piid);
        // ti_addition maps a task id to its task point; this shows that apply's btn_goNext led to
        // approve.
        assertEquals("ut.wf_demo.1.approve", one("select tpid from bpzone.ti_addition where tid = ?", approve));
        // The approve task id must appear in the clerk's worklist queried with scope 2, before the
        // clerk opens it.
        assertTrue(call(clerk, clerkUuid, "/worklist.do", "method", "queryWorklist", "scope", "2").body.contains(approve));
        String page = call(clerk, clerkUuid, "/process.do", "method", "enterWorkflowPanel", "tid", approve).body;
        assertTrue(page, page.contains("jsp/workflow/demo/approve.jsp?piid=" + piid));
        // the business page, opened at its own path, saves the opinion to the context's process.do
        String approvePage = clerk.get(web.url("/jsp/workflow/demo/approve.jsp?piid=" + piid)).body;
        assertTrue(approvePage, approvePage.contains("'" + EmbeddedWebapp.CONTEXT + "/process.do?method=doSaveApproveLog'"));
        // Opening the panel claimed the task, so its assignee is now the clerk.
        assertEquals(CLERK, one("select assignee_ from activiti.act_ru_task where id_ = ?", approve));
        // its opinion, saved twice, is one entry; it counts once the task is done
        call(clerk, clerkUuid, "/process.do", "method", "doSaveApproveLog", "tid", approve, "piid", piid,
                "tpid", "ut.wf_demo.1.approve", "spjg", "no", "spyj", "first draft");
        call(clerk, clerkUuid, "/process.do", "method", "doSaveApproveLog", "tid", approve, "piid", piid,
                "tpid", "ut.wf_demo.1.approve", "spjg", "no", "spyj", "incomplete");
        // Two saves for the same task leave one row, and that row's isvalid is still 0 because the
        // task is not completed. The second opinion, "incomplete", is the one the log tab shows
        // later.
        assertEquals("0", one("select string_agg(isvalid, ',') from bpzone.approvelog where tiid = ?", approve));
        // The clerk sends the task back along btn_goBack, which returns the instance to apply.
        work(clerk, clerkUuid, piid, approve, "ut.wf_demo.1.approve", "btn_goBack");

        // back at apply, then on, approved and ended
        String again = taskOf(piid);
        // A new task id at the apply point, worked again by the admin.
        assertEquals("ut.wf_demo.1.apply", one("select tpid from bpzone.ti_addition where tid = ?", again));
        work(admin, adminUuid, piid, again, "ut.wf_demo.1.apply", "btn_goNext");
        String second = taskOf(piid);
        // on the phone too: the approval's task point names its mobile page
        assertTrue(call(clerk, clerkUuid, "/mprocess.do", "method", "handleDoMTaskRequest", "tid", second).body
                .contains("mprocess.do?method=fwMUTP&tid=" + second));
        // fwMUTP renders the task point's mobile page for a 400x700 screen, and it must offer both
        // paths.
        String phone = call(clerk, clerkUuid, "/mprocess.do", "method", "fwMUTP", "tid", second, "_width", "400", "_height", "700").body;
        assertTrue(phone, phone.contains("mSubmit('btn_goNext')") && phone.contains("mSubmit('btn_goBack')"));
        // The panel is opened again first so the clerk claims the new task before the opinion is
        // saved and the task completed.
        call(clerk, clerkUuid, "/process.do", "method", "enterWorkflowPanel", "tid", second);
        call(clerk, clerkUuid, "/process.do", "method", "doSaveApproveLog", "tid", second, "piid", piid,
                "tpid", "ut.wf_demo.1.approve", "spjg", "yes", "spyj", "fine");
        work(clerk, clerkUuid, piid, second, "ut.wf_demo.1.approve", "btn_goNext");
        // No open task is left, and the history table records the instance's end time.
        assertNull(taskOf(piid));
        assertNotNull(one("select end_time_ from activiti.act_hi_procinst where proc_inst_id_ = ?", piid));

        // the instance's approval log tab lists both entries, oldest first
        String tab = call(admin, adminUuid, "/processDetailController.do", "method", "forwardTabApproveLog", "piid", piid,
                "_width", "1000", "_height", "700").body;
        // widget reads the Grid's settings from the tab's HTML; gridSessionID names the grid on
        // the server for the calls that follow.
        String grid = EmbeddedWebapp.widget(tab, "Grid", "approveLogGrid").getString("gridSessionID");
        String key = call(admin, adminUuid, "/processDetailController.do", "method", "getApproveLog", "piid", piid).body.trim();
        // Binds the grid to data source approvelogvds under the key getApproveLog returned, with
        // the five columns asked for.
        call(admin, adminUuid, "/sGridController.do", "method", "fillSGridData", "gridSessionid", grid, "tagdsname",
                "approvelogvds", "tagsessionid", key, "columnname", "tdlabel,spjg,spyj,spr,spsj");
        JSONArray rows = new JSONObject(call(admin, adminUuid, "/sGridController.do", "method", "virtualScrollView",
                "gridSessionid", grid, "page", "1").body).getJSONArray("rows");
        // Two rows: the sent-back opinion "incomplete", because the second save replaced "first
        // draft", then "fine". The last row's tdlabel must be the approve point's label.
        assertEquals(rows.toString(), 2, rows.length());
        assertEquals("incomplete", rows.getJSONObject(0).getString("spyj"));
        assertEquals("fine", rows.getJSONObject(1).getString("spyj"));
        assertEquals("审批", rows.getJSONObject(1).getString("tdlabel"));
    }

    @Test
    public void theTaskPageShowsThePictureOfItsTaskPoint() throws Exception {
        Http admin = new Http();
        String uuid = web.logon(admin, "admin", "admin123");
        String piid = call(admin, uuid, "/process.do", "method", "createPI", "pdaid", "wf_demo.1", "bljgid", "0001",
                "biz", "0").body.trim();
        byte[] picture = call(admin, uuid, "/processDetailController.do", "method", "viewDptDiagram", "piid", piid).bytes;
        // ImageIO.read returns null when no reader decodes the bytes, so the assertion fails with
        // the byte count as its message.
        assertNotNull(picture.length + " bytes", ImageIO.read(new ByteArrayInputStream(picture)));
    }
}
