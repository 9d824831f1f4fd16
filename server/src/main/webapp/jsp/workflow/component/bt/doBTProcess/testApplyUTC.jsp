<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- doBTController.do?method=fwTestApplyUTC: the task page of the process that tests background transactions: the application (the controller hands it nothing) --%>
<html>
<head><title>后台事务测试</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <dw:form name="btTestForm" colCount="2">
    <dw:formTitle name="title" value="后台事务测试"/>
    <dw:label name="tid" colspan="2" value="任务 ${fn:escapeXml(param.tid)}"/>
  </dw:form>
</dw:body>
</body>
</html>
