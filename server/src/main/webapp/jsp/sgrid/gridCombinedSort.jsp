<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>组合排序</title></head>
<body>
<%-- sGridController.do?method=enterCombinedSort with the sortable columns in dscolumns (value, content) --%>
<h3>组合排序</h3>
<%@ include file="/jsp/modelTable.jspf" %>
</body>
</html>
