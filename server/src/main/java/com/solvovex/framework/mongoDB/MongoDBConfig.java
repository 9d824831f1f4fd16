package com.solvovex.framework.mongoDB;

import com.solvovex.framework.exception.AppException;

/**
 * <p>Title: 框架中对MongoDB进行操作的操作类MongoDBUtil的配置类</p>
 * <p>Description: 该类专门负责记录MongoDB Java接口的配置参数。</p>
 *
 */
public class MongoDBConfig {

	/******************************************************************************
	 *																			  *
	 *		该类专门负责MongoDB Java接口的相关配置参数初始化工作。				  *
	 *																			  *
	 ******************************************************************************/

	///---MongoDB Java接口的相关配置参数值如下：
	/**
	 * 每个主机允许建立的最大连接数。
	 */
	private int CONNECTION_SPER_HOST = 300;
	/**
	 * MongoDB对客户端操作是否采用安全策略.若客户操作数据不依赖操作结果，设置为false
	 */
	private boolean SAFE = true;
	/**
	 * 在safe为true的情况下，w的值决定了Write Concern的设置 w=0|1|n。
	 * 
	 * <pre>
	 * w=0: MongoDB不会主动向客户端返回任何操作失败的错误信息。客户端"乐观"的认为操作都成功了,不依赖这些反馈数据.
	 *      Ex：我把一封信给别人，他什么都不回复我，这样，我就感觉是这个人一定收到了信。
	 * w=1: MongoDB会返回操作的错误信息，但是MongoDB实例不会等待操作对应的数据应用到节点上,
	 *      这说明操作的数据只写到了主节点上（内存和操作日志Journal）,但并没有记录到实际的节点上（即并不会马上写到磁盘，只在内存中）
	 *      Ex：我把信给别人，别人收到后，通知我，表示已经收到,但是,别人是否全读完了，他并不会通知我。
	 * w=n: 不但主节点上保存了数据，而且有n台备份服务器上也保存了，才会报告操作成功。当n>1时，还必须指定wtimeout，默认是无限等待。
	 *      Ex：我把信给别人，别人收到后，通知我，表示已经收到,等一定个数的人都收到后,才会通知我我的信寄到了。
	 * </pre>
	 * 
	 * 注释:<br>
	 * Journal的说明参见J。
	 */
	private int W = 2;

	/**
	 * Journal:主从库的数据同步是采用日志（操作日志Oplog）同步机制，但是如果主库数据异常终止,而在日志（操作日志）只是记录在内存中，
	 * 而并没有写到磁盘上，就有可能导致数据丢失。 在加入MongoDB的Journal后，写的操作首先会记录在Journal中。Journal会每隔100毫秒同步到磁盘上，
	 * 即使数据库崩溃，MongoDB最多会丢失100毫秒的数据。 如果在应用程序中设置了j为true,在操作命令送达时，
	 * 开启Journal持久化,虽然这样会导致该操作会在等待Journal日志到磁盘上时有一定等待(因为Journal日志会每隔100毫秒同步到磁盘)，
	 * 但是这样会避免发生在操作的命令replicate到secondary节点时，主节点发生异常。而这种情况下，
	 * replicate到secondary节点的命令也是不完整的。 需要说明的是，Journal会持久化在WriteConcern级别。
	 * 如果j设置为true，那j的效果会覆盖其他功能。如果j设置为false，则Journal会遵循其他设置。默认j为false。
	 */
	private boolean J = false;

	/**
	 * 在safe模式下，fsync与Journal(j的配置)其实所产生效果是一样的。都是将Oplog持久化到磁盘。
	 * 而产生的时机不同，酌情选择。fsync默认设置为false。
	 */
	private boolean FSYNC = false;

	/**
	 * 当Mongo Server发生异常时，是否自动重连 如果为true，当有异常发生时，mongo不会抛出异常，它会重试几次
	 */
	private boolean AUTOCONNECT_RETRY = false;

