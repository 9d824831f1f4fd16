/*
 * Looks up an app's deployed URL by its app ID through the LesbService "gDeployedAppURL" service,
 * and returns it under the key "appurl" with one trailing slash removed.
 */
package com.solvovex.framework.appEntry;

import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BPO;
import com.solvovex.lesb.serviceclient.LocalServiceClient;

public class AppEntryBPO extends BPO {

	
	/**
	 * 用于获取APP的部署url地址，去掉末尾的斜杠
	 * @param inputObject
	 * @return
	 * @throws Exception
	 */
	public DataObject getAPPUrl(DataObject inputObject) throws Exception {
		DataObject outputObject = new DataObject();
		String appId=inputObject.getString("appid");
		DataObject gDeployedAppURLInputObject = new DataObject();
		gDeployedAppURLInputObject.put("DeployedAppID", appId);
		DataObject output=LocalServiceClient.invokeService("LesbService", "gDeployedAppURL", gDeployedAppURLInputObject);
		String url=output.getString("AppDeployedURL");
		// The URL ends with "/", so lastIndexOf finds that final slash and only it is cut:
		// "host/app/" becomes "host/app", and "host/app//" becomes "host/app/".
		if(url.endsWith("/")){
			url=url.substring(0, url.lastIndexOf("/"));
		}
		outputObject.put("appurl", url);
		return outputObject;
	}
	
	
}
