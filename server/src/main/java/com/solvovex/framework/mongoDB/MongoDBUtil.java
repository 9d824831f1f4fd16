/*
 * Keeps one shared MongoDBUtil instance, created on first use from the GridParas settings or
 * replaced on demand by the reset methods. Each instance opens a Mongo connection pool, tuned from
 * the default values of a new MongoDBConfig, and binds one database from that pool. insert turns a
 * DataObject into a BasicDBObject, with nested DataStore rows regularized and Blob values decoded
 * to UTF-8 text, and writes it with WriteConcern.SAFE. query turns each key of a DataObject into
 * an equality filter and converts every matching document back into a DataObject, formatting dates
 * as text and recursing into nested documents and lists.
 */
package com.solvovex.framework.mongoDB;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.taglib.sgrid.GridParas;
import com.solvovex.framework.util.BlobUtil;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.DataStoreUtil;
import com.solvovex.framework.util.DateUtil;
import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.Mongo;
import com.mongodb.MongoOptions;
import com.mongodb.ServerAddress;
import com.mongodb.WriteConcern;

import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.sql.Blob;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;

/**
 * <p>Title: 对MongoDB进行相关操作的操作类。</p>
 * <p>Description: 该类涵盖了领域模型框架MongoDB操作层的提供的所有接口,也是MongoDB操作接口唯一的直接调用方法。</p>
 *
 */
public class MongoDBUtil {

	/******************************************************************************
	 *																			 *
	 *		该类实现了对Mongo Java接口的封装和包装。所有对MongoDB的Java操作基于	 *
	 * 接口Java 官方版本MongoDB Java Driver,接口封装类型采用了单例模式。		 *
	 * 																			 *
	 *		其中，MongoDBConfig.java类为对MongoDB Java接口配置参数实体类，相关	 *
	 * 参数具体含义,参见MongoDBConfig.java类中定义参数的注释。					 *
	 * 																			 *
	 *		MongoDBUtil类中较常用的接口为：										 *
	 *	1.DataStore query(String, DataObject) 									 *
	 *	2.insert(String, DataObject)											 *
	 *																			 *
	 * PS: 在其他应用中，该工具类应该合理考虑到多个项目应用同一个MongoDB Server   *
	 * 时的应用。																 *
	 *																			 *
	 ******************************************************************************/

	private static volatile MongoDBUtil mdb = null;

	/**
	 * 按配置文件中的设置重置MongoDBUtil的单例对象实例
	 * 
	 * @throws AppException
	 */
	public static void resetMongoDBUtil() throws AppException {
		// The class lock is reentrant, so the nested synchronized calls made through these
		// overloads cannot deadlock on themselves.
		synchronized (MongoDBUtil.class) {
			resetMongoDBUtil(GridParas.MOGODB_IP, GridParas.MOGODB_PORT, GridParas.MOGODB_DBNAME);
		}
	}

	/**
	 * 重置MongoDBUtil的对应对象实例
	 * @param ip
	 * @param port
	 * @param dbName
	 * @throws AppException
	 */
	public static void resetMongoDBUtil(String ip, int port, String dbName)
			throws AppException {
		synchronized (MongoDBUtil.class) {
			resetMongoDBUtil(ip, port, dbName, null, null);
		}
	}

	/**
	 * 重置MongoDBUtil的单例对象实例，用户名和密码都为null时不做认证。
	 * 
	 * @param ip MongoDB的IP地址
	 * @param port MongoDB的端口
	 * @param dbName 数据库名
	 * @param loginName 登录名
	 * @param password 密码
	 * @throws AppException
	 */
	public static void resetMongoDBUtil(String ip, int port, String dbName,
			String loginName, String password) throws AppException {
		synchronized (MongoDBUtil.class) {
			// Authentication is skipped only when both values are null; with a login name and a
			// null password, the authenticating constructor calls password.toCharArray(), so
			// callers must pass both values or neither.
			if (loginName == null && password == null) {
				mdb = new MongoDBUtil(ip, port, dbName);
			} else {
				mdb = new MongoDBUtil(ip, port, dbName, loginName, password);
			}
		}
	}

