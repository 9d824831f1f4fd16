/*
 * Holds the implementation class name that LogonHandler loads; set it before first use.
 */
package com.solvovex.framework.logon;

/**
 * 该类配置用户登录的项目要实现logonInterface时使用
 */
public class LogonNames {
    public static   String LOGONCLASS_FULLNAME = "";// 该接口的全路径，如果不配置就会报错

}
