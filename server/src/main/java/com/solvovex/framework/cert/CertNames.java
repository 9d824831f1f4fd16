package com.solvovex.framework.cert;

/**
 * 证书检查开关
 */
public class CertNames {
	/**
	 * 是否检查软件授权证书；为true时CertManageController读取并校验sep.digitalcertinfo中的证书
	 */
	public static boolean isCheckCert = true;
}
