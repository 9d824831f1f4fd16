/*
 * Registers one service, "greet", mapped to GreetingController.greet, together with a caller
 * check, then feeds ServiceAdapter XML built from DataObjects and compares its answers. register
 * runs before each test and replaces both the JVM-wide check handler and the ServicePath registry.
 * A request names the service under _ServiceMethod and the caller under _user. The DataObject
 * returned by the check reaches the controller, as the "checkedby" part of the greeting shows.
 * Every refused call, and the failing one, is expected to come back as errorHandler's text.
 */
package com.solvovex.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.service.custom.ServiceCheckHandler;
import com.solvovex.framework.service.custom.ServiceCheckInterface;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.XMLUtil;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Before;
import org.junit.Test;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

/**
 * The XML service entry (ServiceAdapter): the service named in the request is looked up in the
 * registry (ServicePath) and its controller method answers, after the application's caller check.
 */
public class ServiceAdapterTest {

	/** A service controller as the registry names them: a public method taking a DataObject. */
	public static class GreetingController implements Controller {
		public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) {
			return null;
		}

		/**
		 * A missing or empty name throws a BusinessException whose message becomes the error
		 * answer; "checkedby" is present only because the caller check's result reaches this
		 * input.
		 */
		public DataObject greet(DataObject in) throws Exception {
			if ("".equals(in.getString("name", ""))) {
				throw new BusinessException("没有姓名");
			}
			DataObject out = new DataObject();
			out.put("greeting", "你好，" + in.getString("name") + "（" + in.getString("checkedby") + "）");
			return out;
		}
	}

	/** The application's caller check and error answer. */
	static class CallerCheck implements ServiceCheckInterface {
		/**
		 * Only the caller "svc" passes; any other caller throws, and the adapter is expected to
		 * wrap this message in its own refusal text.
		 */
		public DataObject checkServiceSafty(DataObject param) throws Exception {
			if (!"svc".equals(param.getString("_user", ""))) {
				throw new Exception("未知调用者");
			}
			DataObject checked = new DataObject();
			checked.put("checkedby", "svc");
			return checked;
		}

		/**
		 * Builds the whole error answer from the service name, which is empty when the request
		 * cannot be parsed.
		 */
		public String errorHandler(String serviceName, Date begintime, String error) {
			return "<error service=\"" + serviceName + "\">" + error + "</error>";
		}
	}

	@Before
	public void register() {
		new ServiceCheckHandler().setServiceCheckInterface(new CallerCheck());
		ServicePathDTO greet = new ServicePathDTO();
		greet.setServiceName("Greet");
		greet.setControllerName(GreetingController.class.getName());
		greet.setMethodName("greet");
		DataObject registry = new DataObject();
		// The registry key is lowercase, yet requests for "Greet" and "GREET" are both answered,
		// so the lookup ignores case.
		registry.put("greet", greet);
		ServicePath.getInstance().setServicepath(registry);
	}

	/**
	 * Serialises the three request fields to the XML string the adapter takes as input.
	 */
	private static String request(String service, String user, String name) throws Exception {
		DataObject in = new DataObject();
		in.put("_ServiceMethod", service);
		in.put("_user", user);
		in.put("name", name);
		return XMLUtil.DataObjectToXmlString(in);
	}

	@Test
	public void aRegisteredServiceAnswersInXml() throws Exception {
		String answer = new ServiceAdapter().serviceAdapter(request("Greet", "svc", "张三"));
		assertEquals("你好，张三（svc）", XMLUtil.xmlStringToDataObject(answer).getString("greeting"));
	}

	@Test
	public void callsThatCannotBeServedAnswerTheApplicationsError() throws Exception {
		ServiceAdapter adapter = new ServiceAdapter();
		assertEquals("the name is matched in any case", "你好，李四（svc）",
				XMLUtil.xmlStringToDataObject(adapter.serviceAdapter(request("GREET", "svc", "李四"))).getString("greeting"));
		// A service missing from the registry gets the adapter's own not-found message.
		assertEquals("<error service=\"Nosuch\">您调用的服务不存在</error>", adapter.serviceAdapter(request("Nosuch", "svc", "x")));
		assertEquals("<error service=\"Greet\">调用该服务的人员不合法，具体信息为：未知调用者</error>",
				adapter.serviceAdapter(request("Greet", "guest", "x")));
		// A BusinessException from the service method reaches the answer as its bare message.
		assertEquals("<error service=\"Greet\">没有姓名</error>", adapter.serviceAdapter(request("Greet", "svc", "")));
		// Truncated XML cannot be parsed, so no service name is known and the error names an empty
		// service.
		String broken = adapter.serviceAdapter("<p><s name=");
		assertTrue(broken, broken.startsWith("<error service=\"\">解析参数时出现错误，具体信息为："));
	}
}
