<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%-- debugModeLocaion.do?method=showLocation with the call stack (callstack, the JSON the body tag
     keeps): the page's JSP (jspPath) and the calls as a tree (DebugModeCallStackTraceStree; each
     node opens debugModeLocaion.do?method=showTraceNodeInfo) --%>
<html>
<head><title>调用堆栈</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <dw:form name="locationForm" colCount="4">
    <dw:formTitle name="title" value="调用堆栈"/>
    <dw:textInput name="jspPath" labelValue="JSP" dataType="string" colspan="4" readonly="true" value="${jspPath}"/>
    <dw:textInput name="callStackTraceJson" dataType="string" hidden="true" value="${callstack}"/>
  </dw:form>
  <%-- the stack is handed to the tree's builder as callStackTraceJson with its first request (a para
       tag cannot carry it: it splits its pair at the first colon) --%>
  <dw:tree treeName="callStackTree" className="com.solvovex.framework.debugModeLocation.DebugModeCallStackTraceStree" initMethod="init"/>
</dw:body>
</body>
</html>
