/*
 * Loads the MongoDB connection settings from the name/value rows of table bpzone.mongodb_config
 * when it is constructed, and exposes each setting through a getter and setter pair. In each row,
 * csm names a setting and csz holds its text value, which the constructor parses into a String,
 * int or boolean field. MongoDBEngineAPI creates one instance while opening its connection pool
 * and copies these values into the driver options and server list, so every field is filled before
 * the driver sees it.
 */
package com.solvovex.apps.process.archive.mongodb;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.util.Sql;

/*
 * 存储表bpzone.mongodb_config中mongodb的配置信息
 */

public class MongoDBConfigBean {

	/**
	 * Holds comma-separated host:port entries; it stays the empty string when no
	 * MONGODB_SERVER_LIST row exists, and MongoDBEngineAPI then rejects that as a bad server list.
	 */
	private String MONGODB_SERVER_LIST = "";

	// MongoOptions的一些配置
	private int CONNECTION_SPER_HOST;// maxPoolSize
	/**
	 * A setting with no matching row keeps the Java default of 0 or false, and that value is
	 * passed to the driver unchanged.
	 */
	private boolean SAFE; // 是否需要安全方案 WriteConcern
	private int W; // 写操作需确认的节点数
	private boolean J; // 是否同步数据日志
	private boolean FSYNC; // 等待写操作落到硬盘才返回
	private boolean AUTOCONNECT_RETRY;// 自动重连
	private boolean SET_SOCKET_KEEP_ALIVE;// 套接字保活
	private int MAX_WAIT_TIME;// 等待可用连接的最长时间
	private int SOCKET_TIME_OUT;// 套接字响应超时
	private int CONNECT_TIME_OUT;// 连接超时
	private int SET_MAX_AUTO_CONNECT_RETRY_TIME;// 自动重联超时时间
	private int THREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER; // threadsAllowedToBlockForConnectionMultiplier
	private boolean SLAVE_OK;//在DB中设定
	/*
	 * 默认构造函数，完成从表中获得配置数据的过程
	 */
	public MongoDBConfigBean() throws AppException {
		// The query has no WHERE or ORDER BY, so every row of the table is read, in whatever order
		// the database returns it.
		StringBuffer sql_str = new StringBuffer();
		sql_str.append(" select t.csm, t.csz ")
				.append("   from bpzone.mongodb_config t ");
		Sql sql = new Sql();
		sql.setSql(sql_str.toString());
		DataStore datastore = sql.executeQuery();

		// An empty or missing result stops construction with AppException, so no bean exists
		// without at least one configuration row; a table whose rows match none of the known names
		// still passes this check.
		if (datastore == null || datastore.rowCount() == 0) {
			throw new AppException("加载MongoDB配置时出错："
					+ "请现在表【bpzone.mongodb_config】中配置MongoDB信息。");
		}

		// Rows are matched by exact, case-sensitive name, and unknown names are skipped. When a
		// name appears twice, the later row overwrites the earlier one.
		for (DataObject config : datastore) {
			String name = config.getString("csm");
			String value = config.getString("csz");
			if ("MONGODB_SERVER_LIST".equals(name)) {
				MONGODB_SERVER_LIST = value;
			} else if ("CONNECTION_SPER_HOST".equals(name)) {
				// Integer.parseInt throws NumberFormatException for text such as "10 " or an empty
				// value, and that exception leaves the constructor uncaught.
				CONNECTION_SPER_HOST = Integer.parseInt(value);
			} else if ("SAFE".equals(name)) {
				// Boolean.parseBoolean gives true only for "true" in any letter case; values such
				// as "1" or "yes" become false.
				SAFE =  Boolean.parseBoolean(value);
			} else if ("W".equals(name)) {
				W = Integer.parseInt(value);
			} else if ("J".equals(name)) {
				J = Boolean.parseBoolean(value);
			} else if ("FSYNC".equals(name)) {
				FSYNC =  Boolean.parseBoolean(value);
			} else if ("AUTOCONNECT_RETRY".equals(name)) {
				AUTOCONNECT_RETRY = Boolean.parseBoolean(value);
			} else if ("SET_SOCKET_KEEP_ALIVE".equals(name)) {
				SET_SOCKET_KEEP_ALIVE = Boolean.parseBoolean(value);
			} else if ("MAX_WAIT_TIME".equals(name)) {
				MAX_WAIT_TIME = Integer.parseInt(value);
			} else if ("SOCKET_TIME_OUT".equals(name)) {
				SOCKET_TIME_OUT = Integer.parseInt(value);
			} else if ("CONNECT_TIME_OUT".equals(name)) {
				CONNECT_TIME_OUT = Integer.parseInt(value);
			} else if ("SET_MAX_AUTO_CONNECT_RETRY_TIME".equals(name)) {
				SET_MAX_AUTO_CONNECT_RETRY_TIME = Integer.parseInt(value);
			} else if ("THREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER"
					.equals(name)) {
				THREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER = Integer
						.parseInt(value);
			}else if ("SLAVE_OK"
					.equals(name)) {
				SLAVE_OK = Boolean
						.parseBoolean(value);
			}
		}
	}

	/**
	 * @return 返回字段MONGODB_SERVER_LIST的值。
	 */
	public String getMONGODB_SERVER_LIST() {
		return MONGODB_SERVER_LIST;
	}

