package com.solvovex.framework.po;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;

/**
 * 代码 label 获取接口，由应用实现并赋给POHandler.poInterface
 */
public interface POInterface {
    /**
     * 取代码对应的label
     */
    public String getPOLabel(String pocode) throws AppException, BusinessException;
}
