<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>错误</title></head>
<body class="errorMessage">
<%-- the framework's messages may hold <br> line breaks; anything else is shown as text --%>
<p id="message">${fn:replace(fn:escapeXml(message), '&lt;br&gt;', '<br>')}</p>
</body>
</html>
