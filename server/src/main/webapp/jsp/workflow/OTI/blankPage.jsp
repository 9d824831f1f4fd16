<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/ng" prefix="ng" %>
<%-- an element of the diagram that has nothing to set (oti.do?method=fwEvent: info, its id and name) --%>
<html>
<head><title>元素</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <dw:form name="eventForm" dataSource="info" colCount="4">
    <dw:textInput name="elementid" dataType="string" labelValue="元素编号" colspan="2" readonly="true"/>
    <dw:textInput name="elementname" dataType="string" labelValue="元素名称" colspan="2" readonly="true"/>
  </dw:form>
</dw:body>
</body>
</html>
