/*
 * Holds the deployment settings read from deployPlugin.xml in static fields, which are filled by
 * setters at startup and read through getters. The address getters reject null or empty values
 * with AppException. When the matching encrypt flag is set, they return SecUtil.decryptMode of the
 * stored text. Because the flag is read on every call, the order in which setters run does not
 * matter. Nothing synchronizes these fields.
 */
package com.solvovex.framework.deployConfig;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.SecUtil;

/**
 * 部署文件deployPlugin.xml配置的一些项
 *
 */
public class DeployPluginNames {

	/**
	 * Holds the value exactly as written in the XML, which may be encrypted text depending on
	 * encryptBeAddress.
	 */
	private static String beAddress;

	private static boolean deployAsFe;

	private static boolean deployAsLesbFe;

	private static String lesbAddress;

	private static boolean encryptLesbAdress;
	
	private static boolean encryptBeAddress;

	private static String lesbBeServiceName;

	public static void setBeAddress(String beAddress) {
		DeployPluginNames.beAddress = beAddress;
	}

	public static void setDeployAsFe(boolean deployAsFe) {
		DeployPluginNames.deployAsFe = deployAsFe;
	}

	public static String getBeAddress() throws AppException{
		if(beAddress == null || "".equals(beAddress)){
			throw new AppException("分离模式下,BE_ADDRESS不能为空！请在deployPlugin.xml文件中配置【BE_ADDRESS】项!");
		}else{
			// Decryption happens on every call; the plain address is never cached.
			if(isEncryptBeAddress()){
				return SecUtil.decryptMode(beAddress);
			}else{
				return beAddress;
			}
		}
	}

	public static boolean isDeployAsFe() {
		return deployAsFe;
	}

	public static void setEncryptBeAddress(boolean encryptBeAddress) {
		DeployPluginNames.encryptBeAddress = encryptBeAddress;
	}
	
	public static boolean isEncryptBeAddress() {
		return encryptBeAddress;
	}

	public static boolean isDeployAsLesbFe() {
		return deployAsLesbFe;
	}

	public static void setDeployAsLesbFe(boolean deployAsLesbFe) {
		DeployPluginNames.deployAsLesbFe = deployAsLesbFe;
	}
	
	public static boolean isEncryptLesbAdress() {
		return encryptLesbAdress;
	}

	public static void setEncryptLesbAdress(boolean encryptLesbAdress) {
		DeployPluginNames.encryptLesbAdress = encryptLesbAdress;
	}
	
	public static String getLesbAddress() throws AppException{
		if(lesbAddress == null || "".equals(lesbAddress)){
			throw new AppException("通过总线通信的分离模式下,LESB_ADDRESS不能为空！请在deployPlugin.xml文件中配置【LESB_ADDRESS】项!");
		}else{
			// This getter follows the same rule as getBeAddress, but uses the LESB encrypt flag.
			if(isEncryptLesbAdress()){
				return SecUtil.decryptMode(lesbAddress);
			}else{
				return lesbAddress;
			}
		}
	}

	public static void setLesbAddress(String lesbAddress) {
		DeployPluginNames.lesbAddress = lesbAddress;
	}

	public static String getLesbBeServiceName() throws AppException{
		if(lesbBeServiceName == null || "".equals(lesbBeServiceName)){
			throw new AppException("通过总线通信的分离模式下,LESB_BE_SERVICENAME不能为空！请在deployPlugin.xml文件中配置【LESB_BE_SERVICENAME】项!");
		}else{
			// Unlike the two addresses, the service name is never decrypted.
			return lesbBeServiceName;
		}
	}

	public static void setLesbBeServiceName(String lesbBeServiceName) {
		DeployPluginNames.lesbBeServiceName = lesbBeServiceName;
	}
	
	/**
	 * 检查deployPlugin.xml文件中相关配置项是否合法
	 * @throws AppException
	 */
	public static void checkConfigCorrect() throws AppException{
		// This is the only cross-field rule checked: both FE modes set to true is rejected, while
		// both false is accepted.
		if(deployAsFe == true && deployAsLesbFe == true){
			throw new AppException("普通分离模式和通过总线通信的分离模式不能同时为true！请在deployPlugin.xml文件中检查【"
									+"DEPLOY_AS_FE"+"】和【"
									+"DEPLOY_AS_LESB_FE"+"】配置项！");
		}
	}

}
