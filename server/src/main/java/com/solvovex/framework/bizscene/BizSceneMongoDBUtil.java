/*
 * Holds one shared MongoDB connection for business-scene logs and offers insert, update, delete
 * and query on named collections. getMongoDBUtil builds it lazily from BizSceneLoggerConstant and
 * resetMongoDBUtil replaces it, so constants changed later only take effect after a reset.
 * Connecting turns a comma-separated host:port list into a pooled client. Writes convert
 * DataObject trees to BasicDBObject trees, and query converts results back into a DataStore of
 * rows.
 */
package com.solvovex.framework.bizscene;

import com.solvovex.framework.exception.AppException;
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
import java.sql.Blob;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/**
 * 业务场景的MongoDB连接工具，包含连接切换
 */
public class BizSceneMongoDBUtil
{
	private DB db;
	private Mongo mongo;
	/**
	 * Shared instance; volatile so the unlocked null check in getMongoDBUtil sees a fully built
	 * object published by another thread.
	 */
	private static volatile BizSceneMongoDBUtil mdb = null;

	public static void resetMongoDBUtil() throws AppException
	{
		synchronized (BizSceneMongoDBUtil.class)
		{
			// Passes no credentials, so this reset always connects unauthenticated even if a login
			// name and password are configured.
			resetMongoDBUtil(BizSceneLoggerConstant.MONGODB_ADDR, BizSceneLoggerConstant.MOGODB_DBNAME);
		}
	}

	public static void resetMongoDBUtil(String mongoAddr, String dbName) throws AppException
	{
		synchronized (BizSceneMongoDBUtil.class)
		{
			resetMongoDBUtil(mongoAddr, dbName, null, null);
		}
	}

	public static void resetMongoDBUtil(String mongoAddr, String dbName, String loginName, String pwd) throws AppException
	{
		synchronized (BizSceneMongoDBUtil.class)
		{
			// A non-empty login name or a non-empty password alone is enough to choose the
			// authenticating constructor.
			if ((loginName != null && !loginName.equals("")) || (pwd != null && !pwd.equals("")))
			{
				mdb = new BizSceneMongoDBUtil(mongoAddr, dbName, loginName, pwd);
			} else
			{
				mdb = new BizSceneMongoDBUtil(mongoAddr, dbName);
			}
		}
	}

	public static BizSceneMongoDBUtil getMongoDBUtil() throws AppException
	{
		// Double-checked locking: the outer check skips the lock once built, and the inner one
		// stops two threads that both saw null from each connecting.
		if (mdb == null)
		{
			synchronized (BizSceneMongoDBUtil.class)
			{
				if (mdb == null)
				{
					try
					{
						resetMongoDBUtil(BizSceneLoggerConstant.MONGODB_ADDR, BizSceneLoggerConstant.MOGODB_DBNAME, BizSceneLoggerConstant.MOGODB_LOGINNAME,
								BizSceneLoggerConstant.MOGODB_PWD);
					} catch (Exception e)
					{
						// A failed connect or login leaves mdb null, so the next call tries again.
						throw new AppException(e);
					}
				}
			}
		}
		return mdb;
	}

	public BizSceneMongoDBUtil() throws AppException
	{
		this(BizSceneLoggerConstant.MONGODB_ADDR, BizSceneLoggerConstant.MOGODB_DBNAME);
	}

	public BizSceneMongoDBUtil(String mongoAddr, String dbName) throws AppException
	{
		connectMongoServer(mongoAddr, dbName);
	}

	private BizSceneMongoDBUtil(String mongoAddr, String dbName, String loginName, String pwd) throws AppException
	{
		// Connects first because authentication needs db; if the login is rejected, the new client
		// is closed before throwing so its pool is released.
		connectMongoServer(mongoAddr, dbName);
		if (!db.authenticate(loginName, pwd == null ? new char[0] : pwd.toCharArray()))
		{
			mongo.close();
			throw new AppException("调用BizSceneMongoDBUtil认证失败：用户[" + loginName + "]");
		}
	}

