/*
 * Delegates license queries to a SysMonitorInterface implementation whose class name is read from
 * SysMonitorNames.SYSMONITOR_FULLNAME. The implementation is built by reflection on first use and
 * cached in a static field. A blank name or any reflection failure surfaces as AppException.
 */
package com.solvovex.framework.systemmonitor;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataStore;

public class SysMonitorHandler
{
  private static SysMonitorInterface sysmonI = null;

  private static SysMonitorInterface getLogonImpl() throws AppException
  {
    try
    {
      // The name is checked on every call, even when an instance is already cached, so a null or
      // empty name fails every time.
      if ((SysMonitorNames.SYSMONITOR_FULLNAME == null) || ("".equals(SysMonitorNames.SYSMONITOR_FULLNAME)))
      {
        throw new AppException("没有在【SysMonitorNames.SYSMONITOR_FULLNAME】变量上配置【系统监控实现类的全路径】，请检查!");
      }

      if (sysmonI == null)
      {
        // Needs a public no-argument constructor; a missing class or one that cannot be
        // instantiated or accessed is rethrown as AppException.
        sysmonI = (SysMonitorInterface)Class.forName(SysMonitorNames.SYSMONITOR_FULLNAME).newInstance();
      }
      return sysmonI;
    }
    catch (InstantiationException e) {
      throw new AppException(e);
    } catch (IllegalAccessException e) {
      throw new AppException(e);
    } catch (ClassNotFoundException e) {
      throw new AppException(e); }
  }

  public static boolean amILicensor(String strAppName)
    throws AppException, BusinessException
  {
    return getLogonImpl().amILicensor(strAppName);
  }

  public static DataStore getLicenseeOptionList(String strAppName) throws AppException, BusinessException
  {
    return getLogonImpl().getLicenseeOptionList(strAppName);
  }
}
