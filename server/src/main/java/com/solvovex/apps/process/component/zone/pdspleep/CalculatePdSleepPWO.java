/*
 * Scheduled-job entry that runs calculatePdSleep through doMethod under a fixed anonymous user
 * with an empty input, ignores paras, and reports the pdSettedNum count it returns.
 */
package com.solvovex.apps.process.component.zone.pdspleep;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.pwe.core.PWO;
import com.solvovex.framework.pwe.core.PlanedWorkReport;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;

/**
 * 计算流程定义的休眠状态
 */

public class CalculatePdSleepPWO extends PWO {
	@Override
	public PlanedWorkReport execute(String paras) throws Exception {
		CalculatePdSleepBPO bpo = new CalculatePdSleepBPO();

		CurrentUser u = new CurrentUser();
		u.setUserid("Anonymous");
		u.setUsername("定时任务_计算流程休眠");

		DataObject input = new DataObject();
		DataObject output = bpo.doMethod(GlobalNames.DEFAULT_BIZ,"calculatePdSleep",input,u);
		int pdSettedNum = output.getInt("pdSettedNum");
		return setReport(pdSettedNum,false);
	}
}
