/*
 * Routes a call from one side of the encrypted public-network link to a service on the other side,
 * in two mirrored directions: callStation goes camp to station, callCamp goes station to camp.
 * Both need PneConfig to be loaded first. In debug mode they check the configured site id and app
 * URL, then invoke the target directly by URL; otherwise they wrap the request in an envelope for
 * a fixed courier service.
 */
package com.solvovex.framework.pne;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.lesb.serviceclient.LocalServiceClient;
import com.solvovex.lesb.serviceengine.ServiceClient;

/**
 * 公网加密协议PNE引擎
 */
public class PneEngine {
	/**
	 * 调用station端服务
	 * @param stationSiteId 目标站点id
	 * @param calleeAppServiceName 被调服务名
	 * @param operationName 操作名
	 * @param appPara 业务参数
	 * @return 服务返回结果
	 * @throws AppException
	 * @throws BusinessException
	 */
	public static DataObject callStation(String stationSiteId, String calleeAppServiceName, String operationName, DataObject appPara) throws AppException, BusinessException {
		// Null means the settings were never loaded, which the message puts down to a missing
		// pneConfig.properties; this raises AppException, while gaps in the debug settings below
		// raise BusinessException.
		if (PneConfig.PNE_DEBUG == null) {
			throw new AppException("PNE配置文件pneConfig.properties文件不存在！");
		}
		// Debug mode ignores stationSiteId; the destination comes only from
		// PNE_DEBUG_STATION_APPURL.
		if (PneConfig.PNE_DEBUG) {
			//检查并设置camp_site_id参数
			if (PneConfig.PNE_DEBUG_CAMP_SITE_ID == null || PneConfig.PNE_DEBUG_CAMP_SITE_ID.isEmpty()) {
				throw new BusinessException("PNE_DEBUG模式，PNE_DEBUG_CAMP_SITE_ID不能为空！");
			}
			if (PneConfig.PNE_DEBUG_STATION_APPURL == null || PneConfig.PNE_DEBUG_STATION_APPURL.isEmpty()) {
				throw new BusinessException("PNE_DEBUG模式，PNE_DEBUG_STATION_APPURL不能为空！");
			}
			// The caller's appPara is changed in place: a missing camp_site_id is filled from
			// config, while a present one must match it exactly.
			if (appPara.containsKey("camp_site_id")) {
				String campSiteId = appPara.getString("camp_site_id");
				if (!PneConfig.PNE_DEBUG_CAMP_SITE_ID.equals(campSiteId)) {
					throw new BusinessException("PNE_DEBUG模式，camp_site_id参数异常，与PNE_DEBUG_CAMP_SITE_ID不一致！");
				}
			} else {
				appPara.put("camp_site_id", PneConfig.PNE_DEBUG_CAMP_SITE_ID);
			}
			//调试模式下直接按配置的appUrl调用
			return LocalServiceClient.invokeServiceByAppUrl(PneConfig.PNE_DEBUG_STATION_APPURL,
					calleeAppServiceName, operationName, appPara, ServiceClient.getSERVICE_INVOKE_TIMEOUT() * 1000);
		} else {
			DataObject pndo = new DataObject();
			pndo.put("station_site_id", stationSiteId);
			pndo.put("callee_app_service_name", calleeAppServiceName);
			pndo.put("opration_name", operationName);
			// The business parameters travel as a JSON string inside the envelope, not as a nested
			// object.
			pndo.put("app_para", appPara.toJSON());
			return LocalServiceClient.invokeService("CampCourierService", "callStationGuard", pndo);
		}
	}
	
	/**
	 * Mirror of callStation with the roles swapped: debug mode checks PNE_DEBUG_STATION_SITE_ID
	 * and PNE_DEBUG_CAMP_APPURL, fills or verifies station_site_id, and ignores campSiteId;
	 * otherwise it sends the envelope to callCampGuard on StationCourierService.
	 */
	public static DataObject callCamp(String campSiteId, String calleeAppServiceName, String operationName, DataObject appPara) throws AppException, BusinessException {
		if (PneConfig.PNE_DEBUG == null) {
			throw new AppException("PNE配置文件pneConfig.properties文件不存在！");
		}
		if (PneConfig.PNE_DEBUG) {
			//检查并设置station_site_id参数
			if (PneConfig.PNE_DEBUG_STATION_SITE_ID == null || PneConfig.PNE_DEBUG_STATION_SITE_ID.isEmpty()) {
				throw new BusinessException("PNE_DEBUG模式，PNE_DEBUG_STATION_SITE_ID不能为空！");
			}
			if (PneConfig.PNE_DEBUG_CAMP_APPURL == null || PneConfig.PNE_DEBUG_CAMP_APPURL.isEmpty()) {
				throw new BusinessException("PNE_DEBUG模式，PNE_DEBUG_CAMP_APPURL不能为空！");
			}
			if (appPara.containsKey("station_site_id")) {
				String stationSiteId = appPara.getString("station_site_id");
				if (!PneConfig.PNE_DEBUG_STATION_SITE_ID.equals(stationSiteId)) {
					throw new BusinessException("PNE_DEBUG模式，station_site_id参数异常，与PNE_DEBUG_STATION_SITE_ID不一致！");
				}
			} else {
				appPara.put("station_site_id", PneConfig.PNE_DEBUG_STATION_SITE_ID);
			}
			//调试模式下直接按配置的appUrl调用
			return LocalServiceClient.invokeServiceByAppUrl(PneConfig.PNE_DEBUG_CAMP_APPURL,
					calleeAppServiceName, operationName, appPara, ServiceClient.getSERVICE_INVOKE_TIMEOUT() * 1000);
		} else {
			DataObject pndo = new DataObject();
			pndo.put("camp_site_id", campSiteId);
			pndo.put("callee_app_service_name", calleeAppServiceName);
			pndo.put("opration_name", operationName);
			pndo.put("app_para", appPara.toJSON());
			return LocalServiceClient.invokeService("StationCourierService", "callCampGuard", pndo);
		}
	}	
	
	
}
