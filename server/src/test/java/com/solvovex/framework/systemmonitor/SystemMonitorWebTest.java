/*
 * Drives the system monitor controller over HTTP against a web app started once per class in
 * Jetty, logging on afresh before each test with a client that decodes GBK. The main test turns
 * SQL tracing on for the local client, sends one statement through the data view controller, turns
 * tracing off, then reads the saved thread and its SQL both straight from the monitor tables and
 * back through the monitor's pages, grids, forms and text export. The helpers follow the page
 * scripts: an action stores its result under a session key in the body, and the grid or form
 * controller is then asked to fill from that key.
 */
package com.solvovex.framework.systemmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.solvovex.framework.web.EmbeddedWebapp.widget;

import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.web.EmbeddedWebapp;
import com.solvovex.framework.web.Http;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The system monitor (systemMonitorControler.do, SystemMonitorControler) in the web app booted in
 * Jetty: SQL tracing of a client's requests, the traced thread and its SQL read back on the monitor's
 * pages, SQL tried.
 */
public class SystemMonitorWebTest {

	private static EmbeddedWebapp web;
	private Http browser;
	private String uuid;

	@BeforeClass
	public static void start() throws Exception {
		web = EmbeddedWebapp.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		web.close();
	}

	@Before
	public void logon() throws Exception {
		// Pages are decoded as GBK, so the Chinese text asserted below compares as written.
		browser = new Http(Charset.forName("GBK"));
		uuid = web.logon(browser, "admin", "admin123");
	}

	private Http.Response monitor(String query) throws Exception {
		// Each monitor call carries the page size and the session uuid from logon; a status other
		// than 200 fails with the body as message.
		Http.Response r = browser.get(web.url("/systemMonitorControler.do?" + query + "&_width=1000&_height=700&__usersession_uuid=" + uuid));
		assertEquals(r.body, 200, r.status);
		return r;
	}

	/** The grid of the page filled, as the page's script does, with what the action left under dsname (fillData). */
	private JSONArray fillGrid(String page, String action, String dsname, String columns) throws Exception {
		// The grid is the first gridSessionID in the rendered page; the action's body is the key
		// of its stored result, which fillSGridData loads into that grid under dsname before
		// getAllData returns the rows as JSON.
		Matcher m = Pattern.compile("\"gridSessionID\":\"(\\w+)\"").matcher(page);
		assertTrue(page, m.find());
		String grid = "&gridSessionid=" + m.group(1) + "&__usersession_uuid=" + uuid;
		String key = monitor(action).body;
		browser.get(web.url("/sGridController.do?method=fillSGridData&tagdsname=" + dsname + "&tagsessionid=" + key
				+ "&columnname=" + columns + grid));
		return new JSONArray(browser.get(web.url("/sGridController.do?method=getAllData" + grid)).body);
	}

	/** The first row of what the action left under dsname (fillData), as a form's refresh reads it. */
	private JSONObject formRow(String action, String dsname) throws Exception {
		// %7B%7D is an empty JSON object sent as dataToStringTagNames; the action's body is passed
		// as tagsessionid.
		return new JSONObject(browser.get(web.url("/sFormController.do?method=fillSFormData&tagdsname=" + dsname + "&tagsessionid="
				+ monitor(action).body + "&dataToStringTagNames=%7B%7D&__usersession_uuid=" + uuid)).body);
	}

