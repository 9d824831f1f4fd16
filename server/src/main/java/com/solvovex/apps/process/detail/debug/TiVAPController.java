/*
 * Dispatches the task and process debug pages. Each handler but getfjsx runs the TiVAPBPO method
 * of the same name through newBPO(...).doMethod with the requesting user and forwards the result
 * to a JSP. getfjsx forwards the incoming DataObject without calling the BPO. The method-name
 * strings passed to doMethod must stay equal to the BPO method names.
 */
package com.solvovex.apps.process.detail.debug;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;
import com.solvovex.framework.workFlow.BizDispatchControler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class TiVAPController extends BizDispatchControler{

    public ModelAndView viewTaskInstance(HttpServletRequest request,HttpServletResponse response,DataObject inDo) throws Exception
    {
    	DataObject resultData = this.newBPO(TiVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"viewTaskInstance",inDo,getUser(request));
		// Relies on the BPO placing every value in row 0 of the "taskinstance" store.
		DataStore ds = resultData.getDataStore("taskinstance");
		String tpid = ds.getString(0,"tpid");
		String to = ds.getString(0,"taskoperation");
		String isrun = ds.getString(0,"isrun");
		String assignee = ds.getString(0,"assignee");
		// These four values are also present in resultData. They are copied onto the request so
		// the page can read them as plain request attributes.
		request.setAttribute("tpid",tpid);
		request.setAttribute("taskoperation",to);
		request.setAttribute("isrun",isrun);
		request.setAttribute("assignee",assignee);
		return this.forward(GlobalNames.DEFAULT_BIZ,"/jsp/workflow/detail/debug/tivap/pageTaskInstance.jsp",resultData);
    }

	@SuppressWarnings("rawtypes")
	public ModelAndView getTaskCandidate(HttpServletRequest request,HttpServletResponse response,DataObject inDo)throws Exception{
		DataObject resultData = this.newBPO(TiVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"getTaskCandidate",inDo,getUser(request));
		return this.forward(GlobalNames.DEFAULT_BIZ,"/jsp/workflow/detail/debug/tivap/pageTaskCandidate.jsp",resultData);
	}
	@SuppressWarnings("rawtypes")
	public ModelAndView getAllCandidate(HttpServletRequest request,HttpServletResponse response,DataObject inDo)throws Exception{
		DataObject resultData = this.newBPO(TiVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"getAllCandidate",inDo,getUser(request));
		return this.forward(GlobalNames.DEFAULT_BIZ,"/jsp/workflow/detail/debug/tivap/pageAllCandidate.jsp",resultData);
	}
	@SuppressWarnings("rawtypes")
	public ModelAndView getTaskProvessVar(HttpServletRequest request,HttpServletResponse response,DataObject inDo)throws Exception{
		DataObject resultData = this.newBPO(TiVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"getTaskProvessVar",inDo,getUser(request));
		return this.forward(GlobalNames.DEFAULT_BIZ,"/jsp/workflow/detail/debug/tivap/pageTaskProvessVer.jsp",resultData);
	}
	@SuppressWarnings("rawtypes")
	public ModelAndView getfjsx(HttpServletRequest request,HttpServletResponse response,DataObject inDo)throws Exception{
			// No BPO call is made; the page receives the request data unchanged.
			return this.forward(GlobalNames.DEFAULT_BIZ,"/jsp/workflow/detail/debug/tivap/pagefjsx.jsp",inDo);
	}

	public ModelAndView getProcessInstance(HttpServletRequest request,HttpServletResponse response,DataObject inDo)
	      throws Exception
		  {
		  
	      DataObject resultData = this.newBPO(TiVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"getProcessInstance",inDo,getUser(request));
	      // This handler and the next two forward to pages under pivap/perspective, not under
	      // tivap, although their data comes from this same BPO.
	      return this.forward(GlobalNames.DEFAULT_BIZ,"/jsp/workflow/detail/debug/pivap/perspective/pageProcessInstance.jsp",resultData);
		  }

	 public ModelAndView getTaskInstance(HttpServletRequest request,HttpServletResponse response,DataObject inDo)
			     throws Exception
			 {
			 
			     DataObject resultData = this.newBPO(TiVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"getTaskInstance",inDo,getUser(request));
			     return this.forward(GlobalNames.DEFAULT_BIZ,"/jsp/workflow/detail/debug/pivap/perspective/pageTaskInstance.jsp",resultData);
			 }
	 
	 public ModelAndView getProcessVariable(HttpServletRequest request,HttpServletResponse response,DataObject inDo)
			 throws Exception
	 {
		 
		 // An exception thrown in getProcessVariable, for a missing addition row or archive data,
		 // passes through this handler unhandled.
		 DataObject resultData = this.newBPO(TiVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"getProcessVariable",inDo,getUser(request));
		 return this.forward(GlobalNames.DEFAULT_BIZ,"/jsp/workflow/detail/debug/pivap/perspective/pageProcessVariable.jsp",resultData);
	 }

	public ModelAndView getTaskDefine(HttpServletRequest request,HttpServletResponse response,DataObject inDo)throws Exception{
		// The BPO method returns an empty DataObject, so this page gets no result fields.
		DataObject resultData = this.newBPO(TiVAPBPO.class).doMethod(GlobalNames.DEFAULT_BIZ,"getTaskDefine",inDo,getUser(request));
		return this.forward(GlobalNames.DEFAULT_BIZ,"/jsp/workflow/detail/debug/tivap/pageTaskDefine.jsp",resultData);		
	}
}
