package com.solvovex.framework.pwe;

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
import org.quartz.impl.StdSchedulerFactory;

/**
 * The planned-work monitor (pwe.do, PWEControler) in the web app booted in Jetty: a work run by
 * hand, its history page, pausing it.
 */
public class PweMonitorWebTest {

	private static EmbeddedWebapp web;
	private Http browser;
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

	private static void clean() throws Exception {
		for (String table : new String[] {"planed_work_log", "planed_work_run_info", "planed_work_exception_log",
				"planed_work_business_log", "business_exception_log", "planed_work_instance"}) {
			update("delete from pwe." + table + " where pwiid like 'PWM%'");
		}
		update("delete from pwe.planed_work_trigger where pwdid like 'PWM%'");
		update("delete from pwe.planed_work_define where pwdid like 'PWM%'");
	}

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
		Http.Response r = browser.get(web.url("/pwe.do?" + query + "&__usersession_uuid=" + uuid));
		assertEquals(r.body, 200, r.status);
		return r;
	}

	@Test
	public void aWorkRunByHandShowsInItsHistory() throws Exception {
		assertEquals("执行成功，处理了3个对象", call("method=dowork&pwiid=PWM1I").body);

		Http.Response page = call("method=fwdHistoryPage&pwiid=PWM1I");
		assertTrue(page.body, page.body.contains("<h3>运行历史</h3>"));
		assertTrue(page.body, page.body.contains("<th>pwiid</th><td>PWM1I</td>"));
		Sql sql = new Sql();
		sql.setSql("select run_log_id, status, dualobjectnum from pwe.planed_work_log where pwiid = 'PWM1I'");
		DataStore runs = sql.executeQuery();
		assertEquals(1, runs.rowCount());
		assertEquals("3", runs.getString(0, "status"));
		assertEquals(3, runs.getInt(0, "dualobjectnum"));
		assertTrue(page.body, page.body.contains("run_log_id=" + runs.getString(0, "run_log_id")));
	}

	@Test
	public void theMonitorShowsTheWorkAndItsExceptionsUntilTheyAreHandled() throws Exception {
		call("method=dowork&pwiid=PWM1I");
		String list = call("method=fwPageEnableWorkListJsp").body;
		assertTrue(list, list.contains("pwdid=PWM1,"));
		String work = call("method=fwPageEnableWorkJsp&pwdid=PWM1").body;
		assertTrue(work, work.contains("从0点0分  到  24点0分，只执行一次。"));
		assertTrue(work, work.contains("pwiid=PWM1I, status=3"));

		Sql sql = new Sql();
		sql.setSql("select logid from pwe.business_exception_log where pwiid = 'PWM1I'");
		String logid = sql.executeQuery().getString(0, "logid");
		String unhandled = call("method=fwdBusinessExcpPage&pwiid=PWM1I").body;
		assertTrue(unhandled, unhandled.contains("logid=" + logid + ",") && unhandled.contains("exceptioninfo=nothing left"));

		call("method=dealBusinessError&pwiid=PWM1I&isdealflag=1&logid=" + logid);
		assertTrue(call("method=fwdBusinessExcpPage&pwiid=PWM1I").body.contains("<th>errords</th><td>[]</td>"));
		String handled = call("method=fwdBusinessExcpPage&pwiid=PWM1I&isdeal=dealed").body;
		assertTrue(handled, handled.contains("logid=" + logid + ",") && handled.contains("dealuser=系统管理员"));

		call("method=dealBusinessError&pwiid=PWM1I&isdealflag=0&logid=" + logid);
		assertTrue(call("method=fwdBusinessExcpPage&pwiid=PWM1I").body.contains("logid=" + logid + ","));
	}

	@Test
	public void aWorkThatCannotBeFoundIsReportedNotRun() throws Exception {
		String msg = call("method=dowork&pwiid=PWMX").body;
		assertTrue(msg, msg.startsWith("执行出现异常，异常信息:"));
	}

	@Test
	public void aWorkIsPausedOnceAndTheSecondPauseIsRefused() throws Exception {
		assertEquals("paused now", "0", call("method=pause&pwdid=PWM1&pausetime=1").body);
		assertEquals("already paused", "1", call("method=pause&pwdid=PWM1&pausetime=1").body);
		Sql sql = new Sql();
		sql.setSql("select pauseuser from pwe.planed_work_define where pwdid = 'PWM1'");
		assertEquals("the user's name", "系统管理员", sql.executeQuery().getString(0, "pauseuser"));
		assertEquals("1", call("method=cancelPause&pwdid=PWM1").body);
		assertEquals("nothing to cancel", "0", call("method=cancelPause&pwdid=PWM1").body);
	}
}