	@Test
	public void aTracedClientsRequestIsRecordedWithItsSql() throws Exception {
		String main = monitor("method=openSystemMonitor").body;
		assertEquals("127.0.0.1", widget(main, "STextInput", "clientip").getString("value"));
		assertEquals("openPage('fwdThreadConfig')", widget(main, "SButton", "threadConfig").getString("onclick"));
		String config = monitor("method=fwdThreadConfig&clientip=127.0.0.1").body;
		assertEquals("127.0.0.1", widget(config, "STextInput", "clientip").getString("value"));
		monitor("method=beginTraceNewThreadSQLByClient&trackthread=true&clientip=127.0.0.1");
		assertEquals(true, formRow("method=refreshThreadConfig&clientip=127.0.0.1", "formconfig").getBoolean("trackthread"));
		String active = monitor("method=viewActiveThreadDetail&clientip=127.0.0.1").body;
		assertEquals("true", widget(active, "SCheckbox", "zxsbjxc").get("value").toString());

		// The saved thread is looked up by this label: the context path, the URI and the method
		// parameter of the traced request.
		String label = EmbeddedWebapp.CONTEXT + "/dataViewControler.do?method=tryToExecuteSqlAll";
		Http.Response query = browser.post(web.url("/dataViewControler.do"), new String[][] {{"method", "tryToExecuteSqlAll"},
				{"trysqlstr", "select csbh from sep.syspara where csbh = 'FORMAL_RUN_DB'"}, {"__usersession_uuid", uuid}});
		assertEquals(200, query.status);
		// Tracing is switched off again and confirmed through the form, so the client's later
		// requests run with it off.
		monitor("method=beginTraceNewThreadSQLByClient&trackthread=false&clientip=127.0.0.1");
		assertEquals(false, formRow("method=refreshThreadConfig&clientip=127.0.0.1", "formconfig").getBoolean("trackthread"));

		Sql sql = new Sql();
		sql.setSql("select uuid, clientip, clientname, sqlnumber, threadstate from sep.m_monitor_thread_info where threadlabel = ?"
				+ " order by starttime desc");
		sql.setString(1, label);
		DataStore threads = sql.executeQuery();
		assertTrue("the traced request was saved when it ended", threads.rowCount() > 0);
		String thread = threads.getString(0, "uuid");
		assertEquals("127.0.0.1", threads.getString(0, "clientip"));
		assertEquals("系统管理员", threads.getString(0, "clientname"));
		assertEquals("ended normally", "0", threads.getString(0, "threadstate"));
		sql.setSql("select sqlstring from sep.m_monitor_sql_info where uuid = ? order by sqlno");
		sql.setString(1, thread);
		DataStore traced = sql.executeQuery();
		String statements = "";
		// The SQL text is stored as a blob; the thread's statements are joined in sqlno order and
		// searched for the one sent.
		for (int i = 0; i < traced.rowCount(); i++) {
			statements += traced.getBlob(i, "sqlstring") + "\n";
		}
		assertTrue(statements, statements.contains("select csbh from sep.syspara where csbh = 'FORMAL_RUN_DB'"));

		Http.Response ir = monitor("method=getClosedThreadInfoById&uuid=" + thread + "&jxsbjxc=false");
		String info = ir.body;
		assertTrue(info, info.contains("\"uuid\":\"" + thread + "\""));
		assertTrue(info, info.contains(label));

		// Each of three pages must show the thread: the closed-thread grid, the thread's own SQL
		// trace and the grid of SQL in closed threads, each filled as the page script would fill
		// it.
		JSONArray closed = fillGrid(monitor("method=viewClosedThreadDetail&clientip=127.0.0.1").body,
				"method=refreshClosedThreadInfo&ti=0&SQL=0&monitorIp=127.0.0.1", "vds", "uuid,threadlabel,sqlnumber");
		assertTrue(closed.toString(), closed.toString().contains("\"uuid\":\"" + thread + "\""));
		JSONArray sqlOfThread = fillGrid(monitor("method=viewclosedThreadSQLTarce&uuid=" + thread).body,
				"method=queryclosedThreadSQLDetail&uuid=" + thread, "tracesqldetail", "sqlno,sqlstring");
		assertTrue(sqlOfThread.toString(), sqlOfThread.toString().contains("FORMAL_RUN_DB"));
		String txt = monitor("method=printSqlByDsToTxt&uuid=" + thread).body; // GBK, as its content type says
		assertTrue(txt, txt.contains("线程运行总时间") && txt.contains("FORMAL_RUN_DB"));
		JSONArray sqlInClosed = fillGrid(monitor("method=fwdSQLinClosedTread&clientip=127.0.0.1").body,
				"method=querySQLinClosedTread&runtime=0&clientip1=127.0.0.1", "vds", "uuid,sqlstring");
		assertTrue(sqlInClosed.toString(), sqlInClosed.toString().contains(thread));
	}

	@Test
	public void theSystemInfoPageTellsTheSoftwareIsNotLicensed() throws Exception {
		// The unlicensed state shows only as page parameters: a red tip text and the flag that
		// displays it.
		String page = monitor("method=openSysInfoPage").body;
		assertTrue(page, page.contains("<h3>系统信息</h3>"));
		assertTrue(page, page.contains("redtip=软件未授权，请及时联系示例公司申请软件授权"));
		assertTrue(page, page.contains("showredtip=true"));
	}

	@Test
	public void sqlIsTriedOnlyWhenItReadsAndRuns() throws Exception {
		// An empty body means the statement ran; otherwise the database error comes back, here
		// naming the missing column.
		assertEquals("", monitor("method=checkSqlCanExecute&trysqlstr=select+1").body);
		String error = monitor("method=checkSqlCanExecute&trysqlstr=select+nosuch+from+sep.syspara").body;
		assertTrue(error, error.contains("nosuch"));
		// tryToExecuteSql renders a page with a grid holding the result; its rows are then fetched
		// by the grid's session id, and the one matching row comes back.
		Http.Response tried = monitor("method=tryToExecuteSql&rawSqlNRows=1&trysqlstr=select+csbh+from+sep.syspara+where+csbh+%3D+%27FORMAL_RUN_DB%27");
		assertEquals("1", widget(tried.body, "STextInput", "rawSqlNRows").getString("value"));
		Matcher m = Pattern.compile("\"gridSessionID\":\"(\\w+)\"").matcher(tried.body);
		assertTrue(tried.body, m.find());
		JSONArray rows = new JSONArray(browser.get(web.url("/sGridController.do?method=getAllData&gridSessionid=" + m.group(1)
				+ "&__usersession_uuid=" + uuid)).body);
		assertEquals(1, rows.length());
		assertEquals("FORMAL_RUN_DB", rows.getJSONObject(0).getString("csbh"));
	}

	@Test
	public void aThreadThatIsNoLongerActiveHasNoDetail() throws Exception {
		// An unknown uuid gets closeflag 1, empty last-SQL fields, an empty array of closed-thread
		// info, and the uuid echoed into the uuid field of both trace pages.
		assertEquals("{\"closeflag\":1}", monitor("method=getDetailInfoByThreadId&uuid=nosuch").body);
		String last = monitor("method=queryThreadLastSqlDetail&uuid=nosuch").body;
		assertEquals("", widget(last, "SMultiLineText", "lastsqlstring").optString("value"));
		assertEquals("", widget(last, "STextInput", "threadlabel").optString("value"));
		assertEquals("[]", monitor("method=getClosedThreadInfoById&uuid=nosuch&jxsbjxc=false").body);
		for (String page : new String[] {"viewThreadTarceDetail", "viewThreadSQLTarce"}) {
			assertEquals("nosuch", widget(monitor("method=" + page + "&uuid=nosuch").body, "STextInput", "uuid").getString("value"));
		}
	}
}
