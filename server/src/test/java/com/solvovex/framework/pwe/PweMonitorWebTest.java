/*
 * Boots the web app in embedded Jetty once per class and calls pwe.do methods over HTTP, as a
 * logged-on browser would. Before each test, clean removes the PWM rows and logon inserts one
 * all-day work, PWM1 of application "sef", whose instance PWM1I counts 3 objects. It then logs on
 * as admin. Pages are checked through the widget values they embed and through grid rows fetched
 * from sGridController with the page's gridSessionID. Some values read directly with Sql are
 * compared with what the pages show. The scheduler is put on standby at start, so runs come only
 * from the dowork calls.
 */
package com.solvovex.framework.pwe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.solvovex.framework.web.EmbeddedWebapp.widget;

import com.solvovex.framework.pwe.monitor.PweTree;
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
import org.quartz.impl.StdSchedulerFactory;

/**
 * The planned-work monitor (pwe.do, PWEControler) in the web app booted in Jetty: a work run by
 * hand, its history page, pausing it; the console's pages show the work and its instance.
 */
public class PweMonitorWebTest {

	/**
	 * Shared by all tests of the class; it is closed in stop before the rows are cleaned.
	 */
	private static EmbeddedWebapp web;
	private Http browser;
	/**
	 * The session id from the logon, sent with every request.
	 */
	private String uuid;

	@BeforeClass
	public static void start() throws Exception {
		web = EmbeddedWebapp.start();
		// the web app's scheduler (Quartz, shared with this class loader) would also run the due work
		// PWM1 on its own, each minute: it waits while the works are run by hand here
		new StdSchedulerFactory().getScheduler().standby();
	}

	@AfterClass
	public static void stop() throws Exception {
		web.close();
		clean();
	}

	/**
	 * Instance-keyed tables go first; the trigger and definition rows are keyed by pwdid and are
	 * deleted last.
	 */
	private static void clean() throws Exception {
		for (String table : new String[] {"planed_work_log", "planed_work_run_info", "planed_work_exception_log",
				"planed_work_business_log", "business_exception_log", "planed_work_instance"}) {
			update("delete from pwe." + table + " where pwiid like 'PWM%'");
		}
		update("delete from pwe.planed_work_trigger where pwdid like 'PWM%'");
		update("delete from pwe.planed_work_define where pwdid like 'PWM%'");
	}

	/**
	 * Binds every value as a string to 1-based parameters.
	 */
	private static void update(String statement, String... values) throws Exception {
		Sql sql = new Sql();
		sql.setSql(statement);
		for (int i = 0; i < values.length; i++) {
			sql.setString(i + 1, values[i]);
		}
		sql.executeUpdate();
	}

	@Before
	public void logon() throws Exception {
		// Earlier runs, pauses or handled exceptions would change the counts and flags the tests
		// read, so every PWM row goes first.
		clean();
		// the app's own planned work (APPID "sef" of framePlugin.xml), due all day
		update("insert into pwe.planed_work_define (pwdid, pwdname, appinstanceid, availableflag, executeworkclass)"
				+ " values ('PWM1', 'counting', 'sef', '1', ?)", CountingPWO.class.getName());
		update("insert into pwe.planed_work_instance (pwiid, pwdid, pwiname, paras) values ('PWM1I', 'PWM1', 'counting', '3')");
		update("insert into pwe.planed_work_trigger (pwdid, startclock, startminute, endclock, endminute, interval)"
				+ " values ('PWM1', 0, 0, 24, 0, 0)");
		// the framework writes its plain answers in GBK
		browser = new Http(Charset.forName("GBK"));
		uuid = web.logon(browser, "admin", "admin123");
	}

	private Http.Response call(String query) throws Exception {
		// Each call adds the page size and session id, and it requires HTTP 200, with the body as
		// the failure message.
		Http.Response r = browser.get(web.url("/pwe.do?" + query + "&_width=1000&_height=700&__usersession_uuid=" + uuid));
		assertEquals(r.body, 200, r.status);
		return r;
	}

