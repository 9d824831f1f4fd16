/*
 * Drives the ad-hoc task pages of oti.do and some neighbouring controllers over HTTP in an
 * embedded web app, the way a browser would. Once per class it starts the web app and plugins,
 * creates a planner user in sep.user_info and activiti.act_id_user, and logs that user on through
 * Browser. Each test seeds bpzone and activiti rows under a base-36 nanoTime suffix, then calls
 * controller methods. Field values are read from rendered pages with EmbeddedWebapp.widget. Grid
 * contents are read by rows(), which takes the grid's session id from a page and asks
 * sGridController for page one. Some pages need earlier calls in the same session, for example
 * setCurrentTP before fwTPEdit shows the change.
 */
package com.solvovex.apps.process.OTI;

import static com.solvovex.apps.process.ProcessFixture.one;
import static com.solvovex.apps.process.ProcessFixture.update;
import static com.solvovex.apps.process.ProcessFixture.utf8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvovex.apps.process.ProcessFixture;
import com.solvovex.framework.web.EmbeddedWebapp;
import com.solvovex.framework.web.Http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pages of the ad-hoc tasks (oti.do) over HTTP, opened through their controllers as the pages
 * link them: planning a task and its diagram, a running one with its watchers, its attachments.
 */
public class OTIViewsWebTest {

    private static EmbeddedWebapp web;
    /** the user who plans the tasks; the code takes user ids as upper case */
    private static final String PLANNER = "PL" + Long.toString(System.nanoTime(), 36).toUpperCase();
    private static Browser planner;

    @BeforeClass
    public static void start() throws Exception {
        // The web app is started before anything else, because Browser's logon posts to it.
        web = EmbeddedWebapp.start();
        ProcessFixture.startPlugins();
        update("insert into sep.user_info (userid, loginname, username, passwd, jbjgid) values (?, ?, 'Planner', md5('plan123'), '0001')",
                PLANNER, PLANNER);
        update("insert into activiti.act_id_user (id_, rev_, first_, last_) values (?, 1, 'anner', 'Pl')", PLANNER);
        // A single logon is shared by every test, so all planner calls use one session.
        planner = new Browser(PLANNER, "plan123");
    }

    @AfterClass
    public static void stop() throws Exception {
        // Runs once after all tests and stops the embedded web app.
        web.close();
    }

    /** the browser of a user logged on; the user's __usersession_uuid in uuid */
    private static final class Browser {
        final Http http = new Http();
        final String uuid;
        /** the session cookie the logon set */
        final String cookie;

        /**
         * Logs on by posting the logon form. Only the name=value part of Set-Cookie is kept:
         * "S=abc; Path=/" becomes "S=abc".
         */
        Browser(String user, String password) throws Exception {
            Http.Response r = http.post(web.url("/logon.do"),
                    new String[][] {{"method", "logon"}, {"userid", user}, {"passwd", password}});
            cookie = r.header("Set-Cookie").split(";", 2)[0];
            // The uuid is read from the logon page's body; if it is absent, the assertion fails
            // and shows that body.
            Matcher m = Pattern.compile("__usersession_uuid=([0-9A-Za-z]+)").matcher(r.body);
            assertTrue(r.body, m.find());
            uuid = m.group(1);
        }

        /** a call as the pages make it: the session user and the page's size with the parameters */
        String ok(String path, String... params) throws Exception {
            // There is one row per name/value pair plus three fixed rows, so params must come in
            // pairs. For example, four params give 2 + 3 = 5 rows, with the fixed ones at indices
            // 2, 3 and 4; an odd count throws on the last pair.
            String[][] form = new String[params.length / 2 + 3][];
            for (int i = 0; i < params.length; i += 2) {
                form[i / 2] = new String[] {params[i], params[i + 1]};
            }
            form[form.length - 3] = new String[] {"_width", "1000"};
            form[form.length - 2] = new String[] {"_height", "700"};
            form[form.length - 1] = new String[] {"__usersession_uuid", uuid};
            Http.Response r = http.post(web.url(path), form);
            // Any status other than 200 fails the test, with the response body as the message.
            assertEquals(r.body, 200, r.status);
            return r.body;
        }

