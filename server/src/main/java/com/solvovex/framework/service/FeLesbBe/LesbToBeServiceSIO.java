/*
 * Exposes, as an SIO step, one call that passes a DataObject naming a BE business object and its
 * arguments to HttpClientUtilViaLesb and returns the reply.
 */
package com.solvovex.framework.service.FeLesbBe;

import com.solvovex.framework.deployConfig.LESBFE.HttpClientUtilViaLesb;
import com.solvovex.framework.util.DataObject;
import com.solvovex.lesb.workFlow.SIO;

public class LesbToBeServiceSIO extends SIO{
    /**
     * 调用BE后台的BO。bo名字与参数将BO的全类名与对应的入参打成一个DO去调用
     *
     * @param przParams
     * @throws Exception
     */
    public DataObject executeBeMethodViaLesb(DataObject przParams) throws Exception {
        return HttpClientUtilViaLesb.executeBeMethodInBe(przParams);
    }
}
