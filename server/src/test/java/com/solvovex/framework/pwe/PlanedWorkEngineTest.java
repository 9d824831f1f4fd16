/*
 * Drives the planned-work engine against the database through its pwe tables. Each test inserts
 * definition, instance and trigger rows with ids starting "PWT" through define. It then starts a
 * pass, either through the plugin's Quartz scheduler or by calling WorkEngine.execute directly.
 * finishedRuns polls planed_work_log until the runs have an end time, and the tests then check the
 * log tables. setUp swaps the JVM-wide APPID and version check for the test's own and clears
 * leftover rows. cleanUp stops a running scheduler and deletes the PWT rows, and restore puts the
 * saved globals back.
 */
package com.solvovex.framework.pwe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.custom.BusinessCustomHandler;
import com.solvovex.framework.custom.BusinessCustomInterface;
import com.solvovex.framework.pwe.core.PlanedWorkEngine;
import com.solvovex.framework.pwe.core.WorkConfig;
import com.solvovex.framework.pwe.core.WorkEngine;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

import java.io.IOException;
import java.sql.Timestamp;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.web.servlet.ModelAndView;

/**
 * The planned-work engine against the real PostgreSQL: the per-minute Quartz job finds the works
 * due now (pwe.planed_work_*), runs each PWO segment by segment on its own thread, and writes the
 * run, business and exception logs.
 */
public class PlanedWorkEngineTest {

	/**
	 * Written as appinstanceid by define and set as APPID in setUp; the test's own works match it,
	 * and PWT6 is moved to another application to show a mismatch.
	 */
	private static final String APP = "pwetest";

	/** The application's version check, as the application registers it. */
	public static class VersionCheck implements BusinessCustomInterface {
		/**
		 * Set to false by one test to make the version check fail; JUnit creates a new test object
		 * for each test, so it starts each test as true.
		 */
		boolean current = true;

		public void getCustomSafterFilter(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
				throws IOException, ServletException {
			chain.doFilter(request, response);
		}

		public ModelAndView handleApplicationException(DataObject input) {
			return null;
		}

		/**
		 * With this false, the engine is expected to start no work.
		 */
		public boolean checkAppVersion() {
			return current;
		}

		public String getAppVersion() {
			return current ? "current" : "old";
		}
	}

	private final VersionCheck version = new VersionCheck();

	/** This JVM's application and its version check before the test, which later tests (the process engine's) read. */
	private String appId;
	/**
	 * Saved in setUp, before the test installs its own version check, so that restore can put the
	 * earlier one back.
	 */
	private BusinessCustomInterface custom;

	@Before
	public void setUp() throws Exception {
		appId = BusinessNames.APPID;
		custom = BusinessCustomHandler.businessCustomInterface;
		BusinessNames.APPID = APP;
		new BusinessCustomHandler().setBusinessCustomInterface(version);
		// The counter is static and reloaded from paras only when it is 0, so a value left by an
		// earlier test would change the segment counts.
		CountingPWO.left.set(0);
		// cleanUp also runs before the test, clearing rows that an aborted earlier run left
		// behind.
		cleanUp();
	}

	@After
	public void cleanUp() throws Exception {
		// The scheduler exists only after the plugin has started the engine in this JVM, and it is
		// stopped only while still running.
		if (PlanedWorkEngine.getInstance().scheduler != null && !PlanedWorkEngine.getInstance().scheduler.isShutdown()) {
			PlanedWorkEngine.getInstance().stopPlanedWorkEngine();
		}
		for (String table : new String[] {"planed_work_log", "planed_work_run_info", "planed_work_exception_log",
				"planed_work_business_log", "business_exception_log", "planed_work_instance", "planed_work_trigger"}) {
			// The trigger table is keyed by pwdid and the others by pwiid; instance ids are the
			// definition id plus "I", so "PWT%" matches every test row, for example "delete from
			// pwe.planed_work_trigger where pwdid like 'PWT%'".
			update("delete from pwe." + table + " where " + (table.endsWith("trigger") ? "pwdid" : "pwiid") + " like 'PWT%'");
		}
		// The definitions go last, after every table whose rows carry their ids.
		update("delete from pwe.planed_work_define where pwdid like 'PWT%'");
	}

	@After
	public void restore() {
		BusinessNames.APPID = appId;
		BusinessCustomHandler.businessCustomInterface = custom;
	}