	/**
	 * 是否设置Socket保持活动的状态
	 */
	private boolean SET_SOCKET_KEEP_ALIVE = true;

	/**
	 * 线程从连接池中等待可用连接的最长毫秒数。
	 */
	private int MAX_WAIT_TIME = 120000;

	/**
	 * 连接传输数据的时间,超出会Socket Timeout错误
	 */
	private int SOCKET_TIME_OUT = 90000;

	/**
	 * 连接超时的时间
	 */
	private int CONNECT_TIME_OUT = 5000;

	/**
	 * 自动重连的最长重试时间
	 */
	private int SET_MAX_AUTO_CONNECT_RETRY_TIME = 3;

	/**
	 * 线程池设置 假如允许的ThreadsAllowedToBlockForConnectionMultiplier被设置成100:
	 * 那么允许存在size()×100个请求同时等待一个可用的链接。 如果超过这个数量，其他的请求会立即抛出一个错误。
	 * 对于高并发，应加大这个值，比如：100
	 */
	private int THREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER = 2;

	/**
	 * db.slaveOk( ) 参数设置 当需要通过mongos 连接Replica Set 时，允许将读请求分配到slave节点
	 */
	private boolean SLAVE_OK = true;

	/**
	 * Every setting comes from the field initializers, and the constructor reads nothing.
	 * MongoDBUtil builds a fresh instance for every connection, so a setter call only changes the
	 * object it is called on, never a later connection.
	 */
	public MongoDBConfig() throws AppException {
	}

	/**
	 * @return the cONNECTION_SPER_HOST
	 */
	public int getCONNECTION_SPER_HOST() {
		return CONNECTION_SPER_HOST;
	}

	/**
	 * @param cONNECTIONSPERHOST
	 *            the cONNECTION_SPER_HOST to set
	 */
	public void setCONNECTION_SPER_HOST(int cONNECTIONSPERHOST) {
		// There is no range check here. The value goes straight into the driver's
		// connectionsPerHost and, multiplied by the blocking multiplier, bounds how many threads
		// may wait.
		CONNECTION_SPER_HOST = cONNECTIONSPERHOST;
	}

	/**
	 * @return the sAFE
	 */
	public boolean isSAFE() {
		return SAFE;
	}

	/**
	 * @param sAFE
	 *            the sAFE to set
	 */
	public void setSAFE(boolean sAFE) {
		SAFE = sAFE;
	}

	/**
	 * @return the sLAVE_OK
	 */
	public boolean isSLAVE_OK() {
		return SLAVE_OK;
	}

	/**
	 * @param sLAVEOK
	 *            the sLAVE_OK to set
	 */
	public void setSLAVE_OK(boolean sLAVEOK) {
		SLAVE_OK = sLAVEOK;
	}

	/**
	 * @return the w
	 */
	public int getW() {
		return W;
	}

	/**
	 * @param w
	 *            the w to set
	 */
	public void setW(int w) {
		// The value is not validated. With SAFE true and the default of 2, an acknowledged write
		// waits for the primary and one more replica-set member. No wtimeout is set anywhere in
		// this configuration.
		W = w;
	}

	/**
	 * @return the fSYNC
	 */
	public boolean isFSYNC() {
		return FSYNC;
	}

	/**
	 * @param fSYNC
	 *            the fSYNC to set
	 */
	public void setFSYNC(boolean fSYNC) {
		FSYNC = fSYNC;
	}

	/**
	 * @return the aUTOCONNECT_RETRY
	 */
	public boolean isAUTOCONNECT_RETRY() {
		return AUTOCONNECT_RETRY;
	}

	/**
	 * @param aUTOCONNECTRETRY
	 *            the aUTOCONNECT_RETRY to set
	 */
	public void setAUTOCONNECT_RETRY(boolean aUTOCONNECTRETRY) {
		AUTOCONNECT_RETRY = aUTOCONNECTRETRY;
	}

