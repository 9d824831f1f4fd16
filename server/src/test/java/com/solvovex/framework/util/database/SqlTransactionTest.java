/*
 * Runs Sql, Transaction and helper utilities against a live PostgreSQL database reached through
 * the db.url, db.user and db.password system properties. Each test instance gets its own key,
 * which tags every row the test writes. cleanUp first rolls back any open transaction on this
 * thread and then deletes the key's rows in four tables. Rows written under other names or tables
 * are deleted by their own tests. countOutside reads from a second thread to check what is visible
 * outside the test's transaction.
 */
package com.solvovex.framework.util.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.ExceptionCode;
import com.solvovex.framework.log.ErrologBPO;
import com.solvovex.framework.log.ErrorMessage;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DdGridDataUtil;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.StringUtil;
import com.solvovex.framework.util.database.util.DynamicDBExecutor;
import com.solvovex.framework.util.duid.DuidUtil;
import com.solvovex.framework.util.dssql.DSSql;

import org.junit.After;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.junit.Test;

import java.util.Date;

/**
 * Sql and Transaction against the real PostgreSQL (system properties db.url, db.user, db.password).
 */
public class SqlTransactionTest {

	/**
	 * JUnit makes a new instance for each test, so every test gets a fresh key and touches only
	 * its own rows.
	 */
	private final String key = "TEST_" + StringUtil.getUUID();

	@After
	public void cleanUp() throws Exception {
		// Rolling back first drops a transaction a failed test left open, so the deletes below do
		// not run inside it.
		Transaction t = TransactionManager.getTransaction();
		t.rollbackWithoutStart();
		Sql sql = new Sql();
		sql.setSql("delete from sep.syspara where csbh = ?");
		sql.setString(1, key);
		sql.executeUpdate();
		sql.setSql("delete from sep.ddgrid_data where ddgriddataname = ?");
		sql.setString(1, key);
		sql.executeUpdate();
		sql.setSql("delete from sep.ddgrid_data_info where ddgriddataname = ?");
		sql.setString(1, key);
		sql.executeUpdate();
		sql.setSql("delete from sep.duid_info where duidname = ?");
		sql.setString(1, key);
		sql.executeUpdate();
	}

	private DataStore readBack() throws AppException {
		Sql sql = new Sql();
		// The alias Value comes back as "value", showing that column names are lower-cased.
		sql.setSql("select CSBH, csz as Value from sep.syspara where csbh = ?");
		sql.setString(1, key);
		return sql.executeQuery();
	}

	@Test
	public void updateAndQueryInsideATransactionCommit() throws Exception {
		Transaction t = TransactionManager.getTransaction();
		// begin answers 1 when it opens a transaction and 0 when one is already open.
		assertEquals(1, t.begin());
		assertEquals("a transaction already open is not opened again", 0, t.begin());
		Sql sql = new Sql();
		sql.setSql("insert into sep.syspara (csbh, csz) values (?, ?)");
		sql.setString(1, key);
		sql.setString(2, "v1");
		assertEquals(1, sql.executeUpdate());

		// the same transaction sees the row, another connection does not until commit
		sql.setSql("select csz from sep.syspara where csbh = ?");
		sql.setString(1, key);
		assertEquals("v1", sql.executeQuery().getString(0, "csz"));
		// countOutside reads on another thread, which does not see the uncommitted row, so the
		// count is 0.
		assertEquals(0, countOutside());

		// commitWithoutStart ends the transaction without opening another; readBack then sees the
		// committed row.
		t.commitWithoutStart();
		DataStore ds = readBack();
		assertEquals(1, ds.rowCount());
		assertEquals("column names are lower case", key, ds.getString(0, "csbh"));
		assertEquals("v1", ds.getString(0, "value"));
		assertEquals("csbh:s,value:s", ds.getTypeList());
	}

	@Test
	public void rollbackDiscardsAndCommitStartsANewTransaction() throws Exception {
		Transaction t = TransactionManager.getTransaction();
		t.begin();
		Sql sql = new Sql();
		sql.setSql("insert into sep.syspara (csbh, csz) values (?, ?)");
		sql.setString(1, key);
		sql.setString(2, "first");
		sql.executeUpdate();
		// commit and rollback each open the next transaction at once. The update made in that next
		// transaction is rolled back, so "first" stays, and rollbackWithoutStart closes the
		// transaction.
		t.commit();
		assertTrue("commit() starts the next transaction", t.isActive());

		sql.setSql("update sep.syspara set csz = ? where csbh = ?");
		sql.setString(1, "second");
		sql.setString(2, key);
		sql.executeUpdate();
		t.rollback();
		assertTrue("rollback() starts the next transaction", t.isActive());
		t.rollbackWithoutStart();
		assertFalse(t.isActive());

		assertEquals("first", readBack().getString(0, "value"));
	}

