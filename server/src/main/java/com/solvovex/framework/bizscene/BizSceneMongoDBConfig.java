/*
 * Default connection-pool and write settings that BizSceneMongoDBUtil.connectMongoServer copies
 * into the driver's MongoOptions. That method builds a fresh instance on every connect and calls
 * none of the setters, so the initial field values below are the ones applied. The constructor
 * does nothing beyond creating the object.
 */
package com.solvovex.framework.bizscene;

import com.solvovex.framework.exception.AppException;

/**
 * 业务场景的MongoDB连接工具配置类
 */
public class BizSceneMongoDBConfig
{
	/**
	 * Maximum pooled connections kept per server address, copied to options.connectionsPerHost.
	 */
	private int CONNECTION_SPER_HOST = 300;
	private boolean SAFE = true;

	/**
	 * Copied to options.w. Together with SAFE, J and FSYNC it forms the client's initial write
	 * acknowledgement, which connectMongoServer then replaces with WriteConcern.NORMAL.
	 */
	private int W = 2;
	private boolean J = false;
	private boolean FSYNC = false;

	private boolean AUTOCONNECT_RETRY = false;
	private boolean SET_SOCKET_KEEP_ALIVE = true;

	/**
	 * Driver timeouts in milliseconds: wait up to 120 s for a free pooled connection, 90 s on a
	 * socket read and 5 s to open a connection.
	 */
	private int MAX_WAIT_TIME = 120000;
	private int SOCKET_TIME_OUT = 90000;
	private int CONNECT_TIME_OUT = 5000;

	private int SET_MAX_AUTO_CONNECT_RETRY_TIME = 3;

	/**
	 * The driver multiplies this by connectionsPerHost, so with 300 and 2 up to 600 threads may
	 * wait for a connection at once before more are refused.
	 */
	private int THREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER = 2;

	private boolean SLAVE_OK = true;

	public BizSceneMongoDBConfig() throws AppException
	{
	}

	public int getCONNECTION_SPER_HOST()
	{
		return CONNECTION_SPER_HOST;
	}

	public void setCONNECTION_SPER_HOST(int cONNECTIONSPERHOST)
	{
		CONNECTION_SPER_HOST = cONNECTIONSPERHOST;
	}

	public boolean isSAFE()
	{
		return SAFE;
	}

	public void setSAFE(boolean sAFE)
	{
		SAFE = sAFE;
	}

	public boolean isSLAVE_OK()
	{
		return SLAVE_OK;
	}

	public void setSLAVE_OK(boolean sLAVEOK)
	{
		SLAVE_OK = sLAVEOK;
	}

	public int getW()
	{
		return W;
	}

	public void setW(int w)
	{
		W = w;
	}

	public boolean isFSYNC()
	{
		return FSYNC;
	}

	public void setFSYNC(boolean fSYNC)
	{
		FSYNC = fSYNC;
	}

	public boolean isAUTOCONNECT_RETRY()
	{
		return AUTOCONNECT_RETRY;
	}

	public void setAUTOCONNECT_RETRY(boolean aUTOCONNECTRETRY)
	{
		AUTOCONNECT_RETRY = aUTOCONNECTRETRY;
	}

	public boolean isSET_SOCKET_KEEP_ALIVE()
	{
		return SET_SOCKET_KEEP_ALIVE;
	}

	public void setSET_SOCKET_KEEP_ALIVE(boolean sETSOCKETKEEPALIVE)
	{
		SET_SOCKET_KEEP_ALIVE = sETSOCKETKEEPALIVE;
	}

	public int getMAX_WAIT_TIME()
	{
		return MAX_WAIT_TIME;
	}

	public void setMAX_WAIT_TIME(int mAXWAITTIME)
	{
		MAX_WAIT_TIME = mAXWAITTIME;
	}

	public int getSOCKET_TIME_OUT()
	{
		return SOCKET_TIME_OUT;
	}

	public void setSOCKET_TIME_OUT(int sOCKETTIMEOUT)
	{
		SOCKET_TIME_OUT = sOCKETTIMEOUT;
	}

	public int getCONNECT_TIME_OUT()
	{
		return CONNECT_TIME_OUT;
	}

	public void setCONNECT_TIME_OUT(int cONNECTTIMEOUT)
	{
		CONNECT_TIME_OUT = cONNECTTIMEOUT;
	}

	public int getSET_MAX_AUTO_CONNECT_RETRY_TIME()
	{
		return SET_MAX_AUTO_CONNECT_RETRY_TIME;
	}

	public void setSET_MAX_AUTO_CONNECT_RETRY_TIME(int sETMAXAUTOCONNECTRETRYTIME)
	{
		SET_MAX_AUTO_CONNECT_RETRY_TIME = sETMAXAUTOCONNECTRETRYTIME;
	}

	public int getTHREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER()
	{
		return THREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER;
	}

	public void setTHREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER(int tHREADSALLOWEDTOBLOCKFORCONNECTIONMULTIPLIER)
	{
		THREADS_ALLOWED_TO_BLOCK_FOR_CONNECTION_MULTIPLIER = tHREADSALLOWEDTOBLOCKFORCONNECTIONMULTIPLIER;
	}

	public boolean isJ()
	{
		return J;
	}

	public void setJ(boolean j)
	{
		this.J = j;
	}

}
