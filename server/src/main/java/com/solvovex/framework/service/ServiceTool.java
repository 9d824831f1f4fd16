/*
 * Calls a remote service over Axis2 RPC. It stamps the service name into the parameters under
 * _ServiceMethod, serializes them to XML, sends that string to the serviceAdapter operation at the
 * configured endpoint and parses the returned XML back into a DataObject. The key and operation
 * name match what ServiceAdapter.serviceAdapter reads, so the two form the client and server
 * halves of one call.
 */
package com.solvovex.framework.service;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DateUtil;
import com.solvovex.framework.util.XMLUtil;

import javax.xml.namespace.QName;

import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.rpc.client.RPCServiceClient;

/**
 * 依据配置调用服务的工具类
 */
public class ServiceTool {
    /**
     * 调用一个服务
     *
     * @param serviceDTO 服务描述参数
     * @param params      服务入参
     * @return 返回参数
     */
    public static DataObject invokeService(ServiceDTO serviceDTO, DataObject params)
            throws AppException, BusinessException {
        // This writes into the caller's params object, so the entry is still there after the call
        // returns.
        params.put("_ServiceMethod", serviceDTO.getServiceName());
        String strParam = XMLUtil.DataObjectToXmlString(params);
        String strResult = "";
        String sDate = DateUtil.getCurrentDateToString("yyyy-MM-dd HH:mm:ss SSS");
        LogHandler.saveSystemRun("调用服务" + serviceDTO.getServiceName() + "的开始时间为：" + sDate);
        RPCServiceClient serviceClient = null;
        try {
            serviceClient = new RPCServiceClient();
            Options options = serviceClient.getOptions();
            // 设置超时时间，并指定调用WebService的URL
            options.setTimeOutInMilliSeconds(60 * 1000L);
            EndpointReference targetEPR = new EndpointReference(serviceDTO.getPath());
            options.setTo(targetEPR);
            QName opAddEntry = new QName(serviceDTO.getQName(), "serviceAdapter");
            // 指定serviceAdapter方法的参数值
            Object[] opAddEntryArgs = new Object[]{strParam};
            // 指定serviceAdapter方法返回值的数据类型的Class对象
            Class[] classes = new Class[]{String.class};
            // With a single expected return type, response[0] is the reply string; only AxisFault
            // is converted to BusinessException here.
            Object[] response = serviceClient.invokeBlocking(opAddEntry, opAddEntryArgs, classes);
            strResult = (String) response[0];
        } catch (AxisFault e) {
            throw new BusinessException("调用服务时出现错误，具体的错误信息为" + e.getMessage());
        } finally {
            if (serviceClient != null) {
                try {
                    // Transport and client are released whether or not the call succeeded, and a
                    // failure while releasing is swallowed so it cannot replace the call's own
                    // result or exception.
                    serviceClient.cleanupTransport();
                    serviceClient.cleanup();
                } catch (AxisFault e) {
                    // 释放客户端资源失败时不影响调用结果
                }
            }
        }
        sDate = DateUtil.getCurrentDateToString("yyyy-MM-dd HH:mm:ss SSS");
        LogHandler.saveSystemRun("调用服务" + serviceDTO.getServiceName() + "的结束时间为：" + sDate);
        if (strResult == null) {
            throw new BusinessException("调用服务时出现错误");
        }
        DataObject reDataObject = XMLUtil.xmlStringToDataObject(strResult);
        return reDataObject;
    }


}
