<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>线程跟踪详细信息</title></head>
<body>
<%-- systemMonitorControler.do (SystemMonitorControler) --%>
<h3>线程跟踪详细信息</h3>
<%@ include file="/jsp/modelTable.jspf" %>
</body>
</html>
