package com.solvovex.framework.custom;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.DataObject;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * 业务定制接口
 *
 */
public interface BusinessCustomInterface{
	
	/**
	 * sps-sso端对filter拦截的请求再进行拦截处理(必须要经过拦截处理才能到后台.do)
	 * @param request
	 * @param response
	 * @param chain
	 * @throws IOException
	 * @throws ServletException
	 */
	public void getCustomSafterFilter(HttpServletRequest request, HttpServletResponse response,FilterChain chain) throws IOException, ServletException ;
	public ModelAndView handleApplicationException(DataObject input) throws Exception;
	/**
	 * 判断当前版本是否是最新版本
	 * @return
	 * @throws AppException
	 * @throws BusinessException
	 */
	public boolean checkAppVersion()throws AppException,BusinessException;
	/**
	 * 获取当前最新版本号
	 * @return
	 * @throws AppException
	 * @throws BusinessException
	 */
	public String getAppVersion()throws AppException,BusinessException;
	
}
