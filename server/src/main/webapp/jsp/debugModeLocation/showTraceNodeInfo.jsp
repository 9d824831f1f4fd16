<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>堆栈节点</title></head>
<body>
<%-- debugModeLocaion.do?method=showTraceNodeInfo --%>
<h3>堆栈节点</h3>
<%@ include file="/jsp/modelTable.jspf" %>
</body>
</html>
