/*
 * Routes business customization hooks through one static BusinessCustomInterface slot: a request
 * filter step, exception-to-view handling, and app version lookup and check. The slot is filled
 * through the instance setter. Each static method checks it for null first and falls back to a
 * fixed default (do nothing, null or false), so callers still work when no implementation is
 * installed.
 */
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
 * 业务定制处理类
 */
public class BusinessCustomHandler {
	
	/**
	 * 业务定制接口.
	 */
	public static BusinessCustomInterface businessCustomInterface;
	
	/**
	 * sps-sso端对filter拦截的请求再进行拦截处理(必须要经过拦截处理才能到后台.do)
	 * @param request
	 * @param response
	 * @param chain
	 * @throws IOException
	 * @throws ServletException
	 */
	public static void getCustomSafterFilter(HttpServletRequest request, HttpServletResponse response,FilterChain chain) throws IOException, ServletException {
		// With no implementation installed this returns without touching the request, response or
		// chain.
		if (businessCustomInterface!=null){
			businessCustomInterface.getCustomSafterFilter(request, response,chain);
		}
	}
	public static ModelAndView handleApplicationException(DataObject input) throws Exception{
		// Without an implementation there is no custom view, so null is returned.
		if (businessCustomInterface==null){
			return null;
		}
		return businessCustomInterface.handleApplicationException(input);
	}
	/**
	 * 判断当前版本是否是最新版本
	 * @return
	 * @throws Exception
	 */
	public static boolean checkAppVersion()throws Exception{
		// Reports false, meaning not the latest version, whenever no implementation is installed.
		if (businessCustomInterface==null){
			return false;
		}
		return businessCustomInterface.checkAppVersion();
	}
	/**
	 * 获取当前最新版本号
	 * @return
	 * @throws AppException
	 * @throws BusinessException
	 */
	public static String getAppVersion()throws AppException,BusinessException{
		if(businessCustomInterface==null){
			return null;
		}
		return businessCustomInterface.getAppVersion();
	}
	/**
	 * 获取 businessCustomInterface
	 * @return 返回 businessCustomInterface
	 */
	public BusinessCustomInterface getBusinessCustomInterface() {
		return businessCustomInterface;
	}
	/**
	 * 设置 businessCustomInterface
	 * @param   businessCustomInterface 
	 */
	public void setBusinessCustomInterface(
			BusinessCustomInterface businessCustomInterface) {
		// Writes the static field, so the last value set through any instance replaces the hook
		// for every caller of the static methods.
		BusinessCustomHandler.businessCustomInterface = businessCustomInterface;
	}
}
