/*
 * Shared constants and process-wide settings. Fields marked final are fixed, while the rest are
 * public static and can be reassigned at runtime, so every reader sees the latest value.
 */
package com.solvovex.framework.common;

/**
 * Being abstract with only static members, it is used purely as a holder and is never
 * instantiated.
 */
public abstract class GlobalNames {
	public static final String serviceListName = "servicelist";
	public static final String servicePathListName = "servicePathlist";

	/**
	 * The JNDI initial context factory class name, used with URL_PROVIDER as the provider address.
	 */
	public static final String INITIAL_FACTORY = "weblogic.jndi.WLInitialContextFactory";
	public static final String URL_PROVIDER = "http://127.0.0.1:7001";

	public static final String PLUGIN_FILE = "/AppPlugin.xml";
	public static final String CURRENT_USER = "current_user";
	public static final String USERID = "userid";
	public static final String ENCODING = "encoding";
	public static final String PASSWD = "passwd";
	public static final String EXCEPTION_KEY = "exception";
	public static final String EXCEPTION_STACKCONTEXT = "exception_context";

	public static final String PRINTER = "printer"; // 打印机名字

	/**
	 * GBK is a Chinese character encoding, used where no other encoding is given.
	 */
	public static final String DEFAULT_ENCODING = "GBK";

	public static String LOGON_ACTION = "/logon.do";
	public static String LOGOFF_ACTION = "/logoffController.do";
	public static String LOGONOUT_ACTION = "/logonOutController.do";
	public static String LOGON_PAGE = "/logonDialog.jsp";
	public static String RELOGON_PAGE = "/reLogonWithoutChangeUser.jsp";
	/**
	 * The business id that CertManageController passes to every BPO call it makes.
	 */
	public static String DEFAULT_BIZ = "0";

	/**
	 * Holds the allowed ID types as comma-separated text. The default is a lone comma.
	 */
	public static String CARD_TYPE = ",";// 指定可用的ID类别。
	public static boolean INIT_SEW_ENGINE = false;
	public static boolean SEW_USERNAME_PWD_ENCRYPTED = false;
	public static boolean CONFIRM_WHEN_ABORT = true;

	public static String CS_CLIENT = "c";
	public static String CLIENT_TYPE = "_invoke_type";
	public static boolean LOG_DEBUGSIGN = true;
	public static boolean LOG_LOGSIGN = true;
	public static boolean LOG_BUSINESSSIGN = true;
	public static boolean LOG_SYSRUNSIGN = false;
	public static boolean LOG_SYSDEBUGESIGN = false;

	/**
	 * The two CA flags and LOGON_MODE together choose how logon is performed.
	 */
	public static boolean CA_LOGON_MODE = false;
	public static boolean NSCA_LOGON_MODE = false;
	public static String LOGON_MODE = "0";
	public static String WEB_APP = "/sef";
	public static boolean DEBUGMODE = false;
	public static String BMJGTZCLASS = "";
	public static String SMSJGTZCLASS = "";
	public static String EXCEL_DOWN_PATH = "c:\\";
	public static String MAIL_SERVER = "203.0.113.29";
	public static String MAIL_ADDRESS = "automail@mail.example";
	public static String MAIL_PASSWORD = "CHANGE_ME";
	public static String PRINTFORMATCLASS = "";
	public static boolean CACHE_STANDALONE = true;
	public static String local = "";
	public static boolean SUPPORT_RWTS = true;
	public static String AuthenticationCenterAddress = "10.1.94.220";
	public static int AuthenticationCenterPort = 8821;
	public static String CONFIGINWAR = "true";
	public final static String CONFIGFILE = "dwconf";
	// hazelcast集群地址
	public static String HAZELCAST_ADDRESS = "";

	public static final String FRAMEWORK_VERSION = "1.0.71BETA11";

	/**
	 * The pattern gives a four-digit year, then a two-digit month and day, separated by hyphens.
	 */
	public static String DateFormatString = "yyyy-MM-dd";

}
