<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw"%>
<%@ taglib uri="http://www.solvovex.com/apps/tags/wf" prefix="wf"%>
<%-- all work items of the session user (worklist.do?method=fwDispAllWorklistRes):
     the worklist tag over the request's scope; its script fetches the items (worklist.do?method=queryWorklist) --%>
<html><head><title>待办事项</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head><body>
<dw:body>
  <wf:worklist name="moreWorklist" scope="${scope}" showtlsj="false" height="fit">
    <wf:listTitle value="待办事项"/>
    <wf:exceedItem/>
    <wf:warnItem/>
    <wf:normalItem/>
  </wf:worklist>
</dw:body>
</body></html>