	/**
	 * 类MongoDBUtil对应的对象单例模式实例获取方法，根据配置文件配置。
	 * 
	 * @return 返回MongoDBUtil的实例对象。
	 * @throws AppException
	 */
	public static MongoDBUtil getMongoDBUtil() throws AppException {
		// Double-checked locking: the unlocked check avoids taking the lock once the instance
		// exists, and the second check inside the lock stops two threads from both connecting; the
		// field is volatile, so the finished instance is visible to other threads.
		if (mdb == null) {
			synchronized (MongoDBUtil.class) {
				if (mdb == null) {
					try {
						// Unlike the no-argument reset, this path passes the configured login name
						// and password, so the first use authenticates whenever either of them is
						// set.
						resetMongoDBUtil(GridParas.MOGODB_IP,
								GridParas.MOGODB_PORT, GridParas.MOGODB_DBNAME,
								GridParas.MOGODB_LOGINNAME,
								GridParas.MOGODB_PWD);
					} catch (Exception e) {
						// Any failure, including an AppException already raised while connecting,
						// is wrapped again in a new AppException.
						throw new AppException(e);
					}
				}
			}
		}
		// A later reset swaps in a new instance for later callers; references that were already
		// returned keep pointing at the earlier object.
		return mdb;
	}

	///---MongoDB数据库及其连接。
	private DB db;
	/**
	 * Both this pool and db are assigned only in connectMongoServer; db is a handle to one
	 * database obtained from this pool.
	 */
	private Mongo mongo;

	/**
	 * 空构造函数，连接MongoDB，采用配置文件中的相关设置。
	 * @throws AppException
	 */
	public MongoDBUtil() throws AppException {
		// Uses the configured address but no login, so an instance made this way is never
		// authenticated.
		this(GridParas.MOGODB_IP, GridParas.MOGODB_PORT,
				GridParas.MOGODB_DBNAME);
	}

	/**
	 * 连接MongoDB的构造函数。
	 * @param ip MongoDB的IP地址
	 * @param port MongoDB的端口
	 * @param dbName 数据库名
	 * @throws AppException
	 */
	public MongoDBUtil(String ip, int port, String dbName) throws AppException {
		connectMongoServer(ip, port, dbName);
	}

	/**
	 * 连接MongoDB并进行认证的构造函数。
	 * @param ip MongoDB的IP地址
	 * @param port MongoDB的端口
	 * @param dbName 数据库名
	 * @param loginName 登录名
	 * @param password 密码
	 * @throws AppException 
	 */
	private MongoDBUtil(String ip, int port, String dbName, String loginName,
			String password) throws AppException {
		connectMongoServer(ip, port, dbName);
		// If authentication fails, the pool that was just opened is closed before the exception,
		// so no connections stay open for an unusable object.
		if (!db.authenticate(loginName, password.toCharArray())) {
			mongo.close();
			throw new AppException("调用MongoDBUtil构造函数时出错：认证失败。");
		}
	}

	/**
	 * 连接MongoDB数据库的方法。
	 * @param ip MongoDB的IP地址
	 * @param port MongoDB的端口
	 * @param dbName 数据库名
	 * @throws AppException
	 */
	private void connectMongoServer(String ip, int port, String dbName)
			throws AppException {
		//抛配置错误。
		if (ip == null || ip.equals("")) {
			throw new AppException("调用MongDBUtil.connectMongoServer()出错：参数[ip]为null!");
		}
		// Rejects zero and negative ports; no upper bound is checked.
		if (port < 1) {
			throw new AppException(
					"调用MongDBUtil.connectMongoServer()出错：参数[port]为null!");
		}
		if (dbName == null || dbName.equals("")) {
			throw new AppException(
					"调用MongDBUtil.connectMongoServer()出错：参数[dbName]为null!");
		}

		//关闭已有的连接后再重新连接MongoDB Server。
		if (mongo != null) {
			// Closes any pool this instance already holds before it is replaced below.
			mongo.close();
		}

		// 配置连接池参数
		MongoDBConfig settings = new MongoDBConfig();// 配置参数实体类
		MongoOptions options = new MongoOptions();

		options.autoConnectRetry = settings.isAUTOCONNECT_RETRY();// 自动重连
		options.connectionsPerHost = settings.getCONNECTION_SPER_HOST();
		options.safe = settings.isSAFE();
		options.w = settings.getW();
		options.j = settings.isJ();
		options.fsync = settings.isFSYNC();
		options.socketKeepAlive = settings.isSET_SOCKET_KEEP_ALIVE();// Tcp保持活动连接
		options.setSocketKeepAlive(settings.isSET_SOCKET_KEEP_ALIVE());
		// 自动重连的最长重试时间
		options.maxAutoConnectRetryTime = settings.getSET_MAX_AUTO_CONNECT_RETRY_TIME();
		options.setMaxAutoConnectRetryTime(settings
				.getSET_MAX_AUTO_CONNECT_RETRY_TIME());
		options.maxWaitTime = settings.getMAX_WAIT_TIME();// 等待可用连接的最长时间
		options.socketTimeout = settings.getSOCKET_TIME_OUT();// socket读写超时
		options.connectTimeout = settings.getCONNECT_TIME_OUT();
		// With the defaults this allows 300 × 2 = 600 threads to wait for a connection at once;
		// per the configuration notes, further requests fail at once.
		options.threadsAllowedToBlockForConnectionMultiplier = settings
				.getTHREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER();

		// 建立连接池连接，不包含登录MongoDB
		try {
			// Throws UnknownHostException when the ip cannot be resolved; the catch below wraps
			// it.
			mongo = new Mongo(new ServerAddress(ip, port), options);
			// Sets NORMAL as the client-wide write concern for operations that pass none of their
			// own; insert passes WriteConcern.SAFE explicitly.
			mongo.setWriteConcern(WriteConcern.NORMAL);

			db = mongo.getDB(dbName);
		} catch (UnknownHostException e) {
			throw new AppException(e);
		}
	}

