/*
 * Runs a SACO class chosen by name: asofullname gives the class, and inparado gives its input as
 * XML. That XML is parsed into a DataObject, tagged with the current user under _user and passed
 * to the SACO's doEntry, whose result is returned unchanged.
 */
package com.solvovex.apps.sacoDebug;

import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.XMLUtil;
import com.solvovex.framework.workFlow.BPO;
import com.solvovex.framework.workFlow.SACO;

public class SACODebugServiceBPO extends BPO{
	public DataObject dSACOMethod(DataObject request) throws Exception {
		// 1.分解IO参数
		String asofullName = request.getString("asofullname", "");
		String inputparado = request.getString("inparado", "");

		DataObject requestt = XMLUtil.xmlStringToDataObject(inputparado);
		requestt.put("_user", this.getUser());

		// asSubclass throws ClassCastException if the named class is not a SACO, and forName
		// throws if the class cannot be loaded.
		Class asoclass = Class.forName(asofullName).asSubclass(SACO.class);

		DataObject result = newSACO(asoclass).doEntry(requestt);

		return result;
	}
}
