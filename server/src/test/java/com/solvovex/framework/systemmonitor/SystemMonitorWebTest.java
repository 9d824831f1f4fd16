package com.solvovex.framework.systemmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.web.EmbeddedWebapp;
import com.solvovex.framework.web.Http;

import java.nio.charset.Charset;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The system monitor (systemMonitorControler.do, SystemMonitorControler) in the web app booted in
 * Jetty: SQL tracing of a client's requests, the traced thread and its SQL read back, SQL tried.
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
		browser = new Http(Charset.forName("GBK"));
		uuid = web.logon(browser, "admin", "admin123");
	}

	private Http.Response monitor(String query) throws Exception {
		Http.Response r = browser.get(web.url("/systemMonitorControler.do?" + query + "&__usersession_uuid=" + uuid));
		assertEquals(r.body, 200, r.status);
		return r;
	}

	@Test
	public void aTracedClientsRequestIsRecordedWithItsSql() throws Exception {
		assertTrue(monitor("method=openSystemMonitor").body.contains("<h3>系统监控</h3>"));
		monitor("method=beginTraceNewThreadSQLByClient&trackthread=true&clientip=127.0.0.1");
		assertTrue(monitor("method=viewActiveThreadDetail&clientip=127.0.0.1").body.contains("zxsbjxc=true"));

		String label = EmbeddedWebapp.CONTEXT + "/dataViewControler.do?method=tryToExecuteSqlAll";
		Http.Response query = browser.post(web.url("/dataViewControler.do"), new String[][] {{"method", "tryToExecuteSqlAll"},
				{"trysqlstr", "select csbh from sep.syspara where csbh = 'FORMAL_RUN_DB'"}, {"__usersession_uuid", uuid}});
		assertEquals(200, query.status);
		monitor("method=beginTraceNewThreadSQLByClient&trackthread=false&clientip=127.0.0.1");
		assertTrue(monitor("method=viewActiveThreadDetail&clientip=127.0.0.1").body.contains("zxsbjxc=false"));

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
		for (int i = 0; i < traced.rowCount(); i++) {
			statements += traced.getBlob(i, "sqlstring") + "\n";
		}
		assertTrue(statements, statements.contains("select csbh from sep.syspara where csbh = 'FORMAL_RUN_DB'"));

		Http.Response ir = monitor("method=getClosedThreadInfoById&uuid=" + thread + "&jxsbjxc=false");
		String info = ir.body;
		assertTrue(info, info.contains("\"uuid\":\"" + thread + "\""));
		assertTrue(info, info.contains(label));
	}

	@Test
	public void theSystemInfoPageTellsTheSoftwareIsNotLicensed() throws Exception {
		String page = monitor("method=openSysInfoPage").body;
		assertTrue(page, page.contains("<h3>系统信息</h3>"));
		assertTrue(page, page.contains("redtip=软件未授权，请及时联系示例公司申请软件授权"));
		assertTrue(page, page.contains("showredtip=true"));
	}

	@Test
	public void sqlIsTriedOnlyWhenItReadsAndRuns() throws Exception {
		assertEquals("", monitor("method=checkSqlCanExecute&trysqlstr=select+1").body);
		String error = monitor("method=checkSqlCanExecute&trysqlstr=select+nosuch+from+sep.syspara").body;
		assertTrue(error, error.contains("nosuch"));
		Http.Response tried = monitor("method=tryToExecuteSql&rawSqlNRows=1&trysqlstr=select+csbh+from+sep.syspara+where+csbh+%3D+%27FORMAL_RUN_DB%27");
		assertTrue(tried.body, tried.body.contains("<th>dssqlresult</th><td>[{csbh=FORMAL_RUN_DB}]</td>"));
		assertTrue(tried.body, tried.body.contains("<th>rawSqlNRows</th><td>1</td>"));
	}

	@Test
	public void aThreadThatIsNoLongerActiveHasNoDetail() throws Exception {
		assertEquals("{\"closeflag\":1}", monitor("method=getDetailInfoByThreadId&uuid=nosuch").body);
		String last = monitor("method=queryThreadLastSqlDetail&uuid=nosuch").body;
		assertTrue(last, last.contains("<tr><th>sqldetail</th><td>[{}]</td></tr>"));
		assertTrue(last, last.contains("<tr><th>threadinfo</th><td>[{}]</td></tr>"));
		assertEquals("[]", monitor("method=getClosedThreadInfoById&uuid=nosuch&jxsbjxc=false").body);
	}
}