	/**
	 * @param value
	 *            为字段MONGODB_SERVER_LIST赋值。
	 */
	public void setMONGODB_SERVER_LIST(String value) {
		// Setters change only this bean. MongoDBEngineAPI reads the values once, while it builds
		// its pool, so a change made afterwards does not reach that pool.
		this.MONGODB_SERVER_LIST = value;
	}

	/**
	 * @return 返回字段CONNECTION_SPER_HOST的值。
	 */
	public int getCONNECTION_SPER_HOST() {
		return CONNECTION_SPER_HOST;
	}

	/**
	 * @param value
	 *            为字段CONNECTION_SPER_HOST赋值。
	 */
	public void setCONNECTION_SPER_HOST(int value) {
		this.CONNECTION_SPER_HOST = value;
	}

	/**
	 * @return 返回字段SAFE的值。
	 */
	public boolean isSAFE() {
		return SAFE;
	}

	/**
	 * @param safe
	 *            为字段SAFE赋值。
	 */
	public void setSAFE(boolean safe) {
		this.SAFE = safe;
	}

	public boolean isSLAVE_OK() {
		return SLAVE_OK;
	}

	public void setSLAVE_OK(boolean slave_ok) {
		this.SLAVE_OK = slave_ok;
	}
	
	/**
	 * @return 返回字段W的值。
	 */
	public int getW() {
		return W;
	}

	/**
	 * @param w
	 *            为字段W赋值。
	 */
	public void setW(int w) {
		this.W = w;
	}

	/**
	 * @return 返回字段FSYNC的值。
	 */
	public boolean isFSYNC() {
		return FSYNC;
	}

	/**
	 * @param fsync
	 *            为字段FSYNC赋值。
	 */
	public void setFSYNC(boolean fsync) {
		this.FSYNC = fsync;
	}

	/**
	 * @return 返回字段AUTOCONNECT_RETRY的值。
	 */
	public boolean isAUTOCONNECT_RETRY() {
		return AUTOCONNECT_RETRY;
	}

	/**
	 * @param autoconnect_retry
	 *            为字段AUTOCONNECT_RETRY赋值。
	 */
	public void setAUTOCONNECT_RETRY(boolean autoconnect_retry) {
		this.AUTOCONNECT_RETRY = autoconnect_retry;
	}

	/**
	 * @return 返回字段SET_SOCKET_KEEP_ALIVE的值。
	 */
	public boolean isSET_SOCKET_KEEP_ALIVE() {
		return SET_SOCKET_KEEP_ALIVE;
	}

	/**
	 * @param set_sock_keep_alv
	 *            为字段SET_SOCKET_KEEP_ALIVE赋值。
	 */
	public void setSET_SOCKET_KEEP_ALIVE(boolean set_sock_keep_alv) {
		this.SET_SOCKET_KEEP_ALIVE = set_sock_keep_alv;
	}

	/**
	 * @return 返回字段MAX_WAIT_TIME的值。
	 */
	public int getMAX_WAIT_TIME() {
		return MAX_WAIT_TIME;
	}

	/**
	 * @param max_wait_time
	 *            为字段MAX_WAIT_TIME赋值。
	 */
	public void setMAX_WAIT_TIME(int max_wait_time) {
		this.MAX_WAIT_TIME = max_wait_time;
	}

	/**
	 * @return 返回字段SOCKET_TIME_OUT的值。
	 */
	public int getSOCKET_TIME_OUT() {
		return SOCKET_TIME_OUT;
	}

	/**
	 * @param socket_time_out
	 *            为字段SOCKET_TIME_OUT赋值。
	 */
	public void setSOCKET_TIME_OUT(int socket_time_out) {
		this.SOCKET_TIME_OUT = socket_time_out;
	}

	/**
	 * @return 返回字段CONNECT_TIME_OUT的值。
	 */
	public int getCONNECT_TIME_OUT() {
		return CONNECT_TIME_OUT;
	}

	/**
	 * @param connect_time_out
	 *            为字段CONNECT_TIME_OUT赋值。
	 */
	public void setCONNECT_TIME_OUT(int connect_time_out) {
		this.CONNECT_TIME_OUT = connect_time_out;
	}

	/**
	 * @return 返回字段SET_MAX_AUTO_CONNECT_RETRY_TIME的值。
	 */
	public int getSET_MAX_AUTO_CONNECT_RETRY_TIME() {
		return SET_MAX_AUTO_CONNECT_RETRY_TIME;
	}

	/**
	 * @param set_max_auto_conn_re_ti
	 *            为字段SET_MAX_AUTO_CONNECT_RETRY_TIME赋值。
	 */
	public void setSET_MAX_AUTO_CONNECT_RETRY_TIME(int set_max_auto_conn_re_ti) {
		this.SET_MAX_AUTO_CONNECT_RETRY_TIME = set_max_auto_conn_re_ti;
	}

	/**
	 * @return 返回字段THREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER的值。
	 */
	public int getTHREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER() {
		return THREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER;
	}

	/**
	 * @param threads_allowed_to_block_for_connection_multiplier
	 *            为字段THREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER赋值。
	 */
	public void setTHREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER(
			int threads_allowed_to_block_for_connection_multiplier) {
		this.THREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER = threads_allowed_to_block_for_connection_multiplier;
	}

	/**
	 * @return 返回字段J的值。
	 */
	public boolean isJ() {
		return J;
	}

	/**
	 * @param j
	 *            为字段J赋值。
	 */
	public void setJ(boolean j) {
		this.J = j;
	}

}
