/*
 * Boots the web application once for the whole class and calls it over HTTP through Http
 * instances. Every test makes its own Http, so cookies, and with them HTTP sessions, never carry
 * from one test to another. A logged-on user is addressed by the uuid that logon returns, passed
 * as __usersession_uuid. isUserExist, which answers plain "true" or "false", shows whether that
 * user is still in the session. The tests cover the error paths as well: an answer that reports an
 * error still has status 200, and its body carries the error page or XML.
 */
package com.solvovex.framework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.zip.GZIPInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web app booted in Jetty from web.xml (plugins, Spring dispatcher, JSP views), called over
 * HTTP as a browser does: logon, dispatched actions, and the error paths of the framework.
 */
public class WebStartTest {

    /**
     * Shared by all tests; started in start and closed in stop.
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

    /** The database's date, as text. */
    private static String dbToday() throws Exception {
        // The cast to text gives PostgreSQL's date form, YYYY-MM-DD. The connection and result set
        // are closed by try-with-resources.
        try (Connection c = EmbeddedWebapp.db();
             ResultSet rs = c.createStatement().executeQuery("select current_date::text")) {
            // current_date always yields one row.
            rs.next();
            return rs.getString(1);
        }
    }

    @Test
    public void logonKeepsTheSessionUserForLaterRequests() throws Exception {
        Http browser = new Http();
        Http.Response page = browser.get(web.url("/logonDialog.jsp"));
        assertEquals(200, page.status);
        assertTrue(page.body, page.body.contains("action=\"logon.do\""));

        // The uuid returned here keys the session user that the following requests name.
        String uuid = web.logon(browser, "admin", "admin123");
        assertTrue(browser.get(web.url("/mainFrame.jsp?__usersession_uuid=" + uuid)).body.contains("系统管理员 (ADMIN)"));

        assertEquals("true", browser.get(web.url("/beSessionUtil.do?method=isUserExist&__usersession_uuid=" + uuid)).body);
        // another browser (another HTTP session) does not have this user
        assertEquals("false", new Http().get(web.url("/beSessionUtil.do?method=isUserExist&__usersession_uuid=" + uuid)).body);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Http.Response r = new Http().post(web.url("/logon.do"),
                new String[][] {{"method", "logon"}, {"userid", "admin"}, {"passwd", "wrong"}});
        assertEquals(200, r.status);
        assertTrue(r.body, r.body.contains("errorMessage") && r.body.contains("用户名或密码错误"));
    }

    @Test
    public void logoffEndsOnlyThatUser() throws Exception {
        Http browser = new Http();
        // Two logons in one browser give two uuids inside the same HTTP session.
        String first = web.logon(browser, "admin", "admin123");
        String second = web.logon(browser, "admin", "admin123");
        // Logging off with the first uuid ends only that user, and the answer is the logon form.
        Http.Response r = browser.get(web.url("/logoffController.do?method=logoff&__usersession_uuid=" + first));
        assertTrue(r.body, r.body.contains("logonForm"));
        assertEquals("false", browser.get(web.url("/beSessionUtil.do?method=isUserExist&__usersession_uuid=" + first)).body);
        assertEquals("true", browser.get(web.url("/beSessionUtil.do?method=isUserExist&__usersession_uuid=" + second)).body);

        // logonOut is called without a uuid, and afterwards the second user is gone as well.
        browser.get(web.url("/logonOutController.do?method=logonOut"));
        assertEquals("false", browser.get(web.url("/beSessionUtil.do?method=isUserExist&__usersession_uuid=" + second)).body);
    }

    @Test
    public void dispatchedActionsAnswer() throws Exception {
        Http browser = new Http();
        String uuid = web.logon(browser, "admin", "admin123");
        // the database's day when asked, asked again should the day turn meanwhile (at midnight)
        String today;
        Http.Response date;
        do {
            today = dbToday();
            date = browser.get(web.url("/commonController.do?method=getDBDate&__usersession_uuid=" + uuid));
        } while (!today.equals(dbToday()));
        assertEquals(200, date.status);
        // The day must be followed by a space, so the answer carries a time after the date.
        assertTrue(date.body, date.body.startsWith(today + " "));
        // getDebugMode needs no uuid.
        assertEquals("false", browser.get(web.url("/commonController.do?method=getDebugMode")).body);

        // The session monitor page shows the uuid as a widget value.
        Http.Response monitor = browser.get(web.url("/sessionMonitor.do?method=entreSessionMonitorLeaf&_width=800&_height=600&sessionattrid=" + uuid));
        assertTrue(monitor.body, monitor.body.contains("\"value\":\"" + uuid + "\""));
    }