	/**
	 * @return the sET_SOCKET_KEEP_ALIVE
	 */
	public boolean isSET_SOCKET_KEEP_ALIVE() {
		return SET_SOCKET_KEEP_ALIVE;
	}

	/**
	 * @param sETSOCKETKEEPALIVE
	 *            the sET_SOCKET_KEEP_ALIVE to set
	 */
	public void setSET_SOCKET_KEEP_ALIVE(boolean sETSOCKETKEEPALIVE) {
		SET_SOCKET_KEEP_ALIVE = sETSOCKETKEEPALIVE;
	}

	/**
	 * @return the mAX_WAIT_TIME
	 */
	public int getMAX_WAIT_TIME() {
		return MAX_WAIT_TIME;
	}

	/**
	 * @param mAXWAITTIME
	 *            the mAX_WAIT_TIME to set
	 */
	public void setMAX_WAIT_TIME(int mAXWAITTIME) {
		// Milliseconds. 120000 lets a thread wait two minutes for a pooled connection before the
		// driver gives up.
		MAX_WAIT_TIME = mAXWAITTIME;
	}

	/**
	 * @return the sOCKET_TIME_OUT
	 */
	public int getSOCKET_TIME_OUT() {
		return SOCKET_TIME_OUT;
	}

	/**
	 * @param sOCKETTIMEOUT
	 *            the sOCKET_TIME_OUT to set
	 */
	public void setSOCKET_TIME_OUT(int sOCKETTIMEOUT) {
		// Milliseconds. 90000 lets a single read or write on the socket run for 90 seconds.
		SOCKET_TIME_OUT = sOCKETTIMEOUT;
	}

	/**
	 * @return the cONNECT_TIME_OUT
	 */
	public int getCONNECT_TIME_OUT() {
		return CONNECT_TIME_OUT;
	}

	/**
	 * @param cONNECTTIMEOUT
	 *            the cONNECT_TIME_OUT to set
	 */
	public void setCONNECT_TIME_OUT(int cONNECTTIMEOUT) {
		// Milliseconds. 5000 allows five seconds to open the TCP connection.
		CONNECT_TIME_OUT = cONNECTTIMEOUT;
	}

	/**
	 * @return the sET_MAX_AUTO_CONNECT_RETRY_TIME
	 */
	public int getSET_MAX_AUTO_CONNECT_RETRY_TIME() {
		return SET_MAX_AUTO_CONNECT_RETRY_TIME;
	}

	/**
	 * @param sETMAXAUTOCONNECTRETRYTIME
	 *            the sET_MAX_AUTO_CONNECT_RETRY_TIME to set
	 */
	public void setSET_MAX_AUTO_CONNECT_RETRY_TIME(int sETMAXAUTOCONNECTRETRYTIME) {
		// The driver only consults this when AUTOCONNECT_RETRY is true, which it is not by
		// default.
		SET_MAX_AUTO_CONNECT_RETRY_TIME = sETMAXAUTOCONNECTRETRYTIME;
	}

	/**
	 * @return the tHREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER
	 */
	public int getTHREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER() {
		return THREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER;
	}

	/**
	 * @param tHREADSALLOWEDTOBLOCKFORCONNECTIONMULTIPLIER
	 *            the tHREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER to set
	 */
	public void setTHREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER(int tHREADSALLOWEDTOBLOCKFORCONNECTIONMULTIPLIER) {
		// With the defaults, 300 connections per host times 2 gives 600 threads that may block
		// waiting for a connection. The 601st waiting request fails at once.
		THREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER = tHREADSALLOWEDTOBLOCKFORCONNECTIONMULTIPLIER;
	}

	/**
	 * @return the j
	 */
	public boolean isJ() {
		return J;
	}

	/**
	 * @param j
	 *            the j to set
	 */
	public void setJ(boolean j) {
		J = j;
	}

}