	/**
	 * Binds each value by its runtime type to a 1-based parameter: Integer through setInt,
	 * Timestamp through setDateTime, and anything else cast to String.
	 */
	private static int update(String statement, Object... values) throws Exception {
		Sql sql = new Sql();
		sql.setSql(statement);
		for (int i = 0; i < values.length; i++) {
			if (values[i] instanceof Integer) {
				sql.setInt(i + 1, ((Integer) values[i]).intValue());
			} else if (values[i] instanceof Timestamp) {
				sql.setDateTime(i + 1, (Timestamp) values[i]);
			} else {
				sql.setString(i + 1, (String) values[i]);
			}
		}
		return sql.executeUpdate();
	}

	private static DataStore query(String statement, String pwiid) throws Exception {
		Sql sql = new Sql();
		sql.setSql(statement);
		sql.setString(1, pwiid);
		return sql.executeQuery();
	}

	/** A work of this application due all day (00:00 to 24:00); its one instance is id + "I". */
	private static String define(String id, Class<?> work, String paras, int interval) throws Exception {
		// availableflag "1" marks the work as enabled; the disabled case later rewrites it to "0".
		update("insert into pwe.planed_work_define (pwdid, pwdname, appinstanceid, availableflag, executeworkclass) values (?,?,?,?,?)",
				id, id, APP, "1", work.getName());
		update("insert into pwe.planed_work_instance (pwiid, pwdid, pwiname, paras) values (?,?,?,?)", id + "I", id, id, paras);
		// The window runs from 0:00 to 24:00; interval 0 runs once per window, while 15 or 30
		// allows a rerun that many minutes after the last start, as the interval test shows.
		update("insert into pwe.planed_work_trigger (pwdid, startclock, startminute, endclock, endminute, interval) values (?,0,0,24,0,?)",
				id, Integer.valueOf(interval));
		return id + "I";
	}

	/** The runs of an instance, newest first, once none is running any more (at most 20 s). */
	private static DataStore finishedRuns(String pwiid, int expected) throws Exception {
		// Polls up to 200 times, 100 ms apart; only rows with an end time count, and the last
		// result is returned even when short, so the caller's assertion reports the real count.
		DataStore runs = null;
		for (int i = 0; i < 200; i++) {
			runs = query("select * from pwe.planed_work_log where pwiid = ? and endtime is not null order by run_log_id desc", pwiid);
			if (runs.rowCount() >= expected) {
				return runs;
			}
			Thread.sleep(100);
		}
		return runs;
	}

	@Test
	public void theSchedulersJobRunsADueWorkSegmentBySegmentAndLogsIt() throws Exception {
		// "5" objects in segments of two gives 2, 2 and 1, which is three segments and five
		// objects in total.
		String pwiid = define("PWT1", CountingPWO.class, "5", 0);

		// Starting the plugin creates the scheduler; triggering the job "solvovexPWE" runs a pass
		// at once instead of waiting for the next minute.
		new PwePlugin().addContent(null, "PwePlugin");
		PlanedWorkEngine engine = PlanedWorkEngine.getInstance();
		assertTrue(engine.scheduler.isStarted());
		engine.scheduler.triggerJob("solvovexPWE", WorkConfig.DefaultGroup);

		DataStore runs = finishedRuns(pwiid, 1);
		assertEquals(1, runs.rowCount());
		// Status "3" is the value expected for a successful run, and "2" for a failed one in the
		// next test.
		assertEquals("success", "3", runs.getString(0, "status"));
		assertEquals("5 objects in 3 segments", 5, runs.getInt(0, "dualobjectnum"));
		assertEquals(3, runs.getInt(0, "segmentnum"));

		DataStore info = query("select * from pwe.planed_work_run_info where pwiid = ?", pwiid);
		assertEquals(runs.getString(0, "run_log_id"), info.getString(0, "run_log_id"));
		// The run info keeps the last segment's count, which is 1 after 5 − 2 − 2.
		assertEquals("the last segment's count", 1, info.getInt(0, "dualobjectnum"));
		DataStore log = query("select loginfo from pwe.planed_work_business_log where pwiid = ? order by logid", pwiid);
		assertEquals("[handled 2, handled 2, handled 1]", columnOf(log, "loginfo"));
		DataStore excp = query("select exceptioninfo from pwe.business_exception_log where pwiid = ?", pwiid);
		// CountingPWO records this exception on the segment that brings the counter to 0.
		assertEquals("[nothing left]", columnOf(excp, "exceptioninfo"));
	}

