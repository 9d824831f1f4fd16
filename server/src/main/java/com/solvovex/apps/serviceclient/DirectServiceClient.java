/*
 * Calls a remote service proxy over Axis2 RPC. A DataObject request is serialized to XML and sent,
 * together with a system id and service id, to the invokeService operation at the base URL plus
 * /services/serviceproxy. The reply is checked for an error marker in its leading s elements
 * before being parsed back into a DataObject. Transport failures, parse failures and error replies
 * become an LESBException with a numeric code, which the public methods convert to an
 * AppException.
 */
package com.solvovex.apps.serviceclient;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.XMLUtil;
import com.solvovex.lesb.exception.LESBException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.rpc.client.RPCServiceClient;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class DirectServiceClient {

	/**
	 * The operation name and the namespace below together form the QName passed to invokeBlocking.
	 */
	private static String serviceMethod = "invokeService";

	private static String serviceProxyNameSpace = "http://serviceproxy.vendor.example";

	/**
	 * 通过webservice服务调用服务,使用缺省超时时间60秒
	 * 
	 * @param urlPath
	 *            远程服务地址
	 * @param requestObject
	 *            请求参数
	 * @throws com.solvovex.framework.exception.AppException
	 */
	public static DataObject invokeService(String urlPath, String systemId, String serviceId, DataObject requestObject) throws AppException {
		// 60000 ms, that is 60 seconds, is used as the blocking call's timeout.
		return invokeServiceWithWaitTime(urlPath, systemId, serviceId, requestObject, 60000);
	}

	/**
	 * 通过webservice服务调用服务
	 * 
	 * @param urlPath
	 *            远程服务地址
	 * @param requestObject
	 *            请求参数
	 * @param waitTimeoutMillis
	 *            超时时间
	 * @throws com.solvovex.framework.exception.AppException
	 */
	public static DataObject invokeServiceWithWaitTime(String urlPath, String systemId, String serviceId, DataObject requestObject, long waitTimeoutMillis)
			throws AppException {
		try {
			// Passing the XML String as the fourth argument selects the private overload instead
			// of this method.
			String callResult = invokeServiceWithWaitTime(urlPath, systemId, serviceId, XMLUtil.DataObjectToXmlString(requestObject), waitTimeoutMillis);

			return XMLUtil.xmlStringToDataObject(callResult);
		} catch (LESBException lesbException) {
			lesbException.printStackTrace();

			lesbException.getExceptionCode();

			// Only the message survives, after a fixed prefix; the LESB code is not carried into
			// the AppException.
			throw new AppException("请求服务时出错!" + lesbException.getMessage());
		}
	}

	/**
	 * 通过webservice服务调用服务
	 * 
	 * @param urlPath
	 *            连服务地址
	 * @param requestXml
	 *            请求参数
	 * @param waitTimeoutMillis
	 *            超时时间
	 * @throws com.solvovex.lesb.exception.LESBException
	 */
	private static String invokeServiceWithWaitTime(String urlPath, String systemId, String serviceId, String requestXml, long waitTimeoutMillis)
			throws LESBException {
		String callResult;

		// Trimming and dropping one trailing slash stop the joined path from doubling it. For
		// example, "base/app/ " becomes "base/app" and then "base/app/services/serviceproxy". Only
		// a single trailing slash is removed.
		urlPath = urlPath.trim();
		if (urlPath.endsWith("/")) {
			urlPath = urlPath.substring(0, urlPath.length() - 1);
		}

		callResult = invokeWebServiceWithWaitTime(new Object[]{systemId, serviceId, requestXml}, urlPath + "/services/serviceproxy",
				serviceProxyNameSpace, serviceMethod, waitTimeoutMillis);

		// A null here means the reply's first value was not a String, and it is reported as code
		// -1.
		if (callResult == null) {
			throw new LESBException(-1, "访问服务时请求结果为空");
		}

		Document doc;

		try {
			doc = DocumentHelper.parseText(callResult);
		} catch (DocumentException e) {
			e.printStackTrace();

			// Malformed reply XML is reported as code -50, with the parser's message.
			throw new LESBException(-50, "解析XML出错,错误原因:[" + e.getMessage() + "]");
		}

		List<Element> eList;

		int errorCode;

		String errorInfo = "";

		// Error detection looks only at the first two s children of the root, and only at the
		// first attribute of each. For example, <s errcode="7"/><s errtext="bad"/> throws
		// LESBException(7, "bad"). If the first s has no attributes, or its first attribute is not
		// errcode, the reply counts as success and is returned unchanged.
		eList = doc.getRootElement().elements("s");

		Iterator<Element> it = eList.iterator();

		Element e;

		Attribute att;

		if (it.hasNext()) {
			e = it.next();

			if (e.attributes() != null && e.attributes().size() != 0) {

				att = e.attribute(0);

				if ("errcode".equals(att.getName())) {

					// A non-numeric errcode makes parseInt throw NumberFormatException, which is
					// not wrapped in an LESBException.
					errorCode = Integer.parseInt(((String) att.getData()).trim());

					if (it.hasNext()) {
						e = it.next();

						// If the second s has no attributes, the error code is thrown with a fixed
						// text. If the second s is missing, or its first attribute has another
						// name, an unknown-error text is used instead.
						if (e.attributes() == null || e.attributes().size() == 0) {
							throw new LESBException(errorCode, "errtext不存在");
						}

						att = e.attribute(0);

						if ("errtext".equals(att.getName())) {
							errorInfo = (String) (att.getData());
						} else {
							errorInfo = "未知异常";
						}

					} else {
						errorInfo = "未知异常";
					}

					throw new LESBException(errorCode, errorInfo);

				}

			}

		}

		return callResult;

	}

	/**
	 * 调用Webservice服务
	 * 
	 * @param parameters
	 *            请求参数
	 * @param url
	 *            连接URL
	 * @param nam
	 *            命名空间
	 * @param op
	 *            服务方法
	 * @param waitTimeoutMillis
	 *            超时时间
	 * @return 返回的字符串结果,非字符串时为null
	 */
	private static String invokeWebServiceWithWaitTime(Object[] parameters, String url, String nam, String op, long waitTimeoutMillis) throws LESBException {
		RPCServiceClient serviceClient = null;

		try {
			serviceClient = new RPCServiceClient();
			Options options = serviceClient.getOptions();

			options.setTimeOutInMilliSeconds(waitTimeoutMillis);

			EndpointReference targetEPR = new EndpointReference(url);
			options.setTo(targetEPR);

			// The return type array asks Axis2 to map the reply to one String, and only the first
			// entry is used.
			Object[] objs = serviceClient.invokeBlocking(new QName(nam, op), parameters, new Class[]{String.class}).clone();

			if (objs[0] instanceof String) {
				return (String) objs[0];
			}
		} catch (AxisFault e) {
			// The fault's cause picks the code: ConnectException gives -101,
			// SocketTimeoutException gives -102, and anything else gives -199.
			Throwable t = e.getCause();
			//判断由于连接异常造成的错误
			if (t instanceof ConnectException) {
				throw new LESBException(-101, "与服务器端连接出现异常,原因是:" + e.getMessage());
			} else if (t instanceof SocketTimeoutException) {
				throw new LESBException(-102, "服务器端连接超时,请检查业务系统和服务系统之间的连接是否正常,详细信息:" + e.getMessage());
			}
			throw new LESBException(-199, e.getMessage());
		} finally {
			// Runs on success and on failure alike, releasing the client and its transport. A
			// cleanup AxisFault is only printed, so it does not replace the returned value or the
			// LESBException already thrown.
			if (serviceClient != null) {
				try {
					serviceClient.cleanup();
					serviceClient.cleanupTransport();
				} catch (AxisFault e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

}
