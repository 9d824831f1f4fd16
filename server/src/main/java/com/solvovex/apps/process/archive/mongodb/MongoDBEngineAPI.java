/*
 * Keeps one process-wide connection to MongoDB and uses it to store, fetch and delete archived
 * process-instance documents keyed by their piid field. The first call to
 * getDefaultMongoDBEngineAPI reads MongoDBConfigBean and builds the driver options and server
 * list; later calls reuse that instance. insertPI turns a DataObject tree into a BasicDBObject
 * through convertDataObject2DBObject, which relies on toStoredNumber and regularizeDataStore.
 * queryPIByPiid maps a found document back through convertDBObject2DataObject. All three
 * operations use database archive_pi_instance and the collection named by ProcessConstants.
 */
package com.solvovex.apps.process.archive.mongodb;

import com.solvovex.apps.process.util.ProcessConstants;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.BlobUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DataStoreUtil;
import com.solvovex.framework.util.DateUtil;
import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.Mongo;
import com.mongodb.MongoException;
import com.mongodb.MongoOptions;
import com.mongodb.ServerAddress;
import com.mongodb.WriteConcern;

import java.io.UnsupportedEncodingException;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * 完成流程归档中MongoDB的一些功能 主要完成通过piid做查询等功能
 * 
 */
public class MongoDBEngineAPI {
	/**
	 * volatile makes the fully built instance visible to other threads once the double-checked
	 * lock below assigns it.
	 */
	private static volatile MongoDBEngineAPI mdb;
	private Mongo mongo;

	public static MongoDBEngineAPI getDefaultMongoDBEngineAPI()
			throws AppException {
		// The unsynchronized check keeps the common path lock-free. The second check inside the
		// lock stops two threads that both saw null from building two pools.
		if (mdb == null) {
			synchronized (MongoDBEngineAPI.class) {
				if (mdb == null) {
					try {
						mdb = new MongoDBEngineAPI();
					} catch (Exception e) {
						e.printStackTrace();
						// Any construction failure reaches callers as AppException, including a
						// NumberFormatException from a bad port or config value. mdb then stays
						// null, so the next call tries again.
						throw new AppException(e);
					}
				}
			}
		}
		return mdb;
	}

	private MongoDBEngineAPI() throws Exception {
		try {
			if (mongo == null) {
				MongoDBConfigBean bean = new MongoDBConfigBean();
				MongoOptions mop = new MongoOptions();
				// Each option is copied from the bean without range checks.
				mop.autoConnectRetry = bean.isAUTOCONNECT_RETRY();
				mop.connectionsPerHost = bean.getCONNECTION_SPER_HOST();
				mop.safe = bean.isSAFE();
				mop.w = bean.getW();
				mop.j = bean.isJ();
				mop.fsync = bean.isFSYNC();
				mop.socketKeepAlive = bean.isSET_SOCKET_KEEP_ALIVE();
				mop.setSocketKeepAlive(bean.isSET_SOCKET_KEEP_ALIVE());
				mop.maxAutoConnectRetryTime = bean
						.getSET_MAX_AUTO_CONNECT_RETRY_TIME();
				mop.setMaxAutoConnectRetryTime(bean
						.getSET_MAX_AUTO_CONNECT_RETRY_TIME());
				mop.maxWaitTime = bean.getMAX_WAIT_TIME();
				mop.socketTimeout = bean.getSOCKET_TIME_OUT();
				mop.connectTimeout = bean.getCONNECT_TIME_OUT();
				mop.threadsAllowedToBlockForConnectionMultiplier = bean
						.getTHREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER();
				// Example: "hostA:27017,hostB:27018" yields two ServerAddress entries, and the
				// driver receives both.
				List list = new ArrayList();
				/*
				 * 配置格式例：ip:port,ip:port,ip:port,............
				 */
				String server_array[] = bean.getMONGODB_SERVER_LIST().split(
						",");
				// split drops trailing empty pieces, so "hostA:27017," is accepted as one server.
				// An empty list, or an empty middle piece as in "hostA:27017,,hostB:27017", fails
				// the empty check below.
				for (int i = 0; i < server_array.length; i++) {
					String hostAndPort = server_array[i];
					if (hostAndPort == null || "".equals(hostAndPort)) {
						throw new Exception("连接池列"
								+ bean.getMONGODB_SERVER_LIST() + "配置有问题，请检查！");
					}
					// A piece with no colon, or with several colons, splits to a length other than
					// 2 and is rejected. A non-numeric port makes Integer.parseInt throw instead.
					String ip_port[] = hostAndPort.split(":");
					if (ip_port.length != 2) {
						throw new Exception("连接池列"
								+ bean.getMONGODB_SERVER_LIST() + "配置有问题，请检查！");
					}
					ServerAddress address = new ServerAddress(ip_port[0],
							Integer.parseInt(ip_port[1]));
					list.add(address);
				}
				// The connection-wide default is NORMAL, but insertPI and deletePI pass
				// WriteConcern.SAFE on each call, so their writes wait for the server's
				// acknowledgement regardless of this default.
				mongo = new Mongo(list, mop);
				//一般写 
				mongo.setWriteConcern(WriteConcern.NORMAL);
			}
		} catch (MongoException e) {
			e.printStackTrace();
			// Driver failures while opening the pool are rethrown as a plain Exception carrying
			// the driver message, which getDefaultMongoDBEngineAPI then wraps.
			throw new Exception("连接池打开失败,无法与MongoDB连接!" + e.getMessage());
		}

	}

