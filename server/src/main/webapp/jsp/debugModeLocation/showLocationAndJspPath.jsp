<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%-- debugModeLocaion.do?method=showLocation without a call stack: the page's JSP (jspPath) --%>
<html>
<head><title>页面位置</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <dw:form name="locationForm" colCount="4">
    <dw:formTitle name="title" value="页面位置"/>
    <dw:textInput name="jspPath" labelValue="JSP" dataType="string" colspan="4" readonly="true" value="${jspPath}"/>
  </dw:form>
</dw:body>
</body>
</html>
