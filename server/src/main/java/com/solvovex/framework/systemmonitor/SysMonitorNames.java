package com.solvovex.framework.systemmonitor;

/**
 * 系统监控的配置
 */
public class SysMonitorNames
{
  /**
   * 系统监控实现类的全路径（实现 SysMonitorInterface）；为空时 SysMonitorHandler 报错。
   */
  public static String SYSMONITOR_FULLNAME = "";
}
