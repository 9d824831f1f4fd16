<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>已结束线程的SQL</title></head>
<body>
<%-- systemMonitorControler.do (SystemMonitorControler) --%>
<h3>已结束线程的SQL</h3>
<%@ include file="/jsp/modelTable.jspf" %>
</body>
</html>