	/**
	 * 对指定MongoDB文集插入数据的接口
	 * @param collectionName 文集名
	 * @param doc 待插入的DataObject对象
	 * @throws AppException
	 */
	public void insert(String collectionName, DataObject doc)
			throws AppException {
		try {
			// This check sits inside the try, so its AppException is wrapped again by the catch
			// below.
			if (doc == null || doc.isEmpty()) {
				throw new AppException("调用调用接口MongoDBEngineAPI.insertPI时出错：入参[doc]为空。");
			}
			BasicDBObject obj = convertDataObject2DBObject(doc);

			// requestStart binds the current thread to one connection until requestDone; the
			// finally block releases it even when the insert throws.
			db.requestStart();
			try {
				db.getCollection(collectionName).insert(obj, WriteConcern.SAFE);
			} finally {
				db.requestDone();
			}
		} catch (Exception e) {
			// Every failure, conversion errors included, reaches the caller as an AppException.
			throw new AppException(e);
		}
	}

	/**
	 * 从文集中查询相应记录值得方法<br>
	 * 以DataObject中的每个键值对作为相等条件进行查询。
	 * 
	 * @param collectionName 文集名
	 * @param doc 查询条件的原始数据依赖实例DataObject。
	 * @return DataStore 查询结果封装结果集实例。
	 * @throws AppException
	 */
	public DataStore query(String collectionName, DataObject doc)
			throws AppException {
		if (doc == null) {
			throw new AppException("调用接口MongoDBUtil.query时出错：入参[object]为空。");
		}
		/*转换为MongoDB Query条件集合。*/
		BasicDBObject queryBasicDBObject = new BasicDBObject();
		// Each key becomes an equality condition; an empty doc gives an empty filter, which
		// matches every document in the collection. Keys must be Strings or the cast throws
		// ClassCastException.
		for (Object key : doc.keySet()) {
			queryBasicDBObject.put((String) key, doc.get(key));
		}

		// The request is ended right after find, and the documents are read as the cursor is
		// iterated below.
		db.requestStart();
		DBCursor cursor = db.getCollection(collectionName).find(
				queryBasicDBObject);
		db.requestDone();

		/*对查询结果进行封装*/
		DataStore ds = new DataStore();
		// Each matched document is converted and appended; no match gives an empty DataStore.
		while (cursor.hasNext()) {
			DBObject obj = cursor.next();
			ds.add(convertDBObject2DataObject(obj));
		}
		return ds;
	}

	/**
	 * 转换DBObject为DataObject
	 * @param mongo_obj MongoDB的DBObject对象实例
	 * @return 转换的的DataObject实例对象
	 * @throws AppException
	 */
	@SuppressWarnings("unchecked")
	private DataObject convertDBObject2DataObject(DBObject mongo_obj)
			throws AppException {
		if (mongo_obj == null) {
			throw new AppException("调用convertDBObject2DataObject将DataObject转化为DBObject时出错：入参[mongo_obj]为空。");
		}

		DataObject JSON_obj = new DataObject();
		
		Set<String> keys = mongo_obj.keySet();
		
		for (String key : keys) {
			Object value = mongo_obj.get(key);
			// A null value is kept as an explicit null entry rather than being dropped.
			if (value == null) {
				JSON_obj.put(key, (String) null);
			} else if (value instanceof JSONArray) {
				JSON_obj.put(key, DataStoreUtil.parseJSON(value.toString()));
			} else if (value instanceof Double) {
				// Double is tested before the general Number branch so it is stored as a primitive
				// double; Integer and Long keep their own types.
				JSON_obj.put(key, (double) ((Double) value));
			} else if (value instanceof Date) {
				// A stored Date comes back as "yyyy-MM-dd HH:mm:ss" text, not a Date, so a
				// document written by insert does not read back with the same types.
				JSON_obj.put(key, DateUtil.FormatDate((Date) value,
						"yyyy-MM-dd HH:mm:ss"));
			} else if (value instanceof Number) {
				JSON_obj.put(key, (Number) value);
			} else if (value instanceof Boolean) {
				JSON_obj.put(key, (Boolean) value);
			} else if (value instanceof BasicDBList) {
				// Each list element is cast to BasicDBObject, so a list must hold documents; a
				// plain string or number element throws ClassCastException.
				Iterator<Object> iterator = ((BasicDBList) value).iterator();
				DataStore inner_arr = new DataStore();
				while (iterator.hasNext()) {
					inner_arr.addRow(convertDBObject2DataObject((BasicDBObject) iterator
							.next()));
				}
				JSON_obj.put(key, inner_arr);
			} else if (value instanceof BasicDBObject) {
				JSON_obj.put(key,
						convertDBObject2DataObject((BasicDBObject) value));
			} else {
				// Any other type, such as the ObjectId in _id, is stored as its toString text.
				JSON_obj.put(key, value.toString());
			}
		}
		return JSON_obj;
	}