	/**
	 * Rejects a null or empty address or database before any network work, then builds options and
	 * the client on this instance.
	 */
	private void connectMongoServer(String mongoAddr, String dbName) throws AppException
	{
		if (mongoAddr == null || mongoAddr.equals(""))
		{
			throw new AppException("调用MongDBUtil.connectMongoServer()出错：参数[mongoAddr]为null!");
		}

		if (dbName == null || dbName.equals(""))
		{
			throw new AppException("调用MongDBUtil.connectMongoServer()出错：参数[dbName]为null!");
		}

		if (mongo != null)
		{
			mongo.close();
		}

		BizSceneMongoDBConfig cfg;
		MongoOptions options;

		cfg = new BizSceneMongoDBConfig();
		options = new MongoOptions();

		// socketKeepAlive and maxAutoConnectRetryTime are each set both by field and by setter, to
		// the same value.
		options.autoConnectRetry = cfg.isAUTOCONNECT_RETRY();
		options.connectionsPerHost = cfg.getCONNECTION_SPER_HOST();
		options.safe = cfg.isSAFE();
		options.w = cfg.getW();
		options.j = cfg.isJ();
		options.fsync = cfg.isFSYNC();
		options.socketKeepAlive = cfg.isSET_SOCKET_KEEP_ALIVE();
		options.setSocketKeepAlive(cfg.isSET_SOCKET_KEEP_ALIVE());
		options.maxAutoConnectRetryTime = cfg.getSET_MAX_AUTO_CONNECT_RETRY_TIME();
		options.setMaxAutoConnectRetryTime(cfg.getSET_MAX_AUTO_CONNECT_RETRY_TIME());
		options.maxWaitTime = cfg.getMAX_WAIT_TIME();
		options.socketTimeout = cfg.getSOCKET_TIME_OUT();
		options.connectTimeout = cfg.getCONNECT_TIME_OUT();
		options.threadsAllowedToBlockForConnectionMultiplier = cfg.getTHREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER();

		try
		{
			List<ServerAddress> ls = new ArrayList<ServerAddress>();
			String ss[] = mongoAddr.split(",");

			String s, s2[];
			for (int i = 0; i < ss.length; i++)
			{
				s = ss[i];
				if (s == null || "".equals(s))
				{
					throw new Exception("连接池列" + mongoAddr + "配置有问题，请检查！");
				}
				s2 = s.split(":");
				if (s2.length != 2)
				{
					throw new Exception("连接池列" + mongoAddr + "配置有问题，请检查！");
				}
				ls.add(new ServerAddress(s2[0], Integer.parseInt(s2[1])));
			}
			mongo = new Mongo(ls, options);

			// Replaces the write concern built from options with NORMAL as the client default;
			// insert and delete pass SAFE explicitly, while update relies on this default.
			mongo.setWriteConcern(WriteConcern.NORMAL);
			db = mongo.getDB(dbName);
		} catch (Exception e)
		{
			throw new AppException(e);
		}
	}

	/**
	 * 插入文档
	 * 
	 * @param collectionName
	 *            集合名
	 * @param doc
	 *            文档
	 * @throws AppException
	 */
	public void insert(String collectionName, DataObject doc) throws AppException
	{
		try
		{
			if (doc == null || doc.isEmpty())
			{
				throw new AppException("调用调用接口MongoDBEngineAPI.insertPI时出错：入参[doc]为空。");
			}

			BasicDBObject bdoc = this.convertDataObject2DBObject(doc);

			// requestStart pins this thread to one pooled connection until requestDone, and the
			// finally releases it even when the insert throws.
			db.requestStart();
			try
			{
				// SAFE waits for the server's acknowledgement, so server-side write errors surface
				// here as exceptions wrapped in AppException.
				db.getCollection(collectionName).insert(bdoc, WriteConcern.SAFE);
			} finally
			{
				db.requestDone();
			}
		} catch (Exception e)
		{
			throw new AppException(e);
		}
	}

	/**
	 * 更新文档
	 * 
	 * @param collectionName
	 *            集合名
	 * @param q
	 *            查询条件
	 * @param o
	 *            文档
	 * @throws AppException
	 */
	public void update(String collectionName, DataObject q, DataObject o) throws AppException
	{
		try
		{
			if (q == null || q.isEmpty())
			{
				throw new AppException("调用调用接口MongoDBEngineAPI.insertPI时出错：入参[q]为空。");
			}

			if (o == null || o.isEmpty())
			{
				throw new AppException("调用调用接口MongoDBEngineAPI.insertPI时出错：入参[o]为空。");
			}

			BasicDBObject bq = this.convertDataObject2DBObject(q);
			BasicDBObject bo = this.convertDataObject2DBObject(o);

			db.requestStart();
			try
			{
				// If o holds plain fields rather than operators such as $set, the first matching
				// document is replaced by o; this overload changes at most one document and
				// inserts nothing when none match.
				db.getCollection(collectionName).update(bq, bo);
			} finally
			{
				db.requestDone();
			}
		} catch (Exception e)
		{
			throw new AppException(e);
		}
	}

	/**
	 * 删除文档
	 * 
	 * @param collectionName
	 *            集合名
	 * @param object
	 *            文档
	 * @throws AppException
	 */
	public void delete(String collectionName, DataObject object) throws AppException
	{
		// Empty criteria are refused, so this method cannot remove every document of a collection.
		if (object == null || object.isEmpty())
		{
			throw new AppException("调用接口MongoDBUtil.delete时出错：入参[object]为空。");
		}

		// 创建查询条件
		BasicDBObject query = new BasicDBObject();
		for (Object key : object.keySet())
		{
			query.put((String) key, object.get(key));
		}

		db.requestStart();
		try
		{
			db.getCollection(collectionName).remove(query, WriteConcern.SAFE);
		} finally
		{
			db.requestDone();
		}
	}