	/*
	 * 返回指定的DB 其DB name 由dbName指定
	 * @param : dbName DB name
	 */
	public DB getDB(String dbName) {
		return mongo.getDB(dbName);
	}
	
	/*
	 * @param dbName DB name
	 * @param collectionName 表名
	 */
	public DBCollection getDBCollection(String dbName,String collectionName) {
		return mongo.getDB(dbName).getCollection(collectionName);
	}

	/**
	 * 通过piid获得PI Instance的一些信息.
	 * 接口返回的内容包括流程实例、工作项、工作项其它参与者等信息各个表的信息。
	 *  若找不到，则返回null
	 * @param piid 流程实例主键
	 * @return DataObject 流程实例、工作项、工作项其它参与者等等信息 找不到时返回null
	 * @throws AppException
	 */
	public DataObject queryPIByPiid(String piid) throws AppException {

		// 做入参校验
		if (piid == null || "".equals(piid)) {
			throw new AppException("调用接口"
					+ "MongoDBEngineAPI.getPIByPiid时出错："
					+ "入参[piid]为空。");
		}

		BasicDBObject query = new BasicDBObject();
		query.put("piid", piid);
		DB db = this.mongo.getDB("archive_pi_instance");// 打开一个DB对象
		DBCollection coll = db.getCollection(ProcessConstants
				.getARCHIVE_COLLECTION_NAME()); // 打开DB对象的coll对象

		// findOne returns a single matching document. If several documents share a piid, only one
		// of them comes back.
		DBObject object = coll.findOne(query);
		if (object == null){
			return null;
		}
		// The result also carries the _id the driver adds on insert, which the final branch of the
		// converter turns into a string.
		return convertDBObject2DataObject(object);
	}

	/**
	 * 向归档引擎中插入一笔流程实例数据。
	 * 
	 * @param pi_do 插入数据，包括流程实例、工作项、工作项其它参与者等信息各个表的信息。
	 * @throws AppException
	 */
	public void insertPI(DataObject pi_do) throws AppException {

		// 判断参数
		if (pi_do == null || pi_do.isEmpty()) {
			throw new AppException("调用接口MongoDBEngineAPI.insertPI时出错："
					+ "入参[pi_do]为空。");
		}

		// The empty default makes a missing piid key fail the same check as an empty piid.
		String piid = pi_do.getString("piid", "");

		if (piid == null || "".equals(piid)) {
			throw new AppException("调用接口MongoDBEngineAPI.insertPI时出错："
					+ "入参[pi_do]中piid为空。");
		}
		BasicDBObject archive = convertDataObject2DBObject(pi_do);
		DB db = this.mongo.getDB("archive_pi_instance");// 打开一个DB对象
		// requestStart pins this thread to one connection until requestDone. The finally block
		// releases it even when the insert throws.
		db.requestStart();
		try {
			DBCollection coll = db.getCollection(ProcessConstants
					.getARCHIVE_COLLECTION_NAME()); // 打开DB对象的coll对象
			coll.insert(archive, WriteConcern.SAFE);
		} finally {
			db.requestDone();
		}
	}

