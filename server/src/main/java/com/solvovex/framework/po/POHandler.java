/*
 * Resolves a code to its label by delegating to the single static POInterface that callers must
 * assign beforehand; while that field is null every lookup returns null.
 */
package com.solvovex.framework.po;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;

/**
 * 代码 label 获取器.<br>
 * 从POInterface接口获取代码的Label值
 */
public class POHandler {
    public static POInterface poInterface;

    public static String getPOLabel(String pocode) throws
            AppException, BusinessException {
        if (poInterface != null) {
            return poInterface.getPOLabel(pocode);
        } else {
            return null;
        }
    }
}