	/**
	 * 查询文档
	 * 
	 * @param collectionName
	 *            集合名
	 * @param object
	 *            查询条件（key-value）
	 * @return 查询到的数据（DataStore）
	 * @throws AppException
	 */
	public DataStore query(String collectionName, DataObject object) throws AppException
	{
		// Unlike delete, an empty DataObject is accepted here; it yields an empty filter that
		// matches every document.
		if (object == null)
		{
			throw new AppException("调用接口MongoDBUtil.query时出错：入参[object]为空。");
		}

		// 创建查询条件
		BasicDBObject query = new BasicDBObject();
		for (Object key : object.keySet())
		{
			query.put((String) key, object.get(key));
		}

		db.requestStart();
		DBCursor cur = db.getCollection(collectionName).find(query);
		db.requestDone();

		DataStore result = new DataStore();
		while (cur.hasNext())
		{
			result.add(this.convertDBObject2DataObject(cur.next()));
		}

		return result;
	}

	/*
	 * 将DBObject转化为DataObject
	 */
	private DataObject convertDBObject2DataObject(DBObject o_db) throws AppException
	{
		if (o_db == null)
		{
			throw new AppException("调用convertDBObject2DataObject将DataObject转化为DBObject时出错：入参[mongo_obj]为空。");
		}

		DataObject properties = new DataObject();

		for (String field : o_db.keySet())
		{
			Object value = o_db.get(field);
			if (value == null)
			{
				properties.put(field, (String) null);
			} else
			{
				if (value instanceof JSONArray)
				{
					properties.put(field, DataStoreUtil.parseJSON(value.toString()));
				} else if (value instanceof Double)
				{
					properties.put(field, ((Double) value).doubleValue());
				} else if (value instanceof Date)
				{
					// Writes store Date values unchanged, so a Date saved and read back comes out
					// as a String.
					properties.put(field, DateUtil.FormatDate((Date) value, "yyyy-MM-dd HH:mm:ss"));
				} else if (value instanceof Number)
				{
					properties.put(field, (Number) value);
				} else if (value instanceof Boolean)
				{
					properties.put(field, (Boolean) value);
				} else if (value instanceof BasicDBList)
				{
					BasicDBList l = (BasicDBList) value;
					Iterator<Object> i = l.iterator();
					DataStore ds = new DataStore();
					while (i.hasNext())
					{
						// Each list element must be an embedded document; a list of plain values
						// fails this cast with ClassCastException.
						ds.addRow(this.convertDBObject2DataObject((BasicDBObject) i.next()));
					}
					properties.put(field, ds);
				} else if (value instanceof BasicDBObject)
				{
					properties.put(field, this.convertDBObject2DataObject((BasicDBObject) value));
				} else
				{
					properties.put(field, value.toString());
				}
			}
		}

		return properties;
	}

	/*
	 * 将DataObject转化为DBObject
	 */
	private BasicDBObject convertDataObject2DBObject(DataObject dao) throws AppException
	{
		BasicDBObject o_db = new BasicDBObject();
		for (String field : (Set<String>) dao.keySet())
		{
			Object value = dao.get(field);
			if (value == null)
			{
				o_db.put(field, (String) null);
			} else if (value instanceof JSONArray)
			{
				o_db.put(field, DataStoreUtil.parseJSON(value.toString()));
			} else if (value instanceof Double)
			{
				o_db.put(field, ((Double) value).doubleValue());
			} else if (value instanceof Date)
			{
				o_db.put(field, value);
			} else if (value instanceof Number)
			{
				o_db.put(field, (Number) value);
			} else if (value instanceof Boolean)
			{
				o_db.put(field, (Boolean) value);
			} else if (value instanceof DataStore)
			{
				o_db.put(field, this.regularizeDataStore((DataStore) value));
			} else if (value instanceof DataObject)
			{
				o_db.put(field, this.convertDataObject2DBObject((DataObject) value));
			} else
			{
				o_db.put(field, value.toString());
			}
		}
		return o_db;
	}

	/*
	 * 规范DataStore中的值
	 */
	private DataStore regularizeDataStore(DataStore ds) throws AppException
	{
		if (ds == null)
		{
			return null;
		} else
		{
			DataStore ds_result = new DataStore();

			for (int i = 0; i < ds.rowCount(); i++)
			{
				DataObject r = ds.get(i);
				for (String field : (Set<String>) r.keySet())
				{
					Object o = r.get(field);
					if (o instanceof Number)
					{
						r.put(field, (Number) o);
					} else if (o instanceof Blob)
					{
						Blob blob = (Blob) o;
						String ss;
						if (blob != null)
						{
							try
							{
								// The checked UnsupportedEncodingException is wrapped in
								// AppException.
								ss = new String(BlobUtil.getBytes(blob), "UTF-8");
							} catch (UnsupportedEncodingException e)
							{
								throw new AppException(e);
							}
						} else
						{
							ss = "";
						}
						r.put(field, ss);
					} else if (o instanceof DataStore)
					{
						r.put(field, this.regularizeDataStore((DataStore) o));
					} else if (o instanceof DataObject)
					{
						r.put(field, this.convertDataObject2DBObject((DataObject) o));
					}
				}
				ds_result.addRow(r);
			}
			return ds_result;
		}
	}
}
