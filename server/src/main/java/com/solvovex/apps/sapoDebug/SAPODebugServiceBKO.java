/*
 * Wraps SAPODebugServiceASO in a PRBean. It puts a new CurrentUser under _user in the caller's own
 * request object, runs the ASO, and reports ALLDONE with the ASO result serialized to XML as the
 * report text.
 */
package com.solvovex.apps.sapoDebug;

import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.PRBean;
import com.solvovex.framework.util.XMLUtil;
import com.solvovex.framework.workFlow.BKO;

public class SAPODebugServiceBKO extends BKO{
	public PRBean dSAPOMethod(DataObject request)throws Exception
	{
		request.put("_user", new CurrentUser());
		
		DataObject result=newASO(SAPODebugServiceASO.class).doEntry(request);

		PRBean valueMap=new PRBean();
		valueMap.setWorkFlag(PRBean.ALLDONE);
		valueMap.setReportText(XMLUtil.DataObjectToXmlString(result));
		
		return valueMap;
	}
}
