/*
 * Calls SAPODebugServiceBKO's dSAPOMethod through newBKO and turns the returned PRBean into the
 * exceptioninfo/outparado map. exceptioninfo is left empty and outparado is set to the report
 * text.
 */
package com.solvovex.apps.sapoDebug;

import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.workFlow.BPO;

public class SAPODebugServiceBPO extends BPO{
	public DataObject dSAPOMethod(DataObject request)throws Exception
	{
		PRBean pr=this.newBKO(SAPODebugServiceBKO.class).doMethod("dSAPOMethod", request);

		DataObject valueMap=new DataObject();
		valueMap.put("exceptioninfo", "");
		valueMap.put("outparado", pr.getReportText());
		
		return valueMap;
	}
}
