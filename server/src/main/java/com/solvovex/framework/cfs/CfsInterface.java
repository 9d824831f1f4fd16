/*
 * Contract for producing a CFS number for a named category.
 */
package com.solvovex.framework.cfs;

import com.solvovex.framework.exception.AppException;

/**
 * <p>
 * Description: CFS号生成接口
 * </p>
 * 
 */
public interface CfsInterface {

	public String getCfsNo(String cfsName) throws AppException;

}
