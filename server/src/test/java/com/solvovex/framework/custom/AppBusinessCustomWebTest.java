package com.solvovex.framework.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.deployConfig.DeployPluginNames;
import com.solvovex.framework.deployConfig.FE.HttpClientUtil;
import com.solvovex.framework.pwe.CountingPWO;
import com.solvovex.framework.pwe.core.WorkConfig;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.web.EmbeddedWebapp;
import com.solvovex.framework.web.Http;

import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

/**
 * The application's business customisation (AppBusinessCustom, registered at start by AppCustomPlugIn
 * of AppPlugin.xml) and the iBank version of web.xml, in the web app booted in Jetty; the version the
 * application keeps is the newest of its update log (sep.updatelog_natl, seed "sef-1.0").
 */
public class AppBusinessCustomWebTest {

	private static EmbeddedWebapp web;

	@BeforeClass
	public static void start() throws Exception {
		web = EmbeddedWebapp.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		web.close();
		for (String table : new String[] {"planed_work_log", "planed_work_run_info", "planed_work_business_log",
				"business_exception_log", "planed_work_instance"}) {
			update("delete from pwe." + table + " where pwiid = 'PWC1I'");
		}
		update("delete from pwe.planed_work_trigger where pwdid = 'PWC1'");
		update("delete from pwe.planed_work_define where pwdid = 'PWC1'");
	}

	private static int update(String statement) throws Exception {
		Sql sql = new Sql();
		sql.setSql(statement);
		return sql.executeUpdate();
	}

	@Test
	public void aBusinessErrorShowsItsMessageOnTheErrorPage() throws Exception {
		Http.Response r = new Http().get(web.url("/appEntryController.do?method=getUserIdByLoginName&loginName=admin&passWord=wrong"));
		assertEquals(r.body, 200, r.status);
		assertTrue(r.body, r.body.contains("errorPage") && r.body.contains("用户名或密码错误"));
	}

	@Test
	public void theIBankVersionIsTheOneOfTheWebAppsConfiguration() throws Exception {
		assertEquals("2.0", new Http().get(web.url("/iBankController.do?method=getIBankVersion")).body);
	}

	@Test
	public void anFECallCarriesTheAppVersionToTheBE() throws Exception {
		BusinessNames.APPID = "sef";
		GlobalNames.WEB_APP = EmbeddedWebapp.CONTEXT;
		DeployPluginNames.setBeAddress(web.url("").substring(0, web.url("").length() - EmbeddedWebapp.CONTEXT.length()));
		new BusinessCustomHandler().setBusinessCustomInterface(new AppBusinessCustom());
		DataObject params = new DataObject();
		params.put("tag", "fe");
		// the BE's MUI error page shows each parameter it got
		String page = new String(HttpClientUtil.executeBeMethod(null, null, "mCommanController.do?method=showMUIException", params),
				StandardCharsets.UTF_8);
		assertTrue(page, page.contains("<th>__app_version_key</th><td>sef-1.0</td>") && page.contains("<th>tag</th><td>fe</td>"));
	}

	@Test
	public void theSchedulerRunsTheAppsDueWorksOnlyWhileItsVersionIsTheNewest() throws Exception {
		BusinessNames.APPID = "sef";
		new BusinessCustomHandler().setBusinessCustomInterface(new AppBusinessCustom());
		update("insert into pwe.planed_work_define (pwdid, pwdname, appinstanceid, availableflag, executeworkclass)"
				+ " values ('PWC1', 'counting', 'sef', '1', '" + CountingPWO.class.getName() + "')");
		update("insert into pwe.planed_work_instance (pwiid, pwdid, pwiname, paras) values ('PWC1I', 'PWC1', 'counting', '1')");
		update("insert into pwe.planed_work_trigger (pwdid, startclock, startminute, endclock, endminute, interval)"
				+ " values ('PWC1', 0, 0, 24, 0, 0)");
		// the web app's scheduler (Quartz is shared with the test's class loader): its per-minute job, now
		engine().triggerJob("solvovexPWE", WorkConfig.DefaultGroup);
		assertTrue("the work ran", runs(1) > 0);

		// a newer release in the update log: this instance is out of date and no longer runs works
		update("insert into sep.updatelog_natl (logid, appid, version, createtime)"
				+ " values (nextval('sep.seq_updatelogid'), 'SEF', 'sef-test-newer', current_timestamp + interval '1 day')");
		try {
			assertFalse(BusinessCustomHandler.checkAppVersion());
			assertEquals("sef-1.0", BusinessCustomHandler.getAppVersion());
		} finally {
			update("delete from sep.updatelog_natl where version = 'sef-test-newer'");
		}
	}

	private static Scheduler engine() throws Exception {
		return new StdSchedulerFactory().getScheduler();
	}

	/** The finished runs of the work, once there are the expected number (at most 20 s). */
	private static int runs(int expected) throws Exception {
		DataStore runs = null;
		for (int i = 0; i < 200; i++) {
			Sql sql = new Sql();
			sql.setSql("select 1 from pwe.planed_work_log where pwiid = 'PWC1I' and endtime is not null");
			runs = sql.executeQuery();
			if (runs.rowCount() >= expected) {
				break;
			}
			Thread.sleep(100);
		}
		return runs.rowCount();
	}
}