	/**
	 * 从归档引擎中删除流程实例数据。
	 * 
	 * @param piid
	 *            流程实例主键
	 * @throws AppException
	 *             可能抛出的异常
	 */
	public void deletePI(String piid) throws AppException {
		// 对入参校验
		if (piid == null || "".equals(piid)) {
			throw new AppException("调用接口"
					+ "MongoDBEngineAPI.deletePI时出错：" + "入参[piid]为空。");
		}

		BasicDBObject query = new BasicDBObject();

		query.put("piid", piid);

		DB db = this.mongo.getDB("archive_pi_instance");// 打开一个DB对象
		db.requestStart();
		try {
			DBCollection coll = db.getCollection(ProcessConstants
					.getARCHIVE_COLLECTION_NAME()); // 打开DB对象的coll对象
			// remove deletes every document with this piid, not only the first. A piid with no
			// match removes nothing and raises no error.
			coll.remove(query, WriteConcern.SAFE);
		} finally {
			db.requestDone();
		}
	}

	/*
	 * 将DataObject转换为DBObject
	 * 
	 * @param dataObject jsonObject
	 * 
	 * @return DBObject
	 * 
	 * @throws AppException
	 */
	private BasicDBObject convertDataObject2DBObject(DataObject dataObject)
			throws AppException {
		// The order of the instanceof tests matters: Double is tested before Number, and Date
		// before the generic toString.
		BasicDBObject mongo_obj = new BasicDBObject();
		Iterator it = dataObject.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			Object value = dataObject.get(key);
			// null
			if (value == null) {
				mongo_obj.put(key, null);
				continue;
			}
			// JSONArray 转为 Datastore
			if (value instanceof JSONArray) {
				DataStore ds = DataStoreUtil.parseJSON(value.toString());
				mongo_obj.put(key, ds);
				continue;
			}
			// Number 要分Double 和 int 分别处理
			if (value instanceof Double) {
				// Only Double is handled here; a Float falls through to toStoredNumber, which also
				// returns a Double.
				mongo_obj.put(key, ((Double) value).doubleValue());
				continue;
			}
			// date 存为字符串 20121212121212
			if (value instanceof Date) {
				// Because Dates are stored as text, reading them back yields this compact string
				// through the toString branch, not the dash-separated form of the reader's Date
				// branch.
				mongo_obj.put(key, DateUtil.FormatDate((Date) value,
						"yyyyMMddHHmmss"));
				continue;
			}
			// 其它数字
			if (value instanceof Number) {
				// Whole numbers in int range stay int, larger ones become long, and fractions
				// become double.
				mongo_obj.put(key, toStoredNumber((Number) value));
				continue;
			}
			if (value instanceof java.lang.Boolean) {
				mongo_obj.put(key, (java.lang.Boolean) value);
				continue;
			}
			// dataStore递归
			if (value instanceof DataStore) {
				DataStore ds = regularizeDataStore(((DataStore) value));
				mongo_obj.put(key, ds);
				continue;
			}
			// dataObject 递归
			if (value instanceof DataObject) {
				// Recursion follows nested DataObjects all the way down, so the tree must be
				// finite; a DataObject that contains itself would recurse without end.
				BasicDBObject dong = convertDataObject2DBObject((DataObject) value);
				mongo_obj.put(key, dong);
				continue;
			}

			// 如果value是其他类型那么统一转换为String后存入DBObject
			// 比如blob在这里不能特殊处理了。
			mongo_obj.put(key, value.toString());
		}
		return mongo_obj;
	}

	/**
	 * Long 42 becomes Integer 42, and Long 3000000000 is above Integer.MAX_VALUE, so it stays a
	 * Long. BigDecimal 2.0 becomes Integer 2 because its fraction is zero. BigDecimal 2.5 or 1E30
	 * makes longValueExact throw ArithmeticException, and the value falls back to a double.
	 */
	private static Object toStoredNumber(Number value) {
		if (value instanceof Double || value instanceof Float) {
			return Double.valueOf(value.doubleValue());
		}
		try {
			// Parsing the decimal text keeps BigInteger and BigDecimal values exact up to the
			// range check, instead of truncating them through longValue.
			long l = new java.math.BigDecimal(value.toString()).longValueExact();
			if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
				return Integer.valueOf((int) l);
			}
			return Long.valueOf(l);
		} catch (ArithmeticException e) {
			return Double.valueOf(value.doubleValue());
		} catch (NumberFormatException e) {
			return Double.valueOf(value.doubleValue());
		}
	}

	/**
	 * 将DataStore中的blob处理为String。
	 * 
	 * @param dataStore
	 *            待处理的DataStore
	 * @return 处理过的DataStore
	 * @throws AppException
	 */
	private DataStore regularizeDataStore(DataStore dataStore)
			throws AppException {
		// A null row set is stored as null.
		if (dataStore == null)
			return null;

		DataStore ds_new = new DataStore();
		for (int i = 0; i < dataStore.rowCount(); i++) {
			DataObject do_new = dataStore.get(i);
			Iterator it = do_new.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				// Nulls and types not handled below, such as String, Boolean or Date, stay as they
				// are, unlike the top-level converter, which turns unknown types into strings.
				Object value = do_new.get(key);
				// Inside rows numbers are stored the same way as at the top level.
				if (value instanceof Number) {// 其它数字
					do_new.put(key, toStoredNumber((Number) value));
					continue;
				} else if (value instanceof Blob) {// 取出blob按UTF-8转为字符串
					Blob blob = (Blob) value;
					String valueStr = "";
					if (blob != null) {
						try {
							// The blob's bytes are decoded as UTF-8, and the checked encoding
							// exception is wrapped in AppException.
							valueStr = new String(BlobUtil.getBytes(blob),
									"UTF-8");
						} catch (UnsupportedEncodingException e) {
							throw new AppException(e);
						}
					}
					do_new.put(key, valueStr);
					continue;
				} else if (value instanceof DataStore) {// 递归
					do_new.put(key, regularizeDataStore((DataStore) value));
					continue;
				} else if (value instanceof DataObject) {// 递归
					// A nested DataObject inside a row becomes a BasicDBObject, so a converted row
					// can hold both framework and driver types.
					do_new.put(key, convertDataObject2DBObject((DataObject) value));
					continue;
				}
			}
			ds_new.addRow(do_new);
		}
		return ds_new;
	}

	/*
	 * 将DBObject转成DataObject
	 * 
	 * @param mongo_obj
	 * 
	 * @return DataObject
	 * 
	 * @throws AppException
	 */
	private DataObject convertDBObject2DataObject(DBObject mongo_obj)
			throws AppException {
		// queryPIByPiid returns null on its own when nothing is found, so this check fires only
		// through the list branch below when a list element is null.
		if (mongo_obj == null) {
			throw new AppException(
					"调用convertDBObject2DataObject将DataObject转化为DBObject时出错："
							+ "入参[mongo_obj]为空。");
		}

		DataObject dataObject = new DataObject();
		Iterator it = mongo_obj.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			Object value = mongo_obj.get(key);
			// null
			if (value == null) {
				dataObject.put(key, null);
				continue;
			}
			// JSONArray 转为 Datastore
			if (value instanceof JSONArray) {
				DataStore ds = DataStoreUtil.parseJSON(value.toString());
				dataObject.put(key, ds);
				continue;
			}
			// Number 要分Double 和 int 分别处理
			if (value instanceof Double) {
				dataObject.put(key, ((Double) value).doubleValue());
				continue;
			}
			// date 转为字符串 2012-12-12 12:12:12
			if (value instanceof Date) {
				dataObject.put(key, DateUtil.FormatDate((Date) value,
						"yyyy-MM-dd HH:mm:ss"));
				continue;
			}
			// 其它数字
			if (value instanceof Number) {
				dataObject.put(key, (Number) value);
				continue;
			}
			if (value instanceof java.lang.Boolean) {
				dataObject.put(key, (java.lang.Boolean) value);
				continue;
			}
			// dataStore递归
			if (value instanceof BasicDBList) {
				Iterator itor = ((BasicDBList) value).iterator();
				DataStore ds = new DataStore();
				while (itor.hasNext()) {
					// Every list element must be a document; a list of plain values such as
					// strings fails this cast with ClassCastException.
					BasicDBObject temp = (BasicDBObject) itor.next();
					DataObject dobj = convertDBObject2DataObject(temp);
					ds.addRow(dobj);
				}
				dataObject.put(key, ds);
				continue;
			}
			// dataObject 递归
			if (value instanceof BasicDBObject) {
				DataObject dong = convertDBObject2DataObject((BasicDBObject) value);
				dataObject.put(key, dong);
				continue;
			}

			// 如果value是其他类型那么统一转换为String后存入DataObject
			dataObject.put(key, value.toString());
		}
		// Driver types with no branch above, such as ObjectId, arrive in the result as their
		// toString text.
		return dataObject;
	}

}
