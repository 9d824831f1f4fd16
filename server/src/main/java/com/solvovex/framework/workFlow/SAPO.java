/*
 * Base for system processing objects, with one abstract entry from an input DataObject to an
 * output DataObject.
 */
package com.solvovex.framework.workFlow;

import com.solvovex.framework.util.DataObject;

/**
 * 系统应用处理对象：由ASO创建（newSAPO）并调用entry。
 */
public abstract class SAPO extends AbstractBusinessSupport {

	public abstract DataObject entry(DataObject in) throws Exception;
}
