/*
 * Starts an in-memory MongoDB on a free port and boots the web app with a bizSceneLoggerPlugin.xml
 * pointing at it. Before each test a GBK browser logs on as admin. The tests post isLogExist, log
 * and restore to bizscenelogger.do, using a new task id built from nanoTime each time. SCENE is a
 * form tree holding one text input, with its data as a JSON string.
 */
package com.solvovex.framework.bizscene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvovex.framework.web.EmbeddedWebapp;
import com.solvovex.framework.web.Http;

import java.nio.charset.Charset;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * The business-scene log (bizscenelogger.do, BizSceneLoggerController) in the web app booted in
 * Jetty, with MongoDB in-process on a free port, which a bizSceneLoggerPlugin.xml (in a jar before
 * the web app's classes) names: a page's scene is recorded under its task and rebuilt read-only
 * from the record.
 */
public class BizSceneLoggerWebTest {

	private static MongoServer mongo;
	private static EmbeddedWebapp web;
	private Http browser;
	private String uuid;

	/** A form bound to the data source "resident" with one text input, as the page records it. */
	private static final String SCENE = "{\"bizSceneTagName\":\"com.solvovex.framework.taglib.sform.FormTag\","
			+ "\"bizSceneTagAttrs\":{\"name\":\"residentForm\",\"dataSource\":\"resident\",\"colCount\":2},"
			+ "\"bizSceneDataRefreshType\":\"dataSource\",\"bizSceneData\":\"[{\\\"name\\\":\\\"张三\\\"}]\","
			+ "\"bizSceneChildren\":[{\"bizSceneTagName\":\"com.solvovex.framework.taglib.sform.widgets.TextInputTag\","
			+ "\"bizSceneTagAttrs\":{\"name\":\"name\",\"labelValue\":\"姓名\",\"dataType\":\"string\",\"colspan\":2},\"bizSceneChildren\":[]}]}";

	@BeforeClass
	public static void start() throws Exception {
		mongo = new MongoServer(new MemoryBackend());
		// Port 0 binds a free port, which is read back below for MONGODB_ADDR.
		mongo.bind("127.0.0.1", 0);
		// The plugin XML is given as the content of the named resource.
		web = EmbeddedWebapp.start("bizSceneLoggerPlugin.xml", "<bizSceneLoggerPlugin><param name=\"BIZ_SCENE_LOG_ENABLE\" value=\"false\"/>"
				+ "<param name=\"MONGODB_ADDR\" value=\"127.0.0.1:" + mongo.getLocalAddress().getPort() + "\"/></bizSceneLoggerPlugin>");
	}

	@AfterClass
	public static void stop() throws Exception {
		web.close();
		mongo.shutdownNow();
	}

	@Before
	public void logon() throws Exception {
		// The client encodes and decodes with GBK, so the scene's Chinese text makes the round
		// trip intact.
		browser = new Http(Charset.forName("GBK"));
		uuid = web.logon(browser, "admin", "admin123");
	}

	/**
	 * Appends the session uuid as the last pair and requires status 200, with the body as the
	 * message.
	 */
	private Http.Response call(String[][] form) throws Exception {
		String[][] all = new String[form.length + 1][];
		System.arraycopy(form, 0, all, 0, form.length);
		all[form.length] = new String[] {"__usersession_uuid", uuid};
		Http.Response r = browser.post(web.url("/bizscenelogger.do"), all);
		assertEquals(r.body, 200, r.status);
		return r;
	}

	@Test
	public void aRecordedSceneIsRestoredReadOnly() throws Exception {
		String tid = "T" + System.nanoTime();
		// isLogExist answers the literal strings false and true.
		assertEquals("false", call(new String[][] {{"method", "isLogExist"}, {"tid", tid}}).body);
		call(new String[][] {{"method", "log"}, {"tid", tid}, {"biz_scene", SCENE}});
		assertEquals("true", call(new String[][] {{"method", "isLogExist"}, {"tid", tid}}).body);

		// The restored page must show the input's label and the recorded value, and be marked
		// readonly.
		String page = call(new String[][] {{"method", "restore"}, {"tid", tid}, {"_width", "800"}, {"_height", "600"}}).body;
		assertTrue(page, page.contains("姓名"));
		assertTrue(page, page.contains("张三"));
		assertTrue(page, page.contains("readonly"));
	}

	@Test
	public void aSceneIsReplacedWhenLoggedAgainAndNothingIsRestoredWithoutOne() throws Exception {
		String tid = "T" + System.nanoTime();
		// Restoring a task with no record gives an empty body.
		assertEquals("", call(new String[][] {{"method", "restore"}, {"tid", tid}, {"_width", "800"}, {"_height", "600"}}).body);
		call(new String[][] {{"method", "log"}, {"tid", tid}, {"biz_scene", SCENE}});
		// A second log for the same tid replaces the first, so only the new name is shown.
		call(new String[][] {{"method", "log"}, {"tid", tid}, {"biz_scene", SCENE.replace("张三", "李四")}});
		String page = call(new String[][] {{"method", "restore"}, {"tid", tid}, {"_width", "800"}, {"_height", "600"}}).body;
		assertTrue(page, page.contains("李四"));
		assertFalse(page, page.contains("张三"));
	}
}
