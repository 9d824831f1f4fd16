/*
 * Runs a SAPO class named by asofullname, feeding it the inparado XML parsed into a DataObject
 * with a new CurrentUser under _user. The SAPO's entry result is discarded and null is returned,
 * so the caller learns only whether the run finished or threw.
 */
package com.solvovex.apps.sapoDebug;

import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.XMLUtil;
import com.solvovex.framework.workFlow.ASO;
import com.solvovex.framework.workFlow.SAPO;

public class SAPODebugServiceASO extends ASO{
	@Override
	public DataObject entry(DataObject request)throws Exception
	{
		//1.分解IO参数
		String asofullName=request.getString("asofullname","");
		String inputparado=request.getString("inparado","");
		
		DataObject requestt=XMLUtil.xmlStringToDataObject(inputparado);
		requestt.put("_user", new CurrentUser());
		
		Class sapoclass=Class.forName(asofullName).asSubclass(SAPO.class);

		newSAPO(sapoclass).entry(requestt);
		
		return null;
	}
}
