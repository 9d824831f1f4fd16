/*
 * Single-method lookup contract; getJGTZ may throw AppException, which callers must handle or
 * propagate.
 */
package com.solvovex.framework.sms;

import com.solvovex.framework.exception.AppException;

/**
 * 取机构特征：由GlobalNames.SMSJGTZCLASS配置的实现类给出机构标识biz对应的机构特征（如"a.b"），
 * 短信模板按"模板编号.机构特征"逐级向上查找
 */
public interface SmsJGTZGetterInterface
{
    String getJGTZ(String biz) throws AppException;
}
