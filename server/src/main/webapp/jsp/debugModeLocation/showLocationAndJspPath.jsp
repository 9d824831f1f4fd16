<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>页面位置</title></head>
<body>
<%-- debugModeLocaion.do?method=showLocation without a call stack --%>
<h3>页面位置</h3>
<%@ include file="/jsp/modelTable.jspf" %>
</body>
</html>
