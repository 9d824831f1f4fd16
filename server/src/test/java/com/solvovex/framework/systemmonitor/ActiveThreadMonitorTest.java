/*
 * Checks that a request thread registered through ActiveThread appears in the system monitor's
 * active list with its current SQL, parameters and run state while that SQL runs, and is gone once
 * it closes. A background thread registers under a unique label, releases a latch and runs a
 * sleeping query, while the test thread polls SystemMonitorBPO until that SQL reports state 2 or
 * the thread ends, then joins it and rethrows any exception it caught.
 */
package com.solvovex.framework.systemmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/**
 * The system monitor's view of requests in progress: a request thread registered as the
 * dispatcher registers it (ActiveThread.openThread/closingThread) is listed with the SQL it runs.
 */
public class ActiveThreadMonitorTest {

	private static DataObject monitor(String method, DataObject in) throws Exception {
		return new SystemMonitorBPO().doMethod(GlobalNames.DEFAULT_BIZ, method, in, null);
	}

	/**
	 * Returns the getActiveThreadInfo row (dataset vds) whose threadLabel equals label, or null
	 * when no active thread carries it.
	 */
	private static DataObject listed(String label) throws Exception {
		DataObject in = new DataObject();
		in.put("date", 0);
		in.put("zxsbjxc", false);
		DataStore threads = monitor("getActiveThreadInfo", in).getDataStore("vds");
		for (int i = 0; i < threads.rowCount(); i++) {
			if (label.equals(threads.getString(i, "threadLabel"))) {
				return threads.getRow(i);
			}
		}
		return null;
	}

	@Test
	public void aRequestInProgressIsListedWithTheSqlItRuns() throws Exception {
		// The nanoTime suffix keeps the label unique, so rows left by other runs cannot match in
		// listed.
		final String label = "/slow.do?method=wait" + System.nanoTime();
		final CountDownLatch opened = new CountDownLatch(1);
		final Exception[] failure = new Exception[1];
		Thread request = new Thread() {
			public void run() {
				try {
					ActiveThread.openThread("张三", label, "192.0.2.7");
					opened.countDown();
					Sql sql = new Sql();
					sql.setSql("select pg_sleep(?), 1 done");
					sql.setDouble(1, 1.5);
					sql.executeQuery();
					ActiveThread.closingThread(true);
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		};
		request.start();
		// Waiting for openThread means the first poll can already find the thread listed.
		opened.await();
		// the thread's SQL runs once it has a connection, then for 1.5 s: the monitor is read until
		// it shows it running, or the thread has ended
		DataObject thread = null;
		DataObject last = null;
		for (;;) {
			thread = listed(label);
			if (thread != null) {
				DataObject in = new DataObject();
				in.put("uuid", thread.getString("uuid"));
				last = monitor("queryLastSqlDetail", in).getDataStore("sqldetail").getRow(0);
			}
			// && binds tighter than ||, so the loop ends on state 2 or as soon as the request
			// thread has ended, whichever comes first.
			if (last != null && last.getInt("lastSqlState", 0) == 2 || !request.isAlive()) {
				break;
			}
			Thread.sleep(20);
		}

		assertNotNull("listed while it runs", thread);
		assertEquals("张三", thread.getString("username"));
		assertEquals("192.0.2.7", thread.getString("userip"));
		assertEquals("select pg_sleep(?), 1 done", last.getString("lastSqlString"));
		assertEquals("[1.5]", last.getString("lastSqlPara"));
		assertEquals("still running", 2, last.getInt("lastSqlState"));

		request.join();
		if (failure[0] != null) {
			throw failure[0];
		}
		// Asked only after join, when closingThread has run, so the label must no longer be
		// listed.
		assertNull("gone once it ended", listed(label));
	}
}