	/**
	 * DataObject to BasicDBObject
	 * @param doc 待转换的DataObject
	 * @return 转换结果BasicDBObject
	 * @throws AppException
	 */
	private BasicDBObject convertDataObject2DBObject(DataObject doc)
			throws AppException {

		// Mirrors the read conversion, except that a Date is stored as a Date, so MongoDB keeps it
		// as a date value.
		BasicDBObject mongo_obj = new BasicDBObject();
		Set<String> keys = doc.keySet();
		for (String key : keys) {
			Object value = doc.get(key);
			if (value == null) {
				mongo_obj.put(key, (String) null);
			} else if (value instanceof JSONArray) {
				mongo_obj.put(key, DataStoreUtil.parseJSON(value.toString()));
			} else if (value instanceof Double) {
				mongo_obj.put(key, (double) ((Double) value));
			} else if (value instanceof Date) {
				mongo_obj.put(key, (Date) value);
			} else if (value instanceof Number) {
				mongo_obj.put(key, (Number) value);
			} else if (value instanceof Boolean) {
				mongo_obj.put(key, (Boolean) value);
			} else if (value instanceof DataStore) {
				// A DataStore is tested before a DataObject; its rows are regularized, and nested
				// values inside them are converted recursively.
				mongo_obj.put(key, regularizeDataStore((DataStore) value));
			} else if (value instanceof DataObject) {
				mongo_obj.put(key, convertDataObject2DBObject((DataObject) value));
			} else {
				mongo_obj.put(key, value.toString());
			}
		}
		return mongo_obj;
	}

	/**
	 * 转换DataStore为MongoDB支持的存储格式
	 * @param doStore 待转换的DataStore
	 * @return 转化结果实例，注意，在转换时，Blob值会转化为UTF-8字符串，嵌套的DataStore与DataObject会递归转换。
	 * @throws AppException
	 */
	private DataStore regularizeDataStore(DataStore doStore)
			throws AppException {

		// A null store yields null, which the caller then stores as the field value.
		if (doStore == null)
			return null;

		DataStore mongo_doStore = new DataStore(); // 转换用于存储到MongoDB的doStore
		for (int row = 0; row < doStore.rowCount(); row++) {
			// Values are written back into the row returned by doStore.get(row), and that row is
			// then added to the new store.
			DataObject innerDataObject = doStore.get(row);
			Set<String> keys = innerDataObject.keySet();
			for (String key : keys) {
				Object value = innerDataObject.get(key);
				if (value instanceof Number) {
					innerDataObject.put(key, (Number) value);
				} else if (value instanceof Blob) {
					// Blob bytes are decoded as UTF-8; for example, the bytes 0x61 0x62 become
					// "ab".
					String blobValue = "";
					Blob tempBlob = ((Blob) value);
					if (tempBlob != null) {
						try {
							blobValue = blobValue
									+ (new String(BlobUtil.getBytes(tempBlob),
											"UTF-8"));
						} catch (UnsupportedEncodingException e) {
							throw new AppException(e);
						}
					}
					/*Blob为null时设置为空字符串。*/
					innerDataObject.put(key, blobValue);
				} else if (value instanceof DataStore) {
					innerDataObject.put(key,
							regularizeDataStore((DataStore) value));
				} else if (value instanceof DataObject) {
					// A nested DataObject becomes a BasicDBObject, while the row that holds it
					// stays a DataObject.
					innerDataObject.put(key,
							convertDataObject2DBObject((DataObject) value));
				}
			}
			// Rows keep their order, so row n of the result comes from row n of the input.
			mongo_doStore.addRow(innerDataObject);
		}
		return mongo_doStore;
	}
}
