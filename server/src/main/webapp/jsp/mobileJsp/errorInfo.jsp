<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://www.solvovex.com/framework/tags/m" prefix="m" %>
<%@ page import="java.util.Enumeration" %>
<%-- mCommanController.do?method=showExceptionInMobile: the mobile client's error as it sent it; each
     value the controller hands on (its DataObject: the request's parameters and files) is shown
     under its name --%>
<html>
<head><title>异常</title><script type="text/javascript" src="${pageContext.request.contextPath}/js/dw.js"></script></head>
<body>
<m:mBody>
  <m:mForm name="errorInfoForm" colCount="1">
    <m:mFormTitle name="title" value="异常"/>
<% for (Enumeration<String> names = request.getAttributeNames(); names.hasMoreElements();) {
       String name = names.nextElement();
       // the controller's values; not the container's and Spring's (dotted names), the action, nor
       // the framework's own (leading "_": the session user's key, the page size)
       if (name.indexOf('.') >= 0 || name.startsWith("_") || "method".equals(name)) {
           continue;
       }
       Object value = request.getAttribute(name); %>
    <m:mMultiLineText name="<%= name %>" labelValue="<%= name %>" colspan="1" readonly="true" value="<%= value == null ? \"\" : String.valueOf(value) %>"/>
<% } %>
  </m:mForm>
</m:mBody>
</body>
</html>
