/*
 * Receives a request as an XML string, converts it to a DataObject and checks the caller. It then
 * looks up the controller class and method registered in ServicePath for the name under
 * _ServiceMethod, invokes that method by reflection and returns its DataObject result as XML. Each
 * caught failure is returned as the string built by ServiceCheckHandler.errorHandler instead of
 * being thrown.
 */
package com.solvovex.framework.service;

import com.solvovex.framework.service.custom.ServiceCheckHandler;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.XMLUtil;

import java.util.Date;

import org.springframework.web.servlet.mvc.Controller;

/**
 * 服务适配器
 * 用于客户端调用服务端服务的接口，屏蔽webservice内部处理细节
 *
 */
public class ServiceAdapter {
    public String serviceAdapter(String xml) {
        DataObject retData = new DataObject();
        DataObject param = new DataObject();
        //记录服务开始执行时间
        Date beginTime = new Date();

        //将xml转换成dataobject，并取出服务名
        String sServiceName;
        try {
            param = XMLUtil.xmlStringToDataObject(xml);
            sServiceName = param.getString("_ServiceMethod");
        } catch (Exception e) {
            return ServiceCheckHandler.errorHandler("", beginTime, "解析参数时出现错误，具体信息为：" + e.getMessage());
        }

        //判断调用该服务的人员是否合法
        try {
            DataObject argDO = ServiceCheckHandler.checkServiceSafty(param);
            // Entries returned by the caller check are merged into the parameters, so the target
            // method sees them too.
            param.putAll(argDO);
        } catch (Exception e) {
            return ServiceCheckHandler.errorHandler(sServiceName, beginTime, "调用该服务的人员不合法，具体信息为：" + e.getMessage());
        }

        //从SERVICEPATH中获取相应交易的bean的信息
        ServicePath sp = ServicePath.getInstance();
        DataObject servicepath = sp.getServicepath();
        String sClassName = "";
        String sMethodName = "";
        Controller bean = null;
        try {
            // Names match case-insensitively and the loop does not stop at a hit, so the last
            // matching entry in key order wins. A missing _ServiceMethod matches nothing and
            // yields the not-found error.
            Object[] obj = servicepath.keySet().toArray();
            for (int i = 0; i < obj.length; i++) {
                if (((ServicePathDTO) servicepath.getObject(obj[i].toString())).getServiceName().equalsIgnoreCase(sServiceName)) {
                    sClassName = ((ServicePathDTO) servicepath.getObject(obj[i].toString())).getControllerName();
                    sMethodName = ((ServicePathDTO) servicepath.getObject(obj[i].toString())).getMethodName();
                }
            }

            if (sClassName == null || sClassName.equals("")) {
                return ServiceCheckHandler.errorHandler(sServiceName, beginTime, "您调用的服务不存在");
            }
            if (sMethodName == null || sMethodName.equals("")) {
                return ServiceCheckHandler.errorHandler(sServiceName, beginTime, "您调用的服务不存在，或者您没有权限调用");
            }
            // The class must implement Spring's Controller and have a public no-argument
            // constructor, plus a public method of that name taking one DataObject; otherwise the
            // catch below handles the exception.
            bean = (Controller) Class.forName(sClassName).newInstance();
            Class[] parameterTypes = {DataObject.class};
            Object[] args = {param};
            retData = (DataObject) bean.getClass().getMethod(sMethodName, parameterTypes).invoke(bean, args);
        } catch (Exception e) {
            // Exceptions thrown inside the service method arrive wrapped by reflection, so the
            // cause's message is reported, or the cause's toString when that message is empty.
            Throwable ce = e.getCause();
            if (ce == null) {
                return ServiceCheckHandler.errorHandler(sServiceName, beginTime, "服务过程中出现错误,具体信息为：" + e.getMessage());
            } else {
                if (ce.getMessage() == null || ce.getMessage().equalsIgnoreCase("")) {
                    return ServiceCheckHandler.errorHandler(sServiceName, beginTime, "服务过程中出现异常,异常信息为：" + ce);
                } else {
                    return ServiceCheckHandler.errorHandler(sServiceName, beginTime, ce.getMessage());
                }
            }
        }
        try {
            return XMLUtil.DataObjectToXmlString(retData);
        } catch (Exception e) {
            return ServiceCheckHandler.errorHandler(sServiceName, beginTime, "组装返回结果集时出现错误,具体信息为：" + e.getMessage());
        }
    }
}
