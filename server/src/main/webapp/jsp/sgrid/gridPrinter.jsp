<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>Grid打印</title></head>
<body>
<%-- sGridController.do?method=fwdGridPrinter with gridSessionID, columnInfos and gridTitle --%>
<h3>Grid打印</h3>
<%@ include file="/jsp/modelTable.jspf" %>
</body>
</html>
