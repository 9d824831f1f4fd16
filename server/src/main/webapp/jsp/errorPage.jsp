<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>系统错误</title></head>
<body class="errorPage">
<%-- BizDispatchControler.handleException: the message (with a <br> before the hint) and the
     exception in the request attribute "exception" --%>
<p id="message">${fn:replace(fn:escapeXml(message), '&lt;br&gt;', '<br>')}</p>
<c:if test="${not empty exception}">
<p id="exception"><c:out value="${exception['class'].name}"/></p>
</c:if>
</body>
</html>