	/**
	 * Joins the column's values in row order as "[a, b]"; an empty store gives "[]".
	 */
	private static String columnOf(DataStore ds, String column) throws Exception {
		StringBuilder b = new StringBuilder("[");
		for (int i = 0; i < ds.rowCount(); i++) {
			b.append(i == 0 ? "" : ", ").append(ds.getString(i, column));
		}
		return b.append("]").toString();
	}

	@Test
	public void aFailingSegmentEndsTheRunAsFailedWithItsException() throws Exception {
		String pwiid = define("PWT2", FailingPWO.class, "march", 0);
		// Runs one pass of the engine directly, without the scheduler.
		new WorkEngine().execute(null);

		DataStore runs = finishedRuns(pwiid, 1);
		assertEquals("failed", "2", runs.getString(0, "status"));
		// The first segment throws, so the run ends after that one segment.
		assertEquals(1, runs.getInt(0, "segmentnum"));
		assertEquals("2", query("select status from pwe.planed_work_run_info where pwiid = ?", pwiid).getString(0, "status"));
		String trace = query("select exceptioninfo from pwe.planed_work_exception_log where pwiid = ?", pwiid).getString(0, "exceptioninfo");
		// The stored trace carries the work class's name and the message thrown by the segment.
		assertTrue(trace, trace.contains("执行计划任务类" + FailingPWO.class.getName() + "内部出错，信息：no data for march"));
	}

	@Test
	public void disabledPausedOrOutdatedWorkIsNotStarted() throws Exception {
		// Of the four works, only PWT3 qualifies: PWT4 is disabled, PWT5 sits inside a pause
		// running from an hour before now to an hour after, and PWT6 belongs to another
		// application.
		String due = define("PWT3", CountingPWO.class, "1", 0);
		String disabled = define("PWT4", CountingPWO.class, "1", 0);
		update("update pwe.planed_work_define set availableflag = '0' where pwdid = 'PWT4'");
		String paused = define("PWT5", CountingPWO.class, "1", 0);
		update("update pwe.planed_work_define set pausebegintime = current_timestamp - interval '1 hour',"
				+ " pauseendtime = current_timestamp + interval '1 hour' where pwdid = 'PWT5'");
		String otherApp = define("PWT6", CountingPWO.class, "1", 0);
		update("update pwe.planed_work_define set appinstanceid = 'another' where pwdid = 'PWT6'");

		// The first pass runs with the version check failing and the second with it passing.
		version.current = false;
		new WorkEngine().execute(null);
		version.current = true;
		new WorkEngine().execute(null);

		assertEquals("only the due work runs, once", 1, finishedRuns(due, 1).rowCount());
		for (String pwiid : new String[] {disabled, paused, otherApp}) {
			assertEquals(pwiid, 0, query("select 1 from pwe.planed_work_log where pwiid = ?", pwiid).rowCount());
		}
	}

	@Test
	public void aWorkRunsAgainInItsWindowOnlyAfterItsInterval() throws Exception {
		// These intervals are 0, 15 and 30 minutes, all inside the same all-day window.
		String once = define("PWT7", CountingPWO.class, "1", 0);
		String every15 = define("PWT8", CountingPWO.class, "1", 15);
		String every30 = define("PWT9", CountingPWO.class, "1", 30);
		new WorkEngine().execute(null);
		for (String pwiid : new String[] {once, every15, every30}) {
			assertEquals(pwiid, 1, finishedRuns(pwiid, 1).rowCount());
		}
		// the last runs started 20 minutes ago
		update("update pwe.planed_work_run_info set starttime = current_timestamp - interval '20 minutes'"
				+ " where pwiid in ('PWT7I', 'PWT8I', 'PWT9I')");

		// After backdating the starts by 20 minutes, the 15-minute work is due again (20 ≥ 15),
		// the 30-minute one is not (20 < 30), and interval 0 stays at one run per window.
		new WorkEngine().execute(null);
		assertEquals("interval 15 is over", 2, finishedRuns(every15, 2).rowCount());
		assertEquals("once a window", 1, finishedRuns(once, 1).rowCount());
		assertEquals("interval 30 is not over", 1, finishedRuns(every30, 1).rowCount());
	}
}