	@Test
	public void badSqlGivesAppExceptionAndTheTransactionRollsBack() throws Exception {
		Transaction t = TransactionManager.getTransaction();
		t.begin();
		Sql sql = new Sql();
		sql.setSql("insert into sep.syspara (csbh, csz) values (?, ?)");
		sql.setString(1, key);
		sql.setString(2, "x");
		sql.executeUpdate();
		sql.setSql("select no_such_column from sep.syspara");
		try {
			sql.executeQuery();
			fail("bad SQL must throw");
		} catch (AppException e) {
			assertEquals(ExceptionCode.SQLError, e.getErrorCode());
			// The client description carries the database message, which names the missing column.
			assertTrue(e.getClientDesc().contains("no_such_column"));
		}
		// The rollback also drops the insert made before the failure, so no row is left.
		t.rollbackWithoutStart();
		assertEquals(0, readBack().rowCount());
	}

	@Test
	public void batchNullsAndNumericStrings() throws Exception {
		// The second row uses key + "B", which cleanUp does not delete, so the finally block
		// removes it.
		Sql sql = new Sql();
		sql.setSql("insert into sep.syspara (csbh, csz) values (?, ?)");
		sql.setString(1, key);
		sql.setString(2, null);
		sql.addBatch();
		sql.setString(1, key + "B");
		sql.setString(2, "b");
		sql.addBatch();
		// executeBatch answers one count per queued row: two here.
		assertEquals(2, sql.executeBatch().length);
		try {
			DataStore ds = readBack();
			assertNotNull(ds.getRow(0));
			assertEquals(null, ds.getString(0, "value"));
		} finally {
			sql.setSql("delete from sep.syspara where csbh = ?");
			sql.setString(1, key + "B");
			sql.executeUpdate();
		}
	}

	@Test
	public void ddGridDataIsStoredOnTheFirstCall() throws Exception {
		Sql sql = new Sql();
		sql.setSql("insert into sep.syspara (csbh, csz) values (?, ?)");
		sql.setString(1, key);
		sql.setString(2, "v");
		sql.executeUpdate();
		sql.setSql("insert into sep.ddgrid_data_info (ddgriddataname, initsql) values (?, ?)");
		sql.setString(1, key);
		sql.setString(2, "select csbh, csz from sep.syspara where csbh = ?");
		sql.executeUpdate();
		// With the key as both data name and parent id, the test expects one stored row count,
		// because the initsql matches the single syspara row inserted above.
		DdGridDataUtil.setDdgridData(key, key);
		sql.setSql("select datarowcount from sep.ddgrid_data where ddgriddataname = ? and patentid = ?");
		sql.setString(1, key);
		sql.setString(2, key);
		DataStore ds = sql.executeQuery();
		assertEquals(1, ds.rowCount());
		assertEquals(1, ds.getInt(0, "datarowcount"));
	}

	@Test
	public void aPureDigitNumberSequenceGoesOnFromAnElevenDigitHead() throws Exception {
		Sql sql = new Sql();
		// The head is eleven digits with fixed head length 0 and pure digital set; the test
		// expects the head plus one, 20240000002, followed by "0000".
		sql.setSql("insert into sep.duid_info (duidname, currenthead, fixedheadlength, puredigital) values (?, '20240000001', 0, '1')");
		sql.setString(1, key);
		sql.executeUpdate();
		assertEquals("202400000020000", DuidUtil.generate(key));
	}

	@Test
	public void dsSqlKeepsTheCaseOfLiterals() throws Exception {
		Sql sql = new Sql();
		sql.setSql("insert into sep.syspara (csbh, csz) values (?, ?)");
		sql.setString(1, key);
		sql.setString(2, "v");
		sql.executeUpdate();
		DataStore rows = new DataStore();
		DataObject row = new DataObject();
		row.put("csbh", key);
		rows.addRow(row);
		rows.setTypeList("csbh:s");
		// The placeholder is upper case while the row's column is csbh, and the literal 'Mixed
		// Case' must keep its case when stored.
		new DSSql().executeUpdate("update sep.syspara set csz = 'Mixed Case' where csbh = :{CSBH}", rows);
		assertEquals("Mixed Case", readBack().getString(0, "value"));
	}

