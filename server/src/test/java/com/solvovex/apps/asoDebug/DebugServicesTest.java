package com.solvovex.apps.asoDebug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.XMLUtil;
import com.solvovex.framework.workFlow.ASO;
import com.solvovex.framework.workFlow.WSO;
import com.solvovex.lesb.serviceclient.LocalServiceClient;

import org.junit.Test;

/**
 * The process engine's debug services through the bus stand-in, under this application's service
 * names (lesbServices.properties): the ASO named in the call runs on the XML it is given. Beside them
 * the application service (sef_AFSService), which calls the WSO or BKO named in the call.
 */
public class DebugServicesTest {

	/** An ASO of the tests: greets the name it gets. */
	public static class GreetingASO extends ASO {
		@Override
		public DataObject entry(DataObject in) throws Exception {
			DataObject out = new DataObject();
			out.put("greeting", "hello " + in.getString("name"));
			return out;
		}
	}

	/** A WSO of the tests: labels an application by its id. */
	public static class LabelWSO extends WSO {
		public DataObject getWSData(DataObject in) {
			return in;
		}

		public DataObject getProcessVarFromWS(DataObject in) {
			return in;
		}

		@Override
		public String getPolabel(String poid) {
			return "no. " + poid;
		}
	}

	/** A class of the tests that is none of the components the services run: counts its instances. */
	public static class NoComponent {
		static int made;

		public NoComponent() {
			made++;
		}
	}

	@Test
	public void theASODebugServiceRunsTheNamedASO() throws Exception {
		DataObject para = new DataObject();
		para.put("name", "sef");
		DataObject in = new DataObject();
		in.put("asofullname", GreetingASO.class.getName());
		in.put("inparado", XMLUtil.DataObjectToXmlString(para));

		DataObject out = LocalServiceClient.invokeService("sef_ASODebugService", "dASOMethod", in);
		assertEquals(out.toString(), "", out.getString("exceptioninfo"));
		assertEquals("hello sef", XMLUtil.xmlStringToDataObject(out.getString("outparado")).getString("greeting"));
	}

	@Test
	public void aClassOfAnotherTypeIsMadeByNoDebugService() throws Exception {
		NoComponent.made = 0;
		DataObject in = new DataObject();
		in.put("asofullname", NoComponent.class.getName());
		in.put("inparado", XMLUtil.DataObjectToXmlString(new DataObject()));
		for (String type : new String[] {"ACO", "SACO", "ASO", "SAPO"}) {
			DataObject out = LocalServiceClient.invokeService("sef_" + type + "DebugService", "d" + type + "Method", in);
			assertNotEquals(type, "", out.getString("exceptioninfo"));
		}
		assertEquals(0, NoComponent.made);
	}

	@Test
	public void theApplicationServiceAnswersTheLabelTheNamedWSOGives() throws Exception {
		DataObject in = new DataObject();
		in.put("wsoFullName", LabelWSO.class.getName());
		in.put("poid", "7");
		assertEquals("no. 7", LocalServiceClient.invokeService("sef_AFSService", "getPolabel", in).getString("polabel"));
	}

	@Test
	public void theApplicationServiceMakesNoClassOfAnotherType() throws Exception {
		NoComponent.made = 0;
		DataObject in = new DataObject();
		in.put("wsoFullName", NoComponent.class.getName());
		in.put("bkoFullName", NoComponent.class.getName());
		for (String key : new String[] {"wsoMethodName", "bkoMethodName", "eid", "piid", "tid", "poid"}) {
			in.put(key, "x");
		}
		for (String method : new String[] {"doWatchdog", "getPolabel", "get_bpvar_from_wso", "getWSData", "doSTM", "ws_bookkeeping"}) {
			try {
				LocalServiceClient.invokeService("sef_AFSService", method, in);
				fail(method);
			} catch (AppException e) {
				// refused: no WSO or BKO
			}
		}
		assertEquals(0, NoComponent.made);
	}
}
