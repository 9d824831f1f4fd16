<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>SESSION属性</title></head>
<body>
<%-- sessionMonitor.do?method=entreSessionMonitorLeaf: sessionattrid names the session attribute --%>
<h3>SESSION属性</h3>
<%@ include file="/jsp/modelTable.jspf" %>
</body>
</html>
