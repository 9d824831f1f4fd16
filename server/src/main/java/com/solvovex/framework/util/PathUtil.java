package com.solvovex.framework.util;

import java.io.File;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class PathUtil {

	public static String WEBPATHSEPARATOR = "/";
	
	/**
	 * 根据ServletContext获取程序运行的物理路径
	 * @param servletContext
	 * @param path
	 * @return
	 */
	public static String getRealPath(ServletContext servletContext , String path ){
		String tmp = "";
		
		if(servletContext.getRealPath("")!=null){    //容器提供了真实路径
			tmp = servletContext.getRealPath("");
			tmp += path;
			// The regex "\\\\" matches one backslash, so Windows separators become "/".
			tmp = tmp.replaceAll("\\\\", WEBPATHSEPARATOR);  //在windows下是以\\作为路径分割符的
		}else{                               //根据classes目录推算路径
			// Assumes the classpath root is WEB-INF/classes. "/app/WEB-INF/classes/" is trimmed to
			// "/app/WEB-INF/classes", then "/app/WEB-INF", then "/app", and path is appended.
			tmp =  PathUtil.class.getClassLoader().getResource("").getPath();  
            tmp = tmp.substring(0, tmp.lastIndexOf(WEBPATHSEPARATOR));    //去掉末尾的分隔符
            tmp = tmp.substring(0, tmp.lastIndexOf(WEBPATHSEPARATOR));   //去掉classes
            tmp = tmp.substring(0, tmp.lastIndexOf(WEBPATHSEPARATOR))+path;   //去掉WEB-INF
		}
		
		return tmp;
	}
	
	/**
	 * 根据ServletContext获取程序运行的物理路径
	 * @param servletContext
	 * @param path
	 * @return
	 */
	public static String getLocationPath(ServletContext servletContext , String path ){
		String tmp = "";
		
		if(servletContext.getRealPath("")!=null){    //容器提供了真实路径
			tmp = servletContext.getRealPath("");
			tmp += path;
		}else{                               //根据classes目录推算路径
			tmp =  PathUtil.class.getClassLoader().getResource("").getPath();  
			String osName = System.getProperty("os.name").toUpperCase();
			// On Windows, resource paths look like "/C:/app/", so the leading slash is dropped.
			if (osName.indexOf("WINDOWS") != -1 && tmp.substring(0, 1).equalsIgnoreCase(WEBPATHSEPARATOR)) {
				tmp = tmp.substring(1);
			}
            // split drops the trailing empty element. "C:/app/WEB-INF/classes/" gives [C:, app,
            // WEB-INF, classes], the loop keeps two elements, and the root is "C:\app".
            String[] arrPath = tmp.split(WEBPATHSEPARATOR);

            // 去掉最后的WEB-INF和classes两级目录，用系统分隔符拼接
            StringBuffer sb = new StringBuffer();
            for(int i=0; i< arrPath.length - 2; i++ ){
                sb.append(arrPath[i] + File.separator);
            }

            tmp = sb.substring(0, sb.lastIndexOf(File.separator)) + path;
		}
		
		return tmp;
	}
	
	/**
	 * 获取访问路径
	 * @param request
	 * @param path
	 * @return
	 */
	public static  String getRemotePath( HttpServletRequest request ,String path ){
		// The scheme is always http and the port is always written out.
		String basePath = "http://"+request.getServerName()
				+ ":"+request.getServerPort()+request.getContextPath();
		return basePath + path ;
	}
	
}
