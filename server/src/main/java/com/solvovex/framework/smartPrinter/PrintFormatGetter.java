package com.solvovex.framework.smartPrinter;

import com.solvovex.framework.exception.AppException;

import java.io.InputStream;
import java.util.HashMap;

/**
 * 获取打印格式：实现类由 GlobalNames.PRINTFORMATCLASS 配置，PrintFormatGetterFactory 按类名创建。
 */
public interface PrintFormatGetter {

    /**
     * 由业务（机构编号）和打印格式名称得到模板名称
     */
    String getMbmc(String yw, String dygsmc) throws AppException;

    /**
     * 模板类型 01:jasper模板，02:txt模板
     */
    String getFormatType(String mbmc) throws AppException;

    /**
     * 模板内容，没有模板时返回null
     */
    InputStream getFormat(String mbmc) throws AppException;

    /**
     * 模板的背景图片，图片名称到图片（InputStream）
     */
    HashMap<String, Object> getPicture(String mbmc) throws AppException;
}
