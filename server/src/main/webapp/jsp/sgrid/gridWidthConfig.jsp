<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>列宽设置</title></head>
<body>
<%-- sGridController.do?method=enterGetWidthConfig with widthConfig --%>
<h3>列宽设置</h3>
<%@ include file="/jsp/modelTable.jspf" %>
</body>
</html>
