/*
 * Exposes a debug entry that runs the ASODebugServiceBPO method dASOMethod as a fixed anonymous
 * user and returns its DataObject unchanged on success. On any caught exception it returns a
 * DataObject instead of throwing. That object holds a readable message in exceptioninfo, an empty
 * outparado, the full stack trace under __error__stack__ and an error code under __error__code__.
 */
package com.solvovex.apps.asoDebug;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.ASOException;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.ExceptionCode;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.workFlow.BPO;
import com.solvovex.lesb.workFlow.SIO;

public class ASODebugService extends SIO {
    BPO mbpo = new ASODebugServiceBPO();
    public DataObject dASOMethod(DataObject ido) throws Exception {
        try {
            return mbpo.doMethod(GlobalNames.DEFAULT_BIZ, "dASOMethod" ,ido ,getAnonymousUser());
        } catch(ASOException e) {
            e.printStackTrace();
            DataObject doOut = new DataObject();
            doOut.put("exceptioninfo", "ASOException.stateflag = " + e.getStateFlag() + "</br>ASOException.Message = " + e.getMessage());
            doOut.put("outparado", "");
            // The stack trace is printed into an in-memory writer so it can travel in the reply as
            // text; the plain printStackTrace above writes only to standard error.
            java.io.CharArrayWriter cs = new java.io.CharArrayWriter();
            java.io.PrintWriter out = new java.io.PrintWriter(cs, true);
            e.printStackTrace(out);
            doOut.put("__error__stack__", cs.toString());
            // ASOException and plain exceptions report the default code; only AppException
            // supplies its own.
            doOut.put("__error__code__", ExceptionCode.defaultCode);
            return doOut;
        } catch(AppException e) {
            e.printStackTrace();
            DataObject doOut = new DataObject();
            doOut.put("exceptioninfo", "AppException = " +  e.getMessage());
            doOut.put("outparado", "");
            java.io.CharArrayWriter cs = new java.io.CharArrayWriter();
            java.io.PrintWriter out = new java.io.PrintWriter(cs, true);
            e.printStackTrace(out);
            doOut.put("__error__stack__", cs.toString());
            // Uses the error code carried by the exception itself.
            doOut.put("__error__code__", e.getErrorCode());
            return doOut;
        }catch(Exception e) {
            e.printStackTrace();
            DataObject doOut = new DataObject();
            doOut.put("exceptioninfo", "Exception = " +  e.getMessage());
            doOut.put("outparado", "");
            java.io.CharArrayWriter cs = new java.io.CharArrayWriter();
            java.io.PrintWriter out = new java.io.PrintWriter(cs, true);
            e.printStackTrace(out);
            doOut.put("__error__stack__", cs.toString());
            doOut.put("__error__code__", ExceptionCode.defaultCode);
            return doOut;
        }

    }

    /**
     * Creates the same fixed identity on each call: id anonymous, display name 匿名.
     */
    private CurrentUser getAnonymousUser() {
        CurrentUser cu = new CurrentUser();
        cu.setUserid("anonymous");
        cu.setUsername("匿名");
        return cu;
    }
}
