<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%-- debugModeLocaion.do?method=showTraceNodeInfo: one call of the stack (className, methodName, cost) --%>
<html>
<head><title>堆栈节点</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <dw:form name="traceNodeForm" colCount="4">
    <dw:formTitle name="title" value="堆栈节点"/>
    <dw:textInput name="className" labelValue="类" dataType="string" colspan="4" readonly="true" value="${className}"/>
    <dw:textInput name="methodName" labelValue="方法" dataType="string" colspan="4" readonly="true" value="${methodName}"/>
    <dw:textInput name="cost" labelValue="耗时" dataType="string" colspan="4" readonly="true" value="${cost}"/>
  </dw:form>
</dw:body>
</body>
</html>
