/*
 * Boots the web app once per class, logs on as admin before each test, and posts SQL to the
 * viewer. A select is run and shown as an HTML table with a row count. Statements that change
 * data, are empty, or fail on the database are refused with code -10001. The export returns the
 * SQL reformatted as a text attachment. Refusals are checked two ways: through a GBK client
 * sending _invoke_type=c, which gets the error as XML, and through a plain browser, which gets the
 * error page.
 */
package com.solvovex.framework.dataView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvovex.framework.web.EmbeddedWebapp;
import com.solvovex.framework.web.Http;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SQL viewer (dataViewControler.do, DataViewControler) in the web app booted in Jetty: a query
 * tried on the database, a statement that would change data, the formatted SQL as a file.
 */
public class DataViewWebTest {

	private static EmbeddedWebapp web;
	/**
	 * Replaced before each test, so every test has its own logged-on session and uuid.
	 */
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
		browser = new Http();
		uuid = web.logon(browser, "admin", "admin123");
	}

	/**
	 * Posts as a browser does: without _invoke_type, a refusal comes back as the HTML error page.
	 */
	private Http.Response call(String method, String sql) throws Exception {
		return browser.post(web.url("/dataViewControler.do"), new String[][] {{"method", method}, {"trysqlstr", sql},
				{"__usersession_uuid", uuid}});
	}

	@Test
	public void aQueryIsRunAndItsRowsShown() throws Exception {
		Http.Response r = call("tryToExecuteSqlAll", "select csbh from sep.syspara where csbh = 'FORMAL_RUN_DB'");
		assertEquals(r.body, 200, r.status);
		assertTrue(r.body, r.body.contains("共1行，已取1行"));
		assertTrue(r.body, r.body.contains("<tr><th>csbh</th></tr>"));
		assertTrue(r.body, r.body.contains("<tr><td>FORMAL_RUN_DB</td></tr>"));
		assertFalse(r.body, r.body.contains("getallrows"));
	}

	/** Called as the desktop (CS) client calls, which gets the framework's errors as XML. */
	private String refusal(String sql) throws Exception {
		// A new client decoding GBK, because the CS reply is GBK; it passes the uuid of the test's
		// session as a parameter.
		Http.Response r = new Http(Charset.forName("GBK")).post(web.url("/dataViewControler.do"), new String[][] {
				{"method", "tryToExecuteSqlAll"}, {"trysqlstr", sql}, {"_invoke_type", "c"}, {"__usersession_uuid", uuid}});
		assertEquals(r.body, 200, r.status);
		// -10001 is the code shared by all these refusals; the caller then tells them apart by
		// message.
		assertTrue(r.body, r.body.contains("-10001"));
		return r.body;
	}

	@Test
	public void statementsThatChangeDataOrFailAreRefused() throws Exception {
		String update = "update sep.syspara set csz = 'x'";
		assertTrue(refusal(update).contains("试执行的sql只能用作查询、不能包含【insert】、【delete】、【update】关键字!"));
		assertTrue(refusal("").contains("试执行的sql为空，请检查!"));
		// A select on an unknown column passes the keyword check but fails on the database, and
		// its refusal wraps the database error.
		assertTrue(refusal("select nosuchcolumn from sep.syspara").contains("SQL执行出错:【"));
		// a browser gets the framework's error page with the message (the application's error handler)
		Http.Response r = call("tryToExecuteSqlAll", update);
		assertEquals(200, r.status);
		assertTrue(r.body, r.body.contains("errorPage") && r.body.contains("试执行的sql只能用作查询"));
	}

	@Test
	public void statementsThatChangeDataInUpperCaseOrOfOtherKindsAreRefused() throws Exception {
		// Upper and mixed case must still be caught, and WHERE 1 = 0 means even an accepted
		// statement would touch no row. A CREATE gets the same message although it contains none
		// of the three named keywords.
		for (String sql : new String[] {"UPDATE sep.syspara SET csz = csz WHERE 1 = 0", "Delete from sep.syspara where 1 = 0",
				"create table sep.dataview_tried (a int)"}) {
			assertTrue(sql, refusal(sql).contains("试执行的sql只能用作查询、不能包含【insert】、【delete】、【update】关键字!"));
		}
	}

	@Test
	public void theSqlIsExportedFormatted() throws Exception {
		Http.Response r = call("exportToFile", "select csbh, csz from sep.syspara where csbh = 'A'");
		assertEquals(200, r.status);
		assertEquals("attachment;filename=sql.txt", r.header("Content-disposition"));
		// The expected text is exact: a leading newline, four- and eight-space indents, and a
		// space before the breaks after csz and sep.syspara, so any change to the formatter's
		// settings fails here.
		assertEquals("\n    select\n        csbh,\n        csz \n    from\n        sep.syspara \n    where\n        csbh = 'A'",
				new String(r.bytes, StandardCharsets.UTF_8));
	}
}
