package com.solvovex.framework.service.custom;

import com.solvovex.framework.util.DataObject;

import java.util.Date;

/**
 * Hooks used by ServiceAdapter. Entries returned by checkServiceSafty are merged into the request
 * parameters. The string from errorHandler is returned to the remote caller unchanged.
 */
public interface ServiceCheckInterface {

    /**
     * 判断调用该服务的人员是否合法
     *
     * @throws Exception
     */
    public abstract DataObject checkServiceSafty(DataObject param) throws Exception;

    /**
     * 服务处理过程中如果出现错误，就调用此方法。
     *
     * @param serviceName 服务名
     * @param begintime   开始时间
     * @param error       错误描述
     * @return xml串，表示本次调用结果。到xml文档格式参看外部服务接口定义
     */
    public abstract String errorHandler(String serviceName, Date begintime,
                                        String error);

}
