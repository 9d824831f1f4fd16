/*
 * Runs business objects directly in the test thread, with no web layer, and checks the thread's
 * transaction through TransactionManager. SaveBPO inserts a sep.syspara row keyed by the test's
 * key and fails after the insert when asked to, so a commit or a rollback can be seen by querying
 * that row. MarkATO and RefusingASO fail on demand to show how failures are recorded or passed on.
 * cleanUp first rolls back whatever transaction a failed test left open, then deletes the rows for
 * the key.
 */
package com.solvovex.framework.workFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.ASOException;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.StringUtil;
import com.solvovex.framework.util.database.TransactionManager;

import org.junit.After;
import org.junit.Test;

/**
 * BPO.doMethod and ATO.doATMethod run their work in the thread's Transaction against PostgreSQL.
 */
public class BusinessObjectTransactionTest {

	/**
	 * JUnit 4 makes a new instance for each test method, so each test gets its own key and rows
	 * never clash.
	 */
	private final String key = "TEST_" + StringUtil.getUUID();

	public static class SaveBPO extends BPO {
		public DataObject save(DataObject in) throws Exception {
			// The row is inserted before any failure, so the tests can see whether a rollback
			// undid it.
			sql.setSql("insert into sep.syspara (csbh, csz) values (?, ?)");
			sql.setString(1, in.getString("key"));
			sql.setString(2, getUser().getUserid());
			sql.executeUpdate();
			// bizException surfaces from doMethod as the BusinessException that failuresRollBack
			// catches.
			if (in.getBoolean("fail", false)) {
				bizException("refused");
			}
			DataObject out = new DataObject();
			out.put("saved", in.getString("key"));
			return out;
		}

		/** Calls save of another BPO, which joins this transaction, then fails after it. */
		public DataObject saveThenFail(DataObject in) throws Exception {
			// The nested doMethod runs with the same user and shares the outer transaction, as
			// failuresRollBack shows.
			newBPO(SaveBPO.class).doMethod(GlobalNames.DEFAULT_BIZ, "save", in, getUser());
			throw new AppException("after the inner save");
		}
	}

	public static class MarkATO extends ATO {
		/**
		 * Set by the test; when true, the task throws before any report is made.
		 */
		boolean fail;

		protected PRBean autoExcuteMethod(String tid, CurrentUser user) throws AppException, BusinessException {
			if (fail) {
				throw new BusinessException("task refused");
			}
			// "1" is the work flag that autoTaskRecordsItsReportAndItsFailure reads back as
			// success.
			return setReport("1", "done by " + user.getUserid());
		}
	}

	public static class RefusingASO extends ASO {
		public DataObject entry(DataObject in) throws Exception {
			throw new BusinessException("aso refused");
		}
	}

	@After
	public void cleanUp() throws Exception {
		// Clears any transaction a failing test left open before the deletes run.
		TransactionManager.getTransaction().rollbackWithoutStart();
		Sql sql = new Sql();
		sql.setSql("delete from sep.syspara where csbh = ?");
		sql.setString(1, key);
		sql.executeUpdate();
		// Removes the row that autoTaskRecordsItsReportAndItsFailure inserts.
		sql.setSql("delete from bpzone.ti_addition where tid = ?");
		sql.setString(1, key);
		sql.executeUpdate();
	}

	private CurrentUser user() {
		CurrentUser u = new CurrentUser();
		u.setUserid("u1");
		return u;
	}

	private DataStore row() throws AppException {
		Sql sql = new Sql();
		sql.setSql("select csz from sep.syspara where csbh = ?");
		sql.setString(1, key);
		return sql.executeQuery();
	}

	@Test
	public void doMethodCommitsTheWorkOfItsMethod() throws Exception {
		DataObject in = new DataObject();
		in.put("key", key);
		DataObject out = new SaveBPO().doMethod(GlobalNames.DEFAULT_BIZ, "save", in, user());
		assertEquals(key, out.getString("saved"));
		// Once doMethod returns, the thread holds no active transaction, and the row is visible
		// afterwards.
		assertFalse(TransactionManager.getTransaction().isActive());
		assertEquals("u1", row().getString(0, "csz"));
	}

	@Test
	public void failuresRollBack() throws Exception {
		DataObject in = new DataObject();
		in.put("key", key);
		in.put("fail", Boolean.TRUE);
		try {
			new SaveBPO().doMethod(GlobalNames.DEFAULT_BIZ, "save", in, user());
			fail();
		} catch (BusinessException e) {
			assertEquals("refused", e.getMessage());
		}
		// No row means the insert made before the failure was undone.
		assertEquals(0, row().rowCount());

		// the inner BPO joined the outer transaction, so the outer failure undoes its insert too
		in.remove("fail");
		try {
			new SaveBPO().doMethod(GlobalNames.DEFAULT_BIZ, "saveThenFail", in, user());
			fail();
		} catch (AppException e) {
			assertTrue(e.getMessage().contains("after the inner save"));
		}
		assertEquals(0, row().rowCount());
		assertFalse(TransactionManager.getTransaction().isActive());
	}

	@Test
	public void anASOOutsideATransactionPassesOnItsFailureAndLeavesNoTransaction() throws Exception {
		try {
			// doEntry passes the BusinessException on as an ASOException with the same message.
			new RefusingASO().doEntry(new DataObject());
			fail();
		} catch (ASOException e) {
			assertEquals("aso refused", e.getMessage());
		}
		assertFalse(TransactionManager.getTransaction().isActive());
	}

	@Test
	public void unknownMethodIsAnAppException() throws Exception {
		try {
			new SaveBPO().doMethod(GlobalNames.DEFAULT_BIZ, "noSuchMethod", new DataObject(), user());
			fail();
		} catch (AppException e) {
			// The method is looked up by name, and a failed lookup comes back wrapped with
			// NoSuchMethodException as its cause.
			assertTrue(e.getCause() instanceof NoSuchMethodException);
		}
	}

	@Test
	public void autoTaskRecordsItsReportAndItsFailure() throws Exception {
		Sql sql = new Sql();
		// The task row starts with work flag "0".
		sql.setSql("insert into bpzone.ti_addition (tid, atoworkflag) values (?, '0')");
		sql.setString(1, key);
		sql.executeUpdate();

		MarkATO failing = new MarkATO();
		failing.fail = true;
		// A failing task does not throw out of doATMethod; the failure is recorded as flag "2"
		// with the exception's message as the report.
		failing.doATMethod(key, user());
		DataStore ds = ti();
		assertEquals("2", ds.getString(0, "atoworkflag"));
		assertEquals("task refused", ds.getString(0, "atoreport"));
		assertFalse(TransactionManager.getTransaction().isActive());

		// Running again on the same tid overwrites the flag and the report, and sets the run time.
		new MarkATO().doATMethod(key, user());
		ds = ti();
		assertEquals("1", ds.getString(0, "atoworkflag"));
		assertEquals("done by u1", ds.getString(0, "atoreport"));
		assertTrue(ds.getDate(0, "atoexetime") != null);
	}

	private DataStore ti() throws AppException {
		Sql sql = new Sql();
		// Reads through bpzone.ti_view the row inserted into bpzone.ti_addition.
		sql.setSql("select atoworkflag, atoreport, atoexetime from bpzone.ti_view where tid = ?");
		sql.setString(1, key);
		return sql.executeQuery();
	}
}
