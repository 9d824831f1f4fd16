<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>调用堆栈</title></head>
<body>
<%-- debugModeLocaion.do?method=showLocation with the call stack in callstack --%>
<h3>调用堆栈</h3>
<%@ include file="/jsp/modelTable.jspf" %>
</body>
</html>
