<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/dw" prefix="dw" %>
<%-- sessionMonitor.do?method=entreSessionMonitorLeaf: sessionattrid names the session attribute shown --%>
<%
    String attrid = (String) request.getAttribute("sessionattrid");
    Object attr = attrid == null ? null : session.getAttribute(attrid);
    String attrClass = attr == null ? "" : attr.getClass().getName();
    String attrValue = attr == null ? "" : String.valueOf(attr);
%>
<html>
<head><title>SESSION属性</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<dw:body>
  <dw:form name="sessionAttrForm" colCount="4">
    <dw:formTitle name="title" value="SESSION属性"/>
    <dw:textInput name="sessionattrid" labelValue="名称" dataType="string" colspan="4" readonly="true" value="<%= attrid %>"/>
    <dw:textInput name="attrclass" labelValue="类型" dataType="string" colspan="4" readonly="true" value="<%= attrClass %>"/>
    <dw:multiLineText name="attrvalue" labelValue="值" colspan="4" rowspan="3" readonly="true" value="<%= attrValue %>"/>
  </dw:form>
</dw:body>
</body>
</html>
