package com.solvovex.framework.workFlow;

/**
 * 应用处理对象：由ASO创建（newAPO）的处理对象的基类。
 */
public abstract class APO extends AbstractBusinessSupport {
}
