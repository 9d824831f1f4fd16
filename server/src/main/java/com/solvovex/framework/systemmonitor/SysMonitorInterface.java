package com.solvovex.framework.systemmonitor;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataStore;

/**
 * 系统监控（授权）实现类的接口，实现类名配置在 SysMonitorNames.SYSMONITOR_FULLNAME。
 */
public interface SysMonitorInterface
{
  /**
   * 是否是授权方
   */
  boolean amILicensor(String strAppName) throws AppException, BusinessException;

  /**
   * 被授权方的选项列表
   */
  DataStore getLicenseeOptionList(String strAppName) throws AppException, BusinessException;
}
