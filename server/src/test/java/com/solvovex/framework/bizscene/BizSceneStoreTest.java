/*
 * Starts an in-memory MongoDB server on a loopback port and points BizSceneMongoDBUtil at it, then
 * checks a scene row through its whole life. The row is inserted under a task id,
 * BizSceneLogger.isLogExist then reports it, a query returns it with its biz_scene text, and after
 * delete it is gone. The server must be bound and the util reset before any test runs, since every
 * test reads the store configured here.
 */
package com.solvovex.framework.bizscene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import java.net.InetSocketAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * The business-scene log in MongoDB (an in-process server on loopback): a scene stored under its
 * task id is found again, replaced, and removed.
 */
public class BizSceneStoreTest {

	/**
	 * Shared by every test of the class, started once and shut down after the last one.
	 */
	private static MongoServer mongo;

	@BeforeClass
	public static void startMongo() throws Exception {
		mongo = new MongoServer(new MemoryBackend());
		// bind() with no arguments picks the port itself, so the address is read back rather than
		// fixed.
		InetSocketAddress at = mongo.bind();
		BizSceneMongoDBUtil.resetMongoDBUtil("127.0.0.1:" + at.getPort(), BizSceneLoggerConstant.MOGODB_DBNAME);
	}

	@AfterClass
	public static void stopMongo() {
		mongo.shutdownNow();
	}

	@Test
	public void aStoredSceneIsFoundByItsTask() throws Exception {
		// The collection name carries the DBID prefix, and isLogExist must look in the same
		// collection for these assertions to agree.
		String collection = BusinessNames.DBID + "_" + BizSceneLoggerConstant.MOGODB_COLLECTIONNAME;
		BizSceneMongoDBUtil store = BizSceneMongoDBUtil.getMongoDBUtil();
		assertFalse(BizSceneLogger.isLogExist("T1"));
		DataObject scene = new DataObject();
		scene.put("tid", "T1");
		scene.put("biz_scene", "{\"tagName\":\"form\"}");
		store.insert(collection, scene);
		assertTrue(BizSceneLogger.isLogExist("T1"));
		DataObject q = new DataObject();
		q.put("tid", "T1");
		DataStore found = store.query(collection, q);
		assertEquals(1, found.rowCount());
		assertEquals("{\"tagName\":\"form\"}", found.getBlob(0, "biz_scene"));
		store.delete(collection, q);
		// Deleting with the same query that found the row removes it, so isLogExist turns false
		// again.
		assertFalse(BizSceneLogger.isLogExist("T1"));
	}
}