	@Test
	public void dynamicExecutorBindsANullIntegerToANumericColumn() throws Exception {
		// DynamicDBExecutor opens its own connection from the same properties, outside
		// TransactionManager, and disConnect in the finally block releases it.
		DynamicDBExecutor db = new DynamicDBExecutor("org.postgresql.Driver", System.getProperty("db.url"),
				System.getProperty("db.user"), System.getProperty("db.password"));
		db.connect();
		try {
			db.setSql("insert into sep.ddgrid_data (ddgriddataname, patentid, datarowcount) values (?, ?, ?)");
			db.setString(1, key);
			db.setString(2, key);
			// This binds an SQL NULL to the numeric datarowcount; cleanUp deletes the row through
			// its ddgriddataname.
			db.setInt(3, (Integer) null);
			assertEquals(1, db.executeUpdate());
		} finally {
			db.disConnect();
		}
	}

	/**
	 * The framework's own error log: a sequence through DBUtil, a string bound to a numeric column,
	 * clobs and a timestamp.
	 */
	@Test
	public void errorLogIsWrittenThroughErrologBPO() throws Exception {
		DataObject in = new DataObject();
		String uri = "/" + key + ".do";
		in.put("error", new ErrorMessage(uri, "method=x", "boom", "stack", new Date()));
		// doMethod is called with null for the request and response. The key in the URI makes the
		// logged row unique, and the row is deleted below because cleanUp does not touch
		// error_log.
		new ErrologBPO().doMethod(null, "saveErroLog", in, null);

		Sql sql = new Sql();
		sql.setSql("select errorlogid, errormsg, createtime from sep.error_log where requri = ?");
		sql.setString(1, uri);
		DataStore ds = sql.executeQuery();
		assertEquals(1, ds.rowCount());
		assertEquals("boom", ds.getString(0, "errormsg"));
		assertTrue(ds.getInt(0, "errorlogid") > 0);
		assertNotNull(ds.getDate(0, "createtime"));
		sql.setSql("delete from sep.error_log where requri = ?");
		sql.setString(1, uri);
		sql.executeUpdate();
	}

	@Test
	public void dataSourcesAreSpringBeansByName() throws Exception {
		GenericApplicationContext ctx = new GenericApplicationContext();
		ctx.registerBeanDefinition("reportSource", BeanDefinitionBuilder.genericBeanDefinition(DriverManagerDataSource.class)
				.addPropertyValue("url", System.getProperty("db.url"))
				.addPropertyValue("username", System.getProperty("db.user"))
				.addPropertyValue("password", System.getProperty("db.password")).getBeanDefinition());
		ctx.refresh();
		// setContext lets a data source name such as "reportSource" resolve to the bean; resetting
		// it to null in the finally block sends later tests back to the default source.
		DatabaseSessionUtil.setContext(ctx);
		try {
			Transaction t = TransactionManager.getTransaction("reportSource");
			assertEquals(1, t.begin());
			Sql sql = new Sql("reportSource");
			sql.setSql("insert into sep.syspara (csbh, csz) values (?, ?)");
			sql.setString(1, key);
			sql.setString(2, "r");
			sql.executeUpdate();
			t.rollbackWithoutStart();
			// readBack uses the default source and finds nothing, because the insert through
			// reportSource was rolled back.
			assertEquals(0, readBack().rowCount());
			try {
				Sql unknown = new Sql("noSuchSource");
				unknown.setSql("select 1");
				unknown.executeQuery();
				fail("an unknown data source is an error");
			} catch (AppException e) {
				// An unknown source name fails with DB_CONN when the query runs.
				assertEquals(ExceptionCode.DB_CONN, e.getErrorCode());
			}
		} finally {
			DatabaseSessionUtil.setContext(null);
			ctx.close();
		}
	}

	@Test
	public void postgreSQLIsType1() throws Exception {
		// The test expects type 1 for this PostgreSQL URL.
		assertEquals(1, DatabaseSessionUtil.getDBType());
		assertEquals(System.getProperty("db.url"), DatabaseSessionUtil.getJdbcUrl());
	}

	private int countOutside() throws Exception {
		// The array lets the anonymous thread hand back its count; join waits for it, and -1 marks
		// a failed read.
		final int[] n = new int[1];
		Thread other = new Thread() {
			public void run() {
				try {
					n[0] = readBack().rowCount();
				} catch (AppException e) {
					n[0] = -1;
				}
			}
		};
		other.start();
		other.join();
		return n[0];
	}
}
