/*
 * Builds a fresh print-format getter on every call by reflectively instantiating the class named
 * in GlobalNames.PRINTFORMATCLASS.
 */
package com.solvovex.framework.smartPrinter;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;

/**
 * 获取打印格式的工厂
 */
public class PrintFormatGetterFactory {

    public static PrintFormatGetter getPrintFormatGetter() {
        try {
            // A null or empty class name fails fast with an AppException, which the catch below
            // rewraps like any other error.
            if(GlobalNames.PRINTFORMATCLASS == null||"".equals(GlobalNames.PRINTFORMATCLASS)) {
                throw new AppException("没有配置获取打印格式的具体实现类！请配置【GlobalNames.PRINTFORMATCLASS】中的值！");
            }
            // The configured class must implement PrintFormatGetter and have a public no-argument
            // constructor.
            Class objClass = Class.forName(GlobalNames.PRINTFORMATCLASS);
            return (PrintFormatGetter)objClass.newInstance();
        }catch (Exception e) {
            // Every failure, including an unknown class or a wrong type, becomes an unchecked
            // IllegalStateException that keeps the original message and cause.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

}
