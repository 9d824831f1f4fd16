<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>过滤</title></head>
<body>
<%-- sGridController.do?method=enterFilter with the filterable columns in dscolumns (value, content) and columnsInfo --%>
<h3>过滤</h3>
<%@ include file="/jsp/modelTable.jspf" %>
</body>
</html>