        /**
         * Reads only the first page of the grid, using the session id the rendered page gave the
         * grid, so it sees what the server holds for that grid at call time.
         */
        JSONArray rows(String page, String grid) throws Exception {
            String session = EmbeddedWebapp.widget(page, "Grid", grid).getString("gridSessionID");
            return new JSONObject(ok("/sGridController.do", "method", "virtualScrollView", "gridSessionid", session,
                    "page", "1")).getJSONArray("rows");
        }

        /** a file sent as the attachment page's form sends it (field fileAddress) */
        String upload(String path, String oti_piid, String fileName, byte[] file) throws Exception {
            // The multipart body is built by hand: a text part oti_piid, a file part fileAddress
            // sent as text/plain, then the closing boundary, with nanoTime keeping the boundary
            // unique.
            String boundary = "----oti" + System.nanoTime();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"oti_piid\"\r\n\r\n" + oti_piid
                    + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"fileAddress\"; filename=\""
                    + fileName + "\"\r\nContent-Type: text/plain\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(file);
            body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            // The body is multipart, so the session parameters go on the query string instead.
            // This request skips the Http object, so the logon cookie is set explicitly.
            HttpURLConnection c = (HttpURLConnection) new URL(web.url(path + "&_width=1000&_height=700&__usersession_uuid=" + uuid)).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Cookie", cookie);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toByteArray());
            }
            // The status is read before the body; a refused upload is still expected to answer 200
            // with a page.
            assertEquals(200, c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream page = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                // Reads the page in 4096-byte chunks until read returns -1 at the end, then
                // decodes it as UTF-8.
                for (int n; (n = in.read(b)) > 0;) {
                    page.write(b, 0, n);
                }
                return new String(page.toByteArray(), StandardCharsets.UTF_8);
            }
        }
    }

    private static final String DIAGRAM = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" targetNamespace=\"http://solvovex.example/oti\">"
            + "<process id=\"oti\" isExecutable=\"true\"><startEvent id=\"start\"/>"
            + "<sequenceFlow id=\"toTask\" sourceRef=\"start\" targetRef=\"task1\"/>"
            + "<userTask id=\"task1\" name=\"collect\"/>"
            + "<sequenceFlow id=\"toEnd\" sourceRef=\"task1\" targetRef=\"end\"/><endEvent id=\"end\"/></process></definitions>";

    private static String worker(String sfx) {
        return "W" + sfx.toUpperCase();
    }

    /** an ad-hoc task being planned in the process instance piid: its name, diagram and one task with one user */
    private static String planned(String sfx) throws Exception {
        // Seeds a planned task under piid P + sfx. It has label and alias "forms " + sfx and
        // creator PLANNER, task point task1 described as 'collect them', and one task user, the
        // worker. The worker's engine name parts spell Worker, the name the grids are expected to
        // show.
        String piid = "P" + sfx;
        update("insert into activiti.act_id_user (id_, rev_, first_, last_) values (?, 1, 'ker', 'Wor')", worker(sfx));
        update("insert into bpzone.ws_oti_d (piid, oti_pdid, oti_pdlabel, oti_pdalias, oti_pdcomments, oti_pd_createuser, "
                + "oti_pd_create_sj, oti_bpmn) values (?, ?, ?, ?, 'gather the forms', ?, '2026-12-01 09:00', ?)",
                piid, "oti_" + sfx, "forms " + sfx, "forms " + sfx, PLANNER, utf8(DIAGRAM));
        update("insert into bpzone.ws_oti_d_tp (piid, oti_tp_elementid, oti_tp_label, task_description, gjts, isused, yyzb) "
                + "values (?, 'task1', 'collect', 'collect them', 0, '1', '0')", piid);
        update("insert into bpzone.ws_oti_d_task_users (piid, oti_tp_elementid, userid) values (?, 'task1', ?)", piid, worker(sfx));
        return piid;
    }

    @Test
    public void planningShowsTheTaskItsDiagramAndItsTasksAndKeepsEditsInTheSession() throws Exception {
        // Base 36 keeps the suffix short; every id in the test is built from it.
        String sfx = Long.toString(System.nanoTime(), 36);
        String piid = planned(sfx);

        // The planning information page must show the seeded label and comments from
        // bpzone.ws_oti_d.
        String infor = planner.ok("/oti.do", "method", "fwdTxzdyxx", "piid", piid);
        assertEquals("forms " + sfx, EmbeddedWebapp.widget(infor, "STextInput", "oti_pdlabel").getString("value"));
        assertEquals("gather the forms", EmbeddedWebapp.widget(infor, "SMultiLineText", "oti_pdcomments").getString("value"));
        // a task needs a name
        assertEquals("事项名称不能为空，请重新填写！", planner.ok("/oti.do", "method", "saveOTIInfor", "piid", piid,
                "oti_pdlabel", "", "oti_pdcomments", "x").trim());

        String info = planner.ok("/oti.do", "method", "fwdProcessInfo", "piid", piid);
        assertEquals("Planner", EmbeddedWebapp.widget(info, "STextInput", "oti_pd_createuser").getString("value"));

        // the editor: the diagram beside it, from the session
        String editor = planner.ok("/oti.do", "method", "fwBPMNEdit", "piid", piid);
        // The link sits in an HTML attribute, so its & appears as &amp;.
        assertTrue(editor, editor.contains("oti.do?method=fwPageModelEditor&amp;piid=" + piid));
        // The editor call puts the planned diagram in the session, and this call reads it back as
        // JSON.
        String current = new JSONObject(planner.ok("/oti.do", "method", "getCurrentBPMNStrBySession", "piid", piid))
                .getString("current_xml");
        assertTrue(current, current.contains("<userTask id=\"task1\" name=\"collect\"/>"));

        // a task of it, from the database; changed, it comes back from the session with its users
        String tp = planner.ok("/oti.do", "method", "fwTPEdit", "piid", piid, "elementid", "task1", "elementname", "collect",
                "current_xml", current);
        assertEquals("collect them", EmbeddedWebapp.widget(tp, "SMultiLineText", "task_description").getString("value"));
        JSONArray users = planner.rows(tp, "userGrid");
        assertEquals(1, users.length());
        assertEquals(worker(sfx), users.getJSONObject(0).getString("userid"));
        assertEquals("Worker", users.getJSONObject(0).getString("username"));

        // setCurrentTP answers an empty body and keeps the edited task, now with the planner as
        // its only user, in the session only.
        assertEquals("", planner.ok("/oti.do", "method", "setCurrentTP", "piid", piid, "elementid", "task1",
                "elementname", "gather", "task_description", "gather them", "cqsj", "", "gjts", "0", "yyzb", "false",
                "userinfor", "[{\"userid\":\"" + PLANNER + "\",\"username\":\"Planner\"}]").trim());
        // Renaming task1 in the session changes the name in the session's diagram, which the next
        // getCurrentBPMNStrBySession returns.
        planner.ok("/oti.do", "method", "setCurrentNameToSession", "piid", piid, "id", "task1", "newname", "gather");
        current = new JSONObject(planner.ok("/oti.do", "method", "getCurrentBPMNStrBySession", "piid", piid))
                .getString("current_xml");
        assertTrue(current, current.contains("name=\"gather\""));
        // The second open shows the session's description and user instead of the database rows,
        // so the session edit takes precedence.
        tp = planner.ok("/oti.do", "method", "fwTPEdit", "piid", piid, "elementid", "task1", "elementname", "gather",
                "current_xml", current);
        assertEquals("gather them", EmbeddedWebapp.widget(tp, "SMultiLineText", "task_description").getString("value"));
        users = planner.rows(tp, "userGrid");
        assertEquals(1, users.length());
        assertEquals(PLANNER, users.getJSONObject(0).getString("userid"));

        // the users to choose from, found by the text typed
        JSONArray found = planner.rows(planner.ok("/oti.do", "method", "openOTIUserLov", "userid", "w" + sfx), "userGrid");
        assertEquals(1, found.length());
        assertEquals("Worker", found.getJSONObject(0).getString("username"));
    }

    @Test
    public void aRunningTaskShowsItsInformationItsWatchersAndIsFoundByThem() throws Exception {
        String sfx = Long.toString(System.nanoTime(), 36);
        String piid = planned(sfx);
        // Makes the plan a running task: bpzone.oti_d gets instance I + sfx, ws_oti_d is linked to
        // it, and the planner watches it with send_msg '1'.
        String otiPiid = "I" + sfx;
        update("insert into bpzone.oti_d (oti_pdid, oti_piid, oti_pdcomments, oti_pd_createuser, oti_pd_create_sj) "
                + "values (?, ?, 'gather the forms', ?, '2026-12-01 09:00')", "oti_" + sfx, otiPiid, PLANNER);
        update("update bpzone.ws_oti_d set oti_piid = ? where piid = ?", otiPiid, piid);
        update("insert into bpzone.oti_i_watcher (oti_piid, userid, send_msg) values (?, ?, '1')", otiPiid, PLANNER);

        update("insert into bpzone.process_define_in_activiti (pdaid, pdid, pdlabel, status) values (?, ?, ?, '1')",
                "oti_" + sfx + ".1", "oti_" + sfx, "forms " + sfx);

        // its summary: the planner may change its watchers, another user may not
        String summary = planner.ok("/oti.do", "method", "fwdOTISummary", "piid", otiPiid);
        assertEquals(otiPiid, EmbeddedWebapp.widget(summary, "STextInput", "oti_piid").getString("value"));
        assertEquals("已结束", EmbeddedWebapp.widget(summary, "STextInput", "state").getString("value"));
        assertEquals("关注人", EmbeddedWebapp.widget(summary, "SButton", "watchers").getString("value"));
        // A second user logs on as admin. That user's summary page must not contain the watchers
        // button widget.
        Browser other = new Browser("admin", "admin123");
        assertFalse(other.ok("/oti.do", "method", "fwdOTISummary", "piid", otiPiid).contains("\"name\":\"watchers\""));

        String info = planner.ok("/oti.do", "method", "fwdOTIProcessInfo", "oti_piid", otiPiid);
        assertEquals("forms " + sfx, EmbeddedWebapp.widget(info, "STextInput", "oti_pdlabel").getString("value"));

        // the other watchers, not the user
        String watchers = planner.ok("/oti.do", "method", "fwdPzsxgzr", "oti_piid", otiPiid);
        // The planner is the only watcher and the page lists the other watchers, so the grid is
        // empty.
        assertEquals(0, planner.rows(watchers, "watcherGrid").length());
        // only the planner adds watchers
        assertFalse("true".equals(other.ok("/oti.do", "method", "addOTIWatcher", "piid", otiPiid, "userid", worker(sfx)).trim()));
        assertEquals(0, planner.rows(planner.ok("/oti.do", "method", "fwdPzsxgzr", "oti_piid", otiPiid), "watcherGrid").length());
        // the add button's call, then the page again
        planner.ok("/oti.do", "method", "addOTIWatcher", "piid", otiPiid, "userid", worker(sfx));
        JSONArray rows = planner.rows(planner.ok("/oti.do", "method", "fwdPzsxgzr", "oti_piid", otiPiid), "watcherGrid");
        assertEquals(1, rows.length());
        assertEquals("Worker", rows.getJSONObject(0).getString("watchername"));
        assertEquals("true", planner.ok("/oti.do", "method", "isCurrentUserOTIWatcher", "piid", otiPiid).trim());

        // the query page: its years; what the query finds of the tasks the user watches
        String query = planner.ok("/oti.do", "method", "fwdOTIQuery");
        // The year dropdown has to offer 2026, the year of the seeded creation time.
        assertTrue(query, EmbeddedWebapp.widget(query, "SDropdown", "querytimeyear").toString().contains("2026"));
        // The query answers a session key. fillSGridData binds the grid's data set watchedotids to
        // that key, and only then does rows() see the results.
        String key = planner.ok("/oti.do", "method", "queryWatchedOti", "querytype", "1", "oti_pdlabel", "forms " + sfx,
                "userid", "", "querytimeyear", "", "querytimemonth", "").trim();
        planner.ok("/sGridController.do", "method", "fillSGridData", "gridSessionid",
                EmbeddedWebapp.widget(query, "Grid", "watchedGrid").getString("gridSessionID"), "tagdsname", "watchedotids",
                "tagsessionid", key, "columnname", "oti_pdlabel,oti_pd_createuser,oti_piid");
        JSONArray found = planner.rows(query, "watchedGrid");
        assertEquals(1, found.length());
        assertEquals(otiPiid, found.getJSONObject(0).getString("oti_piid"));
    }

    @Test
    public void aUserOfARunningTaskIsNotRemovedByHimself() throws Exception {
        String sfx = Long.toString(System.nanoTime(), 36);
        String tpid = "TP" + sfx;
        // A task point row whose only user is the planner, who then tries to remove himself.
        update("insert into bpzone.oti_d_task_users (tpid, userid) values (?, ?)", tpid, PLANNER);

        JSONObject answer = new JSONObject(planner.ok("/oti.do", "method", "deleteOTITaskUser", "tpid", tpid,
                "tid", "T" + sfx, "userid", PLANNER));
        // The refusal comes back as JSON with resultcode "1", and the user row is still in place.
        assertEquals("1", answer.getString("resultcode"));
        assertEquals("责任人不允许删除自己", answer.getString("resulttxt"));
        assertEquals(PLANNER, one("select userid from bpzone.oti_d_task_users where tpid = ?", tpid));
    }

    @Test
    public void theQueryOfAMonthFindsTheTasksRunningInItInDecemberAndJanuaryToo() throws Exception {
        String sfx = Long.toString(System.nanoTime(), 36);
        String otiPiid = "I" + sfx;
        update("update bpzone.ws_oti_d set oti_piid = ? where piid = ?", otiPiid, planned(sfx));
        update("insert into bpzone.oti_d (oti_pdid, oti_piid, oti_pd_createuser) values (?, ?, ?)", "oti_" + sfx, otiPiid, PLANNER);
        update("insert into bpzone.oti_i_watcher (oti_piid, userid) values (?, ?)", otiPiid, PLANNER);
        // started in mid-December and still running
        update("insert into activiti.act_hi_procinst (id_, proc_inst_id_, proc_def_id_, start_time_) "
                + "values (?, ?, 'oti', '2026-12-15 10:00')", otiPiid, otiPiid);
        String query = planner.ok("/oti.do", "method", "fwdOTIQuery");
        // Each row is year, month and expected count. A task started in December 2026 and not
        // ended is expected in December 2026 and January 2027, but not in January or June 2026.
        String[][] months = {{"2026", "12", "1"}, {"2027", "1", "1"}, {"2026", "1", "0"}, {"2026", "6", "0"}};
        for (String[] month : months) {
            String key = planner.ok("/oti.do", "method", "queryWatchedOti", "querytype", "1", "oti_pdlabel", "forms " + sfx,
                    "userid", "", "querytimeyear", month[0], "querytimemonth", month[1]).trim();
            planner.ok("/sGridController.do", "method", "fillSGridData", "gridSessionid",
                    EmbeddedWebapp.widget(query, "Grid", "watchedGrid").getString("gridSessionID"), "tagdsname", "watchedotids",
                    "tagsessionid", key, "columnname", "oti_pdlabel,oti_pd_createuser,oti_piid");
            // The query key is the assertion message, so a failure shows which month's query it
            // was.
            assertEquals(key, Integer.parseInt(month[2]), planner.rows(query, "watchedGrid").length());
        }
    }

    @Test
    public void attachmentsAreAddedListedAndPreviewedAndTooLongNamesRefused() throws Exception {
        String sfx = Long.toString(System.nanoTime(), 36);
        String piid = planned(sfx);
        String otiPiid = "I" + sfx;
        update("update bpzone.ws_oti_d set oti_piid = ? where piid = ?", otiPiid, piid);

        // The attachment form posts to importOTIAttachment with a file field named fileAddress,
        // the same field upload() sends.
        String form = planner.ok("/oti.do", "method", "fwdAddOTIAttachment", "oti_piid", otiPiid, "tid", "");
        assertTrue(form, form.contains("action=\"oti.do?method=importOTIAttachment") && form.contains("name=\"fileAddress\""));
        String done = planner.upload("/oti.do?method=importOTIAttachment", otiPiid, "notes.txt",
                "line <one>\r\nline two".getBytes(StandardCharsets.UTF_8));
        assertTrue(done, done.contains("上传附件成功"));
        // The fileno the upload stored is what the preview calls use.
        String fileno = one("select fileno from bpzone.oti_attachment where oti_piid = ?", otiPiid);

        // The attachment grid is opened by the plan's piid, not the instance id, and shows the
        // uploader's name from user_info.
        JSONArray rows = planner.rows(planner.ok("/oti.do", "method", "fwdSxfjgl", "piid", piid), "attachmentGrid");
        assertEquals(1, rows.length());
        assertEquals("notes.txt", rows.getJSONObject(0).getString("filename"));
        assertEquals("Planner", rows.getJSONObject(0).getString("username"));

        String preview = planner.ok("/oti.do", "method", "enterAttachmentView", "fileno", fileno, "filename", "notes.txt");
        assertTrue(preview, preview.contains("oti.do?method=priviewOTIAttachment&amp;fileno=" + fileno));
        String text = planner.ok("/oti.do", "method", "priviewOTIAttachment", "fileno", fileno);
        assertTrue(text, text.contains("line &lt;one&gt;<br>line two"));

        // a name longer than thirty Chinese characters is refused and nothing is kept
        String refused = planner.upload("/oti.do?method=importOTIAttachment", otiPiid,
                "\u62a5\u544a\u62a5\u544a\u62a5\u544a\u62a5\u544a\u62a5\u544a\u62a5\u544a\u62a5\u544a\u62a5\u544a"
                        + "\u62a5\u544a\u62a5\u544a\u62a5\u544a\u62a5\u544a\u62a5\u544a\u62a5\u544a\u62a5\u544a.txt",
                "x".getBytes(StandardCharsets.UTF_8));
        assertTrue(refused, refused.contains("文件名称最长为三十个汉字或六十个英文"));
        assertEquals("1", one("select count(*)::text from bpzone.oti_attachment where oti_piid = ?", otiPiid));
        assertFalse(refused, refused.contains("上传附件成功"));
    }

    @Test
    public void theSheetTabsShowTheSheetTheirDataCallsLeaveInTheSession() throws Exception {
        // No rows are seeded for this piid. Each tab row holds the page method, the data method
        // its script calls, and the data set name it fills.
        String piid = "NP" + Long.toString(System.nanoTime(), 36);
        String[][] tabs = {{"forwardTabWorkSheetPublicedContent", "getProcessWorkSheet", "whtml"},
                {"forwardTabWorkSheetPrintContent", "getPublishedWorkSheet", "phtml"}};
        for (String[] tab : tabs) {
            String page = planner.ok("/processDetailController.do", "method", tab[0], "piid", piid);
            // The page's script calls the data method with the piid URL-encoded, then fills the
            // data set using the session key that call answers.
            assertTrue(page, page.contains("processDetailController.do?method=" + tab[1] + "', 'piid=' + encodeURIComponent('" + piid + "')"));
            assertTrue(page, page.contains("'tagdsname=" + tab[2] + "&tagsessionid='"));
            // what the page's script reads: an instance that has no sheet answers why, as a page
            String key = planner.ok("/processDetailController.do", "method", tab[1], "piid", piid).trim();
            String sheet = planner.ok("/officeViewerController.do", "method", "fillFileData", "tagdsname", tab[2],
                    "tagsessionid", key);
            // For an instance with no sheet, the data call still returns a whole HTML page that
            // explains why.
            assertTrue(sheet, sheet.startsWith("<html>") && sheet.endsWith("</html>"));
        }
    }

    @Test
    public void theSignOnEntranceTellsWhyItCannotOpenAnEntry() throws Exception {
        // an entry the configuration (entranceConfig.json) does not have: it says so and opens nothing
        Http.Response entrance = new Http().get(web.url("/jsp/appEntry/entrance.jsp?entryid=nosuch"));
        assertEquals(entrance.body, 200, entrance.status);
        assertTrue(entrance.body, entrance.body.contains("切入点【nosuch】未配置"));
        assertFalse(entrance.body, entrance.body.contains("id=\"entry\""));
    }
}