    /**
     * Inflates the raw bytes and then decodes them; Http.body is of no use here, because it
     * decodes the still-compressed bytes.
     */
    private static String gunzip(byte[] bytes, String charset) throws Exception {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0;) {
            out.write(b, 0, n);
        }
        return new String(out.toByteArray(), charset);
    }

    @Test
    public void answersAreCompressedForBrowsersThatAcceptGzip() throws Exception {
        // Every request from this browser sends Accept-Encoding: gzip.
        Http browser = new Http().header("Accept-Encoding", "gzip");
        Http.Response written = browser.get(web.url("/commonController.do?method=getDebugMode"));
        assertEquals("gzip", written.header("Content-Encoding"));
        // The controller's written answer is decoded as GBK, while the JSP page is decoded as
        // UTF-8.
        assertEquals("false", gunzip(written.bytes, "GBK"));
        Http.Response page = browser.get(web.url("/logonDialog.jsp"));
        assertEquals("gzip", page.header("Content-Encoding"));
        assertTrue(gunzip(page.bytes, "UTF-8").contains("id=\"logonForm\""));
    }

    @Test
    public void pageManagementDropsTheNamedSessionEntries() throws Exception {
        Http browser = new Http();
        String uuid = web.logon(browser, "admin", "admin123");
        // A JSON object keyed by the uuid names the session entry to drop. Dropping it removes the
        // logged-on user, which the later isUserExist check shows, and the answer is empty.
        Http.Response r = browser.post(web.url("/pageMngController.do"), new String[][] {{"method", "deleteAllWidgetsInSession"},
                {"widgetsSessionIdJSONArrayStr", "{\"" + uuid + "\":\"\"}"}});
        assertEquals(200, r.status);
        assertEquals("", r.body);
        assertEquals("false", browser.get(web.url("/beSessionUtil.do?method=isUserExist&__usersession_uuid=" + uuid)).body);
    }

    @Test
    public void debugLocationPageDependsOnTheCallStack() throws Exception {
        Http browser = new Http();
        // %5B%5D is "[]" URL-encoded. A callstack of "[]" and an empty callstack lead to different
        // pages.
        assertTrue(browser.get(web.url("/debugModeLocaion.do?method=showLocation&_width=800&_height=600&callstack=%5B%5D")).body.contains("调用堆栈"));
        assertTrue(browser.get(web.url("/debugModeLocaion.do?method=showLocation&_width=800&_height=600&callstack=")).body.contains("页面位置"));
    }

    @Test
    public void theDataObjectHoldsEveryParameterAndUploadedFile() throws Exception {
        // tag appears twice in the query and comes back joined as "a,b". The non-ASCII title
        // checks how multipart fields are decoded, and the file part appears as a
        // CommonsMultipartFile value.
        Http.Response r = new Http().postMultipart(web.url("/mCommanController.do?method=showExceptionInMobile&_width=800&_height=600&tag=a&tag=b"),
                new String[][] {{"title", "Gr\u00f6\u00dfe"}}, "a.txt", "first line\n".getBytes(StandardCharsets.UTF_8));
        assertEquals(r.body, 200, r.status);
        // the mobile error page shows each value under its name
        assertTrue(r.body, r.body.contains("\"name\":\"tag\"") && r.body.contains("\"value\":\"a,b\""));
        assertTrue(r.body, r.body.contains("\"value\":\"Gr\u00f6\u00dfe\""));
        assertTrue(r.body, r.body.contains("\"value\":\"org.springframework.web.multipart.commons.CommonsMultipartFile"));
    }

    @Test
    public void requestWithoutSessionUserGetsTheErrorPage() throws Exception {
        // With no __usersession_uuid, the answer is still 200 and carries the error page.
        Http.Response r = new Http().get(web.url("/logoffController.do?method=logoff"));
        assertEquals(200, r.status);
        assertTrue(r.body, r.body.contains("errorPage") && r.body.contains("没有附带__usersession_uuid参数"));
        assertTrue(r.body, r.body.contains("com.solvovex.framework.exception.AppException"));
    }

    @Test
    public void unknownMethodGoesToTheExceptionHandler() throws Exception {
        Http.Response page = new Http().get(web.url("/commonController.do?method=noSuchAction"));
        assertEquals(200, page.status);
        assertTrue(page.body, page.body.contains("errorPage") && page.body.contains("noSuchAction"));

        // a CS client gets the error as XML in GBK
        Http.Response xml = new Http(Charset.forName("GBK")).get(web.url("/commonController.do?method=noSuchAction&_invoke_type=c"));
        assertEquals(200, xml.status);
        assertTrue(xml.body, xml.body.contains("__error__info__") && xml.body.contains("noSuchAction"));
        assertFalse(xml.body, xml.body.contains("<html>"));
    }
}