	/** The rows the page's grid keeps (sGridController getAllData). */
	private JSONArray gridRows(String page) throws Exception {
		// Captures the word characters of the page's grid session id; the page is the assertion
		// message if none is found.
		Matcher m = Pattern.compile("\"gridSessionID\":\"(\\w+)\"").matcher(page);
		assertTrue(page, m.find());
		return new JSONArray(browser.get(web.url("/sGridController.do?method=getAllData&gridSessionid=" + m.group(1)
				+ "&__usersession_uuid=" + uuid)).body);
	}

	@Test
	public void aWorkRunByHandShowsInItsHistory() throws Exception {
		// The answer reports 3 handled objects, matching the instance's paras "3".
		assertEquals("执行成功，处理了3个对象", call("method=dowork&pwiid=PWM1I").body);

		Http.Response page = call("method=fwdHistoryPage&pwiid=PWM1I");
		Sql sql = new Sql();
		sql.setSql("select run_log_id, status, dualobjectnum from pwe.planed_work_log where pwiid = 'PWM1I'");
		DataStore runs = sql.executeQuery();
		assertEquals(1, runs.rowCount());
		// "3" is the status for a successful run, and the grid row must show the same run id as
		// the database.
		assertEquals("3", runs.getString(0, "status"));
		assertEquals(3, runs.getInt(0, "dualobjectnum"));
		JSONArray history = gridRows(page.body);
		assertEquals(1, history.length());
		assertEquals(runs.getString(0, "run_log_id"), history.getJSONObject(0).get("run_log_id").toString());
		assertEquals("3", history.getJSONObject(0).get("status").toString());
	}

	@Test
	public void theMonitorShowsTheWorkAndItsExceptionsUntilTheyAreHandled() throws Exception {
		// The run ends with CountingPWO's "nothing left" business exception, which the exception
		// pages below list.
		call("method=dowork&pwiid=PWM1I");
		JSONArray works = gridRows(call("method=fwPageEnableWorkListJsp").body);
		assertTrue(works.toString(), works.toString().contains("\"pwdid\":\"PWM1\""));
		String work = call("method=fwPageEnableWorkJsp&pwdid=PWM1").body;
		// The all-day trigger with interval 0 is described as running once between 0:00 and 24:00.
		assertTrue(work, widget(work, "SMultiLineText", "time").getString("value").contains("从0点0分  到  24点0分，只执行一次。"));
		// the pause page needs the work's pause flag, which its button sends from this page's form
		assertTrue(widget(work, "SButton", "pause").getString("onclick").contains("'pauseflag', monValue('pauseflag')"));
		JSONObject instance = gridRows(work).getJSONObject(0);
		assertEquals("PWM1I", instance.getString("pwiid"));
		assertEquals("3", instance.get("status").toString());

		Sql sql = new Sql();
		sql.setSql("select logid from pwe.business_exception_log where pwiid = 'PWM1I'");
		// Exactly one business exception row is expected after the single run.
		String logid = sql.executeQuery().getString(0, "logid");
		JSONArray unhandled = gridRows(call("method=fwdBusinessExcpPage&pwiid=PWM1I").body);
		assertEquals(logid, unhandled.getJSONObject(0).get("logid").toString());
		assertEquals("nothing left", unhandled.getJSONObject(0).getString("exceptioninfo"));

		// isdealflag=1 marks the row as handled: the default list then shows only unhandled rows,
		// isdeal=dealed shows handled ones, and dealuser holds the logged-on admin's name.
		call("method=dealBusinessError&pwiid=PWM1I&isdealflag=1&logid=" + logid);
		assertEquals(0, gridRows(call("method=fwdBusinessExcpPage&pwiid=PWM1I").body).length());
		JSONObject handled = gridRows(call("method=fwdBusinessExcpPage&pwiid=PWM1I&isdeal=dealed").body).getJSONObject(0);
		assertEquals(logid, handled.get("logid").toString());
		assertEquals("系统管理员", handled.getString("dealuser"));

		// isdealflag=0 moves the row back into the unhandled list.
		call("method=dealBusinessError&pwiid=PWM1I&isdealflag=0&logid=" + logid);
		assertEquals(1, gridRows(call("method=fwdBusinessExcpPage&pwiid=PWM1I").body).length());
	}

