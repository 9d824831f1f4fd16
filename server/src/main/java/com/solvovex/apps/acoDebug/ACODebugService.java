/*
 * Exposes a debug entry that runs the ACODebugServiceBPO method dACOMethod as a fixed anonymous
 * user. It wraps the outcome in a DataObject with two keys: exceptioninfo, which is empty on
 * success, and outparado, the result rendered as an XML string. Exceptions are caught and turned
 * into the same shape with an empty outparado, so callers read errors from exceptioninfo rather
 * than from a throw.
 */
package com.solvovex.apps.acoDebug;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.ASOException;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.XMLUtil;
import com.solvovex.framework.workFlow.BPO;
import com.solvovex.lesb.workFlow.SIO;

public class ACODebugService extends SIO {
    BPO mbpo = new ACODebugServiceBPO();

    public DataObject dACOMethod(DataObject ido) throws Exception {
        try {
            DataObject oDo  =  mbpo.doMethod(GlobalNames.DEFAULT_BIZ, "dACOMethod" ,ido ,getAnonymousUser());
            DataObject doOut = new DataObject();
            doOut.put("exceptioninfo", "");
            doOut.put("outparado", XMLUtil.DataObjectToXmlString(oDo));
            return doOut;
        } catch(ASOException e) {
            e.printStackTrace();
            DataObject doOut = new DataObject();
            doOut.put("exceptioninfo", "ASOException.stateflag = " + e.getStateFlag() + "</br>ASOException.Message = " + e.getMessage());
            doOut.put("outparado", "");
            return doOut;
        } catch(AppException e) {
            e.printStackTrace();
            DataObject doOut = new DataObject();
            doOut.put("exceptioninfo", "AppException = " +  e.getMessage());
            doOut.put("outparado", "");
            return doOut;
        }catch(Exception e) {
            e.printStackTrace();
            DataObject doOut = new DataObject();
            doOut.put("exceptioninfo", "Exception = " +  e.getMessage());
            doOut.put("outparado", "");
            return doOut;
        }
    }

    /**
     * Builds a new user on each call, with id anonymous and display name 匿名.
     */
    private CurrentUser getAnonymousUser() {
        CurrentUser cu = new CurrentUser();
        cu.setUserid("anonymous");
        cu.setUsername("匿名");
        return cu;
    }

}
