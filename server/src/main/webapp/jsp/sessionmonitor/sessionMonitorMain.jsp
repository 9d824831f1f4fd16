<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>SESSION监控</title></head>
<body>
<%-- sessionMonitor.do?method=openSessionMonitor --%>
<h3>SESSION监控</h3>
<%@ include file="/jsp/modelTable.jspf" %>
</body>
</html>