	@Test
	public void theConsolesPagesShowTheWorkAndItsInstance() throws Exception {
		call("method=dowork&pwiid=PWM1I");
		String tree = call("method=openPweMonitor").body;
		assertTrue(tree, tree.contains(PweTree.class.getName()));
		assertEquals("PWM1I", widget(call("method=fwPagePwixx&pwiid=PWM1I").body, "STextInput", "pwiid").getString("value"));
		String pwi = call("method=fwPagePwiJsp&pwiid=PWM1I").body;
		assertEquals("counting", widget(pwi, "STextInput", "pwdname").getString("value"));
		assertFalse(pwi, widget(pwi, "STextInput", "starttime").getString("value").isEmpty());
		// The pause page is opened with pauseflag 0 and shows the work's name.
		assertEquals("counting", widget(call("method=fwdPauseSetPage&pwdid=PWM1&pauseflag=0").body, "STextInput", "pwdname")
				.getString("value"));
		// A successful run leaves no rows on the error page.
		assertEquals(0, gridRows(call("method=fwdErrorPage&pwiid=PWM1I").body).length());
		JSONArray log = gridRows(call("method=fwdBusinessLogPage&pwiid=PWM1I").body);
		assertTrue(log.toString(), log.length() > 0);

		// The work is disabled directly in the database, after which the disabled-work pages must
		// list it and its instance.
		update("update pwe.planed_work_define set availableflag = '0' where pwdid = 'PWM1'");
		JSONArray disabled = gridRows(call("method=fwPageDisableWorkListJsp").body);
		assertTrue(disabled.toString(), disabled.toString().contains("\"pwdid\":\"PWM1\""));
		assertEquals("PWM1I", gridRows(call("method=fwPageDisableWorkJsp&pwdid=PWM1").body).getJSONObject(0).getString("pwiid"));
	}

	@Test
	public void aWorkThatCannotBeFoundIsReportedNotRun() throws Exception {
		// No instance PWMX exists, so the answer is an error message instead of a run report.
		String msg = call("method=dowork&pwiid=PWMX").body;
		assertTrue(msg, msg.startsWith("执行出现异常，异常信息:"));
	}

	@Test
	public void aWorkIsPausedOnceAndTheSecondPauseIsRefused() throws Exception {
		// pause answers "0" when it pauses the work and "1" when the work is already paused;
		// cancelPause answers "1" when it removes a pause and "0" when there is none.
		assertEquals("paused now", "0", call("method=pause&pwdid=PWM1&pausetime=1").body);
		assertEquals("already paused", "1", call("method=pause&pwdid=PWM1&pausetime=1").body);
		Sql sql = new Sql();
		sql.setSql("select pauseuser from pwe.planed_work_define where pwdid = 'PWM1'");
		assertEquals("the user's name", "系统管理员", sql.executeQuery().getString(0, "pauseuser"));
		assertEquals("1", call("method=cancelPause&pwdid=PWM1").body);
		assertEquals("nothing to cancel", "0", call("method=cancelPause&pwdid=PWM1").body);
	}

	@Test
	public void aPauseOfOneDayEndsADayAfterItBegins() throws Exception {
		assertEquals("0", call("method=pause&pwdid=PWM1&pausetime=1").body);
		Sql sql = new Sql();
		// Takes the pause length in seconds: pausetime=1 is expected to give 24 × 3600 = 86400 s,
		// with 60 s allowed for the time between the two timestamps.
		sql.setSql("select extract(epoch from pauseendtime - pausebegintime) secs from pwe.planed_work_define where pwdid = 'PWM1'");
		double secs = sql.executeQuery().getDouble(0, "secs");
		assertTrue("the pause lasts " + secs + " s", Math.abs(secs - 24 * 3600) < 60);
	}
}
